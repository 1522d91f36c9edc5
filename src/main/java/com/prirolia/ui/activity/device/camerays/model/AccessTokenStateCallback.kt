package com.prirolia.ui.activity.device.camerays.model

import com.prirolia.config.camerays.YSconfig

/**
 * Hands the token YSconfig found or fetched to the screen; a failure only reports fail().
 */
internal class AccessTokenStateCallback(private val listener: CameraYSModel.AccessTokenListener) : YSconfig.AccessTokenStateListener {

    override fun success(accessToken: String) {
        listener.success(accessToken)
    }

    override fun fail(code: Int, msg: String) {
        listener.fail()
    }
}
