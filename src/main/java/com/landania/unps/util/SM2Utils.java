/*
 * Provides SM2 signing, signature checking, envelope encryption and decryption over one CFCA
 * crypto session, which a static block opens. The one-argument methods read paths from
 * Configuration on first use and cache keys and certificates in Environment's static fields. The
 * overloads that take paths and passwords load them on each call and cache nothing. Each
 * config-based method wraps any failure into a PlatformException with a fixed message. Signatures
 * and envelopes travel as strings made from the library's bytes.
 */
package com.landania.unps.util;

import cfca.sm2rsa.common.PKIException;
import cfca.util.CertUtil;
import cfca.util.EnvelopeUtil;
import cfca.util.KeyUtil;
import cfca.util.SignatureUtil2;
import cfca.util.cipher.lib.JCrypto;
import cfca.util.cipher.lib.Session;
import cfca.x509.certificate.X509Cert;
import cfca.x509.certificate.X509CertHelper;

import com.landania.unps.util.exception.PlatformException;

import java.io.FileInputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

public class SM2Utils {

	/**
	 * All methods share this session. If initialization throws, the error is only printed and
	 * session stays null.
	 */
	public static Session session = null;
	static {
		try {
			JCrypto.getInstance().initialize("JSOFT_LIB", null);
			session = JCrypto.getInstance().openSession("JSOFT_LIB");
		} catch (PKIException e) {
			e.printStackTrace();
		}
	}
	
	//签名
	public static String signRaw(String sourceData) {
		PrivateKey priKey = null;
		try {
			// The first call loads the key from the configured SM2 file and password, and later
			// calls reuse it. If either setting is null or empty, the method throws.
			if (Environment.custPriKey != null) {
				priKey = Environment.custPriKey;
			} else {
				//获取私钥
				String custSM2Path = Configuration.getConfig(Constants.PARAM_CUST_SM2_PATH);
				String custSM2Pass = Configuration.getConfig(Constants.PARAM_CUST_SM2_PASS);
				if (custSM2Path == null || custSM2Path.equals("") || 
					custSM2Pass == null || custSM2Pass.equals("")) {
					throw new PlatformException("F", "商户SM2证书配置有误， 请检查payment.ini文件");
				}
				Environment.custPriKey = KeyUtil.getPrivateKeyFromSM2(custSM2Path, custSM2Pass);
				priKey = Environment.custPriKey;
			}
			SignatureUtil2 p1SignApi2 =new SignatureUtil2();
			// The signature bytes become a String using the platform default charset. verifyRaw
			// turns them back with getBytes() in the same way.
			byte[] sign = p1SignApi2.p1SignMessage("SM3withSM2", sourceData.getBytes("UTF8"), priKey, session);
			return new String(sign);
		} catch (Exception e) {
			// This catch also takes the PlatformException from the configuration check above, so
			// callers always get this one message.
			throw new PlatformException("F", "商户SM2证书初始化有误， 请检查payment.ini文件");
		}
	}
	
	//验签
	public static boolean verifyRaw(String sourceData, String signature) {
		PublicKey pubKey = null;
		try {
			// The public key is cached separately from cmbcCert, although both come from the same
			// configured certificate path.
			if (Environment.cmbcPubKey != null) {
				pubKey = Environment.cmbcPubKey;
			} else {
				//获取公钥
				String cmbcCertPath = Configuration.getConfig(Constants.PARAM_CMBC_CERT_PATH);
				if (cmbcCertPath == null || cmbcCertPath.equals("")) {
					throw new PlatformException("F", "商户SM2证书配置有误， 请检查payment.ini文件");
				}
				X509Cert cert = X509CertHelper.parse(cmbcCertPath);
				Environment.cmbcPubKey = cert.getPublicKey();
				pubKey = Environment.cmbcPubKey;
			}
			SignatureUtil2 p1SignApi2 =new SignatureUtil2();
			// The message is encoded as UTF-8, but the signature uses the default charset, which
			// mirrors how signRaw produced it.
			boolean verifyState = p1SignApi2.p1VerifyMessage("SM3withSM2", sourceData.getBytes("UTF8"), signature.getBytes(), pubKey ,session);
			return verifyState;
		} catch (Exception e) {
			System.out.println("初始化签名失败");
			throw new PlatformException("F", "商户SM2证书初始化有误， 请检查payment.ini文件");
		}
	}
	
	//加密
	public static String encrypt(String sourceData)  {
		try {
			// The certificate is read from disk only once. After that, every encryption uses the
			// cached copy.
			if (Environment.cmbcCert == null) {
				String cmbcCertPath = Configuration.getConfig(Constants.PARAM_CMBC_CERT_PATH);
				if (cmbcCertPath == null || cmbcCertPath.equals("")) {
					throw new PlatformException("F", "民生平台cer证书路径配置有误， 请检查payment.ini文件");
				}
				Environment.cmbcCert = new X509Cert(new FileInputStream(cmbcCertPath));
			}

			X509Cert[] certs = new X509Cert[1];
			certs[0] = Environment.cmbcCert;
			//加密
    		byte[] encryptedData = EnvelopeUtil.envelopeMessage(sourceData.getBytes("UTF8"), "SM4/CBC/PKCS7Padding", certs);
    		return new String(encryptedData,"UTF8");
		} catch (Exception e) {
			throw new PlatformException("F", "民生平台cer证书初始化有误， 请检查payment.ini文件");
		}
	}
	
	//解密
	public static String decrypt(String encryptedData) {
		try {
			PrivateKey priKey = null;
    		X509Cert cert = null;
    		
    		// If either the key or the certificate is missing, both are reloaded. A key cached
    		// earlier by signRaw is then loaded again with the certificate.
    		if (Environment.custPriKey == null || Environment.custCert == null) {
    			//获取私钥
				String custSM2Path = Configuration.getConfig(Constants.PARAM_CUST_SM2_PATH);
				String custSM2Pass = Configuration.getConfig(Constants.PARAM_CUST_SM2_PASS);
				if (custSM2Path == null || custSM2Path.equals("") || 
					custSM2Pass == null || custSM2Pass.equals("")) {
					throw new PlatformException("F", "商户SM2证书配置有误， 请检查payment.ini文件");
				}
				Environment.custPriKey = KeyUtil.getPrivateKeyFromSM2(custSM2Path, custSM2Pass);
				
				// The certificate is read from the same SM2 file as the private key. Opening the
				// envelope needs both of them.
				Environment.custCert = CertUtil.getCertFromSM2(Configuration.getConfig(Constants.PARAM_CUST_SM2_PATH));
    		}
    		priKey = Environment.custPriKey;
    		cert = Environment.custCert;
    		
    		byte[] sourceData = EnvelopeUtil.openEvelopedMessage(encryptedData.getBytes("UTF8"), priKey, cert, session);  
    		return new String(sourceData, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlatformException("F", "商户SM2证书初始化有误， 请检查payment.ini文件");
		}

	}
	
	//签名
	public static String signRaw(String sourceData, String sm2Path, String sm2Pass) throws Exception {
		PrivateKey priKey = KeyUtil.getPrivateKeyFromSM2(sm2Path, sm2Pass);
		SignatureUtil2 p1SignApi2 =new SignatureUtil2();
		byte[] sign = p1SignApi2.p1SignMessage("SM3withSM2", sourceData.getBytes("UTF8"), priKey, session);
		return new String(sign);
	}

	//加密
	public static String encrypt(String sourceData, String certPath, String eee) throws Exception {
		X509Cert cert = new X509Cert(new FileInputStream(certPath));
		X509Cert[] certs = new X509Cert[1];
		certs[0] = cert;
		byte[] encryptedData = EnvelopeUtil.envelopeMessage(sourceData.getBytes("UTF8"), "SM4/CBC/PKCS7Padding", certs);
		return new String(encryptedData,"UTF8");
	}

	//解密
	public static String decrypt(String encryptedData, String sm2Path, String sm2Pass) throws Exception {
		PrivateKey priKey = KeyUtil.getPrivateKeyFromSM2(sm2Path, sm2Pass);
		X509Cert cert = CertUtil.getCertFromSM2(sm2Path);
		byte[] sourceData = EnvelopeUtil.openEvelopedMessage(encryptedData.getBytes("UTF8"), priKey, cert, session);
		return new String(sourceData, "UTF8");
	}
}
