/*
 * Posts a map as a Gson-serialised JSON body to one fixed URL and keeps the text of the last
 * response for getResult. send must run before getResult, and each send replaces the stored
 * result.
 */
package com.landania.unps.util.http;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;

/**
 * <code>CMBCHttpPostClient</code>以JSON报文POST到平台地址，并保存平台的响应
 */
public class CMBCHttpPostClient
{
	//平台地址
	private String url;
	//响应报文
	private String result;

	public CMBCHttpPostClient(String url)
	{
		this.url = url;
	}

	/**
	 * 发送请求
	 * @param submitMap 请求报文
	 * @param charset 字符集
	 * @return HTTP状态码
	 */
	public int send(Map<String, Object> submitMap, String charset) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn instanceof HttpsURLConnection)
		{
			((HttpsURLConnection) conn).setHostnameVerifier(new TrustAnyHostnameVerifier());
		}
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// The same charset names the Content-Type and encodes the JSON bytes below, so an unknown
		// charset name throws at getBytes.
		conn.setRequestProperty("Content-Type", "application/json;charset=" + charset);
		OutputStream out = conn.getOutputStream();
		out.write(new Gson().toJson(submitMap).getBytes(charset));
		out.close();

		int status = conn.getResponseCode();
		// Cleared before the status check so that a non-200 reply leaves getResult returning null
		// rather than an earlier response.
		result = null;
		if (status == HttpURLConnection.HTTP_OK)
		{
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream; each chunk of up to 8192 bytes is appended as
			// read.
			for (int len = in.read(buffer); len > -1; len = in.read(buffer))
			{
				body.write(buffer, 0, len);
			}
			in.close();
			// Decoded with the request charset; the charset in the response's own headers is not
			// consulted.
			result = new String(body.toByteArray(), charset);
		}
		return status;
	}

	public String getResult()
	{
		return result;
	}
}
