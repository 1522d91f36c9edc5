/*
 * Door lock settings screen: it reads the device bean and password from the intent, hides the
 * unlock switches for one lock model, and registers with Door_Uart_model, which reports state back
 * through onCurrentDoorLockState. Each switch change hands both an _ble and a plain model setter
 * to control. The model's register in initData is paired with unregister in onDestroy.
 */
package com.prirolia.ui.activity.fdevice.door

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.fdevice.door.model.Door_Uart_model

class Door_Uart_SetActivity : BaseActivity(),Door_Uart_model.OnDoorLockStateListener{

    private lateinit var baseBean: BaseBean
    private var pwd: String = ""
    val model = Door_Uart_model()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_door_uart_set)
        // The cast throws if the "BaseBean" extra is missing, while a missing "pwd" falls back to
        // an empty string.
        this.baseBean = this.intent.getSerializableExtra("BaseBean") as BaseBean
        this.pwd = this.intent.getStringExtra("pwd") ?: ""
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getString(R.string.o_set))
        // This lock model has no switchable unlock functions, so hide them
        if (baseBean.factorycode == 0x112) {
            // The nested checks hide the views only for code 0x112, type 0x06 and subtype 0x01
            // together; every other combination keeps all rows visible.
            if (baseBean.factorytype == 0x06) {
                if (baseBean.factorysubtype == 0x01) {
                    findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_fun_ic).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_fun_fingerprint).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_fun_pwd).visibility = View.GONE
                }
            }
        }
    }

    private fun initData() {
        // The listener is attached before loadData, so any state reported during loading has a
        // receiver.
        model.register()
        model.setPageStateListener(baseBean, this)
        model.loadData()
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.llt_modify_pwd).setOnClickListener(this@Door_Uart_SetActivity)
        // The new checked value p1 goes to both setters, and control receives them as two lambdas.
        findViewById<SwitchButton>(R.id.sb_ic).setOnCheckedChangeListener { _, p1 ->control({model.setIC_ble(p1)},{model.setIC(p1)})}
        findViewById<SwitchButton>(R.id.sb_fingerprint).setOnCheckedChangeListener { _, p1 -> control({model.setFingerprint_ble(p1)},{model.setFingerprint(p1)})}
        findViewById<SwitchButton>(R.id.sb_pwd).setOnCheckedChangeListener { _, p1 ->control({model.setPassword_ble(p1)},{model.setPassword(p1)})}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what model.register set up in initData.
        model.unregister()
    }


    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.llt_modify_pwd -> {
                // pwd is the latest value from onCurrentDoorLockState, or the intent value if no
                // state has arrived yet.
                this@Door_Uart_SetActivity.startActivity(Intent(this@Door_Uart_SetActivity, Door_Uart_SetPWActivity::class.java)
                        .putExtra("BaseBean", baseBean)
                        .putExtra("flag", "modify")
                        .putExtra("pwd", pwd))
            }
            else -> {
            }
        }
    }

    override fun onCurrentDoorLockState(data: Pair<String, Triple<String, String, String>>) {
        this.pwd = data.first
        val type = data.second
        // toBoolean yields true only for "true" in any letter case, so any other text leaves the
        // switch unchecked.
        val ic = type.first.toBoolean()
        val fingerprint = type.second.toBoolean()
        val password = type.third.toBoolean()

        // setCheckedNoEvent skips the change listeners, so showing reported state does not send
        // commands back through control.
        findViewById<SwitchButton>(R.id.sb_ic).setCheckedNoEvent(ic)
        findViewById<SwitchButton>(R.id.sb_fingerprint).setCheckedNoEvent(fingerprint)
        findViewById<SwitchButton>(R.id.sb_pwd).setCheckedNoEvent(password)
    }
}
