/*
 * Shows a bath heater's live state and sends on/off commands to it through a BathHeaterModel. The
 * activity reads a serialized BaseBean from its launch intent, then registers the model and makes
 * itself the model's listener. The model then pushes room temperature, device temperature and five
 * switch states back through the callbacks at the bottom, which write them into text views. Taps
 * on the two warm rows and the blow, ventilation and light rows open a two-choice dialog whose
 * answer becomes a model control call. The menu button opens a pop window leading to the timer or
 * device-info screens, and onDestroy unregisters the model.
 */
package com.prirolia.ui.activity.device.bathheater

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.bathheater.model.BathHeaterModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithSelectValue
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo

class BathHeaterMainActivity: BaseActivity(), BathHeaterModel.OnBathHeaterStateListener{

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    private lateinit var baseBean: BaseBean

    /**
     * Created on first use by getModel, so every caller in this activity shares one model
     * instance.
     */
    private var model: BathHeaterModel? = null

    private fun getModel(): BathHeaterModel{
        if (model == null){
            model = BathHeaterModel()
        }
        return model!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bathheater_main)

        // The launcher must put a BaseBean under this key; a missing or differently typed extra
        // makes this non-null cast throw.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        // Both steps read baseBean, so they must run after the assignment above.
        initView()
        initData()

    }
    private fun initView(){
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        // The asset font is applied only to the room temperature view.
        val typeFace = Typeface.createFromAsset(assets, "DINPro_Black.ttf")
        val txtRoomTemp = findViewById<TextView>(R.id.txt_room_temp)
        txtRoomTemp.typeface = typeFace
    }
    private fun initData(){
        // Pairs with unregister in onDestroy; passing this activity as listener routes model
        // updates into the callbacks below.
        getModel().register()
        getModel().setCurrentPageListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel().unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.btn -> {
                // The pop window is built on the first tap and reused afterwards. In its callback,
                // index 0 opens the timer and 1 opens device info, each passing the model's
                // baseData or, while that is null, the bean from the intent.
                if (popWindowWithDeviceInfo == null) {
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                        override fun callBack(id: Int) {
                            when (id) {
                                0 -> {
                                    startActivity(
                                        Intent(this@BathHeaterMainActivity, TimerActivity::class.java).putExtra(
                                            "BaseBean",
                                            getModel().baseData ?: baseBean
                                        )
                                    )
                                }
                                1 -> {
                                    startActivity(
                                        Intent(this@BathHeaterMainActivity, DeviceInfoActivity::class.java).putExtra(
                                            "BaseBean",
                                            getModel().baseData ?: baseBean
                                        )
                                    )
                                }
                            }
                        }
                    })
                }
                popWindowWithDeviceInfo?.show(btn)
            }

            // Unlike the menu entries, this passes the model's baseData with no fallback to the
            // intent bean.
            R.id.txt_set -> {
                startActivity(
                    Intent(
                        this,
                        BathHeaterSetActivity::class.java
                    ).putExtra("BaseBean", getModel().baseData)
                )
            }

            // Each device row uses the same pattern: dialog choice 0 calls the control method with
            // true and choice 1 calls it with false.
            R.id.v_warm_one -> {
                showDialog(
                    getResString(R.string.o_bathheater_warm_one),
                    openCallBackResult = {
                        getModel().controlWarmOne(true)
                    },
                    closeCallBackResult = {
                        getModel().controlWarmOne(false)
                    })
            }
            R.id.v_warm_two -> {
                showDialog(
                    getResString(R.string.o_bathheater_warm_two),
                    openCallBackResult = {
                        getModel().controlWarmTow(true)
                    },
                    closeCallBackResult = {
                        getModel().controlWarmTow(false)
                    })
            }
            R.id.v_blow -> {
                showDialog(
                    getResString(R.string.o_bathheater_blow),
                    openCallBackResult = {
                        getModel().controlWarmBlow(true)
                    },
                    closeCallBackResult = {
                        getModel().controlWarmBlow(false)
                    })
            }
            R.id.v_ventilation ->{
                showDialog(
                    getResString(R.string.o_bathheater_ventilation),
                    openCallBackResult = {
                        getModel().controlVentilation(true)
                    },
                    closeCallBackResult = {
                        getModel().controlVentilation(false)
                    })

            }
            R.id.v_light ->{
                showDialog(
                    getResString(R.string.o_bathheater_light),
                    openCallBackResult = {
                        getModel().controlWarmLight(true)
                    },
                    closeCallBackResult = {
                        getModel().controlWarmLight(false)
                    })
            }
        }
    }

    /**
     * The options list is ordered open then shut down, and the callback id matches that list
     * index. Any other id is ignored, so nothing is sent.
     */
    private fun showDialog(title: String, openCallBackResult: () -> Unit, closeCallBackResult: () -> Unit){
        val dialog = DialogWithSelectValue(this, title, mutableListOf(getResString(R.string.o_start_open),getResString(R.string.o_shut_down)), object: SimpleOnCallBackListener(){
            override fun callBack(id: Int) {
                when(id){
                    0 ->  openCallBackResult()
                    1 -> closeCallBackResult()
                }
            }
        })
        dialog.show()
        // Cancelable lets the user dismiss the dialog without sending any command.
        dialog.setCancelable(true)
    }

    //BathHeaterModel

    override fun onRoomTemp(temp: Int) {
        findViewById<TextView>(R.id.txt_room_temp).text = temp.toString()
    }

    override fun onDeviceTemp(temp: Int, isExceed: Boolean) {
        findViewById<TextView>(R.id.txt_temp).text = "${getResString(R.string.o_device_temperature)}:$temp(\u2103)"
        // Both branches set a color so that a value dropping back under the limit clears an
        // earlier red.
        if (isExceed) {
            findViewById<TextView>(R.id.txt_temp).setTextColor(ContextCompat.getColor(this, R.color.red))
        }else{
            findViewById<TextView>(R.id.txt_temp).setTextColor(ContextCompat.getColor(this, R.color.text_default_1))
        }
    }

    override fun onWarmOneSwitch(isON: Boolean) {
        setSwitchState(findViewById(R.id.txt_warm_one),isON)
    }

    override fun onWarmTwoSwitch(isON: Boolean) {
        setSwitchState(findViewById(R.id.txt_warm_two),isON)
    }

    override fun onVentilationSwitch(isON: Boolean) {
        setSwitchState(findViewById(R.id.txt_ventilation),isON)
    }

    override fun onBlowSwitch(isON: Boolean) {
        setSwitchState(findViewById(R.id.txt_blow),isON)
    }

    override fun onLightSwitch(isON: Boolean) {
        setSwitchState(findViewById(R.id.txt_light),isON)
    }

    /**
     * Reuses the same open and shut-down strings shown as the dialog options, so the row label
     * matches the choice that produces it.
     */
    private fun setSwitchState(textView: TextView, isON: Boolean){
        textView.text = getResString(if (isON)R.string.o_start_open else R.string.o_shut_down)
    }

}
