/*
 * Sends remote-control key commands for a TV DVB set-top box. It does this through the
 * PublicControl singleton, targeting one child device. setListener must run first to store the
 * parent bean and the child device. After that, each button method calls con20_ControlOtherDevice
 * with that pair and one key constant taken from a lazily created OmnipotentTVDVBNetWorkKey.
 */
package com.prirolia.ui.activity.device.omnipotent.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.param.key.OmnipotentTVDVBNetWorkKey

/**
 * TV DVB数字机顶盒
 */
class OmnipotentTypeNetWorkModel : BaseDeviceModel() {
    /**
     * Child device that every button command is addressed to; it stays null until setListener is
     * called.
     */
    private var extraDevice20ChildBean: ExtraDevice20_ChildBean? = null
    private var omnipotentTVDVBNetWorkUtils: OmnipotentTVDVBNetWorkKey? = null
        get() {
            // The getter builds the key holder on first read and keeps it, so it never returns
            // null and the ?. reads in the button methods always reach a real instance.
            if (field == null) field = OmnipotentTVDVBNetWorkKey()
            return field
        }

    /**
     * 设置当前控制的设备
     */
    fun setListener(baseBean: BaseBean, extraDevice20ChildBean: ExtraDevice20_ChildBean) {
        // This writes the inherited baseBean, which is passed together with the child bean as the
        // first argument of every control call.
        this.baseBean = baseBean
        this.extraDevice20ChildBean = extraDevice20ChildBean
    }

    /**
     * 电源
     */
    fun on() {
        // Nothing checks that setListener has run, so calling a button early passes null beans to
        // con20_ControlOtherDevice.
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.POWER)
    }

    /**
     * 电视电源
     */
    fun tvpower() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.TVPOWER)
    }

    /**
     * 信源
     */
    fun signal() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.SIGNAL)
    }

    /**
     * 静音
     */
    fun mute() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.MUTE)
    }

    /**
     * 确定
     */
    fun switch_() {
        // Despite its name, this method sends the OK key code.
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.OK)
    }

    /**
     * 上
     */
    fun up() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.UP)
    }

    /**
     * 下
     */
    fun down() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.DOWN)
    }

    /**
     * 左
     */
    fun left() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.LEFT)
    }

    /**
     * 右
     */
    fun right() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.RIGHT)
    }

    /**
     * 音量+
     */
    fun volimePlus() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.VOL_UP)
    }

    /**
     * 音量-
     */
    fun volimeReduce() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.VOL_DOWN)
    }

    /**
     * 菜单
     */
    fun menu() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.MENU)
    }

    /**
     * 返回
     */
    fun back() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.BACK)
    }

    /**
     * 启动
     */
    fun boot() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, omnipotentTVDVBNetWorkUtils?.BOOT)
    }

    /**
     * 获取当前设备
     */
    fun getChildDeviceBean(): ExtraDevice20_ChildBean? {
        // Returns whatever setListener last stored, or null if it was never called.
        return extraDevice20ChildBean
    }
}
