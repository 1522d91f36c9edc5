/*
 * Parses which of sixteen custom keys on one Device20 child device are learned, and drives learn,
 * clear and send commands for them. Events of type 9 or 252 swap in the hub's matching child bean
 * and re-parse its group bits; type 9 can also settle a pending learn or clear from groupVersion.
 * studyKey and clearKey arm a 15-second timeout on one shared Handler, which a settling update or
 * onClear cancels.
 */
package com.prirolia.ui.activity.device.omnipotent.model

import android.os.Handler
import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_TypeTranslated

class OmnipotentTypeCustomModel : BaseDeviceModel() {

    private var booleanList: MutableList<Boolean>
    private var extraDevice20ChildBean: ExtraDevice20_ChildBean? = null
    private var listener: OnCurrentStateListener? = null
    private var handler: Handler? = null

    private var isStudy: Boolean = false
    private var isClear: Boolean = false

    init {
        booleanList = arrayOfNulls<Boolean>(16).map { false }.toMutableList()
    }

    /**
     * Built lazily with the no-argument constructor, which binds it to the calling thread's
     * Looper; reusing one instance lets removeCallbacksAndMessages cancel earlier timeouts.
     */
    private fun getHandler(): Handler {
        val handler: Handler = this.handler ?: Handler()
        this.handler = handler
        return handler
    }

    fun setListener(baseBean: BaseBean, extraDevice20ChildBean: ExtraDevice20_ChildBean, listener: OnCurrentStateListener) {
        this.baseBean = baseBean
        this.extraDevice20ChildBean = extraDevice20ChildBean
        this.listener = listener
        // Passing false refreshes the key list without reporting a learn or clear outcome.
        resolutionBeanState(false)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9 -> {
                resolutionChildDeviceState(obj as BaseBean, true)
            }
            252 -> {
                resolutionChildDeviceState(obj as BaseBean, false)
            }
        }
    }

    private fun resolutionBeanState(isControl: Boolean) {
        val state = Tool_TypeTranslated.hexString2binaryString(extraDevice20ChildBean?.group)
        for (i in 0 until 16) {
            // Binary character i maps to key i, so a string starting "1010" marks keys 0 and 2 as
            // learned.
            booleanList[i] = state.substring(i, i + 1) == "1"
        }
        listener?.onStudyState(booleanList)
        if (!isControl) return
        // Learn wins over clear. B1 reports success and B2 reports failure, while any other
        // version still ends the pending learn without a callback.
        if (isStudy) {
            when {
                extraDevice20ChildBean?.groupVersion == "B1" -> {
                    listener?.onStudySuccess()
                }
                extraDevice20ChildBean?.groupVersion == "B2" -> {
                    listener?.onStudyFail()
                }
            }
            isStudy = false
        } else if (isClear) {
            if (extraDevice20ChildBean?.groupVersion == "B3") {
                listener?.onClearSuccess()
            }
            isClear = false
        }
        getHandler().removeCallbacksAndMessages(null)
    }

    private fun resolutionChildDeviceState(base: BaseBean, isControl: Boolean) {
        // Ignores updates from other hubs and updates that lack a child with this id and type.
        if (base.sn != baseBean?.sn) return
        if (base !is Device20) return
        var isContains: Boolean = false
        base.omnipotentChildDeviceList.forEach {
            if (it.id == extraDevice20ChildBean?.id && it.type == extraDevice20ChildBean?.type) {
                extraDevice20ChildBean = it
                isContains = true
            }
        }
        if (!isContains) return
        resolutionBeanState(isControl)
    }

    fun control(position: Int) {
        // Keys are sent one-based in hex: position 0 sends "1", 9 sends "a" and 15 sends "10".
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, Integer.toHexString(position + 1))
    }

    fun studyKey(position: Int) {
        isStudy = true
        PublicControl.getInstance().con20_StudyKey(baseBean, extraDevice20ChildBean, position)
        // Drops any earlier timeout so that only the newest request can time out.
        getHandler().removeCallbacksAndMessages(null)
        getHandler().postDelayed({
            isStudy = false
            listener?.onStudyTimeout()
        }, 15 * 1000.toLong())
    }

    fun clearKey(position: Int) {
        isClear = true
        PublicControl.getInstance().con20_ClearKey(baseBean, extraDevice20ChildBean, position)
        getHandler().removeCallbacksAndMessages(null)
        getHandler().postDelayed({
            isClear = false
            listener?.onClearTimeout()
        }, 15 * 1000.toLong())
    }

    /**
     * Clears both pending flags and the timeout so no late callback reaches the listener.
     */
    fun onClear() {
        this.isClear = false
        this.isStudy = false
        getHandler().removeCallbacksAndMessages(null)
    }

    fun getChildDeviceBean() = extraDevice20ChildBean

    interface OnCurrentStateListener {

        fun onStudyState(booleanList: List<Boolean>)

        fun onStudySuccess()

        fun onStudyFail()

        fun onStudyTimeout()

        fun onClearSuccess()

        fun onClearTimeout()

        fun onNotOnline()

    }

}
