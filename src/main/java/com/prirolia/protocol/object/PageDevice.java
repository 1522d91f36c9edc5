/*
 * One page of a paged device query: page number, page size and total count, fixed at construction.
 * toString prints them in that order, for example "page:1 size:20 total:45".
 */
package com.prirolia.protocol.object;

/**
 * One page of a device list query.
 */
public class PageDevice extends JSONObject {
	private int page;
	private int size;
	private int total;

	public PageDevice() {
	}

	public PageDevice(int page, int size, int total) {
		this.page = page;
		this.size = size;
		this.total = total;
	}

	public int getPage() {
		return page;
	}

	public int getSize() {
		return size;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public String toString() {
		return "page:" + page + " size:" + size + " total:" + total;
	}
}
