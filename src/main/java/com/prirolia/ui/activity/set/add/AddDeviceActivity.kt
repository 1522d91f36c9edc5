/*
 * Drives the screen for adding one scanned device. It reads the serial and password from the
 * intent, asks ConfigInfoModel to resolve a room and a gateway, and lets the user replace either
 * one through the picker screens, whose results come back in onActivityResult. Pressing add hands
 * the name, gateway and room to AddModel, and AddModel reports the device type, serial and outcome
 * through the AddDeviceListener callbacks. For type 0x10 subtype 0x02 an extra management-password
 * panel is added, and on success that password is saved before the screen closes. AddModel is
 * registered in initData and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.set.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnConfigInfoListener
import com.prirolia.other.R
import com.prirolia.protocol.`object`.Detail
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.publics.SelectGateWayActivity
import com.prirolia.ui.activity.publics.SelectRoomActivity
import com.prirolia.ui.activity.set.add.model.AddModel
import com.prirolia.ui.activity.set.add.model.ConfigInfoModel
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.DeviceNameUtil
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.NumberInputFilter

import kotlinx.android.synthetic.main.activity_add_device.*

class AddDeviceActivity : BaseActivity(), AddModel.AddDeviceListener {
    // roomBean stays null when no extra was passed; roomId and roomName start empty and are filled
    // from the extra, the ConfigInfoModel callback or the room picker.
    private var roomBean: RoomBean? = null
    var roomId: String = ""
    var roomName: String = ""
    var gateWayId: String = ""
    var gateWayName: String = ""

    private var infoModel: ConfigInfoModel? = null
    // Creates the model on first use and returns the same instance afterwards, so the listener set
    // in initData and the searches run on one object.
    private fun getInfoModel(): ConfigInfoModel = infoModel?.let { infoModel } ?: let {
        infoModel = ConfigInfoModel()
        infoModel!!
    }

    private var addModel: AddModel? = null
    // Lazily created the same way; register, setAddDeviceListener, addDevice, setSaveData and
    // unregister must all reach one instance.
    private fun getAddModel(): AddModel = addModel?.let { addModel } ?: let {
        addModel = AddModel()
        addModel!!
    }

    // sn is passed to the AddModel listener, the gateway search, the gateway picker and
    // setSaveData; pwd only goes to AddModel.
    private var sn: String = ""
    private var pwd: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device)

        // Without a "Roombean" extra the room is left to the room search started in initData.
        roomBean = intent.getSerializableExtra("Roombean") as RoomBean?
        sn = intent.getStringExtra("sn")
        pwd = intent.getStringExtra("pwd")

        // Only a passed room bean prefills the room; otherwise both fields stay empty until
        // searchRoom or the picker sets them.
        roomBean?.let {
            roomId = it.id ?: ""
            roomName = roomBean?.roomName ?: ""
        }

        // initView runs first, so the label shows the passed room before any roomInfo callback
        // overwrites it.
        initView()
        initData()
    }

    fun initView() {
        initTitle(resources.getString(R.string.o_add_device))
        initTxt(resources.getString(R.string.o_rescan))

        val view: TextView = findViewById(R.id.txt_room_name)
        view.text = roomName
    }

    fun initData() {
        // Registration is undone in onDestroy, so the pair spans the activity's life.
        getAddModel().register()
        getAddModel().setAddDeviceListener(this, sn, pwd)

        // Each callback stores its value in the fields that onClick later sends to addDevice, and
        // then updates the label through Tool_Utlis.runOnUIThread.
        getInfoModel().setConfigInfoListener(this, object : SimpleOnConfigInfoListener() {
            override fun roomInfo(roomId: String, roomName: String) {
                super.roomInfo(roomId, roomName)
                this@AddDeviceActivity.roomId = roomId
                this@AddDeviceActivity.roomName = roomName
                Tool_Utlis.runOnUIThread(Runnable {
                    txt_room_name.text = roomName
                })

            }

            override fun gateWayInfo(sn: String, name: String) {
                super.gateWayInfo(sn, name)
                this@AddDeviceActivity.gateWayId = sn
                this@AddDeviceActivity.gateWayName = name
                Tool_Utlis.runOnUIThread(Runnable {
                    txt_center_name.text = name
                })
            }

            // Only the hint changes; gateWayId keeps its current value, which is empty unless the
            // picker has set it.
            override fun resultNoGateWay() {
                super.resultNoGateWay()

                Tool_Utlis.runOnUIThread(Runnable {
                    txt_center_name.hint = getResString(R.string.o_select_gateway)
                })
            }

            override fun resultNoRoom() {
                super.resultNoRoom()
                Tool_Utlis.runOnUIThread(Runnable {
                    txt_room_name.hint = getResString(R.string.o_select_room)
                })
            }
        })

        // searchRoom receives roomBean even when it is null.
        getInfoModel().searchRoom(roomBean)

        getInfoModel().searchGateWay(sn)
    }

    override fun onDestroy() {
        getAddModel().unregister()

        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the current room and gateway untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Request code 0 is the room picker and 1 the gateway picker, matching the codes used in
        // onClick. A missing or empty id or name is ignored rather than clearing the selection.
        if (requestCode == 0) {
            val newRoomId: String? = data?.getStringExtra("id")
            val newRoomName: String? = data?.getStringExtra("roomName")
            if (newRoomId == null || newRoomName == null) {
                return
            }
            if (newRoomId.isEmpty() || newRoomName.isEmpty()) {
                return
            }
            roomId = newRoomId
            roomName = newRoomName
            Tool_Utlis.runOnUIThread(Runnable {
                txt_room_name.text = newRoomName
            })
        } else if (requestCode == 1) {
            val newGateWayId = data?.getStringExtra("sn")
            val newName = data?.getStringExtra("name")
            if (newGateWayId == null || newName == null) {
                return
            }
            if (newGateWayId!!.isEmpty() || newName!!.isEmpty()) {
                return
            }
            gateWayId = newGateWayId
            gateWayName = newName
            Tool_Utlis.runOnUIThread(Runnable {
                txt_center_name.text = newName
            })
        }
    }

    override fun onClick(view: View, tag: Int) {
        if (view.id == R.id.cl_room) {
            // The current roomId is sent along; the chosen room returns in onActivityResult with
            // code 0.
            startActivityForResult(Intent(this, SelectRoomActivity::class.java).putExtra("type", 1).putExtra("roomId", roomId), 0)
        } else if (view.id == R.id.cl_center) {
            startActivityForResult(Intent(this, SelectGateWayActivity::class.java).putExtra("type", 1).putExtra("sn", sn).putExtra("gateWayId", gateWayId), 1)
        } else if (view.id == R.id.tv_add) {

            // When enabled, the management password must be 4 digits
            if (isSetPswPage && isSetPsw && et_management_password != null) {
                val managementPwd = et_management_password!!.text.toString()
                if (managementPwd.trim().length != 4) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_4_password))
                    return
                }
            }

            // The loading dialog stays up until one of the result callbacks hides it.
            getAddModel().addDevice(tv_name.text.toString().trim(), gateWayId, roomId, roomName)
            Tool_Utlis.showLoading(this, getResString(R.string.o_adding))
        } else if (view.id == R.id.txt) {
            // Rescan opens the scanner with the same room bean, then closes this screen.
            startActivity(Intent(this, ScanCodeNewActivity::class.java).putExtra("OPType", "none").putExtra("Roombean", roomBean))
            overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_original)
            onBackPressed()
        }
    }

    // Sets the label and icon for the reported type; only type 0x10 with subtype 0x02 adds the
    // password panel.
    override fun deviceType(type: Int, sn: String, subtype: Int) {
        Tool_Utlis.runOnUIThread(Runnable {
            tv_name.text = DeviceNameUtil.name(this@AddDeviceActivity, type, sn, subtype)
            iv_icon.setImageResource(
                    DeviceIconUtil.icon(sn, type, subtype)
            )
            if (type == 0x10 && subtype == 0x02) {
                setManagenmentPwd()
            }
        })
    }

    // Marks the page as having a password, so the check in onClick and the branch in resultAdd
    // both apply. Input is limited to digits by NumberInputFilter and to at most 4 characters.
    private fun setManagenmentPwd() {
        isSetPswPage = true
        val view = LayoutInflater.from(this).inflate(R.layout.view_add_device_curtainvolumegate, null)
        llt_extra_container.addView(view)
        val sb_switch: SwitchButton = view.findViewById(R.id.sb_switch) as SwitchButton
        et_management_password = view.findViewById(R.id.et_password) as EditText
        val layoutPsw: LinearLayout = view.findViewById(R.id.layout_psw) as LinearLayout
        val tvHint: TextView = view.findViewById(R.id.tv_hint) as TextView

        et_management_password?.inputType = InputType.TYPE_CLASS_PHONE
        et_management_password?.filters = arrayOf<InputFilter>(NumberInputFilter(), InputFilter.LengthFilter(4))

        // Checked without firing the listener, which matches isSetPsw's default of true.
        sb_switch.setCheckedNoEvent(true)
        sb_switch.setOnCheckedChangeListener { _, isChecked ->
            isSetPsw = isChecked
            if (isChecked) {
                layoutPsw.visibility = View.VISIBLE
                tvHint.visibility = View.VISIBLE
            } else {
                layoutPsw.visibility = View.GONE
                tvHint.visibility = View.GONE
            }
        }
    }

    // The default of true matches the switch, which starts checked without firing its listener.
    private var isSetPsw: Boolean = true
    private var et_management_password: EditText? = null
    private var isSetPswPage = false

    override fun deviceSN(sn: String) {
        Tool_Utlis.runOnUIThread(Runnable {
            tv_sn.text = sn
        })
    }

    // With the password panel present, finishing waits for resultSave after setSaveData. When the
    // switch is off, an empty password is saved. Without the panel, the screen finishes here.
    override fun resultAdd(device: BaseBean) {
        if (isSetPswPage && et_management_password != null) {
            if (isSetPsw) {
                val managementPwd = et_management_password!!.text.toString()
                getAddModel().setSaveData(sn, managementPwd.trim())
            } else {
                getAddModel().setSaveData(sn, "")
            }
        } else {
            Tool_Utlis.hideLoading(this)
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_add_success))
            this.onBackPressed()
        }
    }

    // Ends the password path the same way the plain path ends in resultAdd.
    override fun resultSave() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_add_success))
        this.onBackPressed()
    }

    // This and the other failure callbacks hide the loading dialog and show a toast, but leave the
    // screen open.
    override fun resultAdded(detail: Detail) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_device_is_added))
    }

    override fun resultPwdError(detail: Detail) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_device_pwd_error))
    }

    override fun resultNoRecord(detail: Detail) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_device_no_record))
    }

    override fun resultFail(detail: Detail) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_add_fail))
    }

    override fun resultOnline(detail: Detail) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_center_no_online))
    }
}
