package com.prirolia.sdk.interf;

import com.google.gson.Gson;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean;
import com.prirolia.sdk.bean.device.ExtraDevice2E_AlertBean;
import com.prirolia.sdk.bean.device.ExtraDevice2E_GateBean;
import com.prirolia.sdk.control.Device20Control;
import com.prirolia.sdk.means.PublicDeviceConvert;
import com.prirolia.sdk.means.PublicUtil;
import com.prirolia.sdk.tool.Tool_TypeTranslated;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Device commands. control(bean) sends the bean's whole state (PublicDeviceConvert); con20_*
 * are the infrared remote frames of Device20Control; every other command is a command frame
 * for the bean's device:
 * <pre>
 *   "CC" + family (the two hex digits after "con") + opcode (two hex digits) + arguments
 * </pre>
 * with a boolean as "01"/"00", an int as four hex digits (16 bits), a String as four hex digits
 * of its UTF-8 byte count followed by the bytes in hex. Each command names its frame in its
 * comment. All go through PublicUtil.send to the device's gateway.
 */
public class PublicControl {

	private static PublicControl instance;

	private final Device20Control device20Control = new Device20Control();
	private final Gson gson = new Gson();

	public static synchronized PublicControl getInstance() {
		if (instance == null) {
			instance = new PublicControl();
		}
		return instance;
	}

	/**
	 * Sends the bean's whole state.
	 */
	public void control(BaseBean bean) {
		Device device = PublicDeviceConvert.getInstance().convertDevice(bean);
		if (device != null) {
			PublicUtil.getInstance().send(device);
		}
	}

	// ---- 20: infrared remote (frames A0 to A6, see Device20Control) ----

	public void con20_AddChildDevice(BaseBean bean, int childDeviceID, int type) {
		device20Control.addChildDevice(bean, childDeviceID, type);
	}

	public void con20_DelChildDevice(BaseBean bean, int childDeviceID, int type) {
		device20Control.delChildDevice(bean, childDeviceID, type);
	}

	public void con20_ControlAirDevice(BaseBean bean, ExtraDevice20_ChildBean child) {
		device20Control.controlAirDevice(bean, child);
	}

	public void con20_ControlOtherDevice(BaseBean bean, ExtraDevice20_ChildBean child, String key) {
		device20Control.controlOtherDevice(bean, child, key);
	}

	public void con20_PairChildDevice(BaseBean bean, ExtraDevice20_ChildBean child, int groupType,
			int codeLibrary, String codeVersion) {
		device20Control.pairChildDevice(bean, child, groupType, codeLibrary, codeVersion);
	}

	public void con20_UploadCodeLibrary(BaseBean bean, ExtraDevice20_ChildBean child, int groupType,
			int start, int datalength, String title, String codeContent) {
		device20Control.uploadCodeLibrary(bean, child, groupType, start, datalength, title, codeContent);
	}

	/** The code library version as text ("1" public, "2" user); anything else is 0, unknown. */
	public void con20_PairChildDevice(BaseBean bean, ExtraDevice20_ChildBean child, String groupType,
			int codeLibrary, String codeVersion) {
		con20_PairChildDevice(bean, child, number(groupType), codeLibrary, codeVersion);
	}

	public void con20_UploadCodeLibrary(BaseBean bean, ExtraDevice20_ChildBean child, String groupType,
			int start, int datalength, String title, String codeContent) {
		con20_UploadCodeLibrary(bean, child, number(groupType), start, datalength, title, codeContent);
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text == null ? "" : text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void con20_StudyKey(BaseBean bean, ExtraDevice20_ChildBean child, int codeKey) {
		device20Control.studyKey(bean, child, codeKey);
	}

	public void con20_ClearKey(BaseBean bean, ExtraDevice20_ChildBean child, int codeKey) {
		device20Control.clearKey(bean, child, codeKey);
	}

	// ---- command frames ----

	/** run the device's action once: CC 03 01 */
	public void con03s2_Control(BaseBean bean) {
		send(bean, "03", "01");
	}

	/** clear function on/off: CC 03 02 on:bool 2 */
	public void con03s2_Clear(BaseBean bean, boolean on) {
		send(bean, "03", "02", b(on));
	}

	/** do-not-disturb on/off: CC 03 03 on:bool 2 */
	public void con03s2_NotDisturb(BaseBean bean, boolean on) {
		send(bean, "03", "03", b(on));
	}

	/** wait function on/off: CC 03 04 on:bool 2 */
	public void con03s2_Wait(BaseBean bean, boolean on) {
		send(bean, "03", "04", b(on));
	}

	/** power (field on): CC 14 01 on:bool 2 */
	public void con14s5_SetPower(BaseBean bean, boolean on) {
		send(bean, "14", "01", b(on));
	}

	/** light (field light): CC 14 02 on:bool 2 */
	public void con14s5_SetLight(BaseBean bean, boolean on) {
		send(bean, "14", "02", b(on));
	}

	/** self-clean (field clean): CC 14 03 on:bool 2 */
	public void con14s5_SetClean(BaseBean bean, boolean on) {
		send(bean, "14", "03", b(on));
	}

	/** wind speed (field speed): CC 14 04 speed:int 4 */
	public void con14s5_SetSpeed(BaseBean bean, int speed) {
		send(bean, "14", "04", n(speed));
	}

	/** power (field onState): CC 17 01 on:bool 2 */
	public void con17_SetPower(BaseBean bean, boolean on) {
		send(bean, "17", "01", b(on));
	}

	/** wake the lock: CC 19 01 lockSN:str */
	public void con19_AwakenLock(BaseBean bean, String lockSN) {
		send(bean, "19", "01", s(lockSN));
	}

	/** let the lock sleep: CC 19 02 lockSN:str */
	public void con19_SleepLock(BaseBean bean, String lockSN) {
		send(bean, "19", "02", s(lockSN));
	}

	/** set the dynamic password: CC 19 03 lockSN:str imei:str password:str */
	public void con19_ChangePas(BaseBean bean, String lockSN, String imei, String password) {
		send(bean, "19", "03", s(lockSN), s(imei), s(password));
	}

	/** open the lock with a password: CC 19 04 lockSN:str imei:str password:str */
	public void con19_RemotePasOpenLock(BaseBean bean, String lockSN, String imei, String password) {
		send(bean, "19", "04", s(lockSN), s(imei), s(password));
	}

	/** permission password on/off: CC 19 05 lockSN:str enable:bool 2 */
	public void con19_PermissionsPWDEnable(BaseBean bean, String lockSN, boolean enable) {
		send(bean, "19", "05", s(lockSN), b(enable));
	}

	/** pair a vice lock within time seconds: CC 19 06 sn:str time:int 4 */
	public void con19_PairViceLock(BaseBean bean, String sn, int time) {
		send(bean, "19", "06", s(sn), n(time));
	}

	/** set the lock clock: CC 19 07 lockSN:str year:int 4 month:int 4 day:int 4 hour:int 4 minute:int 4 second:int 4 */
	public void con19_SynTime(BaseBean bean, String lockSN, int year, int month, int day, int hour, int minute, int second) {
		send(bean, "19", "07", s(lockSN), n(year), n(month), n(day), n(hour), n(minute), n(second));
	}

	/** password valid from start to end: CC 19 08 lockSN:str startYear:int 4 startMonth:int 4 startDay:int 4 startHour:int 4 startMinute:int 4 endYear:int 4 endMonth:int 4 endDay:int 4 endHour:int 4 endMinute:int 4 password:str */
	public void con19_TimeSlot(BaseBean bean, String lockSN, int startYear, int startMonth, int startDay, int startHour, int startMinute, int endYear, int endMonth, int endDay, int endHour, int endMinute, String password) {
		send(bean, "19", "08", s(lockSN), n(startYear), n(startMonth), n(startDay), n(startHour), n(startMinute), n(endYear), n(endMonth), n(endDay), n(endHour), n(endMinute), s(password));
	}

	/** raise the rack (field operate=1): CC 1C 01 */
	public void con1C_Up(BaseBean bean) {
		send(bean, "1C", "01");
	}

	/** lower the rack (field operate=2): CC 1C 02 */
	public void con1C_Down(BaseBean bean) {
		send(bean, "1C", "02");
	}

	/** stop the rack (field operate=0): CC 1C 03 */
	public void con1C_Stop(BaseBean bean) {
		send(bean, "1C", "03");
	}

	/** light (field light): CC 1C 04 on:bool 2 */
	public void con1C_LightSwitch(BaseBean bean, boolean on) {
		send(bean, "1C", "04", b(on));
	}

	/** disinfection (field disinfection): CC 1C 05 on:bool 2 */
	public void con1C_DisinfectionSwitch(BaseBean bean, boolean on) {
		send(bean, "1C", "05", b(on));
	}

	/** bake-dry (field bakedry): CC 1C 06 on:bool 2 */
	public void con1C_BakedryMode(BaseBean bean, boolean on) {
		send(bean, "1C", "06", b(on));
	}

	/** wind-dry (field winddry): CC 1C 07 on:bool 2 */
	public void con1C_WinddryMode(BaseBean bean, boolean on) {
		send(bean, "1C", "07", b(on));
	}

	/** as con1C_Up, subtype 5: CC 1C 08 */
	public void con1Cs5_Up(BaseBean bean) {
		send(bean, "1C", "08");
	}

	/** as con1C_Down, subtype 5: CC 1C 09 */
	public void con1Cs5_Down(BaseBean bean) {
		send(bean, "1C", "09");
	}

	/** as con1C_Stop, subtype 5: CC 1C 0A */
	public void con1Cs5_Stop(BaseBean bean) {
		send(bean, "1C", "0A");
	}

	/** as con1C_LightSwitch, subtype 5: CC 1C 0B on:bool 2 */
	public void con1Cs5_LightSwitch(BaseBean bean, boolean on) {
		send(bean, "1C", "0B", b(on));
	}

	/** as con1C_DisinfectionSwitch, subtype 5: CC 1C 0C on:bool 2 */
	public void con1Cs5_DisinfectionSwitch(BaseBean bean, boolean on) {
		send(bean, "1C", "0C", b(on));
	}

	/** as con1C_BakedryMode, subtype 5: CC 1C 0D on:bool 2 */
	public void con1Cs5_BakedryMode(BaseBean bean, boolean on) {
		send(bean, "1C", "0D", b(on));
	}

	/** as con1C_WinddryMode, subtype 5: CC 1C 0E on:bool 2 */
	public void con1Cs5_WinddryMode(BaseBean bean, boolean on) {
		send(bean, "1C", "0E", b(on));
	}

	/** arm (field arming=true): CC 1D 01 */
	public void con1D_Arming(BaseBean bean) {
		send(bean, "1D", "01");
	}

	/** disarm (field arming=false): CC 1D 02 */
	public void con1D_Disarm(BaseBean bean) {
		send(bean, "1D", "02");
	}

	/** open the curtain (proportion 100, state 0): CC 1E 01 */
	public void con1E_Open(BaseBean bean) {
		send(bean, "1E", "01");
	}

	/** close the curtain (proportion 0, state 1): CC 1E 02 */
	public void con1E_Close(BaseBean bean) {
		send(bean, "1E", "02");
	}

	/** stop (state 2): CC 1E 03 */
	public void con1E_Stop(BaseBean bean) {
		send(bean, "1E", "03");
	}

	/** open to proportion percent: CC 1E 04 proportion:int 4 */
	public void con1E_Proportion(BaseBean bean, int proportion) {
		send(bean, "1E", "04", n(proportion));
	}

	/** set a travel limit (0x0D upper, 0x0E lower, ...): CC 1E 05 limit:int 4 */
	public void con1E_limit(BaseBean bean, int limit) {
		send(bean, "1E", "05", n(limit));
	}

	/** motor mode (0x0B, 0x0C, ...): CC 1E 06 model:int 4 */
	public void con1E_model(BaseBean bean, int model) {
		send(bean, "1E", "06", n(model));
	}

	/** motor speed (0x08, 0x09, ...): CC 1E 07 speed:int 4 */
	public void con1E_speed(BaseBean bean, int speed) {
		send(bean, "1E", "07", n(speed));
	}

	/** motor turns forward: CC 1E 08 */
	public void con1E_motorTurnCorotation(BaseBean bean) {
		send(bean, "1E", "08");
	}

	/** motor turns reversed: CC 1E 09 */
	public void con1E_motorTurnReversal(BaseBean bean) {
		send(bean, "1E", "09");
	}

	/** hand-pull start on/off: CC 1E 0A on:bool 2 */
	public void con1E_pull(BaseBean bean, boolean on) {
		send(bean, "1E", "0A", b(on));
	}

	/** as con1E_Open, subtype 2: CC 1E 0B */
	public void con1Es2_Open(BaseBean bean) {
		send(bean, "1E", "0B");
	}

	/** as con1E_Close, subtype 2: CC 1E 0C */
	public void con1Es2_Close(BaseBean bean) {
		send(bean, "1E", "0C");
	}

	/** as con1E_Stop, subtype 2: CC 1E 0D */
	public void con1Es2_Stop(BaseBean bean) {
		send(bean, "1E", "0D");
	}

	/** as con1E_Proportion, subtype 2: CC 1E 0E proportion:int 4 */
	public void con1Es2_Proportion(BaseBean bean, int proportion) {
		send(bean, "1E", "0E", n(proportion));
	}

	/** reverse the motor direction: CC 1E 0F */
	public void con1Es2_MotorTurn(BaseBean bean) {
		send(bean, "1E", "0F");
	}

	/** motor factory reset: CC 1E 10 */
	public void con1Es2_MotorFactory(BaseBean bean) {
		send(bean, "1E", "10");
	}

	/** power on (field on): CC 23 01 */
	public void con23_Open(BaseBean bean) {
		send(bean, "23", "01");
	}

	/** power off (field on): CC 23 02 */
	public void con23_Close(BaseBean bean) {
		send(bean, "23", "02");
	}

	/** indicator brightness (field brightness): CC 23 03 brightness:int 4 */
	public void con23_Brightnes(BaseBean bean, int brightness) {
		send(bean, "23", "03", n(brightness));
	}

	/** power state after power loss (field defaultPowerStatus): CC 23 04 status:int 4 */
	public void con23_DefaultPowerStatus(BaseBean bean, int status) {
		send(bean, "23", "04", n(status));
	}

	/** over-temperature limit (field maxTemp): CC 23 05 maxTemp:int 4 */
	public void con23_MaxTemp(BaseBean bean, int maxTemp) {
		send(bean, "23", "05", n(maxTemp));
	}

	/** over-temperature tip (field overheatedTip): CC 23 06 on:bool 2 */
	public void con23_OverheatedTip(BaseBean bean, boolean on) {
		send(bean, "23", "06", b(on));
	}

	/** set the clock (year, month, day, hour, minute, second, week 1-7): CC 23 07 date:date 28 */
	public void con23_SynTime(BaseBean bean, Date date) {
		send(bean, "23", "07", date(date));
	}

	/** start pairing a remote: CC 23 08 */
	public void con23_PairRemote(BaseBean bean) {
		send(bean, "23", "08");
	}

	/** bind keys of remote sn (32 flags as 8 hex digits, bit 31 = key 0): CC 23 09 reversal:bool 2 sn:str keys:flags 8 */
	public void con23_AddRemote(BaseBean bean, boolean reversal, String sn, List<Boolean> keys) {
		send(bean, "23", "09", b(reversal), s(sn), flags(keys));
	}

	/** set timer id: CC 23 0A on:bool 2 id:int 4 hour:int 4 minute:int 4 platformType:int 4 time:int 4 */
	public void con23_SetTimer(BaseBean bean, boolean on, Object id, int hour, int minute, int platformType, int time) {
		send(bean, "23", "0A", b(on), n(id(id)), n(hour), n(minute), n(platformType), n(time));
	}

	/** delete timer id: CC 23 0B id:int 4 */
	public void con23_DeleteTimer(BaseBean bean, Object id) {
		send(bean, "23", "0B", n(id(id)));
	}

	/** power (field on): CC 24 01 on:bool 2 */
	public void con24_Power(BaseBean bean, boolean on) {
		send(bean, "24", "01", b(on));
	}

	/** query the state: CC 24 02 */
	public void con24_State(BaseBean bean) {
		send(bean, "24", "02");
	}

	/** antifreeze on/off: CC 24 03 on:bool 2 */
	public void con24_Antifreeze(BaseBean bean, boolean on) {
		send(bean, "24", "03", b(on));
	}

	/** factory reset: CC 24 04 on:bool 2 */
	public void con24_RestoreFactory(BaseBean bean, boolean on) {
		send(bean, "24", "04", b(on));
	}

	/** key lock on/off: CC 24 05 on:bool 2 */
	public void con24_KeyLock(BaseBean bean, boolean on) {
		send(bean, "24", "05", b(on));
	}

	/** key lock mode: CC 24 06 type:int 4 */
	public void con24_KeyLock(BaseBean bean, int type) {
		send(bean, "24", "06", n(type));
	}

	/** floor temperature setting: CC 24 07 temp:int 4 */
	public void con24_FloorTemperature(BaseBean bean, int temp) {
		send(bean, "24", "07", n(temp));
	}

	/** floor temperature maximum: CC 24 08 max:int 4 */
	public void con24_FloorTemperatureMax(BaseBean bean, int max) {
		send(bean, "24", "08", n(max));
	}

	/** indoor temperature setting: CC 24 09 temp:int 4 */
	public void con24_IndoorTemperature(BaseBean bean, int temp) {
		send(bean, "24", "09", n(temp));
	}

	/** temperature limit range: CC 24 0A range:int 4 */
	public void con24_LimitRange(BaseBean bean, int range) {
		send(bean, "24", "0A", n(range));
	}

	/** start/stop temperature difference: CC 24 0B difference:int 4 */
	public void con24_OpenAndStopTempDifference(BaseBean bean, int difference) {
		send(bean, "24", "0B", n(difference));
	}

	/** relay minimum switch time: CC 24 0C minTime:int 4 */
	public void con24_RelayOpenAndCloseMinTime(BaseBean bean, int minTime) {
		send(bean, "24", "0C", n(minTime));
	}

	/** probe error correction: CC 24 0D value:int 4 */
	public void con24_TempProbeError(BaseBean bean, int value) {
		send(bean, "24", "0D", n(value));
	}

	/** protection probe setting: CC 24 0E value:int 4 */
	public void con24_TempProtectionProbe(BaseBean bean, int value) {
		send(bean, "24", "0E", n(value));
	}

	/** temperature minimum: CC 24 0F min:int 4 */
	public void con24_TemperatureMin(BaseBean bean, int min) {
		send(bean, "24", "0F", n(min));
	}

	/** time stall: CC 24 10 stall:int 4 */
	public void con24_TimeStall(BaseBean bean, int stall) {
		send(bean, "24", "10", n(stall));
	}

	/** blow (field blow): CC 27 01 on:bool 2 */
	public void con27_Blow(BaseBean bean, boolean on) {
		send(bean, "27", "01", b(on));
	}

	/** light (field light): CC 27 02 on:bool 2 */
	public void con27_Light(BaseBean bean, boolean on) {
		send(bean, "27", "02", b(on));
	}

	/** ventilation (field ventilation): CC 27 03 on:bool 2 */
	public void con27_Ventilation(BaseBean bean, boolean on) {
		send(bean, "27", "03", b(on));
	}

	/** heater one (field warmOne): CC 27 04 on:bool 2 */
	public void con27_WarmOne(BaseBean bean, boolean on) {
		send(bean, "27", "04", b(on));
	}

	/** heater two (field warmTwo): CC 27 05 on:bool 2 */
	public void con27_WarmTwo(BaseBean bean, boolean on) {
		send(bean, "27", "05", b(on));
	}

	/** overheat reminder (field averheatedProtect): CC 27 06 on:bool 2 */
	public void con27_OverheatingReminding(BaseBean bean, boolean on) {
		send(bean, "27", "06", b(on));
	}

	/** temperature upper limit (field temp): CC 27 07 temp:int 4 */
	public void con27_UpperLimitOfTemp(BaseBean bean, int temp) {
		send(bean, "27", "07", n(temp));
	}

	/** factory reset: CC 27 08 */
	public void con27_RecoveryFactory(BaseBean bean) {
		send(bean, "27", "08");
	}

	/** start/stop cleaning (toggle): CC 28 01 */
	public void con28_Power(BaseBean bean) {
		send(bean, "28", "01");
	}

	/** automatic cleaning: CC 28 02 */
	public void con28_AutoClean(BaseBean bean) {
		send(bean, "28", "02");
	}

	/** edge cleaning: CC 28 03 */
	public void con28_EdgeClean(BaseBean bean) {
		send(bean, "28", "03");
	}

	/** spot cleaning: CC 28 04 */
	public void con28_PartClean(BaseBean bean) {
		send(bean, "28", "04");
	}

	/** go back to the charger: CC 28 05 */
	public void con28_Recharge(BaseBean bean) {
		send(bean, "28", "05");
	}

	/** move forward: CC 28 06 */
	public void con28_Ront(BaseBean bean) {
		send(bean, "28", "06");
	}

	/** move back: CC 28 07 */
	public void con28_After(BaseBean bean) {
		send(bean, "28", "07");
	}

	/** turn left: CC 28 08 */
	public void con28_Left(BaseBean bean) {
		send(bean, "28", "08");
	}

	/** turn right: CC 28 09 */
	public void con28_Right(BaseBean bean) {
		send(bean, "28", "09");
	}

	/** strong fan (field fan): CC 28 0A on:bool 2 */
	public void con28_Fan(BaseBean bean, boolean on) {
		send(bean, "28", "0A", b(on));
	}

	/** voice (field voice): CC 28 0B on:bool 2 */
	public void con28_Voice(BaseBean bean, boolean on) {
		send(bean, "28", "0B", b(on));
	}

	/** clean on schedule: CC 28 0C week:int 4 hour:int 4 minute:int 4 */
	public void con28_Time(BaseBean bean, int week, int hour, int minute) {
		send(bean, "28", "0C", n(week), n(hour), n(minute));
	}

	/** light off: CC 29 01 */
	public void con29s3_Close(BaseBean bean) {
		send(bean, "29", "01");
	}

	/** white light: CC 29 02 */
	public void con29s3_ModelWhite(BaseBean bean) {
		send(bean, "29", "02");
	}

	/** colour cycling: CC 29 03 */
	public void con29s3_ModelDiscoloration(BaseBean bean) {
		send(bean, "29", "03");
	}

	/** one colour (fields r, g, b): CC 29 04 r:int 4 g:int 4 b:int 4 */
	public void con29s3_ModelMonochrome(BaseBean bean, int r, int g, int b) {
		send(bean, "29", "04", n(r), n(g), n(b));
	}

	/** charging mode (field charg): CC 29 05 on:bool 2 */
	public void con29s3_Charg(BaseBean bean, boolean on) {
		send(bean, "29", "05", b(on));
	}

	/** light on: CC 2B 01 control:int 4 subControl:int 4 */
	public void con2B_OpenLight(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "01", n(control), n(subControl));
	}

	/** light off: CC 2B 02 control:int 4 subControl:int 4 */
	public void con2B_CloseLight(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "02", n(control), n(subControl));
	}

	/** brightness up: CC 2B 03 control:int 4 subControl:int 4 */
	public void con2B_BrightnessPlus(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "03", n(control), n(subControl));
	}

	/** brightness down: CC 2B 04 control:int 4 subControl:int 4 */
	public void con2B_BrightnessReduction(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "04", n(control), n(subControl));
	}

	/** colour temperature up: CC 2B 05 control:int 4 subControl:int 4 */
	public void con2B_ColorTemperaturePlus(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "05", n(control), n(subControl));
	}

	/** colour temperature down: CC 2B 06 control:int 4 subControl:int 4 */
	public void con2B_ColorTemperatureReduction(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "06", n(control), n(subControl));
	}

	/** night light: CC 2B 07 control:int 4 subControl:int 4 */
	public void con2B_NightLight(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "07", n(control), n(subControl));
	}

	/** RGB cycling on: CC 2B 08 control:int 4 subControl:int 4 */
	public void con2B_RgbAction(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "08", n(control), n(subControl));
	}

	/** RGB cycling off: CC 2B 09 control:int 4 subControl:int 4 */
	public void con2B_RgbStop(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "09", n(control), n(subControl));
	}

	/** light A on: CC 2B 0A control:int 4 subControl:int 4 */
	public void con2B_WithLightA_Open(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "0A", n(control), n(subControl));
	}

	/** light A off: CC 2B 0B control:int 4 subControl:int 4 */
	public void con2B_WithLightA_Close(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "0B", n(control), n(subControl));
	}

	/** light B on: CC 2B 0C control:int 4 subControl:int 4 */
	public void con2B_WithLightB_Open(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "0C", n(control), n(subControl));
	}

	/** light B off: CC 2B 0D control:int 4 subControl:int 4 */
	public void con2B_WithLightB_Close(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "0D", n(control), n(subControl));
	}

	/** pair the remote channel: CC 2B 0E control:int 4 subControl:int 4 */
	public void con2B_PairCode(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "0E", n(control), n(subControl));
	}

	/** clear the remote channel: CC 2B 0F control:int 4 subControl:int 4 */
	public void con2B_ClearCode(BaseBean bean, int control, int subControl) {
		send(bean, "2B", "0F", n(control), n(subControl));
	}

	/** white/yellow light levels: CC 2B 10 control:int 4 subControl:int 4 cold:int 4 warm:int 4 */
	public void con2B_SetDirectBrightness(BaseBean bean, int control, int subControl, int cold, int warm) {
		send(bean, "2B", "10", n(control), n(subControl), n(cold), n(warm));
	}

	/** RGB colour: CC 2B 11 control:int 4 subControl:int 4 r:int 4 g:int 4 b:int 4 */
	public void con2B_SetRGB(BaseBean bean, int control, int subControl, int r, int g, int b) {
		send(bean, "2B", "11", n(control), n(subControl), n(r), n(g), n(b));
	}

	/** clear the pairing of device sn: CC 2B 12 sn:str */
	public void con2B_ClearPair(BaseBean bean, String sn) {
		send(bean, "2B", "12", s(sn));
	}

	/** clear all pairings: CC 2B 13 */
	public void con2B_ClearAllPair(BaseBean bean) {
		send(bean, "2B", "13");
	}

	/** use the new radio channel: CC 2B 14 */
	public void con2B_New_channel(BaseBean bean) {
		send(bean, "2B", "14");
	}

	/** use the old radio channel: CC 2B 15 */
	public void con2B_Old_channel(BaseBean bean) {
		send(bean, "2B", "15");
	}

	/** pair scanned device sn with the selected channels (each list: 2-hex count then strings): CC 2B 16 sn:str numberCode:int 4 select:strlist subSelect:strlist */
	public void con2B_ScanCodePair(BaseBean bean, String sn, int numberCode, String[] select, String[] subSelect) {
		send(bean, "2B", "16", s(sn), n(numberCode), list(select), list(subSelect));
	}

	/** read the electric box parameters: CC 2E 01 */
	public void con2E_ReadArgs(BaseBean bean) {
		send(bean, "2E", "01");
	}

	/** read one breaker's parameters: CC 2E 02 childId:int 4 */
	public void con2E_ReadChildArgs(BaseBean bean, int childId) {
		send(bean, "2E", "02", n(childId));
	}

	/** read the password state: CC 2E 03 */
	public void con2E_ReadPassword(BaseBean bean) {
		send(bean, "2E", "03");
	}

	/** clear a breaker's fault: CC 2E 04 childId:int 4 */
	public void con2E_ClearException(BaseBean bean, int childId) {
		send(bean, "2E", "04", n(childId));
	}

	/** set the password: CC 2E 05 password:str */
	public void con2E_SetPassword(BaseBean bean, String password) {
		send(bean, "2E", "05", s(password));
	}

	/** alert thresholds (alert as JSON): CC 2E 06 childId:int 4 alert:str(JSON) */
	public void con2E_SetAlert(BaseBean bean, int childId, ExtraDevice2E_AlertBean alert) {
		send(bean, "2E", "06", n(childId), s(json(alert)));
	}

	/** breaker switches (list as JSON): CC 2E 07 gates:str(JSON) */
	public void con2E_SetSwitch(BaseBean bean, List<ExtraDevice2E_GateBean> gates) {
		send(bean, "2E", "07", s(json(gates)));
	}

	/** ask the gateway for the state of device sn: CC 32 01 sn:str */
	public void con32_readState(BaseBean bean, String sn) {
		send(bean, "32", "01", s(sn));
	}

	/** pair device sn to the gateway: CC 32 02 sn:str */
	public void con32_pair(BaseBean bean, String sn) {
		send(bean, "32", "02", s(sn));
	}

	/** pair channel of device sn to the gateway: CC 32 03 sn:str channel:str */
	public void con32_pair(BaseBean bean, String sn, String channel) {
		send(bean, "32", "03", s(sn), s(channel));
	}

	/** make device sn signal where it is: CC 32 04 sn:str */
	public void con32_locationSn(BaseBean bean, String sn) {
		send(bean, "32", "04", s(sn));
	}

	/** start searching devices (all or new only): CC 32 05 all:bool 2 */
	public void con32_startReadSN(BaseBean bean, boolean all) {
		send(bean, "32", "05", b(all));
	}

	/** stop searching devices: CC 32 06 */
	public void con32_stopReadSN(BaseBean bean) {
		send(bean, "32", "06");
	}

	/** C light under the gateway remote: CC 32 07 on:bool 2 brightness:int 4 channel:str */
	public void con32_controlC(BaseBean bean, boolean on, int brightness, String channel) {
		send(bean, "32", "07", b(on), n(brightness), s(channel));
	}

	/** CW light under the gateway remote: CC 32 08 on:bool 2 brightness:int 4 colortemp:int 4 channel:str */
	public void con32_controlCW(BaseBean bean, boolean on, int brightness, int colortemp, String channel) {
		send(bean, "32", "08", b(on), n(brightness), n(colortemp), s(channel));
	}

	/** three-way switch under the gateway remote: CC 32 09 on:bool 2 channel:str */
	public void con32_controlWay3(BaseBean bean, boolean on, String channel) {
		send(bean, "32", "09", b(on), s(channel));
	}

	/** curtain under the gateway remote (0 open, 1 close, 2 pause): CC 32 0A action:int 4 channel:str */
	public void con32_controlCurtain(BaseBean bean, int action, String channel) {
		send(bean, "32", "0A", n(action), s(channel));
	}

	/** 24G CW light scene: CC 32 0B scene:int 4 */
	public void con32_controlCW24Scene(BaseBean bean, int scene) {
		send(bean, "32", "0B", n(scene));
	}

	/** switch channel: CC 32 0C on:bool 2 channel:str */
	public void con32_controllSwitch(BaseBean bean, boolean on, String channel) {
		send(bean, "32", "0C", b(on), s(channel));
	}

	/** direct switch channel: CC 32 0D on:bool 2 channel:str */
	public void con32_controllDirectSwitch(BaseBean bean, boolean on, String channel) {
		send(bean, "32", "0D", b(on), s(channel));
	}

	/** direct C light: CC 32 0E on:bool 2 brightness:int 4 */
	public void con32_controllDirectC(BaseBean bean, boolean on, int brightness) {
		send(bean, "32", "0E", b(on), n(brightness));
	}

	/** direct CW light: CC 32 0F on:bool 2 brightness:int 4 colortemp:int 4 */
	public void con32_controllDirectCW(BaseBean bean, boolean on, int brightness, int colortemp) {
		send(bean, "32", "0F", b(on), n(brightness), n(colortemp));
	}

	/** add device sn to mode modeId: CC 32 10 modeId:str sn:str channel:str */
	public void con32_devicePair(BaseBean bean, String modeId, String sn, String channel) {
		send(bean, "32", "10", s(modeId), s(sn), s(channel));
	}

	/** remove device sn from mode modeId: CC 32 11 modeId:str sn:str channel:str */
	public void con32_clearDevicePair(BaseBean bean, String modeId, String sn, String channel) {
		send(bean, "32", "11", s(modeId), s(sn), s(channel));
	}

	/** pair pairSn to device sn: CC 32 12 sn:str pairSn:str */
	public void con32_devicePairNew(BaseBean bean, String sn, String pairSn) {
		send(bean, "32", "12", s(sn), s(pairSn));
	}

	/** unpair pairSn from device sn: CC 32 13 sn:str pairSn:str */
	public void con32_clearDevicePairNew(BaseBean bean, String sn, String pairSn) {
		send(bean, "32", "13", s(sn), s(pairSn));
	}

	/** pair remote pairSn to device sn: CC 32 14 sn:str pairSn:str */
	public void con32_remotePairNew(BaseBean bean, String sn, String pairSn) {
		send(bean, "32", "14", s(sn), s(pairSn));
	}

	/** unpair remote pairSn from device sn: CC 32 15 sn:str pairSn:str */
	public void con32_clearRemotePairNew(BaseBean bean, String sn, String pairSn) {
		send(bean, "32", "15", s(sn), s(pairSn));
	}

	/** send key (infrared key name) through the device: CC FC 01 key:str */
	public void conFC_control(BaseBean bean, String key) {
		send(bean, "FC", "01", s(key));
	}

	// ---- frame building ----

	private void send(BaseBean bean, String family, String op, String... args) {
		if (bean == null) {
			return;
		}
		Device device = PublicUtil.getInstance().setBasicInfo(bean);
		device.setDevdata(frame(family, op, args));
		PublicUtil.getInstance().send(device);
	}

	/**
	 * The command frame "CC" + family + opcode + arguments.
	 */
	public static String frame(String family, String op, String... args) {
		StringBuilder sb = new StringBuilder("CC").append(family).append(op);
		for (String arg : args) {
			sb.append(arg);
		}
		return sb.toString();
	}

	public static String b(boolean value) {
		return value ? "01" : "00";
	}

	public static String n(int value) {
		return Tool_TypeTranslated.decimal2hex(value & 0xFFFF, 4);
	}

	public static String s(String value) {
		byte[] bytes = (value == null ? "" : value).getBytes(Charset.forName("UTF-8"));
		return n(bytes.length) + Tool_TypeTranslated.bytesToHexString(bytes);
	}

	static String list(String[] values) {
		StringBuilder sb = new StringBuilder(Tool_TypeTranslated.decimal2hex(values == null ? 0 : values.length, 2));
		if (values != null) {
			for (String v : values) {
				sb.append(s(v));
			}
		}
		return sb.toString();
	}

	/** 32 key flags as 8 hex digits, flag 0 in the highest bit. */
	static String flags(List<Boolean> keys) {
		long bits = 0;
		for (int i = 0; keys != null && i < keys.size() && i < 32; i++) {
			if (Boolean.TRUE.equals(keys.get(i))) {
				bits |= 1L << (31 - i);
			}
		}
		return String.format("%08X", bits);
	}

	/** Year, month (1-12), day, hour, minute, second and weekday (1 Monday - 7 Sunday). */
	static String date(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date == null ? new Date() : date);
		int week = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
		return n(c.get(Calendar.YEAR)) + n(c.get(Calendar.MONTH) + 1) + n(c.get(Calendar.DAY_OF_MONTH))
				+ n(c.get(Calendar.HOUR_OF_DAY)) + n(c.get(Calendar.MINUTE)) + n(c.get(Calendar.SECOND)) + n(week);
	}

	/** A timer id given as a number or as its decimal text; anything else is timer 1. */
	static int id(Object id) {
		if (id instanceof Number) {
			return ((Number) id).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(id).trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private String json(Object value) {
		return gson.toJson(value);
	}
}
