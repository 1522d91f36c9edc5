/*
 * Turns remote-control button presses for a decoder box into control calls. Each button method
 * passes three things to PublicControl's con20_ControlOtherDevice: the stored base bean, the
 * stored child device bean and one key taken from a shared key object. setListener must run before
 * any button method, because until then the child bean is null and the base bean is whatever
 * setBaseBean last left there. The key object is created on the first read of its property and is
 * reused for every later press. number and moreNumber choose their key from an integer index and
 * send nothing for indexes outside their cases.
 */
package com.prirolia.ui.activity.device.omnipotent.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.param.key.OmnipotentTVDVBNetWorkKey

//解码盒
class OmnipotentTypeBoxModel:BaseDeviceModel(){

    /**
     * This is the child device that every command targets; it stays null until setListener runs,
     * and getChildDeviceBean hands out this same reference.
     */
    private var extraDevice20ChildBean: ExtraDevice20_ChildBean? = null
    /**
     * Binds the model to one device: the parent bean is stored through setBaseBean and the child
     * bean is kept for every later command, so calling this again retargets all buttons at once.
     */
    fun setListener(baseBean: BaseBean, extraDevice20ChildBean: ExtraDevice20_ChildBean) {
        setBaseBean(baseBean)
        this.extraDevice20ChildBean = extraDevice20ChildBean
    }


    //电源
    fun on() {
        // The key object is read through its lazy getter, so the first press of any button on this
        // model is what creates it.
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.POWER
                )
    }

    //电视电源
    fun tvpower() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.TVPOWER
                )
    }

    //信源
    fun signal() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.SIGNAL
                )
    }

    //开机
    fun boot() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.BOOT
                )
    }

    //设置
    fun set() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.SET
                )
    }

    //静音
    fun mute() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.MUTE
                )
    }

    //切换
    fun switch() {
        // This button sends the OK key; no separate switch key is used.
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.OK
                )
    }


    //上
    fun up() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.UP
                )
    }

    //下
    fun down() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.DOWN
                )
    }

    //左
    fun left() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.LEFT
                )
    }

    //右
    fun right() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.RIGHT
                )
    }

    //频道+
    fun channelPlus() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.CH_UP
                )
    }

    //频道-
    fun channelReduce() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.CH_DOWN
                )
    }

    //音量+
    fun volimePlus() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.VOL_UP
                )
    }

    //音量-
    fun volimeReduce() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.VOL_DOWN
                )
    }

    //菜单
    fun menu() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.MENU
                )
    }

    //返回
    fun back() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.BACK
                )
    }

    //节目单
    fun playbill() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.EPG
                )
    }

    //退出
    fun exit() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.EXIT
                )
    }

    //数字键盘
    fun number(number: Int) {
        // The index maps straight to a digit key, so 7 sends NUM_7; negative values or anything
        // above 9 match no branch and nothing is sent.
        when (number) {
            0 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NUM_0
                        )
            }
            1 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NUM_1
                        )
            }
            2 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NUM_2
                        )
            }
            3 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NUM_3
                        )
            }
            4 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NUM_4
                        )
            }
            5 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NUM_5
                        )
            }
            6 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NUM_6
                        )
            }
            7 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NUM_7
                        )
            }
            8 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NUM_8
                        )
            }
            9 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NUM_9
                        )
            }
        }
    }

    //更多
    fun moreNumber(number: Int) {
        // The index picks an extra key in a fixed order: 0 PRE, 1 FAVOURITE, 2 BRACK, 3 NEXT, 4
        // INFO. For example, 3 sends NEXT, while 5 or -1 matches no branch and sends nothing.
        when (number) {
            0 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.PRE
                        )
            }
            1 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.FAVOURITE
                        )
            }
            2 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.BRACK
                        )
            }
            3 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.NEXT
                        )
            }
            4 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean,omnipotentTVDVBNetWorkUtils?.INFO
                        )
            }
        }
    }

    /**
     * Returns the child bean stored by setListener, or null if setListener has not been called
     * yet.
     */
    fun getChildDeviceBean():ExtraDevice20_ChildBean?{
        return extraDevice20ChildBean
    }

    /**
     * Holds the key values sent by every button; it is declared after the methods that use it,
     * which works because it is only read when a button method runs.
     */
    private var omnipotentTVDVBNetWorkUtils: OmnipotentTVDVBNetWorkKey? = null
        get() {
            //首次访问时创建
            if (null == field){
                // Assigning through the property stores the new object in the backing field, so
                // the return below yields it and later reads skip creation.
                omnipotentTVDVBNetWorkUtils = OmnipotentTVDVBNetWorkKey()
            }
            return field
        }
}
