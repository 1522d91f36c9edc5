/*
 * Shows a list of devices received from the starting screen, lets the user reorder them and saves
 * the new order through DeviceSortModel. The model is registered when the list is loaded and
 * unregistered in onDestroy. Tapping the save text shows a loading dialog and calls sortDevice;
 * the model's listener then hides it and either closes the screen or shows a failure toast.
 */
package com.prirolia.ui.activity.home.room

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.home.room.model.DeviceSortModel
import com.prirolia.ui.main2.activity.publics.BaseSortActivity
import com.prirolia.ui.main2.adapter.BaseSortAdapter
import com.prirolia.utils.Tool_Utlis

class DeviceSortActivity: BaseSortActivity<BaseBean>() {

    val model = DeviceSortModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_sort_room))
        initTxt(getResString(R.string.o_carry_out), R.color.blue)
        setShowExtend(true)
        // Each row's extend action hands that row's item to model.location.
        setExtendListener(object : BaseSortAdapter.ExtendListener<BaseBean> {
            override fun extend(t: BaseBean) {
                model.location(t)
            }
        })
    }

    private fun initData() {
        // The list must be put in the starting intent under the "data" key.
        val datas = intent.getSerializableExtra("data") as MutableList<BaseBean>
        adapter.datas = datas
        model.register()
        // Both callbacks hide the loading dialog opened in onClick; only success closes the
        // screen, so after a failure the user stays here and can save again.
        model.deviceSortListener = (object : DeviceSortModel.DeviceSortListener {
            override fun sucess() {
                Tool_Utlis.hideLoading(this@DeviceSortActivity)
                finish()
            }

            override fun fail() {
                Tool_Utlis.hideLoading(this@DeviceSortActivity)
                Toast.makeText(this@DeviceSortActivity, getResString(R.string.o_tip_sort_fail), Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onDestroy() {
        model.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt->{
                val datas = adapter.datas
                // With no list in the adapter, no dialog is shown and no request is sent.
                datas?.run {
                    Tool_Utlis.showLoading(this@DeviceSortActivity,  getResString(R.string.o_saveing))
                    model.sortDevice(datas)
                }
            }
        }
    }

}
