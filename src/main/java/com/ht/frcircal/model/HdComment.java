/*
 * Public mutable fields for one comment on a news item: its text, author, the user being replied
 * to, flags, plus display names, avatar and time text.
 */
package com.ht.frcircal.model;

/**
 * 活动评论
 */
public class HdComment {

	public String newsCommentId;
	public String newsId;
	public String content;
	public String commentUser;
	public String createTime;
	public String becommentUser;
    public boolean isShow;
    
	public String newsType;
	public int commentNum;
	public boolean isDelete;
	public String remark;
	public String commentUserName;
	public String becommentUserName;
	public String headerImg;
	public String timeStr;

}
