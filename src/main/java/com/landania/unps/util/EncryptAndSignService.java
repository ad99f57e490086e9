/*
 * Signs a message with the merchant SM2 key, puts the signature and the message into a JSON
 * object, and encrypts that JSON as an envelope for the platform. A caller builds it from a
 * string, or from any object, which Gson serializes. The caller then calls encryptAndSign and
 * reads getCipherTxt when it returns true, or getErrorMsg when it returns false.
 */
package com.landania.unps.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class EncryptAndSignService {
	
	//消息体
	private String plainTxt;
	//错误原因
	private String errorMsg;
	//密文
	private String cipherTxt;
	
	public EncryptAndSignService(String plainTxt) {
		this.plainTxt = plainTxt;
	}
	
	public EncryptAndSignService(Object plainTxtObj) {
		this.plainTxt = new Gson().toJson(plainTxtObj);
	}
	
	public boolean encryptAndSign(String secuNo) {
		//签名
		String sign = "";
		try {
			// signRaw reports failure by throwing, so the catch turns a missing key or a bad
			// configuration into a false result with a message.
			sign = SM2Utils.signRaw(plainTxt);
		} catch (Exception e) {
			errorMsg = "签名失败";
			return false;
		}
		//构造明文文本: 签名+原文
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put(Constants.PARAM_SIGN, sign);
		paramMap.put(Constants.PARAM_BODY, plainTxt);
		
		// This local variable shadows the field, so the field still holds the unsigned body after
		// the call.
		String plainTxt = new Gson().toJson(paramMap);
		//加密
		try {
			System.out.println("明文："+plainTxt);
			cipherTxt = SM2Utils.encrypt(plainTxt);
			System.out.println("密文："+cipherTxt);
		} catch (Exception e) {
			e.printStackTrace();
			errorMsg = "加密失败";
			return false;
		}
		return true;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}



	public String getCipherTxt() {
		return cipherTxt;
	}



	public void setCipherTxt(String cipherTxt) {
		this.cipherTxt = cipherTxt;
	}
	

}
