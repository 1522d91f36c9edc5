/*
 * Backs up the name and serial of each base stored for the current user as one JSON snapshot in
 * preferences, and shows when it was taken. initData reads the snapshot, and backupsState switches
 * the views among no backup ("-1"), backed up ("0") and failure ("-99"). backups() queries the
 * database on a pooled thread, then builds and saves the snapshot on the UI thread. It keeps a
 * spinner running for two seconds through handler, then calls initData again to show the new time.
 * Tapping the backup row opens BackupsSNDesActivity with the user name.
 */
package com.prirolia.ui.activity.set.helper.backup_sn

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.prirolia.BaseActivity
import com.prirolia.BaseApplication
import com.prirolia.bean.BackupsSNBean
import com.prirolia.bean.SNBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.dialog.DialogWithHelp
import com.prirolia.utils.PFUtils
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

/**
 * @function 备份SN
 * **/
class BackupSNActivity : BaseActivity() {
    /**
     * Re-reads the user name on every call. initData treats the value "no_value" as no account.
     */
    internal fun getS() = Tool_SharePreference.getUserName()
    internal var gson = Gson()
    /**
     * Created during activity construction on the main thread, so delayed blocks run where views
     * can be touched.
     */
    internal val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backups_sn)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        this.initTitle(getResString(R.string.o_backup_sn))
        findViewById<ConstraintLayout>(R.id.cl_backups).visibility = View.VISIBLE
        initTxt(getResString(R.string.o_help))
    }

    internal fun initData() {
        val user = getS()
        // With no account it stops after the toast and leaves the views as laid out.
        if ("no_value" == user) {
            Tool_Utlis.showToast("获取不到账号信息，请重新登录")
            return
        }
        // Reads the "backups_sn" store under the user name as key, defaulting to "-1". The "-1"
        // value means no snapshot was ever saved for this user.
        val backups_sn = PFUtils.get(BaseApplication.getInstance(),
            "backups_sn", user, "-1") as String
        if ("-1" == backups_sn) {
            backupsState("-1")
        } else {
            backupsState("0", backups_sn)
        }
    }

    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.cl_backups).setOnClickListener(this)//备份
        findViewById<TextView>(R.id.tv_backups).setOnClickListener(this)
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            // This row is visible only in state "0" or "-99", so details open only once a snapshot
            // exists or after a failure.
            R.id.cl_backups -> startActivity(
                Intent(this,
                BackupsSNDesActivity::class.java).putExtra("user", getS()))

            R.id.tv_backups -> backups()

            R.id.txt -> {
                DialogWithHelp(this, "备份SN功能说明", content()).show()
            }
        }
    }

    private fun backups() {
        try {
            // The database query runs off the main thread. Its result is handled in runOnUiThread
            // because every later step touches views.
            Tool_ThreadPool.getCachedThreadPool().execute(Runnable {
                val user = Tool_SharePreference.getUserName()
                val baseInfos = PriroliaDBOperation.getInstance().queryBaseList(user)
                this.runOnUiThread {
                    // An empty base list saves nothing, so any earlier snapshot stays as it was.
                    if (baseInfos.size == 0) {
                        Tool_Utlis.showToast(getResString(R.string.backup_hint_2))
                        return@runOnUiThread
                    }
                    val rotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate)
                    findViewById<ImageView>(R.id.iv_anim).startAnimation(rotate)
                    // Stays disabled until the delayed block re-enables it, so repeated taps
                    // cannot start overlapping backups.
                    findViewById<TextView>(R.id.tv_backups).isEnabled = false
                    findViewById<TextView>(R.id.tv_backups).text = getResString(R.string.backup_being)
                    val snList = arrayListOf<SNBean>()
                    for (base in baseInfos) {
                        val name = base.name
                        val sn = base.sn
                        snList.add(SNBean(name, sn))
                    }
                    // Minute precision in "yyyy-MM-dd HH:mm" form. This is the text later shown in
                    // tv_time.
                    val time = Tool_Utlis.getDateTime(0, "yyyy-MM-dd HH:mm")
                    val sns = BackupsSNBean(time, snList)
                    val json = gson.toJson(sns)
                    // Overwrites any earlier snapshot for this user. The key comes from getS(),
                    // not from the user read on the worker thread.
                    PFUtils.put(this, "backups_sn", getS(), json)
                    // The save is already done. The 2000 ms delay only keeps the spinner visible,
                    // after which initData reloads the snapshot and shows its time.
                    handler.postDelayed(Runnable {
                        findViewById<ImageView>(R.id.iv_anim).clearAnimation()
                        findViewById<TextView>(R.id.tv_backups).isEnabled = true
                        findViewById<TextView>(R.id.tv_backups).text = getResString(R.string.backup_now)
                        initData()
                    },2000)
                }
            })
        } catch (e: java.lang.Exception) {
            // Reached only if handing the task to the pool throws. Exceptions inside the Runnable
            // do not come here.
            backupsState("-99")
        }
    }

    /**
     * backups_sn is read only for state "0", where null blanks the time. An unknown state changes
     * no view.
     */
    private fun backupsState(state: String, backups_sn: String? = null) {
        when (state) {
            "-99" -> {
                // Failure leaves cl_backups as it was and shows the hint in red.
                findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_hint).text = getResString(R.string.backup_hint_3)
                findViewById<TextView>(R.id.tv_hint).setTextColor(getResColor(R.color.red))
            } // 备份失败
            "-1" -> {
                // INVISIBLE rather than GONE keeps the row's space in the layout.
                findViewById<ConstraintLayout>(R.id.cl_backups).visibility = View.INVISIBLE// 暂未备份SN
                findViewById<TextView>(R.id.tv_hint).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_hint).text = getResString(R.string.backup_hint_1)
                findViewById<TextView>(R.id.tv_hint).setTextColor(getResColor(R.color.blue))
            }
            "0" -> {
                findViewById<ConstraintLayout>(R.id.cl_backups).visibility = View.VISIBLE //上次备份时间
                findViewById<TextView>(R.id.tv_hint).visibility = View.GONE
                if (backups_sn != null) {
                    // Parses the JSON written by backups() and shows only its time field.
                    val backupBean = gson.fromJson(backups_sn, BackupsSNBean::class.java)
                    findViewById<TextView>(R.id.tv_time).text = backupBean.time
                } else {
                    findViewById<TextView>(R.id.tv_time).text = ""
                }
            }
        }
    }

    private fun content(): String {
        // Joins the four help paragraphs with blank lines between them for the help dialog.
        return getResString(R.string.backup_sn_help_1) + "\n\n" +
                getResString(R.string.backup_sn_help_2) + "\n\n" +
                getResString(R.string.backup_sn_help_3) + "\n\n" +
                getResString(R.string.backup_sn_help_4)
    }
}
