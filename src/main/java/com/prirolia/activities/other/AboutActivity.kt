/*
 * Shows the about screen: a title, a version label and three tappable rows. The phone row dials
 * the company number, and the permit and privacy rows open AgreementActivity with a "flag" extra.
 * Dialing goes through a CALL_PHONE permission check. The target uri is kept in a field, so the
 * permission-result handler can still place the call after the user answers the system prompt.
 */
package com.prirolia.activities.other

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.main.R
import com.prirolia.ui.activity.agreement.AgreementActivity
import com.prirolia.utils.Tool_Permission
import com.prirolia.utils.Tool_Utlis

class AboutActivity: BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initListener, because they look views up by
        // id and assign them to non-null TextView types.
        setContentView(R.layout.activity_about)
        initView()
        initListener()
        initData()
    }

    private fun initView(){
        initTitle(getResString(R.string.o_about_us))
        val txtVersion: TextView = findViewById(R.id.txt_version)
        // The label is the version string resource, a colon with no space, then the version name
        // from Tool_Utlis.
        txtVersion.text = getResString(R.string.o_version) + ":" + Tool_Utlis.getVersionName()
    }

    private fun initListener(){
        findViewById<TextView>(R.id.tv_company_phone)
                .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_permit)
                .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy)
                .setOnClickListener(this)
    }

    /**
     * Each row registers this activity as its click listener, and this override branches on the
     * clicked id. Any id not listed here is ignored.
     */
    override fun onClick(view: View, id: Int){
        when(id){
            R.id.tv_company_phone -> {
                val data = Uri.parse("tel:${getString(R.string.app_company_phone)}")
                call(data)
            }
            R.id.tv_permit -> {
                // The permit and privacy rows open the same screen and differ only in the "flag"
                // extra.
                startActivity(Intent(this@AboutActivity, AgreementActivity::class.java)
                    .putExtra("flag", "permit"))
            }
            R.id.tv_privacy -> {
                startActivity(Intent(this@AboutActivity, AgreementActivity::class.java)
                    .putExtra("flag", "privacy"))
            }
        }
    }

    private fun call(uri: Uri){
        // Saved so that onRequestPermissionsResult can dial the same number, since that callback
        // receives no uri of its own.
        this.uri = uri

        Tool_Utlis.runOnUIThread(object: Runnable{
            override fun run(){
                Tool_Permission().checkPermission(
                    this@AboutActivity,
                    arrayOf(android.Manifest.permission.CALL_PHONE),
                    object: Tool_Permission.CallBackListener{
                        @SuppressLint("MissingPermission")
                        override fun CallBack(){
                            // Dials directly with ACTION_CALL rather than opening the dialer,
                            // which is why the CALL_PHONE check wraps it.
                            val intent = Intent(Intent.ACTION_CALL, uri)
                            startActivity(intent)
                        }
                    })
            }
        })
    }

    private var uri: Uri? = null

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray){
        // Only request code 0 is handled here, and every other code goes to super. An empty result
        // array, as on a cancelled prompt, returns with neither a call nor a toast.
        if(0 == requestCode){

            if(grantResults.isEmpty()) return
            if(PackageManager.PERMISSION_GRANTED == grantResults[0]){
                val intent = Intent(Intent.ACTION_CALL, uri)
                startActivity(intent)
            }else{
                Tool_Utlis.showToast(resources.getString(R.string.o_tip_call_phone_is_refuse))
            }

            return
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Runs last in onCreate and does nothing at present.
     */
    private fun initData(){

    }
}
