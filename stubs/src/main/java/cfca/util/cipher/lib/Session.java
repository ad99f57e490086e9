// CFCA SADK 替身（stand-in）：CFCA 的 SADK 不能从公共仓库取得，这里只写本项目调用到的成员，密码运算交给 Bouncy Castle。
package cfca.util.cipher.lib;

//已打开的软件密码库会话，算法由 Bouncy Castle 提供
public class Session {
}
