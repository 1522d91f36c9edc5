/*
 * Lets the user reorder scenes handed over in the intent and save the new order through
 * MainSceneModel. The list from the "data" extra becomes the adapter's data. The model is
 * registered for callbacks in onCreate and unregistered in onDestroy. The save button hands the
 * model a copy of the current order while a loading indicator shows. A save result toasts success
 * and closes the screen, while an error or modify result only hides the loading.
 */
package com.prirolia.ui.main2.activity.scene

import android.os.Bundle
import android.view.View

import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.home.main.model.MainSceneModel
import com.prirolia.ui.main2.activity.publics.BaseSortActivity
import com.prirolia.utils.Tool_Utlis

class SceneSortActivity : BaseSortActivity<SceneBean>(), MainSceneModel.OnSceneListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }


    private fun initView() {
        initTitle(getResString(R.string.o_sort_scene))
        initTxt(getResString(R.string.o_carry_out), R.color.blue)
    }

    private fun initData() {
        val datas = this.intent.getSerializableExtra("data") as MutableList<SceneBean>
        adapter.datas = datas
        model.register()
        model.setSceneListener(this)
    }

    override fun onDestroy() {
        model.unregister()
        super.onDestroy()
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.txt) {
           adapter.datas?.let {
               Tool_Utlis.showLoading(this, getResString(R.string.o_saveing))
               model.save(it.toMutableList())
            }
        }
    }

    override fun onSaveResult() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
        finish()
    }

    override fun onDatas(datas: MutableList<SceneBean>) {
    }

    override fun onModifyResult() {
        Tool_Utlis.hideLoading(this)
    }

    override fun onError() {
        Tool_Utlis.hideLoading(this)
    }

    /**
     * Initialized when the activity is constructed, so it already exists when onCreate registers
     * it.
     */
    val model = MainSceneModel()


}
