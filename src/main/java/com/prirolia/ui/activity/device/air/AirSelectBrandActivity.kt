/*
 * Shows a searchable list of CodeBean entries passed in through the "codeList" intent extra and
 * returns the one the user taps. onCreate reads that list, initView binds it to the BrandAdapter,
 * and initListener swaps adapter.datas for a filtered copy on each text change. A row tap puts the
 * chosen CodeBean in the "code" extra, sets RESULT_OK and finishes, handing it back to the calling
 * activity.
 */
package com.prirolia.ui.activity.device.air

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.CodeBean
import com.prirolia.ui.activity.device.air.adapter.BrandAdapter
import kotlinx.android.synthetic.main.activity_air_select_brand.*

class AirSelectBrandActivity : BaseActivity() {

    private var codeList = arrayListOf<CodeBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_select_brand)
        // The caller must put an ArrayList of CodeBean under "codeList"; if the extra is absent,
        // the cast to a non-null type throws.
        codeList = intent.getSerializableExtra("codeList") as ArrayList<CodeBean>

        initView()
        initListener()
    }

    private fun initListener() {
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var filteredCodeList = arrayListOf<CodeBean>()
                codeList.filter {
                    // The match is a case-sensitive substring test on name, and an empty query
                    // matches every entry, which restores the full list once the text is cleared.
                    it.name.contains(s.toString())
                }.forEach {
                    filteredCodeList.add(it)
                }

                // With zero matches, tv_hint replaces the list; any match hides the hint and shows
                // the list again.
                if (filteredCodeList.size == 0) {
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

                adapter.datas = filteredCodeList
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    val adapter = BrandAdapter()
    private fun initView() {
        initTitle(getResString(R.string.o_omnipotent_device_brand_list))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this@AirSelectBrandActivity)
        adapter.setOnItemlistener(object : BrandAdapter.OnItemListener {
            override fun onClikItem(view: View, position: Int, code: CodeBean) {
                val intent = Intent()
                intent.putExtra("code", code)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        // The adapter starts with the unfiltered list, so every brand shows before anything is
        // typed.
        adapter.datas = codeList
    }

    override fun onClick(view: View, id: Int) {
    }

}
