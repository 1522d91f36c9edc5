package com.prirolia.config.wsdk;

import java.util.LinkedList;

/**
 * FIFO of audio frames between the camera callback (addData) and the audio player (RemoveData).
 */
public class CustomBuffer {
    private final LinkedList<CustomBufferData> frames = new LinkedList<>();

    public synchronized void addData(CustomBufferData data) {
        frames.addLast(data);
    }

    /** The oldest frame, or null when the buffer is empty. */
    public synchronized CustomBufferData RemoveData() {
        return frames.isEmpty() ? null : frames.removeFirst();
    }

    public synchronized void ClearAll() {
        frames.clear();
    }
}
