// Stand-in for Tencent's QQ SDK: the error that a QQ screen answers with.
package com.tencent.tauth;

public class UiError {

	public final String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
