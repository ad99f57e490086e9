// CFCA SADK 替身（stand-in）：CFCA 的 SADK 不能从公共仓库取得，这里只写本项目调用到的成员，密码运算交给 Bouncy Castle。
package cfca.util;

import cfca.util.cipher.lib.Session;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

//PKCS#1 式裸签名，签名值以 Base64 文本传递
public class SignatureUtil2 {

	public byte[] p1SignMessage(String alg, byte[] sourceData, PrivateKey priKey, Session session) throws Exception {
		Signature signature = Signature.getInstance(alg, "BC");
		signature.initSign(priKey);
		signature.update(sourceData);
		return Base64.encode(signature.sign());
	}

	public boolean p1VerifyMessage(String alg, byte[] sourceData, byte[] sign, PublicKey pubKey, Session session) throws Exception {
		Signature signature = Signature.getInstance(alg, "BC");
		signature.initVerify(pubKey);
		signature.update(sourceData);
		return signature.verify(Base64.decode(sign));
	}
}
