/*
 * Stand-in for the VStarcam sound-wave Wi-Fi provisioning library (voice.encoder; credentials sent to
 * the camera as audio tones, no public artifact). Called members only, written from CameraWSDKConfig.
 * VoicePlayer: plays a payload as tones on the given frequencies. There is no audio output here; the
 * player keeps what it is asked to play until stop(), and the cameras in earshot (the stand-in
 * vstc2.nativecaller.NativeCaller's) hear it.
 */
package voice.encoder;

import vstc2.nativecaller.NativeCaller;

public class VoicePlayer {
    private int[] freqs;
    private String playing;

    public void setFreqs(int[] freqs) {
        this.freqs = freqs.clone();
    }

    public synchronized void play(String data, int playCount, int muteInterval) {
        playing = data;
        NativeCaller.hear(data);
    }

    public synchronized boolean isPlaying() {
        return playing != null;
    }

    public synchronized void stop() {
        playing = null;
    }
}
