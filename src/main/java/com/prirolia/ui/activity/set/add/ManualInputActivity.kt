/*
 * Lets the user type a serial number or UID instead of scanning it, checks the text, and hands it
 * on according to the mode passed in the "OPType" extra. onCreate reads the mode and the bean that
 * mode needs. initView then sets the field's hint and maximum length. A tap on R.id.txt sends the
 * trimmed text through judgeSNorUID to one of the scanResult methods. Each accepted value either
 * starts the next pairing or setup screen with the stored bean or, for FlyThings, is returned as a
 * result; the back action then leaves this screen. Every rejection shows a toast and keeps the
 * screen open.
 */
package com.prirolia.ui.activity.set.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.DeviceTypeBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.device.lock.LockDoorMDeputyAddViceActivity
import com.prirolia.ui.activity.device.smartcontroller.SmartControllerPairMethodActivity
import com.prirolia.ui.activity.device.socket.SocketPairActivity
import com.prirolia.ui.activity.publics.SelectTypeActivity
import com.prirolia.utils.DeviceDistinguish
import com.prirolia.utils.TelecontrollerPairUtil
import com.prirolia.utils.Tool_Utlis

class ManualInputActivity : BaseActivity() {
    /**
     * Every branch in this class switches on this value; the default is overwritten in onCreate
     * before initView reads it.
     */
    private var OPType: String = "none"
    /**
     * Filled only in "none" mode and forwarded as "Roombean" to the add-device screens; it stays
     * null in every other mode.
     */
    private var roomBean: RoomBean? = null
    /**
     * Filled for lockDoorMDeputy, SmartController and TimerPlug, and passed on unchanged as
     * "BaseBean".
     */
    private var baseBean: BaseBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manual_input)
        // OPType is required: a missing extra throws here. A value outside the five handled cases
        // leaves both beans null, applies no hint or length limit, and makes the Next button do
        // nothing. "FlyThings" reads no bean and applies no hint or length limit either.
        OPType = intent.getStringExtra("OPType")!!
        // The casts are non-null, so a missing bean extra in one of the four listed modes makes
        // onCreate throw.
        when (OPType) {
            "lockDoorMDeputy" -> baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
            "none" -> roomBean = intent.getSerializableExtra("Roombean") as RoomBean
            "SmartController" -> baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
            "TimerPlug" -> baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        }
        // Must run after OPType is set, because the hint and length filter are chosen from it.
        initView()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_manual_inputs))
        initTxt(getResString(R.string.o_next))
        when (OPType) {
            "lockDoorMDeputy" -> {
                findViewById<EditText>(R.id.edit_sn_uid).hint = getResString(R.string.o_tip_input_vice_lock_sn)
                // Assigning filters replaces the whole array, so any filter from the layout is
                // dropped; 14 matches the exact length scanResultLockDoorMDeputy requires.
                findViewById<EditText>(R.id.edit_sn_uid).filters = arrayOf(InputFilter.LengthFilter(14))
            }
            "none" -> {
                findViewById<EditText>(R.id.edit_sn_uid).hint = getResString(R.string.o_tip_input_sn_or_uid)
                // Caps SN or UID input at 23 characters; which texts are valid within that limit
                // is decided by DeviceDistinguish.
                findViewById<EditText>(R.id.edit_sn_uid).filters = arrayOf(InputFilter.LengthFilter(23))
            }
            "SmartController" -> {
                findViewById<EditText>(R.id.edit_sn_uid).hint = getResString(R.string.o_tip_input_correct_sn)
                // SmartController and TimerPlug share this hint and the 26-character limit.
                findViewById<EditText>(R.id.edit_sn_uid).filters = arrayOf(InputFilter.LengthFilter(26))
            }
            "TimerPlug" -> {
                findViewById<EditText>(R.id.edit_sn_uid).hint = getResString(R.string.o_tip_input_correct_sn)
                findViewById<EditText>(R.id.edit_sn_uid).filters = arrayOf(InputFilter.LengthFilter(26))
            }
        }
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            // Trimming turns whitespace-only input into an empty string, so it hits the empty
            // checks in judgeSNorUID.
            R.id.txt -> judgeSNorUID(findViewById<EditText>(R.id.edit_sn_uid).text.toString().trim())
        }
    }

    private fun judgeSNorUID(content: String) {
        when (OPType) {
            "lockDoorMDeputy" -> {
                if (TextUtils.isEmpty(content)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_vice_lock_sn))
                    return
                }
                // The field is read and trimmed again here, which yields the same text as content.
                scanResultLockDoorMDeputy(findViewById<EditText>(R.id.edit_sn_uid).text.toString().trim())
            }
            "none" -> {
                if (TextUtils.isEmpty(content)) {
                    isEmpty()
                    return
                }
                // A null result, meaning the text was not recognised, gets the same toast as empty
                // input.
                val deviceTypeBean = DeviceDistinguish().getDeviceDistinguish(content)
                if (deviceTypeBean != null)
                    scanresult(deviceTypeBean)
                else
                    isEmpty()
            }
            "SmartController" -> {
                if (TextUtils.isEmpty(content)) {
                    isEmptySn()
                    return
                }
                scanResultSmartController(findViewById<EditText>(R.id.edit_sn_uid).text.toString().trim())
            }
            "TimerPlug" -> {
                if (TextUtils.isEmpty(content)) {
                    isEmptySn()
                    return
                }
                scanResultTimerPlug(findViewById<EditText>(R.id.edit_sn_uid).text.toString().trim())
            }
            "FlyThings" -> scanResultFlyThings(content)
        }
    }

    private fun scanresult(deviceTypeBean: DeviceTypeBean) {
        // Types 1 and 5 share one destination; 7 or any other unlisted type falls to error(). For
        // example, type 2 opens AddSingleDeviceActivity with sn, pwd and the room.
        when (deviceTypeBean.type) {
            1, 5 -> {
                // This replaces the activity's own intent property, so any later intent read on
                // this activity returns the outgoing one.
                this.intent = Intent(this, AddDeviceActivity::class.java)
                intent.putExtra("sn", deviceTypeBean.sn)
                intent.putExtra("pwd", deviceTypeBean.pwd)
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
                onBackPressed()
            }
            2 -> {
                this.intent = Intent(this, AddSingleDeviceActivity::class.java)
                intent.putExtra("sn", deviceTypeBean.sn)
                intent.putExtra("pwd", deviceTypeBean.pwd)
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
                onBackPressed()
            }
            3 -> {
                // Type 3 sends only the uid, with configType "WSDKCamera" and an empty configMode;
                // no room bean goes with it.
                this.intent = Intent(this, ConfigInfoActivity::class.java)
                intent.putExtra("uid", deviceTypeBean.uid)
                intent.putExtra("configType", "WSDKCamera")
                intent.putExtra("configMode", "")
                startActivity(intent)
                onBackPressed()
            }
            4 -> {
                this.intent = Intent(this, AddSafeDeviceActivity::class.java)
                intent.putExtra("sn", deviceTypeBean.sn)
                intent.putExtra("pwd", deviceTypeBean.pwd)
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
                onBackPressed()
            }
            6 -> {
                this.intent = Intent(this, SelectTypeActivity::class.java)
                intent.putExtra("uid", deviceTypeBean.uid)
                intent.putExtra("rc", "")
                // Type 6 sends the uid with an empty "rc" and a type of 1000, again without the
                // room bean.
                intent.putExtra("type", 1000)
                startActivity(intent)
                onBackPressed()
            }
            8 -> {
                this.intent = Intent(this, ConfigInfoActivity::class.java)
                // Type 8 is keyed by mac rather than sn, and asks ConfigInfoActivity for
                // "BLE_MODE".
                intent.putExtra("mac", deviceTypeBean.mac)
                intent.putExtra("configType", "GateWay")
                intent.putExtra("configMode", "BLE_MODE")
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
                onBackPressed()
            }
            else -> error()
        }
    }

    private fun scanResultLockDoorMDeputy(result: String?) {
        // judgeSNorUID always passes a non-null String, so this check only guards direct callers;
        // null does nothing.
        if (result != null) {
            val qr_code = StringBuffer(result)
            // A vice lock serial number is 14 characters long and starts with "C15255"
            if (qr_code.length == 14) {
                // Example: "C15255ABCDEFGH" has 14 characters and the matching prefix, so the
                // vice-lock screen opens; "C15256ABCDEFGH" fails the prefix, and any 13-character
                // text fails before the prefix is read.
                val first_six = qr_code.substring(0, 6)
                if (first_six == "C15255") {
                    startActivity(Intent(
                            this, LockDoorMDeputyAddViceActivity::class.java
                    )
                            .putExtra("BaseBean", baseBean)
                            .putExtra("sn", qr_code.toString())
                    )
                    onBackPressed()
                } else {
                    error()
                }
            } else {
                error()
            }
        }
    }

    private fun scanResultTimerPlug(result: String) {
        // Uses the same distinguish check as scanResultSmartController; only the destination,
        // SocketPairActivity, differs.
        if (TelecontrollerPairUtil().distinguish(result.toString()))
        {
            startActivity(Intent(
                    this, SocketPairActivity::class.java
            ).putExtra("BaseBean", baseBean).putExtra("sn", result))
            onBackPressed()
        }
        else{
            error()
        }
    }

    private fun scanResultSmartController(result: String) {
        if (TelecontrollerPairUtil().distinguish(result.toString())) {
            startActivity(Intent(
                    this, SmartControllerPairMethodActivity::class.java
            ).putExtra("BaseBean", baseBean).putExtra("sn", result))
            onBackPressed()
        } else {
            error()
        }
    }

    // The panel's address, as ScanCodeNewActivity accepts it from a scan: only an address starting
    // with "192.168." goes back, as "url", to the caller that started the scanner.
    private fun scanResultFlyThings(result: String) {
        if (result.startsWith("192.168.")) {
            // The result is set before the back action so that it is delivered to the caller when
            // this screen closes.
            setResult(Activity.RESULT_OK, Intent().putExtra("url", result))
            onBackPressed()
        } else {
            error()
        }
    }

    /**
     * Also used in "none" mode when DeviceDistinguish does not recognise the text, not only for
     * empty input.
     */
    fun isEmpty() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_input_sn_or_uid))
    }

    fun isEmptySn() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_input_correct_sn))
    }

    /**
     * The common toast for every format rejection, asking the user to enter the value again.
     */
    fun error() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_again_input))
    }

}
