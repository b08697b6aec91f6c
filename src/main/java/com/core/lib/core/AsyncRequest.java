package com.core.lib.core;

/**
 * 网络请求回调
 */
public interface AsyncRequest {

	/**
	 * 请求成功
	 *
	 * @param requestTag 发起请求时传入的标识
	 * @param data       返回的数据
	 */
	void RequestComplete(Object requestTag, Object data);

	/**
	 * 请求失败
	 *
	 * @param requestTag   发起请求时传入的标识
	 * @param errorCode    错误码
	 * @param errorMessage 错误信息或返回的内容
	 */
	void RequestError(Object requestTag, int errorCode, String errorMessage);
}
