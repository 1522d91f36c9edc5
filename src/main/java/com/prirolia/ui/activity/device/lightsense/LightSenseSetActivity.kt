/*
 * Android settings screen for a light sensor that shows and edits its lower and upper lux
 * thresholds and manages one associated device. LightSenseModel is registered in initData and
 * reports back through two callbacks. onState caches the sensor state and refreshes the labels,
 * and pairDeviceId resolves a serial number to a device name from the local database. While the
 * activity is started, run_read polls the model. If the shared server connection is down, polling
 * starts only after connect and login succeed. Each edit sends the request through control, then
 * applies the new values locally at once.
 */
package com.prirolia.ui.activity.device.lightsense

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.ConnectedListener
import com.prirolia.sdk.means.PublicConnectServer
import com.prirolia.ui.activity.device.lightsense.model.LightSenseModel
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithNewOperation
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_light_sense_set.*

class LightSenseSetActivity : BaseActivity(),LightSenseModel.OnStateListener {
    // Required intent extra; the non-null cast in onCreate throws if "BaseBean" is missing or of
    // another type.
    private lateinit var baseBean: BaseBean
    // The no-argument Handler binds to the creating thread's Looper, so run_read and the posted
    // lambdas run on the UI thread.
    private val handler = Handler()
    private val model: LightSenseModel = LightSenseModel()
    private var isOn = false
    // Last reported values; the dialogs use them as bounds and resend the unchanged threshold,
    // because setUpperLower always takes both values.
    private var lumenValue = 0
    private var lumenLower = 0
    private var lumenUpper = 0
    // An empty string means no associated device, and the long-press menu is then suppressed.
    private var pairDeviceId = ""
    // Guards the asynchronous login callback, which may arrive after onStop.
    private var isStarted = false
    // Polls the sensor state every 10 seconds while the screen is visible
    val run_read: Runnable = object : Runnable {
        override fun run() {
            model.readState()
            // Reschedules itself, so the chain runs until removeCallbacks in onStop or onStart
            // breaks it.
            handler.postDelayed(this, 10000)
        }
    }

    /**
     *  广光传感
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_sense_set)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // The stored control type is forwarded to LightSenseSetDevActivity and decides which
        // lambda each control call runs.
        setControlType(intent.getIntExtra("controlType", 0))

        initView()
        initData()
        initListener()

    }

    private fun initView() {
        initTitle(getString(R.string.set))
    }

    private fun initData() {
        // Registration comes first; onDestroy undoes it with unregister.
        model.register()
        model.setStateListener(baseBean,this)
        // The answer arrives asynchronously through the pairDeviceId callback below.
        model.obtainPairDeviceId()

    }

    private fun initListener() {
        cl_lower_set.setOnClickListener(this)
        cl_upper_set.setOnClickListener(this)
        llt_associated_devices.setOnClickListener(this)
        llt_associated_devices.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                if (!TextUtils.isEmpty(pairDeviceId)) {
                    val dialog = DialogWithNewOperation(this@LightSenseSetActivity)
                    val op = mutableListOf<String>()
                    op.add(getResString(R.string.o_remove_associated_devices))
                    dialog.setDatas_2(op).setDialogListener(object : DialogWithNewOperation.OnItemListener {
                        override fun onItem(position: Int) {
                            if (position == 0) {
                                control({model.clearDevicePair_ble(pairDeviceId) },{model.clearDevicePair(pairDeviceId)})
                                // The locally stored pairing is deleted whichever request variant
                                // control runs.
                                model.delPairDeviceId()
                            }
                        }
                    }).show()
                }
                // Returning true consumes the long press, so the click listener does not also open
                // the device screen.
                return true
            }

        })
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
        // Clears any pending poll so repeated onStart calls never run two parallel chains.
        handler.removeCallbacks(run_read)
        if (PublicConnectServer.getInstance().isConnected) {
            handler.post(run_read)
        } else {
            // Integer.valueOf throws NumberFormatException if the stored port is not numeric.
            PublicConnectServer.getInstance().srarConnect(Tool_SharePreference.getHost(), Integer.valueOf(Tool_SharePreference.getPort()), "", object : ConnectedListener {
                override fun connectedAndLoginSucced() {
                    // Runs on the UI thread, does nothing if the screen stopped meanwhile, and
                    // otherwise reads immediately and starts the polling chain.
                    handler.post { if (isStarted) { handler.removeCallbacks(run_read); run_read.run() } }
                }
            })
        }
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
        // Polling stops while hidden, but the model stays registered until onDestroy.
        handler.removeCallbacks(run_read)
    }
    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    // type carries the clicked view's id, which is matched against the layout ids.
    override fun onClick(v: View, type:Int) {
        when(type){
            R.id.cl_lower_set->{
                val dialog = DialogWithEdit(this)
                dialog.show()
                dialog.setTitle(getResString(R.string.o_set_lumen_lower))
                dialog.setHint("0~65535Lux")
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER)
                dialog.setMessage(tv_lumen_lower.text.toString())
                // Five digits cap input at 99999, so parseInt cannot overflow; TYPE_CLASS_NUMBER
                // also blocks signs. 65536–99999 still needs the range check below.
                dialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(5)))
                dialog.setTypeTwo(getResString(R.string.o_cancel),getResString(R.string.o_confirm),R.color.text_default_1, R.color.blue,object: SimpleOnCallBackListener(){
                        override fun callBack(result: String, type: Int) {
                            // Only a callback with type 1 acts; any other type closes without a
                            // change.
                            if(type == 1){
                                if(TextUtils.isEmpty(result)){
                                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                                }else{
                                    val value = Integer.parseInt(result)
                                    if(value in 0..65535){
                                        // The lower value must be strictly below the current
                                        // upper. With upper 500, entering 500 shows "<500", while
                                        // 499 sends setUpperLower(500, 499), upper first.
                                        if(value < lumenUpper){
                                            control({model.setUpperLower_ble(lumenUpper,value)},{model.setUpperLower(lumenUpper,value)})
                                            // Updates the cached state and labels immediately; the
                                            // next readState result overwrites them.
                                            onState(isOn,lumenValue,lumenUpper,value)
                                        }else{
                                            Tool_Utlis.showToast(getResString(R.string.o_tip_input_value)+"<"+lumenUpper)
                                        }
                                    }else{
                                        Tool_Utlis.showToast(getResString(R.string.o_tip_input)+"0~65535Lux")
                                    }
                                }
                            }
                        }
                    })

            }
            R.id.cl_upper_set->{
                val dialog = DialogWithEdit(this)
                dialog.show()
                dialog.setTitle(getResString(R.string.o_set_lumen_upper))
                dialog.setHint("0~65535Lux")
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER)
                dialog.setMessage(tv_lumen_upper.text.toString())
                dialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(5)))
                dialog.setTypeTwo(getResString(R.string.o_cancel),getResString(R.string.o_confirm),R.color.text_default_1, R.color.blue,object: SimpleOnCallBackListener(){
                        override fun callBack(result: String, type: Int) {
                            if(type == 1){
                                if(TextUtils.isEmpty(result)){
                                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                                }else{
                                    val value = Integer.parseInt(result)
                                    if(value in 0..65535){
                                        // The upper value must be strictly above the current
                                        // lower. With lower 100, entering 100 is rejected and 101
                                        // sends (101, 100).
                                        if(value > lumenLower){
                                            control({model.setUpperLower_ble(value,lumenLower)},{model.setUpperLower(value,lumenLower)})
                                            onState(isOn,lumenValue,value,lumenLower)

                                        }else{
                                            Tool_Utlis.showToast(getResString(R.string.o_tip_input_value)+">"+lumenLower)
                                        }
                                    }else{
                                        Tool_Utlis.showToast(getResString(R.string.o_tip_input)+"0~65535Lux")
                                    }
                                }
                            }
                        }
                    })

            }
            R.id.llt_associated_devices->{
                val intent = Intent(this, LightSenseSetDevActivity::class.java)
                // Prefers the model's current bean and falls back to the one received in the
                // intent when it is null.
                intent.putExtra("BaseBean", model.getBaseData() ?: baseBean).putExtra("controlType",controlType)
                    .putExtra("pairDeviceId",pairDeviceId)
                startActivity(intent)
            }
        }
    }

    // Upper comes before lower in the parameters, and the calls above match that order. isOn and
    // lumenValue are only cached, not displayed.
    override fun onState(isOn: Boolean, lumenValue: Int, lumenUpper: Int, lumenLower: Int) {
           this.isOn = isOn
           this.lumenValue = lumenValue
           this.lumenLower = lumenLower
           this.lumenUpper = lumenUpper
           tv_lumen_lower.text = lumenLower.toString()
           tv_lumen_upper.text = lumenUpper.toString()

    }

    override fun pairDeviceId(sn: String) {
        if(!TextUtils.isEmpty(sn)){
            pairDeviceId = sn
            // A null query result becomes an empty list, which leads to the not-set label.
            val devList: MutableList<BaseBean> = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())?:ArrayList()
            var index = -1
            var job = 0
            // return@list leaves the labelled run block and ends forEach at the first match. If
            // the third bean matches, job has counted 0 and 1, so index becomes 2.
            run list@{
                devList.forEach {
                    if (it.sn == sn) {
                        index = job
                        return@list
                    }
                    job++
                }
            }
            if (index != -1) {
                tv_associated_devices.text = devList[index].name
            } else {
                // The serial number is kept even when no stored device has it; only the label
                // falls back.
                tv_associated_devices.text = getResString(R.string.o_not_set)
            }
        }else{
            tv_associated_devices.text = getResString(R.string.o_not_set)
        }

    }
}
