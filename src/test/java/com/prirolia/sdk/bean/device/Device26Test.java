/*
 * Each test sets a hex state string, takes a view through a tran_ method and, where it writes,
 * calls the matching set_ method to encode that view back into the state.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Airer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A Device26 reads its state as the view of its factory type and writes a changed view back.
 */
public class Device26Test {

	@Test
	public void curtainViewIsReadFromStateAndWrittenBack() {
		Device26 device = new Device26();
		// "0132" reads as state 01 and percentage 0x32, which is 50.
		device.setState("0132");

		FDevice26_0100_4_1 curtain = device.tran_0100_4_1();
		assertEquals(1, curtain.getState());
		assertEquals(50, curtain.getPercentage());
		// A second tran_0100_4_1 call returns the same object, so the edits made to it are the
		// ones set_0100_4_1 encodes.
		assertSame(curtain, device.tran_0100_4_1());

		curtain.setState(2);
		curtain.setPercentage(100);
		device.set_0100_4_1();
		// State 2 and percentage 100 (0x64) encode as "0264".
		assertEquals("0264", device.getState());
	}

	@Test
	public void setOfAnotherKindLeavesStateAlone() {
		Device26 device = new Device26();
		device.setState("030101000001");
		FDevice26_Uart_Airer airer = device.tran_uart_airer();
		assertTrue(airer.isOnLight());
		assertFalse(airer.isOnAirDry());

		// Only the airer view has been read here, and set_0100_4_1 leaves the state string
		// unchanged.
		device.set_0100_4_1();
		assertEquals("030101000001", device.getState());
	}

	@Test
	public void shortOrMissingStateReadsAsZero() {
		Device26 device = new Device26();
		device.setState("05");
		// A state too short to hold the percentage reads as 0, and a null state reads as no alarm
		// instead of throwing.
		assertEquals(0, device.tran_0103_4_1().getPercentage());
		device.setState(null);
		assertFalse(device.tran_010D_7().isAlarm());
	}
}
