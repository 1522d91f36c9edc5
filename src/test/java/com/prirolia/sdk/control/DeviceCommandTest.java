/*
 * Runs the SDK's control calls against a loopback server socket and decodes each frame the SDK
 * writes as a CMD08_ControlDevice, then checks the devdata hex that each call builds. A connection
 * is opened before each test and closed after it. Frames are read in the order the calls were
 * made, so each received() call pairs with one control call.
 */
package com.prirolia.sdk.control;

import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.Device24;
import com.prirolia.sdk.bean.device.Device20;
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean;
import com.prirolia.sdk.interf.PublicControl;
import com.prirolia.sdk.means.PublicConnectServer;
import com.prirolia.sdk.means.PublicDeviceConvert;
import com.prirolia.sdk.param.key.OmnipotentTVDVBNetWorkKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The device data that control calls send, read where the server receives them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandTest {

	private ServerSocket server;
	private Socket link;

	@Before
	public void connect() throws Exception {
		// Port 0 takes any free port, with a backlog of one on the loopback address, since only
		// the SDK connects.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		PublicConnectServer.getInstance().connect("127.0.0.1", server.getLocalPort(), "");
		// accept blocks until the SDK's connect reaches the socket. The five-second read timeout
		// makes a missing frame fail the read instead of hanging the test.
		link = server.accept();
		link.setSoTimeout(5000);
		// Polls up to 100 times at 20 ms, about two seconds, until the SDK reports itself
		// connected, before any control call is made.
		for (int i = 0; i < 100 && !PublicConnectServer.getInstance().isConnected(); i++) {
			Thread.sleep(20);
		}
	}

	@After
	public void close() throws Exception {
		PublicConnectServer.getInstance().exit();
		link.close();
		server.close();
	}

	private Device received() throws Exception {
		byte[] payload = CommandCodec.readFrame(link.getInputStream());
		// The cast assumes the next frame is a CMD08_ControlDevice, so any other command throws
		// ClassCastException.
		return ((CMD08_ControlDevice) CommandCodec.decodeClient(payload)).getDevice();
	}

	private static <T extends BaseBean> T bean(T bean, String sn, int type, int subtype) {
		bean.setSn(sn);
		bean.setType(type);
		bean.setSubtype(subtype);
		return bean;
	}

	@Test
	public void infraredRemoteFramesCarryChildAndKey() throws Exception {
		Device20 remote = bean(new Device20(), "20AA00000001", 0x20, 1);
		ExtraDevice20_ChildBean tv = new ExtraDevice20_ChildBean();
		tv.setId(1);
		tv.setType(2);
		tv.setGroup("12");
		tv.setGroupVersion("1");

		PublicControl.getInstance().con20_AddChildDevice(remote, 3, 7);
		PublicControl.getInstance().con20_ControlOtherDevice(remote, tv, new OmnipotentTVDVBNetWorkKey().VOL_UP);

		// A0 is followed by the arguments 3 and 7 as one byte each, then zero padding.
		assertEquals("A0030700000000", received().getDevdata());
		// These are the child's id 1, type 2, group "12" padded to four digits, group version 1
		// and the VOL_UP key as 0E, then padding.
		assertEquals("A2" + "01" + "02" + "0012" + "01" + "0E" + "000000", received().getDevdata());
	}

	@Test
	public void commandFramesEncodeTheirArguments() throws Exception {
		BaseBean heater = bean(new BaseBean(), "27AA00000001", 0x27, 1);
		BaseBean curtain = bean(new BaseBean(), "1EAA00000001", 0x1E, 1);
		BaseBean gateway = bean(new BaseBean(), "32AA00000001", 0x32, 1);

		PublicControl.getInstance().con27_Blow(heater, true);
		PublicControl.getInstance().con1E_Proportion(curtain, 60);
		PublicControl.getInstance().con32_pair(gateway, "AB");

		Device blow = received();
		assertEquals("27AA00000001", blow.getId());
		assertEquals("CC270101", blow.getDevdata());
		// The 60 percent is sent as 0x3C.
		assertEquals("CC1E04003C", received().getDevdata());
		// The pair argument "AB" is sent as its length 0002 followed by its ASCII hex 4142.
		assertEquals("CC3202" + "0002" + "4142", received().getDevdata());
	}

	@Test
	public void controlSendsTheWholeState() throws Exception {
		Device24 floorHeat = bean(new Device24(), "24AA00000001", 0x24, 1);
		floorHeat.setOn(true);
		floorHeat.setCodeType(3);

		PublicControl.getInstance().control(floorHeat);

		// The frame is converted back into a bean, so the test checks that the whole state was
		// sent and not just one field.
		Device24 state = (Device24) PublicDeviceConvert.getInstance().convertBean(received());
		assertEquals("24AA00000001", state.getSn());
		assertTrue(state.isOn());
		assertEquals(3, state.getCodeType());
	}
}
