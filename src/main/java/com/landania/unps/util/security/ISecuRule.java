package com.landania.unps.util.security;

import java.util.Map;

/**
 * <code>ISecuRule</code>为安全集成方案实现接口
 */
public interface ISecuRule
{
	/**
	 * 加密请求明文报文
	 * @param plainContext 明文报文
	 * @return 密文报文
	 */
	public abstract Map<String, Object> encMsg(Map<String, Object> plainContext);

	/**
	 * 解密响应密文报文
	 * @param cipherContext 密文报文
	 * @return 明文报文
	 */
	public abstract Map<String, Object> decMsg(Map<String, Object> cipherContext);
}
