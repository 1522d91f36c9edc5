package com.prirolia.sdk.means;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.sdk.dispose.ResultDispatcher;
import com.prirolia.sdk.event.ResultEvent;
import com.prirolia.sdk.interf.ConnectedListener;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The TCP link to the cloud server. Commands go out framed by {@link CommandCodec}; each command
 * received is handed to {@link ResultDispatcher}, which posts it as a {@link ResultEvent}.
 * Link events: 1 connected, 256 dropped, 258 connect failed. After a drop the next command
 * reconnects to the same server.
 */
public class PublicConnectServer {
	public static final int EVENT_CONNECTED = 1;
	public static final int EVENT_DROPPED = 256;
	public static final int EVENT_CONNECT_FAILED = 258;
	private static final int CONNECT_TIMEOUT = 10000;

	private static PublicConnectServer instance;

	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private volatile Socket socket;
	private volatile ConnectedListener connectedListener;
	/** The server of the last connect; after a drop (until exit) a command opens the link to it again. */
	private volatile String host;
	private volatile int port;
	private volatile boolean reconnect;
	/** The thread of the connect in flight; null when none is pending. */
	private volatile Thread linkThread;

	public static synchronized PublicConnectServer getInstance() {
		if (instance == null) {
			instance = new PublicConnectServer();
		}
		return instance;
	}

	/**
	 * Connects (off the caller's thread) and tells the listener once the login that follows the
	 * connect has been answered.
	 */
	public void srarConnect(String host, int port, String suffix, ConnectedListener listener) {
		this.connectedListener = listener;
		connect(host, port, suffix);
	}

	/**
	 * Opens the link (closing an open one first); posts 1 when up, 258 when it fails. The suffix
	 * travels with the login (PublicCmd.receiveLogin), not with the link.
	 */
	public void connect(final String host, final int port, String suffix) {
		exit();
		this.host = host;
		this.port = port;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				open(host, port);
			}
		}, "server-link");
		t.setDaemon(true);
		linkThread = t;
		t.start();
	}

	private void open(String host, int port) {
		final Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		} catch (IOException e) {
			LogUtil.log("connect " + host + ":" + port + " failed: " + e.getMessage(), 4);
			try {
				s.close();
			} catch (IOException ignored) {
			}
			synchronized (this) {
				if (linkThread != Thread.currentThread()) {
					return;
				}
				linkThread = null;
			}
			post(EVENT_CONNECT_FAILED, null);
			return;
		}
		synchronized (this) {
			if (linkThread != Thread.currentThread()) {
				try {
					s.close();
				} catch (IOException ignored) {
				}
				return;
			}
			linkThread = null;
			socket = s;
		}
		post(EVENT_CONNECTED, null);
		read(s);
	}

	private void read(Socket s) {
		boolean dropped = true;
		try {
			InputStream in = s.getInputStream();
			byte[] payload;
			while ((payload = CommandCodec.readFrame(in)) != null) {
				ServerCommand command = CommandCodec.decode(payload);
				if (command != null) {
					ResultDispatcher.getInstance().dispatch(command);
				}
			}
		} catch (IOException e) {
			LogUtil.log("server link read ended: " + e.getMessage(), 1);
		} finally {
			synchronized (this) {
				// exit() clears the socket first, so only a link lost on its own counts as dropped
				dropped = socket == s;
				if (dropped) {
					socket = null;
				}
			}
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
		if (dropped) {
			reconnect = true;
			post(EVENT_DROPPED, null);
		}
	}

	/** Called by the dispatcher when the login answer arrived. */
	public void loginAnswered() {
		ConnectedListener l = connectedListener;
		if (l != null) {
			l.connectedAndLoginSucced();
		}
	}

	public boolean isConnected() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	/** Sends one command on the writer thread; dropped (and logged) when not connected. */
	public void send(final ClientCommand command) {
		if (command == null) {
			return;
		}
		final Socket s = socket;
		if (s == null || s.isClosed()) {
			LogUtil.log("not connected, command " + (command.CMDByte & 0xFF) + " not sent", 4);
			// after a drop, a command opens the link again; its 1 (or 258) tells the app to log in again
			if (reconnect && linkThread == null) {
				connect(host, port, null);
				reconnect = true;
			}
			return;
		}
		final byte[] payload = command.getBytes();
		writer.execute(new Runnable() {
			@Override
			public void run() {
				try {
					OutputStream out = s.getOutputStream();
					CommandCodec.writeFrame(out, payload);
				} catch (IOException e) {
					LogUtil.log("send failed: " + e.getMessage(), 4);
					try {
						s.close();
					} catch (IOException ignored) {
					}
				}
			}
		});
	}

	/** Closes the link without a dropped event. */
	public void exit() {
		Socket s;
		reconnect = false;
		synchronized (this) {
			s = socket;
			socket = null;
			linkThread = null;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	public void clearConnectedListener() {
		connectedListener = null;
	}

	static void post(int type, Object obj) {
		EventBus.getDefault().post(new ResultEvent(type, obj));
	}
}
