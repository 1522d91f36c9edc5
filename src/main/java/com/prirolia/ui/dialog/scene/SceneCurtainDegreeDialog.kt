/*
 * The subclasses supply degree() and confirm(proportion), and this class runs the flow between
 * them. onCreate picks the starting value, each tap on an icon or preset stores a value through
 * setDegree, and confirm hands the stored value to the subclass. currentdegree is the only state,
 * and setDegree keeps the selected views in step with it.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean

/**
 * Shared body of the curtain motor scene dialogs: fully open (100), closed (0) or one of the
 * preset degrees 15, 30, 50, 70 and 85, as the percent curtain dialog offers them. A new scene
 * action starts fully open; an existing one starts from degree().
 */
abstract class SceneCurtainDegreeDialog(context: Context, private val isNew: Boolean, protected val baseBean: BaseBean) :
        AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    /**
     * Holds the value sent on confirm. It is written only by setDegree, so it starts at 100 until
     * onCreate replaces it.
     */
    private var currentdegree = 100
    private val degrees = listOf(15, 30, 50, 70, 85)

    /** The device's stored opening, 0..100. */
    protected abstract fun degree(): Int

    protected abstract fun confirm(proportion: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_curtain_percent)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        findViewById<TextView>(R.id.txt_title)?.text = baseBean.name
        listOf(R.id.iv_open, R.id.iv_close, R.id.tv_degree_15, R.id.tv_degree_30, R.id.tv_degree_50, R.id.tv_degree_70,
                R.id.tv_degree_85, R.id.txt_cancel, R.id.txt_confirm).forEach { findViewById<View>(it)?.setOnClickListener(this) }
        // degree() is only called when editing, so a new action never reads the bean.
        setDegree(if (isNew) 100 else degree())
    }

    private fun setDegree(degree: Int) {
        currentdegree = degree
        findViewById<ImageView>(R.id.iv_close)?.isSelected = degree == 0
        // Any value that is neither 0 nor a preset lights the open icon. For example, a stored 40
        // shows as open, yet confirm still sends 40 unless another choice is tapped.
        findViewById<ImageView>(R.id.iv_open)?.isSelected = degree != 0 && degree !in degrees
        findViewById<TextView>(R.id.tv_degree_15)?.isSelected = degree == 15
        findViewById<TextView>(R.id.tv_degree_30)?.isSelected = degree == 30
        findViewById<TextView>(R.id.tv_degree_50)?.isSelected = degree == 50
        findViewById<TextView>(R.id.tv_degree_70)?.isSelected = degree == 70
        findViewById<TextView>(R.id.tv_degree_85)?.isSelected = degree == 85
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_open -> setDegree(100)
            R.id.iv_close -> setDegree(0)
            R.id.tv_degree_15 -> setDegree(15)
            R.id.tv_degree_30 -> setDegree(30)
            R.id.tv_degree_50 -> setDegree(50)
            R.id.tv_degree_70 -> setDegree(70)
            R.id.tv_degree_85 -> setDegree(85)
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> {
                // Sends whatever setDegree stored last, including a non-preset value that came
                // from the device.
                confirm(currentdegree)
                dismiss()
            }
        }
    }

    /** closedState is the motor's "closed" code; state 3 opens by the stored percentage. */
    protected fun degreeOf(state: Int, percentage: Int, closedState: Int): Int = when (state) {
        // For example, degreeOf(3, 40, 0) gives 40, degreeOf(0, 40, 0) gives 0, and any other
        // state, such as 2, gives 100.
        closedState -> 0
        3 -> percentage
        else -> 100
    }
}
