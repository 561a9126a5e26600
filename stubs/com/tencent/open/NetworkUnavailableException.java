// Stand-in for Tencent's QQ SDK: an open API request made with no network (the stand-in makes none).
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
}
