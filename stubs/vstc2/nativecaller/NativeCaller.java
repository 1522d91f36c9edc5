/*
 * Stand-in for the VStarcam P2P camera SDK's vstc2.nativecaller.NativeCaller (static JNI calls; no
 * public artifact). Called members only, with the arities of the app's calls. No native library is
 * loaded; the cameras are kept here in memory (a test puts one in with addCamera) and answer, as the
 * library does, from its own thread some 50 ms after the call has returned, through the callback
 * context it is given (com.prirolia.config.wsdk.BridgeService, which hands each report to the
 * receiver the app registered for it):
 * - connecting reports 0 (connecting) then 2 (online), 5 for an unknown id, 6 for a camera that is off
 *   (online false), 8 for a wrong password;
 * - params 2: the picture settings (resolution, brightness, contrast, flip) as last set through
 *   PPPPCameraControl; params 4: the Wi-Fi settings as last set through PPPPWifiSetting and the
 *   camera's clock and time zone; params 13: the firmware version; params 20: the networks the
 *   camera sees, one report each, then the end report (bEnd 1); params 22: the card (status 1
 *   inserted or 0 none, total and free MB);
 * - FormatSD empties the card (free = total, recordings gone) and reports it through
 *   CallBack_SetSystemParamsResult (param 22, result 0; -1 for a camera without a card); a card's
 *   recordings are listed by PPPPGetSDCardRecordFileList, one report each, then the end report
 *   (bEnd 1); StartPlayBack plays one of them (no frames come, as there is no picture);
 *   UpgradeFirmware keeps what it is told to fetch;
 * - params 5 takes a snapshot: a blank JPEG frame of the size the resolution gives (PPPPSnapshotNotify);
 * - PPPPPTZControl keeps the pan/tilt commands in the order they came (moves, cruises, presets);
 * - RecordLocal records the stream into the file it is given (the file is made, empty, as no picture
 *   comes) until it is told to stop; listening (PPPPStartAudio) and talking (PPPPStartTalk, with the
 *   bytes PPPPTalkAudioData brings) are kept as switched.
 * - a camera put in with addNewCamera is on no network yet: it hears what the phone plays
 *   (voice.encoder.VoicePlayer hands it to hear), and when the sound carries the end of its router's
 *   BSSID (as hex) followed by the router's password it joins that router some 50 ms later; any
 *   other sound leaves it waiting;
 * - StartSearch reports, once each, the cameras on a network (those with a MAC), and a camera that
 *   joins its router while the search runs, until StopSearch (SearchResult: its MAC, its id as name
 *   and id, the loopback address, port 80).
 * There is no picture: live video, audio and playback send no data.
 */
package vstc2.nativecaller;

import com.prirolia.config.wsdk.BridgeService;
import com.prirolia.stub.camera.Frames;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NativeCaller {

    /** One camera as the library reaches it. */
    public static class Camera {
        public final String did;
        public final String pwd;
        public int sdTotal;
        public int sdFree;
        public final List<String> records = new ArrayList<>();
        public final List<String> networks = new ArrayList<>();
        public String sysver = "48.53.64.29";
        public volatile boolean online = true;
        public int resolution, brightness = 128, contrast = 128, flip, ir, hz;
        public String ssid = "";
        public int channel, authtype;
        public String key1 = "", wpaPsk = "";
        public int tz = -28800;
        /** The firmware the camera was told to fetch ("server file"), or null. */
        public String upgrade;
        /** The recording being played back, or null. */
        public String playing;
        /** The pan/tilt commands received, in order. */
        public final List<Integer> ptz = new ArrayList<>();
        /** The phone file the stream is being recorded into, or null. */
        public volatile String recordingTo;
        public volatile boolean listening, talking;
        public volatile int talkBytes;
        /** The camera's MAC ("aa:bb:cc:dd:ee:ff"), as a search finds it; empty for none. */
        public String mac = "";
        /** While the camera waits for its Wi-Fi by sound wave: the router in reach (SSID, BSSID, password), else null. */
        String[] router;

        Camera(String did, String pwd) {
            this.did = did;
            this.pwd = pwd;
        }
    }

    private static final Map<String, Camera> CAMERAS = new HashMap<>();
    private static volatile BridgeService bridge;
    /** Whether a search runs (read and written on the library's thread). */
    private static boolean searching;
    /** The library's own thread: answers come from it, in order. */
    private static final ExecutorService REPORTS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "NativeCaller");
            t.setDaemon(true);
            return t;
        }
    });

    private static void report(final Runnable answer) {
        REPORTS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                answer.run();
            }
        });
    }

    /**
     * Puts a camera in reach: its id, password, card (total 0 = no card) and the networks it sees
     * (it is on the first).
     */
    public static Camera addCamera(String did, String pwd, int sdTotal, int sdFree, String... networks) {
        Camera c = new Camera(did, pwd);
        c.sdTotal = sdTotal;
        c.sdFree = sdFree;
        for (String n : networks) {
            c.networks.add(n);
        }
        if (networks.length > 0) {
            c.ssid = networks[0];
        }
        synchronized (CAMERAS) {
            CAMERAS.put(did, c);
        }
        return c;
    }

    /**
     * Puts a camera in reach that is on no network yet and listens for the sound wave: its id,
     * password and MAC, and the router it can join (ssid, bssid "aa:bb:cc:dd:ee:ff", password).
     */
    public static Camera addNewCamera(String did, String pwd, String mac, String ssid, String bssid, String password) {
        Camera c = addCamera(did, pwd, 0, 0, ssid);
        synchronized (c) {
            c.ssid = "";
            c.mac = mac;
            c.router = new String[]{ssid, bssid, password};
        }
        return c;
    }

    /** A sound the phone plays (the payload of voice.encoder.DataEncoder), heard by the cameras waiting for their Wi-Fi. */
    public static void hear(String sound) {
        List<Camera> all;
        synchronized (CAMERAS) {
            all = new ArrayList<>(CAMERAS.values());
        }
        for (final Camera c : all) {
            synchronized (c) {
                if (c.router == null) {
                    continue;
                }
                String bssid = c.router[1].replace(":", "").toLowerCase();
                for (int n = 2; n <= bssid.length() && n <= sound.length(); n += 2) {
                    if (bssid.endsWith(sound.substring(0, n)) && sound.substring(n).equals(c.router[2])) {
                        report(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (c) {
                                    if (c.router == null) {
                                        return;
                                    }
                                    c.ssid = c.router[0];
                                    c.wpaPsk = c.router[2];
                                    c.router = null;
                                }
                                if (searching) {
                                    found(c);
                                }
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    /** A camera on a network answers the search. */
    private static void found(Camera c) {
        BridgeService b = bridge;
        synchronized (c) {
            if (b == null || !c.online || c.mac.isEmpty() || c.ssid.isEmpty()) {
                return;
            }
        }
        b.SearchResult(0, c.mac, c.did, c.did, InetAddress.getLoopbackAddress().getHostAddress(), 80);
    }

    private static Camera camera(String did) {
        synchronized (CAMERAS) {
            return did == null ? null : CAMERAS.get(did);
        }
    }

    /** The library reports through the object the callback service hands it. */
    public static void PPPPSetCallbackContext(Object context) {
        bridge = (BridgeService) context;
    }

    public static int PPPPInitialOther(String svr) {
        return 0;
    }

    public static void SetAPPDataPath(String path) {
    }

    public static void Init() {
    }

    public static void Free() {
    }

    public static int StartSearch() {
        report(new Runnable() {
            @Override
            public void run() {
                searching = true;
                List<Camera> all;
                synchronized (CAMERAS) {
                    all = new ArrayList<>(CAMERAS.values());
                }
                for (Camera c : all) {
                    found(c);
                }
            }
        });
        return 0;
    }

    public static int StopSearch() {
        report(new Runnable() {
            @Override
            public void run() {
                searching = false;
            }
        });
        return 0;
    }

    public static int StartPPPP(final String did, String user, final String pwd, int bEnableLanSearch, String accountname,
                                int p2pType) {
        final BridgeService b = bridge;
        final Camera c = camera(did);
        if (b == null) {
            return 0;
        }
        report(new Runnable() {
            @Override
            public void run() {
                if (c == null) {
                    b.PPPPMsgNotify(did, 0, 5);
                } else if (!c.online) {
                    b.PPPPMsgNotify(did, 0, 6);
                } else if (!c.pwd.equals(pwd)) {
                    b.PPPPMsgNotify(did, 0, 8);
                } else {
                    b.PPPPMsgNotify(did, 0, 0);
                    b.PPPPMsgNotify(did, 0, 2);
                }
            }
        });
        return 0;
    }

    public static int StartPPPPExt(String did, String user, String pwd, int bEnableLanSearch, String accountname,
                                   String svrString, int p2pType) {
        return StartPPPP(did, user, pwd, bEnableLanSearch, accountname, p2pType);
    }

    public static int StopPPPP(String did) {
        return 0;
    }

    public static int StartPPPPLivestream(String did, int streamid, int substreamid) {
        return 0;
    }

    public static int StopPPPPLivestream(String did) {
        return 0;
    }

    public static int PPPPGetSystemParams(final String did, final int paramType) {
        final BridgeService b = bridge;
        final Camera c = camera(did);
        if (b == null || c == null) {
            return -1;
        }
        report(new Runnable() {
            @Override
            public void run() {
                params(b, c, paramType);
            }
        });
        return 0;
    }

    private static void params(BridgeService b, Camera c, int paramType) {
        String did = c.did;
        synchronized (c) {
            switch (paramType) {
                case 2:
                    b.CallBack_CameraParams(did, c.resolution, c.brightness, c.contrast, 0, 0, c.flip, c.hz);
                    break;
                case 4:
                    b.CallBack_WifiParams(did, 1, c.ssid, c.channel, 0, c.authtype, 0, 0, 0, c.key1, "", "", "",
                            0, 0, 0, 0, c.wpaPsk);
                    b.CallBack_DatetimeParams(did, (int) (System.currentTimeMillis() / 1000), c.tz, 0, "");
                    break;
                case 13:
                    b.CallBack_UpdateFirmware(did, c.sysver, c.sysver, "");
                    break;
                case 20:
                    for (int i = 0; i < c.networks.size(); i++) {
                        b.CallBack_WifiScanResult(did, c.networks.get(i), "", 4, 60, 0, 0, i + 1, 0);
                    }
                    b.CallBack_WifiScanResult(did, "", "", 0, 0, 0, 0, 0, 1);
                    break;
                case 5:
                    byte[] jpeg = snapshot(c.resolution);
                    b.PPPPSnapshotNotify(did, jpeg, jpeg.length);
                    break;
                case 22:
                    int[] v = new int[29];
                    v[25] = c.sdTotal > 0 ? 1 : 0;
                    v[26] = c.sdTotal;
                    v[27] = c.sdFree;
                    b.CallBack_RecordSchParams(did, v);
                    break;
            }
        }
    }

    /** A blank frame as JPEG: 1280x720 for the high resolutions (0, 1), 640x360 for the middle (2, 3), else 640x480. */
    private static byte[] snapshot(int resolution) {
        return Frames.blankJpeg(resolution <= 1 ? 1280 : 640, resolution <= 1 ? 720 : resolution <= 3 ? 360 : 480);
    }

    public static int PPPPCameraControl(String did, int param, int value) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            switch (param) {
                case 1: c.brightness = value; break;
                case 2: c.contrast = value; break;
                case 3: c.hz = value; break;
                case 5: c.flip = value; break;
                case 14: c.ir = value; break;
                case 16: c.resolution = value; break;
            }
        }
        return 0;
    }

    public static int PPPPPTZControl(String did, int command) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.ptz.add(command);
        }
        return 0;
    }

    public static int RecordLocal(String did, String path, int bRecordLocal) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            if (bRecordLocal == 0) {
                c.recordingTo = null;
                return 0;
            }
            try {
                if (!new File(path).createNewFile()) {
                    return -1;
                }
            } catch (IOException e) {
                return -1;
            }
            c.recordingTo = path;
        }
        return 0;
    }

    public static int PPPPStartAudio(String did) {
        return listen(did, true);
    }

    public static int PPPPStopAudio(String did) {
        return listen(did, false);
    }

    private static int listen(String did, boolean on) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.listening = on;
        }
        return 0;
    }

    public static int PPPPStartTalk(String did) {
        return talk(did, true);
    }

    public static int PPPPStopTalk(String did) {
        return talk(did, false);
    }

    private static int talk(String did, boolean on) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.talking = on;
        }
        return 0;
    }

    public static int PPPPTalkAudioData(String did, byte[] data, int len) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            if (!c.talking) {
                return -1;
            }
            c.talkBytes += len;
        }
        return 0;
    }

    public static int PPPPWifiSetting(String did, int enable, String ssid, int channel, int mode, int authtype,
                                      int encryp, int keyformat, int defkey, String key1, String key2, String key3,
                                      String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits,
                                      String wpa_psk) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.ssid = ssid;
            c.channel = channel;
            c.authtype = authtype;
            c.key1 = key1;
            c.wpaPsk = wpa_psk;
        }
        return 0;
    }

    public static int FormatSD(final String did) {
        final BridgeService b = bridge;
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        final int result;
        synchronized (c) {
            result = c.sdTotal == 0 ? -1 : 0;
            if (result == 0) {
                c.sdFree = c.sdTotal;
                c.records.clear();
            }
        }
        if (b != null) {
            report(new Runnable() {
                @Override
                public void run() {
                    b.CallBack_SetSystemParamsResult(did, 22, result);
                }
            });
        }
        return result;
    }

    public static int UpgradeFirmware(String did, String servPath, String filePath, int type) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.upgrade = servPath + " " + filePath;
        }
        return 0;
    }

    public static int PPPPGetSDCardRecordFileList(final String did, final int pageIndex, final int pageSize) {
        final BridgeService b = bridge;
        final Camera c = camera(did);
        if (b == null || c == null) {
            return -1;
        }
        report(new Runnable() {
            @Override
            public void run() {
                synchronized (c) {
                    int n = c.records.size();
                    for (int i = 0; i < n; i++) {
                        b.CallBack_RecordFileSearchResult(did, c.records.get(i), 1024, n, 1, pageIndex, pageSize, 0);
                    }
                    b.CallBack_RecordFileSearchResult(did, "", 0, n, 1, pageIndex, pageSize, 1);
                }
            }
        });
        return 0;
    }

    public static int StartPlayBack(String did, String filename, int offset, int filesize, String cachePath,
                                    int sdkVersion, int memFlag) {
        Camera c = camera(did);
        if (c == null) {
            return -1;
        }
        synchronized (c) {
            c.playing = c.records.contains(filename) ? filename : null;
            return c.playing == null ? -1 : 0;
        }
    }

    public static int StopPlayBack(String did) {
        Camera c = camera(did);
        if (c != null) {
            synchronized (c) {
                c.playing = null;
            }
        }
        return 0;
    }
}
