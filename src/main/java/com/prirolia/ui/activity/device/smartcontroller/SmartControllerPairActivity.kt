/*
 * Lets the user bind a scanned remote (pairType 0) or a light-station group (pairType 1) to a key
 * on a smart controller, and sends that binding either through the model or over Bluetooth.
 * onCreate reads the intent extras, then runs initView, initData and initListener in that order;
 * initData builds the pairing views and fills viewArrays, which the click handlers and
 * lightStattion index into. Selections live in three places: the list flags set by setBtnState,
 * the s_select arrays of both grid adapters, and list_lightStattion. checkOptions reads them to
 * enable txt_save, and onClick on txt_save then chooses between the Bluetooth handshake in
 * bluetoothPair and model.scanCodePair.
 */
package com.prirolia.ui.activity.device.smartcontroller

import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.bean.LightStationPairBean
import com.prirolia.bean.TelecontrollerPairBean
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.prirolia.ui.activity.device.lightstation.adapter.LightStationDevicePairAdapter
import com.prirolia.ui.activity.device.smartcontroller.adapter.SmartControllerPairAdapter
import com.prirolia.ui.activity.device.smartcontroller.model.SmartControllerModel
import com.prirolia.ui.dialog.DialogWithLightStationDevicePair
import com.prirolia.utils.TelecontrollerPairUtil
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.CustomGridView

class SmartControllerPairActivity : BaseActivity() {

    private val model: SmartControllerModel by lazy {
        SmartControllerModel()
    }
    private val adapter: SmartControllerPairAdapter by lazy {
        SmartControllerPairAdapter()
    }
    private val sub_adapter: SmartControllerPairAdapter by lazy {
        SmartControllerPairAdapter()
    }
    /**
     * Device record from the intent extra "BaseBean". When its sn is 14 hex characters, it
     * supplies the 7 address bytes of the first Bluetooth frame in bluetoothPair.
     */
    private lateinit var baseBean: BaseBean
    /**
     * Scanned code, trimmed. Pairing and the light-station dialog use only the part before the
     * first '-', or the whole string if it has no '-'.
     */
    private var sn = ""
    /**
     * Views returned by TelecontrollerPairUtil in initData. onClick reads entries 0 to 8 as
     * TextViews carrying an Int tag, while lightStattion reads entry 1 as a TextView and entry 2
     * as a RecyclerView, so what each index holds depends on which builder ran.
     */
    private var viewArrays: ArrayList<View> = arrayListOf()
    private val isSingleElection = true/*多选或单选*/
    /**
     * 32 selection flags indexed by a button's tag. checkOptions joins them into a 0/1 string and
     * compares it with 32 zeros, so the list must stay exactly 32 long.
     */
    private val list: ArrayList<Boolean> = arrayListOf(false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false, false)
    /**
     * The one selected number button and its tag. In pairType 0, currentSelectIndex + 1 is sent as
     * the group number; for example, tag 2 sends 3.
     */
    private var currentSelectTextView: TextView? = null
    private var currentSelectIndex = 0
    private var isBluetooth = false
    /**
     * Kept so that onDestroy can unregister the listener that bluetoothPair registered with the
     * Bluetooth singleton.
     */
    private var pairListener: com.prirolia.ui.activity.set.helper.bluetooth.Bluetooth.RemoteNotifyListener? = null
    private var pairType = 0 //0是遥控器配对，1是灯群配对
    /**
     * Public so that LightStationLongCallBack can show, hide and refresh them. They are set only
     * in lightStattion, so they stay null when pairType is 0.
     */
    var txt_hint: TextView?=null
    var adapterLightStation: LightStationDevicePairAdapter?=null
    var recyclerView: RecyclerView?=null
    /**
     * Light stations chosen in the dialog. The whole list is replaced on each selection, and only
     * its first entry is used when saving.
     */
    var list_lightStattion: MutableList<LightStationPairBean> = arrayListOf()

    /**
     * Both the "BaseBean" and the "sn" extras must be present: the cast and the trim run without a
     * null check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smartcontroller_pair)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        sn = intent.getStringExtra("sn").trim()
        isBluetooth = intent.getBooleanExtra("isBluetooth", false)
        initView()
        initData()
        initListener()
    }

    /**
     * Save starts disabled and only checkOptions enables it. The transparent selectors remove the
     * grids' default press highlight.
     */
    private fun initView() {
        initTitle(getResString(R.string.o_socket_scancode_pair))
        findViewById<TextView>(R.id.txt_save).setEnabled(false)
        findViewById<CustomGridView>(R.id.gv_control).adapter = adapter
        findViewById<CustomGridView>(R.id.gv_sub_control).adapter = sub_adapter
        findViewById<CustomGridView>(R.id.gv_control).selector = ColorDrawable(Color.TRANSPARENT)
        findViewById<CustomGridView>(R.id.gv_sub_control).selector = ColorDrawable(Color.TRANSPARENT)
    }

    /**
     * detectionType derives pairType from sn, and pairType picks which builder creates the pairing
     * views. If the returned bean is not correct, the page shows an error toast and closes before
     * any grid data is set.
     */
    private fun initData() {
        model?.register()
        model?.setPageStateListener(baseBean, object : SmartControllerModel.OnPageStateListener {})
        val telecontrollerPairUtil = TelecontrollerPairUtil()
        val telecontrollerPairBean: TelecontrollerPairBean
        pairType=telecontrollerPairUtil.detectionType(sn)
        if(pairType==1){
            telecontrollerPairBean = telecontrollerPairUtil.typeLightStattion(this, findViewById<LinearLayout>(R.id.layout_root), sn,"SmartController",this)
        }else{
            telecontrollerPairBean = telecontrollerPairUtil.type(this, findViewById<LinearLayout>(R.id.layout_root), sn,"SmartController",this)
        }
        // isCorrect is force-unwrapped, so the builder must always set it.
        if (telecontrollerPairBean.isCorrect!!) {
            viewArrays = telecontrollerPairBean.viewArray
            findViewById<LinearLayout>(R.id.layout_root).addView(telecontrollerPairBean.viewRoot)
            if(pairType==1){
                lightStattion()
            }

            // 16 main keys and 4 sub keys. checkOptions and bluetoothPair later look for the
            // position holding "1" in each adapter's s_select.
            val controlList = listOf(getResString(R.string.o_one), getResString(R.string.o_two),
                    getResString(R.string.o_three), getResString(R.string.o_four), getResString(R.string.o_five),
                    getResString(R.string.o_six), getResString(R.string.o_seven), getResString(R.string.o_eight)
                    , getResString(R.string.o_nine), getResString(R.string.o_ten), getResString(R.string.o_eleven),
                    getResString(R.string.o_twelve), getResString(R.string.o_thirteen), getResString(R.string.o_fourteen),
                    getResString(R.string.o_fifteen), getResString(R.string.o_sixteen))
            val sub_controlList = listOf(getResString(R.string.o_one), getResString(R.string.o_two),
                    getResString(R.string.o_three), getResString(R.string.o_four))
            adapter?.setDatas(controlList)
            sub_adapter?.setDatas(sub_controlList)
        } else {
            Tool_Utlis.showToast(getResString(R.string.o_tip_remote_control_code_error))
            onBackPressed()
        }
    }

    private fun initListener() {
        // Each tap resets every entry of s_select to "0" and marks only the tapped position "1",
        // so at most one main key is chosen. checkOptions then re-evaluates Save.
        findViewById<CustomGridView>(R.id.gv_control).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                val s_select = adapter?.s_select
                if (s_select != null) {
                    for (i in s_select.indices) {
                        s_select[i] = "0"
                    }
                    s_select[position] = "1"
                }
                adapter?.notifyDataSetChanged()
                checkOptions()
            }

        })
        // Same single choice for the 4 sub keys. A sub key is optional: with none chosen,
        // bluetoothPair sends F in its place.
        findViewById<CustomGridView>(R.id.gv_sub_control).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                val s_select = sub_adapter.s_select
                if (s_select != null) {
                    for (i in s_select.indices) {
                        s_select[i] = "0"
                    }
                    s_select[position] = "1"
                }
                sub_adapter.notifyDataSetChanged()
                checkOptions()
            }

        })
        // Posted so that the scroll runs after layout, when fullScroll has content to move. This
        // leaves the page at the top.
        findViewById<ScrollView>(R.id.scrollview).post(object :Runnable {
            override fun run() {
                findViewById<ScrollView>(R.id.scrollview).fullScroll(ScrollView.FOCUS_UP)
            }

        })
    }

    /**
     * Releases the model registration and the stored Bluetooth listener before the activity is
     * destroyed.
     */
    override fun onDestroy() {
        model?.unregister()
        pairListener?.let { com.prirolia.ui.activity.set.helper.bluetooth.Bluetooth.getInstance().unregisterRemoteNotifyListener(it) }
        super.onDestroy()
    }

    /**
     * Save takes the Bluetooth handshake or the model request. In pairType 1, both need at least
     * one chosen light station and pair only the first one, using its sn and num + 1 as the group
     * number.
     */
    override fun onClick(view: View, viewId: Int) {
        if (viewId == R.id.txt_save) {
            val s_select = adapter?.s_select
            val sub_select = sub_adapter?.s_select
            if (isBluetooth) {
                if (s_select != null && sub_select != null) {
                    if(pairType!=1){
                        // Only the sn prefix before '-' is sent, together with the group number
                        // derived from the selected button.
                        bluetoothPair(sn.split("-")[0], currentSelectIndex + 1, s_select, sub_select)
                    }else{
                        if(list_lightStattion.size==0){
                            Tool_Utlis.showToast(getResString(R.string.o_tip_selector_pair_cmd_please));
                            return
                        }
                        bluetoothPair(list_lightStattion.get(0).sn, list_lightStattion.get(0).num + 1, s_select, sub_select)
                    }

                }
            } else {
                // A null base record counts as online; only an explicit offline state stops the
                // send.
                val baseBean = model?.getBaseData()
                if ((baseBean != null) && !baseBean.isOnline) { //设备不在线
                    Tool_Utlis.showToast(getResString(R.string.o_tip_device_no_online))
                    return
                }
                if (s_select != null && sub_select != null) {
                    if(pairType!=1){
                        model?.scanCodePair(sn.split("-")[0], currentSelectIndex + 1, s_select, sub_select)
                    }else{
                        if(list_lightStattion.size==0){
                            Tool_Utlis.showToast(getResString(R.string.o_tip_selector_pair_cmd_please));
                            return
                        }
                        model?.scanCodePair(list_lightStattion.get(0).sn, list_lightStattion.get(0).num + 1, s_select, sub_select)
                    }

                    // The success toast and the close follow directly after the request call,
                    // without waiting for any reply from the device.
                    Tool_Utlis.showToast(getResString(R.string.o_tip_send_success))
                    onBackPressed()
                }
            }
        } else if (viewId == R.id.txt_one) {
            // Each number button is read from viewArrays by its position and passes its Int tag as
            // the index into list.
            setBtnState(viewArrays[0].getTag() as Int, viewArrays[0] as TextView)
        } else if (viewId == R.id.txt_two) {
            setBtnState(viewArrays[1].getTag() as Int, viewArrays[1] as TextView)
        } else if (viewId == R.id.txt_three) {
            setBtnState(viewArrays[2].getTag() as Int, viewArrays[2] as TextView)
        } else if (viewId == R.id.txt_four) {
            setBtnState(viewArrays[3].getTag() as Int, viewArrays[3] as TextView)
        } else if (viewId == R.id.txt_fiv) {
            setBtnState(viewArrays[4].getTag() as Int, viewArrays[4] as TextView)
        } else if (viewId == R.id.txt_six) {
            setBtnState(viewArrays[5].getTag() as Int, viewArrays[5] as TextView)
        } else if (viewId == R.id.txt_seven) {
            setBtnState(viewArrays[6].getTag() as Int, viewArrays[6] as TextView)
        } else if (viewId == R.id.txt_eight) {
            setBtnState(viewArrays[7].getTag() as Int, viewArrays[7] as TextView)
        } else if (viewId == R.id.txt_nine) {
            setBtnState(viewArrays[8].getTag() as Int, viewArrays[8] as TextView)
        }  else if (viewId == R.id.layout) {
            // Takes the sn before '-' and overwrites its first two characters with C1; for
            // example, XY0001-2 gives C10001, which is passed to the dialog.
            val sn=sn.split("-")[0]
            var bean=StringBuffer(sn).replace(0,2,"C1")
            val sn1=bean.toString()
            val dialog_devicePair = DialogWithLightStationDevicePair(this, sn1, 1,"SmartController")
            dialog_devicePair.setSelectListener(object :DialogWithLightStationDevicePair.LightStationSelectListener{
                override fun callBack(map: List<LightStationPairBean>) {
                    recyclerView?.setVisibility(View.VISIBLE)
                    txt_hint?.setVisibility(View.VISIBLE)
                    // The selection replaces any earlier one.
                    list_lightStattion=map.toMutableList()
                    adapterLightStation?.setData(list_lightStattion)
                    checkOptions()
                }

            })
            dialog_devicePair.show()
        }
    }

    /**
     * Runs a three-step exchange with the Bluetooth singleton. The first frame is sent at the end
     * of this method, and each reply with status 0x01 in readCMD triggers the next frame: a 0x53
     * reply leads to the 0x54 frame carrying c_sn, a 0x55 reply leads to the 0x56 frame carrying
     * group and key data, and 0x57 carries the final result. A 0x00 status on the first two steps
     * only hides the loading dialog.
     */
    fun bluetoothPair(c_sn: String, numberCode: Int, s_select: Array<String>, sub_select: Array<String>) {
        val bluetooth = com.prirolia.ui.activity.set.helper.bluetooth.Bluetooth.getInstance()
        bluetooth.clearListener()
        val remoteNotifyListener = object : com.prirolia.ui.activity.set.helper.bluetooth.Bluetooth.RemoteNotifyListener {
            override fun disConnectWithDevice(device: BluetoothDevice?) {
                // Captured here because inside the Runnable below, this refers to the Runnable and
                // not to the listener that must be unregistered.
                val listener = this
                runOnUiThread(object : Runnable {
                    override fun run() {
                        Tool_Utlis.hideLoading(this@SmartControllerPairActivity)
                        Tool_Utlis.showToast("蓝牙与设备连接已断开，请重新操作")
                        bluetooth.unregisterRemoteNotifyListener(listener)
                    }

                })
            }

            override fun scanDeviceResult(device: BluetoothDevice?) {
            }

            override fun connectedWithDevice(device: BluetoothDevice?) {
            }

            // Replies are handled on the UI thread. Only frames whose first byte, masked to
            // 0..255, equals 0xA5 are read; byte 1 selects the step and byte 3 carries the status.
            override fun readCMD(bt: ByteArray?, device: BluetoothDevice?) {
                if (bt == null) return
                runOnUiThread(object : Runnable {
                    override fun run() {
                        if ((bt!![0].toInt() and 255) == 165) {
                            when (bt[1].toInt() and 255) {
                                0x55 -> {
                                    when (bt[3].toInt() and 255) {
                                        0x00 -> {
                                            Log.e("zl", "第二步---接收失败")
                                            Tool_Utlis.hideLoading(this@SmartControllerPairActivity)
                                        }
                                        0x01 -> {
                                            Log.e("zl", "第二步---接收成功")
                                            // The group string is "0" followed by numberCode, then
                                            // the 16-character result of lightGroupNumber.
                                            val grouping_number = StringBuffer("0").append(numberCode)
                                            val key_number = StringBuffer()//灯群情况按键
                                            // Key data is the hex index of the selected main key
                                            // followed by the hex of the sub key position plus 1,
                                            // or F when no sub key is chosen. For example, main
                                            // position 10 with sub position 0 gives "a1", and main
                                            // position 2 with no sub key gives "2F".
                                            for (i in 0 until s_select.size) {
                                                if ("1" == s_select[i]) {
                                                    key_number.append(Integer.toHexString(i))
                                                    break
                                                }
                                            }
                                            var a = false
                                            for (j in 0 until sub_select.size) {
                                                if ("1" == sub_select[j]) {
                                                    key_number.append(Integer.toHexString(j + 1))
                                                    a = true
                                                    break
                                                }
                                            }
                                            if (!a) {
                                                key_number.append("F")
                                            }
                                            // Example: numberCode 3 with "2F" gives "03" +
                                            // "00002F0000000000", which is 18 characters and is
                                            // sent as 9 bytes. A two-digit numberCode, or key data
                                            // of one character, makes the length differ from 18,
                                            // and then nothing is sent.
                                            val argument_three = grouping_number.append(lightGroupNumber(numberCode, key_number.toString())).toString()
                                            if (argument_three.length == 18) {
                                                val tp_byte = Tool_TypeTranslated.hexStringToBytes(argument_three)
                                                val tp_bt = byteArrayOf(0xA5.toByte(), 0x56.toByte(), 0x02, tp_byte[0], tp_byte[1], tp_byte[2], tp_byte[3], tp_byte[4], tp_byte[5], tp_byte[6], tp_byte[7], tp_byte[8], 0x5A.toByte())
                                                if (Build.VERSION.SDK_INT >= 18) {
                                                    bluetooth.sendData(tp_bt)
                                                }
                                            }
                                        }
                                    }
                                }
                                0x53 -> {
                                    Log.e("zl", "扫码配对:${bt[3].toInt() and 255}")
                                    when (bt[3].toInt() and 255) {
                                        0x00 -> {
                                            Log.e("zl", "第一步---接收失败")
                                            Tool_Utlis.hideLoading(this@SmartControllerPairActivity)
                                        }
                                        0x01 -> {
                                            Log.e("zl", "第一步---接收成功")
                                            // c_sn must be 14 hex characters to fill the 7 address
                                            // bytes; with any other length, no second frame is
                                            // sent.
                                            if (c_sn.length == 14) {
                                                val tp_byte = Tool_TypeTranslated.hexStringToBytes(c_sn)
                                                var tp_bt = byteArrayOf(0xA5.toByte(), 0x54, 0x01, 0x13, 0xFF.toByte(), 0xFF.toByte(), 0x00, tp_byte[0], tp_byte[1], tp_byte[2], tp_byte[3], tp_byte[4], tp_byte[5], tp_byte[6], 0x5A.toByte())
                                                if (Build.VERSION.SDK_INT >= 18) {
                                                    bluetooth.sendData(tp_bt)
                                                }
                                            }
                                        }
                                    }
                                }
                                // Final step. Status 0x02 (failure) and 0x03 (success) both hide
                                // the loading dialog, show a matching toast and close the page.
                                0x57 -> {
                                    when (bt[3].toInt() and 255) {
                                        // Intermediate acknowledgement that is only logged; the
                                        // page keeps waiting for status 0x02 or 0x03.
                                        0x01 -> {
                                            Log.e("zl", "第三步接收成功")
                                        }
                                        0x02 -> {
                                            Log.e("zl", "配对失败")
                                            Tool_Utlis.hideLoading(this@SmartControllerPairActivity)
                                            Tool_Utlis.showToast("配对失败")
                                            onBackPressed()
                                        }
                                        0x03 -> {
                                            Log.e("zl", "配对成功")
                                            Tool_Utlis.hideLoading(this@SmartControllerPairActivity)
                                            Tool_Utlis.showToast(getResString(R.string.o_tip_send_success))
                                            onBackPressed()
                                        }
                                    }
                                }
                            }
                        }
                    }
                })

            }
        }
        // Registered and stored before the first frame goes out, so the listener is in place for
        // any reply to that frame.
        bluetooth.registerRemoteNotifyListener(remoteNotifyListener)
        pairListener = remoteNotifyListener
        // baseBean.sn must be 14 hex characters, and the API level must be 18 or higher. The
        // loading dialog is shown only when this first frame is actually sent.
        if (baseBean.sn.length == 14) {
            val deviceAddressBytes = Tool_TypeTranslated.hexStringToBytes(baseBean.sn)
            val bt_byte = byteArrayOf(0xA5.toByte(), 0x52, 0x00, deviceAddressBytes[0], deviceAddressBytes[1], deviceAddressBytes[2], deviceAddressBytes[3], deviceAddressBytes[4], deviceAddressBytes[5], deviceAddressBytes[6], 0x5A.toByte())
            if (Build.VERSION.SDK_INT >= 18) {
                Tool_Utlis.showLoading(this, getResString(R.string.o_bluetooth_pairing))
                bluetooth.sendData(bt_byte)
            }
        }
    }

    /**
     * With single selection, the previous button and its flag are cleared before the new one is
     * set. This keeps at most one true flag in list, with currentSelectIndex pointing at it. On
     * the first call there is no previous button, so nothing is cleared.
     */
    private fun setBtnState(num: Int, txt: TextView) {
        if (isSingleElection) {
            if (currentSelectTextView != null) {
                currentSelectTextView?.setSelected(false)
                list.set(currentSelectIndex, false)
            }
            txt.setSelected(true)
            list.set(num, txt.isSelected())
            currentSelectTextView = txt
            currentSelectIndex = num
        } else {
            txt.setSelected(!txt.isSelected())
            list.set(num, txt.isSelected())
        }
        checkOptions()
    }

    /**
     * In pairType 0, Save is enabled only when some list flag is set and a main key is chosen. In
     * pairType 1, list is ignored and Save needs a main key plus at least one light station.
     */
    private fun checkOptions() {
        if(pairType!=1){
            val sb = StringBuffer()
            for (b in list) {
                if (b) {
                    sb.append("1")
                } else {
                    sb.append("0")
                }
            }
            if (sb.toString() == "00000000000000000000000000000000") {
                findViewById<TextView>(R.id.txt_save).setEnabled(false)
            } else {
                val s_select = adapter?.s_select
                var group_status = false
                if (s_select != null) {
                    for (b in s_select!!) {
                        if ("1" == b) {
                            group_status = true
                            break
                        }
                    }
                }
                if (!group_status) {
                    findViewById<TextView>(R.id.txt_save).setEnabled(false)
                } else {
                    findViewById<TextView>(R.id.txt_save).setEnabled(true)
                }
            }
        }else{
            val s_select = adapter?.s_select
            var group_status = false
            if (s_select != null) {
                for (b in s_select!!) {
                    if ("1" == b) {
                        group_status = true
                        break
                    }
                }
            }
            if (!group_status) {
                findViewById<TextView>(R.id.txt_save).setEnabled(false)
            } else {
                // With a key chosen but no station, the toast appears and the method returns, so
                // Save keeps whatever state it had before.
                if(list_lightStattion.size==0){
                    Tool_Utlis.showToast(getResString(R.string.o_tip_selector_pair_cmd_please));
                    return
                }else{
                    findViewById<TextView>(R.id.txt_save).setEnabled(true)
                }
            }
        }

    }

    /**
     * Uses viewArrays entries 1 and 2 as the hint and as the station grid, three columns wide. A
     * long press on a station removes it through LightStationLongCallBack.
     */
    private fun lightStattion(){

        txt_hint = viewArrays[1] as TextView
        recyclerView=viewArrays[2] as RecyclerView
        recyclerView?.setLayoutManager(GridLayoutManager(this, 3))
        adapterLightStation = LightStationDevicePairAdapter(true,false,1)
        adapterLightStation?.setOnItemListener(object : LightStationDevicePairAdapter.OnLightStationDevicePairListener {
            override fun onLongCallBack(position: Int, isSelected: Boolean) {
                // LightStationLongCallBack acts only on result 1; any other value would leave the
                // list unchanged.
                LightStationLongCallBack(this@SmartControllerPairActivity, position).callBack(1)
            }
        })
        recyclerView?.setAdapter(adapterLightStation)
    }

    /**
     * Writes data into a 16-character zero string at the two characters for the group: start = 2*n
     * - 2 and end = 2*n, with group 9 mapped to slot 2. For example, number 4 with data "31" gives
     * start 6, end 8 and "0000003100000000". Data of a different length changes the total length.
     */
    internal fun lightGroupNumber(number: Int, data: String): String {
        val number_light = if (number == 9) 2 else number
        val start = (2 * number_light) - 2
        val end = 2 * number_light
        val sb = StringBuffer("0000000000000000")
        sb.replace(start, end, data)
        return sb.toString()/*灯群情况*/
    }
}
