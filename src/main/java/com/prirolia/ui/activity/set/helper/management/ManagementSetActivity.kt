/*
 * Views and edits the four-digit management password of one device, received as the "baseBean"
 * extra. The bean's type selects the backend: type 16 uses `ManagementModel`, keyed by serial
 * number, and type 46 uses `ElectricBoxModel`. `initListener` wires the callbacks before
 * `initData` registers and requests the current password, which the callbacks write into the
 * field. Save and clear go through the same model, and its success callback finishes the activity.
 * `onDestroy` repeats the type switch to unregister; other types wire nothing.
 */
package com.prirolia.ui.activity.set.helper.management

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.bean.RoadNameBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_AlertBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_ChildBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_EelectricBean
import com.prirolia.ui.activity.device.electricbox.model.ElectricBoxModel
import com.prirolia.ui.activity.set.helper.management.model.ManagementModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.NumberInputFilter

import kotlinx.android.synthetic.main.activity_management_set.*

/**
 * 设置
 */
class ManagementSetActivity : BaseActivity() {
    private lateinit var baseBean: BaseBean
    private val model = ManagementModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_management_set)
        // The cast expects the list screen's extra; the lateinit bean is also read in `onDestroy`.
        baseBean = intent.getSerializableExtra("baseBean") as BaseBean
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_management_set_password))
        initTxt(getResString(R.string.o_save))
        tv_device_name.text = baseBean.name
    }


    private fun initListener() {
        tv_clear.setOnClickListener(this)
        // The phone keypad plus `NumberInputFilter` and `LengthFilter(4)` cap entry at four
        // characters.
        et_password.inputType = InputType.TYPE_CLASS_PHONE
        et_password.filters = arrayOf<InputFilter>(NumberInputFilter(), InputFilter.LengthFilter(4))
        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Clear and save are enabled only at exactly four characters: "123" disables both and
            // "1234" enables them. The cursor moves to the end, which matters when `setText` fills
            // in a value from the device.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    if (s != null && s.length == 4) {
                        tv_clear.isEnabled = true
                        txt?.isEnabled = true
                    } else {
                        tv_clear.isEnabled = false
                        txt?.isEnabled = false
                    }
                    var index = s?.length ?: 0
                    et_password.setSelection(index)
                } else {
                    tv_clear.isEnabled = false
                    txt?.isEnabled = false
                }
            }
        })

        // Listeners are set here, before `initData` issues its read, so the reply always has a
        // receiver.
        when (baseBean.type) {
            16 -> {
                model.set_listener = (object : ManagementModel.ManagementSetListener {
                    override fun onSaveData(data: String?) {
                        if (!TextUtils.isEmpty(data)) {
                            // `setText` fires the watcher above, so a four-digit stored password
                            // enables the buttons.
                            et_password.setText(data)
                        }
                    }

                    override fun onSave() {
                        Tool_Utlis.showToast(getResString(R.string.o_save_success))
                        finish()
                    }

                    override fun onClear() {
                        Tool_Utlis.showToast(getResString(R.string.o_tip_clear_success))
                        finish()
                    }
                })
            }
            46 -> {
                // Only the password callbacks are used; the other callbacks are left empty.
                electric_model.setPageStateListener(baseBean, object : ElectricBoxModel.OnPageStateListener {
                    override fun onNameData(list: List<RoadNameBean>) {}
                    override fun hideLoading() {}
                    override fun showLoading() {}
                    override fun onHomeData(list: List<ExtraDevice2E_ChildBean>) {}
                    override fun onAlerlResult(isAlerlResult: Boolean) {}
                    override fun onChildData(electricData: ExtraDevice2E_EelectricBean, alertData: ExtraDevice2E_AlertBean) {}

                    override fun onPwd(pwd: String) {
                        if (!TextUtils.isEmpty(pwd)) {
                            et_password.setText(pwd)
                        }
                    }

                    // Both save and clear call `setPassword`, so this reports both actions; on
                    // failure the screen stays open.
                    override fun onPwdResult(isPwdResult: Boolean) {
                        if (isPwdResult) {
                            Tool_Utlis.showToast(getResString(R.string.o_save_success))
                            finish()
                        } else
                            Tool_Utlis.showToast(getResString(R.string.o_save_fail))
                    }
                })
            }
        }

    }

    private fun initData() {
        when (baseBean.type) {
            16 -> {
                model.register()
                // `sn` is set on the model before the read.
                model.sn = baseBean.sn
                model.readSaveData(baseBean.sn)
            }
            46 -> {
                electric_model.register()
                electric_model.readPassword()
            }
        }
    }

    // Property initializers run in declaration order during construction, before `onCreate`, so
    // this is ready even though it is declared below its uses.
    private val electric_model = ElectricBoxModel()

    override fun onDestroy() {
        super.onDestroy()
        when (baseBean.type) {
            // Matches the `register` call made for the same type in `initData`.
            16 -> model.unregister()
            46 -> electric_model.unregister()
        }
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.tv_clear -> {
                val dialogWithTip = DialogWithTip(this)
                dialogWithTip.show()
                dialogWithTip.setMessage(getResString(R.string.o_tip_is_delete_management_pwd))
                dialogWithTip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_clear), R.color.text_default_1, R.color.red, object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        super.callBack(index)
                        // Index 1 is the clear button; any other index, such as cancel, does
                        // nothing.
                        when (index) {
                            1 -> {
                                when (baseBean.type) {
                                    16 -> {
                                        model.setClearData(baseBean.sn)
                                    }
                                    46 -> {
                                        // For type 46, clearing means writing an empty password.
                                        electric_model.setPassword("")
                                    }
                                }
                            }
                        }
                    }
                })
            }
            R.id.txt -> {
                //保存密码
                when (baseBean.type) {
                    16 -> {
                        // Sends the trimmed field, which the watcher only lets through at four
                        // digits.
                        model.setSaveData(baseBean.sn, et_password.text.toString().trim())
                    }
                    46 -> {
                        electric_model.setPassword(et_password.text.toString().trim())
                    }
                }
            }
        }
    }

}
