/*
 * Shows and controls one air-freshener device passed in by the launching intent. onCreate reads
 * the device bean, sets the title and then wires up an AirFreshModel. The model holds the bean,
 * takes this activity as its listener and pushes device state back through onCurrentState, while
 * onClick turns taps into model commands. Mode, speed and lock are chosen in small picker dialogs
 * whose rows call the model setters; the device-info and timer entries open other screens with the
 * newest bean. The model is registered in initData and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.airfresh

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.airfresh.model.AirFreshModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithSmartController

class AirFreshMainActivity : BaseActivity(), AirFreshModel.OnPageStateListener {
    private lateinit var baseBean: BaseBean
    /**
     * The getter creates an AirFreshModel on first read, and again after the field is set to null,
     * so reads never return null and the safe calls below always run.
     */
    var model: AirFreshModel? = null
        get() {
            if (field == null) {
                field = AirFreshModel()
            }
            return field
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airfresh_main)
        // The launching intent must carry a BaseBean under the key "BaseBean"; a missing extra
        // makes this cast throw before any view is set up.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
    }

    private fun initData() {
        // Order matters: setPageStateListener hands the bean to the model and triggers a first
        // refresh from it, and readData only sends its request when that bean is a Device12_s5, so
        // it must come after.
        model?.register()
        model?.setPageStateListener(baseBean, this)
        model?.readData()
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // All six controls share this activity as click handler; onClick tells them apart by view
        // id.
        findViewById<TextView>(R.id.tv_open).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_mode).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_speed).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_lock).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_timer).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each activity builds its own model through the getter, so this model is detached here
        // and not reused by a later screen.
        model?.isShow = false
        model?.unregister()
    }

    override fun onCurrentState(
        temp: Int,
        isOn: Boolean,
        mode: Int,
        speed: Int,
        isLock: Boolean
    ) {
        // Called from the model's refresh with the fields of the held Device12_s5; the on/off and
        // lock flags each pick one of two label strings.
        findViewById<TextView>(R.id.tv_ison).text =
            getResString(if (isOn) R.string.o_start_open else R.string.o_shut_down)
        findViewById<TextView>(R.id.tv_lock).text =
            getResString(if (isLock) R.string.o_airfresh_locked1 else R.string.o_airfresh_unlock1)
        // Mode 0 and 1 match the two rows of the mode dialog; any other value leaves the previous
        // label in place.
        when (mode) {
            0 -> findViewById<TextView>(R.id.tv_mode).text =
                getResString(R.string.o_airsupply)
            1 -> findViewById<TextView>(R.id.tv_mode).text =
                getResString(R.string.o_airfresh_side_ventilation)
        }
        // Speed codes run 1 high, 2 middle, 3 low, the same codes the speed dialog sends; any
        // other value, such as 0, keeps the old label.
        when (speed) {
            1 -> findViewById<TextView>(R.id.tv_speed).text =
                getResString(R.string.o_high)
            2 -> findViewById<TextView>(R.id.tv_speed).text =
                getResString(R.string.o_middle)
            3 -> findViewById<TextView>(R.id.tv_speed).text =
                getResString(R.string.o_low)
        }
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            // The model's baseData is preferred so the next screen gets the latest state; the
            // intent's bean is used only when it is null.
            R.id.txt -> {
                val intent = Intent(this@AirFreshMainActivity, DeviceInfoActivity::class.java)
                intent.putExtra("BaseBean", model?.baseData ?: baseBean)
                startActivity(intent)
            }
            // The buttons send commands but do not change labels; those change only when the model
            // later calls onCurrentState.
            R.id.tv_open -> {
                model?.setSwitch(true)
            }
            R.id.tv_close -> {
                model?.setSwitch(false)

            }
            R.id.iv_mode -> {
                // Each setView adds a row and returns its view, which may be null, and then that
                // row gets no handler; a tapped row sends its code to the model and closes the
                // dialog.
                val dialogM = DialogWithSmartController(this)
                dialogM.show()
                dialogM.setTitle(getResString(R.string.o_model))
                val layout1 = dialogM.setView(getResString(R.string.o_airsupply))
                val layout2 = dialogM.setView(getResString(R.string.o_airfresh_side_ventilation))
                layout1?.setOnClickListener {
                    model?.setMode(0)
                    dialogM.dismiss()
                }
                layout2?.setOnClickListener {
                    model?.setMode(1)
                    dialogM.dismiss()
                }
            }
            // Rows in order high, middle, low send codes 1, 2, 3, matching the mapping in
            // onCurrentState.
            R.id.iv_speed -> {
                val dialogS = DialogWithSmartController(this)
                dialogS.show()
                dialogS.setTitle(getResString(R.string.o_fanspeed))
                val layout1 = dialogS.setView(getResString(R.string.o_high))
                val layout2 = dialogS.setView(getResString(R.string.o_middle))
                val layout3 = dialogS.setView(getResString(R.string.o_low))
                layout1?.setOnClickListener {
                    model?.setSpeed(1)
                    dialogS.dismiss()
                }
                layout2?.setOnClickListener {
                    model?.setSpeed(2)
                    dialogS.dismiss()
                }
                layout3?.setOnClickListener {
                    model?.setSpeed(3)
                    dialogS.dismiss()
                }
            }
            // The locked row sends true and the unlocked row false; the lock label shows the
            // result only once the model reports back.
            R.id.iv_lock -> {
                val dialogL = DialogWithSmartController(this)
                dialogL.show()
                dialogL.setTitle(getResString(R.string.o_airfresh_locking))
                val layout1 = dialogL.setView(getResString(R.string.o_airfresh_locked))
                val layout2 = dialogL.setView(getResString(R.string.o_airfresh_unlock))
                layout1?.setOnClickListener {
                    model?.setLock(true)
                    dialogL.dismiss()
                }
                layout2?.setOnClickListener {
                    model?.setLock(false)
                    dialogL.dismiss()
                }
            }
            // Like the device-info entry, the timer screen gets the model's newest bean under the
            // same "BaseBean" key.
            R.id.iv_timer -> {
                val intent = Intent(this@AirFreshMainActivity, TimerActivity::class.java)
                intent.putExtra("BaseBean", model?.baseData ?: baseBean)
                startActivity(intent)
            }
        }
    }

}
