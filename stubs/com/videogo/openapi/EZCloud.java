/*
 * Stand-in for the EZVIZ cloud's web API (the open.ys7.com "/api/lapp/..." form POSTs the app makes
 * besides the SDK calls; the cloud is an outside server). Test and local-run double, not part of
 * the SDK: it listens on loopback HTTP and answers from the cameras EZOpenSDK keeps:
 * token/get gives out a new access token for an app key and secret; the device calls need a token
 * it gave out (else 10002), a camera it knows (else 20002) and, but for add, one in the account
 * (else 20018); device/add checks the verify code (20010) and an earlier add (20017), device/delete
 * takes the camera out of the account, ptz/mirror turns the picture over, and the indicator light
 * keeps what it is set to; /capture/... gives the snapshots the cameras took (EZOpenSDK.capturePicture).
 * The app's "ys_host" setting points at it; received lists what reached it.
 *
 * In-process: int port = EZCloud.getInstance().start(); stop().
 */
package com.videogo.openapi;

import com.prirolia.stub.http.LoopbackHttpServer;

import java.util.Map;

public class EZCloud extends LoopbackHttpServer {
    private static final EZCloud INSTANCE = new EZCloud();

    public static EZCloud getInstance() {
        return INSTANCE;
    }

    private static String result(int code, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}";
    }

    @Override
    protected byte[] body(String path, Map<String, String> form) {
        if (path.startsWith("/capture/")) {
            return EZOpenSDK.getInstance().picture(path);
        }
        return super.body(path, form);
    }

    @Override
    protected String answer(String path, Map<String, String> form) {
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        if (path.equals("/api/lapp/token/get")) {
            if (isEmpty(form.get("appKey")) || isEmpty(form.get("appSecret"))) {
                return result(10001, "parameter error");
            }
            return "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"accessToken\":\"" + sdk.issueToken() + "\"}}";
        }
        if (!path.startsWith("/api/lapp/device/")) {
            return null;
        }
        if (!sdk.knowsToken(form.get("accessToken"))) {
            return result(10002, "accessToken expired");
        }
        String serial = form.get("deviceSerial");
        EZOpenSDK.Camera camera = serial == null ? null : sdk.camera(serial);
        if (camera == null) {
            return result(20002, "device does not exist");
        }
        synchronized (sdk) {
            switch (path.substring("/api/lapp/device/".length())) {
                case "add":
                    if (!camera.verifyCode.equals(form.get("validateCode"))) {
                        return result(20010, "verify code error");
                    }
                    if (camera.added) {
                        return result(20017, "device already added");
                    }
                    camera.added = true;
                    return result(200, "ok");
                case "delete":
                    if (!camera.added) {
                        return result(20018, "device not in the account");
                    }
                    camera.added = false;
                    return result(200, "ok");
                case "ptz/mirror":
                    if (!camera.added) {
                        return result(20018, "device not in the account");
                    }
                    camera.mirrored = !camera.mirrored;
                    return result(200, "ok");
                case "light/switch/status":
                    if (!camera.added) {
                        return result(20018, "device not in the account");
                    }
                    return "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"deviceSerial\":\"" + serial + "\",\"enable\":"
                            + (camera.light ? 1 : 0) + "}}";
                case "light/switch/set":
                    if (!camera.added) {
                        return result(20018, "device not in the account");
                    }
                    camera.light = "1".equals(form.get("enable"));
                    return result(200, "ok");
                default:
                    return null;
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
