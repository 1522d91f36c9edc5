package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.AlarmConfigBean;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_2;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_3;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_4;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_8_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_0103_4_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_0105_4_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_010A_9_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_010D_7;
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Airer;
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Curtain;
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Door;

import java.util.List;
import java.util.Locale;

/**
 * Multi-function (serial line) device. Its state is the raw device data as a hex string; what it
 * means depends on the factory code, type and subtype. tran_X() reads state as the FDevice26_X
 * view (curtain, airer, door lock, electric box, sensor) and keeps that view, so changes made to it
 * are written back into state by set_X() before the device is sent.
 * Every field of a view is one byte (two hex digits) of state, in the order its class describes;
 * a byte missing from state reads as 0.
 */
public class Device26 extends BaseBean {
	private String state;
	private List<AlarmConfigBean> alarmConfigList;
	private Object fDevice;

	public String getState() {
		return state;
	}

	/** New device data; a view decoded from the old data is dropped. */
	public void setState(String state) {
		this.state = state;
		this.fDevice = null;
	}

	public List<AlarmConfigBean> getAlarmConfigList() {
		return alarmConfigList;
	}

	public void setAlarmConfigList(List<AlarmConfigBean> alarmConfigList) {
		this.alarmConfigList = alarmConfigList;
	}

	/** Byte index of data as a number; 0 when data is too short or not hex. */
	static int hexByte(String data, int index) {
		if (data == null || data.length() < index * 2 + 2) {
			return 0;
		}
		try {
			return Integer.parseInt(data.substring(index * 2, index * 2 + 2), 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String hex(int value) {
		return String.format(Locale.US, "%02X", value & 0xFF);
	}

	static String hex(boolean value) {
		return value ? "01" : "00";
	}

	/** The FDevice26_0100_4_1 view of this device, decoded from state unless it is already held. */
	public FDevice26_0100_4_1 tran_0100_4_1() {
		if (fDevice instanceof FDevice26_0100_4_1) {
			return (FDevice26_0100_4_1) fDevice;
		}
		FDevice26_0100_4_1 f = new FDevice26_0100_4_1();
		f.setState(hexByte(state, 0));
		f.setPercentage(hexByte(state, 1));
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_0100_4_1 into state; does nothing when another kind is held. */
	public void set_0100_4_1() {
		if (fDevice instanceof FDevice26_0100_4_1) {
			FDevice26_0100_4_1 f = (FDevice26_0100_4_1) fDevice;
			state = hex(f.getState()) + hex(f.getPercentage());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_0100_4_1(FDevice26_0100_4_1 f) {
		fDevice = f;
		set_0100_4_1();
	}

	/** The FDevice26_0100_4_2 view of this device, decoded from state unless it is already held. */
	public FDevice26_0100_4_2 tran_0100_4_2() {
		if (fDevice instanceof FDevice26_0100_4_2) {
			return (FDevice26_0100_4_2) fDevice;
		}
		FDevice26_0100_4_2 f = new FDevice26_0100_4_2();
		f.setState(hexByte(state, 0));
		f.setPercentage(hexByte(state, 1));
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_0100_4_2 into state; does nothing when another kind is held. */
	public void set_0100_4_2() {
		if (fDevice instanceof FDevice26_0100_4_2) {
			FDevice26_0100_4_2 f = (FDevice26_0100_4_2) fDevice;
			state = hex(f.getState()) + hex(f.getPercentage());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_0100_4_2(FDevice26_0100_4_2 f) {
		fDevice = f;
		set_0100_4_2();
	}

	/** The FDevice26_0100_4_3 view of this device, decoded from state unless it is already held. */
	public FDevice26_0100_4_3 tran_0100_4_3() {
		if (fDevice instanceof FDevice26_0100_4_3) {
			return (FDevice26_0100_4_3) fDevice;
		}
		FDevice26_0100_4_3 f = new FDevice26_0100_4_3();
		f.setState(hexByte(state, 0));
		f.setPercentage(hexByte(state, 1));
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_0100_4_3 into state; does nothing when another kind is held. */
	public void set_0100_4_3() {
		if (fDevice instanceof FDevice26_0100_4_3) {
			FDevice26_0100_4_3 f = (FDevice26_0100_4_3) fDevice;
			state = hex(f.getState()) + hex(f.getPercentage());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_0100_4_3(FDevice26_0100_4_3 f) {
		fDevice = f;
		set_0100_4_3();
	}

	/** The FDevice26_0100_4_4 view of this device, decoded from state unless it is already held. */
	public FDevice26_0100_4_4 tran_0100_4_4() {
		if (fDevice instanceof FDevice26_0100_4_4) {
			return (FDevice26_0100_4_4) fDevice;
		}
		FDevice26_0100_4_4 f = new FDevice26_0100_4_4();
		f.setState(hexByte(state, 0));
		f.setPercentage(hexByte(state, 1));
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_0100_4_4 into state; does nothing when another kind is held. */
	public void set_0100_4_4() {
		if (fDevice instanceof FDevice26_0100_4_4) {
			FDevice26_0100_4_4 f = (FDevice26_0100_4_4) fDevice;
			state = hex(f.getState()) + hex(f.getPercentage());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_0100_4_4(FDevice26_0100_4_4 f) {
		fDevice = f;
		set_0100_4_4();
	}

	/** The FDevice26_0103_4_1 view of this device, decoded from state unless it is already held. */
	public FDevice26_0103_4_1 tran_0103_4_1() {
		if (fDevice instanceof FDevice26_0103_4_1) {
			return (FDevice26_0103_4_1) fDevice;
		}
		FDevice26_0103_4_1 f = new FDevice26_0103_4_1();
		f.setState(hexByte(state, 0));
		f.setPercentage(hexByte(state, 1));
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_0103_4_1 into state; does nothing when another kind is held. */
	public void set_0103_4_1() {
		if (fDevice instanceof FDevice26_0103_4_1) {
			FDevice26_0103_4_1 f = (FDevice26_0103_4_1) fDevice;
			state = hex(f.getState()) + hex(f.getPercentage());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_0103_4_1(FDevice26_0103_4_1 f) {
		fDevice = f;
		set_0103_4_1();
	}

	/** The FDevice26_0105_4_1 view of this device, decoded from state unless it is already held. */
	public FDevice26_0105_4_1 tran_0105_4_1() {
		if (fDevice instanceof FDevice26_0105_4_1) {
			return (FDevice26_0105_4_1) fDevice;
		}
		FDevice26_0105_4_1 f = new FDevice26_0105_4_1();
		f.setState(hexByte(state, 0));
		f.setPercentage(hexByte(state, 1));
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_0105_4_1 into state; does nothing when another kind is held. */
	public void set_0105_4_1() {
		if (fDevice instanceof FDevice26_0105_4_1) {
			FDevice26_0105_4_1 f = (FDevice26_0105_4_1) fDevice;
			state = hex(f.getState()) + hex(f.getPercentage());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_0105_4_1(FDevice26_0105_4_1 f) {
		fDevice = f;
		set_0105_4_1();
	}

	/** The FDevice26_Uart_Curtain view of this device, decoded from state unless it is already held. */
	public FDevice26_Uart_Curtain tran_uart_curtain() {
		if (fDevice instanceof FDevice26_Uart_Curtain) {
			return (FDevice26_Uart_Curtain) fDevice;
		}
		FDevice26_Uart_Curtain f = new FDevice26_Uart_Curtain();
		f.setState(hexByte(state, 0));
		f.setPercentage(hexByte(state, 1));
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_Uart_Curtain into state; does nothing when another kind is held. */
	public void set_uart_curtain() {
		if (fDevice instanceof FDevice26_Uart_Curtain) {
			FDevice26_Uart_Curtain f = (FDevice26_Uart_Curtain) fDevice;
			state = hex(f.getState()) + hex(f.getPercentage());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_uart_curtain(FDevice26_Uart_Curtain f) {
		fDevice = f;
		set_uart_curtain();
	}

	/** The FDevice26_0100_8_1 view of this device, decoded from state unless it is already held. */
	public FDevice26_0100_8_1 tran_0100_8_1() {
		if (fDevice instanceof FDevice26_0100_8_1) {
			return (FDevice26_0100_8_1) fDevice;
		}
		FDevice26_0100_8_1 f = new FDevice26_0100_8_1();
		f.setState(hexByte(state, 0));
		f.setCurrentState(hexByte(state, 1));
		f.setMode(hexByte(state, 2));
		f.setLight(hexByte(state, 3) == 1);
		f.setDisinfect(hexByte(state, 4) == 1);
		f.setAirDryTime(hexByte(state, 5));
		f.setDryingTime(hexByte(state, 6));
		f.setDisinfectTime(hexByte(state, 7));
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_0100_8_1 into state; does nothing when another kind is held. */
	public void set_0100_8_1() {
		if (fDevice instanceof FDevice26_0100_8_1) {
			FDevice26_0100_8_1 f = (FDevice26_0100_8_1) fDevice;
			state = hex(f.getState()) + hex(f.getCurrentState()) + hex(f.getMode()) + hex(f.isLight())
					+ hex(f.isDisinfect()) + hex(f.getAirDryTime()) + hex(f.getDryingTime())
					+ hex(f.getDisinfectTime());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_0100_8_1(FDevice26_0100_8_1 f) {
		fDevice = f;
		set_0100_8_1();
	}

	/** The FDevice26_Uart_Airer view of this device, decoded from state unless it is already held. */
	public FDevice26_Uart_Airer tran_uart_airer() {
		if (fDevice instanceof FDevice26_Uart_Airer) {
			return (FDevice26_Uart_Airer) fDevice;
		}
		FDevice26_Uart_Airer f = new FDevice26_Uart_Airer();
		f.setState(hexByte(state, 0));
		f.setAirerState(hexByte(state, 1));
		f.setOnLight(hexByte(state, 2) == 1);
		f.setOnAirDry(hexByte(state, 3) == 1);
		f.setOnDry(hexByte(state, 4) == 1);
		f.setOnDisinfect(hexByte(state, 5) == 1);
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_Uart_Airer into state; does nothing when another kind is held. */
	public void set_uart_airer() {
		if (fDevice instanceof FDevice26_Uart_Airer) {
			FDevice26_Uart_Airer f = (FDevice26_Uart_Airer) fDevice;
			state = hex(f.getState()) + hex(f.getAirerState()) + hex(f.isOnLight()) + hex(f.isOnAirDry())
					+ hex(f.isOnDry()) + hex(f.isOnDisinfect());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_uart_airer(FDevice26_Uart_Airer f) {
		fDevice = f;
		set_uart_airer();
	}

	/** The FDevice26_Uart_Door view of this device, decoded from state unless it is already held. */
	public FDevice26_Uart_Door tran_uart_door() {
		if (fDevice instanceof FDevice26_Uart_Door) {
			return (FDevice26_Uart_Door) fDevice;
		}
		FDevice26_Uart_Door f = new FDevice26_Uart_Door();
		f.setState(hexByte(state, 0));
		f.setScan(hexByte(state, 1) == 1);
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_Uart_Door into state; does nothing when another kind is held. */
	public void set_uart_door() {
		if (fDevice instanceof FDevice26_Uart_Door) {
			FDevice26_Uart_Door f = (FDevice26_Uart_Door) fDevice;
			state = hex(f.getState()) + hex(f.isScan());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_uart_door(FDevice26_Uart_Door f) {
		fDevice = f;
		set_uart_door();
	}

	/** The FDevice26_010A_9_1 view of this device, decoded from state unless it is already held. */
	public FDevice26_010A_9_1 tran_010A_9_1() {
		if (fDevice instanceof FDevice26_010A_9_1) {
			return (FDevice26_010A_9_1) fDevice;
		}
		FDevice26_010A_9_1 f = new FDevice26_010A_9_1();
		f.setState(hexByte(state, 0));
		fDevice = f;
		return f;
	}

	/** Writes the held FDevice26_010A_9_1 into state; does nothing when another kind is held. */
	public void set_010A_9_1() {
		if (fDevice instanceof FDevice26_010A_9_1) {
			FDevice26_010A_9_1 f = (FDevice26_010A_9_1) fDevice;
			state = hex(f.getState());
		}
	}

	/** Holds f as this device's view and writes it into state. */
	public void set_010A_9_1(FDevice26_010A_9_1 f) {
		fDevice = f;
		set_010A_9_1();
	}

	/** The 010D-7 sensor view of this device, decoded from state unless it is already held. */
	public FDevice26_010D_7 tran_010D_7() {
		if (fDevice instanceof FDevice26_010D_7) {
			return (FDevice26_010D_7) fDevice;
		}
		FDevice26_010D_7 f = new FDevice26_010D_7();
		f.setAlarm(hexByte(state, 0) == 1);
		f.setDamage(hexByte(state, 1) == 1);
		f.setBatteryFault(hexByte(state, 2) == 1);
		fDevice = f;
		return f;
	}
}
