/*
 * Shows a control screen for one device, described by a serialized BaseBean passed in the
 * launching intent. The six control views and the header text feed onClick, which turns each tap
 * into a named command on one lazily created LittleAppleCommonModel. The model is registered and
 * given this activity as its listener in initData, and unregistered in onDestroy. The loading
 * indicator is shown and hidden through posts to the UI thread.
 */
package com.prirolia.ui.activity.device.littleapple

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.littleapple.model.LittleAppleCommonModel
import com.prirolia.utils.Tool_Utlis

class LittleAppleFanActivity : BaseActivity(), LittleAppleCommonModel.OnPagerListener {


    private var model: LittleAppleCommonModel? = null
    private lateinit var baseBean: BaseBean
    /**
     * Creates the model on first use, so all calls here share one instance and onDestroy
     * unregisters the same one that initData registered.
     */
    private fun getModel(): LittleAppleCommonModel {
        if (model == null) {
            model = LittleAppleCommonModel()
        }
        return model as LittleAppleCommonModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_little_apple_m_fan)
        // The cast throws if the extra is missing or not a BaseBean, and initView needs baseBean
        // to be set before it runs.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initListener()
        initData()
    }

    /**
     * create the view of head
     */
    private fun initView() {
        //head name
        initTitle(baseBean.name)
        //device info
        initTxt(resources.getString(R.string.o_device_info))
    }

    /**
     * create the listener of the view
     */
    private fun initListener() {
        findViewById<TextView>(R.id.tv_oscillation).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_mode).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_timer).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_power).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_poweroff).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_fanspeed).setOnClickListener(this)
    }

    /**
     * create the data of this activity
     */
    private fun initData() {
        getModel().register()
        // Passes this activity as the listener, which is how showLoading and hideLoading are
        // reached through OnPagerListener.
        getModel().setCurrentStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel().unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
        //设备信息
            R.id.txt -> {
                val intent = Intent(this, DeviceInfoActivity::class.java)
                // Prefers the model's current base data and falls back to the bean this screen was
                // opened with when that is null.
                startActivity(intent.putExtra("BaseBean", getModel().getBaseData() ?: baseBean))
            }
        //摆头
            R.id.tv_oscillation -> getModel().control("oscillation")

        //模式
            R.id.tv_mode -> getModel().control("mode")

        //定时
            R.id.tv_timer -> getModel().control("timer")

        //开关
            R.id.ll_power -> getModel().control("power")

        //关闭
            R.id.ll_poweroff -> getModel().control("poweroff")

        //风速
            R.id.ll_fanspeed -> getModel().control("fanspeed")
        }
    }

    override fun showLoading() {
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.showLoading(this, getResString(R.string.o_loading)) })
    }

    override fun hideLoading() {
        // Hiding is posted with a delay argument of 1000, while showing is posted with none.
        Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.hideLoading(this) }, 1000)
    }
}
