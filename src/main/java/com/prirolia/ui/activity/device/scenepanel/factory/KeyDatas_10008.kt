/*
 * Supplies fixed key lists for one panel type through the two KeyDatasFactory overrides.
 * initDevKey returns 18 device entries and initSceneKey returns 21 scene entries, each tagged with
 * the given sn. Both methods build a new ArrayList on every call, so a caller may change the
 * returned list without affecting later calls.
 */
package com.prirolia.ui.activity.device.scenepanel.factory

import com.prirolia.bean.SceneKeyBean

class KeyDatas_10008:KeyDatasFactory() {

    /**
     * Each entry pairs a DEV_ code with the same number, e.g. DEV_41 with 41. The numbers run 1 to
     * 7 and 11 to 17, then 41 and 45 to 47. The first two groups name the same fixtures, marked
     * 白色灯 for 1 to 7 and 彩色灯 for 11 to 17.
     */
    override fun initDevKey(sn: String): MutableList<SceneKeyBean> {
        val sceneDevBean = ArrayList<SceneKeyBean>();
        sceneDevBean.add(SceneKeyBean(sn,"DEV_1",1,"吊灯(白色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_2",2,"灯带(白色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_3",3,"筒灯(白色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_4",4,"壁灯(白色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_5",5,"台灯(白色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_6",6,"地灯(白色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_7",7,"其他(白色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_11",11,"吊灯(彩色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_12",12,"灯带(彩色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_13",13,"筒灯(彩色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_14",14,"壁灯(彩色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_15",15,"台灯(彩色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_16",16,"地灯(彩色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_17",17,"其他(彩色灯)"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_41",41,"空调"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_45",45,"布帘"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_46",46,"纱帘"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_47",47,"窗帘"));
        return sceneDevBean;
    }

    /**
     * Scene codes follow the same pattern, e.g. SCN_128 with 128, and run without gaps from 128 to
     * 148.
     */
    override fun initSceneKey(sn: String): MutableList<SceneKeyBean> {
        val sceneKeyBean = ArrayList<SceneKeyBean>();
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_128",128,"全开"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_129",129,"全关"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_130",130,"回家"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_131",131,"离家"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_132",132,"会客"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_133",133,"影院"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_134",134,"浪漫"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_135",135,"明亮"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_136",136,"休闲"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_137",137,"娱乐"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_138",138,"阅读"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_139",139,"商务"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_140",140,"看护"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_141",141,"春天"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_142",142,"早安"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_143",143,"夏天"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_144",144,"睡眠"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_145",145,"秋天"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_146",146,"就餐"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_147",147,"柔和"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_148",148,"冬天"));
        return sceneKeyBean;
    }
}
