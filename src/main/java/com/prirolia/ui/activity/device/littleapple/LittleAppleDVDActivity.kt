/*
 * Remote-control screen for a DVD-type device. Each button sends a named command through
 * LittleAppleCommonModel, and the model calls back through the OnPagerListener methods to show or
 * hide the loading dialog. onCreate reads the device bean, sets the title and a device-info
 * action, wires the buttons, then registers the model and ties it to this bean. onDestroy
 * unregisters that same model instance.
 */
package com.prirolia.ui.activity.device.littleapple

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.littleapple.model.LittleAppleCommonModel
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_little_apple_m_dvd.*

class LittleAppleDVDActivity : BaseActivity(), LittleAppleCommonModel.OnPagerListener {
    private lateinit var baseBean: BaseBean
    private var model: LittleAppleCommonModel? = null
    // Built on first access and then reused, so register, control and unregister all act on one
    // model.
    private val modelReal: LittleAppleCommonModel
        get() {
            if (model == null)
                model = LittleAppleCommonModel()
            return model!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_little_apple_m_dvd)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
    }

    private fun initListener() {
        // Every control view uses this activity as its click listener, and onClick below maps each
        // view id to a command string.
        ll_power.setOnClickListener(this)
        ll_tvpower.setOnClickListener(this)
        ll_signal.setOnClickListener(this)
        fl_vol_add.setOnClickListener(this)
        fl_vol_less.setOnClickListener(this)
        ll_switch.setOnClickListener(this)
        ll_mute.setOnClickListener(this)
        ll_play.setOnClickListener(this)
        ll_stop.setOnClickListener(this)
        ll_pause.setOnClickListener(this)
        ll_rew.setOnClickListener(this)
        ll_ff.setOnClickListener(this)
        ll_previous.setOnClickListener(this)
        ll_next.setOnClickListener(this)
        ll_menu.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
        iv_up.setOnClickListener(this)
        iv_down.setOnClickListener(this)
        iv_left.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        ll_boot.setOnClickListener(this)
    }

    private fun initData() {
        // Registration runs first, and then the state listener is bound to this device bean with
        // this activity as the callback.
        modelReal.register()
        modelReal.setCurrentStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading modelReal here creates a model if none exists yet, so unregister always has an
        // instance to act on.
        modelReal.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            // Opens device info with the model's latest baseData, falling back to the bean from
            // the intent while that is null.
            R.id.txt -> startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", modelReal.baseData ?: baseBean))

            // Each remaining id maps to one command string passed unchanged to control; ids not
            // listed are ignored.
            R.id.ll_power -> modelReal.control("power")
            R.id.ll_tvpower -> modelReal.control("tvpower")
            R.id.ll_signal -> modelReal.control("signal")
            R.id.fl_vol_add -> modelReal.control("vol+")
            R.id.fl_vol_less -> modelReal.control("vol-")
            R.id.ll_switch -> modelReal.control("switch")
            R.id.ll_mute -> modelReal.control("mute")
            R.id.ll_play -> modelReal.control("play")
            R.id.ll_stop -> modelReal.control("stop")
            R.id.ll_pause -> modelReal.control("pause")
            R.id.ll_rew -> modelReal.control("rew")
            R.id.ll_ff -> modelReal.control("ff")
            R.id.ll_previous -> modelReal.control("previous")
            R.id.ll_next -> modelReal.control("next")
            R.id.ll_menu -> modelReal.control("menu")
            R.id.ll_back -> modelReal.control("back")
            R.id.iv_up -> modelReal.control("up")
            R.id.iv_down -> modelReal.control("down")
            R.id.iv_left -> modelReal.control("left")
            R.id.iv_right -> modelReal.control("right")
            R.id.tv_ok -> modelReal.control("ok")
            R.id.ll_boot -> modelReal.control("boot")
        }
    }

    override fun showLoading() {
        // Wrapped in runOnUIThread so the dialog is shown on the UI thread whichever thread calls
        // this listener method.
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.showLoading(this@LittleAppleDVDActivity, getResString(R.string.o_loading)) })
    }

    override fun hideLoading() {
        // Hiding is delayed by 1000 ms, so the dialog stays up one more second after the model
        // asks to hide it.
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.hideLoading(this@LittleAppleDVDActivity) }, 1000L)
    }
}
