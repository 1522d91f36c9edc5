/*
 * Collects a six-digit password on an on-screen number pad and posts it, with the share's uuid, to
 * the device-data info endpoint. Digit keys append to psw and delete removes the last character.
 * After each change pswShow redraws the six slots, enables the receive button only at full length
 * and hides any earlier error. A reply with code 0 and device data opens
 * ShareReceiceDeviceActivity with the device list and finishes this screen. Any other reply, a
 * parse failure or a network error shows the verification-failure tip instead.
 */
package com.prirolia.ui.activity.set.add

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.prirolia.BaseActivity
import com.prirolia.bean.ShareInfoBean
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

class ShareReceiceCheckActivity : BaseActivity() {

    // Created on first access and kept afterwards
    private var gson: Gson? = null
        get() {
            if (field == null) field = Gson()
            return field
        }

    /**
     * Digit key views ordered 0 to 9; the key's own text, not its list index, is what gets
     * appended.
     */
    private lateinit var numKeys: MutableList<TextView>
    /**
     * Six display slots; slot i shows psw[i] once that digit exists.
     */
    private lateinit var pswTvs: MutableList<TextView>
    /**
     * Share identifier from the launching intent, sent as dataUuid.
     */
    private var uuid = ""
    /**
     * Digits typed so far, 0 to 6 characters; the only source for the slots and for the request's
     * dataPassword.
     */
    private var psw = ""

    private val numKeysClickListenr = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v is TextView) {
                // Example: at "12345" a tap on 7 gives "123457"; further taps change nothing
                // because the length is already 6.
                if (psw.length < 6)
                    psw += v.text
                if (psw.length <= 6)
                    pswShow()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_receice_check)
        // Throws during launch if the intent lacks the "uuid" extra.
        uuid = intent.getStringExtra("uuid")!!

        initView()
        initListener()
    }

    fun initView() {
        initTitle(resources.getString(R.string.o_check_password))

        numKeys = mutableListOf()
        numKeys.add(findViewById<TextView>(R.id.tv_0))
        numKeys.add(findViewById<TextView>(R.id.tv_1))
        numKeys.add(findViewById<TextView>(R.id.tv_2))
        numKeys.add(findViewById<TextView>(R.id.tv_3))
        numKeys.add(findViewById<TextView>(R.id.tv_4))
        numKeys.add(findViewById<TextView>(R.id.tv_5))
        numKeys.add(findViewById<TextView>(R.id.tv_6))
        numKeys.add(findViewById<TextView>(R.id.tv_7))
        numKeys.add(findViewById<TextView>(R.id.tv_8))
        numKeys.add(findViewById<TextView>(R.id.tv_9))

        pswTvs = mutableListOf()
        pswTvs.add(findViewById<TextView>(R.id.tv_code_1))
        pswTvs.add(findViewById<TextView>(R.id.tv_code_2))
        pswTvs.add(findViewById<TextView>(R.id.tv_code_3))
        pswTvs.add(findViewById<TextView>(R.id.tv_code_4))
        pswTvs.add(findViewById<TextView>(R.id.tv_code_5))
        pswTvs.add(findViewById<TextView>(R.id.tv_code_6))
        // The first call, with psw empty, selects slot 0 and disables the receive button.
        pswShow()
    }

    private fun initListener() {
        numKeys.forEach {
            it.setOnClickListener(numKeysClickListenr)
        }
        findViewById<ImageView>(R.id.tv_del).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_receive).setOnClickListener(this)
    }

    private fun pswShow() {
        // The digit count is also the position of the next empty slot.
        val index = psw.length
        // Mark the slot that receives the next digit
        if (index < 6) {
            for (v in pswTvs.withIndex()) {
                v.value.isSelected = index == v.index
            }
        }

        for (v in pswTvs.withIndex()) {
            v.value.text = if (v.index < index) psw[v.index].toString() else ""
        }

        findViewById<TextView>(R.id.tv_receive).isEnabled = index == 6
        // Any keypress or delete clears a shown failure tip.
        findViewById<TextView>(R.id.tv_invalid_check_code).visibility = View.GONE
    }

    override fun onClick(view: View, i: Int) {
        when (view.id) {
            R.id.tv_del -> {
                if (psw.isNotEmpty()) {
                    // Drops only the last digit; with psw empty nothing changes and the display is
                    // not redrawn.
                    psw = psw.substring(0, psw.length - 1)
                    pswShow()
                }
            }
            R.id.tv_receive -> {
                // Repeats the button's enabled rule so a partial password is never sent.
                if (psw.length != 6) return

                Tool_Utlis.showLoading(this@ShareReceiceCheckActivity, getResString(R.string.o_checking))
                OkHttpUtils.post().url(getString(R.string.start_server_http) + "/dds-api/sys/devicedata/info")
                        .addParams("dataUuid", uuid)
                        .addParams("dataPassword", psw)
                        .build()
                        .execute(object : StringCallback() {
                            override fun onResponse(response: String, id: Int) {
                                try {
                                    val bean = gson?.fromJson<ShareInfoBean>(response, ShareInfoBean::class.java)
                                    // A non-zero code or a null bean routes to onError with null
                                    // arguments, so onError must not rely on call or e.
                                    if (bean?.code != 0) return onError(null, null, 0)
                                    if (bean?.deviceData == null) return onError(null, null, 0)

                                    // Loading is hidden here only on success; every failure path
                                    // hides it in onError.
                                    Tool_Utlis.hideLoading(this@ShareReceiceCheckActivity)

                                    val intent = Intent(this@ShareReceiceCheckActivity, ShareReceiceDeviceActivity::class.java)
                                    intent.putExtra("devs", bean.deviceData.dataDeviceInfos)
                                    startActivity(intent)
                                    finish()

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Exceptions from parsing or from starting the next activity
                                    // land here and also show the failure tip.
                                    onError(null, null, 0)
                                }
                            }

                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                Tool_Utlis.hideLoading(this@ShareReceiceCheckActivity)

                                val tip = findViewById<TextView>(R.id.tv_invalid_check_code)
                                tip.text = getResString(R.string.o_tip_verification_fail)
                                tip.visibility = View.VISIBLE
                            }
                        })
            }
        }
    }

}
