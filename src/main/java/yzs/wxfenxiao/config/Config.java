/*
 * Builds every server address from one host, which can be overridden by the wfx.host system
 * property and otherwise has a fixed default.
 */
package yzs.wxfenxiao.config;

/** 地址都在系统属性 wfx.host 的主机上 */
public class Config {
	/**
	 * The property is read once, when the class initialises. Setting it later changes none of
	 * these constants.
	 */
	public static final String host = System.getProperty("wfx.host",
			"https://shop.example");
	public static final String updata = host + "/api/app/version";
	public static final String link_shop = host + "/shop";
	public static final String link_income = host + "/income";
	public static final String link_order = host + "/order";
	public static final String link_user = host + "/user";
}
