/*
 * Presents a list of AirCentralZH3Bean entries as a full-width sheet at the bottom of the screen
 * and reports the one the user taps. The dialog hands its list to a nested RecyclerView adapter
 * and wraps the caller's listener, so a tap forwards the bean and then dismisses. show slides
 * layout_root in. dismiss goes through dismissAfter with the slide-down animation, and both item
 * taps and root-layout taps use it.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.AirCentralZH3Bean
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithAirCentralZH3SelectAir(context: Context,val list:List<AirCentralZH3Bean>,val listener:OnitemClickListener)  : AutoDialog(context, R.style.dialog_sence) {


    /**
     * Created together with the dialog, but attached to the RecyclerView and given data only in
     * initView.
     */
    private val adapter = SelectRoomAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_select_room)
        // 设置宽度为屏宽、位置靠近屏幕底部
        val window: Window = this.window!!
        val wlp = window.attributes
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT//宽度 设置成宽度撑满屏幕
        wlp?.height = WindowManager.LayoutParams.WRAP_CONTENT//高度 高度自适应
        wlp?.gravity = Gravity.BOTTOM//底部

        // The edited attributes are written back so the width, height and gravity take effect.
        window.attributes = wlp
        initView()
    }

    private fun initView() {
        layout_root = findViewById(R.id.layout_root)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.data = list
        // Wraps the constructor listener: the caller receives the bean before dismiss starts the
        // closing animation.
        adapter.listener = object :OnitemClickListener{
            override fun item(bean: AirCentralZH3Bean) {
                listener.item(bean)
                dismiss()
            }

        }
        // A tap on the root layout itself closes the sheet without reporting any bean.
        findViewById<LinearLayout>(R.id.layout_root).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Null until initView runs; show and dismiss pass it on as it is.
     */
    private var layout_root:LinearLayout?=null
    interface  OnClickListener{
        fun migrate()
        fun receive()
    }

    override fun show() {
        super.show()
        // On the first show, onCreate runs inside super.show(), so layout_root is already set by this
        // line.
        layout_root?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_up))
    }

    override fun dismiss() {
        // Every close, including those from item and root taps, goes through dismissAfter with the
        // slide-down animation instead of the base dismiss.
        dismissAfter(layout_root, R.anim.anim_translate_down)
    }

    interface OnitemClickListener{
        fun item(bean:AirCentralZH3Bean)
    }
    class SelectRoomAdapter() : RecyclerView.Adapter<ViewHolder>() {
        var data: List<AirCentralZH3Bean>?=null
        var listener:OnitemClickListener?=null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_dialog_select_room, parent, false)
            return ViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            // A null list counts as empty, so nothing is bound before data is set.
            return data?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = data?.get(position)
            // The click listener is reset on every bind, so a recycled holder reports the bean for
            // its current position.
            if(bean!=null){
                holder.tv_content.text=bean.name
                holder.tv_content.setOnClickListener {
                    listener?.item(bean)
                }
            }
        }

    }
    class ViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){
        val tv_content: TextView = itemView.findViewById(R.id.tv_content)
    }
}
