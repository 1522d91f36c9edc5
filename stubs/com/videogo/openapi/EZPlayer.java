/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * EZPlayer: a player of one camera's stream, as the cloud (EZOpenSDK) knows the camera. Live view
 * of an online camera, with its verify code when its picture is encrypted, reports play success
 * (message 102), else a play error (103); a playback of a recording on its card reports the first
 * frame (205), else a play error (206); it pauses, resumes and seeks within that recording. No
 * picture data comes here, so the on-screen time stays where the playback stands (its start, or where
 * it was sought to), and a local recording of a playing live view makes its file (empty) until it is
 * stopped. Talking works with an online camera that can talk, else it reports a talk error (115).
 * Sound, talk and recording calls are listed in EZOpenSDK.received.
 */
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.File;
import java.io.IOException;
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
    private boolean playing;
    private EZDeviceRecordFile playback;
    private boolean paused;
    private Calendar position;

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
        synchronized (this) {
            playback = found ? file : null;
            paused = false;
            position = found ? (Calendar) file.getStartTime().clone() : null;
        }
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(found ? MSG_REMOTEPLAYBACK_PLAY_SUCCUSS : MSG_REMOTEPLAYBACK_PLAY_FAIL);
        }
        return found;
    }

    public synchronized boolean pausePlayback() {
        if (playback == null || paused) {
            return false;
        }
        paused = true;
        tell("pausePlayback");
        return true;
    }

    public synchronized boolean resumePlayback() {
        if (playback == null || !paused) {
            return false;
        }
        paused = false;
        tell("resumePlayback");
        return true;
    }

    public synchronized boolean seekPlayback(Calendar time) {
        if (playback == null || time.before(playback.getStartTime()) || time.after(playback.getStopTime())) {
            return false;
        }
        position = (Calendar) time.clone();
        tell("seekPlayback", (time.getTimeInMillis() - playback.getStartTime().getTimeInMillis()) / 1000 + "s");
        return true;
    }

    public synchronized boolean stopPlayback() {
        playback = null;
        position = null;
        return true;
    }

    public synchronized Calendar getOSDTime() {
        return position == null ? null : (Calendar) position.clone();
    }

    private void tell(String call) {
        EZOpenSDK.getInstance().received.add(call + " " + deviceSerial);
    }

    private void tell(String call, String values) {
        EZOpenSDK.getInstance().received.add(call + " " + deviceSerial + " " + values);
    }

    public boolean openSound() {
        soundOn = true;
        tell("openSound");
        return true;
    }

    public boolean closeSound() {
        soundOn = false;
        tell("closeSound");
        return true;
    }

    public boolean startLocalRecordWithFile(String path) {
        if (!playing) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            if (!file.createNewFile()) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        tell("startLocalRecordWithFile", path);
        return true;
    }

    public boolean stopLocalRecord() {
        tell("stopLocalRecord");
        return true;
    }

    public boolean setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return true;
    }

    public boolean startRealPlay() {
        boolean playable = EZOpenSDK.getInstance().playable(deviceSerial, verifyCode);
        playing = playable;
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(playable ? MSG_REALPLAY_PLAY_SUCCESS : MSG_REALPLAY_PLAY_FAIL);
        }
        return playable;
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    public boolean startVoiceTalk() {
        if (playing && EZOpenSDK.getInstance().canTalk(deviceSerial)) {
            tell("startVoiceTalk");
            return true;
        }
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(MSG_REALPLAY_VOICETALK_FAIL);
        }
        return false;
    }

    public boolean stopVoiceTalk() {
        tell("stopVoiceTalk");
        return true;
    }

    void release() {
        handler = null;
        holder = null;
    }
}
