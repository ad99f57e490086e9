/*
 * Turns a security-type code into a new security-rule object: SM203, SM202 or SM201 give the
 * matching rule class. Any other value throws a PlatformException.
 */
package com.landania.unps.util;

import com.landania.unps.util.exception.PlatformException;
import com.landania.unps.util.security.ISecuRule;
import com.landania.unps.util.security.SecuRuleSM201;
import com.landania.unps.util.security.SecuRuleSM202;
import com.landania.unps.util.security.SecuRuleSM203;

public class SecureRuleFactory {
	//根据安全类型获取安全规则
	public static ISecuRule getSecureRule(String merchantNum, String securityType) {
		// Calling equals on the constant means a null securityType matches nothing and falls
		// through to the exception.
		if (Constants.SECU_RULE_SM2_ENC_SIGN.equals(securityType)) {
			return new SecuRuleSM203();
		} else if (Constants.SECU_RULE_SM2_ENC.equals(securityType)) {
			return new SecuRuleSM202();
		} else if (Constants.SECU_RULE_SM2_SIGN.equals(securityType)) {
			return new SecuRuleSM201();
		} else {
			throw new PlatformException("F", "找不到商户安全集成方案");
		}
	}
}
