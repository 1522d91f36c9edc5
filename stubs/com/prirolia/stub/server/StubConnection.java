/*
 * Stand-in for the cloud server and the home gateways and devices behind it (test and local-run
 * double, not part of the app). One client link: reads the app's frames (CommandCodec), records
 * each request, answers it from StubState by a dispatch on the command byte, and pushes device
 * state changes to every client of the same home. A LAN link (a gateway's local port) answers
 * device commands the same way.
 */
package com.prirolia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirolia.protocol.codec.CommandCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.prirolia.stub.server.StubState.array;
import static com.prirolia.stub.server.StubState.num;
import static com.prirolia.stub.server.StubState.str;

class StubConnection implements Runnable {

    private final StubServer server;
    private final StubState state;
    private final Socket socket;
    private final boolean lan;
    private OutputStream out;
    /** The home of the account logged in on this link (null before login). */
    volatile StubState.Home home;

    StubConnection(StubServer server, Socket socket, boolean lan) {
        this.server = server;
        this.state = server.getState();
        this.socket = socket;
        this.lan = lan;
    }

    @Override
    public void run() {
        try {
            InputStream in = socket.getInputStream();
            out = socket.getOutputStream();
            if (lan) {
                greetLan();
            }
            byte[] payload;
            while ((payload = CommandCodec.readFrame(in)) != null) {
                if (payload.length == 0) continue;
                byte cmd = payload[0];
                String json = new String(payload, 1, payload.length - 1, StandardCharsets.UTF_8);
                String line = String.format("%02X %s", cmd & 0xFF, json);
                if (server.log) {
                    System.out.println("[stub-server] " + (lan ? "LAN " : "") + "<- " + line);
                }
                synchronized (state) {
                    state.received.add(line);
                    try {
                        handle(cmd, json.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(json));
                    } catch (RuntimeException e) {
                        System.out.println("[stub-server] request " + line + " failed: " + e);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            if (!socket.isClosed()) {
                System.out.println("[stub-server] link closed: " + e);
            }
        } finally {
            close();
            server.removed(this);
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Writes one answer or push. */
    void send(byte cmd, JsonElement body) {
        String json = CommandCodec.gson().toJson(body);
        if (server.log) {
            System.out.println(String.format("[stub-server] %s-> %02X %s", lan ? "LAN " : "", cmd & 0xFF, json));
        }
        byte[] payload = CommandCodec.encode(cmd, json);
        synchronized (this) {
            try {
                if (out != null) CommandCodec.writeFrame(out, payload);
            } catch (IOException e) {
                close();
            }
        }
    }

    private void answer(byte req, JsonElement body) {
        send((byte) (req + 1), body);
    }

    /** CMDFF_ServerException {code, detail:{devid}}. */
    private void error(int code, String devid) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        JsonObject detail = new JsonObject();
        detail.addProperty("devid", devid);
        o.add("detail", detail);
        send((byte) 0xFF, o);
    }

    private static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject result(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        return o;
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(byte cmd, JsonElement body) {
        JsonObject req = obj(body);
        int c = cmd & 0xFF;
        if (lan) {
            handleLan(cmd, req);
            return;
        }
        // Before login only the account requests are served.
        if (home == null && c != 0x02 && c != 0x0A && c != 0x46 && c != 0x48 && c != 0x4A
                && c != 0x4C && c != 0x4E && c != 0x50) {
            error(623, null);
            return;
        }
        switch (c) {
            // ---- accounts
            case 0x02: login(cmd, req); break;
            case 0x0A: registerEmail(cmd, req); break;
            case 0x14: modifyUser(cmd, req); break;
            case 0x46: forgetEmail(cmd, req); break;
            case 0x48: codeForRegister(cmd, req); break;
            case 0x4A: registerSms(cmd, req); break;
            case 0x4C: codeForAccount(cmd, req); break;
            case 0x4E: verifyCode(cmd, req); break;
            case 0x50: resetPasswordSms(cmd, req); break;
            // ---- devices
            case 0x06: addCenter(cmd, req); break;
            case 0x08: controlDevice(cmd, obj(req.get("device"))); break;
            case 0x0C: addMaster(cmd, req); break;
            case 0x0E: addSlave(cmd, req); break;
            case 0x10: deleteDevice(cmd, req); break;
            case 0x12: modifyDevice(cmd, obj(req.get("device"))); break;
            case 0x16: queryStatus(req); break;
            case 0x60: matchDevice(cmd, req); break;
            case 0x78: pageDevices(cmd, req); break;
            case 0x7C: answer(cmd, req); break; // the gateway takes the trigger action as sent
            case 0x7E: queryType(cmd, req); break;
            case 0x84: moveDevices(cmd, req); break;
            case 0x8C: modifyDeviceList(cmd, body); break;
            // ---- common list
            case 0x26: addNormal(cmd, req); break;
            case 0x28: deleteNormal(cmd, req); break;
            case 0x2A: sortNormal(cmd, req); break;
            case 0x2C: normalList(cmd); break;
            // ---- scenes
            case 0x2E: addScene(cmd, req); break;
            case 0x30: deleteScene(cmd, req); break;
            case 0x32: modifyScene(cmd, obj(req.get("scene"))); break;
            case 0x34: sceneList(cmd); break;
            case 0x36: case 0x3A: putSceneDevice(cmd, req); break;
            case 0x38: deleteSceneDevice(cmd, req); break;
            case 0x3C: sceneDeviceList(cmd, str(req, "sceneid")); break;
            case 0x3E: controlDevices(req.getAsJsonArray("devices")); break;
            case 0x40: executeScene(req); break;
            case 0x44: sortScenes(cmd, req); break;
            // ---- timers, histories, additional info
            case 0x20: deleteTimer(cmd, str(req, "id")); break;
            case 0x22: modifyTimer(cmd, obj(req.get("timer"))); break;
            case 0x24: timerList(cmd, str(req, "sn")); break;
            case 0x5E: historyList(cmd, req); break;
            case 0x64: deleteHistory(cmd, req); break;
            case 0x66: additionalInfo(cmd, req); break;
            // ---- rooms (answered with the request's own byte)
            case 0x68: roomList(cmd); break;
            case 0x6A: case 0x6B: case 0x6C: room(cmd, obj(req.get("room"))); break;
            case 0x6D: sortRooms(cmd, req); break;
            // ---- linkages, remote-gateway modes
            case 0x7A: linkage(cmd, req); break;
            case 0x80: remoteMode(cmd, req); break;
            default:
                System.out.println(String.format("[stub-server] no answer for command %02X", c));
                break;
        }
    }

    /** A gateway's LAN link: gateway config and device commands. */
    private void handleLan(byte cmd, JsonObject req) {
        switch (cmd & 0xFF) {
            case 0xFD: // CMDConfig: the gateway takes the server's host and port
                if (server.lanConfigured != null) server.lanConfigured.accept(str(req, "host"), num(req, "port", 0));
                JsonObject r = result(true);
                send((byte) 0xFE, r);
                break;
            case 0x08:
                controlDevice(cmd, obj(req.get("device")));
                break;
            default:
                System.out.println(String.format("[stub-server] LAN: no answer for command %02X", cmd & 0xFF));
                break;
        }
    }

    /** The gateway greets a new LAN link with 0x01. */
    void greetLan() {
        JsonObject o = new JsonObject();
        o.addProperty("ip", socket.getLocalAddress().getHostAddress());
        o.addProperty("isvalid", true);
        send((byte) 0x01, o);
    }

    // ------------------------------------------------------------------ accounts

    /** UserInfo json of an account (its name, pass, userid, phone, email, env). */
    private static JsonObject userInfo(StubState.Home h) {
        JsonObject u = new JsonObject();
        for (String k : new String[]{"name", "pass", "guestpwd", "userid", "phone", "email"}) {
            if (h.user.has(k)) u.add(k, h.user.get(k));
        }
        if (h.user.has("env")) u.add("env", h.user.get("env"));
        return u;
    }

    private void login(byte cmd, JsonObject req) {
        String name = str(req, "name");
        String pass = str(req, "pass");
        boolean tenant = req.has("tenant") && req.get("tenant").getAsBoolean();
        // a tenant's own name (no account's) signs in on the normal login too, as that tenant
        tenant = tenant || (state.findHome(name) == null && state.findTenant(name, null) != null);
        StubState.Home h;
        if (tenant) {
            h = state.findTenant(name, null);
            if (h != null && !String.valueOf(pass).equals(str(h.user.getAsJsonObject("vuser"), "vuser_pass"))) {
                error(7, null);
                return;
            }
        } else {
            h = state.findHome(name);
            if (h != null && !String.valueOf(pass).equals(str(h.user, "pass"))) {
                error(7, null);
                return;
            }
        }
        if (h == null) {
            error(623, null);
            return;
        }
        home = h;
        JsonObject env = new JsonObject();
        env.addProperty("suffix", str(req, "suffix"));
        env.addProperty("version", num(req, "version", 0));
        h.user.add("env", env);
        JsonObject r = result(true);
        r.addProperty("isguest", false);
        r.add("info", userInfo(h));
        if (tenant) r.add("vuser", h.user.get("vuser"));
        answer(cmd, r);
        send((byte) 0x05, array(new ArrayList<>(h.devices.values())));
    }

    private void registerEmail(byte cmd, JsonObject req) {
        String name = str(req, "name");
        if (state.findHome(name) != null || state.findHome(str(req, "email")) != null) {
            error(613, null);
            return;
        }
        state.register(name, str(req, "pass"), null, str(req, "email"));
        System.out.println("[stub-server] registered " + name + " (e-mail " + str(req, "email") + ")");
        answer(cmd, result(true));
    }

    /** Code for a new account (0x48): the account must not exist yet. */
    private void codeForRegister(byte cmd, JsonObject req) {
        String phone = str(req, "phone");
        String email = str(req, "email");
        String target = "email".equals(str(req, "method")) && email != null && !email.isEmpty() ? email : phone;
        if (state.findHome(target) != null) {
            error(613, null);
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("token", state.issueToken(target));
        answer(cmd, r);
    }

    private void registerSms(byte cmd, JsonObject req) {
        String phone = str(req, "phone");
        String token = str(req, "token");
        if (!phone.equals(state.tokens.get(token)) || !state.checkToken(token, str(req, "code"))) {
            error(409, null);
            return;
        }
        if (state.findHome(phone) != null) {
            error(613, null);
            return;
        }
        StubState.Home h = state.register(phone, str(req, "pass"), phone, null);
        System.out.println("[stub-server] registered " + phone);
        JsonObject r = result(true);
        r.add("info", userInfo(h));
        answer(cmd, r);
    }

    /**
     * Code for an existing account (0x4C): by SMS to the account's phone, or by e-mail to the
     * address given or else to the account's address.
     */
    private void codeForAccount(byte cmd, JsonObject req) {
        String phone = str(req, "phone");
        String email = str(req, "email");
        StubState.Home h = state.findHome(phone);
        if (h == null) h = state.findHome(email);
        if (h == null) h = home;
        if (h == null) {
            error(623, null);
            return;
        }
        String target;
        if ("email".equals(str(req, "method"))) {
            target = email != null && !email.isEmpty() ? email : str(h.user, "email");
        } else {
            target = str(h.user, "phone") != null ? str(h.user, "phone") : phone;
        }
        JsonObject r = new JsonObject();
        r.addProperty("token", state.issueToken(target));
        answer(cmd, r);
    }

    private void verifyCode(byte cmd, JsonObject req) {
        if (!state.checkToken(str(req, "token"), str(req, "code"))) {
            error(409, null);
            return;
        }
        answer(cmd, result(true));
    }

    private void resetPasswordSms(byte cmd, JsonObject req) {
        StubState.Home h = state.findHome(str(req, "phone"));
        if (h == null) {
            error(623, null);
            return;
        }
        if (!state.checkToken(str(req, "token"), str(req, "code"))) {
            error(409, null);
            return;
        }
        h.user.addProperty("pass", str(req, "pass"));
        answer(cmd, result(true));
    }

    /** E-mail reset: the account's password becomes a code sent (printed) to its address. */
    private void forgetEmail(byte cmd, JsonObject req) {
        StubState.Home h = state.findHome(str(req, "name"));
        String email = str(req, "email");
        if (h == null || (email != null && !email.isEmpty() && !email.equals(str(h.user, "email")))) {
            error(623, null);
            return;
        }
        h.user.addProperty("pass", state.issueCode(str(h.user, "email")));
        answer(cmd, result(true));
    }

    /** Info change: password (checked against the current one), e-mail, phone, tenant password. */
    private void modifyUser(byte cmd, JsonObject req) {
        JsonObject u = home.user;
        boolean tenant = req.has("tenant") && req.get("tenant").getAsBoolean();
        String old = str(req, "oldpass");
        if (!tenant && old != null && !old.equals(str(u, "pass"))) {
            error(7, null);
            return;
        }
        if (tenant) {
            JsonObject v = u.has("vuser") ? u.getAsJsonObject("vuser") : new JsonObject();
            if (!v.has("vuser_name")) v.addProperty("vuser_name", str(u, "name"));
            v.addProperty("userid", str(u, "userid"));
            v.addProperty("vuser_pass", str(req, "tenantpass"));
            u.add("vuser", v);
        } else {
            for (String k : new String[]{"pass", "email", "phone"}) {
                String val = str(req, k);
                if (val != null && !val.isEmpty()) u.addProperty(k, val);
            }
        }
        JsonObject r = result(true);
        r.add("info", userInfo(home));
        answer(cmd, r);
    }

    // ------------------------------------------------------------------ devices

    private static JsonObject deviceResult(String key, JsonObject device) {
        JsonObject r = result(true);
        r.add(key, device);
        return r;
    }

    /** Adds a gateway by mac (0x06): the gateway that has this mac, else a new Wi-Fi gateway. */
    private void addCenter(byte cmd, JsonObject req) {
        String mac = String.valueOf(str(req, "mac")).toUpperCase();
        String sn = null;
        for (String id : state.unbound.keySet()) {
            if (id.toUpperCase().endsWith(mac)) sn = id;
        }
        for (StubState.Home h : state.homes.values()) {
            for (String id : h.devices.keySet()) {
                if (id.toUpperCase().endsWith(mac)) sn = id;
            }
        }
        if (sn == null) sn = "00" + mac;
        if (state.homeOfDevice(sn) != null) {
            error(110, sn);
            return;
        }
        boolean known = state.unbound.containsKey(sn);
        JsonObject d = state.bind(home, sn, null, str(req, "name"), str(req, "groupid"));
        if (!known) {
            d.addProperty("type", 9);
        }
        d.addProperty("iscenter", true);
        // the app reads the added gateway as an add result (0x0D, event 13)
        send((byte) 0x0D, deviceResult("info", d));
        notifyDevices(home, d);
    }

    /** Adds a master device by mac and password (0x0C). */
    private void addMaster(byte cmd, JsonObject req) {
        String mac = String.valueOf(str(req, "mac")).toUpperCase();
        String sn = null;
        for (String id : state.unbound.keySet()) {
            if (id.toUpperCase().endsWith(mac)) sn = id;
        }
        if (sn == null) {
            sn = "0E" + mac;
            if (state.homeOfDevice(sn) != null) {
                error(110, sn);
            } else {
                error(108, sn);
            }
            return;
        }
        JsonObject d = state.unbound.get(sn);
        if (req.has("reqpass") && req.get("reqpass").getAsBoolean() && d.has("password")
                && !d.get("password").getAsString().equals(str(req, "password"))) {
            error(109, sn);
            return;
        }
        d = state.bind(home, sn, null, str(req, "name"), str(req, "groupid"));
        answer(cmd, deviceResult("info", d));
    }

    /**
     * Adds a device under a parent (0x0E). When sn names a device of this home, that one is the
     * parent and the new device gets pid (or a new sn of pid's type when pid is taken or all
     * zeros); otherwise sn is the device and pid its gateway. A virtual device gets a new sn.
     */
    private void addSlave(byte cmd, JsonObject req) {
        String sn = str(req, "sn");
        String pid = str(req, "pid");
        int type = num(req, "type", 0);
        String id;
        String parent;
        if (sn == null || home.devices.containsKey(sn)) {
            parent = sn == null ? pid : sn;
            String cand = sn == null ? null : pid;
            if (cand == null || cand.substring(2).matches("0*") || state.homeOfDevice(cand) != null) {
                String prefix = cand != null && cand.length() >= 2 ? cand.substring(0, 2) : String.format("%02X", type);
                id = state.newSn(prefix);
            } else {
                id = cand;
            }
        } else {
            id = sn;
            parent = pid;
            StubState.Home owner = state.homeOfDevice(id);
            if (owner != null && (owner == home || !state.shared.getOrDefault(home, java.util.Collections.emptySet()).contains(id))) {
                error(110, id);
                return;
            }
            JsonObject known = state.unbound.get(id);
            if (known != null && known.has("password") && !known.get("password").getAsString().equals(str(req, "password"))) {
                error(109, id);
                return;
            }
            // a device shared by code leaves the sharer's home for the account that received it
            if (owner != null) {
                state.unbind(owner, id);
                state.shared.get(home).remove(id);
            }
        }
        JsonObject d = state.bind(home, id, parent, str(req, "name"), str(req, "groupid"));
        if (type > 0) d.addProperty("type", type);
        for (String k : new String[]{"subtype", "factorycode", "factorytype", "factorysubtype"}) {
            if (num(req, k, 0) != 0) d.addProperty(k, num(req, k, 0));
        }
        answer(cmd, deviceResult("info", d));
        notifyDevices(home, d);
    }

    private void deleteDevice(byte cmd, JsonObject req) {
        String id = str(req, "id");
        List<JsonObject> gone = state.unbind(home, id);
        if (gone.isEmpty()) {
            error(108, id);
            return;
        }
        answer(cmd, deviceResult("device", gone.get(0)));
    }

    private void modifyDevice(byte cmd, JsonObject sent) {
        JsonObject d = home.devices.get(str(sent, "id"));
        if (d == null) {
            error(108, str(sent, "id"));
            return;
        }
        copyEditable(sent, d);
        answer(cmd, deviceResult("device", d));
    }

    /** Copies the user-editable fields (name, room, order, alarm config, local scene) of a Device. */
    private void copyEditable(JsonObject from, JsonObject to) {
        for (String k : new String[]{"name", "groupid", "place", "sortidx", "alarmconfig", "allowlocalscene"}) {
            JsonElement v = from.get(k);
            if (v != null && !v.isJsonNull()) to.add(k, v);
        }
        JsonObject room = home.room(str(to, "groupid"));
        if (room != null) to.addProperty("place", str(room, "name"));
    }

    private void queryStatus(JsonObject req) {
        JsonObject d = home.devices.get(str(req, "id"));
        if (d == null) {
            error(108, str(req, "id"));
            return;
        }
        // the app reads the device's state as 0x07 (event 7)
        send((byte) 0x07, deviceResult("info", d));
    }

    /** Pairing: the gateway puts the device in pairing mode (0x60). */
    private void matchDevice(byte cmd, JsonObject req) {
        String id = str(req, "id");
        JsonObject r = result(home.devices.containsKey(id));
        r.addProperty("id", id);
        answer(cmd, r);
    }

    private void pageDevices(byte cmd, JsonObject req) {
        JsonObject q = req.has("query") && req.get("query").isJsonObject() ? req.getAsJsonObject("query") : new JsonObject();
        List<JsonObject> all = new ArrayList<>(home.devices.values());
        int size = num(q, "size", all.size());
        int page = num(q, "page", 1);
        int from = Math.min(all.size(), Math.max(0, (page - 1) * Math.max(size, 1)));
        int to = Math.min(all.size(), from + Math.max(size, 0));
        JsonObject query = new JsonObject();
        query.addProperty("page", page);
        query.addProperty("size", size);
        query.addProperty("total", all.size());
        JsonObject r = new JsonObject();
        r.add("query", query);
        r.add("dev_list", array(all.subList(from, to)));
        answer(cmd, r);
    }

    private void queryType(byte cmd, JsonObject req) {
        String sn = str(req, "sn");
        JsonObject t = state.typeOf(sn);
        if (t == null) {
            error(108, sn);
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("pass", str(req, "pass"));
        r.addProperty("sn", sn);
        for (String k : new String[]{"type", "subtype", "factorycode", "factorytype", "factorysubtype"}) {
            r.addProperty(k, num(t, k, 0));
        }
        answer(cmd, r);
    }

    /** Device order and fields changed in bulk (0x8C); answers the whole list. */
    private void modifyDeviceList(byte cmd, JsonElement body) {
        if (body != null && body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject d = home.devices.get(str(e.getAsJsonObject(), "id"));
                if (d != null) copyEditable(e.getAsJsonObject(), d);
            }
        }
        List<JsonObject> all = new ArrayList<>(home.devices.values());
        all.sort((a, b) -> num(a, "sortidx", 0) - num(b, "sortidx", 0));
        answer(cmd, array(all));
    }

    /**
     * Device moves (0x84): "send" offers devices under a new transfer code, "query" shows this
     * account's offer, "cancel" drops it, "receive" takes the offered devices into this account
     * and room.
     */
    private void moveDevices(byte cmd, JsonObject req) {
        String act = str(req, "act");
        String me = str(home.user, "name");
        String code = null;
        JsonObject offer = null;
        for (Map.Entry<String, JsonObject> e : state.moves.entrySet()) {
            if ("receive".equals(act) ? e.getKey().equals(str(req, "transfercode")) : me.equals(str(e.getValue(), "from"))) {
                code = e.getKey();
                offer = e.getValue();
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("act", act);
        r.add("deviceids", new JsonArray());
        List<JsonObject> devices = new ArrayList<>();
        if ("send".equals(act)) {
            if (code != null) state.moves.remove(code);
            code = String.format("%06d", new java.util.Random().nextInt(1000000));
            offer = new JsonObject();
            offer.addProperty("from", me);
            JsonArray ids = new JsonArray();
            if (req.has("deviceids") && req.get("deviceids").isJsonArray()) {
                for (JsonElement e : req.getAsJsonArray("deviceids")) {
                    if (home.devices.containsKey(e.getAsString())) ids.add(e);
                }
            }
            offer.add("deviceids", ids);
            state.moves.put(code, offer);
        } else if ("cancel".equals(act)) {
            if (code != null) state.moves.remove(code);
        } else if ("receive".equals(act)) {
            if (offer == null) {
                error(810, null); // the app's answer for a withdrawn or unknown code
                return;
            }
            state.moves.remove(code);
            StubState.Home from = state.homes.get(str(offer, "from"));
            for (JsonElement e : offer.getAsJsonArray("deviceids")) {
                String id = e.getAsString();
                for (JsonObject d : state.unbind(from, id)) {
                    String sid = str(d, "id");
                    state.unbound.remove(sid);
                    home.devices.put(sid, d);
                    d.addProperty("groupid", str(req, "groupid"));
                    d.addProperty("place", str(req, "place"));
                    devices.add(d);
                }
            }
        }
        if (offer != null) {
            r.add("deviceids", offer.get("deviceids"));
            if (!"cancel".equals(act)) r.addProperty("transfercode", code);
            if (!"receive".equals(act)) {
                StubState.Home from = state.homes.get(str(offer, "from"));
                for (JsonElement e : offer.getAsJsonArray("deviceids")) {
                    JsonObject d = from.devices.get(e.getAsString());
                    if (d != null) devices.add(d);
                }
            }
        }
        r.add("devices", array(devices));
        answer(cmd, r);
    }

    // ------------------------------------------------------------------ playing the devices

    /** Plays the device: applies the command, answers with the new state, notifies the home. */
    private void controlDevice(byte cmd, JsonObject sent) {
        String id = str(sent, "id");
        StubState.Home h = homeOf(id);
        if (h == null) {
            error(108, id);
            return;
        }
        JsonObject dev = apply(h, sent);
        if (dev == null) {
            error(105, id);
            return;
        }
        JsonObject r = result(true);
        r.add("status", dev);
        answer(cmd, r);
        notifyDevices(h, dev);
        // a gateway asked to search reports each device it finds nearby
        for (String found : StubDevices.search(dev, str(sent, "devdata"), h.devices::containsKey)) {
            JsonObject report = dev.deepCopy();
            report.addProperty("devdata", found);
            notifyDevices(h, report);
        }
    }

    private static boolean online(JsonObject d) {
        return !d.has("online") || d.get("online").getAsBoolean();
    }

    /** The home whose device this is: on a LAN link any home's, else only this account's. */
    private StubState.Home homeOf(String id) {
        if (lan) return state.homeOfDevice(id);
        return home != null && home.devices.containsKey(id) ? home : null;
    }

    /**
     * Applies one device command to the device it names and records the event a changed state
     * reports in its history; null when the device or its gateway is offline (or unknown).
     */
    private JsonObject apply(StubState.Home h, JsonObject sent) {
        String id = str(sent, "id");
        JsonObject dev = h == null ? null : h.devices.get(id);
        JsonObject gateway = dev == null ? null : h.devices.get(str(dev, "pid"));
        if (dev == null || !online(dev) || (gateway != null && !online(gateway))) {
            return null;
        }
        // a gateway asked to read a device's state has that device report it
        String read = StubDevices.readOf(str(sent, "devdata"));
        if (read != null) {
            JsonObject named = h.devices.get(read);
            return named != null && online(named) ? named : null;
        }
        String before = str(dev, "devdata");
        dev.addProperty("devdata", StubDevices.apply(dev, str(sent, "devdata")));
        if (!String.valueOf(before).equals(str(dev, "devdata"))) state.addEvent(h, dev, "");
        return dev;
    }

    /** Applies each command, then pushes every changed device in one 0xFC. */
    private void controlDevices(Iterable<JsonElement> devices) {
        List<JsonObject> changed = new ArrayList<>();
        if (devices != null) {
            for (JsonElement e : devices) {
                JsonObject dev = apply(homeOf(str(e.getAsJsonObject(), "id")), e.getAsJsonObject());
                if (dev != null) changed.add(dev);
            }
        }
        if (!changed.isEmpty()) notifyDevices(home, changed.toArray(new JsonObject[0]));
    }

    /** Pushes CMDFC (device state / online) for these devices to every client of the home. */
    private void notifyDevices(StubState.Home h, JsonObject... devices) {
        JsonArray list = new JsonArray();
        for (JsonObject d : devices) list.add(d);
        JsonObject fc = new JsonObject();
        fc.add("deviceList", list);
        server.pushToHome(h, (byte) 0xFC, fc);
    }

    // ------------------------------------------------------------------ common list

    private JsonObject snResult(boolean ok, String sn) {
        JsonObject r = result(ok);
        r.addProperty("sn", sn);
        return r;
    }

    private void addNormal(byte cmd, JsonObject req) {
        String sn = str(req, "sn");
        boolean ok = home.devices.containsKey(sn) && !home.common.contains(sn);
        if (ok) home.common.add(sn);
        answer(cmd, snResult(ok, sn));
    }

    private void deleteNormal(byte cmd, JsonObject req) {
        String sn = str(req, "sn");
        answer(cmd, snResult(home.common.remove(sn), sn));
    }

    private void sortNormal(byte cmd, JsonObject req) {
        List<String> order = new ArrayList<>();
        if (req.has("sns") && req.get("sns").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("sns")) {
                if (home.common.contains(e.getAsString())) order.add(e.getAsString());
            }
        }
        for (String sn : home.common) {
            if (!order.contains(sn)) order.add(sn);
        }
        home.common.clear();
        home.common.addAll(order);
        answer(cmd, result(true));
    }

    private void normalList(byte cmd) {
        JsonArray list = new JsonArray();
        for (String sn : home.common) {
            JsonObject d = home.devices.get(sn);
            if (d != null) list.add(d);
        }
        JsonObject r = new JsonObject();
        r.add("devices", list);
        answer(cmd, r);
    }

    // ------------------------------------------------------------------ scenes

    private JsonObject sceneResult(boolean ok, String key, JsonElement value) {
        JsonObject r = result(ok);
        r.add(key, value);
        return r;
    }

    private void addScene(byte cmd, JsonObject req) {
        JsonObject s = new JsonObject();
        s.addProperty("id", state.newId("s"));
        s.addProperty("name", str(req, "name"));
        s.addProperty("imageno", num(req, "imageno", 0));
        s.addProperty("sortidx", home.scenes.size());
        home.scenes.add(s);
        home.sceneDevices.put(str(s, "id"), new ArrayList<>());
        answer(cmd, sceneResult(true, "scene", s));
    }

    private void deleteScene(byte cmd, JsonObject req) {
        String id = str(req, "id");
        JsonObject s = home.scene(id);
        if (s != null) {
            home.scenes.remove(s);
            home.sceneDevices.remove(id);
        }
        JsonObject r = result(s != null);
        r.addProperty("id", id);
        answer(cmd, r);
    }

    private void modifyScene(byte cmd, JsonObject sent) {
        JsonObject s = home.scene(str(sent, "id"));
        if (s == null) {
            error(108, str(sent, "id"));
            return;
        }
        for (String k : new String[]{"name", "imageno", "shortnumber", "sortidx"}) {
            JsonElement v = sent.get(k);
            if (v != null && !v.isJsonNull()) s.add(k, v);
        }
        // a scene sent without its short number gets one: the gateways pair and run it by it
        String shortnumber = str(s, "shortnumber");
        if (shortnumber == null || shortnumber.isEmpty()) {
            s.addProperty("shortnumber", String.format("05%08d", Integer.parseInt(state.newId(""))));
        }
        answer(cmd, sceneResult(true, "scene", s));
    }

    private void sceneList(byte cmd) {
        JsonObject r = new JsonObject();
        r.add("scenes", array(home.scenes));
        answer(cmd, r);
    }

    /** Adds (0x36) or replaces (0x3A) a device action of a scene. */
    private void putSceneDevice(byte cmd, JsonObject req) {
        String sceneid = str(req, "sceneid");
        List<JsonObject> acts = home.sceneDevices.get(sceneid);
        JsonObject dev = obj(req.get("device"));
        String devid = str(dev, "id");
        boolean ok = acts != null && home.devices.containsKey(devid);
        if (ok) {
            JsonObject action = home.devices.get(devid).deepCopy();
            action.addProperty("devdata", str(dev, "devdata"));
            int at = -1;
            for (int i = 0; i < acts.size(); i++) {
                if (devid.equals(str(acts.get(i), "id"))) at = i;
            }
            if (at >= 0) acts.set(at, action);
            else acts.add(action);
        }
        answer(cmd, sceneResult(ok, "sceneid", new com.google.gson.JsonPrimitive(String.valueOf(sceneid))));
    }

    private void deleteSceneDevice(byte cmd, JsonObject req) {
        String sceneid = str(req, "sceneid");
        String devid = str(req, "devid");
        List<JsonObject> acts = home.sceneDevices.get(sceneid);
        boolean ok = acts != null && acts.removeIf(a -> String.valueOf(devid).equals(str(a, "id")));
        answer(cmd, sceneResult(ok, "sceneid", new com.google.gson.JsonPrimitive(String.valueOf(sceneid))));
    }

    private void sceneDeviceList(byte cmd, String sceneid) {
        JsonArray list = new JsonArray();
        List<JsonObject> acts = home.sceneDevices.get(sceneid);
        if (acts != null) {
            for (int i = 0; i < acts.size(); i++) {
                JsonObject sd = new JsonObject();
                sd.addProperty("sceneid", sceneid);
                sd.addProperty("devid", str(acts.get(i), "id"));
                sd.addProperty("sortidx", i);
                JsonObject info = new JsonObject();
                info.add("scenedev", sd);
                info.add("ctrlinfo", acts.get(i));
                list.add(info);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("sceneid", sceneid);
        r.add("devices", list);
        answer(cmd, r);
    }

    private void executeScene(JsonObject req) {
        List<JsonObject> acts = home.sceneDevices.get(str(req, "id"));
        if (acts == null) {
            error(108, str(req, "id"));
            return;
        }
        controlDevices(new ArrayList<JsonElement>(acts));
    }

    private void sortScenes(byte cmd, JsonObject req) {
        if (req.has("ids") && req.get("ids").isJsonArray()) {
            int i = 0;
            for (JsonElement e : req.getAsJsonArray("ids")) {
                JsonObject s = home.scene(e.getAsString());
                if (s != null) s.addProperty("sortidx", i++);
            }
            home.scenes.sort((a, b) -> num(a, "sortidx", 0) - num(b, "sortidx", 0));
        }
        answer(cmd, result(true));
    }

    // ------------------------------------------------------------------ timers

    /** New timer when schedinfo.id is empty, else replaces the timer with that id. */
    private void modifyTimer(byte cmd, JsonObject timer) {
        JsonObject task = obj(timer.get("schedinfo"));
        JsonObject ctrl = obj(timer.get("ctrlinfo"));
        String sn = str(ctrl, "id");
        if (!home.devices.containsKey(sn)) {
            error(108, sn);
            return;
        }
        List<JsonObject> list = home.timers.computeIfAbsent(sn, k -> new ArrayList<>());
        String id = str(task, "id");
        if (id == null || id.isEmpty()) {
            task.addProperty("id", state.newId("tm"));
            timer.add("schedinfo", task);
            list.add(timer);
        } else {
            boolean found = false;
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(str(obj(list.get(i).get("schedinfo")), "id"))) {
                    list.set(i, timer);
                    found = true;
                }
            }
            if (!found) {
                error(108, sn);
                return;
            }
        }
        JsonObject r = result(true);
        r.add("timer", timer);
        answer(cmd, r);
    }

    private void deleteTimer(byte cmd, String id) {
        for (List<JsonObject> list : home.timers.values()) {
            if (list.removeIf(t -> id != null && id.equals(str(obj(t.get("schedinfo")), "id")))) {
                answer(cmd, result(true));
                return;
            }
        }
        error(108, id);
    }

    private void timerList(byte cmd, String sn) {
        JsonObject r = new JsonObject();
        r.addProperty("sn", sn);
        r.add("timers", array(home.timers.get(sn)));
        answer(cmd, r);
    }

    // ------------------------------------------------------------------ histories, additional info

    /** Histories of a device, limited to [starttime, endtime] when they are given. */
    private void historyList(byte cmd, JsonObject req) {
        String sn = str(req, "sn");
        String start = str(req, "starttime");
        String end = str(req, "endtime");
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = home.histories.get(sn);
        if (all != null) {
            for (JsonObject h : all) {
                String t = str(h, "time");
                if ((start == null || start.isEmpty() || t.compareTo(start) >= 0)
                        && (end == null || end.isEmpty() || t.compareTo(end) <= 0)) {
                    out.add(h);
                }
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("sn", sn);
        r.add("histories", array(out));
        answer(cmd, r);
    }

    private void deleteHistory(byte cmd, JsonObject req) {
        String sn = str(req, "sn");
        String id = str(req, "id");
        List<JsonObject> all = home.histories.get(sn);
        boolean ok = all != null && all.removeIf(h -> String.valueOf(id).equals(str(h, "id")));
        JsonObject r = result(ok);
        r.addProperty("sn", sn);
        r.addProperty("id", id);
        answer(cmd, r);
    }

    /** save merges the keys, delete removes them, load/read give all of the device's info. */
    private void additionalInfo(byte cmd, JsonObject req) {
        String act = str(req, "act");
        String sn = str(req, "sn");
        Map<String, String> info = home.additional.computeIfAbsent(sn, k -> new LinkedHashMap<>());
        JsonObject sent = req.has("info") && req.get("info").isJsonObject() ? req.getAsJsonObject("info") : new JsonObject();
        if ("save".equals(act)) {
            for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                info.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } else if ("delete".equals(act)) {
            for (String k : sent.keySet()) {
                info.remove(k);
            }
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, String> e : info.entrySet()) {
            out.addProperty(e.getKey(), e.getValue());
        }
        JsonObject r = new JsonObject();
        r.addProperty("act", act);
        r.addProperty("sn", sn);
        r.add("info", out);
        answer(cmd, r);
    }

    // ------------------------------------------------------------------ rooms

    private void roomList(byte cmd) {
        JsonObject r = new JsonObject();
        r.add("rooms", array(home.rooms));
        answer(cmd, r);
    }

    /** Add (0x6A), modify (0x6B) or delete (0x6C) a room; answered with the same byte. */
    private void room(byte cmd, JsonObject sent) {
        JsonObject room = home.room(str(sent, "id"));
        boolean ok = true;
        if (cmd == 0x6A || cmd == 0x6B) {
            for (JsonObject other : home.rooms) {
                if (other != room && String.valueOf(str(sent, "name")).equals(str(other, "name"))) {
                    error(805, null); // room name repeated
                    return;
                }
            }
        }
        if (cmd == 0x6A) {
            room = new JsonObject();
            room.addProperty("id", state.newId("r"));
            room.addProperty("name", str(sent, "name"));
            room.addProperty("sortidx", home.rooms.size());
            home.rooms.add(room);
        } else if (room == null) {
            ok = false;
            room = sent;
        } else if (cmd == 0x6B) {
            room.addProperty("name", str(sent, "name"));
            for (JsonObject d : home.devices.values()) {
                if (str(room, "id").equals(str(d, "groupid"))) d.addProperty("place", str(room, "name"));
            }
        } else {
            home.rooms.remove(room);
            for (JsonObject d : home.devices.values()) {
                if (str(room, "id").equals(str(d, "groupid"))) {
                    d.addProperty("groupid", "");
                    d.addProperty("place", "");
                }
            }
        }
        JsonObject r = result(ok);
        r.add("room", room);
        send(cmd, r);
    }

    private void sortRooms(byte cmd, JsonObject req) {
        if (req.has("rooms") && req.get("rooms").isJsonArray()) {
            int i = 0;
            for (JsonElement e : req.getAsJsonArray("rooms")) {
                JsonObject room = home.room(str(e.getAsJsonObject(), "id"));
                if (room != null) room.addProperty("sortidx", i++);
            }
            home.rooms.sort((a, b) -> num(a, "sortidx", 0) - num(b, "sortidx", 0));
        }
        JsonObject r = new JsonObject();
        r.add("rooms", array(home.rooms));
        send(cmd, r);
    }

    // ------------------------------------------------------------------ linkages

    /**
     * Linkages of a gateway (0x7A): triggers keyed by keycode, each with its condition and action
     * devices; devicelist = the gateway's safety sensors. Answers the whole lists after the act.
     */
    private void linkage(byte cmd, JsonObject req) {
        String act = str(req, "act");
        String gw = str(req, "gatewaysn");
        List<JsonObject> triggers = home.linkages.computeIfAbsent(gw, k -> new ArrayList<>());
        JsonArray sent = req.has("triggerlist") && req.get("triggerlist").isJsonArray() ? req.getAsJsonArray("triggerlist") : new JsonArray();
        for (JsonElement e : sent) {
            JsonObject t = e.getAsJsonObject();
            int key = num(t, "keycode", -1);
            JsonObject have = null;
            for (JsonObject x : triggers) {
                if (num(x, "keycode", -2) == key) have = x;
            }
            if ("add".equals(act) && have == null) {
                if (!t.has("actionlist")) t.add("actionlist", new JsonArray());
                triggers.add(t);
            } else if ("edit".equals(act) && have != null) {
                if (t.has("name")) have.add("name", t.get("name"));
                if (t.has("condition")) have.add("condition", t.get("condition"));
            } else if ("delete".equals(act) && have != null) {
                triggers.remove(have);
            } else if (("adddev".equals(act) || "deldev".equals(act)) && have != null) {
                JsonArray actions = have.has("actionlist") ? have.getAsJsonArray("actionlist") : new JsonArray();
                JsonArray kept = new JsonArray();
                List<String> ids = new ArrayList<>();
                JsonArray named = t.has("actionlist") ? t.getAsJsonArray("actionlist") : new JsonArray();
                for (JsonElement a : named) {
                    ids.add(str(a.getAsJsonObject(), "devid"));
                }
                for (JsonElement a : actions) {
                    if (!ids.contains(str(a.getAsJsonObject(), "devid"))) kept.add(a);
                }
                // an added action keeps how it drives its device (its controltype)
                if ("adddev".equals(act)) kept.addAll(named);
                have.add("actionlist", kept);
            } else if (!"list".equals(act)) {
                error(108, gw);
                return;
            }
        }
        JsonArray sensors = new JsonArray();
        for (JsonObject d : home.devices.values()) {
            if (gw != null && gw.equals(str(d, "pid"))) {
                JsonObject c = new JsonObject();
                c.addProperty("name", str(d, "name"));
                c.addProperty("sn", str(d, "id"));
                c.addProperty("subtype", String.valueOf(num(d, "subtype", 0)));
                sensors.add(c);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("act", act);
        r.addProperty("gatewaysn", gw);
        r.add("devicelist", sensors);
        r.add("triggerlist", array(triggers));
        answer(cmd, r);
    }

    // ------------------------------------------------------------------ remote-gateway modes

    /**
     * Remote-gateway modes (0x80): addmode stores a mode (id, name, type, count, content) on the
     * gateway; listdev/adddev/deldev list and change the devices of a mode's channel.
     */
    private void remoteMode(byte cmd, JsonObject req) {
        String act = str(req, "act");
        String gw = str(req, "gatewaysn");
        String modeid = str(req, "modeid");
        String channel = str(req, "channelid");
        List<JsonObject> modes = home.remoteModes.computeIfAbsent(gw, k -> new ArrayList<>());
        JsonObject mode = null;
        for (JsonObject m : modes) {
            if (String.valueOf(modeid).equals(str(m, "modeid"))) mode = m;
        }
        if ("addmode".equals(act)) {
            if (mode == null) {
                mode = new JsonObject();
                mode.addProperty("modeid", modeid);
                mode.add("channels", new JsonObject());
                modes.add(mode);
            }
            for (String k : new String[]{"name", "type", "count", "content"}) {
                if (req.has(k)) mode.add(k, req.get(k));
            }
        } else if (mode == null) {
            error(108, gw);
            return;
        }
        JsonObject channels = mode.getAsJsonObject("channels");
        String ch = String.valueOf(channel);
        JsonArray ids = channels.has(ch) ? channels.getAsJsonArray(ch) : new JsonArray();
        List<String> sent = new ArrayList<>();
        if (req.has("devids") && req.get("devids").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("devids")) sent.add(e.getAsString());
        }
        if ("adddev".equals(act)) {
            for (String id : sent) {
                if (home.devices.containsKey(id) && !ids.contains(new com.google.gson.JsonPrimitive(id))) ids.add(id);
            }
        } else if ("deldev".equals(act)) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : ids) {
                if (!sent.contains(e.getAsString())) kept.add(e);
            }
            ids = kept;
        }
        channels.add(ch, ids);
        JsonArray devices = new JsonArray();
        for (JsonElement e : ids) {
            JsonObject d = home.devices.get(e.getAsString());
            if (d != null) devices.add(d);
        }
        JsonObject r = new JsonObject();
        r.addProperty("act", act);
        r.addProperty("gatewaysn", gw);
        r.addProperty("modeid", modeid);
        r.addProperty("channelid", channel);
        r.add("devices", devices);
        answer(cmd, r);
    }
}
