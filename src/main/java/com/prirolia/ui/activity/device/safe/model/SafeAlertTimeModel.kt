/*
 * Drives a screen that edits one alarm time window of a device bean. It first gives the screen its
 * starting start and end times. It then edits, appends or removes an entry in the bean's
 * alarmConfigList and sends the whole bean with PublicCmd.receiveDeviceModify.
 * setOnAlertTimeListener must run first, because it stores the bean, the new-or-edit flag and the
 * list index that every later call reads. The device reply comes back through initListener, and
 * isDelete picks the delete or the save callbacks. Deletes and new entries change the list before
 * sending and keep an undo closure, which a failed reply runs to put the list back.
 */
package com.prirolia.ui.activity.device.safe.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.AlarmConfigBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device15
import com.prirolia.sdk.bean.device.Device1A
import com.prirolia.sdk.bean.device.Device1A_s5
import com.prirolia.sdk.bean.device.Device1A_s6
import com.prirolia.sdk.bean.device.Device1As10001_s10006
import com.prirolia.sdk.bean.device.Device2C
import com.prirolia.sdk.bean.device.Device2C_s2
import com.prirolia.sdk.bean.device.Device2C_s5
import com.prirolia.sdk.bean.device.Device2C_s6
import com.prirolia.sdk.bean.device.Device2C_s7
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd

import java.util.Calendar

class SafeAlertTimeModel : BaseDeviceModel() {
    /**
     * Set by delete and cleared by save and by a successful reply. It decides whether a reply is
     * reported as a delete result or a save result. A failed reply leaves it unchanged, so it
     * stays true after a failed delete until save or delete runs again.
     */
    private var isDelete = false
    /**
     * Fixed in setOnAlertTimeListener. True makes save append a fresh entry and makes the starting
     * times come from the clock. False makes both work on the existing entry at position.
     */
    private var isNew = false
    /**
     * Index into the bean's alarmConfigList, read by the edit path, the initial-time read and
     * delete. An index past the end of the list makes those accesses throw
     * IndexOutOfBoundsException.
     */
    private var position: Int = 0
    /**
     * Receives the starting times and every success or failure callback. All calls go through ?.,
     * so callbacks are dropped while it is still null.
     */
    private var alertTimeListener: OnAlertTimeListener? = null
    /**
     * Puts the bean's alarmConfigList back as it was before the pending delete or new-entry save.
     * It is run when that request fails and dropped when it succeeds.
     */
    private var undoLocalChange: (() -> Unit)? = null

    /**
     * Must be called before save or delete, because it stores the bean through setBaseBean and the
     * state those methods read. It then pushes the starting times to the given listener straight
     * away, so the listener must be ready for onStartTime and onEndTime during this call.
     */
    fun setOnAlertTimeListener(baseBean: BaseBean, isnew: Boolean, position: Int, onAlertTimeListener: OnAlertTimeListener) {
        setBaseBean(baseBean)
        this.isNew = isnew
        this.position = position
        this.alertTimeListener = onAlertTimeListener
        // Runs last so that the listener, isNew and position are all set before the times are
        // read.
        resolutionTimePart()
    }

    /**
     * Routes device events after the base class has handled them. Event types other than 19 and
     * 255 are ignored here.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        val data = event.obj
        val type = event.type

        // 19: device modify result, 255: error
        when (type) {
            19 -> {
                result(data)
            }

            255 -> {
                errerResult()
            }
        }
    }

    /**
     * Ends a request on success. The listener hears delete or save according to isDelete, and the
     * stored undo is discarded so the list keeps the change that was sent.
     */
    private fun result(data: Any) {
        if (isDelete) {
            alertTimeListener?.onDeleteSuccess()
        } else {
            alertTimeListener?.onSaveSuccess()
        }
        // Reset after reporting, so the next reply counts as a save unless delete runs again.
        // Dropping the undo means a later failure cannot roll back this accepted change.
        isDelete = false
        undoLocalChange = null
    }

    /**
     * Sends the starting times to the listener. For a new entry they come from the clock;
     * otherwise they come from the AlarmConfigBean at position in the bean's list. A bean that is
     * none of the listed device types gets no time callbacks at all.
     */
    private fun resolutionTimePart() {
        if (isNew) {
            val calendar = Calendar.getInstance()
            alertTimeListener?.onStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))

            // The end time defaults to one minute after the start. For example, at 10:25 the start
            // is 10:25 and the end is 10:26. At 10:59 the minute rolls over to 0 and the hour goes
            // up, giving 11:00.
            var endHour = calendar.get(Calendar.HOUR_OF_DAY)
            var endMin = calendar.get(Calendar.MINUTE)
            if (endMin < 59) {
                endMin += 1
            } else {
                endMin = 0
                endHour += 1
            }
            alertTimeListener?.onEndTime(endHour, endMin)
        } else {
            // Every branch below does the same read. The chain only picks the concrete type that
            // exposes alarmConfigList, and each element read is cast to AlarmConfigBean, so an
            // element of another type throws ClassCastException.
            if (baseBean is Device15) {
                val alarmBean = baseBean as Device15
                alertTimeListener?.onStartTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute)
            } else if (baseBean is Device1A) {
                val alarmBean = baseBean as Device1A
                alertTimeListener?.onStartTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute)
            } else if (baseBean is Device1A_s5) {
                val alarmBean = baseBean as Device1A_s5
                alertTimeListener?.onStartTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute)
            } else if (baseBean is Device1A_s6) {
                val alarmBean = baseBean as Device1A_s6
                alertTimeListener?.onStartTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute)
            } else if (baseBean is Device2C) {
                val alarmBean = baseBean as Device2C
                alertTimeListener?.onStartTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute)
            } else if (baseBean is Device2C_s2) {
                val alarmBean = baseBean as Device2C_s2
                alertTimeListener?.onStartTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute)
            } else if (baseBean is Device2C_s5) {
                val alarmBean = baseBean as Device2C_s5
                alertTimeListener?.onStartTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute)
            } else if (baseBean is Device2C_s6) {
                val alarmBean = baseBean as Device2C_s6
                alertTimeListener?.onStartTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute)
            } else if (baseBean is Device2C_s7) {
                val alarmBean = baseBean as Device2C_s7
                alertTimeListener?.onStartTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute)
            } else if (baseBean is Device1As10001_s10006) {
                val alarmBean = baseBean as Device1As10001_s10006
                alertTimeListener?.onStartTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute)
                alertTimeListener?.onEndTime((alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour, (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute)
            }
        }
    }

    /**
     * Called when the user saves. New entries are appended, and existing ones are edited in place
     * at position. Clearing isDelete first makes the reply be reported through the save callbacks.
     */
    fun save(startHour: Int, starMin: Int, endHour: Int, endMin: Int) {
        isDelete = false
        if (isNew) {
            setSaveParameter(startHour, starMin, endHour, endMin)
        } else {
            setModityParameter(startHour, starMin, endHour, endMin)
        }
    }

    /**
     * Removes the entry at position before sending, so the bean sent to the device no longer
     * contains it. removeEntry records how to put the entry back if the reply is type 255. A bean
     * that is none of the listed types is left alone, and nothing is sent.
     */
    fun delete() {
        isDelete = true
        if (baseBean is Device15) {
            val alarmBean = baseBean as Device15
            removeEntry(alarmBean.alarmConfigList)
            // Sends the whole bean, not just the changed entry. The outcome arrives later in
            // initListener as event type 19 or 255.
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1A) {
            val alarmBean = baseBean as Device1A
            removeEntry(alarmBean.alarmConfigList)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1A_s5) {
            val alarmBean = baseBean as Device1A_s5
            removeEntry(alarmBean.alarmConfigList)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1A_s6) {
            val alarmBean = baseBean as Device1A_s6
            removeEntry(alarmBean.alarmConfigList)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C) {
            val alarmBean = baseBean as Device2C
            removeEntry(alarmBean.alarmConfigList)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s2) {
            val alarmBean = baseBean as Device2C_s2
            removeEntry(alarmBean.alarmConfigList)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s5) {
            val alarmBean = baseBean as Device2C_s5
            removeEntry(alarmBean.alarmConfigList)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s6) {
            val alarmBean = baseBean as Device2C_s6
            removeEntry(alarmBean.alarmConfigList)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s7) {
            val alarmBean = baseBean as Device2C_s7
            removeEntry(alarmBean.alarmConfigList)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1As10001_s10006) {
            val alarmBean = baseBean as Device1As10001_s10006
            removeEntry(alarmBean.alarmConfigList)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        }
    }

    /**
     * Builds a fresh AlarmConfigBean with type "all", the picked times and isEnabled true. It then
     * adds the bean to the end of the device bean's list through appendEntry, so that a failed
     * reply can take it out again, and sends the device bean.
     */
    private fun setSaveParameter(startHour: Int, starMin: Int, endHour: Int, endMin: Int) {
        val alarmConfigBean = AlarmConfigBean();
        alarmConfigBean.type = "all"
        alarmConfigBean.start_hour = startHour
        alarmConfigBean.start_minute = starMin
        alarmConfigBean.end_hour = endHour
        alarmConfigBean.end_minute = endMin
        alarmConfigBean.isEnabled = true
        if (baseBean is Device15) {
            val alarmBean = baseBean as Device15
            appendEntry(alarmBean.alarmConfigList, alarmConfigBean)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1A) {
            val alarmBean = baseBean as Device1A
            appendEntry(alarmBean.alarmConfigList, alarmConfigBean)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1A_s5) {
            val alarmBean = baseBean as Device1A_s5
            appendEntry(alarmBean.alarmConfigList, alarmConfigBean)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1A_s6) {
            val alarmBean = baseBean as Device1A_s6
            appendEntry(alarmBean.alarmConfigList, alarmConfigBean)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C) {
            val alarmBean = baseBean as Device2C
            appendEntry(alarmBean.alarmConfigList, alarmConfigBean)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s2) {
            val alarmBean = baseBean as Device2C_s2
            appendEntry(alarmBean.alarmConfigList, alarmConfigBean)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s5) {
            val alarmBean = baseBean as Device2C_s5
            appendEntry(alarmBean.alarmConfigList, alarmConfigBean)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s6) {
            val alarmBean = baseBean as Device2C_s6
            appendEntry(alarmBean.alarmConfigList, alarmConfigBean)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s7) {
            val alarmBean = baseBean as Device2C_s7
            appendEntry(alarmBean.alarmConfigList, alarmConfigBean)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1As10001_s10006) {
            val alarmBean = baseBean as Device1As10001_s10006
            appendEntry(alarmBean.alarmConfigList, alarmConfigBean)
            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        }
    }

    /**
     * Overwrites only the four time fields of the entry at position and sends the bean; the
     * entry's type and enabled flag keep their values. This path records no undo, so errerResult
     * has nothing to roll back for it.
     */
    private fun setModityParameter(startHour: Int, starMin: Int, endHour: Int, endMin: Int) {
        if (baseBean is Device15) {
            val alarmBean = baseBean as Device15
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour = startHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute = starMin
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour = endHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute = endMin

            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1A) {
            val alarmBean = baseBean as Device1A;
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour = startHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute = starMin
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour = endHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute = endMin

            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1A_s5) {
            val alarmBean = baseBean as Device1A_s5;
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour = startHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute = starMin
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour = endHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute = endMin

            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1A_s6) {
            val alarmBean = baseBean as Device1A_s6;
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour = startHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute = starMin
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour = endHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute = endMin

            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C) {
            val alarmBean = baseBean as Device2C
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour = startHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute = starMin
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour = endHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute = endMin

            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s2) {
            val alarmBean = baseBean as Device2C_s2
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour = startHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute = starMin
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour = endHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute = endMin

            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s5) {
            val alarmBean = baseBean as Device2C_s5
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour = startHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute = starMin
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour = endHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute = endMin

            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s6) {
            val alarmBean = baseBean as Device2C_s6
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour = startHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute = starMin
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour = endHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute = endMin

            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device2C_s7) {
            val alarmBean = baseBean as Device2C_s7
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour = startHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute = starMin
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour = endHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute = endMin

            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        } else if (baseBean is Device1As10001_s10006) {
            val alarmBean = baseBean as Device1As10001_s10006
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_hour = startHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).start_minute = starMin
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_hour = endHour
            (alarmBean.alarmConfigList[position] as AlarmConfigBean).end_minute = endMin

            PublicCmd.getInstance().receiveDeviceModify(alarmBean)
        }
    }

    /**
     * Removes the element at position and stores a closure that reinserts the same element at the
     * same index. The index is copied into a local so the undo does not follow later changes to
     * position. For example, [A, B, C] with position 1 becomes [A, C], and the undo restores [A,
     * B, C].
     */
    private fun <T> removeEntry(list: MutableList<T>) {
        val index = position
        val removed = list.removeAt(index)
        undoLocalChange = { list.add(index, removed) }
    }

    /**
     * Appends entry at the end and stores an undo that removes it again. MutableList.remove drops
     * the first element equal to entry, which is the appended one unless an equal element sits
     * earlier in the list.
     */
    private fun <T> appendEntry(list: MutableList<T>, entry: T) {
        list.add(entry)
        undoLocalChange = { list.remove(entry) }
    }

    /**
     * Handles a type 255 reply. It first runs the pending undo, if any, so the list matches its
     * state before the request. It then reports the failure as a delete or a save according to
     * isDelete. Clearing the undo afterwards stops a second failure from reinserting or removing
     * the entry again.
     */
    private fun errerResult() {
        undoLocalChange?.invoke()
        undoLocalChange = null
        if (isDelete) {
            alertTimeListener?.onDeleteFail();
        } else {
            alertTimeListener?.onSaveFail()
        }
    }

    /**
     * Implemented by the screen. onStartTime and onEndTime fire during setOnAlertTimeListener, and
     * the other four fire from replies handled in initListener.
     */
    interface OnAlertTimeListener {
        fun onStartTime(hour: Int, min: Int)
        fun onEndTime(hour: Int, min: Int)
        fun onSaveSuccess()
        fun onDeleteSuccess()
        fun onDeleteFail()
        fun onSaveFail()
    }
}
