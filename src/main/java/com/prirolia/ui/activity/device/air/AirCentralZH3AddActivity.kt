/*
 * Adds one air conditioner channel of a central air controller to a room. It takes the controller,
 * the starting room and the candidate channels from intent extras, and picks the first candidate
 * by default. Each candidate's id is parsed into an outdoor and an indoor number. Submitting first
 * asks the model whether the name is already used. The model answers through addShuntNameRepeat,
 * which either shows a warning or calls addShunt, and onSuccess or onfail then hides the loading
 * indicator.
 */
package com.prirolia.ui.activity.device.air

import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.bean.AirCentralZH3Bean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.device.air.model.AirCenterZH3Model
import com.prirolia.ui.dialog.DialogWithAirCentralZH3SelectAir
import com.prirolia.ui.dialog.DialogWithSelectRoom
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_aircentral_zh3_add.*

class AirCentralZH3AddActivity : BaseActivity(), AirCenterZH3Model.OnAddListener {

    private lateinit var baseBean: BaseBean
    private lateinit var roomBean: RoomBean
    private var roomList_temporary: ArrayList<RoomBean>? = null

    // -1 means no valid channel has been parsed, and submit is ignored while either number is -1.
    private var out: Int = -1
    private var _in: Int = -1

    private var model = AirCenterZH3Model()

    private lateinit var data: ArrayList<AirCentralZH3Bean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aircentral_zh3_add)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        roomBean = intent.getSerializableExtra("roomBean") as RoomBean
        // The list of channels the user can choose from; its first entry is the initial selection.
        data = intent.getSerializableExtra("data") as ArrayList<AirCentralZH3Bean>
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_air_add_room1))
        tv_room_name.text = roomBean.roomName
        if (data.size > 0) {
            setOutInInfo(data.get(0))
        } else {
            // finish() only schedules the close, so initData and initListener still run
            // afterwards.
            finish()
        }
    }

    private fun initData() {
        model.register()
        model.setAddListener(baseBean, this)
        roomList_temporary = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
        roomList_temporary?.let {
            // The room list is sorted in place by name so the room dialog shows it in that order.
            if (it.size > 1) {
                it.sortBy { room -> room.roomName }
            }
        }

    }

    private fun initListener() {
        layout_select_air.setOnClickListener(this)
        layout_select_room.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.layout_select_room -> {
                roomList_temporary?.let {
                    DialogWithSelectRoom(this, it, object : DialogWithSelectRoom.OnitemClickListener {
                        override fun item(roombean: RoomBean) {
                            // Replaces the room that the next addShunt call will use.
                            this@AirCentralZH3AddActivity.roomBean = roombean
                            tv_room_name.text = roombean.roomName
                        }
                    }).show()
                }
            }
            R.id.layout_select_air -> {
                DialogWithAirCentralZH3SelectAir(this, data, object : DialogWithAirCentralZH3SelectAir.OnitemClickListener {
                    override fun item(bean: AirCentralZH3Bean) {
                        setOutInInfo(bean)
                    }
                }).show()
            }
            R.id.tv_submit -> {
                if (out != -1 && _in != -1) {
                    // The loading indicator stays up until addShuntNameRepeat reports a repeat, or
                    // onSuccess or onfail arrives.
                    Tool_Utlis.showLoading(this, "")
                    // The name submitted is the text now in tv_name, trimmed. It starts as the
                    // selected channel's name.
                    val name = tv_name.text.toString().trim()
                    model.checkName(out, _in, name)
                }
            }
        }
    }

    private fun setOutInInfo(bean: AirCentralZH3Bean) {
        tv_name.text = bean.name
        // Both numbers are reset first, so a failed parse leaves submit disabled instead of
        // keeping the previous channel.
        out = -1
        _in = -1
        val id = bean.id
        try {
            if (id.contains("-")) {
                val spList = id.split("-")
                // An id such as "3-5" gives out 3 and _in 5, and parts after a second dash are
                // ignored. With "3-x", out becomes 3 but the exception leaves _in at -1.
                out = spList[0].toInt()
                _in = spList[1].toInt()
            } else {
                Tool_Utlis.showToast(getResString(R.string.o_tip_aircenter_zh_data_error))
            }
        } catch (e: Exception) {
            Tool_Utlis.showToast(getResString(R.string.o_tip_aircenter_zh_data_error))
        }
    }

    override fun addShuntNameRepeat(isRepeat: Boolean, isAdd: Boolean, name: String, out: Int, _in: Int) {
        // The callbacks use runOnUiThread because they may arrive off the main thread. The
        // non-repeat branch calls addShunt directly from that thread.
        if (isRepeat) {
            runOnUiThread {
                Tool_Utlis.hideLoading(this)
                DialogWithTip(this).let {
                    it.show()
                    // isAdd only chooses which of the two warning messages to show.
                    if (isAdd) {
                        it.setMessage(getResString(R.string.o_zh_hint1))
                    } else {
                        it.setMessage(getResString(R.string.o_zh_hint))
                    }
                    it.setTypeOne(getResString(R.string.o_oh_i_see))
                    it.setMessageSize(13f)
                }
            }
        } else {
            model.addShunt(out, _in, name, roomBean)
        }
    }

    override fun onSuccess() {
        runOnUiThread {
            Tool_Utlis.hideLoading(this@AirCentralZH3AddActivity)
            // Closes only after a successful add. On failure the screen stays open so the user can
            // try again.
            finish()
        }
    }

    override fun onfail() {
        runOnUiThread {
            Tool_Utlis.hideLoading(this@AirCentralZH3AddActivity)
        }
    }

}
