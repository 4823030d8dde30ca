/*
 * Holds one product review as read from JSON: the reviewer's nickName and headerImg, the text,
 * specNames, the review images, createTime and two counts. The transient empty flag is set only
 * through the boolean constructor and marks a placeholder item without review data. Being
 * transient, it is left out by both Java serialization and Gson.
 */
package com.ht.shop.model.temmodel;

import java.io.Serializable;
import java.util.Date;

public class Evaluate implements Serializable {

	private String nickName;
	private String evaluateContent;
	private String specNames;
	private String headerImg;
	/**
	 * All image references sit in this one string, and nothing here splits them.
	 */
	private String evaluateImgs;
	private Date createTime;
	/**
	 * allNum and hasImgsNum are stored as delivered on each item, and nothing here computes them.
	 */
	private int allNum;
	private int hasImgsNum;
	private transient boolean empty;

	public Evaluate() {
	}

	public Evaluate(boolean empty) {
		this.empty = empty;
	}

	public boolean isEmpty() {
		return empty;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}

	public String getSpecNames() {
		return specNames;
	}

	public void setSpecNames(String specNames) {
		this.specNames = specNames;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}

	public String getEvaluateImgs() {
		return evaluateImgs;
	}

	public void setEvaluateImgs(String evaluateImgs) {
		this.evaluateImgs = evaluateImgs;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getAllNum() {
		return allNum;
	}

	public void setAllNum(int allNum) {
		this.allNum = allNum;
	}

	public int getHasImgsNum() {
		return hasImgsNum;
	}

	public void setHasImgsNum(int hasImgsNum) {
		this.hasImgsNum = hasImgsNum;
	}
}
