/*
 * Provides SM2 signing, signature checking, digital-envelope encryption and envelope opening over
 * one crypto session opened at class load. Keys and certificates are read from configuration on
 * first use and cached in static fields of Environment for later calls. signRaw and decrypt share
 * the merchant private key. verifyRaw and encrypt load from the same platform certificate path but
 * cache a public key and a certificate separately. Each method turns any failure into one generic
 * PlatformException.
 */
package com.landania.unps.util.security.base;

import cfca.sm2rsa.common.PKIException;
import cfca.util.CertUtil;
import cfca.util.EnvelopeUtil;
import cfca.util.KeyUtil;
import cfca.util.SignatureUtil2;
import cfca.util.cipher.lib.JCrypto;
import cfca.util.cipher.lib.Session;
import cfca.x509.certificate.X509Cert;
import cfca.x509.certificate.X509CertHelper;

import com.landania.unps.util.Configuration;
import com.landania.unps.util.Environment;
import com.landania.unps.util.exception.PlatformException;

import java.io.FileInputStream;

/**
 * <code>SM2Utils</code>本类提供SM2签名验证签名，公钥加密数据，私钥解密数据功能
 */
public class SM2Utils	
{

	/**
	 * Shared by every operation; if initialization fails the error is only printed and session
	 * stays null.
	 */
	public static Session session = null;

	static {
		try {
			JCrypto.getInstance().initialize(
					"JSOFT_LIB", null);
			session = JCrypto.getInstance().openSession("JSOFT_LIB");
		} catch (PKIException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 使用商户SM2私钥对传入的报文原文进行SM3withSM2签名
	 * <p>
	 * 商户私钥不能为空
	 * @param sourceData 商户待签名数据
	 * @return 签名数据
	 */
	public static String signRaw(String sourceData){
		try {
			// Loaded once from the configured path and password, then reused; a missing setting
			// still surfaces as the generic exception below, which replaces the specific one.
			if (Environment.custPriKey == null) {
				String custSM2Path = Configuration
						.getConfig("unps.custsm2path");
				String custSM2Pass = Configuration
						.getConfig("unps.custsm2pass");
				if (custSM2Path == null || custSM2Path.equals("")
						|| custSM2Pass == null
						|| custSM2Pass.equals("")) {
					throw new PlatformException("F",
							"商户SM2证书配置有误， 请检查payment.ini文件");
				}
				Environment.custPriKey = KeyUtil
						.getPrivateKeyFromSM2(custSM2Path, custSM2Pass);
			}
			// Signs the UTF-8 bytes with SM3withSM2 and turns the signature bytes into a String
			// using the platform default charset.
			return new String(new SignatureUtil2().p1SignMessage(
					"SM3withSM2", sourceData.getBytes("UTF8"),
					Environment.custPriKey, session));
		} catch (Exception e) {
			throw new PlatformException("F",
					"商户SM2证书初始化有误， 请检查payment.ini文件");
		}
	}

	/**
	 * 验证SM2签名
	 * <p>
	 * 平台SM2证书路径不能为空
	 * @param sourceData 业务报文原文
	 * @param signature 交易响应中的签名值
	 * @return 签名验证结果
	 */
	public static boolean verifyRaw(String sourceData, String signature) {
		try {
			// The public key is taken from the certificate at unps.cmbccertpath and cached apart
			// from the certificate object that encrypt keeps.
			if (Environment.cmbcPubKey == null) {
				String cmbcCertPath = Configuration
						.getConfig("unps.cmbccertpath");
				if (cmbcCertPath == null || cmbcCertPath.equals("")) {
					throw new PlatformException("F",
							"商户SM2证书配置有误， 请检查payment.ini文件");
				}
				X509Cert cert = X509CertHelper.parse(cmbcCertPath);
				Environment.cmbcPubKey = cert.getPublicKey();
			}
			// The source text is checked as UTF-8, while the signature's String bytes are passed
			// in the platform default charset.
			return new SignatureUtil2().p1VerifyMessage(
					"SM3withSM2", sourceData.getBytes("UTF8"),
					signature.getBytes(), Environment.cmbcPubKey, session);

		} catch (Exception e) {
			System.out.println("初始化签名失败");
			throw new PlatformException("F",
					"商户SM2证书初始化有误， 请检查payment.ini文件");
		}
	}

	/**
	 * 使用SM2公钥加密数据生成digital envelope数字信封
	 * <p>
	 * 平台SM2证书路径不能为空
	 * @param sourceData 商户上送数据原文
	 * @return 数字信封密文数据
	 */
	public static String encrypt(String sourceData) {
		try {
			// Read once from the certificate file and reused for every later envelope.
			if (Environment.cmbcCert == null) {
				String cmbcCertPath = Configuration
						.getConfig("unps.cmbccertpath");
				if (cmbcCertPath == null || cmbcCertPath.equals("")) {
					throw new PlatformException("F",
							"商户SM2证书配置有误， 请检查payment.ini文件");
				}
				Environment.cmbcCert = new X509Cert(new FileInputStream(
						cmbcCertPath));
			}
			X509Cert[] certs = { Environment.cmbcCert };
			// Seals the UTF-8 text for the single platform certificate with SM4 in CBC mode and
			// PKCS7 padding, then returns the envelope bytes as a UTF-8 string.
			byte[] encryptedData = EnvelopeUtil.envelopeMessage(
					sourceData.getBytes("UTF8"),
					"SM4/CBC/PKCS7Padding", certs);
			return new String(encryptedData, "UTF8");
		} catch (Exception e) {
			throw new PlatformException("F",
					"商户SM2证书初始化有误， 请检查payment.ini文件");
		}
	}

	/**
	 * 使用SM2私钥解密数字信封
	 * <p>
	 * 商户SM2证书路径及密码不能为空
	 * @param encryptedData 数字信封密文数据
	 * @return 数字信封明文原文
	 */
	public static String decrypt(String encryptedData) {
		try {
			// Key and certificate are reloaded together when either is missing, so a key cached
			// earlier by signRaw is read again on the first decrypt.
			if (Environment.custPriKey == null
					|| Environment.custCert == null) {
				String custSM2Path = Configuration
						.getConfig("unps.custsm2path");
				String custSM2Pass = Configuration
						.getConfig("unps.custsm2pass");
				if (custSM2Path == null || custSM2Path.equals("")
						|| custSM2Pass == null
						|| custSM2Pass.equals("")) {
					throw new PlatformException("F",
							"商户SM2证书配置有误， 请检查payment.ini文件");
				}
				Environment.custPriKey = KeyUtil
						.getPrivateKeyFromSM2(custSM2Path, custSM2Pass);
				Environment.custCert = CertUtil
						.getCertFromSM2(custSM2Path);
			}
			// Opens the envelope with the merchant key and certificate and decodes the recovered
			// bytes as UTF-8, matching encrypt.
			byte[] sourceData = EnvelopeUtil.openEvelopedMessage(
					encryptedData.getBytes("UTF8"),
					Environment.custPriKey,
					Environment.custCert, session);
			return new String(sourceData, "UTF8");
		} catch (Exception e) {
			// The original cause is dropped here, as in the other methods, and only the generic
			// message reaches the caller.
			throw new PlatformException("F",
					"商户SM2证书初始化有误， 请检查payment.ini文件");
		}
	}

}
