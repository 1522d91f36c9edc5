/*
 * Shows a camera's SD card capacity and state and lets the user format the card. onCreate
 * registers a WSDKSetModel and subscribes with the uid from the intent. The model then calls
 * onTotal, onRemain, onState and the format-result callbacks, and each one writes a text view or
 * shows a toast. The format row asks for confirmation, calls format and shows a loading indicator
 * that a delayed task hides.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerawsdk.model.WSDKSetModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

class CameraWSDKSetSDActvity : BaseActivity(), WSDKSetModel.OnCurrentSDCardListener {

    /**
     * The getter creates the model on first read and reuses it, so register, clear and unregister
     * all act on one instance.
     */
    private var cameraSetModel: WSDKSetModel? = null
        get() {
            field = field ?: WSDKSetModel()
            return field
        }

    private lateinit var uid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_wsdk_set_sd)
        // The !! throws when the "uid" extra is missing.
        uid = intent.getStringExtra("uid")!!
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_camera_sd_set))
    }

    private fun initData() {
        // Registration happens before the listener is set, and onDestroy clears and then
        // unregisters.
        cameraSetModel?.register()
        cameraSetModel?.setCurrentSDCardListener(uid, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraSetModel?.clear()
        cameraSetModel?.unregister()
    }

    override fun onClick(view: View, vId: Int) {
        when (vId) {
            R.id.layout_format -> {
                val tip = DialogWithTip(this)
                tip.show()
                tip.setMessage(getResString(R.string.o_tip_is_format_this_sdcard))
                tip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                    override fun callBack(which: Int) {
                        // Only value 1 formats; any other value does nothing.
                        if (which == 1) {
                            cameraSetModel?.format()
                            // close the loading indicator after the format has had time to run
                            Tool_Utlis.runOnUIThread(Runnable { Tool_Utlis.hideLoading() }, 5000L)
                            // Shown after the delayed hide is scheduled; the hide does not wait
                            // for onFormatSuccess or onFormatFail.
                            Tool_Utlis.showLoading(this@CameraWSDKSetSDActvity, getResString(R.string.o_formatting))
                        }
                    }
                })
            }
        }
    }

    /**
     * The integer is shown as given, with no unit conversion or formatting.
     */
    override fun onTotal(sdtotal: Int) {
        val txt_total = findViewById(R.id.txt_total) as TextView
        txt_total.text = sdtotal.toString()
    }

    override fun onRemain(sdfree: Int) {
        val txt_residue = findViewById(R.id.txt_residue) as TextView
        txt_residue.text = sdfree.toString()
    }

    /**
     * Each known code selects a status string; values outside 0 to 5 leave the previous text in
     * place.
     */
    override fun onState(state: Int) {
        when (state) {
            0 -> {
                val txt_state = findViewById(R.id.txt_state) as TextView
                txt_state.text = getResString(R.string.o_camera_sd_card_no_inserted)
            }
            1 -> {
                val txt_state = findViewById(R.id.txt_state) as TextView
                txt_state.text = getResString(R.string.o_camera_sd_card_inserted)
            }
            2 -> {
                val txt_state = findViewById(R.id.txt_state) as TextView
                txt_state.text = getResString(R.string.o_camera_sd_card_video)
            }
            3 -> {
                val txt_state = findViewById(R.id.txt_state) as TextView
                txt_state.text = getResString(R.string.o_camera_sd_card_file_error)
            }
            4 -> {//sd卡正在格式化中
                val txt_state = findViewById(R.id.txt_state) as TextView
                txt_state.text = getResString(R.string.o_camera_sd_card_isformatting)
            }
            5 -> {
                val txt_state = findViewById(R.id.txt_state) as TextView
                txt_state.text = getResString(R.string.o_camera_no_card)
            }
        }
    }

    /**
     * Only a toast is shown here; updated capacity and state depend on later model callbacks.
     */
    override fun onFormatSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_format_success))
    }

    override fun onFormatFail() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_format_fail))
    }
}
