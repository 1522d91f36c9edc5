/*
 * Offers a single-column wheel picker over a list of strings, in a dialog that fills the window
 * and is anchored at the bottom. setData fills the wheel and picks a start position. The wheel's
 * selection callback records the position and text into selectItem and selectString. Confirm hands
 * those two values to CallBackListener before dismissing, while cancel only dismisses. The wheel
 * is looked up in onCreate, so setData and the position setters have no effect on it before the
 * dialog is shown.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.view.CustomWheelView

class DialogWithAirCentralZHAddress(context: Context): AutoDialog(context, R.style.CustomDialog) ,View.OnClickListener{

    var listener: CallBackListener?=null
    /**
     * selectString and selectItem change only through the wheel's onItemSelect callback; a confirm
     * before any callback passes null for both.
     */
    var selectString: String?=null
    var selectItem: Int?=null
    var tv_confirm: TextView?=null
    var tv_cancel: TextView?=null
    var cw_address: CustomWheelView?=null
    private var list: List<String>?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_aircentral_zh_address)
        initView()
        initListener()
        //获得当前窗体
        val window = this.window
        //获取属性
        val params = window!!.attributes//获得当前窗体的参数的实例
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height=ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity= Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // Written back so the full-window size and bottom gravity take effect.
        window!!.attributes=params
    }

    /**
     * The list is stored even when the wheel does not exist yet. indexOf gives -1 when initValue
     * is absent, and that -1 goes to the wheel unchanged.
     */
    fun setData(list: List<String>, initValue: String ="1"){
        this.list=list
        cw_address?.setItems(list)
        cw_address?.setInitPosition(list.indexOf(initValue))
    }

    fun setInitValue(initValue: String){
        // The fallback to 0 applies only when no list has been set; a value missing from the list
        // still yields -1.
        cw_address?.setInitPosition(list?.indexOf(initValue)?:0)
        cw_address?.refresh()
    }

    fun setInitPosition(position: Int){
        cw_address?.setInitPosition(position)
        cw_address?.refresh()
    }
    fun setTitle(t: String){
        val tv_title=findViewById<TextView>(R.id.tv_title)
        tv_title.text=t
    }
    private fun initListener() {
        tv_confirm?.setOnClickListener(this)
        tv_cancel?.setOnClickListener(this)
        cw_address?.setOnItemSelectListener(object : CustomWheelView.OnItemSelectListener{
            override fun onItemSelect(position: Int, item: String?) {
                selectItem=position
                selectString=item
            }
        })
    }

    /**
     * Tip:初始化View
     */
    private fun initView() {
        tv_confirm=findViewById<TextView>(R.id.tv_confirm)
        tv_cancel=findViewById<TextView>(R.id.tv_cancel)
        cw_address= findViewById(R.id.cw_address)
        cw_address?.setLoop()
        cw_address?.setIsSurface(false)
        cw_address?.setItemsVisible(7);
        cw_address?.setCenterScale(true)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.tv_cancel ->dismiss()
            R.id.tv_confirm -> {
                listener?.callBack(selectItem,selectString)
                dismiss()
            }
        }
    }

    public interface CallBackListener{
        fun  callBack(selectItem: Int?, selectString: String?)
    }
}
