/*
 * Stand-in for the VStarcam P2P camera SDK's vstc2.nativecaller.NativeCaller (static JNI calls; no
 * public artifact). Called members only, with the arities of the app's calls. No native library is
 * loaded and no camera is reachable here: every call is accepted (0) and, as with an unreachable
 * camera, no callback comes back through com.prirolia.config.wsdk.BridgeService.
 */
package vstc2.nativecaller;

public class NativeCaller {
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
        return 0;
    }

    public static int StopSearch() {
        return 0;
    }

    public static int StartPPPP(String did, String user, String pwd, int bEnableLanSearch, String accountname, int p2pType) {
        return 0;
    }

    public static int StartPPPPExt(String did, String user, String pwd, int bEnableLanSearch, String accountname,
                                   String svrString, int p2pType) {
        return 0;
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

    public static int PPPPGetSystemParams(String did, int paramType) {
        return 0;
    }

    public static int PPPPCameraControl(String did, int param, int value) {
        return 0;
    }

    public static int PPPPPTZControl(String did, int command) {
        return 0;
    }

    public static int RecordLocal(String did, String path, int bRecordLocal) {
        return 0;
    }

    public static int PPPPStartAudio(String did) {
        return 0;
    }

    public static int PPPPStopAudio(String did) {
        return 0;
    }

    public static int PPPPStartTalk(String did) {
        return 0;
    }

    public static int PPPPStopTalk(String did) {
        return 0;
    }

    public static int PPPPTalkAudioData(String did, byte[] data, int len) {
        return 0;
    }

    public static int PPPPWifiSetting(String did, int enable, String ssid, int channel, int mode, int authtype,
                                      int encryp, int keyformat, int defkey, String key1, String key2, String key3,
                                      String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits,
                                      String wpa_psk) {
        return 0;
    }

    public static int FormatSD(String did) {
        return 0;
    }

    public static int UpgradeFirmware(String did, String servPath, String filePath, int type) {
        return 0;
    }

    public static int PPPPGetSDCardRecordFileList(String did, int pageIndex, int pageSize) {
        return 0;
    }

    public static int StartPlayBack(String did, String filename, int offset, int filesize, String cachePath,
                                    int sdkVersion, int memFlag) {
        return 0;
    }

    public static int StopPlayBack(String did) {
        return 0;
    }
}
