package com.prirolia.protocol.codec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Framing of the app's protocol.
 * <p>
 * Payload of one command: byte 0 = command number, bytes 1.. = JSON body (UTF-8); this is what
 * {@link #encode(byte, String)} builds and what every command's fromBytes reads.
 * On a socket each payload is preceded by its length (4 bytes, big-endian):
 * {@link #writeFrame(OutputStream, byte[])} / {@link #readFrame(InputStream)}.
 */
public class CommandCodec {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** Upper bound of one frame; a longer length means the stream is out of step. */
	private static final int MAX_FRAME = 16 * 1024 * 1024;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static final Map<Integer, Class<? extends ServerCommand>> SERVER_COMMANDS = new HashMap<>();
	private static final Map<Integer, Class<? extends ClientCommand>> CLIENT_COMMANDS = new HashMap<>();

	static {
		for (Class<? extends ServerCommand> c : CommandTable.SERVER) {
			try {
				SERVER_COMMANDS.put(c.newInstance().CMDByte & 0xFF, c);
			} catch (Exception e) {
				throw new IllegalStateException(c.getName(), e);
			}
		}
		for (Class<? extends ClientCommand> c : CommandTable.CLIENT) {
			try {
				CLIENT_COMMANDS.put(c.newInstance().CMDByte & 0xFF, c);
			} catch (Exception e) {
				throw new IllegalStateException(c.getName(), e);
			}
		}
	}

	public static Gson gson() {
		return GSON;
	}

	public static Gson getGson() {
		return GSON;
	}

	/** Command byte followed by the UTF-8 bytes of the JSON body. */
	public static byte[] encode(byte cmd, String json) {
		byte[] body = json == null ? new byte[0] : json.getBytes(UTF8);
		byte[] out = new byte[body.length + 1];
		out[0] = cmd;
		System.arraycopy(body, 0, out, 1, body.length);
		return out;
	}

	/** The server command a received payload holds, or null when its command number is unknown. */
	public static ServerCommand decode(byte[] payload) {
		if (payload == null || payload.length == 0) {
			return null;
		}
		Class<? extends ServerCommand> c = SERVER_COMMANDS.get(payload[0] & 0xFF);
		if (c == null) {
			if (LogUtil.debug(3)) {
				LogUtil.log("Unknown server command " + (payload[0] & 0xFF), 3);
			}
			return null;
		}
		try {
			return c.newInstance().fromBytes(payload);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(c.getName(), e);
		}
	}

	/** The client command a payload sent by the app holds, or null when its number is unknown. */
	public static ClientCommand decodeClient(byte[] payload) {
		if (payload == null || payload.length == 0) {
			return null;
		}
		Class<? extends ClientCommand> c = CLIENT_COMMANDS.get(payload[0] & 0xFF);
		if (c == null) {
			if (LogUtil.debug(3)) {
				LogUtil.log("Unknown client command " + (payload[0] & 0xFF), 3);
			}
			return null;
		}
		try {
			return c.newInstance().fromBytes(payload);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(c.getName(), e);
		}
	}

	/** Writes one payload with its 4-byte length in front. */
	public static void writeFrame(OutputStream out, byte[] payload) throws IOException {
		int n = payload.length;
		byte[] frame = new byte[n + 4];
		frame[0] = (byte) (n >>> 24);
		frame[1] = (byte) (n >>> 16);
		frame[2] = (byte) (n >>> 8);
		frame[3] = (byte) n;
		System.arraycopy(payload, 0, frame, 4, n);
		out.write(frame);
		out.flush();
	}

	/** Reads one payload; null when the stream ended before a new frame. */
	public static byte[] readFrame(InputStream in) throws IOException {
		DataInputStream din = in instanceof DataInputStream ? (DataInputStream) in : new DataInputStream(in);
		int n;
		try {
			n = din.readInt();
		} catch (EOFException e) {
			return null;
		}
		if (n <= 0 || n > MAX_FRAME) {
			throw new IOException("Illegal frame length " + n);
		}
		byte[] payload = new byte[n];
		din.readFully(payload);
		return payload;
	}
}
