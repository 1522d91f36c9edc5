/*
 * Serves a ViewPager2 with one SeletDeviceFragment per RoomBean, each showing that room's
 * deviceList through its own SelectDeviceAdapter. setData creates the pages on its first call, and
 * on later calls it resizes and reconfigures them in room order. The display flags are copied into
 * each page's adapter only inside setData, so they must be set before it runs. The selection and
 * the filter code are pushed to every current page by separate calls.
 */
package com.prirolia.ui.main2.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.main2.fragment.SeletDeviceFragment
import com.prirolia.ui.main2.listener.OnSelectDeviceListener

class SelectDeviceViewPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {


    /**
     * The pages themselves; createFragment returns these stored instances by position instead of
     * building new ones.
     */
    private val fragmentLists: MutableList<SeletDeviceFragment> = mutableListOf()

    private val listAdapter: MutableList<SelectDeviceAdapter> = mutableListOf()

    // 是否显示维护小旗
    var isShowFlag: Boolean = false
        set(value) {
            // These setters only store the value, so a change reaches existing pages only when
            // setData runs again.
            field = value;
        }

    // 是否显示加入按钮
    var isShowJoin: Boolean = false
        set(value) {
            field = value;
        }


    // 是否显示定位按钮
    var isShowLocation: Boolean = false
        set(value) {
            field = value;
        }

    // item是否可以点击
    var itemClickable: Boolean = true
        set(value) {
            field = value;
        }

    fun setData(datas: List<RoomBean>, listener: OnSelectDeviceListener) {
        // On the first call each room gets a new fragment, configured and added in room order.
        if (fragmentLists.size == 0) {
            datas.forEach {
                var newFragment = SeletDeviceFragment.newInstance()
                newFragment.setRoomBean(it)
                newFragment.setDeviceList(it.deviceList)
                newFragment.setSelectDeviceListener(listener)
                newFragment.adapter.isShowFlag = isShowFlag
                newFragment.adapter.isShowLocation = isShowLocation
                newFragment.adapter.isShowJoin = isShowJoin
                newFragment.adapter.itemClickable = itemClickable
                fragmentLists.add(newFragment)
            }
        } else {
            // Later calls resize the list to datas.size by appending blank fragments or dropping
            // them from the end; for example 5 pages and 3 rooms removes the last two. The loop
            // below then configures every page.
            if (datas.size > fragmentLists.size) {
                var range = (datas.size - fragmentLists.size)

                for (index in 1..range) {
                    var newFragment = SeletDeviceFragment.newInstance()
                    fragmentLists.add(newFragment)
                }
            } else if (datas.size < fragmentLists.size) {
                var range = (fragmentLists.size - datas.size)
                for (index in 1..range) {
                    fragmentLists.removeAt(fragmentLists.size - 1)
                }
            }
            datas.forEachIndexed { index, it ->
                var fragment = fragmentLists[index]
                fragment.setRoomBean(it)
                fragment.setDeviceList(it.deviceList)
                fragment.setSelectDeviceListener(listener)
                fragment.adapter.isShowFlag = isShowFlag
                fragment.adapter.isShowLocation = isShowLocation
                fragment.adapter.isShowJoin = isShowJoin
                fragment.adapter.itemClickable = itemClickable
            }
        }
        // Both paths end by refreshing the pager.
        notifyDataSetChanged()
    }

    fun getAllListAdapter(): MutableList<SelectDeviceAdapter> {
        // The same list object is cleared and refilled on every call, so a reference returned
        // earlier changes as well.
        listAdapter.clear()

        fragmentLists.forEach {
            listAdapter.add(it.adapter)
        }
        return listAdapter
    }

    fun setSelectList(list: List<out BaseBean>) {
        // Only pages that exist now receive the selection; pages added by a later setData do not
        // get it unless this is called again.
        fragmentLists.forEach {
            it.setSelectList(list)
        }
    }

    fun setFillterCode(code: String) {
        fragmentLists.forEach {
            it.setFillterCode(code)
        }
    }

    override fun getItemCount(): Int {
        return fragmentLists.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentLists[position]
    }

}
