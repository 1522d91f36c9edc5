/*
 * Shows a list of setup choices chosen by the integer "type" extra, 1000 to 1007, each mapped to
 * labels from string resources. Types 1001–1007 get the pairing title and any other type gets the
 * device-type title. An unknown type leaves the list empty. Tapping a row compares its label with
 * three config strings and opens ConfigInfoActivity. That call carries configType "YSCamera", a
 * configMode and the uid and rc extras, and then this screen finishes. A label matching none of
 * the three strings leaves the screen open.
 */
package com.prirolia.ui.activity.publics

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.config.camerays.YSconfig
import com.prirolia.other.R
import com.prirolia.ui.activity.publics.adapter.SelectTypeAdapter
import com.prirolia.ui.activity.set.add.ConfigInfoActivity

import java.util.ArrayList
import java.util.Arrays

class SelectTypeActivity : BaseActivity() {

    private var adapter: SelectTypeAdapter? = null

    private var type =-1

    private var uid = ""
    private var rc = ""

    /**
     * Filled once in onCreate before initView, then handed to the adapter as its data.
     */
    private val array :ArrayList<String> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_type)

        type = intent.getIntExtra("type",-1)
        // Missing uid or rc extras become empty strings, and those are forwarded to
        // ConfigInfoActivity as they are.
        uid = intent.getStringExtra("uid") ?: ""
        rc = intent.getStringExtra("rc") ?: ""

        // Order within each case sets the row order; e.g. 1006 lists the ap label first and 1007
        // lists parvicostellae first.
        when(type){
            1000 -> {
                array.add(getResString(R.string.o_camera_wired))
                array.add(getResString(R.string.o_camera_wireless))
            }

            1001 -> {
                array.add(getResString(R.string.o_config_parvicostellae))
                array.add(getResString(R.string.o_config_ap))
            }
            1002 -> {
                array.add(getResString(R.string.o_config_wifi))
                array.add(getResString(R.string.o_config_parvicostellae))
            }
            1003 -> {
                array.add(getResString(R.string.o_config_wifi))
            }
            1004 -> {
                array.add(getResString(R.string.o_config_wifi))
                array.add(getResString(R.string.o_config_parvicostellae))
            }
            1005 -> {
                array.add(getResString(R.string.o_config_parvicostellae))
            }
            1006 -> {
                array.add(getResString(R.string.o_config_ap))
                array.add(getResString(R.string.o_config_parvicostellae))
            }
            1007 -> {
                array.add(getResString(R.string.o_config_parvicostellae))
                array.add(getResString(R.string.o_config_ap))
            }
        }

        initView()
    }

    /**
     * Queries the device for uid and rc through YSconfig and only logs the reported config values,
     * the online and added flags, or the failure message.
     */
    private fun test(){
        var sconfig = YSconfig()

        Log.e("zl","uid:$uid,rc:$rc")
        sconfig.queryDevice(this,uid,rc,object :YSconfig.DevcieQureyListener{
            override fun onConfig(list: MutableList<Int>) {
                Log.e("zl", Arrays.toString(list.toIntArray()))
            }

            override fun callback(isOnline: Boolean, isAdd: Boolean) {
                Log.e("zl","isOnline:$isOnline,isAdd:$isAdd")
            }

            override fun fail(msg: String) {
                Log.e("zl", msg)
            }

        })

    }

    private fun initView() {

        when(type){
            1001, 1002, 1003, 1004, 1005, 1006, 1007 ->{
                initTitle(resources.getString(R.string.o_seletor_pair))
            }
            else -> {
                initTitle(resources.getString(R.string.o_seletor_device_type))
            }
        }

        adapter = SelectTypeAdapter()
        adapter?.setOnItemLisenter(object :SelectTypeAdapter.OnItemListener{
            // Routing uses the tapped row's label text, not its position.
            override fun onCallBack(view: View, position: Int, data: String) {
                jump(type,data)
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter?.datas = array
    }

    /**
     * Compares the label with the current resource strings: parvicostellae maps to "wired", wifi
     * to "wireless" and ap to "hotspot". For example, type 1002's first row (wifi) opens
     * ConfigInfoActivity with configMode "wireless". Every matching branch calls finish, so
     * pressing back from ConfigInfoActivity skips this picker.
     */
    private fun jump(type:Int,data:String){

        if (data == getResString(R.string.o_config_parvicostellae)){
            var intent = Intent(this,ConfigInfoActivity::class.java)
            intent.putExtra("configType","YSCamera")
            intent.putExtra("configMode","wired")
            intent.putExtra("uid",uid)
            intent.putExtra("rc",rc)
            startActivity(intent)
            finish()
        }else if (data == getResString(R.string.o_config_wifi)){
            var intent = Intent(this,ConfigInfoActivity::class.java)
            intent.putExtra("configType","YSCamera")
            intent.putExtra("configMode","wireless")
            intent.putExtra("uid",uid)
            intent.putExtra("rc",rc)
            startActivity(intent)
            finish()
        }else if (data == getResString(R.string.o_config_ap)){
            var intent = Intent(this,ConfigInfoActivity::class.java)
            intent.putExtra("configType","YSCamera")
            intent.putExtra("configMode","hotspot")
            intent.putExtra("uid",uid)
            intent.putExtra("rc",rc)
            startActivity(intent)
            finish()
        }
    }

    /**
     * No view ids are handled here; row taps arrive through the adapter listener instead.
     */
    override fun onClick(view: View, id: Int) {
    }
}
