package com.prirolia.ui.activity.device.littleapple.model

import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.interf.PublicCmd

/**
 * Loads the remote's stored codes into the model; with none stored it shows loading and asks the
 * server for the additional info that carries them.
 */
internal class InitCodesTask(val model: LittleAppleCustomModel) : Runnable {

    override fun run() {
        val sn = model.baseBean?.sn
        val littleAppleBean = PriroliaDBOperation.getInstance().queryLitteApple(sn)
        if (littleAppleBean?.codes != null && littleAppleBean.codes.isNotEmpty()) {
            for (code in littleAppleBean.codes) {
                val key = code?.key ?: continue
                val codeData = TestLittleAppleCodeBean()
                codeData.kn = code.kn
                codeData.key = key
                codeData.srcCode = code.srcCode
                model.codesMap[key] = codeData
            }
            model.handler.post(InitCodesKeyNameRunnable(this, littleAppleBean))
        } else {
            model.handler.post(InitCodesLoadingRunnable(this))
        }
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(sn)
    }
}
