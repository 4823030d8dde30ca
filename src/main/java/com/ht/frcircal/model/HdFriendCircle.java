/*
 * Serializable record of one circle post with public fields for its text, image string, position,
 * like and comment counts, and the poster's display details. The counts use mixed types: enjoyNum
 * is a String, commentNum an int.
 */
package com.ht.frcircal.model;

import java.io.Serializable;

/**
 * 活动朋友圈
 *
 */
@SuppressWarnings("serial")
public class HdFriendCircle implements Serializable {
	
    public String friendCircleId;
    public String content;             
    public String imgs;                
    public String typeId;         
    public String createUser;
    public String isDelete;
    public String enjoyNum;
    public String lat;                
    public String lng;               
    public int commentNum;         
    public String sqUserId;
    public String regionCode;
    public String remark;
    public String nickName;
    public String headerImg;
    public String createTime;
    public String timeStr;
    public boolean isEnjoy;

}
