/*
 * A product category with its display name and code, plus a mutable select flag for marking the
 * chosen entry. The flag is not transient, so it is kept when the object is serialized.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;

public class GoodType implements Serializable {

	private String className;
	private String classCode;
	private boolean select;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
