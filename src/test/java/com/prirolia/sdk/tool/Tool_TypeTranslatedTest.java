/*
 * Checks the static conversions in Tool_TypeTranslated one at a time. Each converts a known value
 * and, where a reverse exists, converts it back.
 */
package com.prirolia.sdk.tool;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The number, hex, binary and ASCII conversions device data is built and read with.
 */
public class Tool_TypeTranslatedTest {

	@Test
	public void decimal2hexPadsUpperCaseHexToTheWidth() {
		assertEquals("0A", Tool_TypeTranslated.decimal2hex(10, 2));
		assertEquals("00FF", Tool_TypeTranslated.decimal2hex(255, 4));
		// The width only pads: 500 is 1F4, three digits, and is returned whole even though the
		// width is 2.
		assertEquals("1F4", Tool_TypeTranslated.decimal2hex(500, 2));
	}

	@Test
	public void hexAndBytesConvertBothWays() {
		byte[] bytes = Tool_TypeTranslated.hexStringToBytes("0AFF10");
		assertArrayEquals(new byte[]{0x0A, (byte) 0xFF, 0x10}, bytes);
		assertEquals("0AFF10", Tool_TypeTranslated.bytesToHexString(bytes));
		// An empty hex string gives null, not an empty array.
		assertNull(Tool_TypeTranslated.hexStringToBytes(""));
	}

	@Test
	public void binaryStringsHoldFourBitsPerHexDigit() {
		// Each hex digit becomes four bits, so 05 is 0000 0101, and 00100101 reads back as 25.
		assertEquals("00000101", Tool_TypeTranslated.hexString2binaryString("05"));
		assertEquals("25", Tool_TypeTranslated.binaryString2hexString("00100101"));
	}

	@Test
	public void asciiTextAndHexConvertBothWays() {
		// Each character becomes its two-digit ASCII hex code: o is 6F and f is 66.
		assertEquals("6F6666", Tool_TypeTranslated.stringToAscii16("off"));
		assertEquals("off", Tool_TypeTranslated.ascii16ToString("6F6666"));
	}

	@Test
	public void checkCrcIsModbusCrcLowByteFirst() {
		// CRC-16/Modbus of 01 03 00 00 00 01 is 0x0A84, sent as 84 0A.
		assertEquals("840A", Tool_TypeTranslated.getCheckCrc("010300000001"));
	}
}
