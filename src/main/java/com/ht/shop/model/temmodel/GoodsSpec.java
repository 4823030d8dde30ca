/*
 * One purchasable specification of a product. specCodes and specNames identify it. price and
 * number are BigDecimal, so their exact decimal digits are kept.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;
import java.math.BigDecimal;

public class GoodsSpec implements Serializable {

	private String specCodes;
	private String specNames;
	private BigDecimal price;
	private BigDecimal number;

	public String getSpecCodes() {
		return specCodes;
	}

	public void setSpecCodes(String specCodes) {
		this.specCodes = specCodes;
	}

	public String getSpecNames() {
		return specNames;
	}

	public void setSpecNames(String specNames) {
		this.specNames = specNames;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getNumber() {
		return number;
	}

	public void setNumber(BigDecimal number) {
		this.number = number;
	}
}
