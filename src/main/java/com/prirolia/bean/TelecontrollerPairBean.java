/*
 * Tracks one remote being paired: its serial, a key value string, a correct flag, the counters num
 * and tatol, and the Android views for its layout. Every field starts at its default (false, 0 or
 * null) and is set through setters. The view list and root view are held by reference, so the bean
 * keeps those views, and whatever they reference, alive while it is held.
 */
package com.prirolia.bean;

import android.view.View;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A remote control being paired: its serial, keys and the views that show them.
 */
public class TelecontrollerPairBean implements Serializable {
	private boolean correct;
	private ArrayList<View> viewArray;
	private View viewRoot;
	private String sn;
	private String keyvalue;
	private int num;
	private int tatol;

	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public ArrayList<View> getViewArray() {
		return viewArray;
	}

	public void setViewArray(ArrayList<View> viewArray) {
		this.viewArray = viewArray;
	}

	public View getViewRoot() {
		return viewRoot;
	}

	public void setViewRoot(View viewRoot) {
		this.viewRoot = viewRoot;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getTatol() {
		return tatol;
	}

	public void setTatol(int tatol) {
		this.tatol = tatol;
	}

}
