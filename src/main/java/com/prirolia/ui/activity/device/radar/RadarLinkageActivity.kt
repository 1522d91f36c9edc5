/*
 * Shows and edits three radar linkage slots: the scene under key SCN_0 (open), the scene under
 * SCN_1 (close), and a time period stored under SCN_CYCLE_0. The activity takes a BaseBean from
 * its launching intent, registers a RadarModel, attaches itself as the linkage listener and asks
 * for the linkage info. Each onLinkage callback replaces the cached list and redraws the three
 * labels. Taps use that cached list to open a scene picker or a time-period dialog, long presses
 * offer removal, and the model is unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.radar

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.bean.SceneKeyBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_TimeZone
import com.prirolia.ui.activity.device.radar.model.RadarModel
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithSelectTimePeriod
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_radar_linkage.*

import java.util.regex.Pattern

class RadarLinkageActivity : BaseActivity(), RadarModel.OnLinkageListener {

    private lateinit var baseBean: BaseBean
    val model = RadarModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radar_linkage)

        // The cast throws if the extra is missing or is not a BaseBean. baseBean must be set
        // before initData runs, because setLinkageListener receives it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_linkage_sence))
    }

    private fun initData() {
        //注册
        model.register()
        // The listener is attached before getLinkageInfo is called, so a reply delivered through
        // onLinkage has this activity to go to.
        model.setLinkageListener(baseBean, this)
        model.getLinkageInfo()
    }

    private fun initListener() {
        // These taps are handled by onClick(view, id) below, which switches on the view id.
        layout_open.setOnClickListener(this)
        layout_open_time.setOnClickListener(this)
        layout_close.setOnClickListener(this)
        // Confirming the single option in this dialog deletes SCN_0. Returning true consumes the
        // long press, so no click follows it.
        layout_open.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val creator = DialogWithSelectOperation(this@RadarLinkageActivity, "", mutableListOf(getResString(R.string.o_remove_scene_mode)),
                        object : SimpleOnCallBackListener() {
                            override fun callBack(msg: String, position: Int) {
                                model.deleteSceneKey("SCN_0")
                            }
                        })
                creator.show()
                creator.hiddenTitle()
                creator.setCancelable(true)
                return true
            }

        })
        // Mirrors the open slot, but deletes SCN_1.
        layout_close.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val creator = DialogWithSelectOperation(this@RadarLinkageActivity, "", mutableListOf(getResString(R.string.o_remove_scene_mode)),
                        object : SimpleOnCallBackListener() {
                            override fun callBack(msg: String, position: Int) {
                                model.deleteSceneKey("SCN_1")
                            }
                        })
                creator.show()
                creator.hiddenTitle()
                creator.setCancelable(true)
                return true
            }

        })
        // The time period is cleared by writing an empty value with setSceneKey, not by
        // deleteSceneKey.
        layout_open_time.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val creator = DialogWithSelectOperation(this@RadarLinkageActivity, "", mutableListOf(getResString(R.string.o_remove_time_period)),
                        object : SimpleOnCallBackListener() {
                            override fun callBack(msg: String, position: Int) {
                                model.setSceneKey("SCN_CYCLE_0", "")
                            }
                        })
                creator.show()
                creator.hiddenTitle()
                creator.setCancelable(true)
                return true
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with model.register() in initData.
        model.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.layout_open -> {
                // data stays null until the first onLinkage. Only the first bean with a matching
                // key is used. If there is no match, a placeholder bean from getNullSceneKeyBean
                // with the same key is passed, so the picker always receives a bean.
                val sceneKeyBeanOpen = data?.filter { "SCN_0" == it.key }

                val beanOpen = if (null != sceneKeyBeanOpen && sceneKeyBeanOpen.isNotEmpty()) {
                    sceneKeyBeanOpen[0]
                } else {
                    model.getNullSceneKeyBean("SCN_0")
                }
                startActivity(Intent(this, RadarSelectSceneActivity::class.java).putExtra("SceneKeyBean", beanOpen))
            }
            R.id.layout_close -> {
                val sceneKeyBeanClose = data?.filter { "SCN_1" == it.key }

                val beanClose = if (null != sceneKeyBeanClose && sceneKeyBeanClose.isNotEmpty()) {
                    sceneKeyBeanClose[0]
                } else {
                    model.getNullSceneKeyBean("SCN_1")
                }
                startActivity(Intent(this, RadarSelectSceneActivity::class.java).putExtra("SceneKeyBean", beanClose))
            }
            R.id.layout_open_time -> {
                // A time period can only be set once the open scene exists
                val sceneKeyBeanTime = data?.filter { "SCN_0" == it.key }

                if (null != sceneKeyBeanTime && sceneKeyBeanTime.isNotEmpty()) {
                    // The regex needs exactly two digits in each field, for example "08:30-17:45".
                    // Any other text, such as the "无" placeholder, leaves all four values at 0, so
                    // the dialog starts at 00:00-00:00.
                    val pattern = Pattern.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d", txt_open_time.text.toString().trim(' '))
                    var beginTimeHour = 0
                    var beginTimeMinutes = 0
                    var endTimeHour = 0
                    var endTimeMinutes = 0

                    if (pattern) {
                        // For example, "08:30-17:45" splits into "08:30" and "17:45", which gives
                        // 8, 30, 17 and 45.
                        val beginTime = txt_open_time.text.toString().trim(' ').split("-")
                        val beginTimeSplit = beginTime[0].split(":")
                        val endTime = beginTime[1].split(":")
                        beginTimeHour = beginTimeSplit[0].toInt()
                        beginTimeMinutes = beginTimeSplit[1].toInt()
                        endTimeHour = endTime[0].toInt()
                        endTimeMinutes = endTime[1].toInt()
                    }

                    val creator = DialogWithSelectTimePeriod(this, beginTimeHour, beginTimeMinutes, endTimeHour, endTimeMinutes, object : SimpleOnTimeListener() {
                        override fun callBack(beginHour: Int, beginMinutes: Int, endHour: Int, endMinutes: Int) {
                            // Each picked time passes through Tool_TimeZone.getTimeZone with false
                            // before it is stored. The results are zero-padded and joined as
                            // HH:mm-HH:mm, the same shape the regex above accepts when the label
                            // is read back.
                            val beginTimeZone = Tool_TimeZone.getTimeZone(beginHour, beginMinutes, false)
                            val endTimeZone = Tool_TimeZone.getTimeZone(endHour, endMinutes, false)

                            val beginTimeFormat = getFormat(beginTimeZone.hours) + ":" + getFormat(beginTimeZone.minutes)
                            val endTimeFormat = getFormat(endTimeZone.hours) + ":" + getFormat(endTimeZone.minutes)

                            model.setSceneKey("SCN_CYCLE_0",beginTimeFormat + "-" + endTimeFormat)
                        }
                    })
                    creator.show()
                    creator.setCancelable(false)
                } else {
                    // Reached when no SCN_0 bean is cached, including before the first onLinkage.
                    Tool_Utlis.showToast(getResString(R.string.o_tip_set_scene))
                }
            }
        }
    }

    /**
     * Pads to at least two digits: 7 becomes "07" and 12 stays "12". Values above 99 are not cut.
     */
    private fun getFormat(h: Int): String {
        return String.format("%02d", h)
    }

    /**
     * Holds the latest list from onLinkage. onClick reads it to find existing beans.
     */
    private var data: List<SceneKeyBean>? = null

    @SuppressLint("SetTextI18n")
    override fun onLinkage(data: List<SceneKeyBean>) {
        // Every label is reset first, so a slot absent from the new list shows as unset instead of
        // keeping old text. Beans with null or other keys are ignored, and if a key appears twice,
        // the last bean wins.
        this.data = data
        txt_open.text = getResString(R.string.o_not_set)
        txt_close.text = getResString(R.string.o_not_set)
        txt_open_time.text = "无"
        for (b in data) {
            b.key?.let {
                when (it) {
                    "SCN_0" -> {
                        txt_open.text = b.sceneName
                    }
                    "SCN_1" -> {
                        txt_close.text = b.sceneName
                    }
                    "SCN_CYCLE_0" -> {
                        txt_open_time.text = b.effectiveTime
                    }
                }
            }
        }
    }
}
