/*
 * Shows one device's state and sends it numbered commands: 0, 1 and 2 for up, pause and down, 4
 * and 5 for the light, 6 to 9 for the two drying modes, and 10 and 11 for disinfection. onCreate
 * reads the BaseBean extra, registers the model with this activity as its state listener, chooses
 * the control type and wires the views. Each user action passes both a BLE and a non-BLE command
 * to the inherited control method, then calls setState so the screen changes before the device
 * answers. Device reports arrive in onCurrentAirerState and overwrite that guess. Between onStart
 * and onStop the state is polled once a minute, after a server connection is made if none exists.
 */
package com.prirolia.ui.activity.fdevice.airer

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.ConnectedListener
import com.prirolia.sdk.means.PublicConnectServer
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.fdevice.airer.model.Airer_0100_8_1_model
import com.prirolia.ui.dialog.DialogWithNewOperationNoCancel
import com.prirolia.utils.Tool_SharePreference

import java.io.Serializable

class Airer_0100_8_1_MainActivity : BaseActivity(), Airer_0100_8_1_model.OnAirerStateListener {
    /**
     * Assigned in onCreate before any init step reads it; the cast there needs the "BaseBean"
     * extra to be present.
     */
    private lateinit var baseBean: BaseBean
    val model: Airer_0100_8_1_model = Airer_0100_8_1_model()
    /**
     * Built with no looper argument, so it uses the looper of the thread that constructs the
     * activity, and all posted runnables run there.
     */
    private val handler: Handler = Handler()
    /**
     * Set in onStart and cleared in onStop, so a login that finishes after the page has stopped
     * does not restart polling.
     */
    private var started = false
    // Reads the device state and repeats every minute while the page is visible
    val run_read: Runnable = object : Runnable {
        override fun run() {
            model.readState()
            // The next run is queued only at the end of this one, so a single
            // removeCallbacks(run_read) ends the whole chain; 60000 ms is one minute.
            handler.postDelayed(this, 60000.toLong())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.activity_airer_0100_8_1_main)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        // initControlType makes the BLE support check calls before initListener asks
        // isDeviceSupportBle and isPhoneSupportBle again, so keep this order.
        initControlType()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean!!.name)
        initTxt(getResString(R.string.o_device_info))
    }

    private fun initData() {
        // Paired with unregister in onDestroy; the listener set next makes this activity receive
        // onCurrentAirerState.
        model!!.register()
        model!!.setPageStateListener(baseBean!!, this)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        model!!.unregister()
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean!!)
        isCheckPhoneSupportBle()
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            // The stored control type is kept per device serial number, so each device keeps its
            // own WLAN or BLE choice.
            setControltype(MemoryUtil.getControlType(baseBean!!.getSn()))
        } else {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    private fun initListener() {
        // Clicks go to the inherited listener, which hands the view id to onClick(v, id).
        findViewById<TextView>(R.id.tv_up).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pause).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_down).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_mode).setOnClickListener(this)
        // This listener only fires on user changes, because onCurrentAirerState updates the
        // switches with setCheckedNoEvent. That keeps device refreshes from sending commands 10 or
        // 11 again.
        findViewById<SwitchButton>(R.id.sb_disinfect).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    control({ model.control_ble(10) }, { model.control(10) })
                    setState(10)
                } else {
                    control({ model.control_ble(11) }, { model.control(11) })
                    setState(11)
                }
            }
        })
        findViewById<SwitchButton>(R.id.sb_light).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    control({ model.control_ble(4) }, { model.control(4) })
                    setState(4)
                } else {
                    control({ model.control_ble(5) }, { model.control(5) })
                    setState(5)
                }
            }
        })
        // The WLAN and BLE tabs only respond when both the device and the phone support BLE, the
        // same test that decides whether ll_control_type is shown.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.txt) {
            // Passes the model's base data when it is non-null, falling back to the bean from the
            // intent.
            startActivity(Intent(this, DeviceInfoActivity::class.java)
                    .putExtra("BaseBean", (model.getBaseData() ?: baseBean!!) as Serializable))
        } else if (id == R.id.tv_wlan) {
            // 0 selects WLAN and 1 selects BLE. The value saved is the controlType property that
            // setControlType has just set, so the restore in initControlType brings back this
            // choice.
            setControltype(0)
            MemoryUtil.setContolType(baseBean!!.getSn(), controlType)
        } else if (id == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean!!.getSn(), controlType)
        } else if (id == R.id.tv_up) {
            control({ model.control_ble(0) }, { model.control(0) })
            setState(0)
        } else if (id == R.id.tv_pause) {
            control({ model.control_ble(1) }, { model.control(1) })
            setState(1)
        } else if (id == R.id.tv_down) {
            control({ model.control_ble(2) }, { model.control(2) })
            setState(2)
        } else if (id == R.id.llt_mode) {
            // The list order sets the meaning of which in onItem: 0 is wind drying, 1 is bake
            // drying, and anything else is shut down.
            val list: MutableList<String> = ArrayList()
            list.add(getResString(R.string.o_winddry))
            list.add(getResString(R.string.o_bakedry))
            list.add(getResString(R.string.o_shut_down))
            DialogWithNewOperationNoCancel(this).setDatas_2(list)
                    .setDialogListener(object : DialogWithNewOperationNoCancel.OnItemListener {
                        override fun onItem(which: Int) {
                            if (which == 0) {
                                control({ model.control_ble(6) }, { model.control(6) })
                                setState(6)
                            } else if (which == 1) {
                                control({ model.control_ble(8) }, { model.control(8) })
                                setState(8)
                            } else {
                                // Shut down picks its command from the current mode label. With
                                // wind drying shown it sends 7 and with bake drying it sends 9. If
                                // the label already reads shut down, nothing is sent.
                                val string = (findViewById(R.id.tv_mode) as TextView).text.toString().trim()
                                if (string == getResString(R.string.o_winddry)) {
                                    control({ model.control_ble(7) }, { model.control(7) })
                                    setState(7)
                                } else if (string == getResString(R.string.o_bakedry)) {
                                    control({ model.control_ble(9) }, { model.control(9) })
                                    setState(9)
                                }
                            }
                        }
                    }).show()
        }
    }

    /**
     * Any value other than 1 is styled as WLAN; the highlighted tab gets the blue rounded
     * background and white text.
     */
    private fun setControltype(controlType: Int) {
        setControlType(controlType)
        if (controlType == 1) {
            (findViewById(R.id.tv_wlan) as TextView).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            (findViewById(R.id.tv_ble) as TextView).setBackgroundResource(R.drawable.shape_round_100_blue)
            (findViewById(R.id.tv_wlan) as TextView).setTextColor(getResColor(R.color.text_default_4))
            (findViewById(R.id.tv_ble) as TextView).setTextColor(getResColor(R.color.white))
        } else {
            (findViewById(R.id.tv_wlan) as TextView).setBackgroundResource(R.drawable.shape_round_100_blue)
            (findViewById(R.id.tv_ble) as TextView).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            (findViewById(R.id.tv_wlan) as TextView).setTextColor(getResColor(R.color.white))
            (findViewById(R.id.tv_ble) as TextView).setTextColor(getResColor(R.color.text_default_4))
        }
    }

    /**
     * Any currentState other than 0 (rise) or 2 (drop) is shown as pause. For example,
     * currentState 1 gives pause, and so does 5.
     */
    override fun onCurrentAirerState(state: Int, currentState: Int, mode: Int, isLight: Boolean, isDisinfect: Boolean, airDryTime: Int, dryingTime: Int, disinfectTime: Int) {
        (findViewById(R.id.tv_state) as TextView).text = if (currentState == 0) getResString(R.string.o_rise) else if (currentState == 2) getResString(R.string.o_drop) else getResString(R.string.o_pause)
        (findViewById(R.id.sb_disinfect) as SwitchButton).setCheckedNoEvent(isDisinfect)
        (findViewById(R.id.sb_light) as SwitchButton).setCheckedNoEvent(isLight)
        // Only modes 6 and 8 show a timer. A remaining time of 0 means the mode has ended, so mode
        // 6 with airDryTime 0 shows shut down with the timer hidden, while airDryTime 45 shows
        // "45" plus the minutes text.
        if (mode == 6) {
            (findViewById(R.id.tv_mode) as TextView).text = getResString(R.string.o_winddry)
            (findViewById(R.id.llt_mode_time) as LinearLayout).visibility = View.VISIBLE
            if (airDryTime == 0) {
                (findViewById(R.id.tv_mode) as TextView).text = getResString(R.string.o_shut_down)
                (findViewById(R.id.llt_mode_time) as LinearLayout).visibility = View.GONE
            } else {
                (findViewById(R.id.tv_mode_time) as TextView).text = airDryTime.toString() + getResString(R.string.o_minutes)
            }
        } else if (mode == 8) {
            (findViewById(R.id.tv_mode) as TextView).text = getResString(R.string.o_bakedry)
            (findViewById(R.id.llt_mode_time) as LinearLayout).visibility = View.VISIBLE
            if (dryingTime == 0) {
                (findViewById(R.id.tv_mode) as TextView).text = getResString(R.string.o_shut_down)
                (findViewById(R.id.llt_mode_time) as LinearLayout).visibility = View.GONE
            } else {
                (findViewById(R.id.tv_mode_time) as TextView).text = dryingTime.toString() + getResString(R.string.o_minutes)
            }
        } else {
            (findViewById(R.id.tv_mode) as TextView).text = getResString(R.string.o_shut_down)
            (findViewById(R.id.llt_mode_time) as LinearLayout).visibility = View.GONE
        }
        // If the device reports disinfection on with disinfectTime 0, the switch is turned off
        // without an event and the timer row is hidden.
        if (isDisinfect) {
            (findViewById(R.id.llt_disinfect_time) as LinearLayout).visibility = View.VISIBLE
            if (disinfectTime == 0) {
                (findViewById(R.id.sb_disinfect) as SwitchButton).setCheckedNoEvent(false)
                (findViewById(R.id.llt_disinfect_time) as LinearLayout).visibility = View.GONE
            } else {
                (findViewById(R.id.tv_disinfect_time) as TextView).text = disinfectTime.toString() + getResString(R.string.o_minutes)
            }
        } else {
            (findViewById(R.id.llt_disinfect_time) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * Updates the screen at once for a command just sent. Codes 3, 4 and 5 have no branch, so the
     * light switch keeps whatever the user set until the next device report.
     */
    fun setState(state: Int) {
        when (state) {
            0 -> (findViewById(R.id.tv_state) as TextView).text = getResString(R.string.o_rise)
            1 -> (findViewById(R.id.tv_state) as TextView).text = getResString(R.string.o_pause)
            2 -> (findViewById(R.id.tv_state) as TextView).text = getResString(R.string.o_drop)
            // 120 minutes is shown until the read queued by readState, one second later, brings
            // back the device's own time.
            6 -> {
                (findViewById(R.id.tv_mode) as TextView).text = getResString(R.string.o_winddry)
                (findViewById(R.id.llt_mode_time) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.tv_mode_time) as TextView).text = "120" + getResString(R.string.o_minutes)
                readState()
            }
            7 -> {
                (findViewById(R.id.tv_mode) as TextView).text = getResString(R.string.o_shut_down)
                (findViewById(R.id.llt_mode_time) as LinearLayout).visibility = View.GONE
            }
            8 -> {
                (findViewById(R.id.tv_mode) as TextView).text = getResString(R.string.o_bakedry)
                (findViewById(R.id.llt_mode_time) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.tv_mode_time) as TextView).text = "120" + getResString(R.string.o_minutes)
                readState()
            }
            9 -> {
                (findViewById(R.id.tv_mode) as TextView).text = getResString(R.string.o_shut_down)
                (findViewById(R.id.llt_mode_time) as LinearLayout).visibility = View.GONE
            }
            // Disinfection starts by showing 30 minutes, which the delayed read then replaces.
            10 -> {
                (findViewById(R.id.llt_disinfect_time) as LinearLayout).visibility = View.VISIBLE
                (findViewById(R.id.tv_disinfect_time) as TextView).text = "30" + getResString(R.string.o_minutes)
                readState()
            }
            11 -> (findViewById(R.id.llt_disinfect_time) as LinearLayout).visibility = View.GONE
        }
    }

    protected override fun onStart() {
        super.onStart()
        started = true
        // Removing before posting keeps onStart from starting a second polling chain if the
        // runnable is still queued.
        handler.removeCallbacks(run_read)
        if (PublicConnectServer.getInstance().isConnected()) {
            handler.post(run_read)
        } else {
            // The port stored in preferences goes through Integer.valueOf, so a value that is not
            // a number throws here.
            PublicConnectServer.getInstance().srarConnect(Tool_SharePreference.getHost(), Integer.valueOf(Tool_SharePreference.getPort()), "", object : ConnectedListener {
                override fun connectedAndLoginSucced() {
                    // The login callback can arrive after onStop, so polling restarts only while
                    // started is true.
                    if (started) {
                        handler.removeCallbacks(run_read)
                        handler.post(run_read)
                    }
                }
            })
        }
    }

    /**
     * A one-shot read after 1000 ms. It is a separate runnable, so removeCallbacks(run_read) in
     * onStop does not cancel it.
     */
    fun readState() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                model.readState()
            }
        }, 1000.toLong())
    }

    protected override fun onStop() {
        super.onStop()
        started = false
        // Cancels the pending poll so no minute reads happen while the page is not visible.
        handler.removeCallbacks(run_read)
    }
}
