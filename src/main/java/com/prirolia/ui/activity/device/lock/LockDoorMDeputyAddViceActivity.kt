/*
 * Pairs a secondary lock to the device in the BaseBean. The user picks a time in seconds, presses
 * add, and the screen waits for the outcome on EventBus. onCreate reads the BaseBean and the "sn"
 * extra, shows the sn and the default 30 s, and registers for events. The add tap sets isAdd and
 * sends con19_PairViceLock with the chosen time. A matching type-9 result then toasts success and
 * leaves the screen, or toasts failure and stays so the user can retry.
 */
package com.prirolia.ui.activity.device.lock

import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device19_s2
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_lockdoor_mdeputy_add_vice.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LockDoorMDeputyAddViceActivity : BaseActivity(){



    /**
     * Read from the "sn" extra; it is shown and passed to the pair command, and is null if the
     * extra is absent.
     */
    private var sn: String? = null
    /**
     * Always 30 + 5 × a dialog position, so it stays between 30 and 240 seconds; it starts at 30.
     */
    private var startTime = 30
    /**
     * Set when add is tapped and cleared by the first matching result, so results that arrive with
     * no pending request are ignored.
     */
    private var isAdd = false
    private lateinit var baseBean : BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_mdeputy_add_vice)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        sn = intent.getStringExtra("sn")
        initView()

        EventBus.getDefault().register(this)
    }

    fun initView(){
        initTitle(getResString(R.string.o_lockdoor_add_vice_lock))
        txt_sn.text = sn
        setTime()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent){
        // Type 9 results count only when they carry this device's sn and an add is pending. isAdd
        // is cleared, so one request yields at most one toast. The outcome is read from
        // the event's bean, and only a Device19_s2 produces one.
        if (event.type == 9){
            // This local baseBean shadows the field, so the field is reached below as
            // this.baseBean.
            val baseBean = event.obj
            if (baseBean is BaseBean){
                if (baseBean.sn != this.baseBean.sn) return
                if (!isAdd) return
                isAdd = false
                val device = baseBean
                if (device is Device19_s2){
                    if (device.isHasViceLock){
                        onPairSuccess()
                    }else{
                        onPairFail()
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View, index: Int) {
        when (view.id) {
            // 定时
            R.id.layout_time -> {
                // 43 labels, from 30 up to 30 + 5 × 42 = 240, in steps of 5; %02d pads to at least
                // two digits and does not cut "240".
                val listString = Array(43){String.format("%02d",30 + 5 * it)}
                DialogWithSelectNumber(this
                    ,getResString(R.string.o_seletor_time)
                    ,listString
                    ,0
                    ,42
                    ,0
                    ,resources.getString(R.string.o_second)
                    ,object : SimpleOnCallBackListener() {
                        override fun callBack(position: Int) {
                            // Same formula as the labels: position 6 gives 30 + 30 = 60 s.
                            startTime = 30 + 5 * position
                            setTime()
                        }
                    }).apply {
                    show()
                    setCancelable(true)
                }
            }

            // 添加
            R.id.txt_add -> {
                // Set before the command is sent so that its result is accepted; tapping again
                // before a result arrives just keeps it true.
                isAdd = true
                PublicControl.getInstance().con19_PairViceLock(baseBean,sn,startTime)
            }
        }
    }

    private fun setTime(){
        txt_time.text = "${startTime}s"
    }

    private fun onPairSuccess(){
        Tool_Utlis.showToast(getResString(R.string.o_tip_pair_success))
        // On success the screen closes; onPairFail leaves it open.
        onBackPressed()
    }

    private fun onPairFail(){
        Tool_Utlis.showToast(getResString(R.string.o_tip_pair_fail))
    }


}
