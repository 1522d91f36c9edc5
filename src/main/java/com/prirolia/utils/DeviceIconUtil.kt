/*
 * Maps a device's numeric type, plus its serial string, subtype or three manufacturer values, to
 * an Android drawable resource ID for the device's icon. The two shorter overloads both lead into
 * the six-argument method. The two-argument form fixes subtype at 0. The BaseBean form reads all
 * six values from the bean and puts a zero-filled serial in place of a null one. The full method
 * picks an icon in one large when on type, and some branches look further at a serial prefix, the
 * subtype, or a hex string built from the manufacturer values. The chosen ID is written to the
 * shared icon field and then read back as the return value.
 */
package com.prirolia.utils

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean

/**
 *
 * 类说明：设备图标 图标匹配工具类
 */
object DeviceIconUtil {

    /**
     * Shared by every call and never reset. Every branch overwrites it before it is returned.
     */
    var icon = R.drawable.ic_dt_unknown_icon

    /**
     * Passes subtype 0 and leaves all three manufacturer values at their default of 0, so type 255
     * gives the camera wsdk icon and type 38 builds "0000-0000-0000", which falls to the unknown
     * icon.
     */
    fun icon(sn: String, type: Int): Int = icon(sn, type, 0)

    /**
     * @param sn SN码
     * @param type 设备类型
     * @param subtype 设备子类型
     * @param factorycode 厂商区分码 用于页面厂商的不同匹配不同的图片
     * @param factorytype 区分每个厂商不同的大的设备类型
     * @param factorysubtype 区分每个厂商不同的小的设备类型
     * @return 返回设备类型 icon
     */
    fun icon(sn: String, type: Int, subtype: Int, factorycode: Int = 0, factorytype: Int = 0, factorysubtype: Int = 0): Int {
        // Each type reads only its own inputs: some use only type, while 1, 3, 8, 18, 26 and 44
        // read a serial prefix, the subtype branches read subtype, and 38 and 52 read the
        // manufacturer values. Types not listed, such as 7 or 17, go to the final else. Several
        // types share one icon; for example 5, 10, 42 and 249 all give the air-condition icon.
        when (type) {
            18 -> {
                // The serial needs at least eight characters, or substring throws
                // StringIndexOutOfBoundsException. The match is exact and case-sensitive, and any
                // other prefix gives the unknown icon.
                val factoryflagtype = sn.substring(0, 8)
                icon = when (factoryflagtype) {
                    "12525303" -> R.drawable.ic_dt_airdetector_icon
                    "12525304" -> R.drawable.ic_dt_airpurifier_icon
                    "12525305" -> R.drawable.ic_dt_airfresh_icon
                    else -> R.drawable.ic_dt_unknown_icon
                }
            }
            35 -> icon = R.drawable.ic_dt_plug_icon
            36 -> icon = R.drawable.ic_dt_floorheat_icon
            254 -> icon = R.drawable.ic_dt_music_icon
            // Subtype 2 is tested before the inner when, so the inner when sees only other
            // subtypes. Subtypes 0 and 1 share the wsdk camera icon.
            255 -> if (subtype == 2) {
                    icon = R.drawable.ic_dt_camera_ys_icon
                }else {
                    when (subtype) {
                        1, 0 -> icon = R.drawable.ic_dt_camera_wsdk_icon
                        3 -> icon = R.drawable.ic_dt_little_apple_icon
                        else -> icon = R.drawable.ic_dt_unknown_icon
                    }
                }
            0 -> icon = R.drawable.ic_dt_other_icon
            1 -> {
                // Needs at least two serial characters. Any first pair other than "00" gives the
                // plug icon, so type 1 never returns unknown.
                if (sn.substring(0, 2) == "00") {
                    icon = R.drawable.ic_dt_wifi_icon
                } else {
                    icon = R.drawable.ic_dt_plug_icon
                }
            }
            2 -> icon = R.drawable.ic_dt_wifi_control_icon
            3 -> {
                // Uppercasing lets a lowercase hex serial match here. Types 8, 18, 26 and 44
                // compare their prefixes without uppercasing.
                val factoryflagtype = sn.substring(0, 6).uppercase()
                if (factoryflagtype == "035255") {
                    icon = R.drawable.ic_dt_hotel_door_icon
                } else {
                    icon = R.drawable.ic_dt_light_control_icon
                }
            }
            4 -> icon = R.drawable.ic_dt_c_light
            5 -> icon = R.drawable.ic_dt_aircondition_icon
            6 -> icon = R.drawable.ic_dt_rgb_cw_light_icon
            8 -> {
                // Seven characters are compared, so a shorter serial throws before the comparison.
                val str_cc = sn.substring(0, 7)
                if (str_cc=="085553F"){
                    icon = R.drawable.ic_dt_yilishabai_icon
                }else {
                    icon = R.drawable.ic_dt_scene_panel_icon
                }
            }
            9 -> icon = R.drawable.ic_dt_center_control_icon
            10 -> icon = R.drawable.ic_dt_aircondition_icon
            11 -> icon = R.drawable.ic_dt_rgb_cw_light_icon
            12 -> icon = R.drawable.ic_dt_rgb_c_light_icon
            13 -> icon = R.drawable.ic_dt_cw_light_icon
            14 -> icon = R.drawable.ic_dt_wan_gateway_icon
            15 -> icon = R.drawable.ic_dt_rgb_light_icon
            16 -> icon = R.drawable.ic_dt_curtain_icon
            // Extended subtypes repeat earlier icons: 10001 gives the same icon as 4, and 10002
            // the same as 0 to 3.
            20 -> icon = when (subtype) {
                0, 1, 2, 3 -> R.drawable.ic_dt_air_central_icon
                4 -> R.drawable.ic_dt_air_central_zh_icon
                5 -> R.drawable.ic_dt_smoke_machine_icon
                10001 -> R.drawable.ic_dt_air_central_zh_icon
                10002 -> R.drawable.ic_dt_air_central_icon
                else -> R.drawable.ic_dt_unknown_icon
            }
            21 -> icon = R.drawable.ic_dt_safe_magnetometer_icon
            22 -> icon = R.drawable.ic_dt_safe_smoke_icon
            23 -> icon = R.drawable.ic_dt_heater_icon
            24 -> icon = R.drawable.ic_dt_repeater_icon
            25 -> icon = R.drawable.ic_dt_gate_icon
            26 -> {
                // The first six characters choose the branch. Only the "1A5253" prefix then also
                // consults subtype, and only "1A5359" reads further into the serial.
                val factoryflagtype_cc = sn.substring(0, 6)
                when (factoryflagtype_cc){
                    "1A5253"->{
                        when (subtype) {
                            1 -> icon = R.drawable.ic_dt_safe_infrared_icon
                            2 -> icon = R.drawable.ic_dt_safe_flooding_icon
                            3 -> icon = R.drawable.ic_dt_safe_gas_icon
                            5 -> icon = R.drawable.ic_dt_safe_sos_icon
                            else -> icon = R.drawable.ic_dt_unknown_icon
                        }
                    }
                    "1A5254"->icon = R.drawable.ic_dt_safe_magnetometer_icon
                    "1A5255"->icon = R.drawable.ic_dt_safe_smoke_icon
                    "1A5256"->icon = R.drawable.ic_dt_safe_flooding_icon
                    "1A5257"->icon = R.drawable.ic_dt_safe_gas_icon
                    "1A5258"->icon = R.drawable.ic_dt_safe_infrared_icon
                    "1A5259"->icon = R.drawable.ic_dt_safe_sos_icon
                    "1A5359"->{
                        // Characters 6 and 7 pick the sensor icon, so a serial such as "1A535903…"
                        // gives the smoke icon. The serial must be at least eight characters long
                        // here.
                        val area_nb=sn.substring(6, 8)
                        when (area_nb) {
                            "01"-> icon = R.drawable.ic_dt_safe_magnetometer_icon
                            "02"-> icon = R.drawable.ic_dt_safe_infrared_icon
                            "03"-> icon = R.drawable.ic_dt_safe_smoke_icon
                            "04"-> icon = R.drawable.ic_dt_safe_gas_icon
                            "05"-> icon = R.drawable.ic_dt_safe_flooding_icon
                            "06"-> icon = R.drawable.ic_dt_safe_sos_icon
                            else -> icon = R.drawable.ic_dt_unknown_icon
                        }
                    }
                    else -> icon = R.drawable.ic_dt_unknown_icon
                }
            }
            28 -> icon = R.drawable.ic_dt_airer_icon
            29 -> icon = R.drawable.ic_dt_safecenter_icon
            30 -> icon = R.drawable.ic_dt_curtain_icon
            31 -> icon = R.drawable.ic_dt_rebot_icon
            32 -> icon = R.drawable.ic_dt_omnipotent_icon
            // Each value is formatted as uppercase hex padded to four digits. For example,
            // factorycode 269, factorytype 7 and factorysubtype 1 become "010D-0007-0001", which
            // gives the infrared icon. A value above 0xFFFF yields more than four digits and
            // cannot match any case.
            38 -> {
                // 厂商码-大类-小类，如 0100-0004-0001
                val code = StringBuffer().append(String.format("%04X", factorycode)).append("-")
                    .append(String.format("%04X", factorytype)).append("-")
                    .append(String.format("%04X", factorysubtype)).toString()
                // Type 0004 with subtype 0001 gives the curtain icon for manufacturers 0101, 0103,
                // 0104, 0105, 0107, 0108 and 0110. Manufacturer 0100 gets the curtain icon for
                // subtypes 0001 through 0008 of type 0004.
                icon = when (code) {
                    "010D-0007-0001" -> R.drawable.ic_dt_safe_infrared_icon
                    "010D-0007-0002" -> R.drawable.ic_dt_safe_gas_icon
                    "010D-0007-0003" -> R.drawable.ic_dt_safe_smoke_icon
                    "010D-0007-0004" -> R.drawable.ic_dt_safe_magnetometer_icon
                    "010D-0007-0005" -> R.drawable.ic_dt_safe_flooding_icon
                    "010D-0007-0006" -> R.drawable.ic_dt_safe_sos_icon
                    "0108-0004-0001",
                    "0103-0004-0001",
                    "0105-0004-0001",
                    "0110-0004-0001",
                    "0107-0004-0001",
                    "0104-0004-0001",
                    "0101-0004-0001" -> R.drawable.ic_dt_curtain_icon
                    "010A-0009-0001" -> R.drawable.ic_dt_electric_box_icon2
                    "0112-0006-0001" -> R.drawable.ic_dt_gate_icon
                    "0100-0004-0001",
                    "0100-0004-0002",
                    "0100-0004-0003",
                    "0100-0004-0004",
                    "0100-0004-0005",
                    "0100-0004-0006",
                    "0100-0004-0007",
                    "0100-0004-0008" -> R.drawable.ic_dt_curtain_icon
                    "0100-0008-0001",
                    "0100-0008-0002" -> R.drawable.ic_dt_airer_icon
                    else -> R.drawable.ic_dt_unknown_icon
                }
            }
            39 -> icon = R.drawable.ic_dt_bath_heater_icon
            40 -> icon = R.drawable.ic_dt_sweepfloor_icon
            // Subtypes 10003, 10008, 10009, 10011 and 10012 share the voice housekeeper icon.
            // Subtypes 0, 1, 2, 4, 10001 and 10002 share the online scene icon. Any other subtype,
            // for example 7, is unknown.
            41 -> icon = when (subtype) {
                10008, 10009, 10011, 10012 -> R.drawable.ic_dt_voice_housekeeper_icon
                0, 1, 2, 4 -> R.drawable.ic_dt_onlinescene_icon
                3 -> R.drawable.ic_dt_station_light_icon
                5 -> R.drawable.ic_dt_ic_plug_card
                6 -> R.drawable.ic_dt_yilishabai_icon
                10001, 10002 -> R.drawable.ic_dt_onlinescene_icon
                10003 -> R.drawable.ic_dt_voice_housekeeper_icon
                else -> R.drawable.ic_dt_unknown_icon
            }
            42 -> icon = R.drawable.ic_dt_aircondition_icon
            // Subtypes 2 and 10001 get the light control icon. Subtypes 0, 1, 3, 4 and 5 get the
            // smart controller icon.
            43 -> icon = when (subtype) {
                0, 1, 3, 4, 5 -> R.drawable.ic_dt_smartcontrollerl_icon
                2, 10001 -> R.drawable.ic_dt_light_control_icon
                else -> R.drawable.ic_dt_unknown_icon
            }
            44 -> {
                // The seventh character alone separates the eight prefixes, from "2C52530" to
                // "2C52537". Serials shorter than seven characters throw.
                val area_pm = sn.substring(0, 7)
                when (area_pm) {
                    "2C52530"-> icon = R.drawable.ic_dt_safe_magnetometer_icon
                    "2C52531"-> icon = R.drawable.ic_dt_safe_smoke_icon
                    "2C52532"-> icon = R.drawable.ic_dt_safe_infrared_icon
                    "2C52533"-> icon = R.drawable.ic_dt_safe_flooding_icon
                    "2C52534"-> icon = R.drawable.ic_dt_safe_gas_icon
                    "2C52535"-> icon = R.drawable.ic_dt_safe_sos_icon
                    "2C52536"-> icon = R.drawable.ic_dt_safe_deployment_sos_icon
                    "2C52537"-> icon = R.drawable.ic_dt_safe_doorbell_icon
                    else -> icon = R.drawable.ic_dt_unknown_icon
                }
            }
            45 -> icon = R.drawable.ic_dt_safecenter_wifi_icon
            // Subtype 10001 gives the same box icon as subtypes 0 and 1, while only subtype 2
            // gives the meter icon.
            46 -> icon = when (subtype) {
                2 -> R.drawable.ic_dt_electric_meter_icon
                10001 -> R.drawable.ic_dt_electric_box_icon
                0, 1 -> R.drawable.ic_dt_electric_box_icon
                else -> R.drawable.ic_dt_unknown_icon
            }
            47 -> icon = R.drawable.ic_dt_water_meter_icon
            // Only subtype 2 has an icon of its own; every other subtype is unknown.
            48 -> icon = if (subtype == 2) R.drawable.ic_dt_radar_icon else R.drawable.ic_dt_unknown_icon
            50 -> icon = R.drawable.ic_dt_1616_icon
            51 -> icon = R.drawable.ic_dt_light_sense_icon
            // Builds the same manufacturer-type-subtype string as type 38. For example,
            // factorycode 258, factorytype 6 and factorysubtype 2 give "0102-0006-0002", the one
            // code that maps to the gate icon.
            52 -> {
                // 厂商码-大类-小类
                val code = StringBuffer().append(String.format("%04X", factorycode)).append("-")
                    .append(String.format("%04X", factorytype)).append("-")
                    .append(String.format("%04X", factorysubtype)).toString()
                icon = if (code == "0102-0006-0002") R.drawable.ic_dt_gate_icon else R.drawable.ic_dt_unknown_icon
            }
            249 -> icon = R.drawable.ic_dt_aircondition_icon
            // Unlike the other subtype switches, an unmatched subtype falls back to the gateway
            // control icon, the same as subtype 3, rather than to unknown. Subtypes 8 and 14 both
            // give the curtain icon.
            250 -> icon = when (subtype) {
                14 -> R.drawable.ic_gateway_curtain
                15 -> R.drawable.ic_gateway_key6_icon
                1 -> R.drawable.ic_gateway_c
                2 -> R.drawable.ic_gateway_cw
                3 -> R.drawable.ic_gateway_control
                4 -> R.drawable.ic_gateway_key1_icon
                5 -> R.drawable.ic_gateway_key2_icon
                6 -> R.drawable.ic_gateway_key3_icon
                7 -> R.drawable.ic_gateway_key4_icon
                8 -> R.drawable.ic_gateway_curtain
                9 -> R.drawable.ic_gateway_cw_24
                else -> R.drawable.ic_gateway_control
            }
            251 -> icon = R.drawable.ic_dt_light_control_icon
            // 未列出的子类型显示未知图标
            252 -> when (subtype) {
                // Subtypes 4, 8, 9 and values above 10 get the unknown icon.
                0 -> icon = R.drawable.ic_little_apple_type_telecontrollern
                // Subtypes 0 to 3, 5 to 7 and 10 each pick their own little apple icon.
                1 -> icon = R.drawable.ic_little_apple_type_box
                2 -> icon = R.drawable.ic_little_apple_type_tv
                3 -> icon = R.drawable.ic_little_apple_type_dvd
                5 -> icon = R.drawable.ic_little_apple_type_projector
                6 -> icon = R.drawable.ic_little_apple_type_fan
                7 -> icon = R.drawable.ic_little_apple_type_air
                10 -> icon = R.drawable.ic_little_apple_type_network
                else -> icon = R.drawable.ic_dt_unknown_icon
            }
            else -> icon = R.drawable.ic_dt_unknown_icon
        }


        // Returns the shared field, which is the icon this call assigned in every case.
        return icon
    }


    /**
     * Builds the arguments from the bean's getters, in the order the six-argument method expects.
     */
    fun icon(basebean: BaseBean): Int {
        val sn = basebean.getSn()
        // The null fallback is fourteen characters long, which covers every serial slice above,
        // since none ends past index 8. Under type 1 it starts with "00", so it gives the wifi
        // icon.
        return icon(if (sn == null) "00000000000000" else sn,
            basebean.getType(),
            basebean.getSubtype(),
            basebean.getFactorycode(),
            basebean.getFactorytype(),
            basebean.getFactorysubtype())
    }
}
