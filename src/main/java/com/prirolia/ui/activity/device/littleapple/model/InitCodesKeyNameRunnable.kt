/*
 * Forwards the loaded codes to the model's listener as key names, then reports that initialization
 * succeeded.
 */
package com.prirolia.ui.activity.device.littleapple.model

import com.prirolia.bean.TestLittleAppleBean

internal class InitCodesKeyNameRunnable(private val task: InitCodesTask, private val littleAppleBean: TestLittleAppleBean) : Runnable {

    override fun run() {
        task.model.listener?.onKeyName(littleAppleBean.codes)
        task.model.listener?.onInitSuccess()
    }
}
