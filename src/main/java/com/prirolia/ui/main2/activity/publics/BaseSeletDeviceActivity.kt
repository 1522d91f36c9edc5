/*
 * Abstract activity that shows rooms in a horizontal list above a ViewPager2 of device pages, one
 * page per room, and keeps both on the same position. onCreate inflates the layout, builds the
 * adapters and then wires listeners; setData feeds the same room list to both adapters. Device
 * taps on the pages reach itemListener, which forwards them to item, location and join so that
 * subclasses can act on the chosen device or pass it back. The display switches, the selection
 * list and the filter code are handed straight to the pager adapter.
 */
package com.prirolia.ui.main2.activity.publics

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.main2.adapter.RoomAdapter
import com.prirolia.ui.main2.adapter.SelectDeviceAdapter
import com.prirolia.ui.main2.adapter.SelectDeviceViewPagerAdapter
import com.prirolia.ui.main2.listener.SimpleSelectDeviceImpl

/**
 * 功能模块介绍 :通过返回页面传值，需要传回的值进行重写
 */
public abstract class BaseSeletDeviceActivity : BaseActivity() {
    private val roomAdapter = RoomAdapter()
    /**
     * Assigned in _initView during onCreate, so calling setData, getAllListAdapter or any show or
     * set method before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: SelectDeviceViewPagerAdapter

    public override fun onClick(view: View, id: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selet_device)
        // Sets pagerAdapter, which every later pager call depends on.
        _initView()
        _initListener()

    }

    /**
     * 功能描述:初始化View
     **/
    private fun _initView() {
        findViewById<RecyclerView>(R.id.rv_room_list).layoutManager = LinearLayoutManager(this@BaseSeletDeviceActivity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_room_list).adapter = roomAdapter
        pagerAdapter = SelectDeviceViewPagerAdapter(this@BaseSeletDeviceActivity)
        findViewById<ViewPager2>(R.id.vp_device).adapter = pagerAdapter
    }

    /**
     * Passed to the pager adapter in setData; it routes each device callback to this activity's
     * overridable methods, so subclasses override those methods rather than this listener.
     */
    private val itemListener = object :SimpleSelectDeviceImpl(){
        public override fun item(view: View, baseBean: BaseBean, position: Int) {
            this@BaseSeletDeviceActivity.item(view, baseBean, position)
        }

        public override fun location(view: View, baseBean: BaseBean, position: Int) {
            this@BaseSeletDeviceActivity.location(view, baseBean, position)
        }

        public override fun join(view: View, baseBean: BaseBean, position: Int) {
            this@BaseSeletDeviceActivity.join(view, baseBean, position)
        }
    }

    /**
     * 功能描述:初始化Listener
     **/
    private fun _initListener() {
        // A tap on a room and a swipe of the pager both go through seletecRoom, so a position
        // means the same room in both views.
        roomAdapter.listener = (object : RoomAdapter.OnitemClickListener {
            public override fun item(position: Int) {
                seletecRoom(position)
            }
        })


        // When the user swipes, seletecRoom calls setCurrentItem with the page that is already
        // selected, and it also moves the room list to match.
        findViewById<ViewPager2>(R.id.vp_device).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            public override fun onPageSelected(position: Int) {
                seletecRoom(position)
            }
        })
    }

    protected fun getAllListAdapter(): List<SelectDeviceAdapter> {
        return pagerAdapter.getAllListAdapter()
    }
    /**
     * 功能描述:设置选中的房间
     *
     * @param position
     **/
    private fun seletecRoom(position: Int) {
        // Stores the position on roomAdapter, then scrolls the room list and sets the page. All
        // three take the same index, so this relies on both adapters having been given the same
        // list in setData.
        roomAdapter.index = position
        findViewById<RecyclerView>(R.id.rv_room_list).smoothScrollToPosition(position)
        findViewById<ViewPager2>(R.id.vp_device).setCurrentItem(position)
    }


    /**
     * 功能描述:设置数据源 数据源格式：List<RoomBean>
     *
     * @param list
     **/
    fun setData(list: List<RoomBean>) {
        // Runs on the UI thread so it can be called from a background thread. Both adapters get
        // the same list, which is what keeps room index 2 tied to page 2.
        runOnUiThread {
            roomAdapter.datas = list
            pagerAdapter.setData(list, itemListener)
        }
    }


    //设置显示定位
    fun showLocation() {
        pagerAdapter.isShowLocation = true
    }

    //设置显示多联
    fun showJoin() {
        pagerAdapter.isShowJoin = true
    }

    //设置显示常用标记
    fun showFlag() {
        pagerAdapter.isShowFlag = true
    }


    //子adapter item是否可以点击选中
    fun setItemClickable(clickable: Boolean) {
        pagerAdapter.itemClickable = clickable
    }


    public fun setSelectList(list: List<BaseBean>) {
        pagerAdapter.setSelectList(list)
    }

    public fun setFillterCode(code: String) {
        pagerAdapter.setFillterCode(code)
    }

    /**
     * Each subclass must implement this; it receives every device-item tap that itemListener
     * forwards.
     */
    abstract fun item(view: View, baseBean: BaseBean, position: Int)

    /**
     * 功能描述:点击定位图标功能
     *
     * @param position
     **/
    open fun location(view: View, baseBean: BaseBean, position: Int) {

    }


    /**
     * 功能描述:点击多联父子实现功能
     *
     * @param view
     * @param baseBean
     * @param position
     **/
    open fun join(view: View, baseBean: BaseBean, position: Int) {

    }

    //添加其他view
    fun addBottomView(view: View) {
        // Each call appends one more child to layout_contain, so calling it twice adds two views.
        findViewById<LinearLayout>(R.id.layout_contain).addView(view)
    }
}
