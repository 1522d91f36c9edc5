/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * EZPlayer: a player of one camera's stream, as the cloud (EZOpenSDK) knows the camera. Live view
 * of an online camera, with its verify code when its picture is encrypted, reports play success
 * (message 102), else a play error (103); a playback of a recording on its card reports the first
 * frame (205), else a play error (206). No picture data comes here, so there is no on-screen time
 * and nothing to record; talking has no camera to talk to, so it reports a talk error (115).
 */
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public class EZPlayer {
    public static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
    private static final int MSG_REMOTEPLAYBACK_PLAY_SUCCUSS = 205;
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    public static final int MSG_REALPLAY_VOICETALK_FAIL = 115;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder holder;
    private boolean soundOn;
    private String verifyCode;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public boolean setHandler(Handler handler) {
        this.handler = handler;
        return true;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        boolean found = false;
        try {
            for (EZDeviceRecordFile f : EZOpenSDK.getInstance().searchRecordFileFromDevice(deviceSerial, cameraNo,
                    file.getStartTime(), file.getStartTime())) {
                found |= f.getStartTime().equals(file.getStartTime());
            }
        } catch (Exception e) {
            found = false;
        }
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(found ? MSG_REMOTEPLAYBACK_PLAY_SUCCUSS : MSG_REMOTEPLAYBACK_PLAY_FAIL);
        }
        return found;
    }

    public boolean pausePlayback() {
        return false;
    }

    public boolean resumePlayback() {
        return false;
    }

    public boolean seekPlayback(Calendar time) {
        return false;
    }

    public boolean stopPlayback() {
        return true;
    }

    public Calendar getOSDTime() {
        return null;
    }

    public boolean openSound() {
        soundOn = true;
        return true;
    }

    public boolean closeSound() {
        soundOn = false;
        return true;
    }

    public boolean startLocalRecordWithFile(String path) {
        return false;
    }

    public boolean stopLocalRecord() {
        return true;
    }

    public boolean setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return true;
    }

    public boolean startRealPlay() {
        boolean playable = EZOpenSDK.getInstance().playable(deviceSerial, verifyCode);
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(playable ? MSG_REALPLAY_PLAY_SUCCESS : MSG_REALPLAY_PLAY_FAIL);
        }
        return playable;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public boolean startVoiceTalk() {
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(MSG_REALPLAY_VOICETALK_FAIL);
        }
        return false;
    }

    public boolean stopVoiceTalk() {
        return true;
    }

    void release() {
        handler = null;
        holder = null;
    }
}
