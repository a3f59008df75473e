/*
 * Serializable record of a status code with a total and a finished task count; all three are ints
 * defaulting to 0, and the setters store any value without checking that finishTaskNum stays
 * within allTaskNum.
 */
package com.drarelin.common.bean;

import java.io.Serializable;

public class TaskNotifyInfo implements Serializable {
    private int status;
    private int allTaskNum;
    private int finishTaskNum;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAllTaskNum() {
        return allTaskNum;
    }

    public void setAllTaskNum(int allTaskNum) {
        this.allTaskNum = allTaskNum;
    }

    public int getFinishTaskNum() {
        return finishTaskNum;
    }

    public void setFinishTaskNum(int finishTaskNum) {
        this.finishTaskNum = finishTaskNum;
    }
}
