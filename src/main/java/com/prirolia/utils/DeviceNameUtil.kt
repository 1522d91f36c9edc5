/*
 * Turns a numeric device type code, plus a serial string and optional subtype and factory values,
 * into a localized display name read from the app's string resources. The two shorter overloads
 * pass zeros into the seven-argument name. That method picks a resource with one when on the type
 * code and, for some codes, a nested check on a serial prefix, the subtype or a hex-formatted
 * factory key. Every branch writes its text to the shared str field before it is returned, so
 * after a call returns, str holds that call's result. Codes with no branch, and sub-cases with no
 * match, resolve to o_type_00.
 */
package com.prirolia.utils

import android.content.Context
import com.prirolia.other.R

object DeviceNameUtil {

    /**
     * Starts as an empty string and is replaced by each call that returns normally; a call that
     * throws leaves the previous value in place.
     */
    var str: String = ""

    /**
     * Passes 0 for subtype and the three factory values, so subtype checks behave as for subtype
     * 0. Factory-keyed branches see the key 0000-0000-0000, which matches no entry and yields
     * o_type_00.
     */
    fun name(context: Context, t: Int, sn: String): String {
        return name(context, t, sn, 0, 0, 0, 0)
    }

    /**
     * Lets types 16, 20, 26, 41, 43, 46 and 255 pick subtype variants; the factory values stay 0.
     */
    fun name(context: Context, t: Int, sn: String, subtype: Int): String {
        return name(context, t, sn, subtype, 0, 0, 0)
    }

    /**
     * The serial is read only for some codes. Types 3 and 26 need at least 6 characters, or 8 when
     * the prefix is 1A5359, types 8 and 44 need 7, and type 18 needs 8. A shorter sn makes
     * substring throw StringIndexOutOfBoundsException, and str keeps its old value.
     */
    fun name(
        context: Context,
        t: Int,
        sn: String,
        subtype: Int = 0,
        factorycode: Int = 0,
        factorytype: Int = 0,
        factorysubtype: Int = 0,
    ): String {
        // Many resource names carry t as two hex digits, e.g. t 10 maps to o_type_0A and t 26 to
        // the o_type_1A_ family. Codes 17, 19, 27, 33, 34 and 37 map straight to o_type_00, the
        // same text as the fallback.
        when (t) {
            1 -> str = context.resources.getString(R.string.o_type_01)
            2 -> str = context.resources.getString(R.string.o_type_02)
            3 -> {
                // The first six characters are uppercased before comparing; this prefix is all
                // digits, so only an exact digit match selects o_type_03_2.
                str = if (sn.substring(0, 6).uppercase() == "035255")
                    context.resources.getString(R.string.o_type_03_2)
                else
                    context.resources.getString(R.string.o_type_03)
            }
            4 -> str = context.resources.getString(R.string.o_type_04)
            5 -> str = context.resources.getString(R.string.o_type_05)
            6 -> str = context.resources.getString(R.string.o_type_06)
            7 -> str = context.resources.getString(R.string.o_type_07)
            8 -> {
                // Uppercasing makes the letter in the prefix case-insensitive, so a serial
                // starting 085553f also selects o_type_08_2.
                str = if (sn.substring(0, 7).uppercase() == "085553F")
                    context.resources.getString(R.string.o_type_08_2)
                else
                    context.resources.getString(R.string.o_type_08_1)
            }
            9 -> str = context.resources.getString(R.string.o_type_09)
            10 -> str = context.resources.getString(R.string.o_type_0A)
            11 -> str = context.resources.getString(R.string.o_type_0B)
            12 -> str = context.resources.getString(R.string.o_type_0C)
            13 -> str = context.resources.getString(R.string.o_type_0D)
            14 -> str = context.resources.getString(R.string.o_type_0E)
            15 -> str = context.resources.getString(R.string.o_type_0F)
            // Only subtype 2 selects the variant; any other value, including the 0 passed by the
            // short overload, gives o_type_10.
            16 -> str = if (subtype == 2)
                context.resources.getString(R.string.o_type_10_2)
            else context.resources.getString(R.string.o_type_10)
            17 -> str = context.resources.getString(R.string.o_type_00)
            // Exactly the first eight characters decide. A serial starting 12525304 picks
            // o_type_12_4, while one starting 12525306 falls back to o_type_12.
            18 -> str = when (sn.substring(0, 8).uppercase()) {
                "12525303" -> context.resources.getString(R.string.o_type_12_3)
                "12525304" -> context.resources.getString(R.string.o_type_12_4)
                "12525305" -> context.resources.getString(R.string.o_type_12_5)
                else -> context.resources.getString(R.string.o_type_12)
            }
            19 -> str = context.resources.getString(R.string.o_type_00)
            // Subtypes 5 and 10002 have their own strings; every other subtype gives o_type_14.
            20 -> str = if (subtype == 5) {
                context.resources.getString(R.string.o_type_14_5)
            } else if (subtype == 10002){
                context.resources.getString(R.string.o_type_14_10002)
            } else {
                context.resources.getString(R.string.o_type_14)
            }
            21 -> str = context.resources.getString(R.string.o_type_15)
            22 -> str = context.resources.getString(R.string.o_type_16)
            23 -> str = context.resources.getString(R.string.o_type_17)
            24 -> str = context.resources.getString(R.string.o_type_18)
            25 -> str = context.resources.getString(R.string.o_type_19)
            26 -> {
                // The six-character prefix chooses the family. For 1A5253 the subtype picks among
                // 1 to 5, and other subtypes give o_type_00. For 1A5359, characters 6 and 7 pick
                // the name, compared without uppercasing against 01 to 06; e.g. a serial starting
                // 1A535903 gives o_type_16. Several prefixes reuse texts of other codes, such as
                // o_type_15 and o_type_16.
                str = when (sn.substring(0, 6).uppercase()) {
                    "1A5253" -> when (subtype) {
                        1 -> context.resources.getString(R.string.o_type_1A_1)
                        2 -> context.resources.getString(R.string.o_type_1A_2)
                        3 -> context.resources.getString(R.string.o_type_1A_3)
                        4 -> context.resources.getString(R.string.o_type_1A_4)
                        5 -> context.resources.getString(R.string.o_type_1A_5)
                        else -> context.resources.getString(R.string.o_type_00)
                    }
                    "1A5254" -> context.resources.getString(R.string.o_type_15)
                    "1A5255" -> context.resources.getString(R.string.o_type_16)
                    "1A5256" -> context.resources.getString(R.string.o_type_1A_2)
                    "1A5257" -> context.resources.getString(R.string.o_type_1A_3)
                    "1A5258" -> context.resources.getString(R.string.o_type_1A_1)
                    "1A5259" -> context.resources.getString(R.string.o_type_1A_5)
                    "1A5359" -> when (sn.substring(6, 8)) {
                        "01" -> context.resources.getString(R.string.o_type_15)
                        "02" -> context.resources.getString(R.string.o_type_1A_1)
                        "03" -> context.resources.getString(R.string.o_type_16)
                        "04" -> context.resources.getString(R.string.o_type_1A_3)
                        "05" -> context.resources.getString(R.string.o_type_1A_2)
                        "06" -> context.resources.getString(R.string.o_type_1A_5)
                        else -> context.resources.getString(R.string.o_type_00)
                    }
                    "1A525A" -> context.resources.getString(R.string.o_type_1A_6)
                    else -> context.resources.getString(R.string.o_type_00)
                }
            }
            27 -> str = context.resources.getString(R.string.o_type_00)
            28 -> str = context.resources.getString(R.string.o_type_1C)
            29 -> str = context.resources.getString(R.string.o_type_1D)
            30 -> str = context.resources.getString(R.string.o_type_1E)
            31 -> str = context.resources.getString(R.string.o_type_1F)
            32 -> str = context.resources.getString(R.string.o_type_20)
            33 -> str = context.resources.getString(R.string.o_type_00)
            34 -> str = context.resources.getString(R.string.o_type_00)
            35 -> str = context.resources.getString(R.string.o_type_23)
            36 -> str = context.resources.getString(R.string.o_type_24)
            37 -> str = context.resources.getString(R.string.o_type_00)
            // Builds a key from the three factory values as four-digit uppercase hex; e.g. 269, 7
            // and 1 give 010D-0007-0001. A value above 0xFFFF prints more than four digits, and a
            // negative one prints as eight hex digits of its two's complement, so neither can
            // match and both fall to o_type_00. Several keys share a resource, e.g. 0100-0004-0005
            // reuses o_type_26_0100_4_1.
            38 -> str = when ("${"%04X".format(factorycode)}-${"%04X".format(factorytype)}-${"%04X".format(factorysubtype)}") {
                "010D-0007-0001" -> context.resources.getString(R.string.o_type_26_010D_7_1)
                "010D-0007-0002" -> context.resources.getString(R.string.o_type_26_010D_7_2)
                "010D-0007-0003" -> context.resources.getString(R.string.o_type_26_010D_7_3)
                "010D-0007-0004" -> context.resources.getString(R.string.o_type_26_010D_7_4)
                "010D-0007-0005" -> context.resources.getString(R.string.o_type_26_010D_7_5)
                "010D-0007-0006" -> context.resources.getString(R.string.o_type_26_010D_7_6)
                "0108-0004-0001" -> context.resources.getString(R.string.o_type_26_0101_4_1)
                "0103-0004-0001" -> context.resources.getString(R.string.o_type_26_0103_4_1)
                "0105-0004-0001" -> context.resources.getString(R.string.o_type_26_0105_4_1)
                "010A-0009-0001" -> context.resources.getString(R.string.o_type_26_010A_9_1)
                "0110-0004-0001" -> context.resources.getString(R.string.o_type_26_0101_4_1)
                "0107-0004-0001" -> context.resources.getString(R.string.o_type_26_0101_4_1)
                "0112-0006-0001" -> context.resources.getString(R.string.o_type_19)
                "0104-0004-0001" -> context.resources.getString(R.string.o_type_26_0101_4_1)
                "0101-0004-0001" -> context.resources.getString(R.string.o_type_26_0101_4_1)
                "0100-0004-0001" -> context.resources.getString(R.string.o_type_26_0100_4_1)
                "0100-0004-0002" -> context.resources.getString(R.string.o_type_26_0100_4_2)
                "0100-0004-0003" -> context.resources.getString(R.string.o_type_26_0100_4_3)
                "0100-0004-0004" -> context.resources.getString(R.string.o_type_26_0100_4_4)
                "0100-0004-0005" -> context.resources.getString(R.string.o_type_26_0100_4_1)
                "0100-0004-0006" -> context.resources.getString(R.string.o_type_26_0100_4_2)
                "0100-0004-0007" -> context.resources.getString(R.string.o_type_26_0100_4_4)
                "0100-0004-0008" -> context.resources.getString(R.string.o_type_26_0100_4_3)
                "0100-0008-0001" -> context.resources.getString(R.string.o_type_26_0100_8_1)
                "0100-0008-0002" -> context.resources.getString(R.string.o_type_26_0100_8_1)
                else -> context.resources.getString(R.string.o_type_00)
            }
            39 -> str = context.resources.getString(R.string.o_type_27)
            40 -> str = context.resources.getString(R.string.o_type_28)
            // Subtype 10008 and the group 0, 1, 2, 4, 10001, 10002 and 10003 all give o_type_29,
            // so the short overload's 0 lands there too. Subtype 10012 reuses the 10009 text and 6
            // reuses o_type_08_2; unlisted subtypes give o_type_00.
            41 -> when (subtype) {
                    10008 -> str = context.resources.getString(R.string.o_type_29)
                    3 -> str = context.resources.getString(R.string.o_type_29_3)
                    5 -> str = context.resources.getString(R.string.o_type_29_5)
                    10009 -> str = context.resources.getString(R.string.o_type_29_10009)
                    10011 -> str = context.resources.getString(R.string.o_type_29_10011)
                    10012 -> str = context.resources.getString(R.string.o_type_29_10009)
                    6 -> str = context.resources.getString(R.string.o_type_08_2)
                    0, 1, 2, 4, 10001, 10002, 10003 -> str = context.resources.getString(R.string.o_type_29)
                    else -> str = context.resources.getString(R.string.o_type_00)
                }
            42 -> str = context.resources.getString(R.string.o_type_2A)
            // Subtypes 0, 3, 4 and 5 share o_type_2B_1; subtype 1 and any other unlisted value
            // fall to o_type_00.
            43 -> when (subtype) {
                    0, 3, 4, 5 -> str = context.resources.getString(R.string.o_type_2B_1)
                    2 -> str = context.resources.getString(R.string.o_type_2B_2)
                    10001 -> str = context.resources.getString(R.string.o_type_2B_10001)
                    else -> str = context.resources.getString(R.string.o_type_00)
                }
            44 -> {
                // The prefix is 2C5253 followed by a digit from 0 to 7, and that digit chooses one
                // of eight texts borrowed from codes 21, 22 and the o_type_1A_ family. Uppercasing
                // lets a serial starting 2c5253 match as well.
                str = when (sn.substring(0, 7).uppercase()) {
                    "2C52530" -> context.resources.getString(R.string.o_type_15)
                    "2C52531" -> context.resources.getString(R.string.o_type_16)
                    "2C52532" -> context.resources.getString(R.string.o_type_1A_1)
                    "2C52533" -> context.resources.getString(R.string.o_type_1A_2)
                    "2C52534" -> context.resources.getString(R.string.o_type_1A_3)
                    "2C52535" -> context.resources.getString(R.string.o_type_1A_5)
                    "2C52536" -> context.resources.getString(R.string.o_type_1A_6)
                    "2C52537" -> context.resources.getString(R.string.o_type_1A_7)
                    else -> context.resources.getString(R.string.o_type_00)
                }
            }
            45 -> str = context.resources.getString(R.string.o_type_1D)
            // Only subtypes 0 and 2 are named; e.g. subtype 1 gives o_type_00.
            46 -> when (subtype) {
                    0 -> str = context.resources.getString(R.string.o_type_2E)
                    2 -> str = context.resources.getString(R.string.o_type_2E_2)
                    else -> str = context.resources.getString(R.string.o_type_00)
                }
            47 -> str = context.resources.getString(R.string.o_type_2F)
            48 -> str = context.resources.getString(R.string.o_type_30)
            49 -> str = context.resources.getString(R.string.o_type_31)
            50 -> str = context.resources.getString(R.string.o_type_32)
            51 -> str = context.resources.getString(R.string.o_type_33)
            // Uses the same hex key as type 38 but with a single entry. Only factory values
            // 0x0102, 6 and 2 yield o_type_19, the text also used for type 25; anything else gives
            // o_type_00.
            52 -> str = if ("${"%04X".format(factorycode)}-${"%04X".format(factorytype)}-${"%04X".format(factorysubtype)}" == "0102-0006-0002") {
                context.resources.getString(R.string.o_type_19)
            } else {
                context.resources.getString(R.string.o_type_00)
            }
            254 -> str = context.resources.getString(R.string.o_type_254)
            // Subtype 0 gives the plain name and 3 its variant; other subtypes give o_type_00.
            255 -> when (subtype) {
                    0 -> str = context.resources.getString(R.string.o_type_255)
                    3 -> str = context.resources.getString(R.string.o_type_255_3)
                    else -> str = context.resources.getString(R.string.o_type_00)
                }
            else -> {
                // The fallback for any code without its own branch, e.g. 0, 53, 253 or a negative
                // value.
                str = context.resources.getString(R.string.o_type_00)
            }
        }
        // Returns the value just stored, which callers can also read later through str until the
        // next call overwrites it.
        return str
    }
}
