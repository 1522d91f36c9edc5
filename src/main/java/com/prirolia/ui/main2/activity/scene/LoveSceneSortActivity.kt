/*
 * Shows the scenes passed in the intent extra "data" in the base sort list and saves their order
 * through MainSceneModel when the title-bar text is tapped. It doesn't wait for any callback: it
 * returns RESULT_OK and closes right after the save call.
 */
package com.prirolia.ui.main2.activity.scene

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.home.main.model.MainSceneModel
import com.prirolia.ui.main2.activity.publics.BaseSortActivity

class LoveSceneSortActivity : BaseSortActivity<SceneBean>() {

    val model = MainSceneModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView(){
        initTitle(getResString(R.string.o_sort_love_scene))
        initTxt(getResString(R.string.o_carry_out), R.color.blue)
    }

    private fun initData(){
        // The unchecked cast expects a serializable list of SceneBean, and a missing extra makes
        // it throw.
        val list = intent.getSerializableExtra("data") as MutableList<SceneBean>
        adapter.datas = list
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            R.id.txt -> {
                val datas = adapter.datas
                if(datas != null){
                    // toMutableList passes a new list, so later changes to the adapter's list
                    // don't reach what was handed to the model.
                    model.saveLoveSort(datas.toMutableList())
                    // RESULT_OK is set whatever the save does, so the caller only learns that the
                    // user confirmed.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

        }
    }
}
