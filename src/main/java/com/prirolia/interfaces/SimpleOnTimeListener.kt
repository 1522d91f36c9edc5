/*
 * Gives each TimeListener callback, cancel included, an empty body so subclasses override only
 * what they use.
 */
package com.prirolia.interfaces

open class SimpleOnTimeListener : TimeListener {
    override fun cancel() {
    }

    override fun callBack(hour: Int, minute: Int) {
    }

    override fun callBack(year: Int, month: Int, day: Int) {
    }

    override fun callBack(hour: Int, minute: Int, hour1: Int, minute1: Int) {
    }
}
