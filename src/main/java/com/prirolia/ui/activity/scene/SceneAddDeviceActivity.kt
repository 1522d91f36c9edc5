/*
 * Lets the user pick devices, listed by room, and add them to an existing scene. onCreate builds
 * the view and passes the scene and its current entries from the launching intent to a SceneModel,
 * then registers that model. onDestroy unregisters it. Tapping a device opens a settings dialog,
 * and the confirmed bean is sent to the model. The model reports back through the
 * AddDeviceListener callbacks refresh, sceneTitle, resultAdd and sceneIsRepeat.
 */
package com.prirolia.ui.activity.scene

import android.os.Bundle
import android.view.View

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.bean.SceneBaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.publics.DeviceOperationSetActivity
import com.prirolia.ui.activity.scene.model.SceneModel
import com.prirolia.utils.SceneModelSetUtil
import com.prirolia.utils.Tool_Utlis

class SceneAddDeviceActivity : DeviceOperationSetActivity(),SceneModel.AddDeviceListener {

    override fun onLoactionCallBackListener(baseBean: BaseBean, position: Int) {

    }

    /**
     * Set in the dialog callback and read by resultAdd to pick the entry to drop from the
     * adapters. It stays null until a device has been confirmed.
     */
    private var currentAddDevice : BaseBean?= null

    private var sceneModel : SceneModel?= null
    /**
     * Creates the model on first use and keeps it, so register, setAddDeviceListener,
     * addSceneDevice and unregister all act on one instance.
     */
    private fun getSceneModel(): SceneModel{
        var model = sceneModel
        if(model == null){
            model = SceneModel()
        }
        sceneModel = model
        return model
    }

    override fun onClick(view: View, id: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        // Registration comes after initData, so the listener and scene data are set before the
        // model starts.
        getSceneModel()?.register()
    }

    private fun initData(){
        // Both extras must be present with these types, otherwise the casts throw during onCreate.
        getSceneModel()?.setAddDeviceListener(this,intent.getSerializableExtra("SceneBean") as SceneBean,intent.getSerializableExtra("sceneBaseBeanList") as MutableList<SceneBaseBean>)
    }

    override fun onDestroy() {
        getSceneModel()?.unregister()
        super.onDestroy()
    }

    override fun sceneTitle(name: String) {
        // The name argument is ignored, and the title is always the fixed add-device string.
        this.setTitle(getResString(R.string.o_add_device))
    }

    override fun refresh(list: List<RoomBean>) {
        setData(list)
    }

    private var sceneModelSetUtil: SceneModelSetUtil? = null
    override fun onCallBackListener(baseBean: BaseBean, position: Int) {
        if (sceneModelSetUtil == null)
            sceneModelSetUtil = SceneModelSetUtil()
        // Nothing reaches the model when the dialog is only shown. The callback alone hands the
        // configured bean to addSceneDevice.
        sceneModelSetUtil?.showDialog(this@SceneAddDeviceActivity, baseBean.type, baseBean, true, object : CallBackListener_basebean {
            override fun callBack(baseBean: BaseBean) {
                getSceneModel()?.addSceneDevice(baseBean)
                currentAddDevice = baseBean
            }
        })
    }

    override fun resultAdd() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_add_success))

        // Remove the added device from every adapter that lists it
        getDeviceAdapterListener()?.forEach { adapter ->
            try {
                // first throws when no entry has that sn. The catch then skips that adapter.
                adapter.datas.remove(adapter.datas.first { currentAddDevice?.sn.equals(it.sn) })
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
    }

    override fun sceneIsRepeat() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_scene_device_repeat))
    }
}
