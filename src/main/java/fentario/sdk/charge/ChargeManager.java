/*
 * Client for the charge server. OnAppCreate reads the server's base address from a system property
 * and keeps it in a static field. getPriceList sends a form-encoded query to /pricelist, and topup
 * posts a form-encoded body to /topup. Each request hands its answer to ChargeHandler, which
 * passes the server's body, or a RetCode -1 JSON built from the failure, to the caller's listener.
 * OnAppCreate must run before either request.
 */
package fentario.sdk.charge;

import android.content.Context;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeManager
{
    /** Setting that holds the charge server's address, such as http://localhost:8765 */
    public static final String URL_PROPERTY = "fentario.charge.url";

    private static final int REQ_PRICE_LIST = 1;
    private static final int REQ_TOPUP = 2;

    /**
     * Stays null until OnAppCreate runs, or when the property is unset; the URL then starts with
     * the text null, as in null/topup.
     */
    private static String fChargeUrl = null;

    public static void OnAppCreate(final Context context)
    {
        fChargeUrl = System.getProperty(URL_PROPERTY);
    }

    public static void getPriceList(final String clientId, final String clientKey, final IGetPriceListListener listener)
            throws UnsupportedEncodingException
    {
        // Example: a clientId of a b becomes clientId=a+b, since URLEncoder turns spaces into plus
        // signs.
        String url = fChargeUrl + "/pricelist?" + Form("clientId", clientId) + "&" + Form("clientKey", clientKey);
        new ChargeRequest(REQ_PRICE_LIST, url, new ChargeHandler()
        {
            void Answer(String result)
            {
                listener.OnGetPriceList(result);
            }
        }).GetAnonymous();
    }

    public static void topup(final String priceId, final String clientId, final String clientKey, final String extra,
            final ITopupListener listener) throws UnsupportedEncodingException
    {
        String body = Form("priceId", priceId) + "&" + Form("clientId", clientId) + "&" + Form("clientKey", clientKey)
                + "&" + Form("extra", extra);
        new ChargeRequest(REQ_TOPUP, fChargeUrl + "/topup", new ChargeHandler()
        {
            void Answer(String result)
            {
                listener.OnTopup(result);
            }
        }).PostAnonymous(body.getBytes("UTF-8"));
    }

    private static String Form(final String name, final String value) throws UnsupportedEncodingException
    {
        // Null values are sent as empty, so Form("extra", null) gives extra=.
        return name + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /** Hands the charge server's answer, or a RetCode -1 answer on failure, to the listener. */
    private abstract static class ChargeHandler implements IRequestHandler
    {
        abstract void Answer(String result);

        public void OnSucceeded(int reqId, int reqType, Object result)
        {
            Answer((String) result);
        }

        public void OnFailed(HttpException e)
        {
            try
            {
                // The failure arrives as {"RetCode":-1,"RetMsg":...}; org.json drops the RetMsg
                // key when the message is null.
                Answer(new JSONObject().put("RetCode", -1).put("RetMsg", e.getMessage()).toString());
            }
            catch (JSONException je)
            {
                // Fallback answer if building the JSON throws.
                Answer("{\"RetCode\":-1}");
            }
        }
    }

    private static class ChargeRequest extends BaseHttpRequest
    {
        // BaseHttpRequest holds its handler weakly: this keeps it until the answer is handed on
        private final IRequestHandler fStrongHandler;

        ChargeRequest(final int reqId, final String url, final IRequestHandler handler)
        {
            super(reqId, url, handler);
            fStrongHandler = handler;
        }

        @Override
        protected Object HandleResponse(int rc, int contentLen, String encoding, Map<String, List<String>> headers,
                InputStream is) throws Exception
        {
            byte[] body = ReadResponse(is, encoding, contentLen, headers);
            if (body == null)
            {
                // A null body becomes an HttpException carrying the status, with a message ending
                // in no answer, status 200.
                throw new HttpException(fReqId, GetReqType(), fUrl, "no answer, status " + rc);
            }
            // The body is decoded as UTF-8.
            return new String(body, "UTF-8");
        }
    }
}
