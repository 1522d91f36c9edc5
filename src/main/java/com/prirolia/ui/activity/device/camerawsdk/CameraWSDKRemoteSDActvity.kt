/*
 * Lists the recordings on a camera's memory card, newest first, and opens the playback screen for
 * the one tapped. A pull-to-refresh clears the list and asks the playback model for the file list.
 * The model then calls onPlayBack once per file and once more with a bean whose bEnd is 1 to mark
 * the end. At that end marker the collected beans are sorted with SortComparator, handed to
 * WSDKSDAdapter, and the empty-state layout is shown or hidden. onGetFail ends the loading state
 * and shows the empty layout. SortComparator reads each file's time from its path through getTime
 * and stringToDate.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirolia.BaseActivity
import com.prirolia.bean.WSDKCameraPlayBackBean
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerawsdk.adapter.WSDKSDAdapter
import com.prirolia.ui.activity.device.camerawsdk.model.WSDKPlayBackModel
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_camera_wsdk_remote_sd.*
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Date

class CameraWSDKRemoteSDActvity : BaseActivity(), WSDKPlayBackModel.OnCurrentPlayBackListListener {
    private var remoteSDAdapter: WSDKSDAdapter? = null
    private lateinit var uid: String
    /**
     * Filled by onPlayBack, sorted and given to the adapter when the end marker arrives, and
     * emptied at each refresh.
     */
    private var datas: MutableList<WSDKCameraPlayBackBean> = ArrayList()

    private var cameraPlayBackModel : WSDKPlayBackModel? = null
    private val myCameraPlayBackModel : WSDKPlayBackModel
        get() {
            if (cameraPlayBackModel == null) {
                cameraPlayBackModel = WSDKPlayBackModel()
            }

            return cameraPlayBackModel!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_wsdk_remote_sd)
        uid = intent.getStringExtra("uid")
        initView()
        initData()
    }

    override fun onClick(view: View, id: Int) {

    }

    private fun initView() {
        initTitle(getResString(R.string.o_camera_memory_card))

        // A pull clears the shown list before requesting the file list again, so the callbacks
        // rebuild it from scratch.
        swipeRefreshLayout.setOnRefreshListener {
            datas.clear()
            remoteSDAdapter?.datas = datas
            myCameraPlayBackModel.getPlayBackFileList()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        remoteSDAdapter = WSDKSDAdapter()
        // Tapping a file opens CameraWSDKPlayBackActvity with the bean and the uid, the two extras
        // its onCreate reads.
        remoteSDAdapter!!.setOnItemListener(object : WSDKSDAdapter.OnItemListener {
            override fun callBack(view: View?, position: Int, value: WSDKCameraPlayBackBean) {
                startActivity(
                        Intent(this@CameraWSDKRemoteSDActvity, CameraWSDKPlayBackActvity::class.java)
                                .putExtra("playBackBean", value)
                                .putExtra("uid", uid))
            }
        })
        recyclerView.adapter = remoteSDAdapter
    }

    private fun initData() {
        myCameraPlayBackModel.register()
        myCameraPlayBackModel.setCurrentPlayBackListListener(uid,this@CameraWSDKRemoteSDActvity)     //监听
        // The loading dialog stays up until onPlayBack sees the end marker or onGetFail runs.
        Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
    }

    override fun onDestroy() {
        myCameraPlayBackModel.clear()
        myCameraPlayBackModel.unregister()
        super.onDestroy()
    }

    override fun onPlayBack(playBackBean: WSDKCameraPlayBackBean) {
        // A bEnd of 1 marks the end of the listing, and that bean is not added itself; every other
        // bean is only appended and the views are left alone.
        if (playBackBean.bEnd == 1) {
            // The finishing work touches views, so it is posted to the UI thread.
            Tool_Utlis.runOnUIThread(object : Runnable {
                override fun run() {
                    swipeRefreshLayout.isRefreshing = false
                    Tool_Utlis.hideLoading(this@CameraWSDKRemoteSDActvity)
                    //时间先后顺序排序
                    val comparator = SortComparator()
                    Collections.sort(datas, comparator)
                    remoteSDAdapter?.datas = datas
                    // An empty listing shows layout_no_record, and any files hide it.
                    if (datas.size == 0) {
                        layout_no_record.visibility = View.VISIBLE
                    } else {
                        layout_no_record.visibility = View.GONE
                    }
                }
            })
        } else {
            datas.add(playBackBean)
        }
    }

    /**
     * A failure shows the empty layout no matter what was collected before.
     */
    override fun onGetFail() {
        swipeRefreshLayout.isRefreshing = false
        layout_no_record.visibility = View.VISIBLE
        Tool_Utlis.hideLoading(this@CameraWSDKRemoteSDActvity)
        Tool_Utlis.showToast(getResString(R.string.o_tip_obtain_fail))
    }

    /**
     * Returns 1 when lhs is older, so newer files come first. Equal times give 0, and a time that
     * failed to parse sorts after every parsed time.
     */
    inner class SortComparator : Comparator<WSDKCameraPlayBackBean> {
        override fun compare(lhs: WSDKCameraPlayBackBean, rhs: WSDKCameraPlayBackBean): Int {
            val hDate = stringToDate(getTime(lhs.path))
            val bDate = stringToDate(getTime(rhs.path))
            return when {
                hDate == null && bDate == null -> 0
                hDate == null -> 1
                bDate == null -> -1
                else -> bDate.compareTo(hDate)
            }
        }
    }

    /**
     * When given a ParsePosition, SimpleDateFormat.parse returns null instead of throwing if the
     * text does not match, and SortComparator treats that null as an unparsed time. A new
     * formatter is made on each call and uses the default time zone.
     */
    fun stringToDate(dateString: String): Date? {
        val position = ParsePosition(0)
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val strtodate = formatter.parse(dateString, position)
        return strtodate
    }

    /**
     * Turns a file name that starts with 14 digits into yyyy-MM-dd HH:mm:ss text for stringToDate;
     * a name shorter than 14 characters makes substring throw.
     */
    fun getTime(time: String): String {
        /**
         * time   20170904135320.h264     标准时间  ：  2017-09-04 13:53:20
         */
        val date = time.substring(0, 14)

        val year = date.substring(0, 4)
        val month = date.substring(4, 6)
        val day = date.substring(6, 8)
        // moon, hour and min take characters 8-10, 10-12 and 12-14, which land in the hour, minute
        // and second places of the output.
        val moon = date.substring(8, 10)
        val hour = date.substring(10, 12)
        val min = date.substring(12, 14)
        var str = year + "-"
        str += month + "-"
        str += "$day "
        str += "$moon:"
        str += "$hour:"
        str += min


        return str
    }
}
