/*
 * Encodes and decodes a 0x02 request that carries a list of Frame entries. getBody writes the
 * command, a one-byte count, then for each frame seven id bytes, the type, a one-byte length and
 * the data. decode walks the same layout with a cursor and replaces the list each time rather than
 * adding to it.
 */
package com.prirolia.server.protocol.message.request;

import com.prirolia.server.protocol.message.Response;
import com.prirolia.server.protocol.message.frame.Frame;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 0x02 status request: the number of frames, then each frame as id (7 bytes), type, data length
 * and data.
 */
public class StatusRequest extends Response {
	private List<Frame> frames = new ArrayList<>();

	public StatusRequest() {
		super((byte) 2);
	}

	public StatusRequest(List<Frame> frames) {
		this();
		this.frames = frames;
	}

	public List<Frame> getFrames() {
		return frames;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(command);
		out.write(frames.size());
		for (Frame f : frames) {
			out.write(f.getId(), 0, 7);
			out.write(f.getType());
			out.write(f.getData().length);
			out.write(f.getData(), 0, f.getData().length);
		}
		return out.toByteArray();
	}

	@Override
	public Response decode(byte[] body) {
		frames = new ArrayList<>();
		int count = body[1] & 0xFF;
		int p = 2;
		for (int i = 0; i < count; i++) {
			byte[] id = new byte[7];
			System.arraycopy(body, p, id, 0, 7);
			byte type = body[p + 7];
			// Masked with 0xFF so lengths of 128 to 255 read as positive: a byte of 0x90 gives
			// 144.
			int len = body[p + 8] & 0xFF;
			byte[] d = new byte[len];
			System.arraycopy(body, p + 9, d, 0, len);
			frames.add(new Frame(id, type, d));
			// Skip 7 id bytes, the type and the length (9 in all) plus the data: a frame with 3
			// data bytes moves p from 2 to 14.
			p += 9 + len;
		}
		return this;
	}
}
