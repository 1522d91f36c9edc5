/*
 * Turns taps on a remote-control layout into calls on one lazily created OmnipotentTypeBoxModel.
 * In onActivityCreated it reads two serialized beans from the fragment arguments, registers the
 * model and hands it those beans, then makes this fragment the click listener of every control.
 * onClick maps each view id to one model method. The number pad opens in a dialog, which is also
 * given this fragment. onDestroy dismisses that dialog and unregisters the model.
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
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentTypeBoxModel
import com.prirolia.ui.dialog.DialogWithLittleAppleKeyboard

class OmniSingleBoxFragment : AutoFragment(), View.OnClickListener {

    private lateinit var baseBean: BaseBean
    private lateinit var extraDevice20ChildBean: ExtraDevice20_ChildBean
    private var model: OmnipotentTypeBoxModel? = null
    /**
     * Creates the model on first use and caches it, so every call in this fragment goes to the
     * same instance. Because onDestroy also calls this, an instance is created there even if
     * nothing else used it.
     */
    private fun getModel(): OmnipotentTypeBoxModel {
        val model = this.model ?: OmnipotentTypeBoxModel()
        this.model = model
        return model
    }

    private var dialog: DialogWithLittleAppleKeyboard? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_omnipotent_box, container, false)
    }

    /**
     * The arguments must be read before initData, since setListener takes both beans. Each cast
     * throws if its argument is absent or of another type.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        baseBean = arguments?.getSerializable("BaseBean") as BaseBean
        extraDevice20ChildBean = arguments?.getSerializable("ExtraDevice20_ChildBean") as ExtraDevice20_ChildBean

        initData()
        initListener()
    }

    /**
     * The register call here is paired with the unregister call in onDestroy on the same cached
     * model.
     */
    private fun initData() {
        getModel().register()
        getModel().setListener(baseBean, extraDevice20ChildBean)
    }


    /**
     * requireView succeeds here because onCreateView has already returned the inflated layout.
     * Inside run, this is the view, so the fragment is named explicitly as the listener.
     */
    private fun initListener() {
        requireView().run {
            findViewById<LinearLayout>(R.id.ll_power).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<LinearLayout>(R.id.ll_tvpower).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<LinearLayout>(R.id.ll_signal).setOnClickListener(this@OmniSingleBoxFragment)

            findViewById<FrameLayout>(R.id.fl_vol_add).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<FrameLayout>(R.id.fl_vol_less).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<FrameLayout>(R.id.fl_ch_add).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<FrameLayout>(R.id.fl_ch_less).setOnClickListener(this@OmniSingleBoxFragment)

            findViewById<LinearLayout>(R.id.ll_mute).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<LinearLayout>(R.id.ll_boot).setOnClickListener(this@OmniSingleBoxFragment)

            findViewById<TextView>(R.id.tv_exit).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<TextView>(R.id.tv_set).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<TextView>(R.id.tv_ok).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<LinearLayout>(R.id.ll_menu).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this@OmniSingleBoxFragment)

            findViewById<ImageView>(R.id.iv_123).setOnClickListener(this@OmniSingleBoxFragment)

            findViewById<ImageView>(R.id.iv_up).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<ImageView>(R.id.iv_down).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<ImageView>(R.id.iv_left).setOnClickListener(this@OmniSingleBoxFragment)
            findViewById<ImageView>(R.id.iv_right).setOnClickListener(this@OmniSingleBoxFragment)
        }
    }

    /**
     * Clearing the reference after dismissing means a later number-pad tap would build a fresh
     * dialog instead of reusing this one.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        dialog = null
        getModel().unregister()
    }

    /**
     * If v is null or its id is not listed, no branch matches and the tap is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_power -> getModel().on()
            R.id.ll_tvpower -> getModel().tvpower()
            R.id.ll_signal -> getModel().signal()

            R.id.fl_vol_add -> getModel().volimePlus()
            R.id.fl_vol_less -> getModel().volimeReduce()
            R.id.fl_ch_add -> getModel().channelPlus()
            R.id.fl_ch_less -> getModel().channelReduce()

            R.id.ll_mute -> getModel().mute()
            R.id.ll_boot -> getModel().boot()

            R.id.tv_exit -> getModel().exit()
            R.id.tv_set -> getModel().set()

            R.id.iv_up -> getModel().up()
            R.id.iv_down -> getModel().down()
            R.id.iv_left -> getModel().left()
            R.id.iv_right -> getModel().right()
            R.id.tv_ok -> getModel().switch()
            R.id.ll_menu -> getModel().menu()
            R.id.ll_back -> getModel().back()


            // The dialog is built only once, on the first tap while the fragment is attached to an
            // activity, and later taps reuse it. If activity is null, dialog stays null and the
            // safe call skips show.
            R.id.iv_123 -> {
                val activity = activity
                if (dialog == null && activity != null) {
                    dialog = DialogWithLittleAppleKeyboard(activity, extraDevice20ChildBean.type, this)
                }
                dialog?.show()
            }
            // No listeners for the digit ids are set in initListener. Each digit id passes its own
            // value to number, for example tv_three gives number(3) and tv_zero gives number(0).
            R.id.tv_one -> getModel().number(1)
            R.id.tv_two -> getModel().number(2)
            R.id.tv_three -> getModel().number(3)
            R.id.tv_four -> getModel().number(4)
            R.id.tv_five -> getModel().number(5)
            R.id.tv_six -> getModel().number(6)
            R.id.tv_seven -> getModel().number(7)
            R.id.tv_eight -> getModel().number(8)
            R.id.tv_nine -> getModel().number(9)
            R.id.tv_zero -> getModel().number(0)
        }
    }
}
