/*
 * Drives a door-lock device screen: it keeps the current device bean, turns its state fields into
 * callbacks on whichever listener was registered last, and sends lock commands on a cached thread
 * pool. Each set...Listener method stores the bean and listener, sets action, reports the bean's
 * state at once and then resolves the lock serial. The serial comes from the local database if
 * present, otherwise from a device additional-info request whose type 103 reply arrives in
 * initListener. Type 9 and 252 events carrying the same sn replace the bean and re-run the
 * resolver chosen by action, and every command reads the stored bean and lockSN when its task
 * runs.
 */
package com.prirolia.ui.activity.device.lock.model

import android.content.Intent
import android.text.TextUtils
import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device19
import com.prirolia.sdk.bean.device.Device19_s2
import com.prirolia.sdk.bean.device.Device19_s3
import com.prirolia.sdk.bean.device.Device19_s4
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_Utlis
import java.security.SecureRandom
import java.util.Calendar

/**
 * Registering one listener does not clear the others; only the action value decides which one gets
 * refreshed when a new bean arrives.
 */
class LockDoorMainModel : BaseDeviceModel() {
    private var currentStateListener: onCurrentStateListener? = null
    private var pairViceLockListener: onPairViceLockListener? = null
    private var dynamicSetListener: onDynamicSetListener? = null
    private var dnamicSetTimeListener: onDynamicSetTimeListener? = null

    //当前处于某个事情的回调标志
    // 0 --- 当前状态
    // 1 --- 配对副锁状态
    // 2 --- 配置动态操作状态
    // 3 --- 动态时间设置
    private var action = 0

    //是否需要读取SN值
    private var isLoadSN = false

    private var imei = "000000000000000" //手机串号
    /**
     * Sent with every command except pairViceLock and setLinkage, so commands issued before the
     * serial is resolved go out with this default value.
     */
    var lockSN = "00000000"
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    interface onCurrentStateListener {
        fun onUnLockSuccess() //解锁成功
        fun onUnLockFail() //解锁失败
        fun onAlertState(state: Int) //报警状态返回
        fun onCloseLockState() //关锁状态返回
        fun onSNError() //SN 错误获取不到
        fun showLoading() //显示加载中
        fun hideLoading() //隐藏加载中
    }

    interface onPairViceLockListener {
        fun isHasVice(isHas: Boolean) //副锁是否绑定
    }

    interface onDynamicSetListener {
        fun isDynamicSwitch(isOpen: Boolean) //动态操作是否打开
        fun isHasDynamicTime(isHas: Boolean) //动态密码时间存不存在
    }

    interface onDynamicSetTimeListener {
        fun onPassword(pwd: String)
        fun onStartTime(s_year: Int, s_month: Int, s_day: Int, s_hour: Int, s_minute: Int)
        fun onEndTime(e_year: Int, e_month: Int, e_day: Int, e_hour: Int, e_minute: Int)
    }

    /**
     * Call this before sending commands: the immediate resolutionBeanState call reports the bean
     * passed in, and queryLockSN then fills lockSN in the background.
     */
    fun setCurrentStateListener(base: BaseBean, listener: onCurrentStateListener) {
        baseBean = base
        currentStateListener = listener
        action = 0
        resolutionBeanState()
        queryLockSN()
    }

    fun setPairViceLockListener(base: BaseBean, listener: onPairViceLockListener) {
        baseBean = base
        pairViceLockListener = listener
        action = 1
        resolutionViceState()
        queryLockSN()
    }

    fun setDynamicSetListener(base: BaseBean, listener: onDynamicSetListener) {
        baseBean = base
        dynamicSetListener = listener
        action = 2
        resolutionDynamicSetState()
        queryLockSN()
    }

    fun setDynamicSetTimeListener(base: BaseBean, listener: onDynamicSetTimeListener) {
        baseBean = base
        dnamicSetTimeListener = listener
        action = 3
        resolutionDynamicTimeSetState()
        queryLockSN()
    }

    /**
     * Dispatches on event.type; an event about another device (different sn) is ignored, so a
     * listener never sees another lock's state.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val mObj = event.obj
        val mType = event.type
        when (mType) {
            // Types 9 and 252 take the same path; action 3 has no branch here, so the time
            // listener is only ever called from setDynamicSetTimeListener.
            9 -> {
                val mQuerySN = mObj as BaseBean
                val mBEAN = baseBean
                if (mBEAN?.sn == mQuerySN.sn) {
                    baseBean = mQuerySN
                    when (action) {
                        0 -> resolutionBeanState()
                        1 -> resolutionViceState()
                        2 -> resolutionDynamicSetState()
                    }
                }
            }
            252 -> {
                val mQuerySN = mObj as BaseBean
                val mBEANQuerySN = baseBean
                if (mBEANQuerySN?.sn == mQuerySN.sn) {
                    baseBean = mQuerySN
                    when (action) {
                        0 -> resolutionBeanState()
                        1 -> resolutionViceState()
                        2 -> resolutionDynamicSetState()
                    }
                }
            }
            // Type 19 only swaps in the newer bean without calling any listener; the next resolver
            // run or command uses it.
            19 -> {
                val mQuerySN = mObj as BaseBean
                val mBEAN = baseBean
                if (mBEAN?.sn == mQuerySN.sn) {
                    baseBean = mQuerySN
                }
            }
            // Reply to the additional-info request made in queryLockSN; the util is created lazily
            // on the first such event.
            103 -> {
                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }
                // With no bean registered there is no sn to match, so the reply is dropped and
                // isLoadSN stays as it was.
                val mQueryBean = baseBean ?: return
                val mAdditional = deviceAdditionalUtil?.analysisLock(mQueryBean.sn, mObj as AdditionalInfoBean)
                if (TextUtils.isEmpty(mAdditional?.sn)) {
                    currentStateListener?.onSNError()
                } else {
                    lockSN = mAdditional?.sn ?: "00000000"
                    // isLoadSN is true only when queryLockSN missed the database and asked the
                    // device, so only then does this reply finish the wake-up and hide the loading
                    // shown there.
                    if (isLoadSN) {
                        awakenLock()
                        currentStateListener?.hideLoading()
                    }
                }
                // Reset on both the success and the error path so a later 103 event does not wake
                // the lock or hide loading again.
                isLoadSN = false
            }
        }
    }

    /**
     * 当前主状态（报警、关锁、解锁状态）的回调监听
     */
    @Synchronized
    private fun resolutionBeanState() {
        // The -1 defaults match no case below, so a bean of any other type produces no callback.
        var mAlert = -1
        var mCom = -1
        var mComb = -1
        val mBEANQuerySN = baseBean
        if (mBEANQuerySN is Device19) {
            mAlert = mBEANQuerySN.alertState
            mCom = mBEANQuerySN.unlockEnable
            mComb = mBEANQuerySN.unlockState
        } else if (mBEANQuerySN is Device19_s2) {
            mAlert = mBEANQuerySN.alertState
            mCom = mBEANQuerySN.unlockEnable
            mComb = mBEANQuerySN.unlockState
        } else if (mBEANQuerySN is Device19_s3) {
            mAlert = mBEANQuerySN.alertState
            mCom = mBEANQuerySN.unlockEnable
            mComb = mBEANQuerySN.unlockState
        } else if (mBEANQuerySN is Device19_s4) {
            mAlert = mBEANQuerySN.alertState
            mCom = mBEANQuerySN.unlockEnable
            mComb = mBEANQuerySN.unlockState
        }
        // The alert state wins over the unlock fields: 33 maps to onCloseLockState, 32 and 17 to
        // 22 are forwarded unchanged, and only any other value falls through to the unlock check.
        when (mAlert) {
            33 -> currentStateListener?.onCloseLockState()
            32 -> currentStateListener?.onAlertState(32)
            17 -> currentStateListener?.onAlertState(17)
            18 -> currentStateListener?.onAlertState(18)
            19 -> currentStateListener?.onAlertState(19)
            20 -> currentStateListener?.onAlertState(20)
            21 -> currentStateListener?.onAlertState(21)
            22 -> currentStateListener?.onAlertState(22)
            else -> when (mCom) {
                7, 8, 9, 10, 11, 12, 13 -> {
                    if (mComb == 5) {
                        currentStateListener?.onUnLockSuccess()
                    } else {
                        currentStateListener?.onUnLockFail()
                    }
                }
                30 -> {
                    if (mComb == 5) {
                        currentStateListener?.onUnLockSuccess()
                    } else {
                        currentStateListener?.onUnLockFail()
                    }
                }
            }
        }
    }

    /**
     * 副锁是否绑定状态回调，返回 是否已绑定 的 布尔值
     */
    private fun resolutionViceState() {
        val mBEANQuerySN = baseBean
        // Only Device19_s2 carries the vice-lock flag; for other bean types the pairing listener
        // is never called, and a null flag throws on the !! unwrap.
        if (mBEANQuerySN is Device19_s2) {
            pairViceLockListener?.isHasVice((mBEANQuerySN as Device19_s2?)?.isHasViceLock!!)
        }
    }

    /**
     * 密码动态操作设置回调
     */
    private fun resolutionDynamicSetState() {
        val mBEANQuerySN = baseBean
        // Both callbacks fire back to back from the same Device19_s4 bean; other types are
        // silently skipped.
        if (mBEANQuerySN is Device19_s4) {
            dynamicSetListener?.isDynamicSwitch((mBEANQuerySN as Device19_s4?)?.isPermissionEnable!!)
            dynamicSetListener?.isHasDynamicTime((mBEANQuerySN as Device19_s4?)?.isHasPermissionPWD!!)
        }
    }

    /**
     * 动态密码时间回调（有密码时返回动态密码和起止时间，没有则以系统时间作为开始时间返回）
     */
    private fun resolutionDynamicTimeSetState() {
        val mBEANQuerySN = baseBean
        if (mBEANQuerySN is Device19_s4) {
            // With a stored password, the password, start and end times come straight from the
            // bean; the end callback is never sent without one.
            if ((mBEANQuerySN as Device19_s4?)?.isHasPermissionPWD!!) {
                dnamicSetTimeListener?.onPassword((mBEANQuerySN as Device19_s4?)?.permissionPWD!!)
                dnamicSetTimeListener?.onStartTime((mBEANQuerySN as Device19_s4?)?.startYear!!, (mBEANQuerySN as Device19_s4?)?.startMonth!!, (mBEANQuerySN as Device19_s4?)?.startDay!!, (mBEANQuerySN as Device19_s4?)?.startHour!!, (mBEANQuerySN as Device19_s4?)?.startMinute!!)
                dnamicSetTimeListener?.onEndTime((mBEANQuerySN as Device19_s4?)?.endYear!!, (mBEANQuerySN as Device19_s4?)?.endMonth!!, (mBEANQuerySN as Device19_s4?)?.endDay!!, (mBEANQuerySN as Device19_s4?)?.endHour!!, (mBEANQuerySN as Device19_s4?)?.endMinute!!)
            } else {
                val mCalendar = Calendar.getInstance()
                mCalendar.timeInMillis = System.currentTimeMillis()
                // Calendar.MONTH is zero-based, hence the +1: a call made in March reads 2 and
                // reports 3. No end time is reported on this path.
                dnamicSetTimeListener?.onStartTime(mCalendar[Calendar.YEAR], mCalendar[Calendar.MONTH] + 1, mCalendar[Calendar.DAY_OF_MONTH], mCalendar[Calendar.HOUR_OF_DAY], mCalendar[Calendar.MINUTE])
            }
        }
    }

    /**
     * 查询门锁SN
     */
    private fun queryLockSN() {
        // Runs off the caller's thread, so listener calls here, showLoading included, happen on a
        // pool thread.
        Tool_ThreadPool.getCachedThreadPool().execute {
            val mBean = PriroliaDBOperation.getInstance().queryLockDoorSN(baseBean?.sn)
            // A cached serial in the database lets the lock be woken right away without asking the
            // device.
            if (!TextUtils.isEmpty(mBean)) {
                lockSN = mBean
                awakenLock()
                return@execute
            }
            // Set before sending the request so the type 103 reply knows it must wake the lock and
            // hide loading.
            isLoadSN = true
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
            currentStateListener?.showLoading()
        }
    }

    /**
     * 远程开门
     *
     * @param password 远程密码
     */
    fun remotePasOpenLock(password: String) {
        // Wake and open run in order on one worker thread, with a 300 ms pause between them; both
        // read lockSN when the task runs, not when the method is called.
        Tool_ThreadPool.getCachedThreadPool().execute {
            PublicControl.getInstance().con19_AwakenLock(baseBean, lockSN)
            Thread.sleep(300)
            PublicControl.getInstance().con19_RemotePasOpenLock(baseBean, lockSN, imei, password)
        }
    }

    /**
     * 改变动态密码
     *
     * @param dynamicPWD 动态密码
     */
    fun setChangePas(dynamicPWD: String) {
        // Same wake, 300 ms pause, then command sequence as remotePasOpenLock, sending the new
        // dynamic password instead of an open request.
        Tool_ThreadPool.getCachedThreadPool().execute {
            PublicControl.getInstance().con19_AwakenLock(baseBean, lockSN)
            Thread.sleep(300)
            PublicControl.getInstance().con19_ChangePas(baseBean, lockSN, imei, dynamicPWD)
        }
    }

    /**
     * 唤醒
     */
    fun awakenLock() {
        Tool_ThreadPool.getCachedThreadPool().execute { PublicControl.getInstance().con19_AwakenLock(baseBean, lockSN) }
    }

    /**
     * 休眠
     */
    fun sleepLock() {
        Tool_ThreadPool.getCachedThreadPool().execute { PublicControl.getInstance().con19_SleepLock(baseBean, lockSN) }
    }

    /**
     * 配对副锁
     *
     * @param sn 副锁SN
     */
    fun pairViceLock(sn: String, time: Int) {
        // Uses the serial passed in for the vice lock, not lockSN, and passes time through
        // unchanged.
        Tool_ThreadPool.getCachedThreadPool().execute { PublicControl.getInstance().con19_PairViceLock(baseBean, sn, time) }
    }

    /**
     * 校准时间
     */
    fun timeCalibration() {
        // The time is captured on the calling thread, so the lock gets the moment of the call even
        // if the pool task starts later; month is shifted to 1-12 as above.
        val mCalendar = Calendar.getInstance()
        mCalendar.timeInMillis = System.currentTimeMillis()
        Tool_ThreadPool.getCachedThreadPool().execute {
            PublicControl.getInstance().con19_SynTime(baseBean,
                    lockSN, mCalendar[Calendar.YEAR], mCalendar[Calendar.MONTH] + 1,
                    mCalendar[Calendar.DAY_OF_MONTH], mCalendar[Calendar.HOUR_OF_DAY],
                    mCalendar[Calendar.MINUTE], mCalendar[Calendar.SECOND])
        }
    }

    /**
     * 开启或者关闭动态密码
     *
     * @param isOn 动态密码状态（true：打开，false ： 关闭）
     */
    fun permissionsPWDEnable(isOn: Boolean) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            PublicControl.getInstance().con19_PermissionsPWDEnable(baseBean, lockSN, isOn)
        }
    }

    /**
     * 时间设置
     *
     * @param s_year   开始时间年
     * @param s_month  开始时间月
     * @param s_day    开始时间日
     * @param s_hour   开始时间时
     * @param s_minute 开始时间分
     * @param e_year   结束时间年
     * @param e_month  结束时间月
     * @param e_day    结束时间日
     * @param e_hour   结束时间时
     * @param e_minute 结束时间分
     * @param pwd      密码
     */
    fun timeSlot(s_year: Int, s_month: Int, s_day: Int, s_hour: Int, s_minute: Int, e_year: Int, e_month: Int, e_day: Int, e_hour: Int, e_minute: Int, pwd: String) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            // Values are passed as given with no check that the start is before the end or that
            // fields are in range.
            PublicControl.getInstance().con19_TimeSlot(baseBean, lockSN, s_year, s_month, s_day, s_hour, s_minute, e_year, e_month, e_day, e_hour, e_minute, pwd)
        }
    }

    /**
     * 随机生成密码（6位）
     */
    fun generateRandomCode(): String {
        // Six iterations each append one digit 0-9, giving a six-character string such as
        // "048213"; leading zeros are kept because the result is text.
        val mRandom = SecureRandom()
        val mBuffer = StringBuffer()
        for (i in 0..5) {
            mBuffer.append(mRandom.nextInt(10))
        }
        return if (TextUtils.isEmpty(mBuffer)) {
            "276982"
        } else mBuffer.toString()
    }

    /**
     * 添加门锁联动绑定
     */
    fun setLinkage() {
        // Saves a single trigger entry against the current bean's sn through the additional-info
        // store; lockSN is not involved.
        val mGroupTask = mapOf(Pair("TRIGGER_劫持报警", "F86B715ED47444AAB83676D4F5303D72"))
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, mGroupTask)
    }

    /**
     * Shares the lock with a friend: hands the device's serial to the system share sheet, as the
     * lock fragments share a password (called by BaseLockDoorFragment.share).
     */
    fun shareLockToFriend(sn: String) {
        // Builds a plain-text send intent whose body is only the sn argument.
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_SUBJECT, "Share")
        share.putExtra(Intent.EXTRA_TEXT, sn)
        // NEW_TASK is added because the start goes through Tool_Utlis.context, which need not be
        // an activity context.
        Tool_Utlis.context.startActivity(Intent.createChooser(share, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
