/*
 * Shows a single on/off switch for a device and sends switch and pairing commands through
 * RoadModel. initData registers the model with this activity as its listener, and onDestroy
 * unregisters it. The model's callbacks show and hide a loading dialog, show a toast once an
 * instruction is sent, and update the switch from refreshed power states. The pairing command
 * sends a bit value derived from the BaseBean serial number.
 */
package com.prirolia.ui.activity.device.road2.roadfb

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.road.model.RoadModel
import com.prirolia.utils.Tool_Utlis

class Road_fb8920_Activity : BaseActivity(), RoadModel.OnCurrentStateListener {
    private lateinit var baseBean: BaseBean
    private val model = RoadModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_03)
        // This must come before initView and initData, which read the lateinit baseBean; a missing
        // extra makes the cast throw.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
        setPair(baseBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    private fun initView(){
        val name = baseBean.name
        initTitle(name)
        val string = resources.getString(R.string.o_device_info)
        initTxt(string)
    }

    private fun initData(){
        model.register()
        model.setCurrentStateListener(baseBean,this)
    }

    override fun showLoading() {
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
        })

    }

    override fun hideLoading() {
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.hideLoading(this)
        }, 1000L)
    }

    override fun addShuntNameRepeat(isRepeat: Boolean,isAdd: Boolean,way: Int,name: String) {
    }

    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
    }

    override fun moreWayRefresh(list: List<PowerBean>) {
        runOnUiThread {
            // Only the first entry's isOn is shown, and an empty list leaves the switch unchanged.
            // The update is posted to the UI thread because it changes views.
            if (list.size > 0) {
                val powerBean = list.first()
                setState(powerBean.isOn)
            }
        }
    }

    private fun initListener(){
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            R.id.txt->{
                startActivity(Intent(this,DeviceInfoActivity::class.java).putExtra("BaseBean",(model.baseData?:baseBean)))
            }

            R.id.iv_switch->{
                // The view is toggled first and the new selected value is sent after, so the
                // command matches what the user now sees.
                setState(!findViewById<ImageView>(R.id.iv_switch).isSelected)
                model.control(findViewById<ImageView>(R.id.iv_switch).isSelected)
            }

            R.id.txt_set->{
                // Reads characters 16 and 17 of sn as a hex number n, then sends 128 shifted right
                // by n for n from 0 to 6, and 1 otherwise. For example, "03" gives 3 and math(16),
                // and "0A" gives 10 and math(1). sn needs at least 18 characters with hex digits
                // at those two places, or substring or parseInt throws.
                when(Integer.parseInt(baseBean.sn.substring(16,18),16)){
                    0->model.math(128)
                    1->model.math(64)
                    2->model.math(32)
                    3->model.math(16)
                    4->model.math(8)
                    5->model.math(4)
                    6->model.math(2)
                    else->model.math(1)
                }
            }
        }
    }

    private fun setState(boolean: Boolean){
        findViewById<ImageView>(R.id.iv_switch).isSelected = boolean

        // true shows the open text in blue; false shows the shut-down text in the default text
        // colour.
        if (boolean){
            findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_start_open)
            findViewById<TextView>(R.id.tv_state).setTextColor(getResColor(R.color.blue))
        }else{
            findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_shut_down)
            findViewById<TextView>(R.id.tv_state).setTextColor(getResColor(R.color.text_default_1))
        }
    }
}
