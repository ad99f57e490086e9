// CFCA SADK 替身（stand-in）：CFCA 的 SADK 不能从公共仓库取得，这里只写本项目调用到的成员，密码运算交给 Bouncy Castle。
package cfca.x509.certificate;

import java.io.FileInputStream;

public class X509CertHelper {

	public static X509Cert parse(String certPath) throws Exception {
		return new X509Cert(new FileInputStream(certPath));
	}
}
