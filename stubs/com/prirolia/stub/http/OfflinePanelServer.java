/*
 * Stand-in for the offline scene panel's own web page (the panel shows its address as a QR code;
 * the offline editor posts the key data to it as JSON in the "data" field: "sceneKeys" and
 * "devKeys"). Test and local-run double, not part of the app: it keeps the keys last posted, by
 * key name, and answers with how many it holds; a post without data gets no page.
 *
 * In-process: OfflinePanelServer panel = new OfflinePanelServer(); int port = panel.start(); stop().
 */
package com.prirolia.stub.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class OfflinePanelServer extends LoopbackHttpServer {
    /** The panel's keys as last synchronised: key name ("SCN_128", "DEV_1") to the key's data. */
    public final Map<String, JsonObject> keys = new LinkedHashMap<>();

    @Override
    protected synchronized String answer(String path, Map<String, String> form) {
        String data = form.get("data");
        if (data == null) {
            return null;
        }
        JsonObject posted = JsonParser.parseString(data).getAsJsonObject();
        keys.clear();
        for (String list : new String[]{"sceneKeys", "devKeys"}) {
            if (posted.has(list)) {
                for (JsonElement e : posted.getAsJsonArray(list)) {
                    keys.put(e.getAsJsonObject().get("key").getAsString(), e.getAsJsonObject());
                }
            }
        }
        return "{\"code\":0,\"keys\":" + keys.size() + "}";
    }
}
