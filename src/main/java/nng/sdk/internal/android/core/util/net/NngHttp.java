package nng.sdk.internal.android.core.util.net;

import com.welnemex.sdk.frame.IConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Posts to the community server (host from the setting sdk.nng_host) and reads its answer
 * {"state":1,"message":..,"data":..}.
 */
public final class NngHttp {

	private NngHttp() {
	}

	/** Posts the body to host + path; returns the answer's data, throws when state is not 1. */
	public static Object post(String path, String contentType, byte[] body) throws IOException, org.json.JSONException {
		String host = IConfig.get("sdk.nng_host", IConfig.getApiHost());
		HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
		try {
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
			try (InputStream in = c.getInputStream()) {
				JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				if (answer.optInt("state") != 1) {
					throw new IOException(path + ": " + answer.optString("message"));
				}
				return answer.opt("data");
			}
		} finally {
			c.disconnect();
		}
	}

	/** Posts key/value pairs as a form. */
	public static Object postForm(String path, String... keyValues) throws IOException, org.json.JSONException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		return post(path, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
	}
}
