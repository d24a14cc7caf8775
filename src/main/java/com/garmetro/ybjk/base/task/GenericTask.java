/*
 * Task whose compute result, of a caller-chosen type, is passed to onResult.
 */
package com.garmetro.ybjk.base.task;

public abstract class GenericTask extends Task {


    /**
     * 任务内容
     */
    public abstract <T> T compute();

    /**
     * 任务执行结果
     */
    public abstract <T> void onResult(T t);

}
