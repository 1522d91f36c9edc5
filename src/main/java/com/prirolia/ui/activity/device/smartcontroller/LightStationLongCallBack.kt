/*
 * Handles a long press on a paired light-station item. On result 1 it removes that entry from the
 * activity's list, then refreshes the grid and hint, or hides both once the list is empty.
 */
package com.prirolia.ui.activity.device.smartcontroller

import android.view.View

import com.prirolia.interfaces.SimpleOnCallBackListener

class LightStationLongCallBack(private val activity: SmartControllerPairActivity, private val position: Int) : SimpleOnCallBackListener() {

    override fun callBack(result: Int) {
        if (result != 1) return
        activity.list_lightStattion.removeAt(position)
        if(activity.list_lightStattion.size>0){
            activity.recyclerView?.setVisibility(View.VISIBLE)
            activity.txt_hint?.setVisibility(View.VISIBLE)
            activity.adapterLightStation?.setData(activity.list_lightStattion)
        }else{
            activity.recyclerView?.setVisibility(View.GONE)
            activity.txt_hint?.setVisibility(View.GONE)
        }
    }
}
