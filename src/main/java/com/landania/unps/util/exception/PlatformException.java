/*
 * Unchecked exception that carries a short error code beside its message; the callers shown here
 * pass code F.
 */
package com.landania.unps.util.exception;

/**
 * <code>PlatformException</code>为平台处理异常，带错误码及错误信息
 */
public class PlatformException extends RuntimeException
{
	//错误码
	private String code;

	public PlatformException(String code, String message)
	{
		super(message);
		this.code = code;
	}

	public String getCode()
	{
		return code;
	}
}
