/*
 * Keeps one device's BaseBean, turns matching result events into listener callbacks, and tracks a
 * mode index for stepping. setCurrentPageListener stores the bean and listener and parses once
 * straight away. After that, type 9 or 252 events carrying a bean with the same sn replace the
 * stored bean and trigger a fresh parse. Parsing acts only on Device12_s4 beans: it maps windGear
 * to an index from 0 to 4 and reports all four states. modelLeft and modelRight move that index
 * and report the matching gear.
 */
package com.prirolia.ui.activity.device.airpurifier.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device12_s4
import com.prirolia.sdk.event.ResultEvent

/**
 * 主界面逻辑
 */
class AirPurifierModel : BaseDeviceModel() {

    /**
     * Null until setCurrentPageListener runs. Every callback goes through ?., so nothing is
     * reported while it is null.
     */
    private var airPurifierStateListener: OnAirPurifierStateListener?=null

    fun setCurrentPageListener(base: BaseBean, listener: OnAirPurifierStateListener) {
        setBaseBean(base)
        this.airPurifierStateListener = listener
        resolutionBeanState()
    }

    /**
     * The super call runs first. After that, only event types 9 and 252 are handed to result.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val any = event.obj
        when (event.type) {
            9,
            252 -> {
                result(any)
            }
        }
    }

    private fun result(any: Any?) {
        if (any is BaseBean) {
            // If no bean is stored, only a bean whose sn is null will match.
            if (any.sn == baseBean?.sn) {
                baseBean = any
                resolutionBeanState()
            }
        }
    }

    /**
     * Step order: 0 is auto (gear 7), 1 mute (11), 2 low (8), 3 mid (9), 4 high (10).
     */
    private var model = 0
    /**
     * 解析状态
     */
    private fun resolutionBeanState() {
        if (baseBean is Device12_s4) {
            val device = baseBean as Device12_s4
            // For example, windGear 9 sets the index to 3, and modelRight then moves it to 4 and
            // reports gear 10.
            when(device.windGear){
                8->{
                    model = 2
                }
                9->{
                    model = 3
                }
                10->{
                    model = 4
                }
                11->{
                    model = 1
                }
                else ->{
                    model = 0
                }
            }
            airPurifierStateListener?.onAmbientState(device.roomTemp,device.humidity,device.pm,device.airLuality)
            airPurifierStateListener?.onFilterState(device.isFilter)
            // Passes the raw windGear, not the index.
            airPurifierStateListener?.onModelState(device.windGear)
            airPurifierStateListener?.onState(device.isON,device.isNegative,device.isChildLock)
        }
    }

    /**
     * 降低一点模式
     */
    fun modelLeft(){
        // Clamped at 0. Even there, modelLeft still reports gear 7 again.
        if(model>0){
            model--
        }
       modelState(model)
    }

    /**
     * 加大一点模式
     */
    fun modelRight(){
        if(model<4){
            model++
        }
        modelState(model)
    }

    /**
     * An index outside 0 to 4 reports nothing, but the clamps in modelLeft and modelRight keep it
     * inside that range.
     */
    private fun modelState(model: Int) {
        when(model){
            0->{
                airPurifierStateListener?.onModelState(7)
            }
            1->{
                airPurifierStateListener?.onModelState(11)
            }
            2->{
                airPurifierStateListener?.onModelState(8)
            }
            3->{
                airPurifierStateListener?.onModelState(9)
            }
            4->{
                airPurifierStateListener?.onModelState(10)
            }
        }
    }

    /**
     * 输出抽象方法
     */
    interface OnAirPurifierStateListener{
        /**
         * 环境状态
         */
        fun onAmbientState(temp:Int,humiditye:Int,pm:Int,quality:Int)
        /**
         * 滤芯状态
         */
        fun onFilterState(filter:Boolean)
        /**
         * 状态
         */
        fun onState(isON:Boolean,isNegative:Boolean,isChildLock:Boolean)
        /**
         * 模式
         */
        fun onModelState(mode:Int)
    }
}
