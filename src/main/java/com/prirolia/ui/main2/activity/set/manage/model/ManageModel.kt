/*
 * Builds the grouped lists for the gateway management screen from the stored beans of the
 * logged-in user. getWanInfo selects gateways by type, plus type 1 only when the sn starts with
 * "00". It gives each gateway every bean whose pid equals its sn, then always appends one
 * synthetic type-0 entry that holds the "other device" beans. getDeviceListInfo pairs each given
 * device with the name of its room, matched by groupid.
 */
package com.prirolia.ui.main2.activity.set.manage.model

import com.prirolia.bean.SnInfo
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class ManageModel{

    fun getWanInfo(): MutableList<SnInfo<BaseBean, List<BaseBean>>> {
        val lists= PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
        // Gateways, each listed with the devices whose pid is its sn
        val wanList=lists.filter{it.type==9||it.type==14||it.type==50||it.type==45||(it.sn.substring(0,2)=="00"&&it.type==1)}
        // Devices shown under the "other device" entry
        val deviceList=lists.filter{it.type==32||it.type==255||it.type==254||(it.sn.substring(0,2)=="00"&&it.type==25)}
        val data= mutableListOf<SnInfo<BaseBean, List<BaseBean>>>()
        wanList.forEach { wan->
            val list= mutableListOf<BaseBean>()
            // The whole list is scanned once per gateway. A bean lands under every gateway whose
            // sn equals its pid, and gets no group if none matches.
            lists.forEach {bean->
                if(bean.pid!=null&&bean.pid==wan.sn){
                    list.add(bean)
                }
            }
            data.add(SnInfo(wan,list))
        }
        // This entry is appended even when deviceList is empty. Its type 0 is what
        // ManageMainActivity uses to leave it out of the gateway count.
        data.add(SnInfo(BaseBean().apply {
            sn="00000000000000"
            name= Tool_Utlis.getResString(R.string.o_other_device)
            type=0
        },deviceList))
        return data
    }

    fun getDeviceListInfo(list:List<BaseBean>):MutableList<SnInfo<BaseBean, String>> {
        val rooms= PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
        val data= mutableListOf<SnInfo<BaseBean, String>>()
        list.forEach { device->
            try {
                // first throws when no room matches. A null groupid is compared as "", so it
                // matches only a room whose id is empty.
                rooms.first{it.id == (device.groupid?:"") }.let {
                    data.add(SnInfo(device, it.roomName))
                }
            } catch (e:Exception){
                // devices without a matching room are skipped
            }
        }
        return data
    }
}
