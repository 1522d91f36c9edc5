/*
 * Shows a searchable list of brands for one device type and passes the chosen brand on to the
 * pairing screen. onCreate reads the device bean and type from the intent, and initData then asks
 * LittleAppleManager for the brands. Results are deduplicated by name on the main thread into
 * brands and shown through the adapter. Typing in the search box filters brands into a new list.
 * Picking an item starts LittleApplePairActivity with the bean, type, brand id and name, then
 * closes this screen with RESULT_OK.
 */
package com.prirolia.ui.activity.device.littleapple

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.littleapple.adapter.LittleAppleBrandListAdapter
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import com.prirolia.utils.Tool_Utlis
import com.yaokan.sdk.model.BaseResult
import com.yaokan.sdk.model.Brand
import com.yaokan.sdk.model.BrandResult
import kotlinx.android.synthetic.main.activity_little_apple_brand.*

class LittleAppleBrandActivity : BaseActivity() {
    private lateinit var baseBean: BaseBean
    var adapter: LittleAppleBrandListAdapter? = null
    private var type = 2//电器类型

    private var handler: Handler? = null
    // Created on first read and kept, so every post and removeCallbacksAndMessages call in this
    // class reaches the same main-looper handler.
    internal val mHandler: Handler
        get() {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            return handler!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_little_apple_brand)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        type = intent.getIntExtra("type", 2)
        initView()
        initListener()
        initData()
    }

    override fun onClick(view: View, id: Int) {

    }

    private fun initView() {
        initTitle(getResString(R.string.o_tip_selector_brand))
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = LittleAppleBrandListAdapter()
        recyclerView.adapter = adapter
    }

    private fun initListener() {
        adapter?.setOnItemLisenter(object : LittleAppleBrandListAdapter.OnItemListener {
            override fun CallBack(brand: Brand, position: Int) {
                startActivity(Intent(this@LittleAppleBrandActivity, LittleApplePairActivity::class.java)
                        .putExtra("BaseBean", baseBean)
                        .putExtra("type", type)
                        .putExtra("Bid", brand.bid)
                        .putExtra("BrandName", brand.name))
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val list = ArrayList<Brand>()
                // The substring match is case-sensitive, and an empty query matches every brand,
                // so clearing the box shows the whole list again.
                brands.filter { it.name.contains(s.toString()) }.forEach { list.add(it) }
                // With no match the hint replaces the list; otherwise the list replaces the hint.
                if (list.size == 0) {
                    if (tv_hint.visibility == View.GONE)
                        tv_hint.visibility = View.VISIBLE
                    if (recyclerView.visibility == View.VISIBLE)
                        recyclerView.visibility = View.GONE
                } else {
                    if (tv_hint.visibility == View.VISIBLE)
                        tv_hint.visibility = View.GONE
                    if (recyclerView.visibility == View.GONE)
                        recyclerView.visibility = View.VISIBLE
                }
                // A new list is handed over each time, so filtering never changes brands itself.
                adapter?.datas = list
            }
        })
    }

    private fun initData() {
        Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
        // Drops the first two characters of sn, so sn must hold at least two or substring throws.
        val s = baseBean.sn.substring(2)
        LittleAppleManager.getBrandsByType(s, type, object : LittleAppleManager.OnDataListener {
            override fun onData(baseResult: BaseResult) {
                // Discards any earlier posted result, so only the latest callback updates the
                // list.
                mHandler.removeCallbacksAndMessages(null)//清除待处理的消息
                mHandler.post {
                    val result: BrandResult = baseResult as BrandResult
                    val map = HashMap<String, Brand>()
                    // A null rs is treated as an empty list, which leaves brands empty.
                    val rs = (if (result.rs != null) result.rs else ArrayList<Brand>()) as MutableList<Brand>
                    brands.clear()
                    // Keeps the first brand seen for each name; for names A, B, A the list becomes
                    // A, B.
                    rs.forEach {
                        if (map[it.name] == null) {
                            map[it.name] = it
                            brands.add(it)
                        }
                    }
                    adapter?.datas = brands
                    Tool_Utlis.hideLoading(this@LittleAppleBrandActivity)
                }
            }

            override fun onFail(code: Int) {
                mHandler.removeCallbacksAndMessages(null)
                mHandler.post {
                    Tool_Utlis.hideLoading(this@LittleAppleBrandActivity)
                }
                // Error code 10013 gets its own toast text; any other code shows the generic
                // unknown-error string.
                if (10013 == code)
                    Tool_Utlis.showToast("权限不足")
                else
                    Tool_Utlis.showToast(getResString(R.string.o_tip_unknown_error))
            }
        })
    }

    // Holds the full deduplicated brand list from the last load, and the search filter always
    // reads from it.
    var brands: MutableList<Brand> = ArrayList()

    override fun onDestroy() {
        super.onDestroy()
        // Drops posted list updates or loading-dialog hides that have not yet run once the screen
        // is gone.
        mHandler.removeCallbacksAndMessages(null)
    }
}
