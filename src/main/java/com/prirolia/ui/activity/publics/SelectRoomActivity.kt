/*
 * Lets the user pick a room from a list loaded through ConfigInfoModel, in one of two modes set by
 * the "type" extra. In mode 0, tapping a row returns its position and RoomBean to the caller at
 * once. In mode 1, tapping only moves the adapter's highlight, and the confirm text button returns
 * the chosen room's id and name. Any other type closes the screen straight away. The "type" extra
 * is read before initView builds the adapter, and the adapter exists before initType loads rooms
 * into it.
 */
package com.prirolia.ui.activity.publics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.CallBackListener_roombean_position
import com.prirolia.interfaces.SimpleOnConfigInfoListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.publics.adapter.SelectRoomAdapter
import com.prirolia.ui.activity.set.add.model.ConfigInfoModel
import com.prirolia.utils.Tool_Utlis

class SelectRoomActivity : BaseActivity() {

    private var adapter: SelectRoomAdapter? = null
    private var type = -1
    /**
     * Holds the room that will be returned; it is set by a row tap or by the first loaded room.
     */
    private var roomBean: RoomBean? = null
    private var roomId = ""
    /**
     * The getter creates a ConfigInfoModel on first read, so the `?.` calls on infoModel below
     * always reach an instance.
     */
    private var infoModel:ConfigInfoModel? =null
        get() {
            if (field ==null){
                field = ConfigInfoModel()
            }
            return field
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_room)

        type = intent.getIntExtra("type", -1)
        initView()
        initType()
    }

    /**
     * Chooses the title, confirm text and preselection for the mode; initView must have run first
     * because the adapter is used here.
     */
    private fun initType(){
        when(type){
            0 -> {
                initTitle(getResString(R.string.o_selection_room))
                initRooms()
            }
            1 -> {
                initTitle(getResString(R.string.o_selection_hanged_room))
                // Only mode 1 sets up the confirm text, which is the button onClick listens for.
                initTxt(getResString(R.string.o_confirm))
                roomId = intent.getStringExtra("roomId")

                initRooms()

                // Highlights the room whose id came in the "roomId" extra, so the caller's current
                // room appears selected.
                adapter?.setIndexRoom(roomId)
            }
            else -> {
                onBackPressed()
            }
        }
    }

    /**
     * The adapter is built with the current type, so "type" must already be read from the intent.
     */
    private fun initView(){
        adapter =SelectRoomAdapter(type)
        adapter?.setOnItemListener(object :CallBackListener_roombean_position{
            override fun callBack(view: View, roomBean: RoomBean, position: Int) {
                this@SelectRoomActivity.roomBean = roomBean

                when(type){
                    0 -> {
                        setResult(Activity.RESULT_OK, Intent().putExtra("position", position).putExtra("roomBean", roomBean))
                        onBackPressed()
                    }
                    1 -> {
                        // Mode 1 only moves the highlight; the result is sent later from onClick.
                        adapter?.setIndexRoom(roomBean.id)
                    }
                }
            }

        })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initRooms(){
        infoModel?.setConfigInfoListener(this,object :SimpleOnConfigInfoListener(){
            override fun roomInfo(roomId: String, roomName: String) {
                super.roomInfo(roomId, roomName)
                Tool_Utlis.runOnUIThread{
                    // A null roomList is treated as empty, and an empty list leaves both the
                    // adapter data and roomBean unchanged.
                    var roomList:MutableList<RoomBean> = infoModel?.roomList ?: mutableListOf()
                    if (roomList.size>0){
                        // Defaults the selection to the first room, so confirming with no tap in
                        // mode 1 returns roomList[0]; e.g. with three rooms and no tap, the first
                        // room's id and name go back.
                        roomBean = roomList.get(0)
                        adapter?.datas =  roomList
                    }
                }
            }
        })
        infoModel?.searchRoom(true)
    }

    /**
     * Finishes the screen and plays the slide-out animation only in mode 0.
     */
    override fun onBackPressed() {
        finish()
        if (type == 0){
            overridePendingTransition(0, R.anim.anim_out_to_left)
        }
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            R.id.txt -> {
                // In mode 1 the selected roomBean's id and roomName go back; if no rooms loaded
                // and none was tapped, both extras are null.
                if (type == 1){
                    var intent = Intent()
                    intent.putExtra("id",roomBean?.id)
                    intent.putExtra("roomName",roomBean?.roomName)
                    setResult(Activity.RESULT_OK, intent)
                    onBackPressed()
                }
            }
        }
    }
}
