/*
 * Pairs a byte array of PCM samples with a len int. The array is stored by reference, and len is
 * not checked against the array's length.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A block of audio from a camera.
 */
public class WSDKCameraAudioBean implements Serializable {
	private int len;
	private byte[] pcm;

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public byte[] getPcm() {
		return pcm;
	}

	public void setPcm(byte[] pcm) {
		this.pcm = pcm;
	}

}
