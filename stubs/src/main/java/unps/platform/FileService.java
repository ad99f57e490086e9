// UNPS 平台文件服务替身（stand-in）：真实平台在此不可得。只在 127.0.0.1 上监听，用 SADK（替身）与 Gson 做平台的工作：
// 用平台私钥（cmbc.sm2）打开商户的数字信封，用商户证书（cust.cer）验签，取出请求的文件，
// 以平台私钥签名、以 cust.cer 加密后放入 businessContext 返回；验签失败或文件不存在时返回 respCode=F 及原因。
// 用法（项目根目录）：FileService <端口> <文件目录>
package unps.platform;

import cfca.util.Base64;
import cfca.util.CertUtil;
import cfca.util.EnvelopeUtil;
import cfca.util.KeyUtil;
import cfca.util.SignatureUtil2;
import cfca.util.cipher.lib.JCrypto;
import cfca.util.cipher.lib.Session;
import cfca.x509.certificate.X509Cert;
import cfca.x509.certificate.X509CertHelper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.util.HashMap;
import java.util.Map;

public class FileService {

	private static final String CMBC_SM2_PATH = "stubs/certs/cmbc.sm2";
	private static final String CMBC_SM2_PASS = "cmbc1234";
	private static final String CUST_CERT_PATH = "stubs/certs/cust.cer";

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("UNPS平台文件服务替身已启动: http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	public static HttpServer start(int port, final File folder) throws Exception {
		JCrypto.getInstance().initialize("JSOFT_LIB", null);
		final Session session = JCrypto.getInstance().openSession("JSOFT_LIB");
		final PrivateKey priKey = KeyUtil.getPrivateKeyFromSM2(CMBC_SM2_PATH, CMBC_SM2_PASS);
		final X509Cert cmbcCert = CertUtil.getCertFromSM2(CMBC_SM2_PATH);
		final X509Cert custCert = X509CertHelper.parse(CUST_CERT_PATH);
		final Gson gson = new Gson();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Map<String, Object> reqMap = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), Map.class);
			Map<String, Object> respMap = new HashMap<String, Object>(reqMap);
			respMap.remove("businessContext");
			try {
				//解开数字信封并验证商户签名
				byte[] envelope = Base64.decode(((String) reqMap.get("businessContext")).getBytes("UTF-8"));
				Map<String, Object> signed = gson.fromJson(new String(EnvelopeUtil.openEvelopedMessage(envelope, priKey, cmbcCert, session), "UTF-8"), Map.class);
				String body = (String) signed.get("body");
				if (!new SignatureUtil2().p1VerifyMessage("SM3withSM2", body.getBytes("UTF-8"), ((String) signed.get("sign")).getBytes("UTF-8"), custCert.getPublicKey(), session)) {
					fail(respMap, "签名验证失败");
				} else {
					File file = new File(folder, new File((String) gson.fromJson(body, Map.class).get("fileName")).getName());
					if (!file.isFile()) {
						fail(respMap, "文件不存在: " + file.getName());
					} else {
						//文件内容Base64编码，平台签名后以商户证书加密
						Map<String, Object> busiMap = new HashMap<String, Object>();
						busiMap.put("fileName", file.getName());
						busiMap.put("fileContent", new String(Base64.encode(Files.readAllBytes(file.toPath())), "UTF-8"));
						String respBody = gson.toJson(busiMap);
						Map<String, Object> signedResp = new HashMap<String, Object>();
						signedResp.put("sign", new String(new SignatureUtil2().p1SignMessage("SM3withSM2", respBody.getBytes("UTF-8"), priKey, session), "UTF-8"));
						signedResp.put("body", respBody);
						byte[] respEnvelope = EnvelopeUtil.envelopeMessage(gson.toJson(signedResp).getBytes("UTF-8"), "SM4/CBC/PKCS7Padding", new X509Cert[] { custCert });
						respMap.put("businessContext", new String(Base64.encode(respEnvelope), "UTF-8"));
					}
				}
			} catch (Exception e) {
				fail(respMap, "报文处理失败: " + e);
			}
			byte[] out = gson.toJson(respMap).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		return server;
	}

	private static void fail(Map<String, Object> respMap, String respMsg) {
		respMap.put("respCode", "F");
		respMap.put("respMsg", respMsg);
	}
}
