/*
 * Encrypts text with AES in CBC mode with PKCS5 padding under a caller-supplied key, using a fresh
 * random 16-byte IV on each call. The IV is placed in front of the ciphertext and the pair is
 * Base64-encoded as one string, and decrypt splits that same layout back apart. Any failure in
 * either direction becomes PlatformException code F.
 */
package com.landania.unps.util.security.base;

import cfca.util.Base64;

import com.landania.unps.util.exception.PlatformException;

import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <code>AESUtils</code>本类提供AES加密解密功能，密文为Base64编码的IV加密文
 */
public class AESUtils
{
	private static final String AES_CBC = "AES/CBC/PKCS5Padding";

	/**
	 * 使用AES密钥加密明文
	 * @param plainTxt 明文
	 * @param key AES密钥
	 * @return Base64编码的密文
	 */
	public static String encrypt(String plainTxt, byte[] key)
	{
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(AES_CBC);
			// The key length selects AES-128, AES-192 or AES-256; a key of any other length throws
			// here and is reported as PlatformException.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] cipherData = cipher.doFinal(plainTxt.getBytes("UTF-8"));
			// copyOf zero-extends the IV to the combined length and arraycopy then fills the tail,
			// giving IV followed by ciphertext. For 5 plaintext bytes this is 16 + 16 = 32 bytes,
			// which encode as 44 Base64 characters.
			byte[] ivAndCipher = Arrays.copyOf(iv, iv.length + cipherData.length);
			System.arraycopy(cipherData, 0, ivAndCipher, iv.length, cipherData.length);
			return new String(Base64.encode(ivAndCipher), "UTF-8");
		} catch (Exception e) {
			throw new PlatformException("F", "AES加密失败， 请检查payment.ini文件");
		}
	}

	/**
	 * 使用AES密钥解密密文
	 * @param cipherTxt Base64编码的密文
	 * @param key AES密钥
	 * @return 明文
	 */
	public static String decrypt(String cipherTxt, byte[] key)
	{
		try {
			byte[] ivAndCipher = Base64.decode(cipherTxt.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance(AES_CBC);
			// The first 16 decoded bytes are taken as the IV; input that decodes to fewer than 16
			// bytes throws and is reported as PlatformException.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ivAndCipher, 0, 16));
			// Only the bytes after the IV are decrypted, and the plaintext is read as UTF-8 to
			// match encrypt.
			return new String(cipher.doFinal(ivAndCipher, 16, ivAndCipher.length - 16), "UTF-8");
		} catch (Exception e) {
			throw new PlatformException("F", "AES解密失败， 请检查payment.ini文件");
		}
	}
}
