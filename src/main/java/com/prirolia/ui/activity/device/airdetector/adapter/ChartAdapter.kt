/*
 * Hands a fixed list of prebuilt page views to a ViewPager and uses each view itself as its page
 * key. It also lets a caller push a float array into the bar chart on a chosen page.
 */
package com.prirolia.ui.activity.device.airdetector.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.prirolia.other.R
import com.prirolia.view.BarChartsView

class ChartAdapter : PagerAdapter() {
    /** The pagers. */
    private var pagers: List<View>? = null

    /**
     * Sets the pages.
     *
     * @param pages
     * the new pages
     */
    fun setPages(pages: List<View>) {
        this.pagers = pages
        // Notifying makes the pager read the page count again after the list is swapped.
        notifyDataSetChanged()
    }

    /**
     * Sets the info.
     *
     * @param flag
     * the flag
     * @param datas
     * the datas
     */
    fun setInfo(flag: Int, datas: FloatArray) {
        // flag is a page index. setPages must have been called first, and that page must hold a
        // BarChartsView with id bcv.
        val view = pagers!![flag]
        val mTodayChartView = view.findViewById<BarChartsView>(R.id.bcv)
        mTodayChartView.setDatas(datas)
    }

    override fun getCount(): Int {
        return pagers?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(pagers!![position])
        return pagers!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
