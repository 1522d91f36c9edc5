package com.prirolia.ui.activity.device.camerawsdk

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.sdk.tool.Tool_ThreadPool
import java.io.File

/**
 * Confirm of the delete dialog of the phone album: deletes the file of the chosen item, takes it
 * out of the list and refreshes the album on the main thread.
 */
internal class DeleteConfirmCallBack(val activity: CameraWSDKPhoneLocalActvity) : SimpleOnCallBackListener() {

    override fun callBack(pos: Int) {
        if (pos != 1) return
        val bean = activity.albumBean ?: return
        Tool_ThreadPool.getCachedThreadPool().execute {
            val file = File(bean.path)
            if (file.exists()) file.delete()
            activity.runOnUiThread {
                activity.array_album.remove(bean)
                RefreshAlbumRunnable(this).run()
            }
        }
    }
}
