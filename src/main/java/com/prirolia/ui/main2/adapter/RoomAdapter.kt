/*
 * Shows room names as tabs and reports taps through listener. The tab at index is blue and the
 * rest are grey. Bound TextViews are kept in views by position, so setIndexAndAnima can run a 200
 * ms scale and colour cross-fade between the old and new selected tabs before it stores the new
 * index. Setting index or datas rebinds every row. Assigning datas also empties views, so no
 * animation can run until the rows are bound again.
 */
package com.prirolia.ui.main2.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.main2.view.ScaleTextView
import com.prirolia.utils.Tool_Utlis

class RoomAdapter : RecyclerView.Adapter<RoomAdapter.ViewHolder>() {
    /**
     * Selected tab position. Any assignment rebinds all rows, which reapplies the selected and
     * unselected colours and focusability.
     */
    var index = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: OnitemClickListener? = null
    var datas: List<RoomBean>? = null
        set(value) {
            field = value
            views.clear()
            notifyDataSetChanged()
        }

    /**
     * True while the cross-fade animator is running; its start and end callbacks set and clear it.
     */
    var isAnima = false
    /**
     * Slot i holds the TextView last bound at position i. Slots with no bound row hold detached
     * placeholder TextViews, so every index below the size stays valid.
     */
    private val views: MutableList<TextView> = ArrayList()
    /**
     * The first setIndexAndAnima call clears this, so its one-time animation from a placeholder
     * runs only once.
     */
    var isFirst = true
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val inflate =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_room, viewGroup, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = datas ?: return
        // If this holder's TextView was recorded at another position, the holder has been
        // recycled. Its old slot gets a detached placeholder, so an animation aimed at that slot
        // touches no visible row.
        val old = views.indexOf(holder.tv_room_name)
        if (old >= 0 && old != position) {
            views[old] = TextView(holder.itemView.context)
        }
        // Pads views with placeholders so views[position] can be assigned; for example, size 2 and
        // position 4 add three entries.
        while (views.size <= position) {
            views.add(TextView(holder.itemView.context))
        }
        views[position] = holder.tv_room_name
        holder.tv_room_name.isFocusable = index == position
        holder.tv_room_name.isFocusableInTouchMode = index == position
        holder.tv_room_name.requestFocus()
        if (index == position) {
            holder.tv_room_name.setTextColor(Color.rgb(57, 161, 232))
        } else {
            holder.tv_room_name.setTextColor(Color.rgb(153, 153, 153))
        }
        holder.tv_room_name.text = list[position].roomName
        // The lambda captures the position at bind time, and rows rebound after a data change get
        // a fresh listener.
        holder.itemView.setOnClickListener {
            if (listener != null) {
                listener!!.item(position)
            }
        }
    }

    private fun tabAnim(v: View, scale: Float) {
        ViewCompat.animate(v)
                .setDuration(200)
                .scaleX(scale)
                .scaleY(scale)
                .start()
    }


    /**
     * Over 200 ms, v1 moves from the selected look to the unselected look and v2 does the reverse.
     * Either may be null and is then skipped.
     */
    private fun tabAnim(v1: TextView?, v2: TextView?) {

        val animator = ValueAnimator.ofFloat(0f, 1f)
        if (animator != null) {

            // Per-channel distance between the selected and the unselected text colour
            val r = 96
            val g = 8
            val b = 79
            animator.duration = 200

            animator.addUpdateListener { anim ->
                val obj = anim.animatedValue
                if (obj is Float) {
                    var v = obj.toFloat()
                    // v runs from 0 to 0.15, so v1 scales from 1.15 down to 1.0 and v2 from 1.0 up
                    // to 1.15.
                    v *= 0.15f
                    v1?.scaleX = 1.15f - v
                    v1?.scaleY = 1.15f - v
                    v2?.scaleX = 1f + v
                    v2?.scaleY = 1f + v
                    // At obj 0, v1 is rgb(57,161,232). At 1 it reaches 57+96, 161-8, 232-79 =
                    // rgb(153,153,153), the unselected grey, while v2 moves the opposite way.
                    v1?.setTextColor(Color.rgb((57 + r * obj).toInt(), (161 - g * obj).toInt(), (232 - b * obj).toInt()))
                    v2?.setTextColor(Color.rgb((153 - r * obj).toInt(), (153 + g * obj).toInt(), (153 + b * obj).toInt()))
                    if (anim.animatedValue == 1) {

                        v1?.clearAnimation()
                        v2?.clearAnimation()
                    }
                }
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    isAnima = true
                }

                override fun onAnimationEnd(animation: Animator?) {
                    isAnima = false
                }
            })
            animator.start()
        }
    }

    fun setIndexAndAnima(index: Int) {
        // Both the current and the requested index must already have a recorded view. Otherwise
        // nothing animates and index is left unchanged.
        if (this.index >= views.size || index >= views.size) return
        if (isFirst) {
            isFirst = false
            // The first call animates a fresh placeholder out and the target tab in, so the
            // initial selection also gets the enlarge effect.
            tabAnim(TextView(Tool_Utlis.context), views[index]);
        }
        if (this.index != index) {
            tabAnim(views[this.index], views[index]);
        }
        // Assigning through the setter rebinds all rows.
        this.index = index
    }

    interface OnitemClickListener {
        fun item(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_room_name: ScaleTextView

        init {
            tv_room_name = itemView.findViewById(R.id.tv_room_name)
        }
    }
}
