/*
 * Wraps one task; TaskQueue keys the stored result by this holder's toString.
 */
package com.garmetro.ybjk.base.task;

/**
 * 任务单元持有者
 */
public class TaskHolder {

    private Task task;

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

}
