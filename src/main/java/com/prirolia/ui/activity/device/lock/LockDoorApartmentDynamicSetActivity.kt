/*
 * Screen for switching a lock's dynamic password mode on or off and opening its time-period
 * settings. onCreate reads the BaseBean and lockSN extras, sets up the switch touch handling, then
 * registers the shared model and subscribes as its dynamic-set listener; onDestroy unregisters it.
 * A tap on the switch sends an open or close command through the model's base data. The model then
 * reports back through isDynamicSwitch and isHasDynamicTime, which set the switch, show or hide
 * the settings row, and update isNew for the next screen.
 */
package com.prirolia.ui.activity.device.lock

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.lock.model.LockDoorMainModel
import com.prirolia.utils.Tool_Utlis

import java.io.Serializable

/**
 * 公寓门锁 - 动态密码模式设置界面
 */
class LockDoorApartmentDynamicSetActivity : BaseActivity(), LockDoorMainModel.onDynamicSetListener {
    /** 主控 */
    private var lockDoorMainModel: LockDoorMainModel? = null

    private lateinit var baseBean: BaseBean

    private var lockSN: String = ""

    /**
     * Starts true and stays so until isHasDynamicTime reports a stored period; it is forwarded as
     * the "isNew" extra.
     */
    private var isNew: Boolean = true

    /**
     * Creates the model on first call only, so register, the listener setup, commands and
     * unregister all reach the same instance.
     */
    internal fun getLockDoorMainModel(): LockDoorMainModel {
        if (lockDoorMainModel == null) {
            lockDoorMainModel = LockDoorMainModel()
        }
        return lockDoorMainModel!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_apartment_dynamic_set)
        // Must be read before initData, because setDynamicSetListener passes this bean to the
        // model.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        lockSN = intent.getStringExtra("lockSN")
        initView()
        initData()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        initTitle(getResString(R.string.o_lockdoor_dynamic_password_set))
        findViewById<SwitchButton>(R.id.switchButton).setOnTouchListener(object : View.OnTouchListener {
            // Returning true consumes every event, so the switch never flips itself; its checked
            // state changes only through isDynamicSwitch.
            override fun onTouch(switchView: View, event: MotionEvent): Boolean {
                // 手指在控件内抬起时，按当前状态切换动态密码开关
                if (event.action == MotionEvent.ACTION_UP && !isOutterUp(event, switchView)) {
                    val switchButton = findViewById<SwitchButton>(R.id.switchButton)
                    // The command is the opposite of the current state: checked sends close and
                    // unchecked sends open.
                    if (switchButton.isChecked) {
                        getLockDoorMainModel()?.getBaseData()?.openUnLockDoor(OpenDoorUtils.OPEN_APARTMENT_DYNAMIC_CLOSE, "")
                    } else {
                        getLockDoorMainModel()?.getBaseData()?.openUnLockDoor(OpenDoorUtils.OPEN_APARTMENT_DYNAMIC_OPEN, "")
                    }
                }
                return true
            }
        })
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        getLockDoorMainModel()?.register()
        getLockDoorMainModel()?.setDynamicSetListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getLockDoorMainModel()?.unregister()
    }

    /**
     * 按钮单击事件
     * @param view
     */
    override fun onClick(view: View, id: Int) {
        when (id) {
            //动态密码页面
            R.id.layout_dynamic_password_set -> startActivity(Intent(this, LockDoorApartmentDynamicSetTimeActivity::class.java).putExtra("BaseBean", getLockDoorMainModel()?.getBaseData() as Serializable?).putExtra("lockSN", lockSN).putExtra("isNew", isNew))
        }
    }

    /**
     * 动态密码开关状态
     * @param isOpen true为开 false为关
     */
    override fun isDynamicSwitch(isOpen: Boolean) {
        Tool_Utlis.runOnUIThread({
            // The switch and the settings row are set together, so the row is visible only while
            // the switch shows on.
            if (isOpen) {
                findViewById<SwitchButton>(R.id.switchButton)?.isChecked = true
                findViewById<RelativeLayout>(R.id.layout_dynamic_password_set)?.visibility = View.VISIBLE
            } else {
                findViewById<SwitchButton>(R.id.switchButton)?.isChecked = false
                findViewById<RelativeLayout>(R.id.layout_dynamic_password_set)?.visibility = View.GONE
            }
        })
    }

    /**
     * 是否有动态密码段
     * @param isHas true 有 false 无
     */
    override fun isHasDynamicTime(isHas: Boolean) {
        Tool_Utlis.runOnUIThread({
            if (isHas) {
                findViewById<TextView>(R.id.txt_set)?.text = resources.getString(R.string.o_already_set)
                isNew = false
            } else {
                findViewById<TextView>(R.id.txt_set)?.text = resources.getString(R.string.o_not_set)
                isNew = true
            }
        })
    }

    /**
     * 判断是否是触摸到控件外
     * @param event
     * @param v
     * @return
     */
    internal fun isOutterUp(event: MotionEvent, v: View): Boolean {
        // Touch coordinates are relative to the view, so for a width of 200, a release at x = 250
        // counts as outside and sends no command.
        return event.x < 0 || event.x > v.width || event.y < 0 || event.y > v.height
    }
}
