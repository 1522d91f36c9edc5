/*
 * Remote-control screen for one device, described by a BaseBean from the launching intent, that
 * turns each button tap into a named command sent through LittleAppleCommonModel. onCreate reads
 * the bean, sets the title, wires every button to this activity, then registers the model and
 * gives it the bean and this activity as its listener; onDestroy unregisters the model. onClick
 * matches each id to a command string such as "vol+" or "ok", opens the device info screen for the
 * title-bar text, or shows a keypad dialog. The model and the dialog are the only state the
 * methods share, and both are built on first use.
 */
package com.prirolia.ui.activity.device.littleapple

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.littleapple.model.LittleAppleCommonModel
import com.prirolia.ui.dialog.DialogWithLittleAppleKeyboard
import com.prirolia.utils.Tool_Utlis

class LittleAppleTVActivity : BaseActivity(),LittleAppleCommonModel.OnPagerListener {

    /**
     * Assigned in onCreate before initView, initListener or initData run, so every later method
     * can read it.
     */
    private lateinit var baseBean: BaseBean
    // Created lazily on first access
    private var model: LittleAppleCommonModel?=null
        get() {
            // Because the getter fills the field before returning it, it never yields null, so
            // every model?. call below runs and the ?. only satisfies the nullable type.
            if (field == null) field = LittleAppleCommonModel()
            return field
        }
    /**
     * Stays null until the first tap on iv_123, then is kept and reused for the life of the
     * activity.
     */
    private var dialog: DialogWithLittleAppleKeyboard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_little_apple_m_tv)

        // The launching intent must carry a BaseBean under the key "BaseBean"; if it is missing or
        // of another type, the cast fails and onCreate throws.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        // The R.id.txt branch in onClick handles taps on this device-info label by opening
        // DeviceInfoActivity.
        initTxt(resources.getString(R.string.o_device_info))
    }

    private fun initListener() {
        // Each control registers the activity itself as its listener, and onClick matches the tap
        // by view id.
        findViewById<LinearLayout>(R.id.ll_power).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_signal).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_boot).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_vol_add).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_vol_less).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_ch_add).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_ch_less).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mute).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_exit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_menu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_123).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_up).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_down).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
    }

    private fun initData() {
        // The model is registered before it gets the bean and listener, and onDestroy calls
        // unregister to balance this call.
        model?.register()
        model?.setCurrentStateListener(baseBean,this)
    }


    override fun onDestroy() {
        // The dialog is dismissed while the activity is still alive, so its window does not
        // outlive the activity.
        dialog?.dismiss()
        super.onDestroy()
        model?.unregister()
    }

    override fun onClick(view: View, what: Int) {
        if (what == R.id.txt) {
            startActivity(Intent(
                    this@LittleAppleTVActivity, DeviceInfoActivity::class.java)
                    .putExtra("BaseBean", model?.getBaseData() ?: baseBean))
        } else if (what == R.id.ll_power) {
            // From here on, each branch passes a fixed command string to model.control; for
            // example, a tap on ll_power sends "power".
            model?.control("power")
        } else if (what == R.id.ll_signal) {
            model?.control("signal")
        } else  if (what == R.id.ll_boot) {
            model?.control("boot")
        } else  if (what == R.id.fl_vol_add) {
            model?.control("vol+")
        } else  if (what == R.id.fl_vol_less) {
            model?.control("vol-")
        } else if (what == R.id.fl_ch_add) {
            model?.control("ch+")
        }  else if (what == R.id.fl_ch_less) {
            model?.control("ch-")
        }  else if (what == R.id.ll_mute) {
            model?.control("mute")
        } else  if (what == R.id.tv_exit) {
            model?.control("exit")
        } else  if (what == R.id.iv_up) {
            model?.control("up")
        } else  if (what == R.id.iv_down) {
            model?.control("down")
        } else if (what == R.id.iv_left) {
            model?.control("left")
        }  else if (what == R.id.iv_right) {
            model?.control("right")
        } else if (what == R.id.tv_ok) {
            model?.control("ok")
        } else if (what == R.id.ll_menu) {
            model?.control("menu")
        }  else if (what == R.id.ll_back) {
            model?.control("back")
        } else  if (what == R.id.iv_123) {
            // Built once with the device subtype and this activity, then reused on later taps, so
            // repeated taps show the same dialog.
            if (dialog == null)
                dialog = DialogWithLittleAppleKeyboard(this@LittleAppleTVActivity,baseBean.subtype,this)

            dialog?.show()
        } else if (what == R.id.tv_one) {
            model?.control("1")
        } else if (what == R.id.tv_two) {
            model?.control("2")
        } else if (what == R.id.tv_three) {
            model?.control("3")
        } else if (what == R.id.tv_four) {
            model?.control("4")
        } else if (what == R.id.tv_five) {
            model?.control("5")
        } else if (what == R.id.tv_six) {
            model?.control("6")
        } else if (what == R.id.tv_seven) {
            model?.control("7")
        } else if (what == R.id.tv_eight) {
            model?.control("8")
        } else if (what == R.id.tv_nine) {
            model?.control("9")
        } else if (what == R.id.tv_zero) {
            model?.control("0")
        } else if (what == R.id.tv_symbol) {
            model?.control("symbol")
        } else if (what == R.id.tv_info) {
            model?.control("info")
        }
    }



    override fun showLoading() {
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.showLoading(this@LittleAppleTVActivity, getResString(R.string.o_loading)) })
    }

    override fun hideLoading() {
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.hideLoading(this@LittleAppleTVActivity) }, 1000)
    }
}
