/*
 * Command-line example that fetches the file named by the first argument. It reads the merchant
 * number, security type and file URL from payment.ini and builds one request map, then splits it
 * into head and business fields and seals the business fields with the configured rule. The
 * request is posted through CMBCHttpFileGetter, and the decoded content is written under the
 * configured local folder. A reply without fileContent is printed as a failure together with its
 * respMsg.
 */
package com.landania.unps.util.example;

import com.landania.unps.util.Configuration;
import com.landania.unps.util.Constants;
import com.landania.unps.util.SecureRuleFactory;
import com.landania.unps.util.UnpsUtils;
import com.landania.unps.util.http.CMBCHttpPostClient;
import com.landania.unps.util.httpfile.CMBCHttpFileGetter;
import com.landania.unps.util.security.ISecuRule;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//示例：从平台下载文件（PAY_F001），保存到payment.ini中的unps.localfilepath目录
public class FileDownloadExample {

	public static void main(String[] args) throws Exception {
		// With no arguments this throws ArrayIndexOutOfBoundsException.
		String fileName = args[0];
		String merchantNum = Configuration.getConfig(Constants.PARAM_MERCHANT_NUM);
		String securityType = Configuration.getConfig(Constants.PARAM_SECURITY_TYPE);
		String url = Configuration.getConfig(Constants.PARAM_FILE_URL);

		//报文头字段与业务字段放在同一个MAP中，再拆分
		Date now = new Date();
		Map<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("version", "1.0");
		reqMap.put("merchantNum", merchantNum);
		// The date and time in merchantSeq come from the same instant as the transDate and
		// transTime fields, so the three agree.
		reqMap.put("merchantSeq", merchantNum + Constants.sf1.format(now) + Constants.sf2.format(now));
		reqMap.put(Constants.PARAM_TRANS_DATE, Constants.sf1.format(now));
		reqMap.put(Constants.PARAM_TRANS_TIME, Constants.sf2.format(now));
		reqMap.put("transCode", Constants.TRANSCODE_PAY_F001);
		reqMap.put("securityType", securityType);
		reqMap.put("fileName", fileName);
		Map<String, Object> headMap = new HashMap<String, Object>();
		Map<String, Object> busiMap = new HashMap<String, Object>();
		UnpsUtils.splidReqMap(reqMap, headMap, busiMap);

		//业务字段签名并加密
		ISecuRule secuRule = SecureRuleFactory.getSecureRule(merchantNum, securityType);
		// Head fields are copied first and the sealed business output is added after them, so a
		// key present in both takes the sealed value.
		Map<String, Object> submitMap = new HashMap<String, Object>(headMap);
		submitMap.putAll(secuRule.encMsg(busiMap));

		CMBCHttpFileGetter fileGetter = new CMBCHttpFileGetter(new CMBCHttpPostClient(url));
		Map<String, Object> respMap = fileGetter.getFile(submitMap, url, secuRule);
		String fileContent = (String) respMap.get("fileContent");
		if (fileContent == null) {
			System.out.println("下载失败：" + respMap.get("respMsg"));
			return;
		}
		// Merging onto null returns just the decoded bytes, the same call the tests use to recover
		// a whole file.
		byte[] fileBytes = fileGetter.getMergeBytes(null, fileGetter.getFromBase64(fileContent));
		File localFile = new File(Configuration.getConfig(Constants.PARAM_FILE_LOCALPATH), fileName);
		// fileName may contain subfolders, so the folders are created from the resolved file's
		// parent. mkdirs does nothing if the folder already exists.
		localFile.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(localFile);
		out.write(fileBytes);
		out.close();
		System.out.println("已保存：" + localFile.getPath());
	}
}
