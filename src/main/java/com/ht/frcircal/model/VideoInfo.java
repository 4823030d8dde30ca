/*
 * Serializable video record with public fields; createTime is a Date, while timeStr is held
 * separately as text.
 */
package com.ht.frcircal.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 视频
 */
public class VideoInfo implements Serializable {

	public String hdVideoId;
	public String videoSite;
	/**
	 * Starts as an empty string rather than null.
	 */
	public String coverImg = "";
	public String description;
	public Date createTime;
	public String createUser;
	public String remark;
	public int commentNum;
	public String duration;
	/**
	 * Boxed Boolean, so null until assigned, unlike the primitive isCollect.
	 */
	public Boolean isEnjoy;
	public String enjoyNum;
	public String timeStr;
	public boolean isCollect;
	public Boolean isDelete;
}
