/*
 * Runs a chain of asynchronous tasks one after another. Items form a doubly linked list hanging
 * off an empty root item, and pointTaskItem is a cursor on the item that is running or last
 * finished. start moves the cursor forward and calls run. The queue advances only when that item
 * calls setResult, setError or setCancel, which all lead to setItemFinish. The queue listener can
 * pause after any item; resume, retry, restart and stop then move the cursor. Items can be added
 * only while the state is Initial or Paused.
 */
package com.baijiayun.livecore.utils;

import com.baijiayun.livecore.context.LPError;

public class LPSDKTaskQueue {

    public enum TaskQueueState {
        //当队列刚初始化时候的状态
        Initial,
        //任务队列开始执行之后的运行状态
        Started,
        //挂起状态
        Paused,
        //任务队列完成
        Completed}

    public interface LPTaskQueueListener {

        //Queue开始执行
        void onTaskQueueShouldStart(LPSDKTaskQueue queue);

        //当任务Item完成的时候，判断是否需要挂起Queue
        boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue queue, TaskItem item);

        //Queue结束执行
        void onTaskQueueFinished(LPSDKTaskQueue queue);
    }

    public interface LPTaskItemListener {
        //任务完成，一般在这个时候做处理结果
        void onTaskCompleted(TaskItem item);

        //任务已经到自己了，执行任务
        void onTaskShouldRun(TaskItem item);
    }

    /**
     * An item belongs to one queue at a time. Its parent link is what lets setResult, setError and
     * setCancel drive the queue; without a parent they only store values.
     */
    public static abstract class TaskItem<T> {
        private LPTaskItemListener listener;
        private T result;
        private LPError error;
        private TaskItem previous;
        private TaskItem next;
        private LPSDKTaskQueue parent;


        public TaskItem(LPTaskItemListener listener) {
            this.listener = listener;
        }

        public abstract void run();

        public final void setResult(T result) {
            this.result = result;
            // A result replaces any earlier error, as happens when an item succeeds after retry.
            this.error = null;
            if (parent != null)
                parent.setItemFinish(this);
        }

        public final void setError(LPError error) {
            this.error = error;
            // An error does not stop the queue by itself; the queue listener decides whether to
            // pause.
            if (parent != null)
                parent.setItemFinish(this);
        }

        public final void setCancel() {
            // onCancel runs first. The cancelled item then counts as finished, so the queue moves
            // on.
            onCancel();
            if (parent != null)
                parent.setItemCancelled(this);
        }

        // 取消任务时回调，需要时重写这个方法
        public void onCancel() {
        }

        //task queue所在的queue
        public LPSDKTaskQueue getQueue() {
            return parent;
        }

        //task queue中前一个
        public TaskItem getPreviousTaskItem() {
            return previous;
        }

        //task queue中后一个
        public TaskItem getNextTaskItem() {
            return next;
        }


        public T getResult() {
            return result;
        }

        public LPError getError() {
            return error;
        }

    }

    private LPTaskQueueListener listener;

    /**
     * Root item with no listener. It is never run, and its next link is the first real item.
     */
    private TaskItem<Object> taskQueue;
    /**
     * In Initial state it points at the last added item, so addTaskItem can append without walking
     * the list. Once started, it marks the current item.
     */
    private TaskItem pointTaskItem;
    private TaskQueueState state = TaskQueueState.Initial;

    public TaskQueueState getState() {
        return state;
    }

    @SuppressWarnings("unchecked")
    public LPSDKTaskQueue(LPTaskQueueListener listener) {
        this.listener = listener;

        //用一个空的Task Item来做Root
        this.taskQueue = new TaskItem<Object>(null) {
            @Override
            public void run() {
            }
        };

        this.pointTaskItem = taskQueue;
    }

    private int mTaskCount = 0;

    public int getTaskCount() {
        return mTaskCount;
    }

    //获取当前item在SDK task的队列中的索引
    public int getIndexOfTask(TaskItem t) {
        // Counts links back to the root, so the root is 0 and the first added item is 1. For root,
        // A, B, the index of B is 2.
        int cnt = 0;
        TaskItem temp = t;
        while (temp.previous != null) {
            cnt++;
            temp = temp.previous;
        }
        return cnt;
    }

    // 在队列执行之前，向尾部添加item
    public <T> void addTaskItem(TaskItem<T> item) {
        if (state != TaskQueueState.Initial && state != TaskQueueState.Paused)
            throw new IllegalStateException("Cannot add task item while state is not initial");
        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }

        TaskItem temp = pointTaskItem;
        // While Paused the cursor sits on the current item, so this loop walks to the tail. In
        // Initial the cursor already is the tail.
        while (state == TaskQueueState.Paused && temp.next != null) {
            temp = temp.next;
        }
        temp.next = item;
        item.previous = temp;
        item.next = null;
        // The cursor follows the new tail only in Initial. Moving it while Paused would skip the
        // items that have not run yet.
        if (state != TaskQueueState.Paused)
            pointTaskItem = item;
        item.parent = this;
        mTaskCount++;
    }

    /**
     * 向队列尾部添加一个item：
     *
     * @param item 被添加的item
     * @param <T>  item中task type
     */
    public <T> void appendTaskItemAtTailDuringProcessing(TaskItem<T> item) {
        if (state != TaskQueueState.Initial && state != TaskQueueState.Paused)
            throw new IllegalStateException("Cannot add task item while state is not initial");
        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }

        //找到最后一节，添加item到最后面
        TaskItem temp = pointTaskItem;
        // Unlike addTaskItem, this always walks from the cursor to the tail and never moves the
        // cursor.
        while (temp.next != null) {
            temp = temp.next;
        }

        temp.next = item;
        item.previous = temp;
        item.parent = this;
        mTaskCount++;
    }


    public void start() {
        // Calling start again while running or after completion does nothing; a completed queue
        // needs restart to run again.
        if (state == TaskQueueState.Started) {
            return;
        }
        if (state == TaskQueueState.Completed) {
            return;
        }

        // Only a fresh start rewinds to the root and fires onTaskQueueShouldStart. From Paused,
        // the cursor is on the item that just finished, so the step below moves on to the next
        // one.
        if (state == TaskQueueState.Initial) {
            pointTaskItem = taskQueue;
            if (listener != null) {
                listener.onTaskQueueShouldStart(this);
            }
        }
        state = TaskQueueState.Started;

        //下一块可以开始进行了
        pointTaskItem = pointTaskItem.next;
        runTaskItem(pointTaskItem);
    }

    //从pause的游标位置恢复执行
    public void resume() {
        this.start();
    }

    public void restart() {
        // Rewinds without clearing results or the task count, and fires onTaskQueueShouldStart
        // again.
        pointTaskItem = taskQueue;
        state = TaskQueueState.Initial;
        this.start();
    }

    public void retry() {
        // Reruns the cursor item instead of advancing, so the item that paused the queue runs once
        // more.
        if (state == TaskQueueState.Paused)
            state = TaskQueueState.Started;
        pointTaskItem.error = null;
        runTaskItem(pointTaskItem);
    }

    //结束这次Queue执行
    public void stop() {
        pointTaskItem = taskQueue.next;

        // Each item is unlinked and cleared before setCancel. With a null parent, setCancel only
        // calls onCancel and does not re-enter setItemFinish.
        while (pointTaskItem != null) {
            TaskItem item = pointTaskItem;
            pointTaskItem = pointTaskItem.next;
            item.previous = null;
            item.next = null;
            item.parent = null;
            item.result = null;
            item.listener = null;
            item.error = null;
            item.setCancel();
        }

        // Leaves a fresh Initial queue with a count of zero; items must be added again before the
        // next start.
        pointTaskItem = taskQueue;
        state = TaskQueueState.Initial;
        mTaskCount = 0;
    }

    //获取当前正在执行或者是将要执行的Item
    public TaskItem getPointTaskItem() {
        return pointTaskItem;
    }

    private void runTaskItem(TaskItem item) {
        // A null item means the cursor has run past the tail: the queue is complete and its
        // listener is told.
        if (item == null) {
            //结束了
            state = TaskQueueState.Completed;
            if (listener != null) {
                listener.onTaskQueueFinished(this);
            }
            return;
        }
        if (item.listener != null) {
            item.listener.onTaskShouldRun(item);
        }
        // An exception from run is only logged. The item never finishes, so the queue stays on it
        // until retry, stop or a later setResult.
        try {
            item.run();
        } catch (Exception e) {
            LPLogger.e(e);
        }
    }

    //职责链模式的实现
    //当前Item完成，如果代理方需要挂起，不继续进行；否则操作下一块继续进行。
    private void setItemFinish(TaskItem item) {
        // Ignores a finish from any item other than the cursor, such as a duplicate setResult or
        // an item that finishes after the cursor has moved.
        if (pointTaskItem != item) return;

        //这同时也是一个Item的代理
        if (item.listener != null) {
            item.listener.onTaskCompleted(item);
        }


        // Advances only when the queue is not already paused and the listener, if there is one,
        // does not ask for a pause. Because run may finish synchronously, a series of synchronous
        // items nests these calls.
        if (state != TaskQueueState.Paused && (listener != null ? !listener.areYouNeedPauseTheTaskQueue(this, item) : true)) {
            //继续执行下一块
            pointTaskItem = pointTaskItem.next;
            runTaskItem(pointTaskItem);
        } else {
            // The cursor stays on the finished item, so a later start or resume continues with the
            // item after it.
            state = TaskQueueState.Paused;
        }
    }

    //挂起状态，将pause的游标固定在当前位置，等待恢复调用
    public void pause() {
        // Pausing while an item is running lets that item finish; its finish then leaves the queue
        // Paused instead of moving on.
        if (pointTaskItem == null) return;
        state = TaskQueueState.Paused;
    }

    private void setItemCancelled(TaskItem item) {
        setItemFinish(item);
    }

}
