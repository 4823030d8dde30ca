/*
 * Relays results from other screens to the one registered ActivityResultListener through a single
 * instance created on first use. Each relay method calls the listener directly, so one must be
 * registered before any result arrives. A newer registration replaces the older one.
 */
package com.ht.frcircal.controller;

import com.ht.frcircal.model.HdFriendCircle;

public class FrControlHelper {
	private static FrControlHelper helper;
	private ActivityResultListener activityResultListener;
	
	public static FrControlHelper getHelper(){
		if(helper == null){
			helper = new FrControlHelper();
		}
		return helper;
	}
	
	
	/**
	 * Only one listener is kept; each new registration replaces the previous one.
	 */
	public void setActivityResultListener(ActivityResultListener mActivityResultListener){
		activityResultListener = mActivityResultListener;
	}
	
	public void listAddData(HdFriendCircle newFriendCircle){
		activityResultListener.listAddData(newFriendCircle);
	}
	
	public void listChangeData(HdFriendCircle newFriendCircle, int listposition){
		activityResultListener.listChangeData(newFriendCircle, listposition);
	}
	
	public void listUpdateData(){
		activityResultListener.listUpdateData();
	}
	
	public interface ActivityResultListener{
		void listAddData(HdFriendCircle newFriendCircle);
		
		void listChangeData(HdFriendCircle newFriendCircle, int listposition);
		
		void listUpdateData();
	}
}
