/*
 * Runs submitted tasks one at a time, in submission order, on one pool thread, and hands each
 * result back through a Handler. run() takes each holder off the list under the object lock and
 * computes it outside the lock. It then stores the result in the results map, keyed by the
 * holder's toString, and posts the holder. handleMessage looks the result up, calls onResult or
 * onFinish, and removes the entry. submit wakes the waiting loop with notify, and cancel sets the
 * flag and wakes the loop so it can end.
 */
package com.garmetro.ybjk.base.task.queue;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garmetro.ybjk.base.task.GenericTask;
import com.garmetro.ybjk.base.task.ListTask;
import com.garmetro.ybjk.base.task.TaskHolder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务处理类
 */
public class TaskQueue extends Thread {

    /**
     * 是否已取消
     */
    private boolean cancelled = false;

    /**
     * 待处理的任务队列
     */
    private LinkedList<TaskHolder> queue = null;

    /**
     * 任务运行结果缓存哈希
     */
    private HashMap<String, Object> results = null;

    /**
     * 执行结果通知给UI线程处理结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 每条消息对应一个任务持有者
            TaskHolder holder = (TaskHolder) msg.obj;
            // Uses the same instanceof order as run(): ListTask, then GenericTask, otherwise a
            // plain Task whose only callback is onFinish.
            if (holder.getTask() instanceof ListTask) {
                List<?> results = (List<?>) TaskQueue.this.getResult(holder.toString());
                ((ListTask) holder.getTask()).onResult(results);
            } else if (holder.getTask() instanceof GenericTask) {
                Object results = TaskQueue.this.getResult(holder.toString());
                ((GenericTask) holder.getTask()).onResult(results);
            } else {
                holder.getTask().onFinish();
            }
            // 处理完成后删除对应的任务结果
            synchronized (TaskQueue.this.results) {
                TaskQueue.this.results.remove(holder.toString());
            }
        }
    };

    private Object getResult(String key) {
        synchronized (results) {
            return results.get(key);
        }
    }

    /**
     * 私有构造器
     */
    private TaskQueue() {
        // The Handler field is created on the thread that calls create(), which therefore needs a
        // Looper, and every callback runs on that thread.
        cancelled = false;
        queue = new LinkedList<TaskHolder>();
        results = new HashMap<String, Object>();
        // The queue holds one pool thread for its whole life; it is run as a Runnable on the pool,
        // not started as its own Thread.
        TaskExecutor.getExecutor().execute(this);
    }

    /**
     * 加入队列并唤醒处理线程
     *
     * @param task
     */
    private synchronized void enqueue(TaskHolder task) {
        queue.add(task);
        this.notify();
    }

    public void run() {
        while (true && !cancelled) {
            try {
                while (true) {
                    TaskHolder holder;
                    synchronized (this) {
                        // The size check and the removal share the lock with enqueue, so a task
                        // added concurrently is either taken now or seen before the loop waits.
                        if (queue.size() == 0) {
                            break;
                        }
                        holder = queue.remove(0);
                    }
                    if (holder != null && holder.getTask() != null) {
                        Object result = null;
                        if (holder.getTask() instanceof ListTask) {
                            result = ((ListTask) holder.getTask()).compute();
                        } else if (holder.getTask() instanceof GenericTask) {
                            result = ((GenericTask) holder.getTask()).compute();
                        } else {
                            holder.getTask().execute();
                        }
                        synchronized (results) {
                            // Stored before posting so that handleMessage finds the entry; a plain
                            // Task stores null.
                            this.results.put(holder.toString(), result);
                        }
                        Message msg = handler.obtainMessage();
                        msg.obj = holder;
                        handler.sendMessage(msg);
                    }

                    // Checked after each task, so cancel lets the running task finish and drops
                    // the remaining ones without running them.
                    if (this.cancelled) {
                        synchronized (this) {
                            queue.clear();
                        }
                        return;
                    }
                }
                try {
                    synchronized (this) {
                        // Rechecked under the lock so that a notify from submit or cancel is not
                        // lost between draining and waiting.
                        if (queue.size() == 0 && !cancelled) {
                            this.wait();
                        }
                    }
                } catch (InterruptedException ex) {
                    Log.e("AbTaskQueue", "收到线程中断请求");
                    ex.printStackTrace();
                    if (this.cancelled) {
                        synchronized (this) {
                            queue.clear();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                // An exception thrown by compute or execute ends up here; that task gets no
                // callback, and the loop moves on to the next one.
                e.printStackTrace();
            }

        }
    }

    /**
     * return a new task Queue.
     */
    public static TaskQueue create() {
        // Each call builds a new queue, which takes another pool thread.
        return new TaskQueue();

    }

    /**
     * Adds task to the queue.
     */
    public void submit(TaskHolder task) {
        enqueue(task);
    }

    /**
     * 取消或关闭队列
     */
    public void cancel(boolean mayInterruptIfRunning) {
        // Sets the flag that run() checks after each task, and wakes run() if it is waiting.
        try {
            synchronized (this) {
                cancelled = true;
                this.notify();
            }
            if (mayInterruptIfRunning) {
                this.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
