/*
 * Frame holder whose fields can be filled at once by the five-argument constructor, or one by one
 * through setters after the no-argument constructor.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * One decoded video frame of a camera: the buffer, the H.264 flag, length and size.
 */
public class WSDKCameraVideoBean implements Serializable {
	private byte[] videobuf;
	private int h264Data;
	private int len;
	private int width;
	private int height;

	public WSDKCameraVideoBean() {
	}

	/**
	 * The buffer is kept by reference, not copied, and len is not checked against videobuf.length.
	 */
	public WSDKCameraVideoBean(byte[] videobuf, int h264Data, int len, int width, int height) {
		this.videobuf = videobuf;
		this.h264Data = h264Data;
		this.len = len;
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns the stored array itself, so writes to it change this bean's frame.
	 */
	public byte[] getVideobuf() {
		return videobuf;
	}

	public void setVideobuf(byte[] videobuf) {
		this.videobuf = videobuf;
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

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
