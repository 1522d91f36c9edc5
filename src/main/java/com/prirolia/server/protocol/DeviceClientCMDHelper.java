/*
 * Runs a hand-driven round trip through the shared codec. It encodes a data request, a two-frame
 * status request and an acknowledgement with a fixed serial number and key, then feeds each frame
 * back to the matching parse method.
 */
package com.prirolia.server.protocol;

import com.prirolia.server.protocol.message.frame.Frame;
import com.prirolia.server.protocol.message.request.DataRequest;
import com.prirolia.server.protocol.message.reply.Ack;
import com.prirolia.server.protocol.message.request.StatusRequest;

import java.util.ArrayList;
import java.util.List;

public class DeviceClientCMDHelper {
	
	public static void main(String[] args) {
		ProtocolCodec codec = ProtocolCodec.getInstance();
		// encode requires a 2-byte serial number and a 4-byte key; other lengths make checkParams
		// throw.
		byte[] sn = new byte[]{0, 1};
		byte[] key = new byte[]{1, 2, 3, 4};
		
		// test data request
		byte[] response = codec.encode(new DataRequest(new byte[]{0, 1, 2, 3, 4, 5}, (byte)0x12, new byte[]{0x11, 0x22, 0x33, 0x44}, new byte[]{7, 8, 9, 16, 17, 18}), sn, key);
		codec.parse(response);
		
		Frame frame1 = new Frame(new byte[]{0, 1, 2, 3, 4, 5, 6}, (byte)0, new byte[]{(byte)0x90});
		Frame frame2 = new Frame(new byte[]{7, 8, 9, 10, 11, 12, 13}, (byte)1, new byte[]{(byte)0x10, 0x20, 0x30, 0x40});
		List<Frame> frames = new ArrayList<>();
		frames.add(frame1);
		frames.add(frame2);
		
		// test status request
		byte[] array = codec.encode(new StatusRequest(frames), sn, key);
		// Offset 7 is the second of the four signature bytes, so this overwrites part of the
		// signature just before parsing.
		array[7] = (byte)'R';
		codec.parse(array);
		
		// test Ack
		byte[] array2 = codec.encode(new Ack(), sn, key);
		// The cast holds only if parseResponse maps this frame's command byte to Ack.
		Ack ack = (Ack) codec.parseResponse(array2);
		
		System.out.println();
	}
}
