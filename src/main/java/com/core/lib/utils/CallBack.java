package com.core.lib.utils;

/**
 * 回调的通用接口
 */
public abstract class CallBack {

    /**
     * 成功之后的回调接口
     * 
     * @param context
     *            需要返回的参数
     */
    public void callBackSuccess(Object context) {

    }

    /**
     * 失败之后的回调接口
     * 
     * @param failContext
     *            需要返回的参数
     */
    public void callBackFail(Object failContext) {

    }
}
