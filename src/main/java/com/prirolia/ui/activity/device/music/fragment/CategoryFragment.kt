/*
 * Shows one level of a music resource tree as a list. When the view is created, it registers
 * itself with JDManager as the resource view. It then requests either the top level or the
 * children of a category passed in its arguments, and the result arrives in setMusicResource. That
 * callback fills the adapter and records the list and whether it is the last level. Each item tap
 * passes the tapped object, that list and that flag to categoryFragmentListener.
 */
package com.prirolia.ui.activity.device.music.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.judian.support.jdplay.api.data.resource.BCategory
import com.judian.support.jdplay.api.data.resource.EglSong
import com.judian.support.jdplay.sdk.JdMusicResourceContract
import com.prirolia.other.R
import com.prirolia.ui.activity.device.music.adapter.JDMusicAdapter
import com.prirolia.ui.activity.device.music.manager.JDManager

class CategoryFragment : Fragment(), JdMusicResourceContract.View {
    /**
     * Decides what initData requests. onViewCreated replaces it with the "type" argument and falls
     * back to "BCategory" when that argument is absent.
     */
    private var type = "BCategory"
    private var jDMusicAdapter: JDMusicAdapter? = null
    /**
     * Holds the last list delivered by setMusicResource. It goes along with every item click so
     * the listener sees the whole level, not just the tapped item.
     */
    private var objectList: MutableList<*>? = null
    private var isLastLevel = false
    private var bundle: Bundle? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_jdmusic_category, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getString("type") ?: "BCategory"
        initView()
        initData()
    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        jDMusicAdapter = JDMusicAdapter()
        jDMusicAdapter?.setOnItemListener(object : JDMusicAdapter.OnItemListener {
            override fun CallBackBCategory(v: View, bCategory: BCategory, position: Int) {
                // Clicks are dropped while no categoryFragmentListener has been set.
                categoryFragmentListener?.onItemClick(bCategory, objectList, isLastLevel, position)
            }

            override fun CallBackEglSong(v: View, eglSong: EglSong, position: Int) {
                categoryFragmentListener?.onItemClick(eglSong, objectList, isLastLevel, position)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = jDMusicAdapter
    }

    private fun initData() {
        // The view must be registered before initResource, because the presenter is constructed
        // with whichever resource view JDManager holds at that moment.
        JDManager.initListener(this)
        JDManager.initResource()
        if (type == "EglSong") {
            bundle = arguments
            bundle?.let {
                // If the arguments carry no "data" category, no request is made and the list stays
                // empty.
                val bCategory = it.getParcelable<BCategory>("data")
                bCategory?.let { category ->
                    JDManager.getResoucreDetails(category)
                }
            }
        } else {
            // JDManager turns this into a request with a null category, which asks for the top
            // level.
            JDManager.getAllResource()
        }
    }

    /**
     * Failures are ignored, so the list keeps whatever it showed before.
     */
    override fun onOperationFail(operation: Int, msg: String?) {
    }

    override fun setMusicResource(objs: MutableList<*>?, isLast: Boolean, isLoadMore: Boolean) {
        jDMusicAdapter?.datas = objs
        this.isLastLevel = isLast
        // Clears the previous list before replacing the reference. The new objs list is kept as
        // given and shared with the adapter.
        objectList?.clear()
        objectList = objs
    }

    interface CategoryFragmentListener {
        fun onItemClick(object1: Any, objs: List<*>?, isLastLevel: Boolean, position: Int)
    }

    var categoryFragmentListener: CategoryFragmentListener? = null
}
