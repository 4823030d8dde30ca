package com.ht.shop.model.temmodel;

import java.io.Serializable;

/**
 * A hot search keyword with a select flag that marks whether it is currently picked.
 */
public class HotSearch implements Serializable {

	private String name;
	private boolean select;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
