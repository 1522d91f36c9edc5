/*
 * Ties one device, held as a BaseBean, to the id of its scene; both fields stay null until set.
 */
package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * A device in a scene.
 */
public class SceneBaseBean implements Serializable {
	private BaseBean baseBean;
	private String sceneId;

	public BaseBean getBaseBean() {
		return baseBean;
	}

	public void setBaseBean(BaseBean baseBean) {
		this.baseBean = baseBean;
	}

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

}
