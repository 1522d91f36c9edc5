/*
 * Stand-in for the cloud server's web part that hands out shared devices (test and local-run
 * double, not part of the app): on loopback HTTP (the app's start_server_http address) it answers
 * /dds-api/sys/devicedata/info for the dataUuid and dataPassword of a share an account of the
 * server stand-in's state keeps ("shares": [{"uuid", "password", "deviceids": [..]}] in the
 * account's seed) with the shared devices of that account's home; the account that entered the
 * code (the one logged in on the server stand-in's link as it asks) may then add those devices
 * (the server stand-in moves each to its home), any other account gets them refused as added.
 */
package com.prirolia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirolia.stub.http.LoopbackHttpServer;

import java.util.HashSet;
import java.util.Map;

public class StubShareServer extends LoopbackHttpServer {

    private final StubServer server;
    private final StubState state;

    public StubShareServer(StubServer server) {
        this.server = server;
        this.state = server.getState();
    }

    /**
     * {"code":0,"deviceData":{"dataDeviceInfos":"[{sn, name, type, subtype, factory values}..]"}}
     * for a share whose uuid and password match, else {"code":1}.
     */
    @Override
    protected String answer(String path, Map<String, String> form) {
        if (!"/dds-api/sys/devicedata/info".equals(path)) {
            return null;
        }
        JsonObject r = new JsonObject();
        synchronized (state) {
            for (StubState.Home h : state.homes.values()) {
                JsonArray shares = h.user.has("shares") ? h.user.getAsJsonArray("shares") : new JsonArray();
                for (JsonElement e : shares) {
                    JsonObject share = e.getAsJsonObject();
                    if (!String.valueOf(form.get("dataUuid")).equals(StubState.str(share, "uuid"))
                            || !String.valueOf(form.get("dataPassword")).equals(StubState.str(share, "password"))) {
                        continue;
                    }
                    JsonArray devices = new JsonArray();
                    for (JsonElement id : share.getAsJsonArray("deviceids")) {
                        JsonObject d = h.devices.get(id.getAsString());
                        if (d == null) continue;
                        for (StubState.Home to : server.loggedIn()) {
                            state.shared.computeIfAbsent(to, k -> new HashSet<>()).add(id.getAsString());
                        }
                        JsonObject shared = new JsonObject();
                        shared.addProperty("sn", StubState.str(d, "id"));
                        shared.addProperty("name", StubState.str(d, "name"));
                        for (String k : new String[]{"type", "subtype", "factorycode", "factorytype", "factorysubtype"}) {
                            shared.addProperty(k, StubState.num(d, k, 0));
                        }
                        devices.add(shared);
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("dataDeviceInfos", devices.toString());
                    r.addProperty("code", 0);
                    r.add("deviceData", data);
                    return r.toString();
                }
            }
        }
        r.addProperty("code", 1);
        return r.toString();
    }
}
