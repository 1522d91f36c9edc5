/*
 * Runs the legacy home screen: four fragments are added to fl_contain once and then switched by
 * hiding and showing them, while a horizontal room strip above them is visible only on the device
 * tab. MainHomeModel is registered in onCreate and unregistered in onDestroy. Between the two, the
 * room list arrives through onDatas and each operation's outcome arrives through the other
 * callbacks, which close the loading dialog and show a toast. The device fragment's rename, delete
 * and add-to-common requests go straight to the model. Room taps, tab switches and new data all
 * end in showRoom, which pushes the chosen room's devices into the device fragment.
 */
package com.prirolia.activities

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.adapter.HomeAdapter
import com.prirolia.fragment.CommonFragment
import com.prirolia.fragment.DeviceFragment
import com.prirolia.fragment.SceneFragment
import com.prirolia.fragment.SettingsFragment
import com.prirolia.interfaces.CallBackListener_roombean_position
import com.prirolia.interfaces.OnOperationListener
import com.prirolia.main.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.home.BaseMainActivity
import com.prirolia.ui.activity.home.main.model.MainHomeModel
import com.prirolia.utils.Tool_Utlis

/**
 * Host of the legacy home: tabs common list, devices by room, scenes and settings. Opened by the
 * start instead of Main2Activity when the "legacy_home" setting says so (see homeIntent).
 */
class MainActivity : BaseMainActivity(), MainHomeModel.OnHomeListener {

    /**
     * The fragment and tab arrays line up index by index; index 1 is the device tab, and onClick,
     * selectTab and deviceFragment all rely on that.
     */
    private val fragments = arrayOf<AutoFragment>(CommonFragment(), DeviceFragment(), SceneFragment(), SettingsFragment())
    private val tabs = intArrayOf(R.id.tv_tab_common, R.id.tv_tab_device, R.id.tv_tab_scene, R.id.tv_tab_setting)
    private val homeModel = MainHomeModel()
    /**
     * Built lazily, so the adapter is created when onCreate first touches it rather than while the
     * activity object is being constructed.
     */
    private val roomAdapter by lazy { HomeAdapter(this) }
    /**
     * Starts empty, so showRoom returns early until onDatas delivers the rooms.
     */
    private var rooms: List<RoomBean> = ArrayList()
    /**
     * Position of the selected room in rooms; showRoom lowers it to the last room when a new list
     * is shorter.
     */
    private var roomIndex = 0
    private var currentIndex = 0

    override fun getLayoutID(): Int = R.layout.start_main

    override fun onCreate() {
        val rvRoom = findViewById<RecyclerView>(R.id.rv_room)
        rvRoom.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvRoom.adapter = roomAdapter
        // A tap on a room highlights it in the strip and shows its devices at once.
        roomAdapter.setOnItemListener(object : CallBackListener_roombean_position {
            override fun callBack(view: View, roomBean: RoomBean, position: Int) {
                roomIndex = position
                roomAdapter.setIndex(position)
                showRoom()
            }
        })
        deviceFragment().setOperationListener(object : OnOperationListener {
            override fun addCommon(sn: String) = homeModel.addCommon(sn)
            override fun modityDeviceName(baseBean: BaseBean, name: String) = homeModel.modityDeviceName(baseBean, name)
            override fun deleteDevice(baseBean: BaseBean) = homeModel.deleteDevice(baseBean)
        })
        tabs.forEach { findViewById<View>(it).setOnClickListener(this) }
        // All four fragments go into one transaction, tagged "0" to "3" by index, and every
        // fragment except the current one is hidden, so later tab switches only hide and show.
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            transaction.add(R.id.fl_contain, fragment, "$index")
            if (index != currentIndex) transaction.hide(fragment)
        }
        // Allowing state loss keeps the commit from throwing if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss()
        selectTab(currentIndex)
        // The model's event subscription is tied to this activity's lifetime, from here until
        // onDestroy.
        homeModel.register()
        homeModel.setHomeListener(this, this)
        homeModel.init()
    }

    /**
     * The model is unregistered before the base teardown, so no model callback reaches a destroyed
     * activity.
     */
    override fun onDestroy() {
        homeModel.unregister()
        super.onDestroy()
    }

    /**
     * After a device is added, this switches to the device tab by sending the tab's id through the
     * normal click path.
     */
    override fun onAddDeviceSuccess() {
        onClick(R.id.tv_tab_device)
    }

    /**
     * Receives view ids. Ids that are not tabs (index -1) and the tab already shown are ignored.
     * For example, tapping tv_tab_scene while on the common tab gives index 2, which hides
     * fragment 0 and shows fragment 2.
     */
    override fun onClick(id: Int) {
        val index = tabs.indexOf(id)
        if (index == -1 || index == currentIndex) return
        supportFragmentManager.beginTransaction().hide(fragments[currentIndex]).show(fragments[index]).commitAllowingStateLoss()
        currentIndex = index
        selectTab(index)
        // Entering the device tab refreshes it, because showRoom skips its work while the fragment
        // has no view.
        if (index == 1) showRoom()
    }

    private fun deviceFragment() = fragments[1] as DeviceFragment

    /**
     * Only the chosen tab is marked selected, and the room strip is shown only for the device tab
     * (index 1).
     */
    private fun selectTab(index: Int) {
        tabs.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
        findViewById<View>(R.id.rv_room).visibility = if (index == 1) View.VISIBLE else View.GONE
    }

    /** Hands the selected room's devices to the device tab once its view exists. */
    private fun showRoom() {
        // There is nothing to show before the rooms arrive or before the device fragment has
        // created its view; a later tab switch or onDatas call tries again.
        if (rooms.isEmpty() || deviceFragment().view == null) return
        // This clamps the selection to the list: with roomIndex 3 and a new list of 2 rooms,
        // roomIndex becomes 1.
        if (roomIndex >= rooms.size) roomIndex = rooms.size - 1
        val room = rooms[roomIndex]
        deviceFragment().setRoomBean(room)
        deviceFragment().setDeviceList(room.deviceList)
    }

    override fun onDatas(datas: MutableList<RoomBean>) {
        // The list and the views are changed on the UI thread, whatever thread the model calls
        // from.
        runOnUiThread {
            rooms = datas
            roomAdapter.setData(datas)
            // Keeps the strip's highlight on the previously selected position.
            roomAdapter.setIndex(roomIndex)
            showRoom()
        }
    }

    override fun onDeviceModifyResult() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getString(R.string.o_tip_modify_success))
    }

    override fun onDeviceDeleteResult() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getString(R.string.o_tip_delete_success))
    }

    override fun onDeviceAddResult() {
        Tool_Utlis.hideLoading(this)
    }

    override fun onRoomDeleteResult() {
        Tool_Utlis.hideLoading(this)
    }

    override fun onRoomAddResult() {
        Tool_Utlis.hideLoading(this)
    }

    override fun onCommonAddResult() {
        Tool_Utlis.showToast(getString(R.string.o_tip_add_success))
    }

    /**
     * Known error codes map to toasts, and any other code only closes the loading dialog. Codes 10
     * and 606 both show the delete-failure text.
     */
    override fun onError(code: Int) {
        Tool_Utlis.hideLoading(this)
        when (code) {
            102 -> Tool_Utlis.showToast(getString(R.string.o_tip_center_no_online))
            107 -> Tool_Utlis.showToast(getString(R.string.o_tip_device_no_existence))
            620 -> Tool_Utlis.showToast(getString(R.string.o_tip_device_added_common))
            10, 606 -> Tool_Utlis.showToast(getString(R.string.o_tip_delete_fail))
        }
    }

    /**
     * The type is not read; every shunt-exists answer is shown as a failed delete.
     */
    override fun onShuntExists(type: Int) {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getString(R.string.o_tip_delete_fail))
    }

    override fun onDeviceNameRepeat() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getString(R.string.o_tip_device_name_is_repeat))
    }
}
