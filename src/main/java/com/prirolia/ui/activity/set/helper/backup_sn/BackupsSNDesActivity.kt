/*
 * Shows the serial-number backup saved for one account and lets the user share it as a text file.
 * The activity reads the "user" extra and loads the JSON stored under that account in the
 * "backups_sn" preference store. It parses that JSON into a BackupsSNBean and passes its list to
 * the adapter, which then holds the data the share step reads back. Tapping the share button
 * writes the text file on a pooled thread, then returns to the UI thread to send it through a
 * chooser. onDestroy removes that file again.
 */
package com.prirolia.ui.activity.set.helper.backup_sn

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.prirolia.BaseActivity
import com.prirolia.BaseApplication
import com.prirolia.bean.BackupsSNBean
import com.prirolia.bean.SNBean
import com.prirolia.other.R
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.set.helper.backup_sn.adapter.BackupsSNDesAdapter
import com.prirolia.utils.PFUtils
import com.prirolia.utils.Tool_Utlis
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

class BackupsSNDesActivity : BaseActivity() {
    private var adapter: BackupsSNDesAdapter? = null
    var backupsSNBean: BackupsSNBean? = null
    var user: String? = null

    /**
     * Creates the adapter on first use, so initView, initData and the share task all work on the
     * same instance.
     */
    fun getAdapter(): BackupsSNDesAdapter {
        if (adapter == null) {
            adapter = BackupsSNDesAdapter()
        }
        return adapter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backups_sn_des)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_backup_sn))
        initImg(R.drawable.selector_ic_share_black_to_blue)
        val lv_backups: ListView = findViewById(R.id.lv_backups)
        lv_backups.setAdapter(getAdapter())
    }

    private fun initData() {
        user = getIntent().getStringExtra("user")
        // Without a non-empty user, nothing is loaded and the list stays empty.
        if (!TextUtils.isEmpty(user)) {
            val json = PFUtils.get<Any>(
                BaseApplication.getInstance(),
                "backups_sn",
                user,
                "-1"
            ) as String
            // "-1" is the default passed to PFUtils.get, so it means nothing is stored for this
            // account, and the list then stays empty.
            if ("-1" != json) {
                // 已经备份过了
                val bean = Gson().fromJson(json, BackupsSNBean::class.java)
                backupsSNBean = bean
                val datas = bean?.snBean
                getAdapter().setDatas(datas)
            }
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Removes the file written by the share action when the screen is destroyed.
        val file = File(PFUtils.FILE_PATH + "/" + "sn_backups.txt")
        if (file.exists()) {
            file.delete()
        }
    }

    public override fun onClick(v: View, vid: Int) {
        if (vid == R.id.img_return) {
            onBackPressed()
        } else if (vid == R.id.btn) {
            // 分享
            Tool_ThreadPool.getCachedThreadPool().execute(Runnable {
                // File work runs on the cached thread pool, away from the main thread; the share
                // intent is posted back to the UI thread afterwards.
                try {
                    val file = File(PFUtils.FILE_PATH + "/" + "sn_backups.txt")
                    // An existing file is deleted and recreated, so each share starts from an
                    // empty file.
                    if (!file.exists()) {
                        file.createNewFile()
                    } else {
                        file.delete()
                        file.createNewFile()
                    }
                    val out = BufferedWriter(FileWriter(file, true))
                    val datas: List<SNBean>? = getAdapter().getDatas()
                    val sBuffer: StringBuffer = StringBuffer()
                    // With no rows, an empty string is written, so the file still exists and is
                    // shared empty.
                    if (datas != null && datas.size > 0) {
                        // Writes an account line, a backup-time line, then one "name，SN：sn" line
                        // per device, each ending in CRLF; for example, two devices give four
                        // lines.
                        sBuffer.append(getResString(R.string.account)).append(user).append("\r\n")
                        sBuffer.append(getResString(R.string.backup_time))
                            .append(if (backupsSNBean != null) backupsSNBean!!.time else null)
                            .append("\r\n")
                        for (bean in datas) {
                            sBuffer.append(getResString(R.string.equipment_name)).append(bean.name)
                                .append("，SN：").append(bean.sn).append("\r\n")
                        }
                    }
                    out.write(sBuffer.toString())
                    out.flush()
                    out.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                runOnUiThread(
                    Runnable {
                        val file = File(PFUtils.FILE_PATH + "/" + "sn_backups.txt")
                        // If the file could not be created, a hint toast is shown instead of the
                        // chooser.
                        if (!file.exists()) {
                            Tool_Utlis.showToast(getResString(R.string.backup_hint_4))
                            return@Runnable
                        }
                        val intent =
                            Intent("android.intent.action.SEND")
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.setType("text/plain")
                        if (Build.VERSION.SDK_INT >= 24) {
                            val uriForFile =
                                FileProvider.getUriForFile(
                                    this@BackupsSNDesActivity,
                                    getPackageName() + ".fileProvider",
                                    file
                                )
                            intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        } else {
                            // Older versions can pass a plain file URI.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(Intent.createChooser(intent, "Share"))
                    })
            })
        }
    }

    private fun initListener() {
    }
}
