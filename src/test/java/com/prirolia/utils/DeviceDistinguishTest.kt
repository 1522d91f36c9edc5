package com.prirolia.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What a scanned or typed code is: the screen that adds it and the values passed on. */
class DeviceDistinguishTest {

    private fun of(code: String?) = DeviceDistinguish().getDeviceDistinguish(code)

    @Test
    fun deviceLabelsGoToTheirAddScreen() {
        // sub-device serial alone (read by a gateway or over Bluetooth) and with its password
        assertEquals(1, of("04A0B1C2D30011")!!.type)
        of("04a0b1c2d30011-12345678")!!.let {
            assertEquals(5, it.type)
            assertEquals("04A0B1C2D30011", it.sn)
            assertEquals("12345678", it.pwd)
        }
        // safety sensors (type 0x2C) go to the safety gateway screen, gateways stand alone
        assertEquals(4, of("2CA0B1C2D30001")!!.type)
        assertEquals(2, of("2DA0B1C2D30001-1234")!!.type)
    }

    @Test
    fun gatewaysCamerasAndShares() {
        of("0EAABBCCDDEEFF0001")!!.let {
            assertEquals(8, it.type)
            assertEquals("AABBCCDDEEFF", it.mac)
        }
        assertEquals(3, of("VSTA-123456-ABCDE")!!.type)
        assertEquals(6, of("D12345678")!!.type)
        of("www.ys7.com\r\nD12345678\r\nABCDEF\r\nCS-C6N")!!.let {
            assertEquals(7, it.type)
            assertEquals("D12345678", it.uid)
            assertEquals("ABCDEF", it.pwd)
        }
        of("123e4567-e89b-12d3-a456-426614174000")!!.let {
            assertEquals(9, it.type)
            assertEquals("123e4567-e89b-12d3-a456-426614174000", it.uid)
        }
    }

    @Test
    fun otherCodesAreNothing() {
        assertNull(of(null))
        assertNull(of("   "))
        assertNull(of("hello world"))
        assertNull(of("04A0B1C2D3001"))          // 13 digits
        assertNull(of("04A0B1C2D3001G"))         // not hex
        assertNull(of("04A0B1C2D30011-123456789")) // password too long
        assertNull(of("http://example.com/x"))
    }
}
