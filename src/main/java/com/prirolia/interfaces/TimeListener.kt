/*
 * Receives an hour-minute pair, a year-month-day, two hour-minute pairs, or a cancel.
 */
package com.prirolia.interfaces

interface TimeListener {
    fun callBack(hour: Int, minute: Int)
    fun callBack(year: Int, month: Int, day: Int)
    fun callBack(hour: Int, minute: Int, hour1: Int, minute1: Int)
    fun cancel()
}
