/*
 * Shows a door lock screen for the device passed in as a serialized "BaseBean" extra, and keeps
 * the main layout hidden until the model reports the lock's first state. onCreate reads the bean,
 * sets up the title and buttons, registers the model, sets itself as the model's state listener
 * and asks it to load data; onDestroy unregisters the model again. The first state callback shows
 * the layout, stores the lock password, and then either offers to set a password or asks for the
 * current one before the screen can be used. The state button passes two unlock lambdas to
 * control; the other buttons open screens that receive the same bean.
 */
package com.prirolia.ui.activity.fdevice.door

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.fdevice.door.model.Door_Uart_model
import com.prirolia.ui.dialog.DialogWithDoorLockPW
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

class Door_Uart_MainActivity : BaseActivity(), Door_Uart_model.OnDoorLockStateListener {
    /**
     * Set on the first state callback, so the reveal-and-prompt sequence runs once and every later
     * callback does nothing.
     */
    private var isInto=false
    private lateinit var baseBean: BaseBean
    val model = Door_Uart_model()
    private var pwd = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_door_uart_main)
        // A missing or non-BaseBean extra makes this cast throw, and onCreate fails before any
        // view is set up.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(getResString(R.string.o_device_info))
        // Hidden until onCurrentDoorLockState makes it visible.
        findViewById<ConstraintLayout>(R.id.cl_layout).visibility = View.GONE
    }

    private fun initData() {
        // The model is registered before the listener is attached and data is requested, and
        // onDestroy unregisters it.
        model.register()
        model.setPageStateListener(baseBean, this)
        model.loadData()
    }
    private fun initListener() {
        findViewById<ImageView>(R.id.iv_state).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_set).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_linkage_system).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_historical_records).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }
    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.iv_state -> {
                // control is given both lambdas, one calling unLock(true) and one calling
                // unLock(false); which one runs is decided there.
                control({
                    model.unLock(true)
                }, {
                    model.unLock(false)
                })
            }
            R.id.txt -> startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", baseBean))
            // pwd stays empty until the first state callback stores the password, so it is sent
            // empty if the button is pressed before then.
            R.id.iv_set -> startActivity(Intent(this, Door_Uart_SetActivity::class.java).putExtra("BaseBean", baseBean).putExtra("pwd", pwd))
            R.id.iv_historical_records -> startActivity(Intent(this, Door_Uart_HistoryActivity::class.java).putExtra("BaseBean", baseBean))
            R.id.iv_linkage_system -> startActivity(Intent(this, Door_Uart_LinkageActivity::class.java).putExtra("BaseBean", baseBean))
        }

    }

    /**
     * Only data.first, the password, is read here; the Triple is not used.
     */
    override fun onCurrentDoorLockState(data: Pair<String, Triple<String, String, String>>) {
        if(!isInto) {
            isInto=true
            findViewById<ConstraintLayout>(R.id.cl_layout).visibility = View.VISIBLE
            pwd = data.first
            // An empty password means none has been set yet: offer to set one
            if (data.first == "") {
                // Both buttons finish this screen: cancel just closes it, and the set button first
                // opens the password screen with flag "add".
                val dialog = DialogWithTip(this)
                dialog.show()
                dialog.setMessage(getResString(R.string.o_tip_doorlock_set_password_hint3))
                dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_to_set), object : SimpleOnCallBackListener() {
                    override fun callBack() {
                        dialog.dismiss()
                        finish()
                    }
                }, object : SimpleOnCallBackListener() {
                    override fun callBack() {
                        dialog.dismiss()
                        startActivity(Intent(this@Door_Uart_MainActivity, Door_Uart_SetPWActivity::class.java)
                                .putExtra("BaseBean", baseBean)
                                .putExtra("flag", "add"))
                        finish()
                    }
                })
            } else {
                val dialog = DialogWithDoorLockPW(this)
                // Because the dialog is not cancellable, only the cancel callback, which finishes
                // the screen, or a matching code can close it.
                dialog.setCancelable(false)
                dialog.setOnCallBackListener(object : DialogWithDoorLockPW.OnCallBackListener {
                    override fun cancel() {
                        dialog.dismiss()
                        finish()
                    }

                    override fun verification(code: String) {
                        // The code must match the stored password exactly; a wrong code leaves the
                        // dialog open and shows a toast.
                        if (data.first == code) {
                            dialog.dismiss()
                        } else
                            Tool_Utlis.showToast(getString(R.string.o_tip_username_wrong_password))
                    }

                })
                dialog.show()
            }
        }
    }
}
