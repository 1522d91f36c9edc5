/*
 * Carries one frame: the videobuf byte array with its len, its width and height, a time, a
 * frameType, and the h264Data and originGrameLen ints. videobuf is stored by reference, so a
 * caller that reuses its buffer changes what this bean holds. len is set apart from the array and
 * is not checked against videobuf.length.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A frame of a camera recording being played back.
 */
public class WSDKCameraPlayBackDataBean implements Serializable {
	private int height;
	private int time;
	private byte[] videobuf;
	private int width;
	private int frameType;
	/**
	 * h264Data is an int, not the frame bytes, which live in videobuf.
	 */
	private int h264Data;
	private int len;
	private int originGrameLen;

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public byte[] getVideobuf() {
		return videobuf;
	}

	public void setVideobuf(byte[] videobuf) {
		this.videobuf = videobuf;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getFrameType() {
		return frameType;
	}

	public void setFrameType(int frameType) {
		this.frameType = frameType;
	}

	public int getH264Data() {
		return h264Data;
	}

	public void setH264Data(int h264Data) {
		this.h264Data = h264Data;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public int getOriginGrameLen() {
		return originGrameLen;
	}

	public void setOriginGrameLen(int originGrameLen) {
		this.originGrameLen = originGrameLen;
	}

}
