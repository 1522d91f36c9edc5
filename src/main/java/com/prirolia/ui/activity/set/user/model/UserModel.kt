/*
 * Validates the user's password, tenant password and email edits, builds a UserBean from stored
 * session values, sends it through PublicCmd, and reports results to the screen's listener. A
 * screen first calls one of the set...Listener methods, which records the context, the listener
 * and an actionType. That actionType decides how a later result event is handled. When
 * initListener receives an event of type 21, actionType 1 saves the pending password, 2 saves the
 * returned email, and 3 only notifies the tenant listener. Because actionType is a single field,
 * the most recently registered listener decides which result path runs.
 */
package com.prirolia.ui.activity.set.user.model

import android.content.Context
import android.text.TextUtils

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.UserBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_EmailFormat
import com.prirolia.utils.Tool_SharePreference

class UserModel:BaseDeviceModel(){

    //修改密码
    private var modifyPasswordListener: ModifyPasswordListener?=null

    //修改租户密码
    private var modifyTenanlPasswordListener: ModifyTenanlPasswordListener?=null

    //修改信息
    private var modifyInfoListener: ModifyInfoListener?=null

    private var context: Context?=null

    /**
     * Holds the new password between the request and the type 21 result, when modifyPwdResult
     * writes it to preferences.
     */
    private var newPassWord:String?=null
    private var newEmail:String?=null

    /**
     * Selects the result branch in initListener: 1 for the account password, 2 for email, 3 for
     * the tenant password. The default 0 matches none of them, so a type 21 event that arrives
     * before any setter is called is ignored.
     */
    private var actionType=0

    fun setModifyPasswordListener(context: Context, actionType: Int, modifyPasswordListener: ModifyPasswordListener){
        this.context=context
        this.actionType=actionType
        this.modifyPasswordListener=modifyPasswordListener
    }

    fun setModifyTenanlPasswordListener(context: Context, actionType: Int, modifyTenanlPasswordListener: ModifyTenanlPasswordListener){
        this.context=context
        this.actionType=actionType
        this.modifyTenanlPasswordListener=modifyTenanlPasswordListener
    }
    /**
     * Besides registering, this pushes the stored user name and email into the listener so the
     * form starts filled in; each value is skipped when preferences return null.
     */
    fun setModifyInfoListener(context: Context, actionType: Int, modifyInfoListener: ModifyInfoListener){
        this.context=context
        this.actionType=actionType
        this.modifyInfoListener=modifyInfoListener

        val userName=Tool_SharePreference.getUserName()
        if (userName!=null){
            this.modifyInfoListener?.setUserName(userName)
        }

        val email=Tool_SharePreference.getEmail()
        if (email!=null){
            this.modifyInfoListener?.setEmail(email)
        }
    }

    /**
     * @describe 初始化事件监听器
     */
    override fun initListener(resultEvent: ResultEvent){
        super.initListener(resultEvent)

        // Only event type 21 is handled here; other types get only the base handling above.
        if (resultEvent.type==21){
            when(actionType){
                1->modifyPwdResult()
                // The email saved on success comes from the event's UserBean, not from the value
                // the user typed; the cast throws if obj is not a UserBean.
                2->modifyEmaildResult(resultEvent.obj as UserBean)
                3->modifyTenanlPasswordListener?.modifySuccess()
            }
        }
    }

    // 修改密码
    fun modifyPwd(pwdOld:String,pwdNew:String,pwdConfirmNew:String){

        // Checks run in a fixed order and stop at the first failure, so each call gives at most
        // one tip: empty old password, empty new password, empty confirmation, mismatch, then
        // wrong old password.
        if (TextUtils.isEmpty(pwdOld)){
            modifyPasswordListener?.tipPwdOldIsNull()
            return
        }
        if (TextUtils.isEmpty(pwdNew)){
            modifyPasswordListener?.tipPwdNewIsNull()
            return
        }
        if (TextUtils.isEmpty(pwdConfirmNew)){
            modifyPasswordListener?.tipPwdConfirmNewIsNull()
            return
        }

        if (pwdNew!=pwdConfirmNew){
            modifyPasswordListener?.tipNconsistencyOfCiphers()
            return
        }
        // The old password is compared with the locally stored one before any request is sent.
        if(pwdOld!=Tool_SharePreference.getPassWord()){
            modifyPasswordListener?.tipPwdOldError()
            return
        }
        newPassWord=pwdConfirmNew
        val userBean =  UserBean()
        userBean.username=Tool_SharePreference.getUserName()
        userBean.password=pwdConfirmNew
        userBean.offset=0
        // A stored email of "no_value" is sent as an empty string; any other value is passed
        // through as it is.
        userBean.email=if(Tool_SharePreference.getEmail()=="no_value"){
            ""
        }else{
            Tool_SharePreference.getEmail()
        }
        userBean.userid=Tool_SharePreference.getUserId()
        userBean.suffix=Tool_SharePreference.getSuffix()
        userBean.phone=Tool_SharePreference.getPhone()

        // Passes the old password, 0 as the second argument, and the bean; the stored password is
        // replaced only once the type 21 result arrives.
        PublicCmd.getInstance().receiveUserInfoModify(pwdOld,0,Tool_SharePreference.getSuffix(),userBean)
    }

    /**
     * 修改租户密码
     */
    fun modifyTenanlPwd(newPassWord:String,pwdConfirmNew:String){

        if (TextUtils.isEmpty(newPassWord)){
            modifyTenanlPasswordListener?.tipPwdNewIsNull()
            return
        }
        if (TextUtils.isEmpty(pwdConfirmNew)){
            modifyTenanlPasswordListener?.tipPwdConfirmNewIsNull()
            return
        }

        if (newPassWord!=pwdConfirmNew){
            modifyTenanlPasswordListener?.tipNconsistencyOfCiphers()
            return
        }
        this.newPassWord=pwdConfirmNew
        val userBean =  UserBean()
        userBean.username=Tool_SharePreference.getUserName()
        // The account password field is left empty, so the new value travels only in
        // tenantPassword.
        userBean.password=""
        userBean.tenantPassword=pwdConfirmNew
        userBean.offset=0
        userBean.email=if(Tool_SharePreference.getEmail()=="no_value"){
            ""
        }else{
            Tool_SharePreference.getEmail()
        }
        userBean.userid=Tool_SharePreference.getUserId()
        userBean.suffix=Tool_SharePreference.getSuffix()
        userBean.phone=Tool_SharePreference.getPhone()

        PublicCmd.getInstance().receiveUserInfoModifyTenant(0,Tool_SharePreference.getSuffix(),userBean)
    }

    // 修改邮箱
    fun modiyfEmail(email:String){
        newEmail=email
        if (TextUtils.isEmpty(email)){
            modifyInfoListener?.tipEmailIsNull()
            return
        }
        // Format is checked only after emptiness, so an empty string gets tipEmailIsNull rather
        // than a format error.
        if (!Tool_EmailFormat.emailFormat(email)){
            modifyInfoListener?.tipEmailFormatError()
            return
        }

        val userBean =  UserBean()
        userBean.username=Tool_SharePreference.getUserName()
        userBean.password=Tool_SharePreference.getPassWord()
        userBean.offset=0
        userBean.email=email
        userBean.userid=Tool_SharePreference.getUserId()
        userBean.suffix=Tool_SharePreference.getSuffix()
        userBean.phone=Tool_SharePreference.getPhone()
        // Uses the stored password as the first argument and 1 as the second, where the password
        // change passes 0.
        PublicCmd.getInstance().receiveUserInfoModify(userBean.password,1,Tool_SharePreference.getSuffix(),userBean)
    }

    /**
     * @describe 修改密码成功
     */
    private fun modifyPwdResult(){
        Tool_SharePreference.setPassWord(newPassWord)
        modifyPasswordListener?.modifySuccess()
    }

    /**
     * @describe 修改邮箱成功
     */
    private fun modifyEmaildResult(userBean: UserBean){
        // Maps "no_value" in the returned email to an empty string before storing it, as outgoing
        // requests do.
        Tool_SharePreference.setEmail(if (userBean.email=="no_value"){""}else{userBean.email})
        modifyInfoListener?.modifySuccess()
    }

    interface ModifyPasswordListener{
        fun tipPwdOldIsNull()
        fun tipPwdNewIsNull()
        fun tipPwdConfirmNewIsNull()
        fun tipNconsistencyOfCiphers()
        fun tipPwdOldError()

        fun modifySuccess()
    }

    interface ModifyTenanlPasswordListener{
        fun tipPwdNewIsNull()
        fun tipPwdConfirmNewIsNull()
        fun tipNconsistencyOfCiphers()

        fun modifySuccess()
    }

    interface ModifyInfoListener{
        fun tipEmailIsNull()
        fun tipEmailFormatError()

        fun userInfoError()

        fun modifySuccess()

        fun setUserName(userName:String)

        fun setEmail(email:String)

    }
}
