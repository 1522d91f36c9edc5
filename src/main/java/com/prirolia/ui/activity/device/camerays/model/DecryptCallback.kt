package com.prirolia.ui.activity.device.camerays.model

import com.prirolia.config.camerays.YSconfig
import com.prirolia.sdk.tool.Tool_Log4Trace

/**
 * Result of switching the camera's video encryption off: only logged.
 */
internal class DecryptCallback : YSconfig.DecryptListener {

    override fun success() {
        Tool_Log4Trace.showError("萤石摄像头 - 关闭视频加密成功")
    }

    override fun fail() {
        Tool_Log4Trace.showError("萤石摄像头 - 关闭视频加密失败")
    }
}
