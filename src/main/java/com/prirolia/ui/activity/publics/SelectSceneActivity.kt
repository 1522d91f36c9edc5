/*
 * Abstract base for a scene picker. Subclasses supply a setup hook, the default scene id, handling
 * of ResultEvent and the confirm action. onCreate runs the hook, then reads the default id, builds
 * the list and starts loading the current user's scenes from the database on a pooled thread.
 * Results are posted back to the UI thread. A row tap only records the scene id, and the confirm
 * text passes it to onConfirm. The activity is registered on EventBus in initData and unregistered
 * in onDestroy.
 */
package com.prirolia.ui.activity.publics

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.publics.adapter.SelectSceneAdapter
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class SelectSceneActivity :BaseActivity(){

    private var adapter: SelectSceneAdapter? = null

    /**
     * Current selection: it starts as the subclass default, changes on each row tap, and is sent
     * to onConfirm.
     */
    private var sceneId:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_scene)

        // The subclass hook runs before getDefaultSceneId, so anything it sets up is available
        // there.
        onCreate()

        sceneId = getDefaultSceneId()

        initView()
        initData()
    }

    private fun initView() {
        initTitle(resources.getString(R.string.o_seletor_sence_model))
        initTxt(resources.getString(R.string.o_confirm))

        adapter = SelectSceneAdapter()
        adapter?.setOnItemLisenter(object : SelectSceneAdapter.OnItemListener {
            override fun onCallBack(view: View, sceneBean: SceneBean, position: Int) {
                sceneId = sceneBean.id
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun initData() {
        EventBus.getDefault().register(this)

        Tool_ThreadPool.getCachedThreadPool().execute {
            // The query runs off the main thread; a null result becomes an empty list.
            val list = PriroliaDBOperation.getInstance().querySceneList(Tool_SharePreference.getUserName()) ?: mutableListOf()
            onDatas(list)
        }
    }

    /**
     * EventBus delivers each ResultEvent on the main thread, and it is passed straight to the
     * subclass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {
        onCMDCallBack(event)
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> {
                onConfirm(sceneId)
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    abstract fun onCreate()
    abstract fun onCMDCallBack(event: ResultEvent)
    abstract fun onConfirm(sceneId:String)
    abstract fun getDefaultSceneId():String


    /**
     * With no default id, the first scene becomes selected; e.g. default "" and scenes [A, B]
     * gives sceneId = A.id, which is marked in the adapter. An empty list changes nothing, so
     * confirm gets the unchanged sceneId.
     */
    private fun onDatas(datas:MutableList<SceneBean>){
        Tool_Utlis.runOnUIThread {
            if (!datas.isEmpty()){
                if (TextUtils.isEmpty(sceneId)){
                    sceneId = datas[0].id
                }
                adapter?.setDatasAndDefaultSceneId(datas,sceneId)
            }
        }
    }

}
