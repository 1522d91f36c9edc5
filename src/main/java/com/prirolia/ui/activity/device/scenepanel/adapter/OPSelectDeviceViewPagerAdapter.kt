/*
 * Keeps one OPSeletDeviceFragment per RoomBean for a ViewPager2 and hands each fragment its room's
 * device list and a shared click listener. setData builds the list on the first call and later
 * resizes it in place. createFragment returns these stored instances rather than new ones.
 * setSelect and getAllListAdapter work across every stored fragment.
 */
package com.prirolia.ui.activity.device.scenepanel.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.device.scenepanel.fragment.OPSeletDeviceFragment

class OPSelectDeviceViewPagerAdapter(fm: FragmentActivity):FragmentStateAdapter(fm){
    private val fragmentLists = mutableListOf<OPSeletDeviceFragment>()
    fun setData(datas: List<RoomBean>, listener: OPSelectDeviceAdapter.OnItemListener){
    if (fragmentLists.size == 0) {
        for (bean in datas) {
            val fragment = OPSeletDeviceFragment.newInstance()
            fragment.setDeviceList(bean.deviceList)
            fragment.setSelectDeviceListener(listener)
            fragmentLists.add(fragment)
        }
    }else{
        //datas>lists
        if (datas.size>fragmentLists.size){
            // Runs once per missing room; e.g. 2 fragments and 5 rooms adds 3, which get their
            // data in the loop below.
            for (i in 1..(datas.size-fragmentLists.size)){
                fragmentLists.add(OPSeletDeviceFragment.newInstance())
            }
        }else if (datas.size<fragmentLists.size){
            for (i in 1..((fragmentLists.size-datas.size))){
                // Drops fragments from the end so the leading ones keep their positions; e.g. 5
                // fragments and 3 rooms removes 2.
                fragmentLists.removeAt(fragmentLists.size-1)
            }
        }
        //设置adapter
        datas.forEachIndexed { index, bean ->
            val fragment = fragmentLists[index]
            fragment.setDeviceList(bean.deviceList)
            fragment.setSelectDeviceListener(listener)
        }
    }
    notifyDataSetChanged()
}

    private val listAdapter = mutableListOf<OPSelectDeviceAdapter>()
    fun getAllListAdapter():List<OPSelectDeviceAdapter>{
        // The same list object is cleared and refilled on each call, so a list returned earlier
        // changes along with it.
        listAdapter.clear()
        for (fragment in fragmentLists) {
            listAdapter.add(fragment.adapter)
        }
        return listAdapter
    }
    override fun getItemCount(): Int = fragmentLists.size

    override fun createFragment(position: Int): Fragment = fragmentLists[position]

    fun setSelect(base:BaseBean){
        for (fragment in fragmentLists) {
            fragment.setSelectDev(base)
        }
    }
}
