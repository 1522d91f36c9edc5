/*
 * Lets the user reorder favourite devices and saves that order. The list arrives in the launching
 * intent under "data" and goes to the base class's adapter; on a click with id txt, each item's
 * order becomes its current position, the list is stored for the current user, and the activity
 * finishes with RESULT_OK.
 */
package com.prirolia.ui.main2.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.main2.activity.publics.BaseSortActivity
import com.prirolia.utils.Tool_SharePreference

class LoveDeviceSortActivity : BaseSortActivity<BaseBean>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_sort_love_device))
        initTxt(getResString(R.string.o_carry_out),R.color.blue)
    }

    private fun initData(){

        var data = intent.getSerializableExtra("data") as MutableList<BaseBean>
        //将数据传到适配器展示初始列表
        adapter.datas = data
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.txt -> {
                //获取适配器里面的数据
                var lovesceneBean = adapter.datas
                // If the adapter holds no data, nothing is saved and the screen stays open.
                if (lovesceneBean != null) {
                    //对数据的顺序重新赋值
                    lovesceneBean.forEachIndexed { index, baseBean -> baseBean.order = index }
                    //更新数据库，重要
                    var userName = Tool_SharePreference.getUserName()
                    PriroliaDBOperation.getInstance().insertAllLoveBase(lovesceneBean as java.util.ArrayList<BaseBean>,userName)
                    this.setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            else -> {
            }
        }
    }
}
