/*
 * Fills a fixed list of twenty rows from two string arrays. Each title and each content string is
 * rendered as HTML, and a per-row type code chooses which of six optional sub-layouts in the
 * single item layout are shown. RecyclerView calls onCreateViewHolder to inflate the item and
 * cache its views in Holder. onBindViewHolder then looks up the row's type, title and content by
 * the same position index.
 */
package com.prirolia.ui.activity.device.elizabeth.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R

class ElizabethTwoAdapter(val context:Context)
    : RecyclerView.Adapter<ElizabethTwoAdapter.Holder>() {

    /**
     * Holds the type code for each row, indexed by position. A value of 0 hides all six
     * sub-layouts, 1 shows layout_0 and layout_5, and 2 to 5 show layout_1 to layout_4
     * respectively. For example, position 8 holds 4, so only layout_3 is shown. The array's 20
     * entries match getItemCount.
     */
    private val types = arrayOf(1,2,0,3,0,0,0,0,4,0,0,0,0,0,0,5,0,0,0,0)
    /**
     * Both string arrays are indexed by position for every row, so each needs at least 20 entries
     * or binding throws an index exception.
     */
    private val titles = context.resources.getStringArray(R.array.o_elizabeth_two_title)
    private val contents = context.resources.getStringArray(R.array.o_elizabeth_two_content)

    /**
     * viewType is ignored: every row uses the same layout, and the type code only changes
     * visibility at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_elizabeth_two,parent,false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        // Each branch sets all six visibilities because holders are recycled; any visibility left
        // unset would keep what a previous row showed.
        when(types[position]){
            0->{
                holder.layout_0.visibility = View.GONE
                holder.layout_1.visibility = View.GONE
                holder.layout_2.visibility = View.GONE
                holder.layout_3.visibility = View.GONE
                holder.layout_4.visibility = View.GONE
                holder.layout_5.visibility = View.GONE
            }
            1->{
                holder.layout_0.visibility = View.VISIBLE
                holder.layout_1.visibility = View.GONE
                holder.layout_2.visibility = View.GONE
                holder.layout_3.visibility = View.GONE
                holder.layout_4.visibility = View.GONE
                holder.layout_5.visibility = View.VISIBLE
            }
            2->{
                holder.layout_0.visibility = View.GONE
                holder.layout_1.visibility = View.VISIBLE
                holder.layout_2.visibility = View.GONE
                holder.layout_3.visibility = View.GONE
                holder.layout_4.visibility = View.GONE
                holder.layout_5.visibility = View.GONE
            }
            3->{
                holder.layout_0.visibility = View.GONE
                holder.layout_1.visibility = View.GONE
                holder.layout_2.visibility = View.VISIBLE
                holder.layout_3.visibility = View.GONE
                holder.layout_4.visibility = View.GONE
                holder.layout_5.visibility = View.GONE
            }
            4->{
                holder.layout_0.visibility = View.GONE
                holder.layout_1.visibility = View.GONE
                holder.layout_2.visibility = View.GONE
                holder.layout_3.visibility = View.VISIBLE
                holder.layout_4.visibility = View.GONE
                holder.layout_5.visibility = View.GONE
            }
            5->{
                holder.layout_0.visibility = View.GONE
                holder.layout_1.visibility = View.GONE
                holder.layout_2.visibility = View.GONE
                holder.layout_3.visibility = View.GONE
                holder.layout_4.visibility = View.VISIBLE
                holder.layout_5.visibility = View.GONE
            }
        }

        // API 24 and later use the flagged fromHtml overload; older versions fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txt_title.text = Html.fromHtml(titles[position],Html.FROM_HTML_MODE_LEGACY)
            holder.txt_tip.text = Html.fromHtml(contents[position],Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.txt_title.text = Html.fromHtml(titles[position])
            holder.txt_tip.text = Html.fromHtml(contents[position])
        }

    }

    /**
     * This fixed count must stay in step with the length of types and of the two string arrays.
     */
    override fun getItemCount(): Int {
        return 20
    }

    /**
     * Looks up the text views and the six toggled containers once per inflated view, so binding
     * does not search the view tree again.
     */
    inner class Holder(itemView: View):RecyclerView.ViewHolder(itemView){

        val txt_title:TextView = itemView.findViewById(R.id.txt_title)
        val txt_tip:TextView = itemView.findViewById(R.id.txt_tip)
        val layout_0:RelativeLayout = itemView.findViewById(R.id.layout_0)
        val layout_1:LinearLayout = itemView.findViewById(R.id.layout_1)
        val layout_2:LinearLayout = itemView.findViewById(R.id.layout_2)
        val layout_3:LinearLayout = itemView.findViewById(R.id.layout_3)
        val layout_4:LinearLayout = itemView.findViewById(R.id.layout_4)
        val layout_5:RelativeLayout = itemView.findViewById(R.id.layout_5)
    }

}
