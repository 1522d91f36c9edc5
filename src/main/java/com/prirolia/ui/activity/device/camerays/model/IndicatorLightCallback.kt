package com.prirolia.ui.activity.device.camerays.model

import android.text.TextUtils
import com.videogo.openapi.EZOpenSDK
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.json.JSONObject

/**
 * Answer of the indicator light status: code 200 gives the switch state (data.enable 1 = on), 60020
 * (not supported by the device) disables the switch, 10002 (token expired) fetches a new token,
 * hands it to the screen and asks again; any other code or an HTTP error is a fail.
 */
internal class IndicatorLightCallback(private val model: CameraYSModel,
                                      private val listener: CameraYSModel.IndicatorLightListener,
                                      private val deviceSerial: String) : StringCallback() {

    override fun onResponse(response: String?, id: Int) {
        if (TextUtils.isEmpty(response)) {
            listener.fail(-2, "平台数据为空")
            return
        }
        val json = JSONObject(response)
        val code = json.optInt("code", -1)
        when (code) {
            200 -> listener.switch_(json.optJSONObject("data")?.optInt("enable", 0) == 1)
            60020 -> listener.unenable()
            10002 -> {
                EZOpenSDK.getInstance().setAccessToken(null)
                model.initAccessToken(object : CameraYSModel.AccessTokenListener {
                    override fun success(accessToken: String) {
                        listener.updateAccessToken(accessToken)
                        model.obtainIndicatorLight(accessToken, deviceSerial, listener)
                    }

                    override fun fail() {
                        listener.fail(code, json.optString("msg"))
                    }
                })
            }
            else -> listener.fail(code, json.optString("msg"))
        }
    }

    override fun onError(call: Call?, e: Exception?, id: Int) {
        listener.fail(id, e?.message ?: "")
    }
}
