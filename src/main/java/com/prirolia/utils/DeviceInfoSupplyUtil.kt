/*
 * Fills in a device object from the locally stored record with the same serial number, so that
 * fresh device data keeps the user's name, group, place, network info and alarm settings. The
 * single synchronized method looks the stored record up, copies the shared fields onto the
 * incoming object and then, unless the device was just bound, copies the alarm configuration list.
 * That copy happens only when both objects are the same device class. The incoming object is
 * mutated in place and returned, or null is returned when nothing is stored or copying throws.
 */
package com.prirolia.utils

import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device15
import com.prirolia.sdk.bean.device.Device16
import com.prirolia.sdk.bean.device.Device19
import com.prirolia.sdk.bean.device.Device19_s2
import com.prirolia.sdk.bean.device.Device19_s3
import com.prirolia.sdk.bean.device.Device19_s4
import com.prirolia.sdk.bean.device.Device1A
import com.prirolia.sdk.bean.device.Device1A_s2
import com.prirolia.sdk.bean.device.Device1A_s3
import com.prirolia.sdk.bean.device.Device1A_s4
import com.prirolia.sdk.bean.device.Device1A_s5
import com.prirolia.sdk.bean.device.Device1A_s6
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.device.Device2C
import com.prirolia.sdk.bean.device.Device2C_s1
import com.prirolia.sdk.bean.device.Device2C_s2
import com.prirolia.sdk.bean.device.Device2C_s3
import com.prirolia.sdk.bean.device.Device2C_s4
import com.prirolia.sdk.bean.device.Device2C_s5
import com.prirolia.sdk.bean.device.Device2C_s6
import com.prirolia.sdk.bean.device.Device2C_s7

object DeviceInfoSupplyUtil {

    /**
     * 信息补充
     * @param base  deviceInfo
     * @param isNew  是否为刚绑定，刚绑定时不补充告警信息
     */
    @Synchronized
    fun supply(base: BaseBean, isNew: Boolean = false): BaseBean? {
        // The stored record is matched by serial number only; when none exists the method skips
        // all copying and returns null.
        val bean = PriroliaDBOperation.getInstance().queryBase(base.sn)
        if (bean != null) {
            try {
                // Stored values overwrite whatever the incoming object carried, so locally kept
                // settings win over the values on the incoming object.
                base.name = bean.getName()
                base.groupid = bean.getGroupid()
                base.pid = bean.getPid()
                base.place = bean.getPlace()
                base.subtype = bean.getSubtype()
                base.groupid = bean.getGroupid()
                base.netinfo = bean.getNetinfo()
                // A newly bound device gets only the shared fields; returning here leaves its own
                // alarm configuration untouched.
                if (isNew) {
                    return base
                }


                //告警信息
                if (base is Device15 && bean is Device15) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device16 && bean is Device16) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device1A && bean is Device1A) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device1A_s2 && bean is Device1A_s2) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device1A_s3 && bean is Device1A_s3) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device1A_s4 && bean is Device1A_s4) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device1A_s5 && bean is Device1A_s5) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device1A_s6 && bean is Device1A_s6) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device2C && bean is Device2C) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device2C_s1 && bean is Device2C_s1) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device2C_s2 && bean is Device2C_s2) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device2C_s3 && bean is Device2C_s3) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device2C_s4 && bean is Device2C_s4) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device2C_s5 && bean is Device2C_s5) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device2C_s6 && bean is Device2C_s6) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device2C_s7 && bean is Device2C_s7) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device19 && bean is Device19) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device19_s2 && bean is Device19_s2) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device19_s3 && bean is Device19_s3) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device19_s4 && bean is Device19_s4) {
                    base.alarmConfigList = bean.alarmConfigList
                } else if (base is Device26 && bean is Device26) {
                    // For this class the stored list is copied only when the stored record's
                    // factorycode is 269 and factorytype is 7; otherwise the incoming list stays.
                    if (bean.factorycode == 269 && bean.factorytype == 7) {
                        base.alarmConfigList = bean.alarmConfigList
                    }
                }
                // This is the same instance that was passed in, now carrying the stored fields.
                return base
            } catch (e: Exception) {
                // After a failure the method returns null, but any fields already copied before
                // the exception remain on the incoming object.
                e.printStackTrace()
            }
        }
        return null
    }
}
