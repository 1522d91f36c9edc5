/*
 * Passes device events for one base bean to a page listener. setCurrentStateListener must be
 * called before any event arrives, because listener is lateinit and event types 17 and 255 use it
 * directly, which would throw UninitializedPropertyAccessException. Event types 17, 19 and 15 call
 * init, which only triggers onRefresh.
 */
package com.prirolia.ui.activity.device.littleapple.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.event.ResultEvent

class LittleAppleModel : BaseDeviceModel() {

    interface OnPagerListener {
        fun onModifyResult(isSuccess: Boolean)
        fun onRefresh()
        fun onError(code: Int)
        fun onDelResult(isSuccess: Boolean)
    }

    private lateinit var listener: OnPagerListener

    fun setCurrentStateListener(base: BaseBean, listener: OnPagerListener) {
        setBaseBean(base)
        this.listener = listener
        init()
    }


    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // onDelResult is reported before the refresh from init.
            17 -> {
                listener.onDelResult(true)
                init()
            }
            19 -> {
                listener?.onModifyResult(true)
                init()
            }
            // This event type refreshes the page directly, without calling init.
            99990 -> {
                listener?.onRefresh()
            }
            15 -> {
                init()
            }
            255 -> {
                // The event object is expected to be an ErrorBean, and only its code is passed on.
                listener.onError((obj as ErrorBean).code)
            }
        }

    }

    /**
     * Only triggers onRefresh; no data is loaded here.
     */
    private fun init() {
        listener.onRefresh()
    }
}
