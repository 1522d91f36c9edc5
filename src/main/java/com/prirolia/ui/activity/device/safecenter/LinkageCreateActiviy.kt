/*
 * Form that creates a linkage from a name and a trigger condition. The trigger is picked on
 * LinkageConditionActiviy (request 0x01), and onActivityResult stores it in triggerType,
 * triggerSafeID and triggerSafeName. The create button checks the name and these fields, calls
 * LinkageModel.createLinkage with keyCode and shows a loading indicator. The model answers through
 * onCreateSuccess or onCreateFail. onBackPressed reads the same fields, plus isFinished, to decide
 * whether to leave at once or ask for confirmation first.
 */
package com.prirolia.ui.activity.device.safecenter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.safecenter.model.LinkageModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.DeviceIconUtil
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_safecenter_linkage_create.*

class LinkageCreateActiviy : BaseActivity(), LinkageModel.OnLinkageCreateListener {

    private var linkageModel: LinkageModel? = null

    // Created on first use and cached, so register, createLinkage and unregister share one
    // instance.
    private fun getLinkageModel(): LinkageModel {
        var tempValue = linkageModel
        if (tempValue == null) {
            tempValue = LinkageModel()
        }
        linkageModel = tempValue
        return linkageModel!!
    }

    private lateinit var baseBean: BaseBean

    // 是否成功创建了
    private var isFinished = false

    // KeyCode
    private var keyCode = 1

    // 触发条件
    // 条件类型
    private var triggerType = -1
    // 触发条件触发者ID
    private var triggerSafeID = ""
    // 触发条件触发者名称
    private var triggerSafeName = ""

    private var devicelist = ArrayList<BaseBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safecenter_linkage_create)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Defaults to 1 when the extra is absent; it is passed unchanged to createLinkage.
        keyCode = intent.getIntExtra("keyCode", 1)
        // Not used here except to forward it to the condition screen.
        devicelist = intent.getSerializableExtra("Devicelist") as ArrayList<BaseBean>
        initView()
        initData()
    }

    private fun initView() {
        val title = resources.getString(R.string.o_linkage_create)
        initTitle(title)
    }

    private fun initData() {
        getLinkageModel()?.register()
        getLinkageModel()?.setLinkageCreateListener(baseBean, this)
    }

    override fun onDestroy() {
        getLinkageModel()?.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            // 进入条件选择界面
            R.id.layout_condition -> {
                Tool_Utlis.hideInputWindow(this)
                // Request code 0x01 is the one onActivityResult handles.
                startActivityForResult(Intent(this@LinkageCreateActiviy, LinkageConditionActiviy::class.java).putExtra("Devicelist", devicelist), 0x01)
            }

            // 创建联动
            R.id.txt_create -> {
                Tool_Utlis.hideInputWindow(this)

                // 验证名称
                val linkageName = edit_name.text.toString()
                // 去空格
                val linkageNameTemp = linkageName.trim()

                // Checked after trimming, so a name of "   " becomes "" and shows the input-name
                // toast without sending a request.
                if (TextUtils.isEmpty(linkageNameTemp)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_linkage_name))
                    return
                }
                // 是否设置了触发条件
                if (triggerType == -1 || TextUtils.isEmpty(triggerSafeID)) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_selector_trigger_condition))
                    return
                }
                // 创建联动
                getLinkageModel()?.createLinkage(keyCode, linkageNameTemp, triggerSafeID, triggerType)
                Tool_Utlis.showLoading(this, "创建中")
            }
        }
    }

    // The icon is revealed on the first selection. The label is the name, three spaces, then a
    // condition text: for example, triggerType 1 gives "name   " plus the o_trigger string. A
    // value outside 0–2 leaves only the name and spaces.
    private fun setTriggerState(sn: String, type: Int, subtype: Int, name: String) {
        // 图标
        if (img_icon.visibility == View.GONE) {
            img_icon.visibility = View.VISIBLE
        }
        img_icon.setImageResource(DeviceIconUtil.icon(sn, type, subtype))

        val stringBuffer = StringBuffer(name)
        // 间距
        stringBuffer.append("   ")
        // 状态
        // 条件类型
        val conditionType = triggerType
        when (conditionType) {
            0 -> {
                stringBuffer.append(getResString(R.string.o_power_low))
            }
            1 -> {
                stringBuffer.append(getResString(R.string.o_trigger))
            }
            2 -> {
                stringBuffer.append(getResString(R.string.o_burstn))
            }
        }
        txt_condition.text = stringBuffer.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled selection leaves any earlier trigger unchanged.
        if (resultCode != RESULT_OK)
            return
        when (requestCode) {
            // 触发条件选择回调
            0x01 -> {
                // 条件类型
                val conditionType = data?.getIntExtra("tType", -1)
                // 类型
                val type = data?.getIntExtra("type", 0x00)
                // 子类型
                val subType = data?.getIntExtra("subtype", -1)
                // 地址
                val id = data?.getStringExtra("id")
                // 名称
                val name = data?.getStringExtra("name")

                // If data is null, the fallbacks leave triggerType at -1 and triggerSafeID empty,
                // so the create check still rejects.
                triggerType = conditionType ?: -1
                triggerSafeID = id ?: ""
                triggerSafeName = name ?: ""
                // Must follow the assignment above, because setTriggerState reads the triggerType
                // field, not a parameter.
                setTriggerState(id ?: "", type ?: 0x1A, subType ?: 0, name ?: "")
            }
        }
    }

    // super is never called; every exit goes through finish(), either directly or from the confirm
    // button (callback 1). Cancel (0) keeps the screen.
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        Tool_Utlis.hideInputWindow(this)
        // 创建成功后自动退出
        if (isFinished) {
            finish()
        } else {
            // 已经选择了条件的话提示是否退出
            if (triggerType != -1) {
                // 提示
                val tip = DialogWithTip(this)
                tip.show()
                tip.setMessage(getResString(R.string.o_linkage_exit_without_saving_content))
                tip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        when (type) {
                            // 退出
                            1 -> {
                                finish()
                            }

                            // 取消
                            0 -> {

                            }
                        }
                    }
                })
                // Returns so the second dialog below is not shown as well.
                return
            } else {
                // Here triggerType is -1; the screen closes without a prompt only when the name is
                // blank and both trigger fields are empty.
                if (TextUtils.isEmpty(edit_name.text.toString().trim()) && TextUtils.isEmpty(triggerSafeID) && TextUtils.isEmpty(triggerSafeName)) {
                    finish()
                    return
                }
            }

            // 提示
            val tip = DialogWithTip(this)
            tip.show()
            tip.setMessage(getResString(R.string.o_linkage_exit_without_saving_content))
            tip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                override fun callBack(type: Int) {
                    when (type) {
                        // 退出
                        1 -> {
                            finish()
                        }

                        // 取消
                        0 -> {

                        }
                    }
                }
            })
        }
    }

    override fun onCreateSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_create_success))
        Tool_Utlis.hideLoading(this)
        // Set before onBackPressed, so that call takes the direct finish path and skips the
        // unsaved-changes dialog.
        isFinished = true
        // 退出
        onBackPressed()
    }

    override fun onCreateFail() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_create_fail))
        // On failure the form and the chosen trigger are kept, so the user can press create again.
        Tool_Utlis.hideLoading(this)
    }

}
