/*
 * Keeps one TCP connection to a LAN address and turns it into a stream of decoded server commands.
 * connect opens the socket with a five-second timeout, stores it in the volatile socket field,
 * tells the listener and starts a daemon reader thread that loops over CommandCodec frames. send
 * writes framed client commands on the caller's thread. closeSocket is reached from the reader,
 * from a failed send and from close, and it reports closure once per open socket.
 */
package com.prirolia.protocol.lan;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.listener.LANCommandListener;
import com.prirolia.protocol.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP link to a gateway on the LAN, framed as the server link ({@link CommandCodec}).
 * {@link #connect()} blocks until the link is up (or throws), then a reader thread hands each
 * received command to the listener.
 */
public class LanSocket {
	private static final int CONNECT_TIMEOUT = 5000;

	private final String id;
	private final String ip;
	private final int port;
	private volatile Socket socket;
	private volatile LANCommandListener listener;

	public LanSocket(String id, String ip, int port) {
		this.id = id;
		this.ip = ip;
		this.port = port;
	}

	public String getIp() {
		return ip;
	}

	public void setCommandListener(LANCommandListener listener) {
		this.listener = listener;
	}

	public boolean isConnected() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	/**
	 * Synchronized so two callers cannot both pass the isConnected check and open two sockets; a
	 * live link makes the call a no-op.
	 */
	public synchronized void connect() throws IOException {
		if (isConnected()) {
			return;
		}
		final Socket s = new Socket();
		s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
		// Set before the listener is told, so a send from onLANSocketConnected already finds the
		// socket.
		socket = s;
		LANCommandListener l = listener;
		if (l != null) {
			l.onLANSocketConnected(ip);
		}
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				read(s);
			}
		}, "lan-" + id);
		reader.setDaemon(true);
		reader.start();
	}

	private void read(Socket s) {
		try {
			InputStream in = s.getInputStream();
			byte[] payload;
			// A null from readFrame ends the loop, and the finally block then closes the socket.
			while ((payload = CommandCodec.readFrame(in)) != null) {
				ServerCommand command = CommandCodec.decode(payload);
				LANCommandListener l = listener;
				if (command != null && l != null) {
					l.onLANReceiveCommand(command);
				}
			}
		} catch (IOException e) {
			if (LogUtil.debug(1)) {
				LogUtil.log("LAN " + ip + " read ended: " + e.getMessage(), 1);
			}
		} finally {
			closeSocket(s);
		}
	}

	/** Sends one command; false when the link is down or the write fails. */
	public boolean send(ClientCommand command) {
		Socket s = socket;
		if (command == null || s == null || s.isClosed()) {
			return false;
		}
		try {
			OutputStream out = s.getOutputStream();
			// Holds the object lock while writing so frames from concurrent senders never
			// interleave on the stream.
			synchronized (this) {
				CommandCodec.writeFrame(out, command.getBytes());
			}
			return true;
		} catch (IOException e) {
			closeSocket(s);
			return false;
		}
	}

	public void close() {
		Socket s = socket;
		if (s != null) {
			closeSocket(s);
		}
	}

	private void closeSocket(Socket s) {
		boolean wasOpen;
		synchronized (s) {
			// wasOpen is read under the socket's lock, so only the first of several racing closers
			// sees it open and notifies the listener.
			wasOpen = !s.isClosed();
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
		// Clears the field only while it still refers to this socket, so closing an old socket
		// cannot drop a newer one that connect opened.
		if (socket == s) {
			socket = null;
		}
		LANCommandListener l = listener;
		if (wasOpen && l != null) {
			l.onLANSocketClosed(ip);
		}
	}
}
