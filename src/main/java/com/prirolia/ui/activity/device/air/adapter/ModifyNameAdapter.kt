/*
 * Shows one editable name row per air-central unit bean and writes every edit straight back into
 * that bean's name, so the caller reads the edited names from the list it assigned to datas. Each
 * EditText keeps its current TextWatcher in its tag, so a later bind can detach it before loading
 * new text.
 */
package com.prirolia.ui.activity.device.air.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class ModifyNameAdapter : RecyclerView.Adapter<ModifyNameAdapter.ViewHolder>() {
    /**
     * Returning the position gives every row its own view type, so a recycled holder is only bound
     * again to the row it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Every assignment, null included, redraws the whole list. With null the count is 0 and
     * nothing is bound.
     */
    var datas: List<AirCentralZHInfoBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context).inflate(R.layout.item_aircentral_zh_modify_name, parent, false)
        return ViewHolder(layoutInflater)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean=datas?.get(position)
        Log.e("zl", bean.toString())
        if (bean != null) {
            // The old watcher must be detached before setText below. Otherwise loading this bean's
            // name would fire it and write the text into the bean it was bound to earlier.
            if (holder.et_name.tag!=null&&holder.et_name.tag is TextWatcher){
                holder.et_name.removeTextChangedListener(holder.et_name.tag as TextWatcher)
            }
            // Row 0 is labelled as the outdoor unit and every later row as an indoor unit, each
            // followed by the bean's code. For example, code 3 at position 2 shows the indoor-unit
            // label plus 3.
            if (position==0){
                holder.tv_des.text=Tool_Utlis.getResString(R.string.o_aircentral_zh_outdoor_unit)+bean.code
                var name=bean.name
                if (!TextUtils.isEmpty(name)){
                    holder.et_name.setText(name)
                }else{
                    holder.et_name.setText("")
                }
            }else{
                holder.tv_des.text=Tool_Utlis.getResString(R.string.o_aircentral_zh_indoor_unit)+bean.code
                var name=bean.name
                if (!TextUtils.isEmpty(name)){
                    holder.et_name.setText(name)
                }else{
                    holder.et_name.setText("")
                }
            }

            holder.et_name.text.toString()
            holder.iv_delete0.visibility = if (holder.et_name.text.isNotEmpty()) View.VISIBLE else View.GONE
            //删除上面的监听
            if (holder.et_name.tag!=null&&holder.et_name.tag is TextWatcher){
                holder.et_name.removeTextChangedListener(holder.et_name.tag as TextWatcher)
            }
            val call=object : TextWatcher{
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Runs on every change: it shows the delete icon only for a non-empty field and
                // copies the text into the bean, so an emptied field stores "" rather than null.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val length=s?.toString()?.length ?: 0
                    if (length>0){
                        holder.iv_delete0.visibility=View.VISIBLE
                    }else{
                        holder.iv_delete0.visibility=View.GONE
                    }
                    //赋值
                    bean.name=s?.toString()?:""
                }

            }
            holder.et_name.addTextChangedListener(call)
            // Kept in the tag so the next bind of this holder can find and remove it.
            holder.et_name.tag=call

            holder.iv_delete0.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // setText("") also fires the watcher, which already empties the bean name and
                    // hides the icon.
                    holder.et_name.setText("")
                    bean.name=""
                }
            })
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_des: TextView = view.findViewById(R.id.tv_des)
        var et_name: EditText = view.findViewById(R.id.et_name)
        var iv_delete0 : ImageView = view.findViewById(R.id.iv_delete0) as ImageView
    }
}
