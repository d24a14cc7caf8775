/*
 * Plain task: TaskQueue runs execute in the background, then onFinish through its Handler.
 */
package com.garmetro.ybjk.base.task;

public class Task {
    /**
     * 任务执行结束结果回调处理
     */
    public void onFinish() {
    }

    /**
     * 如果不需要返回结果，实现该方法
     */
    public void execute() {
    }

}
