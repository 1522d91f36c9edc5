package com.prirolia.config.wsdk;

/**
 * Header of one buffered audio frame: start code and data length.
 */
public class CustomBufferHead {
    public int startcode;
    public int length;

    public int getStartcode() {
        return startcode;
    }

    public void setStartcode(int startcode) {
        this.startcode = startcode;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
