/*
 * Drives an infrared controller bean offline, turning button actions for an air conditioner, TV,
 * projector and custom device into control commands. The caller first passes the bean and a
 * listener to setCurrentStateListener, which pushes the current air-conditioner state at once.
 * Each air-conditioner method changes one field on the shared bean, stores an action-type code and
 * the control target, sends the bean through PublicControl, and then reports the new state to the
 * listener. The TV, projector and custom methods send commands the same way but do not notify the
 * listener.
 */
package com.prirolia.ui.activity.device.scenepanel.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device29_s10012
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class OfflineEditorForInfraredModel : BaseDeviceModel() {

    /**
     * Receives the state pushes. It stays null until setCurrentStateListener is called, and the
     * safe calls skip reporting until then.
     */
    private var listener: OnCurrentStateListener? = null

    /**
     * Only onAirState is invoked in this class.
     */
    interface OnCurrentStateListener {
        //空调状态： 开关  模式  温度  风速  上下摆风  左右摆风
        fun onAirState(isOn: Boolean, mode: Int, temp: Int, speed: Int, isSweepUpAndDown: Boolean, isSweepLeftAndRight: Boolean)

        //电视状态： 开关 播放 静音
        fun onTvState(isOn: Boolean, isPaly: Boolean, isMute: Boolean)
    }

    /**
     * Must run before any control method, because every method casts baseBean to Device29_s10012
     * and the cast throws if it is null or another type.
     */
    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        this.baseBean = base
        this.listener = listener
        resolution()
    }

    /**
     * Adds no handling of its own; the event is only forwarded to the base model.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
    }

    /**
     * Reports the bean's stored air-conditioner fields unchanged, including the real power flag,
     * so the UI starts in sync with the bean.
     */
    fun resolution() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            listener?.onAirState(isAirOn, airMode, airtemp, airSpeed, isAirSweepUpAndDown, isAirSweepLeftAndRight)
        }
    }

    /**
     * 空调电源
     */
    fun setAirPower() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // The power flag is flipped before the send, so the command carries the new value; for
            // example, isAirOn false becomes true and is sent as on.
            setAirOn(!isAirOn)
            setActionTypes(mutableListOf(11))
            setControlAir()
            PublicControl.getInstance().control(this)
            // Unlike the other air methods, this reports the toggled isAirOn rather than a fixed
            // true.
            listener?.onAirState(isAirOn, airMode, airtemp, airSpeed, isAirSweepUpAndDown, isAirSweepLeftAndRight)
        }
    }

    /**
     * 空调温度+
     */
    fun setAirTempPlus() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // The early return leaves the bean unchanged, sends nothing and does not notify, so a
            // temperature of maxTemp stays at maxTemp.
            if (airtemp >= maxTemp) return
            setAirtemp(airtemp + 1)
            setAirtemp(airtemp)
            setActionTypes(mutableListOf(13))
            setControlAir()
            PublicControl.getInstance().control(this)
            // Power is reported as true here and in the other air setters, whatever isAirOn holds.
            listener?.onAirState(true, airMode, airtemp, airSpeed, isAirSweepUpAndDown, isAirSweepLeftAndRight)
        }
    }

    /**
     * 空调温度-
     */
    fun setAirTempReduce() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // At minTemp the method returns without sending or notifying.
            if (airtemp <= minTemp) return
            setAirtemp(airtemp - 1)
            setAirtemp(airtemp)
            setActionTypes(mutableListOf(13))
            setControlAir()
            PublicControl.getInstance().control(this)
            listener?.onAirState(true, airMode, airtemp, airSpeed, isAirSweepUpAndDown, isAirSweepLeftAndRight)
        }
    }

    /**
     * 空调模式
     */
    fun setAirMode() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // Each press steps the mode through the cycle 0→3→2→1→4→0. Any value outside 0 to 4 is
            // left as it is, but the command is still sent.
            when (airMode) {
                0 -> setAirMode(3)
                1 -> setAirMode(4)
                2 -> setAirMode(1)
                3 -> setAirMode(2)
                4 -> setAirMode(0)
            }
            setActionTypes(mutableListOf(12))
            setControlAir()
            PublicControl.getInstance().control(this)
            listener?.onAirState(true, airMode, airtemp, airSpeed, isAirSweepUpAndDown, isAirSweepLeftAndRight)
        }
    }

    /**
     * 空调风速
     */
    fun setAirSpeed() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // Speed rotates 1→2→3→1. Other values, such as 0, are not changed, yet the command is
            // still sent.
            when (airSpeed) {
                1 -> setAirSpeed(2)
                2 -> setAirSpeed(3)
                3 -> setAirSpeed(1)
            }
            setActionTypes(mutableListOf(16))
            setControlAir()
            PublicControl.getInstance().control(this)
            listener?.onAirState(true, airMode, airtemp, airSpeed, isAirSweepUpAndDown, isAirSweepLeftAndRight)
        }
    }

    /**
     * 空调左右摆风
     */
    fun setAirSweepLeftAndRight() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // Flipped before sending, so the device receives the new swing state; the up-and-down
            // swing below works the same way.
            setAirSweepLeftAndRight(!isAirSweepLeftAndRight)
            setActionTypes(mutableListOf(15))
            setControlAir()
            PublicControl.getInstance().control(this)
            listener?.onAirState(true, airMode, airtemp, airSpeed, isAirSweepUpAndDown, isAirSweepLeftAndRight)
        }
    }

    /**
     * 空调上下摆风
     */
    fun setAirSweepUpAndDown() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            setAirSweepUpAndDown(!isAirSweepUpAndDown)
            setActionTypes(mutableListOf(14))
            setControlAir()
            PublicControl.getInstance().control(this)
            listener?.onAirState(true, airMode, airtemp, airSpeed, isAirSweepUpAndDown, isAirSweepLeftAndRight)
        }
    }

    /**
     * 电视机电源
     */
    fun setTvPower(isOn: Boolean) {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // The TV methods send the command but never call the listener, so the UI has to track
            // TV state itself.
            setTvOn(isOn)
            setActionTypes(mutableListOf(1))
            setControlTv()
            PublicControl.getInstance().control(this)
        }
    }


    /**
     * 电视机音量-
     */
    fun setTvSoundReduce() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // Volume down and volume up share action type 2 and differ only in this boolean, false
            // here and true in setTvSoundPlus.
            setTvSound(false)
            setActionTypes(mutableListOf(2))
            setControlTv()
            PublicControl.getInstance().control(this)
        }
    }

    /**
     * 电视机音量+
     */
    fun setTvSoundPlus() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            setTvSound(true)
            setActionTypes(mutableListOf(2))
            setControlTv()
            PublicControl.getInstance().control(this)
        }
    }


    /**
     * 电视机频道-
     */
    fun setTvChannelReduce() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // The channel methods share action type 4 and are told apart only by this flag, true
            // here and false in setTvChannelPlus.
            setTvChannel(true)
            setActionTypes(mutableListOf(4))
            setControlTv()
            PublicControl.getInstance().control(this)
        }
    }

    /**
     * 电视机频道+
     */
    fun setTvChannelPlus() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            setTvChannel(false)
            setActionTypes(mutableListOf(4))
            setControlTv()
            PublicControl.getInstance().control(this)
        }
    }

    /**
     * 电视机播放
     */
    fun setTvPaly() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // Play and mute each toggle the stored flag, so the value sent depends on the bean's
            // previous state.
            setTvPaly(!isTvPaly)
            setActionTypes(mutableListOf(3))
            setControlTv()
            PublicControl.getInstance().control(this)
        }
    }

    /**
     * 电视机静音
     */
    fun setTvMute() {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            setTvMute(!isTvMute)
            setActionTypes(mutableListOf(5))
            setControlTv()
            PublicControl.getInstance().control(this)
        }
    }


    //投影仪电源
    fun setProjectorPower(isOn: Boolean) {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            // Unlike the air and TV paths, the projector and custom methods set no action types
            // before sending.
            setProjectorOn(isOn)
            setControlCutProjector()
            PublicControl.getInstance().control(this)
        }
    }

    //自定义电源
    fun setCustomPower(isOn: Boolean) {
        val device29_s10012 = baseBean as Device29_s10012
        device29_s10012.apply {
            setCustomOn(isOn)
            setControlCustom()
            PublicControl.getInstance().control(this)
        }
    }
}
