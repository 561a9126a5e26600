/*
 * Runs one HTTP request on an AsyncTask background thread and reports the outcome to a weakly held
 * handler on the UI thread. One of the three entry methods stores the body (bytes or a file path)
 * and calls execute; doInBackground then chooses POST or GET from which field is set, sends it,
 * and passes the status, length, encoding, optional headers and stream to the HandleResponse hook,
 * which the base class answers by throwing. Any exception becomes an HttpException returned as the
 * task result, and onPostExecute routes it to OnFailed, or any other non-null result to
 * OnSucceeded, then clears state. The static helpers GetHeader and ReadResponse help subclasses
 * decode the body, and as an AsyncTask each instance can be started only once.
 */
package fentario.sdk.charge;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

class BaseHttpRequest extends AsyncTask<Void, Void, Object>
{
    private static final String LOG_TAG = "[BaseHttpRequest]";
    /**
     * Applied to both the connect and the read timeout, so each phase may wait up to 10 seconds.
     */
    public static final int HTTP_TIMEOUT_MS = 10000;

    public static final String ACCEPT_ENCODING = "Accept-Encoding";
    public static final String VARY = "Vary";
    public static final String GZIP = "gzip";
    public static final String GET = "GET";
    public static final String POST = "POST";
    private static final String HEADER_CONTENT_LENGTH = "Content-Length";
    /**
     * Chunk size for both file uploads and response reads.
     */
    public static final int READ_BLOCK = 2048;

    protected int fReqId;
    protected String fUrl = null;
    /**
     * Checked before fPostFile, so bytes win when both are set; with neither set the request is a
     * GET.
     */
    private byte[] fPostData = null;
    private String fPostFile = null;
    /**
     * Weak so the pending task does not keep the handler alive; if it is collected first, no
     * callback fires.
     */
    private WeakReference<IRequestHandler> fHandler = null;

    public BaseHttpRequest(final int reqId, final String url, final IRequestHandler weakHandler)
    {
        fReqId = reqId;
        fUrl = url;
        fHandler = new WeakReference<IRequestHandler>(weakHandler);
    }

    // HTTP POST
    public final void PostAnonymous(final byte[] data)
    {
        // The array reference is kept, not copied, and is written later on the background thread.
        fPostData = data;

        execute();
    }

    public final void PostAnonymous(final String file)
    {
        // The file is only checked at send time; if it is missing by then, the request falls back
        // to GET.
        fPostFile = file;

        execute();
    }

    public final void GetAnonymous()
    {
        execute();
    }

    protected void Clear()
    {
        // fPostFile is left as is; only the body bytes and handler are dropped.
        fPostData = null;

        if (fHandler != null)
        {
            fHandler.clear();
            fHandler = null;
        }
    }

    @Override
    protected Object doInBackground(Void... params)
    {
        HttpURLConnection conn = null;
        InputStream is = null;

        try
        {
            URL url = new URL(fUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(HTTP_TIMEOUT_MS);
            conn.setReadTimeout(HTTP_TIMEOUT_MS);

            // Hook runs before the method and body are set, because request properties must be
            // added before the connection is opened.
            setHeaders(conn);

            if (fPostData != null)
            {
                conn.setRequestMethod(POST);
                conn.setDoOutput(true);
                conn.setRequestProperty(HEADER_CONTENT_LENGTH, String.valueOf(fPostData.length));

                OutputStream os = conn.getOutputStream();
                os.write(fPostData);
                os.close();
            }
            else if (fPostFile != null)
            {
                File file = new File(fPostFile);

                if (!file.exists())
                {
                    // if no file to send then use GET method
                    conn.setRequestMethod(GET);
                    conn.setDoOutput(false);
                }
                else
                {
                    // Length is fixed here, so the loop below sends at most this many bytes even
                    // if the file grows, e.g. len 5000 reads 2048, 2048 and 904, then r reaches
                    // 5000 and stops.
                    int len = (int) file.length();

                    conn.setRequestMethod(POST);
                    conn.setDoOutput(true);
                    conn.setRequestProperty(HEADER_CONTENT_LENGTH, String.valueOf(len));

                    OutputStream os = conn.getOutputStream();
                    FileInputStream fis = null;

                    try
                    {
                        fis = new FileInputStream(file);
                        byte[] buf = new byte[READ_BLOCK];

                        // For an empty file len is 0, the read asks for 0 bytes and returns 0, so
                        // r >= len breaks at once.
                        int l = fis.read(buf, 0, Math.min(len, READ_BLOCK));
                        int r = 0;
                        while (l > -1)
                        {
                            os.write(buf, 0, l);
                            r += l;
                            if (r >= len) break;
                            l = fis.read(buf, 0, Math.min(len - r, READ_BLOCK));
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Rethrown after the finally closes both streams, so the outer catch turns
                        // it into an HttpException.
                        throw e;
                    }
                    finally
                    {
                        if (fis != null)
                        {
                            fis.close();
                        }

                        os.close();
                    }
                }
            }
            else
            {
                // default using GET method
                conn.setRequestMethod(GET);
                conn.setDoOutput(false);
            }

            // getResponseCode sends the request if needed and waits for the status line.
            int rc = conn.getResponseCode(), contentLen = 0;
            String encodingValue = null;
            MoLog.i(LOG_TAG, "url = " + fUrl);
            MoLog.i(LOG_TAG, "response/return code = " + rc);

            // any status outside 2xx
            if (2 != (rc / 100))
            {
                // For e.g. 404, 404 / 100 is 4, so the error stream is used; it can be null when
                // there is no body, and length 0 and encoding null are passed on.
                MoLog.e(LOG_TAG, "return abnormal status code - " + rc);
                is = conn.getErrorStream();
            }
            else
            {
                is = conn.getInputStream();
                // getContentLength returns -1 when the server gives no length, which ReadResponse
                // treats as read-to-end.
                contentLen = conn.getContentLength();
                MoLog.i(LOG_TAG, "CL:" + contentLen);
                encodingValue = conn.getContentEncoding();
            }

            // Whatever HandleResponse returns is the task result; returning null is reported as an
            // unknown error.
            return HandleResponse(rc, contentLen, encodingValue, needHeader() ? conn.getHeaderFields()
                    : null, is);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return new HttpException(fReqId, GetReqType(), fUrl, e);
        }
        catch (HttpException e)
        {
            e.printStackTrace();
            // Already carries request id and type, so it is returned unchanged.
            return e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new HttpException(fReqId, GetReqType(), fUrl, e);
        }
        finally
        {
            // The stream is closed after HandleResponse returns, so any reading must finish inside
            // that call.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }

            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // fHandler is null after Clear and the referent may have been collected, so both cases
        // skip callbacks.
        IRequestHandler cb = (fHandler == null) ? null : fHandler.get();
        if (cb != null)
        {
            if (result == null)
            {
                cb.OnFailed(new HttpException(fReqId, GetReqType(), fUrl, "unknown error"));
            }
            else if (result instanceof HttpException)
            {
                cb.OnFailed((HttpException) result);
            }
            else
            {
                cb.OnSucceeded(fReqId, GetReqType(), result);
            }
        }
        // Runs whether or not a handler got the result.
        Clear();
    }

    /**
     * Override to add request properties; called before the method is set.
     */
    protected void setHeaders(HttpURLConnection conn)
    {
        // not necessary
    }

    /**
     * Returning true makes doInBackground pass the full header map to HandleResponse.
     */
    protected boolean needHeader()
    {
        return false;
    }

    /**
     * Reported with every success and failure so handlers can tell request kinds apart.
     */
    public int GetReqType()
    {
        return 0;
    }

    protected Object HandleResponse(int rc, int contentLen, String encoding,
            Map<String, List<String>> headers, InputStream is) throws Exception
    {
        // Subclasses must override; otherwise every response, even 2xx, ends in OnFailed.
        throw new HttpException(fReqId, GetReqType(), fUrl, "unhandled response");
    }

    // headers related
    public static String GetHeader(Map<String, List<String>> headerMap, String name)
    {
        // Returns only the first value; null for a null map, absent name or empty value list.
        if (headerMap != null)
        {
            List<String> values = headerMap.get(name);
            if (values != null && values.size() > 0)
            {
                return values.get(0);
            }
        }
        return null;
    }

    // read response related
    public static byte[] ReadResponse(InputStream is, String encoding, int contentLen,
            Map<String, List<String>> headers)
    {
        if (is == null)
        {
            return null;
        }

        InputStream bis = null;
        ByteArrayOutputStream baos = null;
        byte[] d = null;

        try
        {
            bis = new BufferedInputStream(is);

            // Compressed length does not match decoded size, so the length is dropped and the body
            // is read to the end.
            if (BaseHttpRequest.GZIP.equals(encoding))
            {
                contentLen = -1; // not efficient
                bis = new GZIPInputStream(bis);
            }
            else
            {

                String v = BaseHttpRequest.GetHeader(headers, BaseHttpRequest.VARY);
                // A Vary header naming Accept-Encoding also switches on gzip decoding, even with
                // no gzip encoding reported.
                if (v != null && v.indexOf(BaseHttpRequest.ACCEPT_ENCODING) > -1)
                {
                    contentLen = -1;
                    bis = new GZIPInputStream(bis);
                }
            }

            if (contentLen <= 0)
            {
                byte[] buf = new byte[READ_BLOCK];
                baos = new ByteArrayOutputStream();
                int l = bis.read(buf, 0, buf.length);

                // An empty body gives null rather than an empty array.
                if (l < 0)
                {
                    return null;
                }

                while (l >= 0)
                {
                    if (l > 0)
                    {
                        baos.write(buf, 0, l);
                    }
                    l = bis.read(buf, 0, buf.length);
                }

                d = baos.toByteArray();
            }
            else
            {
                int r, l, p;
                // Known length: a fixed array is filled until exactly contentLen bytes are read.
                d = new byte[contentLen];
                int available = bis.available();
                // With nothing buffered yet this reads 0 bytes and the loop continues from p 0;
                // e.g. contentLen 3000 and available 1000 give p 1000, then l is min(2000, 2048) =
                // 2000.
                p = bis.read(d, 0, Math.min(available, READ_BLOCK));

                if (p < 0)
                {
                    return null;
                }

                while (p < contentLen)
                {
                    l = Math.min(contentLen - p, READ_BLOCK);

                    // wait for more data to arrive
                    if (bis.available() == 0)
                    {
                        // Pauses 100 ms before a read that would block; an interrupt here makes
                        // the result null.
                        Thread.sleep(100);
                    }

                    if ((r = bis.read(d, p, l)) < 0)
                    {
                        // A stream that ends before contentLen bytes discards the partial data and
                        // returns null.
                        return null;
                    }

                    p += r;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Read failures yield null instead of throwing, so callers must check for null.
            d = null;
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            d = null;
        }
        finally
        {
            if (bis != null)
            {
                try
                {
                    // Closing the wrapping stream also closes the given stream, before the
                    // caller's own close.
                    bis.close();
                }
                catch (IOException e)
                {
                }
            }
            if (baos != null)
            {
                try
                {
                    baos.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return d;
    }
}
