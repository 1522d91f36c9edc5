package com.prirolia.ui.activity.device.omnipotent.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.param.key.OmnipotentTVDVBNetWorkKey

//电视
class OmnipotentTypeTVModel : BaseDeviceModel() {

    /**
     * Child device under the parent baseBean that every command targets; set through setListener.
     */
    private var extraDevice20ChildBean: ExtraDevice20_ChildBean? = null

    private val key = OmnipotentTVDVBNetWorkKey()

    fun setListener(baseBean: BaseBean, extraDevice20ChildBean: ExtraDevice20_ChildBean) {
        setBaseBean(baseBean)
        this.extraDevice20ChildBean = extraDevice20ChildBean
    }

    private fun send(code: String) {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, code)
    }

    //电源
    fun on() = send(key.POWER)

    //信源
    fun signal() = send(key.SIGNAL)

    //主页
    fun boot() = send(key.BOOT)

    fun volimePlus() = send(key.VOL_UP)

    fun volimeReduce() = send(key.VOL_DOWN)

    fun channelPlus() = send(key.CH_UP)

    fun channelReduce() = send(key.CH_DOWN)

    fun mute() = send(key.MUTE)

    fun exit() = send(key.EXIT)

    fun up() = send(key.UP)

    fun down() = send(key.DOWN)

    fun left() = send(key.LEFT)

    fun right() = send(key.RIGHT)

    //确定
    fun switch_() = send(key.OK)

    fun menu() = send(key.MENU)

    fun back() = send(key.BACK)

    //数字键盘: only 0 to 9 send a digit key
    fun number(number: Int) {
        val codes = arrayOf(key.NUM_0, key.NUM_1, key.NUM_2, key.NUM_3, key.NUM_4, key.NUM_5, key.NUM_6, key.NUM_7, key.NUM_8, key.NUM_9)
        if (number in 0..9) send(codes[number])
    }

    //-/--: the key table has no code of its own for it; the TV's digit-entry key is PRE
    fun symbol() = send(key.PRE)

    fun info() = send(key.INFO)
}
