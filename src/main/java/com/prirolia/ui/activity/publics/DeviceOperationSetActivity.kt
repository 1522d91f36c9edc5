/*
 * Abstract base screen that pairs a horizontal room strip with a ViewPager holding one device page
 * per room. onCreate only sets the layout, so subclasses must call initView before anything else.
 * After that, setData fills both adapters from one room list, and taps or swipes in either view
 * move the other to the same index. Device taps and location taps on a page go to the two abstract
 * callbacks. The title, data and show toggles are all handed to Tool_Utlis.runOnUIThread.
 */
package com.prirolia.ui.activity.publics

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.prirolia.BaseActivity
import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.interfaces.CallBackListener_roombean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.publics.adapter.DeviceOperationSetAdapter
import com.prirolia.ui.activity.scene.adapter.SceneRoomAdapter
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_device_operation_set.*

abstract class DeviceOperationSetActivity : BaseActivity() {

    // Built in initView and null before it; every setter below uses ?., so calls made before
    // initView do nothing at all.
    private var deviceOperationSetAdapter: DeviceOperationSetAdapter? = null
    private var roomAdapter: SceneRoomAdapter? = null
    // Columns per page for DeviceOperationSetAdapter: 2 in portrait, 4 in landscape, and 2 for any
    // other orientation value.
    private var column = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapters and listeners are not created here; a subclass must call initView itself.
        setContentView(R.layout.activity_device_operation_set)
    }

    protected fun initView() {
        LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }.let {
            recyclerView.layoutManager = it
        }
        roomAdapter = SceneRoomAdapter(this)
        // Tapping room i shows pager page i, so the strip and pager must list rooms in the same
        // order; setData keeps them matched.
        roomAdapter?.setOnItemListener(object : CallBackListener_roombean_position {
            override fun callBack(view: View, roomBean: RoomBean, position: Int) {
                viewPager.setCurrentItem(position)
            }

        })
        recyclerView.adapter = roomAdapter
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            column = 2
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            column = 4
        }
        // Column count is read only here, so it is fixed at the orientation the activity had when
        // initView ran.
        deviceOperationSetAdapter = DeviceOperationSetAdapter(this, column)
        deviceOperationSetAdapter?.setOnItemListener(object : CallBackListener_basebean_position {
            override fun callBack(view: View, baseBean: BaseBean, position: Int) {
                onCallBackListener(baseBean, position)
            }

        })
        deviceOperationSetAdapter?.setOnItemLoactionListener(object : CallBackListener_basebean_position {
            override fun callBack(view: View, baseBean: BaseBean, position: Int) {
                onLoactionCallBackListener(baseBean, position)
            }

        })
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // When the pager is swiped, this marks the room at that index as current and
                // scrolls the strip so it is visible.
                override fun onPageSelected(position: Int) {
                    roomAdapter?.index = position
                    viewPager.setCurrentItem(position)
                    recyclerView.scrollToPosition(position)
                }

            })
        }
        // The pager adapter is attached only after both item listeners are set on it.
        viewPager.adapter = deviceOperationSetAdapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(0, R.anim.anim_out_to_right)
    }

    protected fun setTitle(name: String) {
        Tool_Utlis.runOnUIThread(Runnable { initTitle(name) })
    }

    // Both adapters get the same room list: the strip gets a mutable copy, the pager the list
    // itself, one page per room.
    protected fun setData(list: List<RoomBean>) {
        Tool_Utlis.runOnUIThread(Runnable {
            roomAdapter?.datas = list.toMutableList()
            deviceOperationSetAdapter?.setDatas(list)
        })
    }

    // Returns null until initView has created the pager adapter.
    protected fun getDeviceAdapterListener(): List<DeviceOperationSetAdapter.DevAdapter>? {
        return deviceOperationSetAdapter?.adapterList
    }

    // Like the three toggles below, this posts one flag change to the pager adapter through
    // Tool_Utlis.runOnUIThread.
    protected fun isShowState(isShow: Boolean) {
        Tool_Utlis.runOnUIThread(Runnable { deviceOperationSetAdapter?.isShowState = isShow })
    }

    protected fun isShowLoaction(isShow: Boolean) {
        Tool_Utlis.runOnUIThread(Runnable { deviceOperationSetAdapter?.isShowLoaction = isShow })
    }

    protected fun isShowAddBtn(isShow: Boolean) {
        Tool_Utlis.runOnUIThread(Runnable { deviceOperationSetAdapter?.isShowAddBtn = isShow })
    }

    protected fun isShowRoom(isShow: Boolean) {
        Tool_Utlis.runOnUIThread(Runnable { deviceOperationSetAdapter?.isShowRoom = isShow })
    }

    override fun onClick(view: View, tag: Int) {

    }

    /** 点击事件  */
    abstract fun onCallBackListener(baseBean: BaseBean, position: Int)

    /** 点击定位事件  */
    abstract fun onLoactionCallBackListener(baseBean: BaseBean, position: Int)

}
