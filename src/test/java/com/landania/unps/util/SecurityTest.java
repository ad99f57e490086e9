/*
 * JUnit tests for the security rules and SM2 helpers, using key files under stubs/certs: cmbc.sm2
 * signs and decrypts for the platform, while cust.sm2 and cust.cer belong to the merchant. Each
 * test produces data with the code under test, then undoes it with the other party's keys to check
 * signatures, envelopes and round trips. platformResponse builds a reply that a platform would
 * send. The paths are relative, so the tests read them from the working directory.
 */
package com.landania.unps.util;

import static org.junit.Assert.*;

import cfca.util.Base64;
import cfca.util.SignatureUtil2;
import cfca.x509.certificate.X509CertHelper;

import com.landania.unps.util.exception.PlatformException;
import com.landania.unps.util.security.SecuRuleAES02;
import com.landania.unps.util.security.SecuRuleSM201;
import com.landania.unps.util.security.SecuRuleSM202;
import com.landania.unps.util.security.SecuRuleSM203;
import com.google.gson.Gson;

import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

//平台一方由显式路径的SM2Utils重载及平台密钥cmbc.sm2扮演
public class SecurityTest {

	static final String CMBC_SM2 = "stubs/certs/cmbc.sm2";
	static final String CMBC_PASS = "cmbc1234";
	static final String CUST_SM2 = "stubs/certs/cust.sm2";
	static final String CUST_CER = "stubs/certs/cust.cer";

	private final Gson gson = new Gson();

	/**
	 * Both SecureRuleFactory classes, the one in this package and the one in security, must map
	 * SM201, SM202 and SM203 to their rule classes and reject AES02 with code F.
	 */
	@Test
	public void bothFactoriesChooseRuleByType() {
		assertTrue(SecureRuleFactory.getSecureRule("M1", "SM203") instanceof SecuRuleSM203);
		assertTrue(SecureRuleFactory.getSecureRule("M1", "SM202") instanceof SecuRuleSM202);
		assertTrue(SecureRuleFactory.getSecureRule("M1", "SM201") instanceof SecuRuleSM201);
		assertTrue(com.landania.unps.util.security.SecureRuleFactory.getSecureRule("M1", "SM203") instanceof SecuRuleSM203);
		assertTrue(com.landania.unps.util.security.SecureRuleFactory.getSecureRule("M1", "SM202") instanceof SecuRuleSM202);
		assertTrue(com.landania.unps.util.security.SecureRuleFactory.getSecureRule("M1", "SM201") instanceof SecuRuleSM201);
		try {
			SecureRuleFactory.getSecureRule("M1", "AES02");
			fail();
		} catch (PlatformException e) {
			assertEquals("F", e.getCode());
		}
		try {
			com.landania.unps.util.security.SecureRuleFactory.getSecureRule("M1", "AES02");
			fail();
		} catch (PlatformException e) {
			assertEquals("F", e.getCode());
		}
	}

	/**
	 * The encrypted map's text must not contain the order number, and decrypting must return a map
	 * equal to the input, including the non-ASCII remark.
	 */
	@Test
	public void aes02RoundTrip() {
		Map<String, Object> msg = new HashMap<String, Object>();
		msg.put("orderNo", "20261211001");
		msg.put("remark", "测试");
		SecuRuleAES02 rule = new SecuRuleAES02();
		Map<String, Object> enc = rule.encMsg(msg);
		assertFalse(enc.toString().contains("20261211001"));
		assertEquals(msg, rule.decMsg(enc));
	}

	/**
	 * The overloads without paths act for the merchant. The path overloads given cmbc.sm2 act for
	 * the platform. Signing and encryption are each checked in both directions, and then the same
	 * checks are repeated for the class in security.base.
	 */
	@Test
	public void sm2UtilsWithPaymentIni() throws Exception {
		String text = "{\"orderNo\":\"交易001\"}";
		String platformSign = SM2Utils.signRaw(text, CMBC_SM2, CMBC_PASS);
		assertTrue(SM2Utils.verifyRaw(text, platformSign));
		// A single trailing space must make verification fail, which shows that the exact bytes
		// are signed.
		assertFalse(SM2Utils.verifyRaw(text + " ", platformSign));
		assertTrue(platformVerifies(text, SM2Utils.signRaw(text)));
		assertEquals(text, SM2Utils.decrypt(SM2Utils.encrypt(text), CMBC_SM2, CMBC_PASS));
		// Only the certificate is needed to encrypt to the merchant, so the password argument is
		// null.
		String toMerchant = SM2Utils.encrypt(text, CUST_CER, null);
		assertEquals(text, SM2Utils.decrypt(toMerchant));
		//security.base中的同名实现
		assertTrue(com.landania.unps.util.security.base.SM2Utils.verifyRaw(text, platformSign));
		assertFalse(com.landania.unps.util.security.base.SM2Utils.verifyRaw(text + " ", platformSign));
		assertTrue(platformVerifies(text, com.landania.unps.util.security.base.SM2Utils.signRaw(text)));
		assertEquals(text, SM2Utils.decrypt(com.landania.unps.util.security.base.SM2Utils.encrypt(text), CMBC_SM2, CMBC_PASS));
		assertEquals(text, com.landania.unps.util.security.base.SM2Utils.decrypt(toMerchant));
	}

	/**
	 * encMsg must put into businessContext a Base64 string of an envelope for the platform. The
	 * envelope holds body, the request as JSON, and sign, the merchant's signature over body.
	 * decMsg must accept a reply signed by the platform and reject one signed with the merchant's
	 * own key.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void sm203EncMsgAndDecMsg() throws Exception {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("amount", 12.5);
		req.put("fileName", "a.txt");
		Map<String, Object> enc = new SecuRuleSM203().encMsg(req);
		// businessContext is Base64 over the envelope text, and that text is what SM2Utils.decrypt
		// takes.
		String envelope = new String(Base64.decode(((String) enc.get("businessContext")).getBytes()));
		Map<String, Object> signed = gson.fromJson(SM2Utils.decrypt(envelope, CMBC_SM2, CMBC_PASS), Map.class);
		String body = (String) signed.get("body");
		assertTrue(platformVerifies(body, (String) signed.get("sign")));
		assertEquals(req, gson.fromJson(body, Map.class));
		// encMsg changes the caller's map: amount 12.5 becomes the string 12.50. The equality two
		// lines up holds only because req was already changed.
		assertEquals("12.50", req.get("amount"));

		assertEquals(req, new SecuRuleSM203().decMsg(platformResponse(body, CMBC_SM2, CMBC_PASS)));
		try {
			// A reply signed with cust.sm2 must fail verification with the message 签名验证失败.
			new SecuRuleSM203().decMsg(platformResponse(body, CUST_SM2, "cust1234"));
			fail();
		} catch (PlatformException e) {
			assertEquals("签名验证失败", e.getMessage());
		}
	}

	/**
	 * encryptAndSign must return true and expose an envelope for the platform containing the body
	 * and the merchant signature. With an unusable private key it must return false and report
	 * 签名失败.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void encryptAndSignService() throws Exception {
		EncryptAndSignService service = new EncryptAndSignService(Collections.singletonMap("orderNo", "001"));
		assertTrue(service.encryptAndSign("SM203"));
		Map<String, Object> signed = gson.fromJson(SM2Utils.decrypt(service.getCipherTxt(), CMBC_SM2, CMBC_PASS), Map.class);
		assertEquals("{\"orderNo\":\"001\"}", signed.get("body"));
		assertTrue(platformVerifies((String) signed.get("body"), (String) signed.get("sign")));

		// An RSA key cannot produce an SM3withSM2 signature, which forces the signing failure. The
		// finally block sets the static field back to null so the RSA key does not stay set for
		// other tests.
		Environment.custPriKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
		try {
			assertFalse(service.encryptAndSign("SM203"));
			assertEquals("签名失败", service.getErrorMsg());
		} finally {
			Environment.custPriKey = null;
		}
	}

	/**
	 * Checks as the platform would: a Base64-text SM3withSM2 signature over the UTF-8 text,
	 * verified against the public key in cust.cer, using the session held by SM2Utils.
	 */
	private static boolean platformVerifies(String text, String sign) throws Exception {
		return new SignatureUtil2().p1VerifyMessage("SM3withSM2", text.getBytes("UTF8"), sign.getBytes(),
				X509CertHelper.parse(CUST_CER).getPublicKey(), SM2Utils.session);
	}

	//平台响应: {sign, body}经数字信封加密给商户证书后Base64
	private Map<String, Object> platformResponse(String body, String signerPath, String signerPass) throws Exception {
		Map<String, Object> signed = new HashMap<String, Object>();
		signed.put("sign", SM2Utils.signRaw(body, signerPath, signerPass));
		signed.put("body", body);
		// The reply is enveloped to cust.cer so the merchant-side decrypt can open it. signerPath
		// chooses whose key signs, which lets a test sign with the wrong key.
		String envelope = SM2Utils.encrypt(gson.toJson(signed), CUST_CER, null);
		// A second Base64 layer over the envelope text, the same layer encMsg adds to requests.
		return Collections.<String, Object>singletonMap("businessContext", new String(Base64.encode(envelope.getBytes())));
	}
}
