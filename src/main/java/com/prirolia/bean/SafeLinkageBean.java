/*
 * Ties a sensor key string to a scene id and scene name. The three strings start null and change
 * only through their setters, with no check that the id and the name belong together.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A security sensor event that starts a scene.
 */
public class SafeLinkageBean implements Serializable {
	private String sceneId;
	private String key;
	private String sceneName;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

}
