/*
 * Drives editing of one time window in a lock device's alarm configuration list. The host calls
 * setOnAlertTimeListener first, which stores the device bean, its serial and the entry index, then
 * pushes the initial start and end times to the listener. save either appends a new entry or
 * overwrites the one at position, and delete removes that entry. Each of these changes the bean's
 * alarmConfigList in place and sends the whole bean through PublicCmd.receiveDeviceModify. Replies
 * come back through initListener, where isDelete decides whether save or delete callbacks fire;
 * save and delete do nothing unless baseBean is one of the four Device19 variants.
 */
package com.prirolia.ui.activity.device.lock.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.AlarmConfigBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device19
import com.prirolia.sdk.bean.device.Device19_s2
import com.prirolia.sdk.bean.device.Device19_s3
import com.prirolia.sdk.bean.device.Device19_s4
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import java.util.Calendar

/**
 * baseBean is inherited from BaseDeviceModel and is assigned in setOnAlertTimeListener, so all
 * later calls act on that bean.
 */
class LockDoorTimeModel : BaseDeviceModel() {

    /**
     * Serial of the bound device; a type-19 reply is acted on only when its serial matches this
     * value.
     */
    private var sn = ""
    /**
     * Chooses between appending and overwriting in save, and between current-time defaults and
     * stored times when the screen opens.
     */
    private var isNew = false
    /**
     * Set by delete and cleared by save or by a matching success reply, so the shared reply
     * handlers pick the delete or the save callback. A failure reply leaves it set.
     */
    private var isDelete = false
    /**
     * Index into alarmConfigList, used when editing and deleting; it must be in range there, or
     * list access throws IndexOutOfBoundsException.
     */
    private var position = 0
    private var alertTimeListener: OnAlertTimeListener? = null

    /**
     * Must be called before save or delete, because it binds the state they read. A null serial on
     * the bean throws NullPointerException here. The start and end callbacks fire synchronously
     * before this returns.
     */
    fun setOnAlertTimeListener(base: BaseBean, isNew: Boolean, position: Int, onAlertTimeListener: OnAlertTimeListener) {
        this.baseBean = base
        this.sn = base.sn!!
        this.isNew = isNew
        this.position = position
        this.alertTimeListener = onAlertTimeListener

        resolutionTimePart()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        // The payload is only cast when the event type is 19.
        val `object` = event.obj
        when (event.type) {

            // device type 19 result
            19 -> result(`object`)

            // failure result
            255 -> errerResult()

        }

    }

    /**
     * The payload must be a BaseBean, or the cast throws ClassCastException. Replies for another
     * serial are ignored and do not touch isDelete.
     */
    private fun result(`object`: Any) {
        val info = `object` as BaseBean

        if (info.sn == sn) {
            if (isDelete) {
                alertTimeListener?.onDeleteSuccess()
            } else
                alertTimeListener?.onSaveSuccess()

            // Cleared so that a later reply with nothing else set is reported as a save.
            isDelete = false
        }
    }

    /**
     * Sends the initial times to the listener. A new entry gets the current time as start and one
     * minute later as end; an existing entry sends its stored start and end fields.
     */
    private fun resolutionTimePart() {
        if (isNew) {
            val c = Calendar.getInstance()
            c.get(Calendar.HOUR_OF_DAY)
            c.get(Calendar.MINUTE)

            alertTimeListener?.onStartTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))

            var hour = c.get(Calendar.HOUR_OF_DAY)
            var minute = c.get(Calendar.MINUTE)

            // Rolls the default end time one minute past the start, so 10:59 gives 11:00. At 23:59
            // the hour wraps, giving hour 0, minute 0.
            if (minute < 59) {
                minute += 1
            } else {
                hour = (hour + 1) % 24
                minute = 0
            }

            alertTimeListener?.onEndTime(hour, minute)
        } else {
            // The four branches differ only in the bean type they cast to. Each casts the list
            // element to AlarmConfigBean, so the list must hold that type.
            if (baseBean is Device19) {
                val paramsInfo = baseBean as Device19

                alertTimeListener?.onStartTime((paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_hour, (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_minute)

                alertTimeListener?.onEndTime((paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_hour, (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_minute)
            }else if (baseBean is Device19_s2) {

                val paramsInfo = baseBean as Device19_s2
                alertTimeListener?.onStartTime((paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_hour, (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_hour, (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_minute)
            }else if (baseBean is Device19_s3) {

                val paramsInfo = baseBean as Device19_s3
                alertTimeListener?.onStartTime((paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_hour, (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_hour, (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_minute)
            }
            else if (baseBean is Device19_s4) {

                val paramsInfo = baseBean as Device19_s4
                alertTimeListener?.onStartTime((paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_hour, (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_hour, (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_minute)
            }
        }
    }

    /**
     * isDelete is cleared before sending, so the reply to this save reaches onSaveSuccess or
     * onSaveFail even after an earlier delete.
     */
    fun save(start_hour: Int, start_minute: Int, end_hour: Int, end_minute: Int) {
        isDelete = false
        if (isNew)
        // 新增
            setSaveParameter(start_hour, start_minute, end_hour, end_minute)
        else
        // 修改
            setModityParameter(start_hour, start_minute, end_hour, end_minute)
    }

    /**
     * isDelete is set before the command goes out, so the reply handlers report onDeleteSuccess or
     * onDeleteFail.
     */
    fun delete() {
        isDelete = true
        if (baseBean is Device19) {
            val curtainInfo = baseBean as Device19

            // The entry is removed from the local list before the command is sent, so the bean
            // already lacks it whatever the device replies.
            curtainInfo.alarmConfigList.removeAt(position)

            PublicCmd.getInstance().receiveDeviceModify(curtainInfo)
        }else if (baseBean is Device19_s2) {
            val curtainInfo = baseBean as Device19_s2

            curtainInfo.alarmConfigList.removeAt(position)

            PublicCmd.getInstance().receiveDeviceModify(curtainInfo)
        }else if (baseBean is Device19_s3) {
            val curtainInfo = baseBean as Device19_s3

            curtainInfo.alarmConfigList.removeAt(position)

            PublicCmd.getInstance().receiveDeviceModify(curtainInfo)
        }
        else if (baseBean is Device19_s4) {
            val curtainInfo = baseBean as Device19_s4

            curtainInfo.alarmConfigList.removeAt(position)

            PublicCmd.getInstance().receiveDeviceModify(curtainInfo)
        }
    }

    /**
     * Builds a fresh entry with type "all" and enabled set to true from the four time values, then
     * adds it to whichever Device19 variant is bound.
     */
    private fun setSaveParameter(start_hour: Int, start_minute: Int, end_hour: Int, end_minute: Int) {
        val alarmConfigInfo = AlarmConfigBean()
        alarmConfigInfo.type = "all"
        alarmConfigInfo.start_hour = start_hour
        alarmConfigInfo.start_minute = start_minute
        alarmConfigInfo.end_hour = end_hour
        alarmConfigInfo.end_minute = end_minute
        alarmConfigInfo.isEnabled = true
        if (baseBean is Device19) {
            val paramsInfo = baseBean as Device19
            // The entry is appended, so its index becomes the list's previous size; position is
            // not used on this path.
            paramsInfo.alarmConfigList.add(alarmConfigInfo)
            PublicCmd.getInstance().receiveDeviceModify(paramsInfo)
        }else if (baseBean is Device19_s2) {
            val paramsInfo = baseBean as Device19_s2
            paramsInfo.alarmConfigList.add(alarmConfigInfo)
            PublicCmd.getInstance().receiveDeviceModify(paramsInfo)
        }else if (baseBean is Device19_s3) {
            val paramsInfo = baseBean as Device19_s3
            paramsInfo.alarmConfigList.add(alarmConfigInfo)
            PublicCmd.getInstance().receiveDeviceModify(paramsInfo)
        }
        else if (baseBean is Device19_s4) {
            val paramsInfo = baseBean as Device19_s4
            paramsInfo.alarmConfigList.add(alarmConfigInfo)
            PublicCmd.getInstance().receiveDeviceModify(paramsInfo)
        }
    }

    /**
     * Overwrites only the four time fields of the entry at position; its type and enabled flag
     * stay as they were. The whole bean is then sent.
     */
    private fun setModityParameter(start_hour: Int, start_minute: Int, end_hour: Int, end_minute: Int) {
        if (baseBean is Device19) {
            val paramsInfo = baseBean as Device19
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_hour = start_hour
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_minute = start_minute
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_hour = end_hour
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_minute = end_minute

            PublicCmd.getInstance().receiveDeviceModify(paramsInfo)
        }else if (baseBean is Device19_s2) {
            val paramsInfo = baseBean as Device19_s2
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_hour = start_hour
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_minute = start_minute
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_hour = end_hour
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_minute = end_minute

            PublicCmd.getInstance().receiveDeviceModify(paramsInfo)
        }else if (baseBean is Device19_s3) {
            val paramsInfo = baseBean as Device19_s3
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_hour = start_hour
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_minute = start_minute
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_hour = end_hour
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_minute = end_minute

            PublicCmd.getInstance().receiveDeviceModify(paramsInfo)
        }
        else if (baseBean is Device19_s4) {
            val paramsInfo = baseBean as Device19_s4
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_hour = start_hour
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).start_minute = start_minute
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_hour = end_hour
            (paramsInfo.alarmConfigList[position] as AlarmConfigBean).end_minute = end_minute

            PublicCmd.getInstance().receiveDeviceModify(paramsInfo)
        }
    }

    /**
     * Runs for event type 255 whatever the serial. isDelete is not reset here, so it still reads
     * true until the next save.
     */
    private fun errerResult() {
        if (isDelete) {
            alertTimeListener?.onDeleteFail()
        } else
            alertTimeListener?.onSaveFail()
    }

    /**
     * onStartTime and onEndTime are called from setOnAlertTimeListener. The other four methods are
     * called only from the reply handlers, and exactly one of them fires per handled reply.
     */
    interface OnAlertTimeListener {

        fun onStartTime(hour: Int, minute: Int)

        fun onEndTime(hour: Int, minute: Int)

        fun onSaveSuccess()

        fun onDeleteSuccess()

        fun onSaveFail()

        fun onDeleteFail()
    }
}
