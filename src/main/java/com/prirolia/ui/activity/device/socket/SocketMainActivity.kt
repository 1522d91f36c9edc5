/*
 * Home screen for one socket: it shows the on/off state and temperature and leads to settings,
 * timers and device info. The BaseBean from the Intent supplies the title. SocketModel is
 * registered in initData, given this activity as its listener and asked for a time calibration,
 * then unregistered in onDestroy. The model pushes state back through onSwitch and
 * onTempOverheatedSign. Navigation passes model.getBaseData() onward, falling back to the Intent's
 * bean for settings and device info.
 */
package com.prirolia.ui.activity.device.socket

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.socket.model.SocketModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithTimerPlugEdit
import kotlinx.android.synthetic.main.activity_socket_main.*

class SocketMainActivity : BaseActivity(), SocketModel.OnTimerPlugHomeStateListener {

    private var model = SocketModel()
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socket_main)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        val name = baseBean.name
        initTitle(name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        model.register()
        model.setCurrentPageListener(baseBean, this)
        // Called after setCurrentPageListener, so the listener is already attached when
        // calibration runs.
        model.timeCalibration()
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(view: View, id: Int) {
        if (id == R.id.txt_set) {
            // Falls back to the launch bean when the model has no data yet.
            startActivity(Intent(this, SocketSetActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
        } else if (id == R.id.img_switch) {

            // Sends the inverse of the icon's current state. The icon itself changes only when
            // onSwitch reports back.
            model.setSwitch(!img_switch.isSelected)
        } else if (id == R.id.btn) {
            // The popup is built on the first tap and reused after that, so its callback is
            // created once.
            if (popWindowWithTimerPlugEdit == null)
                popWindowWithTimerPlugEdit = PopWindowWithTimerPlugEdit(this, object : SimpleOnCallBackListener() {
                    override fun callBack(which: Int) {
                        when (which) {
                            // Options 1 and 0 pass model.getBaseData() with no fallback, unlike
                            // option 2 and the settings link.
                            1 -> startActivity(Intent(this@SocketMainActivity, TimerActivity::class.java).putExtra("BaseBean", model.getBaseData()))
                            0 -> startActivity(Intent(this@SocketMainActivity, SocketLoaclTimerActivity::class.java).putExtra("BaseBean", model.getBaseData()))
                            2 -> startActivity(Intent(this@SocketMainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))

                        }
                    }
                })
            popWindowWithTimerPlugEdit?.show(btn)
        }

    }

    private var popWindowWithTimerPlugEdit: PopWindowWithTimerPlugEdit? = null

    override fun onSwitch(isOn: Boolean) {
        img_switch.isSelected = isOn
        // The selected state and the label are set together from the same flag, so they always
        // agree.
        txt_state.text = getResString(if (isOn) R.string.o_start_open else R.string.o_shut_down)
    }

    override fun onTempOverheatedSign(curuntTemp: Int, isOverheated: Boolean) {
        // Red when overheated, blue otherwise; for example, 35 with false shows "35℃" in blue.
        txt_temp_state.setTextColor(getResColor(if (isOverheated) R.color.red else R.color.blue))
        txt_temp_state.text = curuntTemp.toString() + "℃"
    }
}
