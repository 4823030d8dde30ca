/*
 * One option under a Spec: a code, a display name and a select flag, each stored and returned
 * exactly as given; select starts false.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;

public class SpecItem implements Serializable {

	private String specItemCode;
	private String specItemName;
	private boolean select;

	public String getSpecItemCode() {
		return specItemCode;
	}

	public void setSpecItemCode(String specItemCode) {
		this.specItemCode = specItemCode;
	}

	public String getSpecItemName() {
		return specItemName;
	}

	public void setSpecItemName(String specItemName) {
		this.specItemName = specItemName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
