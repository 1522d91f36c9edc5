/*
 * Gives each OnSelectDeviceListener callback an empty body, so subclasses override only the join,
 * item or location events they need.
 */
package com.prirolia.ui.main2.listener

import android.view.View
import com.prirolia.sdk.bean.BaseBean

open class SimpleSelectDeviceImpl : OnSelectDeviceListener {

    override fun join(view: View, baseBean: BaseBean, position: Int) {

    }

    override fun item(view: View, baseBean: BaseBean, position: Int) {

    }


    override fun location(view: View, baseBean: BaseBean, position: Int) {

    }
}
