package xtom.frame.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomConfig;
import xtom.frame.exception.DataParseException;
import xtom.frame.exception.HttpException;

/**
 * HTTP工具：以POST方式提交表单(可带文件)，并把返回内容解析为JSONObject。
 * https地址使用JVM默认的信任库。
 */
public class XtomHttpUtil
{
	private static final String LINE_END = "\r\n";

	private XtomHttpUtil()
	{
	}

	/**
	 * 以application/x-www-form-urlencoded方式POST参数
	 * 
	 * @param path
	 *            请求地址
	 * @param params
	 *            参数键值对,可为null
	 * @param encoding
	 *            编码
	 * @return 返回内容解析成的JSONObject
	 * @throws HttpException
	 *             请求失败
	 * @throws DataParseException
	 *             返回内容不是JSON
	 */
	public static JSONObject sendPOSTForJSONObject(String path,
			HashMap<String, String> params, String encoding)
			throws HttpException, DataParseException
	{
		HttpURLConnection conn = null;
		try
		{
			StringBuilder body = new StringBuilder();
			if (params != null)
			{
				for (Map.Entry<String, String> entry : params.entrySet())
				{
					if (body.length() > 0)
						body.append('&');
					body.append(URLEncoder.encode(entry.getKey(), encoding));
					body.append('=');
					String value = entry.getValue();
					body.append(URLEncoder.encode(value == null ? "" : value,
							encoding));
				}
			}
			byte[] data = body.toString().getBytes(encoding);
			conn = openPost(path);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + encoding);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			return parse(readResponse(conn, encoding));
		}
		catch (IOException e)
		{
			throw new HttpException("POST " + path + " 失败", e);
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * 以multipart/form-data方式POST参数和文件
	 * 
	 * @param path
	 *            请求地址
	 * @param files
	 *            需要上传的文件,key为:表单字段名,value为:本地文件路径
	 * @param params
	 *            参数键值对,可为null
	 * @param encoding
	 *            编码
	 * @return 返回内容解析成的JSONObject
	 * @throws HttpException
	 *             请求失败(包括文件读取失败)
	 * @throws DataParseException
	 *             返回内容不是JSON
	 */
	public static JSONObject sendPOSTWithFilesForJSONObject(String path,
			HashMap<String, String> files, HashMap<String, String> params,
			String encoding) throws HttpException, DataParseException
	{
		String boundary = "----XtomBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try
		{
			conn = openPost(path);
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			conn.setChunkedStreamingMode(0);
			OutputStream out = conn.getOutputStream();
			if (params != null)
			{
				for (Map.Entry<String, String> entry : params.entrySet())
				{
					String value = entry.getValue();
					StringBuilder part = new StringBuilder();
					part.append("--").append(boundary).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"")
							.append(entry.getKey()).append("\"").append(LINE_END);
					part.append("Content-Type: text/plain; charset=")
							.append(encoding).append(LINE_END);
					part.append(LINE_END);
					part.append(value == null ? "" : value).append(LINE_END);
					out.write(part.toString().getBytes(encoding));
				}
			}
			if (files != null)
			{
				for (Map.Entry<String, String> entry : files.entrySet())
				{
					File file = new File(entry.getValue());
					String type = URLConnection.guessContentTypeFromName(file
							.getName());
					StringBuilder part = new StringBuilder();
					part.append("--").append(boundary).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"")
							.append(entry.getKey()).append("\"; filename=\"")
							.append(file.getName()).append("\"").append(LINE_END);
					part.append("Content-Type: ")
							.append(type == null ? "application/octet-stream" : type)
							.append(LINE_END);
					part.append(LINE_END);
					out.write(part.toString().getBytes(encoding));
					InputStream in = new FileInputStream(file);
					try
					{
						copy(in, out);
					}
					finally
					{
						in.close();
					}
					out.write(LINE_END.getBytes(encoding));
				}
			}
			out.write(("--" + boundary + "--" + LINE_END).getBytes(encoding));
			out.close();
			return parse(readResponse(conn, encoding));
		}
		catch (IOException e)
		{
			throw new HttpException("POST(文件) " + path + " 失败", e);
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}

	private static HttpURLConnection openPost(String path) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(path)
				.openConnection();
		conn.setConnectTimeout(XtomConfig.TIMEOUT_CONNECT_HTTP);
		conn.setReadTimeout(XtomConfig.TIMEOUT_READ_HTTP);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * 读取应答内容,非2xx应答视为请求失败
	 */
	private static String readResponse(HttpURLConnection conn, String encoding)
			throws IOException, HttpException
	{
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300)
		{
			throw new HttpException("HTTP " + code + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		try
		{
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			copy(in, buffer);
			return new String(buffer.toByteArray(), encoding);
		}
		finally
		{
			in.close();
		}
	}

	private static JSONObject parse(String text) throws DataParseException
	{
		String json = text == null ? "" : text.trim();
		// 去掉部分服务器输出的BOM
		if (json.startsWith("\uFEFF"))
			json = json.substring(1).trim();
		try
		{
			return new JSONObject(json);
		}
		catch (JSONException e)
		{
			throw new DataParseException("返回数据不是JSON: "
					+ (json.length() > 200 ? json.substring(0, 200) : json), e);
		}
	}

	private static void copy(InputStream in, OutputStream out)
			throws IOException
	{
		byte[] buf = new byte[8 * 1024];
		int n;
		while ((n = in.read(buf)) != -1)
		{
			out.write(buf, 0, n);
		}
	}
}
