/*
 * Shows a bottom-anchored dialog that lists the given strings as selectable rows. Picking a row
 * reports its text and position to the callback and closes the dialog, while the cancel area
 * closes it without a report. onCreate sizes the window, then initView binds the views, the title
 * and the adapter, so the view fields stay null until the dialog is first created. show plays a
 * slide-up animation on the root layout. dismiss hands the same layout and a slide-down animation
 * to dismissAfter, so both close paths, a row pick or cancel, go through that override.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.ui.popwindow.adapter.SelectOperationAdapter

/**
 * function: 选择操作弹窗
 */
class DialogWithSelectOperation(context: Context, title: String, datas: List<String>, callBackListener: SimpleOnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private val listener: SimpleOnCallBackListener? = callBackListener
    private var layout_root: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var layout_cancel: RelativeLayout? = null
    private var txt_title: TextView? = null
    private var rlt_title: RelativeLayout? = null
    private var t: String? = title
    private var datas: List<String> = datas
    private var adapter: SelectOperationAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_operation)

        //设置窗口的位置和大小
        val window = window
        // The window is set to full width and content height and pinned to the bottom edge, and
        // the attributes are assigned back to the window so the new size and position are applied.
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
        layout_root = findViewById<View>(R.id.layout) as LinearLayout?
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView?
        layout_cancel = findViewById<View>(R.id.layout_cancel) as RelativeLayout?
        txt_title = findViewById<View>(R.id.txt_title) as TextView?
        rlt_title = findViewById<View>(R.id.rlt_title) as RelativeLayout?
        txt_title?.text = t
        layout_cancel?.setOnClickListener(this)

        adapter = SelectOperationAdapter()
        // Both callBack overloads on the caller's listener run, the text-and-index one first and
        // then the index-only one, and only after both does the dialog close.
        adapter!!.setOnItemListener(object : SimpleOnCallBackListener() {
            override fun callBack(str: String, index: Int) {
                listener?.callBack(str, index)
                listener?.callBack(index)
                dismiss()
            }
        })
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        adapter?.setDatas(datas)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_cancel ->
                this@DialogWithSelectOperation.dismiss()
            else -> {
            }
        }
    }

    /**
     * hiddenTitle, hiddenCancel and showTitle act on views that are bound in onCreate, so calling
     * them before the dialog is first shown changes nothing.
     */
    fun hiddenTitle(){
        rlt_title?.visibility = View.GONE
    }

    fun hiddenCancel(){
        layout_cancel?.visibility = View.GONE
    }

    fun showTitle(){
        rlt_title?.visibility = View.VISIBLE
    }

    override fun show() {
        super.show()
        // This must come after super.show(), because onCreate, which fills layout_root, runs inside
        // the first show.
        layout_root?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_up))

    }

    override fun dismiss() {
        dismissAfter(layout_root, R.anim.anim_translate_down)
    }
}
