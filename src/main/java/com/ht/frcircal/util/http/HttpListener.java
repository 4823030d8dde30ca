/*
 * Callback receiving the response text from HttpService.sendPost, possibly null.
 */
package com.ht.frcircal.util.http;

public interface HttpListener {

	public void onSuccessResult(String jsonStr);
}
