/*
 * Gateway picker that takes "type", "sn" and "gateWayId" from the intent. It asks a
 * ConfigInfoModel to search gateways by sn. When results arrive, it fills the list and selects the
 * first entry by default. The incoming gateWayId is highlighted. With type 1, tapping highlights
 * the tapped row, and confirm returns that gateway's sn and name as RESULT_OK.
 */
package com.prirolia.ui.activity.publics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.interfaces.SimpleOnConfigInfoListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.publics.adapter.SelectGateWayAdapter
import com.prirolia.ui.activity.set.add.model.ConfigInfoModel
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_select_gateway.*

class SelectGateWayActivity : BaseActivity() {

    // -1 when the extra is absent; only 1 turns on tap highlighting and returning a result.
    private var type = -1
    private var sn = ""
    private var gateWayId = ""

    internal var adapter: SelectGateWayAdapter? = null
    // The chosen gateway: the first result once the search reports back, then whichever row is
    // tapped; null before either.
    internal var baseBean: BaseBean? = null
    private var infoModel: ConfigInfoModel? = null

    // Creates the model on first call and caches it, so the listener and the search below share
    // one instance.
    internal fun getInfoModel(): ConfigInfoModel {
        var infoModel = this.infoModel
        if (infoModel == null) {
            infoModel = ConfigInfoModel()
        }
        this.infoModel = infoModel
        return infoModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_gateway)
        type = intent.getIntExtra("type", -1)
        sn = intent.getStringExtra("sn")
        gateWayId = intent.getStringExtra("gateWayId")
        initView()
        initType()
    }

    private fun initView() {
        adapter = SelectGateWayAdapter(type)
        adapter?.setOnItemListener(object : CallBackListener_basebean_position {
            override fun callBack(view: View, baseBean: BaseBean, position: Int) {
                this@SelectGateWayActivity.baseBean = baseBean
                // type 1: mark the tapped gateway in the list
                if (type == 1) {
                    adapter?.setIndexGateWay(baseBean.sn)
                }
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(this@SelectGateWayActivity)
        recyclerView.adapter = adapter
    }

    private fun initType() {
        initTitle(getResString(R.string.o_selection_hanged_center))
        initTxt(getResString(R.string.o_confirm))
        gateWayId = intent.getStringExtra("gateWayId")
        initGateWay()
        // Highlights the incoming gateway id right after the search starts, before any results
        // have arrived.
        adapter?.setIndexGateWay(gateWayId)
    }

    override fun onClick(view: View, tag: Int) {
        when (tag) {
            R.id.txt -> {
                // Confirm does nothing for any type other than 1.
                if (type == 1) {
                    val intent = Intent()
                    intent.putExtra("sn", baseBean?.sn)
                    intent.putExtra("name", baseBean?.name)
                    setResult(Activity.RESULT_OK, intent)
                    onBackPressed()
                }
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    private fun initGateWay() {
        getInfoModel().setConfigInfoListener(this, object : SimpleOnConfigInfoListener() {
            override fun gateWayInfo(sn: String, name: String) {
                super.gateWayInfo(sn, name)
                Tool_Utlis.runOnUIThread(Runnable {
                    // A null centerList counts as empty, and an empty list leaves both the rows
                    // and baseBean unchanged.
                    val centerList = getInfoModel().centerList ?: ArrayList()
                    if (centerList.size > 0) {
                        // Each non-empty result resets the choice to the first gateway, replacing
                        // an earlier tap.
                        baseBean = centerList[0]
                        adapter?.datas = centerList
                    }
                })

            }

        })
        // Results come back through gateWayInfo above, which ignores its sn and name arguments and
        // reads centerList from the model.
        getInfoModel().searchGateWay(sn)
    }
}
