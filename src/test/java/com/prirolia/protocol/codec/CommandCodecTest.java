/*
 * Round-trips commands through CommandCodec. A client command is encoded to bytes, wrapped in a
 * frame on a byte stream, read back and decoded into its own class with its fields intact. Server
 * commands built from their own classes decode back to those classes. Decoding chooses the class
 * from the payload's first byte, so a number that no class answers to decodes to null instead of
 * throwing.
 */
package com.prirolia.protocol.codec;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD78_QueryPageDevice;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.cmd.server.CMD85_DeviceMoveResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.object.Detail;
import com.prirolia.protocol.object.PageDevice;
import com.prirolia.protocol.object.device.Device;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CommandCodecTest {

	@Test
	public void clientCommandEncodesAndDecodesBackThroughAFrame() throws Exception {
		Device device = new Device();
		device.setId("0E112233445566");
		device.setDevdata("0A01");
		device.setOnline(true);
		// PageDevice is built with 2, 20 and 41, and the asserts later read 2 back as the page and
		// 41 as the total.
		byte[] payload = new CMD78_QueryPageDevice(new PageDevice(2, 20, 41), Collections.singletonList(device)).getBytes();
		// The command number is the payload's first byte, so 0x78 here matches the class.
		assertEquals(0x78, payload[0]);

		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		CommandCodec.writeFrame(wire, payload);
		// readFrame must hand back exactly the bytes writeFrame was given, so the framing adds
		// nothing that the decoder would see.
		byte[] received = CommandCodec.readFrame(new ByteArrayInputStream(wire.toByteArray()));
		assertArrayEquals(payload, received);

		ClientCommand decoded = CommandCodec.decodeClient(received);
		assertTrue(decoded instanceof CMD78_QueryPageDevice);
		CMD78_QueryPageDevice cmd = (CMD78_QueryPageDevice) decoded;
		assertEquals(2, cmd.getQuery().getPage());
		assertEquals(41, cmd.getQuery().getTotal());
		assertEquals("0E112233445566", cmd.getDev_list().get(0).getId());
		assertEquals("0A01", cmd.getDev_list().get(0).getDevdata());
		assertTrue(cmd.getDev_list().get(0).isOnline());
	}

	@Test
	public void decoderHandsEachServerFrameToItsClass() {
		Device device = new Device();
		device.setId("0012AB");
		ServerCommand login = CommandCodec.decode(new CMD01_ServerLoginPermit("k1", "127.0.0.1", true, null).getBytes());
		ServerCommand online = CommandCodec.decode(new CMDFC_ServerNotifiOnline(Collections.singletonList(device)).getBytes());
		ServerCommand error = CommandCodec.decode(new CMDFF_ServerException(623, new Detail("0012AB")).getBytes());
		// The casts below throw ClassCastException if decode picked the wrong class for any of
		// these frames.
		ServerCommand move = CommandCodec.decode(
				new CMD85_DeviceMoveResult("send", Arrays.asList("a", "b"), "T1", null).getBytes());

		assertEquals("k1", ((CMD01_ServerLoginPermit) login).getKey());
		assertEquals("0012AB", ((CMDFC_ServerNotifiOnline) online).getDeviceList().get(0).getId());
		assertEquals(623, ((CMDFF_ServerException) error).getCode());
		assertEquals("0012AB", ((CMDFF_ServerException) error).getDetail().getDevid());
		// CMDByte holds the number as a signed byte, so it is compared with (byte) 0xFF, which is
		// -1.
		assertEquals((byte) 0xFF, error.CMDByte);
		assertEquals("T1", ((CMD85_DeviceMoveResult) move).getTransfercode());
		assertEquals(Arrays.asList("a", "b"), ((CMD85_DeviceMoveResult) move).getDeviceids());
		// a command number no class answers to
		assertNull(CommandCodec.decode(CommandCodec.encode((byte) 0x02, "{}")));
	}
}
