/*
 * Shows media files stored on the phone in a four-column grid, and loads them again on
 * pull-to-refresh. Each refresh clears array_album, turns the spinner on and runs LocalResTask on
 * a cached thread pool. LocalResUiUpdate later assigns array_album to the adapter. A tap opens the
 * item in an outside viewer. A long press offers share or delete. Both handlers first record the
 * item in albumBean and currentPosition so that the later dialog callbacks and
 * DeleteConfirmCallBack can act on it. SortComparator gives a newest-first order based on each
 * item's time string.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.bean.AlbumBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.camerawsdk.adapter.WSDKAlbumAdapter
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_File
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.HSwipeRefreshLayout

import java.io.File
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Comparator
import java.util.Date

/**
 * 手机本地视频/图片相册
 */
class CameraWSDKPhoneLocalActvity : BaseActivity() {
    /**
     * Created in initView, so onCreate must run initView before any load. The UI runnables check
     * it for null before assigning datas.
     */
    internal var albumAdapter: WSDKAlbumAdapter? = null
    /**
     * Shared list that each refresh clears. LocalResUiUpdate and RefreshAlbumRunnable both hand it
     * to the adapter as datas.
     */
    internal val array_album = ArrayList<AlbumBean>()
    /**
     * Item from the last tap or long press, which the share branch and the delete dialog read
     * later.
     */
    internal var albumBean: AlbumBean? = null
    /**
     * The dialog reports a position into this list, so the order matters: index 0 is share and
     * index 1 is delete, matching the when branches below.
     */
    val arrays: List<String> = mutableListOf(getResString(R.string.o_share), getResString(R.string.o_delete))      //弹出列表
    private lateinit var uid: String
    /**
     * Holds the adapter-supplied id from the last tap or long press.
     */
    internal var currentPosition: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_wsdk_phone_local)
        uid = intent.getStringExtra("uid")
        initView()
        // Runs after initView so that the swipe layout and adapter already exist when getLocalRes
        // sets the spinner.
        getLocalRes()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_camera_phone_local))
        // Pull-to-refresh runs the same full reload as the first load.
        findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { getLocalRes() }
        albumAdapter = WSDKAlbumAdapter()
        if (albumAdapter != null) {
            albumAdapter!!.setOnItemListener(object : WSDKAlbumAdapter.OnItemListener {
                override fun callBack(v: View?, id: Int, value: AlbumBean) {
                    currentPosition = id
                    albumBean = value
                    try {
                        // Only the type "image" opens as image/jpeg. Every other type is handed
                        // over as video/mp4.
                        if (albumBean?.type == "image") {
                            Tool_File.startActionFile(this@CameraWSDKPhoneLocalActvity, File(albumBean?.getPath()), packageName + ".fileProvider", "image/jpeg")
                        } else {
                            Tool_File.startActionFile(this@CameraWSDKPhoneLocalActvity, File(albumBean?.getPath()), packageName + ".fileProvider", "video/mp4")
                        }
                    } catch (e: ActivityNotFoundException) {
                        // Reached when no installed app handles the chosen MIME type for the file
                        // URI.
                        Tool_Utlis.showToast(getResString(R.string.o_tip_unknown_error))
                    }
                }
            })
        }
        if (albumAdapter != null) {
            albumAdapter!!.setOnLongItemListener(object : WSDKAlbumAdapter.OnItemListener {
                override fun callBack(v: View?, id: Int, value: AlbumBean) {
                    albumBean = value
                    currentPosition = id
                    // Lists the entries of arrays, and the callback's position selects the branch.
                    val dialog = DialogWithSelectOperation(this@CameraWSDKPhoneLocalActvity, resources.getString(R.string.o_selection_operation), arrays, object : SimpleOnCallBackListener() {
                        override fun callBack(s: String, position: Int) {
                            when (position) {
                                1 -> {//删除
                                    val dialog = DialogWithTip(this@CameraWSDKPhoneLocalActvity)
                                    dialog.show()
                                    if (albumBean?.type == "image") {
                                        dialog.setMessage(getResString(R.string.o_tip_is_delete_this_pic))
                                    } else {
                                        dialog.setMessage(getResString(R.string.o_tip_is_delete_this_video))
                                    }
                                    // Confirming the delete is left to DeleteConfirmCallBack,
                                    // which receives this activity and can read albumBean from it.
                                    dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), DeleteConfirmCallBack(this@CameraWSDKPhoneLocalActvity))
                                }
                                0 -> {//分享
                                    val share_intent = Intent(Intent.ACTION_SEND)
                                    share_intent.addCategory(Intent.CATEGORY_DEFAULT)
                                    val f = File(albumBean?.getPath())
                                    // If the file is missing or is a directory, the code shows a
                                    // toast and returns from callBack without starting a share.
                                    if (!f.exists() || !f.isFile) {
                                        Tool_Utlis.showToast(getResString(R.string.backup_hint_4))
                                        return
                                    }
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        if (albumBean?.type == "image") {
                                            share_intent.type = "image/jpeg"
                                            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f))
                                        } else {
                                            share_intent.type = "video/mp4"
                                            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f))
                                        }
                                        // FLAG_ACTIVITY_NEW_TASK replaces any earlier flags on
                                        // this intent.
                                        share_intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    } else {
                                        // The authority must match the provider declared as
                                        // packageName + ".fileProvider", or getUriForFile throws.
                                        val contentUri = FileProvider.getUriForFile(this@CameraWSDKPhoneLocalActvity, packageName + ".fileProvider", f)
                                        if (albumBean?.type == "image") {
                                            share_intent.type = "image/jpeg"
                                            share_intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                                        } else {
                                            share_intent.type = "video/mp4"
                                            share_intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                                        }
                                        // Gives the receiving app read access to the content URI.
                                        // Assigning flags replaces any other flags.
                                        share_intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    }
                                    startActivity(Intent.createChooser(share_intent, "Share"))
                                }
                            }
                        }
                    })
                    dialog.show()
                    dialog.setCancelable(true)
                }
            })
        }
        // A new GridLayoutManager with four columns. The adapter is set next on the same
        // RecyclerView.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = albumAdapter
    }

    //刷新相册
    private fun getLocalRes() {
        // The list is emptied and the spinner is turned on before the background task starts.
        // LocalResUiUpdate turns the spinner off again.
        array_album.clear()
        findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        Tool_ThreadPool.getCachedThreadPool().execute(LocalResTask(this))
    }

    /**
     * 转换为date类型的数据
     **/
    fun stringToDate(dateString: String): Date? {
        val pos = ParsePosition(0)
        // Expects colon-separated fields with no spaces. The formatter is built anew on each call
        // and uses the default locale and time zone.
        val formatter = SimpleDateFormat("yyyy:MM:dd:HH:mm:ss")//指定字符串日期格式
        // The ParsePosition overload returns null instead of throwing when the text does not
        // match, which lets SortComparator handle times that cannot be parsed.
        return formatter.parse(dateString, pos)
    }

    /**
     * Newest first: a lhs earlier than rhs returns 1, placing it after rhs. Equal times return 0,
     * and unparsable times are placed after all parsable ones.
     */
    inner class SortComparator : Comparator<AlbumBean> {
        override fun compare(lhs: AlbumBean, rhs: AlbumBean): Int {
            // Each comparison parses both time strings again, so sorting n items parses about
            // 2·n·log n strings.
            val date1: Date? = stringToDate(lhs.time)
            val date2: Date? = stringToDate(rhs.time)
            if (date1 != null && date2 != null) {
                return date2.compareTo(date1)
            }
            if (date1 == null && date2 == null) {
                return 0
            }
            return if (date1 == null) 1 else -1
        }
    }

    /**
     * This screen handles no clicks through BaseActivity.
     */
    override fun onClick(view: View, id: Int) {
    }
}
