/*
 * Pairs a child device by sending candidate remote-control codes to it, then uploads one chosen
 * code library key by key. setListener must run first: it stores the context, base bean, child
 * device and listener, and derives the pairing type that every later branch switches on.
 * analysisRemoteMatched fills the candidate list that the three testMath methods send from, and
 * analysisRemoteDetails fills the key list that startUpLoad walks. Each upload waits for an event
 * from initListener before the next key is sent, and isUpLoad is the state shared between that
 * event path and start/stop.
 */
package com.prirolia.ui.activity.device.omnipotent.model

import android.content.Context

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.OmnipotentKeyDean
import com.prirolia.bean.OmnipotentMathCodeDean
import com.prirolia.config.ykan.KeyCode
import com.prirolia.config.ykan.MatchRemoteControl
import com.prirolia.config.ykan.MatchRemoteControlResult
import com.prirolia.config.ykan.RemoteControl
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool

import org.json.JSONObject

class OmnipotentPairModel : BaseDeviceModel() {
    /**
     * 配对的设备类型
     */
    private var type = 0

    /**
     * 添加的设备
     */
    private var extraDevice20ChildBean: ExtraDevice20_ChildBean? = null

    /**
     * 当前RC ID
     */
    private var currentRcID = "0"

    /**
     * 上传进度监听
     */
    private var currentPairListener: onCurrentPairListener? = null

    /**
     * 当前上传进度
     */
    private var currentUpLoadProgress = 0

    /**
     * 上传总数
     */
    private var currentUpLoadSzie = 0

    /**
     * 是否上传码库
     */
    private var isUpLoad = false

    /**
     * 配对的遍码
     */
    private var testMathCodeList: MutableList<OmnipotentMathCodeDean> = ArrayList()

    /**
     * 下载的码库
     */
    private var detailsMathCodeList: MutableList<OmnipotentKeyDean> = ArrayList()

    private var context: Context? = null

    /**
     * 配对搜索监听
     */
    interface onCurrentPairListener {
        /**
         * 上传当前进度
         */
        fun onCurrentUpLoadProgress(poisiton: Int, tatol: Int)

        /**
         * 上传成功
         */
        fun onUpLoadSuccess()

        /**
         * 上传失败 停止上传
         */
        fun onUpLoadFail()

    }

    /**
     * Call this before any other method, because the type used by the parsing and test methods is
     * read from the child bean here.
     */
    fun setListener(context: Context, baseBean: BaseBean, extraDevice20ChildBean: ExtraDevice20_ChildBean, listener: onCurrentPairListener) {
        this.context = context
        this.baseBean = baseBean
        this.currentPairListener = listener
        this.extraDevice20ChildBean = extraDevice20ChildBean
        init()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // Type 9 results are handled only while isUpLoad is set, so a result that arrives
            // after stopUpLoad or before startUpLoad never advances the upload.
            9 -> if (isUpLoad) upLoadResult(obj as BaseBean)
            255 -> errerResult(obj as ErrorBean)
        }
    }

    /**
     * 数据上传结果返回
     */
    private fun upLoadResult(base: BaseBean) {
        // Only results whose sn matches the stored base bean count as an acknowledgement, so
        // events from other devices are ignored.
        if (baseBean?.sn == base.sn) {
            // Progress is reported one-based. With three keys, the acknowledgement for index 0
            // reports 1/3 and moves to index 1, index 1 reports 2/3, and index 2 reports 3/3 and
            // then finishes.
            currentPairListener?.onCurrentUpLoadProgress(currentUpLoadProgress + 1, currentUpLoadSzie)
            // The last index is size - 1, so the acknowledgement for that key ends the upload
            // instead of queuing another key.
            if (currentUpLoadProgress >= detailsMathCodeList.size - 1) {
                stopUpLoad()
                currentPairListener?.onUpLoadSuccess()
            } else {
                currentUpLoadProgress++
                uploadCodeLibrary()
            }
        }
    }


    private fun init() {
        // A missing child type falls back to 0, which matches no branch, so parsing fills no key
        // fields and the test methods send nothing.
        type = extraDevice20ChildBean?.type ?: 0
    }

    /**
     * 解析遍码返回的结果
     */
    fun analysisRemoteMatched(matchRemoteControlResult: MatchRemoteControlResult) {
        // Results are built in a local list and copied in only at the end, so a failing cast
        // leaves the previous candidates untouched.
        val list: MutableList<OmnipotentMathCodeDean> = ArrayList()
        val sm = matchRemoteControlResult.sm
        // Only the first sm entries of rs are read, so sm must not exceed the size of rs.
        for (i in 0 until sm) {
            val matchRemoteControl = matchRemoteControlResult.rs[i] as MatchRemoteControl
            val rcCommand = matchRemoteControl.rcCommand
            val set = rcCommand.entries
            val iterator = set.iterator()
            val dean = OmnipotentMathCodeDean()
            dean.rid = matchRemoteControl.rid
            dean.version = matchRemoteControl.version
            dean.rmodel = matchRemoteControl.rmodel
            // A leading zero is prepended to zip. For a numeric zip this does not change the value
            // parsed back later, for example 1 gives "01", which parses to 1.
            dean.zip = 0.toString() + matchRemoteControl.zip
            dean.order_no = matchRemoteControl.orderNo
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val value = entry.value
                // Each type keeps only its own keys and drops all others. A candidate whose
                // command map lacks a key keeps that field unset.
                when (type) {
                    1 -> if (entry.key == "ok") {
                        dean.ok_kn = entry.key
                        dean.ok_srcCode = value.srcCode
                    } else if (entry.key == "vol+") {
                        dean.vol_kn = entry.key
                        dean.vol_srcCode = value.srcCode
                    } else if (entry.key == "ch+") {
                        dean.ch_kn = entry.key
                        dean.ch_srcCode = value.srcCode
                    }
                    2 -> if (entry.key == "power") {
                        dean.power_kn = entry.key
                        dean.power_srcCode = value.srcCode
                    } else if (entry.key == "vol+") {
                        dean.vol_kn = entry.key
                        dean.vol_srcCode = value.srcCode
                    } else if (entry.key == "ch+") {
                        dean.ch_kn = entry.key
                        dean.ch_srcCode = value.srcCode
                    }
                    5 -> if (entry.key == "power") {
                        dean.on_kn = entry.key
                        dean.on_srcCode = value.srcCode
                    }
                    6 -> if (entry.key == "power") {
                        dean.on_kn = entry.key
                        dean.on_srcCode = value.srcCode
                    }
                    7 -> if (entry.key == "on") {
                        dean.on_kn = entry.key
                        dean.on_srcCode = value.srcCode
                    }
                    10 -> if (entry.key == "power") {
                        dean.power_kn = entry.key
                        dean.power_srcCode = value.srcCode
                    } else if (entry.key == "vol+") {
                        dean.vol_kn = entry.key
                        dean.vol_srcCode = value.srcCode
                    } else if (entry.key == "back") {
                        dean.back_kn = entry.key
                        dean.back_srcCode = value.srcCode
                    }
                }
            }
            list.add(dean)
        }
        testMathCodeList.clear()
        testMathCodeList.addAll(list)
    }

    /**
     * 解析RC码库详情
     */
    fun analysisRemoteDetails(listResult: List<RemoteControl>) {
        val list: MutableList<OmnipotentKeyDean> = java.util.ArrayList()
        try {
            // Only the first RemoteControl is used. Its rcCommand must be a JSON object whose
            // values are JSON strings, each with a "src" field.
            val jsonObject = JSONObject(listResult[0].rcCommand)
            val versin = listResult[0].version
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next().toString()
                val value = jsonObject.getString(key)
                val jsonSrcCode = JSONObject(value)
                val dean = OmnipotentKeyDean()
                dean.version = versin
                dean.key = key
                dean.keyCode = jsonSrcCode.getString("src")
                list.add(dean)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // After a parse failure, the keys read before the failure are kept. An empty result list
        // ends up here with nothing, so startUpLoad then reports failure.
        detailsMathCodeList.clear()
        detailsMathCodeList.addAll(list)
        // The total is fixed here and sent with every key, so it must not change while an upload
        // is running.
        currentUpLoadSzie = detailsMathCodeList.size
    }

    private fun uploadCodeLibrary() {
        // The index is copied from currentUpLoadProgress, which upLoadResult increments before
        // calling here.
        val index = currentUpLoadProgress
        val version = detailsMathCodeList[index].version
        val eventValue = detailsMathCodeList[index].key ?: ""
        val srcCode = detailsMathCodeList[index].keyCode ?: ""
        Tool_ThreadPool.getCachedThreadPool().execute {
            // Each key is sent after a 50 ms pause on a pooled thread, not on the caller's thread.
            Thread.sleep(50)
            // The index is taken when this task is queued, together with its key.
            PublicControl.getInstance().con20_UploadCodeLibrary(baseBean, extraDevice20ChildBean, version, currentUpLoadSzie, index, eventValue, srcCode)
        }
    }

    /**
     * 开始上传数据
     */
    fun startUpLoad() {
        // With no parsed keys, the listener gets a failure and the upload flag stays unset.
        if (detailsMathCodeList.size == 0) {
            currentPairListener?.onUpLoadFail()
        } else {
            isUpLoad = true
            // Progress restarts at 0, so calling this again re-sends from the first key.
            currentUpLoadProgress = 0
            uploadCodeLibrary()
        }
    }

    /**
     * 停止上传上传
     */
    fun stopUpLoad() {
        isUpLoad = false
    }

    /**
     * 测试
     */
    fun testMathSwitch(currentTestProgress: Int) {
        // Out-of-range indexes, including any index while the list is empty, return without
        // sending.
        if (currentTestProgress < 0 || currentTestProgress > testMathCodeList.size - 1) return
        // zip and version are read on the calling thread, but the source code below is read from
        // the list when the task runs.
        val zip = testMathCodeList[currentTestProgress].zip?.toInt() ?: 1
        val version = testMathCodeList[currentTestProgress].version
        currentRcID = testMathCodeList[currentTestProgress].rid ?: ""
        Tool_ThreadPool.getCachedThreadPool().execute {
            // Types 5, 6 and 7 share the "on" source code, while other unlisted types leave the
            // task without sending.
            val src = when (type) {
                1 -> testMathCodeList[currentTestProgress].ok_srcCode
                2 -> testMathCodeList[currentTestProgress].power_srcCode
                5, 6, 7 -> testMathCodeList[currentTestProgress].on_srcCode
                10 -> testMathCodeList[currentTestProgress].power_srcCode
                else -> return@execute
            }
            PublicControl.getInstance().con20_PairChildDevice(baseBean, extraDevice20ChildBean, version, zip, src)
        }
    }

    /**
     * 测试
     */
    fun testMathLeft(currentTestProgress: Int) {
        if (testMathCodeList.size == 0 || currentTestProgress < 0 || currentTestProgress > testMathCodeList.size - 1) return
        val zip = testMathCodeList[currentTestProgress].zip?.toInt() ?: 1
        val version = testMathCodeList[currentTestProgress].version
        Tool_ThreadPool.getCachedThreadPool().execute {
            val src = when (type) {
                // For types 1 and 2 this sends the "ch+" code, and for type 10 the "back" code.
                1, 2 -> testMathCodeList[currentTestProgress].ch_srcCode
                10 -> testMathCodeList[currentTestProgress].back_srcCode
                else -> return@execute
            }
            PublicControl.getInstance().con20_PairChildDevice(baseBean, extraDevice20ChildBean, version, zip, src)
        }
    }

    /**
     * 测试
     */
    fun testMathRight(currentTestProgress: Int) {
        if (testMathCodeList.size == 0 || currentTestProgress < 0 || currentTestProgress > testMathCodeList.size - 1) return
        val zip = testMathCodeList[currentTestProgress].zip?.toInt() ?: 1
        val version = testMathCodeList[currentTestProgress].version
        Tool_ThreadPool.getCachedThreadPool().execute {
            val src = when (type) {
                // Types 1, 2 and 10 all send the "vol+" code here. Other types send nothing.
                1, 2, 10 -> testMathCodeList[currentTestProgress].vol_srcCode
                else -> return@execute
            }
            PublicControl.getInstance().con20_PairChildDevice(baseBean, extraDevice20ChildBean, version, zip, src)
        }
    }

    /**
     * 错误返回
     */
    private fun errerResult(errorBean: ErrorBean) {
        // Only error code 105 is acted on, and any other error code leaves the upload state
        // unchanged.
        if (errorBean.code == 105) {
            if (isUpLoad) {
                currentPairListener?.onUpLoadFail()
            }
            // The flag is cleared even when no upload was running, so a late type 9 result is
            // still ignored.
            stopUpLoad()
        }
    }
}
