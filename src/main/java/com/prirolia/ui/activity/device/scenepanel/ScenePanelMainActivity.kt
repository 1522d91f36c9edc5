/*
 * Shows a scene panel's device details from the BaseBean passed in the intent: an icon chosen by
 * DeviceIconUtil, the name, the SN with an "SN:" prefix and the room. After filling the views,
 * onCreate starts ShowStoredRoomNameRunnable on the cached thread pool. A tap on the room row
 * opens DeviceMoveToRoomActivity with the same bean.
 */
package com.prirolia.ui.activity.device.scenepanel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.home.move.DeviceMoveToRoomActivity
import com.prirolia.utils.DeviceIconUtil

/**
 * Shows the scene panel's icon, name, SN and room.
 */
class ScenePanelMainActivity : BaseActivity() {

    /**
     * Set from the intent in onCreate before initView reads it; the cast throws if the extra is
     * missing.
     */
    lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scene_panel)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
    }


    private fun initView() {
        initTitle(resources.getString(R.string.o_device_info))

        findViewById<ImageView>(R.id.img_icon).setImageResource(DeviceIconUtil.icon(baseBean))
        findViewById<TextView>(R.id.txt_name).text = baseBean.name
        findViewById<TextView>(R.id.txt_sn).text = "SN:" + baseBean.sn
        findViewById<TextView>(R.id.txt_room_name).text = baseBean.place
        // Runs on a pool thread and holds this activity, after the room text has already been
        // filled from baseBean.place.
        Tool_ThreadPool.getCachedThreadPool().execute(ShowStoredRoomNameRunnable(this@ScenePanelMainActivity))
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.layout_room -> {
                val intent = Intent(this, DeviceMoveToRoomActivity::class.java)
                intent.putExtra("BaseBean", baseBean)
                startActivity(intent)
            }
        }
    }
}
