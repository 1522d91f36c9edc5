/*
 * Stand-in for the cloud server and the home gateways and devices behind it (test and local-run
 * double, not part of the app; it replaces the real cloud server and the real gateways, which
 * are hosts and can't be had). It listens on loopback TCP, speaks the app's own protocol
 * (CommandCodec frames, the command classes' JSON bodies), answers every request from its
 * in-memory state (StubState), plays the gateways and devices (applies device commands, pushes
 * online notices), announces its gateways on UDP 50003 of loopback and accepts the LAN link.
 *
 * In-process: new StubServer().seed(json).start(0); getPort(); stop().
 * As a program: java com.prirolia.stub.server.StubServer seed.json [port] [lanPort...]
 */
package com.prirolia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    /** UDP port the app listens on for gateway announcements. */
    public static final int UDP_PORT = 50003;

    /** When set, every request and answer is printed (the program sets it). */
    public volatile boolean log;

    /** Told of the server host and port a gateway takes on its LAN link (CMDConfig, 0xFD). */
    public volatile java.util.function.BiConsumer<String, Integer> lanConfigured;

    private final StubState state;
    private final List<StubConnection> connections = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private final List<ServerSocket> lanServers = new CopyOnWriteArrayList<>();

    public StubServer() {
        this(new StubState());
    }

    public StubServer(StubState state) {
        this.state = state;
    }

    public StubState getState() {
        return state;
    }

    /** Loads a seed (see StubState.load). */
    public StubServer seed(String json) {
        state.load(json);
        return this;
    }

    /** Starts listening on loopback; port 0 takes any free port (see getPort()). */
    public synchronized StubServer start(int port) throws IOException {
        server = listen(port, false);
        return this;
    }

    /**
     * Accepts the gateways' LAN link on loopback at this port (0 = any free port); may be called
     * for several ports (the app links to gateways on more than one).
     */
    public synchronized StubServer startLan(int port) throws IOException {
        lanServers.add(listen(port, true));
        return this;
    }

    public int getPort() {
        return server == null ? -1 : server.getLocalPort();
    }

    public int getLanPort() {
        return lanServers.isEmpty() ? -1 : lanServers.get(0).getLocalPort();
    }

    public synchronized void stop() {
        close(server);
        for (ServerSocket l : lanServers) {
            close(l);
        }
        lanServers.clear();
        server = null;
        for (StubConnection c : connections) {
            c.close();
        }
        connections.clear();
    }

    /** The last code issued for a phone number or e-mail address (also printed on issue). */
    public String getCode(String target) {
        synchronized (state) {
            return state.codes.get(target);
        }
    }

    /** Every request received so far, as "XX {json}" with XX the command byte in hex. */
    public List<String> getReceived() {
        synchronized (state) {
            return new ArrayList<>(state.received);
        }
    }

    private ServerSocket listen(int port, final boolean lan) throws IOException {
        final ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    StubConnection c = new StubConnection(this, s, lan);
                    connections.add(c);
                    Thread r = new Thread(c, "stub-server-conn");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, lan ? "stub-server-lan" : "stub-server");
        t.setDaemon(true);
        t.start();
        return ss;
    }

    private static void close(ServerSocket s) {
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }

    void removed(StubConnection c) {
        connections.remove(c);
    }

    /** The homes of the accounts logged in on the server's links (the app on loopback is logged in on one). */
    List<StubState.Home> loggedIn() {
        List<StubState.Home> homes = new ArrayList<>();
        for (StubConnection c : connections) {
            if (c.home != null) homes.add(c.home);
        }
        return homes;
    }

    /** Sends a frame to every client logged in to this home. */
    void pushToHome(StubState.Home home, byte cmd, JsonElement body) {
        for (StubConnection c : connections) {
            if (c.home == home) {
                c.send(cmd, body);
            }
        }
    }

    /**
     * A device (and, for a gateway, every device under it) goes online or offline; the clients
     * of its home get the CMDFC notice.
     */
    public void setOnline(String sn, boolean online) {
        synchronized (state) {
            StubState.Home h = state.homeOfDevice(sn);
            if (h == null) return;
            JsonArray list = new JsonArray();
            for (JsonObject d : h.devices.values()) {
                if (sn.equals(StubState.str(d, "id")) || sn.equals(StubState.str(d, "pid"))) {
                    d.addProperty("online", online);
                    list.add(d);
                }
            }
            pushDevices(h, list);
        }
    }

    /**
     * A device reports a state of its own (a sensor alarm, a lock opened by hand, ...): the state
     * is stored, the event it reports entered in the device's history and the state pushed as
     * CMDFC to the clients of its home.
     */
    public void report(String sn, String devdata) {
        report(sn, devdata, "");
    }

    /** As report(sn, devdata), a lock naming the user (the user's number) who opened it. */
    public void report(String sn, String devdata, String user) {
        synchronized (state) {
            StubState.Home h = state.homeOfDevice(sn);
            if (h == null) return;
            JsonObject d = h.devices.get(sn);
            d.addProperty("devdata", devdata);
            state.addEvent(h, d, user);
            JsonArray list = new JsonArray();
            list.add(d);
            pushDevices(h, list);
        }
    }

    /** A key of a remote is pressed near a gateway: CMD87 with the remote device (id, pid, type). */
    public void pressRemoteKey(String gatewaySn, String remoteId, int type) {
        synchronized (state) {
            StubState.Home h = state.homeOfDevice(gatewaySn);
            if (h == null) return;
            JsonObject d = new JsonObject();
            d.addProperty("id", remoteId);
            d.addProperty("pid", gatewaySn);
            d.addProperty("type", type);
            JsonObject body = new JsonObject();
            body.add("device", d);
            pushToHome(h, (byte) 0x87, body);
        }
    }

    private void pushDevices(StubState.Home h, JsonArray list) {
        JsonObject fc = new JsonObject();
        fc.add("deviceList", list);
        pushToHome(h, (byte) 0xFC, fc);
    }

    /**
     * Announces each gateway (devices with iscenter true) of every home on UDP 50003 of
     * loopback: 33 bytes, the mac (last 12 hex digits of the sn) at 11..16 and the ip at 18..21.
     */
    public void announceGateways() throws IOException {
        List<String> macs = new ArrayList<>();
        synchronized (state) {
            for (StubState.Home h : state.homes.values()) {
                for (JsonObject d : h.devices.values()) {
                    String id = StubState.str(d, "id");
                    if (d.has("iscenter") && d.get("iscenter").getAsBoolean() && id != null && id.length() >= 12) {
                        macs.add(id.substring(id.length() - 12));
                    }
                }
            }
        }
        announce(macs);
    }

    /**
     * A new gateway given the server's host (on its LAN link or by provisioning): when that is this
     * stand-in's (loopback), it is put among the gateways not yet added (unless a home or that pool
     * has it) and announced once. Returns whether it joined.
     */
    public boolean joinGateway(String host, String sn, int type) throws IOException {
        if (host == null || !InetAddress.getByName(host).equals(InetAddress.getLoopbackAddress())) return false;
        synchronized (state) {
            if (state.homeOfDevice(sn) == null && !state.unbound.containsKey(sn)) {
                JsonObject d = new JsonObject();
                d.addProperty("id", sn);
                d.addProperty("type", type);
                state.unbound.put(sn, d);
            }
        }
        announce(java.util.Collections.singletonList(sn.substring(sn.length() - 12)));
        return true;
    }

    /** Announces the gateways of these macs (12 hex digits) on UDP 50003 of loopback, as above. */
    public void announce(List<String> macs) throws IOException {
        try (DatagramSocket udp = new DatagramSocket()) {
            for (String mac : macs) {
                byte[] p = new byte[33];
                for (int i = 0; i < 6; i++) {
                    p[11 + i] = (byte) Integer.parseInt(mac.substring(i * 2, i * 2 + 2), 16);
                }
                byte[] ip = InetAddress.getLoopbackAddress().getAddress();
                System.arraycopy(ip, 0, p, 18, 4);
                udp.send(new DatagramPacket(p, p.length, InetAddress.getLoopbackAddress(), UDP_PORT));
            }
        }
    }

    /** Program: seed file, optional port (default 0 = any free port), optional LAN ports. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StubServer seed.json [port] [lanPort...]");
            System.exit(2);
        }
        StubServer s = new StubServer();
        s.log = true;
        s.seed(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("[stub-server] listening on 127.0.0.1:" + s.getPort());
        for (int i = 2; i < args.length; i++) {
            s.startLan(Integer.parseInt(args[i]));
            System.out.println("[stub-server] LAN link on 127.0.0.1:" + s.lanServers.get(i - 2).getLocalPort());
        }
        if (args.length > 2) {
            // the LAN path: the gateways announce themselves every 5 s
            while (true) {
                s.announceGateways();
                Thread.sleep(5000);
            }
        }
        Thread.currentThread().join();
    }
}
