/*
 * Local database bean for one search-history entry. name and createTime are stored. select is
 * transient and kept only for the screen. primaryKey tells DBUtils that name is the key field.
 */
package com.ht.shop.model.model;

import java.util.Date;

public class SearchInfo {

	private String name;
	private Date createTime;
	private transient boolean select; // screen state, not stored
	private String primaryKey = "name";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
