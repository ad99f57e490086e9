// CFCA SADK 替身（stand-in）：CFCA 的 SADK 不能从公共仓库取得，这里只写本项目调用到的成员，密码运算交给 Bouncy Castle。
package cfca.util.cipher.lib;

import cfca.sm2rsa.common.PKIException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;

public class JCrypto {

	private static final String JSOFT_LIB = "JSOFT_LIB";
	private static final JCrypto instance = new JCrypto();

	public static JCrypto getInstance() {
		return instance;
	}

	//初始化软件密码库：注册 Bouncy Castle
	public synchronized void initialize(String libName, Object arg) throws PKIException {
		if (!JSOFT_LIB.equals(libName)) {
			throw new PKIException("不支持的密码库: " + libName);
		}
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	public Session openSession(String libName) throws PKIException {
		if (!JSOFT_LIB.equals(libName) || Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			throw new PKIException("密码库未初始化: " + libName);
		}
		return new Session();
	}
}
