package com.welnemex.sdk.frame.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Requests to and responses from the SDK server. A request is its URL and its parameter map; a
 * response is {"state":1,"message":"...","data":...}, where state 1 is success.
 */
public class BaseEntity {

    public static abstract class Request {

        protected Context mCtx;

        public Request(Context context) {
            mCtx = context;
        }

        /* The parameters every request carries; subclasses add theirs. */
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = new RequestParamsMap();
            params.put("app_id", GameConfig.getAppId());
            params.put("platform", "android");
            params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            return params;
        }

        public abstract String getRequestUrl();

        /* Sorted by key, so the signature does not depend on the order of put calls. */
        public static class RequestParamsMap extends TreeMap<String, String> {

            /* md5 of "k1=v1&k2=v2...&" followed by the app key. */
            public String getSign() {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : entrySet()) {
                    sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
                }
                return Encryption.encodeMD5(sb.append(IConfig.get("sdk.app_key", "")).toString());
            }

            /* The parameters and their sign as a URL query, e.g. "app_id=1&time=2&sign=...". */
            public String getSignAndURLEncodeStr() {
                String sign = getSign();
                StringBuilder sb = new StringBuilder();
                try {
                    for (Map.Entry<String, String> e : entrySet()) {
                        sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8")).append('&');
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                return sb.append("sign=").append(sign).toString();
            }
        }
    }

    public static class Response {

        /* State of an answer that is missing or not JSON. */
        public static final int STATE_NO_RESPONSE = -1001;

        protected Context mContext;
        private final String rawResponse;
        private int state = STATE_NO_RESPONSE;
        private String message = "";

        /* Parses the answer; parseDataJSON runs here, before a subclass's own constructor body. */
        public Response(String responseJsonStr) {
            rawResponse = responseJsonStr;
            if (responseJsonStr == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(responseJsonStr);
                state = json.optInt("state", STATE_NO_RESPONSE);
                message = json.optString("message");
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    parseDataJSON(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        protected void parseDataJSON(JSONObject dataJSON) {
        }

        public boolean isSuccess() {
            return state == 1;
        }

        public int getState() {
            return state;
        }

        public String getErrorMsg() {
            return message;
        }

        public ErrorInfo getError() {
            return new ErrorInfo(state, message);
        }

        public String getRawResponse() {
            return rawResponse;
        }
    }
}
