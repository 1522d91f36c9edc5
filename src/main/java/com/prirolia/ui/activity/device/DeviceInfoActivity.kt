/*
 * Shows a device's icon, name, serial and room from the BaseBean passed in the launching intent,
 * and keeps the room label current. It registers on the default EventBus after the views are
 * filled and unregisters in onDestroy. A type-19 ResultEvent that carries a bean with the same
 * serial replaces the held bean and refreshes the room text. Tapping the room row opens the
 * move-to-room screen with the current bean.
 */
package com.prirolia.ui.activity.device

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.home.move.DeviceMoveToRoomActivity
import com.prirolia.utils.DeviceIconUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能：设备详情
 */
class DeviceInfoActivity : BaseActivity() {
    lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_info)
        // The launcher must put a BaseBean under "BaseBean"; a null extra fails this non-null
        // cast.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        initTitle(resources.getString(R.string.o_device_info))
        findViewById<ImageView>(R.id.img_icon).setImageResource(DeviceIconUtil.icon(baseBean))
        findViewById<TextView>(R.id.txt_name).text = baseBean.name
        findViewById<TextView>(R.id.txt_sn).text = "SN:" + baseBean.sn
        findViewById<TextView>(R.id.txt_room_name).text = baseBean.place

        Tool_ThreadPool.getCachedThreadPool().execute(InitViewTask(this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {
        when (event.type) {
            19 -> {
                val bean = event.obj as BaseBean
                // Events for other devices are ignored; the replaced bean is the one the room row
                // later passes on.
                if (bean.sn == baseBean.sn) {
                    baseBean = bean
                    findViewById<TextView>(R.id.txt_room_name).text = baseBean.place
                }
            }
        }
    }

    override fun onClick(itemView: View, position: Int) {
        when (position) {
            R.id.layout_room -> startActivity(Intent(this, DeviceMoveToRoomActivity::class.java).putExtra("BaseBean", baseBean))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
