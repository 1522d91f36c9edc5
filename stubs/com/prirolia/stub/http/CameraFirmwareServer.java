/*
 * Stand-in for the P2P camera maker's firmware update server (the app asks it
 * "/firmware/<current version>/<country>" when the camera's firmware screen opens; an outside
 * server). Test and local-run double, not part of the app: it keeps the releases put in with
 * addRelease (which version a camera on a given version can move to, and where the file lies) and
 * answers from them; with no newer release it answers errcode 333. The app's "wsdk_firmware_host"
 * setting points at it.
 *
 * In-process: int port = CameraFirmwareServer.getInstance().start(); stop().
 */
package com.prirolia.stub.http;

import java.util.HashMap;
import java.util.Map;

public class CameraFirmwareServer extends LoopbackHttpServer {
    private static final CameraFirmwareServer INSTANCE = new CameraFirmwareServer();
    private final Map<String, String[]> releases = new HashMap<>();

    public static CameraFirmwareServer getInstance() {
        return INSTANCE;
    }

    /** A camera on version from can move to version name, whose file lies on server. */
    public synchronized void addRelease(String from, String name, String server, String file) {
        releases.put(from, new String[]{name, server, file});
    }

    @Override
    protected synchronized String answer(String path, Map<String, String> form) {
        String[] parts = path.split("/");
        if (parts.length < 3 || !parts[1].equals("firmware")) {
            return null;
        }
        String[] r = releases.get(parts[2]);
        if (r == null) {
            return "{\"errcode\":333}";
        }
        return "{\"name\":\"" + r[0] + "\",\"download_server\":\"" + r[1] + "\",\"download_file\":\"" + r[2] + "\"}";
    }
}
