/*
 * Encodes a DataRequest with the ProtocolCodec singleton and parses the bytes back. It then
 * corrupts single bytes to check that parse refuses them with a ProtocolException whose code tells
 * which check failed.
 */
package com.prirolia.server.protocol;

import com.prirolia.protocol.exception.ProtocolException;
import com.prirolia.server.protocol.message.Response;
import com.prirolia.server.protocol.message.request.DataRequest;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ProtocolCodecTest {
	private final ProtocolCodec codec = ProtocolCodec.getInstance();
	private final byte[] sn = {0, 1};
	private final byte[] key = {1, 2, 3, 4};

	private byte[] dataRequest() {
		// The serial number passed to encode comes back from parse, so it travels inside the
		// frame.
		return codec.encode(new DataRequest(new byte[]{0, 1, 2, 3, 4, 5}, (byte) 0x12,
				new byte[]{0x11, 0x22, 0x33, 0x44}, new byte[]{7, 8, 9}), sn, key);
	}

	@Test
	public void parsesWhatItEncodes() {
		Response r = codec.parse(dataRequest());
		assertTrue(r instanceof DataRequest);
		DataRequest d = (DataRequest) r;
		assertEquals(0x12, d.getType());
		assertArrayEquals(new byte[]{7, 8, 9}, d.getData());
		assertArrayEquals(sn, d.getSn());
	}

	@Test
	public void refusesABadHeader() {
		byte[] frame = dataRequest();
		frame[1] = 0x00;
		// Zeroing byte 1 of the header gives code -1.
		assertRefused(frame, -1);
	}

	@Test
	public void refusesAnotherVersion() {
		byte[] frame = dataRequest();
		frame[2] = 1;
		// Changing byte 2, the version, gives code -5.
		assertRefused(frame, -5);
	}

	private void assertRefused(byte[] frame, int code) {
		try {
			codec.parse(frame);
			fail("accepted");
		} catch (Exception e) {
			assertTrue(e instanceof ProtocolException);
			assertEquals(code, ((ProtocolException) e).getCode());
		}
	}
}
