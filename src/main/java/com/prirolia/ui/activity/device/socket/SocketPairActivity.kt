/*
 * Pairs remote-control codes with a socket device, either over a Bluetooth link or through
 * SocketPairModel. onCreate reads the BaseBean, sn and isBluetooth extras. initCheckType then
 * builds the pairing layout from sn, and initData registers the model. Taps either toggle slots in
 * the 32-entry list or, for pairType 1, fill list_lightStattion from a dialog. On save, onClick
 * either builds hex payloads with getBluetoothData and drives the bluetoothPir handshake, or hands
 * the selections to the model. The switch-driven isReversal flag becomes the first byte of every
 * payload and is passed to both model calls.
 */
package com.prirolia.ui.activity.device.socket

import android.bluetooth.BluetoothDevice
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.BaseActivity
import com.prirolia.bean.LightStationPairBean
import com.prirolia.bean.TelecontrollerPairBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.prirolia.ui.activity.device.lightstation.adapter.LightStationDevicePairAdapter
import com.prirolia.ui.activity.device.socket.model.SocketPairModel
import com.prirolia.ui.activity.set.helper.bluetooth.Bluetooth
import com.prirolia.ui.dialog.DialogWithLightStationDevicePair
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.TelecontrollerPairUtil
import com.prirolia.utils.Tool_Utlis

/**
 * The activity passes itself as the last argument to the TelecontrollerPairUtil builders and to
 * SocketPairModel.setCurrentPairListener.
 */
class SocketPairActivity : BaseActivity(), SocketPairModel.OnTimerPlugPairListener {

    /**
     * Assigned only in lightStattion, so it stays null unless pairType is 1.
     */
    var recyclerView: RecyclerView? = null

    var txt_hint: TextView? = null

    /**
     * Mirrors the switch; getBluetoothData turns it into the prefix "01" or "00", and the model
     * calls receive it directly.
     */
    private var isReversal = false

    /**
     * Holds 32 slot flags indexed by the tag of each code button; setBtnState writes it, and the
     * non-light-station save paths read it.
     */
    private val list = arrayListOf<Boolean>(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false
            , false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false)

    /**
     * The trimmed "sn" extra; save and dialog paths use only the part before the first "-".
     */
    private var sn = ""

    private var isBluetooth = false

    /**
     * Set in onCreate; its getSn() must be 14 characters for the Bluetooth start frame to be sent.
     */
    lateinit var baseBean: BaseBean

    /**
     * Views returned by TelecontrollerPairUtil; onClick and lightStattion read them by fixed
     * index.
     */
    private var viewArrays: ArrayList<View> = arrayListOf()

    /**
     * The getter creates a model on its first read and then returns it, so every read through ?.
     * reaches a model.
     */
    private var socketPairModel: SocketPairModel? = null
        get() {
            if (field == null)
                field = SocketPairModel()
            return field
        }

    var adapter: LightStationDevicePairAdapter? = null

    /**
     * Result of detectionType(sn); the value 1 selects the light-station flow throughout the
     * activity.
     */
    private var pairType = 0

    /**
     * Pairs chosen in the light-station dialog; each bean's sn and num feed the payloads and the
     * model.
     */
    var list_lightStattion = mutableListOf<LightStationPairBean>()

    /**
     * The cast and the !! throw if the BaseBean or sn extra is missing. initData runs even when
     * initView has already called onBackPressed for a bad code.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socket_pair)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        sn = intent.getStringExtra("sn")!!.trim()
        isBluetooth = intent.getBooleanExtra("isBluetooth", false)
        initView()
        initData()
    }

    private fun initView() {

        initTitle(resources.getString(R.string.o_socket_scancode_pair))

        // This must run before initData, because it sets pairType and viewArrays, which the click
        // handling depends on.
        initCheckType(sn)

        val switchButton = findViewById<SwitchButton>(R.id.switchButton)
        switchButton.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                isReversal = isChecked
            }
        })

    }

    private fun initData() {
        socketPairModel?.register()
        socketPairModel?.setCurrentPairListener(baseBean, this)//申请配对后监听返回数据
    }

    /**
     * Asks TelecontrollerPairUtil for the layout that matches the code type. Only a code it marks
     * as correct gets its views attached; otherwise the screen shows an error toast and closes.
     */
    private fun initCheckType(sn: String) {

        val util = TelecontrollerPairUtil()
        pairType = util.detectionType(sn)

        var bean: TelecontrollerPairBean

        if(pairType == 1){
            bean = util.typeLightStattion(this, findViewById<LinearLayout>(R.id.layout_root), sn, "TimerPlug", this)
        }else{
            bean = util.type(this, findViewById<LinearLayout>(R.id.layout_root), sn, "TimerPlug", this)
        }

        if (bean.isCorrect) {
            viewArrays = bean.viewArray
            findViewById<LinearLayout>(R.id.layout_root).addView(bean.viewRoot)
            // The light-station layout needs its list view and adapter wired up right after being
            // added.
            if(pairType == 1){
                lightStattion()
            }
        } else {
            Tool_Utlis.showToast(getResString(R.string.o_tip_remote_control_code_error))
            onBackPressed()
        }

    }

    /**
     * Handles the save button, the numbered code buttons and the light-station picker row. The
     * save button branches first on isBluetooth and then on pairType.
     */
    override fun onClick(view: View, viewId: Int) {

        if (viewId == R.id.txt_save) {

            //主动上报没有判断在线
            if (isBluetooth) {//蓝牙配对

                if(pairType != 1){
                    // Only the first "-" segment becomes the device code in the single payload.
                    var strs = sn.split("-")//00132680-00-49434e435457000270042f00

                    bluetoothPir(getBluetoothData(strs[0], list))
                }else{

                    if(list_lightStattion.size == 0){
                        Tool_Utlis.showToast(getResString(R.string.o_tip_selector_pair_cmd_please))
                        return
                    }

                    // Removes repeated (sn, num) pairs before payloads are grouped by sn.
                    var temporaryList_List = removeDuplicate(list_lightStattion)

                    // Collects each distinct sn once, in the order it first appears, so that each
                    // sn yields exactly one payload.
                    val temporaryList = mutableListOf<String>()
                    for(bean in temporaryList_List){

                        var isSame = false

                        for(beanSn in temporaryList){
                            if(bean.sn == beanSn){
                                isSame = true
                            }
                        }

                        if (!isSame) {
                            temporaryList.add(bean.sn)
                        }
                    }

                    // Builds one payload per sn with that sn's slots set. For example, (A,0),
                    // (A,3) and (B,5) give two payloads: A with slots 0 and 3, and B with slot 5.
                    var data_list = mutableListOf<String>()
                    for(beanSn in temporaryList){

                        // This local 32-slot list shadows the field, so the button selections do
                        // not leak into these payloads.
                        val list = arrayListOf<Boolean>(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false
                                , false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false)

                        for(bean in temporaryList_List){
                            if(beanSn == bean.sn){
                                // bean.num is used directly as a slot index, so it must be between
                                // 0 and 31.
                                list[bean.num] = true
                            }
                        }

                        data_list.add(getBluetoothData(beanSn, list))
                    }

                    Log.e("zl", "data_list:${data_list.size},temporaryList:${temporaryList.size}")

                    bluetoothPir(data_list)
                }

                return
            }

            // Sending is blocked only when the model already has base data and that data reports
            // the device offline. Missing data lets the send go ahead.
            if (socketPairModel != null) {
                val baseData = socketPairModel?.baseData
                if (baseData != null) {
                    if (!baseData.isOnline) {
                        Tool_Utlis.showToast(getResString(R.string.o_tip_device_no_online))
                        return
                    }
                }
            }

            if(pairType != 1){
                // The success toast and close happen right after the call, without waiting for any
                // reply.
                socketPairModel?.addRemote(isReversal, sn.split("-")[0], list)
                Tool_Utlis.showToast(getResString(R.string.o_tip_send_success))
                onBackPressed()
            }else{
                if(list_lightStattion.size == 0){
                    Tool_Utlis.showToast(getResString(R.string.o_tip_selector_pair_cmd_please))
                    return
                }

                // The light-station send shows a loader and closes after a fixed 2000 ms delay,
                // not in response to a device answer.
                Tool_Utlis.showLoading(this ,getResString(R.string.o_send_data_doing))

                socketPairModel?.addRemoteLightStattion(isReversal,list_lightStattion)

                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        Tool_Utlis.hideLoading(this@SocketPairActivity);
                        Tool_Utlis.showToast(getResString(R.string.o_tip_send_success))
                        onBackPressed()
                    }
                }, 2000L)
            }

        } else if (viewId == R.id.txt_one) {
            // Each button's tag holds its slot index in list; viewArrays must hold at least nine
            // entries for these branches.
            setBtnState(viewArrays[0].tag as Int, viewArrays[0] as TextView)
        } else if (viewId == R.id.txt_two) {
            setBtnState(viewArrays[1].tag as Int, viewArrays[1] as TextView)
        } else if (viewId == R.id.txt_three) {
            setBtnState(viewArrays[2].tag as Int, viewArrays[2] as TextView)
        } else if (viewId == R.id.txt_four) {
            setBtnState(viewArrays[3].tag as Int, viewArrays[3] as TextView)
        } else if (viewId == R.id.txt_fiv) {
            setBtnState(viewArrays[4].tag as Int, viewArrays[4] as TextView)
        } else if (viewId == R.id.txt_six) {
            setBtnState(viewArrays[5].tag as Int, viewArrays[5] as TextView)
        } else if (viewId == R.id.txt_seven) {
            setBtnState(viewArrays[6].tag as Int, viewArrays[6] as TextView)
        } else if (viewId == R.id.txt_eight) {
            setBtnState(viewArrays[7].tag as Int, viewArrays[7] as TextView)
        } else if (viewId == R.id.txt_nine) {
            setBtnState(viewArrays[8].tag as Int, viewArrays[8]  as TextView)
        } else if (viewId == R.id.layout) {

            var strs = sn.split("-")

            // Replaces the first two characters of the code's first segment; for example,
            // "00132680" becomes "C1132680".
            var sn_light = StringBuffer(strs[0]).replace(0, 2, "C1")

            val dialog = DialogWithLightStationDevicePair(this, sn_light.toString(), 33, "TimerPlug")
            dialog.setSelectListener(object : DialogWithLightStationDevicePair.LightStationSelectListener {
                // Replaces the whole selection with the dialog's result and shows the list.
                override fun callBack(list: List<LightStationPairBean>) {

                    recyclerView?.visibility = View.VISIBLE
                    txt_hint?.visibility = View.VISIBLE
                    list_lightStattion = list.toMutableList()
                    adapter?.setData(list_lightStattion)
                }
            })
            dialog.show()
        }

    }

    /**
     * Runs the handshake once per payload, in order. The start frame carries seven bytes of
     * baseBean's sn. When a 0x59 reply has status 1, the payload at index goes out. When a 0x5B
     * reply has status 2 or 3, the flow either finishes on the last payload or moves index on and
     * sends the start frame again. index lives in this call and is shared with the listener
     * closure.
     */
    private fun bluetoothPir(list:List<String>) {

        var index = 0

        val instance = Bluetooth.getInstance()

        // Clears earlier listeners so that replies reach only this handshake.
        instance.clearListener()

        val listener = object : Bluetooth.RemoteNotifyListener {

            override fun disConnectWithDevice(device: BluetoothDevice) {
                runOnUiThread {
                    Tool_Utlis.hideLoading(this@SocketPairActivity)
                    Tool_Utlis.showToast("蓝牙与设备连接已断开，请重新操作")
                    instance.unregisterRemoteNotifyListener(this)
                }

            }

            override fun connectedWithDevice(device: BluetoothDevice?) {
            }

            override fun readCMD(bytes: ByteArray?, device: BluetoothDevice?) {
                if (bytes == null) return
                runOnUiThread {
                    // Frames are checked for 0xA5 in byte 0, with the command in byte 1 and the
                    // status in byte 3. toUByte makes these compare as 0..255, since a signed 0xA5
                    // byte reads as -91.
                    if (bytes[0].toUByte().toInt() == 0xA5) {//包头
                        when (bytes[1].toUByte().toInt()) {
                            0x59 -> {
                                Log.e("zl", "扫码配对:" + bytes[3].toUByte().toInt())
                                when (bytes[3].toUByte().toInt()) {
                                    //校验码发送成功
                                    1 -> {
                                        Log.e("zl", "第一步---接收成功")
                                        var cmd = list.get(index)
                                        // The 24 hex characters become 12 bytes, which are wrapped
                                        // into an 18-byte frame. getBluetoothData gives 2 + sn
                                        // length + 8 characters, so this matches only a
                                        // 14-character sn segment; any other length sends nothing
                                        // for that payload.
                                        if (cmd.length == 24) {
                                            val data = Tool_TypeTranslated.hexStringToBytes(cmd)
                                            val needSendData = byteArrayOf(0xA5.toByte(), 0x5A.toByte(), 0x01, 0x0D, 0x87.toByte(), data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10], data[11], 0x5A)
                                            // Bluetooth LE APIs exist from API level 18 on, so
                                            // older devices send nothing.
                                            if (Build.VERSION.SDK_INT >= 18) {
                                                instance.sendData(needSendData)
                                            }
                                        }
                                    }
                                    //校验码发送失败 或者收到其他命令
                                    0 -> {
                                        //校验码发送不成功
                                        Log.e("zl", "第一步---接收失败")
                                    }
                                }
                            }
                            0x5B -> {
                                when (bytes[3].toUByte().toInt()) {
                                    //配码第二步 ，接收成功
                                    1 -> {
                                        Log.e("zl", "第二步接收成功")

                                    }
                                    //配码不成功
                                    2 -> {
                                        Log.e("zl", "配对失败")

                                        // A failure on the last payload ends the flow. An earlier
                                        // failure does not stop the run; it moves on to the next
                                        // payload, as a success does.
                                        if(index == (list.size - 1)){
                                            instance.unregisterRemoteNotifyListener(this)
                                            Tool_Utlis.hideLoading(this@SocketPairActivity)
                                            Tool_Utlis.showToast("配对失败")
                                            onBackPressed()
                                        }else{
                                            index++

                                            val data = Tool_TypeTranslated.hexStringToBytes(baseBean.getSn())
                                            // Resending the start frame restarts the cycle, so the
                                            // next 0x59 status-1 reply sends list[index].
                                            val sm = byteArrayOf(0xA5.toByte(), 0x58.toByte(), 0x00.toByte(), data[0], data[1], data[2], data[3], data[4], data[5], data[6], 0x5A.toByte())
                                            if (Build.VERSION.SDK_INT >= 18) {
                                                instance.sendData(sm)
                                            }
                                        }
                                    }
                                    //配码成功
                                    3 -> {
                                        Log.e("zl", "配对成功")

                                        if(index == (list.size - 1)){
                                            instance.unregisterRemoteNotifyListener(this)
                                            Tool_Utlis.hideLoading(this@SocketPairActivity)
                                            Tool_Utlis.showToast(getResString(R.string.o_tip_send_success))
                                            onBackPressed()
                                        }else{
                                            index++

                                            val data = Tool_TypeTranslated.hexStringToBytes(baseBean.getSn())
                                            val sm = byteArrayOf(0xA5.toByte(), 0x58.toByte(), 0x00.toByte(), data[0], data[1], data[2], data[3], data[4], data[5], data[6], 0x5A.toByte())
                                            if (Build.VERSION.SDK_INT >= 18) {
                                                instance.sendData(sm)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun scanDeviceResult(device: BluetoothDevice?) {
            }

        }
        instance.registerRemoteNotifyListener(listener)

        // A 14-character sn converts to exactly the seven bytes d[0] to d[6]. Any other length
        // sends no frame and shows no loader, but the listener stays registered.
        if (baseBean.getSn().length == 14) {
            var d = Tool_TypeTranslated.hexStringToBytes(baseBean.getSn())
            val sm = byteArrayOf(0xA5.toByte(), 0x58.toByte(), 0x00.toByte(), d[0], d[1], d[2], d[3], d[4], d[5], d[6], 0x5A.toByte())
            if (Build.VERSION.SDK_INT >= 18) {
                Tool_Utlis.showLoading(this, getResString(R.string.o_bluetooth_pairing))
                instance.sendData(sm)
            }
        }
    }

    /**
     * This is the single-payload form of the same handshake. It sends bluetoothData after the
     * first 0x59 success and ends on the first 0x5B status of 2 or 3.
     */
    private fun bluetoothPir(bluetoothData:String) {

        val instance = Bluetooth.getInstance()

        instance.clearListener()

        val listener = object : Bluetooth.RemoteNotifyListener {

            override fun disConnectWithDevice(device: BluetoothDevice) {
                runOnUiThread {
                    Tool_Utlis.hideLoading(this@SocketPairActivity)
                    Tool_Utlis.showToast("蓝牙与设备连接已断开，请重新操作")
                    instance.unregisterRemoteNotifyListener(this)
                }

            }

            override fun connectedWithDevice(device: BluetoothDevice?) {
            }

            override fun readCMD(bytes: ByteArray?, device: BluetoothDevice?) {
                if (bytes == null) return
                runOnUiThread {
                    if (bytes[0].toUByte().toInt() == 0xA5) {//包头
                        when (bytes[1].toUByte().toInt()) {
                            0x59 -> {
                                Log.e("zl", "扫码配对:" + bytes[3].toUByte().toInt())
                                when (bytes[3].toUByte().toInt()) {
                                    //校验码发送成功
                                    1 -> {
                                        Log.e("zl", "第一步---接收成功")
                                        if (bluetoothData.length == 24) {
                                            val data = Tool_TypeTranslated.hexStringToBytes(bluetoothData)
                                            val data2 = byteArrayOf(0xA5.toByte(), 0x5A.toByte(), 0x01, 0x0D, 0x87.toByte(), data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10], data[11], 0x5A)
                                            if (Build.VERSION.SDK_INT >= 18) {
                                                instance.sendData(data2)
                                            }
                                        }
                                    }
                                    //校验码发送失败 或者收到其他命令
                                    0 -> {
                                        //校验码发送不成功
                                        Log.e("zl", "第一步---接收失败")
                                    }
                                }
                            }
                            0x5B -> {
                                when (bytes[3].toUByte().toInt()) {
                                    //配码第二步 ，接收成功
                                    1 -> {
                                        Log.e("zl", "第二步接收成功")

                                    }
                                    //配码不成功
                                    2 -> {
                                        Log.e("zl", "配对失败")

                                        // Unlike the list version, this listener does not
                                        // unregister itself on failure or success; it unregisters
                                        // only when the link disconnects.
                                        Tool_Utlis.hideLoading(this@SocketPairActivity)
                                        Tool_Utlis.showToast("配对失败")
                                        onBackPressed()
                                    }
                                    //配码成功
                                    3 -> {
                                        Log.e("zl", "配对成功")

                                        Tool_Utlis.hideLoading(this@SocketPairActivity)
                                        Tool_Utlis.showToast(getResString(R.string.o_tip_send_success))
                                        onBackPressed()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun scanDeviceResult(device: BluetoothDevice?) {
            }

        }
        instance.registerRemoteNotifyListener(listener)

        if (baseBean.getSn().length == 14) {
            var d = Tool_TypeTranslated.hexStringToBytes(baseBean.getSn())
            val data1 = byteArrayOf(0xA5.toByte(), 0x58.toByte(), 0x00.toByte(),d[0],d[1],d[2],d[3],d[4],d[5],d[6], 0x5A.toByte())
            if (Build.VERSION.SDK_INT >= 18) {
                Tool_Utlis.showLoading(this, getResString(R.string.o_bluetooth_pairing))
                instance.sendData(data1)
            }
        }
    }


    /**
     * Unregisters the model before the activity is torn down.
     */
    override fun onDestroy() {
        if (socketPairModel != null) {
            socketPairModel?.unregister()
        }
        super.onDestroy()
    }

    /**
     * Flips the button's selected state and stores the new state in list at the tag index; tapping
     * twice clears the slot.
     */
    private fun setBtnState(num: Int, txt: TextView) {
        txt.isSelected = !txt.isSelected
        list[num] = txt.isSelected
    }

    /**
     * For the light-station layout, viewArrays[1] is the hint text and viewArrays[2] is the list,
     * shown in a three-column grid. Long-pressing an entry asks for confirmation before removing
     * it.
     */
    private fun lightStattion(){
        txt_hint = viewArrays[1] as TextView
        recyclerView = viewArrays[2] as RecyclerView
        recyclerView?.layoutManager = GridLayoutManager(this, 3)
        adapter = LightStationDevicePairAdapter(true, false,1)
        adapter?.setOnItemListener(object : LightStationDevicePairAdapter.OnLightStationDevicePairListener {
            override fun onCallBack(position: Int, flag: Boolean) {
            }

            override fun onLongCallBack(position: Int, flag: Boolean) {
                val msg = DialogWithTip(this@SocketPairActivity)
                msg.show()
                msg.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_cmd))
                msg.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        // The dialog reports the confirm button as type 1; any other type leaves
                        // the list unchanged.
                        if (type == 1) {
                            list_lightStattion.removeAt(position)
                            // When the last entry is removed, the list and hint are hidden instead
                            // of the adapter being refreshed.
                            if (list_lightStattion.size > 0) {
                                recyclerView?.visibility = View.VISIBLE
                                txt_hint?.visibility = View.VISIBLE
                                adapter?.setData(list_lightStattion)
                            } else {
                                recyclerView?.visibility = View.GONE
                                txt_hint?.visibility = View.GONE
                            }
                        }
                    }
                })
            }
        })

        recyclerView?.adapter = adapter
    }

    /**
     * Keeps the first occurrence of each (sn, num) pair and preserves input order. Every bean is
     * compared against all beans kept so far.
     */
    private fun removeDuplicate(oldList: List<LightStationPairBean>): MutableList<LightStationPairBean> {
        var newList = mutableListOf<LightStationPairBean>()
        for (bean in oldList) {

            var isSame = false

            for(itemBean in newList){
                if((bean.sn == itemBean.sn) && (bean.num == itemBean.num)){
                    isSame = true
                }
            }

            if (!isSame) {
                newList.add(bean)
            }
        }
        return newList
    }

    /**
     * Builds a hex payload: the reversal flag, then sn, then 32 slot bits. Each group of eight
     * slots is reversed so that the lowest slot becomes the rightmost bit of its byte.
     */
    private fun getBluetoothData(sn: String, list:ArrayList<Boolean>): String{
        var buffer = StringBuffer()
        if (isReversal) {
            buffer.append("01")
        } else {
            buffer.append("00")
        }


        val size = list.size
        if (size < 32) {
            for (i in size..31) {
                list[i] = false
            }
        }
        var wStr = ""
        // Produces one '1' or '0' character per slot, in slot order.
        for (bool in list) {
            wStr += if (bool) {
                "1"
            } else {
                "0"
            }
        }

        // Needs at least 32 entries. For example, slots 0 and 9 set give 00000001 00000010
        // 00000000 00000000 before the hex conversion.
        var data = "${wStr.substring(0, 8).reversed()}" +
                "${wStr.substring(8, 16).reversed()}" +
                "${wStr.substring(16, 24).reversed()}" +
                "${wStr.substring(24, 32).reversed()}"

        // The result is "00" or "01", then sn, then the converted slot bits.
        return buffer.append(sn).append(Tool_TypeTranslated.binaryString2hexString(data)).toString()
    }

}
