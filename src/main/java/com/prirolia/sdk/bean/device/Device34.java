package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.fdevice.FDevice34_0102_6_2;

/**
 * Door lock device. state is the raw device data as a hex string; tran_0102_6_2() reads it as the
 * FDevice34_0102_6_2 view and keeps that view, and set_0102_6_2() writes the view back into state.
 */
public class Device34 extends BaseBean {
	private String state;
	private Object fDevice;

	public String getState() {
		return state;
	}

	/** New device data; a view decoded from the old data is dropped. */
	public void setState(String state) {
		this.state = state;
		this.fDevice = null;
	}

	/** The 0102-6-2 lock view of this device, decoded from state unless it is already held. */
	public FDevice34_0102_6_2 tran_0102_6_2() {
		if (fDevice instanceof FDevice34_0102_6_2) {
			return (FDevice34_0102_6_2) fDevice;
		}
		FDevice34_0102_6_2 f = new FDevice34_0102_6_2();
		f.setState(Device26.hexByte(state, 0));
		f.setScan(Device26.hexByte(state, 1) == 1);
		fDevice = f;
		return f;
	}

	/** Writes the held view into state; does nothing when none is held. */
	public void set_0102_6_2() {
		if (fDevice instanceof FDevice34_0102_6_2) {
			FDevice34_0102_6_2 f = (FDevice34_0102_6_2) fDevice;
			state = Device26.hex(f.getState()) + Device26.hex(f.isScan());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_0102_6_2(FDevice34_0102_6_2 f) {
		fDevice = f;
		set_0102_6_2();
	}
}
