/*
 * Copies the bath heater dialog's ten flags onto the shared bean, which must be a Device27, sets
 * its code type to 80, and passes that same bean object on to the callback, so the caller sees the
 * dialog's choices on the bean it supplied.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device27
import com.prirolia.ui.dialog.scene.BathHeaterDialog

class BathHeaterListener(private val baseBean: BaseBean?, private val callBackListener: CallBackListener_basebean) : BathHeaterDialog.OnCallBackListener {
    override fun callBack(isWarmOne: Boolean, isWarmTwo: Boolean, isBlow: Boolean, isVentilation: Boolean, isLight: Boolean, warmOneState: Boolean, warmTwoState: Boolean, ventilationState: Boolean, blowState: Boolean, lightState: Boolean) {
        // Throws if the bean is null or is not a Device27.
        val baseBean = baseBean as Device27
        baseBean.codeType =80
        baseBean.warmOneState = warmOneState
        baseBean.warmTwoState = warmTwoState
        baseBean.ventilationState = ventilationState
        baseBean.blowState = blowState
        baseBean.lightState = lightState

        baseBean.warmOne = isWarmOne
        baseBean.warmTwo = isWarmTwo
        baseBean.ventilation = isVentilation
        baseBean.blow = isBlow
        baseBean.light = isLight
        callBackListener.callBack(baseBean)
    }
}
