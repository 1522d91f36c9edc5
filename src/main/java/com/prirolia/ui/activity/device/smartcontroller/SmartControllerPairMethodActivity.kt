/*
 * Shows a screen with two actions for a smart controller: opening SmartControllerPairActivity with
 * the same extras, or clearing pairing. The clear action takes one of two routes, chosen by the
 * isBluetooth extra: PublicControl.con2B_ClearPair calls when the device is online, or a
 * Bluetooth.RemoteNotifyListener that answers the device's frames step by step. In both routes, a
 * serial whose first byte parses as 0x29 is expanded into seven serials with a "C1" prefix and
 * consecutive trailing numbers, which are handled one after another; any other serial is handled
 * once. Each Bluetooth exchange opens with a 0x52 frame carrying baseBean.sn and moves forward on
 * replies 0x53, 0x55 and 0x57.
 */
package com.prirolia.ui.activity.device.smartcontroller

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.prirolia.ui.activity.set.helper.bluetooth.Bluetooth
import com.prirolia.utils.Tool_Utlis

/**
 * 配对方式Activity
 */
class SmartControllerPairMethodActivity : BaseActivity() {

    /**
     * Set in onCreate from the "BaseBean" extra before any listener is attached, so onClick and
     * both bluetoothPir overloads can read it; the cast fails if the extra is absent or of another
     * type.
     */
    lateinit var baseBean: BaseBean
    private var isBluetooth: Boolean = false
    /**
     * Only the part before the first "-" is used; its first two characters are read as a hex byte
     * to choose between the single and the seven-serial path.
     */
    private var sn: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smartcontroller_pair_method)
        // Must come before initListener, because the click handlers pass baseBean on and read its
        // isOnline and sn.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_smartcontroller_pair_method))
    }

    private fun initData() {
        sn = intent.getStringExtra("sn")
        // Defaults to false, so a caller that omits the extra gets the PublicControl route.
        isBluetooth = intent.getBooleanExtra("isBluetooth",false)
    }

    /**
     * Used only by the list overload when step one or step two reports 0x00: it closes the loading
     * dialog, shows the "send failed, please retry" toast and unregisters the listener, so later
     * frames from the device are ignored.
     */
    private fun stopExchange(listener: Bluetooth.RemoteNotifyListener) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast("发送失败，请重新操作")
        Bluetooth.getInstance().unregisterRemoteNotifyListener(listener)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clear).setOnClickListener(this)
    }

    /**
     * Called with the clicked view's id; the clear button's route depends on isBluetooth, and for
     * the non-Bluetooth route also on baseBean.isOnline.
     */
    override fun onClick(v: View, id: Int) {
        when(id){
            R.id.tv_add -> {
                // Passes on the same BaseBean, sn and isBluetooth values this screen received, so
                // the next screen can choose its route the same way.
                startActivity(Intent(this,SmartControllerPairActivity::class.java).
                    putExtra("BaseBean", baseBean).putExtra("sn",sn).putExtra("isBluetooth",isBluetooth))
            }
            R.id.tv_clear ->{
                // The non-Bluetooth route needs baseBean.isOnline; the Bluetooth route does not
                // check it.
                if (!isBluetooth) {
                    if (baseBean.isOnline) {
                        // Example: sn "29ABCD0000000A-x" gives snBuffer "29ABCD0000000A"; "29"
                        // parses as 0x29, so the seven-serial branch runs.
                        val snBuffer = StringBuffer(sn.split("-")[0])
                        // substring(0, 2) needs at least two characters, and parseInt throws
                        // NumberFormatException if they are not hex.
                        if (Integer.parseInt(snBuffer.substring(0, 2), 16) != 0x29) {
                            PublicControl.getInstance().con2B_ClearPair(baseBean, snBuffer.toString())
                            Tool_Utlis.showToast(getResString(R.string.o_tip_clear_pair_instructions_have_been_sent))
                        } else {
                            val C1Buffer = StringBuffer(snBuffer.substring(0, 6))
                            // Only the first two characters are swapped, so "29ABCD" becomes
                            // "C1ABCD" and the middle four characters are kept.
                            C1Buffer.replace(0, 2, "C1")

                            // Everything after the sixth character is read as one hex number. It
                            // must be non-empty hex no larger than FFFFFFFF, or parseLong throws.
                            // In the example, "0000000A" gives 10.
                            val realSn = java.lang.Long.parseLong(StringBuffer(snBuffer.substring(6)).toString(), 16).toInt()
                            // The seven serials share the C1 prefix and carry realSn through
                            // realSn + 6 through decimal2hex with width 8, so 10 gives the
                            // suffixes for 10 through 16.
                            val sn_0_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn, 8))
                            val sn_1_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 1, 8))
                            val sn_2_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 2, 8))
                            val sn_3_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 3, 8))
                            val sn_4_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 4, 8))
                            val sn_5_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 5, 8))
                            val sn_6_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 6, 8))

                            // The dialog is opened on the UI thread before the worker starts and
                            // closed only after the seventh call.
                            Tool_Utlis.showLoading(this@SmartControllerPairMethodActivity, getResString(R.string.o_send_data_doing))
                            // The sends run on a pooled thread so that the Thread.sleep pauses do
                            // not block the UI; seven calls with six 200 ms pauses take about 1.2
                            // seconds.
                            Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
                                override fun run() {
                                    PublicControl.getInstance().con2B_ClearPair(baseBean, sn_0_later.toString())
                                    Thread.sleep(200)
                                    PublicControl.getInstance().con2B_ClearPair(baseBean, sn_1_later.toString())
                                    Thread.sleep(200)
                                    PublicControl.getInstance().con2B_ClearPair(baseBean, sn_2_later.toString())
                                    Thread.sleep(200)
                                    PublicControl.getInstance().con2B_ClearPair(baseBean, sn_3_later.toString())
                                    Thread.sleep(200)
                                    PublicControl.getInstance().con2B_ClearPair(baseBean, sn_4_later.toString())
                                    Thread.sleep(200)
                                    PublicControl.getInstance().con2B_ClearPair(baseBean, sn_5_later.toString())
                                    Thread.sleep(200)
                                    // The last serial is sent without a following pause.
                                    PublicControl.getInstance().con2B_ClearPair(baseBean, sn_6_later.toString())
                                    // The dialog and toast must be touched on the UI thread, so
                                    // the worker posts them back when it finishes.
                                    runOnUiThread {
                                        Tool_Utlis.hideLoading(this@SmartControllerPairMethodActivity)
                                        Tool_Utlis.showToast(getResString(R.string.o_tip_clear_pair_instructions_have_been_sent))
                                    }
                                }
                            })
                        }
                    } else {
                        // When the device is offline nothing is sent and only this toast is shown.
                        Tool_Utlis.showToast(getResString(R.string.o_tip_device_no_online))
                    }
                }else {
                    // Parsed the same way as in the online branch, with the same length and hex
                    // requirements.
                    val snBuffer = StringBuffer(sn.split("-")[0])
                    if (Integer.parseInt(snBuffer.substring(0, 2), 16) != 0x29) {
                        // One serial goes through the single-serial exchange.
                        bluetoothPir(snBuffer.toString())
                    }else {
                        val C1Buffer = StringBuffer(snBuffer.substring(0, 6))
                        C1Buffer.replace(0, 2, "C1")

                        val realSn = java.lang.Long.parseLong(StringBuffer(snBuffer.substring(6)).toString(), 16).toInt()
                        val sn_0_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn, 8))
                        val sn_1_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 1, 8))
                        val sn_2_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 2, 8))
                        val sn_3_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 3, 8))
                        val sn_4_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 4, 8))
                        val sn_5_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 5, 8))
                        val sn_6_later = StringBuffer(C1Buffer).append(Tool_TypeTranslated.decimal2hex(realSn + 6, 8))

                        // List order sets the pairing order, because the list overload steps
                        // through it by index.
                        bluetoothPir(listOf(sn_0_later.toString(),sn_1_later.toString(),sn_2_later.toString(),sn_3_later.toString(),sn_4_later.toString(),sn_5_later.toString(),sn_6_later.toString()))
                    }
                }
            }
        }
    }

    /**
     * Runs the three-step Bluetooth exchange once for each list entry. The local index, shared by
     * every callback of the registered listener, points at the current entry. The closing 0x57
     * reply advances it and resends the opening 0x52 frame, so the next 0x53 reply picks up the
     * next serial.
     */
    private  fun bluetoothPir(list: List<String>) {
        var index = 0
        val instance = Bluetooth.getInstance()
        instance.clearListener()
        instance.registerRemoteNotifyListener(object : Bluetooth.RemoteNotifyListener {
            override fun readCMD(result: ByteArray?, device: BluetoothDevice) {
                if (result == null) return
                // Callbacks are moved to the UI thread, so index changes, dialogs and navigation
                // all happen there, one frame after another.
                runOnUiThread{
                    //帧头 0xA5
                    if (result.get(0).toInt() and 0xFF == 0xA5) {
                        // The second byte selects the step and the fourth byte, result[3], carries
                        // its status, so each handler below needs a frame of at least four bytes.
                        when (result.get(1).toInt() and 0xFF) {
                            //第一步
                            0x53 -> {
                                Log.e("zl", "扫码配对:"+(result.get(3).toInt() and 0xFF))
                                when (result.get(3).toInt() and 0xFF) {
                                    //接收失败
                                    0x00 -> {
                                        Log.e("zl", "第一步---接收失败")
                                        stopExchange(this)
                                    }
                                    //接收成功
                                    0x01 -> {
                                        Log.e("zl", "第一步---接收成功")
                                        // The step-one reply is answered with the serial at the
                                        // current index, which is 0 for the first round.
                                        val realSn = list.get(index)
                                        // Only a 14-character serial is sent, because the frame
                                        // below takes exactly seven bytes from it.
                                        if (realSn.length==14){
                                            val realSncode = Tool_TypeTranslated.hexStringToBytes(realSn)
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                                // A 15-byte frame: 0xA5, 0x54, 0x01, 0x13, 0xFF,
                                                // 0xFF, 0x00, the seven serial bytes, and 0x5A.
                                                // sendData is only called on API 18 or later, the
                                                // level where Android's Bluetooth LE APIs start.
                                                instance.sendData(byteArrayOf(0xA5.toByte(), 0x54.toByte(), 0x01.toByte(), 0x13.toByte(), 255.toByte(), 255.toByte(),
                                                        0.toByte(),
                                                        realSncode[0],realSncode[1],realSncode[2],realSncode[3],realSncode[4],realSncode[5],realSncode[6],
                                                        0x5A,
                                                ))
                                            }
                                        }
                                    }
                                }
                            }
                            //第二步
                            0x55 -> {
                                when (result.get(3).toInt() and 0xFF) {
                                    //接收失败
                                    0x00 -> {
                                        Log.e("zl", "第二步---接收失败")
                                        stopExchange(this)
                                    }
                                    //接收成功
                                    0x01 -> {
                                        // Eighteen hex characters give nine bytes, all placed into
                                        // the 13-byte 0x56 frame after 0xA5, 0x56 and 0x02.
                                        val realSn = Tool_TypeTranslated.hexStringToBytes("FF0000000000000000")
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                            instance.sendData(byteArrayOf(0xA5.toByte(), 0x56.toByte(), 0x02.toByte(), realSn[0],realSn[1],realSn[2],realSn[3],realSn[4],realSn[5],realSn[6],realSn[7],realSn[8],0x5A))
                                        }
                                    }
                                }
                            }
                            //第三步
                            0x57 -> {
                                // Status 0x01 here only logs; the round finishes when 0x02 or 0x03
                                // arrives.
                                when (result.get(3).toInt() and 0xFF) {
                                    //接收成功
                                    0x01 -> {
                                        Log.e("zl", "第三步接收成功")
                                    }
                                    //配对失败，继续下一个
                                    0x02 -> {
                                        Log.e("zl", "配对失败")
                                        // Failure (0x02) and success (0x03) are handled alike,
                                        // except for the toast. After the last entry (index ==
                                        // list.size - 1) the dialog closes and the screen is left;
                                        // otherwise the next serial is started.
                                        if (index==list.size-1){
                                            Tool_Utlis.hideLoading(this@SmartControllerPairMethodActivity)
                                            Tool_Utlis.showToast("配对失败")
                                            instance.unregisterRemoteNotifyListener(this)
                                            onBackPressed()
                                        }else {
                                            // Incremented before the new opening frame is sent, so
                                            // the following step-one reply reads the next entry.
                                            // With seven entries, index reaches 6 after six
                                            // closing replies, and the seventh ends the exchange.
                                            index++
                                            val realSn = Tool_TypeTranslated.hexStringToBytes(baseBean.sn)
                                            // The same 11-byte opening frame as at the end of this
                                            // method, again carrying baseBean.sn rather than the
                                            // list entry, which goes out later in the 0x54 frame.
                                            val cmd = byteArrayOf(0xA5.toByte(), 0x52.toByte(), 0x00.toByte(), realSn[0], realSn[1], realSn[2], realSn[3], realSn[4], realSn[5], realSn[6], 0x5A)
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                                instance.sendData(cmd)
                                            }
                                        }
                                    }
                                    //配对成功
                                    0x03 -> {
                                        Log.e("zl", "配对成功")
                                        // The last-entry test is the same as in the 0x02 case;
                                        // only the toast text differs.
                                        if (index==list.size-1){
                                            Tool_Utlis.hideLoading(this@SmartControllerPairMethodActivity)
                                            Tool_Utlis.showToast(getResString(R.string.o_tip_send_success))
                                            instance.unregisterRemoteNotifyListener(this)
                                            onBackPressed()
                                        }else {
                                            index++
                                            val realSn = Tool_TypeTranslated.hexStringToBytes(baseBean.sn)
                                            val cmd = byteArrayOf(0xA5.toByte(), 0x52.toByte(), 0x00.toByte(), realSn[0], realSn[1], realSn[2], realSn[3], realSn[4], realSn[5], realSn[6], 0x5A)
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                                instance.sendData(cmd)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            override fun connectedWithDevice(device: BluetoothDevice) {}
            // A disconnect at any step closes the dialog and unregisters the listener. A later tap
            // calls bluetoothPir again, which starts a fresh listener with index 0.
            override fun disConnectWithDevice(device: BluetoothDevice) {
                runOnUiThread{
                    Tool_Utlis.hideLoading(this@SmartControllerPairMethodActivity)
                    Tool_Utlis.showToast("蓝牙与设备连接已断开，请重新操作")
                    instance.unregisterRemoteNotifyListener(this)
                }
            }
            override fun scanDeviceResult(device: BluetoothDevice) {}
        })

        // Opening frame of 11 bytes: 0xA5, 0x52, 0x00, the seven bytes of baseBean.sn, and 0x5A.
        // The loading dialog is shown only when this frame is actually sent.
        if (baseBean.sn.length==14){
            val realSn = Tool_TypeTranslated.hexStringToBytes(baseBean.sn)
            val cmd = byteArrayOf(0xA5.toByte(), 0x52.toByte(), 0x00.toByte(), realSn[0], realSn[1], realSn[2], realSn[3], realSn[4], realSn[5], realSn[6], 0x5A)
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
                Tool_Utlis.showLoading(this@SmartControllerPairMethodActivity,getResString(R.string.o_bluetooth_pairing))
                instance.sendData(cmd)
            }
        }
    }

    /**
     * Runs the same three-step exchange for the single serial c_sn. Here a 0x00 status at step one
     * or two is only logged, and the listener stays registered. A 0x02 or 0x03 result at step
     * three closes the dialog and leaves the screen.
     */
    private  fun bluetoothPir(c_sn: String) {
        val instance = Bluetooth.getInstance()
        instance.clearListener()
        instance.registerRemoteNotifyListener(object : Bluetooth.RemoteNotifyListener {
            override fun readCMD(result: ByteArray?, device: BluetoothDevice) {
                if (result == null) return
                runOnUiThread{
                    //帧头 0xA5
                    if (result.get(0).toInt() and 0xFF == 0xA5) {
                        when (result.get(1).toInt() and 0xFF) {
                            //第一步
                            0x53 -> {
                                Log.e("zl", "扫码配对:"+(result.get(3).toInt() and 0xFF))
                                when (result.get(3).toInt() and 0xFF) {
                                    //接收失败
                                    0x00 -> Log.e("zl", "第一步---接收失败")
                                    //接收成功
                                    0x01 -> {
                                        Log.e("zl", "第一步---接收成功")
                                        // c_sn is the part of the sn extra before "-", so it must
                                        // be 14 hex characters for the 0x54 frame to be sent.
                                        if (c_sn.length==14){
                                            val realSn = Tool_TypeTranslated.hexStringToBytes(c_sn)
                                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                                instance.sendData(byteArrayOf(0xA5.toByte(), 0x54.toByte(), 0x01.toByte(), 0x13.toByte(), 255.toByte(), 255.toByte(),
                                                        0.toByte(),
                                                        realSn[0],realSn[1],realSn[2],realSn[3],realSn[4],realSn[5],realSn[6],
                                                        0x5A,
                                                ))
                                            }
                                        }

                                    }
                                }
                            }
                            //第二步
                            0x55 -> {
                                when (result.get(3).toInt() and 0xFF) {
                                    //接收失败
                                    0x00 -> {
                                        Log.e("zl", "第二步---接收失败")
                                    }
                                    //接收成功
                                    0x01 -> {
                                        // The same nine-byte payload and 13-byte 0x56 frame as in
                                        // the list overload.
                                        val realSn = Tool_TypeTranslated.hexStringToBytes("FF0000000000000000")
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                            instance.sendData(byteArrayOf(0xA5.toByte(), 0x56.toByte(), 0x02.toByte(), realSn[0],realSn[1],realSn[2],realSn[3],realSn[4],realSn[5],realSn[6],realSn[7],realSn[8],0x5A))
                                        }
                                    }
                                }
                            }
                            //第三步
                            0x57 -> {
                                when (result.get(3).toInt() and 0xFF) {
                                    //接收成功
                                    0x01 -> {
                                        Log.e("zl", "第三步接收成功")
                                    }
                                    //配对失败
                                    0x02 -> {
                                        Log.e("zl", "配对失败")
                                        // A 0x02 result ends the exchange the same way as 0x03:
                                        // the dialog closes and onBackPressed leaves the screen.
                                        Tool_Utlis.hideLoading(this@SmartControllerPairMethodActivity)
                                        Tool_Utlis.showToast(getResString(R.string.o_tip_send_success))
                                        onBackPressed()
                                    }
                                    //配对成功
                                    0x03 -> {
                                        Log.e("zl", "配对成功")
                                        // After success there is no further serial, so the dialog
                                        // is closed and the screen is left.
                                        Tool_Utlis.hideLoading(this@SmartControllerPairMethodActivity)
                                        Tool_Utlis.showToast(getResString(R.string.o_tip_send_success))
                                        onBackPressed()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            override fun connectedWithDevice(device: BluetoothDevice) {}
            override fun disConnectWithDevice(device: BluetoothDevice) {
                // Unlike the list overload, this disconnect handler shows the toast and
                // unregisters the listener without calling hideLoading.
                runOnUiThread{
                    Tool_Utlis.showToast("蓝牙与设备连接已断开，请重新操作")
                    instance.unregisterRemoteNotifyListener(this)
                }
            }
            override fun scanDeviceResult(device: BluetoothDevice) {}
        })

        // Sends the same 11-byte opening frame built from baseBean.sn and shows the pairing
        // dialog, after the listener is registered so no reply is missed.
        if (baseBean.sn.length==14){
            val realSn = Tool_TypeTranslated.hexStringToBytes(baseBean.sn)
            val cmd = byteArrayOf(0xA5.toByte(), 0x52.toByte(), 0x00.toByte(), realSn[0], realSn[1], realSn[2], realSn[3], realSn[4], realSn[5], realSn[6], 0x5A)
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
                Tool_Utlis.showLoading(this@SmartControllerPairMethodActivity,getResString(R.string.o_bluetooth_pairing))
                instance.sendData(cmd)
            }
        }
    }
}
