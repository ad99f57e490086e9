// CFCA SADK 替身（stand-in）：CFCA 的 SADK 不能从公共仓库取得，这里只写本项目调用到的成员，密码运算交给 Bouncy Castle。
// 替身的 .sm2 文件：口令加密的 PKCS#8 私钥（PEM）后接明文证书（PEM）。
package cfca.util;

import cfca.sm2rsa.common.PKIException;

import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

import java.io.FileReader;
import java.security.PrivateKey;

public class KeyUtil {

	public static PrivateKey getPrivateKeyFromSM2(String sm2Path, String sm2Pass) throws Exception {
		PKCS8EncryptedPrivateKeyInfo keyInfo = readSM2(sm2Path, PKCS8EncryptedPrivateKeyInfo.class);
		return new JcaPEMKeyConverter().setProvider("BC").getPrivateKey(keyInfo.decryptPrivateKeyInfo(
				new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider("BC").build(sm2Pass.toCharArray())));
	}

	//读出 .sm2 文件中指定类型的第一个对象
	static <T> T readSM2(String sm2Path, Class<T> type) throws Exception {
		PEMParser parser = new PEMParser(new FileReader(sm2Path));
		try {
			for (Object obj = parser.readObject(); obj != null; obj = parser.readObject()) {
				if (type.isInstance(obj)) {
					return type.cast(obj);
				}
			}
		} finally {
			parser.close();
		}
		throw new PKIException("SM2文件格式有误: " + sm2Path);
	}
}
