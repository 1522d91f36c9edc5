/*
 * Builds the fixed key tables for one panel type: initDevKey returns fifty device keys and
 * initSceneKey returns eighteen scene keys, each tagged with the serial number passed in. Each
 * call creates a new mutable list of new beans, so a caller can edit one result without affecting
 * another. Every entry pairs a string id with the same number as its integer, for example "DEV_7"
 * with 7 and "SCN_130" with 130, and passes true as its last argument.
 */
package com.prirolia.ui.activity.device.scenepanel.factory

import com.prirolia.bean.SceneKeyBean

/**
 * Overrides the two list builders of KeyDatasFactory and holds no state, so one instance can serve
 * any number of serial numbers.
 */
class KeyDatas_10011 : KeyDatasFactory() {
    /**
     * Device keys are numbered 1 to 50 with no gaps, and only the first seventeen carry distinct
     * labels.
     */
    override fun initDevKey(sn: String): MutableList<SceneKeyBean> {
        val tempList = mutableListOf<SceneKeyBean>()
        tempList.add(SceneKeyBean(sn, "DEV_1", 1, "筒灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_2", 2, "灯带", true))
        tempList.add(SceneKeyBean(sn, "DEV_3", 3, "吊灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_4", 4, "射灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_5", 5, "廊灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_6", 6, "夜灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_7", 7, "台灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_8", 8, "卫间灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_9", 9, "阳台灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_10", 10, "衣帽灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_11", 11, "镜前灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_12", 12, "床头灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_13", 13, "落地灯", true))
        tempList.add(SceneKeyBean(sn, "DEV_14", 14, "窗帘", true))
        tempList.add(SceneKeyBean(sn, "DEV_15", 15, "纱帘", true))
        tempList.add(SceneKeyBean(sn, "DEV_16", 16, "卷帘", true))
        tempList.add(SceneKeyBean(sn, "DEV_17", 17, "空调", true))
        // From here to 50 every entry has the same label, so only the id and number tell these
        // entries apart.
        tempList.add(SceneKeyBean(sn, "DEV_18", 18, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_19", 19, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_20", 20, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_21", 21, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_22", 22, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_23", 23, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_24", 24, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_25", 25, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_26", 26, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_27", 27, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_28", 28, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_29", 29, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_30", 30, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_31", 31, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_32", 32, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_33", 33, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_34", 34, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_35", 35, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_36", 36, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_37", 37, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_38", 38, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_39", 39, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_40", 40, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_41", 41, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_42", 42, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_43", 43, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_44", 44, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_45", 45, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_46", 46, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_47", 47, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_48", 48, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_49", 49, "自定义", true))
        tempList.add(SceneKeyBean(sn, "DEV_50", 50, "自定义", true))
        // Entries are in ascending number order, so list index equals number minus one; for
        // example, index 0 holds 1 and index 49 holds 50.
        return tempList
    }

    /**
     * Scene keys start at 128 and run without gaps to 145, giving eighteen entries; numbers 51
     * through 127 appear in neither list.
     */
    override fun initSceneKey(sn: String): MutableList<SceneKeyBean> {
        val tempList = mutableListOf<SceneKeyBean>()
        tempList.add(SceneKeyBean(sn, "SCN_128", 128, "回家模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_129", 129, "就餐模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_130", 130, "离家模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_131", 131, "起床模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_132", 132, "影院模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_133", 133, "睡眠模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_134", 134, "阅读模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_135", 135, "会客模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_136", 136, "运动模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_137", 137, "音乐模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_138", 138, "女生模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_139", 139, "派对模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_140", 140, "春天模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_141", 141, "全开模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_142", 142, "夏天模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_143", 143, "秋天模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_144", 144, "全关模式", true))
        tempList.add(SceneKeyBean(sn, "SCN_145", 145, "冬天模式", true))
        // Index i holds number 128 + i; for example, index 17 holds 145.
        return tempList
    }
}
