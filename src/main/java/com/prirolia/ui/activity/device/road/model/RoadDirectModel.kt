/*
 * Holds one device bean, turns it into per-channel on/off states for a listener, and sends read,
 * control and pairing commands for it, either through a gateway or over BLE. A caller first passes
 * in the bean and listener with setStateListener, which reports a state at once. After that,
 * readState asks the bean's gateway for fresh state, and a type-252 result event carrying a bean
 * with the same sn replaces the stored bean and reports again. Beans of type 251 take their own
 * branch in each command method, keyed on fixed character ranges of the sn.
 */
package com.prirolia.ui.activity.device.road.model

import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.bean.device.DeviceFB
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class RoadDirectModel : BaseDeviceModel() {

    /**
     * Set only by readState, from the gateway map keyed by the bean's pid; stays null when the map
     * has no such entry, and then no read is sent.
     */
    private var gateWayBean: BaseBean? = null
    private var listener: OnStateListener? = null

    interface OnStateListener {
        fun onState(list: MutableList<PowerBean>)
    }

    /**
     * The bean is stored before resolution runs, so the first callback already reflects it.
     */
    fun setStateListener(base: BaseBean, li: OnStateListener) {
        baseBean = base
        listener = li
        resolution()
    }

    fun readState() {
        // The lookup is repeated on every call, so a gateway added to MemoryUtil later is picked
        // up.
        gateWayBean = MemoryUtil.getGatewayMap()[baseBean?.pid]
        if (gateWayBean != null)
            PublicControl.getInstance().con32_readState(gateWayBean, baseBean?.sn)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            252 -> {
                result(obj)
            }
        }
    }

    private fun result(obj: Any?) {
        // Events for other devices are dropped by comparing sn; a match replaces the stored bean
        // wholesale.
        if (obj is BaseBean && obj.sn == baseBean?.sn) {
            baseBean = obj
            resolution()
        }
    }

    private fun resolution() {
        baseBean?.let {
            // Because of type erasure the cast only checks for a MutableList, not its element
            // type; anything else falls back to a new empty list.
            val list = it.power as? MutableList<PowerBean> ?: mutableListOf()
            if (it is DeviceFB) {

                // Characters 16 and 17 of the sn are parsed as decimal, so the sn needs at least
                // 18 characters; an sn ending in "07" yields index 7 paired with isOn.
                val index = it.sn.substring(16, 18).toInt()
                val state = it.isOn
                list.add(PowerBean(index, state))

            } else if (list.size == 1) {

            } else {
                // A bean with zero entries, or with more than one, gets PowerBean(0, false)
                // appended; a list of exactly one entry is reported unchanged.
                list.add(PowerBean(0, false))
            }
            listener?.onState(list)
        }
    }


    fun control(isOn: Boolean = true) {
        val base = baseBean
        if (base != null) {
            if (base.type == 251) {
                if (base is DeviceFB) {
                    base.isOn = isOn
                    PublicControl.getInstance().control(base)
                }
            } else {
                // A newly created list is assigned back to power, so the change below reaches
                // control(base).
                val list = base.power as? MutableList<PowerBean> ?: mutableListOf<PowerBean>().also { base.power = it }
                if (list.size < 1) {
                    list.add(PowerBean(0, isOn))
                } else {
                    // Only the first entry is switched; other entries keep their state.
                    list[0].isOn = isOn
                }
                PublicControl.getInstance().control(base)
            }
        }
    }

    fun pair() {
        val base = baseBean
        if (base != null) {
            val gatewayBean = MemoryUtil.getGatewayMap()[base.pid]
            if (gatewayBean != null) {
                if (base.type == 251) {
                    val kind = base.sn.substring(4, 8)
                    if (kind == "5359") {
                        //套装标准品
                        val channel = base.sn.substring(16)
                        // Characters 8 and 9 are read as hex, so "0D" gives 13 and "10" gives 16.
                        val set = base.sn.substring(8, 10).toInt(16)
                        if (set in 13..16) {
                            // 13..16 channel sets map the channel to a pairing index
                            val index = when (set) {
                                // The channel is parsed as decimal: set 14 with channel "01" gives
                                // 3 and any other channel gives 1; set 15 or 16 with channel "02"
                                // gives 3, sent as "03".
                                13 -> 2
                                14 -> if (channel.toInt() == 1) 3 else 1
                                else -> channel.toInt() + 1
                            }
                            PublicControl.getInstance().con32_pair(gatewayBean, base.sn.substring(2, 16), String.format("%02X", index))
                        } else {
                            PublicControl.getInstance().con32_pair(gatewayBean, base.sn.substring(2, 16), channel)
                        }
                    } else {
                        // The throwaway bean carries only sn characters 2 to 15.
                        val gw = BaseBean()
                        gw.sn = base.sn.substring(2, 16)
                        // Types 0 to 6 select a single bit, from 0x80 for type 0 down to 0x02 for
                        // type 6; any other value keeps 0x01.
                        val type = base.sn.substring(16, 18).toInt(16)
                        var address = 0x01
                        if (type == 0) {
                            address = 0x80
                        } else if (type == 1) {
                            address = 0x40
                        } else if (type == 2) {
                            address = 0x20
                        } else if (type == 3) {
                            address = 0x10
                        } else if (type == 4) {
                            address = 0x08
                        } else if (type == 5) {
                            address = 0x04
                        } else if (type == 6) {
                            address = 0x02
                        }
                        PublicCmd.getInstance().receiveDeviceMatch(gw, address)
                    }
                } else {
                    PublicControl.getInstance().con32_pair(gatewayBean, base.sn)
                }
            }
        }
    }

    fun control_ble(isOn: Boolean = true) {
        val base = baseBean
        if (base != null) {
            if (base.type == 251) {
                //套装
                val gatewayBean = PriroliaDBOperation.getInstance().queryBase(base.sn.substring(2, 16))
                val kind = base.sn.substring(16)//当前位
                val set = base.sn.substring(8, 10).toInt(16)//多少位
                if (gatewayBean != null) {
                    // Set 16 is outside this range, so it falls through to con02_control.
                    if (set in 13..15) {
                        // All flags are cleared first, so only the selected channel carries flag
                        // 1; kind is parsed as hex, and "02" selects power[2].
                        for (i in gatewayBean.power) {
                            i.setFlag(0)
                        }
                        gatewayBean.power[kind.toInt(16)].setOn(isOn)
                        gatewayBean.power[kind.toInt(16)].setFlag(1)
                        PublicControl_Ble.getInstance().con02_s10013_s10016_control(gatewayBean)
                    } else {
                        PublicControl_Ble.getInstance().con02_control(gatewayBean, isOn, kind)
                    }
                }
            } else {
                PublicControl_Ble.getInstance().con03_control(baseBean, isOn)
            }
        }
    }

    fun pair_ble() {
        val base = baseBean
        if (base != null) {
            if (base.type == 251) {
                //套装
                val kind = base.sn.substring(16)//当前位
                val set = base.sn.substring(8, 10).toInt(16)//多少位
                if (set in 13..16) {
                    // Same index mapping as in pair, but sent with the stored bean and no gateway.
                    val index = when (set) {
                        13 -> 2
                        14 -> if (kind.toInt() == 1) 3 else 1
                        else -> kind.toInt() + 1
                    }
                    PublicControl_Ble.getInstance().con_pair(baseBean, String.format("%02X", index))
                } else {
                    PublicControl_Ble.getInstance().con_pair(baseBean, kind)
                }
            } else {
                PublicControl_Ble.getInstance().con_pair(baseBean)
            }
        }
    }


}
