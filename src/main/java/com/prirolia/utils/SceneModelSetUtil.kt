package com.prirolia.utils

import android.content.Context
import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device12_s4
import com.prirolia.sdk.bean.device.Device12_s5
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.sdk.bean.device.Device14_s5
import com.prirolia.sdk.bean.device.Device1C
import com.prirolia.sdk.bean.device.Device1C_s5
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.sdk.bean.device.Device1E_s2
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.bean.device.Device2B_s2
import com.prirolia.sdk.bean.device.Device33_s10003
import com.prirolia.sdk.bean.device.DeviceF9
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.dialog.scene.AirCentralDialog
import com.prirolia.ui.dialog.scene.AirCentralNewDialog
import com.prirolia.ui.dialog.scene.AirCentralZHDialog
import com.prirolia.ui.dialog.scene.AirDialog
import com.prirolia.ui.dialog.scene.AirFreshDialog
import com.prirolia.ui.dialog.scene.AirPurifierDialog
import com.prirolia.ui.dialog.scene.AirerDialog
import com.prirolia.ui.dialog.scene.BathHeaterDialog
import com.prirolia.ui.dialog.scene.ControlGCDialog
import com.prirolia.ui.dialog.scene.CurtainDialog
import com.prirolia.ui.dialog.scene.CurtainPercentBSDialog
import com.prirolia.ui.dialog.scene.CurtainPercentDialog
import com.prirolia.ui.dialog.scene.Curtain_0100_4_1_Dialog
import com.prirolia.ui.dialog.scene.Curtain_0100_4_2_Dialog
import com.prirolia.ui.dialog.scene.Curtain_0100_4_3_Dialog
import com.prirolia.ui.dialog.scene.Curtain_0100_4_4_Dialog
import com.prirolia.ui.dialog.scene.Curtain_0103_4_1_Dialog
import com.prirolia.ui.dialog.scene.Curtain_0105_4_1_Dialog
import com.prirolia.ui.dialog.scene.Curtain_uart_Dialog
import com.prirolia.ui.dialog.scene.ElectricBox_010A_9_1_Dialog
import com.prirolia.ui.dialog.scene.FloorHeatDialog
import com.prirolia.ui.dialog.scene.GateWayRemoteMoreKeyDialog
import com.prirolia.ui.dialog.scene.HeaterDialog
import com.prirolia.ui.dialog.scene.HotelDoorBrandDialog
import com.prirolia.ui.dialog.scene.LightCDialog
import com.prirolia.ui.dialog.scene.LightCWDialog
import com.prirolia.ui.dialog.scene.LightRGBCDialog
import com.prirolia.ui.dialog.scene.LightRGBCWDialog
import com.prirolia.ui.dialog.scene.LightRGBCWDirectDialog
import com.prirolia.ui.dialog.scene.LightRGBDialog
import com.prirolia.ui.dialog.scene.LightRGBDirectDialog
import com.prirolia.ui.dialog.scene.LittleAppleAirDialog
import com.prirolia.ui.dialog.scene.LittleAppleCommonDialog
import com.prirolia.ui.dialog.scene.LittleAppleCustomDialog
import com.prirolia.ui.dialog.scene.OfflineEditorForInfraredDialog
import com.prirolia.ui.dialog.scene.OmnipotentAirDialog
import com.prirolia.ui.dialog.scene.OmnipotentCommonDialog
import com.prirolia.ui.dialog.scene.Road02s10013_s10016ManyDialog
import com.prirolia.ui.dialog.scene.RoadDirectDialog
import com.prirolia.ui.dialog.scene.RoadManyDialog
import com.prirolia.ui.dialog.scene.RoadMoreDirectDialog
import com.prirolia.ui.dialog.scene.RoadSingleDialog
import com.prirolia.ui.dialog.scene.SmartController3Dialog
import com.prirolia.ui.dialog.scene.SmartControllerDialog
import com.prirolia.ui.dialog.scene.SmokeMachineDialog
import com.prirolia.ui.dialog.scene.SweepFloorDialog
import com.prirolia.ui.dialog.scene.TimerPlugDialog

/**
 * Picks the scene mode dialog for a device from its type, and then from its subtype, bean class,
 * sn prefix or factory codes. Unsupported combinations show the "device not supported" toast. A
 * few branches show nothing at all.
 */
class SceneModelSetUtil {

    /**
     * 显示模式设置界面
     *
     * @param context 上下文
     * @param type    不同类型模式界面对应的值：设备类型 type
     */
    fun showDialog(context: Context, type: Int, base: BaseBean, isNew: Boolean, li: CallBackListener_basebean) {
        // Every dialog gets the same context, isNew flag and bean, plus a listener built from the
        // bean and li.
        when (type) {
            // Only type 2 with subtype 10013..10016 is routed by power count. Types 1 and 3, and
            // type 2 with other subtypes, fall through to the sn prefix check.
            1, 2, 3 -> if (type == 2 && base.subtype >= 10013 && base.subtype <= 10016) {
                // One power channel gets the single-road dialog. Any other count, including zero,
                // gets the multi-road dialog.
                if (base.power.size == 1) {
                    RoadSingleDialog(context, isNew, base, dialogListener1(base, li)).show()
                } else {
                    Road02s10013_s10016ManyDialog(context, isNew, base, dialogListener2(base, li)).show()
                }
            } else {
                // Requires sn to be at least 6 characters, or substring throws. Upper-casing makes
                // the prefix match case-insensitive, so "0b5359..." matches the same as
                // "0B5359...".
                val preCode6 = base.sn.substring(0, 6).toUpperCase()
                when (preCode6) {
                    "025359" -> {
                        RoadMoreDirectDialog(context, isNew, base, dialogListener4(base, li)).show()
                    }
                    "035255" -> {
                        HotelDoorBrandDialog(context, isNew, base, dialogListener3(base, li)).show()
                    }
                    else -> {
                        // For any other prefix the work goes to a cached pool thread, so
                        // showDialog returns without waiting for a dialog to appear.
                        Tool_ThreadPool.getCachedThreadPool().execute(showDialogTask(base, context, isNew, li))
                    }
                }
            }
            4 -> LightCDialog(context, isNew, base, dialogListener5(base, li)).show()
            5, 10, 42 -> AirDialog(context, isNew, base, dialogListener6(base, li)).show()
            // Types 6 and 11 switch to the direct dialog only for the "0B5359" sn prefix. This
            // also needs an sn of 6 or more characters.
            6, 11 -> when (base.sn.substring(0, 6).toUpperCase()) {
                "0B5359" -> LightRGBCWDirectDialog(context, isNew, base, dialogListener7(base, li)).show()
                else -> LightRGBCWDialog(context, isNew, base, dialogListener8(base, li)).show()
            }
            7 -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            12 -> LightRGBCDialog(context, isNew, base, dialogListener9(base, li)).show()
            13 -> LightCWDialog(context, isNew, base, dialogListener10(base, li)).show()
            // Type 15 uses the direct dialog only for the "0F5359" sn prefix. The same 6-character
            // sn requirement applies.
            15 -> when (base.sn.substring(0, 6).toUpperCase()) {
                "0F5359" -> LightRGBDirectDialog(context, isNew, base, dialogListener11(base, li)).show()
                else -> LightRGBDialog(context, isNew, base, dialogListener12(base, li)).show()
            }
            // Only curtain subtypes 0 and 10002 are supported. Any other subtype shows the
            // unsupported toast.
            16 -> if (base.subtype == 0 || base.subtype == 10002) {
                CurtainDialog(context, isNew, base, dialogListener13(base, li)).show()
            } else {
                Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            18 -> when (base) {
                is Device12_s4 -> AirPurifierDialog(context, isNew, base, dialogListener14(base, li)).show()
                is Device12_s5 -> AirFreshDialog(context, isNew, base, dialogListener15(base, li)).show()
                else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            // The is-checks run top to bottom and the first match wins. Any other bean of type 20
            // gets the plain central air dialog rather than a toast.
            20 -> when (base) {
                is Device14_s10001 -> RoadSingleDialog(context, isNew, base, dialogListener16(base, li)).show()
                is Device14_s10002 -> AirCentralNewDialog(context, isNew, base, dialogListener17(base, li)).show()
                is Device14_s5 -> SmokeMachineDialog(context, isNew, base, dialogListener18(base, li)).show()
                is Device14_s4 -> AirCentralZHDialog(context, isNew, base, dialogListener19(base, li)).show()
                else -> AirCentralDialog(context, isNew, base, dialogListener20(base, li)).show()
            }
            23 -> HeaterDialog(context, isNew, base, dialogListener21(base, li)).show()
            // This when has no else branch. A type 28 bean that is neither Device1C nor
            // Device1C_s5 does nothing, with no toast.
            28 -> when (base) {
                is Device1C -> AirerDialog(context, isNew, base, dialogListener22(base, li)).show()
                is Device1C_s5 -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            30 -> when (base) {
                is Device1E -> CurtainPercentDialog(context, isNew, base, dialogListener23(base, li)).show()
                is Device1E_s2 -> CurtainPercentBSDialog(context, isNew, base, dialogListener24(base, li)).show()
                else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            32 -> if (base.subtype == 2) {
                // A type 32 bean with subtype 2 must be a Device20, or this cast throws
                // ClassCastException.
                val device20 = base as Device20
                if (device20.omnipotentChildDeviceList.size == 0) {
                    Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                } else {
                    // Only the first child's type picks the dialog. Later children are not looked
                    // at.
                    val childBean = device20.omnipotentChildDeviceList[0]
                    when (childBean.type) {
                        // Child type 0 is treated as unsupported, type 7 as an air conditioner,
                        // and every other type uses the common dialog.
                        0 -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                        7 -> OmnipotentAirDialog(context, isNew, base, dialogListener25(device20, li)).show()
                        else -> OmnipotentCommonDialog(context, isNew, base, dialogListener26(device20, li)).show()
                    }
                }
            } else {
                Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            35 -> TimerPlugDialog(context, isNew, base, dialogListener27(base, li)).show()
            36 -> FloorHeatDialog(context, isNew, base, dialogListener38(base, li)).show()
            38 -> {
                // Each field is zero-padded to 4 uppercase hex digits. For example, factorycode
                // 256, factorytype 4 and factorysubtype 1 give "0100-0004-0001". A value above
                // 0xFFFF or below zero prints more than 4 digits, matches no case and shows the
                // unsupported toast.
                val factoryCode = StringBuffer()
                        .append(String.format("%04X", base.factorycode)).append("-")
                        .append(String.format("%04X", base.factorytype)).append("-")
                        .append(String.format("%04X", base.factorysubtype)).toString()
                when (factoryCode) {
                    "0100-0004-0001" -> Curtain_0100_4_1_Dialog(context, isNew, base, dialogListener28(base, li)).show()
                    "0100-0004-0002" -> Curtain_0100_4_2_Dialog(context, isNew, base, dialogListener29(base, li)).show()
                    "0100-0004-0003" -> Curtain_0100_4_3_Dialog(context, isNew, base, dialogListener30(base, li)).show()
                    "0100-0004-0004" -> Curtain_0100_4_4_Dialog(context, isNew, base, dialogListener31(base, li)).show()
                    "0103-0004-0001" -> Curtain_0103_4_1_Dialog(context, isNew, base, dialogListener33(base, li)).show()
                    "0105-0004-0001" -> Curtain_0105_4_1_Dialog(context, isNew, base, dialogListener35(base, li)).show()
                    "010A-0009-0001" -> ElectricBox_010A_9_1_Dialog(context, isNew, base, dialogListener34(base, li)).show()
                    "0100-0004-0005", "0100-0004-0006", "0100-0004-0007", "0100-0004-0008", "0108-0004-0001", "0110-0004-0001", "0107-0004-0001", "0104-0004-0001", "0101-0004-0001" -> Curtain_uart_Dialog(context, isNew, base, dialogListener32(base, li)).show()
                    else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                }
            }
            39 -> BathHeaterDialog(context, isNew, base, dialogListener36(base, li)).show()
            40 -> SweepFloorDialog(context, isNew, base, dialogListener37(base, li)).show()
            41 -> {
                // Only subtype 10012 of type 41 opens the offline infrared editor.
                if (base.subtype == 10012) {
                    OfflineEditorForInfraredDialog(context, isNew, base, dialogListener39(base, li)).show()
                } else {
                    Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                }
            }
            // Device2B_s2 is tested before Device2B. If it is also a Device2B, it still gets
            // ControlGCDialog.
            43 -> when (base) {
                is Device2B_s2 -> ControlGCDialog(context, isNew, base, dialogListener40(base, li)).show()
                is Device2B -> when (base.subtype) {
                    0, 1, 3, 5 -> SmartControllerDialog(context, isNew, base, dialogListener41(base, li)).show()
                    4 -> SmartController3Dialog(context, isNew, base, dialogListener42(base, li)).show()
                }
                else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            51 -> when (base) {
                is Device33_s10003 -> RoadSingleDialog(context, isNew, base, dialogListener43(base, li)).show()
                else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            // A type 249 bean that is not a DeviceF9 does nothing, with no toast.
            249 -> when (base) {
                is DeviceF9 -> RoadSingleDialog(context, isNew, base, dialogListener44(base, li)).show()
            }
            // Subtype 14 is the only one refused. Every subtype not listed falls back to the
            // single-road dialog.
            250 -> when (base.subtype) {
                1 -> LightCDialog(context, isNew, base, dialogListener45(base, li)).show()
                2, 9 -> LightCWDialog(context, isNew, base, dialogListener46(base, li)).show()
                8 -> CurtainDialog(context, isNew, base, dialogListener47(base, li)).show()
                4, 5, 6, 7, 15 -> GateWayRemoteMoreKeyDialog(context, isNew, base, dialogListener48(base, li)).show()
                14 -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                else -> RoadSingleDialog(context, isNew, base, dialogListener49(base, li)).show()
            }
            251 -> {
                RoadDirectDialog(context, isNew, base, dialogListener50(base, li)).show()
            }
            252 -> {
                // Subtype 7 gets the air dialog and subtype 0 the custom dialog. Every other
                // subtype, negatives included, gets the common dialog.
                when (base.subtype) {
                    7 -> LittleAppleAirDialog(context, isNew, base, dialogListener51(base, li)).show()
                    0 -> LittleAppleCustomDialog(context, isNew, base, dialogListener52(base, li)).show()
                    else -> LittleAppleCommonDialog(context, isNew, base, dialogListener53(base, li)).show()
                }
            }
            else -> {
                Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
        }
    }

    // 每种设备的场景动作回调: each dialog's choice is written into the bean, which then goes to li.
    private fun dialogListener1(base: BaseBean, li: CallBackListener_basebean) = RoadSingleListener(base, li)
    private fun dialogListener2(base: BaseBean, li: CallBackListener_basebean) = Road02Listener(base, li)
    private fun dialogListener3(base: BaseBean, li: CallBackListener_basebean) = HotelDoorBrandListener(base, li)
    private fun dialogListener4(base: BaseBean, li: CallBackListener_basebean) = RoadMoreDirectListener(base, li)
    private fun dialogListener5(base: BaseBean, li: CallBackListener_basebean) = LightCListener(base, li)
    private fun dialogListener6(base: BaseBean, li: CallBackListener_basebean) = AirListener(base, li)
    private fun dialogListener7(base: BaseBean, li: CallBackListener_basebean) = LightRGBCWDirectCallBack(base, li)
    private fun dialogListener8(base: BaseBean, li: CallBackListener_basebean) = LightRGBCWCallBack(base, li)
    private fun dialogListener9(base: BaseBean, li: CallBackListener_basebean) = LightRGBCCallBack(base, li)
    private fun dialogListener10(base: BaseBean, li: CallBackListener_basebean) = LightCWListener(base, li)
    private fun dialogListener11(base: BaseBean, li: CallBackListener_basebean) = LightRGBDirectListener(base, li)
    private fun dialogListener12(base: BaseBean, li: CallBackListener_basebean) = LightRGBListener(base, li)
    private fun dialogListener13(base: BaseBean, li: CallBackListener_basebean) = CurtainListener(base, li)
    private fun dialogListener14(base: BaseBean, li: CallBackListener_basebean) = AirPurifierListener(base, li)
    private fun dialogListener15(base: BaseBean, li: CallBackListener_basebean) = AirFreshListener(base, li)
    private fun dialogListener16(base: BaseBean, li: CallBackListener_basebean) = RoadSingleAllListener(base, li)
    private fun dialogListener17(base: BaseBean, li: CallBackListener_basebean) = AirCentralNewListener(base, li)
    private fun dialogListener18(base: BaseBean, li: CallBackListener_basebean) = SmokeMachineListener(base, li)
    private fun dialogListener19(base: BaseBean, li: CallBackListener_basebean) = AirCentralZHListener(base, li)
    private fun dialogListener20(base: BaseBean, li: CallBackListener_basebean) = AirCentralListener(base, li)
    private fun dialogListener21(base: BaseBean, li: CallBackListener_basebean) = HeaterListener(base, li)
    private fun dialogListener22(base: BaseBean, li: CallBackListener_basebean) = AirerListener(base, li)
    private fun dialogListener23(base: BaseBean, li: CallBackListener_basebean) = CurtainPercentListener(base, li)
    private fun dialogListener24(base: BaseBean, li: CallBackListener_basebean) = CurtainPercentBSListener(base, li)
    private fun dialogListener27(base: BaseBean, li: CallBackListener_basebean) = TimerPlugListener(base, li)
    private fun dialogListener28(base: BaseBean, li: CallBackListener_basebean) = Curtain_0100_4_1_Listener(base, li)
    private fun dialogListener29(base: BaseBean, li: CallBackListener_basebean) = Curtain_0100_4_2_Listener(base, li)
    private fun dialogListener30(base: BaseBean, li: CallBackListener_basebean) = Curtain_0100_4_3_Listener(base, li)
    private fun dialogListener31(base: BaseBean, li: CallBackListener_basebean) = Curtain_0100_4_4_Listener(base, li)
    private fun dialogListener32(base: BaseBean, li: CallBackListener_basebean) = Curtain_uart_Listener(base, li)
    private fun dialogListener33(base: BaseBean, li: CallBackListener_basebean) = Curtain_0103_4_1_Listener(base, li)
    private fun dialogListener34(base: BaseBean, li: CallBackListener_basebean) = ElectricBox_010A_9_1_Listener(base, li)
    private fun dialogListener35(base: BaseBean, li: CallBackListener_basebean) = Curtain_0105_4_1_Listener(base, li)
    private fun dialogListener36(base: BaseBean, li: CallBackListener_basebean) = BathHeaterListener(base, li)
    private fun dialogListener37(base: BaseBean, li: CallBackListener_basebean) = SweepFloorListener(base, li)
    private fun dialogListener38(base: BaseBean, li: CallBackListener_basebean) = FloorHeatListener(base, li)
    private fun dialogListener39(base: BaseBean, li: CallBackListener_basebean) = OfflineEditorForInfraredListener(base, li)
    private fun dialogListener40(base: BaseBean, li: CallBackListener_basebean) = ControlGCListener(base, li)
    private fun dialogListener41(base: BaseBean, li: CallBackListener_basebean) = SmartControllerListener(base, li)
    private fun dialogListener42(base: BaseBean, li: CallBackListener_basebean) = SmartController3Listener(base, li)
    private fun dialogListener43(base: BaseBean, li: CallBackListener_basebean) = RoadSingleDevice33Listener(base, li)
    private fun dialogListener44(base: BaseBean, li: CallBackListener_basebean) = RoadSingleDeviceF9Listener(base, li)
    private fun dialogListener45(base: BaseBean, li: CallBackListener_basebean) = LightCDeviceFAListener(base, li)
    private fun dialogListener46(base: BaseBean, li: CallBackListener_basebean) = LightCWDeviceFAListener(base, li)
    private fun dialogListener47(base: BaseBean, li: CallBackListener_basebean) = CurtainDeviceFAListener(base, li)
    private fun dialogListener48(base: BaseBean, li: CallBackListener_basebean) = GateWayRemoteMoreKeyListener(base, li)
    private fun dialogListener49(base: BaseBean, li: CallBackListener_basebean) = RoadSingleDeviceFAListener(base, li)
    private fun dialogListener50(base: BaseBean, li: CallBackListener_basebean) = RoadDirectListener(base, li)
    private fun dialogListener51(base: BaseBean, li: CallBackListener_basebean) = LittleAppleAirListener(base, li)
    private fun dialogListener52(base: BaseBean, li: CallBackListener_basebean) = LittleAppleCustomListener(base, li)
    private fun dialogListener53(base: BaseBean, li: CallBackListener_basebean) = LittleAppleCommonListener(base, li)
    private fun dialogListener25(device20: Device20, li: CallBackListener_basebean) = OmnipotentAirListener(device20, li)
    private fun dialogListener26(device20: Device20, li: CallBackListener_basebean) = OmnipotentCommonListener(device20, li)

    /**
     * Names the roads from the stored road names (off the main thread), then shows the single or
     * the multi road dialog on the main thread.
     */
    private fun showDialogTask(base: BaseBean, context: Context, isNew: Boolean, li: CallBackListener_basebean) = Runnable {
        val names = PriroliaDBOperation.getInstance().queryRoadName(base.sn)
        base.power?.forEach { power -> names.firstOrNull { it.way == power.way.toString() }?.let { power.name = it.name } }
        Tool_Utlis.runOnUIThread {
            if (base.power == null || base.power.size <= 1) {
                RoadSingleDialog(context, isNew, base, RoadSingleListener(base, li)).show()
            } else {
                RoadManyDialog(context, isNew, base, RoadManyNestedListener(base, li)).show()
            }
        }
    }
}
