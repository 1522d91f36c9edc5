/*
 * Shows a bottom-anchored list of BaseBean options, each row labelled with the bean's name, plus
 * an optional cancel button. Callers configure it through chainable setters that each return the
 * dialog, then show it. onCreate then hands the stored list and listener to the inner
 * OperationAdapter and hides the cancel row if requested. A tap on a row reports its position and
 * bean to the OnItemListener, and closes the dialog when a listener is set.
 */
package com.prirolia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean

/**
 * 通用对话框（可设置点击监听）
 */
class DialogWithDeviceOperation(context: Context) : Dialog(context, R.style.CustomDialog3) {

    var listener: OnItemListener? = null
    var isHiddenCancel = false

    /**
     * Reading never yields null: the getter replaces a null backing value with an empty list, so
     * an unconfigured dialog shows zero rows.
     */
    var datas: List<BaseBean>? = null
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }

    val adapter = OperationAdapter()
    /**
     * initView, initData and initListener read isHiddenCancel, datas and listener only here. The
     * setters must therefore be called before the dialog is first shown, because later changes do
     * not reach the adapter or the cancel row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_with_operation)
        val window = window!!
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        initView()
        initData()
        initListener()
    }

    private fun initData() {
        adapter.datas = datas
    }

    @JvmName("setDatas_2")
    fun setDatas_2(datas: List<BaseBean>): DialogWithDeviceOperation {
        this.datas = datas
        return this
    }

    fun setDialogListener(listener: OnItemListener): DialogWithDeviceOperation {
        this.listener = listener
        return this
    }

    fun setHiddenCancel(): DialogWithDeviceOperation {
        isHiddenCancel = true
        return this
    }

    private fun initView() {
        val rv_list: RecyclerView = findViewById(R.id.rv_list)
        rv_list.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Hiding removes both the divider and the cancel text from the layout.
        if (isHiddenCancel) {
            val v_line: View = findViewById(R.id.v_line)
            v_line.visibility = View.GONE
            val tv_cancel: TextView = findViewById(R.id.tv_cancel)
            tv_cancel.visibility = View.GONE
        }
    }

    private fun initListener() {
        adapter.listener = listener
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

    interface OnItemListener {
        fun onItem(position: Int, bean: BaseBean)
    }

    /**
     * The adapter is an inner class so that row clicks can call the enclosing dialog's dismiss.
     */
    inner class OperationAdapter :
        RecyclerView.Adapter<OperationAdapter.ViewHolder>() {
        var datas: List<BaseBean>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var listener: OnItemListener? = null
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_dialog_operation, parent, false
            )
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = datas?.get(position)
            bean?.run {
                holder.tv_content.text = name
                holder.tv_content.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View) {
                        // Without a listener, the tap does nothing and the dialog stays open.
                        listener?.onItem(position, bean)
                        if (listener!=null){
                            dismiss()
                        }
                    }
                })
            }
        }

        open inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val tv_content: TextView = view.findViewById(R.id.tv_content)
        }
    }
}
