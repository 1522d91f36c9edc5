/*
 * Plays buffered PCM on a background thread. AudioPlayStart sets the playing flag and starts one
 * thread that opens an AudioTrack and pulls frames from the shared CustomBuffer, sleeping 10 ms
 * whenever none is ready. AudioPlayStop clears the flag and interrupts that thread, which then
 * stops and releases the track on its own.
 */
package com.prirolia.config.wsdk;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the camera's audio: a thread takes PCM frames (8 kHz, mono, 16 bit) from the buffer and
 * writes them to an AudioTrack until AudioPlayStop.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 8000;

    private final CustomBuffer buffer;
    /**
     * Volatile so the playback thread sees a stop set from another thread without taking the lock.
     */
    private volatile boolean playing;
    private Thread thread;

    public AudioPlayer(CustomBuffer buffer) {
        this.buffer = buffer;
    }

    public boolean isAudioPlaying() {
        return playing;
    }

    public synchronized void AudioPlayStart() {
        if (playing) {
            return;
        }
        playing = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, "wsdk-audio");
        thread.start();
    }

    public synchronized boolean AudioPlayStop() {
        if (!playing) {
            return false;
        }
        playing = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        return true;
    }

    private void play() {
        int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The track buffer is at least 2048 bytes; a smaller minimum, or a negative error code
        // from getMinBufferSize, still gives 2048.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 2048), AudioTrack.MODE_STREAM);
        try {
            track.play();
            while (playing && !Thread.currentThread().isInterrupted()) {
                CustomBufferData frame = buffer == null ? null : buffer.RemoveData();
                if (frame == null || frame.data == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // An interrupt from AudioPlayStop wakes the sleep; leaving the loop here
                        // still stops and releases the track.
                        break;
                    }
                    continue;
                }
                // With a header, only head.length bytes are written, capped at the data size:
                // head.length 320 with 400 data bytes writes 320.
                int len = frame.head == null ? frame.data.length : Math.min(frame.head.length, frame.data.length);
                track.write(frame.data, 0, len);
            }
            track.stop();
        } catch (IllegalStateException e) {
            // the audio device could not be opened
        } finally {
            track.release();
            synchronized (this) {
                // State is cleared only if this thread is still the registered one, so an old
                // thread finishing after a stop and a quick restart does not clear the new
                // thread's flag.
                if (thread == Thread.currentThread()) {
                    playing = false;
                    thread = null;
                }
            }
        }
    }
}
