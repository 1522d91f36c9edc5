/*
 * Shows a four-column grid of custom remote keys for one device child and lets the user send,
 * learn or clear each key. A tap on a learned key sends a control command through the model, while
 * a tap on an unlearned key opens the learning dialog. A long press on a learned key offers clear
 * or pair again. currentKey carries the tapped position from the grid into those dialogs. The
 * model reports back through the OnCurrentStateListener callbacks, which mostly hide the loading
 * indicator and show a toast, and onStudyState refreshes the grid.
 */
package com.prirolia.ui.activity.device.omnipotent.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.device.omnipotent.adapter.OmnipotentCustomAdapter
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentTypeCustomModel
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithStudy
import com.prirolia.utils.Tool_Utlis

class OmniSingleCustomFragment : AutoFragment(), View.OnClickListener,
    OmnipotentTypeCustomModel.OnCurrentStateListener {
    /**
     * The getter creates the model on first read and then returns it, so every `model?.` call
     * below reaches an instance.
     */
    private var model: OmnipotentTypeCustomModel? = null
        get() {
            if (field == null) {
                field = OmnipotentTypeCustomModel()
            }
            return field;
        }
    private var adapter: OmnipotentCustomAdapter? = null
    private lateinit var baseBean: BaseBean
    private lateinit var extraDevice20ChildBean: ExtraDevice20_ChildBean
    /**
     * Options for the long-press dialog, resolved from string resources once when the fragment is
     * constructed; each entry's position is the type value the dialog hands back.
     */
    val arrays = mutableListOf<String>(
        Tool_Utlis.getResString(R.string.o_pair_clear),
        Tool_Utlis.getResString(R.string.o_pair_again)
    )
    /**
     * Holds -1 until a key is tapped or long-pressed. Later dialog callbacks read it when they
     * fire, so a long press on position 3 followed by choosing clear calls clearKey(3).
     */
    internal var currentKey = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_omnipotent_custom, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both arguments must be present: the non-null casts throw if either key is missing from
        // the bundle.
        baseBean = arguments?.getSerializable("BaseBean") as BaseBean
        extraDevice20ChildBean =
            arguments?.getSerializable("ExtraDevice20_ChildBean") as ExtraDevice20_ChildBean

        if (baseBean == null || extraDevice20ChildBean == null) return

        // initView runs first so the adapter exists once initData binds the model; otherwise
        // onStudyState's safe call on the adapter would skip the update.
        initView()
        initData()
        initListener()
    }

    private fun initListener() {

    }

    private fun initData() {
        // The model is registered before being bound to the device beans and to this fragment as
        // its state listener.
        model?.register()
        model?.setListener(baseBean, extraDevice20ChildBean, this)
    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(activity!!, 4)

        adapter = OmnipotentCustomAdapter(activity!!)
        adapter?.setOnItemLisenter(object : OmnipotentCustomAdapter.OnItemListener {
            // Records the position so the learning dialog, if shown, learns this same key.
            override fun callBack(view: View, isStudySuccess: Boolean, position: Int) {
                currentKey = position

                if (isStudySuccess) {
                    model?.control(position)
                } else {
                    // The learning dialog is opened with empty content.
                    showStudyDialog("")
                }
            }
        })

        adapter?.setOnLongItemLisenter(object : OmnipotentCustomAdapter.OnItemListener {
            override fun callBack(view: View, isStudySuccess: Boolean, position: Int) {
                // Long presses on keys that are not yet learned do nothing.
                if (!isStudySuccess) return

                currentKey = position
                val operation = DialogWithSelectOperation(
                    activity!!,
                    Tool_Utlis.getResString(R.string.o_selection_operation),
                    arrays,
                    object : SimpleOnCallBackListener() {
                        // index 0 clears the key, index 1 pairs it again
                        override fun callBack(content: String, type: Int) {
                            when (type) {
                                0 -> {
                                    model?.clearKey(currentKey)
                                    // The loading indicator stays up until onClearSuccess or
                                    // onClearTimeout hides it.
                                    Tool_Utlis.showLoading(
                                        activity!!,
                                        Tool_Utlis.getResString(R.string.o_cleaning)
                                    )
                                }
                                1 -> showStudyDialog("")
                            }
                        }

                    })
                operation.show()
                // Cancelable is set only after the dialog is shown.
                operation.setCancelable(true)
            }
        })

        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    internal fun showStudyDialog(content: String) {
        val dialogWithStudy =
            DialogWithStudy(activity!!, content, object : DialogWithStudy.CallBackListener {
                override fun CallBack() {
                    // Learns the key held in currentKey when the user confirms. The loading shown
                    // next is hidden by onStudySuccess, onStudyFail or onStudyTimeout.
                    model?.studyKey(currentKey)
                    Tool_Utlis.showLoading(activity!!, "学习中")
                }
            })
        dialogWithStudy.show()
    }

    /**
     * Only shows a toast and does not hide any loading indicator already on screen.
     */
    override fun onNotOnline() {
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_device_no_online))
    }

    override fun onStudySuccess() {
        Tool_Utlis.hideLoading(activity!!)
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_study_success))
    }

    override fun onStudyFail() {
        Tool_Utlis.hideLoading(activity!!)
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_study_fail))
    }

    override fun onClearSuccess() {
        Tool_Utlis.hideLoading(activity!!)
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_clear_success))
    }

    override fun onStudyTimeout() {
        Tool_Utlis.hideLoading(activity!!)
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_study_timeout))
    }

    override fun onClearTimeout() {
        Tool_Utlis.hideLoading(activity!!)
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_clear_timeout))
    }

    /**
     * Replaces the adapter's data with the learned flags reported by the model.
     */
    override fun onStudyState(booleanList: List<Boolean>) {
        adapter?.datas = booleanList
    }

}
