/*
 * Pairs one specification name with its list of SpecItem options; the list is stored by reference
 * and stays null until set.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;
import java.util.List;

public class Spec implements Serializable {

	private String specName;
	private List<SpecItem> subs;

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public List<SpecItem> getSubs() {
		return subs;
	}

	public void setSubs(List<SpecItem> subs) {
		this.subs = subs;
	}
}
