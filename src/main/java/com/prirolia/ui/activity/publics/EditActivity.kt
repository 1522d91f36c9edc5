/*
 * Serves as a single-field editor reused for many settings, choosing the setting from the integer
 * "type" extra in the launching intent. onCreate reads type and copies the one string extra that
 * belongs to it into a matching field. initView then uses the same type to set the title,
 * prefilled text, hint, keyboard type and any input watcher. Pressing the save view sends the
 * trimmed text to result, which validates it per type, returns it with result code -1 and closes
 * the screen through onBackPressed. Type must be read before initView runs, because initView and
 * result both branch on it.
 */
package com.prirolia.ui.activity.publics

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.utils.MoneyTextWatcher
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_edit.*

class EditActivity : BaseActivity() {

    // Selects the setting being edited. It stays -1 when the launching intent has no "type" extra,
    // and then initView and result both just close the screen. A value outside -1 and 100..115
    // matches no branch, so initView sets no title, text or hint, and saving only hides the
    // keyboard.
    private var type: Int = -1
    // Each string field holds the starting value for exactly one type code. onCreate fills only
    // the field that matches type; the rest stay empty.
    private var price = ""
    private var deviceName = ""
    private var roomName = ""
    private var keyName = ""
    private var frontTimeOut = ""
    private var backTimeOut = ""
    private var linkageName = ""
    private var noteName = ""
    private var wifiPassWord = ""
    private var limitedPower = "" //电箱 功率
    private var remainingBattery = "" //电箱 电量
    private var overProtection = "" //电箱 过温保护
    private var electricityWarning = "" //电箱 超电量提醒
    private var leakageProtection = "" //电箱 漏电保护
    private var electricName = "" //电箱 设备名称
    private var lechangeRC = "" //设置设备安防码

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        type = intent.getIntExtra("type", -1)
        // Copies only the extra named after the chosen setting. result hands the edited value back
        // under the same key name, so a caller reads the answer under the key it sent.
        when (type) {
            100 -> {//修改电价
                price = intent.getStringExtra("price")
            }
            101 -> {//修改暖热器键名
                keyName = intent.getStringExtra("keyName")
            }
            102 -> {//前置点位超时
                frontTimeOut = intent.getStringExtra("frontTimeOut")
            }
            103 -> {//后置点位超时
                backTimeOut = intent.getStringExtra("backTimeOut")
            }
            104 -> {//联动名称修改
                linkageName = intent.getStringExtra("linkageName")
            }
            105 -> {//设备名称修改
                deviceName = intent.getStringExtra("deviceName")
            }
            106 -> {//房间名称修改
                roomName = intent.getStringExtra("roomName")
            }
            107 -> {//编辑备注
                noteName = intent.getStringExtra("noteName")
            }
            108 -> {//摄像头WiFi密码
                wifiPassWord = intent.getStringExtra("wifiPassWord")
            }
            109 -> {//电箱功率
                limitedPower = intent.getStringExtra("limitedPower")
            }
            110 -> {//电箱 剩余电量
                remainingBattery = intent.getStringExtra("remainingBattery")
            }
            111 -> {//电箱 过温保护
                overProtection = intent.getStringExtra("overProtection")
            }
            112 -> {//电箱 超电量提醒
                electricityWarning = intent.getStringExtra("electricityWarning")
            }
            113 -> {//电箱 漏电保护
                leakageProtection = intent.getStringExtra("leakageProtection")
            }

            114 -> {//电箱 设备名称
                electricName = intent.getStringExtra("electricName")
            }

            115 -> {//设置设备安防码
                lechangeRC = intent.getStringExtra("lechangeRC")
            }
        }
        // Called after the field for type is loaded, since each initView branch prefills editText
        // from that field.
        initView()
    }

    private fun initView() {
        // Passes the save label to the base-class initTxt. Saving itself is handled in onClick for
        // the view with id R.id.txt.
        initTxt(resources.getString(R.string.o_save))
        when (type) {
            100 -> {
                initTitle(resources.getString(R.string.o_electricity_price))
                editText.setText(price)
                editText.hint = getResString(R.string.o_tip_input_price)
                // Sets a numeric keyboard with a decimal point; result only checks the price for
                // emptiness before returning it.
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                editText.addTextChangedListener(MoneyTextWatcher(editText))
            }
            101 -> {
                initTitle(resources.getString(R.string.o_heater_modify_the_key_name))
                editText.setText(keyName)
                editText.hint = getResString(R.string.o_tip_input_key_name)
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
            102 -> {
                initTitle(resources.getString(R.string.o_front_end_point_timeout))
                editText.setText(frontTimeOut)
                editText.hint = getResString(R.string.o_tip_input_time_out)
                // The keyboard here allows a decimal point, but result accepts only text that
                // parses as an Int. So "1.5" is rejected with the range toast, while "15" passes.
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            103 -> {
                initTitle(resources.getString(R.string.o_back_end_point_timeout))
                editText.setText(backTimeOut)
                editText.hint = getResString(R.string.o_tip_input_time_out)
                // Allows whole numbers only; result applies the same Int parse and 10000 cap as
                // for type 102.
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            104 -> {
                initTitle(resources.getString(R.string.o_linkage_name))
                editText.setText(linkageName)
                editText.hint = getResString(R.string.o_range_3)
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
            105 -> {
                initTitle(resources.getString(R.string.o_device_name_change))
                editText.setText(deviceName)
                editText.hint = getResString(R.string.o_tip_input_device_name)
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
            106 -> {
                initTitle(resources.getString(R.string.o_room_name_change))
                editText.setText(roomName)
                editText.hint = getResString(R.string.o_tip_input_room_name)
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
            107 -> {
                initTitle(resources.getString(R.string.o_modify_note))
                editText.setText(noteName)
                editText.hint = getResString(R.string.o_tip_input_note)
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
            108 -> {
                initTitle(resources.getString(R.string.o_camera_wifi_password))
                editText.setText(wifiPassWord)
                editText.hint = getResString(R.string.o_tip_input_wifi_pwd)
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
            109 -> {
                initTitle(resources.getString(R.string.o_electric_box_l_p))
                editText.setText(limitedPower)
                // The literal hint shows the same 100 to 16000 bounds that result enforces for
                // this type.
                editText.hint = "100W-16000W"
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            110 -> {
                initTitle(resources.getString(R.string.o_electric_box_r_b))
                editText.setText(remainingBattery)
                editText.hint = getResString(R.string.o_tip_input)
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            111 -> {
                initTitle(resources.getString(R.string.o_electric_box_o_p))
                editText.setText(overProtection)
                // The literal hint matches the inclusive 30 to 85 bounds that result checks for
                // this type.
                editText.hint = "30°C-85°C"
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                // 只保留一位小数
                editText.addTextChangedListener(object : TextWatcher {
                    // On each change, when the text has a dot, it measures the part between the
                    // first dot and any next dot. If that part has two or more characters, the
                    // character before the cursor is removed. Example: "36.5" plus a typed "7"
                    // gives "36.57"; the part "57" has length 2, and deleting before the cursor at
                    // the end restores "36.5". The deletion changes the text again and re-enters
                    // this callback, which then finds length 1 and stops.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (s?.contains(".") == true) {
                            if ((s?.split(".")?.get(1)?.length ?: 0) > 1) {
                                deleteChar(editText)
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                })
            }
            112 -> {
                initTitle(resources.getString(R.string.o_electric_box_e_w))
                editText.setText(electricityWarning)
                editText.hint = getResString(R.string.o_tip_input)
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            113 -> {
                initTitle(resources.getString(R.string.o_electric_box_l_p1))
                editText.setText(leakageProtection)
                editText.hint = getResString(R.string.o_tip_input)
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                // 只保留一位小数
                editText.addTextChangedListener(object : TextWatcher {
                    // Applies the same one-digit limit as type 111, but result for type 113 checks
                    // only for emptiness, with no range.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (s?.contains(".") == true) {
                            if ((s?.split(".")?.get(1)?.length ?: 0) > 1) {
                                deleteChar(editText)
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                })
            }

            114 -> {
                initTitle(resources.getString(R.string.o_device_name_custom))
                editText.setText(electricName)
                editText.hint = getResString(R.string.o_tip_input_name)
                editText.inputType = InputType.TYPE_CLASS_TEXT
                // Only this type fills the extra description view tv_des; other types leave it as
                // the layout sets it.
                tv_des.setText(getResString(R.string.o_electric_box_hint))
            }

            115 -> {
                initTitle(resources.getString(R.string.o_device_safety_password))
                editText.setText(lechangeRC)
                editText.hint = getResString(R.string.o_tip_input_security_code)
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }

            -1 -> onBackPressed()
        }
    }

    // Removes the single character just before the cursor, which is the last one typed when typing
    // at the end. selectionStart must be at least 1 for the range to be valid. The watchers call
    // this only once a dot and two following characters exist, so the text is not empty.
    private fun deleteChar(editText: EditText) {
        val index = editText.selectionStart
        editText.text.delete(index - 1, index)
    }

    // Finishes with no entry animation and the anim_out_to_right exit. result calls this after
    // setResult, so the edited value is delivered. Leaving by the back key sets no result, so the
    // caller gets the platform default of a canceled result with no data.
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, R.anim.anim_out_to_right)
    }

    // Only the view with id R.id.txt is handled. The text is trimmed first, so input made only of
    // spaces counts as empty in result.
    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.txt -> result(editText.text.toString().trim())
        }
    }

    // Hides the soft keyboard before validating, so it is hidden even when a toast rejects the
    // input and the screen stays open. Every branch follows one pattern: reject empty content with
    // a toast and return, apply any range check, then put content under the type's key. It then
    // sets result code -1 (Activity.RESULT_OK) and closes.
    fun result(content: String) {
        Tool_Utlis.hideInputWindow(this)
        when (type) {
            100 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_price))
                    return
                }
                val intent = Intent()
                intent.putExtra("price", content)
                setResult(-1, intent)
                onBackPressed()
            }
            101 -> {
                if (TextUtils.isEmpty(content)) {
                    // For this type, the empty-input toast reuses the title string instead of a
                    // hint string.
                    Tool_Utlis.showToast(getResString(R.string.o_heater_modify_the_key_name))
                    return
                }
                val intent = Intent()
                intent.putExtra("keyName", content)
                setResult(-1, intent)
                onBackPressed()
            }
            102 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_time_out))
                    return
                }

                // Rejects text that is not an Int: toIntOrNull gives null, the let is skipped, and
                // null != false is true. It also rejects values above 10000; only a parsed value
                // of 10000 or less makes the expression false. Examples: "500" passes, while
                // "10001" and "1.5" are rejected. No lower bound is checked.
                if (content.toIntOrNull()?.let { it > 10000 } != false) {
                    Tool_Utlis.showToast(getResString(R.string.o_range_2))
                    return
                }

                val intent = Intent()
                intent.putExtra("frontTimeOut", content)
                setResult(-1, intent)
                onBackPressed()
            }
            103 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_time_out))
                    return
                }

                // Uses the same Int parse and 10000 cap as type 102, with the same examples.
                if (content.toIntOrNull()?.let { it > 10000 } != false) {
                    Tool_Utlis.showToast(getResString(R.string.o_range_2))
                    return
                }

                val intent = Intent()
                intent.putExtra("backTimeOut", content)
                setResult(-1, intent)
                onBackPressed()

            }
            104 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_linkage_name))
                    return
                }
                val intent = Intent()
                intent.putExtra("linkageName", content)
                setResult(-1, intent)
                onBackPressed()

            }
            105 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_device_name))
                    return
                }
                val intent = Intent()
                intent.putExtra("deviceName", content)
                setResult(-1, intent)
                onBackPressed()
            }
            106 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_room_name))
                    return
                }
                val intent = Intent()
                intent.putExtra("roomName", content)
                setResult(-1, intent)
                onBackPressed()
            }

            107 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_note))
                    return
                }
                val intent = Intent()
                intent.putExtra("noteName", content)
                setResult(-1, intent)
                onBackPressed()
            }
            108 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_wifi_pwd))
                    return
                }
                val intent = Intent()
                intent.putExtra("wifiPassWord", content)
                setResult(-1, intent)
                onBackPressed()
            }
            109 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                    return
                }
                // Text that does not parse as a Long, including digits beyond Long range, becomes
                // Long.MAX_VALUE and so fails the upper bound. Examples: "99" is rejected, "100"
                // and "16000" pass, and "16001" is rejected. The caller receives the original
                // content string, not the parsed number.
                var limit = content.toLongOrNull() ?: Long.MAX_VALUE
                if (limit < 100 || limit > 16000) {
                    Tool_Utlis.showToast("${getResString(R.string.o_tip_input)}"+"100W-16000W")
                    return
                } else {
                    val intent = Intent()
                    intent.putExtra("limitedPower", content)
                    setResult(-1, intent)
                    onBackPressed()
                }
            }
            110 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                    return
                }
                // Returns the remaining-battery value after only an emptiness check, as do types
                // 112 and 113 below.
                val intent = Intent()
                intent.putExtra("remainingBattery", content)
                setResult(-1, intent)
                onBackPressed()
            }
            111 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                    return
                }
                // Unparsable text becomes -1f and fails the lower bound. Both bounds are
                // inclusive: "30" and "85" pass, while "29.9" and "85.1" are rejected. As with
                // power, the caller receives the text as typed.
                var pro = content.toFloatOrNull() ?: -1f
                if (pro < 30 || pro > 85) {
                    Tool_Utlis.showToast("${getResString(R.string.o_tip_input)}"+"30°C-85°C")
                    return
                } else {
                    val intent = Intent()
                    intent.putExtra("overProtection", content)
                    setResult(-1, intent)
                    onBackPressed()
                }
            }
            112 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                    return
                }
                val intent = Intent()
                intent.putExtra("electricityWarning", content)
                setResult(-1, intent)
                onBackPressed()
            }
            113 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_value))
                    return
                }
                val intent = Intent()
                intent.putExtra("leakageProtection", content)
                setResult(-1, intent)
                onBackPressed()
            }

            114 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_name))
                    return
                }
                val intent = Intent()
                intent.putExtra("electricName", content)
                setResult(-1, intent)
                onBackPressed()
            }

            115 -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_security_code))
                    return
                }
                val intent = Intent()
                // Returns the security code exactly as trimmed, with no length or character check
                // beyond emptiness.
                intent.putExtra("lechangeRC", content)
                setResult(-1, intent)
                onBackPressed()
            }

            -1 -> onBackPressed()
        }
    }
}
