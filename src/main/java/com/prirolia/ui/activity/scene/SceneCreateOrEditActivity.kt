/*
 * Creates a new scene, or renames an existing one, and chooses its icon. The isCreate extra, true
 * when absent, picks the mode, and in edit mode the SceneBean extra fills the name field and the
 * icon. save checks the name and icon, sends an add or modify command through PublicCmd and shows
 * a loading dialog. The result comes back as a ResultEvent on the main thread through EventBus,
 * which is registered in onCreate and unregistered in onDestroy. On success the screen closes
 * after a delay, and on an error it shows a toast.
 */
package com.prirolia.ui.activity.scene

import android.os.Bundle
import android.text.Selection
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.utils.Tool_Utlis

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SceneCreateOrEditActivity : BaseActivity() {
    private var isCreate: Boolean = false
    private var sceneBean: SceneBean? = null
    /**
     * Holds the chosen icon index, 0 to 11, and only selectorModel changes it. -1 means no icon is
     * chosen yet, and save rejects that.
     */
    private var imageno = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scene_create_or_edit)
        isCreate = intent.getBooleanExtra("isCreate", true)
        if (!isCreate)
            sceneBean = intent
                    .getSerializableExtra("SceneBean") as SceneBean
        EventBus.getDefault().register(this)
        initView()
    }

    private fun initView() {
        if (isCreate) {
            initTitle(resources.getString(R.string.o_add_scene))
            initReturn(resources.getString(R.string.o_cancel))
            initTxt(resources.getString(R.string.o_save))
        } else {
            initReturn(resources.getString(R.string.o_cancel))
            initTxt(resources.getString(R.string.o_confirm))
            initTitle(resources.getString(R.string.o_modify_name))
            (findViewById(R.id.edit_name) as EditText).setText(sceneBean?.name)
            // The stored name is set first, so the field is not blank and selectorModel keeps it
            // rather than writing a default. A missing bean selects icon 0.
            selectorModel(sceneBean?.imageno?:0)
        }
        Tool_Utlis.hideInputWindow(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * UI界面回调 Result
     *
     * @param event Result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {
        // Event types other than 47, 51 and 255 are ignored here.
        when (event.type) {
            47 -> resultAdd()
            51 -> resultModify()
            // The cast expects a type-255 event to carry an ErrorBean in obj.
            255 -> errerResult(event.obj as ErrorBean)

        }
    }

    override fun onClick(view: View, id: Int) {
        // Each icon view maps to one index, and selectorModel uses that index for both the
        // highlighted icon and the default name from o_sence_model.
        when (id) {
            R.id.txt -> save()
            R.id.img_sport -> selectorModel(0)
            R.id.img_gohome -> selectorModel(1)
            R.id.img_leavehome -> selectorModel(2)
            R.id.img_girl -> selectorModel(3)
            R.id.img_movie -> selectorModel(4)
            R.id.img_sleep -> selectorModel(5)
            R.id.img_dinner -> selectorModel(6)
            R.id.img_communicate -> selectorModel(7)
            R.id.img_clean -> selectorModel(8)
            R.id.img_party -> selectorModel(9)
            R.id.img_read -> selectorModel(10)
            R.id.img_music -> selectorModel(11)
            else -> {
            }
        }
    }

    private fun selectorModel(type: Int) {
        imageno = type
        (findViewById(R.id.img_sport) as ImageView).setImageResource(if (type == 0) R.drawable.ic_model_sport_selected else R.drawable.ic_model_sport)
        (findViewById(R.id.img_gohome) as ImageView).setImageResource(if (type == 1) R.drawable.ic_model_gohome_selected else R.drawable.ic_model_gohome)
        (findViewById(R.id.img_leavehome) as ImageView).setImageResource(if (type == 2) R.drawable.ic_model_leavehome_selected else R.drawable.ic_model_leavehome)
        (findViewById(R.id.img_girl) as ImageView).setImageResource(if (type == 3) R.drawable.ic_model_girl_selected else R.drawable.ic_model_girl_model)
        (findViewById(R.id.img_movie) as ImageView).setImageResource(if (type == 4) R.drawable.ic_model_movie_selected else R.drawable.ic_model_movie)
        (findViewById(R.id.img_sleep) as ImageView).setImageResource(if (type == 5) R.drawable.ic_model_sleep_selected else R.drawable.ic_model_sleep)
        (findViewById(R.id.img_dinner) as ImageView).setImageResource(if (type == 6) R.drawable.ic_model_dinner_selected else R.drawable.ic_model_dinner)
        (findViewById(R.id.img_communicate) as ImageView).setImageResource(if (type == 7) R.drawable.ic_model_communicate_selected else R.drawable.ic_model_communicate)
        (findViewById(R.id.img_clean) as ImageView).setImageResource(if (type == 8) R.drawable.ic_model_clean_selected else R.drawable.ic_model_clean)
        (findViewById(R.id.img_party) as ImageView).setImageResource(if (type == 9) R.drawable.ic_model_party_selected else R.drawable.ic_model_party)
        (findViewById(R.id.img_read) as ImageView).setImageResource(if (type == 10) R.drawable.ic_model_read_selected else R.drawable.ic_model_read)
        (findViewById(R.id.img_music) as ImageView).setImageResource(if (type == 11) R.drawable.ic_model_music_selected else R.drawable.ic_model_music)

        // Fill in the default scene name when none has been entered
        val inp = findViewById(R.id.edit_name) as EditText
        val name = inp.text.toString()
        // Only a blank field is filled, and a field of spaces counts as blank, so a typed name is
        // never replaced. Example: with an empty field, tapping the movie icon gives type 4, and
        // the text becomes entry 4 of o_sence_model. The array needs an entry for every index from
        // 0 to 11.
        if (TextUtils.isEmpty(name.trim())) {
            val s = resources
                    .getStringArray(R.array.o_sence_model)
            if (s != null) {
                (findViewById(R.id.edit_name) as EditText).setText(s[type])
                // Moves the cursor to the end of the inserted name so that typing carries on after
                // it.
                Selection.setSelection((findViewById(R.id.edit_name) as EditText).text,
                        (findViewById(R.id.edit_name) as EditText).text.length)
            }
        }
    }

    // 保存
    private fun save() {
        Tool_Utlis.hideInputWindow(this)

        val inp = findViewById(R.id.edit_name) as EditText
        val name = inp.text.toString()
        // The name is checked before the icon, so when both are missing only the name toast
        // appears.
        if (TextUtils.isEmpty(name)) {
            nameIsEmpty()
            return
        }
        if (imageno < 0) {
            iconIsEmpty()
            return
        }

        if (isCreate) {
            PublicCmd.getInstance().receiveSceneAdd(name, imageno)
            Tool_Utlis.showLoading(this, getResString(R.string.o_adding))
        } else {
            // Changes the bean received from the intent in place, then sends that same object as
            // the modify command.
            sceneBean?.name = name
            sceneBean?.imageno = imageno

            PublicCmd.getInstance().receiveSceneModify(sceneBean)
            Tool_Utlis.showLoading(this, getResString(R.string.o_modifying))
        }
    }

    // 添加Result
    private fun resultAdd() {
        // The loading dialog is hidden, the toast shown and the screen left only after the 1500
        // delay passed to runOnUIThread. resultModify follows the same steps with its own message.
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.hideLoading(this@SceneCreateOrEditActivity)
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_add_success))
            onBackPressed()
        }, 1500)
    }

    // 更新Result
    private fun resultModify() {
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.hideLoading(this@SceneCreateOrEditActivity)
            Tool_Utlis.showToast(resources
                    .getString(R.string.o_tip_modify_success))
            onBackPressed()
        }, 1500)
    }

    /**
     * 名称不能为空
     */
    private fun nameIsEmpty() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_scene_name))
    }

    /**
     * 名称重复
     */
    private fun nameIsRepeat() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_scene_name_repeat))
    }

    /**
     * 图标选择不能为空
     */
    private fun iconIsEmpty() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_selector_scene_icon))
    }


    // 错误
    fun errerResult(errorBean: ErrorBean) {
        // Loading is hidden for every error code. Code 626 reuses the empty-name toast, 414 shows
        // the repeated-name toast, and any other code shows nothing, leaving the screen open for
        // another try.
        Tool_Utlis.hideLoading(this)
        when (errorBean.code) {
           626 ->nameIsEmpty()
           414 ->nameIsRepeat()
            else -> {
            }
        }
    }
}
