/*
 * Gives the activity of the DeleteConfirmCallBack its current array_album as adapter data again.
 */
package com.prirolia.ui.activity.device.camerawsdk

//删除刷新
internal class RefreshAlbumRunnable(private val owner: DeleteConfirmCallBack) : Runnable {

    override fun run() {
        if (owner.activity.albumAdapter != null) {
            owner.activity.albumAdapter?.datas = owner.activity.array_album
        }
    }
}
