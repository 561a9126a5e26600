/*
 * Checked exception for a failed charge request, with the id, type, URL and reason in one message:
 * request 1 (type 1) to <url> failed: <reason>.
 */
package fentario.sdk.charge;

class HttpException extends Exception
{
    public HttpException(final int reqId, final int reqType, final String url, final String message)
    {
        super("request " + reqId + " (type " + reqType + ") to " + url + " failed: " + message);
    }

    public HttpException(final int reqId, final int reqType, final String url, final Exception cause)
    {
        this(reqId, reqType, url, cause.toString());
    }
}
