/*
 * Loads payment.ini from the classpath root as UTF-8 properties on the first getConfig call and
 * answers every later lookup from that cached Properties object.
 */
package com.landania.unps.util;

import com.landania.unps.util.exception.PlatformException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Configuration {

	//payment.ini中的配置，首次使用时从classpath读取
	private static Properties config = null;

	/**
	 * Synchronized so two first callers cannot both load the file. A missing key returns null. A
	 * missing or unreadable file throws PlatformException with code F and leaves config null, so
	 * the next call tries again.
	 */
	public static synchronized String getConfig(String key) {
		if (config == null) {
			Properties props = new Properties();
			try {
				InputStream in = Configuration.class.getResourceAsStream("/payment.ini");
				try {
					props.load(new InputStreamReader(in, "UTF-8"));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				throw new PlatformException("F", "读取payment.ini文件失败");
			}
			// Assigned only after a complete load, so a failed read never caches a partial set.
			config = props;
		}
		return config.getProperty(key);
	}
}
