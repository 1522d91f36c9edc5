/*
 * Lets the user pick a device type from a list and then opens the matching setup screen, while
 * signing the user in to the device SDK in the background. onCreate reads the BaseBean extra and
 * fills the list, then starts SDK init 500 ms later behind a loading dialog. When init succeeds,
 * the screen logs in; if the user does not exist, it registers and logs in again, and only a
 * successful login clears the loading dialog. If init or login fails, the screen hides the dialog,
 * shows a toast and leaves. Pressing next opens either the brand screen or the custom editor, and
 * an OK result from either one closes this screen too.
 */
package com.prirolia.ui.activity.device.littleapple

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.littleapple.adapter.LittleAppleAddAdapter
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_little_apple_add.*

class LittleAppleAddActivity : BaseActivity(){

    // Read from the "BaseBean" intent extra in onCreate, where the cast throws if the extra is
    // missing; the same bean is forwarded unchanged to whichever screen next opens.
    private lateinit var baseBean: BaseBean

    // Selected device type; 0 opens the custom remote editor
    private var type = 2

    private var adapter: LittleAppleAddAdapter? = null

    // Created on first access and bound to the main looper, so the delayed SDK init is posted to
    // the UI thread.
    private var handler: Handler? = null
    private val mHandler: Handler
        get() {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            return handler!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_little_apple_add)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initSDK()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_add_device))
        initTxt(getResString(R.string.o_next))
        adapter = LittleAppleAddAdapter(this)
        adapter?.setOnItemLisenter(object : LittleAppleAddAdapter.OnItemListener{
            override fun CallBack(view: View, type: Int, position: Int) {
                // Only records the tapped item's type; nothing starts until the next button is
                // pressed, which reads this value.
                this@LittleAppleAddActivity.type = type
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initData() {
        val list = ArrayList<Int>()
        list.add(2)
        list.add(7)
        list.add(1)
        list.add(5)
        list.add(6)
        list.add(10)
        list.add(3)
        list.add(0)
        // The list holds type codes in display order, and the current type (2 at start) is passed
        // in with it.
        adapter?.setData(list, type)
    }

    private fun initSDK() {
        Tool_Utlis.showLoading(this, getResString(R.string.o_initing))
        mHandler?.postDelayed(object : Runnable {
            override fun run() {
                LittleAppleManager.initSDK(object : LittleAppleManager.OnInitListener {
                    override fun onInitSuccess() {
                        // The account name is the stored user name, then "%", then the stored
                        // suffix; register and the retry login build the same string, so all three
                        // must stay identical.
                        LittleAppleManager.login((Tool_SharePreference.getUserName() + "%") + Tool_SharePreference.getSuffix())
                    }

                    override fun onInitFail() {
                        Tool_Utlis.hideLoading(this@LittleAppleAddActivity)
                        Tool_Utlis.showToast("初始化失败")
                        onBackPressed()
                    }
                }, object : LittleAppleManager.OnUserListener {
                    override fun onLoginSuccess() {
                        Tool_Utlis.hideLoading(this@LittleAppleAddActivity)
                    }

                    override fun onLoginUserNotExist() {
                        LittleAppleManager.register((Tool_SharePreference.getUserName() + "%") + Tool_SharePreference.getSuffix())
                    }

                    override fun onRegisterSuccess() {
                        LittleAppleManager.login((Tool_SharePreference.getUserName() + "%") + Tool_SharePreference.getSuffix())
                    }

                    // A failed sign-in leaves the screen the same way as a failed init.
                    override fun onLoginFail() {
                        Tool_Utlis.hideLoading(this@LittleAppleAddActivity)
                        Tool_Utlis.showToast("登录失败")
                        runOnUiThread { onBackPressed() }
                    }
                })
            }
        }, 500)
    }

    // txt is the title-bar button labelled next in initView.
    override fun onClick(v: View, id: Int) {
        if (R.id.txt == id) {
            if (0 != type){
                startActivityForResult(Intent(Intent(this, LittleAppleBrandActivity::class.java))
                    .putExtra("type", type)
                    .putExtra("BaseBean", baseBean),
                    99)
            }else{
                startActivityForResult(Intent(Intent(this, LittleAppleCustomActivity::class.java))
                    .putExtra("isNew","isNew")
                    .putExtra("BaseBean", baseBean),
                    99)
            }
        }
    }

    // Both target screens use request code 99, so an OK result from either one finishes this
    // screen as well; any other result keeps it open for another choice.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                99 -> {
                    finish()
                }
            }
        }
    }

}
