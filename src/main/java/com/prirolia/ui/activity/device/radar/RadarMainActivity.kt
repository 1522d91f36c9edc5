/*
 * Shows a radar device's induction delay, range and sensitivity, and lets the user change each one
 * through a dialog. onCreate reads the BaseBean extra, registers the RadarModel and subscribes
 * this activity as its page-state listener. onState then writes the model's values into three
 * TextViews as formatted text. The delay and range click handlers parse that same text back into
 * numbers to seed their dialogs, so the format written in onState and the parsing in onClick must
 * stay in step. The model is unregistered in onDestroy, pairing with the register call in
 * initData.
 */
package com.prirolia.ui.activity.device.radar

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.radar.model.RadarModel
import com.prirolia.ui.dialog.DialogWithControlRadarHourMinuteSecond
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithSelectValue

class RadarMainActivity : BaseActivity(), RadarModel.OnPageStateListener {

    /**
     * Set from the "BaseBean" extra in onCreate; used for the title and as the fallback when the
     * model has no base data yet.
     */
    private lateinit var baseBean: BaseBean
    private val model = RadarModel()
    /**
     * Labels are indexed by position, where position = 5 - sensitivity level, so index 0 is level
     * 5 and index 4 is level 1.
     */
    private val sensitivitys = mutableListOf("五档", "四档", "三档", "二档", "一档")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radar_main)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
    }

    private fun initData() {
        // Paired with unregister in onDestroy, so the model stops reporting once the activity is
        // gone.
        model.register()
        model.setOnPageStateListener(baseBean, this)
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.layout_induction_sensitivity).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_induction_delay_time).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_induction_range).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_linkage_system).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            R.id.txt -> {
                // Prefers the model's latest base data over the bean passed in at launch.
                startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
            }
            R.id.layout_induction_sensitivity -> {
                val dialog = DialogWithSelectValue(this, getResString(R.string.o_radar_induction_sensitivity), sensitivitys, object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        // Converts the list index back to a level: picking index 1 sends level 4.
                        val level = 5 - position
                        Log.e("zl", level.toString() + "")
                        model.setInductionSensitivity(level)
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
            }
            R.id.layout_induction_delay_time -> {
                val view_induction_delay_time = findViewById<TextView>(R.id.txt_induction_delay_time)
                //将String截取成时 分 秒
                val hourmin = view_induction_delay_time.text.trim()
                val string_hour = hourmin.split(getResString(R.string.o_hours))
                val string_minutes = string_hour[1].split(getResString(R.string.o_minute))
                val string_second = string_minutes[1].split(getResString(R.string.o_second))
                val hour: Int
                val minute: Int
                val second: Int
                hour = Integer.parseInt(string_hour[0])
                minute = Integer.parseInt(string_minutes[0])
                second = Integer.parseInt(string_second[0])
                val dialogWithControl = DialogWithControlRadarHourMinuteSecond(this, hour, minute, second, object: SimpleOnTimeListener() {
                    override fun callBack(hour: Int, minute: Int, second: Int) {
                        Log.e("zl", "$hour:$minute:$second")
                        // Sends the total in seconds: 1 h 2 min 5 s becomes 3725.
                        model.setInductionDelay(hour * 3600 + minute * 60 + second)
                    }
                })
                dialogWithControl.show()
                dialogWithControl.setCancelable(false)
            }
            R.id.layout_induction_range -> {
                val title = getResString(R.string.o_radar_induction_range)
                val view_inductionrange = findViewById<TextView>(R.id.txt_induction_range)

                //将String截成整数
                val inductrng = view_inductionrange.text.toString()
                // Text of a number followed by the metre unit splits so that the first piece is
                // the bare number for parseInt.
                val string_inductrng = inductrng.trim().split(getResString(R.string.o_metre))
                val inductran = Integer.parseInt(string_inductrng[0])
                Log.e("zl", "spilt:$inductran")

                // Offers the choices 1 to 10 with the current range preselected; the value
                // reported back goes unchanged to setInductionRange.
                val dialog = DialogWithSelectNumber(this, title, Array(10, { i -> "${i + 1}" }), 1, 10, inductran, getResString(R.string.o_metre), object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        Log.e("zl", position.toString() + "")
                        model.setInductionRange(position)
                    }
                })
                dialog.show()
                dialog.setCancelable(false)
                dialog.setLoop()
            }
            R.id.img_linkage_system -> {
                startActivity(Intent(this, RadarLinkageActivity::class.java).putExtra("BaseBean", model.getBaseData() ?: baseBean))
            }
        }
    }

    override fun onState(inductionDelay: Int, inductionRange: Int, inductionSensitivity: Int) {
        // Splits the total seconds for display; for example, 3725 gives 1 h, 2 min and 5 s.
        val hour = inductionDelay / 3600
        val minutes = inductionDelay % 3600 / 60
        val second = inductionDelay % 60
        findViewById<TextView>(R.id.txt_induction_delay_time).text = "$hour${getResString(R.string.o_hours)}$minutes${getResString(R.string.o_minute)}$second${getResString(R.string.o_second)}"
        findViewById<TextView>(R.id.txt_induction_range).text = "$inductionRange${getResString(R.string.o_metre)}"
        val position = 5 - inductionSensitivity
        // Levels outside 1 to 5 fall back to index 4, so both 0 and 6 show the level-1 label.
        val level = if (position >= 5 || position < 0) { 4 } else {
            position
        }
        findViewById<TextView>(R.id.txt_induction_sensitivity).text = sensitivitys[level]
    }
}
