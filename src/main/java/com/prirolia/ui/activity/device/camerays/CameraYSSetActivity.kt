/*
 * Shows the settings screen for one camera, identified by the serial and access token passed in
 * the launch intent. onCreate reads both extras and then wires the views. The model's
 * indicator-light query sets the switch state asynchronously through a listener, and a user toggle
 * sends the new state back through the model with the current token. Clicks are routed by view id
 * to the parameter, album and history screens; history first checks storage status, and formatting
 * asks for confirmation, looks up the storage index and then sends the format request. The access
 * token is shared mutable state: the query listener may replace it, and later calls read the
 * replaced value.
 */
package com.prirolia.ui.activity.device.camerays

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerays.model.CameraYSModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

/**
 * 摄像头设置界面
 * */
class CameraYSSetActivity : BaseActivity() {

    /**
     * Created in init, before onCreate runs, so the model exists before any listener uses it.
     */
    val model: CameraYSModel
    /**
     * Assigned in onCreate and possibly replaced later by updateAccessToken; reading it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var accessToken: String
    lateinit var deviceSerial: String

    init {
        this.model = CameraYSModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_ys_set)
        // The !! throws NullPointerException if either extra is missing, so both extras are
        // required. Both are assigned before initListener because the first query needs them.
        this.accessToken = getIntent().getStringExtra("accessToken")!!
        this.deviceSerial = getIntent().getStringExtra("deviceSerial")!!
        initView()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.set))
    }

    /**
     * Starts the indicator-light query first and then attaches the change listener, so state
     * reported by the device and state changed by the user take different paths.
     */
    private fun initListener() {
        //获取指示灯状态
        this.model.obtainIndicatorLight(
            this.accessToken,
            this.deviceSerial,
            object : CameraYSModel.IndicatorLightListener {
                // setCheckedNoEvent moves the switch without firing its change listener, so
                // showing the device's state does not send a set request back to the device.
                override fun switch_(ison: Boolean) {
                    val switch_: SwitchButton = findViewById(R.id.switchButton)
                    switch_.setCheckedNoEvent(ison)
                }

                // Disables the switch, so the user can no longer toggle the light from this
                // screen.
                override fun unenable() {
                    val switch_: SwitchButton = findViewById(R.id.switchButton)
                    switch_.setEnabled(false)
                }

                // Later setIndicatorLight calls read this field, so they use the refreshed token.
                override fun updateAccessToken(accessToken: String) {
                    this@CameraYSSetActivity.accessToken = accessToken
                }

                override fun fail(code: Int, msg: String) {

                }
            })

        // Only user toggles reach this listener, because query results use the no-event setter;
        // each toggle sends isChecked together with the token current at that moment.
        val switch_: SwitchButton = findViewById(R.id.switchButton)
        switch_.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                this@CameraYSSetActivity.model.setIndicatorLight(
                    this@CameraYSSetActivity.accessToken,
                    this@CameraYSSetActivity.deviceSerial,
                    isChecked
                )
            }
        })
    }

    /**
     * Dispatches on i, compared against layout view ids; ids that match no branch do nothing.
     */
    override fun onClick(view: View, i: Int) {
        if (i == R.id.layout_parameter) {
            startActivity(
                Intent(this@CameraYSSetActivity, CameraYSParmeterActivity::class.java)
                    .putExtra("deviceSerial", this@CameraYSSetActivity.deviceSerial)
            )
        } else if (i == R.id.layout_historiy_video) {
            this.model.getYSStorageStatus(
                this.deviceSerial,
                object : CameraYSModel.StorageStatusListener {
                    override fun fail(code: Int, msg: String) {

                    }

                    // Maps status codes as follows: 0 opens history, 1 shows a storage-medium
                    // error, 2 shows an unformatted-SD-card message, 3 shows a
                    // formatting-in-progress message, and any other value does nothing.
                    override fun onStatus(index: Int, status: Int) {
                        when (status) {
                            0 -> {
                                startActivity(
                                    Intent(
                                        this@CameraYSSetActivity,
                                        CameraYSHistoryVideoActivity::class.java
                                    ).putExtra("deviceSerial", this@CameraYSSetActivity.deviceSerial)
                                )
                            }
                            1 -> {
                                Tool_Utlis.showToast("储存介质错")
                            }
                            2 -> {
                                Tool_Utlis.showToast("SD卡未格式化")
                            }
                            3 -> {
                                Tool_Utlis.showToast("正在格式化")
                            }
                        }
                    }

                    // Called when the camera reports no TF card, so neither history nor formatting
                    // continues.
                    override fun emptyTF() {
                        Tool_Utlis.showToast(getResString(R.string.o_tip_camera_no_tf))
                    }
                })
        } else if (i == R.id.layout_network_config) {
            Tool_Utlis.showToast(getResString(R.string.o_tip_under_development))
        } else if (i == R.id.layout_pic) {
            startActivity(
                Intent(this@CameraYSSetActivity, CameraYSAlbumActivity::class.java)
                    .putExtra("deviceSerial", this@CameraYSSetActivity.deviceSerial)
            )
        } else if (i == R.id.txt_format) {
            // The dialog is shown first, and its message and buttons are set afterwards.
            val tip: DialogWithTip =
                DialogWithTip(this@CameraYSSetActivity)
            tip.show()
            tip.setMessage(
                Tool_Utlis.context!!.resources
                    .getString(R.string.o_tip_determine_format_this_sdcard)
            )
            // The cancel and format buttons get separate text colors; the callback receives a
            // type, and only type 1 continues to formatting.
            tip.setTypeTwo(
                Tool_Utlis.context!!.resources.getString(R.string.o_cancel),
                Tool_Utlis.context!!.resources.getString(R.string.o_format),
                R.color.text_default_1,
                R.color.red1,
                object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        if (type == 1) {
                            // Formatting needs a storage index, so the status query runs first and
                            // its index is passed on to formatYSStorage.
                            this@CameraYSSetActivity.model.getYSStorageStatus(
                                this@CameraYSSetActivity.deviceSerial,
                                object : CameraYSModel.StorageStatusListener {
                                    override fun fail(code: Int, msg: String) {
                                        Tool_Utlis.showToast(getResString(R.string.o_tip_format_fail))
                                    }

                                    // The index reported here selects which storage
                                    // formatYSStorage formats.
                                    override fun onStatus(index: Int, status: Int) {
                                        this@CameraYSSetActivity.model.formatYSStorage(
                                            this@CameraYSSetActivity.deviceSerial,
                                            index,
                                            object : CameraYSModel.FormatStorageListener {
                                                // Success means the format request was accepted, so
                                                // the toast reports that it was sent.
                                                override fun success() {
                                                    Tool_Utlis.showToast(getResString(R.string.o_tip_format_send))
                                                }

                                                override fun fail() {
                                                    Tool_Utlis.showToast(getResString(R.string.o_tip_format_fail))
                                                }
                                            })
                                    }

                                    override fun emptyTF() {
                                        Tool_Utlis.showToast(getResString(R.string.o_tip_camera_no_tf))
                                    }
                                })
                        }
                    }
                }
            )
        }
    }
}
