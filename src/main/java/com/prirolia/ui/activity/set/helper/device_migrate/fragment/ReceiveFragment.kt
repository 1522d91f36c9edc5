/*
 * Collects a six-digit code from an on-screen number pad, plus a target room, and passes both to
 * the hosting MigrateActivity's model to receive. onViewCreated runs initView, initData and
 * initListener in that order, so the views and the room list are in place before any click
 * arrives. Digit keys append to psw and the delete key trims it. Each change goes through pswShow,
 * which redraws the six boxes, moves the highlight and enables the receive button only at full
 * length. The activity can show an error through setError.
 */
package com.prirolia.ui.activity.set.helper.device_migrate.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.set.helper.device_migrate.MigrateActivity
import com.prirolia.ui.dialog.DialogWithSelectRoom
import com.prirolia.utils.Tool_Utlis

class ReceiveFragment : Fragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance() = ReceiveFragment()
    }

    /**
     * The six code boxes in display order; pswShow indexes them by character position, so the list
     * must hold exactly six views.
     */
    private lateinit var pswTvs: List<TextView>
    /**
     * Keys for 0 to 9; the listener appends each key's own text, so a key's label is the digit it
     * adds.
     */
    private lateinit var numKeys: List<TextView>
    /**
     * Digits entered so far; the key listener keeps it between zero and six characters.
     */
    private var psw = ""
    /**
     * Set only in initData, and only when the host is a MigrateActivity; the room dialog reads it.
     */
    private lateinit var rooms: ArrayList<RoomBean>
    /**
     * Room sent with the code; it starts as the first room, or stays null when there are no rooms.
     */
    private var currentRoom: RoomBean? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_receive, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        numKeys = arrayOf<TextView>(
            requireView().findViewById(R.id.tv_0),
            requireView().findViewById(R.id.tv_1),
            requireView().findViewById(R.id.tv_2),
            requireView().findViewById(R.id.tv_3),
            requireView().findViewById(R.id.tv_4),
            requireView().findViewById(R.id.tv_5),
            requireView().findViewById(R.id.tv_6),
            requireView().findViewById(R.id.tv_7),
            requireView().findViewById(R.id.tv_8),
            requireView().findViewById(R.id.tv_9)
        ).toList()
        pswTvs = arrayOf<TextView>(
            requireView().findViewById(R.id.tv_code_1),
            requireView().findViewById(R.id.tv_code_2),
            requireView().findViewById(R.id.tv_code_3),
            requireView().findViewById(R.id.tv_code_4),
            requireView().findViewById(R.id.tv_code_5),
            requireView().findViewById(R.id.tv_code_6)
        ).toList()
        // Draws the starting state at once: first box highlighted, receive disabled, error text
        // hidden.
        pswShow()
    }

    private fun initData() {
        (activity as?MigrateActivity)?.let {
            rooms = it.model.getRoom()
            // With an empty list the room label keeps its layout text and currentRoom stays null.
            if (rooms.size > 0) {
                currentRoom = rooms[0]
                requireView().findViewById<TextView>(R.id.tv_room).text =
                    currentRoom?.roomName
            }
        }
    }

    private fun initListener() {
        numKeys.forEach { it.setOnClickListener(numKeysClickListenr) }
        requireView().findViewById<ImageView>(R.id.tv_del).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_receive).setOnClickListener(this)
        requireView().findViewById<View>(R.id.v_room).setOnClickListener(this)
    }

    private val numKeysClickListenr = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v) {
                is TextView -> {
                    // Presses after the sixth digit are ignored: '12345' plus '6' gives '123456',
                    // and a further '7' changes nothing.
                    if (psw.length < 6) {
                        psw += (v.text.toString())
                    }
                    if (psw.length <= 6) {
                        pswShow()
                    }
                }
            }
        }
    }

    private fun pswShow() {
        // The highlight marks the next box to fill. At six digits this block is skipped, so the
        // sixth box stays highlighted from the previous step.
        if (psw.length < 6) {
            val index = psw.length
            pswTvs.forEachIndexed { i, t ->
                t.isSelected = index == i
            }
        }
        psw.forEachIndexed { index, c ->
            pswTvs[index].text = c.toString()
        }
        // Blanks the boxes past the last digit so that deleted digits disappear.
        for (i in psw.length until 6) {
            pswTvs[i].text = ""
        }

        requireView().findViewById<TextView>(R.id.tv_receive).isEnabled = psw.length == 6
        // Every redraw hides the error, so text shown by setError lasts only until the next key or
        // delete.
        requireView().findViewById<TextView>(R.id.tv_invalid_check_code).visibility = View.GONE

    }

    fun setError() {
        // The check lets the activity call this after the view is gone without requireView
        // throwing.
        if (view != null)
            requireView().findViewById<TextView?>(R.id.tv_invalid_check_code)?.visibility =
                View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_del -> {
                if (psw.isNotEmpty()) {
                    // Drops the last digit: '123' becomes '12', and a single digit leaves nothing,
                    // since the range 0..-1 is empty.
                    psw = psw.substring(0..psw.length - 2)
                    pswShow()
                }
            }
            R.id.tv_receive -> {
                // The button is enabled only at six digits, but the length is checked again before
                // sending.
                if (psw.length == 6) {
                    (activity as? MigrateActivity)?.let {
                        it.model.receive(psw, currentRoom?.id ?: "", currentRoom?.roomName ?: "")
                        Tool_Utlis.showLoading(it, getString(R.string.o_receiveing))
                    }
                }
            }
            R.id.v_room -> {
                (activity as? MigrateActivity)?.let {
                    // The dialog offers the list loaded in initData; the chosen room replaces
                    // currentRoom and the label and is used by the next receive.
                    DialogWithSelectRoom(it, rooms, object : DialogWithSelectRoom.OnitemClickListener {
                        override fun item(room: RoomBean) {
                            currentRoom = room
                            requireView().findViewById<TextView>(R.id.tv_room).text =
                                room.roomName
                        }
                    }
                    ).show()
                }
            }
        }
    }
}
