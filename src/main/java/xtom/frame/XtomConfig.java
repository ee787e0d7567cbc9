/*
 * Static constants read by the framework's network and image code; the private constructor
 * prevents instances. Timeouts are in milliseconds, so connect is 15000 and read is 30000.
 */
package xtom.frame;

/**
 * 框架配置常量
 */
public class XtomConfig {
	/** 网络请求与返回数据的编码 */
	public static final String ENCODING = "UTF-8";
	/** 网络请求最多尝试次数(含第一次) */
	public static final int TRYTIMES_HTTP = 2;
	/** 图片下载最多尝试次数(含第一次) */
	public static final int TRYTIMES_IMAGE = 3;
	/** 连接超时(毫秒) */
	public static final int TIMEOUT_CONNECT_HTTP = 15 * 1000;
	/** 读取超时(毫秒) */
	public static final int TIMEOUT_READ_HTTP = 30 * 1000;
	/** 图片缓存目录名(位于应用缓存目录下) */
	public static final String DIR_IMAGE_CACHE = "images";

	private XtomConfig() {
	}
}
