/*
 * Shows live readings from an air detector and lets the user sync the device clock or open the
 * device info and history screens. onCreate reads the device bean from the intent, then registers
 * the model and sets this activity as its page-state listener; onStart starts the model's polling.
 * onDestroy unregisters the model. Each onCurrentState callback stores the new device bean, turns
 * PM and formaldehyde into a 0–5 star rating for the rotating gauge, and writes the four readings
 * as coloured text with a smaller-sized label.
 */
package com.prirolia.ui.activity.device.airdetector

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device12_s3
import com.prirolia.sdk.means.PublicConnectServer
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.airdetector.model.AirDetectorModel
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_airdetector_main.*

import java.io.Serializable
import java.util.Calendar

/**
 * 空气检测仪控制界面
 */
class AirDetectorMainActivity : BaseActivity(), AirDetectorModel.OnPageStateListener {

    /**
     * Backing field for model_. Read it through model_ so the model is created on first use.
     */
    private var model: AirDetectorModel? = null

    /**
     * Starts as the intent's bean, then is replaced by each onCurrentState. The clock-sync online
     * check and the history screen therefore use the latest device state.
     */
    private lateinit var baseBean: BaseBean

    /**
     * Created with the no-argument constructor on the thread that builds the activity. The delayed
     * label reset and toast posted in onClick run on that thread.
     */
    val handler = Handler()

    private val GREEN = Color.parseColor("#1fbe3a")

    private val YELLOW = Color.parseColor("#ffd100")

    private val RED = Color.parseColor("#f83925")

    /**
     * Star levels run from 0 to 5, and a higher value means cleaner air. setRotateUI maps each
     * level to a gauge score of level × 20.
     */
    private val STAR5 = 5

    private val STAR4 = 4

    private val STAR3 = 3

    private val STAR2 = 2

    private val STAR1 = 1

    private val STAR0 = 0

    /**
     * Both are written only by setStar. current_humidity_star holds the formaldehyde rating, not
     * humidity.
     */
    private var current_pm_star: Int = 0
    private var current_humidity_star: Int = 0

    /**
     * Creates an AirDetectorModel once and stores it in model, then returns the same instance on
     * every later read. Because it never returns null, the model_?. calls always run.
     */
    private val model_: AirDetectorModel?
        get() {
            var m = model
            if (m == null) {
                m = AirDetectorModel()
            }
            this.model = m
            return this.model
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airdetector_main)
        // The non-null cast throws if the "BaseBean" extra is missing, so callers must always
        // supply it.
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
        // Called once here. It is paired with unregister in onDestroy.
        model_?.register()
        model_?.setPageStateListener(baseBean, this)
    }

    private fun initListener() {
        tv_sys_clock.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, not just on first creation.
        model_?.loopObtainArgs(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model_?.unregister()
    }

    /**
     * 网络协议回调
     */
    override fun onCurrentState(_baseBean: Device12_s3, temp: Int, humidity: Int, pm: Int, formalDehyde: Int, voc: Int, carbonDioxide: Int) {
        // The callback's Device12_s3 replaces the intent's bean from this point on.
        baseBean = _baseBean

        // Formaldehyde arrives in hundredths, so 8 becomes 0.08 before it is rated.
        setStar(pm, formalDehyde.toFloat() / 100, _baseBean)

        tempe(temp)
        humidity(humidity)
        pm(pm)
        formaldehyde(formalDehyde)
    }

    /**
     * 空气质量等级计算方案：按照pm2.5/甲醛评级
     * 1：pm<=60/甲醛<=0.1 星级5
     * 2：pm61-120/甲醛0.1-0.2 星级4
     * 3：pm121-180/甲醛0.2-0.3 星级3
     * 4：pm181-240/甲醛0.3-0.4 星级2
     * 5：pm241-300/甲醛0.4-0.5 星级1
     * 6：pm>300/甲醛>0.5 星级0
     */
    private fun setStar(pm: Int, formalDehyde: Float, _baseBean: Device12_s3) {

        val pm_star: Int
        val pm_level = pm
        // PM uses bands of 60. For example, pm = 130 falls in 121..180 and gives STAR3. A negative
        // value also lands in the first branch and gives STAR5.
        if (pm_level <= 60) {
            pm_star = STAR5
        } else if (pm_level in 61..120) {
            pm_star = STAR4
        } else if (pm_level in 121..180) {
            pm_star = STAR3
        } else if (pm_level in 181..240) {
            pm_star = STAR2
        } else if (pm_level in 241..300) {
            pm_star = STAR1
        } else {
            pm_star = STAR0
        }
        current_pm_star = pm_star


        val hum_star: Int
        val hum_level = formalDehyde
        // These are float bands of 0.1, and each upper bound is inclusive. For example, 0.25 gives
        // STAR3 and 0.5 gives STAR1.
        if (hum_level <= 0.1f) {
            hum_star = STAR5
        } else if (hum_level > 0.1f && hum_level <= 0.2f) {
            hum_star = STAR4
        } else if (hum_level > 0.2f && hum_level <= 0.3f) {
            hum_star = STAR3
        } else if (hum_level > 0.3f && hum_level <= 0.4f) {
            hum_star = STAR2
        } else if (hum_level > 0.4f && hum_level <= 0.5f) {
            hum_star = STAR1
        } else {
            hum_star = STAR0
        }
        current_humidity_star = hum_star

        // The lower star, which is the worse reading, drives the gauge. For example, PM star 3 and
        // formaldehyde star 1 show star 1. On a tie either value is the same.
        if (pm_star >= hum_star) {
            setRotateUI(hum_star, _baseBean)
        } else {
            setRotateUI(pm_star, _baseBean)
        }
    }

    /**
     * 温度
     * <=5(冷)                  "冷"
     * 6-15(偏冷)               “偏热/冷”
     * 16-29(适宜)               “舒适”
     * >=30(偏热)               “偏热”
     *
     */
    private fun tempe(tempe: Int) {
        val conversionText: SpannableString
        // For example, 20 falls in 16..29 and is shown as comfortable in the default text colour.
        // Anything from 30 up goes to the else branch and is shown in red.
        if (tempe <= 5) {
            //"冷"
            conversionText = getConversionText(tempe.toString(), getResString(R.string.o_airdetector_cold))
            txt_tempe.setTextColor(RED)
        } else if (tempe in 6..15) {
            //"偏热/冷"
            conversionText = getConversionText(tempe.toString(), getResString(R.string.o_airdetector_unilaterally_cool))
            txt_tempe.setTextColor(YELLOW)
        } else if (tempe in 16..29) {
            //"舒适"
            conversionText = getConversionText(tempe.toString(), getResString(R.string.o_airdetector_comfortable))
            txt_tempe.setTextColor(getResColor(R.color.text_default_1))
        } else {
            //"偏热"
            conversionText = getConversionText(tempe.toString(), getResString(R.string.o_airdetector_partial_heat))
            txt_tempe.setTextColor(RED)
        }

        txt_tempe.text = conversionText
    }

    /**
     * 湿度条件
     * <40                    "干燥"
     * 40-70                "舒适"
     * >70                    "潮湿"
     */
    private fun humidity(humidity: Int) {
        val conversionText: SpannableString
        // Both 40 and 70 count as comfortable. 39 is dry (yellow) and 71 is damp (red).
        if (humidity < 40) {
            //"干燥"
            conversionText = getConversionText(humidity.toString(), getResString(R.string.o_airdetector_dry))
            txt_humidity.setTextColor(YELLOW)
        } else if (humidity in 40..70) {
            //"舒适"
            conversionText = getConversionText(humidity.toString(), getResString(R.string.o_airdetector_comfortable))
            txt_humidity.setTextColor(getResColor(R.color.text_default_1))
        } else {
            //"潮湿"
            conversionText = getConversionText(humidity.toString(), getResString(R.string.o_airdetector_damp))
            txt_humidity.setTextColor(RED)
        }
        txt_humidity.text = conversionText
    }

    /**
     * PM
     * <=50                    "优"
     * 51-100                "良"
     * 101-200               "中"
     * >200                    "中毒"
     */
    private fun pm(pm: Int) {
        val conversionText: SpannableString
        // These bands differ from the star bands in setStar. For example, pm = 55 is yellow here
        // but still earns STAR5 on the gauge.
        if (pm <= 50) {
            //"优"
            conversionText = getConversionText(pm.toString(), getResString(R.string.o_airdetector_fine))
            txt_pm.setTextColor(getResColor(R.color.text_default_1))
        } else if (pm in 51..100) {
            //"良"
            conversionText = getConversionText(pm.toString(), getResString(R.string.o_airdetector_medium))
            txt_pm.setTextColor(YELLOW)
        } else if (pm in 101..200) {
            //"中"
            conversionText = getConversionText(pm.toString(), getResString(R.string.o_airdetector_unhealthy))
            txt_pm.setTextColor(RED)
        } else {
            //"中毒"
            conversionText = getConversionText(pm.toString(), getResString(R.string.o_airdetector_pollute))
            txt_pm.setTextColor(RED)
        }
        txt_pm.text = conversionText
    }

    /**
     * 甲醛
     * <=0.08                    "健康"
     * >0.08 && <=0.3              “污染”
     * >0.3                         “严重污染”
     */
    private fun formaldehyde(formaldehyde: Int) {
        // The value is shown as a float string, so a reading of 8 displays as "0.08".
        val formDehyde = formaldehyde.toFloat() / 100
        val conversionText: SpannableString
        // Exactly 0.08 is healthy and exactly 0.3 is still yellow. Only values above 0.3 turn red.
        if (formDehyde <= 0.08f) {
            //"健康"
            conversionText = getConversionText(formDehyde.toString(), getResString(R.string.o_airdetector_healthy))
            txt_formaldehyde.setTextColor(getResColor(R.color.text_default_1))
        } else if (formDehyde > 0.08f && formDehyde <= 0.3f) {
            //"污染"
            conversionText = getConversionText(formDehyde.toString(), getResString(R.string.o_airdetector_slight_pollution))
            txt_formaldehyde.setTextColor(YELLOW)
        } else {
            //"严重污染"
            conversionText = getConversionText(formDehyde.toString(), getResString(R.string.o_airdetector_severe_pollution))
            txt_formaldehyde.setTextColor(RED)
        }
        txt_formaldehyde.text = conversionText
    }

    /**
     * 动态设置部分字符串缩小
     */
    private fun getConversionText(data: String, hint: String): SpannableString {
        //22°( Warm )
        val sb = StringBuffer(data)
        // Produces the value followed by the hint in parentheses, for example "22(comfortable)".
        sb.append("(").append(hint).append(")")
        val spannableString = SpannableString(sb.toString())
        //字体缩小
        val start = data.length
        // The span starts right after the value and covers both parentheses plus the hint, so it
        // ends at the string's length. For data "22" and a 4-character hint, start is 2 and end is
        // 8, so only "22" stays full size.
        val end = start + 2 + hint.length
        spannableString.setSpan(RelativeSizeSpan(0.6f), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    /**
     * 设置Rotate
     */
    private fun setRotateUI(star: Int, device: BaseBean?) {
        val title = getResString(R.string.o_airdetector_air_quality)
        // An offline device stops the animation and shows a grey score of 0 with a dashed label. A
        // null device is treated like an online one.
        if (device != null && !device.isOnline) {
            if (!rv_air.isStop) rv_air.stop()
            rv_air.setDefultConfig("0", "- -", title, Color.GRAY, Color.GRAY)
        } else {
            if (rv_air.isStop) rv_air.start()
            // Any star value outside 0..5 leaves the gauge unchanged. setStar only ever passes
            // 0..5.
            if (star == STAR5) {
                rv_air.setDefultConfig("100", getResString(R.string.o_airdetector_excellent), title, GREEN, Color.GRAY)
            } else if (star == STAR4) {
                rv_air.setDefultConfig("80", getResString(R.string.o_airdetector_good), title, YELLOW, Color.GRAY)
            } else if (star == STAR3) {
                rv_air.setDefultConfig("60", getResString(R.string.o_airdetector_ordinary), title, YELLOW, Color.GRAY)
            } else if (star == STAR2) {
                rv_air.setDefultConfig("40", getResString(R.string.o_airdetector_slight_pollution), title, RED, Color.GRAY)
            } else if (star == STAR1) {
                rv_air.setDefultConfig("20", getResString(R.string.o_airdetector_moderate_pollution), title, RED, Color.GRAY)
            } else if (star == STAR0) {
                rv_air.setDefultConfig("0", getResString(R.string.o_airdetector_severe_pollution), title, RED, Color.GRAY)
            }
        }
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> {//设备信息

                val intent = Intent(this, DeviceInfoActivity::class.java)
                // Prefers the model's latest baseData and falls back to the activity's bean when
                // the model has none. Since model_ never returns null, only the data check
                // matters.
                var data: BaseBean? = model_?.baseData

                if (model_ == null || data == null) {
                    data = baseBean
                }
                startActivity(intent.putExtra("BaseBean", data as Serializable))
            }

            R.id.tv_sys_clock -> {//系统时间同步操作
                // Syncing needs both a live server connection and an online device. Otherwise a
                // toast explains which one failed.
                if (PublicConnectServer.getInstance().isConnected) {
                    if (baseBean.isOnline) {
                        val calendar = Calendar.getInstance()
                        // Only the last two digits of the year are sent. The month is shifted by
                        // one because Calendar.MONTH counts from 0.
                        val year = calendar.get(Calendar.YEAR) % 100
                        val moth = calendar.get(Calendar.MONTH) + 1
                        val day = calendar.get(Calendar.DAY_OF_MONTH)
                        var week = calendar.get(Calendar.DAY_OF_WEEK)
                        // Calendar numbers days Sunday = 1 through Saturday = 7. This remaps them
                        // so Monday is 1 and Sunday is 7: Sunday 1 becomes 7 and Monday 2 becomes
                        // 1.
                        week = if (week == 1) 7 else week - 1//系统结构星期是从日（1）到六漏（7）特此处理

                        val hour = calendar.get(Calendar.HOUR_OF_DAY)
                        val minute = calendar.get(Calendar.MINUTE)
                        val second = calendar.get(Calendar.SECOND)
                        Log.e("zl", "年：$year,月：$moth,日：$day,星期：$week,时：$hour,分：$minute,秒：$second")

                        model_?.setClock(year, moth, day, week, hour, minute, second)
                        // The label shows "synchronizing" for a fixed 1.5 seconds. It is reset by
                        // the timer, not by any reply from the device.
                        tv_sys_clock.text = getResString(R.string.o_synchronizing)
                        handler.postDelayed({
                            tv_sys_clock.text = getResString(R.string.o_airdetector_sys_clock)
                        }, 1500)
                    } else {
                        Tool_Utlis.showToast(getResString(R.string.o_tip_device_no_online))
                    }
                } else {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_network_is_abnormal))

                    // A second "operation failed" toast follows the network-error toast after one
                    // second.
                    handler.postDelayed({
                        Tool_Utlis.showToast(getResString(R.string.o_tip_operation_fail))
                    }, 1000)
                }


            }

            R.id.iv_history -> {//历史记录
                val intent = Intent(this, AirDetectorHistoryActivity::class.java)
                // The history screen gets the bean as last updated by onCurrentState.
                startActivity(intent.putExtra("BaseBean", baseBean as Serializable))
            }
        }
    }
}
