package com.prirolia.config.wsdk;

/**
 * One buffered audio frame: its header and its PCM bytes.
 */
public class CustomBufferData {
    public CustomBufferHead head;
    public byte[] data;

    public CustomBufferHead getHead() {
        return head;
    }

    public void setHead(CustomBufferHead head) {
        this.head = head;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
