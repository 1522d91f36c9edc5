/*
 * Sets up cameras on the local network: init starts a bridge service on a pool thread, initialises
 * the native search library and the smart-connection loader, and registers this object for search
 * callbacks. startConfig turns the BSSID into MAC bytes and plays the MAC and password as sound
 * through a VoicePlayer on a fixed frequency table. startSearch and stopSearch run native LAN
 * searches, and their results come back through callBackSearchResultData to the listener set by
 * setOnConfigListener. The loader is assigned on a background thread, so init must finish before
 * startConfig or stopSend can reach it.
 */
package com.prirolia.config

import android.content.Context
import android.content.Intent

import com.mediatek.demo.smartconnection.JniLoader
import com.prirolia.config.wsdk.BridgeService
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.sdk.tool.Tool_TypeTranslated

import voice.encoder.DataEncoder
import voice.encoder.VoicePlayer

import vstc2.nativecaller.NativeCaller

class CameraWSDKConfig : BridgeService.AddCameraInterface{

    private var loader: JniLoader? = null
    private var player: VoicePlayer? = null
    private var configListener:ConfigListener? = null

    fun init(context:Context){
         Tool_ThreadPool.getCachedThreadPool().execute{
             context.startService( Intent(context, BridgeService::class.java))
             NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL")
             NativeCaller.Init()
             BridgeService.setAddCameraInterface(this)
             JniLoader.LoadLib()
             loader =JniLoader()
        }
    }

    fun startConfig(bssid: String,pwd:String){
        loader?.InitSmartConnection("", "0xff 0xff 0xff 0xff 0xff 0xff", 1, 1, 1);
        loader?.SetSendInterval(0f, 0f);
        //解释MAC为 byte
        val arr = bssid.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The last index picks which segments form the hex string. Six segments
        // "aa:bb:cc:dd:ee:ff" give index 5 and "ff". Five segments join the fourth and fifth.
        // Seven or more join segments 5, 4 and 3. An index of 3 or less, or an empty bssid (which
        // leaves no index), yields "0".
        val hexMac : String = (arr.size - 1 downTo 0).firstOrNull()?.let {
            when(it){
                4 ->   arr[it - 1] + arr[it]
                5 ->   arr[it]
                else ->   if (it > 5) arr[5] + arr[4] + arr[3] else "0"
            }
        } ?:"0"

        val bssidBytes: ByteArray? = try {
            Tool_TypeTranslated.hexString2Bytes(hexMac)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (bssidBytes != null && bssidBytes.size > 6) {
            return;
        }
        // Only 1 to 6 bytes are used as the MAC; otherwise encoding below fails and is logged
        val macBytes: ByteArray? = if (bssidBytes != null && bssidBytes.size in 1..6) bssidBytes.copyOf() else null
        // Nineteen tones start at 6500 and rise in steps of 200, so the last is 10100.
        val freqs = IntArray(19)
        freqs[0] = 6500 //频率控制
        for (i in 0..17) {
            freqs[i + 1] = freqs[i] + 200
        }
        // The player is kept across calls so stopSend can stop the same player.
        if (player == null) {
            player = VoicePlayer()
        }
        try {
            player?.setFreqs(freqs)
            player?.let {
                //编码MAC
                val data = DataEncoder.encodeMacWiFi(macBytes!!, pwd);
                it.play(data, 10, 1000);  //声波频率为 freqs[]里面之前建立好的数组
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startSearch(){
        Tool_ThreadPool.getCachedThreadPool().execute {
            NativeCaller.StartSearch()
        }
    }

    fun stopSearch(){
        Tool_ThreadPool.getCachedThreadPool().execute {
            NativeCaller.StopSearch()
        }
    }

    fun stopSend(){
        Tool_ThreadPool.getCachedThreadPool().execute{
            // This is -1 when init has not yet set the loader, and the player stops only when the
            // native stop returns 0.
            val isStop = loader?.StopSmartConnection() ?: -1
            if(isStop==0){
                player?.stop()
            }
        }
    }

    fun clear(context:Context){
        Tool_ThreadPool.getCachedThreadPool().execute {
            context.stopService( Intent(context, BridgeService::class.java))
        }
    }

    override fun callBackSearchResultData(cameraType:Int, strMac: String, strName: String,
                                          strDeviceID: String, strIpAddr: String,port:Int) {
        Tool_Log4Trace.showInformation("局域网索搜摄像头结果: MAC:$strMac  UID:$strDeviceID   IP:$strIpAddr")
        // Results are dropped if no listener has been set.
        configListener?.resultData(cameraType, strMac, strName, strDeviceID, strIpAddr,port)
    }

    public interface ConfigListener{
        fun resultData(cameraType:Int, strMac: String, strName: String,
                       strDeviceID: String, strIpAddr: String,port:Int)
    }

    fun setOnConfigListener(li:ConfigListener){
        this.configListener = li
    }
}
