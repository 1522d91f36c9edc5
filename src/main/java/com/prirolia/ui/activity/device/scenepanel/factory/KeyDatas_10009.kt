/*
 * Supplies fixed key lists for another panel type through the same two KeyDatasFactory overrides,
 * with 30 device entries and 9 scene entries, each tagged with the given sn. Every call builds a
 * new ArrayList, so changes to a returned list do not carry into later calls.
 */
package com.prirolia.ui.activity.device.scenepanel.factory

import com.prirolia.bean.SceneKeyBean

class KeyDatas_10009:KeyDatasFactory() {

    /**
     * Device numbers run from 1 to 29 without gaps, then jump to 41. Each number equals the suffix
     * of its DEV_ code, e.g. DEV_29 with 29. DEV_41 has the same name, 空调, here as in
     * KeyDatas_10008.
     */
    override fun initDevKey(sn: String): MutableList<SceneKeyBean> {
        val sceneDevBean = ArrayList<SceneKeyBean>();
        sceneDevBean.add(SceneKeyBean(sn,"DEV_1",1,"廊灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_2",2,"夜灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_3",3,"卫间灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_4",4,"卫浴灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_5",5,"房间灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_6",6,"灯带"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_7",7,"射灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_8",8,"阅读灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_9",9,"台灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_10",10,"阳台灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_11",11,"客厅射灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_12",12,"客厅筒灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_13",13,"客厅灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_14",14,"天花射灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_15",15,"筒灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_16",16,"吊灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_17",17,"衣帽灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_18",18,"吧台灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_19",19,"镜前灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_20",20,"床头灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_21",21,"左床头灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_22",22,"右床头灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_23",23,"落地灯"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_24",24,"窗帘"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_25",25,"客厅窗帘"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_26",26,"纱帘"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_27",27,"客厅窗纱"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_28",28,"卷帘"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_29",29,"排气扇"));
        sceneDevBean.add(SceneKeyBean(sn,"DEV_41",41,"空调"));
        return sceneDevBean;
    }

    /**
     * Scene codes run from 128 to 136 and reuse the SCN_ numbering of KeyDatas_10008. The same
     * code can therefore carry a different name: SCN_128 is 欢迎模式 here but 全开 there.
     */
    override fun initSceneKey(sn: String): MutableList<SceneKeyBean> {
        val sceneKeyBean = ArrayList<SceneKeyBean>();
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_128",128,"欢迎模式"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_129",129,"会客模式"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_130",130,"休闲模式"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_131",131,"阅读模式"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_132",132,"影院模式"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_133",133,"睡眠模式"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_134",134,"氛围模式"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_135",135,"全开模式"));
        sceneKeyBean.add(SceneKeyBean(sn,"SCN_136",136,"全关模式"));
        return sceneKeyBean;
    }
}
