/*
 * Holds the shared codes and keys used by the payment utilities: security-type codes that select a
 * rule, configuration keys for URLs, merchant data and key material, field names for the signed
 * JSON payload, transaction codes, the list of header fields, and two date formatters.
 */
package com.landania.unps.util;

import java.text.SimpleDateFormat;

public class Constants {

	//安全规则
	public static final String SECU_RULE_SM2_ENC_SIGN = "SM203";
	public static final String SECU_RULE_SM2_ENC = "SM202";
	public static final String SECU_RULE_SM2_SIGN = "SM201";

	public static final String PARAM_TRANS_FRONT_URL = "unps.transfronturl";
	public static final String PARAM_TRANS_BACK_URL = "unps.transbackurl";
	public static final String PARAM_INTERNAL_URL = "pay.internal";
	public static final String PARAM_QUERY_URL = "unps.queryurl";
	public static final String PARAM_FILE_URL = "unps.fileurl";
	
	
	public static final String PARAM_MERCHANT_NUM = "unps.merchantnum";
	public static final String PARAM_SECURITY_TYPE = "unps.securitytype";
	
	/**
	 * SM2Utils passes these keys to Configuration.getConfig to find the merchant SM2 file and its
	 * password, and the platform certificate path.
	 */
	public static final String PARAM_CUST_SM2_PATH = "unps.custsm2path";
	public static final String PARAM_CUST_SM2_PASS = "unps.custsm2pass";
	public static final String PARAM_CUST_CERT_PASS = "unps.custcertpass";
	public static final String PARAM_CMBC_CERT_PATH = "unps.cmbccertpath";
	public static final String PARAM_FILE_LOCALPATH = "unps.localfilepath";
	public static final String PARAM_CUST_MD5_KEY = "unps.custmd5key";
	public static final String PARAM_CUST_AES_KEY = "unps.custaeskey";
	public static final String PARAM_CMBC_PUB_KEY = "unps.cmbcpubkey";
	
	/**
	 * PARAM_SIGN and PARAM_BODY are the two keys of the JSON object that EncryptAndSignService
	 * builds before encrypting.
	 */
	public static final String PARAM_BODY = "body";
	public static final String PARAM_SIGN = "sign";
	public static final String PARAM_TRANS_DATE = "transDate";
	public static final String PARAM_TRANS_TIME = "transTime";
	public static final String PARAM_BUSINIESS_CONTEXT = "businessContext";
	public static final String PARAM_FORM_MAP = "formMap";
	
	/**
	 * sf1 gives an eight-digit date, and sf2 gives a time down to milliseconds, so 14:30:05.123
	 * becomes 143005123.
	 */
	public static final SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMdd");
	public static final SimpleDateFormat sf2 = new SimpleDateFormat("HHmmssSSS");
	
	public final static String TRANSCODE_PAY_T001 = "PAY_T001";
	public final static String TRANSCODE_PAY_T002 = "PAY_T002";
	public final static String TRANSCODE_PAY_Q001 = "PAY_Q001";
	public final static String TRANSCODE_PAY_F001 = "PAY_F001";
	
	/**
	 * UnpsUtils.splidReqMap uses this list to move non-empty header values out of a request map.
	 * Any key not listed here stays with the business fields.
	 */
	public final static String [] HAED_PARAMS = {"version","source","merchantNum","merchantSeq","transDate","transTime","transCode",
											"securityType","reserve1","reserve2","reserve3","reserve4","reserve5","reserveJson"};
}
