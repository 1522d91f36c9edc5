/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * EZPlayer: a player of one camera's stream. No camera streams here, so starting a playback reports
 * a play error (message 206) to the handler, and there is no on-screen time. Live view likewise
 * reports a play error (message 103); talking has no camera to talk to, so it reports a talk error
 * (message 115).
 */
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public class EZPlayer {
    public static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    public static final int MSG_REALPLAY_VOICETALK_FAIL = 115;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder holder;
    private boolean soundOn;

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
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(MSG_REMOTEPLAYBACK_PLAY_FAIL);
        }
        return false;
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
        return true;
    }

    public boolean startRealPlay() {
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(MSG_REALPLAY_PLAY_FAIL);
        }
        return false;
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
