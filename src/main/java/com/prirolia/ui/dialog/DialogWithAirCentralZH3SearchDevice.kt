/*
 * Shows a device-search dialog with three visual states that callers switch between: searching
 * (init or setSeaching), failed (setFail) and finished (setSuccess). Each state method rewrites
 * the hint text and colour and shows a different subset of the cancel, retry and complete buttons.
 * startRefresh and stopRefresh swap the progress bar's drawables between the searching image and
 * the idle image. Button taps go to the optional CallBackListener; cancel and complete dismiss
 * first, while retry leaves the dialog open. Every state method looks its views up in the content
 * view, so it needs onCreate to have run, which happens once the dialog has been shown.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.utils.Tool_Utlis

class DialogWithAirCentralZH3SearchDevice(context: Context) : AutoDialog(context, R.style.dialog_sence) {

    /**
     * Optional; when it is null, cancel and complete still dismiss the dialog, but no one is
     * notified.
     */
    var listener: CallBackListener? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_aircenter_zh3_search_device)
        //获得当前窗体
        val window = this.window
        //获取属性
        val params = window!!.attributes//获得当前窗体的参数的实例
        // Sizes the dialog to its layout and centres it on screen.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        initView()
        initListener()
    }

    private fun initListener() {
        this.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            listener?.cancel()
        }
        this.findViewById<TextView>(R.id.tv_retry).setOnClickListener {
            // Retry neither dismisses nor changes any view; the dialog stays in its current state
            // until the caller calls setSeaching or init.
            listener?.retry()
        }
        this.findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            dismiss()
            listener?.complete()
        }
    }

    private fun initView() {
    }
    interface CallBackListener {
        fun retry()
        fun cancel()
        fun complete()
    }

    /**
     * Keeps the progress bar visible but switches it to the idle drawable through stopRefresh, and
     * offers cancel and retry.
     */
    fun setFail(){
        stopRefresh()
        this.findViewById<TextView>(R.id.tv_hint).setText(Tool_Utlis.getResString(R.string.o_tip_aircenter_zh_fail))
        this.findViewById<TextView>(R.id.tv_hint).setTextColor(Color.parseColor("#E94D3D"))
        this.findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tv_retry).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tv_complete).visibility = View.GONE
    }
    /**
     * Hides both progress views and shows the success image; isEmpty only picks which hint string
     * appears. Complete is the only button left visible.
     */
    fun setSuccess(isEmpty: Boolean = false){
        this.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        this.findViewById<TextView>(R.id.tv_progress).visibility = View.GONE
        this.findViewById<ImageView>(R.id.iv_success).visibility = View.VISIBLE
        if(isEmpty) {
            this.findViewById<TextView>(R.id.tv_hint).setText(Tool_Utlis.getResString(R.string.o_tip_aircenter_zh_empty))
        }else{
            this.findViewById<TextView>(R.id.tv_hint).setText(Tool_Utlis.getResString(R.string.o_tip_aircenter_zh_success))
        }
        this.findViewById<TextView>(R.id.tv_hint).setTextColor(Color.parseColor("#434343"))
        this.findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        this.findViewById<TextView>(R.id.tv_retry).visibility = View.GONE
        this.findViewById<TextView>(R.id.tv_complete).visibility = View.VISIBLE
    }

    /**
     * Unlike init, this leaves the visibility of the progress bar, the counter and the success
     * image untouched, so after setSuccess only init brings the progress views back.
     */
    fun setSeaching(){
        startRefresh()
        this.findViewById<TextView>(R.id.tv_hint).setText(Tool_Utlis.getResString(R.string.o_tip_aircenter_zh_qurey))
        this.findViewById<TextView>(R.id.tv_hint).setTextColor(Color.parseColor("#434343"))
        this.findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tv_retry).visibility = View.GONE
        this.findViewById<TextView>(R.id.tv_complete).visibility = View.GONE
    }

    /**
     * Full reset to the searching state: it restores the progress views hidden by setSuccess, then
     * applies the same hint and buttons as setSeaching.
     */
    fun init(){
        this.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tv_progress).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.iv_success).visibility = View.GONE
        startRefresh()
        this.findViewById<TextView>(R.id.tv_hint).setText(Tool_Utlis.getResString(R.string.o_tip_aircenter_zh_qurey))
        this.findViewById<TextView>(R.id.tv_hint).setTextColor(Color.parseColor("#434343"))
        this.findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        this.findViewById<TextView>(R.id.tv_retry).visibility = View.GONE
        this.findViewById<TextView>(R.id.tv_complete).visibility = View.GONE

    }

    /**
     * Shows the count as current/total; for example, (3, 10) is displayed as "3/10".
     */
    fun setProgress(currentProgress:Int, totalCount:Int){
        this.findViewById<TextView>(R.id.tv_progress).setText(getConversionText(currentProgress.toString(),totalCount.toString()))
    }
    private fun getConversionText(conDegree:String,conDegreeUnit:String):SpannableString{
        val stringBuffer: StringBuffer = StringBuffer(conDegree).append("/").append(conDegreeUnit)
        val spannableString = SpannableString(stringBuffer.toString())
        // The span runs from the end of conDegree to the end of the string, so "3" and "10" give
        // indices 1 to 4, which shrinks "/10" to 60% while "3" keeps full size.
        spannableString.setSpan(RelativeSizeSpan(0.6.toFloat()), conDegree.length ,conDegree.length+"/".length+conDegreeUnit.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Sets the same drawable as both the indeterminate and the progress drawable, so the bar shows
     * it whichever mode the layout uses.
     */
    fun startRefresh(){
        this.findViewById<ProgressBar>(R.id.progressBar).setIndeterminateDrawable(context.resources.getDrawable(R.drawable.progress_bg));
        this.findViewById<ProgressBar>(R.id.progressBar).setProgressDrawable(context.resources.getDrawable(R.drawable.progress_bg))
    }
    /**
     * Idle look used by setFail: both drawables are replaced with the static image.
     */
    fun stopRefresh(){
        this.findViewById<ProgressBar>(R.id.progressBar).setIndeterminateDrawable(context.resources.getDrawable(R.drawable.ic_aircenter_zh_qurey));
        this.findViewById<ProgressBar>(R.id.progressBar).setProgressDrawable(context.resources.getDrawable(R.drawable.ic_aircenter_zh_qurey))
    }
}
