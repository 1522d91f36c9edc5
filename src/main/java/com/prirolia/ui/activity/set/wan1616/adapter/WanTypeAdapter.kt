/*
 * Groups a flat list of SnInfo entries into category tabs and shows each tab's name with its entry
 * count in a RecyclerView. The raw entries live in list, and every mutation routes through
 * fillter, which rebuilds datas: one "all" tab followed by five categories chosen by the first two
 * characters of each entry's first value. index marks the highlighted tab; binding that row
 * reports its Wan1616Type to listener, so callers receive the selected group whenever it is
 * redrawn.
 */
package com.prirolia.ui.activity.set.wan1616.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.SnInfo
import com.prirolia.bean.Wan1616Type
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class WanTypeAdapter : RecyclerView.Adapter<WanTypeAdapter.ViewHolder>(){

     /**
      * Invoked from onBindViewHolder each time the selected row is bound, so it can fire on any
      * refresh, not only on a click.
      */
     var listener:OnItemClickListener?=null

    /**
     * Source entries; datas is derived from them, so after changing this list directly call
     * snInfoListChangeNotify.
     */
    var list: MutableList<SnInfo<String, String>> = ArrayList()
    var datas: MutableList<Wan1616Type> = ArrayList()
     /**
      * Position in datas of the highlighted tab; the setter redraws all rows.
      */
     var index = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    /**
     * 外部加入
     */
    fun addData(data: SnInfo<String, String>){
        list.add(data)
        fillter(list)
        notifyDataSetChanged()
    }

    /**
     * 清空
     */
    fun init(){
        list.clear()
        fillter(list)
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the tabs after list was edited from outside the adapter.
     */
    fun snInfoListChangeNotify(){
        fillter(list)
        notifyDataSetChanged()
    }

    /***
     * 分类过滤
     *
     * @param list
     */

    private fun fillter(list:MutableList<SnInfo<String, String>>){
        // Rebuilt in a fixed order (all, light, switch, light station, air conditioner, other), so
        // positions 0 to 5 are stable and index keeps pointing at the same category.
        datas.clear()
        datas.add(Wan1616Type(Tool_Utlis.getResString(R.string.o_all),list))
        //灯
        var dlist = mutableListOf<SnInfo<String, String>>()
        list.forEach {
            // Each first value needs at least two characters, or substring throws; "0b12" becomes
            // "0B" and lands in the light tab.
            when(it.first.substring(0,2).toUpperCase()){
                "04","06","0B","0C","0D","0F" ->{
                    dlist.add(it)
                }
            }
        }
        datas.add(Wan1616Type(Tool_Utlis.getResString(R.string.o_light),dlist))

        //开关
        dlist = mutableListOf<SnInfo<String, String>>()
        list.forEach {
            when(it.first.substring(0,2)){
                "01","02","03" ->{
                    dlist.add(it)
                }
            }
        }
        datas.add(Wan1616Type(Tool_Utlis.getResString(R.string.o_switch),dlist))

        //灯站
        dlist = mutableListOf<SnInfo<String, String>>()
        list.forEach {
            when(it.first.substring(0,2).toUpperCase()){
                "10","1E" ->{
                    dlist.add(it)
                }
            }
        }
        datas.add(Wan1616Type(Tool_Utlis.getResString(R.string.o_lightstation_pair_type_47),dlist))

        //空调
        dlist = mutableListOf<SnInfo<String, String>>()
        list.forEach {
            when(it.first.substring(0,2).toUpperCase()){
                "05","14","0A","2A"  ->{
                    dlist.add(it)
                }
            }
        }
        datas.add(Wan1616Type(Tool_Utlis.getResString(R.string.o_omnipotent_type_air),dlist))

        //其它
        dlist = mutableListOf<SnInfo<String, String>>()
        list.forEach {
            // Known prefixes fall into the empty branch, so only unlisted ones such as "07" reach
            // the other tab; each entry thus appears under all plus exactly one category.
            when(it.first.substring(0,2).toUpperCase()){
                "01","02","03","04","05","06","0A","0B","0C","0D","0F","10","14","1E","2A" ->{
                }else->{
                dlist.add(it)
            }
            }
        }
        datas.add(Wan1616Type(Tool_Utlis.getResString(R.string.o_other),dlist))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val cartView = LayoutInflater.from(parent.context).inflate(R.layout.item_wan1616_type, parent, false)
        return ViewHolder(cartView)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val info = datas[position]
        // Shows the category name followed by its count, for example "Name(3)".
        viewHolder.txt_type.text="${info.typeName}(${info.typeList.size})"
        if(index==position) {
            viewHolder.txt_type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            viewHolder.txt_type.setTextColor(Tool_Utlis.getResColor(R.color.text_default_1))
            listener?.onItem(datas[index],position)
        }else{
            viewHolder.txt_type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            viewHolder.txt_type.setTextColor(Tool_Utlis.getResColor(R.color.text_default_9))
        }
        // Assigning index already triggers a full refresh through its setter.
        viewHolder.itemView.setOnClickListener {
            index =position
            notifyDataSetChanged()
        }

    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val txt_type: TextView = view.findViewById(R.id.txt_type)
    }

    interface OnItemClickListener {
        fun onItem(bean: Wan1616Type, position: Int)
    }
}
