package com.prirolia.config.iflytek

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the text out of an iFlytek dictation result: {"sn", "ls", "ws": [{"cw": [{"w": word}]}]},
 * taking the first (best) candidate word of each "ws" entry, in order.
 */
object JsonParser {
    @JvmStatic
    fun parseIatResult(json: String?): String {
        val text = StringBuilder()
        if (json == null) return ""
        try {
            val ws = JSONObject(json).optJSONArray("ws") ?: return ""
            for (i in 0 until ws.length()) {
                val cw = ws.getJSONObject(i).optJSONArray("cw") ?: continue
                if (cw.length() > 0) {
                    text.append(cw.getJSONObject(0).optString("w"))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return text.toString()
    }
}
