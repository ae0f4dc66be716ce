// Stand-in for Easemob IM SDK's com.easemob.exceptions.EaseMobException: a failed IM call and its error code.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
