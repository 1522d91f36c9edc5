/*
 * Binds a list of device history records to rows that show a time, an alert icon and a status
 * text, and passes long presses on a row to an optional listener. Assigning datas replaces the
 * whole list and redraws every row. onBindViewHolder first picks a branch from the record's type.
 * It then narrows by a second key: the factory fields of the BaseBean given to the constructor,
 * the record's subtype, or the first seven characters of the record's id. Last, it picks by the
 * alarm code. Each row starts with the red icon and a selected text, and is switched to blue and
 * unselected only when the code falls to an else branch.
 */
package com.prirolia.ui.activity.device.safe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.HistoryLowBean
import com.prirolia.sdk.bean.HistoryLowSafeBean

/**
 * The context is used only to look up string resources. The BaseBean is fixed for the adapter's
 * life, so its factory fields apply to every type-38 row in the list, not to each record.
 */
class SafeHistoryPublicAdapter(private val context: Context, private val base: BaseBean) : RecyclerView.Adapter<SafeHistoryPublicAdapter.Holder>() {

    /**
     * A null list shows zero rows. Each assignment, even of the same list, triggers a full refresh
     * through the setter.
     */
    var datas: List<HistoryLowBean>? = null
        set(value) {
            // The backing field must be stored before the notify call, so that getItemCount and
            // onBindViewHolder read the new list when the RecyclerView rebinds.
            field = value
            // A full data-set change has no per-item animations. Every visible holder is rebound
            // through onBindViewHolder.
            notifyDataSetChanged()
        }

    /**
     * Read at press time inside the long-click lambda, so it can be set or replaced after binding.
     * When it is null, a long press still returns true and nothing else happens.
     */
    var listener: OnLongItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SafeHistoryPublicAdapter.Holder {
        // The parent is passed so the row's layout params resolve against the RecyclerView.
        // attachToRoot is false because the RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_safe_history_public, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        // A null list reports 0, so onBindViewHolder is never asked for a position while datas is
        // null.
        return datas?.size ?: 0
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Each element is read as a HistoryLowSafeBean. That type supplies the hour, minute, type,
        // subtype, alarmOperation and id fields used below.
        val hisrotyLowBean = datas!!.get(position) as HistoryLowSafeBean
        // Each part is zero-padded to two digits. For example, key_hour 7 and key_minute 5 give
        // "07:05", and 13 and 45 give "13:45".
        holder.txt_time.text = String.format("%02d", hisrotyLowBean.key_hour) + ":" + String.format("%02d", hisrotyLowBean.key_minute)

        // Holders are recycled. The icon is reset to red on every bind so that a row reused from a
        // blue normal entry does not keep the blue icon.
        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_red_nor)
        // Reset to selected for the same reason. Only the else branches below set it back to
        // false.
        holder.txt_content.isSelected = true
        // Only types 21, 22, 38, 26 and 44 choose a status text. For any other type, the red icon
        // and selected state set above stay as they are.
        when (hisrotyLowBean.type) {
            //门窗磁
            21 -> {
                // For this type, codes 1, 3 and 9 keep the red defaults. Any other value,
                // including 0 or a negative number, falls to else.
                when (hisrotyLowBean.alarmOperation) {
                    1 -> {
                        holder.txt_content.text = context.resources.getString(R.string.o_start_open)
                    }
                    3 -> {
                        holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                    }
                    9 -> {
                        holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                    }
                    else -> {
                        // The else branches share a pattern of three steps: the blue icon, an
                        // unselected text and a resting-state string. Here that string is
                        // o_shut_down.
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.isSelected = false
                        holder.txt_content.text = context.resources.getString(R.string.o_shut_down)
                    }
                }
            }
            //烟感
            22 -> {
                // Unlike type 21, there is no case for code 9 here. A 9 is shown with the blue
                // icon and o_normal.
                when (hisrotyLowBean.alarmOperation) {
                    1 -> {
                        holder.txt_content.text = context.resources.getString(R.string.o_safe_high_smoke_concentration_detected)
                    }
                    3 -> {
                        holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                    }
                    else -> {
                        // The blue icon marks the non-alarm state for this type.
                        holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                        holder.txt_content.isSelected = false
                        holder.txt_content.text = context.resources.getString(R.string.o_normal)
                    }
                }
            }
            //按厂家子类型区分
            38 -> {
                // The test reads the adapter's BaseBean, not the record. So either all type-38
                // rows go through the subtype switch, or none of them get a status text and all
                // keep the red defaults.
                if (base.factorycode == 269 && base.factorytype == 7) {
                    // Subtypes 1 to 5 each map to a different set of strings. A subtype outside
                    // that range matches no case and sets no text.
                    when (base.factorysubtype) {
                        1 -> {
                            // Codes 1, 3 and 9 count as alarms. Any other code shows the blue
                            // o_safe_not_detection_people state.
                            when (hisrotyLowBean.alarmOperation) {
                                1 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_has_detection_people)
                                }
                                3 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                                }
                                9 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                                }
                                else -> {
                                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                    holder.txt_content.isSelected = false
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_not_detection_people)
                                }
                            }
                        }
                        2 -> {
                            // Only codes 1 and 3 count as alarms here. A 9 goes to the else
                            // branch.
                            when (hisrotyLowBean.alarmOperation) {
                                1 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_harmful_gas_excess)
                                }
                                3 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                                }
                                else -> {
                                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                    holder.txt_content.isSelected = false
                                    holder.txt_content.text = context.resources.getString(R.string.o_normal)
                                }
                            }
                        }
                        3 -> {
                            // This mirrors type 22: codes 1 and 3 only, with o_normal for
                            // everything else.
                            when (hisrotyLowBean.alarmOperation) {
                                1 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_high_smoke_concentration_detected)
                                }
                                3 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                                }
                                else -> {
                                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                    holder.txt_content.isSelected = false
                                    holder.txt_content.text = context.resources.getString(R.string.o_normal)
                                }
                            }
                        }
                        4 -> {
                            // This mirrors type 21, including code 9 and the o_shut_down resting
                            // text.
                            when (hisrotyLowBean.alarmOperation) {
                                1 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_start_open)
                                }
                                3 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                                }
                                9 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                                }
                                else -> {
                                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                    holder.txt_content.isSelected = false
                                    holder.txt_content.text = context.resources.getString(R.string.o_shut_down)
                                }
                            }
                        }
                        5 -> {
                            // Code 9 counts as an alarm here, unlike the subtype-2 and subtype-3
                            // branches above.
                            when (hisrotyLowBean.alarmOperation) {
                                1 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_water_excess)
                                }
                                3 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                                }
                                9 -> {
                                    holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                                }
                                else -> {
                                    holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                    holder.txt_content.isSelected = false
                                    holder.txt_content.text = context.resources.getString(R.string.o_normal)
                                }
                            }
                        }
                    }
                }
            }
            //按子类型区分
            26 -> {
                // The branch is chosen by the record's own subtype, so rows of this type can
                // differ within one list. Both the 1000x values and the small values 0 to 5 are
                // matched. A subtype not listed sets no text.
                when (hisrotyLowBean.subtype) {
                    10001 -> {
                        // This has the same strings and codes as the subtype 4 case below and type
                        // 21 above.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_start_open)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            9 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_shut_down)
                            }
                        }
                    }
                    10002 -> {
                        // This has the same mapping as subtypes 0 and 1 below. In all three, code
                        // 9 is an alarm and the resting text is o_safe_not_detection_people.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_has_detection_people)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            9 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_not_detection_people)
                            }
                        }
                    }

                    10003 -> {
                        // Code 9 is an alarm here, unlike type 22 and the "2C52531" prefix, which
                        // share the other strings.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_high_smoke_concentration_detected)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            9 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }

                    10004 -> {
                        // Only codes 1 and 3 count as alarms. This matches subtype 3 and the
                        // factory subtype 2 case.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_harmful_gas_excess)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }

                    10005 -> {
                        // Unlike factory subtype 5, code 9 has no case here and falls to else.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_water_excess)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }


                    0 -> {
                        // This duplicates the 10002 case exactly. A change to one of the two
                        // should be made to both.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_has_detection_people)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            9 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_not_detection_people)
                            }
                        }
                    }

                    1 -> {
                        // This is a third copy of the 10002 mapping.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_has_detection_people)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            9 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_not_detection_people)
                            }
                        }
                    }

                    2 -> {
                        // This is the only branch whose else text is o_safe_water_normal rather
                        // than o_normal.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_water_excess)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_water_normal)
                            }
                        }
                    }

                    3 -> {
                        // This matches the 10004 mapping.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_harmful_gas_excess)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }

                    4 -> {
                        // This matches the 10001 mapping, with o_shut_down as the resting text.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_start_open)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            9 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_shut_down)
                            }
                        }
                    }
                    // Only codes 1 and 3 are alarms for this subtype. Any other code is shown as
                    // normal with the blue icon.
                    5 -> {
                        // The alarm text o_safe_emergency_call_alert is also used for the
                        // "2C52535" prefix below.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_emergency_call_alert)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }
                }
            }
            //按设备ID前缀区分
            44 -> {
                // The branch is chosen from the first seven characters of the record id, so the id
                // needs at least seven characters. For example, an id beginning "2C52536" selects
                // the branch with codes 6, 7 and 8. An id whose prefix is not listed sets no text.
                when (hisrotyLowBean.id.substring(0, 7)) {
                    "2C52530" -> {
                        // Codes 1, 3 and 9 keep red. The resting text is o_shut_down, as for type
                        // 21.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_start_open)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            9 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_shut_down)
                            }
                        }
                    }

                    "2C52531" -> {
                        // Only codes 1 and 3 count as alarms. A 9 shows o_normal.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_high_smoke_concentration_detected)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }

                    "2C52532" -> {
                        // Code 9 counts as an alarm, but the resting text is o_normal rather than
                        // the not-detected string used for the matching subtype cases.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_has_detection_people)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            9 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_violent_disassembly)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }

                    "2C52533" -> {
                        // There is no code-9 case for this prefix.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_water_excess)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }

                    "2C52534" -> {
                        // For this prefix, code 3 is a no-electricity report like for the other
                        // sensors.
                        when (hisrotyLowBean.alarmOperation) {
                            // Code 1 maps to the harmful-gas text, as in the other gas branches.
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_harmful_gas_excess)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }

                    "2C52535" -> {
                        // This matches subtype 5 for this type.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_emergency_call_alert)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }

                    "2C52536" -> {
                        // This is the only branch with cases for codes 6, 7 and 8. Because those
                        // cases set only the text, those rows keep the red icon and selected state
                        // from the defaults.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_give_an_alarm)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            6 -> {
                                // Code 6 shows o_safe_disarm and stays red, because only the else
                                // branch switches to blue.
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_disarm)
                            }
                            7 -> {
                                // Codes 7 and 8 pick two different strings, o_safe_deployment_out
                                // and o_safe_deployment_in.
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_deployment_out)
                            }
                            8 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_deployment_in)
                            }

                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }

                    "2C52537" -> {
                        // Code 1 shows the doorbell text. Only codes 1 and 3 keep the red
                        // defaults.
                        when (hisrotyLowBean.alarmOperation) {
                            1 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_doorbell_ring)
                            }
                            3 -> {
                                holder.txt_content.text = context.resources.getString(R.string.o_safe_no_electricity)
                            }
                            else -> {
                                holder.img_alert_icon.setImageResource(R.drawable.ic_alert_circle_blue_nor)
                                holder.txt_content.isSelected = false
                                holder.txt_content.text = context.resources.getString(R.string.o_normal)
                            }
                        }
                    }
                }
            }
        }

        // The listener is set again on every bind, so the lambda captures the record for the
        // holder's current position. A recycled row reports its new record, not the one it showed
        // before.
        holder.layout.setOnLongClickListener({
            // The view passed is the row's LinearLayout, which received the long click. The
            // listener is read at press time, so one set after binding still gets the call.
            listener?.callBack(it!!, hisrotyLowBean)
            // Returning true consumes the long press, so no click or context-menu handling
            // follows, even when no listener is set.
            true
        })
    }

    /**
     * An inner class, so each Holder keeps a reference to the adapter. Views are looked up once
     * per inflated row and reused on every later bind.
     */
    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The long-click target. Its id must exist in item_safe_history_public, or the lookup
         * fails when the holder is created.
         */
        var layout: LinearLayout = view.findViewById(R.id.layout)
        var img_alert_icon: ImageView = view.findViewById(R.id.img_alert_icon)
        /**
         * Its text and selected state are set again on every bind, by both the defaults and the
         * branches.
         */
        var txt_content: TextView = view.findViewById(R.id.txt_content)
        var txt_time: TextView = view.findViewById(R.id.txt_time)
    }


    /**
     * It receives the pressed view and the bound record, typed as the base HistoryLowBean even
     * though the adapter reads each record as the safe subtype.
     */
    interface OnLongItemListener {
        fun callBack(view: View, hisrotyLowBean: HistoryLowBean)
    }
}
