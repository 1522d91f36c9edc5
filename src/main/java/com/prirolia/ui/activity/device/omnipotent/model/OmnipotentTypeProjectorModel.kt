/*
 * Turns each projector remote button into one control command sent through the shared
 * PublicControl singleton. Each command pairs the two beans stored by setListener with a key
 * constant read from a lazily created OmnipotentProjectorKey. setListener has to run before any
 * command method, or the child bean passed along is still null. The command methods return nothing
 * and keep no state besides the two beans. moreNumber maps a button index from 0 to 7 onto eight
 * further keys.
 */
package com.prirolia.ui.activity.device.omnipotent.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.param.key.OmnipotentProjectorKey

class OmnipotentTypeProjectorModel : BaseDeviceModel() {
    /**
     * Backing field for the getter below; it stays null until the first command method reads a
     * key.
     */
    private var omnipotentProjectorKey: OmnipotentProjectorKey? = null
    // Created on first use and kept afterwards
    private val omnipotentProjectorUilts: OmnipotentProjectorKey
        get() {
            if (omnipotentProjectorKey == null) omnipotentProjectorKey = OmnipotentProjectorKey()
            return omnipotentProjectorKey!!
        }
    /**
     * Stays null until setListener runs, and is passed unchanged as the second argument of every
     * command.
     */
    private var extraDevice20ChildBean: ExtraDevice20_ChildBean? = null

    /**
     * Only stores the two beans and registers nothing. Calling it again retargets every later
     * command to the new pair.
     */
    fun setListener(baseBean: BaseBean, extraDevice20ChildBean: ExtraDevice20_ChildBean) {
        // baseBean is the field inherited from BaseDeviceModel and is the first argument of every
        // command.
        this.baseBean = baseBean
        this.extraDevice20ChildBean = extraDevice20ChildBean
    }

    fun on() {
        // Every command method repeats this single call with the same two beans, so only the key
        // constant differs between them.
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.ON)
    }

    fun off() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.OFF)
    }

    fun ok() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.OK)
    }

    fun up() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.UP)
    }

    fun down() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.DOWN)
    }

    fun left() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.LEFT)
    }

    fun right() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.RIGHT)
    }

    fun zoomPlus() {
        // The zoom pair sends the focus keys: zoomPlus sends FOCUS_UP and zoomReduce sends
        // FOCUS_DOWN.
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.FOCUS_UP)
    }

    fun zoomReduce() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.FOCUS_DOWN)
    }

    fun framePlus() {
        // The frame pair sends the picture keys PIC_UP and PIC_DOWN.
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.PIC_UP)
    }

    fun frameReduce() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.PIC_DOWN)
    }

    fun volimePlus() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.VOLUME_UP)
    }

    fun volimeReduce() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.VOLUME_DOWN)
    }

    fun mute() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.MUTE)
    }

    fun menu() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.MENU)
    }

    fun back() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.BACK)
    }

    //亮度
    fun lightness() {
        // BRIGHTNESS is also sent by moreNumber(6), so two different buttons produce the same
        // command.
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.BRIGHTNESS)
    }

    //信号源
    fun signal() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.SIGNAL)
    }

    //自动信号源
    fun auto() {
        // AUTO is its own key, separate from the SIGNAL key sent by signal().
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.AUTO)
    }

    fun pause() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.PAUSE)
    }

    fun exit() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.EXIT)
    }

    // Sends the key for the given index of the extra buttons; other indexes do nothing
    fun moreNumber(number: Int) {
        // For example, moreNumber(4) sends NEXT, while 8 or -1 falls through to the empty else
        // branch, which sends nothing and raises no error.
        when (number) {
            0 -> PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.PREVIOUS)
            1 -> PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.KEYSTONE_UP) // 梯形矫正上
            // Index 2 sends KEYSTONE_Keystone, which sits between the keystone up key at index 1
            // and the keystone down key at index 5.
            2 -> PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.KEYSTONE_Keystone)
            3 -> PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.PC)
            4 -> PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.NEXT)
            5 -> PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.KEYSTONE_DOWN) // 梯形矫正下
            6 -> PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.BRIGHTNESS)
            7 -> PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentProjectorUilts.VIDEO) // 视频
            else -> {
            }
        }
    }

    /**
     * Read-only access to the stored child bean, which is null until setListener has been called.
     */
    val childDeviceBean: ExtraDevice20_ChildBean?
        get() = extraDevice20ChildBean
}
