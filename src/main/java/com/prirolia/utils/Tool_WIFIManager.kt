/*
 * Wraps Android's WifiManager, ConnectivityManager and TelephonyManager. These helpers report the
 * current connection, read and filter scan results, classify a scan result's security, and add,
 * enable or remove saved Wi-Fi configurations. Every method fetches the system service it needs
 * from the Context passed in, so the class keeps no state beyond the four security codes. A
 * typical flow is to call startSearchWifi, then read the list with getNearbyWifi or
 * getAppointWifi. The result goes to getCipherTypeFromScanResult, and the returned code goes to
 * connectWifi, which builds the configuration with createWifiConfiguration. Reading scan results
 * returns whatever the most recent scan produced, so the scan request has to come first.
 */
package com.prirolia.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.prirolia.bean.WifiBean

class Tool_WIFIManager {

    /**
     * Security codes 0 to 3, returned by getCipherTypeFromScanResult and matched by the when
     * branches in createWifiConfiguration; the numbering is the same as the cipherType values
     * documented on connectWifi.
     */
    var SECURITY_NONE = 0
        private set
    val SECURITY_WEP = 1
    val SECURITY_PSK = 2
    val SECURITY_EAP = 3

    /**
     * 获取WifiInfo对象
     */
    fun getWifiInfoO(context: Context):WifiInfo{
        // Returns the raw WifiInfo, without the SSID quote-stripping and placeholder checks that
        // getWifiInfo applies.
        val wifiManager:WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.connectionInfo
    }
    /**
     * 获取当前正在连接的wifi的信息
     * @return 当前wifi的信息
     */
    fun getWifiInfo(context: Context): WifiBean {
        val wifiManager: WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info: WifiInfo = wifiManager.connectionInfo
        // This fallback is kept whenever neither branch below finds a usable name.
        var ssid: String? = "unknown ssid"
        // 由于8.1系统获取到的ssid总是返回unknown ssid,需要通过以下方法来获取
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            // On 8.1 the name is read from the active network's extra info instead, and only when
            // that network is connected; for example, an extra info of "\"Home\"" becomes Home.
            val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connManager.activeNetworkInfo
            if (networkInfo != null) {
                if (networkInfo.isConnected() && networkInfo.getExtraInfo() != null) {
                    ssid = networkInfo.getExtraInfo().replace("\"", "")
                }
            }
        } else {
            // On other versions, null, empty and both unknown placeholder forms keep the fallback;
            // any other SSID has its surrounding quotes removed.
            if (info.ssid != null && "" != info.ssid && "<unknown ssid>" != info.ssid && "unknown ssid" != info.ssid) ssid = info.ssid.replace("\"", "")
        }
        // BSSID and MAC are copied unchanged, while the packed ipAddress int is passed through
        // Tool_Utlis.intToIp.
        return WifiBean().apply {
            setSSID(ssid)
            setBSSID(info.bssid)
            setMacAddress(info.macAddress)
            setIp(Tool_Utlis.intToIp(info.ipAddress))
            setNetworkId(info.networkId)
            setLinkSpeed(info.linkSpeed)
        }
    }

    /**
     * 判断网络是否已连接
     *
     * @param context
     * @return true为有已连接的网络或为UMTS网络
     */
    fun isWifiEnabled(context: Context): Boolean {
        val mgrConn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mgrTel = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // && binds tighter than ||, so this is true when the active network is connected, or
        // whenever telephony reports UMTS, whatever the connection state.
        return (mgrConn.activeNetworkInfo != null && mgrConn.activeNetworkInfo.state == NetworkInfo.State.CONNECTED
                || mgrTel.networkType == TelephonyManager.NETWORK_TYPE_UMTS)
    }

    /**
     * 获取是否使用使使用wifi网络
     *
     * @param context
     */
    fun isWifi(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // Only the active network is checked, so Wi-Fi that is up but not the default network
        // gives false.
        return info != null && info.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * 获取是否使用使使用3g网络
     *
     * @param context
     */
    fun is3G(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.type == ConnectivityManager.TYPE_MOBILE
    }

    /**
     * 获取当前连接wifi的BSSID（去掉冒号，转为大写）
     *
     * @param context
     * @return 未使用wifi时返回空字符串
     */
    fun getMac(context: Context): String {
        // When the active network is not Wi-Fi, an empty string is returned without touching
        // WifiManager.
        if (isWifi(context)) {
            val manager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info = manager.connectionInfo
            val macStr = info.bssid
            // Splits the BSSID on colons, and dropLastWhile drops any empty trailing pieces.
            val macArr = macStr.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var mac = ""
            for (i in macArr.indices) {
                // Pads one-character groups to two digits; for example, "aa:b:cc" gives aa, 0b, cc
                // and the result AA0BCC.
                if (macArr[i].length != 2) {
                    macArr[i] = "0" + macArr[i]
                }
                mac += macArr[i]
            }
            return mac.toUpperCase()
        } else
            return ""
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     */
    fun isNetworkAvailable(context: Context): Boolean {
        var result = false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Looks at all networks rather than only the active one, and is true if any is connected;
        // a null or empty array gives false.
        val netinfo = cm.allNetworkInfo
        if (netinfo != null) {
            result = netinfo.any { it.state == NetworkInfo.State.CONNECTED }
        }
        return result
    }

    /**
     * 开始搜索附近的wifi
     */
    fun startSearchWifi(context: Context){
        val wifiManager:WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Only requests a scan; the results arrive later and are read with scanResults by the
        // methods below.
        wifiManager.startScan()

    }

    /**
     * 获取附近的wifi信息
     */
    fun getNearbyWifi(context: Context):List<ScanResult>{
        val wifiManager:WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val results = wifiManager.scanResults
        var nearbyWifis:ArrayList<ScanResult> = ArrayList()
        for(result in results){
            // Entries with a null or empty SSID are left out of the returned list.
            if(!TextUtils.isEmpty(result.SSID)){
                nearbyWifis.add(result)
            }
        }
        return nearbyWifis
    }
    /**
     * 获取附近模糊匹配的wifi信息
     */
    fun getNearbyVagueWifi(context: Context,vagueValue:String):List<ScanResult>{
        val wifiManager:WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val results = wifiManager.scanResults
        var nearbyWifis:ArrayList<ScanResult> = ArrayList()
        for(result in results){
            if(!TextUtils.isEmpty(result.SSID)){
                // The match is a case-sensitive substring test after quotes are removed, so an
                // empty vagueValue keeps every named network.
                val ssid=result.SSID.replace("\"","")
                if(ssid.contains(vagueValue)) nearbyWifis.add(result)
            }
        }
        return nearbyWifis
    }
    /**
     * 获取附近指定的wifi信息
     * @param ssid:要查找的wifi名称
     * @param isAbsolutely:true:必须完全符合ssid   false:模糊ssid
     */
    fun getAppointWifi(context: Context,ssid:String,isAbsolutely:Boolean):ScanResult?{
        val wifiManager:WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val results = wifiManager.scanResults
        // A null result list is treated as no match.
        if(results==null) return null
        // The return inside this inline forEach leaves the whole method, so the first match in
        // scan order wins.
        results.forEach {
            if(!TextUtils.isEmpty(it.SSID)){
                val ssidTemp=it.SSID.replace("\"","")
                if(isAbsolutely){
                    if(ssidTemp==ssid) return it
                }else{
                    if(ssidTemp.contains(ssid)) return it
                }
            }
        }
        return null
    }

    /**
     * 获取扫描结果的加密方式
     * @param scanResult
     * @return 0:无加密  1:加密方式为WEP  2:加密方式为WPA  3:加密方式为EAP（capabilities为空时按WPA处理）
     */
    fun getCipherTypeFromScanResult(scanResult: ScanResult):Int{
        var capabilities = scanResult.capabilities
        if (!TextUtils.isEmpty(capabilities)) {
            // WPA is tested first, so a string such as [WPA2-EAP-CCMP] yields SECURITY_PSK. WEP
            // and EAP are reached only when no WPA marker is present, and anything else counts as
            // open.
            if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                return SECURITY_PSK
            } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                return SECURITY_WEP
            } else if (capabilities.contains("EAP") || capabilities.contains("eap")) {
                return SECURITY_EAP
            }else {
                return SECURITY_NONE
            }
        }
        // Null or empty capabilities are treated as PSK.
        return SECURITY_PSK
    }

    /**
     * 判断当前连接的是否是指定的wifi
     * @param ssid wifi名称
     * @return true是 false否
     */
    fun isConnectWifi(context: Context, ssid: String):Boolean{
        // The active network must be Wi-Fi before the SSID is compared.
        if (!isWifi(context)) {    // 没有连接WIFI
            return false
        }
        var wifiManager:WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        if (wifiInfo != null) {
            val wifiSSID = wifiInfo.ssid
            if (TextUtils.isEmpty(wifiSSID)) {
                return false
            }
            // The comparison is exact and case-sensitive, after the quotes around the reported
            // SSID are stripped.
            return ssid == wifiSSID.replace("\"", "")
        }
        return false
    }

    /**
     * 连接指定的wifi热点
     * @param ssid:wifi名称
     * @param password:wifi密码
     * @param cipherType:加密方式(0:无加密  1:加密方式为WEP  2:加密方式为WPA  3:加密方式为EAP)
     */
    fun connectWifi(context: Context, ssid:String, password: String, cipherType:Int){
        // An empty password always takes the open-network path, whatever cipherType says.
        if(TextUtils.isEmpty(password)){
            connectToWifi(context, ssid);
        }else{
            connectToWifi(context, ssid, password, cipherType);
        }
    }
    //连接一个没有验证的wifi
    private fun connectToWifi(context: Context,ssid:String) {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val netWorkList =wifiManager.configuredNetworks
        var temNets = ArrayList<Int>()
        var network:WifiConfiguration
        if(netWorkList==null) return
        val size = netWorkList.size
        // Collects the ids of every saved configuration whose quoted SSID equals the target, so
        // all of them can be removed before a fresh open one is added.
        for (i in 0 until size) {
            network = netWorkList[i]
            if (network.SSID != null && network.SSID.equals("\"" + ssid + "\"")) {
                // Writes each matching network id to standard output.
                println(network.networkId)
                temNets.add(network.networkId);
            }
        }
        // Removal happens after the loop, so the list being scanned is not changed during
        // iteration.
        for (id in temNets)
            wifiManager.removeNetwork(id);
        val conf = WifiConfiguration()
        conf.SSID = "\"" + ssid + "\""
        conf.hiddenSSID = false
        conf.status = WifiConfiguration.Status.ENABLED
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        var netId = wifiManager.addNetwork(conf)
        // Enables the newly added id with attemptConnect set to true, asking the system to connect
        // to it.
        wifiManager.enableNetwork(netId, true)
    }

    /**
     * 连接需要密码的wifi热点
     */
    private fun connectToWifi(context: Context,ssid: String, pwd: String, cipherType: Int) {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Null comes back for any cipherType outside 0 to 3, and in that case nothing is added.
        var config:WifiConfiguration? = createWifiConfiguration(ssid, pwd, cipherType);
        if(config!=null){
            var netId = wifiManager.addNetwork(config);
            // addNetwork returns -1 when it rejects the configuration, so nothing is saved or
            // enabled.
            if (netId == -1) {
                return;
            }
            // The configuration is persisted before the network is enabled.
            wifiManager.saveConfiguration();
            wifiManager.enableNetwork(netId, true)
        }
    }
    fun createWifiConfiguration(ssid:String,password:String,type:Int):WifiConfiguration? {
        var config = WifiConfiguration()
        // 不同系统版本对SSID是否加双引号的要求不同
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            config.SSID = "\"" + ssid + "\""
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            config.SSID = ssid
        } else {
            config.SSID = "\"" + ssid + "\""
        }
        // The branches follow the security codes declared at the top, and each sets the key
        // management and ciphers for that type.
        when(type){
            SECURITY_NONE->{ //不需要密码的场景
                config.hiddenSSID = false
                config.status =  WifiConfiguration.Status.ENABLED;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }
            SECURITY_PSK->{    //以WPA加密的场景
                // The passphrase is wrapped in quotes, which marks it as an ASCII passphrase
                // rather than a hex key.
                config.preSharedKey = "\"" + password + "\""
                config.hiddenSSID = true
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);//加密WPA
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                config.priority = 1;
            }
            SECURITY_WEP->{    //以WEP加密的场景
                // The password goes into WEP key slot 0 in quotes, and wepTxKeyIndex 0 below
                // selects that slot for transmit.
                config.wepKeys[0] = "\"" + password + "\"";
                config.hiddenSSID = true;
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
            }
            SECURITY_EAP->{  //以EAP / TTIS ，PEAP
                // This branch stores the password as preSharedKey while setting WPA_EAP key
                // management.
                config.preSharedKey = "\"" + password + "\"";
                config.hiddenSSID = false;
                config.status =  WifiConfiguration.Status.ENABLED;
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            }
            else->  return null
        }
        return config;
    }

    /**
     * 删除wifi网络
     * @param context
     * @param ssid 要删除的wifi名称
     */
    fun removeWifiConfiguration(context: Context,ssid: String){
        var wifiManager:WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var list = wifiManager.configuredNetworks
        if(list!=null){
            var tempPos = ArrayList<Int>()
            // Matches are collected as list positions first and removed afterwards by their
            // networkId; a name is compared after its quotes are stripped.
            list.indices.forEach {
                if(list[it].SSID!=null){
                    var name = list[it].SSID.replace("\"","")
                    if(name==ssid)
                    tempPos.add(it)
                }
            }
            tempPos.forEach {
                wifiManager.removeNetwork(list[it].networkId)//netId是想要移除的网络，可用getConfiguredNetworks获取
            }
        }
    }
    /**
     * 连接已配置过的指定wifi
     * @return 成功启用该网络时返回true
     */
    fun connectToConfigredWifi(context: Context,ssid:String,pwd:String,wifiNetworkId:Int):Boolean{
        // A networkId of -1 returns false at once.
        if(wifiNetworkId!=-1){
            try {
                if (!TextUtils.isEmpty(ssid)) {
                    var wifiManager:WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val existingConfigs = wifiManager.configuredNetworks
                    val size = existingConfigs.size
                    // Both the unquoted SSID and the networkId must match before the network is
                    // enabled; any exception is caught, its stack trace is printed, and the method
                    // returns false.
                    for (i in 0 until size) {
                        val existingConfig = existingConfigs[i]
                        var name = existingConfig.SSID.replace("\"","")
                        if (name == ssid && wifiNetworkId == existingConfig.networkId) {
                            // Returns true only when enableNetwork reports success; otherwise the
                            // loop moves on to later entries.
                            if(wifiManager.enableNetwork(existingConfig.networkId, true))
                                return true
                        }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace();
            }
        }
        return false;
    }
    private fun connectToWifi_10(context: Context,ssid:String,pwd:String){
    }
}
