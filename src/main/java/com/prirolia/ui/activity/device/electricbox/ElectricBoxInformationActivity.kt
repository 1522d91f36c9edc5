/*
 * Shows the live readings and alert settings of one child circuit of an electric box, and lets the
 * user change those settings. onCreate reads the BaseBean and childId from the intent, registers
 * the ElectricBoxModel and asks it for that child's arguments. Results come back through the
 * OnPageStateListener callbacks, where onChildData keeps the alert bean and fills the rows. Each
 * editable row opens EditActivity with request code 1 to 5; the lock row opens a selection dialog
 * instead. Each change is written into alertData, marked as the only enabled field by
 * setDafuleData, and sent whole with model.setAlert; onAlerlResult then redraws the settings or
 * shows a failure toast.
 */
package com.prirolia.ui.activity.device.electricbox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.bean.RoadNameBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_AlertBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_ChildBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_EelectricBean
import com.prirolia.ui.activity.device.electricbox.model.ElectricBoxModel
import com.prirolia.ui.activity.publics.EditActivity
import com.prirolia.ui.dialog.DialogWithSelectValue
import com.prirolia.utils.Tool_Utlis

class ElectricBoxInformationActivity : BaseActivity(), ElectricBoxModel.OnPageStateListener {

    /**
     * Working copy of the alert settings that every edit changes and sends. The getter creates a
     * default bean on first read, with all flags true and all values 0, so the later alertData!!
     * calls never see null even before onChildData has run.
     */
    private var   alertData:ExtraDevice2E_AlertBean ? = null
        get() {
            if (field == null) field = ExtraDevice2E_AlertBean(true, true, true, true, true, true, 0, 0, 0, 0, 0, 0)
            return field
        }
    private lateinit var baseBean: BaseBean
    /**
     * -1 means no child id was passed; onCreate finishes the screen in that case.
     */
    private var childId: Int = -1
    val model = ElectricBoxModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electric_box_information)
        // Must be set before initData, because setPageStateListener receives it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        childId = intent.getIntExtra("childId",-1);
        // Returning right after finish() skips initView, initData and initListener, so the model
        // is never registered for a screen without a child.
        if (childId == -1) {
            finish()
            return
        }
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.lyout_limited_power).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lyout_remaining_battery).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lyout_over_protection).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lyout_electricity_warning).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lyout_leakage_protection).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lyout_lock_control).setOnClickListener(this)
    }

    private fun initData() {
        // Order matters: the model is registered and given its listener before readChildArgs asks
        // for data, so the reply can reach onChildData.
        model.register()
        model.setPageStateListener(baseBean, this)
        model.readChildArgs(childId)

    }

    private fun initView() {
        initTitle(intent.getStringExtra("titleName"))
    }


    /**
     * Each editable row passes its displayed value with the unit suffix removed. Kotlin's
     * split(String) matches the text literally, so "12W.H" gives "12" and "45.5°C" gives "45.5".
     * The request codes 1 to 5 must match the cases in onActivityResult.
     */
    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.lyout_limited_power -> {
                val  tv_limited_power =findViewById<TextView>(R.id.tv_limited_power);
                var  str  = tv_limited_power.text.toString();
                jump(109,
                        "limitedPower",str.trim().split("W")[0],1)
            }
            R.id.lyout_remaining_battery -> {
                val  tv_remaining_battery =findViewById<TextView>(R.id.tv_remaining_battery)
                var  str  = tv_remaining_battery.text.toString();
                jump(110,
                        "remainingBattery",str.trim().split("W.H")[0],2)
            }
            R.id.lyout_over_protection -> {
                val  tv_over_protection =findViewById<TextView>(R.id.tv_over_protection);
                var  str  = tv_over_protection.text.toString();
                jump(111,
                        "overProtection",str.trim().split("°C")[0],3)
            }
            R.id.lyout_electricity_warning -> {
                val  tv_electricity_warning =findViewById<TextView>(R.id.tv_electricity_warning)
                var  str  = tv_electricity_warning.text.toString();
                jump(112,
                        "electricityWarning",str.trim().split("W.H")[0],4)
            }
            R.id.lyout_leakage_protection -> {
                val  tv_leakage_protection =findViewById<TextView>(R.id.tv_leakage_protection);
                var  str  = tv_leakage_protection.text.toString();
                jump(113,
                        "leakageProtection",str.trim().split("mA")[0],5)
            }
            R.id.lyout_lock_control -> {
                val  tv_lock_control =findViewById<TextView>(R.id.tv_lock_control);
                // A row that shows the local lock text cannot be changed from this screen, so the
                // dialog is not opened.
                if(tv_lock_control.text.toString().trim()==getResString(R.string.o_electric_box_local_lock)){
                    return
                }

                DialogWithSelectValue(this,getResString(R.string.o_electric_box_select_lock),
                        arrayListOf(getResString(R.string.o_electric_box_remote_lock),
                                getResString(R.string.o_electric_box_clear_lock)),
                        object : SimpleOnCallBackListener() {
                            override fun callBack(position: Int) {
                                when (position) {
                                    // Position 0 is the remote lock entry and 0x0F is the code
                                    // that setInfo shows as remote lock. Position 1 is the clear
                                    // entry and sets 0x0D, which setInfo shows as no lock.
                                    0 -> {
                                        alertData?.setLockControl(0x0F)
                                        setDafuleData(isEnableLockControl = true);
                                        model.setAlert(childId,alertData!!);
                                    }
                                    1 -> {
                                        alertData?.setLockControl(0x0D)
                                        setDafuleData(isEnableLockControl = true);
                                        model.setAlert(childId,alertData!!);
                                    }
                                }
                            }
                        }
                ).apply { show();setCancelable(true) }
            }
        }


    }

    /**
     * Raw readings are scaled for display: a validValueVoltage of 22050 is shown as "220.5V", and
     * a temp of 253 as "25.3°C". The electricity value is shown unscaled.
     */
    override fun onChildData(electricData: ExtraDevice2E_EelectricBean, alertData: ExtraDevice2E_AlertBean) {
        // Replaces the working copy, so later edits start from the values the device reported.
        this.alertData = alertData
        findViewById<TextView>(R.id.tv_voltage).text = "${electricData.validValueVoltage / 100f}V"
        findViewById<TextView>(R.id.tv_current).text = "${electricData.validValueMa / 100f}A"
        findViewById<TextView>(R.id.tv_leakage).text = "${electricData.leakageMa / 100f}mA"
        findViewById<TextView>(R.id.tv_total_power).text = "${electricData.electricity}W.H"
        findViewById<TextView>(R.id.tv_temperature).text = "${electricData.temp / 10f}°C"
        setInfo(alertData)
    }

    fun setInfo(alertData: ExtraDevice2E_AlertBean) {
        findViewById<TextView>(R.id.tv_limited_power).text = "${alertData.limitedCoeff}W"
        findViewById<TextView>(R.id.tv_remaining_battery).text = "${alertData.remainingBattery}W.H"
        // Overheat and residual-current values are stored in tenths: 455 is shown as "45.5°C", and
        // 300 as "30.0mA". onActivityResult multiplies by 10 to reverse this.
        findViewById<TextView>(R.id.tv_over_protection).text = "${alertData.overheatProtectionValue / 10f}°C"
        findViewById<TextView>(R.id.tv_electricity_warning).text = "${alertData.limitedPowerWarningValue}W.H"
        findViewById<TextView>(R.id.tv_leakage_protection).text = "${alertData.residualOperateCurrent / 10f}mA"

        // Only 0x0D, 0x0E and 0x0F change the text; any other code leaves the previous text in
        // place.
        when (alertData.lockControl) {
            0x0D -> {
                findViewById<TextView>(R.id.tv_lock_control).text = getResString(R.string.o_electric_box_no_lock)
            }
            0x0E -> {
                findViewById<TextView>(R.id.tv_lock_control).text = getResString(R.string.o_electric_box_local_lock)
            }
            0x0F -> {
                findViewById<TextView>(R.id.tv_lock_control).text = getResString(R.string.o_electric_box_remote_lock)
            }
        }
    }

    /**
     * EditActivity receives titleId under the key "type" and the current value under the key given
     * by name. It must return the edited string under that same key, which onActivityResult reads.
     */
    private fun jump(titleId: Int, name: String, value: String,requestCode:Int) {
        startActivityForResult(Intent(this, EditActivity::class.java)
                .putExtra("type", titleId)
                .putExtra(name, value), requestCode)
        overridePendingTransition(R.anim.anim_in_from_right, R.anim.anim_original)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled edit returns here and leaves alertData and the device unchanged.
        if(resultCode != Activity.RESULT_OK){
            return
        }
        when (requestCode) {
            1 -> {
                var  str  = data?.getStringExtra("limitedPower");
                // If no data or no string comes back, the value falls back to 0 rather than being
                // skipped.
                alertData?.setLimitedCoeff( str?.toInt() ?:0);
                setDafuleData(isEnableLimitedCoeff = true);
                model.setAlert(childId,alertData!!);
            }
            2 -> {
                var  str  = data?.getStringExtra("remainingBattery");
                alertData?.setRemainingBattery( str?.toInt()?:0);
                setDafuleData(isEnableRemainingBattery = true);
                model.setAlert(childId,alertData!!);
            }
            3 -> {
                var  str  = data?.getStringExtra("overProtection");
                // A typed value of "45.5" becomes 45.5 × 10 = 455, the tenths format that setInfo
                // divides by 10 again.
                alertData?.setOverheatProtectionValue( (( str?.toFloat() ?:0f).times(10)).toInt());
                setDafuleData(isEnableOverheatProtectionValue = true);
                model.setAlert(childId,alertData!!);
            }
            4 -> {
                var  str  = data?.getStringExtra("electricityWarning");
                alertData?.setLimitedPowerWarningValue( str?.toInt() ?:0);
                setDafuleData(isEnableLimitedPowerWarningValue = true);
                model.setAlert(childId,alertData!!);
            }
            5 -> {
                var  str  = data?.getStringExtra("leakageProtection");
                // Same tenths scaling as the overheat value: "30" is stored as 300.
                alertData?.setResidualOperateCurrent( ((str?.toFloat() ?:0f).times(10)).toInt());
                setDafuleData(isEnableResidualOperateCurrent = true);
                model.setAlert(childId,alertData!!);
            }
        }
    }
    /**
     * Sets all six enable flags on every call, so only the field named by the caller is true and
     * the others from any earlier edit are cleared. Callers set the new value first, then call
     * this, then call model.setAlert with the bean.
     */
    fun setDafuleData(isEnableLimitedCoeff: Boolean = false,
                      isEnableLimitedPowerWarningValue: Boolean = false,
                      isEnableLockControl: Boolean = false,
                      isEnableOverheatProtectionValue: Boolean = false,
                      isEnableRemainingBattery: Boolean = false,
                      isEnableResidualOperateCurrent: Boolean = false) {
        alertData?.setEnableLimitedCoeff(isEnableLimitedCoeff);
        alertData?.setEnableLimitedPowerWarningValue(isEnableLimitedPowerWarningValue);
        alertData?.setEnableLockControl(isEnableLockControl);
        alertData?.setEnableOverheatProtectionValue(isEnableOverheatProtectionValue);
        alertData?.setEnableRemainingBattery(isEnableRemainingBattery);
        alertData?.setEnableResidualOperateCurrent(isEnableResidualOperateCurrent);
    }

    override fun onHomeData(list: List<ExtraDevice2E_ChildBean>) {
    }

    override fun onNameData(list: List<RoadNameBean>) {
    }

    /**
     * On success the screen is redrawn from the local alertData, which already holds the value
     * just sent, not from a new read of the device. On failure alertData keeps the unsent value,
     * but the rows still show the old text.
     */
    override fun onAlerlResult(isAlerlResult: Boolean) {
        if (isAlerlResult) {
            if (alertData != null) {
                setInfo(alertData!!)
            }
        } else {
            Tool_Utlis.showToast(getResString(R.string.o_electric_box_set_fail))
        }
    }

    override fun onPwd(pwd: String) {
    }

    override fun onPwdResult(isPwdResult: Boolean) {
    }

    override fun showLoading() {
        // INVISIBLE hides the content while it keeps its place in the layout, so nothing shifts
        // when hideLoading makes it VISIBLE again.
        findViewById<LinearLayout>(R.id.layout_contain).visibility = View.INVISIBLE
        Tool_Utlis.showLoading(this@ElectricBoxInformationActivity, getResString(R.string.o_loading))
    }

    override fun hideLoading() {
        findViewById<LinearLayout>(R.id.layout_contain).visibility = View.VISIBLE
        Tool_Utlis.hideLoading(this@ElectricBoxInformationActivity)
    }

}
