/*
 * Implements the SM203 sign-then-envelope rule with SM2Utils. encMsg turns Double values into
 * two-decimal strings, serializes the map to JSON and signs that JSON. It then wraps sign and body
 * in a second JSON object, seals it as a digital envelope and Base64-encodes it into
 * businessContext. decMsg runs these steps backwards and returns the body only after its signature
 * verifies.
 */
package com.landania.unps.util.security;

import cfca.util.Base64;

import com.landania.unps.util.SM2Utils;
import com.landania.unps.util.exception.PlatformException;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <code>SecuRuleSM203</code>代表安全集成方案SM2类型实现，方案编号为SM203
 * 安全集成方案SM2类型：SM2签名，SM2数字信封加密业务报文
 */
public class SecuRuleSM203 implements ISecuRule
{

	/**
	 * 加密请求明文报文
	 * @param plainContext 明文报文
	 * @return 密文报文
	 */
	@SuppressWarnings("unchecked")
	@Override
	public	Map<String, Object> encMsg(Map<String, Object> plainContext)
	{
		//对数据进行转换,保留两位小数
		Set<String> keySet = plainContext.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext())
		{
			String key = iterator.next();
			Object val = plainContext.get(key);
			// Each Double is replaced in the caller's own map by a "##0.00" string, e.g. 12.5
			// becomes "12.50" and 0.456 becomes "0.46".
			if (val instanceof Double)
			{
				DecimalFormat f = new DecimalFormat("##0.00");
				val = f.format(val);
				plainContext.put(key, val);
			}
		}
		//获得明文
		Gson gson = new Gson();
		String plainTxt = gson.toJson(plainContext);
		
		//SM2签名
		String sign = SM2Utils.signRaw(plainTxt);
		
		//明文包体以及明文签名
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// The signature covers exactly the string stored as body, so verification must use that
		// string, not a re-serialized map.
		paramMap.put("sign", sign);
		paramMap.put("body", plainTxt);
		String plainTxtBeforeEnc = gson.toJson(paramMap);
		
		//SM2加密
		String cipherTxt = SM2Utils.encrypt(plainTxtBeforeEnc);
		// The envelope text is Base64-encoded again and newlines are removed, so it fits in one
		// JSON string field.
		String base64Cipher = new String(Base64.encode(cipherTxt.getBytes()));
		base64Cipher = base64Cipher.replaceAll("\\n", "");

		Map<String, Object> retMap = new HashMap<String, Object>();
		retMap.put("businessContext", base64Cipher);

		return retMap;
	}

	/**
	 * 解密响应密文报文
	 * @param cipherContext 密文报文
	 * @return 明文报文
	 */
	@SuppressWarnings("unchecked")
	@Override
	public	Map<String, Object> decMsg(Map<String, Object> cipherContext)
	{
		//获得密文
		String businessContext = (String) cipherContext.get(UNPS_BUSI_CONTEXT);
		// A missing or empty businessContext gives null, leaving the raw response as it is for the
		// caller.
		if ((businessContext == null) || (businessContext.equals("")))	return null;

		// SM2解密
		String cipherTxt = ""; 
		try{
			businessContext = businessContext.replace("\\n","");
			cipherTxt = new String(Base64.decode(businessContext.getBytes()));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		String signedTxt = SM2Utils.decrypt(cipherTxt);
		
		Gson gson = new Gson();
		// The decrypted JSON must carry sign and body, and body stays a string so the exact signed
		// text is verified.
		Map<String,Object> paraMap=(Map<String,Object>)gson.fromJson(signedTxt, Map.class);
		String sign=(String) paraMap.get("sign");
		String plainBody=(String) paraMap.get("body");
		
		//SM2验签
		try{
			// A false result and any exception during verification end in the same
			// PlatformException.
			boolean signOK = SM2Utils.verifyRaw(plainBody, sign);
			if( signOK == false)
			{
				throw new PlatformException("F","签名验证失败");
			}
		}catch(Exception e){
			throw new PlatformException("F","签名验证失败");
		}
		
		
		
		
		// The body is parsed into the returned map only after the signature has passed.
		Map<String, Object> retMap = (Map<String, Object>)gson.fromJson(plainBody, Map.class);

		return retMap;
	}
	//报文TAG
	private static final String UNPS_BUSI_CONTEXT = "businessContext";//业务密文
}
