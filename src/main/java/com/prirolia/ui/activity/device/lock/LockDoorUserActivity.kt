/*
 * Lists the users of a lock device and lets each one be renamed or deleted. Tapping a row stores
 * that user in lockDoorUserBean and opens an operation dialog. Renaming goes through EditActivity
 * and comes back in onActivityResult. Deleting needs a second confirmation before it calls the
 * model. The model is registered and given the device bean at start and unregistered in onDestroy.
 * It reports lists through onRefresh or noUser, which fill the adapter and hide the loading
 * indicator.
 */
package com.prirolia.ui.activity.device.lock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirolia.BaseActivity
import com.prirolia.bean.LockDoorUserBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.lock.adapter.LockDoorUserAdapter
import com.prirolia.ui.activity.device.lock.model.LockDoorUserModel
import com.prirolia.ui.activity.publics.EditActivity
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_lockdoor_ordinary_user_manager.*

class LockDoorUserActivity : BaseActivity(), LockDoorUserModel.OnUserManagerListener {

    private lateinit var baseBean: BaseBean
    // The getter creates the model on first access, so the safe calls below always reach a model.
    private var lockDoorUserModel: LockDoorUserModel? = null
        get() {
            if (field == null) {
                field = LockDoorUserModel()
            }
            return field
        }
    private var lockDoorUserAdapter: LockDoorUserAdapter? = null
    // Holds the user tapped last, so the rename result can be applied to that user after
    // EditActivity returns.
    internal var lockDoorUserBean: LockDoorUserBean? = null

    // The order matters: the dialog passes index 0 for the first entry (rename) and 1 for the
    // second (delete).
    val arrays = mutableListOf(
            getResString(R.string.o_modify_name)
            , getResString(R.string.o_delete))

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_ordinary_user_manager)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(resources.getString(R.string.o_user_manager))
        recyclerView.layoutManager = LinearLayoutManager(this)
        lockDoorUserAdapter = LockDoorUserAdapter(this)
        lockDoorUserAdapter?.listener = (object : LockDoorUserAdapter.OnItemListener {
            override fun callBack(view: View, lockDoorUserBean: LockDoorUserBean) {
                this@LockDoorUserActivity.lockDoorUserBean = lockDoorUserBean
                DialogWithSelectOperation(this@LockDoorUserActivity, resources.getString(R.string.o_selection_operation),
                        arrays,object : SimpleOnCallBackListener() {
                    override fun callBack(value: String, type: Int) {
                        // 0: modify name, 1: delete
                        when(type){
                            0->{

                                // Request code 107 must match the branch in onActivityResult. The
                                // current name is passed in as "noteName", and the edited name is
                                // read back under the same key.
                                startActivityForResult(Intent(this@LockDoorUserActivity, EditActivity::class.java)
                                        .putExtra("type",107)
                                        .putExtra("noteName",this@LockDoorUserActivity.lockDoorUserBean?.name)
                                ,107)
                            }
                            1->{
                                val dialogWithTip = DialogWithTip(this@LockDoorUserActivity)
                                dialogWithTip.show()
                                dialogWithTip.setMessage(getResString(R.string.o_tip_is_delete_this_name))
                                dialogWithTip.setTypeTwo(getResString(R.string.o_cancel)
                                        , getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                                    // Only type 1 deletes. With cancel given first and confirm
                                    // second in setTypeTwo, any other value leaves the user in
                                    // place.
                                    override fun callBack(type: Int) {
                                        when (type) {
                                            1 -> {
                                                this@LockDoorUserActivity.lockDoorUserBean?.let {
                                                    lockDoorUserModel?.deltetUserName(it)
                                                }
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }
                }).apply {
                    show()
                    setCancelable(true)
                }
            }
        })
        recyclerView.adapter = lockDoorUserAdapter
    }

    private fun initData() {
        // Registration comes before the listener is set, and onDestroy undoes it.
        lockDoorUserModel?.register()
        lockDoorUserModel?.setOnUserManagerListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        lockDoorUserModel?.unregister()
    }

    override fun onClick(view: View, position: Int) {

    }

    // The whole list is replaced on each refresh. This also hides the loading shown while a rename
    // is in progress.
    override fun onRefresh(userList: List<LockDoorUserBean>) {
        lockDoorUserAdapter?.datas = userList
        Tool_Utlis.hideLoading(this@LockDoorUserActivity)
    }

    // An empty list clears any rows still shown.
    override fun noUser() {
        lockDoorUserAdapter?.datas = ArrayList()
        Tool_Utlis.hideLoading(this@LockDoorUserActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val name = data?.getStringExtra("noteName")
        // A cancelled edit returns here, so no rename is sent.
        if (resultCode != Activity.RESULT_OK)return
        when(requestCode){
            107->{
                val bean = lockDoorUserBean
                // Both the new name and the tapped user must be present. If either is null,
                // nothing is changed and no loading is shown.
                if (name!=null&&bean!=null){
                    lockDoorUserModel?.changeNote(bean,name)
                    // The loading stays visible until the model calls onRefresh or noUser.
                    Tool_Utlis.showLoading(this@LockDoorUserActivity,getResString(R.string.o_modifying))
                }
            }
        }
    }
}
