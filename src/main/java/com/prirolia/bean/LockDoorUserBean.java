package com.prirolia.bean;

import java.io.Serializable;

/**
 * A user (card, fingerprint or password) of a door lock, with its name and scene.
 */
public class LockDoorUserBean implements Serializable {
	private String type;
	private String number;
	private String idKey;
	private String name;
	/** Empty until a linkage names a scene for this user (the scene pickers preselect it). */
	private String sceneName = "";
	private String sceneId = "";
	private String sn;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getIdKey() {
		return idKey;
	}

	public void setIdKey(String idKey) {
		this.idKey = idKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}
