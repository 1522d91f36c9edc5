/*
 * Shows the control page for one curtain or roller-gate device, identified by the BaseBean passed
 * in the launching intent. On create it hides the timer row and wires a CurtainModel: register,
 * then setPageStateListener (which applies the bean's current power states), then readSaveData.
 * Button clicks are forwarded to the model's handlers. The model calls back into this activity to
 * select one of the three state buttons, to toast after a pairing send, and to pass the stored
 * password. The model is unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.curtain

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.curtain.model.CurtainModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.utils.Tool_Utlis
import java.io.Serializable

/**
 * 卷帘门
 */
class CurtainVolumeGateMainActivity : BaseActivity(), CurtainModel.OnCurtainStateListener {

    /**
     * The getter creates the model on first read and then returns that same instance, so the `!!`
     * reads below cannot see null.
     */
    var curtainModel: CurtainModel? = null
        get() {
            if (field == null)
                field = CurtainModel()
            return field!!
        }

    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_curtain_volume_gate_main)
        // The launcher must put a BaseBean under the key "BaseBean"; if the extra is missing, the
        // cast throws.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
        findViewById<LinearLayout>(R.id.layout_timer).visibility = View.GONE
    }

    private fun initData() {
        // The listener is attached before readSaveData so that the password result has a receiver.
        // Attaching it also runs a refresh, so the buttons show the device's state on open.
        curtainModel!!.register()
        curtainModel!!.setPageStateListener(baseBean, this)
        curtainModel!!.readSaveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call made in initData.
        curtainModel!!.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.curtain_open -> curtainModel!!.open_handler()
            R.id.curtain_pause -> curtainModel!!.pause_handler()
            R.id.curtain_close -> curtainModel!!.close_handler()
            // Sends the model's baseData when it is set and otherwise falls back to the bean from
            // the intent.
            R.id.txt -> startActivity(Intent(this@CurtainVolumeGateMainActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", (curtainModel!!.baseData ?: baseBean) as Serializable))
            R.id.txt_timer -> startActivity(Intent(this@CurtainVolumeGateMainActivity, TimerActivity::class.java).putExtra("BaseBean", (curtainModel!!.baseData ?: baseBean) as Serializable))
            // The confirmation arrives later through mathSendSuccess.
            R.id.txt_matching -> curtainModel!!.math()
        }
    }

    override fun onCurrentCurtainState(state: Int) {
        // Any other state code is ignored and leaves the current selection unchanged.
        when (state) {
            curtainModel!!.OPERATION_MODE_OPEN -> setState(isOpen = true)
            curtainModel!!.OPERATION_MODE_PAUSE -> setState(isPause = true)
            curtainModel!!.OPERATION_MODE_COLSE -> setState(isClose = true)
        }
    }

    /**
     * Because the parameters default to false, one named flag selects exactly that button and
     * clears the other two.
     */
    fun setState(isOpen: Boolean = false, isPause: Boolean = false, isClose: Boolean = false) {
        findViewById<Button>(R.id.curtain_open).isSelected = isOpen
        findViewById<Button>(R.id.curtain_pause).isSelected = isPause
        findViewById<Button>(R.id.curtain_close).isSelected = isClose
    }

    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_has_been_sent))
    }

    /**
     * The flag is ignored here. Only a 4-character value keeps the password layout, so null or
     * "12345" removes it.
     */
    override fun onSaveData(data: String?, flag: Int) {
        setCurrentPsw(data)
        if (data == null || data!!.length != 4) {
            reMovePswLayout()
        }
    }

}
