/*
 * Shows a security-center screen for the device passed in the intent extra "BaseBean" and keeps
 * its status icon and label in step with the online and alarm state reported by a SafeCenterModel.
 * The model is created lazily on first use. initData registers it and makes this activity its
 * state listener, and onDestroy unregisters it. Clicks send arming and disarming to the model, or
 * open the device-info or linkage-list screen. Those screens get the model's baseData, or the
 * intent bean when the model has none. Other buttons only show a tip dialog.
 */
package com.prirolia.ui.activity.device.safecenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.safecenter.model.SafeCenterModel
import com.prirolia.ui.dialog.DialogWithTip

class SafeCenterMainActiviy : BaseActivity(), SafeCenterModel.OnCurrentStateListener {

    private lateinit var baseBean: BaseBean
    private var safeCenterModel: SafeCenterModel? = null
    /**
     * Creates the model on first access and caches it, so initData, onClick and onDestroy all work
     * on one instance.
     */
    private val model: SafeCenterModel
        get() = safeCenterModel ?: SafeCenterModel().also { safeCenterModel = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safecenter_main)
        // The cast fails and onCreate throws if the extra is missing or is not a BaseBean, so
        // callers must always supply it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        // Relies on baseBean having been read in onCreate just before.
        initTitle(baseBean.name)
        initTxt(getResString(R.string.o_device_info))
    }

    private fun initData() {
        model.run {
            register()
            // The qualified this passes the activity rather than the model as the listener, so the
            // model's state reports arrive in onState below.
            setCurrentStateListener(this@SafeCenterMainActiviy.baseBean, this@SafeCenterMainActiviy)
        }
    }

    override fun onDestroy() {
        // Unregisters through the same cached model that initData registered.
        model.unregister()
        super.onDestroy()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.txt -> {
                // Forwards model.baseData when the model holds one, otherwise the bean this screen
                // was opened with.
                startActivity(
                    Intent(
                        this,
                        DeviceInfoActivity::class.java
                    ).putExtra("BaseBean", model.baseData ?: baseBean)
                )
            }
            // 布防
            R.id.txt_arming -> {
                model.arming()
            }
            // 撤防
            R.id.txt_disarm -> {
                model.disarm()
            }
            // 设置联动
            R.id.txt_linkage -> {
                startActivity(
                    Intent(
                        this,
                        LinkageListActiviy::class.java
                    ).putExtra("BaseBean", model.baseData ?: baseBean)
                )
            }
            // 测试
            R.id.txt_test -> {
                DialogWithTip(this).run {
                    show()
                    setMessage(getResString(R.string.o_tip_under_development))
                    setTypeOne(getResString(R.string.o_oh_i_see))
                }
            }
            // 校准
            R.id.txt_calibration -> {
                DialogWithTip(this).run {
                    show()
                    setMessage(getResString(R.string.o_tip_under_development))
                    setTypeOne(getResString(R.string.o_oh_i_see))
                }
            }
            // 设置
            R.id.txt_set -> {
                DialogWithTip(this).run {
                    show()
                    setMessage(getResString(R.string.o_tip_under_development))
                    setTypeOne(getResString(R.string.o_oh_i_see))
                }
            }
        }
    }

    /**
     * Only online with alarm set shows the "on" icon, the defending text and green. Both online
     * without alarm and offline show the "off" icon with the not-started text in the default
     * colour. For example, (true, false) and (false, true) give the same display.
     */
    override fun onState(isOnline: Boolean, isAlarm: Boolean) {
        if (isOnline) {
            if (isAlarm) {
                findViewById<ImageView>(R.id.img_state).setImageResource(R.drawable.ic_safecenter_defence_on)
                findViewById<TextView>(R.id.txt_state).text =
                    getResString(R.string.o_safe_defenseing)
                findViewById<TextView>(R.id.txt_state).setTextColor(ContextCompat.getColor(this, R.color.green))
            } else {
                findViewById<ImageView>(R.id.img_state).setImageResource(R.drawable.ic_safecenter_defence_off)
                findViewById<TextView>(R.id.txt_state).text =
                    getResString(R.string.o_safe_have_not_started)
                findViewById<TextView>(R.id.txt_state).setTextColor(ContextCompat.getColor(this, R.color.text_default_8))
            }
        } else {
            findViewById<ImageView>(R.id.img_state).setImageResource(R.drawable.ic_safecenter_defence_off)
            findViewById<TextView>(R.id.txt_state).text =
                getResString(R.string.o_safe_have_not_started)
            findViewById<TextView>(R.id.txt_state).setTextColor(ContextCompat.getColor(this, R.color.text_default_8))
        }
    }

}
