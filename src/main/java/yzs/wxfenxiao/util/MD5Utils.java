package yzs.wxfenxiao.util;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MD5Utils {

	public static String getSignature(HashMap<String, String> params,
			String t, String salt) throws IOException {
		String text = "";
		for (Map.Entry<String, String> param : new TreeMap<String, String>(
				params).entrySet()) {
			text += (text.isEmpty() ? "" : "&") + param.getKey() + "=" + param.getValue();
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(text + t + salt).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
