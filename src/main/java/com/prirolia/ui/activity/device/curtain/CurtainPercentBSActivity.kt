/*
 * Shows a curtain's open percentage and drives it through CurtainPercentBSModel, with an extra
 * link to a settings screen. onCreate reads the BaseBean extra, titles the screen, registers the
 * model with this activity as listener and wires the buttons, and onDestroy unregisters the model
 * before calling super. Open, close and the five preset taps send a command and show the target
 * percent at once, and values reported later come back through onCurtainState. The more popup and
 * txt_set open the timer, device info and CurtainSetActivity, each passing the model's bean or the
 * intent's bean when that is null.
 */
package com.prirolia.ui.activity.device.curtain

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.curtain.model.CurtainPercentBSModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

class CurtainPercentBSActivity : BaseActivity(), CurtainPercentBSModel.OnCurrentStateListener {

    /**
     * Lazily created in initData and reused for all commands until onDestroy unregisters it.
     */
    private val model by lazy { CurtainPercentBSModel() }

    /**
     * Lateinit: it must be assigned in onCreate before initView and initData use it, or they
     * throw.
     */
    private lateinit var baseBean: BaseBean

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_percent_bs)
        // Throws if the "BaseBean" extra is absent or of another type, since the cast is to a
        // non-null BaseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        val typeFace = Typeface.createFromAsset(assets, "DINPro_Black.ttf")
        findViewById<TextView>(R.id.txt_percent).typeface = typeFace
    }

    private fun initData() {
        // Paired with unregister in onDestroy; the listener lets the model push percent updates
        // into onCurtainState.
        model.register()
        model.setCurrentPageListener(baseBean, this)
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_open).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_pause).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_15).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_30).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_50).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_70).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_degree_85).setOnClickListener(this)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so the model is detached while the activity is still
        // being torn down.
        model.unregister()
        super.onDestroy()
    }

    /**
     * Dispatches by view id; ids without a branch are ignored.
     */
    override fun onClick(v: View, id: Int) {
        when (id) {
            // Sends the command, then shows 100% at once without waiting for a device report;
            // pause below does not change the number.
            R.id.iv_open -> {
                model.open()
                onCurtainState(100)
            }
            R.id.iv_pause -> model.pause()
            R.id.iv_close -> {
                model.close()
                onCurtainState(0)
            }
            R.id.tv_degree_15 -> {
                model.propotion(15)
                onCurtainState(15)
            }
            R.id.tv_degree_30 -> {
                model.propotion(30)
                onCurtainState(30)
            }
            R.id.tv_degree_50 -> {
                model.propotion(50)
                onCurtainState(50)
            }
            R.id.tv_degree_70 -> {
                model.propotion(70)
                onCurtainState(70)
            }
            R.id.tv_degree_85 -> {
                model.propotion(85)
                onCurtainState(85)
            }
            R.id.btn -> {
                // Built once on the first tap and reused; the callback reads model.getBaseData()
                // when tapped, so type 0 and 1 pass the newest bean, or the intent's bean if the
                // model has none.
                if (popWindowWithDeviceInfo == null) {
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                        override fun callBack(type: Int) {
                            when (type) {
                                0 -> {
                                    startActivity(Intent(this@CurtainPercentBSActivity, TimerActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
                                }
                                1 -> {
                                    startActivity(Intent(this@CurtainPercentBSActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
                                }
                            }
                        }
                    })
                }
                if (popWindowWithDeviceInfo != null)
                    popWindowWithDeviceInfo!!.show(btn)
            }
            // Settings screen gets the same bean fallback as the popup targets.
            R.id.txt_set -> {
                startActivity(Intent(this, CurtainSetActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
            }
            // A successful send comes back through mathSendSuccess.
            R.id.txt_match -> model.match()
        }
    }

    /**
     * Both the click handler and the model call this, so the label shows the latest of the two; 85
     * renders as 85%.
     */
    override fun onCurtainState(proportion: Int) {
        findViewById<TextView>(R.id.txt_percent).text = "$proportion%"
    }

    /**
     * Model callback after a match request is sent; shows a confirmation toast.
     */
    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_has_been_sent))
    }

}
