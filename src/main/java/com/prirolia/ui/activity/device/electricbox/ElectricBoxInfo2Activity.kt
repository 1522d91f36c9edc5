/*
 * Shows one child device of an electric box and lets the user edit its alert thresholds and lock
 * state. onCreate reads a BaseBean and a child id from the intent, registers ElectricBox2Model,
 * sets this activity as its page listener and asks it for that child's data. Readings and
 * thresholds come back through onChildData, and loading state comes through showLoading and
 * hideLoading. Each edit dialog writes the new text at once and passes a flag and an integer to
 * model.setAlert. Decimal settings are sent multiplied by ten, and shown values are divided by ten
 * to match; onDestroy unregisters the model.
 */
package com.prirolia.ui.activity.device.electricbox

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.bean.RoadNameBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_EelectricBean
import com.prirolia.sdk.bean.device.ExtraDevice2Es10001_AlertBean
import com.prirolia.sdk.bean.device.ExtraDevice2Es10001_ChildBean
import com.prirolia.ui.activity.device.electricbox.model.ElectricBox2Model
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithNewOperation
import com.prirolia.utils.Tool_Utlis

/**
 * Implements OnPageStateListener, so the model reports data and loading state back to this screen.
 */
class ElectricBoxInfo2Activity : BaseActivity(), ElectricBox2Model.OnPageStateListener {


    /******************************Model-实体**********************************/
    private lateinit var baseBean: BaseBean

    /**
     * Lives as long as the activity; register in initData is paired with unregister in onDestroy.
     */
    private val model = ElectricBox2Model()

    /**
     * -1 means no child id was passed, and onCreate then closes the screen.
     */
    private var childId = -1

    /******************************Init**********************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electric_box_info2)
        // The intent must carry a BaseBean under this key, because the non-null cast throws if it
        // is missing or of another type.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        childId = intent.getIntExtra("childId", -1)
        // Returns before any view, model or click setup, so a screen without a child id does
        // nothing but finish.
        if (childId == -1) {
            finish()
            return
        }
        // The title is set first, then the model is wired and queried, and the row click listeners
        // are attached last.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        val name: String? = intent.getStringExtra("titleName")
        // The titleName extra is required, because the !! throws if it is absent.
        initTitle(name!!)
    }

    private fun initData() {
        // The model is registered, then given baseBean and this listener, and only then asked for
        // this child's arguments; the answer arrives in onChildData.
        model.register()
        model.setPageStateListener(baseBean, this)
        model.readChildArgs(childId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors model.register() from initData.
        model.unregister()
    }

    private fun initListener() {
        // Every row passes this activity as its listener, and onClick below branches on the row's
        // id.
        findViewById<LinearLayout>(R.id.llt_p).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_b).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_o_p).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_e_w).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_l_p1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_l_c1).setOnClickListener(this)
    }

    /******************************点击事件**********************************/

    /**
     * 设置点击事件
     * @param view
     *  @param id
     */
    override fun onClick(view: View, id: Int) {


        // Every edit branch follows the same steps: read the current text, strip its unit to
        // prefill the dialog, and on confirm check the input, update the row text and send the
        // value with its alert flag.
        when (id) {
            R.id.llt_p -> {
                val tvValue = findViewById<TextView>(R.id.tv_limited_power)
                val value = tvValue.text.toString().trim()
                val dialog = DialogWithEdit(this)
                dialog.show()
                dialog.setTitle(getResString(R.string.o_electric_box_l_p))
                dialog.setDes(getResString(R.string.o_tip_electricbox_1))
                dialog.setHint("100W~16000W")
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER)
                // Splitting on the unit turns "1500W" into "1500"; if the text has no "W", the
                // whole string is used.
                dialog.setMessage(value.split("W")[0])
                dialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm),
                        R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                    override fun callBack(message: String, type: Int) {
                        // Only callback type 1 acts, and any other type leaves the setting
                        // untouched.
                        if (type == 1) {
                            if (TextUtils.isEmpty(message)) {
                                Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                                return
                            }
                            // The number input class without the signed or decimal flag allows
                            // digits only, and the 8-character filter caps input at 99999999,
                            // which fits in an Int.
                            val data = message.toInt()
                            // The range is inclusive, so 100 and 16000 are sent, while 99 or 16001
                            // only shows a toast and nothing is sent.
                            if (data in 100..16000) {
                                // The row shows the new value before the device answers; a later
                                // onChildData replaces it with what the device reports.
                                findViewById<TextView>(R.id.tv_limited_power).text = "${data}W"
                                model.setAlert(childId, ExtraDevice2Es10001_AlertBean.flag_LimitedCoeff, data)
                            } else {
                                Tool_Utlis.showToast(getResString(R.string.o_tip_input) + "100W-16000W")
                            }
                        }
                    }
                })
            }
            R.id.llt_b -> {
                val tvValue = findViewById<TextView>(R.id.tv_remaining_battery)
                val value = tvValue.text.toString().trim()
                val dialog = DialogWithEdit(this)
                dialog.show()
                dialog.setTitle(getResString(R.string.o_electric_box_r_b))
                dialog.setDes(getResString(R.string.o_tip_electricbox_2))
                dialog.setHint(getResString(R.string.o_tip_input))
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER or InputType
                        .TYPE_NUMBER_FLAG_DECIMAL)
                dialog.setMessage(value.split("W.H")[0])
                dialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm),
                        R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                    override fun callBack(message: String, type: Int) {
                        if (type == 1) {
                            if (TextUtils.isEmpty(message)) {
                                Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                                return
                            }
                            // The decimal flag allows input such as "." that is not a number, and
                            // toFloatOrNull turns that into null so only a toast is shown.
                            val input = message.toFloatOrNull()
                            if (input == null) {
                                Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                                return
                            }
                            // Stored in tenths and truncated: 12.34 becomes 123.4, then 123, shown
                            // as 12.3W.H and sent as 123.
                            val data = (input * 10).toInt()
                            findViewById<TextView>(R.id.tv_remaining_battery).text = "${(data / 10f)}W.H"
                            model.setAlert(childId, ExtraDevice2Es10001_AlertBean.flag_RemainingBattery, data)
                        }
                    }
                })
            }

            R.id.llt_o_p -> {
                val tvValue = findViewById<TextView>(R.id.tv_over_protection)
                val value = tvValue.text.toString().trim()
                val dialog = DialogWithEdit(this)
                dialog.show()
                dialog.setTitle(getResString(R.string.o_electric_box_o_p1))
                dialog.setDes(getResString(R.string.o_tip_electricbox_3))
                dialog.setHint(getResString(R.string.o_tip_input))
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER or InputType
                        .TYPE_NUMBER_FLAG_DECIMAL)
                dialog.setMessage(value.split("°C")[0])
                dialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm),
                        R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                    override fun callBack(message: String, type: Int) {
                        if (type == 1) {
                            if (TextUtils.isEmpty(message)) {
                                Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                                return
                            }
                            val data = message.toFloatOrNull()
                            if (data == null) {
                                Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                                return
                            }
                            // Both bounds are accepted, so 30 and 85 pass, while 29.9 or 85.1 only
                            // shows a toast.
                            if (data < 30 || data > 85) {
                                Tool_Utlis.showToast(getResString(R.string.o_tip_input) + "30°C-85°C")
                            } else {
                                // Tenths again: 36.55 becomes 365.5, then 365, shown as 36.5°C and
                                // sent as 365.
                                val alertValue = (data * 10).toInt()
                                findViewById<TextView>(R.id.tv_over_protection).text = "${(alertValue / 10f)}°C"
                                model.setAlert(childId, ExtraDevice2Es10001_AlertBean.flag_OverheatProtectionValue, alertValue)
                            }

                        }
                    }
                })
            }

            R.id.llt_e_w -> {
                val tvValue = findViewById<TextView>(R.id.tv_electricity_warning)
                val value = tvValue.text.toString().trim()
                val dialog = DialogWithEdit(this)
                dialog.show()
                dialog.setTitle(getResString(R.string.o_electric_box_e_w1))
                dialog.setDes(getResString(R.string.o_tip_electricbox_4))
                dialog.setHint(getResString(R.string.o_tip_input))
                // Whole numbers only, so the value is sent without scaling and shown raw, which
                // matches how onChildData shows limitedPowerWarningValue.
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER)
                dialog.setMessage(value.split("W.H")[0])
                dialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm),
                        R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                    override fun callBack(message: String, type: Int) {
                        if (type == 1) {
                            if (TextUtils.isEmpty(message)) {
                                Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                                return
                            }
                            // Input is digits only and at most 8 characters, so toInt receives a
                            // non-negative whole number that fits in an Int.
                            val alertValue = message.toInt()
                            findViewById<TextView>(R.id.tv_electricity_warning).text = "${alertValue}W.H"
                            model.setAlert(childId, ExtraDevice2Es10001_AlertBean.flag_LimitedPowerWarningValue, alertValue)
                        }
                    }
                })
            }

            R.id.llt_l_p1 -> {
                val tvValue = findViewById<TextView>(R.id.tv_leakage_protection)
                val value = tvValue.text.toString().trim()
                val dialog = DialogWithEdit(this)
                dialog.show()
                dialog.setTitle(getResString(R.string.o_electric_box_l_p2))
                dialog.setDes(getResString(R.string.o_tip_electricbox_5))
                dialog.setHint(getResString(R.string.o_tip_input))
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER or InputType
                        .TYPE_NUMBER_FLAG_DECIMAL)
                dialog.setMessage(value.split("mA")[0])
                dialog.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
                dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm),
                        R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                    override fun callBack(message: String, type: Int) {
                        if (type == 1) {
                            if (TextUtils.isEmpty(message)) {
                                Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                                return
                            }
                            val input = message.toFloatOrNull()
                            if (input == null) {
                                Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                                return
                            }
                            // Leakage current is kept in tenths of mA, so 30.56 is sent as 305 and
                            // shown as 30.5mA.
                            val alertValue = (input * 10).toInt()
                            findViewById<TextView>(R.id.tv_leakage_protection).text = "${(alertValue / 10f)}mA"
                            model.setAlert(childId, ExtraDevice2Es10001_AlertBean.flag_ResidualOperateCurrent, alertValue)
                        }
                    }
                })
            }

            R.id.llt_l_c1 -> {
                // A two-item choice dialog; the position passed to onItem follows the order of the
                // list built below.
                val dialog = DialogWithNewOperation(this)
                val list = arrayListOf<String>()
                list.add(getResString(R.string.o_electric_box_remote_lock))
                list.add(getResString(R.string.o_electric_box_clear_lock))
                dialog.setDatas_2(list).setDialogListener(object : DialogWithNewOperation.OnItemListener {
                    override fun onItem(position: Int) {
                        when (position) {
                            0 -> {
                                findViewById<TextView>(R.id.tv_lock_control).text = getResString(R.string.o_electric_box_remote_lock)
                                // Code 15 is the value onChildData shows as remote lock.
                                model.setAlert(childId, ExtraDevice2Es10001_AlertBean.flag_LockControl, 15)
                            }
                            1 -> {
                                findViewById<TextView>(R.id.tv_lock_control).text = getResString(R.string.o_electric_box_no_lock)
                                // The clear item sends 13, which onChildData shows as no lock;
                                // code 14 (local lock) is only displayed and never sent from this
                                // screen.
                                model.setAlert(childId, ExtraDevice2Es10001_AlertBean.flag_LockControl, 13)
                            }
                        }
                    }
                }).show()
            }
        }
    }


    /******************************返回数据处理**********************************/
    override fun onChildData(childId: Int, electricData: ExtraDevice2E_EelectricBean, alertData: ExtraDevice2Es10001_AlertBean) {

        /**子设备信息回调 */
        if (childId == this.childId) {
            // The model can report other children, so only data for this screen's childId is
            // applied. Voltage, current and leakage arrive in hundredths, energy and temperature
            // in tenths, and power as is: validValueVoltage 22050 shows as 220.5V.
            findViewById<TextView>(R.id.tv_v_value).text = "${(electricData.validValueVoltage / 100f)}V"
            findViewById<TextView>(R.id.tv_a_value).text = "${(electricData.validValueMa / 100f)}A"
            findViewById<TextView>(R.id.tv_c_value).text = "${(electricData.leakageMa / 100f)}mA"
            findViewById<TextView>(R.id.tv_p_value).text = "${(electricData.electricity / 10f)}W.H"
            findViewById<TextView>(R.id.tv_temp_value).text = "${(electricData.temp / 10f)}°C"
            findViewById<TextView>(R.id.tv_w_value).text = "${(electricData.efficiency)}W"

            //阀值
            findViewById<TextView>(R.id.tv_limited_power).text = "${alertData.limitedCoeff}W"
            // Thresholds use the same scaling the dialogs send, so values round-trip:
            // remainingBattery 123 shows 12.3W.H, and limitedCoeff and limitedPowerWarningValue
            // are shown unscaled.
            findViewById<TextView>(R.id.tv_remaining_battery).text = "${alertData.remainingBattery / 10f}W.H"
            findViewById<TextView>(R.id.tv_over_protection).text = "${alertData.overheatProtectionValue / 10f}°C"
            findViewById<TextView>(R.id.tv_electricity_warning).text = "${alertData.limitedPowerWarningValue}W.H"
            findViewById<TextView>(R.id.tv_leakage_protection).text = "${alertData.residualOperateCurrent / 10f}mA"

            // Any lock code other than 13, 14 or 15 leaves the lock text as it was.
            when (alertData.lockControl) {
                15 -> findViewById<TextView>(R.id.tv_lock_control).text = getResString(R.string.o_electric_box_remote_lock)
                14 -> findViewById<TextView>(R.id.tv_lock_control).text = getResString(R.string.o_electric_box_local_lock)
                13 -> findViewById<TextView>(R.id.tv_lock_control).text = getResString(R.string.o_electric_box_no_lock)
            }
        }
    }

    override fun showLoading() {
        // The content is made INVISIBLE, keeping its layout space, while the loading indicator
        // shows; hideLoading reverses both.
        val rootView = findViewById<LinearLayout>(R.id.layout_contain)
        rootView.visibility = View.INVISIBLE
        Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
    }

    override fun hideLoading() {
        val rootView = findViewById<LinearLayout>(R.id.layout_contain)
        rootView.visibility = View.VISIBLE
        Tool_Utlis.hideLoading(this)
    }

    /**
     * Required by OnPageStateListener; this screen uses only onChildData, so the home list is
     * ignored.
     */
    override fun onHomeData(list: List<ExtraDevice2Es10001_ChildBean>) {

    }

    /**
     * Also required by the listener; road names are not shown on this screen.
     */
    override fun onNameData(list: List<RoadNameBean>) {

    }
}
