/*
 * Runs a Bluetooth LE pairing screen. The user starts a scan, the app connects to each device the
 * scan reports, and then it trades short command frames with the connected device to list nearby
 * serial numbers and pair or add them. Outgoing commands mostly reuse the shared `sends` frame,
 * changed in place before each `bluetooth.sendData`. Replies arrive through `listener`, which
 * moves to the UI thread to update the list, the distance label and the search button.
 * `connectState` records which of four UI states the screen is in and decides what the retry
 * button does, while `handler` holds the scan timeout and the delayed sends.
 */
package com.prirolia.ui.activity.set.helper.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.DeviceTypeBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.prirolia.ui.activity.set.add.AddDeviceActivity
import com.prirolia.ui.activity.set.add.AddSafeDeviceActivity
import com.prirolia.ui.activity.set.add.AddSingleDeviceActivity
import com.prirolia.ui.activity.set.add.ConfigInfoActivity
import com.prirolia.ui.activity.set.add.ScanCodeNewActivity
import com.prirolia.ui.activity.set.helper.bluetooth.adapter.BluetoothSNAdapter
import com.prirolia.ui.activity.set.helper.bluetooth.model.BluetoothModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.utils.DeviceDistinguish
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import kotlin.text.Charsets
import kotlinx.android.synthetic.main.activity_bluetooth_pair.*

class BluetoothPairActivity : BaseActivity() {

    // While true, serial-number frames that arrive are dropped instead of listed. Stopping the
    // search sets it, and searching again or a disconnect clears it.
    var isStop = false
    // Holds the 10-second scan timeout, the delayed reveal for state 2 and the repeated connect
    // command. The first connection and onDestroy remove everything pending on it.
    val handler = Handler()
    val bluetooth = Bluetooth.getInstance()
    // Makes the connect-time UI change run only on the first connection. Later connections only
    // resend the command.
    var isFrist = true
    val adapter = BluetoothSNAdapter()
    // Shared 14-byte command frame: first byte 0xa5, last byte 0x5a. Byte 1 is overwritten with
    // the command before each send. Byte 2 is set only by the distance dialog and then goes out
    // with every later command built from this array.
    val sends = byteArrayOf(0xa5.toByte(), 0xb0.toByte(), 0x11, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x5a)
    var model = BluetoothModel()
    // Set to the full "sn-pwd" row string when the pair option is chosen.
    var currentSn = ""
    // False while the screen is paused, so a late device-type reply in obtainDevice neither opens
    // a screen nor pairs.
    private var isQuerySubtype = true
    // Keeps the callback from the latest scan so onDestroy can stop that scan.
    private var scanner: BluetoothAdapter.LeScanCallback? = null
    private var connectState = 0                                                                    //0:等待开启手机蓝牙,1:手机蓝牙连接中,2:手机蓝牙连接成功,3:手机蓝牙连接失败
    // Operation dialog options. The callback's position 0 means add and position 1 means pair, so
    // the order of this list matters.
    val arrays = mutableListOf(getResString(R.string.o_add_current_device), getResString(R.string.o_pair1))
    private val listener = object : Bluetooth.RemoteNotifyListener {
        // Every device the scan reports triggers a connect to its address. The first successful
        // connection then cancels the scan timeout.
        override fun scanDeviceResult(device: BluetoothDevice?) {
            runOnUiThread {
                device?.let { bluetooth.connect(this@BluetoothPairActivity, it.address) }
            }
        }

        override fun disConnectWithDevice(device: BluetoothDevice?) {
            runOnUiThread {
                // Puts the search button back to its start text and lets serial-number frames in
                // again.
                tv_read.text = getResString(R.string.o_bluetooth_search)
                iv_out.clearAnimation()
                isStop = false
            }
        }

        override fun readCMD(bytes: ByteArray?, device: BluetoothDevice?) {
            bytes?.let {
                Log.e("zl", "bytes[1].toInt() and 0xff：" + (bytes[1].toInt() and 0xff))
                // Only 14-byte frames starting with 0xa5 carry search results and status updates.
                // Frames of other lengths are only logged.
                if (bytes.size == 14) {
                    if ((bytes[0].toInt() and 0xff) == 0xa5) {
                        if ((bytes[1].toInt() and 0xff) == 0xa0) {
                            // Bytes 3–9 become a 14-character hex serial, which is the length
                            // pair() and the locate action require. Bytes 10–12 are decoded as a
                            // UTF-8 password, and byte 2 is logged as a distance. Each row is
                            // stored as "serial-password".
                            val sn = Tool_TypeTranslated.bytesToHexString(byteArrayOf(bytes[3], bytes[4], bytes[5], bytes[6], bytes[7], bytes[8], bytes[9]))
                            val pwd = String(byteArrayOf(bytes[10], bytes[11], bytes[12]), Charsets.UTF_8)
                            Log.e("zl", "搜索sn的距离(" + (bytes[2].toInt() and 0xff) + "m)")
                            Log.e("zl", "$sn-$pwd")
                            Log.e("zl", "bluetooth.listeners.size:" + bluetooth.listeners.size)
                            runOnUiThread {
                                // The flag is read inside the UI runnable, on the same thread that
                                // writes it.
                                if (!isStop) {
                                    adapter.addData("$sn-$pwd", rv_list)
                                }
                            }
                        } else {
                            runOnUiThread {
                                when ((bytes[1].toInt() and 0xff)) {
                                    // Writes the label as "<label>N(m)", which is the exact format
                                    // the tv_distance click parses back.
                                    0xa1 -> tv_distance.text = getResString(R.string.o_bluetooth_read_distance) + (bytes[2].toInt() and 0xff) + "(m)"
                                    0xa3 -> {
                                        // Switches the button to its stop text and spins iv_out.
                                        // From then on, tapping tv_read stops the search, because
                                        // its action depends on its current text.
                                        tv_read.text = getResString(R.string.o_bluetooth_stop_search)
                                        iv_out.setRotate()
                                    }
                                    0xa5 -> Log.e("zl", "连接成功")
                                }
                            }
                        }
                    }
                } else {
                    // Replies to pairing (0x51) and to command 0x5d report their result in byte 3.
                    // These are logged and change no state.
                    if ((bytes[0].toInt() and 0xff) == 0xa5) {
                        when ((bytes[1].toInt() and 0xff)) {
                            0x51 -> {
                                Log.e("zl", "一键配对:${bytes[3].toInt() and 0xff}")
                                if ((bytes[3].toInt() and 0xff) == 0x03) {
                                    Log.e("zl", "配对成功")
                                }
                            }
                            0x5d -> when ((bytes[3].toInt() and 0xff)) {
                                0x01 -> Log.e("zl", "5d接收成功")
                                0x02 -> Log.e("zl", "5d执行失败")
                                0x03 -> Log.e("zl", "5d执行成功")
                            }
                        }
                    }
                }
            }
        }

        override fun connectedWithDevice(device: BluetoothDevice?) {
            runOnUiThread {
                // The first connection clears every pending handler callback, including the scan
                // timeout, so the screen does not fall to the failure state. It then stops the
                // expanding animation and moves to state 2.
                if (isFrist) {
                    isFrist = !isFrist
                    handler.removeCallbacksAndMessages(null)
                    v_anima.clearAnimation()
                    connectState(2)
                }
                // Every connection sends command 0xb5 right away and again one second later. Byte
                // 1 is set again inside the delayed lambda because other sends may overwrite it in
                // the meantime.
                sends[1] = 0xb5.toByte()
                bluetooth.sendData(sends)
                handler.postDelayed({
                    sends[1] = 0xb5.toByte()
                    bluetooth.sendData(sends)
                }, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bluetooth_pair)
        // Views are set up before listeners and data, because initView already calls
        // connectState(0) on the layout.
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_bluetooth_pair_title))
        // The result area stays hidden until state 2 shows it one second after connecting.
        llt_layout_data.visibility = View.GONE
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        connectState(0)
    }

    private fun initListener() {
        adapter.listener = (object : BluetoothSNAdapter.OnClickListener {
            override fun onClick(v: View, sn: String) {
                when (v.id) {
                    // `sn` here is the full "serial-password" row string.
                    R.id.tv_operating -> DialogWithSelectOperation(this@BluetoothPairActivity, "", arrays, object : SimpleOnCallBackListener() {
                        override fun callBack(content: String, position: Int) {
                            when (position) {
                                0 -> addDevice(sn)
                                1 -> {
                                    currentSn = sn
                                    // The first two hex characters give the device type. For
                                    // example, "2b…" gives 0x2b = 43, and "23…" gives 35.
                                    val type = sn.substring(0, 2).toInt(16)
                                    when (type) {
                                        // These types are paired straight away with the serial
                                        // part alone.
                                        1, 2, 3, 4, 11, 12, 13, 15, 16, 20, 23, 25, 28, 30, 39, 40, 42 -> pair(sn.split("-")[0])
                                        43 -> {
                                            Tool_Utlis.showLoading(this@BluetoothPairActivity, getResString(R.string.o_loading))
                                            // Type 43 needs its subtype first. The model answers
                                            // through obtainDevice, which then pairs or opens the
                                            // scan screen.
                                            model.queryDeviceType(sn.split("-")[0], sn.split("-")[1])
                                        }
                                        35 -> startActivity(Intent(this@BluetoothPairActivity, ScanCodeNewActivity::class.java)
                                                .putExtra("BaseBean", BaseBean().apply { this.sn = sn.split("-")[0];this.type = type })
                                                .putExtra("OPType", "TimerPlug")
                                                .putExtra("isBluetooth", true))
                                        else -> Tool_Utlis.showToast(getResString(R.string.o_bluetooth_no_pair))
                                    }
                                }
                            }
                        }
                    }).apply {
                        show()
                        hiddenTitle()
                        setCancelable(true)
                    }
                    R.id.tv_position -> {
                        // The locate action builds an 11-byte 0x5c frame carrying the 7 serial
                        // bytes. Serials that are not 14 hex characters send nothing.
                        val bytes = sn.split("-")
                        if (bytes[0].length == 14) {
                            val bs = Tool_TypeTranslated.hexStringToBytes(bytes[0])
                            val byte = byteArrayOf(0xa5.toByte(), 0x5c.toByte(), 0x00.toByte(), bs[0], bs[1], bs[2], bs[3], bs[4], bs[5], bs[6], 0x5a.toByte())
                            bluetooth.sendData(byte)
                            Tool_Utlis.showToast(getResString(R.string.o_bluetooth_positioning))
                        }
                    }
                }
            }
        })
        // Hides the loading shown for type 43. Subtype 0x02 pairs directly, any other subtype
        // opens the scan screen, and other types are ignored.
        model.listener = (object : BluetoothModel.PageStateListener {
            override fun obtainDevice(sn: String, type: Int, subtype: Int) {
                Tool_Utlis.hideLoading(this@BluetoothPairActivity)
                if (!isQuerySubtype) return
                when (type) {
                    43 -> if (subtype != 0x02) startActivity(Intent(this@BluetoothPairActivity, ScanCodeNewActivity::class.java)
                            .putExtra("BaseBean", BaseBean().apply { this.sn = sn;this.type = type;this.subtype = subtype })
                            .putExtra("OPType", "SmartController")
                            .putExtra("isBluetooth", true)) else pair(sn)
                }
            }
        })
        tv_retry.setOnClickListener(this)
        tv_read.setOnClickListener(this)
    }

    private fun initData() {
        // Paired with model.unregister() in onDestroy.
        model.register()
    }

    override fun onResume() {
        super.onResume()
        // Callbacks are only handled between onResume and onPause, and resetting the flag lets
        // obtainDevice act again after a pause.
        isQuerySubtype = true
        bluetooth.clearListener()
        bluetooth.registerRemoteNotifyListener(listener)
    }

    override fun onPause() {
        super.onPause()
        isQuerySubtype = false
        bluetooth.unregisterRemoteNotifyListener(listener)
        bluetooth.clearListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends 0xb4 from the shared frame first, then releases the model, pending callbacks, the
        // scanner and finally the connection.
        sends[1] = 0xb4.toByte()
        bluetooth.sendData(sends)
        model.unregister()
        handler.removeCallbacksAndMessages(null)
        scanner?.let { bluetooth.stopScanner(it) }
        bluetooth.close()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.tv_retry -> {
                // Only state 0 (idle) and state 3 (failed) start a scan. In state 1 the button is
                // disabled, and in state 2 taps do nothing.
                when (connectState) {
                    0 -> {
                        connectState(1)
                        v_anima.setLightExpendAni()
                        scanner()
                    }
                    3 -> {
                        connectState(1)
                        v_anima.setLightExpendAni()
                        scanner()
                    }
                }
            }
            R.id.tv_read -> {
                val text = tv_read.text.toString().trim()
                // The action is chosen by comparing the button's current text with the resource
                // strings.
                when (text) {
                    getResString(R.string.o_bluetooth_search) -> {
                        // Searching again sends 0xb4, 0xb2 and 0xb3 in that order, empties the
                        // list and accepts new serial-number frames.
                        sends[1] = 0xb4.toByte()
                        bluetooth.sendData(sends)
                        sends[1] = 0xb2.toByte()
                        bluetooth.sendData(sends)
                        sends[1] = 0xb3.toByte()
                        bluetooth.sendData(sends)
                        adapter.list.clear()
                        adapter.notifyDataSetChanged()
                        isStop = false
                    }
                    getResString(R.string.o_bluetooth_stop_search) -> {
                        // Stopping is local only: no command is sent, and new serial-number frames
                        // are simply ignored.
                        tv_read.text = getResString(R.string.o_bluetooth_search)
                        iv_out.clearAnimation()
                        isStop = true
                    }
                }
            }
            R.id.tv_distance -> {
                val resString = getResString(R.string.o_bluetooth_read_distance)
                // For example, a label of "<label>5(m)" splits to "5(m)", then to "5", giving 5.
                // That value preselects the number dialog.
                val spilt = tv_distance.text.toString().trim().split(resString)[1].split("(")[0].toInt()
                Log.e("zl", "spilt:$spilt")
                // Offers "01" to "17" for values 1 to 17. The chosen value is written into byte 2
                // and sent with command 0xb1.
                DialogWithSelectNumber(this, resString + "1-17", Array(17) { String.format("%02d", it + 1) }, 1, 17, spilt, "", object : SimpleOnCallBackListener() {
                    override fun callBack(content: Int) {
                        sends[1] = 0xb1.toByte()
                        sends[2] = content.toByte()
                        bluetooth.sendData(sends)
                    }
                }).apply {
                    show()
                    setCancelable(true)
                    setLoop()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Sends 0xb4 before the default back handling finishes the activity. onDestroy sends it
        // again.
        sends[1] = 0xb4.toByte()
        bluetooth.sendData(sends)
        super.onBackPressed()
    }

    /**
     * 描述：扫描蓝牙设备
     */
    private fun scanner() {
        // With Bluetooth off, the state goes back to 0 and no timeout is posted.
        if (!bluetooth.isBleEnable(this)) {
            Tool_Utlis.showToast(getResString(R.string.o_bluetooth_hint_2))
            connectState(0)
            return
        }
        // After 10 seconds the scan is stopped and the state becomes 3, unless a connection has
        // already removed this callback.
        scanner = bluetooth.scanner(this)
        handler.postDelayed({
            v_anima.clearAnimation()
            bluetooth.stopScanner(scanner)
            connectState(3)
        }, 10000)
    }

    /**
     * 描述：发送配对指令
     */
    internal fun pair(sn: String) {
        // Only a 14-hex-character serial (7 bytes) produces the 11-byte 0x50 pair frame. Any other
        // length is silently ignored.
        if (sn.length == 14) {
            val bs = Tool_TypeTranslated.hexStringToBytes(sn)
            val byte = byteArrayOf(0xa5.toByte(), 0x50.toByte(), 0x00.toByte(), bs[0], bs[1], bs[2], bs[3], bs[4], bs[5], bs[6], 0x5a.toByte())
            bluetooth.sendData(byte)
        }
    }

    /**
     * 描述：添加设备
     */
    internal fun addDevice(sn: String) {
        // Receives the full row string. An unrecognized string shows an error toast. Otherwise the
        // room list is read on a pool thread and the first room is handed to scanresult on the UI
        // thread.
        val deviceType = DeviceDistinguish().getDeviceDistinguish(sn)
        if (deviceType != null) {
            Tool_ThreadPool.getCachedThreadPool().execute {
                val roomlist = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
                runOnUiThread { scanresult(deviceType, roomlist[0]) }
            }
        } else Tool_Utlis.showToast(getResString(R.string.o_bluetooth_sn_error))
    }

    /**
     * 描述：根据不同的设备跳转界面
     */
    internal fun scanresult(deviceType: DeviceTypeBean, roomBean: RoomBean) {
        // Type 3 opens camera setup by uid. Types 1 and 5, 2, and 4 each open their own add screen
        // with sn, pwd and room. Any other type does nothing. Each branch replaces the activity's
        // `intent` property.
        when (deviceType.type) {
            3 -> {
                intent = Intent(this, ConfigInfoActivity::class.java)
                intent.putExtra("uid", deviceType.uid)
                intent.putExtra("configType", "WSDKCamera")
                intent.putExtra("configMode", "")
                startActivity(intent)
            }
            1, 5 -> {
                intent = Intent(this, AddDeviceActivity::class.java)
                intent.putExtra("sn", deviceType.sn)
                intent.putExtra("pwd", deviceType.pwd)
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
            }
            2 -> {
                intent = Intent(this, AddSingleDeviceActivity::class.java)
                intent.putExtra("sn", deviceType.sn)
                intent.putExtra("pwd", deviceType.pwd)
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
            }
            4 -> {
                intent = Intent(this, AddSafeDeviceActivity::class.java)
                intent.putExtra("sn", deviceType.sn)
                intent.putExtra("pwd", deviceType.pwd)
                intent.putExtra("Roombean", roomBean)
                startActivity(intent)
            }
        }
    }

    /**
     * 描述：设置扩散光动画
     */
    private fun View.setLightExpendAni() {
        // Scales from 0.1 to 3.5 around the centre while fading from 1 to 0.05 over 1.2 seconds,
        // repeating without end until clearAnimation is called.
        AnimationSet(true).apply {
            addAnimation(ScaleAnimation(0.1f, 3.5f, 0.1f, 3.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 1200;repeatMode = Animation.RESTART;repeatCount = Animation.INFINITE
            })
            addAnimation(AlphaAnimation(1f, 0.05f).apply {
                duration = 1200;repeatMode = Animation.RESTART;repeatCount = Animation.INFINITE
            })
            interpolator = AccelerateDecelerateInterpolator()
            this@setLightExpendAni.startAnimation(this)
        }
    }

    /**
     * 描述：设置旋转动画
     */
    internal fun View.setRotate() {
        // One linear full turn per second, repeating without end. It is stopped by clearAnimation
        // on disconnect or when the search is stopped.
        startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = LinearInterpolator()
            duration = 1000
            repeatCount = RotateAnimation.INFINITE
            fillAfter = true
        })
    }

    /**
     * 描述：根据不同的状态显示不同的ui
     */
    internal fun connectState(state: Int) {
        // The state is stored first so that onClick sees it. State 2 leaves the retry button
        // unchanged and, one second later, reveals the result area and changes the title.
        connectState = state
        when (state) {
            0 -> {
                tv_hint.text = getResString(R.string.o_bluetooth_start_pair_below)
                tv_retry.text = getResString(R.string.o_bluetooth_start_pair)
                tv_retry.isEnabled = true
                v_anima.clearAnimation()
            }
            1 -> {
                tv_hint.text = getResString(R.string.o_bluetooth_connecting)
                tv_retry.text = getResString(R.string.o_bluetooth_pairing)
                tv_retry.isEnabled = false
                tv_retry.isSelected = false
            }
            2 -> {
                tv_hint.text = getResString(R.string.o_bluetooth_pair_success)
                handler.postDelayed({
                    v_anima.clearAnimation()
                    llt_layout_data.visibility = View.VISIBLE
                    initTitle(getResString(R.string.o_bluetooth_search_title))
                }, 1000)
            }
            3 -> {
                tv_hint.text = getResString(R.string.o_bluetooth_failure)
                v_anima.clearAnimation()
                tv_retry.isEnabled = true
                tv_retry.isSelected = true
                tv_retry.text = getResString(R.string.o_bluetooth_retry)
            }
        }
    }
}
