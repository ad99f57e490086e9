// CFCA SADK 替身（stand-in）：CFCA 的 SADK 不能从公共仓库取得，这里只写本项目调用到的成员，密码运算交给 Bouncy Castle。
package cfca.x509.certificate;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class X509Cert {

	private final X509Certificate cert;

	//读取 DER 或 PEM 编码的证书
	public X509Cert(InputStream in) throws Exception {
		try {
			cert = (X509Certificate) CertificateFactory.getInstance("X.509", "BC").generateCertificate(in);
		} finally {
			in.close();
		}
	}

	public PublicKey getPublicKey() {
		return cert.getPublicKey();
	}
}
