/*
 * Holds the server endpoint paths and the shared session values for the friend-circle module. The
 * paths are relative: callers add base_url in front, and sqUserId goes out as a request field.
 * sqUserId, base_url and img_base_url are not final, so requests use whatever they hold at the
 * time they are built.
 */
package com.ht.frcircal.comm;

public class Constants {
	public static String sqUserId = "";
	/**
	 * Prefix for every endpoint below. For example, base_url + findVideoList gives the full list
	 * URL.
	 */
	public static String base_url = "";
	
	public static final String FILE_SAVE_NAME_FILE = "zhihd";
	
	
	public static String img_base_url = "";
	/**
	 * 朋友圈列表接口
	 */
	public static final String findFriendCircleList = "friendCircleAction/findFriendCircleList";
	/**
	 * 朋友圈详情接口
	 */
	public static final String findFriendCircleDetail = "friendCircleAction/findFriendCircleDetail";
	/**
	 * 朋友圈标签类型接口
	 */
	public static final String findFriendTypeList = "friendTypeAction/findFriendTypeList";
	/**
	 * 朋友圈评论接口
	 */
	public static final String addHdComment = "commentAction/addHdComment";
	/**
	 * 朋友圈赞接口
	 */
	public static final String addHdEnjoy = "enjoyAction/addHdEnjoy";
	/**
	 * 朋友圈发布接口
	 */
	public static final String addFriendCircle = "friendCircleAction/addFriendCircle";
	/**
	 * 视频和信息收藏接口
	 */
	public static final String addsqUserCollect = "sqUserCollectAction/addsqUserCollect";
	
	/**
	 * 视频列表
	 */
	public static final String findVideoList = "videoAction/findVideoList";
	
	/**
	 * 视频详情
	 */
	public static final String findVideoDetail = "videoAction/findVideoDetail";
	
	/**视频记录**/
	public static final String addHdVideoLog = "videoLogAction/addHdVideoLog";
	
}
