/*
 * Integration test that runs CMBCHttpFileGetter against FileService on a free loopback port,
 * serving a temporary folder. It checks that 300 seeded random bytes come back unchanged through
 * the SM203 rule. It also checks that asking for a missing file gives respCode F and no content.
 */
package com.landania.unps.util.httpfile;

import static org.junit.Assert.*;

import com.landania.unps.util.Constants;
import com.landania.unps.util.SecureRuleFactory;
import com.landania.unps.util.UnpsUtils;
import com.landania.unps.util.http.CMBCHttpPostClient;
import com.landania.unps.util.security.ISecuRule;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unps.platform.FileService;

public class CMBCHttpFileGetterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One SM203 rule for merchant M1 seals each request and is also handed to getFile.
	 */
	private final ISecuRule rule = SecureRuleFactory.getSecureRule("M1", "SM203");

	@Test
	public void getFileFromStandInPlatform() throws Exception {
		File folder = tmp.newFolder();
		byte[] content = new byte[300];
		// The fixed seed gives the same 300 bytes on every run, and binary content checks that the
		// Base64 transport keeps every byte.
		new Random(7).nextBytes(content);
		Files.write(new File(folder, "report.bin").toPath(), content);
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		HttpServer server = FileService.start(0, folder);
		try {
			// FileService registers its handler at the root path, so the /unps/file path is served
			// by that handler.
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/unps/file";
			CMBCHttpFileGetter getter = new CMBCHttpFileGetter(new CMBCHttpPostClient(url));
			Map<String, Object> respMap = getter.getFile(submitMap("report.bin"), url, rule);
			// The reply keeps the head fields of the request, such as transCode.
			assertEquals(Constants.TRANSCODE_PAY_F001, respMap.get("transCode"));
			assertArrayEquals(content, getter.getMergeBytes(null, getter.getFromBase64((String) respMap.get("fileContent"))));

			respMap = getter.getFile(submitMap("missing.bin"), url, rule);
			// For a file it cannot find, FileService answers respCode F with a reason and no
			// businessContext, so no fileContent appears.
			assertEquals("F", respMap.get("respCode"));
			assertNull(respMap.get("fileContent"));
		} finally {
			// stop(0) closes the server at once, so the port is released even when an assertion
			// fails.
			server.stop(0);
		}
	}

	/**
	 * Builds a sealed request: merchantNum and transCode stay as head fields, and fileName, the
	 * only business field, is replaced by the rule's encrypted output.
	 */
	private Map<String, Object> submitMap(String fileName) {
		Map<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("merchantNum", "M1");
		reqMap.put("transCode", Constants.TRANSCODE_PAY_F001);
		reqMap.put("fileName", fileName);
		Map<String, Object> headMap = new HashMap<String, Object>();
		Map<String, Object> busiMap = new HashMap<String, Object>();
		UnpsUtils.splidReqMap(reqMap, headMap, busiMap);
		// The sealed fields are added to headMap itself, so the returned map is the complete
		// request.
		headMap.putAll(rule.encMsg(busiMap));
		return headMap;
	}
}
