/*
 * Generic wrapper pairing one page of items of type T with the paging details.
 */
package com.bellenor.bean.netbase;

import java.util.List;

/**
 * 提供有分页信息的请求数据格式
 */
public class DateForPage<T> {
	private List<T> list;
	private Page page;
	
	public List<T> getList() {
		return list;
	}
	public Page getPage() {
		return page;
	}
	public void setList(List<T> list) {
		this.list = list;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	/**
	 * Relies on the toString of List and Page; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "DateForPage{" +
				"list=" + list +
				", page=" + page +
				'}';
	}
}
