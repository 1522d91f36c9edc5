/*
 * Shows a remote-control panel from the fragment_omnipotent_networkbox layout and turns taps on
 * its buttons into calls on a single OmnipotentTypeNetWorkModel. In onActivityCreated the fragment
 * reads two serializable beans from its arguments, registers the model, hands it both beans, and
 * only then attaches click listeners. Every tap is dispatched by view id to one model command. In
 * onDestroy the model is unregistered. The model instance is created lazily by getModel and shared
 * by all of these paths.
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
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentTypeNetWorkModel

class OmniSingleNetWorkFragment : AutoFragment(),
    View.OnClickListener {
    private lateinit var extraDevice20ChildBean: ExtraDevice20_ChildBean
    private lateinit var baseBean: BaseBean
    private var model: OmnipotentTypeNetWorkModel? = null
    /**
     * Creates the model on the first call and returns that same instance afterwards, so register,
     * setListener, every click and unregister all act on one object.
     */
    private fun getModel(): OmnipotentTypeNetWorkModel {
        if (model == null) model = OmnipotentTypeNetWorkModel()
        return model!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes attachToRoot as false because the fragment framework adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_omnipotent_networkbox, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both argument keys must be present and hold values of these types, since the non-null
        // casts fail on a missing or mismatched value before the check below is reached.
        baseBean = arguments?.getSerializable("BaseBean") as BaseBean
        extraDevice20ChildBean =
            arguments?.getSerializable("ExtraDevice20_ChildBean") as ExtraDevice20_ChildBean
        if (baseBean != null && extraDevice20ChildBean != null) {
            // initData runs before initListener, so the model is registered and holds both beans
            // before any button can send a command through it.
            initData()
            initListener()
        }
    }

    private fun initData() {
        // The model is registered before it receives the beans.
        getModel()?.register()
        getModel()?.let {
            it.setListener(baseBean, extraDevice20ChildBean)
        }
    }

    private fun initListener() {
        // requireView is available here because onActivityCreated runs after onCreateView has
        // returned the inflated view. All fourteen controls share this fragment as their listener,
        // and onClick tells them apart by id.
        requireView().findViewById<LinearLayout>(R.id.ll_power).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_tvpower).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_signal).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_vol_add).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.fl_vol_less).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_boot).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_mute).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_up).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_down).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_menu).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the register call made in initData.
        getModel()?.unregister()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so no command is sent; ids without
        // a branch are also ignored.
        when (v?.id) {
            R.id.ll_power -> {
                getModel()?.on()
            }
            R.id.ll_tvpower -> {
                getModel()?.tvpower()
            }
            R.id.ll_signal -> {
                getModel()?.signal()
            }
            R.id.fl_vol_add -> {
                getModel()?.volimePlus()
            }
            R.id.fl_vol_less -> {
                getModel()?.volimeReduce()
            }
            R.id.ll_boot -> {
                getModel()?.boot()
            }
            R.id.ll_mute -> {
                getModel()?.mute()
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
                // The OK key sends switch_ here, whereas the projector panel sends ok for the same
                // id.
                getModel()?.switch_()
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
