/*
 * Opens the linkage setting dialog for a device, chosen by linkage type and the first six
 * characters of its serial number. Unsupported combinations only show a "not supported" toast.
 */
package com.prirolia.utils

import android.content.Context
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.dialog.scene.RoadSingleDialog

class DeviceLinkageSetUtil {
    fun showDialog(context: Context, type: Int, base: BaseBean, isNew: Boolean, li: SimpleOnCallBackListener) {
        when (type) {
            // Type 3 is the only linkage type handled; every other value falls to the toast below.
            3 -> {
                // The serial number must have at least six characters, or substring throws.
                when (base.sn.substring(0,6)) {
                    "035254" -> {
                        RoadSingleDialog( context, isNew, base, object : RoadSingleDialog.OnCallBackListener {
                            override fun callBack(isOn: Boolean) {
                                // On is passed to the caller as control type 100, off as 0.
                                li.callBack(if (isOn) 100 else 0)
                            }

                        }).show()
                    }
                    else -> {
                        // Type 3 with an unknown serial prefix gets the same toast as an unknown
                        // type.
                        Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
                    }
                }
            }
            else -> Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_device_no_support))
        }
    }
}
