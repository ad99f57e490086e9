// CFCA SADK 替身（stand-in）：CFCA 的 SADK 不能从公共仓库取得，这里只写本项目调用到的成员，编码交给 Bouncy Castle。
package cfca.util;

public class Base64 {

	public static byte[] encode(byte[] data) {
		return org.bouncycastle.util.encoders.Base64.encode(data);
	}

	public static byte[] decode(byte[] data) {
		return org.bouncycastle.util.encoders.Base64.decode(data);
	}
}
