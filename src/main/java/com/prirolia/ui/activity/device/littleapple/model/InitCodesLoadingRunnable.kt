/*
 * Tells the model's listener to show loading, then reports that initialization succeeded.
 */
package com.prirolia.ui.activity.device.littleapple.model

internal class InitCodesLoadingRunnable(private val task: InitCodesTask) : Runnable {
    override fun run() {
        task.model.listener?.showLoading()
        task.model.listener?.onInitSuccess()
    }
}
