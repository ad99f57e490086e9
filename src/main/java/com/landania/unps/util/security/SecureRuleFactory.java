/*
 * Maps a security-type code to a new ISecuRule instance on each call. Only SM203, SM202 and SM201
 * are recognised, merchantNum is never read, and any other code, null included, throws
 * PlatformException.
 */
package com.landania.unps.util.security;

import com.landania.unps.util.exception.PlatformException;

/**
 * <code>SecureRuleFactory</code>代表安全集成方案工厂，通过安全集成方案类型获得相应的安全集成方案实现类
 * 支持的安全集成方案类型编号如下
 * SM203：使用SM2签名验证，使用SM2加密业务数据
 */
public class SecureRuleFactory
{

	/**
	 * 获得相应的安全集成方案实现类
	 * @param merchantNum 商户号
	 * @param securityType 安全集成方案类型
	 * @return 相应的安全集成方案实现类
	 */
	public static ISecuRule getSecureRule(String merchantNum, String securityType)
	{	
		if("SM203".equals(securityType))
		{
			return new SecuRuleSM203();
		}
		if("SM202".equals(securityType))
		{
			return new SecuRuleSM202();
		}
		if("SM201".equals(securityType))
		{
			return new SecuRuleSM201();
		}
		else
		{
			throw new PlatformException("F" , "找不到商户安全集成方案");
		}
	}
	
}
