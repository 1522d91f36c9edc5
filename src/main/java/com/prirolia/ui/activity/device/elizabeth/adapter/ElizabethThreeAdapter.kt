/*
 * Fills a RecyclerView with help rows whose extra content block is chosen per position from the
 * types table. It then sets each row's title and body from two string-array resources rendered as
 * HTML. The row count comes from types, and the same position indexes types, titles and contents,
 * so all three must line up. Each bind sets the visibility of all six layout blocks from scratch,
 * which stops a recycled holder from carrying over blocks shown for an earlier row.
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

class ElizabethThreeAdapter(val context: Context) : RecyclerView.Adapter<ElizabethThreeAdapter.Holder>() {

    /**
     * Holds one code per row, 20 rows in all. Code 0 shows no extra block, 1 shows layout_0 and
     * layout_5, and 2 to 5 each show one block, layout_1 to layout_4 in turn. For example,
     * position 8 holds 4, so only layout_3 is visible.
     */
    private val types: Array<Int> = arrayOf(1, 2, 0, 3, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0)
    /**
     * Indexed by position like types, so this array and contents need at least as many entries as
     * types.
     */
    private val titles: Array<String> = context.resources.getStringArray(R.array.o_elizabeth_three_title)
    private val contents: Array<String> = context.resources.getStringArray(R.array.o_elizabeth_three_content)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_elizabeth_three, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A code outside 0 to 5 matches no branch, so the holder keeps the visibility left by the
        // row it showed before.
        when (types[position]) {
            // Every branch writes all six blocks, because RecyclerView reuses holders and a block
            // left VISIBLE by a previous row would otherwise stay shown.
            0 -> {
                holder.layout_0.visibility = View.GONE
                holder.layout_1.visibility = View.GONE
                holder.layout_2.visibility = View.GONE
                holder.layout_3.visibility = View.GONE
                holder.layout_4.visibility = View.GONE
                holder.layout_5.visibility = View.GONE
            }
            // This is the only code that shows two blocks at once, and it is used at position 0.
            1 -> {
                holder.layout_0.visibility = View.VISIBLE
                holder.layout_1.visibility = View.GONE
                holder.layout_2.visibility = View.GONE
                holder.layout_3.visibility = View.GONE
                holder.layout_4.visibility = View.GONE
                holder.layout_5.visibility = View.VISIBLE
            }
            2 -> {
                holder.layout_0.visibility = View.GONE
                holder.layout_1.visibility = View.VISIBLE
                holder.layout_2.visibility = View.GONE
                holder.layout_3.visibility = View.GONE
                holder.layout_4.visibility = View.GONE
                holder.layout_5.visibility = View.GONE
            }
            3 -> {
                holder.layout_0.visibility = View.GONE
                holder.layout_1.visibility = View.GONE
                holder.layout_2.visibility = View.VISIBLE
                holder.layout_3.visibility = View.GONE
                holder.layout_4.visibility = View.GONE
                holder.layout_5.visibility = View.GONE
            }
            4 -> {
                holder.layout_0.visibility = View.GONE
                holder.layout_1.visibility = View.GONE
                holder.layout_2.visibility = View.GONE
                holder.layout_3.visibility = View.VISIBLE
                holder.layout_4.visibility = View.GONE
                holder.layout_5.visibility = View.GONE
            }
            5 -> {
                holder.layout_0.visibility = View.GONE
                holder.layout_1.visibility = View.GONE
                holder.layout_2.visibility = View.GONE
                holder.layout_3.visibility = View.GONE
                holder.layout_4.visibility = View.VISIBLE
                holder.layout_5.visibility = View.GONE
            }
        }
        // On API 24 and later, fromHtml runs in legacy mode; before that, the deprecated
        // one-argument form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txt_title.text = Html.fromHtml(titles[position], Html.FROM_HTML_MODE_LEGACY)
            holder.txt_tip.text = Html.fromHtml(contents[position], Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            holder.txt_title.text = Html.fromHtml(titles[position])
            @Suppress("DEPRECATION")
            holder.txt_tip.text = Html.fromHtml(contents[position])
        }
    }

    /**
     * Tied to the types table, so adding a row means adding a code there plus matching title and
     * content entries.
     */
    override fun getItemCount(): Int = types.size

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_title: TextView = itemView.findViewById(R.id.txt_title)
        val txt_tip: TextView = itemView.findViewById(R.id.txt_tip)
        val layout_0: LinearLayout = itemView.findViewById(R.id.layout_0)
        val layout_1: LinearLayout = itemView.findViewById(R.id.layout_1)
        val layout_2: LinearLayout = itemView.findViewById(R.id.layout_2)
        val layout_3: LinearLayout = itemView.findViewById(R.id.layout_3)
        val layout_4: LinearLayout = itemView.findViewById(R.id.layout_4)
        /**
         * This is the only block that is a RelativeLayout; the other five are LinearLayouts.
         */
        val layout_5: RelativeLayout = itemView.findViewById(R.id.layout_5)
    }
}
