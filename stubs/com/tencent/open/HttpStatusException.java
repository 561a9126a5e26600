// Stand-in for Tencent's QQ SDK: an open API request answered with an error status.
package com.tencent.open;

public class HttpStatusException extends Exception {

	public HttpStatusException(String message) {
		super(message);
	}
}
