// CFCA SADK 替身（stand-in）：CFCA 的 SADK 不能从公共仓库取得，这里只写本项目调用到的成员，密码运算交给 Bouncy Castle。
package cfca.sm2rsa.common;

public class PKIException extends Exception {

	public PKIException(String message) {
		super(message);
	}
}
