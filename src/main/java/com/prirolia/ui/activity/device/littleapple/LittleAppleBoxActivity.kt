/*
 * Acts as a remote control for a box-type device, where each button sends a fixed command string
 * through a LittleAppleCommonModel. onCreate reads the BaseBean extra and wires the buttons to
 * this activity's onClick. It then registers the model and hands it the bean, with this activity
 * as its pager listener. The model reports busy state back through showLoading and hideLoading,
 * which hand their work to the UI thread. onDestroy unregisters the model to pair with the
 * register in initData, and the title button opens device info with the model's newest data when
 * it has any.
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
import com.prirolia.ui.dialog.DialogWithLittleAppleKeyboard
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_little_apple_m_box.*

class LittleAppleBoxActivity : BaseActivity(), LittleAppleCommonModel.OnPagerListener{

    private lateinit var baseBean: BaseBean

    // Created on first access and then reused, so initData, onClick and onDestroy all talk to the
    // same model instance.
    private var model: LittleAppleCommonModel? = null
    private val mModel: LittleAppleCommonModel?
        get() {
            if (model == null) {
                model = LittleAppleCommonModel()
            }
            return model
        }

    // Keyboard dialog, null until the 123 button is first pressed and then kept for later taps.
    private var dialog: DialogWithLittleAppleKeyboard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_little_apple_m_box)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(this.resources.getString(R.string.o_device_info))
    }

    // tv_one to tv_zero are not registered here; the keyboard dialog built in onClick is handed
    // this activity instead.
    private fun initListener() {
        ll_power.setOnClickListener(this)
        ll_tvpower.setOnClickListener(this)
        ll_signal.setOnClickListener(this)
        fl_vol_add.setOnClickListener(this)
        fl_vol_less.setOnClickListener(this)
        fl_ch_add.setOnClickListener(this)
        fl_ch_less.setOnClickListener(this)
        ll_mute.setOnClickListener(this)
        ll_boot.setOnClickListener(this)
        tv_exit.setOnClickListener(this)
        tv_set.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
        ll_menu.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        iv_123.setOnClickListener(this)
        iv_up.setOnClickListener(this)
        iv_down.setOnClickListener(this)
        iv_left.setOnClickListener(this)
        iv_right.setOnClickListener(this)
    }

    private fun initData() {
        mModel?.register()
        mModel?.setCurrentStateListener(baseBean, this)
    }

    // Unregisters after the super call, matching the register made in initData.
    override fun onDestroy() {
        super.onDestroy()
        mModel?.unregister()
    }

    override fun onClick(v: View, id: Int) {
        if (R.id.txt==id){
            // Falls back to the intent bean when getBaseData returns null.
            var bean = baseBean
            mModel?.getBaseData()?.let {
                bean = it
            }
            startActivity(Intent(this,DeviceInfoActivity::class.java).putExtra("BaseBean", bean))
        }else if (R.id.ll_power==id){
            // Each key maps to one fixed command string passed unchanged to control; an id that
            // matches no branch does nothing.
            mModel?.control("power")
        }else if (R.id.ll_tvpower==id){
            mModel?.control("tvpower")
        }else if (R.id.ll_signal==id){
            mModel?.control("signal")
        }else if (R.id.fl_vol_add==id){
            mModel?.control("vol+")
        }else if (R.id.fl_vol_less==id){
            mModel?.control("vol-")
        }else if (R.id.fl_ch_add==id){
            mModel?.control("ch+")
        }else if (R.id.fl_ch_less==id){
            mModel?.control("ch-")
        }else if (R.id.ll_mute==id){
            mModel?.control("mute")
        }else if (R.id.ll_boot==id){
            mModel?.control("boot")
        }else if (R.id.tv_exit==id){
            mModel?.control("exit")
        }else if (R.id.tv_set==id){
            mModel?.control("set")
        }else if (R.id.iv_up==id){
            mModel?.control("up")
        }else if (R.id.iv_down==id){
            mModel?.control("down")
        }else if (R.id.iv_left==id){
            mModel?.control("left")
        }else if (R.id.iv_right==id){
            mModel?.control("right")
        }else if (R.id.tv_ok==id){
            mModel?.control("ok")
        }else if (R.id.ll_menu==id){
            mModel?.control("menu")
        }else if (R.id.ll_back==id){
            mModel?.control("back")
        }else if (R.id.iv_123==id){
            if (null==dialog){
                // Gets the bean's subtype and this activity as its listener argument.
                dialog = DialogWithLittleAppleKeyboard(this,baseBean.getSubtype(),this)
            }
            dialog?.show()
        }else if (R.id.tv_one==id){
            mModel?.control("1")
        }else if (R.id.tv_two==id){
            mModel?.control("2")
        }else if (R.id.tv_three==id){
            mModel?.control("3")
        }else if (R.id.tv_four==id){
            mModel?.control("4")
        }else if (R.id.tv_five==id){
            mModel?.control("5")
        }else if (R.id.tv_six==id){
            mModel?.control("6")
        }else if (R.id.tv_seven==id){
            mModel?.control("7")
        }else if (R.id.tv_eight==id){
            mModel?.control("8")
        }else if (R.id.tv_nine==id){
            mModel?.control("9")
        }else if (R.id.tv_zero==id){
            mModel?.control("0")
        }

    }

    // Goes through Tool_Utlis.runOnUIThread so the loading dialog is shown on the UI thread,
    // whichever thread the model calls from.
    override fun showLoading() {
        Tool_Utlis.runOnUIThread(object : Runnable {
            override fun run() {
                Tool_Utlis.showLoading(this@LittleAppleBoxActivity, getResString(R.string.o_loading))
            }
        })
    }

    // Passes 1000 as a second argument to runOnUIThread, which showLoading does not.
    override fun hideLoading() {
        Tool_Utlis.runOnUIThread(object : Runnable {
            override fun run() {
                Tool_Utlis.hideLoading(this@LittleAppleBoxActivity)
            }
        },1000)
    }
}
