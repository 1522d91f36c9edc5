/*
 * Supplies one DeviceFragment per room to a ViewPager2. The adapter keeps the fragment instances
 * itself in fragmentLists and hands out the stored instance for each page; setData keeps the list
 * sized and filled from the rooms.
 */
package com.prirolia.ui.main2.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.main2.fragment.DeviceFragment
import com.prirolia.ui.main2.listener.OnOperation2Listener

class RoomViewPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {

    override fun getItemCount(): Int {
        return fragmentLists.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentLists[position]
    }




    /**
     * Page order matches the order of the rooms last passed to setData.
     */
    val fragmentLists: MutableList<DeviceFragment> = ArrayList()

    fun setData(datas: List<RoomBean>, listener: OnOperation2Listener) {
        // The first call builds a fragment for each room; later calls reuse the existing
        // instances.
        if (fragmentLists.size == 0) {
            for (bean in datas) {
                val deviceFragment = DeviceFragment.newInstance()
                deviceFragment.setRoomBean(bean)
                deviceFragment.setDeviceList(bean.deviceList)
                deviceFragment.setOperationListener(listener)
                fragmentLists.add(deviceFragment)
            }
        } else {
            // Resizes to the room count by appending blank fragments or dropping from the end. For
            // example, 3 fragments and 5 rooms append 2, and then all 5 get their room, devices
            // and listener below.
            if (datas.size > fragmentLists.size) {
                for (i in 1..datas.size - fragmentLists.size) {
                    fragmentLists.add(DeviceFragment.newInstance())
                }
            } else if (datas.size < fragmentLists.size) {
                for (i in 1..fragmentLists.size - datas.size) {
                    fragmentLists.removeAt(fragmentLists.size - 1)
                }
            }
            var i = 0
            for (bean in datas) {
                val fragment = fragmentLists[i]
                fragment.setRoomBean(bean)
                fragment.setDeviceList(bean.deviceList)
                fragment.setOperationListener(listener)
                i++
            }
        }
        // Refreshes after every call, whether fragments were created or reused.
        notifyDataSetChanged()
    }
}
