/*
 * Settings screen for one bath heater: it reads the device bean from the launching intent, hands
 * it to a BathHeaterModel with itself as the settings listener, and turns taps on the settings
 * rows into model control calls. The model answers through the three callbacks at the bottom.
 * These refresh the protection temperature and switch labels, and close the screen once the device
 * reports a factory restore. The model is registered before the listener is set and unregistered
 * in onDestroy.
 */
package com.prirolia.ui.activity.device.bathheater

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.bathheater.model.BathHeaterModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithSelectValue
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

class BathHeaterSetActivity : BaseActivity(), View.OnClickListener, BathHeaterModel.OnBathHeaterSetListener {

    /**
     * The getter creates the model on first access and reuses it afterwards, so register,
     * set-listener and unregister all reach the same instance.
     */
    private var model: BathHeaterModel? = null
        get() {
            if (null == field) field = BathHeaterModel()
            return field
        }
    private lateinit var baseBean: BaseBean
    /**
     * Starts at 25, the bottom of the dialog range, until the device reports its limit through
     * onAverheatedProtectTemp.
     */
    private var currentAverheatedProtectTemp = 25 //当前过热保护温度值

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bathheater_set)
        // Throws if the launching intent carries no serializable BaseBean under this key.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    private fun initData() {
        model?.register()
        // Setting the listener makes the model push the current protection state at once, so the
        // labels fill before any device event arrives.
        model?.setCurrentSetListener(baseBean, this)
    }

    override fun onDestroy() {
        model?.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
        //过热保护温度值
            R.id.layout_temp_upper_limit_set -> {
                val title = getResString(R.string.o_range_0)
                // The 66 labels cover 25 to 90 inclusive: i = 0 gives "25" and i = 65 gives "90".
                val temps = Array(66) { i ->
                    String.format("%02d", i + 25)
                }
                DialogWithSelectNumber(this, title, temps, 25, 90,
                        currentAverheatedProtectTemp, "°C",
                        object : SimpleOnCallBackListener() {
                            override fun callBack(temp: Int) {
                                // Stored before the device confirms, so reopening the dialog
                                // starts at the requested value until a device report overwrites
                                // it.
                                currentAverheatedProtectTemp = temp
                                model?.controlAverheatedProtectTemp(currentAverheatedProtectTemp)
                            }
                        }).apply {
                    show()
                    setCancelable(true)
                }
            }
        //过热保护开关
            R.id.layout_reminding -> {
                val title = getResString(R.string.o_overheating_reminding)
                showDialog(title, {
                    model?.controlOverheating(true)
                }, {
                    model?.controlOverheating(false)
                })
            }
        //恢复出厂设置
            R.id.layout_restore_factory_set -> {
                DialogWithTip(this).apply {
                    show()
                    setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_restore_factory_set))
                    setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm),
                            object : SimpleOnCallBackListener() {
                                override fun callBack(temp: Int) {
                                    // Only callback value 1 sends the restore command and shows
                                    // the sent toast; the success callback comes later from the
                                    // model.
                                    if (temp == 1) {
                                        model?.controlRestoreFactory()
                                        Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
                                    }
                                }
                            })
                }

            }
        //配对
            R.id.layout_match -> model?.math()

        }
    }

    private fun showDialog(title: String, open: () -> Unit, close: () -> Unit) {
        DialogWithSelectValue(this, title, mutableListOf(getResString(R.string.o_start_open), getResString(R.string.o_shut_down)),
                object : SimpleOnCallBackListener() {
                    override fun callBack(temp: Int) {
                        when (temp) {
                            // Index 0 is the first list entry (open) and 1 the second (shut down),
                            // matching the list order above.
                            0 -> open()
                            1 -> close()
                        }
                    }
                }).apply {
            show()
            setCancelable(true)
        }
    }


    /******************* 回调  */
    override fun onAverheatedProtectTemp(temp: Int) {
        // Keeping the reported value here lets the next dialog open at the device's current limit.
        currentAverheatedProtectTemp = temp
        findViewById<TextView>(R.id.txt_temp).text = temp.toString() + "℃"
    }

    override fun onAverheatedProtectSwitch(isON: Boolean) {
        findViewById<TextView>(R.id.txt_reminding).text = getResString(if (isON) R.string.o_start_open else R.string.o_shut_down)
    }

    override fun onRestoreFactorySuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_recovery_factory_success))
        // Leaves the settings screen once the device reports the restore.
        onBackPressed()
    }
}
