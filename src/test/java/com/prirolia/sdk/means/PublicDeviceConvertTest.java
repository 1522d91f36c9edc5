/*
 * Passes Device records through the PublicDeviceConvert singleton, which picks a bean class from
 * the device type and fills it from the devdata hex. A type with no bean class still gives a plain
 * BaseBean carrying its identity. History records are read according to the type of the device
 * registered under their serial number.
 */
package com.prirolia.sdk.means;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.HistoryLowLockDoorBean;
import com.prirolia.sdk.bean.device.Device20;
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Received device data filling the device beans.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicDeviceConvertTest {

	private static Device device(String id, int type, String devdata) {
		Device device = new Device();
		device.setId(id);
		device.setPid("32AA00000001");
		device.setType(type);
		device.setSubtype(1);
		device.setOnline(true);
		device.setDevdata(devdata);
		return device;
	}

	@Test
	public void remoteDataGivesOneChildPerRecord() {
		Device20 remote = (Device20) PublicDeviceConvert.getInstance().convertBean(
				device("20AA00000001", 0x20, "0107001201021A0A0C0E" + "02020000000000000000"));

		assertEquals("32AA00000001", remote.getPid());
		assertTrue(remote.isOnline());
		assertEquals(2, remote.getOmnipotentChildDeviceList().size());
		ExtraDevice20_ChildBean air = remote.getOmnipotentChildDeviceList().get(0);
		assertEquals(1, air.getId());
		assertEquals(7, air.getType());
		assertEquals("0012", air.getGroup());
		assertEquals(2, air.getMode());
		assertEquals(26, air.getTemp());
		assertEquals(10, air.getSpeed());
		assertEquals(12, air.getDirectionTD());
		assertEquals(14, air.getDirectionLR());
	}

	@Test
	public void typeWithoutBeanGivesItsIdentity() {
		BaseBean bean = PublicDeviceConvert.getInstance().convertBean(device("99AA00000001", 0x99, "0102"));

		// Type 0x99 has no bean class, so the result is exactly BaseBean and not a subclass.
		assertEquals(BaseBean.class, bean.getClass());
		assertEquals("99AA00000001", bean.getSn());
		assertEquals(0x99, bean.getType());
	}

	@Test
	public void lockHistoryRecordIsReadByTheLocksType() {
		// The lock must be in PublicUtil's device list first, because convertHistory finds the
		// device type from the serial number it is given.
		PublicUtil.getInstance().setDeviceList(Collections.singletonList(device("19AA00000001", 0x19, "")));

		HistoryLowLockDoorBean record = (HistoryLowLockDoorBean) PublicDeviceConvert.getInstance()
				.convertHistory("7", "19AA00000001", "2026-12-15 09:05:00", "00070512");

		assertEquals(0x00, record.getOperation());
		assertEquals(0x07, record.getOperationType());
		assertEquals(0x05, record.getResult());
		assertEquals("12", record.getUserID());
		assertEquals(9, record.getKey_hour());
		assertEquals(5, record.getKey_minute());
	}
}
