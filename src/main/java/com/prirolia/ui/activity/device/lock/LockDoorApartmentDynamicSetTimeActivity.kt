/*
 * Lets the user set a six-digit dynamic password for a smart lock, limited to a window with a
 * start and an end date and time. onCreate reads a BaseBean, a lockSN string and an isNew flag
 * from the intent. It then registers a LockDoorMainModel, which can prefill the screen through
 * onPassword, onStartTime and onEndTime. Date and time dialogs, opened from onClick, write into
 * the start_ and end_ fields, and the same fields feed the labels. Save checks the password and
 * window before handing everything to the model's timeSlot and leaving the screen.
 */
package com.prirolia.ui.activity.device.lock

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.lock.model.LockDoorMainModel
import com.prirolia.ui.dialog.DialogWithSelectHourMinute
import com.prirolia.ui.dialog.DialogWithSelectYearMonthDay
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.PayPwdEditText
import kotlinx.android.synthetic.main.activity_lockdoor_apartment_dynamic_set_time.*
import java.util.Calendar

/**
 * 智能锁动态密码设置时间
 */
class LockDoorApartmentDynamicSetTimeActivity : BaseActivity(), LockDoorMainModel.onDynamicSetTimeListener {

    /**
     * Created on first use by the getter below, so initData, onDestroy and the save branch all
     * work with one model instance.
     */
    private var lockDoorMainModel: LockDoorMainModel ?= null
    private fun getLockDoorMainModel(): LockDoorMainModel {
        if (lockDoorMainModel == null) {
            lockDoorMainModel = LockDoorMainModel()
        }
        return lockDoorMainModel!!
    }

    /**
     * Filled in onCreate before initData passes it to the model; any earlier read throws.
     */
    private lateinit var baseBean: BaseBean
    private var lockSN = ""

    //是否首次进入
    private var isNew: Boolean = true
    /**
     * Toggled by the img_sh click; its value picks the eye icon and is passed straight to
     * setShowPwd.
     */
    private var isHide: Boolean = true
    /**
     * Latest password text, written by the input's finish listener and by onPassword; save accepts
     * it only at exactly six characters.
     */
    private var str_pwd: String = ""

    /**
     * Zero in all three date parts means no start date has been chosen; the dialog callback and
     * onStartTime set all three together.
     */
    private var start_year: Int = 0
    private var start_month: Int = 0
    private var start_day: Int = 0
    /**
     * -1 marks an unset time, because 0 is a real hour and minute (00:00).
     */
    private var start_hour: Int = -1
    private var start_minute: Int = -1

    private var end_year: Int = 0
    private var end_month: Int = 0
    private var end_day: Int = 0
    private var end_hour: Int = -1
    private var end_minute: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_apartment_dynamic_set_time)
        // The caller must supply BaseBean; without it the cast fails and the activity crashes on
        // creation.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        lockSN = intent.getStringExtra("lockSN")!!
        // Defaults to true when the extra is absent, so the keyboard opens unless the caller
        // passes false.
        isNew = intent.getBooleanExtra("isNew", true)
        // Views are set up before initData registers the model, so payPwdEditText exists when
        // onPassword restyles it.
        initView()
        initData()
    }

    private fun initView() {
        val title = resources.getString(R.string.o_lockdoor_dynamic_password_set)
        initTitle(title)

        //密码
        payPwdEditText.initStyle(R.drawable.bg_edit_num, 6, 0.33f, R.color.line, R.color.text_default_1, 20)
        if (isNew) {
            //获取焦点，弹出键盘
            Tool_Utlis.runOnUIThread(object : Runnable {
                override fun run() {
                    // The first child of payPwdEditText is the view that takes focus and receives
                    // the typed digits.
                    val childAt = payPwdEditText.getChildAt(0)

                    //获取焦点，弹出键盘
                    childAt.isFocusable = true
                    childAt.isFocusableInTouchMode = true
                    childAt.requestFocus()
                    val imm = childAt.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(childAt, 0)
                }
            }, 200)
        } else {
            Tool_Utlis.hideInputWindow(this)
        }
        payPwdEditText.setOnTextFinishListener(object : PayPwdEditText.OnTextFinishListener {
            // Called as the text changes; str_pwd follows even partial input, and the keyboard
            // closes only once the configured length is reached.
            override fun onFinish(str: String) {
                str_pwd = str
                if (str.length == payPwdEditText.getPwdlength()) {
                    val imm = payPwdEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(payPwdEditText.getWindowToken(), 0) //强制隐藏键盘

                }
            }
        })
    }

    private fun initData() {
        // register runs before the listener is attached; onDestroy pairs it with unregister.
        getLockDoorMainModel().register()
        getLockDoorMainModel().setDynamicSetTimeListener(baseBean, this@LockDoorApartmentDynamicSetTimeActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        getLockDoorMainModel().unregister()
    }

    /**
     * The keyboard is closed for every click, so pickers and toasts are not hidden behind it.
     */
    override fun onClick(v: View, id: Int) {
        Tool_Utlis.hideInputWindow(this)
        if (id == R.id.layout_start_left) {
            var s_year = start_year
            var s_month = start_month
            var s_day = start_day
            // With no start date yet, the dialog opens at today; Calendar.MONTH is zero-based, so
            // March gives 2 and becomes 3.
            if (s_year == 0 && s_month == 0 && s_day == 0) {
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(System.currentTimeMillis())
                s_year = calendar.get(Calendar.YEAR)
                s_month = calendar.get(Calendar.MONTH) + 1
                s_day = calendar.get(Calendar.DAY_OF_MONTH)
            }

            // The picker allows years 2018 through 2099 only.
            val dialog = DialogWithSelectYearMonthDay(this,
                    2018,
                    2099,
                    s_year,
                    s_month,
                    s_day,
                    object : SimpleOnTimeListener() {
                        override fun callBack(year: Int, month: Int, day: Int) {
                            start_year = year
                            start_month = month
                            start_day = day
                            setStartYearMonthDay(start_year, start_month, start_day)
                        }
                    })
            dialog.show()
            dialog.setCancelable(true)
        } else if (id == R.id.layout_start_right) {
            var s_hour = start_hour
            var s_minute = start_minute
            // Only when both parts are still -1 does the dialog open at the current hour and
            // minute.
            if (s_hour == -1 && s_minute == -1) {
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(System.currentTimeMillis())
                s_hour = calendar.get(Calendar.HOUR_OF_DAY)
                s_minute = calendar.get(Calendar.MINUTE)
            }

            val dialog = DialogWithSelectHourMinute(this,
                    s_hour,
                    s_minute,
                    object : SimpleOnTimeListener() {
                        override fun callBack(i_hour: Int, i_minute: Int) {
                            start_hour = i_hour
                            start_minute = i_minute
                            setStartHourMinute(start_hour, start_minute)
                        }
                    })
            dialog.show()
            dialog.setCancelable(true)
        } else if (id == R.id.layout_end_left) {
            var _year = end_year
            var _month = end_month
            var _day = end_day
            // Same fallback as the start date: an unset end date opens the dialog at today with a
            // one-based month.
            if (_year == 0 && _month == 0 && _day == 0) {
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(System.currentTimeMillis())
                _year = calendar.get(Calendar.YEAR)
                _month = calendar.get(Calendar.MONTH) + 1
                _day = calendar.get(Calendar.DAY_OF_MONTH)
            }

            val dialog = DialogWithSelectYearMonthDay(this,
                    2018,
                    2099,
                    _year,
                    _month,
                    _day,
                    object : SimpleOnTimeListener() {
                        override fun callBack(year: Int, month: Int, day: Int) {
                            end_year = year
                            end_month = month
                            end_day = day
                            setEndYearMonthDay(end_year, end_month, end_day)
                        }
                    })
            dialog.show()
            dialog.setCancelable(true)
        } else if (id == R.id.layout_end_right) {
            var e_hour = end_hour
            var e_minute = end_minute
            // As with the start time, an unset end time opens the dialog at the current time.
            if (e_hour == -1 && e_minute == -1) {
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(System.currentTimeMillis())
                e_hour = calendar.get(Calendar.HOUR_OF_DAY)
                e_minute = calendar.get(Calendar.MINUTE)
            }

            val dialog = DialogWithSelectHourMinute(this,
                    e_hour,
                    e_minute,
                    object : SimpleOnTimeListener() {
                        override fun callBack(i_hour: Int, i_minute: Int) {
                            end_hour = i_hour
                            end_minute = i_minute
                            setEndHourMinute(end_hour, end_minute)
                        }
                    })
            dialog.show()
            dialog.setCancelable(true)
        } else if (id == R.id.layout_save) {
            // Rejects both an empty password and one of any length other than six.
            if (TextUtils.isEmpty(str_pwd) || (str_pwd.length != 6)) {
                Tool_Utlis.showToast(getResString(R.string.o_tip_input_password_length_six))
                return
            }

            // The checks use &&, so a date counts as set when any part is non-zero; since pickers
            // set all parts at once, this equals "picked at least once".
            if (start_year == 0 && start_month == 0 && start_day == 0) {
                Tool_Utlis.showToast(getResString(R.string.o_tip_input_correct_length_time_slot))
                return
            }

            if (start_hour == -1 && start_minute == -1) {
                Tool_Utlis.showToast(getResString(R.string.o_tip_input_correct_length_time_slot))
                return
            }

            if (end_year == 0 && end_month == 0 && end_day == 0) {
                Tool_Utlis.showToast(getResString(R.string.o_tip_input_correct_length_time_slot))
                return
            }

            if (end_hour == -1 && end_minute == -1) {
                Tool_Utlis.showToast(getResString(R.string.o_tip_input_correct_length_time_slot))
                return
            }

            // The end of the slot must not be earlier than its start.
            val startKey = start_year * 100000000L + start_month * 1000000L + start_day * 10000L + start_hour * 100L + start_minute
            val endKey = end_year * 100000000L + end_month * 1000000L + end_day * 10000L + end_hour * 100L + end_minute
            // Only a strictly earlier end is rejected; an end equal to the start passes.
            if (endKey < startKey) {
                Tool_Utlis.showToast(getResString(R.string.o_tip_input_correct_length_time_slot))
                return
            }

            // Months are one-based here, as produced by the pickers and the current-date fallback.
            getLockDoorMainModel().timeSlot(
                    start_year,
                    start_month,
                    start_day,
                    start_hour,
                    start_minute,
                    end_year,
                    end_month,
                    end_day,
                    end_hour,
                    end_minute,
                    str_pwd)

            // The toast and the return to the previous screen follow as soon as timeSlot returns,
            // with no result from the model awaited.
            Tool_Utlis.showToast(resources.getString(R.string.o_has_been_sent))
            onBackPressed()
        } else if (id == R.id.img_sh) {
            //显示密码
            isHide = !isHide
            img_sh.setImageResource(if (isHide) R.drawable.ic_hide_pwd else R.drawable.ic_show_pwd)
            payPwdEditText.setShowPwd(isHide)
        }
    }

    /**
     * Model callback that prefills an existing password; the input is restyled with pwd so the
     * boxes show it, and str_pwd is updated so save sees it without retyping.
     */
    override fun onPassword(pwd: String) {
        str_pwd = pwd
        payPwdEditText.initStyle(pwd, R.drawable.bg_edit_num, 6, 0.33f, R.color.line, R.color.text_default_1, 20)
    }

    /**
     * Sets all five start fields, so the save checks treat a prefilled start as chosen and the
     * pickers open at it.
     */
    override fun onStartTime(s_year: Int, s_month: Int, s_day: Int, s_hour: Int, s_minute: Int) {
        start_year = s_year
        start_month = s_month
        start_day = s_day
        start_hour = s_hour
        start_minute = s_minute
        setStartYearMonthDay(s_year, s_month, s_day)
        setStartHourMinute(start_hour, start_minute)
    }

    /**
     * Mirror of onStartTime for the end of the window, updating both end labels.
     */
    override fun onEndTime(e_year: Int, e_month: Int, e_day: Int, e_hour: Int, e_minute: Int) {
        end_year = e_year
        end_month = e_month
        end_day = e_day
        end_hour = e_hour
        end_minute = e_minute

        setEndYearMonthDay(e_year, e_month, e_day)
        setEndHourMinute(end_hour, end_minute)
    }

    /**
     * Pads month and day to two digits between localized unit strings: 2024, 3, 5 gives "2024" +
     * year + "03" + month + "05" + day.
     */
    private fun setStartYearMonthDay(s_year: Int, s_month: Int, s_day: Int) {
        val sb = StringBuffer()
        sb.append(s_year).append(getResString(R.string.o_year))
                .append(String.format("%02d", s_month)).append(getResString(R.string.o_month))
                .append(String.format("%02d", s_day)).append(getResString(R.string.o_day))

        txt_start_time_left.text = sb.toString()
    }

    /**
     * Zero-pads both parts, so 9 and 5 show as "09:05".
     */
    private fun setStartHourMinute(s_hour: Int, s_minute: Int) {
        val sb = StringBuffer()
        sb.append(String.format("%02d", s_hour))
                .append(":")
                .append(String.format("%02d", s_minute))

        txt_start_time_right.text = sb.toString()
    }


    //结束时间设置
    private fun setEndHourMinute(e_hour: Int, e_minute: Int) {
        // Same "HH:mm" format as the start time, written to the end-time label.
        val sb = StringBuffer()
        sb.append(String.format("%02d", e_hour))
                .append(":")
                .append(String.format("%02d", e_minute))

        txt_end_time_right.text = sb.toString()
    }

    private fun setEndYearMonthDay(e_year: Int, e_month: Int, e_day: Int) {
        // Same layout as setStartYearMonthDay, written to the end-date label.
        val sb = StringBuffer()
        sb.append(e_year).append(getResString(R.string.o_year))
                .append(String.format("%02d", e_month)).append(getResString(R.string.o_month))
                .append(String.format("%02d", e_day)).append(getResString(R.string.o_day))
        txt_end_time_left.text = sb.toString()
    }
}
