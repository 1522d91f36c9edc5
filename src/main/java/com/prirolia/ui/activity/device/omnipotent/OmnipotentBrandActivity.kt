/*
 * Lets the user pick an appliance brand for a child device and then opens the pairing screen with
 * that brand. onCreate reads the parent and child beans from the intent, sets up the list and the
 * search box, and then registers with the Ykan IR SDK. Brands are fetched for the child's type
 * only after registration succeeds. The fetched brands stay in brands as the full set that the
 * search box filters, and the adapter shows either that set or a filtered subset.
 */
package com.prirolia.ui.activity.device.omnipotent

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.config.ykan.Brand
import com.prirolia.config.ykan.BrandResult
import com.prirolia.config.ykan.YkanIRInterfaceImpl
import com.prirolia.config.ykan.YkanSDKManager
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.device.omnipotent.adapter.OmnipotentBrandListAdapter
import kotlinx.android.synthetic.main.activity_omnipotent_brand.*

import java.io.Serializable

class OmnipotentBrandActivity : BaseActivity() {
    /**
     * Full brand list from the SDK. Filtering reads from it but never removes from it, so clearing
     * the search box shows every entry again.
     */
    var brands = mutableListOf<Brand>()

    private lateinit var baseBean: BaseBean
    private lateinit var extraDevice20ChildBean : ExtraDevice20_ChildBean
    private var ykanInterfaceImpl: YkanIRInterfaceImpl? = null
    var adapter: OmnipotentBrandListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_omnipotent_brand)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        extraDevice20ChildBean = intent.getSerializableExtra("ExtraDevice20_ChildBean") as ExtraDevice20_ChildBean


        initView()
        initYkan()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_tip_selector_brand))
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = OmnipotentBrandListAdapter()
        adapter?.setOnItemLisenter(object :OmnipotentBrandListAdapter.OnItemListener{
            override fun CallBack(brand: Brand, position: Int) {
                // Passes the parent bean, the child bean and the chosen brand on to pairing, then
                // calls onBackPressed to leave this brand screen.
                val i = Intent(this@OmnipotentBrandActivity, OmnipotentPairActivity::class.java)
                i.putExtra("BaseBean",baseBean as Serializable)
                i.putExtra("ExtraDevice20_ChildBean",extraDevice20ChildBean as Serializable)
                i.putExtra("Brand",brand as Serializable)
                startActivity(i)
                onBackPressed()
            }

        })
        recyclerView.adapter = adapter

        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var mutableListOf = mutableListOf<Brand>()
                // Keeps brands whose name contains the typed text, matching case exactly, and an
                // empty box matches all of them. For example, typing "so" keeps a name containing
                // "so" but not one that has only "So".
                brands.filter {
                    it.name.contains(s.toString())
                }.forEach {
                    mutableListOf.add(it)
                }
                // With no match, tv_hint takes the place of the list; with any match, the list
                // returns and the hint is hidden. Each view is changed only when it is in the
                // other state.
                if (mutableListOf.size == 0){
                    if (tv_hint.visibility == View.GONE)
                        tv_hint.visibility = View.VISIBLE

                    if (recyclerView.visibility == View.VISIBLE)
                        recyclerView.visibility = View.GONE
                }else{
                    if (tv_hint.visibility == View.VISIBLE)
                        tv_hint.visibility = View.GONE

                    if (recyclerView.visibility == View.GONE)
                        recyclerView.visibility = View.VISIBLE
                }

                // Replaces the adapter's data with the filtered copy, leaving brands untouched for
                // the next keystroke.
                adapter?.datas = mutableListOf
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun initYkan() {
        // Initialises the SDK with an app id and a key built from a fixed prefix plus the parent's
        // serial number. The registration below needs this to run first.
        YkanSDKManager.init(this, "YOUR_YKAN_APP_ID","acme_" + baseBean.sn)
        ykanInterfaceImpl = YkanIRInterfaceImpl()
        ykanInterfaceImpl?.registerDevice(object :YkanIRInterfaceImpl.OnRegisterCallBack{
            override fun onRegisterResult(isSuccess: Boolean) {
                // A failed registration closes the screen, since brands are fetched only after a
                // successful one.
                if (!isSuccess){
                    onBackPressed()
                }else{
                    getBrandsByType()
                }
            }

            override fun onInvalidID() {
            }

            override fun onTimeOut() {
            }

            override fun onError(type: Int) {
            }
        })
    }

    private fun getBrandsByType() {
        // Brands are requested by the child device's type, so the list matches the kind of
        // appliance being set up.
        ykanInterfaceImpl?.getBrandsByType(extraDevice20ChildBean?.type, object : YkanIRInterfaceImpl.OnBrandsByCallBack{
            override fun onBrandsByType(list: BrandResult) {
                // Results are added to the full list straight away, while the adapter update is
                // posted through runOnUiThread.
                brands.addAll(list.rs)
                runOnUiThread(object :Runnable{
                    override fun run() {
                        adapter?.datas = list.rs
                    }
                })
            }

            override fun onTimeOut() {
            }

            override fun onError(type: Int) {
            }

        })
    }

    override fun onClick(view: View, id: Int) {
    }
}
