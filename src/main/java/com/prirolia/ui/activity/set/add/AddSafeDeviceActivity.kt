/*
 * Runs the screen for adding a safe device found by a scan, using the serial, password, subtype
 * and optional room passed in the Intent. AddModel identifies the device, reporting type, serial
 * and the add outcome through the AddSafeDeviceListener callbacks, while ConfigInfoModel looks up
 * a default room and gateway through a SimpleOnConfigInfoListener. The user can override either
 * choice through picker activities whose results come back under request codes 0 and 1. Pressing
 * add hands the current name, gateway and room to AddModel and shows a loading dialog that each
 * add-result callback dismisses. AddModel is registered in initData and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.set.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnConfigInfoListener
import com.prirolia.other.R
import com.prirolia.protocol.`object`.Detail
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.publics.SelectGateWayActivity
import com.prirolia.ui.activity.publics.SelectRoomActivity
import com.prirolia.ui.activity.set.add.model.AddModel
import com.prirolia.ui.activity.set.add.model.ConfigInfoModel
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.DeviceNameUtil
import com.prirolia.utils.Tool_Utlis

class AddSafeDeviceActivity : BaseActivity(), AddModel.AddSafeDeviceListener {
    /**
     * The getter builds a ConfigInfoModel on first read and caches it, so reads never return null
     * and the null checks in initData always pass.
     */
    private var infoModel: ConfigInfoModel? = null
    get() {
             val data = field ?: ConfigInfoModel()
             field = data
             return data
         }
    /**
     * Lazily created like infoModel, so the same AddModel instance is registered, used for adding
     * and unregistered.
     */
    private var addModel: AddModel? = null
        get() {
            val data = field ?: AddModel()
            field = data
            return data
        }
    private var roomBean: RoomBean? = null
    private var sn = ""
    private var pwd = ""
    private var subtype = 0

    /**
     * The current room and gateway selection, first filled by the lookups or the Intent and then
     * replaced by picker results; these are the values sent to addSafeDevic.
     */
    private var roomId = ""
    private var roomName = ""
    private var safeGateWayId = ""
    private var safeGateWayName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_safe_device)
        roomBean = intent.getSerializableExtra("Roombean") as RoomBean?
        sn = intent.getStringExtra("sn")
        pwd = intent.getStringExtra("pwd")
        subtype = intent.getIntExtra("subtype", 0)
        // Without a room bean, both room fields stay empty until the lookup or the room picker
        // fills them; a null id or name also falls back to an empty string.
        if (roomBean != null) {
            roomId = roomBean!!.id ?: ""
            roomName = if (roomBean != null && roomBean!!.roomName != null)
                roomBean!!.roomName else ""
        }
        // initView runs before initData so the room from the Intent is shown before any lookup
        // result replaces it.
        initView()
        initData()
    }

    fun initView() {
        initTitle(getResString(R.string.o_add_device))
        val rescanText = getResources().getString(R.string.o_rescan)
        initTxt(rescanText)
        val view = findViewById<TextView>(R.id.txt_room_name)
        view.text = roomName
    }

    fun initData() {
        if (addModel != null)
            addModel!!.register()

        if (addModel != null)
            addModel!!.setAddSafeDeviceListener(this, sn!!, pwd!!, subtype!!)

        if (infoModel != null)
            // Each callback updates the fields on the thread it is called on, but posts its view
            // changes through Tool_Utlis.runOnUIThread.
            infoModel!!.setConfigInfoListener(this, object : SimpleOnConfigInfoListener() {
                override fun roomInfo(roomId: String, roomName: String) {
                    super.roomInfo(roomId, roomName)
                    this@AddSafeDeviceActivity.roomId = roomId
                    this@AddSafeDeviceActivity.roomName = roomName
                    Tool_Utlis.runOnUIThread {
                        val view = findViewById<TextView>(R.id.txt_room_name)
                        view.text = roomName
                    }
                }

                //GateWaySN GatewayName
                override fun gateWayInfo(sn: String, name: String) {
                    super.gateWayInfo(sn, name)
                    this@AddSafeDeviceActivity.safeGateWayId = sn
                    this@AddSafeDeviceActivity.safeGateWayName = name
                    Tool_Utlis.runOnUIThread {
                        val view = findViewById<TextView>(R.id.txt_center_name)
                        view.text = name
                    }
                }

                // Only the displayed gateway name is cleared; safeGateWayId keeps its previous
                // value, which may still be sent when adding.
                override fun resultNoGateWay() {
                    super.resultNoGateWay()
                    Tool_Utlis.runOnUIThread {
                        val view = findViewById<TextView>(R.id.txt_center_name)
                        view.text = ""
                    }
                }

                // As with the gateway, only the label is cleared and roomId and roomName are kept.
                override fun resultNoRoom() {
                    super.resultNoRoom()
                    Tool_Utlis.runOnUIThread {
                        val view = findViewById<TextView>(R.id.txt_room_name)
                        view.text = ""
                    }
                }
            })

        if (infoModel != null)
            infoModel!!.searchRoom(false)

        if (infoModel != null)
            // The gateway lookup is keyed by the serial of the device being added.
            infoModel!!.searchGateWay(sn!!)

    }

    override fun onDestroy() {
        if (addModel != null)
            addModel!!.unregister()

        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the current selection untouched.
        if (resultCode != Activity.RESULT_OK)
            return
        when (requestCode) {
            // Code 0 is the room picker started from cl_room in onClick.
            0 -> {
                val id = data?.getStringExtra("id") as String
                val roomName = data.getStringExtra("roomName") as String
                // A result with an empty id or name is ignored, so the previous room stays
                // selected.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(roomName)) return
                roomId = id
                this.roomName = roomName
                Tool_Utlis.runOnUIThread{
                    val view = findViewById<TextView>(R.id.txt_room_name)
                    view.text = roomName
                }

            }

            // Code 1 is the gateway picker started from cl_center, which also receives the device
            // serial.
            1 -> {
                val sn = data?.getStringExtra("sn") as String
                val name = data.getStringExtra("name") as String
                if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(name)) return
                safeGateWayId = sn
                safeGateWayName = name
                Tool_Utlis.runOnUIThread{
                    val view = findViewById<TextView>(R.id.txt_center_name)
                    view.text = name
                }
            }
        }
    }

    override fun onClick(view: View, type: Int) {

        when (view.id) {
            R.id.cl_room -> {
                startActivityForResult(Intent(this, SelectRoomActivity::class.java)
                        .putExtra("type", 1)
                        .putExtra("roomId", roomId), 0)
            }
            R.id.cl_center -> {
                startActivityForResult(Intent(this, SelectGateWayActivity::class.java)
                        .putExtra("type", 1)
                        .putExtra("sn", sn)
                        .putExtra("gateWayId", safeGateWayId), 1)
            }
            R.id.tv_add -> {
                // The device name comes from tv_name, which deviceType fills; the loading dialog
                // stays up until one of the result callbacks hides it.
                if (addModel != null) addModel!!.addSafeDevic(findViewById<TextView>(R.id.tv_name).text.toString().trim(), safeGateWayId, roomId, roomName)
                Tool_Utlis.showLoading(this, getResString(R.string.o_adding))
            }
            R.id.txt -> {
                // Rescan starts the scanner again with the same room bean and then leaves this
                // screen.
                startActivity(Intent(this, ScanCodeNewActivity::class.java)
                .putExtra("OPType","none").putExtra("Roombean",roomBean))
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_original)
                onBackPressed()
            }
        }
    }

    /**
     * Sets the default name and icon once AddModel has resolved the device type.
     */
    override fun deviceType(type: Int, sn: String, subtype: Int) {
        findViewById<TextView>(R.id.tv_name).text = DeviceNameUtil.name(this, type, sn)
        findViewById<ImageView>(R.id.iv_icon).setImageResource(DeviceIconUtil.icon(sn, type, subtype))
    }

    override fun deviceSN(sn: String) {
        findViewById<TextView>(R.id.tv_sn).text = sn
    }

    override fun deviceChildType(type: String) {

    }

    /**
     * Only a successful add closes the screen; every other result hides the loading dialog and
     * leaves the screen open.
     */
    override fun resultAdd() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_add_success))
        onBackPressed()
    }

    /**
     * An already-added device is reported with a toast but the screen stays open.
     */
    override fun resultAdded(detail: Detail) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_device_is_added))
    }

    override fun resultPwdError(detail: Detail) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_device_pwd_error))
    }

    override fun resultNoRecord(detail: Detail) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_device_no_record))
    }

    override fun resultFail(detail: Detail) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResources().getString(R.string.o_tip_add_fail))
    }
}
