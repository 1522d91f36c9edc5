/*
 * Acts as a settings hub for a lock, opening alert, user-management and linkage screens with the
 * current bean. While alive it listens on EventBus and swaps in a newer Device19 when one with the
 * same sn arrives, so screens launched later get the refreshed data.
 */
package com.prirolia.ui.activity.device.lock

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device19
import com.prirolia.sdk.event.ResultEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LockDoorOrdinarySetActivity : BaseActivity() {

    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_ordinary_set)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Registration here is paired with unregister in onDestroy; without it the @Subscribe
        // method would never receive events.
        EventBus.getDefault().register(this)
        initView()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {
        when (event.type) {
            19 -> {
                val info = event.obj
                if (info is Device19 && baseBean.sn == info.sn) {
                    baseBean = info
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, ending delivery of ResultEvents to this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.layout_alert_phus -> { //报警提醒
                startActivity(
                    Intent(
                        this, LockDoorAlertSetActivity::class.java
                    ).putExtra("BaseBean", baseBean)
                )
            }
            R.id.layout_user_maneger -> { //用户管理
                startActivity(
                    Intent(
                        this, LockDoorUserActivity::class.java
                    ).putExtra("BaseBean", baseBean)
                )
            }
            R.id.layout_linkage -> { //添加联动
                startActivity(
                    Intent(
                        this, LockDoorLinkageSystemActivity::class.java
                    ).putExtra("BaseBean", baseBean)
                )
            }

        }
    }

}
