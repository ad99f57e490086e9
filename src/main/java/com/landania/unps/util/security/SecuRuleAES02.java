/*
 * Implements the AES02 rule. encMsg serializes the whole request map to JSON and AES-encrypts it
 * with the key text from the configuration entry unps.custaeskey. decMsg reverses this on a
 * response: it reads the ciphertext from the field of that same name, decrypts with the same key
 * and parses the JSON back into a map.
 */
package com.landania.unps.util.security;

import com.landania.unps.util.Configuration;
import com.landania.unps.util.security.base.AESUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>SecuRuleAES02</code>代表安全集成方案AES类型实现，方案编号为AES02
 * 安全集成方案AES类型：AES算法，使用配置中的对称密钥加密
 */
public class SecuRuleAES02 implements ISecuRule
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
		//获得明文
		Gson gson = new Gson();
		// Every field ends up inside the one ciphertext, so none travels outside it.
		String plainTxt = gson.toJson(plainContext);
		
		//AES获得key
		String aesKey = Configuration.getConfig("unps.custaeskey");
		
		//AES加密
		String cipherTxt = AESUtils.encrypt( plainTxt , aesKey.getBytes());

		// The result holds a single entry, and its name doubles as the configuration key.
		Map<String, Object> retMap = new HashMap<String, Object>();
		retMap.put("unps.custaeskey", cipherTxt);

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
		String businessContext = (String) cipherContext.get(UNPS_CUST_AES_KEY);
		// A missing or empty field gives null, which callers take as nothing to merge.
		if ((businessContext == null) || (businessContext.equals("")))	return null;
		
		//AES获得key
		String aesKey = Configuration.getConfig("unps.custaeskey");

		// AES解密
		String plainTxt = AESUtils.decrypt( businessContext , aesKey.getBytes());
		
		Gson gson = new Gson();
		// Gson parses into an untyped Map, so JSON numbers come back as Double.
		Map<String, Object> retMap = (Map<String, Object>) gson.fromJson(plainTxt, Map.class);

		return retMap;
	}
	//报文TAG
	private static final String UNPS_CUST_AES_KEY = "unps.custaeskey";//AES密文
	
}
