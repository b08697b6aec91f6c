package com.core.lib.utils;

/**
 * 回调的通用接口
 */
public abstract class CallBack {

    /**
     * 成功之后的回调接口
     * 
     * @param result
     *            需要返回的参数
     */
    public void callBackSuccess(Object result) {

    }

    /**
     * 失败之后的回调接口
     * 
     * @param failResult
     *            需要返回的参数
     */
    public void callBackFail(Object failResult) {

    }
}
