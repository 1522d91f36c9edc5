/*
 * Lets the user pick the room one device should move to. The device arrives as a serialized
 * BaseBean extra; the activity registers a MoveModel, hands it the device, and shows the rooms the
 * model reports in a DeviceMoveAdapter. Room taps go back to the model, which answers through
 * MoveListener. Each answer is posted to a main-looper Handler, so views are updated on the UI
 * thread whatever thread calls. Confirm shows a loading dialog and asks the model to save; on
 * success the screen closes with RESULT_OK.
 */
package com.prirolia.ui.activity.home.move

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.CallBackListener_roombean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.home.move.adapter.DeviceMoveAdapter
import com.prirolia.ui.activity.home.move.model.MoveModel
import com.prirolia.utils.Tool_Utlis

class DeviceMoveToRoomActivity : BaseActivity(), MoveModel.MoveListener {
    private var baseBean: BaseBean? = null
    private var moveModel: MoveModel? = null

    /**
     * Creates the model lazily; every access goes through here, so the activity keeps a single
     * instance.
     */
    private fun getMoveModel(): MoveModel? {
        if (moveModel == null) {
            moveModel = MoveModel()
        }
        return moveModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_move_to_room)
        // The "BaseBean" extra must be present, since the non-null cast throws on null.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        // Registers after the listener and device are set; onDestroy unregisters it.
        getMoveModel()?.register()
    }

    private fun initView() {
        initTitle(resources.getString(R.string.o_move_device))
        initReturn(getResString(R.string.o_cancel))
        initTxt(getResString(R.string.o_confirm))
        findViewById<TextView>(R.id.tv_current_room_name).text = baseBean?.place
        adapter = DeviceMoveAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Forwards the tapped room and its position; the model reports the selection back through
        // setIndex.
        adapter?.setOnItemListener(object : CallBackListener_roombean_position {
            override fun callBack(view: View, room: RoomBean, position: Int) {
                getMoveModel()?.refresh(room, position)
            }
        })
    }

    private fun initData() {
        getMoveModel()?.setMoveListener(this, baseBean!!)
    }

    private var adapter: DeviceMoveAdapter? = null
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Dropping the handler's queued work stops the delayed finish in resultMoveSuccess from
     * running after the activity is destroyed.
     */
    override fun onDestroy() {
        getMoveModel()?.unregister()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> save()
            else -> {
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Closes with a fade-out animation instead of the default transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(0, R.anim.anim_alpha_out)
    }


    /**
     * The loading dialog stays up until resultMoveSuccess hides it.
     */
    private fun save() {
        Tool_Utlis.showLoading(this, getResString(R.string.o_modifying))
        getMoveModel()?.save()
    }


    override fun setIndex(index: Int) {
        handler.post { adapter?.currenIndex = index }
    }

    override fun roomInfo(mutableList: MutableList<RoomBean>) {
        handler.post { adapter?.datas = mutableList }
    }

    override fun resultMoveSuccess() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_modify_success))
        // Waits 500 ms, then hides the loading dialog and returns RESULT_OK to the caller.
        handler.postDelayed(object : Runnable {
            override fun run() {
                Tool_Utlis.hideLoading(this@DeviceMoveToRoomActivity)
                setResult(RESULT_OK)
                finish()
            }
        }, 500)
    }

    override fun refreshAdapter() {
        handler.post { adapter?.notifyDataSetChanged() }
    }
}
