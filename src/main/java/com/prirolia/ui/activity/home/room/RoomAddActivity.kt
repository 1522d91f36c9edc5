/*
 * Lets the user name a new room, either by typing it or by tapping one of the preset names laid
 * out in a grid. Saving trims the name, refuses blank input, calls roomModel.addRoom and shows a
 * loading dialog. The model answers through the RoomAddListener methods: resultAdd hides the
 * dialog, confirms and leaves the screen, while nameIsRepeat hides the dialog and warns, keeping
 * the screen open. The model is registered in initData and unregistered in onDestroy, and a clear
 * icon beside the input appears only while the input holds visible text.
 */
package com.prirolia.ui.activity.home.room

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.home.room.adapter.RoomAddAdapter
import com.prirolia.ui.activity.home.room.model.RoomModel
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_room_add.*

class RoomAddActivity : BaseActivity(), RoomModel.RoomAddListener {

    // The getter creates the model on first read and stores it, so every later read returns that
    // same instance and never null.
    private var roomModel:RoomModel? = null
    get() {
        if (field == null){
            field = RoomModel()
        }
        return field
    }
    private lateinit var roomAdapter: RoomAddAdapter
    // Grid column count, also passed to the adapter; initView replaces this default.
    private var column:Int = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_add)
        initView()
        initListener()
        initData()
    }

    private fun initView() {

        initTitle(getResString(R.string.o_add_room))
        initReturn(getResString(R.string.o_cancel))
        initTxt(getResString(R.string.o_save))

        Tool_Utlis.hideInputWindow(this)

        // Portrait gives 4 columns when the language is "zh" and 2 otherwise, landscape gives 8 or
        // 4, and any other orientation gives 4; for example, English in landscape gets 4.
        column = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            if (Tool_Utlis.getCurrentLanguage()=="zh") 4 else 2
        }else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Tool_Utlis.getCurrentLanguage()=="zh") 8 else 4
        }else {
            4
        }

        roomAdapter = RoomAddAdapter(column)
        // A tapped preset name replaces the input text, and the cursor moves to its end so further
        // typing is appended.
        roomAdapter.setOnItemListener(object : SimpleOnCallBackListener(){
            override fun callBack(v0: String) {
                edit_name.setText(v0)
                if (edit_name!=null)
                edit_name.setSelection(edit_name.text.length)
            }
        })
        recyclerView.layoutManager = GridLayoutManager(this,column)
        recyclerView.adapter = roomAdapter
    }

    private fun initListener() {
        iv_clear?.setOnClickListener(this)
        edit_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The icon is hidden when the text is empty or only whitespace, so typing "  " leaves
            // it invisible.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val roomName = edit_name.text.toString()
                if (TextUtils.isEmpty(roomName.trim())){
                    iv_clear?.visibility = View.INVISIBLE
                }else{
                    iv_clear?.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun initData() {
        // This activity becomes the receiver of the model's add results.
        this@RoomAddActivity.roomModel?.register()
        this@RoomAddActivity.roomModel?.setRoomAddLisetener(this)
        // The preset names are taken from the string array resource in its own order.
        val roomName = resources.getStringArray(R.array.o_room_name_array)
        roomAdapter.datas = roomName.toMutableList()
    }

    override fun onDestroy() {
        super.onDestroy()
        this@RoomAddActivity.roomModel?.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> {
                // Leading and trailing spaces are dropped before the check and before sending, so
                // a blank name ends here with a toast and no request.
                val roomName = edit_name.text.toString().trim()
                if (TextUtils.isEmpty(roomName)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_room_name))
                    return
                }
                roomModel?.addRoom(roomName)
                // Both resultAdd and nameIsRepeat hide this dialog.
                Tool_Utlis.showLoading(this, getResString(R.string.o_adding))
            }

            R.id.iv_clear -> {
                // Only acts while the icon is shown, that is, while the input holds non-blank
                // text.
                if (iv_clear.visibility == View.VISIBLE) {
                    edit_name.setText("")
                }
            }
        }
    }

    override fun resultAdd(room: RoomBean) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_add_success))
        // Leaves the screen once the room has been added.
        onBackPressed()
    }

    override fun nameIsRepeat() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_room_name_repeat))
    }
}
