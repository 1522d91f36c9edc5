/*
 * A full-screen dimmed popup that lets the user pick one of three camera resolution levels. The
 * constructor stores the callback, then `show` inflates the layout, wires the buttons and
 * highlights the current level. After that, `init` turns the inflated view into the popup's
 * content. A button click reports a code to the listener, moves the highlight and dismisses the
 * popup. Releasing a touch above the choice panel also dismisses it.
 */
package com.prirolia.ui.popwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R

class PopWindowWithCameraWSDKResolution(private val context: Context, resolution: Int, callBackListener: SimpleOnCallBackListener) :
    PopupWindow(), View.OnClickListener {
    var view: View? = null
    /**
     * Resolution code from the caller, read only by `show` to decide which button starts
     * highlighted; values other than 0–4 leave no button highlighted.
     */
    var r: Int = resolution
    private var listener: SimpleOnCallBackListener? = null

    private var layout: LinearLayout? = null
    private var btn_max: Button? = null
    private var btn_middle: Button? = null
    private var btn_vga: Button? = null

    init {
        this.listener = callBackListener
        // `show` must run before `init`, because `init` assigns `view` as `contentView` and `view`
        // is only inflated in `show`.
        show()
        init()
    }

    fun show() {
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.popwindow_with_camera_wsdk_resolution, null)
        layout = view?.findViewById<View>(R.id.layout) as LinearLayout?
        btn_max = view?.findViewById<View>(R.id.btn_max) as Button?
        btn_middle = view?.findViewById<View>(R.id.btn_middle) as Button?
        btn_vga = view?.findViewById<View>(R.id.btn_vga) as Button?

        btn_max?.setOnClickListener(this)
        btn_middle?.setOnClickListener(this)
        btn_vga?.setOnClickListener(this)

        // 当前分辨率对应的按钮选中状态
        when (r) {
            // Codes are grouped in pairs: for example r = 3 falls here in the 2, 3 branch and
            // highlights the middle button (index 1).
            0 , 1 -> {
                upDateUI(0)
            }
            2 , 3 -> {
                upDateUI(1)
            }
            4 -> {
                upDateUI(2)
            }
        }
    }

    private fun init() {
        setBackgroundDrawable(null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true

        // The popup's own background is fully transparent, while the content view below gets ARGB
        // 0x70000000, a black tint at alpha 0x70 (about 44%) that dims the screen behind.
        val dw = ColorDrawable(0x00000000)
        setBackgroundDrawable(dw)

        view?.setBackgroundColor(0x70000000)

        view?.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // `top` and `event.y` are both measured against the content view, so `y < top`
                // means the finger lifted in the dimmed area above the choice layout.
                val top: Int? = view?.findViewById<View>(R.id.layout)?.top//选择区域顶部位置
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (top != null) {
                        if (y < top) {
                            //上边空白处理
                            dismiss()
                        }
                    } else {
                        throw NullPointerException()
                    }
                }
                // Every touch on the background is consumed, so taps below the panel's top edge do
                // nothing.
                return true
            }
        })
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null) {
            if (id == R.id.btn_max){
                // The reported codes 0, 2 and 4 each fall in the branch of `show` for the same
                // button, so passing the reported value back in as `resolution` restores the same
                // highlight.
                listener?.callBack(0)
                upDateUI(0)
                dismiss()
            }else if (id == R.id.btn_middle){
                listener?.callBack(2)
                upDateUI(1)
                dismiss()
            }else if (id == R.id.btn_vga){
                listener?.callBack(4)
                upDateUI(2)
                dismiss()
            }
        }
    }

    /**
     * Maps a button index (0 max, 1 middle, 2 vga) to exactly one highlighted button: it gets the
     * outline drawable and `isSelected` true, the other two get a transparent background and
     * false; any other index changes nothing.
     */
    private fun upDateUI(type: Int) {
        when (type) {
            //MAX
            0 -> {
                btn_max?.setBackgroundResource(R.drawable.shape_round_100_transparent_and_blue_line)
                btn_middle?.setBackgroundColor(Color.TRANSPARENT)
                btn_vga?.setBackgroundColor(Color.TRANSPARENT)

                btn_max?.isSelected = true
                btn_middle?.isSelected = false
                btn_vga?.isSelected = false
            }
            //MIDDLE
            1 -> {
                btn_max?.setBackgroundColor(Color.TRANSPARENT)
                btn_middle?.setBackgroundResource(R.drawable.shape_round_100_transparent_and_blue_line)
                btn_vga?.setBackgroundColor(Color.TRANSPARENT)

                btn_max?.isSelected = false
                btn_middle?.isSelected = true
                btn_vga?.isSelected = false
            }
            //VGA
            2 -> {
                btn_max?.setBackgroundColor(Color.TRANSPARENT)
                btn_middle?.setBackgroundColor(Color.TRANSPARENT)
                btn_vga?.setBackgroundResource(R.drawable.shape_round_100_transparent_and_blue_line)

                btn_max?.isSelected = false
                btn_middle?.isSelected = false
                btn_vga?.isSelected = true
            }
        }
    }
}
