/*
 * Collects device serial numbers reported during a scan and hands them to a page listener.
 * startReadSN sets isStart and asks PublicControl to start reading, and stopReadSN clears it.
 * Events of type 9 and 252 go through result, which passes beans matching the current baseBean to
 * refresh for parsing. Serials with certain prefixes are not reported at once: a type query is
 * sent and the name is stored in map, so the later type-128 or 255 event can report "sn-name".
 */
package com.prirolia.ui.activity.set.wan1616.model

import android.util.Log
import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.DeviceTypeBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.device.Device32
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl

class Wan1616Model : BaseDeviceModel() {
    /**
     * Maps serial to the name decoded with it. A serial missing from the map makes the 128 and 255
     * branches build "sn-null".
     */
    private val map = HashMap<String, String>()
    var isStart = false

    var listener: PageStateListener? =null

    /**
     * Sets the bean that startReadSN, stopReadSN and location need; until it is set, those calls
     * do nothing.
     */
    fun setPageStateListener(baseBean: BaseBean, listener: PageStateListener){
        setBaseBean(baseBean)
        this.listener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val any = event.obj
        when (event.type) {
            9 -> {
                result(any)
            }
            255 ->{
                val bean = event.obj as ErrorBean
                if (bean.detail != null) {
                    // On error, the serial is still reported, with subtype "0" and all factory
                    // values 0.
                    listener?.obtainSnAndFactory(bean.detail.devid+"-"+map[bean.detail.devid], "0", 0, 0, 0)
                }
            }
            252 -> result(any)
            128 ->{
                val bean = event.obj as DeviceTypeBean
                listener?.obtainSnAndFactory(bean.sn+"-"+map[bean.sn], bean.bsubtype.toString(),bean.factorycode,
                    bean.factorytype,
                    bean.factorysubtype
                )
            }
        }
    }

    private fun result(any: Any?) {
        if (any !is BaseBean) {
            return
        }
        // Events for other devices are ignored, so only the bean this model controls is refreshed.
        if (any.sn == baseBean?.sn) {
            setBaseBean(any)
            refresh(any)
        }
    }

    private fun refresh(temporaryBean: BaseBean) {

        if (temporaryBean is Device32) {
            if (!isStart) {
                return
            }
            if ("51" != temporaryBean.codeType) {
                return
            }
            val data = temporaryBean.data
            Log.e("zl", data)
            // The layout is 14 characters of serial, then 6 hex digits of name (3 characters). The
            // 36-character form adds three 4-digit hex numbers.
            if (data.length != 24 && data.length != 36) {
                Log.e("zl", "错误：$data")
                return
            }
            val sn = data.substring(0, 14)
            val str = data.substring(14, 20)
            val name = convertHexToString(str)
            if (sn.startsWith("C15359", true)) {
                Log.e("zl", "过滤：$sn")
                return
            }
            // These serials are reported later, through the type-128 event, once
            // receiveDeviceQueryType is answered.
            if (sn.startsWith("29") || sn.startsWith("34") || sn.startsWith("2B")) {
                PublicCmd.getInstance().receiveDeviceQueryType(sn, name)
                map[sn] = name
                return
            }
            if (data.length == 36) {
                val a =  data.substring(24, 28).toInt(16)
                val b =  data.substring(28, 32).toInt(16)
                val c =  data.substring(32, 36).toInt(16)
                // All three must be non-zero. For example, "0001000A0003" gives 1, 10 and 3 and is
                // reported with factory data; a single zero reports the serial only.
                if (a != 0 && b != 0 && c != 0) {
                    Log.e("zl", "设备：$sn-$name $a-$b-$c")
                    listener?.obtainSnAndFactory(sn+"-"+name, "0", a, b, c)
                } else {
                    Log.e("zl", "设备：$sn-$name")
                    listener?.obtainSn(sn+"-"+name)
                }
            } else {
                Log.e("zl", "设备：$sn-$name")
                listener?.obtainSn(sn+"-"+name)
            }
        }
    }

    /**
     * Decodes each pair of hex digits into one character, so "414243" becomes "ABC". A trailing
     * odd digit is skipped, and a non-hex pair throws NumberFormatException.
     */
    fun convertHexToString(hex: String): String{

        val sb = StringBuilder()
        val temp = StringBuilder()
        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        var i = 0
        while (i < hex.length - 1) {

            //grab the hex in pairs
            val output = hex.substring(i, i + 2)
            //convert hex to decimal
            val decimal = Integer.parseInt(output, 16)
            //convert the decimal to character
            sb.append(decimal.toChar())

            temp.append(decimal)

            i += 2
        }

        return sb.toString()
    }

    /**
     * With no baseBean, isStart stays unchanged and nothing is sent.
     */
    fun startReadSN(isSreachAll: Boolean) {
        if (baseBean != null) {
            isStart = true
            PublicControl.getInstance().con32_startReadSN(baseBean, isSreachAll)
        }
    }

    fun stopReadSN() {
        if (baseBean != null) {
            isStart = false
            PublicControl.getInstance().con32_stopReadSN(baseBean)
        }
    }

    fun location(sn: String) {
        if (baseBean != null) {
            PublicControl.getInstance().con32_locationSn(baseBean, sn)
        }
    }

    interface PageStateListener {
        fun obtainSn(sn:String)
        fun obtainSnAndFactory(sn:String,subtype:String,factorycode:Int,factorytype:Int,factorysubtype:Int)
    }

}
