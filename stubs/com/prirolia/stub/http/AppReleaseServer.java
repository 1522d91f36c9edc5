/*
 * Stand-in for the web part of the app's cloud server that lists the app's releases (the settings
 * screens' version check asks it "/rsq/path/upgradePath.json" at the app's start_server_http
 * address). Test and local-run double, not part of the app: it keeps the releases put in with
 * addRelease (one per application id: newest version code, lowest version code still allowed,
 * download address, update text) and answers the list of them, as the check reads it.
 *
 * In-process: AppReleaseServer releases = new AppReleaseServer(); releases.start(port); stop().
 */
package com.prirolia.stub.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppReleaseServer extends LoopbackHttpServer {
    private final Map<String, JsonObject> releases = new LinkedHashMap<>();

    /** The newest release of the application appid, replacing the one it had. */
    public synchronized void addRelease(String appid, int version, int minVersion, String url, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("appid", appid);
        r.addProperty("appurl", url);
        r.addProperty("version", String.valueOf(version));
        r.addProperty("minVersion", String.valueOf(minVersion));
        r.addProperty("content", content);
        releases.put(appid, r);
    }

    @Override
    protected synchronized String answer(String path, Map<String, String> form) {
        if (!"/rsq/path/upgradePath.json".equals(path)) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : releases.values()) {
            list.add(r);
        }
        return list.toString();
    }
}
