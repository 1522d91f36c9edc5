/*
 * Keeps an air-conditioner settings screen in step with its bean. It reports price, electricity,
 * indicator lamp and protection temperature to a listener, and it sends changes to the protection
 * temperature and the indicator. When a result event of type 9 or 252 arrives carrying a bean with
 * the same sn, that bean replaces baseBean and the state is reported again. Setters change the
 * shared bean in place and only act on a Device2A.
 */
package com.prirolia.ui.activity.device.air.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0A
import com.prirolia.sdk.bean.device.Device2A
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.utils.Tool_SharePreference

/**空调设置Model*/
class AirSetModel: BaseDeviceModel() {
    
    interface OnCurrentStateListener {
        /**
         * isOn comes from pilotLamp and temp from protectionTemp; a Device0A always reports true
         * and 0 for these.
         */
        fun onState(price: Double, electricity: Double, isOn: Boolean, temp: Int)
    }
    
    private var listener: OnCurrentStateListener? = null
    
    /**
     * Reports the current state once straight away, before any event arrives.
     */
    fun setCurrentStateListener(base: BaseBean, li: OnCurrentStateListener) {
        setBaseBean(base)
        this.listener = li
        resolutionBeanState()
    }
    
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            9, 252 -> {
                result(event.obj as BaseBean)
            }
        }
    }
    
    private fun result(obj: Any?) {
        when (obj) {
            is BaseBean -> {
                // Matching on sn skips updates for other devices; the replacing bean becomes the
                // target of later commands.
                if (obj.sn == baseBean?.sn) {
                    baseBean = obj
                    resolutionBeanState()
                }
            }
        }
    }
    
    fun resolutionBeanState() {
        when (baseBean) {
            is Device2A -> {
                var price = Tool_SharePreference.getPrice()
                if (price == "no_value") {
                    price = "0"
                }
                listener?.onState(
                    price.toDouble(),
                    (baseBean as Device2A).electricity,
                    (baseBean as Device2A).pilotLamp,
                    (baseBean as Device2A).protectionTemp
                )
            }
            is Device0A -> {
                var price = Tool_SharePreference.getPrice()
                if (price == "no_value") {
                    price = "0"
                }
                listener?.onState(
                    price.toDouble(),
                    (baseBean as Device0A).electricity,
                    true,
                    0
                )
            }
        }
    }
    
    /**
     * Sets roomTemp to 102 along with the new protection temperature; the listener sees the new
     * value only through a later matching event handled in result.
     */
    fun temp(temp: Int) {
        when (baseBean) {
            is Device2A -> {
                val device = baseBean as Device2A
                device.roomTemp = 102
                device.protectionTemp = temp
                PublicControl.getInstance().control(device)
            }
        }
    }
    
    /**
     * Same pattern as temp, with roomTemp set to 103 and the lamp state stored in pilotLamp.
     */
    fun indicator(isOn: Boolean) {
        when (baseBean) {
            is Device2A -> {
                val device = baseBean as Device2A
                device.roomTemp = 103
                device.pilotLamp = isOn
                PublicControl.getInstance().control(device)
            }
        }
    }
    
    /**
     * BLE form of temp, using the same roomTemp value of 102.
     */
    fun temp_ble(temp: Int) {
        when (baseBean) {
            is Device2A -> {
                val device = baseBean as Device2A
                device.roomTemp = 102
                device.protectionTemp = temp
                PublicControl_Ble.getInstance().con2A_setProtectionTemp(device)
            }
        }
    }
    
    /**
     * BLE form of indicator, using the same roomTemp value of 103.
     */
    fun indicator_ble(isOn: Boolean) {
        when (baseBean) {
            is Device2A -> {
                val device = baseBean as Device2A
                device.roomTemp = 103
                device.pilotLamp = isOn
                PublicControl_Ble.getInstance().con2A_setPilotLamp(device)
            }
        }
    }
    
}
