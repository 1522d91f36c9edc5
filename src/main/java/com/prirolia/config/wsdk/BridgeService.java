/*
 * Routes callbacks from the NativeCaller camera library to app listeners held in static volatile
 * fields. Each callback method reads its field once into a local and calls it only if non-null, so
 * a listener cleared between check and call cannot cause a NullPointerException. PPPPMsgNotify and
 * CallBack_SetSystemParamsResult each go to two listeners in a fixed order; every other callback
 * goes to one. Delivery through this instance starts only once onCreate has registered it with the
 * library.
 */
package com.prirolia.config.wsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import vstc2.nativecaller.NativeCaller;

/**
 * The service the P2P camera library reports to. Each kind of report goes to the receiver
 * registered for it with the matching static setter (null removes it); a report with no receiver
 * is dropped. Once created it hands itself to the library as the callback context.
 */
public class BridgeService extends Service {

    /**
     * Listener for general messages, snapshots, the three user and password pairs and camera
     * status, each tagged with the did string.
     */
    public interface IpcamClientInterface {
        void BSMsgNotifyData(String did, int type, int param);

        void BSSnapshotNotify(String did, byte[] bImage, int len);

        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3);

        void CameraStatus(String did, int status);
    }

    /**
     * Listener for the live stream: picture parameters, video buffers, H264 data, PCM audio and
     * stream messages.
     */
    public interface PlayInterface {
        void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode);

        void callBackVideoData(byte[] videobuf, int h264Data, int len, int width, int height);

        void callBackMessageNotify(String did, int msgType, int param);

        void callBackAudioData(byte[] pcm, int len);

        void callBackH264Data(byte[] h264, int type, int size);
    }

    /**
     * Listener for recording schedule parameters and set-parameter results; its second method has
     * the same signature as one in WifiInterface, and both receive each result.
     */
    public interface SDCardInterface {
        /**
         * The 29 ints after did arrive as one array in CallBack_RecordSchParams and are spread in
         * this order, index 0 being record_cover_enable and index 28 enable_audio.
         */
        void callBackRecordSchParams(String did, int record_cover_enable, int record_timer, int record_size,
                                     int record_time_enable, int record_schedule_sun_0, int record_schedule_sun_1,
                                     int record_schedule_sun_2, int record_schedule_mon_0, int record_schedule_mon_1,
                                     int record_schedule_mon_2, int record_schedule_tue_0, int record_schedule_tue_1,
                                     int record_schedule_tue_2, int record_schedule_wed_0, int record_schedule_wed_1,
                                     int record_schedule_wed_2, int record_schedule_thu_0, int record_schedule_thu_1,
                                     int record_schedule_thu_2, int record_schedule_fri_0, int record_schedule_fri_1,
                                     int record_schedule_fri_2, int record_schedule_sat_0, int record_schedule_sat_1,
                                     int record_schedule_sat_2, int record_sd_status, int sdtotal, int sdfree,
                                     int enable_audio);

        void callBackSetSystemParamsResult(String did, int paramType, int result);
    }

    /**
     * Listener for Wi-Fi settings, scan results, set-parameter results and general messages; the
     * last two are also sent to SDCardInterface and IpcamClientInterface respectively.
     */
    public interface WifiInterface {
        void callBackWifiParams(String did, int enable, String ssid, int channel, int mode, int authtype, int encryp,
                                int keyformat, int defkey, String key1, String key2, String key3, String key4,
                                int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk);

        void callBackWifiScanResult(String did, String ssid, String mac, int security, int dbm0, int dbm1, int mode,
                                    int channel, int bEnd);

        void callBackSetSystemParamsResult(String did, int paramType, int result);

        void callBackPPPPMsgNotifyData(String did, int type, int param);
    }

    public interface Firmware {
        void CallBack_UpdateFirmware(String did, String sysver, String appver, String oemid);
    }

    public interface PlayBackTFInterface {
        void callBackRecordFileSearchResult(String did, String filename, int size, int recordcount, int pagecount,
                                            int pageindex, int pagesize, int bEnd);
    }

    public interface PlayBackInterface {
        void callBackPlaybackVideoData(byte[] videobuf, int h264Data, int len, int width, int height, int time,
                                       int frameType, int originGrameLen);
    }

    public interface DateTimeInterface {
        void callBackDatetimeParams(String did, int now, int tz, int ntp_enable, String ntp_svr);
    }

    public interface AddCameraInterface {
        void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID,
                                      String strIpAddr, int port);
    }

    /**
     * Volatile so a listener set on one thread is visible to callbacks running on any other
     * thread.
     */
    private static volatile IpcamClientInterface ipcamClientInterface;
    private static volatile PlayInterface playInterface;
    private static volatile SDCardInterface sdCardInterface;
    private static volatile WifiInterface wifiInterface;
    private static volatile Firmware firmware;
    private static volatile PlayBackTFInterface playBackTFInterface;
    private static volatile PlayBackInterface playBackInterface;
    private static volatile DateTimeInterface dateTimeInterface;
    private static volatile AddCameraInterface addCameraInterface;

    /**
     * Only one listener per kind is kept; a second call replaces the first rather than adding to
     * it. The same holds for every setter below.
     */
    public static void setIpcamClientInterface(IpcamClientInterface i) {
        ipcamClientInterface = i;
    }

    public static void setPlayInterface(PlayInterface i) {
        playInterface = i;
    }

    public static void setSDCardInterface(SDCardInterface i) {
        sdCardInterface = i;
    }

    public static void setWifiInterface(WifiInterface i) {
        wifiInterface = i;
    }

    public static void setFirmware(Firmware i) {
        firmware = i;
    }

    public static void setPlayBackTFInterface(PlayBackTFInterface i) {
        playBackTFInterface = i;
    }

    public static void setPlayBackInterface(PlayBackInterface i) {
        playBackInterface = i;
    }

    public static void setDateTimeInterface(DateTimeInterface i) {
        dateTimeInterface = i;
    }

    public static void setAddCameraInterface(AddCameraInterface i) {
        addCameraInterface = i;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this instance with the library so it can call the report methods below.
        NativeCaller.PPPPSetCallbackContext(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; listeners are attached through the static
        // setters instead.
        return null;
    }

    // Reports of the camera library, each forwarded to its receiver.

    public void PPPPMsgNotify(String did, int type, int param) {
        // The field is read once so the null check and the call use the same listener even if a
        // setter runs in between; every method below does the same.
        IpcamClientInterface c = ipcamClientInterface;
        if (c != null) {
            c.BSMsgNotifyData(did, type, param);
        }
        // The same message also goes to the Wi-Fi listener, after the client listener has
        // returned.
        WifiInterface w = wifiInterface;
        if (w != null) {
            w.callBackPPPPMsgNotifyData(did, type, param);
        }
    }

    public void PPPPSnapshotNotify(String did, byte[] image, int len) {
        IpcamClientInterface c = ipcamClientInterface;
        if (c != null) {
            c.BSSnapshotNotify(did, image, len);
        }
    }

    public void CallBack_UserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
        IpcamClientInterface c = ipcamClientInterface;
        if (c != null) {
            c.callBackUserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
        }
    }

    public void CallBack_CameraStatus(String did, int status) {
        IpcamClientInterface c = ipcamClientInterface;
        if (c != null) {
            c.CameraStatus(did, status);
        }
    }

    public void CallBack_CameraParams(String did, int resolution, int brightness, int contrast, int hue,
                                      int saturation, int flip, int mode) {
        // Every stream report goes only to the play listener, so with no play listener set, video,
        // H264, audio and message reports are all lost.
        PlayInterface p = playInterface;
        if (p != null) {
            p.callBackCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, mode);
        }
    }

    public void VideoData(byte[] videobuf, int h264Data, int len, int width, int height) {
        PlayInterface p = playInterface;
        if (p != null) {
            p.callBackVideoData(videobuf, h264Data, len, width, height);
        }
    }

    public void H264Data(byte[] h264, int type, int size) {
        PlayInterface p = playInterface;
        if (p != null) {
            p.callBackH264Data(h264, type, size);
        }
    }

    public void AudioData(byte[] pcm, int len) {
        PlayInterface p = playInterface;
        if (p != null) {
            p.callBackAudioData(pcm, len);
        }
    }

    public void MessageNotify(String did, int msgType, int param) {
        PlayInterface p = playInterface;
        if (p != null) {
            p.callBackMessageNotify(did, msgType, param);
        }
    }

    public void CallBack_RecordSchParams(String did, int[] values) {
        SDCardInterface s = sdCardInterface;
        // With no listener the array is never read; with one, only an array of exactly 29 values
        // is spread out, and any other length drops the report without notice.
        if (s != null && values.length == 29) {
            s.callBackRecordSchParams(did, values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                    values[7], values[8], values[9], values[10], values[11], values[12], values[13], values[14],
                    values[15], values[16], values[17], values[18], values[19], values[20], values[21], values[22],
                    values[23], values[24], values[25], values[26], values[27], values[28]);
        }
    }

    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
        SDCardInterface s = sdCardInterface;
        if (s != null) {
            s.callBackSetSystemParamsResult(did, paramType, result);
        }
        // The result reaches both the SD card and Wi-Fi listeners, SD card first, so each one also
        // sees results of requests the other made.
        WifiInterface w = wifiInterface;
        if (w != null) {
            w.callBackSetSystemParamsResult(did, paramType, result);
        }
    }

    public void CallBack_WifiParams(String did, int enable, String ssid, int channel, int mode, int authtype,
                                    int encryp, int keyformat, int defkey, String key1, String key2, String key3,
                                    String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits,
                                    String wpa_psk) {
        // All eighteen values are passed on in the same order as received, with nothing checked or
        // converted.
        WifiInterface w = wifiInterface;
        if (w != null) {
            w.callBackWifiParams(did, enable, ssid, channel, mode, authtype, encryp, keyformat, defkey, key1, key2,
                    key3, key4, key1_bits, key2_bits, key3_bits, key4_bits, wpa_psk);
        }
    }

    public void CallBack_WifiScanResult(String did, String ssid, String mac, int security, int dbm0, int dbm1,
                                        int mode, int channel, int bEnd) {
        // One scan report is forwarded per call; bEnd is passed through unchanged.
        WifiInterface w = wifiInterface;
        if (w != null) {
            w.callBackWifiScanResult(did, ssid, mac, security, dbm0, dbm1, mode, channel, bEnd);
        }
    }

    public void CallBack_UpdateFirmware(String did, String sysver, String appver, String oemid) {
        Firmware f = firmware;
        if (f != null) {
            f.CallBack_UpdateFirmware(did, sysver, appver, oemid);
        }
    }

    public void CallBack_RecordFileSearchResult(String did, String filename, int size, int recordcount,
                                                int pagecount, int pageindex, int pagesize, int bEnd) {
        PlayBackTFInterface p = playBackTFInterface;
        if (p != null) {
            p.callBackRecordFileSearchResult(did, filename, size, recordcount, pagecount, pageindex, pagesize, bEnd);
        }
    }

    public void CallBack_PlaybackVideoData(byte[] videobuf, int h264Data, int len, int width, int height, int time,
                                           int frameType, int originGrameLen) {
        // Playback video goes to its own listener, separate from the live stream's PlayInterface.
        PlayBackInterface p = playBackInterface;
        if (p != null) {
            p.callBackPlaybackVideoData(videobuf, h264Data, len, width, height, time, frameType, originGrameLen);
        }
    }

    public void CallBack_DatetimeParams(String did, int now, int tz, int ntp_enable, String ntp_svr) {
        DateTimeInterface d = dateTimeInterface;
        if (d != null) {
            d.callBackDatetimeParams(did, now, tz, ntp_enable, ntp_svr);
        }
    }

    public void SearchResult(int cameraType, String strMac, String strName, String strDeviceID, String strIpAddr, int port) {
        // Unlike the other reports, a search result has no did argument; the device id comes as
        // strDeviceID.
        AddCameraInterface a = addCameraInterface;
        if (a != null) {
            a.callBackSearchResultData(cameraType, strMac, strName, strDeviceID, strIpAddr, port);
        }
    }
}
