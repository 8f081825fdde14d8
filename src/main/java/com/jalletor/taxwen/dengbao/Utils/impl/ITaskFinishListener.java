/*
 * Callback that reports how a task ended, either as success or as failure.
 */
package com.jalletor.taxwen.dengbao.Utils.impl;

public interface ITaskFinishListener {
    /**
     * 任务成功结束后调用此方法
     *
     * @param info   要返回的信息
     */
    void onSuccess(String info,Object object);

    /**
     * Failure passes an error code and message as strings, with no result object.
     */
    void onFail(String errorCode, String errorMsg);
}
