/*
 * Stand-in for a new Wi-Fi gateway before it is on the home network (test and local-run double,
 * not part of the app; it replaces the real gateway, which is hardware and can't be had). In
 * pairing mode it listens on loopback where the app's provisioning datagrams arrive:
 * - one-key: the broadcast one-shot (UdpSmartConfig, UDP 65534). Only the datagram lengths carry
 *   information: BASE (25) is the handshake and each packet's end mark, BASE + 1 + v a 4-bit
 *   symbol; a packet is its start symbol (the tag) and the nibbles of tag << 4 | (packets - 1),
 *   sequence << 4 | data length, the data and a CRC-8. The password packets, put together in
 *   sequence, give the password; the SSID is the router's the frames come through.
 * - hotspot: the packet the app sends to the gateway on its access point (UDP 50000, no answer
 *   awaited): EE EE, the packet length (2 bytes), six fixed bytes, the SSID after its 2-byte
 *   length, password and server host each after a length byte, the server port (2 bytes, high
 *   first).
 * When the SSID and password are the router's, it joins the router and leaves pairing mode;
 * otherwise it stays in pairing mode and never joins. On the router, after a one-key it opens its
 * LAN link (the server stand-in's, TCP 220, which greets with 0x01 and answers the server's host
 * and port with 0xFE) and answers the phone (the one-shot's sender, UDP 50001) with 33 bytes:
 * EE EE 00 21, its mac at 11..16, its type at 17, its address at 18..21 and the router's BSSID at
 * 22..27. Once it has the server stand-in's host (on the LAN link, or in the hotspot packet) it
 * joins the server: it is put among the gateways not yet added (StubState.unbound, type 9) unless
 * a home has it, and announces itself on the LAN (StubServer.announce) every second.
 *
 * new StubGateway(server, mac, ssid, bssid, password).start(); stop().
 */
package com.prirolia.stub.gateway;

import com.prirolia.config.winnermicro.Crc8;
import com.prirolia.sdk.tool.Tool_TypeTranslated;
import com.prirolia.stub.server.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class StubGateway {

    /** UDP port of the one-shot datagrams. */
    public static final int ONESHOT_PORT = 65534;
    /** UDP port the gateway takes the hotspot packet on, at its access point address. */
    public static final int AP_PORT = 50000;
    /** UDP port of the phone the one-key answer goes to. */
    public static final int ANSWER_PORT = 50001;
    /** TCP port of the gateway's LAN link. */
    public static final int LAN_PORT = 220;
    /** Device type of a Wi-Fi gateway. */
    public static final int TYPE = 9;

    private static final int BASE = 25;
    private static final int TAG_PASSWORD = 1;

    private final StubServer server;
    private final String mac;
    private final String routerSsid;
    private final String routerBssid;
    private final String routerPassword;
    private DatagramSocket oneShot;
    private DatagramSocket ap;
    private volatile boolean paired;
    private final AtomicBoolean joined = new AtomicBoolean();
    private volatile boolean stopped;
    private volatile int refused;

    /** One-shot packet being read: its symbols, and the password packets read so far by sequence. */
    private final List<Integer> symbols = new ArrayList<>();
    private final Map<Integer, byte[]> parts = new TreeMap<>();
    private int packets;

    /**
     * @param mac      the gateway's mac (its access point's BSSID), 12 hex digits
     * @param ssid     the router's SSID, bssid its "aa:bb:cc:dd:ee:ff", password its password
     */
    public StubGateway(StubServer server, String mac, String ssid, String bssid, String password) {
        this.server = server;
        this.mac = mac.toUpperCase();
        this.routerSsid = ssid;
        this.routerBssid = bssid;
        this.routerPassword = password;
    }

    /** Powers the gateway on in pairing mode. */
    public synchronized StubGateway start() throws IOException {
        oneShot = listen(ONESHOT_PORT, "oneshot", true);
        ap = listen(AP_PORT, "ap", false);
        return this;
    }

    public synchronized void stop() {
        stopped = true;
        oneShot.close();
        ap.close();
        server.lanConfigured = null;
    }

    /** How many SSID and password pairs it read that the router did not take. */
    public int getRefused() {
        return refused;
    }

    private DatagramSocket listen(int port, String name, boolean oneKey) throws IOException {
        final DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[1024];
            while (!s.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(p);
                    if (paired) continue;
                    if (oneKey) {
                        oneShot(s, p);
                    } else {
                        hotspot(p.getData(), p.getLength());
                    }
                } catch (IOException e) {
                    if (!s.isClosed()) System.out.println("[stub-gateway] " + name + ": " + e);
                }
            }
        }, "stub-gateway-" + name);
        t.setDaemon(true);
        t.start();
        return s;
    }

    // ------------------------------------------------------------------ one-key

    private void oneShot(DatagramSocket s, DatagramPacket p) throws IOException {
        int len = p.getLength();
        if (len > BASE + 16 || len < BASE) return;
        if (len > BASE) {
            symbols.add(len - BASE - 1);
            return;
        }
        if (symbols.isEmpty()) return;
        byte[] packet = packet(symbols);
        symbols.clear();
        if (packet == null) return;
        int total = (packet[0] & 0x0f) + 1;
        if (total != packets) {
            parts.clear();
            packets = total;
        }
        parts.put((packet[1] >> 4) & 0x0f, packet);
        if (parts.size() < packets) return;
        ByteArrayOutputStream pwd = new ByteArrayOutputStream();
        for (int seq = 0; seq < packets; seq++) {
            byte[] part = parts.get(seq);
            if (part == null) return;
            pwd.write(part, 2, part[1] & 0x0f);
        }
        parts.clear();
        if (!joinRouter(routerSsid, new String(pwd.toByteArray(), StandardCharsets.UTF_8))) return;
        server.lanConfigured = this::joinServer;
        server.startLan(LAN_PORT);
        byte[] answer = new byte[33];
        answer[0] = (byte) 0xEE;
        answer[1] = (byte) 0xEE;
        answer[3] = (byte) answer.length;
        System.arraycopy(Tool_TypeTranslated.hexStringToBytes(mac), 0, answer, 11, 6);
        answer[17] = (byte) TYPE;
        System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, answer, 18, 4);
        System.arraycopy(Tool_TypeTranslated.hexStringToBytes(routerBssid.replace(":", "")), 0, answer, 22, 6);
        s.send(new DatagramPacket(answer, answer.length, p.getAddress(), ANSWER_PORT));
    }

    /** The bytes of a password packet from its symbols (tag, low nibble of byte 0, then high/low pairs), if its CRC holds. */
    private static byte[] packet(List<Integer> s) {
        if (s.size() < 2 || s.size() % 2 != 0 || s.get(0) != TAG_PASSWORD) return null;
        byte[] p = new byte[s.size() / 2];
        p[0] = (byte) (s.get(0) << 4 | s.get(1));
        for (int i = 1; i < p.length; i++) {
            p[i] = (byte) (s.get(2 * i) << 4 | s.get(2 * i + 1));
        }
        int len = p[1] & 0x0f;
        if (p.length != len + 3 || Crc8.of(p, len + 2) != p[len + 2]) return null;
        return p;
    }

    // ------------------------------------------------------------------ hotspot

    private void hotspot(byte[] d, int n) {
        if (n < 12 || (d[0] & 0xff) != 0xEE || (d[1] & 0xff) != 0xEE || (d[3] & 0xff) != (n & 0xff)) return;
        int[] at = {11};
        String ssid = field(d, n, at);
        String pwd = field(d, n, at);
        String host = field(d, n, at);
        if (host == null || at[0] + 2 > n) return;
        int port = (d[at[0]] & 0xff) << 8 | (d[at[0] + 1] & 0xff);
        if (joinRouter(ssid, pwd)) joinServer(host, port);
    }

    /** The text after the length byte at at[0]; at[0] moves past it. Null when the packet ends first. */
    private static String field(byte[] d, int n, int[] at) {
        if (at[0] >= n) return null;
        int len = d[at[0]] & 0xff;
        if (at[0] + 1 + len > n) return null;
        String s = new String(d, at[0] + 1, len, StandardCharsets.UTF_8);
        at[0] += 1 + len;
        return s;
    }

    // ------------------------------------------------------------------ joining

    /** The router takes the gateway when the SSID and password are its own; pairing mode ends. */
    private synchronized boolean joinRouter(String ssid, String pwd) {
        if (!routerSsid.equals(ssid) || !routerPassword.equals(pwd)) {
            refused++;
            return false;
        }
        paired = true;
        return true;
    }

    /** Given the server stand-in's host, the gateway joins it and announces itself every second. */
    private void joinServer(String host, int port) {
        try {
            if (joined.get() || !server.joinGateway(host, "00" + mac, TYPE) || !joined.compareAndSet(false, true)) return;
        } catch (IOException e) {
            System.out.println("[stub-gateway] could not reach " + host + ":" + port + ": " + e);
            return;
        }
        Thread t = new Thread(() -> {
            while (!stopped) {
                try {
                    server.announce(Collections.singletonList(mac));
                    Thread.sleep(1000);
                } catch (IOException | InterruptedException e) {
                    return;
                }
            }
        }, "stub-gateway-announce");
        t.setDaemon(true);
        t.start();
    }
}
