/*
 * Lets the user set an enhanced heater's temperature upper limit and restore its factory settings.
 * The device is identified by the BaseBean extra read in onCreate, which has to happen before
 * initData registers the HeaterSetModel and attaches this activity as its state listener. The
 * model then reports the current limit through onTemp and a finished restore through matchSuccess.
 * A restore shows a loading dialog and arms a 15 second timeout on the handler, which
 * matchSuccess, matchFail and onDestroy all clear.
 */
package com.prirolia.ui.activity.device.heater

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.heater.model.HeaterSetModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

class HeaterEnhanceSetActivity : BaseActivity(), HeaterSetModel.OnCurrentStateListener {

    private var heaterEnhanceSetModel : HeaterSetModel? = null
        get() {

            if (field == null) field = HeaterSetModel()
            return field
        }

    private lateinit var baseBean : BaseBean

    private val handler = Handler()

    /**
     * Starts at 25, the lowest selectable limit, until the model or the picker reports a value.
     */
    private var temperatureMax = 25

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heater_enhance_set)

        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
    }

    fun initView() {

        initTitle(getResString(R.string.o_set))
    }

    fun initData() {

        heaterEnhanceSetModel?.register()

        heaterEnhanceSetModel?.setCurrentStateListener(baseBean, this)
    }

    override fun onDestroy() {

        // Unregistering and clearing the handler before super.onDestroy stops a pending timeout
        // from running matchFail after the screen is gone.
        heaterEnhanceSetModel?.unregister()

        removeHandler()

        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {

            R.id.layout_temperature_upper_limit -> {

                // Selectable upper limits range from 25 to 125
                DialogWithSelectNumber(this, getResString(R.string.o_range_1), (0..100).map { String.format("%02d", it + 1 * 25) }.toTypedArray(), 25, 125, temperatureMax, "\u00b0C", object : SimpleOnCallBackListener() {

                    override fun callBack(temperature: Int) {

                        // The picked value is shown right away through the same clamping path that
                        // the model's reports use, and then sent to the device.
                        onTemp(temperature)

                        heaterEnhanceSetModel?.setTempMax(temperature)
                    }
                }).run {

                    show()
                    setCancelable(true)
                }
            }
            R.id.layout_restore_factory_set -> {

                DialogWithTip(this).run {

                    show()

                    setMessage(getResString(R.string.o_tip_is_restore_factory_set))

                    setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {

                        override fun callBack(result: Int) {

                            // Only a result of 1 starts the restore; any other result does nothing
                            // here.
                            if (result == 1) {

                                showLoading()

                                heaterEnhanceSetModel?.recovery()

                                // Treat the restore as failed if no confirmation arrives within 15 seconds
                                handler?.postDelayed({ matchFail() }, 15000)
                            }
                        }
                    })
                }
            }
            else -> {
            }
        }
    }

    override fun showLoading() {

        Tool_Utlis.runOnUIThread({ Tool_Utlis.showLoading(this, getResString(R.string.o_restoreing)) })
    }

    override fun hideLoading() {

        Tool_Utlis.runOnUIThread({ Tool_Utlis.hideLoading(this) })
    }

    override fun matchSuccess() {

        // Cancelling the pending timeout first stops matchFail from showing a timeout toast after
        // a successful restore.
        removeHandler()

        hideLoading()

        Tool_Utlis.showToast(getResString(R.string.o_tip_recovery_factory_success))
    }

    private fun removeHandler() {

        handler?.removeCallbacksAndMessages(null)
    }

    fun matchFail() {

        removeHandler()

        hideLoading()

        Tool_Utlis.showToast(getResString(R.string.o_tip_recovery_factory_timeout))
    }

    override fun onTemp(temperatureMax: Int) {

        // Clamps to 25..125: a report of 130 shows 125, 10 shows 25, and 60 is kept as 60.
        if (temperatureMax > 125) this.temperatureMax = 125
        else if (temperatureMax < 25) this.temperatureMax = 25
        else this.temperatureMax = temperatureMax

        (findViewById(R.id.txt_temp) as TextView).text = "${this.temperatureMax}\u2103"
    }
}
