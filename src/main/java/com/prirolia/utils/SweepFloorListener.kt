/*
 * Turns the dialog's three sweeper toggles into one codeType on the Device28 bean and hands that
 * bean on.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device28
import com.prirolia.ui.dialog.scene.SweepFloorDialog

class SweepFloorListener(private val baseBean: BaseBean?, private val callBackListener: CallBackListener_basebean) : SweepFloorDialog.OnCallBackListener {
    override fun callBack(isSweepAutoclean: Boolean, isSweepEdgewiseclean: Boolean, isSweepAutoback: Boolean) {
        // The property is nullable, and a null bean or one of another class makes this cast throw
        // before codeType is set.
        val baseBean = baseBean as Device28
        // Edgewise takes precedence over autoback; with neither set codeType is 82, since
        // isSweepAutoclean is never read.
        if (isSweepEdgewiseclean){
            baseBean.codeType =84
        }else if(isSweepAutoback){
            baseBean.codeType =85
        }else{
            baseBean.codeType =82
        }

        // The caller gets the same object it passed in, now carrying the new codeType.
        callBackListener.callBack(baseBean)
    }
}
