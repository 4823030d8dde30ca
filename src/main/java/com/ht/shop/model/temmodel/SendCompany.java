/*
 * A logistics company entry from a dictionary list, with its id, code and display name. It also
 * has the select flag that UserSendAlertAdpater reads to draw the checked or unchecked radio icon.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;

public class SendCompany implements Serializable {

	private String dictItemId;
	private String dictItemCode;
	private String dictItemName;
	/**
	 * Not transient, so the selection travels with the object when it is serialized.
	 */
	private boolean select;

	public String getDictItemId() {
		return dictItemId;
	}

	public void setDictItemId(String dictItemId) {
		this.dictItemId = dictItemId;
	}

	public String getDictItemCode() {
		return dictItemCode;
	}

	public void setDictItemCode(String dictItemCode) {
		this.dictItemCode = dictItemCode;
	}

	public String getDictItemName() {
		return dictItemName;
	}

	public void setDictItemName(String dictItemName) {
		this.dictItemName = dictItemName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
