/*
 * Stand-in for a gateway before it is on the network (test and local-run double, not part of the
 * app; it replaces the gateway's radio and firmware, which can't be had). It hears the phone's
 * Bluetooth LE advertisements (the manufacturer data of id 0xFFFF), joins the packets of one
 * command (each packet: command number, index, packet count, data) and decodes the command:
 * device type, id length, id, device data. It acts on the gateway commands in the device data:
 *   C1 network setting: mac, ssid, password, server host (each a 2-byte length + UTF-8), port;
 *   C2 replacement: old mac, new mac.
 * A setting for its mac carrying the SSID and password of the router in its reach, and a server
 * host it can reach (the server stand-in listens on loopback), joins it to the server stand-in:
 * its device record there goes online and it announces itself on the LAN (UDP 50003, as the
 * server stand-in's gateways do). A replacement naming its mac makes it take the old mac.
 *
 * In-process: new BleGateway(server, mac, routerSsid, routerPassword) (wired() for one on its
 * cable); hear(packet) for each
 * advertisement; announce() for the announcement a joined gateway repeats every few seconds.
 */
package com.prirolia.stub.ble;

import com.google.gson.JsonObject;
import com.prirolia.stub.server.StubServer;
import com.prirolia.stub.server.StubState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BleGateway {

    /** Manufacturer id the gateway listens to. */
    public static final int MANUFACTURER_ID = 0xFFFF;

    private final StubServer server;
    private final String routerSsid;
    private final String routerPassword;
    private String mac;
    private boolean joined;
    /** command number -> the packets heard so far (by index) */
    private final Map<Integer, byte[][]> parts = new HashMap<>();
    /** every command heard, as "C1 mac ssid host:port" or "C2 old new" */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    /**
     * @param mac            the gateway's own mac (12 hex digits)
     * @param routerSsid     the Wi-Fi network in its reach
     * @param routerPassword that network's password
     */
    public BleGateway(StubServer server, String mac, String routerSsid, String routerPassword) {
        this.server = server;
        this.mac = mac.toUpperCase(Locale.ROOT);
        this.routerSsid = routerSsid;
        this.routerPassword = routerPassword;
    }

    /** A wired gateway: on the network by its cable, it needs no network setting. */
    public BleGateway wired() {
        joined = true;
        return this;
    }

    public boolean isJoined() {
        return joined;
    }

    /** The commands heard so far. */
    public List<String> getHeard() {
        return new ArrayList<>(heard);
    }

    /** One advertisement's manufacturer data (id 0xFFFF); a command is acted on once all its packets are heard. */
    public synchronized void hear(byte[] packet) throws IOException {
        if (packet == null || packet.length < 3) return;
        int number = packet[0] & 0xFF;
        int index = packet[1] & 0xFF;
        int count = packet[2] & 0xFF;
        byte[][] got = parts.get(number);
        if (got == null || got.length != count) {
            got = new byte[count][];
            parts.put(number, got);
        }
        if (index >= count) return;
        got[index] = Arrays.copyOfRange(packet, 3, packet.length);
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (byte[] p : got) {
            if (p == null) return;
            whole.write(p, 0, p.length);
        }
        parts.remove(number);
        command(whole.toByteArray());
    }

    /** A command: type, id length, id, then the device data. */
    private void command(byte[] cmd) throws IOException {
        if (cmd.length < 3) return;
        int idLength = cmd[1] & 0xFF;
        Reader data = new Reader(cmd, 2 + idLength);
        if (data.left() < 1) return;
        int op = data.u8();
        if (op == 0xC1) {
            String forMac = data.string();
            String ssid = data.string();
            String password = data.string();
            String host = data.string();
            int port = data.u16();
            heard.add("C1 " + forMac + " " + ssid + " " + host + ":" + port);
            if (forMac.equalsIgnoreCase(mac) && routerSsid.equals(ssid) && routerPassword.equals(password)
                    && !host.isEmpty() && InetAddress.getByName(host).isLoopbackAddress()) {
                join();
            }
        } else if (op == 0xC2) {
            String oldMac = data.string();
            String newMac = data.string();
            heard.add("C2 " + oldMac + " " + newMac);
            if (newMac.equalsIgnoreCase(mac)) {
                mac = oldMac.toUpperCase(Locale.ROOT);
                if (joined) join();
            }
        }
    }

    /** On the network: its record at the server goes online, and it announces itself. */
    private void join() throws IOException {
        joined = true;
        StubState state = server.getState();
        String sn = null;
        synchronized (state) {
            for (String id : state.unbound.keySet()) {
                if (id.toUpperCase(Locale.ROOT).endsWith(mac)) {
                    sn = id;
                    state.unbound.get(id).addProperty("online", true);
                }
            }
            for (StubState.Home h : state.homes.values()) {
                for (JsonObject d : h.devices.values()) {
                    String id = StubState.str(d, "id");
                    if (id != null && id.toUpperCase(Locale.ROOT).endsWith(mac)) sn = id;
                }
            }
        }
        if (sn != null && state.homeOfDevice(sn) != null) {
            server.setOnline(sn, true);
        }
        announce();
    }

    /** The LAN announcement a gateway on the network repeats every few seconds; none before it joins. */
    public void announce() throws IOException {
        if (joined) {
            server.announce(Collections.singletonList(mac));
        }
    }

    /** Reads the device data's fields. */
    private static class Reader {
        private final byte[] bytes;
        private int at;

        Reader(byte[] bytes, int at) {
            this.bytes = bytes;
            this.at = at;
        }

        int left() {
            return bytes.length - at;
        }

        int u8() {
            return at < bytes.length ? bytes[at++] & 0xFF : 0;
        }

        int u16() {
            return (u8() << 8) | u8();
        }

        String string() {
            int n = Math.min(u16(), Math.max(0, left()));
            String s = new String(bytes, at, n, StandardCharsets.UTF_8);
            at += n;
            return s;
        }
    }
}
