/*
 * Shows a full-height bottom sheet listing the devices in a caller-owned MutableList<BaseBean>.
 * The dialog and its adapter hold that same list, and it is handed back through
 * OnDataChangeListener. Removing one row or all rows changes that list, updates the "已加入 N 个设备"
 * count and reports the list through data(). Emptying the list closes the dialog. The add button
 * passes the list to add() without changing it. show slides the panel up, and dismiss hands a
 * slide-down animation to the inherited dismissAfter.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.Tool_Utlis

/**
 * 遥控所有设备弹出框
 */
class DialogWithRemoteAllDevice(context: Context):AutoDialog(context,R.style.dialog_sence) {
    /**
     * Kept as a field so the adapter's remove handler can rewrite the count without another
     * lookup.
     */
    private var device_count: TextView? = null
    private val adaper = InnerDeviceAdapter()
    /**
     * Null until setData is called; while it is null, the remove-all and add buttons do nothing.
     */
    private var list: MutableList<BaseBean>? = null
    private var listener: OnDataChangeListener? = null

    /**
     * add receives the current list when the add button is tapped; data receives it after every
     * removal, including an emptied list.
     */
    interface OnDataChangeListener{
        fun add(list: MutableList<BaseBean>)
        fun data(list: MutableList<BaseBean>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_remote_all_device)
        val window = window
        val params = window!!.attributes
        params?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        params?.let {
            val screenHeight = Tool_Utlis.getScreenHeight()
            val statusBarHeight = Tool_Utlis.getStatusBarHeight(context)
            // The sheet fills the screen minus the status bar and is anchored to the bottom, so it
            // sits just below the status bar.
            it.height = screenHeight - statusBarHeight
        }
        params?.let {
            it.gravity = Gravity.BOTTOM
        }
        // Reassigning the attributes makes the window apply the changed width, height and gravity.
        window.attributes = params
        initView()
    }

    private fun initView() {
        device_count = findViewById(R.id.tv_device_count)
        adaper.setDialog(this)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adaper
        // Applies any list given through setData before onCreate, now that the count view exists.
        setData()

        // Taps on the root outside the panel close the dialog.
        findViewById<LinearLayout>(R.id.lyout_root).setOnClickListener {
            dismiss()
        }

        // The panel consumes every touch that its children leave unhandled, so taps inside it
        // never reach the root's click listener and do not close the sheet.
        findViewById<LinearLayout>(R.id.llt_layout).setOnTouchListener { _, _ -> true }

        // Clears the caller's list itself, so the count reads "已加入 0 个设备" and the listener
        // receives the emptied list before the sheet closes.
        findViewById<TextView>(R.id.tv_all_remove).setOnClickListener {
            list?.let {
                it.clear()
                findViewById<TextView>(R.id.tv_device_count).text = "已加入 ${it.size} 个设备"
                listener?.data(it)
                dismiss()
            }
        }

        // Adding leaves the sheet open; the listener gets the same list it can change.
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            list?.let {
                listener?.add(it)
            }
        }

    }

    private fun setData(){
        list?.let {
            findViewById<TextView>(R.id.tv_device_count)?.text = "已加入 ${it.size} 个设备"
            adaper.setData(it)
        }
    }

    /**
     * Stores the caller's list itself, so later removals change it for the caller; calling this
     * before onCreate only reaches the adapter, and initView fills the count.
     */
    fun setData(list: MutableList<BaseBean>): DialogWithRemoteAllDevice{
        this.list = list
        setData()
        return this
    }

    fun setListener(listener: OnDataChangeListener): DialogWithRemoteAllDevice{
        this.listener = listener
        return this
    }

    override fun show() {
        super.show()
        findViewById<LinearLayout>(R.id.llt_layout).startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_up))
    }

    /**
     * Does not call super.dismiss here; every close in this class, including those from the
     * adapter, passes through this override with the panel and the slide-down animation.
     */
    override fun dismiss() {
        dismissAfter(findViewById<LinearLayout>(R.id.llt_layout), R.anim.anim_translate_down)
    }

    /**
     * Holds the same list as the dialog plus a reference back to it, which remove clicks use to
     * update the count, notify the listener and close the sheet.
     */
    class InnerDeviceAdapter : RecyclerView.Adapter<ViewHolder>(){
        private var data: MutableList<BaseBean>? = null
        private var dialog: DialogWithRemoteAllDevice? = null

        fun getData():MutableList<BaseBean> ?{
            return data
        }

        fun setData(data: MutableList<BaseBean>?){
            this.data = data
            notifyDataSetChanged()
        }

        fun getDialog(): DialogWithRemoteAllDevice?{
            return dialog
        }

        fun setDialog(dialog: DialogWithRemoteAllDevice?){
            this.dialog = dialog
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_remote_all_device, parent, false)
            return ViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            // A null list shows as zero rows.
            return data?.let {
                it.size
            } ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            data?.let { itData ->
                itData[position]?.let { itemData ->
                    holder.iv_icon.setBackgroundResource(DeviceIconUtil.icon(itemData))
                    holder.tv_name.text = itemData.name
                    holder.tv_count.text = itemData.place

                    holder.tv_shift_out.setOnClickListener {
                        // The item is removed by equality and the whole list is refreshed. With
                        // three devices, one removal shows "已加入 2 个设备" and passes a two-item list
                        // to data(); removing the last one drops the count to 0 and closes the
                        // sheet.
                        getData()?.remove(itemData)
                        notifyDataSetChanged()

                        getData()?.let {
                            getDialog()?.device_count?.text = "已加入 ${it.size} 个设备"
                            getDialog()?.listener?.data(it)

                            if (it.size == 0) {
                                getDialog()?.dismiss()
                            }
                        }
                    }
                }
            }
        }

    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){

        val iv_icon: ImageView = view.findViewById<ImageView>(R.id.iv_icon)
        val tv_name: TextView = view.findViewById<TextView>(R.id.tv_name)
        val tv_count: TextView = view.findViewById<TextView>(R.id.tv_count)
        val tv_shift_out: TextView = view.findViewById<TextView>(R.id.tv_shift_out)
    }
}
