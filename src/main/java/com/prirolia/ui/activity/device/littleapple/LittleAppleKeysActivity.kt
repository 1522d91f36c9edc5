/*
 * Builds a keypad remote screen around one model: onCreate sets the subclass layout, reads the
 * device bean from the intent, then wires every id in keys to this activity's click handler and
 * registers the model. Clicks either send a key through the model or open the device info screen.
 * The model reports progress through showLoading and hideLoading, and onDestroy unregisters it.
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

/**
 * A Little Apple appliance remote that is a plain keypad: each key view sends its code-library
 * key. The layout and the one key that differs between such appliances are given by the subclass.
 */
open class LittleAppleKeysActivity(private val layout: Int, ownKey: Pair<Int, String>) : BaseActivity(), LittleAppleCommonModel.OnPagerListener {
    /**
     * Set in onCreate from the "BaseBean" extra; a missing or differently typed extra makes the
     * cast throw there.
     */
    private lateinit var baseBean: BaseBean
    private var model: LittleAppleCommonModel? = null
    /**
     * Creates the model on first access and returns that same instance afterwards.
     */
    private val modelReal: LittleAppleCommonModel
        get() {
            if (model == null)
                model = LittleAppleCommonModel()
            return model!!
        }

    /** Each key view and the code-library key it sends. */
    private val keys = mapOf(
        R.id.ir_power to "power",
        ownKey,
        R.id.ir_vol_add to "vol+",
        R.id.ir_vol_less to "vol-",
        R.id.ir_mute to "mute",
        R.id.ir_up to "up",
        R.id.ir_down to "down",
        R.id.ir_left to "left",
        R.id.ir_right to "right",
        R.id.ir_ok to "ok",
        R.id.ir_menu to "menu",
        R.id.ir_back to "back"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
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
        // Every id in keys must exist in the subclass layout, or findViewById gives null and the
        // call throws.
        keys.keys.forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    private fun initData() {
        modelReal.register()
        // Passes this activity as the listener, so the model's loading callbacks land here.
        modelReal.setCurrentStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        modelReal.unregister()
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.txt) {
            // Prefers the model's baseData when it has one, else the bean from the intent.
            startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", modelReal.baseData ?: baseBean))
            return
        }
        // Ids not in keys send nothing.
        keys[id]?.let { modelReal.control(it) }
    }

    override fun showLoading() {
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.showLoading(this, getResString(R.string.o_loading)) })
    }

    override fun hideLoading() {
        // Hiding waits 1000 ms.
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.hideLoading(this) }, 1000L)
    }
}
