/*
 * Carries a result code and a message for a local data operation. Both are plain strings that the
 * caller sets and reads, and nothing checks their values.
 */
package com.ht.shop.db;

public class DataControlResult {

	private String resultCode;
	private String resultMessage;

	public DataControlResult(String resultCode, String resultMessage) {
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
