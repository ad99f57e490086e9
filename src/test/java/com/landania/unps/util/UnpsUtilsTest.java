/*
 * Unit tests for small helpers: splitting a request map into head and business fields, MD5 of a
 * string or a stream, joining decoded Base64 file chunks, and reading payment.ini.
 */
package com.landania.unps.util;

import static org.junit.Assert.*;

import cfca.util.Base64;

import com.landania.unps.util.httpfile.CMBCHttpFileGetter;
import com.landania.unps.util.security.base.MD5Utils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class UnpsUtilsTest {

	@Test
	public void splidReqMapSeparatesHeadFields() {
		Map<String, Object> org = new HashMap<String, Object>();
		org.put("transCode", "PAY_F001");
		org.put("merchantNum", "M1");
		org.put("reserve1", "");
		org.put("fileName", "a.txt");
		Map<String, Object> head = new HashMap<String, Object>();
		Map<String, Object> busi = new HashMap<String, Object>();
		UnpsUtils.splidReqMap(org, head, busi);
		assertEquals(2, head.size());
		assertEquals("M1", head.get("merchantNum"));
		assertEquals(2, busi.size());
		assertEquals("a.txt", busi.get("fileName"));
		assertTrue(busi.containsKey("reserve1"));
	}

	@Test
	public void md5DigestOfStringAndStream() {
		// This is the known MD5 of abc in lowercase hex. The stream forms must give the same
		// digest, including with a 2-byte buffer that reads the 3 bytes as a chunk of 2 and a
		// chunk of 1.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5Digest("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5Digest(new ByteArrayInputStream("abc".getBytes())));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5Digest(new ByteArrayInputStream("abc".getBytes()), new byte[2]));
	}

	@Test
	public void getMergeBytesJoinsBase64Chunks() {
		// The test expects getFromBase64 and getMergeBytes to work without a client, so null is
		// passed.
		CMBCHttpFileGetter getter = new CMBCHttpFileGetter(null);
		// Merging onto null gives just the decoded part; the second merge appends to it, so the
		// parts join in order.
		byte[] first = getter.getMergeBytes(null, getter.getFromBase64(new String(Base64.encode("文件".getBytes()))));
		byte[] all = getter.getMergeBytes(first, getter.getFromBase64(new String(Base64.encode("内容".getBytes()))));
		assertEquals("文件内容", new String(all));
		// An empty Base64 string must give null, not an empty array.
		assertNull(getter.getFromBase64(""));
	}

	@Test
	public void configurationReadsPaymentIni() {
		// Expects the payment.ini on the test classpath to set the security type to SM203, and an
		// unknown key to give null.
		assertEquals("SM203", Configuration.getConfig(Constants.PARAM_SECURITY_TYPE));
		assertNull(Configuration.getConfig("unps.nosuchkey"));
	}
}
