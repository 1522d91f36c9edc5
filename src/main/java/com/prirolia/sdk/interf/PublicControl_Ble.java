package com.prirolia.sdk.interf;

import com.prirolia.ble.BleBroadcastCMD;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.Device23_s10001;
import com.prirolia.sdk.bean.device.Device26;
import com.prirolia.sdk.bean.device.Device34;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_2;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_3;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_4;
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_8_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_0103_4_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_0105_4_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_010A_9_1;
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Airer;
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Curtain;
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Door;
import com.prirolia.sdk.bean.fdevice.FDevice34_0102_6_2;
import com.prirolia.sdk.means.PublicDeviceConvert;
import com.prirolia.sdk.tool.Tool_TypeTranslated;

import static com.prirolia.sdk.interf.PublicControl.b;
import static com.prirolia.sdk.interf.PublicControl.frame;
import static com.prirolia.sdk.interf.PublicControl.n;
import static com.prirolia.sdk.interf.PublicControl.s;

/**
 * The device commands sent as a Bluetooth LE broadcast (BleBroadcastCMD) instead of through the
 * gateway. A "control" of a bean broadcasts the bean's whole state as PublicControl.control
 * sends it; the other commands broadcast the same command frames as PublicControl ("CC" +
 * family + opcode + arguments), or, for the direct light and switch commands that only this
 * path has, the frame "CC" + type + "B0" + arguments.
 */
public class PublicControl_Ble {

	private static PublicControl_Ble instance;

	public static synchronized PublicControl_Ble getInstance() {
		if (instance == null) {
			instance = new PublicControl_Ble();
		}
		return instance;
	}

	// ---- whole state ----

	public void con02_s10013_s10016_control(BaseBean bean) {
		state(bean);
	}

	public void con10_control(BaseBean bean) {
		state(bean);
	}

	public void con14_control(BaseBean bean) {
		state(bean);
	}

	public void con14_s10002_control(BaseBean bean) {
		state(bean);
	}

	public void con1E_control(BaseBean bean) {
		state(bean);
	}

	public void con2A_control(BaseBean bean) {
		state(bean);
	}

	/** The bean's roomTemp (104) marks the state as a pairing test. */
	public void con2A_pair(BaseBean bean) {
		state(bean);
	}

	/** The bean's roomTemp (103) marks the state as the pilot lamp setting. */
	public void con2A_setPilotLamp(BaseBean bean) {
		state(bean);
	}

	/** The bean's roomTemp (102) marks the state as the protection temperature setting. */
	public void con2A_setProtectionTemp(BaseBean bean) {
		state(bean);
	}

	public void con2B_control(BaseBean bean) {
		state(bean);
	}

	public void con33_control(BaseBean bean) {
		state(bean);
	}

	public void con23_s10004_control(BaseBean bean) {
		state(bean);
	}

	/** Full state frame (flag 0) with the power. */
	public void con23_control(Device23_s10001 bean, boolean on) {
		bean.setFlag(0);
		bean.setOn(on);
		state(bean);
	}

	/** Default-state frame (flag -2). */
	public void con23_setDefaultPowerStatus(Device23_s10001 bean, int status) {
		bean.setFlag(-2);
		bean.setDefalut_state(status);
		state(bean);
	}

	/** Temperature frame (flag -1). */
	public void con23_setMaxTemp(Device23_s10001 bean, int temp) {
		bean.setFlag(-1);
		bean.setTemp(temp);
		state(bean);
	}

	public void con26_0100_4_1(BaseBean bean, FDevice26_0100_4_1 f) {
		((Device26) bean).set_0100_4_1(f);
		state(bean);
	}

	public void con26_0100_4_2(BaseBean bean, FDevice26_0100_4_2 f) {
		((Device26) bean).set_0100_4_2(f);
		state(bean);
	}

	public void con26_0100_4_3(BaseBean bean, FDevice26_0100_4_3 f) {
		((Device26) bean).set_0100_4_3(f);
		state(bean);
	}

	public void con26_0100_4_4(BaseBean bean, FDevice26_0100_4_4 f) {
		((Device26) bean).set_0100_4_4(f);
		state(bean);
	}

	public void con26_0100_8_1(BaseBean bean, FDevice26_0100_8_1 f) {
		((Device26) bean).set_0100_8_1(f);
		state(bean);
	}

	public void con26_0103_4_1(BaseBean bean, FDevice26_0103_4_1 f) {
		((Device26) bean).set_0103_4_1(f);
		state(bean);
	}

	public void con26_0105_4_1(BaseBean bean, FDevice26_0105_4_1 f) {
		((Device26) bean).set_0105_4_1(f);
		state(bean);
	}

	public void con26_010A_9_1(Device26 bean, int state) {
		FDevice26_010A_9_1 f = bean.tran_010A_9_1();
		f.setState(state);
		bean.set_010A_9_1(f);
		state(bean);
	}

	public void con26_curtain_uart(BaseBean bean, FDevice26_Uart_Curtain f) {
		((Device26) bean).set_uart_curtain(f);
		state(bean);
	}

	public void con26_uart_airer(BaseBean bean, FDevice26_Uart_Airer f) {
		((Device26) bean).set_uart_airer(f);
		state(bean);
	}

	public void con26_uart_door(BaseBean bean, FDevice26_Uart_Door f) {
		((Device26) bean).set_uart_door(f);
		state(bean);
	}

	public void con26_0102_6_2(BaseBean bean, FDevice34_0102_6_2 f) {
		((Device34) bean).set_0102_6_2(f);
		state(bean);
	}

	// ---- frames only this path has: CC + type + B0 ----

	/** CC 02 B0 on channel */
	public void con02_control(BaseBean bean, boolean on, String channel) {
		send(bean, frame("02", "B0", b(on), s(channel)));
	}

	/** CC 03 B0 on */
	public void con03_control(BaseBean bean, boolean on) {
		send(bean, frame("03", "B0", b(on)));
	}

	/** CC 04 B0 on brightness */
	public void con04_control(BaseBean bean, boolean on, int brightness) {
		send(bean, frame("04", "B0", b(on), n(brightness)));
	}

	/** CC 0D B0 on brightness colortemp */
	public void con0D_control(BaseBean bean, boolean on, int brightness, int colortemp) {
		send(bean, frame("0D", "B0", b(on), n(brightness), n(colortemp)));
	}

	/** CC 0F B0 on brightness mode r g b */
	public void con0F_control(BaseBean bean, boolean on, int brightness, int mode, int r, int g, int b) {
		send(bean, frame("0F", "B0", b(on), n(brightness), n(mode), n(r), n(g), n(b)));
	}

	/** CC 0B B0 rgbOn cwOn brightness colortemp mode r g b */
	public void con0B_control(BaseBean bean, boolean rgbOn, boolean cwOn, int brightness, int colortemp,
			int mode, int r, int g, int b) {
		send(bean, frame("0B", "B0", b(rgbOn), b(cwOn), n(brightness), n(colortemp), n(mode), n(r), n(g), n(b)));
	}

	// ---- the same frames as PublicControl ----

	/** as PublicControl.con1E_limit (CC1E05) */
	public void con1E_limit(BaseBean bean, int limit) {
		send(bean, frame("1E", "05", n(limit)));
	}

	/** as PublicControl.con1E_model (CC1E06) */
	public void con1E_model(BaseBean bean, int model) {
		send(bean, frame("1E", "06", n(model)));
	}

	/** as PublicControl.con1E_speed (CC1E07) */
	public void con1E_speed(BaseBean bean, int speed) {
		send(bean, frame("1E", "07", n(speed)));
	}

	/** as con1E_motorTurnCorotation (CC1E08) or con1E_motorTurnReversal (CC1E09) */
	public void con1E_setTurn(BaseBean bean, boolean corotation) {
		send(bean, frame("1E", corotation ? "08" : "09"));
	}

	/** as PublicControl.con1E_pull (CC1E0A) */
	public void con1E_pull(BaseBean bean, boolean on) {
		send(bean, frame("1E", "0A", b(on)));
	}

	/** as PublicControl.con32_pair(bean, sn) (CC3202) for the device itself */
	public void con_pair(BaseBean bean) {
		send(bean, frame("32", "02", s(bean.getSn())));
	}

	/** as PublicControl.con32_pair(bean, sn, channel) (CC3203) for the device itself */
	public void con_pair(BaseBean bean, String channel) {
		send(bean, frame("32", "03", s(bean.getSn()), s(channel)));
	}

	/** CC3212 */
	public void con_devicePairNew(BaseBean bean, String pairSn) {
		send(bean, frame("32", "12", s(bean.getSn()), s(pairSn)));
	}

	/** CC3213 */
	public void con_clearDevicePairNew(BaseBean bean, String pairSn) {
		send(bean, frame("32", "13", s(bean.getSn()), s(pairSn)));
	}

	/** CC3214 */
	public void con_remotePairNew(BaseBean bean, String pairSn) {
		send(bean, frame("32", "14", s(bean.getSn()), s(pairSn)));
	}

	/** CC3215 */
	public void con_clearRemotePairNew(BaseBean bean, String pairSn) {
		send(bean, frame("32", "15", s(bean.getSn()), s(pairSn)));
	}

	/** as PublicControl.con32_controlC (CC3207) */
	public void conFA_controlDirectC(BaseBean bean, boolean on, int brightness, String channel) {
		send(bean, frame("32", "07", b(on), n(brightness), s(channel)));
	}

	/** as PublicControl.con32_controlCW (CC3208) */
	public void conFA_controlDirectCW(BaseBean bean, boolean on, int brightness, int colortemp, String channel) {
		send(bean, frame("32", "08", b(on), n(brightness), n(colortemp), s(channel)));
	}

	/** as PublicControl.con32_controlCurtain (CC320A) */
	public void conFA_controlDirectCurtain(BaseBean bean, int action, String channel) {
		send(bean, frame("32", "0A", n(action), s(channel)));
	}

	/** as PublicControl.con32_controllSwitch (CC320C) */
	public void conFA_controlDirectSwitch(BaseBean bean, boolean on, String channel) {
		send(bean, frame("32", "0C", b(on), s(channel)));
	}

	/** as PublicControl.con32_controlCW24Scene (CC320B); the scene comes as hex ("90") */
	public void conFA_controlDirectCW24Scene(BaseBean bean, String scene) {
		send(bean, frame("32", "0B", n(Integer.parseInt(scene, 16))));
	}

	// ---- broadcasting ----

	private void state(BaseBean bean) {
		Device device = PublicDeviceConvert.getInstance().convertDevice(bean);
		if (device != null) {
			send(bean, device.getDevdata());
		}
	}

	private void send(BaseBean bean, String devdata) {
		if (bean == null) {
			return;
		}
		new BleBroadcastCMD.Builder()
				.devId(bean.getSn(), Tool_TypeTranslated.decimal2hex(bean.getType() & 0xFF, 2))
				.devdata(devdata)
				.send();
	}
}
