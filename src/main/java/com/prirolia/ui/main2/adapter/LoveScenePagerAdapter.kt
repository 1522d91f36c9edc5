/*
 * Pages a scene list, where each page item holds its own grid RecyclerView with a
 * LoveSceneAdapter. The caller splits the scenes with spiltListFixLength and hands the pages to
 * setRealDatas. On bind, each page's slice goes to its inner adapter. Clicks inside a page come
 * back through this adapter's OnItemListener with an index over all scenes.
 */
package com.prirolia.ui.main2.adapter

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean

class LoveScenePagerAdapter : RecyclerView.Adapter<LoveScenePagerAdapter.ViewHolder>() {
    var datas: MutableList<SceneBean>? = null
    private var realDatas: MutableList<out List<SceneBean>>? = null
    var listener: OnItemListener? = null
    fun getRealDatas(): MutableList<MutableList<SceneBean>>? {
        return realDatas as MutableList<MutableList<SceneBean>>?
    }

    /**
     * Only stores the pages; the caller must notify the adapter to redraw.
     */
    fun setRealDatas(realDatas: MutableList<out List<SceneBean>>?) {
        this.realDatas = realDatas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_love_scene_pager2, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = realDatas?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, pageIndex: Int) {
        val data = realDatas
        if (null == data) return
        val temp = data[pageIndex] ?: return
        //给场景列表绑定数据
        holder.rv_scene_list.adapter.let {
            if (it is LoveSceneAdapter) {
                it.setDatas(temp)
                it.listener = object : LoveSceneAdapter.OnItemListener {
                    override fun longClickItem(view: View, bean: SceneBean, position: Int) {
                        // Turns a position within the page into one over all scenes by assuming
                        // four scenes on every earlier page, e.g. pageIndex 2 and position 1 give
                        // 9.
                        listener?.longClickItem(view, bean, pageIndex * 4 + position)
                    }

                    override fun item(view: View, bean: SceneBean, position: Int) {
                        listener?.item(view, bean, pageIndex * 4 + position)
                    }
                }
            }
        }
    }

    //分割集合
    fun <T> spiltListFixLength(source: List<T>?, splitItemNum: Int): MutableList<List<T>> {
        //用于存放最终结果的集合
        val result = mutableListOf<List<T>>()
        //判空
        if (null == source || source.isEmpty() || splitItemNum <= 0) return result
        //如果数据条数不足以分组
        if (source.size <= splitItemNum) {
            //直接加入即可
            result.add(source)
        } else {
            //求出一共可以平分多少组
            val splitNum = if (source.size % splitItemNum == 0) source.size / splitItemNum else source.size / splitItemNum + 1
            // For 10 items and splitItemNum 4, splitNum is 3, and the groups cover 0..3, 4..7 and
            // 8..9; only the last group may be shorter.
            for (index in 0 until splitNum) {
                // Groups are subList views over source, not copies, so source should not be
                // structurally changed while they are in use.
                val value = if (index < splitNum - 1) source.subList(index * splitItemNum, (index + 1) * splitItemNum) else source.subList(index * splitItemNum, source.size)
                //把平分好的数据结果加入答案集合
                result.add(value)
            }
        }
        // Null, empty or a nonpositive size yields an empty result. A source no longer than
        // splitItemNum becomes the single group as is.
        return result
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rv_scene_list: RecyclerView = view.findViewById(R.id.rv_scene_list)

        init {
            // The span count is fixed when the holder is created: six columns in landscape, two
            // otherwise.
            when (view.context.resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    rv_scene_list.layoutManager = GridLayoutManager(view.context, 6)
                }
                else -> {
                    rv_scene_list.layoutManager = GridLayoutManager(view.context, 2)
                }
            }
            rv_scene_list.adapter = LoveSceneAdapter()
        }
    }

    interface OnItemListener {
        fun longClickItem(view: View, bean: SceneBean, position: Int)
        fun item(view: View, bean: SceneBean, position: Int)
    }
}
