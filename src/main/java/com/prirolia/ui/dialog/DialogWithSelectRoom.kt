/*
 * Presents a bottom-anchored list of rooms and returns the tapped RoomBean to the caller's
 * OnitemClickListener before closing. The nested SelectRoomAdapter shows each room's roomName and
 * forwards taps to its listener. initView wraps that listener so that a pick both notifies the
 * caller and dismisses the dialog. Tapping the root layout closes the dialog without a callback.
 * Opening slides layout_root up, and closing passes it to dismissAfter with a slide-down
 * animation.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.RoomBean

/**
 * function: 选择房间弹窗
 */
class DialogWithSelectRoom(
        context: Context,
        val rooms: List<RoomBean>,
        val listener: OnitemClickListener
) : AutoDialog(context, R.style.dialog_sence) {
    private var layout_root: LinearLayout? = null
    private val adapter = SelectRoomAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_room)

        //设置窗口的位置和大小
        val window = window
        val params = window!!.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        window.attributes = params

        //初始化组件
        initView()
    }

    /*
 * 初始化组件
 */
    private fun initView() {
        layout_root = findViewById<View>(R.id.layout_root) as LinearLayout?

        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        // The adapter receives the constructor's list as is, with no copy, filtering or sorting.
        adapter.data = rooms
        adapter.listener = object : OnitemClickListener {
            override fun item(room: RoomBean) {
                listener.item(room)
                dismiss()
            }
        }

        // A tap on the root layout (the same view as layout_root) closes the dialog without a
        // callback.
        findViewById<LinearLayout>(R.id.layout_root).setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        layout_root?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_up))

    }

    /**
     * Every close, whether from a room pick, a tap on the root or an outside call, goes through
     * dismissAfter with the root layout and the slide-down animation.
     */
    override fun dismiss() {
        dismissAfter(layout_root, R.anim.anim_translate_down)
    }

    interface OnClickListener {
        fun receive()
        fun migrate()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_content: TextView = view.findViewById(R.id.tv_content)
    }

    class SelectRoomAdapter : RecyclerView.Adapter<ViewHolder>() {
        var data: List<RoomBean>? = null
        var listener: OnitemClickListener? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_select_room, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            // A null list counts as empty, so the adapter shows no rows until data is assigned.
            return data?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = data?.get(position)
            bean?.let {
                holder.tv_content.text = it.roomName
                // The click listener is rebound on each bind, so a recycled row always reports the
                // room it currently displays.
                holder.tv_content.setOnClickListener {
                    listener?.item(bean)
                }
            }
        }

    }

    interface OnitemClickListener {
        fun item(room: RoomBean)
    }
}
