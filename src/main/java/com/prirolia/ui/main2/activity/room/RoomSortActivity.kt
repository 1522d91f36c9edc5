/*
 * Shows the rooms passed in the intent extra "data" in the base sort list, and when the title-bar
 * text is tapped it sends that list to RoomSortModel. A loading indicator stays up until the model
 * reports back: success closes the screen, while failure shows a toast and keeps the screen open.
 * The model is registered in initData and unregistered in onDestroy.
 */
package com.prirolia.ui.main2.activity.room

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.home.room.model.RoomSortModel
import com.prirolia.ui.main2.activity.publics.BaseSortActivity
import com.prirolia.utils.Tool_Utlis

class RoomSortActivity : BaseSortActivity<RoomBean>() {

    val model = RoomSortModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_sort_room))
        initTxt(getResString(R.string.o_carry_out), R.color.blue)
    }

    private fun initData() {
        // The unchecked cast expects a serializable list of RoomBean, and a missing extra makes
        // this cast throw.
        val list = intent.getSerializableExtra("data") as MutableList<RoomBean>
        adapter.datas = list

        // Paired with unregister in onDestroy, so the listener set below only hears results while
        // this screen is alive.
        model.register()
        model.roomSortListener = (object : RoomSortModel.RoomSortListener {
            override fun sucess() {
                // The loading shown in onClick is hidden on both outcomes before acting on the
                // result.
                Tool_Utlis.hideLoading(this@RoomSortActivity)
                finish()
            }

            override fun fail() {
                Tool_Utlis.hideLoading(this@RoomSortActivity)
                Toast.makeText(this@RoomSortActivity, getResString(R.string.o_tip_sort_fail), Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onDestroy() {
        model.unregister()
        super.onDestroy()
    }
    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> {
                val datas =  adapter.datas
                // With no list in the adapter, nothing is sent and no loading is shown.
                if (datas != null) {
                    Tool_Utlis.showLoading(this, getResString(R.string.o_saveing))
                    // Sends the adapter's list as it stands when tapped.
                    model.sortRoom(datas)
                }
            }

        }
    }

}
