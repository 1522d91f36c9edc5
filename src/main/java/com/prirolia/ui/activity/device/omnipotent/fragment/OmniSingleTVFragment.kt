/*
 * Shows a TV remote-control screen and turns each button tap into a command on an
 * OmnipotentTypeTVModel. onActivityCreated reads two serializable beans from the fragment
 * arguments, registers the model and binds it to those beans, then makes this fragment the click
 * listener of every remote button. onClick dispatches on the view id, and the same listener also
 * serves the number-keyboard dialog. onDestroy unregisters the model and drops the dialog.
 */
package com.prirolia.ui.activity.device.omnipotent.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentTypeTVModel
import com.prirolia.ui.dialog.DialogWithLittleAppleKeyboard

class OmniSingleTVFragment : AutoFragment(), View.OnClickListener {
    /**
     * The getter creates the model on first read and keeps it, so every model?. call below reaches
     * an instance even though the property type is nullable.
     */
    private var model: OmnipotentTypeTVModel? = null
        get() {
            if (field == null) {
                field = OmnipotentTypeTVModel()
            }
            return field
        }
    /**
     * Assigned in onActivityCreated; reading either bean earlier throws because they are lateinit.
     */
    private lateinit var baseBean: BaseBean
    private lateinit var extraDevice20ChildBean: ExtraDevice20_ChildBean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_omnipotent_tv, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A non-null as cast throws if the arguments or the entry are missing, so the caller must
        // put both keys into the arguments.
        baseBean = arguments?.getSerializable("BaseBean") as BaseBean
        extraDevice20ChildBean = arguments?.getSerializable("ExtraDevice20_ChildBean") as ExtraDevice20_ChildBean
        // Both beans must be assigned before initData, because setListener receives them;
        // listeners are attached last, so any tap reaches a model that is already registered.
        initData()
        initListener()
    }

    private fun initData() {
        model?.register()
        model?.setListener(baseBean, extraDevice20ChildBean)
    }

    private fun initListener() {
        // requireView is valid here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        requireView().findViewById<LinearLayout>(R.id.ll_power).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_signal).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_boot).setOnClickListener(this)

        requireView().findViewById<FrameLayout>(R.id.fl_vol_add).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_vol_less).setOnClickListener(this)

        requireView().findViewById<FrameLayout>(R.id.fl_ch_add).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_ch_less).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mute).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_exit).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_menu).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_123).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.iv_up).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_down).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initData, so the model is registered for as long as the fragment
        // exists.
        model?.unregister()
        dialog?.dismiss()
        // Clearing the reference means a later tap would build a new dialog rather than reuse one
        // that was dismissed.
        dialog = null
    }

    /**
     * Created lazily on the first tap of iv_123 and reused for later taps.
     */
    private var dialog: DialogWithLittleAppleKeyboard? = null
    override fun onClick(v: View?) {
        // A null view or an unknown id matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.ll_power -> {
                model?.on()
            }
            R.id.ll_signal -> {
                model?.signal()
            }
            R.id.ll_boot -> {
                model?.boot()
            }
            R.id.fl_vol_add -> {
                model?.volimePlus()
            }
            R.id.fl_vol_less -> {
                model?.volimeReduce()
            }
            R.id.fl_ch_add -> {
                model?.channelPlus()
            }
            R.id.fl_ch_less -> {
                model?.channelReduce()
            }
            R.id.ll_mute -> {
                model?.mute()
            }
            R.id.tv_exit -> {
                model?.exit()
            }
            R.id.iv_up -> {
                model?.up()
            }
            R.id.iv_down -> {
                model?.down()
            }
            R.id.iv_left -> {
                model?.left()
            }
            R.id.iv_right -> {
                model?.right()
            }
            R.id.tv_ok -> {
                model?.switch_()
            }
            R.id.ll_menu -> {
                model?.menu()
            }
            R.id.ll_back -> {
                model?.back()
            }
            R.id.iv_123 -> {
                // Number keyboard dialog; its keys report back through this listener
                if (dialog == null) {
                    // If the fragment is detached, activity is null, no dialog is built and show
                    // is skipped; the next tap tries again.
                    activity?.let {
                        // The child bean's type is passed to the dialog, and the fragment itself
                        // is handed over as its click listener.
                        dialog = DialogWithLittleAppleKeyboard(it, extraDevice20ChildBean.type, this)
                    }
                }
                dialog?.show()
            }
            // The branches from here on use ids that initListener never binds, so they can only
            // come from other views given this listener; each digit id maps to the same number,
            // for example tv_seven sends 7.
            R.id.tv_one -> {
                model?.number(1)
            }
            R.id.tv_two -> {
                model?.number(2)
            }
            R.id.tv_three -> {
                model?.number(3)
            }
            R.id.tv_four -> {
                model?.number(4)
            }
            R.id.tv_five -> {
                model?.number(5)
            }
            R.id.tv_six -> {
                model?.number(6)
            }
            R.id.tv_seven -> {
                model?.number(7)
            }
            R.id.tv_eight -> {
                model?.number(8)
            }
            R.id.tv_nine -> {
                model?.number(9)
            }
            R.id.tv_zero -> {
                model?.number(0)
            }
            // The symbol and info keys have their own model commands rather than a number.
            R.id.tv_symbol -> {
                model?.symbol()
            }
            R.id.tv_info -> {
                model?.info()
            }
        }
    }
}
