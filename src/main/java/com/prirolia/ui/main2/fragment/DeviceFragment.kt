/*
 * Shows a grid of device items through a RoomDeviceAdapter and switches to an empty-state layout
 * when there are no items. Callers push data in with setDeviceList and update, and register an
 * OnOperation2Listener with setOperationListener. A tap opens the device's own screen, and the
 * power switch sends on or off straight away. A long press opens a menu whose favourite, rename
 * and delete choices are passed to that listener. Move, rename and delete first go through
 * verificationCode, which may require an account check dialog. isShow is true between onResume and
 * onPause and decides whether update refreshes the adapter at once.
 */
package com.prirolia.ui.main2.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.home.move.DeviceMoveToRoomActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithMainAccountVerification
import com.prirolia.ui.dialog.DialogWithNewOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.main2.activity.Main2Activity
import com.prirolia.ui.main2.adapter.RoomDeviceAdapter
import com.prirolia.ui.main2.listener.OnOperation2Listener
import com.prirolia.utils.DeviceIntentUtil
import com.prirolia.utils.DevicePowerUtil
import com.prirolia.utils.OverLayerVerificationCode
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.fragment_device2.*
import java.io.Serializable

class DeviceFragment : AutoFragment() {
    companion object {
        @JvmStatic
        fun newInstance() : DeviceFragment {
            val fragment = DeviceFragment()
            return fragment
        }
    }
    // ===========================================================
    // Fields
    // ===========================================================
    private var listener : OnOperation2Listener? = null
    /**
     * Created once per fragment instance; setDeviceList replaces its datas and update edits them
     * in place.
     */
    val adapter : RoomDeviceAdapter =  RoomDeviceAdapter()
    /**
     * Menu labels in the order that onItem's when branches expect: index 0 favourite, 1 move, 2
     * rename, 3 delete. Entry 0 is rewritten on every long press to read either add or cancel
     * favourite.
     */
    private val arrays = mutableListOf(
        Tool_Utlis.getResString(R.string.o_add_love),
        Tool_Utlis.getResString(R.string.o_device_move),
        Tool_Utlis.getResString(R.string.o_modify_name),
        Tool_Utlis.getResString(R.string.o_device_delete)
    )

    /**
     * Lets update skip refreshing the adapter while the fragment is not resumed; onResume
     * refreshes it instead.
     */
    private var isShow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.fragment_device2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView must run before initListener because it attaches the adapter to the list view
        // that the synthetic view references need.
        initView()
        initData()
        initListener()
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private fun initView() {
        // Portrait uses 2 columns and landscape uses 6, so a phone held sideways shows six devices
        // per row.
        if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            rv_list.layoutManager = GridLayoutManager(activity,2)
        } else if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            rv_list.layoutManager = GridLayoutManager(activity,6)
        }
        rv_list.adapter = adapter
        // setListUI uses safe calls on the views, so a setDeviceList call made before the view
        // existed changed nothing on screen; calling it again here applies the current data.
        setListUI()
    }

    private fun initData() {

    }
    private fun initListener() {
        adapter.listener = (object : RoomDeviceAdapter.OnitemListener{
            override fun clickItem(
                view: View,
                base: BaseBean,
                position: Int
            ) {
                // Type 254 devices that are offline only show a toast; the current control device
                // is not recorded and no screen opens.
                if (base.type==254 && !base.isOnline) {
                    Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_device_identical_wifi_can_be_controlled))
                    return
                }

                // Records the serial as the current control device before jumping to that device's
                // screen.
                MemoryUtil.setCurrentControlDev(base.getSn())
                // Falls back to the application-level context when the fragment has no activity,
                // and the next line casts whichever is chosen to Activity.
                var activity = activity?:Tool_Utlis.context
                DeviceIntentUtil.jump( activity as Activity,base)
            }

            override fun longClickItem(
                view: View,
                base: BaseBean,
                position: Int
            ) {
                val activity = activity
                if (activity != null) {
                    // Favourite state is read only when the host is Main2Activity; any other host
                    // counts as not favourite, so the menu offers add.
                    val existLove = when (activity) {
                        is Main2Activity -> activity.roomModel.isExistLove(base)
                        else ->  false
                    }
                    if (existLove) {
                        arrays[0] = Tool_Utlis.getResString(R.string.o_cancel_love)
                    } else {
                        arrays[0] = Tool_Utlis.getResString(R.string.o_add_love)
                    }
                    DialogWithNewOperation(activity)
                        .setDatas_2(arrays)
                        .setDialogListener(object : DialogWithNewOperation.OnItemListener {
                            override fun onItem(position: Int) {
                                when (position) {
                                    0 ->{
                                        // existLove was captured when the menu opened, so the
                                        // action always matches the label the user saw.
                                        if (existLove) {
                                            listener?.delLove(base)
                                        } else {
                                            listener?.addLove(base)
                                        }
                                    }
                                    1->verificationCode {
                                        // Passes the device to the move screen under the key
                                        // "BaseBean" through a Serializable cast.
                                        startActivity(Intent(this@DeviceFragment.activity, DeviceMoveToRoomActivity::class.java)
                                            .putExtra("BaseBean", base as Serializable))
                                    }
                                    2->verificationCode {
                                        DialogWithEdit(this@DeviceFragment.activity!!).apply {
                                            show()
                                            setTitle(Tool_Utlis.context.resources.getString(R.string.o_device_name_change))
                                            setMessage(base.name)
                                            // Limits the new name to 10 characters.
                                            setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(10)))
                                            setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm),
                                                R.color.text_default_1, R.color.blue, object :
                                                    SimpleOnCallBackListener() {
                                                    override fun callBack(string: String, type: Int) {
                                                        // Type 1 is the confirm button; an empty name shows
                                                        // a toast and the listener is not called, so the
                                                        // rename is dropped.
                                                        if (type == 1) {
                                                            if (TextUtils.isEmpty(string)) {
                                                                Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                                                return;
                                                            }
                                                            listener?.modityDeviceName(base, string)
                                                        }
                                                    }
                                                })
                                        }

                                    }
                                    3->{
                                        verificationCode {
                                            DialogWithTip(this@DeviceFragment.activity!!).apply {
                                                show()
                                                setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_device))
                                                setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm),
                                                    object :
                                                        SimpleOnCallBackListener() {
                                                        override fun callBack(type: Int) {
                                                            // Only confirm (type 1) deletes; cancel does
                                                            // nothing.
                                                            if (type == 1) {
                                                                listener?.deleteDevice(base)
                                                            }
                                                        }
                                                    })
                                            }
                                        }

                                    }
                                }
                            }
                        }).show()
                }
            }

            override fun switch_(view: View, base: BaseBean, position: Int) {
                // Flips the switch's selected state first and then sends the new state, so an
                // unselected switch becomes selected and control receives true.
                view.isSelected = !view.isSelected
                DevicePowerUtil.control(base, view.isSelected)
            }

        })
    }

    fun setRoomBean(it: RoomBean) {

    }

    /**
     * Replaces the whole list and then updates the empty-state visibility to match.
     */
    fun setDeviceList(deviceList : MutableList<BaseBean>) {
        adapter.datas = deviceList
        setListUI()
    }
    private fun setListUI() {
        // Treats a null list the same as an empty one and shows the no-device layout, for example
        // before any data has arrived.
        if ((adapter.datas?.size ?: 0) > 0){
            layout_no_device?.visibility = View.GONE
            rv_list?.visibility = View.VISIBLE
        } else {
            layout_no_device?.visibility = View.VISIBLE
            rv_list?.visibility = View.GONE
        }
    }

    fun setOperationListener(listener: OnOperation2Listener) {
        this.listener = listener
    }

    /**
     * Runs onBack at once unless all three checks pass. In that case the action waits for the main
     * account verification dialog's callback, and the dialog is dismissed after the action runs.
     */
    fun verificationCode(onBack: () -> Unit) {// 验证密码
        // Collects the entries equal to the saved user name; a non-empty result means the user is
        // in the verification list.
        var isCkeck = OverLayerVerificationCode.verificationCodeAccount.filter { it == Tool_SharePreference.getUserName() }
        // The suffix must equal "20000" and the saved host must match the start_server_host string
        // resource. If either differs, the dialog is skipped even for listed users.
        if (isCkeck.isNotEmpty() && "20000" == Tool_SharePreference.getSuffix() && Tool_Utlis.getResString(R.string.start_server_host) == Tool_SharePreference.getHost()
        ) {
            DialogWithMainAccountVerification(activity!!).apply {
                show()
                setListener(object : DialogWithMainAccountVerification.CallbackListener {
                    override fun onCallback() {
                        onBack.invoke()
                        dismiss()
                    }
                })
            }
        }else{
            onBack.invoke()
        }
    }

    fun update(index: Int, baseBean: BaseBean) {
        // Replaces the item at index in place; nothing happens if datas is null, and an index
        // outside the list throws from set.
        adapter.datas?.set(index,baseBean)
        // While the fragment is paused the change is only stored; the notifyData in onResume shows
        // it later.
        if (isShow) {
            adapter.notifyData()
        }
    }

    override fun onResume() {
        super.onResume()
        isShow = true
        // Refreshes on every resume so changes made by update while the fragment was paused
        // appear.
        adapter.notifyData()
    }
    override fun onPause() {
        super.onPause()
        isShow = false
    }
}
