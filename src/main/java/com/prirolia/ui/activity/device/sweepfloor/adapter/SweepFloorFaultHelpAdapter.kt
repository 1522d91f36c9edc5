/*
 * Turns two parallel string arrays into RecyclerView rows: each row shows one title and, beside
 * it, the help text at the same index, rendered from HTML markup. Both arrays are loaded once,
 * when the adapter is built.
 */
package com.prirolia.ui.activity.device.sweepfloor.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R

class SweepFloorFaultHelpAdapter(context: Context) : RecyclerView.Adapter<SweepFloorFaultHelpAdapter.ViewHolder>() {

    private val titles: Array<String>? = context.resources.getStringArray(R.array.o_sf_error_mode_type)
    private val contents: Array<String> = context.resources.getStringArray(R.array.o_sf_error_mode_type_help)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_sweepfloor_fault_help, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because getItemCount returns 0 when titles is null, so no row is ever bound
        // in that case.
        holder.tv_title.text = titles!![position]
        // Indexes contents by the same position, so the help array must be at least as long as the
        // titles array.
        holder.tv_content.text = Html.fromHtml(contents[position])
    }

    /**
     * The row count follows titles alone, so any extra help entries are never shown.
     */
    override fun getItemCount(): Int = titles?.size ?: 0

    /**
     * Looks up the two text views once per row, so binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        internal var tv_content: TextView = itemView.findViewById(R.id.tv_content)
    }

}
