/*
 * Checks a hyphen-separated serial string and turns it into a TelecontrollerPairBean that carries
 * an inflated button layout. distinguish validates the string's shape, and detectionType returns 1
 * only for the third-part code "060B", which is the one code typeLightStattion builds a layout
 * for. type picks a layout by two values: the count in the fourth part and the code in the third
 * part. Both builders index the parts and take substrings without length checks, so they rely on
 * input of the shape distinguish accepts. When no branch matches, a builder sets isCorrect to
 * false and leaves the bean's view fields unassigned. Otherwise the same click listener is
 * attached to each looked-up button, and Int tags on the buttons let that listener tell them
 * apart.
 */
package com.prirolia.utils

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.bean.TelecontrollerPairBean
import com.prirolia.other.R
import java.util.Locale
import java.util.regex.Pattern

/**
 * Holds no fields, so every method depends only on its arguments and any instance can be used.
 */
class TelecontrollerPairUtil {

    /**
     * 鉴别
     */
    fun distinguish(sn: String): Boolean {
        // Spaces are removed anywhere in the string and trim drops leading and trailing control
        // characters. Upper-casing lets a lower-case first part still match the patterns below,
        // which start with the upper-case letter "C".
        val snStr = sn.replace(" ", "").trim { it <= ' ' }.uppercase(Locale.getDefault())

        // 26 is the full length of four parts of 14, 3, 4 and 2 characters (23) plus three
        // hyphens. This check rejects most malformed input before the split.
        if (TextUtils.isEmpty(snStr) || snStr.length != 26) {
            return false
        }
        // dropLastWhile removes empty trailing pieces, so a string ending in "-" gives fewer parts
        // and fails the count check. An empty piece in the middle, as from "--", stays and then
        // fails the length checks.
        val items = snStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Exactly four parts are required. Together with the length of 26 and the part lengths
        // below, this means exactly three hyphens.
        if (items.size != 4) {
            return false
        }
        // The third part is the code that type and typeLightStattion switch on, and the fourth
        // part is the button count that type switches on.
        if (items[0].length != 14 || items[1].length != 3 || items[2].length != 4 || items[3].length != 2) {
            return false
        }
        // A count of "00" would select no buttons in type, so it is refused here.
        if (items[3] == "00") {
            return false
        }

        // Each + needs at least one character, so this pattern needs at least 14 characters.
        // Because items[0] is exactly 14 long, it can only match a "C1" start followed by exactly
        // twelve characters from the bracketed class.
        val pattern = Pattern.compile("C+1+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]")
        // Same structure, but with a "29" start in place of "C1".
        val pattern1 = Pattern.compile("2+9+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]")

        // matches() must cover the whole part, so a prefix match is not enough.
        val matcher = pattern.matcher(items[0])
        val matcher1 = pattern1.matcher(items[0])

        // The third part is not compared with any code list here. A string can therefore pass
        // distinguish and still end with isCorrect false in type or typeLightStattion.
        return matcher.matches() || matcher1.matches()
    }

    /**
     * 检测类型：060B 返回 1，否则返回 0
     */
    fun detectionType(sn: String): Int {
        // Uses the same normalisation as distinguish but no shape checks. If there are fewer than
        // three hyphen-separated parts, items[2] throws ArrayIndexOutOfBoundsException, so this
        // method relies on a string that already passed distinguish.
        var snStr = sn.replace(" ", "").trim { it <= ' ' }.uppercase(Locale.getDefault())

        val items = snStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // Only the third part decides the result; the serial prefix and the count are ignored.
        snStr = items[2]

        snStr = snStr.uppercase(Locale.getDefault())

        // Every other code returns 0, including all the codes type handles, such as "0104".
        return when (snStr) {
            "060B" -> 1
            else -> 0
        }
    }

    /**
     * 类型
     */
    fun type(context: Context, viewGroup: ViewGroup, sn: String, OPType: String, listener: View.OnClickListener): TelecontrollerPairBean {
        // The whole string is not upper-cased here. Each comparison below upper-cases items[2]
        // itself, and the hex parse of items[3] accepts either letter case. items[2] and items[3]
        // are read without checks, so fewer than four parts, or a third part shorter than two
        // characters, throws.
        val snStr = sn.replace(" ", "").trim { it <= ' ' }

        val items = snStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // keyValue is the first two characters of the upper-cased code; for example "010c" gives
        // "01".
        val keyValue = items[2].uppercase(Locale.getDefault()).substring(0, 2)
        // items[3] is read as hex, so "02" gives 2 and "0A" gives 10. Only 1 to 8 have a branch
        // below, and any other count ends in isCorrect = false. distinguish checks this part's
        // length and rejects "00", but it does not check that the part is hex. A part like "ZZ"
        // therefore gives 0 here, which also ends in isCorrect = false.
        val tatol = items[3].toIntOrNull(16) ?: 0

        // The bean starts out valid, and any unmatched count or code below flips isCorrect to
        // false instead of returning early. The check after the switch then decides whether views
        // are attached.
        val bean = TelecontrollerPairBean()
        bean.sn = sn
        bean.keyvalue = keyValue
        bean.tatol = tatol
        bean.isCorrect = true

        // These placeholders keep every variable non-null. A branch replaces only the slots its
        // layout has, and the rest stay as detached views created from context.
        var viewRoot: View = View(context)

        // Filled only after a branch has matched, so a failed lookup never publishes a partial
        // list.
        val childViews = ArrayList<View>()
        // Nine slots cover the largest branch. Any slot a branch does not look up keeps its
        // detached TextView with no tag.
        var txtOne: TextView = TextView(context)
        var txtTwo: TextView = TextView(context)
        var txtThree: TextView = TextView(context)
        var txtFour: TextView = TextView(context)
        var txtFive: TextView = TextView(context)
        var txtSix: TextView = TextView(context)
        var txtSeven: TextView = TextView(context)
        var txtEight: TextView = TextView(context)
        var txtNine: TextView = TextView(context)
        // The outer switch is the button count from items[3] and the inner switch is the code from
        // items[2]. Together they choose the layout resource and the Int tag on each button. The
        // same code can give different tags under different counts; for example "0104" gives tag 4
        // with one button but 6 and 0 with two.
        when (tatol) {

            //1位
            1 -> when (items[2].uppercase(Locale.getDefault())) {
                "0001", "0100", "0101", "0102", "0103" -> {
                    // inflate with attachToRoot false applies viewGroup's layout params but does
                    // not add the view. The caller must add bean.viewRoot to a parent itself.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_1_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtOne.setOnClickListener(listener)
                    txtOne.tag = 1
                }
                "0104" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_1_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtOne.setOnClickListener(listener)
                    // Same layout as the branch above, but the single button is tagged 4 instead
                    // of 1.
                    txtOne.tag = 4
                }
                //0002 //0202
                "0002", "0202" -> {
                    // "0002" and "0202" share this layout and tag; tag 1 matches the first branch.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_1_type_2, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtOne.setOnClickListener(listener)
                    txtOne.tag = 1
                }
                else -> bean.isCorrect = false
            }

            //2位
            2 -> when (items[2].uppercase(Locale.getDefault())) {
                "0001", "0100", "0101" -> {
                    // For two buttons, the codes "0001", "0100" and "0101" share this layout, with
                    // tags 0 then 2.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_2_type_2, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    // Tags are Int values that the shared listener can read back from the clicked
                    // view to tell the buttons apart.
                    txtOne.tag = 0
                    txtTwo.tag = 2
                }
                "0102" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_2_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtOne.tag = 0
                    txtTwo.tag = 2
                }
                "0103" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_2_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    // Same layout as "0102" with the tags swapped: txtOne gets 2 and txtTwo gets
                    // 0, instead of 0 and 2.
                    txtOne.tag = 2
                    txtTwo.tag = 0
                }
                "0104" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_2_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    // Still the type_1 layout; here the first button is tagged 6, a value above
                    // the button count.
                    txtOne.tag = 6
                    txtTwo.tag = 0
                }
                "0002", "0202" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_2_type_3, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtOne.tag = 0
                    txtTwo.tag = 2
                }
                "0409", "0004" -> {
                    // The tags here are 0 and 1. Every other two-button branch uses 0 and 2, in
                    // one order or the other, or 6 and 0.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_2_type_4, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtOne.tag = 0
                    txtTwo.tag = 1
                }
                else -> bean.isCorrect = false
            }

            //3位
            3 -> when (items[2].uppercase(Locale.getDefault())) {
                "0001", "0101" -> {
                    // With three buttons the tag order depends on the code even when the layout is
                    // the same. "0001" and "0101" give 2, 1, 0 here, while "0100" gives 0, 1, 2 on
                    // this same layout.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_3_type_2, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtOne.tag = 2
                    txtTwo.tag = 1
                    txtThree.tag = 0
                }
                "0100" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_3_type_2, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtOne.tag = 0
                    txtTwo.tag = 1
                    txtThree.tag = 2

                }
                "0102" -> {
                    // "0102" and "0103" share the type_1 layout with tag orders 0, 1, 2 and 2, 1,
                    // 0.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_3_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtOne.tag = 0
                    txtTwo.tag = 1
                    txtThree.tag = 2
                }
                "0103" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_3_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtOne.tag = 2
                    txtTwo.tag = 1
                    txtThree.tag = 0
                }
                "0104" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_3_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtOne.tag = 6
                    txtTwo.tag = 4
                    txtThree.tag = 0
                }
                "0002", "0202" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_3_type_3, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtOne.tag = 0
                    txtTwo.tag = 1
                    txtThree.tag = 2
                }
                "010C" -> {
                    // "010C" has its own layout, and its tags 4, 0, 2 skip 1.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_3_type_5, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtOne.tag = 4
                    txtTwo.tag = 0
                    txtThree.tag = 2
                }
                "010A" -> {
                    // Tag 5 appears among only three buttons, so tag values are not limited to
                    // positions below the button count.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_3_type_4, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtOne.tag = 2
                    txtTwo.tag = 5
                    txtThree.tag = 1
                }
                else -> bean.isCorrect = false
            }

            //4位
            4 -> when (items[2].uppercase(Locale.getDefault())) {
                "0103" -> {
                    // Four-button layouts: "0103" and "0104" share type_1 with different tags (4,
                    // 0, 3, 1 against 7, 3, 5, 1), while "010D" has its own layout.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_4_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtOne.tag = 4
                    txtTwo.tag = 0
                    txtThree.tag = 3
                    txtFour.tag = 1
                }
                "0104" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_4_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtOne.tag = 7
                    txtTwo.tag = 3
                    txtThree.tag = 5
                    txtFour.tag = 1
                }
                "010D" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_4_type_2, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtOne.tag = 7
                    txtTwo.tag = 5
                    txtThree.tag = 1
                    txtFour.tag = 3
                }
                else -> bean.isCorrect = false
            }

            //5位
            5 -> when (items[2].uppercase(Locale.getDefault())) {
                "0103" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_5_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    // In each layout that has a fifth button, its id is txt_fiv.
                    txtFive = viewRoot.findViewById(R.id.txt_fiv)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtFive.setOnClickListener(listener)
                    txtOne.tag = 4
                    txtTwo.tag = 0
                    txtThree.tag = 2
                    txtFour.tag = 3
                    txtFive.tag = 1
                }
                "0104" -> {
                    // Same five-button layout as "0103", but the tags become 7, 3, 4, 5, 1.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_5_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtFive = viewRoot.findViewById(R.id.txt_fiv)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtFive.setOnClickListener(listener)
                    txtOne.tag = 7
                    txtTwo.tag = 3
                    txtThree.tag = 4
                    txtFour.tag = 5
                    txtFive.tag = 1
                }
                else -> bean.isCorrect = false
            }

            //6位
            6 -> when (items[2].uppercase(Locale.getDefault())) {
                "0104" -> {
                    // For six buttons, "0104" uses the type_3 layout with mixed tags. "0105" and
                    // "0308" use type_1 and type_2, each with tags 0 to 5 in slot order.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_6_type_3, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtFive = viewRoot.findViewById(R.id.txt_fiv)
                    txtSix = viewRoot.findViewById(R.id.txt_six)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtFive.setOnClickListener(listener)
                    txtSix.setOnClickListener(listener)
                    txtOne.tag = 7
                    txtTwo.tag = 3
                    txtThree.tag = 6
                    txtFour.tag = 0
                    txtFive.tag = 5
                    txtSix.tag = 1

                }
                "0105" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_6_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtFive = viewRoot.findViewById(R.id.txt_fiv)
                    txtSix = viewRoot.findViewById(R.id.txt_six)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtFive.setOnClickListener(listener)
                    txtSix.setOnClickListener(listener)
                    txtOne.tag = 0
                    txtTwo.tag = 1
                    txtThree.tag = 2
                    txtFour.tag = 3
                    txtFive.tag = 4
                    txtSix.tag = 5
                }
                "0308" -> {
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_6_type_2, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtFive = viewRoot.findViewById(R.id.txt_fiv)
                    txtSix = viewRoot.findViewById(R.id.txt_six)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtFive.setOnClickListener(listener)
                    txtSix.setOnClickListener(listener)
                    txtOne.tag = 0
                    txtTwo.tag = 1
                    txtThree.tag = 2
                    txtFour.tag = 3
                    txtFive.tag = 4
                    txtSix.tag = 5
                }
                else -> bean.isCorrect = false
            }

            //7位
            7 -> when (items[2].uppercase(Locale.getDefault())) {
                "0104" -> {
                    // Seven buttons are looked up, so txtEight and txtNine stay as placeholders.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_8_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtFive = viewRoot.findViewById(R.id.txt_fiv)
                    txtSix = viewRoot.findViewById(R.id.txt_six)
                    txtSeven = viewRoot.findViewById(R.id.txt_seven)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtFive.setOnClickListener(listener)
                    txtSix.setOnClickListener(listener)
                    txtSeven.setOnClickListener(listener)
                    txtOne.tag = 7
                    txtTwo.tag = 3
                    txtThree.tag = 6
                    txtFour.tag = 4
                    txtFive.tag = 0
                    txtSix.tag = 5
                    txtSeven.tag = 1
                }
                else -> bean.isCorrect = false
            }

            //8位
            8 -> when (items[2].uppercase(Locale.getDefault())) {
                "0506" -> {
                    // This is the only branch that looks up txt_nine, so it is the only one that
                    // fills the ninth slot.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_8_type_2, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtFive = viewRoot.findViewById(R.id.txt_fiv)
                    txtSix = viewRoot.findViewById(R.id.txt_six)
                    txtSeven = viewRoot.findViewById(R.id.txt_seven)
                    txtEight = viewRoot.findViewById(R.id.txt_eight)
                    txtNine = viewRoot.findViewById(R.id.txt_nine)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtFive.setOnClickListener(listener)
                    txtSix.setOnClickListener(listener)
                    txtSeven.setOnClickListener(listener)
                    txtEight.setOnClickListener(listener)
                    txtNine.setOnClickListener(listener)
                    txtOne.tag = 0
                    txtThree.tag = 2
                    txtFour.tag = 3
                    txtFive.tag = 4
                    txtSix.tag = 5
                    txtSeven.tag = 6
                    txtEight.tag = 7
                    txtNine.tag = 8
                }
                "0307" -> {
                    // Tags 0 to 7 follow slot order, and txtNine stays a placeholder.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_8_type_1, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtFive = viewRoot.findViewById(R.id.txt_fiv)
                    txtSix = viewRoot.findViewById(R.id.txt_six)
                    txtSeven = viewRoot.findViewById(R.id.txt_seven)
                    txtEight = viewRoot.findViewById(R.id.txt_eight)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtFive.setOnClickListener(listener)
                    txtSix.setOnClickListener(listener)
                    txtSeven.setOnClickListener(listener)
                    txtEight.setOnClickListener(listener)
                    txtOne.tag = 0
                    txtTwo.tag = 1
                    txtThree.tag = 2
                    txtFour.tag = 3
                    txtFive.tag = 4
                    txtSix.tag = 5
                    txtSeven.tag = 6
                    txtEight.tag = 7
                }
                "0104" -> {
                    // The eight tags are 0 to 7 in a branch-specific order, each used once.
                    viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_8_type_3, viewGroup, false)
                    txtOne = viewRoot.findViewById(R.id.txt_one)
                    txtTwo = viewRoot.findViewById(R.id.txt_two)
                    txtThree = viewRoot.findViewById(R.id.txt_three)
                    txtFour = viewRoot.findViewById(R.id.txt_four)
                    txtFive = viewRoot.findViewById(R.id.txt_fiv)
                    txtSix = viewRoot.findViewById(R.id.txt_six)
                    txtSeven = viewRoot.findViewById(R.id.txt_seven)
                    txtEight = viewRoot.findViewById(R.id.txt_eight)
                    txtOne.setOnClickListener(listener)
                    txtTwo.setOnClickListener(listener)
                    txtThree.setOnClickListener(listener)
                    txtFour.setOnClickListener(listener)
                    txtFive.setOnClickListener(listener)
                    txtSix.setOnClickListener(listener)
                    txtSeven.setOnClickListener(listener)
                    txtEight.setOnClickListener(listener)
                    txtOne.tag = 7
                    txtTwo.tag = 2
                    txtThree.tag = 3
                    txtFour.tag = 6
                    txtFive.tag = 4
                    txtSix.tag = 0
                    txtSeven.tag = 5
                    txtEight.tag = 1
                }
                else -> bean.isCorrect = false
            }
            else -> bean.isCorrect = false
        }

        // Views are published only for a matched branch. All nine slots are added in a fixed
        // order, so viewArray always has nine entries, and index i is slot i + 1 whether or not
        // the layout has that button.
        if (bean.isCorrect) {
            childViews.add(txtOne)
            childViews.add(txtTwo)
            childViews.add(txtThree)
            childViews.add(txtFour)
            childViews.add(txtFive)
            childViews.add(txtSix)
            childViews.add(txtSeven)
            childViews.add(txtEight)
            childViews.add(txtNine)

            // When isCorrect is false, neither field is assigned, so a caller has to check
            // isCorrect before reading them.
            bean.viewRoot = viewRoot
            bean.viewArray = childViews
        }

        // The bean is returned in both cases: sn, keyvalue and tatol are always set, and the view
        // fields only on a match.
        return bean
    }

    /**
     * 类型
     */
    fun typeLightStattion(context: Context, viewGroup: ViewGroup, sn: String, OPType: String, listener: View.OnClickListener): TelecontrollerPairBean {
        // Normalises and splits the string the same way as type. This needs at least four parts
        // and a third part of two or more characters, or the indexing and substring below throw.
        val snStr = sn.replace(" ", "").trim { it <= ' ' }

        val items = snStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // keyValue is taken from items[2] as typed, without upper-casing, while the code match
        // below ignores letter case.
        val keyValue = items[2].substring(0, 2)
        // tatol is stored on the bean but does not pick the layout here; only the code in items[2]
        // does. A non-hex count gives 0.
        val tatol = items[3].toIntOrNull(16) ?: 0

        val bean = TelecontrollerPairBean()
        bean.sn = sn
        bean.keyvalue = keyValue
        bean.tatol = tatol
        bean.isCorrect = true

        // Placeholders keep layout, txt and recyclerView non-null until the "060B" branch replaces
        // them with views from the inflated layout.
        var viewRoot: View = View(context)

        val childViews = ArrayList<View>()

        var layout: RelativeLayout = RelativeLayout(context)
        var txt: TextView = TextView(context)
        var recyclerView: RecyclerView = RecyclerView(context)

        // Only the code selects the layout; "060b" matches too because of the upper-casing.
        when (items[2].uppercase(Locale.getDefault())) {
            "060B" -> {
                // Inflated with attachToRoot false, so the caller adds viewRoot to a parent.
                viewRoot = LayoutInflater.from(context).inflate(R.layout.view_telecontroller_pair_tatol_43_type_1, viewGroup, false)
                layout = viewRoot.findViewById(R.id.layout)
                txt = viewRoot.findViewById(R.id.txt_hint)
                recyclerView = viewRoot.findViewById(R.id.recyclerView)
                // A three-column grid with scrolling turned off in both directions, so the
                // RecyclerView never scrolls its own content; no adapter is set here.
                recyclerView.layoutManager = object : GridLayoutManager(context, 3) {
                    override fun canScrollVertically(): Boolean { //竖向滑动
                        return false
                    }

                    override fun canScrollHorizontally(): Boolean { //横向滑动
                        return false
                    }
                }
                // Only the container gets the listener. The hint text and the grid get none here.
                layout.setOnClickListener(listener)
            }
            else -> bean.isCorrect = false
        }

        // Only "060B" can reach this point with isCorrect true, so the inner switch repeats that
        // same check.
        if (bean.isCorrect) {
            when(items[2].uppercase(Locale.getDefault())){
                "060B" -> {
                    // viewArray then holds exactly three views in this order: index 0 is the
                    // clickable container, index 1 the hint text and index 2 the grid.
                    childViews.add(layout)
                    childViews.add(txt)
                    childViews.add(recyclerView)
                }
            }

            bean.viewRoot = viewRoot
            bean.viewArray = childViews
        }

        // For any other code the bean comes back with isCorrect false and no views assigned, but
        // sn, keyvalue and tatol are still filled.
        return bean
    }
}
