/*
 * Describes one key or trigger: its serial and key string, the bound scene, the key's name and
 * icon, and the device channel it drives, with that device's id, name, type and subtype. Three
 * constructors each set a different set of fields, and setters fill in everything else. Unset ints
 * read 0 and unset strings read null, except sceneID, which starts as "". supportCustomName stays
 * false unless the five-argument constructor or its setter sets it.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A key of a scene panel, or a trigger, bound to a scene or a device channel.
 */
public class SceneKeyBean implements Serializable {
	private String key;
	/** "" while no scene is bound: the scene pickers take it as their starting choice. */
	private String sceneID = "";
	private String sn;
	private String sceneName;
	private String keyName;
	/**
	 * channelId numbers the key itself, while devChannelId numbers the channel on the bound
	 * device. The constructors set only channelId.
	 */
	private int channelId;
	private int devChannelId;
	private String devID;
	/**
	 * effectiveTime is kept as a plain string; no format is checked here.
	 */
	private String effectiveTime;
	private String shortnumber;
	private String devName;
	private int devSubtype;
	private int devType;
	private int keyIcon;
	private boolean supportCustomName;
	/**
	 * sceneId is a separate field from sceneID above, with its own getter and setter. Writing one
	 * leaves the other unchanged, and sceneId starts null rather than "".
	 */
	private String sceneId;

	public SceneKeyBean() {
	}

	/**
	 * Gives the same result as the five-argument constructor with supportCustomName left false.
	 */
	public SceneKeyBean(String sn, String key, int channelId, String keyName) {
		this.sn = sn;
		this.key = key;
		this.channelId = channelId;
		this.keyName = keyName;
	}

	public SceneKeyBean(String sn, String key, int channelId, String keyName, boolean supportCustomName) {
		this.sn = sn;
		this.key = key;
		this.channelId = channelId;
		this.keyName = keyName;
		this.supportCustomName = supportCustomName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSceneID() {
		return sceneID;
	}

	public void setSceneID(String sceneID) {
		this.sceneID = sceneID;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getDevChannelId() {
		return devChannelId;
	}

	public void setDevChannelId(int devChannelId) {
		this.devChannelId = devChannelId;
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public String getShortnumber() {
		return shortnumber;
	}

	public void setShortnumber(String shortnumber) {
		this.shortnumber = shortnumber;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public int getDevSubtype() {
		return devSubtype;
	}

	public void setDevSubtype(int devSubtype) {
		this.devSubtype = devSubtype;
	}

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public int getKeyIcon() {
		return keyIcon;
	}

	public void setKeyIcon(int keyIcon) {
		this.keyIcon = keyIcon;
	}

	public boolean isSupportCustomName() {
		return supportCustomName;
	}

	public void setSupportCustomName(boolean supportCustomName) {
		this.supportCustomName = supportCustomName;
	}

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

}
