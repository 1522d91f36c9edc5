/*
 * Holds fixed verification-code settings: a main-account code, plus activity-name and account
 * lists that are rebuilt as new lists on every read.
 */
package com.prirolia.utils

object OverLayerVerificationCode{

    //主账号验证码
    val mainAccountVerificationCode = "YOUR_VERIFICATION_CODE"

    //验证码的Activity数据
    val verificationCodeActivity : List<String>
        get() = listOf("CurtainVolumeGateMainActivity", "ElectricBoxMainActivity")

    //验证码的账号数据
    @get:JvmName("verificationCodeAccountList") val verificationCodeAccount : List<String>
        get() = listOf("666666", "19900000000", "000000")
    fun getVerificationCodeAccount() = verificationCodeAccount
}
