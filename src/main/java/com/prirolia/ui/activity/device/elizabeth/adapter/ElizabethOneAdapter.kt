/*
 * Fills a RecyclerView with fixed help rows, each showing a shared tag label plus a title and a
 * body. The title and body are taken by position from two string-array resources and rendered as
 * HTML. Both arrays are loaded once, when the adapter is built, and rows only read them.
 */
package com.prirolia.ui.activity.device.elizabeth.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R

class ElizabethOneAdapter(val context: Context) : RecyclerView.Adapter<ElizabethOneAdapter.Holder>() {

    /**
     * Indexed by adapter position, so it needs at least getItemCount() entries.
     */
    private val titles: Array<String> = context.resources.getStringArray(R.array.o_elizabeth_one_title)
    private val contents: Array<String> = context.resources.getStringArray(R.array.o_elizabeth_one_content)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_elizabeth_one, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Every row gets the same label with a trailing colon, whatever its position.
        holder.txt_tag.text = context.resources.getString(R.string.o_elizabeth_p_0) + ":"
        // FROM_HTML_MODE_LEGACY exists from API 24, and older devices fall back to the deprecated
        // one-argument fromHtml.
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
     * A fixed count not taken from the arrays, so both titles and contents must hold at least 18
     * entries.
     */
    override fun getItemCount(): Int = 18

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_title: TextView = itemView.findViewById(R.id.txt_title)
        val txt_tag: TextView = itemView.findViewById(R.id.txt_tag)
        val txt_tip: TextView = itemView.findViewById(R.id.txt_tip)
    }
}
