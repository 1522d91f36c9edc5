/*
 * A camera scanner screen that reads a code and sends it down one of five paths, picked by the
 * OPType extra its caller supplied. onCreate asks for camera and storage permission, reads OPType
 * and loads either a RoomBean (for "none") or a BaseBean (for the other four types). result then
 * hands each decoded string to the handler for that OPType. An accepted code either opens the next
 * setup screen with the extras it needs or, for FlyThings, goes back to the caller as a result,
 * and the scanner closes through onBackPressed. A rejected code goes to error, which lets scanning
 * resume.
 */
package com.prirolia.ui.activity.set.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.zxing.client.android.CaptureActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.DeviceTypeBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.device.lock.LockDoorMDeputyAddViceActivity
import com.prirolia.ui.activity.device.smartcontroller.SmartControllerPairMethodActivity
import com.prirolia.ui.activity.device.socket.SocketPairActivity
import com.prirolia.ui.activity.publics.SelectTypeActivity
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.DeviceDistinguish
import com.prirolia.utils.TelecontrollerPairUtil
import com.prirolia.utils.Tool_Utlis
import com.zl.mywg.util.zl_permissions.EasyPermissions

/**
 * 描述            ：扫描添加设备
 */
class ScanCodeNewActivity : CaptureActivity() {
    /**
     * Created on the first requestPer call and kept, so both result callbacks below forward to the
     * same instance; it stays null until then.
     */
    private var easyPermissions: EasyPermissions? = null
    private var roomBean: RoomBean? = null
    /**
     * onCreate overwrites the default from the intent. An OPType outside the five handled values
     * loads no bean, and result then ignores every scan.
     */
    private var OPType = "none"// 操作类型
    private var baseBean: BaseBean? = null
    private var deviceType: DeviceTypeBean? = null// 设备类型
    /**
     * Passed unchanged as the isBluetooth extra to the socket and smart controller pairing
     * screens.
     */
    private var isBluetooth: Boolean = false// 蓝牙

    override fun onCreate(savedInstanceState: Bundle?) {
        val per = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
        // Granting permission restarts the scan through reStartScan. A denial reaches the empty
        // notApply, so nothing more happens here.
        requestPer(per, object : EasyPermissions.CallBackListener {
            override fun notApply() {

            }

            override fun success() {
                reStartScan()
            }
        })
        super.onCreate(savedInstanceState)
        initView()
        OPType = intent.getStringExtra("OPType")
        when (OPType) {
            "none" -> {
                // Precondition: the caller must put a RoomBean under "Roombean" for "none", and a
                // BaseBean under "BaseBean" for each other type. A missing extra makes the cast
                // fail.
                roomBean = intent.getSerializableExtra("Roombean") as RoomBean
            }
            "FlyThings" -> {
                baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
            }
            "TimerPlug" -> {
                baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
            }
            "lockDoorMDeputy" -> {
                baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
            }
            "SmartController" -> {
                baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
            }
        }
        // Registered after the beans are loaded, so manual input forwards the values that were
        // just read.
        initListener()
    }

    private fun initView() {
        setTitle(getString(R.string.o_qr_code_scan))
        // The info text becomes the manual input entry, and initListener makes it clickable.
        setInfo(getString(R.string.o_manual_inputs))
        showInfo()
    }

    private fun initListener() {
        setInfoClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Manual input gets the same OPType and both beans, one of which may be null, and
                // the scanner closes so it does not stay behind it. The scanner's caller gets the
                // result that manual input sets (the FlyThings url).
                val intent = Intent(this@ScanCodeNewActivity, ManualInputActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                intent.putExtra("OPType", OPType)
                intent.putExtra("Roombean", roomBean)
                intent.putExtra("BaseBean", baseBean)
                startActivity(intent)
                finish()
            }
        })
    }

    override fun result(resultString: String?) {
        // A null decode restarts scanning at once and shows no error. A non-null string goes to
        // the handler that matches OPType.
        if (resultString !is String) {
            reStartScan()
            return
        }
        when (OPType) {
            "none" -> scanResult(resultString)
            "FlyThings" -> scanResultFlyThings(resultString)
            "TimerPlug" -> scanResultTimerPlug(resultString)
            "lockDoorMDeputy" -> scanResultLockDoorMDeputy(resultString)
            "SmartController" -> scanResultSmartController(resultString)
        }
    }

    /**
     * Reuses the single helper, so its pending request can still be matched when results arrive.
     */
    protected fun requestPer(per: Array<String>, listener: EasyPermissions.CallBackListener) {
        if (easyPermissions == null) {
            easyPermissions = EasyPermissions()
        }
        easyPermissions?.requestPermissions(this@ScanCodeNewActivity, per, listener)
    }

    /**
     * Forwarded so the permission helper sees results for requests it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        easyPermissions?.handlerActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        easyPermissions?.handlerRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // 扫描主页面的二维码
    private fun scanResult(resultString: String?) {
        // DeviceDistinguish turns the raw string into a DeviceTypeBean, and its type picks the
        // next screen. result only passes non-null strings, so the !! holds.
        deviceType = DeviceDistinguish().getDeviceDistinguish(resultString!!)
        // A null deviceType gives a null type, which falls to the else branch and shows the raw
        // string.
        when (deviceType?.type) {
            1, 5 -> {
                // setIntent replaces this activity's own intent, so the bare intent in the
                // following lines is the new Intent being filled in. OPType was already copied out
                // in onCreate.
                setIntent(Intent(this, AddDeviceActivity::class.java))
                intent.putExtra("sn", deviceType?.sn)
                intent.putExtra("pwd", deviceType?.pwd)
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
                // Each branch starts its screen and then closes the scanner, so going back skips
                // it.
                onBackPressed()
            }
            2 -> {
                setIntent(Intent(this, AddSingleDeviceActivity::class.java))
                intent.putExtra("sn", deviceType?.sn)
                intent.putExtra("pwd", deviceType?.pwd)
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
                onBackPressed()
            }
            3 -> {
                setIntent(Intent(this, ConfigInfoActivity::class.java))
                // The camera path sends only uid, with configType WSDKCamera and an empty
                // configMode. No room is passed.
                intent.putExtra("uid", deviceType?.uid)
                intent.putExtra("configType", "WSDKCamera")//配网类型
                intent.putExtra("configMode", "")//配网方式
                startActivity(intent)
                onBackPressed()
            }
            4 -> {
                setIntent(Intent(this, AddSafeDeviceActivity::class.java))
                intent.putExtra("sn", deviceType?.sn)
                intent.putExtra("pwd", deviceType?.pwd)
                intent.putExtra("subtype", deviceType?.subtype)
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
                onBackPressed()
            }
            6 -> {
                setIntent(Intent(this, SelectTypeActivity::class.java))
                intent.putExtra("uid", deviceType?.uid)
                // The parsed pwd goes out under the key "rc", and the type is fixed at 1000.
                intent.putExtra("rc", deviceType?.pwd)
                intent.putExtra("type", 1000)
                startActivity(intent)
                onBackPressed()
            }
            7 -> {
                setIntent(Intent(this, SelectTypeActivity::class.java))
                intent.putExtra("uid", deviceType?.uid)
                intent.putExtra("rc", deviceType?.pwd)
                // A code with no bsubtype falls back to 1001. For example, a null bsubtype sends
                // type 1001.
                intent.putExtra("type", deviceType?.bsubtype ?: 1001)
                startActivity(intent)
                onBackPressed()
            }
            8 -> {
                setIntent(Intent(this, ConfigInfoActivity::class.java))
                intent.putExtra("mac", deviceType?.mac)
                intent.putExtra("configMode", "BLE_MODE")
                intent.putExtra("configType", "GateWay")
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
                onBackPressed()
            }
            9 -> {
                setIntent(Intent(this, ShareReceiceCheckActivity::class.java))
                // The parsed uid is sent under the key "uuid".
                intent.putExtra("uuid", deviceType?.uid)
                startActivity(intent)
                onBackPressed()
            }
            else -> {
                error(resultString)
            }
        }
    }

    // 直达设备的定时器的二维码
    private fun scanResultTimerPlug(resultString: String?) {
        // The raw string is accepted only if TelecontrollerPairUtil recognises it. It is then
        // passed on unchanged as sn.
        if (TelecontrollerPairUtil().distinguish(resultString.toString())) {
            startActivity(Intent(this@ScanCodeNewActivity, SocketPairActivity::class.java)
                    .putExtra("BaseBean", baseBean)
                    .putExtra("sn", resultString)
                    .putExtra("isBluetooth", isBluetooth))
            onBackPressed()
        } else {
            error(resultString)
        }
    }

    // 直达设备的锁的附属设备的二维码
    private fun scanResultLockDoorMDeputy(resultString: String?) {
        if (resultString == null) {
            return
        }
        val stringFlag = StringBuffer(resultString)
        // A code is accepted only if it is exactly 14 characters and starts with "C15255". For
        // example, those six characters plus eight more pass, but a 13-character string goes to
        // error.
        if (stringFlag.length == 14 && stringFlag.substring(0, 6) == "C15255") {
            startActivity(Intent(this, LockDoorMDeputyAddViceActivity::class.java)
                    .putExtra("BaseBean", baseBean)
                    .putExtra("sn", stringFlag.toString()))
            onBackPressed()
        } else {
            error(resultString)
        }
    }

    // 直达设备的智能控制器的二维码
    private fun scanResultSmartController(resultString: String) {
        // Uses the same check as TimerPlug, but opens the smart controller pairing screen instead
        // of the socket screen.
        if (TelecontrollerPairUtil().distinguish(resultString)) {
            startActivity(Intent(this@ScanCodeNewActivity, SmartControllerPairMethodActivity::class.java)
                    .putExtra("BaseBean", baseBean)
                    .putExtra("sn", resultString)
                    .putExtra("isBluetooth", isBluetooth))
            onBackPressed()
        } else {
            error(resultString)
        }
    }

    // flyThings的二维码
    private fun scanResultFlyThings(resultString: String) {
        if (resultString.startsWith("192.168.")) {
            // setResult must run before onBackPressed closes the screen, because the result is
            // handed over when the activity finishes.
            setResult(Activity.RESULT_OK, Intent().putExtra("url", resultString))
            onBackPressed()
        } else {
            error(resultString)
        }
    }

    //显示提示文字
    private fun error(text: String?) {
        // An empty string gives a toast and an immediate rescan. Any other rejected text appears
        // in a dialog, and scanning resumes only after confirm is pressed.
        if (TextUtils.isEmpty(text)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_again_scan))
            reStartScan()
        } else {
            val dialogWithTip = DialogWithTip(this)
            dialogWithTip.show()
            dialogWithTip.setTitle("扫描结果")
            // The rejected raw text is shown as it was read, so the user can see what was scanned.
            dialogWithTip.setMessage("$text")
            dialogWithTip.setTypeOne(getString(R.string.o_confirm), R.color.blue, object : SimpleOnCallBackListener() {
                override fun callBack() {
                    super.callBack()
                    reStartScan()
                }
            })
        }
    }

}
