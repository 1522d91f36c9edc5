/*
 * Lists the scene keys of a light station and lets the user change them. Tapping a row opens the
 * scene picker for that key. A long press offers a single removal option, which saves an empty
 * scene id for the key through the model. The model is created lazily through getModel(),
 * registered with the launch bean and this listener in initData, and unregistered in onDestroy. It
 * pushes loading state and the key list back through callbacks that switch to the UI thread.
 */
package com.prirolia.ui.activity.device.lightstation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirolia.BaseActivity
import com.prirolia.bean.SceneKeyBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.lightstation.adapter.LightStationSceneAdapter
import com.prirolia.ui.activity.device.lightstation.model.LightStationSetlModel
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_light_station_set.*

class LightStationSetActivity : BaseActivity(), LightStationSetlModel.OnCurrentStateListener {

    // Builds the model on the first call and keeps it, so register, the state listener and
    // unregister all reach one instance.
    internal fun getModel(): LightStationSetlModel? {
        if (model == null) {
            model = LightStationSetlModel()
        }
        return model
    }

    private var model: LightStationSetlModel? = null
    private lateinit var baseBean: BaseBean
    private var adapter: LightStationSceneAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_station_set)
        // If the extra is missing or of another type, this cast throws and the screen cannot
        // start.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    override fun onDestroy() {
        getModel()?.unregister()
        super.onDestroy()
    }


    private fun initView() {
        initTitle(getResString(R.string.o_lightstation_scene_set))
        // also returns the adapter itself, so both listeners are attached before it is stored and
        // given to the RecyclerView.
        adapter = LightStationSceneAdapter(this).also {
            it?.setOnItemLisenter(object : LightStationSceneAdapter.OnItemListener {
                override fun onCallBack(view: View, sceneKeyBean: SceneKeyBean, position: Int) {
                    // The picker gets the tapped key's bean, which carries sn, key and the current
                    // sceneID.
                    startActivity(Intent(this@LightStationSetActivity, LightStationSelectSceneActivity::class.java).putExtra("SceneKeyBean", sceneKeyBean))
                }
            })
            it?.setOnItemLongLisenter(object : LightStationSceneAdapter.OnItemListener {
                override fun onCallBack(view: View, sceneKeyBean: SceneKeyBean, position: Int) {
                    DialogWithSelectOperation(this@LightStationSetActivity, "", mutableListOf(getResString(R.string.o_remove_scene_mode)), object : SimpleOnCallBackListener() {
                        // The menu has a single entry, so value and index are not checked: any
                        // choice clears the key by saving an empty scene id.
                        override fun callBack(value: String, index: Int) {
                            getModel()?.setSceneKey(sceneKeyBean.sn, sceneKeyBean.key, "")
                        }

                    }).also {
                        it.show()
                        // The dialog title is an empty string and is hidden after show().
                        it.hiddenTitle()
                        it.setCancelable(true)
                    }
                }
            })
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initData() {
        getModel()?.register()
        getModel()?.setCurrentStateListener(baseBean, this)
    }


    // No clicks are handled on this screen; row actions come through the adapter listeners.
    override fun onClick(view: View, id: Int) {
    }

    // The loading indicator is posted to the UI thread, so the model can call this from another
    // thread.
    override fun showLoading() {
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.showLoading(this@LightStationSetActivity, getResString(R.string.o_loading))
        })
    }

    override fun hideLoading() {
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.hideLoading(this@LightStationSetActivity)
        })
    }

    override fun onDatas(data: List<SceneKeyBean>) {
        Tool_Utlis.runOnUIThread(Runnable {
            // The whole list replaces the adapter's data each time, on the UI thread.
            adapter?.datas = data
        })
    }

}
