package com.ht.frcircal.model;

import java.io.Serializable;

/**
 * 朋友圈标签
 */
public class FrCircleType implements Serializable {

	public String typeId;
	public String typeName;
	// Client state: chosen as a chip in AddFrCircleActivity; the server does not send it.
	public boolean isSelect;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * The getter keeps the field's name, getIsSelect, rather than the isX form.
	 */
	public boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
