/*
 * Splits a request map into header fields and business fields, using Constants.HAED_PARAMS.
 */
package com.landania.unps.util;

import java.util.Map;

public class UnpsUtils {
	
	//拆分请求MAP中的固定内容
	public static void splidReqMap(Map<String, Object> orgMap, Map<String, Object> headMap, Map<String, Object> busiMap) {
		// Copies everything first, then removes header keys that have values. For example, an
		// empty reserve1 stays in busiMap and is never added to headMap.
		busiMap.putAll(orgMap);
		for (String key : Constants.HAED_PARAMS ) {
			// Each header value is cast to String, so a non-String value under a header key throws
			// ClassCastException.
			String value = (String)orgMap.get(key);
			if (value == null || value.equals("")){
				continue;
			}
			headMap.put(key, value);
			busiMap.remove(key);
		}
	}
}
