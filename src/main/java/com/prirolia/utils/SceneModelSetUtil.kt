/*
 * Chooses and opens the scene action dialog for one device. showDialog branches on the device type
 * passed in and, within a type, on the bean's subtype, concrete bean class, serial number prefix,
 * factory codes or child devices. Each chosen dialog gets the context, the isNew flag, the bean
 * and a listener built from the bean and li. Types or variants with no dialog show a not supported
 * toast instead. For most road devices, road names are first read from the database on a pooled
 * thread and copied onto the bean's power entries, and the dialog then opens on the UI thread. The
 * class keeps no fields, so calls do not depend on each other.
 */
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
 * Has no fields or constructor arguments, so one instance can serve any number of showDialog
 * calls.
 */
class SceneModelSetUtil {

    /**
     * 显示模式设置界面
     *
     * @param context 上下文
     * @param type    不同类型模式界面对应的值：设备类型 type
     */
    fun showDialog(context: Context, type: Int, base: BaseBean, isNew: Boolean, li: CallBackListener_basebean) {
        // Every branch except the pooled one below creates and shows its dialog, or a toast,
        // before returning, so showDialog has to run on the UI thread like any Android dialog
        // call.
        when (type) {
            // Types 1, 2 and 3 share this branch. Only type 2 with a subtype from 10013 to 10016
            // inclusive skips the serial prefix check: type 2 subtype 10014 comes here, but type 3
            // subtype 10014 goes to the prefix switch.
            1, 2, 3 -> if (type == 2 && base.subtype >= 10013 && base.subtype <= 10016) {
                // Exactly one power entry gives the single road dialog. Zero or several entries
                // give the multi road dialog with Road02Listener.
                if (base.power.size == 1) {
                    RoadSingleDialog(context, isNew, base, RoadSingleListener(base, li)).show()
                } else {
                    Road02s10013_s10016ManyDialog(context, isNew, base, Road02Listener(base, li)).show()
                }
            } else {
                // The first six characters of sn, uppercased, pick the variant, so substring(0, 6)
                // needs sn to hold at least six characters.
                val preCode6 = base.sn.substring(0, 6).toUpperCase()
                when (preCode6) {
                    "025359" -> {
                        RoadMoreDirectDialog(context, isNew, base, RoadMoreDirectListener(base, li)).show()
                    }
                    "035255" -> {
                        HotelDoorBrandDialog(context, isNew, base, HotelDoorBrandListener(base, li)).show()
                    }
                    else -> {
                        // Any other prefix reaches here. The road names come from the database
                        // first, so the dialog opens later on the UI thread, after showDialog has
                        // already returned.
                        Tool_ThreadPool.getCachedThreadPool().execute(showDialogTask(base, context, isNew, li))
                    }
                }
            }
            4 -> LightCDialog(context, isNew, base, LightCListener(base, li)).show()
            // Types 5, 10 and 42 all use the same AirDialog and AirListener.
            5, 10, 42 -> AirDialog(context, isNew, base, AirListener(base, li)).show()
            // Uppercasing makes an sn starting with "0b5359" pick the direct dialog just as
            // "0B5359" does. Every other prefix uses the plain RGBCW dialog.
            6, 11 -> when (base.sn.substring(0, 6).toUpperCase()) {
                "0B5359" -> LightRGBCWDirectDialog(context, isNew, base, LightRGBCWDirectCallBack(base, li)).show()
                else -> LightRGBCWDialog(context, isNew, base, LightRGBCWCallBack(base, li)).show()
            }
            // Type 7 has no scene dialog at all and always ends in the not supported toast.
            7 -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            12 -> LightRGBCDialog(context, isNew, base, LightRGBCCallBack(base, li)).show()
            13 -> LightCWDialog(context, isNew, base, LightCWListener(base, li)).show()
            // Follows the same prefix rule as types 6 and 11, with "0F5359" selecting the direct
            // RGB dialog.
            15 -> when (base.sn.substring(0, 6).toUpperCase()) {
                "0F5359" -> LightRGBDirectDialog(context, isNew, base, LightRGBDirectListener(base, li)).show()
                else -> LightRGBDialog(context, isNew, base, LightRGBListener(base, li)).show()
            }
            // Only subtype 0 or 10002 of type 16 gets the curtain dialog. Any other subtype is
            // reported as not supported.
            16 -> if (base.subtype == 0 || base.subtype == 10002) {
                CurtainDialog(context, isNew, base, CurtainListener(base, li)).show()
            } else {
                Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            // Chosen by the bean's concrete class rather than its subtype number. A type 18 bean
            // of neither class gets the toast.
            18 -> when (base) {
                is Device12_s4 -> AirPurifierDialog(context, isNew, base, AirPurifierListener(base, li)).show()
                is Device12_s5 -> AirFreshDialog(context, isNew, base, AirFreshListener(base, li)).show()
                else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            // Kotlin tests the is branches top to bottom, so Device14_s5 is tried before
            // Device14_s4. A bean of none of the four classes falls to the central air dialog
            // instead of a toast.
            20 -> when (base) {
                is Device14_s10001 -> RoadSingleDialog(context, isNew, base, RoadSingleAllListener(base, li)).show()
                is Device14_s10002 -> AirCentralNewDialog(context, isNew, base, AirCentralNewListener(base, li)).show()
                is Device14_s5 -> SmokeMachineDialog(context, isNew, base, SmokeMachineListener(base, li)).show()
                is Device14_s4 -> AirCentralZHDialog(context, isNew, base, AirCentralZHListener(base, li)).show()
                else -> AirCentralDialog(context, isNew, base, AirCentralListener(base, li)).show()
            }
            23 -> HeaterDialog(context, isNew, base, HeaterListener(base, li)).show()
            // A Device1C bean opens the airer dialog, and a Device1C_s5 bean is reported as not
            // supported.
            28 -> when (base) {
                is Device1C -> AirerDialog(context, isNew, base, AirerListener(base, li)).show()
                is Device1C_s5 -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            30 -> when (base) {
                is Device1E -> CurtainPercentDialog(context, isNew, base, CurtainPercentListener(base, li)).show()
                is Device1E_s2 -> CurtainPercentBSDialog(context, isNew, base, CurtainPercentBSListener(base, li)).show()
                else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            // Only subtype 2 is handled, and base is cast to Device20 to reach its child device
            // list.
            32 -> if (base.subtype == 2) {
                val device20 = base as Device20
                // With no child devices there is nothing to configure, so the toast is shown.
                if (device20.omnipotentChildDeviceList.size == 0) {
                    Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                } else {
                    // Only the first child decides the dialog: child type 7 gives the air dialog,
                    // type 0 the toast, and any other type the common dialog. The listeners
                    // receive the Device20 view of base, while the dialog gets base.
                    val childBean = device20.omnipotentChildDeviceList[0]
                    when (childBean.type) {
                        0 -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                        7 -> OmnipotentAirDialog(context, isNew, base, OmnipotentAirListener(device20, li)).show()
                        else -> OmnipotentCommonDialog(context, isNew, base, OmnipotentCommonListener(device20, li)).show()
                    }
                }
            } else {
                Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            35 -> TimerPlugDialog(context, isNew, base, TimerPlugListener(base, li)).show()
            36 -> FloorHeatDialog(context, isNew, base, FloorHeatListener(base, li)).show()
            38 -> {
                // The three factory fields are joined as four-digit uppercase hex. For example,
                // factorycode 256, factorytype 4 and factorysubtype 1 give "0100-0004-0001", which
                // selects Curtain_0100_4_1_Dialog. Values above 0xFFFF produce more digits and
                // match no case.
                val factoryCode = StringBuffer()
                        .append(String.format("%04X", base.factorycode)).append("-")
                        .append(String.format("%04X", base.factorytype)).append("-")
                        .append(String.format("%04X", base.factorysubtype)).toString()
                // Seven codes have their own dialog, nine further codes share the uart curtain
                // dialog and its listener, and any other code gets the toast.
                when (factoryCode) {
                    "0100-0004-0001" -> Curtain_0100_4_1_Dialog(context, isNew, base, Curtain_0100_4_1_Listener(base, li)).show()
                    "0100-0004-0002" -> Curtain_0100_4_2_Dialog(context, isNew, base, Curtain_0100_4_2_Listener(base, li)).show()
                    "0100-0004-0003" -> Curtain_0100_4_3_Dialog(context, isNew, base, Curtain_0100_4_3_Listener(base, li)).show()
                    "0100-0004-0004" -> Curtain_0100_4_4_Dialog(context, isNew, base, Curtain_0100_4_4_Listener(base, li)).show()
                    "0103-0004-0001" -> Curtain_0103_4_1_Dialog(context, isNew, base, Curtain_0103_4_1_Listener(base, li)).show()
                    "0105-0004-0001" -> Curtain_0105_4_1_Dialog(context, isNew, base, Curtain_0105_4_1_Listener(base, li)).show()
                    "010A-0009-0001" -> ElectricBox_010A_9_1_Dialog(context, isNew, base, ElectricBox_010A_9_1_Listener(base, li)).show()
                    "0100-0004-0005", "0100-0004-0006", "0100-0004-0007", "0100-0004-0008", "0108-0004-0001", "0110-0004-0001", "0107-0004-0001", "0104-0004-0001", "0101-0004-0001" -> Curtain_uart_Dialog(context, isNew, base, Curtain_uart_Listener(base, li)).show()
                    else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                }
            }
            39 -> BathHeaterDialog(context, isNew, base, BathHeaterListener(base, li)).show()
            40 -> SweepFloorDialog(context, isNew, base, SweepFloorListener(base, li)).show()
            41 -> {
                // Type 41 has a dialog only for subtype 10012. Other subtypes get the toast.
                if (base.subtype == 10012) {
                    OfflineEditorForInfraredDialog(context, isNew, base, OfflineEditorForInfraredListener(base, li)).show()
                } else {
                    Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                }
            }
            // Device2B_s2 is tested before Device2B, so a bean matching both takes the ControlGC
            // dialog. For Device2B, subtypes 0, 1, 3 and 5 share one controller dialog, and 4 has
            // its own.
            43 -> when (base) {
                is Device2B_s2 -> ControlGCDialog(context, isNew, base, ControlGCListener(base, li)).show()
                is Device2B -> when (base.subtype) {
                    0, 1, 3, 5 -> SmartControllerDialog(context, isNew, base, SmartControllerListener(base, li)).show()
                    4 -> SmartController3Dialog(context, isNew, base, SmartController3Listener(base, li)).show()
                }
                else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            // Type 51 supports only Device33_s10003 beans, reusing the single road dialog with a
            // listener of its own.
            51 -> when (base) {
                is Device33_s10003 -> RoadSingleDialog(context, isNew, base, RoadSingleDevice33Listener(base, li)).show()
                else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
            249 -> when (base) {
                is DeviceF9 -> RoadSingleDialog(context, isNew, base, RoadSingleDeviceF9Listener(base, li)).show()
            }
            // The subtype picks the dialog for type 250. Any subtype not listed, such as 3 or 10,
            // falls to the single road dialog rather than the toast. Subtype 14 is the only listed
            // subtype that is refused.
            250 -> when (base.subtype) {
                1 -> LightCDialog(context, isNew, base, LightCDeviceFAListener(base, li)).show()
                2, 9 -> LightCWDialog(context, isNew, base, LightCWDeviceFAListener(base, li)).show()
                8 -> CurtainDialog(context, isNew, base, CurtainDeviceFAListener(base, li)).show()
                4, 5, 6, 7, 15 -> GateWayRemoteMoreKeyDialog(context, isNew, base, GateWayRemoteMoreKeyListener(base, li)).show()
                14 -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                else -> RoadSingleDialog(context, isNew, base, RoadSingleDeviceFAListener(base, li)).show()
            }
            // Type 251 always opens the direct road dialog, with no subtype or prefix check.
            251 -> {
                RoadDirectDialog(context, isNew, base, RoadDirectListener(base, li)).show()
            }
            252 -> {
                // Subtype 7 gives the air dialog, 0 the custom one, and every other subtype the
                // common one.
                when (base.subtype) {
                    7 -> LittleAppleAirDialog(context, isNew, base, LittleAppleAirListener(base, li)).show()
                    0 -> LittleAppleCustomDialog(context, isNew, base, LittleAppleCustomListener(base, li)).show()
                    else -> LittleAppleCommonDialog(context, isNew, base, LittleAppleCommonListener(base, li)).show()
                }
            }
            else -> {
                // Any type not listed above, such as 8 or 253, is reported as not supported.
                Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
            }
        }
    }

    // 每种设备的场景动作回调: each dialog's choice is written into the bean, which then goes to li.

    /**
     * Names the roads from the stored road names (off the main thread), then shows the single or
     * the multi road dialog on the main thread.
     */
    private fun showDialogTask(base: BaseBean, context: Context, isNew: Boolean, li: CallBackListener_basebean) = Runnable {
        // Runs on the pool thread, so the UI thread is not held by the query. It yields the stored
        // names for this sn, each tied to a way string.
        val names = PriroliaDBOperation.getInstance().queryRoadName(base.sn)
        // For each power entry, the first stored name whose way equals the entry's way as text
        // replaces power.name; for example, way 2 matches a stored way "2". Entries with no match
        // keep their name, and a null power list is skipped.
        base.power?.forEach { power -> names.firstOrNull { it.way == power.way.toString() }?.let { power.name = it.name } }
        // Dialogs must be created on the UI thread, so the choice and the show call are posted
        // back there.
        Tool_Utlis.runOnUIThread {
            // Null, empty or one-entry power lists get the single road dialog. Two or more entries
            // get the multi road dialog.
            if (base.power == null || base.power.size <= 1) {
                RoadSingleDialog(context, isNew, base, RoadSingleListener(base, li)).show()
            } else {
                RoadManyDialog(context, isNew, base, RoadManyListener(base, li)).show()
            }
        }
    }
}
