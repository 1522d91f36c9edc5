/*
 * Shows a device's seven-day air history as a swipeable bar chart with a matching list of daily
 * values below it. On start the activity builds the chart pages, registers with AirDetectorModel,
 * shows a loading indicator and asks for the history. The model answers through onCurrentState,
 * which stores the six arrays, feeds the chart adapter and refreshes the list for the visible
 * page. Swiping the pager, or choosing an entry in the title popup, changes the page; each page
 * change retitles the header and reloads the list, sliding the rows in from the side the user
 * moved toward.
 */
package com.prirolia.ui.activity.device.airdetector

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.viewpager.widget.ViewPager.OnPageChangeListener

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.airdetector.adapter.AirdetectorHistoryAdapter
import com.prirolia.ui.activity.device.airdetector.adapter.ChartAdapter
import com.prirolia.ui.activity.device.airdetector.model.AirDetectorModel
import com.prirolia.ui.activity.device.airdetector.model.AirDetectorModel.OnHistoryListener
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.BarChartsView

import kotlinx.android.synthetic.main.activity_airdetector_history.*

import java.text.SimpleDateFormat
import java.util.Calendar

class AirDetectorHistoryActivity : BaseActivity(), OnHistoryListener {

    private lateinit var baseBean: BaseBean
    /**
     * Index of the last selected pager page. onPageSelected compares it with the new index to
     * choose the slide direction, then overwrites it.
     */
    private var currentItem: Int = 0
    /**
     * Seven day labels from getWeekDate, filled in initViewPage. They are shared by every chart
     * page's x axis and by the list's date column.
     */
    private lateinit var weekDate: Array<String>
    private var model: AirDetectorModel? = null
        /**
         * Creates the model on first read and keeps it, so the `!!` reads below, including the
         * array initialisers, never see null.
         */
        private get() {
            if (field == null) {
                field = AirDetectorModel()
            }
            return field
        }
    private var adapter: ChartAdapter? = null
        private get() {
            if (field == null) {
                field = ChartAdapter()
            }
            return field
        }
    private var listAdapter: AirdetectorHistoryAdapter? = null
        private get() {
            if (field == null) {
                field = AirdetectorHistoryAdapter()
            }
            return field
        }
    private var typeFace: Typeface? = null
    private var leftController: LayoutAnimationController? = null
    private var rightController: LayoutAnimationController? = null
    /**
     * Placeholder series of seven values, one per day, used until onCurrentState replaces them, so
     * the list can be built before any data arrives.
     */
    private var pm_data = model!!.pm_data
        ?: floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private var formaldehyde_data = model!!.formaldehyde_data
        ?: floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private var temp_data = model!!.temp_data
        ?: floatArrayOf(-404f, -404f, -404f, -404f, -404f, -404f, -404f)
    private var humidity_data = model!!.humidity_data
        ?: floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private var voc_data = model!!.voc_data
        ?: floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private var co2_data = model!!.co2_data
        ?: floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    /**
     * Page indices shared by the pager, the popup choices and the chart adapter's series keys.
     */
    val Flag_PM = 0
    val Flag_Formaldehyde = 1
    val Flag_Temp = 2
    val Flag_Humidity = 3
    val Flag_VOC = 4
    val Flag_CO2 = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airdetector_history)
        // The launching intent must carry a serializable BaseBean under this key; the cast to a
        // non-null type fails otherwise.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // initView must run first: it attaches the adapters and sets weekDate, which
        // setCurrentListView reads. initListener then reads the pager's current item.
        this.initView()
        this.initData()
        this.initListener()
    }

    private fun initView() {
        typeFace = Typeface.createFromAsset(this.getAssets(), "ios_ex.ttf")
        this.initTitle(this.getResString(R.string.o_historical_records))
        // Matches page 0, the page shown first; onPageSelected rewrites this text on every page
        // change.
        this.initTxt("PM2.5 ")
        Tool_Utlis.setImage(
            this,
            this.txt,
            R.drawable.ic_airdetector_down_instruction,
            2
        )
        // The getters create the adapters here, so the same instances are used later by
        // onCurrentState and setCurrentListView.
        vp_chart.setAdapter(this.adapter!!)
        lv_history.setAdapter(this.listAdapter!!)
        this.initViewPage()
    }


    private fun initViewPage() {
        // Builds four pages, indices 0 to 3, and matches each index to a flag. It then gives the
        // finished list to the chart adapter in one call.
        val pageList = ArrayList<View>()
        weekDate = getWeekDate()
        for (i in 0..3) {
            val pageView = LayoutInflater.from(this)
                .inflate(
                    R.layout.view_airdetector_history_page,
                    vp_chart,
                    false
                )
            if (i == Flag_PM) {
                // Eight y-axis ticks from 0 to 350 in steps of 50.
                val y_vaule = floatArrayOf(
                    0f, 50f, 100f, 150f, 200f, 250f, 300f,
                    350f
                )
                setPageUI(
                    pageView,
                    weekDate,
                    y_vaule,
                    this.getResString(R.string.o_airdetector_pm_change),
                    "(ug/m³)",
                    "≤50:" + this.getResString(R.string.o_airdetector_excellent),
                    "51-100:" + this.getResString(R.string.o_airdetector_good),
                    "101-200:" + this.getResString(R.string.o_airdetector_difference),
                    ">200:" + this.getResString(R.string.o_airdetector_difference),
                    false
                )
            } else if (i == Flag_Formaldehyde) {// 甲醛浓度变化
                // Uneven ticks, because the formaldehyde bands are uneven; this is also the only
                // page that passes true for hiding the top y value.
                val y_vaule = floatArrayOf(0f, 0.09f, 0.3f, 0.45f)
                setPageUI(pageView,
                    weekDate,
                    y_vaule,
                    this.getResString(R.string.o_airdetector__formaldehyde_concentration), "(mg/m³)",
                    "<0.08:" + this.getResString(R.string.o_airdetector__healthy),
                    "0.09-0.3:" + this.getResString(R.string.o_airdetector_slight_pollution),
                    ">0.3:" + this.getResString(R.string.o_airdetector_severe_pollution),
                    null,
                    true)

            } else if (i == Flag_Temp) {// 温度变化
                // Ticks from -20 to 50 so that below-zero readings can be plotted.
                val y_vaule = floatArrayOf(
                    -20f, -10f, 0f, 10f, 20f, 30f, 40f,
                    50f
                )
                setPageUI(
                    pageView, weekDate, y_vaule,
                    this.getResString(R.string.o_airdetector__temperature_variation), "(°C)",
                    "≤5" + ":" + this.getResString(R.string.o_airdetector_cold),
                    "6-15:" + this.getResString(R.string.o_airdetector_cool),
                    "16-29:" + this.getResString(R.string.o_airdetector_comfortable),
                    ">30:" + this.getResString(R.string.o_airdetector_partial_heat),
                    false
                )
            } else if (i == Flag_Humidity) {// 湿度变化
                val y_vaule = floatArrayOf(0f, 20f, 40f, 60f, 80f, 100f)
                setPageUI(
                    pageView, weekDate, y_vaule,
                    this.getResString(R.string.o_airdetector__humidity_change), "(%)",
                    "<40%" + ":" + this.getResString(R.string.o_airdetector_dry),
                    "40%-70%:" + this.getResString(R.string.o_airdetector_comfortable),
                    ">70%:" + this.getResString(R.string.o_airdetector_damp), null,
                    false
                )
            }

            pageList.add(pageView)
        }

        if (this.adapter != null) {
            adapter!!.setPages(pageList)
        }
    }

    /**
     * Fills one inflated chart page: axes, title, unit and up to four range labels, all drawn in
     * the font loaded in initView. Passing s4 as null or empty hides the fourth label, so the
     * three-band pages (formaldehyde and humidity) show three rows.
     */
    private fun setPageUI(
        pageView: View, xValue: Array<String>, yValue: FloatArray,
        des: String, unit: String, s1: String, s2: String, s3: String,
        s4: String?, isHiddeTop: Boolean
    ) {
        val bcv = pageView.findViewById<BarChartsView>(R.id.bcv)
        val p_tv_des = pageView.findViewById<TextView>(R.id.tv_des)
        val p_tv_unit = pageView.findViewById<TextView>(R.id.tv_unit)
        val p_tv_range1 = pageView.findViewById<TextView>(R.id.tv_range1)
        val p_tv_range2 = pageView.findViewById<TextView>(R.id.tv_range2)
        val p_tv_range3 = pageView.findViewById<TextView>(R.id.tv_range3)
        val p_tv_range4 = pageView.findViewById<TextView>(R.id.tv_range4)
        p_tv_des.setTypeface(this.typeFace)
        p_tv_unit.setTypeface(this.typeFace)
        p_tv_range1.setTypeface(this.typeFace)
        p_tv_range2.setTypeface(this.typeFace)
        p_tv_range3.setTypeface(this.typeFace)
        p_tv_range4.setTypeface(this.typeFace)
        bcv.setxAndyVaule(xValue, yValue)
        bcv.setIsHideYMax(isHiddeTop)
        p_tv_des.setText(des)
        p_tv_unit.setText(unit)
        p_tv_range1.setText(s1)
        p_tv_range2.setText(s2)
        p_tv_range3.setText(s3)
        // GONE rather than a blank text, so the empty fourth row takes up no space.
        if (TextUtils.isEmpty(s4)) {
            p_tv_range4.setVisibility(View.GONE)
        } else {
            p_tv_range4.setText(s4!!)
        }
    }

    /**
     * Returns labels from oldest to newest. For i from 0 to 5 it takes the date 7 - i days back,
     * so seven days ago through two days ago; slot 6 holds the localised word for yesterday
     * instead of a date.
     */
    private fun getWeekDate(): Array<String> {
        val week_date = arrayOf<String>("", "", "", "", "", "", "")

        for (i in 0..6) {
            if (i == 6) {
                week_date[i] = this.getResString(R.string.o_airdetector_yesterday)
            } else {
                week_date[i] = this.getPastDate(7 - i)
            }
        }
        return week_date
    }

    private fun getPastDate(past: Int): String {
        // Month/day only, formatted in the default locale. A new Calendar on each call means every
        // label is counted back from the current day.
        val format = SimpleDateFormat("MM/dd")
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -past)
        val today = calendar.time
        val result = format.format(today)
        return result
    }

    private fun initData() {
        // Order matters: register, then attach this activity as listener with the device bean,
        // then show loading, and only then ask for the history. A fast reply can then reach
        // onCurrentState, which hides the loading indicator shown here.
        if (model != null) {
            model!!.register()
        }
        if (model != null) {
            model!!.setPageStateListener(baseBean, this)
        }
        Tool_Utlis.showLoading(this, "")
        if (model != null) {
            model!!.receiveDeviceHisrotyList()
        }
    }

    override fun onDestroy() {
        // Closes the popup before the activity's window goes away, so it is not left attached to a
        // destroyed window. The model is unregistered after super so it stops calling back.
        dismissPop()
        super.onDestroy()
        if (model != null) {
            model!!.unregister()
        }
    }

    private fun initListener() {
        this.initLeftController()
        this.initRightController()
        // Sets the starting page so the first swipe compares against the page actually shown.
        currentItem = vp_chart!!.getCurrentItem()
        vp_chart!!.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {

            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }

            // arg0 is the newly selected index. By the time this runs the pager already reports it
            // as current, which setCurrentListView relies on.
            override fun onPageSelected(arg0: Int) {
                if (arg0 == Flag_PM) {
                    txt?.setText("PM2.5 ")
                } else if (arg0 == Flag_Formaldehyde) {
                    txt
                        ?.setText(this@AirDetectorHistoryActivity.getResString(R.string.o_airdetector_formaldehyde_concentration) + " ")
                } else if (arg0 == Flag_Temp) {
                    txt
                        ?.setText(this@AirDetectorHistoryActivity.getResString(R.string.temperature_variation) + " ")
                } else if (arg0 == Flag_Humidity) {
                    txt
                        ?.setText(this@AirDetectorHistoryActivity.getResString(R.string.o_airdetector_humidity_change) + " ")
                } else if (arg0 == Flag_VOC) {
                    txt?.setText("VOC ")
                } else if (arg0 == Flag_CO2) {
                    txt?.setText("CO₂ ")
                }

                // Reloads the list before the animation is set, then records arg0 as the new
                // currentItem. Selecting the same index twice sets no animation.
                this@AirDetectorHistoryActivity.setCurrentListView()
                // Moving to a lower page slides rows in from the left edge, and moving to a higher
                // one from the right. Invalidating the adapter makes the list rebuild its rows, so
                // the new layout animation plays on them.
                if (this@AirDetectorHistoryActivity.currentItem > arg0) {
                    (this@AirDetectorHistoryActivity.findViewById<View>(R.id.lv_history) as ListView)
                        .setLayoutAnimation(this@AirDetectorHistoryActivity.leftController)
                    if (this@AirDetectorHistoryActivity.listAdapter != null) {
                        listAdapter!!.notifyDataSetInvalidated()
                    }
                } else if (this@AirDetectorHistoryActivity.currentItem < arg0) {
                    (this@AirDetectorHistoryActivity.findViewById<View>(R.id.lv_history) as ListView)
                        .setLayoutAnimation(this@AirDetectorHistoryActivity.rightController)
                    if (this@AirDetectorHistoryActivity.listAdapter != null) {
                        this@AirDetectorHistoryActivity.listAdapter!!.notifyDataSetInvalidated()
                    }
                }
                this@AirDetectorHistoryActivity.currentItem = arg0
            }
        })
    }

    /**
     * Copies the series for the visible page into the list adapter, rounding to whole numbers
     * where the page shows integers. Formaldehyde and VOC are passed through unrounded, and only
     * formaldehyde switches the adapter into its formaldehyde mode. It then sets the shared date
     * labels and asks the list to redraw.
     */
    private fun setCurrentListView() {
        val currentItem = vp_chart!!.getCurrentItem()
        if (listAdapter == null) {
            listAdapter = AirdetectorHistoryAdapter()
            (this.findViewById<View>(R.id.lv_history) as ListView)
                .setAdapter(this.listAdapter)
        }
        if (currentItem == Flag_PM) {
            val size = pm_data!!.size
            val data = FloatArray(size)
            for (i in 0..size - 1) {
                // Rounds half up by adding 0.5 and truncating: 12.4 gives 12.9, then 12; 12.5
                // gives 13.0, then 13.
                data[i] = ((pm_data!![i] + 0.5).toInt()).toFloat()
            }
            if (listAdapter != null) {
                listAdapter!!.isFormaldehyde(false)
            }
            if (listAdapter != null) {
                listAdapter!!.setData(data)
            }
        } else if (currentItem == Flag_Formaldehyde) {
            if (listAdapter != null) {
                listAdapter!!.isFormaldehyde(true)
            }
            if (listAdapter != null) {
                listAdapter!!.setData(formaldehyde_data)
            }

        } else if (currentItem == Flag_Temp) {
            val size = temp_data!!.size
            val data = FloatArray(size)
            for (i in 0 until size) {
                // toInt truncates toward zero, so negatives subtract 0.5 instead. For -3.6 this
                // gives -4.1, then -4; adding 0.5 would give -3.1, then -3, rounding the wrong
                // way.
                if (temp_data!![i] >= 0) {
                    data[i] = ((temp_data!![i] + 0.5).toInt()).toFloat()
                } else {
                    data[i] = ((temp_data!![i] - 0.5).toInt()).toFloat()
                }
            }
            if (listAdapter != null) {
                listAdapter!!.isFormaldehyde(false)
            }
            if (listAdapter != null) {
                listAdapter!!.setData(data)
            }
        } else if (currentItem == Flag_Humidity) {
            val size = humidity_data!!.size
            val data = FloatArray(size)
            for (i in 0..size - 1) {
                data[i] = ((humidity_data!![i] + 0.5).toInt()).toFloat()
            }
            if (listAdapter != null) {
                listAdapter!!.isFormaldehyde(false)
            }
            if (listAdapter != null) {
                listAdapter!!.setData(data)
            }
        } else if (currentItem == Flag_VOC) {
            if (listAdapter != null) {
                listAdapter!!.isFormaldehyde(false)
            }
            if (listAdapter != null) {
                listAdapter!!.setData(voc_data)
            }
        } else if (currentItem == Flag_CO2) {
            val size = co2_data!!.size
            val data = FloatArray(size)
            for (i in 0..size - 1) {
                data[i] = ((co2_data!![i] + 0.5).toInt()).toFloat()
            }
            if (listAdapter != null) {
                listAdapter!!.isFormaldehyde(false)
            }
            if (listAdapter != null) {
                listAdapter!!.setData(data)
            }
        }
        if (listAdapter != null) {
            listAdapter!!.setDate(weekDate)
        }
        if (listAdapter != null) {
            listAdapter!!.notifyDataSetChanged()
        }
    }

    private fun initLeftController() {
        // Starts each row one screen width to the left and moves it to its own position over 300
        // ms. A delay of 0 makes all rows move together rather than one after another.
        val ta = TranslateAnimation(
            (-Tool_Utlis.getScreenWidth()).toFloat(), 0f, 0f,
            0f
        )
        ta.setDuration(300)
        leftController = LayoutAnimationController(ta, 0f)
        if (leftController != null) {
            leftController!!.setOrder(LayoutAnimationController.ORDER_NORMAL)
        }
    }

    private fun initRightController() {
        // Mirror of initLeftController: rows enter from one screen width to the right.
        val ta = TranslateAnimation(
            (Tool_Utlis.getScreenWidth()).toFloat(), 0f, 0f,
            0f
        )
        ta.setDuration(300)
        rightController = LayoutAnimationController(ta, 0f)
        if (rightController != null) {
            rightController!!.setOrder(LayoutAnimationController.ORDER_NORMAL)
        }
    }


    /**
     * Called by the model with the loaded history, one value per day. All six arrays are kept for
     * the list, but only the four charted series go to the chart adapter, keyed by their page
     * flags. The list is then rebuilt for whichever page is showing.
     */
    override fun onCurrentState(
        pm_data: FloatArray, formaldehyde_data: FloatArray, temp_data: FloatArray,
        humidity_data: FloatArray, voc_data: FloatArray, co2_data: FloatArray
    ) {
        Tool_Utlis.hideLoading(this@AirDetectorHistoryActivity)
        this.pm_data = pm_data
        this.formaldehyde_data = formaldehyde_data
        this.temp_data = temp_data
        this.humidity_data = humidity_data
        this.voc_data = voc_data
        this.co2_data = co2_data

        if (adapter != null) {
            adapter!!.setInfo(Flag_PM, pm_data)
        }
        if (adapter != null) {
            adapter!!.setInfo(Flag_Formaldehyde, formaldehyde_data)
        }
        if (adapter != null) {
            adapter!!.setInfo(Flag_Temp, temp_data)
        }
        if (adapter != null) {
            adapter!!.setInfo(Flag_Humidity, humidity_data)
        }
        setCurrentListView()
    }


    /**
     * Built once in getTxtRightView and kept for reuse; also closed in onDestroy.
     */
    private var pop: PopupWindow? = null

    /**
     * Inflates the page-choice popup on first use and caches it. A background drawable together
     * with outside-touchable lets a touch outside close the popup. The dismiss listener restores
     * full window opacity whichever way the popup closes. Each choice is routed to this activity's
     * onClick.
     */
    private fun getTxtRightView(): PopupWindow? {
        if (pop == null) {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.popwindow_dialog_airdetector_history, null)
            pop = PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            pop!!.setBackgroundDrawable(BitmapDrawable())
            pop!!.setOutsideTouchable(true)
            pop!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    this@AirDetectorHistoryActivity.setBackgroundAlpha(
                        this@AirDetectorHistoryActivity,
                        1f
                    )
                }

            })
            val tv_pm = pop!!.getContentView().findViewById<TextView>(R.id.tv_pm)
            val tv_formaldehyde = pop!!.getContentView()
                .findViewById<TextView>(R.id.tv_formaldehyde)
            val tv_temp = pop!!.getContentView().findViewById<TextView>(R.id.tv_temp)
            val tv_humidity = pop!!.getContentView().findViewById<TextView>(R.id.tv_humidity)

            tv_pm.setOnClickListener(this@AirDetectorHistoryActivity)
            tv_formaldehyde.setOnClickListener(this@AirDetectorHistoryActivity)
            tv_temp.setOnClickListener(this@AirDetectorHistoryActivity)
            tv_humidity.setOnClickListener(this@AirDetectorHistoryActivity)
            return pop
        }
        return pop
    }

    private fun dismissPop() {
        if (pop != null) {
            if (pop!!.isShowing()) {
                pop!!.dismiss()

            }
        }
    }

    /**
     * Sets the window's alpha and toggles the dim-behind flag with it. An alpha of exactly 1
     * clears the dim and any other value adds it, so callers pass 0.5 to dim and 1 to restore.
     */
    private fun setBackgroundAlpha(activity: Activity, alpha: Float) {
        val w = activity.window
        val lp = w.getAttributes()
        lp.alpha = alpha
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        w.setAttributes(lp)
    }

    /**
     * i is the id of the clicked view. The header text opens the popup; each popup choice moves
     * the pager, which in turn fires onPageSelected to retitle the header and reload the list.
     */
    override fun onClick(v: View, i: Int) {
        if (i == R.id.txt) {
            val popupWindow = this.getTxtRightView()
            if (popupWindow != null) {
                // Anchors below the header text and shifts left by half its width; if txt is null
                // the shift is 0.
                popupWindow.showAsDropDown(
                    this.txt,
                    -(if (this.txt != null) this.txt!!.getWidth() else 0) / 2,
                    0
                )
                // Dims the activity behind the popup; the popup's dismiss listener undoes this.
                this.setBackgroundAlpha(this, 0.5f)
            }
        } else if (i == R.id.tv_pm) {
            // The page is changed before the popup is dismissed; dismissing triggers the listener
            // that restores the background.
            vp_chart!!.setCurrentItem(Flag_PM)
            dismissPop()
        } else if (i == R.id.tv_formaldehyde) {
            vp_chart!!.setCurrentItem(Flag_Formaldehyde)
            dismissPop()
        } else if (i == R.id.tv_temp) {
            vp_chart!!.setCurrentItem(Flag_Temp)
            dismissPop()
        } else if (i == R.id.tv_humidity) {
            vp_chart!!.setCurrentItem(Flag_Humidity)
            dismissPop()
        }

    }


}
