/*
 * Shows a projector remote-control panel from the fragment_omnipotent_projector layout and
 * forwards taps on its buttons to a single OmnipotentTypeProjectorModel. The setup order is fixed:
 * onActivityCreated reads the "BaseBean" and "ExtraDevice20_ChildBean" arguments, then initData
 * registers the model and passes it both beans, and finally initListener wires sixteen controls to
 * this fragment. onClick maps each view id to one model command, and onDestroy unregisters the
 * model. getModel builds the model lazily, so every path works on the same instance.
 */
package com.prirolia.ui.activity.device.omnipotent.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentTypeProjectorModel

class OmniSingleProjectorFragment : AutoFragment(),
    View.OnClickListener {
    private lateinit var extraDevice20ChildBean: ExtraDevice20_ChildBean
    private lateinit var baseBean: BaseBean
    private var model: OmnipotentTypeProjectorModel? = null
    /**
     * Builds the model on first use and then keeps returning it, so registration, the beans, every
     * command and unregistration all concern one object.
     */
    private fun getModel(): OmnipotentTypeProjectorModel {
        if (model == null) model = OmnipotentTypeProjectorModel()
        return model!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is returned unattached because the fragment framework adds it to the container.
        return inflater.inflate(R.layout.fragment_omnipotent_projector, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The non-null casts require both keys in the arguments with matching types; otherwise
        // they fail before the check below.
        baseBean = arguments?.getSerializable("BaseBean") as BaseBean
        extraDevice20ChildBean =
            arguments?.getSerializable("ExtraDevice20_ChildBean") as ExtraDevice20_ChildBean
        if (baseBean != null && extraDevice20ChildBean != null) {
            // Because listeners are attached only after initData, no button can send a command to
            // a model that has not been registered and given its beans.
            initData()
            initListener()
        }
    }

    private fun initData() {
        // register is called before setListener passes the beans to the model.
        getModel()?.register()
        getModel()?.let {
            it.setListener(baseBean, extraDevice20ChildBean)
        }
    }

    private fun initListener() {
        // requireView works here because the view from onCreateView already exists when
        // onActivityCreated runs. Each type argument must match the view class in the layout,
        // which is why ll_poweroff is fetched as a RelativeLayout.
        requireView().findViewById<LinearLayout>(R.id.ll_power).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_signal).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.ll_poweroff).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mute).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_lightness).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_pic_add).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_pic_less).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_vol_add).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_vol_less).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_up).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_down).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_menu).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is the counterpart of the register call in initData.
        getModel()?.unregister()
    }

    override fun onClick(v: View?) {
        // A null view yields a null id that matches no branch, so no command is sent, and the same
        // holds for any id not listed.
        when (v?.id) {
            R.id.ll_power -> {
                getModel()?.on()
            }
            R.id.ll_signal -> {
                getModel()?.signal()
            }
            R.id.ll_poweroff -> {
                // Power on and power off are separate controls here: ll_power sends on and
                // ll_poweroff sends off.
                getModel()?.off()
            }
            R.id.fl_pic_add -> {
                getModel()?.framePlus()
            }
            R.id.fl_pic_less -> {
                getModel()?.frameReduce()
            }
            R.id.fl_vol_add -> {
                getModel()?.volimePlus()
            }
            R.id.fl_vol_less -> {
                getModel()?.volimeReduce()
            }
            R.id.ll_mute -> {
                getModel()?.mute()
            }
            R.id.ll_lightness -> {
                getModel()?.lightness()
            }
            R.id.iv_up -> {
                getModel()?.up()
            }
            R.id.iv_down -> {
                getModel()?.down()
            }
            R.id.iv_left -> {
                getModel()?.left()
            }
            R.id.iv_right -> {
                getModel()?.right()
            }
            R.id.tv_ok -> {
                // The OK key sends ok here, whereas the network-box panel sends switch_ for the
                // same id.
                getModel()?.ok()
            }
            R.id.ll_menu -> {
                getModel()?.menu()
            }
            R.id.ll_back -> {
                getModel()?.back()
            }
        }
    }

}
