/*
 * Keeps a user's list of NormalBean entries in step between the server and the local database and
 * reports changes to one listener. Setting the listener loads the stored list, and the server is
 * asked for a fresh copy when the stored list is empty. Delete, modify and the other listed server
 * events request a refresh, and event 45 delivers the new list. That list replaces the stored rows
 * and is passed to onDatas. The isDelete and isModity flags make onDeleteResult or onModityResult
 * fire once after the next refresh that follows their event. Database reads and rewrites share one
 * single-thread pool so they run in order.
 */
package com.prirolia.ui.activity.home.main.model

import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.NormalBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class MainCommonModel : BaseDeviceModel() {

    interface OnCommonListener {
        fun onModityResult()

        fun onDeleteResult()

        fun onDeleteLeChangeFail()

        fun onDeviceNameRepeat()

        fun onDatas(datas: MutableList<NormalBean>)
    }

    private var listener: OnCommonListener? = null

    private var isModity: Boolean = false

    private var isDelete: Boolean = false

    fun setCommonListener(ls: OnCommonListener) {
        listener = ls
        // Loads right away so the new listener receives the current list without waiting for a
        // server event.
        getDatas()
    }

    override fun initListener(event: ResultEvent) {
        when (event.type) {
            43 -> {
                isModity = true
                refresh()
            }

            41 -> {
                isDelete = true
                refresh()
            }

            45 -> {
                Tool_Utlis.runOnUIThread {
                    queryResult(event.obj as ArrayList<NormalBean>)
                    // These callbacks run on the UI thread at once, while onDatas runs later on
                    // the pool thread. The result callback can therefore arrive before the new
                    // list.
                    if (isDelete) {
                        listener?.onDeleteResult()
                        isDelete = false
                    }

                    if (isModity) {
                        listener?.onModityResult()
                        isModity = false
                    }
                }
            }

            19 -> {
                refresh()
            }

            39 -> {
                refresh()
            }
        }
    }

    fun getDatas() {
        // The same single thread as queryResult, so a read never meets the list half rewritten.
        Tool_ThreadPool.getSingleThreadPool().execute {
            val normal = PriroliaDBOperation.getInstance().queryNormalList(Tool_SharePreference.getUserName())
            if (normal == null || normal.size == 0) {
                // With nothing stored, only a server request is sent, and the listener gets data
                // later through event 45.
                refresh()
                return@execute
            }
            val list: MutableList<NormalBean> = mutableListOf()
            try {
                // Entries whose devid has no base row are left out of the list passed on, but they
                // stay in the database.
                normal.forEach { scene ->
                    val baseBean = PriroliaDBOperation.getInstance().queryBase(scene.devid)
                    if (baseBean != null) {
                        scene.baseBean = baseBean
                        list.add(scene)
                    }
                }
                listener?.onDatas(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun refresh() {
        PublicCmd.getInstance().receiveNormalGet()
    }

    fun modityDeviceName(baseBean: BaseBean?, name: String) {
        if (baseBean == null) {
            return
        }
        Tool_ThreadPool.getCachedThreadPool().execute {
            val bases = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
            // A name used by no device, or only by this device, is accepted. A name used by any
            // other device is reported as a repeat.
            val base = bases.filter { base -> base.name == name }
            if (base.isEmpty()) {
                if (baseBean.type == 251) {//sn 的 2..16 位为设备 id，16..18 位为十六进制路号
                    val sn = baseBean.sn
                    if (sn.length == 18) {
                        val devid = sn.substring(2, 16)
                        val way = sn.substring(16, 18)
                        // Example: if the last two characters are "0A", way is 10 and the extra
                        // info is saved under key "Way10".
                        changeName(devid, way.toInt(16), name)
                    }
                }

                // Type-251 devices get both the way-name update and the normal device rename.
                baseBean.name = name
                PublicCmd.getInstance().receiveDeviceModify(baseBean)
            } else if (base.size == 1 && base[0].sn == baseBean.sn) {
                baseBean.name = name
                PublicCmd.getInstance().receiveDeviceModify(baseBean)
            } else {
                listener?.onDeviceNameRepeat()
            }
        }
    }

    fun changeName(sn: String, way: Int, name: String) {
        val map = mapOf(Pair("Way$way", name))
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(sn, map)
    }

    private fun queryResult(li: ArrayList<NormalBean>) {
        Tool_ThreadPool.getSingleThreadPool().execute {
            // The stored rows for the user are cleared and rewritten from the server list before
            // the listener is notified, on the pool thread rather than the UI thread.
            PriroliaDBOperation.getInstance().delAllNormal(Tool_SharePreference.getUserName())
            li.forEach { scene -> PriroliaDBOperation.getInstance().insertNormal(scene, Tool_SharePreference.getUserName()) }
            listener?.onDatas(li)
        }
    }

    fun delete(base: BaseBean, order: Int) {
        // Clears a flag left by an earlier event so that only the reply to this request reports a
        // result.
        isDelete = false
        PublicCmd.getInstance().receiveNormalDelete(base.sn, order)
    }

    fun save(datas: List<NormalBean>) {
        isModity = false
        PublicCmd.getInstance().receiveNormalSort(datas)
    }

}
