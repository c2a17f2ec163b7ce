/*
 * Signs request parameters by sorting them by key through a TreeMap, joining them as key=value
 * pairs with &, and appending t and then salt with no separator. The method returns the lowercase
 * hex MD5 of that text's UTF-8 bytes.
 */
package yzs.wxfenxiao.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Utils {

	public static String getSignature(HashMap<String, String> params,
			String t, String salt) throws IOException {
		String text = "";
		for (Map.Entry<String, String> param : new TreeMap<String, String>(
				params).entrySet()) {
			// For {shop_id=10001, a=1}, the joined text is "a=1&shop_id=10001", with no & before
			// the first pair.
			text += (text.isEmpty() ? "" : "&") + param.getKey() + "=" + param.getValue();
		}
		return DigestUtils.md5Hex((text + t + salt).getBytes("UTF-8"));
	}
}
