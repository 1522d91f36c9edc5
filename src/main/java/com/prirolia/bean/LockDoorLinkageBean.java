/*
 * Links a door lock event, given by its key, number and type strings, to a scene by id and name.
 * All five fields are plain strings that start null and change only through their setters, with no
 * check on their content.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A door lock event that starts a scene.
 */
public class LockDoorLinkageBean implements Serializable {
	private String sceneId;
	private String sceneName;
	private String key;
	private String number;
	private String type;

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
