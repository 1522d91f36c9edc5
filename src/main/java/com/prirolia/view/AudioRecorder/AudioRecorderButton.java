/*
 * Turns a press on the button into a microphone session on its own thread. A down touch runs
 * start, which sets the volatile recording flag, tells the listener and launches a worker running
 * record. An up or cancel touch runs stop, which clears the flag so the worker's loop ends and
 * frees the recorder. The worker hands each chunk to the listener on its own thread and posts the
 * chunk's level, from levelOf, to the main thread through the shared handler.
 */
package com.prirolia.view.AudioRecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Press to talk: while held, the microphone is recorded (8 kHz, 16-bit mono PCM) and each chunk
 * is passed on with a level from 1 to 5; letting go stops it.
 */
public class AudioRecorderButton extends AppCompatButton {

    public interface AudioRecorderListener {
        void onRecordStart();

        void onRecordEnd();

        void onVoiceLevel(int level);

        void onVoiceData(byte[] data, int len);
    }

    private static final int RATE = 8000;

    private AudioRecorderListener listener;
    private volatile boolean recording = false;
    /**
     * The thread allowed to record; the loop also ends if a later start has replaced it.
     */
    private volatile Thread worker;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AudioRecorderButton(Context context) {
        super(context);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioRecorderListener(AudioRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stop();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void start() {
        if (recording) return;
        recording = true;
        if (listener != null) listener.onRecordStart();
        worker = new Thread(this::record, "AudioRecorderButton");
        worker.start();
    }

    private void stop() {
        if (!recording) return;
        recording = false;
        if (listener != null) listener.onRecordEnd();
    }

    private void record() {
        // The buffer is at least the platform minimum and at least one 640-byte chunk; 640 bytes
        // of 16-bit mono at 8000 Hz are 320 samples, 40 ms.
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 640));
            recorder.startRecording();
        } catch (Exception e) {
            // no microphone or no permission: nothing is recorded
            if (recorder != null) recorder.release();
            // Posting stop to the main thread delivers onRecordEnd there and clears the flag so
            // the next press can record again.
            main.post(this::stop);
            return;
        }
        byte[] buffer = new byte[640];
        try {
            while (recording && worker == Thread.currentThread()) {
                int len = recorder.read(buffer, 0, buffer.length);
                if (len <= 0) continue;
                final int level = levelOf(buffer, len);
                if (listener != null) {
                    // A copy is passed because the next read refills buffer while the listener may
                    // still hold the chunk.
                    listener.onVoiceData(buffer.clone(), len);
                    main.post(() -> {
                        if (listener != null) listener.onVoiceLevel(level);
                    });
                }
            }
        } finally {
            // Runs however the loop ends, including an exception thrown by a listener, so the
            // microphone is released.
            recorder.stop();
            recorder.release();
        }
    }

    /** 1 (quiet) to 5 (loud) from the chunk's mean amplitude. */
    static int levelOf(byte[] pcm, int len) {
        long sum = 0;
        int samples = len / 2;
        // Each sample is two bytes, low byte first; an odd trailing byte is skipped.
        for (int i = 0; i + 1 < len; i += 2) {
            sum += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
        }
        double mean = samples == 0 ? 0 : sum / (double) samples;
        // Example: a mean amplitude of 5000 gives 1 + 2.5 = 3.5, cast to level 3; silence gives 1
        // and any mean of 8000 or more is held at 5.
        return (int) Math.max(1, Math.min(5, 1 + mean / 2000));
    }
}
