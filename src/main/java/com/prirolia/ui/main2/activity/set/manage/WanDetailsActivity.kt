/*
 * Shows one WAN entry passed in as a serialized SnInfo pair: the first element is the head device,
 * shown by icon and name, and the second is the device list fed to WanDeviceListAdapter along with
 * a count label. A MainHomeModel is registered once valid data arrives and unregistered in
 * onDestroy. It carries out the long-press menu actions (favourite toggle, move to room, rename,
 * delete). It reports results through the OnHomeListener callbacks below, which hide the loading
 * indicator and show toasts, and through an OnWanDetailsListener that edits rows in place. Move,
 * rename and delete pass through verificationCode first, and a successful move reloads the entry
 * from ManageModel.getWanInfo by the head device's sn.
 */
package com.prirolia.ui.main2.activity.set.manage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.home.main.model.MainHomeModel
import com.prirolia.ui.activity.home.move.DeviceMoveToRoomActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithMainAccountVerification
import com.prirolia.ui.dialog.DialogWithNewOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.main2.activity.set.manage.model.ManageModel
import com.prirolia.ui.main2.adapter.WanDeviceListAdapter
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.DeviceIntentUtil
import com.prirolia.utils.OverLayerVerificationCode
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_wan_details.*

import java.io.Serializable

class WanDetailsActivity : BaseActivity(), MainHomeModel.OnHomeListener {
    /**
     * Its datas list is the one the wanDetailsListener callbacks search by sn and change in place.
     */
    private val adapter = WanDeviceListAdapter()
    private val model = ManageModel()
    /**
     * Set only by handlerData and null until a valid SnInfo arrives; onActivityResult reads its
     * head sn to find the refreshed entry.
     */
    private var new_info : SnInfo<BaseBean, MutableList<BaseBean>>? = null
    /**
     * Menu labels whose order must match the positions 0 to 3 handled in onItem; entry 0 is
     * rewritten on each long press to read add or cancel favourite.
     */
    val arrays: MutableList<String> = mutableListOf(
        Tool_Utlis.getResString(R.string.o_add_love), Tool_Utlis.getResString(R.string.o_device_move),
        Tool_Utlis.getResString(R.string.o_modify_name), Tool_Utlis.getResString(R.string.o_device_delete)
    )

    val roomModel = MainHomeModel()

    /**
     * initView must run before initData, because handlerData writes into the views and the adapter
     * that initView sets up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wan_details)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_device_management))
        rv_wan_device_list.layoutManager = LinearLayoutManager(this)
        rv_wan_device_list.adapter = adapter
    }

    private fun initData() {
        // If the extra is missing or is not an SnInfo, handlerData does nothing: the list stays
        // empty and roomModel is never registered.
        handlerData(intent.getSerializableExtra("info"))
    }

    private fun handlerData(info_list: Serializable?) {
        // Only the outer type is checked; the element types are taken on trust by the cast below.
        if (info_list is SnInfo<*, *>) {
            new_info = info_list as SnInfo<BaseBean, MutableList<BaseBean>>
            new_info?.let {
                iv_icon.setImageResource(DeviceIconUtil.icon(it.first))
                tv_name.text = it.first.name
                // toMutableList gives the adapter its own list, so rows removed by the delete
                // callback come out of that copy rather than out of it.second.
                adapter.datas = it.second.toMutableList()
                tv_count.text = "共 " + it.second.size + " 个设备"
            }

            // Runs on each accepted call, including the reload after a move, and pairs with
            // unregister in onDestroy.
            roomModel.register()
            roomModel.setHomeListener(this,this)
        }
    }

    override fun onDestroy() {
        roomModel.unregister()
        super.onDestroy()
    }

    private fun initListener() {
        roomModel?.wanDetailsListener = (object : MainHomeModel.OnWanDetailsListener {
            // Removes only the first row whose sn matches; if none matches, the list and the count
            // label stay unchanged.
            override fun delete(base: BaseBean) {
                adapter.datas?.let {
                    val index = it.indexOfFirst {
                        it.sn ==  base.sn
                    }
                    if (index!=-1) {
                        it.removeAt(index)
                        adapter.notifyDataSetChanged()
                        tv_count.text = "共 " + it.size + " 个设备"
                    }
                }
            }
            // Only the name is copied across; first throws when no row has this sn, and the catch
            // turns that into a no-op.
            override fun modify(base: BaseBean) {
                adapter.datas?.let {
                    try {
                        val old_base = it.first {
                            it.sn ==  base.sn
                        }
                        old_base.name = base.name
                        adapter.notifyDataSetChanged()
                    }catch (e:Exception){}
                }
            }
        })

        adapter.listener = (object : WanDeviceListAdapter.OnitemClickListener {
            override fun item(base: BaseBean) {
                // A type 254 device that is offline gets a toast and no navigation; every other
                // device opens directly.
                if (base.type== 254 && !base.isOnline()){
                    Tool_Utlis.showToast(Tool_Utlis.context.getResources().getString(R.string.o_tip_device_identical_wifi_can_be_controlled))
                    return
                }
                // The current control device is recorded before the jump, so the opened screen can
                // rely on it.
                MemoryUtil.setCurrentControlDev(base.sn)
                DeviceIntentUtil.jump(this@WanDetailsActivity, base)
            }
            override fun longClickItem(base: BaseBean) {
                // Read once per long press and captured, so the position 0 branch acts on the
                // state the menu label showed.
                val isLove = roomModel!!.isExistLove(base)
                if (isLove) {
                    arrays[0] = Tool_Utlis.getResString(R.string.o_cancel_love)
                } else {
                    arrays[0] = Tool_Utlis.getResString(R.string.o_add_love)
                }

                DialogWithNewOperation(this@WanDetailsActivity).setDatas_2(arrays)
                    .setDialogListener(object : DialogWithNewOperation.OnItemListener {
                        override fun onItem(position: Int) {
                            when(position){
                                0->{
                                    if (isLove) {
                                        // Removing needs confirmation: only a callback value of 1
                                        // calls delLove; any other value leaves the favourite in
                                        // place. Adding needs no confirmation.
                                        val dialogWithTip = DialogWithTip(this@WanDetailsActivity)
                                        dialogWithTip.show()
                                        dialogWithTip.setMessage(Tool_Utlis.context.getResources().getString(R.string.o_tip_is_delete_this_love_device))
                                        dialogWithTip.setTypeTwo(Tool_Utlis.context.getResources().getString(R.string.o_cancel), Tool_Utlis.context.getResources().getString(R.string.o_remove),
                                            R.color.text_default_1, R.color.red,
                                            object : SimpleOnCallBackListener() {
                                                override fun callBack(data: Int) {
                                                    if (data == 1) {
                                                        roomModel!!.delLove(base)
                                                        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_remove_success))
                                                    }
                                                }
                                            })
                                    } else {
                                        roomModel!!.addLove(base)
                                        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_set_success))
                                    }
                                }
                                1->{
                                    // Request code 1 is the one onActivityResult checks before it
                                    // reloads the list.
                                    verificationCode({startActivityForResult(Intent(this@WanDetailsActivity, DeviceMoveToRoomActivity::class.java)
                                        .putExtra("BaseBean", base), 1)})
                                }
                                2->{
                                    verificationCode({
                                        val dialogWithEdit = DialogWithEdit(this@WanDetailsActivity)
                                        dialogWithEdit.show()
                                        dialogWithEdit.setTitle(Tool_Utlis.context.getResources().getString(R.string.o_device_name_change))
                                        dialogWithEdit.setMessage(base.name)
                                        // Caps the new name at 10 characters.
                                        dialogWithEdit.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(10)))
                                        dialogWithEdit.setTypeTwo(Tool_Utlis.context.getResources().getString(R.string.o_cancel), Tool_Utlis.context.getResources().getString(R.string.o_confirm),
                                            R.color.text_default_1, R.color.blue,
                                            object : SimpleOnCallBackListener() {
                                                override fun callBack(text: String, data: Int) {
                                                    if (data == 1) {
                                                        // TextUtils.isEmpty rejects null or "", so an
                                                        // all-space name still reaches modityDeviceName.
                                                        if (TextUtils.isEmpty(text)) {
                                                            Tool_Utlis.showToast(Tool_Utlis.context.getResources().getString(R.string.o_tip_can_not_be_empty_device_name))
                                                            return  }
                                                        roomModel!!.modityDeviceName(base, text)
                                                    }
                                                }
                                            })
                                    })

                                }
                                3->{
                                    verificationCode({
                                        val dialog = DialogWithTip(this@WanDetailsActivity)
                                        dialog.show()
                                        dialog.setMessage(Tool_Utlis.context.getResources().getString(R.string.o_tip_is_delete_this_device))
                                        dialog.setTypeTwo(Tool_Utlis.context.getResources().getString(R.string.o_cancel), Tool_Utlis.context.getResources().getString(R.string.o_confirm),
                                            object : SimpleOnCallBackListener() {
                                                override fun callBack(data: Int) {
                                                    if (data == 1) {
                                                        // The loading indicator shown here is hidden by
                                                        // onDeviceDeleteResult, onShuntExists or onError.
                                                        Tool_Utlis.showLoading(this@WanDetailsActivity, getString(R.string.o_deleteing))
                                                        roomModel!!.deleteDevice(base)
                                                    }
                                                }
                                            })
                                    })
                                }
                            }
                        }
                    }).show()

            }
        })
    }

    /**
     * Runs function directly unless three conditions all hold: the saved user name is in the
     * verification account list, the suffix equals "20000", and the host equals start_server_host.
     * Only then is the verification dialog shown, and its callback runs function and then
     * dismisses the dialog. For example, a listed user with a different suffix skips the dialog.
     */
    fun verificationCode(function: () -> Unit) {
        //判断是不是主账号
        val accounts = OverLayerVerificationCode.getVerificationCodeAccount()
        val list =
            accounts.filter { it == Tool_SharePreference.getUserName() }
        if (list.size > 0 && (Tool_SharePreference.getSuffix() == "20000" &&
                    Tool_SharePreference.getHost() == Tool_Utlis.getResString(R.string.start_server_host))) {
            var verification =
                DialogWithMainAccountVerification(this@WanDetailsActivity)
            verification.show()
            verification.setListener(object :
                DialogWithMainAccountVerification.CallbackListener {
                override fun onCallback() {
                    function.invoke()
                    verification.dismiss()
                }
            })
        } else {
            function.invoke()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the move screen started with request code 1 triggers a
        // reload; other results change nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            new_info?.let {
                val list = model.getWanInfo()
                try {
                    // first throws when the head device's sn is no longer in the fresh list; the
                    // catch then leaves the screen as it was.
                    val item = list.first { it.first.sn ==  new_info!!.first.sn }
                    // Passing the fresh pair through handlerData replaces new_info, the header,
                    // the rows and the count together.
                    handlerData(item)
                    return
                }catch (e:Exception){}
            }
        }
    }

    /**
     * Row clicks are handled through the adapter listener, so this callback does nothing.
     */
    override fun onClick(view: View, position: Int) {

    }

    /**
     * The room list is ignored; this callback only hides the loading indicator.
     */
    override fun onDatas(datas: MutableList<RoomBean>) {
        Tool_Utlis.hideLoading(this)
    }

    override fun onRoomDeleteResult() {
        Tool_Utlis.hideLoading(this)
    }

    override fun onRoomAddResult() {
        Tool_Utlis.hideLoading(this)
    }

    override fun onCommonAddResult() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getString(R.string.o_tip_add_success))
    }

    /**
     * Paired with the showLoading call in the delete confirmation; the row itself is removed by
     * wanDetailsListener.delete.
     */
    override fun onDeviceDeleteResult() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getString(R.string.o_tip_delete_success))
    }
    /**
     * Reported for a rename that clashes with an existing name; the dialog is already closed, so
     * the user must open rename again.
     */
    override fun onDeviceNameRepeat() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getString(R.string.o_tip_device_name_is_repeat))
    }

    override fun onDeviceAddResult() {
        Tool_Utlis.hideLoading(this)
    }

    override fun onDeviceModifyResult() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getString(R.string.o_tip_modify_success))
    }

    /**
     * Codes 10 and 606 both show the delete-failure toast, 107 shows device-not-found and 620
     * shows already-added; any other code only hides the loading indicator.
     */
    override fun onError(code: Int) {
        Tool_Utlis.hideLoading(this)
        when (code) {
            10 ->{
                Tool_Utlis.showToast(getResources().getString(R.string.o_tip_delete_fail))
            }
            606 ->{
                Tool_Utlis.showToast(getResources().getString(R.string.o_tip_delete_fail))
            }
            107 ->{
                Tool_Utlis.showToast(getResources().getString(R.string.o_tip_device_no_existence))
            }
            620 ->{
                Tool_Utlis.showToast(getResources().getString(R.string.o_tip_device_added_common))
            }
        }
    }

    /**
     * The type argument is not used; every call is reported as a failed delete.
     */
    override fun onShuntExists(type: Int) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getString(R.string.o_tip_delete_fail))
    }
}
