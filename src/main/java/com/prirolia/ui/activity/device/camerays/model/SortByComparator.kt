package com.prirolia.ui.activity.device.camerays.model

import com.prirolia.bean.AlbumBean
import java.text.ParsePosition
import java.text.SimpleDateFormat

/**
 * Album order, newest first, by the "yyyy-MM-dd HH-mm-ss" time taken from the file name; an
 * unreadable time goes last.
 */
internal class SortByComparator : Comparator<AlbumBean> {
    private val format = SimpleDateFormat("yyyy-MM-dd HH-mm-ss")

    override fun compare(lhs: AlbumBean, rhs: AlbumBean): Int {
        val t1 = format.parse(lhs.time ?: "", ParsePosition(0))?.time ?: Long.MIN_VALUE
        val t2 = format.parse(rhs.time ?: "", ParsePosition(0))?.time ?: Long.MIN_VALUE
        return t2.compareTo(t1)
    }
}
