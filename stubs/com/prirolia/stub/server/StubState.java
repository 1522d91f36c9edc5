/*
 * Stand-in for the cloud server and the home gateways and devices behind it (test and local-run
 * double, not part of the app). This class is its in-memory state: accounts, issued codes and,
 * per account, one home (rooms, devices, scenes, common list, timers, linkages, additional info,
 * histories, remote-gateway modes). Every record is kept as the JSON object the app's protocol
 * classes read and write, with their field names.
 */
package com.prirolia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class StubState {

    /** One account's home. */
    public static class Home {
        public final JsonObject user;
        public final List<JsonObject> rooms = new ArrayList<>();
        public final Map<String, JsonObject> devices = new LinkedHashMap<>();
        public final List<JsonObject> scenes = new ArrayList<>();
        /** scene id -> device actions of that scene */
        public final Map<String, List<JsonObject>> sceneDevices = new LinkedHashMap<>();
        /** sns of the common (favourite) devices, in order */
        public final List<String> common = new ArrayList<>();
        /** device sn -> timers */
        public final Map<String, List<JsonObject>> timers = new LinkedHashMap<>();
        /** gateway sn -> linkages */
        public final Map<String, List<JsonObject>> linkages = new LinkedHashMap<>();
        /** sn -> key/value additional info */
        public final Map<String, Map<String, String>> additional = new LinkedHashMap<>();
        /** sn -> history entries, newest last */
        public final Map<String, List<JsonObject>> histories = new LinkedHashMap<>();
        /** remote gateway sn -> modes; each mode holds its "devices" array */
        public final Map<String, List<JsonObject>> remoteModes = new LinkedHashMap<>();

        Home(JsonObject user) {
            this.user = user;
        }

        public JsonObject room(String id) {
            for (JsonObject r : rooms) {
                if (id != null && id.equals(str(r, "id"))) return r;
            }
            return null;
        }

        public JsonObject scene(String id) {
            for (JsonObject s : scenes) {
                if (id != null && id.equals(str(s, "id"))) return s;
            }
            return null;
        }
    }

    /** user name -> home (the user record is Home.user) */
    public final Map<String, Home> homes = new LinkedHashMap<>();
    /** devices the stand-in has on hand but no account has added yet: sn -> Device json */
    public final Map<String, JsonObject> unbound = new LinkedHashMap<>();
    /** phone or e-mail -> last code issued for it */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** token handed out with a code -> the phone or e-mail address the code went to */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** pending device moves: transfer code -> {"from": user name, "deviceids": [..]} */
    public final Map<String, JsonObject> moves = new LinkedHashMap<>();
    /** home of the account that entered a share's code -> sns of the devices the share handed out to it (see StubShareServer) */
    public final Map<Home, Set<String>> shared = new LinkedHashMap<>();
    /** every request received, as "XX {json}" (XX = command byte in hex) */
    public final List<String> received = new ArrayList<>();

    private final Random random = new Random();
    private final java.util.Set<String> usedIds = new java.util.HashSet<>();
    private int nextId = 1;

    /** A new id (prefix + number) that no seeded or issued record has. */
    public synchronized String newId(String prefix) {
        String id;
        do {
            id = prefix + (nextId++);
        } while (!usedIds.add(id));
        return id;
    }

    /** A new device sn: the two type digits followed by twelve hex digits no device has. */
    public synchronized String newSn(String typeHex) {
        String sn;
        do {
            sn = String.format("%s%012X", typeHex, random.nextInt(0x7fffffff));
        } while (anyDevice(sn) != null);
        return sn;
    }

    // ---------------------------------------------------------------- seed

    /**
     * Loads a seed: {"accounts":[{"name","pass","phone","email","userid","rooms":[..],
     * "devices":[..],"scenes":[..]}], "unbound":[Device..]}.
     */
    public synchronized void load(String json) {
        JsonObject seed = JsonParser.parseString(json).getAsJsonObject();
        if (seed.has("accounts")) {
            for (JsonElement e : seed.getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                JsonArray rooms = take(a, "rooms");
                JsonArray devices = take(a, "devices");
                JsonArray scenes = take(a, "scenes");
                if (!a.has("userid")) a.addProperty("userid", newId("u"));
                usedIds.add(str(a, "userid"));
                Home home = new Home(a);
                homes.put(str(a, "name"), home);
                for (JsonElement r : rooms) {
                    home.rooms.add(r.getAsJsonObject());
                    usedIds.add(str(r.getAsJsonObject(), "id"));
                }
                for (JsonElement d : devices) {
                    JsonObject dev = normalizeDevice(d.getAsJsonObject());
                    home.devices.put(str(dev, "id"), dev);
                }
                for (JsonElement s : scenes) {
                    JsonObject sc = s.getAsJsonObject();
                    JsonArray acts = take(sc, "devices");
                    home.scenes.add(sc);
                    usedIds.add(str(sc, "id"));
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonElement x : acts) list.add(x.getAsJsonObject());
                    home.sceneDevices.put(str(sc, "id"), list);
                }
            }
        }
        if (seed.has("unbound")) {
            for (JsonElement d : seed.getAsJsonArray("unbound")) {
                JsonObject dev = normalizeDevice(d.getAsJsonObject());
                unbound.put(str(dev, "id"), dev);
            }
        }
    }

    private static JsonArray take(JsonObject o, String key) {
        JsonElement e = o.remove(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Fills the Device fields the app reads when the seed leaves them out. */
    static JsonObject normalizeDevice(JsonObject d) {
        String id = str(d, "id");
        if (!d.has("type") && id != null && id.length() >= 2) {
            d.addProperty("type", Integer.parseInt(id.substring(0, 2), 16));
        }
        if (!d.has("subtype")) d.addProperty("subtype", 0);
        if (!d.has("online")) d.addProperty("online", true);
        if (!d.has("iscenter")) d.addProperty("iscenter", false);
        if (!d.has("devdata")) d.addProperty("devdata", "");
        if (!d.has("sortidx")) d.addProperty("sortidx", 0);
        return d;
    }

    // ---------------------------------------------------------------- accounts and codes

    /** Issues a six-digit code for a phone number or e-mail address and prints it. */
    public synchronized String issueCode(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        System.out.println("[stub-server] code for " + target + ": " + code);
        return code;
    }

    public synchronized boolean checkCode(String target, String code) {
        return target != null && code != null && code.equals(codes.get(target));
    }

    /** Issues a code for a target and returns the token that names it. */
    public synchronized String issueToken(String target) {
        issueCode(target);
        String token = newId("t") + Integer.toHexString(random.nextInt());
        tokens.put(token, target);
        return token;
    }

    /** Whether the code is the one last issued under this token. */
    public synchronized boolean checkToken(String token, String code) {
        return checkCode(tokens.get(token), code);
    }

    /** The account whose name, phone or e-mail is the given login. */
    public synchronized Home findHome(String login) {
        if (login == null) return null;
        for (Home h : homes.values()) {
            if (login.equals(str(h.user, "name")) || login.equals(str(h.user, "phone"))
                    || login.equals(str(h.user, "email"))) {
                return h;
            }
        }
        return null;
    }

    public synchronized Home register(String name, String pass, String phone, String email) {
        JsonObject u = new JsonObject();
        u.addProperty("name", name);
        u.addProperty("pass", pass);
        if (phone != null) u.addProperty("phone", phone);
        if (email != null) u.addProperty("email", email);
        u.addProperty("userid", newId("u"));
        Home h = new Home(u);
        homes.put(name, h);
        return h;
    }

    /** The home of the account whose tenant (virtual user) has this name and password, or null. */
    public synchronized Home findTenant(String vname, String vpass) {
        for (Home h : homes.values()) {
            JsonObject v = h.user.has("vuser") ? h.user.getAsJsonObject("vuser") : null;
            if (v != null && vname != null && vname.equals(str(v, "vuser_name"))
                    && (vpass == null || vpass.equals(str(v, "vuser_pass")))) {
                return h;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- devices

    /** The home holding a device, or null. */
    public synchronized Home homeOfDevice(String sn) {
        for (Home h : homes.values()) {
            if (h.devices.containsKey(sn)) return h;
        }
        return null;
    }

    /** A device known to the stand-in (bound or not). */
    public synchronized JsonObject anyDevice(String sn) {
        Home h = homeOfDevice(sn);
        return h != null ? h.devices.get(sn) : unbound.get(sn);
    }

    /**
     * Type and subtype of an sn: those of a known device, else the type in the sn's first
     * two hex digits with subtype 0.
     */
    public synchronized JsonObject typeOf(String sn) {
        JsonObject d = anyDevice(sn);
        if (d != null) return d;
        if (sn == null || sn.length() < 2 || !sn.substring(0, 2).matches("[0-9A-Fa-f]{2}")) return null;
        JsonObject t = new JsonObject();
        t.addProperty("id", sn);
        t.addProperty("type", Integer.parseInt(sn.substring(0, 2), 16));
        t.addProperty("subtype", 0);
        return t;
    }

    /** Adds a device to a home: taken from the unbound pool if there, else made from the sn. */
    public synchronized JsonObject bind(Home h, String sn, String pid, String name, String roomId) {
        JsonObject d = unbound.remove(sn);
        if (d == null) {
            JsonObject t = typeOf(sn);
            d = normalizeDevice(t == null ? new JsonObject() : t.deepCopy());
            d.addProperty("id", sn);
        }
        if (pid != null) d.addProperty("pid", pid);
        if (name != null) d.addProperty("name", name);
        if (roomId != null) {
            d.addProperty("groupid", roomId);
            JsonObject room = h.room(roomId);
            if (room != null) d.addProperty("place", str(room, "name"));
        }
        d.addProperty("online", true);
        d.addProperty("sortidx", h.devices.size());
        h.devices.put(sn, d);
        return d;
    }

    /** Removes a device (and a gateway's children) from its home; they go back to the pool. */
    public synchronized List<JsonObject> unbind(Home h, String sn) {
        List<JsonObject> gone = new ArrayList<>();
        JsonObject d = h.devices.remove(sn);
        if (d == null) return gone;
        gone.add(d);
        for (JsonObject c : new ArrayList<>(h.devices.values())) {
            if (sn.equals(str(c, "pid"))) {
                h.devices.remove(str(c, "id"));
                gone.add(c);
            }
        }
        for (JsonObject g : gone) {
            String id = str(g, "id");
            h.timers.remove(id);
            h.additional.remove(id);
            h.histories.remove(id);
            h.common.remove(id);
            for (List<JsonObject> acts : h.sceneDevices.values()) {
                acts.removeIf(a -> id.equals(str(a, "id")) || id.equals(str(a, "sn")));
            }
            unbound.put(id, g);
        }
        return gone;
    }

    /** Adds a history entry for a device. */
    public synchronized JsonObject addHistory(Home h, String sn, String devdata) {
        JsonObject e = new JsonObject();
        e.addProperty("id", newId("h"));
        e.addProperty("sn", sn);
        e.addProperty("devdata", devdata);
        e.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        h.histories.computeIfAbsent(sn, k -> new ArrayList<>()).add(e);
        return e;
    }

    /** Enters in the device's history the event its state reports, if any (see StubDevices.event). */
    public synchronized void addEvent(Home h, JsonObject device, String user) {
        String event = StubDevices.event(device, user);
        if (event == null) return;
        // an air detector's history holds one reading a day, the day's latest
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        List<JsonObject> kept = h.histories.get(str(device, "id"));
        if (num(device, "type", 0) == 0x12 && kept != null) kept.removeIf(e -> String.valueOf(str(e, "time")).startsWith(day));
        addHistory(h, str(device, "id"), event);
    }

    // ---------------------------------------------------------------- helpers

    public static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int num(JsonObject o, String key, int def) {
        if (o == null) return def;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        if (list != null) {
            for (JsonObject o : list) a.add(o);
        }
        return a;
    }
}
