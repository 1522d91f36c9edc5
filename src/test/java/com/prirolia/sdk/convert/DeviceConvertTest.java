/*
 * Converts hex devdata into device beans with the per-type converters and back again. It checks
 * that each field lands in place, that missing data gives defaults, and that a curtain's factory
 * code, type and subtype select the view its state is read through.
 */
package com.prirolia.sdk.convert;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.device.Device0F;
import com.prirolia.sdk.bean.device.Device26;
import com.prirolia.sdk.bean.device.DeviceFB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Device data filling a device bean, and the bean written back as device data.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConvertTest {

	/**
	 * Every device here shares this parent id and is online; only the id, type and devdata vary.
	 */
	private static Device device(String id, int type, String devdata) {
		Device device = new Device();
		device.setId(id);
		device.setPid("32AA00000001");
		device.setType(type);
		device.setOnline(true);
		device.setDevdata(devdata);
		return device;
	}

	@Test
	public void rgbLightDataFillsTheBeanAndComesBack() {
		// 22-character layout: power "80", brightness 0x40, RGB 10/20/30, mode 2, frequency 5.
		Device0F light = (Device0F) new Device0FConvert().getBean(device("0F0102030405", 0x0F, "0080000040" + "0A141E" + "0205" + "00"));
		assertTrue(light.isOn());
		assertEquals(64, light.getBrightness());
		assertEquals(20, light.getG());
		assertEquals(2, light.getMode());
		// Writing the bean back must reproduce the same 22 characters, so every field, the zero
		// ones included, is re-encoded in its place.
		assertEquals("0080000040" + "0A141E" + "0205" + "00", new Device0FConvert().getDevice(light).getDevdata());
	}

	@Test
	public void rgbLightWithoutDataReadsAsOffWhite() {
		// With null devdata the bean keeps its defaults: off, red 255 and brightness 1.
		Device0F light = (Device0F) new Device0FConvert().getBean(device("0F0102030405", 0x0F, null));
		assertFalse(light.isOn());
		assertEquals(255, light.getR());
		assertEquals(1, light.getBrightness());
	}

	@Test
	public void shuntWayWithoutDataReadsAsOff() {
		DeviceFB way = (DeviceFB) new DeviceFBConvert().getBean(device("FB1A53590102030401", 0xFB, null));
		assertFalse(way.isOn());
	}

	@Test
	public void curtainFactoryCodeDecodesItsView() {
		Device data = device("260102030405", 0x26, "0132");
		// 256 is 0x0100, so the factory values 256, 4 and 1 match the digits in tran_0100_4_1.
		data.setFactorycode(256);
		data.setFactorytype(4);
		data.setFactorysubtype(1);
		Device26 curtain = (Device26) new Device26Convert().getBean(data);
		assertEquals(50, curtain.tran_0100_4_1().getPercentage());

		curtain.tran_0100_4_1().setPercentage(100);
		// getDevice writes the changed view back without a set_0100_4_1 call: state 01 stays the
		// same and percentage 100 becomes 64.
		assertEquals("0164", new Device26Convert().getDevice(curtain).getDevdata());
	}
}
