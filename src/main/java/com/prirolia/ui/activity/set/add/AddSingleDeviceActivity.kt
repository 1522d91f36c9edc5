/*
 * Shows a screen for adding one device, identified by the serial and password in the launching
 * intent, to a room. onCreate reads the intent and then initData sets up two models: AddModel gets
 * the serial and password, and ConfigInfoModel looks up a room. Their answers come back through
 * listener callbacks that post view updates through runOnUIThread. The room chosen in
 * SelectRoomActivity replaces roomId and roomName. Tapping add sends the name and room to
 * AddModel, and each result callback hides the loading indicator and shows a toast. AddModel is
 * registered in initData and unregistered in onDestroy.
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
import com.prirolia.ui.activity.publics.SelectRoomActivity
import com.prirolia.ui.activity.set.add.model.AddModel
import com.prirolia.ui.activity.set.add.model.ConfigInfoModel
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.DeviceNameUtil
import com.prirolia.utils.Tool_Utlis

import java.io.Serializable

@Suppress("LeakingThis", "DEPRECATION")
class AddSingleDeviceActivity : BaseActivity(), AddModel.AddSingleDeviceListener {

    private var addModel: AddModel? = null
    private var infoModel: ConfigInfoModel? = null
    private var roomBean: RoomBean? = null
    private var sn = ""
    private var pwd = ""
    var roomId = ""
    var roomName =""
    /**
     * Both getters create their model on first call and cache it, so the listener set in initData
     * and the later searchRoom or unregister calls all reach the same instance.
     */
    private fun getInfoModel(): ConfigInfoModel = infoModel ?: ConfigInfoModel().also { infoModel = it }

    private fun getAddModel(): AddModel = addModel ?: AddModel().also { addModel = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_single_device)
        // The room bean is optional; without it roomId and roomName stay empty until searchRoom or
        // the room picker fills them.
        roomBean = intent.getSerializableExtra("Roombean") as RoomBean?
        sn = intent.getStringExtra("sn")
        pwd = intent.getStringExtra("pwd")
        if (roomBean != null) {
            roomId = roomBean?.id ?: ""
            roomName = roomBean?.roomName ?: ""
        }
        initView()
        initData()
    }

    fun initView() {
        initTitle(getResString(R.string.o_add_device))
        initTxt(resources.getString(R.string.o_rescan))
        findViewById<TextView>(R.id.txt_room_name).text = roomName
    }


    fun initData() {
        // This register call is paired with unregister in onDestroy, and it runs before the
        // listener and the serial and password are handed over.
        getAddModel()?.register()
        getAddModel()?.setAddSingleDeviceListener(this, sn, pwd)
        // The anonymous listener writes the outer activity's fields, so a later add uses the room
        // that searchRoom found.
        getInfoModel()?.setConfigInfoListener(this,
                object :SimpleOnConfigInfoListener(){
                    override fun roomInfo(roomId: String, roomName: String) {
                        super.roomInfo(roomId, roomName)
                        this@AddSingleDeviceActivity.roomId = roomId
                        this@AddSingleDeviceActivity.roomName = roomName
                        Tool_Utlis.runOnUIThread {
                            findViewById<TextView>(R.id.txt_room_name).text = roomName
                        }
                    }
                    // Only the label changes here; roomId and roomName keep their earlier values,
                    // which are empty if no room bean was passed.
                    override fun resultNoRoom() {
                        super.resultNoRoom()
                        Tool_Utlis.runOnUIThread {
                            findViewById<TextView>(R.id.txt_room_name).text = getResString(R.string.o_default_room)
                        }
                    }
                })
        getInfoModel()?.searchRoom()
    }

    override fun onDestroy() {
        getAddModel()?.unregister()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, and request code 0 is the only one handled, matching the
        // room picker launched from cl_room.
        if (resultCode != Activity.RESULT_OK)return
        when(requestCode){
            0->{
                val id = data?.getStringExtra("id")!!
                val name = data.getStringExtra("roomName")!!
                // An empty id or name leaves the current room selection as it was.
                if (TextUtils.isEmpty(id)||TextUtils.isEmpty(name))return
                roomId = id
                roomName = name
                Tool_Utlis.runOnUIThread {
                    findViewById<TextView>(R.id.txt_room_name).text = name
                }
            }
        }
    }

    override fun onClick(view: View,position:Int) {
        when(view.id){
            R.id.cl_room->{
                // The current roomId is passed so the picker starts from the room already chosen.
                startActivityForResult(Intent(this,SelectRoomActivity::class.java).putExtra("type",1)
                        .putExtra("roomId",roomId),0)
            }
            R.id.tv_add->{
                Tool_Utlis.showLoading(this,getResString(R.string.o_adding))
                // The name sent is whatever tv_name holds when add is tapped, trimmed. deviceType
                // fills it in, and the room is whichever of intent, searchRoom or picker set it
                // last.
                getAddModel()?.addSingleDevic(findViewById<TextView>(R.id.tv_name).text.toString().trim(),roomId,roomName)
            }
            R.id.txt->{
                startActivity(Intent(this,ScanCodeNewActivity::class.java)
                        .putExtra("OPType", "none")
                        .putExtra("Roombean", roomBean as Serializable?))
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_original)
                // Rescan opens the scanner with the same room bean and then closes this screen, so
                // the two screens are not left stacked.
                onBackPressed()
            }
        }
    }

    override fun deviceType(type: Int, sn: String,subtype:Int) {
        Tool_Utlis.runOnUIThread {
            // The name and icon are built from the type, serial and subtype that AddModel reports.
            findViewById<TextView>(R.id.tv_name).text = DeviceNameUtil.name(this,type,sn)
            findViewById<ImageView>(R.id.iv_icon).setImageResource(DeviceIconUtil.icon(sn, type, subtype))
        }
    }

    override fun deviceSN(sn: String) {
        Tool_Utlis.runOnUIThread {
            findViewById<TextView>(R.id.tv_sn).text = sn
        }
    }

    /**
     * Only a successful add closes the screen.
     */
    override fun resultAdd() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_add_success))
        onBackPressed()
    }

    /**
     * On an already-added, wrong-password, no-record or failed result the screen stays open, so
     * the user can change the name or room and tap add again.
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
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_add_fail))
    }

}
