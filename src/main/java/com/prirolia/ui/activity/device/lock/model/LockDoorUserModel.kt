/*
 * Keeps a lock's user labels as device additional-info entries keyed "ID_sn_type_number".
 * setOnUserManagerListener must run first: it stores the device bean and listener, then requests
 * the entries. The reply arrives as event 103 and is parsed into a list sorted by hex number. That
 * list goes to the listener through onRefresh, or noUser if empty. Delete and rename send
 * one-entry maps with the same key format.
 */
package com.prirolia.ui.activity.device.lock.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.LockDoorUserBean
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd

import java.util.Collections
import java.util.Comparator

class LockDoorUserModel : BaseDeviceModel() {

    private var onUserManagerListener: OnUserManagerListener? = null

    fun setOnUserManagerListener(base: BaseBean, listener: OnUserManagerListener) {
        this.baseBean = base
        this.onUserManagerListener = listener

        getUserInfo()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val o = event.obj
        when (event.type) {
            // Type 103 carries an AdditionalInfoBean and 255 an ErrorBean; other types get only
            // the base handling.
            103 -> //获取用户名的返回
                resolutionUserInfo(o as AdditionalInfoBean)
            255 -> //接受错误
                errerResult((event.obj as ErrorBean))
        }
    }

    //获取用户名
    private fun getUserInfo() {
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
    }

    //删除用户名
    fun deltetUserName(lockDoorUserBean: LockDoorUserBean) {
        // The key must match what resolutionUserInfo parses, e.g. sn "A1", type "2", number "0F"
        // gives "ID_A1_2_0F".
        val map = mutableMapOf(Pair("ID_" + lockDoorUserBean.sn + "_" + lockDoorUserBean.type + "_" + lockDoorUserBean.number, lockDoorUserBean.name))
        PublicCmd.getInstance().receiveDeviceAdditionalInfoDelete(baseBean?.sn, map)
    }

    //更改备注信息
    fun changeNote(lockDoorUserBean: LockDoorUserBean?, name: String) {
        if (lockDoorUserBean == null) return

        val map = mutableMapOf(Pair("ID_" + lockDoorUserBean.sn + "_" + lockDoorUserBean.type + "_" + lockDoorUserBean.number, name))
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, map)
    }

    //用户名信息
    private fun resolutionUserInfo(additionalInfoBean: AdditionalInfoBean) {
        val userList = mutableListOf<LockDoorUserBean>()
        val set = additionalInfoBean.getMap().entries
        for ((k, v) in set) {
            // Entries whose key does not start with "ID" or "id" are skipped.
            if (k.startsWith("ID") || k.startsWith("id")) {
                val lockDoorUserBean = LockDoorUserBean()

                // 键格式: ID_序列号_类型_编号
                val userDatas = k.split("_").dropLastWhile { it.isEmpty() }.toTypedArray()

                // Assumes the key has at least four underscore-separated parts.
                lockDoorUserBean.sn = userDatas[1]
                lockDoorUserBean.type = userDatas[2]
                lockDoorUserBean.number = userDatas[3]
                lockDoorUserBean.name = v

                userList.add(lockDoorUserBean)
            }
        }
        Collections.sort(userList, SortComparator())
        // An empty list, including a reply with no matching keys, reports noUser.
        if (userList.size == 0) {
            onUserManagerListener?.noUser()
        } else {
            onUserManagerListener?.onRefresh(userList)
        }
    }

    //错误信息
    private fun errerResult(result: ErrorBean) {

    }

    interface OnUserManagerListener {
        fun onRefresh(userList: List<LockDoorUserBean>)

        fun noUser()
    }

    /**
     * 自定义的比较类，按十六进制编号排序
     */
    inner class SortComparator : Comparator<LockDoorUserBean> {
        override fun compare(lhs: LockDoorUserBean, rhs: LockDoorUserBean): Int {
            // Numbers are parsed as hex, so "0A" (10) sorts after "09" (9); a non-hex number
            // throws NumberFormatException.
            return lhs.number.toInt(16) - rhs.number.toInt(16)
        }
    }
}
