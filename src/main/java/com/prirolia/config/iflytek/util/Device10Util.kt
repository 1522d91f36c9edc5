/*
 * Turns a recognised phrase into a power command for a Device10. It checks for one of three
 * keywords and replaces the power list with three entries, exactly one of them true. It then sends
 * the device through PublicControl and reports the result to the optional listener.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.bean.device.Device10
import com.prirolia.sdk.interf.PublicControl

class Device10Util(private val listener: ControlUtil.OnAnalysisListener?) {
    fun get(content: String, base: BaseBean) {
        // A base that is not a Device10 returns without calling either onConform or onError.
        if (base !is Device10)
            return
        // Keywords are tested in order and the first match wins, so text containing both 开 and 关
        // takes this branch, which sets index 0 true.
        if (content.contains("开")) {
            val list = ArrayList<PowerBean>()
            list.add(PowerBean("", 0, true))
            list.add(PowerBean("", 1, false))
            list.add(PowerBean("", 2, false))
            base.power = list
            PublicControl.getInstance().control(base)
            listener?.onConform()
        } else if (content.contains("合") or content.contains("关")) {
            val list = ArrayList<PowerBean>()
            list.add(PowerBean("", 0, false))
            list.add(PowerBean("", 1, true))
            list.add(PowerBean("", 2, false))
            base.power = list
            PublicControl.getInstance().control(base)
            listener?.onConform()
        } else if (content.contains("停")) {
            val list = ArrayList<PowerBean>()
            list.add(PowerBean("", 0, false))
            list.add(PowerBean("", 1, false))
            list.add(PowerBean("", 2, true))
            base.power = list
            PublicControl.getInstance().control(base)
            listener?.onConform()
        } else
            listener?.onError()
    }
}
