/*
 * Holds a parsed version answer: a nested data object with the app code and the Android download
 * link, both as strings.
 */
package yzs.wxfenxiao.bean;

public class AppVersionInfo {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String app_code;
		private String android_url;

		public String getApp_code() {
			return app_code;
		}

		public String getAndroid_url() {
			return android_url;
		}
	}
}
