// CFCA SADK 替身（stand-in）：CFCA 的 SADK 不能从公共仓库取得，这里只写本项目调用到的成员，密码运算交给 Bouncy Castle。
// 替身的数字信封（DER 后 Base64）：SEQUENCE { 算法, IV, 密文, SEQUENCE OF { 接收者公钥, SM2 加密的 SM4 密钥 } }
package cfca.util;

import cfca.sm2rsa.common.PKIException;
import cfca.util.cipher.lib.Session;
import cfca.x509.certificate.X509Cert;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

import java.security.PrivateKey;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EnvelopeUtil {

	public static byte[] envelopeMessage(byte[] sourceData, String symmetricAlg, X509Cert[] certs) throws Exception {
		KeyGenerator keyGenerator = KeyGenerator.getInstance(keyAlg(symmetricAlg), "BC");
		SecretKey key = keyGenerator.generateKey();
		ASN1EncodableVector recipients = new ASN1EncodableVector();
		for (X509Cert cert : certs) {
			Cipher sm2 = Cipher.getInstance("SM2", "BC");
			sm2.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
			recipients.add(new DERSequence(new ASN1Encodable[] {
					new DEROctetString(cert.getPublicKey().getEncoded()), new DEROctetString(sm2.doFinal(key.getEncoded())) }));
		}
		Cipher cipher = Cipher.getInstance(symmetricAlg, "BC");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] envelope = new DERSequence(new ASN1Encodable[] { new DERUTF8String(symmetricAlg),
				new DEROctetString(cipher.getIV()), new DEROctetString(cipher.doFinal(sourceData)),
				new DERSequence(recipients) }).getEncoded();
		return Base64.encode(envelope);
	}

	public static byte[] openEvelopedMessage(byte[] envelope, PrivateKey priKey, X509Cert cert, Session session) throws Exception {
		ASN1Sequence seq = ASN1Sequence.getInstance(Base64.decode(envelope));
		String symmetricAlg = ((ASN1String) seq.getObjectAt(0)).getString();
		byte[] myPubKey = cert.getPublicKey().getEncoded();
		for (ASN1Encodable recipient : ASN1Sequence.getInstance(seq.getObjectAt(3))) {
			ASN1Sequence info = ASN1Sequence.getInstance(recipient);
			if (Arrays.equals(myPubKey, octets(info, 0))) {
				Cipher sm2 = Cipher.getInstance("SM2", "BC");
				sm2.init(Cipher.DECRYPT_MODE, priKey);
				SecretKey key = new SecretKeySpec(sm2.doFinal(octets(info, 1)), keyAlg(symmetricAlg));
				Cipher cipher = Cipher.getInstance(symmetricAlg, "BC");
				cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(octets(seq, 1)));
				return cipher.doFinal(octets(seq, 2));
			}
		}
		throw new PKIException("数字信封中没有该证书的接收者");
	}

	private static String keyAlg(String symmetricAlg) {
		return symmetricAlg.split("/")[0];
	}

	private static byte[] octets(ASN1Sequence seq, int index) {
		return ASN1OctetString.getInstance(seq.getObjectAt(index)).getOctets();
	}
}
