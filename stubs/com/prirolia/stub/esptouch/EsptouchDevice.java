/*
 * Stand-in for a safety gateway before it is on the network (test and local-run double, not part
 * of the app; it replaces the real gateway, which is hardware and can't be had). In EspTouch mode
 * it listens on UDP 7001 of loopback, locks onto the guide code (lengths 515..512) and reads the
 * datum from the datagram lengths alone: each byte as three lengths (crc and data high nibbles,
 * 0x100 | index, crc and data low nibbles, each + 40), checked by its CRC-8, the whole by the
 * total xor and the SSID and BSSID CRCs. When the SSID, BSSID and password it reads are those of
 * the router it is given, it joins the router: opens its LAN link (the server stand-in's, port
 * 220, which greets with 0x01 and answers the server's host and port with 0xFE), answers the phone
 * (the address in the datum, UDP 18266) with SSID length + password length + 9, its MAC and its
 * address, and once the LAN link gives it the server stand-in's host it joins the server: it is
 * put among the gateways not yet added (StubState.unbound, sn 2D + MAC, type 45) unless a home
 * has it, and announces itself on the LAN (StubServer.announce). Otherwise it stays in EspTouch
 * mode and never answers.
 *
 * new EsptouchDevice(server, mac, ssid, bssid, password).start(); stop().
 */
package com.prirolia.stub.esptouch;

import com.prirolia.config.jade.esptouch.util.CRC8;
import com.prirolia.sdk.tool.Tool_TypeTranslated;
import com.prirolia.stub.server.StubServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EsptouchDevice {

    /** UDP port the device listens on in EspTouch mode. */
    public static final int LISTEN_PORT = 7001;
    /** UDP port of the phone the device answers to. */
    public static final int ANSWER_PORT = 18266;
    /** TCP port of the gateway's LAN link. */
    public static final int LAN_PORT = 220;
    /** Device type of a safety gateway. */
    public static final int TYPE = 0x2D;

    private static final int[] GUIDE = {515, 514, 513, 512};
    private static final int EXTRA_LEN = 40;

    private final StubServer server;
    private final String mac;
    private final byte[] routerSsid;
    private final byte[] routerBssid;
    private final byte[] routerPassword;
    private DatagramSocket socket;
    private volatile int refused;

    /**
     * @param mac      the gateway's station MAC, 12 hex digits
     * @param ssid     the router's SSID, bssid its "aa:bb:cc:dd:ee:ff", password its password
     */
    public EsptouchDevice(StubServer server, String mac, String ssid, String bssid, String password) {
        this.server = server;
        this.mac = mac.toUpperCase();
        this.routerSsid = ssid.getBytes(StandardCharsets.UTF_8);
        this.routerBssid = Tool_TypeTranslated.hexStringToBytes(bssid.replace(":", ""));
        this.routerPassword = password.getBytes(StandardCharsets.UTF_8);
    }

    /** Powers the device on in EspTouch mode. */
    public synchronized EsptouchDevice start() throws IOException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), LISTEN_PORT));
        Thread t = new Thread(this::listen, "esptouch-device");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public synchronized void stop() {
        if (socket != null) socket.close();
        server.lanConfigured = null;
    }

    /** How many whole datums it read whose router it could not join (wrong SSID, BSSID or password). */
    public int getRefused() {
        return refused;
    }

    private void listen() {
        byte[] buf = new byte[1024];
        int guide = 0;
        int[] window = new int[3];
        int seen = 0;
        Map<Integer, Integer> datum = new HashMap<>();
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                return;
            }
            int len = p.getLength();
            if (guide < GUIDE.length) {
                guide = len == GUIDE[guide] ? guide + 1 : len == GUIDE[0] ? 1 : 0;
                continue;
            }
            window[0] = window[1];
            window[1] = window[2];
            window[2] = len - EXTRA_LEN;
            if (++seen < 3 || !readByte(window, datum)) continue;
            Integer total = datum.get(0);
            if (total == null) continue;
            byte[] all = new byte[total + 6];
            for (int i = 0; i < all.length; i++) {
                Integer b = datum.get(i);
                if (b == null) {
                    all = null;
                    break;
                }
                all[i] = (byte) (int) b;
            }
            if (all != null) {
                datum.clear();
                received(all, total);
            }
        }
    }

    /** One data code (three lengths, the middle 0x100 | index) into the datum, if its CRC holds. */
    private static boolean readByte(int[] w, Map<Integer, Integer> datum) {
        if (w[0] < 0 || w[0] > 0xff || w[2] < 0 || w[2] > 0xff || (w[1] & ~0x7f) != 0x100) return false;
        int index = w[1] & 0x7f;
        int value = (w[0] & 0x0f) << 4 | (w[2] & 0x0f);
        int crc = (w[0] & 0xf0) | (w[2] & 0xf0) >> 4;
        CRC8 crc8 = new CRC8();
        crc8.update(value);
        crc8.update(index);
        if (crc8.getValue() != crc) return false;
        datum.put(index, value);
        return true;
    }

    /** A whole datum: total length, password length, SSID CRC, BSSID CRC, xor, phone IP, password, SSID; then the BSSID. */
    private void received(byte[] d, int total) {
        int xor = 0;
        for (int i = 0; i < total; i++) {
            if (i != 4) xor ^= d[i] & 0xff;
        }
        int pwdLen = d[1] & 0xff;
        int ssidLen = total - 9 - pwdLen;
        if (xor != (d[4] & 0xff) || ssidLen < 0) return;
        byte[] phone = Arrays.copyOfRange(d, 5, 9);
        byte[] password = Arrays.copyOfRange(d, 9, 9 + pwdLen);
        byte[] ssid = Arrays.copyOfRange(d, 9 + pwdLen, total);
        byte[] bssid = Arrays.copyOfRange(d, total, total + 6);
        if (crc(ssid) != (d[2] & 0xff) || crc(bssid) != (d[3] & 0xff)) return;
        if (!Arrays.equals(ssid, routerSsid) || !Arrays.equals(bssid, routerBssid) || !Arrays.equals(password, routerPassword)) {
            refused++;
            return;
        }
        try {
            joinRouter(phone, ssidLen + pwdLen + 9);
        } catch (IOException e) {
            System.out.println("[esptouch-device] could not join: " + e);
        }
    }

    /** On the router: the LAN link opens, the phone gets the answer, EspTouch mode ends. */
    private synchronized void joinRouter(byte[] phone, int first) throws IOException {
        server.lanConfigured = this::configured;
        server.startLan(LAN_PORT);
        byte[] answer = new byte[11];
        answer[0] = (byte) first;
        System.arraycopy(Tool_TypeTranslated.hexStringToBytes(mac), 0, answer, 1, 6);
        System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, answer, 7, 4);
        socket.send(new DatagramPacket(answer, answer.length, InetAddress.getByAddress(phone), ANSWER_PORT));
        socket.close();
    }

    /** The LAN link gave it the server's host and port: on the server stand-in's host it joins and announces itself. */
    private void configured(String host, int port) {
        try {
            server.joinGateway(host, String.format("%02X", TYPE) + mac, TYPE);
        } catch (IOException e) {
            System.out.println("[esptouch-device] could not reach " + host + ":" + port + ": " + e);
        }
    }

    private static int crc(byte[] bytes) {
        CRC8 crc8 = new CRC8();
        crc8.update(bytes);
        return (int) crc8.getValue();
    }
}
