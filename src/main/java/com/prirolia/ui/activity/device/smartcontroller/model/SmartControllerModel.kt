/*
 * Drives the smart controller control page: it keeps the device bean current, passes busy status
 * and control-name lists to the page, and sends control commands. Events 9 and 252 that carry a
 * Device2B with the same serial number replace the stored bean, and function code 03 reports busy.
 * Event 103 turns the device's additional info into name beans, stores them in the local database
 * and hands them to the page. Each command method checks the stored bean and then makes one
 * PublicControl call, so setPageStateListener must run before any command takes effect.
 */
package com.prirolia.ui.activity.device.smartcontroller.model

import com.google.gson.Gson
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil

import java.util.HashMap

class SmartControllerModel : BaseDeviceModel() {

    /**
     * Set only through setPageStateListener, together with the device bean.
     */
    private var listener: OnPageStateListener? = null

    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    /**
     * Sets the bean that every command targets and the listener for busy and name updates in one
     * call.
     */
    fun setPageStateListener(base: BaseBean, listener: OnPageStateListener) {
        setBaseBean(base)
        this.listener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        val obj = event.obj

        when (event.type) {
            // Events 9 and 252 take the same path through result.
            9 -> {
                result(obj)
            }
            // 附加消息返回
            103 -> {
                // Created on the first additional-info reply and reused for later ones.
                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }

                // With no device bean the reply is dropped: nothing is parsed, stored or reported.
                val baseBean = getBaseBean() ?: return

                val lists: List<SmartControllerControlBean>? = deviceAdditionalUtil?.analysisSmartController(
                    baseBean.sn, obj as AdditionalInfoBean
                )
                // keep the local copy of the names in sync
                Tool_ThreadPool.executors.execute {
                    PriroliaDBOperation.getInstance().insertSmartControllerKey(baseBean.sn, lists)
                }
                // Unlike the edit-name model, every 103 reply is reported here, whatever request
                // caused it. The listener is called without waiting for the database write.
                listener?.onSaveData(lists)
            }
            252 -> {
                result(obj)
            }
        }
    }

    private fun result(obj: Any?) {
        // Only a Device2B with this bean's serial number is taken. Other devices and other object
        // types are ignored.
        if (obj is Device2B) {
            if (obj.sn == getBaseBean()?.sn) {
                // Replacing the stored bean makes later commands carry the latest reported device
                // state.
                setBaseBean(obj)
                refresh(obj)
            }
        }
    }

    private fun refresh(smartController: Device2B) {
        // Code "02" matches with no action, and codes other than "02" and "03" do nothing either.
        when (smartController.functionCode) {
            "02" -> {

            }
            "03" -> {//设备繁忙
                listener?.busy()
            }
        }
    }

    /**
     * Cached names reach the listener first, from the pool thread. The load request that follows
     * prompts a 103 reply, which brings the device's own list through initListener.
     */
    fun readSaveData() {
        Tool_ThreadPool.executors.execute {
            val lists: List<SmartControllerControlBean>? = PriroliaDBOperation.getInstance()
                .querySmartControllerKey(getBaseBean()?.sn)
            listener?.onSaveData(lists)

            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(getBaseBean()?.sn)
        }
    }

    /**
     * Sends the names as JSON under CB_NameList with no pending flag and no timeout. Any 103 reply
     * reaches the listener through initListener.
     */
    fun setSaveData(lists: List<SmartControllerControlBean>) {

        //保存设备名字到设备
        val data = Gson().toJson(lists)
        val param = HashMap<String, String>()
        param["CB_NameList"] = data
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(getBaseBean()?.sn, param)
    }

    /** setting pair code */
    fun pairCode(control: Int, subControl: Int) {
        // Here and in every command method below, a null bean drops the command with no callback
        // or error.
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_PairCode(getBaseBean(), control, subControl)
        }
    }

    /** setting rgb */
    fun setRGB(control: Int, subControl: Int, r: Int, g: Int, b: Int) {
        if (getBaseBean() != null) {
            // r, g and b pass through unchanged; no range is checked here.
            PublicControl.getInstance().con2B_SetRGB(getBaseBean(), control, subControl, r, g, b)
        }
    }

    /** setting brightness */
    fun setDirectBrightness(control: Int, subControl: Int, cold: Int, warm: Int) {
        if (getBaseBean() != null) {
            // cold and warm pass through unchanged; no range is checked here.
            PublicControl.getInstance()
                .con2B_SetDirectBrightness(getBaseBean(), control, subControl, cold, warm)
        }
    }

    /** setting light open */
    fun openLight(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_OpenLight(getBaseBean(), control, subControl)
        }
    }

    /** setting light close */
    fun closeLight(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_CloseLight(getBaseBean(), control, subControl)
        }
    }

    /** setting brightness plus */
    fun brightnessPlus(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_BrightnessPlus(getBaseBean(), control, subControl)
        }
    }

    /** setting brightness reduction */
    fun brightnessReduction(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance()
                .con2B_BrightnessReduction(getBaseBean(), control, subControl)
        }
    }

    /** setting colorTemperature reduction */
    fun colorTemperatureReduction(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance()
                .con2B_ColorTemperatureReduction(getBaseBean(), control, subControl)
        }
    }

    /** setting colorTemperature plus */
    fun colorTemperaturePlus(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance()
                .con2B_ColorTemperaturePlus(getBaseBean(), control, subControl)
        }
    }

    /** setting night Light */
    fun nightLight(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_NightLight(getBaseBean(), control, subControl)
        }
    }

    /** setting rgbAction */
    fun rgbAction(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_RgbAction(getBaseBean(), control, subControl)
        }
    }

    /** setting rgbStop */
    fun rgbStop(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_RgbStop(getBaseBean(), control, subControl)
        }
    }

    /** setting withLightA_Open */
    fun withLightA_Open(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_WithLightA_Open(getBaseBean(), control, subControl)
        }
    }

    /** setting withLightA_Close */
    fun withLightA_Close(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_WithLightA_Close(getBaseBean(), control, subControl)
        }
    }

    /** setting withLightB_Open */
    fun withLightB_Open(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_WithLightB_Open(getBaseBean(), control, subControl)
        }
    }

    /** setting withLightB_Close */
    fun withLightB_Close(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_WithLightB_Close(getBaseBean(), control, subControl)
        }
    }

    /** setting clear Code */
    fun clearCode(control: Int, subControl: Int) {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_ClearCode(getBaseBean(), control, subControl)
        }
    }

    /** setting clear all pair*/
    fun clearAllPair() {
        if (getBaseBean() != null) {
            // Only the bean is sent, with no control or sub-control number.
            PublicControl.getInstance().con2B_ClearAllPair(getBaseBean())
        }
    }

    /** setting new channel*/
    fun new_channel() {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_New_channel(getBaseBean())
        }
    }

    /** setting old channel */
    fun old_channel() {
        if (getBaseBean() != null) {
            PublicControl.getInstance().con2B_Old_channel(getBaseBean())
        }
    }

    /** setting clear pair */
    fun clearPair(sn: String) {
        if (getBaseBean() != null) {
            // The sn argument is passed alongside the stored bean, which carries its own serial
            // number.
            PublicControl.getInstance().con2B_ClearPair(getBaseBean(), sn)
        }
    }

    /** setting scan code pair */
    fun scanCodePair(sn: String, numberCode: Int, s_select: Array<String>, sub_select: Array<String>) {
        if (getBaseBean() != null) {
            // numberCode and both selection arrays go to the command as given; this method does
            // not check their lengths or contents.
            PublicControl.getInstance()
                .con2B_ScanCodePair(getBaseBean(), sn, numberCode, s_select, sub_select)
        }
    }

    /**
     * Both callbacks have empty default bodies, so an implementer can override just one of them.
     */
    interface OnPageStateListener {

        fun busy() {}

        fun onSaveData(lists: List<SmartControllerControlBean>?) {}

    }


}
