/*
 * Holds the state of one air-conditioner child device under a Device20 gateway and turns button
 * presses into control commands. setListener binds the parent bean, the child bean and a listener,
 * then decodes the child's mode, speed, temperature and swing codes into positions in the code
 * arrays and reports the raw codes to the listener. initListener takes result events of type 252
 * or 9, finds the matching child by sn, id and type, swaps in that bean and decodes again. Each
 * button method moves a position, writes the matching code into the shared child bean and sends
 * the whole bean through PublicControl. Until setListener has run, the child bean is null, so
 * button presses change positions but send no child data.
 */
package com.prirolia.ui.activity.device.omnipotent.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class OmnipotentTypeAirModel : BaseDeviceModel() {
    /*自动模式、除湿模式下，不能调节温度。*/
    //  模式数组
    private var modeArrays = arrayOf(0, 1, 2, 3, 4, 5, 6, 7)
    // 模式位置
    private var modePostion = 0

    // 风速数组
    private var speedArrays = arrayOf(0, 8, 9, 10, 11)
    //风速位置
    private var speedPostion = 0

    //  上下数组
    private var directionTDArrays = arrayOf(0, 12, 13)
    //上下位置
    private var directionTDPostion = 0
    // 左右数组
    private var directionLRArrays = arrayOf(0, 14, 15)
    //左右位置
    private var directionLRPostion = 0

    // 单个设备对象
    private var extraDevice20ChildBean: ExtraDevice20_ChildBean? = null

    // 温度阵列
    private var tempArrays = arrayOf(16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30)
    //温度位置
    private var tempPostion = 0

    // 状态监听
    private var listener: OnCurrentStateListener? = null

    /**
     * 设置监听
     */
    fun setListener(baseBean: BaseBean, extraDevice20ChildBean: ExtraDevice20_ChildBean, listener: OnCurrentStateListener) {
        this.baseBean = baseBean
        this.extraDevice20ChildBean = extraDevice20ChildBean
        this.listener = listener
        // Decoding runs at once so the listener gets the current state before any event arrives.
        resolutionBeanState()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.getObj()
        when (event.getType()) {
            // Event types 252 and 9 are handled the same way; any other type only reaches the base
            // class.
            252 -> resolutionChildDeviceState(obj as BaseBean)
            9 -> resolutionChildDeviceState(obj as BaseBean)
        }
    }

    /**
     * 解析空调子设备
     */
    private fun resolutionChildDeviceState(base: BaseBean) {
        // Only updates whose sn equals the bound gateway's sn go on.
        if (base.sn != baseBean?.sn) {
            return
        }
        // Only a Device20 carries the child list that is searched below.
        if (base !is Device20) {
            return
        }

        var isChange = false
        for (childBean in base.omnipotentChildDeviceList) {
            val chilId = childBean.id
            // A child matches only when both its id and its type equal those of the bound child;
            // with no child bound, nothing matches.
            if (extraDevice20ChildBean == null || chilId != extraDevice20ChildBean!!.id) {
                continue
            }
            val chiltype = childBean.type
            if (extraDevice20ChildBean == null || chiltype != extraDevice20ChildBean!!.type) {
                continue
            }
            // The bean from the event replaces the stored one, so later button presses edit and
            // send this object; if several entries match, the last one wins.
            extraDevice20ChildBean = childBean
            isChange = true
        }

        // Positions and listener callbacks are refreshed only when a matching child was found.
        if (isChange) {
            // 解析
            resolutionBeanState()
        }
    }

    /**
     * 解析空调子设备的状态
     */
    private fun resolutionBeanState() {
        //解析模式
        val model = if (extraDevice20ChildBean != null) extraDevice20ChildBean!!.mode else null

        // Each mode code maps to the same index in modeArrays, e.g. mode 3 gives modePostion 3,
        // which the temperature buttons then treat as dehumidify; a null or unknown code keeps the
        // previous position.
        if (model != null && model == 0) {
            modePostion = 0
        } else if (model != null && model == 1) {
            // 自动
            modePostion = 1
        } else if (model != null && model == 2) {
            modePostion = 2
        } else if (model != null && model == 3) {
            // 除湿模式
            modePostion = 3
        } else if (model != null && model == 4) {
            modePostion = 4
        } else if (model != null && model == 5) {
            modePostion = 5
        } else if (model != null && model == 6) {
            //开
            modePostion = 6
        } else if (model != null && model == 7) {
            //关
            modePostion = 7
        }
        //--------------------------------------
        //解析风速
        val speed = if (extraDevice20ChildBean != null) extraDevice20ChildBean!!.speed else null

        // Speed codes 0, 8, 9, 10 and 11 map to positions 0 to 4, e.g. speed 9 gives position 2,
        // so the next speed() press sends 10; other codes keep the old position.
        if (speed != null && speed == 0) {
            speedPostion = 0
        } else if (speed != null && speed == 8) {
            speedPostion = 1
        } else if (speed != null && speed == 9) {
            speedPostion = 2
        } else if (speed != null && speed == 10) {
            speedPostion = 3
        } else if (speed != null && speed == 11) {
            speedPostion = 4
        }
        //-------------------------------------
        //解析温度
        val temp = if (extraDevice20ChildBean != null) extraDevice20ChildBean!!.temp else null
        // For 16 to 30 the position is temp minus 16, e.g. 25 gives 9; a value outside that range
        // keeps the previous position.
        if (temp != null && temp == 16) {
            // 16
            tempPostion = 0
        } else if (temp != null && temp == 17) {
            // 17
            tempPostion = 1
        } else if (temp != null && temp == 18) {
            // 18
            tempPostion = 2
        } else if (temp != null && temp == 19) {
            // 19
            tempPostion = 3
        } else if (temp != null && temp == 20) {
            // 20
            tempPostion = 4
        } else if (temp != null && temp == 21) {
            // 21
            tempPostion = 5
        } else if (temp != null && temp == 22) {
            // 22
            tempPostion = 6
        } else if (temp != null && temp == 23) {
            // 23
            tempPostion = 7
        } else if (temp != null && temp == 24) {
            // 24
            tempPostion = 8
        } else if (temp != null && temp == 25) {
            // 25
            tempPostion = 9
        } else if (temp != null && temp == 26) {
            // 26
            tempPostion = 10
        } else if (temp != null && temp == 27) {
            // 27
            tempPostion = 11
        } else if (temp != null && temp == 28) {
            // 28
            tempPostion = 12
        } else if (temp != null && temp == 29) {
            // 29
            tempPostion = 13
        } else if (temp != null && temp == 30) {
            // 30
            tempPostion = 14
        }
        //-------------------------------------
        //解析风向（左右）
        val directionLR = if (extraDevice20ChildBean != null) extraDevice20ChildBean!!.directionLR else null
        // Left-right codes 0, 14 and 15 map to positions 0, 1 and 2.
        if (directionLR != null && directionLR == 0) {
            directionLRPostion = 0
        } else if (directionLR != null && directionLR == 14) {
            directionLRPostion = 1
        }else if (directionLR != null && directionLR == 15) {
            directionLRPostion = 2
        }

        //解析风向（上下）
        val directionTD = if (extraDevice20ChildBean != null) extraDevice20ChildBean!!.directionTD else null
        // Up-down codes 0, 12 and 13 map to positions 0, 1 and 2.
        if (directionTD != null && directionTD == 0) {
            directionTDPostion = 0
        } else if (directionTD != null && directionTD == 12) {
            directionTDPostion = 1
        }else if (directionTD != null && directionTD == 13) {
            directionTDPostion = 2
        }

        //--------------------------------------
        if (listener != null) {
            // The listener gets the raw codes from the bean, not the positions, so an unknown code
            // is still reported; with no child bound it gets temperature 25 and mode 0.
            listener!!.onTempAndMode(if (extraDevice20ChildBean != null) extraDevice20ChildBean!!.temp else 25, if (extraDevice20ChildBean != null) extraDevice20ChildBean!!.mode else 0)
        }
        if (listener != null) {
            // Speed and both swing directions default to 0 when no child is bound.
            listener!!.onSpeed(if (extraDevice20ChildBean != null) extraDevice20ChildBean!!.speed else 0)
        }
        if (listener != null) {
            listener!!.onLetfOrRight(if (extraDevice20ChildBean != null) extraDevice20ChildBean!!.directionLR else 0)
        }
        if (listener != null) {
            listener!!.onUpOrDown(if (extraDevice20ChildBean != null) extraDevice20ChildBean!!.directionTD else 0)
        }
    }



    /**
     * 空调按键 on
     * 开
     */
    fun on() {
        if (extraDevice20ChildBean != null) {
            // Mode 6 is written into the bean and the whole bean is sent, so the other fields go
            // out with their current values; modePostion is not changed here and only follows once
            // an event is decoded.
            extraDevice20ChildBean!!.mode = 6
        }
        PublicControl.getInstance().con20_ControlAirDevice(baseBean, extraDevice20ChildBean)
    }

    /**
     * 空调按键 off
     * 关
     */
    fun off() {
        if (extraDevice20ChildBean != null) {
            // Mode 7 is written and sent the same way, again without touching modePostion.
            extraDevice20ChildBean!!.mode = 7
        }
        PublicControl.getInstance().con20_ControlAirDevice(baseBean, extraDevice20ChildBean)
    }

    /**
     * 空调按键 tempPlus
     * 温度+
     */
    fun tempPlus() {
        // The check reads modePostion, which reflects only the last decoded mode or the last
        // mode() press; in auto mode the listener is told and nothing is sent.
        if (modeArrays[modePostion] == 1) {//自动模式不能选择温度
            // 提示自动模式不能选择
            if (listener != null) {
                listener!!.tipAirIsAutoModeDontSelectorTemp()
            }
            return
        } else if (modeArrays[modePostion] == 3) {
            if (listener != null) {//除湿模式不能选择温度
                listener!!.tipAirIsRemoveWetModeDontSelectorTemp()
            }
            return
        }
        // 不超过温度最大值
        tempPostion++
        if (tempPostion > tempArrays.size - 1) {
            // The position is clamped at index 14, so pressing again at 30 resends 30.
            tempPostion = tempArrays.size - 1
        }
        if (extraDevice20ChildBean != null) {
            extraDevice20ChildBean!!.temp = tempArrays[tempPostion]
        }
        PublicControl.getInstance().con20_ControlAirDevice(baseBean, extraDevice20ChildBean)
    }

    /**
     * 空调按键 tempReduce
     * 温度-
     */
    fun tempReduce() {
        if (modeArrays[modePostion] == 1) {//自动模式不能选择温度
            // 提示自动模式不能选择
            if (listener != null) {
                listener!!.tipAirIsAutoModeDontSelectorTemp()
            }
            return
        } else if (modeArrays[modePostion] == 3) {
            if (listener != null) {//除湿模式不能选择温度
                listener!!.tipAirIsRemoveWetModeDontSelectorTemp()
            }
            return
        }

        tempPostion--

        if (tempPostion < 0) {
            // The position is clamped at 0, so pressing again at 16 resends 16.
            tempPostion = 0
        }
        if (extraDevice20ChildBean != null) {
            extraDevice20ChildBean!!.temp = tempArrays[tempPostion]
        }
        PublicControl.getInstance().con20_ControlAirDevice(baseBean, extraDevice20ChildBean)
    }

    /**
     * 空调按键 speed
     * 风速
     */
    fun speed() {
        // Speed cycles through positions 1 to 4 and never returns to 0, e.g. from position 4 (code
        // 11) the next press gives position 1 (code 8).
        speedPostion++
        if (speedPostion > speedArrays.size - 1) {
            speedPostion = 1
        }
        if (extraDevice20ChildBean != null) {
            extraDevice20ChildBean!!.speed = speedArrays[speedPostion]
        }
        PublicControl.getInstance().con20_ControlAirDevice(baseBean, extraDevice20ChildBean)
    }


    /**
     * 空调按键 mode
     * 模式，在位置 1 到 5 之间循环
     */
    fun mode() {
        // Mode cycles through positions 1 to 5, so codes 0, 6 and 7 are never picked here; from a
        // decoded 6 the next press gives 7, which wraps to 1.
        modePostion++
        if (modePostion > 5) {
            modePostion = 1
        }
        if (extraDevice20ChildBean != null) {
            extraDevice20ChildBean!!.mode = modeArrays[modePostion]
        }
        PublicControl.getInstance().con20_ControlAirDevice(baseBean, extraDevice20ChildBean)
    }

    /**
     * 空调按键 letfOrRight
     * 左右
     */
    fun letfOrRight() {
        // Left-right cycles between positions 1 and 2 (codes 14 and 15); position 0 is only
        // reached by decoding.
        directionLRPostion++
        if (directionLRPostion > 2) {
            directionLRPostion = 1
        }
        if (extraDevice20ChildBean != null) {
            extraDevice20ChildBean!!.directionLR = directionLRArrays[directionLRPostion]
        }
        PublicControl.getInstance().con20_ControlAirDevice(baseBean, extraDevice20ChildBean)
    }

    /**
     * 空调按键 upOrDown
     * 上下
     */
    fun upOrDown() {
        // Up-down cycles between positions 1 and 2 (codes 12 and 13); position 0 is only reached
        // by decoding.
        directionTDPostion++
        if (directionTDPostion > 2) {
            directionTDPostion = 1
        }
        if (extraDevice20ChildBean != null) {
            extraDevice20ChildBean!!.directionTD = directionTDArrays[directionTDPostion]
        }
        PublicControl.getInstance().con20_ControlAirDevice(baseBean, extraDevice20ChildBean)
    }

    //GET 单个设备
    fun getChildDeviceBean(): ExtraDevice20_ChildBean? {
        // Returns the same bean reference that button presses edit and events replace, not a copy.
        return extraDevice20ChildBean
    }

    /**
     * 状态回调接口
     */
    interface OnCurrentStateListener {

        /**
         * 温度，模式
         *
         * @param temp 温度
         * @param type 模式
         */
        fun onTempAndMode(temp: Int, type: Int)

        /**
         * 风速
         *
         * @param type 风速
         */
        fun onSpeed(type: Int)

        /**
         * 左右
         * @param type  左右
         */
        fun onLetfOrRight(type: Int)

        /**
         * 上下
         * @param type   上下
         */
        fun onUpOrDown(type: Int)

        /**
         * 不在线
         */
        fun onNotOnline()

        // 提示信息
        fun tipAirIsAutoModeDontSelectorTemp()/*自动模式不能调节*/
        // 提示信息
        fun tipAirIsRemoveWetModeDontSelectorTemp()/*除湿模式不能调节*/
    }

}
