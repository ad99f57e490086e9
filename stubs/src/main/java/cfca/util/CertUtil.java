// CFCA SADK 替身（stand-in）：CFCA 的 SADK 不能从公共仓库取得，这里只写本项目调用到的成员，密码运算交给 Bouncy Castle。
package cfca.util;

import cfca.x509.certificate.X509Cert;

import org.bouncycastle.cert.X509CertificateHolder;

import java.io.ByteArrayInputStream;

public class CertUtil {

	//.sm2 文件中的证书不加密，无需口令
	public static X509Cert getCertFromSM2(String sm2Path) throws Exception {
		X509CertificateHolder holder = KeyUtil.readSM2(sm2Path, X509CertificateHolder.class);
		return new X509Cert(new ByteArrayInputStream(holder.getEncoded()));
	}
}
