/*
 * Shows one reading per row with a date label, taking both from parallel arrays given through
 * setDate and setData. Rows are drawn in reverse array order, and dates written as "a/b" are
 * rebuilt with month and day strings. The formaldehyde flag changes how a zero reading is shown.
 */
package com.prirolia.ui.activity.device.airdetector.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

import java.text.DecimalFormat

class AirdetectorHistoryAdapter : BaseAdapter() {
    private var weekDate: Array<String>? = null
    private var data: FloatArray? = null
    private var format: DecimalFormat? = null
    /** 判断是否是甲醛 true: 是 false: 否. */
    private var isFormaldehyde = false

    fun setDate(weekDate: Array<String>) {
        this.weekDate = weekDate
    }

    fun setData(data: FloatArray) {
        this.data = data
    }

    override fun getCount(): Int {
        // The row count follows the data array alone, so the list stays empty until setData is
        // called.
        return data?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // A new row is inflated and its two TextViews are cached in a ViewHolder kept as the tag;
        // a recycled row reads them back from that tag.
        if (convertView == null) {
            view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_airdetector_history, null)
            holder = ViewHolder()
            holder.tv_data = view.findViewById(R.id.tv_data)
            holder.tv_date = view.findViewById(R.id.tv_date)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        // 赋值
        val weekDate = weekDate
        val data = data
        // If either array is missing, the row is returned unfilled and keeps any text left on a
        // recycled view.
        if (weekDate == null || data == null) {
            return view
        }
        // Rows run from the end of the arrays: with seven dates, position 0 reads index 6 and
        // position 6 reads index 0.
        val i = weekDate.size - 1 - position
        // 显示日期
        val dated = weekDate[i]
        if (dated != null) {
            val dates = dated.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // A label such as "3/15" becomes "3", then the month string, then "15", then the day
            // string; a label without a slash is shown as it is.
            if (dates.size > 1) {
                val date = dates[0]
                val mon = dates[1]
                val sb = StringBuffer()
                sb.append(date).append(Tool_Utlis.getResString(R.string.o_month)).append(mon)
                        .append(Tool_Utlis.getResString(R.string.o_day))
                holder.tv_date!!.text = sb.toString()
            } else {
                holder.tv_date!!.text = dated
            }
            // 显示数据
            val awork = data[i]
            // -404 is the start value the model gives its temperature slots, and it is shown as
            // "0".
            if (-404.0f == awork) {
                holder.tv_data!!.text = "0"
            } else {
                if (format == null) {
                    // The pattern keeps at most two decimals and drops trailing zeros, so 12.5
                    // shows "12.5" and 3.0 shows "3".
                    format = DecimalFormat().apply { applyPattern("###0.##") }
                }

                var formatStr = format!!.format(awork.toDouble())
                holder.tv_data!!.text = formatStr
                if (isFormaldehyde) {
                    formatStr = format!!.format(awork.toDouble())
                    // For formaldehyde, a value that rounds to "0", such as 0.004, is shown as
                    // "0.00".
                    if ("0" == formatStr) {
                        holder.tv_data!!.text = "0.00"
                    }
                }
            }
        }
        return view
    }

    fun isFormaldehyde(formaldehyde: Boolean) {
        this.isFormaldehyde = formaldehyde
    }

    private class ViewHolder {
        var tv_date: TextView? = null
        var tv_data: TextView? = null
    }
}
