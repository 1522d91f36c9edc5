/*
 * Lets the user add either a gateway remote, which goes through a pairing screen, or a combination
 * switch, which is tied to a gateway and a room. On creation it reads the user's gateways and
 * rooms from the local database on a background thread. Back on the UI thread it picks the first
 * usable gateway and room, or shows a tip dialog that closes the screen. Views, model registration
 * and click listeners are set up only after this load finds a gateway. The start button either
 * opens the pairing activity with the chosen gateway, name, type and room, or asks the model to
 * add a shunt and waits for onSuccess or onFail. The type picker returns through onActivityResult
 * with request code 100, which switches the mode and redraws the view.
 */
package com.prirolia.ui.activity.device.gateway

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteAdd
import com.prirolia.ui.dialog.DialogWithDeviceOperation
import com.prirolia.ui.dialog.DialogWithSelectRoom
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import java.io.Serializable

class GateWayRemoteAddActivity : BaseActivity(), GateWayRemoteAdd.OnAddListener {


    /**
     * Gateway in use; defaults to the first filtered gateway after loading and is replaced when
     * the user picks one in the gateway dialog.
     */
    lateinit var baseBean: BaseBean

    lateinit var room: RoomBean

    /**
     * Holds only the gateways that passed the filter in init; it is the list shown by the gateway
     * picker dialog.
     */
    lateinit var centerList: List<BaseBean>

    /**
     * Assigned on the background thread and sorted by sortidx there; the same list feeds the room
     * selection dialog.
     */
    lateinit var roomList_temporary: ArrayList<RoomBean>

    /**
     * Device type code passed to pairing or to addShunt; it starts at 2, which initView labels as
     * the true remote, and select() overwrites it with 0, 1, 2, 3 or 8 in combination mode.
     */
    private var rType = 2
    private var rName = ""

    // true: remote pairing, false: combination switch
    private var isTrue = true

    /**
     * Gateway add model; it is registered in initData and unregistered in onDestroy, and it
     * reports back through onSuccess and onFail.
     */
    private var model = GateWayRemoteAdd()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_add)

        init()
    }

    private fun init() {
        // Database queries run on a cached pool thread; every view change is posted back through
        // runOnUiThread.
        Tool_ThreadPool.getCachedThreadPool().execute {
            val centerList = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
            // Keeps non-null, online entries whose type is 50, or whose type is 14 with subtype 2;
            // for example, an online type 14 entry with subtype 1 is dropped.
            val centerList_temporary = centerList.filter {
                it != null && (it.type == 50 || (it.type == 14 && it.subtype == 2)) && it.isOnline
            }
            roomList_temporary = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
            if (roomList_temporary.size > 1) {
                roomList_temporary.sortBy {
                    it.sortidx
                }

            }

            runOnUiThread {
                // With no usable gateway, only a tip dialog is shown, whose single button finishes
                // the activity; the views, model and listeners are never initialized.
                if (centerList_temporary.size == 0) {
                    DialogWithTip(this).apply {
                        show()
                        setMessage(getResString(R.string.o_tip_is_make_sure_the_gateway_is_added_online))
                        setMessagePadding(RudenessScreenHelper.dp2px(this@GateWayRemoteAddActivity, 25f).toInt(), RudenessScreenHelper.dp2px(this@GateWayRemoteAddActivity, 15f).toInt(), RudenessScreenHelper.dp2px(this@GateWayRemoteAddActivity, 25f).toInt(), RudenessScreenHelper.dp2px(this@GateWayRemoteAddActivity, 15f).toInt())
                        setTypeOne(getResString(R.string.o_sf_fault_cancel_btn), 0, object : SimpleOnCallBackListener() {
                            override fun callBack() {
                                super.callBack()
                                finish()
                            }
                        })
                    }


                } else {
                    this.centerList = centerList_temporary
                    // The first filtered gateway becomes the default selection and its name is
                    // shown.
                    baseBean = this.centerList[0]
                    findViewById<TextView>(R.id.tv_wan_name).text = baseBean.name


                    // The first room in sortidx order becomes the default; with no rooms, a tip
                    // dialog is shown that finishes the activity when its button is pressed.
                    if (roomList_temporary.size > 0) {
                        room = roomList_temporary[0]
                        findViewById<TextView>(R.id.tv_room_name).text = room.roomName
                    } else {
                        DialogWithTip(this).apply {
                            show()
                            setMessage(getResString(R.string.o_tip_is_make_sure_the_room_is_added_online))
                            setMessagePadding(RudenessScreenHelper.dp2px(this@GateWayRemoteAddActivity, 25f).toInt(), RudenessScreenHelper.dp2px(this@GateWayRemoteAddActivity, 15f).toInt(), RudenessScreenHelper.dp2px(this@GateWayRemoteAddActivity, 25f).toInt(), RudenessScreenHelper.dp2px(this@GateWayRemoteAddActivity, 15f).toInt())
                            setTypeOne(getResString(R.string.o_sf_fault_cancel_btn), 0, object : SimpleOnCallBackListener() {
                                override fun callBack() {
                                    super.callBack()
                                    finish()
                                }
                            })

                        }
                    }

                    // initData must follow the baseBean assignment above, because it hands
                    // baseBean to the model.
                    initView()

                    initData()

                    initListener()

                }
            }
        }


    }


    fun initView() {
        initTitle(getResString(R.string.o_add) + getResString(R.string.o_remote))

        // isTrue decides whether the start button reads as start pairing or as done, and which
        // name hint is shown.
        if (isTrue) {
            findViewById<TextView>(R.id.tv_start).text = getResString(R.string.o_start_pari)
            findViewById<EditText>(R.id.edit_name).hint = getResString(R.string.o_tip_input_remote_name)
        } else {
            findViewById<TextView>(R.id.tv_start).text = getResString(R.string.o_carry_out)
            findViewById<EditText>(R.id.edit_name).hint = getResString(R.string.o_tip_input_combination_switch_name)
        }

        if (isTrue) {

            // Remote mode hides the combination switch option rows and their title, so rType only
            // comes from the type picker.
            findViewById<RelativeLayout>(R.id.rl_currency).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_c).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_cw).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_curtain).visibility = View.GONE
            findViewById<TextView>(R.id.txt_title_type).visibility = View.GONE

            // Maps the rType code to its label; for example, 5 shows remote key2 and 8 the curtain
            // remote, while any unlisted code, including 0, falls back to the generic remote
            // string.
            findViewById<TextView>(R.id.tv_type).text = when (rType) {

                4 -> {
                    getResString(R.string.o_gateway_remote_key1)
                }
                5 -> {
                    getResString(R.string.o_gateway_remote_key2)
                }
                6 -> {
                    getResString(R.string.o_gateway_remote_key3)
                }
                7 -> {
                    getResString(R.string.o_gateway_remote_key4)
                }
                2 -> {
                    getResString(R.string.o_gateway_remote_true_remote)
                }
                8 -> {
                    getResString(R.string.o_gateway_remote_true_cutain)
                }
                -2 -> {
                    getResString(R.string.o_gateway_remote_cw_switch)
                }
                9 -> {
                    getResString(R.string.o_gateway_remote_cw_24)
                }
                14 -> {
                    getResString(R.string.o_gateway_curtain_switch)
                }
                15 -> {
                    getResString(R.string.o_gateway_remote_key6)
                }

                else -> {
                    getResString(R.string.o_remote)
                }
            }

        } else {
            findViewById<RelativeLayout>(R.id.rl_currency).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_c).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_cw).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_curtain).visibility = View.VISIBLE

            findViewById<TextView>(R.id.txt_title_type).visibility = View.VISIBLE

            // Resets rType to 0, so combination mode always starts on the first option whenever
            // the view is redrawn.
            select(0)

            findViewById<TextView>(R.id.tv_type).text = getResString(R.string.o_gateway_remote_suppositional)
        }

    }

    fun initData() {
        // The model is registered first, and then the selected gateway and this activity are bound
        // as its listener.
        model.register()
        model.setAddListener(baseBean, this)
    }

    fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_c).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_cw).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_way3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_currency).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_curtain).setOnClickListener(this)

        findViewById<ImageView>(R.id.img_name_clear).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_wan).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_type).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_room).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_start).setOnClickListener(this)

        findViewById<EditText>(R.id.edit_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is visible only while the name field holds at least one
                // character.
                findViewById<ImageView>(R.id.img_name_clear).visibility = if (s?.length ?: 0 > 0) View.VISIBLE else View.GONE
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.rl_currency -> {
                select(0)
            }
            R.id.rl_c -> {
                select(1)
            }
            R.id.rl_cw -> {
                select(2)
            }
            R.id.rl_way3 -> {
                select(3)
            }
            R.id.rl_curtain -> {
                // The curtain row stores code 8, which matches the curtain check icon in select.
                select(8)
            }
            R.id.img_name_clear -> {
                findViewById<EditText>(R.id.edit_name).setText("")
            }

            R.id.llt_type -> {
                // Request code 100 is the one matched in onActivityResult when the type picker
                // returns.
                startActivityForResult(Intent(this, GateWayRemoteSelectTypeActivity::class.java), 100)
            }
            R.id.llt_room -> {
                DialogWithSelectRoom(this, roomList_temporary, object : DialogWithSelectRoom.OnitemClickListener {
                    override fun item(room: RoomBean) {
                        this@GateWayRemoteAddActivity.room = room
                        findViewById<TextView>(R.id.tv_room_name).text = room.roomName
                    }

                }).show()

            }

            R.id.llt_wan -> {
                DialogWithDeviceOperation(this).apply {
                    setDatas_2(centerList)
                    setDialogListener(object : DialogWithDeviceOperation.OnItemListener {

                        override fun onItem(position: Int, bean: BaseBean) {

                            baseBean = bean
                            // Keeps the model's gateway in step with the UI choice, because
                            // pairing reads the gateway back from the model.
                            model.setBase(baseBean)
                            findViewById<TextView>(R.id.tv_wan_name).text = baseBean.name
                        }
                    })
                    show()
                }
            }

            R.id.tv_start -> {
                // The name is trimmed, so input made only of spaces counts as empty, shows a toast
                // and stops here.
                val name = findViewById<EditText>(R.id.edit_name).text.toString().trim()
                if (TextUtils.isEmpty(name)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_remote_name))
                    return
                }

                rName = name

                if (isTrue) {
                    // Uses model.getBaseData() when it is non-null and falls back to baseBean; the
                    // gateway and room are passed as Serializable extras alongside rName and
                    // rType.
                    startActivity(Intent(this, GateWayRemotePairActivity::class.java).putExtra("BaseBean", model.getBaseData()
                            ?: baseBean as Serializable).putExtra("rName", rName).putExtra("rType", rType).putExtra("room", room as Serializable))
                } else {
                    // The loading indicator stays up until the model calls onSuccess or onFail,
                    // which hide it.
                    Tool_Utlis.showLoading(this, getResString(R.string.o_adding))
                    model.addShunt(name, rType, room)
                }
            }

        }
    }

    /**
     * Stores the code and marks only the check icon that matches it; for example, select(8) leaves
     * only the curtain icon selected, and a code outside 0, 1, 2, 3 and 8 clears all of them.
     */
    private fun select(int: Int) {
        rType = int
        findViewById<ImageView>(R.id.iv_check_currency).isSelected = int == 0
        findViewById<ImageView>(R.id.iv_check_c).isSelected = int == 1
        findViewById<ImageView>(R.id.iv_check_cw).isSelected = int == 2
        findViewById<ImageView>(R.id.iv_check_way3).isSelected = int == 3
        findViewById<ImageView>(R.id.iv_check_curtain).isSelected = int == 8
    }

    override fun onSuccess() {
        //只有非遥控器模式下的添加会出现在这里
        if (!isTrue) {
            Tool_Utlis.hideLoading(this)
            Tool_Utlis.showToast(getResString(R.string.o_tip_add_success))
            finish()
        }
    }

    override fun onFail() {
        //只有非遥控器模式下的添加会出现在这里
        if (!isTrue) {
            Tool_Utlis.hideLoading(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed return from the picker leaves the current mode and type unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (100 == requestCode && data != null) {

            // A missing isTrue extra means combination mode; rType is read only in remote mode and
            // defaults to 0, while in combination mode initView resets it through select(0).
            isTrue = data.getBooleanExtra("isTrue", false)
            if (isTrue) {
                rType = data.getIntExtra("rType", 0)
            }
            initView()


        }
    }
}
