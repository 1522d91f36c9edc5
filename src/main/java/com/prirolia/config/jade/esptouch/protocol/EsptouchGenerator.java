package com.prirolia.config.jade.esptouch.protocol;

import com.prirolia.config.jade.esptouch.util.ByteUtil;

import java.net.InetAddress;

/**
 * The datagrams of an EspTouch run: the guide code (lengths 515, 514, 513, 512) that lets the
 * device lock onto the sender, then the datum code. Only each datagram's length matters.
 */
public class EsptouchGenerator {
    private static final char[] GUIDE_CODE = {515, 514, 513, 512};

    private final byte[][] gcBytes2;
    private final byte[][] dcBytes2;

    public EsptouchGenerator(byte[] apSsid, byte[] apBssid, byte[] apPassword, InetAddress inetAddress) {
        gcBytes2 = new byte[GUIDE_CODE.length][];
        for (int i = 0; i < GUIDE_CODE.length; i++) {
            gcBytes2[i] = ByteUtil.genSpecBytes(GUIDE_CODE[i]);
        }
        char[] dcU81 = new DatumCode(apSsid, apBssid, apPassword, inetAddress).getU8s();
        dcBytes2 = new byte[dcU81.length][];
        for (int i = 0; i < dcU81.length; i++) {
            dcBytes2[i] = ByteUtil.genSpecBytes(dcU81[i]);
        }
    }

    public byte[][] getGCBytes2() {
        return gcBytes2;
    }

    public byte[][] getDCBytes2() {
        return dcBytes2;
    }
}
