package com.prirolia.bean;

import java.io.Serializable;

/**
 * A pair of values (e.g. serial and name, or a bean and its room name) with an optional list of
 * numbers (e.g. factory code, type and subtype).
 */
public class SnInfo<A, B> implements Serializable {
	private A first;
	private B second;
	private int[] third;

	public SnInfo(A first, B second) {
		this(first, second, new int[0]);
	}

	public SnInfo(A first, B second, int[] third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public void setFirst(A first) {
		this.first = first;
	}

	public B getSecond() {
		return second;
	}

	public void setSecond(B second) {
		this.second = second;
	}

	public int[] getThird() {
		return third;
	}

	public void setThird(int[] third) {
		this.third = third;
	}

	/** first, so Kotlin callers can destructure a pair as val (a, b) = info. */
	public A component1() {
		return first;
	}

	public B component2() {
		return second;
	}

	public int[] component3() {
		return third;
	}
}
