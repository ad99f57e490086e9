package com.landania.unps.util.security;

import java.util.Map;

/**
 * <code>SecuRuleSM201</code>代表安全集成方案SM201的空实现，方法均返回null
 */
public class SecuRuleSM201 implements ISecuRule
{
	/**
	 * 加密请求明文报文
	 * @param plainContext 明文报文
	 * @return 密文报文
	 */
	@Override
	public	Map<String, Object> encMsg(Map<String, Object> plainContext)
	{
		// This rule produces no cipher map; callers receive null.
		return null;
	}

	/**
	 * 解密响应密文报文
	 * @param cipherContext 密文报文
	 * @return 明文报文
	 */
	@Override
	public	Map<String, Object> decMsg(Map<String, Object> cipherContext)
	{
		// Null here means getFile returns the parsed response as is.
		return null;
	}

}
