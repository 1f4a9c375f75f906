/*
 * Mutable state of one checklist row: the title is fixed at construction, while the status and the
 * row's Runnable are set later by whoever drives the list.
 */
package com.zennora.cn.ui.safedetection;

/**
 * One checklist row. Status 0 is waiting, 1 running and 2 done; the task animates the row.
 */
public class DetectItem {
    private String title;
    private int status;
    /**
     * Null until setTask is called.
     */
    private Runnable task;

    public DetectItem(String title, int status) {
        this.title = title;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Runnable getTask() {
        return task;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }
}
