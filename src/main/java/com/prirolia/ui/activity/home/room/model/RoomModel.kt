/*
 * Loads a user's rooms and devices from the local database, joins them, and sends room add,
 * rename, sort and delete commands through PublicCmd. Results come back as ResultEvent objects in
 * initListener, which routes each type to a private result method. That method forwards to
 * whichever of the two listeners is set; add results and name-clash errors reach both. Database
 * work runs on the cached thread pool, so onDatas and dontDeteleToast are called off the main
 * thread.
 */
package com.prirolia.ui.activity.home.room.model

import android.text.TextUtils
import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.protocol.`object`.GroupInfo
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference

open class RoomModel : BaseDeviceModel() {

    private var roomInfoListener: RoomInfoListener? = null
    private var roomAddListener: RoomAddListener? = null

    fun setRoomInfoLisetener(listener: RoomInfoListener){
        this.roomInfoListener = listener
    }

    fun setRoomAddLisetener(listener: RoomAddListener){
        this.roomAddListener = listener
    }

 override fun initListener(event: ResultEvent){
  super.initListener(event)
  // Each branch casts event.obj to the type it expects, so a payload of another type for that
  // event throws ClassCastException.
  when (event.type) {
   // 添加房间
   106 -> {
    resultAdd(event.obj as RoomBean)
   }
   // 修改房间
   107 -> {
    resultEditName(event.obj as RoomBean)
   }
   // 删除房间
   108 -> {
    resultDetele()
   }
   // 房间排序
   109 -> {
    resultSort(event.obj as MutableList<RoomBean>)
   }
   // 出错
   255->{
    errerResult(event.obj as ErrorBean)
   }
  }
 }

 /**
  * 数据处理和赋值
  */
 fun dataProcess(){
  Tool_ThreadPool.getCachedThreadPool().execute {
   val userName = Tool_SharePreference.getUserName()
   val listRoom = PriroliaDBOperation.getInstance().queryRoomList(userName)
   val listBase = PriroliaDBOperation.getInstance().queryBaseList(userName)
   merge(listRoom,listBase)
  }
 }

 //数据重组 , 数据合并
 private fun merge(rooms: ArrayList<RoomBean>,basebeans:ArrayList<BaseBean>){
  /**第一步 对房间数据重排序 */
  if(rooms.size > 1){
   // The sort by sortidx is stable, so rooms with equal indices keep the order the database
   // returned.
   rooms.sortBy { it -> it.sortidx }
  }
  /**第二步 将设备关联到所属房间 */
  for (room in rooms) {
   // Each room scans all devices: for room id r1 and devices in groups r1, r2, r1, the room gets
   // the first and third.
   room.deviceList = basebeans.filter { it -> it.groupid == room.id }
  }
  // Listeners get a new list, so adding to or removing from it does not alter rooms.
  roomInfoListener?.onDatas(rooms.toMutableList())
 }

 /**
  * 添加房间
  * @param name
  */
 fun addRoom(name:String){
  PublicCmd.getInstance().receiveRoomAdd(GroupInfo(null, name, 0))
 }

 /**
  * 修改房间的排序
  * @param list
  */
 fun sortRoom(list: List<RoomBean>){
  // Sort values are 0-based positions, unlike the 1-based device order; rooms A, B, C become 0, 1,
  // 2.
  val groupList = list.mapIndexed { index, groupInfo ->
   GroupInfo(groupInfo.id,groupInfo.roomName,index)
  }
  PublicCmd.getInstance().receiveRoomSort(groupList)
 }


 /**
  * 修改房间的名字
  * @param roomId
  * @param name
  */
 fun modityName(roomId:String,name:String,sortidx:Int){
  // An empty id or name ends the call with nothing sent and no callback.
  if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(name)||TextUtils.isEmpty(sortidx.toString())){
   return
  }
  PublicCmd.getInstance().receiveRoomModify(GroupInfo(roomId, name,sortidx))
 }


 /**
  * 删除房间
  * @param roomId
  */
 fun deleteRoom(roomId:String,name:String){
  //判断是否有设备
  Tool_ThreadPool.getCachedThreadPool().execute {
   val userName = Tool_SharePreference.getUserName()
   val listBase = PriroliaDBOperation.getInstance().queryBaseList(userName)
   val listRoom = PriroliaDBOperation.getInstance().queryRoomList(userName)
   val list = listBase.filter { baseBean ->
    baseBean.groupid == roomId
   }
   // The check reads the database, not the shown list. A room that still holds any device, or the
   // user's only room, is refused with dontDeteleToast and no command is sent.
   if (list.isNotEmpty() || listRoom.size == 1) {
    roomInfoListener?.dontDeteleToast()
   } else {
    PublicCmd.getInstance().receiveRoomDelete(GroupInfo(roomId, name, 0))
   }

  }
 }


 /**
  * 添加房间结果
  * @param room
  */
 private fun resultAdd(room: RoomBean){
  this.roomInfoListener?.resultAdd(room)
  this.roomAddListener?.resultAdd(room)
 }

 /**
  * 删除房间结果
  */
 private fun resultDetele(){
  this.roomInfoListener?.resultDetele()
 }

 /**
  * 修改房间名字结果
  */
 private fun resultEditName(room: RoomBean){
  this.roomInfoListener?.resultEdit(room)
 }

 /**
  * 房间排序的结果
  */
 private fun resultSort(rooms: MutableList<RoomBean>){
  // Re-reads the devices and reruns merge on the returned rooms, so the re-sorted rooms reach
  // onDatas with their devices attached.
  Tool_ThreadPool.getCachedThreadPool().execute {
   val userName = Tool_SharePreference.getUserName()
   val listBase = PriroliaDBOperation.getInstance().queryBaseList(userName)
   merge(rooms as ArrayList<RoomBean>,listBase)
  }
 }


 /**
  * 处理出错时候的结果
  */
 private fun errerResult(errorBean: ErrorBean){
  when(errorBean.getCode()){
   //房间名字重复
   805 -> {
    this.roomAddListener?.nameIsRepeat()
    this.roomInfoListener?.nameRepetition()
   }
  }

 }


 /**
  * 回调  房间数据，房间操作结果回调
  */
 interface RoomInfoListener{

  fun onDatas(datas:MutableList<RoomBean>)

  fun resultAdd(room: RoomBean)
  fun resultDetele()
  fun resultEdit(room: RoomBean)

  fun nameIsNull()
  fun nameRepetition()
  fun dontDeteleToast()

 }

 interface RoomAddListener{
  fun resultAdd(room: RoomBean)

  fun nameIsRepeat()
 }
}
