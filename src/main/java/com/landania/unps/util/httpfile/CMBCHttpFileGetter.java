/*
 * Posts a request through the shared HTTP client and returns the parsed JSON reply, with the
 * security rule's decrypted fields laid over it. getFromBase64 and getMergeBytes build a byte
 * array by appending Base64-decoded pieces to the bytes gathered so far.
 */
package com.landania.unps.util.httpfile;

import cfca.util.Base64;

import com.landania.unps.util.exception.PlatformException;
import com.landania.unps.util.http.CMBCHttpPostClient;
import com.landania.unps.util.security.ISecuRule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Map;

public class CMBCHttpFileGetter
{

	private CMBCHttpPostClient httpClient = null;

	public CMBCHttpFileGetter(CMBCHttpPostClient httpClient)
	{
		this.httpClient = httpClient;
	}

	public Map<String, Object> getFile(Map<String, Object> submitMap, String requestUrl, ISecuRule secuRule) throws Exception
	{

		// Any status other than 200 throws PlatformException before the body is read.
		int status = this.httpClient.send(submitMap, "UTF-8");
		if (status != HttpURLConnection.HTTP_OK)
		{
			throw new PlatformException("E", "HTTP post cannot response 200.");
		}
		String response = this.httpClient.getResult();
		System.out.println(response);

		Gson gson = new Gson();
		Map<String, Object> respMap = gson.fromJson(response, new TypeToken<Map<String, Object>>()
		{
		}.getType());
		// Decrypted fields overwrite raw fields that share a key; a null result, as from the no-op
		// rules, leaves the raw map unchanged.
		Map<String, Object> decResultMap = secuRule.decMsg(respMap);
		if (decResultMap != null)
		{
			respMap.putAll(decResultMap);
		}

		return respMap;
	}

	//Base64字符串转换为byte数组
	public byte[] getFromBase64(String base64)
	{
		// Null or empty input gives null; otherwise the UTF-8 bytes are returned still encoded,
		// since decoding happens in getMergeBytes.
		if ((base64 == null) || (base64.equals("")))
			return null;
		else
		{
			byte[] base = null;
			try
			{
				base = base64.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return base;
		}

	}

	//拼接文件
	public byte[] getMergeBytes(byte[] base, byte[] merge)
	{
		// With a null base the decoded piece is the whole result; e.g. a 3-byte base plus a merge
		// decoding to 2 bytes gives 5 bytes, new ones at indices 3 and 4.
		merge = Base64.decode(merge);
		if (base == null)
		{
			return merge;
		}
		int baseLengh = base.length;
		int mergeLengh = merge.length;
		byte[] outByte = new byte[baseLengh + mergeLengh];
		for (int i = 0; i < baseLengh; i++)
		{
			outByte[i] = base[i];
		}
		for (int i = 0; i < mergeLengh; i++)
		{
			outByte[i + baseLengh] = merge[i];
		}
		return outByte;
	}
}
