/*
 * Shows the media saved for one device, identified by the deviceSerial intent extra, in a
 * four-column grid, and lets the user open, share or delete each item. onCreate reads deviceSerial
 * before initData. initData asks CameraYSModel for the album list, switches between the empty
 * layout and the grid, and hands the list to the adapter. A tap opens the file through the
 * package's fileProvider authority, with a MIME type chosen from the bean's type. A long press
 * opens an operation dialog whose position 0 shares and position 1 deletes after confirmation.
 */
package com.prirolia.ui.activity.device.camerays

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
import com.prirolia.ui.activity.device.camerays.adapter.CameraYSAlbumAdapter
import com.prirolia.ui.activity.device.camerays.model.CameraYSModel
import com.prirolia.ui.activity.device.camerays.view.SpaceItemDecoration
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_File
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_camera_ys_album.*

import java.io.File

class CameraYSAlbumActivity : BaseActivity() {

    val model = CameraYSModel()
    val adapter = CameraYSAlbumAdapter()

    /**
     * Order matters: the dialog reports share as position 0 and delete as position 1, matching the
     * when branches in initListener.
     */
    val arrays = mutableListOf<String>(getResString(R.string.o_share), getResString(R.string.o_delete))
    private lateinit var deviceSerial: String    //萤石SDK对应设备的标识

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_ys_album)
        // Assigned here, before initData reads the lateinit field; reading it any earlier would
        // throw.
        deviceSerial = intent.getStringExtra("deviceSerial")

        initView()

        initData()

        initListener()
    }

    /**
     * Left empty; item clicks arrive through the adapter's listener instead.
     */
    override fun onClick(view: View, i: Int) {
    }

    private fun initView() {
        initTitle(getResString(R.string.o_album))

        val gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // TYPE_CONTENT items take one of the four columns; every other view type spans the
                // full row.
                return if (adapter.getItemViewType(position) == adapter.TYPE_CONTENT) {
                    1
                } else {
                    gridLayoutManager.spanCount
                }
            }
        }

        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(SpaceItemDecoration(10, 10))
        recyclerView.adapter = adapter
    }

    private fun initData() {
        val obtainAlbum = model.obtainAlbum(deviceSerial)

        // An empty list shows layout_no_record and hides the grid; the adapter still receives the
        // empty list.
        if (obtainAlbum.size > 0) {
            layout_no_record.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            layout_no_record.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }

        adapter.data = obtainAlbum
    }

    private fun initListener() {
        adapter.listener = (object : CameraYSAlbumAdapter.OnClickItemListener {
            override fun onClickItem(view: View, bean: AlbumBean) {
                // Any type other than "image" is treated as video and opened as video/mp4.
                if (bean.type == "image") {
                    Tool_File.startActionFile(this@CameraYSAlbumActivity, File(bean.path),
                        "${packageName}.fileProvider", "image/jpeg")

                } else {
                    Tool_File.startActionFile(this@CameraYSAlbumActivity, File(bean.path),
                        "${packageName}.fileProvider", "video/mp4")
                }
            }

            override fun onLongClickItem(view: View, bean: AlbumBean) {
                DialogWithSelectOperation(this@CameraYSAlbumActivity,
                    resources.getString(R.string.o_selection_operation), arrays,
                    object : SimpleOnCallBackListener() {
                        override fun callBack(result: String, position: Int) {
                            when (position) {
                                0 -> {
                                    //分享
                                    val intent = Intent(Intent.ACTION_SEND)
                                    intent.addCategory(Intent.CATEGORY_DEFAULT)

                                    val file = File(bean.path)
                                    // A missing file, or a path that is a directory, stops the
                                    // share with a toast before any Uri is built.
                                    if (!file.exists() || !file.isFile) {
                                        Tool_Utlis.showToast(getResString(R.string.backup_hint_4))
                                        return
                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //          先通过FileProvider创建一个content类型的Uri
                                        val contentUri =
                                            FileProvider.getUriForFile(this@CameraYSAlbumActivity,
                                                "${packageName}.fileProvider",
                                                file)
                                        if (bean.type == "image") {
                                            intent.type = "image/jpeg"
                                            intent.putExtra(Intent.EXTRA_STREAM, contentUri)

                                        } else {
                                            intent.type = "video/mp4"
                                            intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                                        }

                                        // Assigning flags replaces any flags already set; the read
                                        // grant lets the receiving app open the content Uri.
                                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                                    } else {
                                        if (bean.type == "image") {
                                            intent.type = "image/jpeg"
                                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))

                                        } else {
                                            intent.type = "video/mp4"
                                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                                        }
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                                    }

                                    // The chooser lets the user pick a target app each time
                                    // instead of going straight to a default.
                                    startActivity(Intent.createChooser(intent, "Share"))
                                }
                                1 -> {
                                    //删除
                                    val dialogWithTip = DialogWithTip(this@CameraYSAlbumActivity)


                                    // The message is set after show(), and its text depends on
                                    // whether the item is an image.
                                    dialogWithTip.show()
                                    if (bean.type == "image")
                                        dialogWithTip.setMessage(getResString(R.string.o_tip_is_delete_this_pic))
                                    else
                                        dialogWithTip.setMessage(getResString(R.string.o_tip_is_delete_this_video))

                                    dialogWithTip.setTypeTwo(getResString(R.string.o_cancel),getResString(R.string.o_confirm),
                                        object : SimpleOnCallBackListener() {
                                            override fun callBack(result: Int) {
                                                // Only a result of 1 counts as confirm; any other
                                                // value leaves both the list entry and the file in
                                                // place.
                                                if (result == 1) {
                                                    // The list without the entry is handed to the data
                                                    // setter, and again on the UI thread.
                                                    adapter.data = adapter.data?.minus(bean)
                                                    Tool_Utlis.runOnUIThread {
                                                        adapter.data = adapter.data
                                                    }

                                                    // The file is deleted only after the list update;
                                                    // minus drops just the first element equal to bean.
                                                    Tool_File.deleteFile(bean.path)
                                                }
                                            }
                                        })
                                }
                            }
                        }
                    }).apply {
                    // show() comes before setCancelable(true), which lets the back key dismiss the
                    // dialog without choosing an operation.
                    show()
                    setCancelable(true)

                }
            }
        })
    }

}
