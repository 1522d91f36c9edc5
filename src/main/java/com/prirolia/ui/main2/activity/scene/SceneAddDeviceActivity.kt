/*
 * Lists selectable devices and adds a chosen one to a scene through SceneModel. Tapping a device
 * opens a settings dialog, and confirming it remembers the configured bean and passes it to
 * addSceneDevice. The model answers through this activity's listener methods: refresh supplies the
 * room lists, resultAdd removes the added device from every list, and sceneIsRepeat reports a
 * duplicate. The intent must carry "SceneBean" and "sceneBaseBeanList".
 */
package com.prirolia.ui.main2.activity.scene

import android.os.Bundle
import android.view.View
import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.bean.SceneBaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.scene.model.SceneModel
import com.prirolia.ui.main2.activity.publics.BaseSeletDeviceActivity
import com.prirolia.utils.SceneModelSetUtil
import com.prirolia.utils.Tool_Utlis

class SceneAddDeviceActivity : BaseSeletDeviceActivity() , SceneModel.AddDeviceListener{

    val model = SceneModel()
    private var sceneModelSetUtil : SceneModelSetUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initData(){
        model.register()
        // Both extras are cast unchecked, and this activity is registered as the listener for the
        // scene and its existing entries.
        model.setAddDeviceListener(this,intent.getSerializableExtra("SceneBean") as SceneBean,
                intent.getSerializableExtra("sceneBaseBeanList") as MutableList<SceneBaseBean>)
    }

    private fun initView(){
        initTitle(getResString(R.string.o_add_device))
        showFlag()
    }

    override fun item(view: View, baseBean: BaseBean, position: Int) {
        // The dialog helper is created on the first tap and reused afterwards.
        if (sceneModelSetUtil == null) sceneModelSetUtil = SceneModelSetUtil()
        sceneModelSetUtil?.showDialog(this, baseBean.getType(), baseBean, true, object:CallBackListener_basebean{
            override fun callBack(baseBean: BaseBean) {
                // Stored before the add call so that resultAdd knows which device to remove from
                // the lists.
                currentAddDevice = baseBean
                model.addSceneDevice(baseBean)
            }
        })
    }

    override fun onDestroy() {
        model.unregister()
        super.onDestroy()
    }

    private var currentAddDevice : BaseBean? = null
    override fun refresh(list: List<RoomBean>) {
        // The room list from the model is handed to the base class, which fills the device lists.
        setData(list)
    }

    override fun resultAdd() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_add_success))
        // If no device has been added yet, nothing is removed.
        currentAddDevice?.let { device ->
            for( adapter in getAllListAdapter()){
                try {
                    val datas = adapter.datas
                    // first throws when this adapter has no matching sn, and the catch lets the
                    // loop go on. With three room lists and the device in the second, the first
                    // and third throw, and only the second removes the device and refreshes.
                    val result = datas?.first { it.sn == device.sn }
                    // Only the first entry with that sn is removed.
                    datas?.remove(result)
                    adapter.notifyDataSetChanged()
                }catch (e:Exception){
                    // adapters that don't hold the added device are left unchanged
                }

            }
        }

    }

    /**
     * The scene title reported by the model isn't used on this screen.
     */
    override fun sceneTitle(name: String) {

    }

    override fun sceneIsRepeat() {
        // After a duplicate, the lists and currentAddDevice stay as they were.
        Tool_Utlis.showToast(getResString(R.string.o_tip_scene_device_repeat))
    }
}
