/*
 * Switches a Device23 bean on or off from a phrase containing 开 or 关. Beans whose sn starts with
 * 235359, in any case, get the on flag of a Device23_s10001 or Device23_s10004 set and are sent
 * through the generic control call. Other beans use con23_Open or con23_Close and confirm to the
 * listener.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device23_s10001
import com.prirolia.sdk.bean.device.Device23_s10004
import com.prirolia.sdk.interf.PublicControl

class Device23Util(private var listener: ControlUtil.OnAnalysisListener?) {
    fun get(content: String, base: BaseBean) {
        if (content.contains("开")) {
            // substring throws StringIndexOutOfBoundsException when sn has fewer than six
            // characters.
            val substring = base.sn.substring(0, 6)
            if ("235359" == substring.uppercase()) {
                // On this path only these two bean types are changed, and no listener callback is
                // made.
                if (base is Device23_s10001) {
                    base.on = true
                    PublicControl.getInstance().control(base)
                }

                if (base is Device23_s10004) {
                    base.on = true
                    PublicControl.getInstance().control(base)
                }
            } else {
                PublicControl.getInstance().con23_Open(base)
                listener?.onConform()
            }
        } else if (content.contains("关")) {

            val substring = base.sn.substring(0, 6)
            if ("235359" == substring.uppercase()) {
                if (base is Device23_s10001) {
                    base.on = false
                    PublicControl.getInstance().control(base)
                }

                if (base is Device23_s10004) {
                    base.on = false
                    PublicControl.getInstance().control(base)
                }
            } else {
                PublicControl.getInstance().con23_Close(base)
                listener?.onConform()
            }
        } else {
            listener?.onError()
        }
    }
}
