/*
 * Holds the settings and scene-linkage state for one radar device and feeds them to a page through
 * two listener callbacks. Incoming SDK events either replace the stored device bean, which reports
 * delay, range and sensitivity to the page listener, or carry additional-info data that is parsed
 * into SceneKeyBean entries. Those entries are enriched on a background thread and handed back on
 * the UI thread. The setters change the stored bean and push it out through PublicControl, while
 * scene keys are saved or cleared through PublicCmd.
 */
package com.prirolia.ui.activity.device.radar.model

import android.text.TextUtils
import android.util.Log
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.SceneKeyBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device30_s2
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.sdk.tool.Tool_TimeZone
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

class RadarModel : BaseDeviceModel() {
    private var listener: OnPageStateListener? = null
    internal var linkageListener: OnLinkageListener? = null
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    interface OnPageStateListener {
        fun onState(inductionDelay: Int, inductionRange: Int, inductionSensitivity: Int)
    }

    interface OnLinkageListener {
        fun onLinkage(data: List<SceneKeyBean>)
    }

    /**
     * The bean is stored before result runs, so the serial-number check inside result passes and
     * the page gets its first state report at once.
     */
    fun setOnPageStateListener(base: BaseBean, listener: OnPageStateListener) {
        this.setBaseBean(base)
        this.listener = listener
        result(base)
    }

    /**
     * Unlike setOnPageStateListener, no callback fires here; linkage data arrives only through
     * resolution.
     */
    fun setLinkageListener(base: BaseBean, listener: OnLinkageListener) {
        this.setBaseBean(base)
        linkageListener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        // Raw SDK event type codes
        when (event.type) {
            // Types 9 and 252 are handled the same way; 103 is the only branch that expects an
            // AdditionalInfoBean.
            9 -> {
                result(obj as BaseBean)
            }
            103 -> {
                // The parser is created on the first 103 event and reused after that; with no
                // stored bean the event is dropped.
                if (deviceAdditionalUtil == null) deviceAdditionalUtil = DeviceAdditionalUtil()
                val baseBean = getBaseBean() ?: return
                val list = deviceAdditionalUtil?.analysisRadar(baseBean.sn, obj as AdditionalInfoBean)
                        ?: ArrayList<SceneKeyBean>()
                resolution(list)
            }

            252 -> {
                result(obj as BaseBean)
            }
        }
    }

    /**
     * Only runs for Device30_s2. Beans are changed in place on a pool thread, so the same list the
     * caller passed is what reaches onLinkage.
     */
    private fun resolution(sceneKeyList: List<SceneKeyBean>) {
        if (getBaseBean() is Device30_s2) {
            Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
                override fun run() {
                    val list = PriroliaDBOperation.getInstance().querySceneList(Tool_SharePreference.getUserName())
                    for (bean in sceneKeyList) {
                        // Checked before the plain SCN_ prefix, which every SCN_CYCLE_ key also
                        // has; the continue keeps a cycle key from also being treated as a scene
                        // reference.
                        if (bean.key.startsWith("SCN_CYCLE_")) {
                            if (TextUtils.isEmpty(bean.effectiveTime)) {
                                // An empty time becomes a fixed placeholder text instead of a
                                // range.
                                bean.effectiveTime = "无"
                                continue
                            }

                            val effectiveTime = bean.effectiveTime
                            // Only a strict HH:MM-HH:MM value is rewritten, and any other text is
                            // left as it was. For example, "08:30-17:05" splits into 8, 30 and 17,
                            // 5, and each pair goes through getTimeZone.
                            if (Pattern.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d", effectiveTime)) {
                                val list = effectiveTime.split("-")
                                val listBegin = list[0].split(":")
                                val listEnd = list[1].split(":")

                                val beginHours = Integer.parseInt(listBegin[0])
                                val beginMinutes = Integer.parseInt(listBegin[1])
                                val endHours = Integer.parseInt(listEnd[0])
                                val endMinutes = Integer.parseInt(listEnd[1])

                                val date = Tool_TimeZone.getTimeZone(beginHours, beginMinutes, true) //转换后的时间
                                val dateEnd = Tool_TimeZone.getTimeZone(endHours, endMinutes, true) //转换后的时间
                                Log.e("zl", "转换后的时间：" + getFormat(date.hours) + ":" + getFormat(date.minutes) + "-" + getFormat(dateEnd.hours) + ":" + getFormat(dateEnd.minutes))
                                bean.effectiveTime = getFormat(date.hours) + ":" + getFormat(date.minutes) + "-" + getFormat(dateEnd.hours) + ":" + getFormat(dateEnd.minutes)
                            }
                            continue
                        }

                        // Looks the stored scene ID up among the current user's scenes. The first
                        // match sets the ID and name, and with no match the ID is blanked and the
                        // name set to the not-set string.
                        if (bean.key.startsWith("SCN_")) {
                            val sceneID = bean.sceneID
                            val result = list?.filter { sceneID.equals(it.id) }
                            if ((result?.size ?: 0) > 0) {
                                bean.sceneID = result?.get(0)?.id
                                bean.sceneName = result?.get(0)?.name
                            } else {
                                bean.sceneID = ""
                                bean.sceneName = Tool_Utlis.getResString(R.string.o_not_set)
                            }
                        }
                    }

                    // The listener is called on the UI thread after every bean in the list has
                    // been processed.
                    Tool_Utlis.runOnUIThread(object : Runnable {
                        override fun run() {
                            linkageListener?.onLinkage(sceneKeyList)
                        }
                    })
                }
            })
        }
    }

    /**
     * Zero-pads to two digits, so 5 becomes "05" while 123 stays "123".
     */
    internal fun getFormat(hours: Int): String {
        return String.format("%02d", hours)
    }


    /**
     * Beans for another serial number are ignored. If no bean is stored yet, the comparison fails
     * for any bean with a serial number, so nothing is set.
     */
    private fun result(base: BaseBean) {
        if (base.sn != getBaseBean()?.sn) {
            return
        }

        setBaseBean(base)
        if (base is Device30_s2 && listener != null) {
            listener!!.onState(base.inductionDelay, base.inductionRange, base.inductionSensitivity)
        }
    }

    /**
     * Each setter writes one field and a different enableFlag value, here "04", before sending the
     * whole bean to the device.
     */
    fun setInductionDelay(time: Int) {
        val baseBean = getBaseBean()
        if (baseBean is Device30_s2) {
            baseBean.inductionDelay = time
            baseBean.enableFlag = "04"
            PublicControl.getInstance().control(baseBean)
        }
    }

    fun setInductionRange(range: Int) {
        val baseBean = getBaseBean()
        if (baseBean is Device30_s2) {
            baseBean.inductionRange = range
            baseBean.enableFlag = "02"
            PublicControl.getInstance().control(baseBean)
        }
    }

    fun setInductionSensitivity(sensitivity: Int) {
        val baseBean = getBaseBean()
        if (baseBean is Device30_s2) {
            baseBean.inductionSensitivity = sensitivity
            baseBean.enableFlag = "08"
            PublicControl.getInstance().control(baseBean)
        }
    }

    /**
     * Builds an empty entry for a key on this device, with a blank name and scene ID.
     */
    fun getNullSceneKeyBean(key: String): SceneKeyBean {
        val sceneKeyBean = SceneKeyBean()
        sceneKeyBean.sn = getBaseBean()?.sn
        sceneKeyBean.key = key
        sceneKeyBean.keyName = ""
        sceneKeyBean.sceneID = ""
        return sceneKeyBean
    }

    /**
     * Sends a single-entry map holding only this key.
     */
    fun setSceneKey(key: String, value: String) {
        val baseBean = getBaseBean() ?: return
        val map = HashMap<String, String>()
        map.put(key, value)
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(baseBean.sn, map)
    }

    /**
     * Clearing sends the key with an empty value through the same save call used by setSceneKey.
     */
    fun deleteSceneKey(key: String) {
        val baseBean = getBaseBean() ?: return
        val map = HashMap<String, String>()
        map.put(key, "")
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(baseBean.sn, map)
    }


    /**
     * Scene keys already in the database are shown first, skipped when there are none, and then a
     * fresh additional-info load is requested for the device.
     */
    fun getLinkageInfo() {
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
            override fun run() {
                val list = PriroliaDBOperation.getInstance().querySceneKey(getBaseBean()?.sn)
                if (list.size != 0) {
                    resolution(list)
                }
                PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(getBaseBean()?.sn)
            }
        })
    }
}
