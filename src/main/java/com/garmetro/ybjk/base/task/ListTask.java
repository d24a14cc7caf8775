/*
 * Task that computes a list in the background and receives it in onResult.
 */
package com.garmetro.ybjk.base.task;

import java.util.List;

public abstract class ListTask extends Task {

    /**
     * 任务内容
     */
    public abstract List<?> compute();

    /**
     * 任务执行结果
     */
    public abstract void onResult(List<?> t);


}
