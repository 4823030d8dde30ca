/*
 * One payment option for the pay screen: name, description, logo resource id and type code. select
 * is the only field that can change after construction. Unlike the other temmodel beans, this
 * class is not Serializable.
 */
package com.ht.shop.model.temmodel;

public class PayType {

	private String name;
	private String description;
	private int type; // 1 Alipay, 2 WeChat
	private boolean select;
	/**
	 * Holds an int resource id chosen by the caller; nothing here resolves a name for it.
	 */
	private int logoId;

	public PayType(String name, String description, int type, boolean select, int logoId) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.select = select;
		this.logoId = logoId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getLogoId() {
		return logoId;
	}
}
