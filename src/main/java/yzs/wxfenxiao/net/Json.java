/*
 * Reads the code, data and msg fields of a JSON object response as strings. Each call parses the
 * text again, and a missing field or non-object text throws JSONException. A data field holding an
 * object comes back as its JSON text.
 */
package yzs.wxfenxiao.net;

import org.json.JSONException;
import org.json.JSONObject;

public class Json {

	public String resultJsonCode(String result) throws JSONException {
		return new JSONObject(result).getString("code");
	}

	public String resultJsonData(String result) throws JSONException {
		return new JSONObject(result).getString("data");
	}

	public String resultJsonMsg(String result) throws JSONException {
		return new JSONObject(result).getString("msg");
	}
}
