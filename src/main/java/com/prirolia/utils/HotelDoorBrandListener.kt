/*
 * Stores the integer picked in the door sign dialog, unchecked, as the Device03_s2 bean's state
 * and forwards that bean to the callback; the cast throws on null or another type.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device03_s2
import com.prirolia.ui.dialog.scene.HotelDoorBrandDialog

class HotelDoorBrandListener(private val baseBean: BaseBean?, private val callBackListener: CallBackListener_basebean) : HotelDoorBrandDialog.OnCallBackListener {
    override fun callBack(brandstate: Int) {
        val baseBean = baseBean as Device03_s2
        baseBean.state = brandstate
        callBackListener.callBack(baseBean)
    }
}
