package com.prirolia.ui.activity.device.camerays.model

import com.prirolia.sdk.tool.Tool_Log4Trace
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call

/**
 * Answer of the mirror (flip) request: only logged, the screen shows the flipped picture itself.
 */
internal class FlipCallback : StringCallback() {

    override fun onResponse(response: String?, id: Int) {
        Tool_Log4Trace.showError("萤石摄像头 - 翻转: $response")
    }

    override fun onError(call: Call?, e: Exception?, id: Int) {
        Tool_Log4Trace.showError("萤石摄像头 - 翻转失败: " + e?.message)
    }
}
