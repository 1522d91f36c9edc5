package com.prirolia.ui.activity.set.add.model

import com.prirolia.utils.Tool_SharePreference
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager

/**
 * Account steps of the IR hub provisioning: registers the user with the IR cloud when missing,
 * logs in, and once logged in starts sending the Wi-Fi name and password to the hub.
 */
class ConfigYkanOneKeyUserListener(private val ssid: String, private val pwd: String) : LittleAppleManager.OnUserListener {

    override fun onRegisterSuccess() {
        LittleAppleManager.login(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix())
    }

    override fun onLoginSuccess() {
        LittleAppleManager.initConfig()
        LittleAppleManager.startConfig(ssid, pwd)
    }

    override fun onLoginUserNotExist() {
        LittleAppleManager.register(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix())
    }
}
