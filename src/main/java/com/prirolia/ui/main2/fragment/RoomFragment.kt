/*
 * Shows the rooms of a home as a horizontal strip of room chips above a ViewPager2 with one page
 * per room, and keeps the two on the same selected room. Room lists come from the MainHomeModel
 * owned by Main2Activity and arrive in onDatas. onDatas posts them to the handler, which feeds
 * both adapters and reselects curentIndex. Device state pushes from DeviceStateManage are sent to
 * every page fragment whose data lists the device's sn. Device operations from the pages come in
 * through OnOperation2Listener and are passed to the model, whose result callbacks hide the
 * loading indicator and show toasts.
 */
package com.prirolia.ui.main2.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.gyf.immersionbar.ImmersionBar
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.home.main.model.MainHomeModel
import com.prirolia.ui.activity.home.room.RoomListActivity
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.main2.activity.Main2Activity
import com.prirolia.ui.main2.activity.publics.SearchDeviceActivity
import com.prirolia.ui.main2.adapter.RoomAdapter
import com.prirolia.ui.main2.adapter.RoomViewPagerAdapter
import com.prirolia.ui.main2.listener.OnOperation2Listener
import com.prirolia.utils.DeviceStateManage
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.HSwipeRefreshLayout
import kotlinx.android.synthetic.main.fragment_room.*

class RoomFragment : AutoFragment(), MainHomeModel.OnHomeListener, OnOperation2Listener {
    // Set in initData only when the host is a Main2Activity; otherwise it stays null and every
    // model?. call does nothing.
    private var model: MainHomeModel? = null

    private val roomAdapter: RoomAdapter = RoomAdapter()

    // Assigned in initView only when activity is non-null; onDatas uses it without a check.
    private lateinit var pagerAdapter: RoomViewPagerAdapter

    // The same list instance is given to both adapters in onDatas. seletecRoom reads its size, so
    // selection does nothing until the first list arrives.
    private var roomList: MutableList<RoomBean>? = null

    private var roomBean: RoomBean? = null

    // Survives reloads so onDatas can restore the selected room; seletecRoom and
    // onRoomDeleteResult keep it in range.
    private var curentIndex = 0

    // onDatas posts UI updates through this handler. onDestroy clears pending posts so none runs
    // after the fragment is destroyed.
    private val hander = Handler()
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_room, container, false)
    }

    // setStatus runs first, then the state listener, the adapters, the model data and finally the
    // click and page listeners.
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setStatus()
        initRefresh()
        initView()
        initData()
        initListener()
    }

    private fun initRefresh() {
        // For each page, finds the device with the same sn in that page adapter's data and updates
        // it in place, so a device listed on several pages is updated on each. Any exception is
        // swallowed, including an uninitialized pagerAdapter, so a state push cannot crash the
        // screen.
        DeviceStateManage.setDeviceStateListener(object : DeviceStateManage.StateRefreshListener {
            override fun CallBack(baseBean: BaseBean) {
                try {
                    for (roomFragment in pagerAdapter.fragmentLists) {
                        var index = roomFragment.adapter.datas?.indexOfFirst { baseBean.sn == it.sn }
                        if (index != null && index != -1) {
                            roomFragment.update(index, baseBean)
                        }
                    }
                } catch (ex: Exception) {

                }
            }
        })
    }

    private fun initView() {
        activity?.let {
            this.pagerAdapter = RoomViewPagerAdapter(it)
            vp_device.adapter = pagerAdapter

            //##添加横向的recyclerview
            rv_room_list.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rv_room_list.adapter = roomAdapter
        }
    }

    private fun initData() {
        if (activity != null && activity is Main2Activity) {
            model = (activity as Main2Activity).roomModel
        }
        // Falls back to the application context when there is no activity. The listener is
        // registered before init so that the data init produces can reach onDatas.
        model?.setHomeListener(activity ?: Tool_Utlis.context, this)
        model?.init()
        // roomList is still null here, so this returns at once; the real first selection happens
        // in onDatas.
        seletecRoom(0)
    }

    private fun initListener() {
        // Requests the room list again; onDatas clears the spinner when the reply arrives.
        swipeRefreshLayout.setOnRefreshListener {
            PublicCmd.getInstance().receiveRoomGet()
        }

        vp_device.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // Skips repeated callbacks for the page already handled. The callback that follows
            // seletecRoom's own setCurrentItem still passes once, which is how the strip highlight
            // follows the pager.
            var curPosition = -1;
            override fun onPageSelected(position: Int) {
                if (curPosition != position) {
                    curPosition = position
                    seletecRoom(position)
                }
            }
        })

        // A chip tap goes through the same selection path as a swipe.
        roomAdapter.listener = (object : RoomAdapter.OnitemClickListener {
            override fun item(position: Int) {
                seletecRoom(position)
            }
        })

        iv_room_set.setOnClickListener {
            startActivity(Intent(activity, RoomListActivity::class.java))
        }

        iv_device_search.setOnClickListener {
            startActivity(Intent(activity, SearchDeviceActivity::class.java))
        }
    }

    override fun onDestroy() {
        hander.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setStatus()
        }
    }

    private fun setStatus() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init()
    }

    override fun onDatas(datas: MutableList<RoomBean>) {
        // Drops any earlier post still pending, so when lists arrive in quick succession only the
        // latest is applied.
        hander.removeCallbacksAndMessages(null)
        hander.post(object : Runnable {
            override fun run() {
                // Stops the spinner for every reply, whether or not a pull started it.
                view?.findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                Tool_Utlis.hideLoading(activity)
                roomList = datas
                roomAdapter.datas = datas
                pagerAdapter.setData(datas, this@RoomFragment)
                // Restores the previous selection; if the new list is shorter, seletecRoom clamps
                // the index.
                seletecRoom(curentIndex)
            }
        })
    }

    // Clamps the position into 0..size-1: with 3 rooms, 5 becomes 2 and -1 becomes 0. With an
    // empty or unloaded list it returns and leaves curentIndex unchanged.
    private fun seletecRoom(position: Int) {
        var position = position
        val size: Int = roomList?.size ?: 0
        if (size == 0) {
            return
        }
        if (position >= 0) {
            if (position >= size) {
                position = if (size > 1) size - 1 else 0
            }
        } else {
            position = 0
        }
        curentIndex = position
        roomBean = roomList?.let { it[position] }
        // recycleView滑动到指定位置
        rv_room_list?.let { it.smoothScrollToPosition(curentIndex) }
        // When the pager already shows this room, only the strip highlight is set. Otherwise
        // setCurrentItem fires onPageSelected, which calls this method again and then takes this
        // branch.
        if (vp_device.currentItem == curentIndex) {
            roomAdapter.index = curentIndex
        } else {
            vp_device.setCurrentItem(curentIndex)
        }
    }

    // Only corrects curentIndex against the adapter's current list; the next onDatas applies it
    // through seletecRoom.
    override fun onRoomDeleteResult() {
        Tool_Utlis.hideLoading(activity)
        val size: Int = roomAdapter.datas?.size ?: 0
        // With 3 rooms, index 4 becomes 2, while an in-range index such as 1 is kept. An empty
        // list resets to 0.
        if (size != 0 && curentIndex >= size) {
            curentIndex = size - 1
        } else if (size == 0) {
            curentIndex = 0
        }
    }

    override fun onRoomAddResult() {
        Tool_Utlis.hideLoading(activity)
    }

    override fun onCommonAddResult() {
        Tool_Utlis.hideLoading(activity)
        Tool_Utlis.showToast(activity!!.resources.getString(R.string.o_tip_add_success))
    }

    override fun onDeviceDeleteResult() {
        Tool_Utlis.hideLoading(activity)
        Tool_Utlis.showToast(activity?.resources?.getString(R.string.o_tip_delete_success))
    }

    override fun onDeviceNameRepeat() {
        Tool_Utlis.hideLoading(activity)
        Tool_Utlis.showToast(activity!!.resources.getString(R.string.o_tip_device_name_is_repeat))
    }

    override fun onDeviceAddResult() {
        Tool_Utlis.hideLoading(activity)
    }

    override fun onDeviceModifyResult() {
        Tool_Utlis.hideLoading(activity)
        Tool_Utlis.showToast(activity!!.resources.getString(R.string.o_tip_modify_success))
    }

    override fun onShuntExists(type: Int) {
        Tool_Utlis.hideLoading(activity)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_delete_fail))
    }

    override fun onError(code: Int) {
        Tool_Utlis.hideLoading(activity)
        // Maps model error codes to toasts, with 10 and 606 both reported as a failed delete. Any
        // other code only hides the loading indicator.
        when (code) {
            10 -> Tool_Utlis.showToast(resources.getString(R.string.o_tip_delete_fail))
            102 -> Tool_Utlis.showToast(resources.getString(R.string.o_tip_center_no_online))
            107 -> Tool_Utlis.showToast(resources.getString(R.string.o_tip_device_no_existence))
            620 -> Tool_Utlis.showToast(resources.getString(R.string.o_tip_device_added_common))
            606 -> Tool_Utlis.showToast(resources.getString(R.string.o_tip_delete_fail))
        }
    }

    override fun modityDeviceName(base: BaseBean, name: String) {
        model?.modityDeviceName(base, name)
    }

    override fun deleteDevice(base: BaseBean) {
        // The loading indicator shown here is hidden by onDeviceDeleteResult, onShuntExists or
        // onError.
        Tool_Utlis.showLoading(activity, activity?.resources?.getString(R.string.o_deleteing))
        model?.deleteDevice(base)
    }

    //##添加喜爱
    override fun addLove(base: BaseBean) {
        // The success toast appears right after the request, without waiting for a model result.
        model?.addLove(base)
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_set_success))
    }

    //##删除喜爱
    override fun delLove(base: BaseBean) {
        // Asks for confirmation first. Only callback type 1 removes the device, and it calls
        // Main2Activity's roomModel directly rather than the model field.
        activity?.let {
            val tip = DialogWithTip(it)
            tip.show()
            tip.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_love_device))
            tip.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_remove),
                    R.color.text_default_1, R.color.red, object : SimpleOnCallBackListener() {
                override fun callBack(type: Int) {
                    if (type == 1) {
                        if (it is Main2Activity) {
                            it.roomModel.delLove(base)
                            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_remove_success))
                        }
                    }
                }
            })
        }
    }

    //##添加普通
    override fun addCommon(sn: String) {
    }

    companion object {

        /**
         * Exposed as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance(): RoomFragment {
            return RoomFragment()
        }
    }
}
