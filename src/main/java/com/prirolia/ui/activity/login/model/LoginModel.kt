/*
 * Handles the login flow and the server replies that follow it. Each login call first records the
 * account in a JSON list of known users kept in preferences, then sends its login command.
 * loginResult saves the session settings, re-saves the account with a password only when it is
 * remembered, and asks for the room list. The room, device and scene results are handed to a
 * cached thread pool. The device handler stores the devices, fills the gateway map and only then
 * asks for scenes.
 */
package com.prirolia.ui.activity.login.model

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.UserBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.home.main.model.MainSceneModel
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class LoginModel {
    /**********************baseLogin 在click事件先走，立马保存可以登录的账号信息**********************/
    fun loginFront(username: String, password: String, suffix: String) {
        // baseLogin only queues its save, so the login command on the next line can go out before
        // the account entry is written.
        baseLogin(username, suffix)
        PublicCmd.getInstance().receiveLogin(username, password, suffix, Tool_Utlis.getVersionCode())
    }

    fun loginTenantFront(username: String, password: String, suffix: String) {
        baseLogin(username, suffix)
        PublicCmd.getInstance().receiveLoginTenant(username, password, suffix, Tool_Utlis.getVersionCode())
    }

    /**
     * Saves a new entry holding just username, suffix and version. An entry with the same username
     * is replaced at its position, so [a, b] with a login as a gives [a', b], while a login as c
     * gives [a, b, c].
     */
    private fun baseLogin(username: String, suffix: String) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            val user = UserBean()
            user.username = username
            user.suffix = suffix
            user.version = Tool_Utlis.getVersionCode()
            // The read-modify-write of the saved list goes through runOnUIThread, the same path
            // loginResult uses for its update.
            Tool_Utlis.runOnUIThread {
                val userInfos = Tool_SharePreference.getUserInfos()
                val userList = ArrayList<UserBean>()
                // An empty value or the "no_value" marker both mean no list was saved, so a new
                // one-entry list is written.
                if (!TextUtils.isEmpty(userInfos) && "no_value" != userInfos) {
                    val gson = Gson()
                    val specialType = object : TypeToken<ArrayList<UserBean>>() {}.type
                    userList.addAll(gson.fromJson<ArrayList<UserBean>>(userInfos, specialType))
                    var index = -1
                    // The loop does not stop early, so if usernames repeat, the last match is the
                    // one replaced.
                    userList.forEachIndexed { i, item ->
                        if (item.username == user.username) {
                            index = i
                        }
                    }
                    if (index == -1) {
                        userList.add(user)
                    } else {
                        userList.removeAt(index)
                        userList.add(index, user)
                    }
                } else {
                    userList.add(user)
                }
                Tool_SharePreference.setUserInfos(Gson().toJson(userList))
            }
        }
    }

    /**********************loginResult 更新可以登录的账号信息(用户选择记住密码)**********************/
    fun loginResult(host: String, port: Int, username: String, password: String, suffix: String, isRemember: Boolean, fileName: String, user: UserBean) {
        // The room request is sent before any of the session preferences below are written.
        PublicCmd.getInstance().receiveRoomGet()
        Tool_SharePreference.setUserName(username)
        Tool_SharePreference.setSuffix(suffix)
        Tool_SharePreference.setRemember(isRemember)
        Tool_SharePreference.setCataLogName(fileName)
        Tool_SharePreference.setPhone(user.phone)
        Tool_SharePreference.setUserId(user.userid)
        Tool_SharePreference.setEmail(user.email)
        Tool_SharePreference.setSuffix(suffix)
        Tool_SharePreference.setHost(host)
        Tool_SharePreference.setPort("" + port)
        Tool_SharePreference.setLogin(true)
        val userBean = UserBean()
        userBean.username = username
        userBean.suffix = suffix
        userBean.version = Tool_Utlis.getVersionCode()
        // Both password fields are cleared first, so an account that is not remembered is saved
        // with empty passwords.
        userBean.tenantPassword = ""
        userBean.password = ""
        // A loginModel of 1 is stored as tenant mode and fills only tenantPassword. Any other
        // value, 0 included, takes the standard branch.
        if (user.loginModel != 1) {
            Tool_SharePreference.setLoginModel("" + 0)
            // The preference password is stored whatever isRemember is; only the saved list entry
            // depends on it.
            Tool_SharePreference.setPassWord(password)
            if (isRemember) userBean.password = password
        } else {
            Tool_SharePreference.setLoginModel("" + 1)
            Tool_SharePreference.setTenantPassWord(password)
            if (isRemember) userBean.tenantPassword = password
        }
        // Same merge as baseLogin, so this entry overwrites the one baseLogin saved for the same
        // username.
        Tool_Utlis.runOnUIThread {
            val userInfos = Tool_SharePreference.getUserInfos()
            val userList = ArrayList<UserBean>()
            if (!TextUtils.isEmpty(userInfos) && "no_value" != userInfos) {
                val gson = Gson()
                val specialType = object : TypeToken<ArrayList<UserBean>>() {}.type
                userList.addAll(gson.fromJson<ArrayList<UserBean>>(userInfos, specialType))
                var index = -1
                userList.forEachIndexed { i, item ->
                    if (item.username == userBean.username) {
                        index = i
                    }
                }
                if (index == -1) {
                    userList.add(userBean)
                } else {
                    userList.removeAt(index)
                    userList.add(index, userBean)
                }
            } else {
                userList.add(userBean)
            }
            Tool_SharePreference.setUserInfos(Gson().toJson(userList))
        }
    }

    /**********************房间列表(内部是否添加默认房间)**********************/
    fun roomListResult(roomList: List<RoomBean>, isRequest: Boolean, isAddDefaultRoom: Boolean, name: String) {
        // Returns at once; the room list is processed on a pool thread.
        Tool_ThreadPool.getCachedThreadPool().execute(RoomListResultRunnable(roomList, isRequest, isAddDefaultRoom, name))
    }

    fun addRoomResult(room: RoomBean) {
        Tool_ThreadPool.getCachedThreadPool().execute(AddRoomResultRunnable(room))
    }

    /**********************设备列表**********************/
    fun deviceListResult(baseList: MutableList<BaseBean>) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            // The cast throws ClassCastException unless the caller passed an actual ArrayList.
            PriroliaDBOperation.getInstance().insertAllBase(baseList as ArrayList<BaseBean>, Tool_SharePreference.getUserName())
            baseList.filter { it.type == 9 || it.type == 14 || it.type == 50 || it.type == 45 }.forEach {
                // Only the first bean seen for a given sn is kept; later ones with the same sn
                // leave the map unchanged.
                if (MemoryUtil.gatewayMap.get(it.sn) == null) MemoryUtil.gatewayMap.put(it.sn, it)
            }
            // Scenes are requested only after the devices have been stored.
            PublicCmd.getInstance().receiveSceneGet()
        }
    }

    fun sceneListResult(sceneList: MutableList<SceneBean>) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            // Locking on the MainSceneModel class makes the delete and the insert one step for any
            // code that holds the same lock, so the user's scenes are replaced as a whole.
            synchronized(MainSceneModel::class.java) {
                PriroliaDBOperation.getInstance().delAllScene(Tool_SharePreference.getUserName())
                PriroliaDBOperation.getInstance().insertSceneList(sceneList as ArrayList<SceneBean>, Tool_SharePreference.getUserName())
            }
        }
    }
}
