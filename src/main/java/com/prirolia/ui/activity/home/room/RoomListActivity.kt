/*
 * Shows the rooms in a list and lets the user rename, delete, add and reorder them. RoomModel
 * loads and changes the rooms and reports back through the RoomInfoListener methods here. Those
 * methods update the adapter's list and post the redraw through a main-thread Handler. A row tap
 * stores the room in currentRoom and opens either the device sort screen or a rename/delete menu.
 * The later result callbacks rely on that stored room and hide the loading indicator the menu
 * action showed.
 */
package com.prirolia.ui.activity.home.room

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirolia.BaseActivity
import com.prirolia.interfaces.CallBackListener_roombean_position
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.home.room.adapter.RoomListAdapter
import com.prirolia.ui.activity.home.room.model.RoomModel
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.main2.activity.room.RoomSortActivity
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_room_list.*

/**
 * 房间列表
 */
class RoomListActivity : BaseActivity() , RoomModel.RoomInfoListener{
    // Menu entries in index order: entry 0 is rename and entry 1 is delete, matching the type
    // values handled in the selection callback below.
    internal val arrays = mutableListOf(Tool_Utlis.getResString(R.string.o_modify_name), Tool_Utlis.getResString(R.string.o_room_delete))
    private var adapter: RoomListAdapter? = null
    // Set on every row tap and read later by the rename, delete and delete-result handlers; as a
    // lateinit property, reading it before any tap throws.
    lateinit var currentRoom: RoomBean
    // Created during construction on the main thread, so posted blocks run on the main looper,
    // where the adapter may be touched.
    private val handler = Handler()

    internal var roomModel: RoomModel? = null
        get(){
            // Created on first read, so the safe calls on roomModel never see null and every
            // caller shares one instance.
            if(field==null)  field = RoomModel()
            return field
        }

    private fun initView() {
        initTitle(getResString(R.string.o_room_list))
        initImg(R.drawable.selector_scene_sort)
        adapter = RoomListAdapter()
        adapter!!.setOnItemListener(object : CallBackListener_roombean_position {
            override fun callBack(view: View, roomBean: RoomBean, position: Int) {
                currentRoom = roomBean
                // A position of -1 from the adapter selects the device sort path; any other value
                // opens the rename/delete menu.
                if (position == -1) {
                    val deviceBeans = roomBean.getDeviceList() as ArrayList<BaseBean>
                    // Orders the devices by ascending sortidx in place before they are passed on,
                    // so the sort screen starts from the stored order; for example, sortidx values
                    // 2, 0, 1 become 0, 1, 2.
                    deviceBeans.sortBy { it.sortidx
                    }
                   startActivity( Intent(this@RoomListActivity, DeviceSortActivity::class.java).putExtra("data", deviceBeans))
                } else {
                    val dialogWithSelectOperation = DialogWithSelectOperation(this@RoomListActivity, "", arrays, object : SimpleOnCallBackListener() {
                        override fun callBack(value: String, type: Int) {
                            when (type) {
                                0 -> {
                                    val dialogWithEdit = DialogWithEdit(this@RoomListActivity)
                                    dialogWithEdit.show()
                                    dialogWithEdit.setTitle(getResString(R.string.o_room_name_change))
                                    dialogWithEdit.setMessage(currentRoom.getRoomName())
                                    // Caps the new name at 10 characters.
                                    dialogWithEdit.setFilters(arrayOf(InputFilter.LengthFilter(10)))
                                    dialogWithEdit.setTypeTwo(Tool_Utlis.context.getResources().getString(R.string.o_cancel), Tool_Utlis.context.getResources().getString(R.string.o_confirm), R.color.text_default_1,
                                            R.color.blue, object : SimpleOnCallBackListener() {
                                        override fun callBack(value: String, type: Int) {
                                            // Type 1 is the confirm button; any other type sends
                                            // no request.
                                            if (type == 1) {
                                                if (TextUtils.isEmpty(value)) {
                                                    Tool_Utlis.showToast(Tool_Utlis.context.getResources().getString(R.string.o_tip_can_not_be_empty_room_name))
                                                } else {
                                                    // The loading indicator shown next is hidden by
                                                    // resultEdit, nameIsNull or nameRepetition,
                                                    // whichever the model calls.
                                                    roomModel?.modityName(currentRoom.getId(), value, currentRoom.getSortidx())
                                                    Tool_Utlis.showLoading(this@RoomListActivity, Tool_Utlis.context.getResources().getString(R.string.o_modifying))
                                                }
                                            }
                                        }
                                    })
                                }
                                1 -> {
                                    val dialogWithTip = DialogWithTip(this@RoomListActivity)
                                    dialogWithTip.show()
                                    dialogWithTip.setMessage(getResString(R.string.o_tip_is_delete_this_room))
                                    dialogWithTip.setTypeTwo(Tool_Utlis.context.getResources().getString(R.string.o_cancel), Tool_Utlis.context.getResources().getString(R.string.o_delete),
                                            R.color.text_default_1, R.color.red, object : SimpleOnCallBackListener() {
                                        override fun callBack(type: Int) {
                                            // Type 1 is the delete button; any other type sends
                                            // nothing.
                                            if (type == 1) {
                                                // Loading is shown before the request and is hidden
                                                // by resultDetele or dontDeteleToast.
                                                Tool_Utlis.showLoading(this@RoomListActivity, Tool_Utlis.context.getResources().getString(R.string.o_deleteing))
                                                roomModel?.deleteRoom(currentRoom.getId(), currentRoom.getRoomName())
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    })
                    dialogWithSelectOperation.show()
                    dialogWithSelectOperation.hiddenTitle()
                    dialogWithSelectOperation.setCancelable(true)
                }
            }
        })
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(adapter)

    }

    private fun initListener() {
        cl_add.setOnClickListener(this)
        btn?.setOnClickListener(this)
    }

    private fun initData() {
        // Registration and the listener are set before dataProcess, so any result it produces
        // reaches onDatas here.
        roomModel?.register()
        roomModel?.setRoomInfoLisetener(this)
        roomModel?.dataProcess()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initListener, which reach recyclerView,
        // cl_add and btn through the synthetic view properties.
        setContentView(R.layout.activity_room_list)
        initView()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops posted adapter updates so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        roomModel?.unregister()
    }

    override fun onClick(v: View, id: Int) {
        when(id){
            R.id.cl_add->{
                startActivity(Intent(this,RoomAddActivity::class.java))
            }
            R.id.btn->{
                if (adapter!=null){
                    var roomBeanList = adapter!!.datas

                    if (roomBeanList != null) {
                        // The list goes into the Intent only when the adapter holds one; it is
                        // cast to ArrayList so it can be put as an extra.
                        startActivity(Intent(this@RoomListActivity,RoomSortActivity::class.java).putExtra("data",roomBeanList as ArrayList<RoomBean>))
                    }
                }
            }
        }

    }

    override fun onDatas(datas: MutableList<RoomBean>) {
        // Cancelling earlier posts first means that when several lists arrive before the main
        // thread runs, only the last one is applied.
        handler.removeCallbacksAndMessages(null)
        handler.post{
            adapter?.datas = datas
        }
    }

    override fun resultAdd(room: RoomBean) {
        // The room is appended at once on the calling thread; only the redraw is posted.
        adapter?.datas?.add(room)
        handler.post{
            adapter?.notifyDataSetChanged()
        }
    }

    override fun nameIsNull() {
        Tool_Utlis.hideLoading(this@RoomListActivity)
        Tool_Utlis.showToast(getResources().getString(R.string.o_tip_input_room_name))
    }

    override fun nameRepetition() {
        Tool_Utlis.hideLoading(this@RoomListActivity)
        Tool_Utlis.showToast(getResources().getString(R.string.o_tip_room_name_repeat))
    }

    override fun resultDetele() {
        Tool_Utlis.hideLoading(this@RoomListActivity)
        Tool_Utlis.showToast(getResources().getString(R.string.o_tip_delete_success))
        if (currentRoom != null) {
            // Looks up the deleted room by id; a result of -1 or a null list leaves the data
            // unchanged, but a redraw is still posted.
            val index = adapter?.datas?.indexOfFirst { it.id==currentRoom.id }
            if (index!=null&&index!=-1) {
                adapter?.datas?.removeAt(index)
            }
            handler.post{
                adapter?.notifyDataSetChanged()
            }
        }
    }


    override fun dontDeteleToast() {
        Tool_Utlis.hideLoading(this@RoomListActivity)
        Tool_Utlis.showToast(getResources().getString(R.string.o_tip_room_delete_fail))
    }

    override fun resultEdit(room: RoomBean) {
        Tool_Utlis.hideLoading(this@RoomListActivity)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_modify_success))
        // Matches by id and copies only the name into the existing item; for example, ids [3, 7]
        // with room.id 7 give index 1, while no match gives -1 and no change.
        val index = adapter?.datas?.indexOfFirst { it.id==room.id }
        if (index!=null&&index!=-1) {
            adapter?.datas?.get(index)?.roomName = room.roomName
        }
        handler.post{
            adapter?.notifyDataSetChanged()
        }
    }
}
