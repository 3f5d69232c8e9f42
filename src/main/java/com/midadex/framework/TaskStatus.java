/*
 * Holds one task's mutable TaskResultState, which starts at SUCCESS until setResult stores another
 * value.
 */
package com.midadex.framework;

public class TaskStatus {

    private TaskResultState _result = TaskResultState.SUCCESS;

    public TaskStatus() {
        _result = TaskResultState.SUCCESS;
    }

    public TaskResultState getResult() {
        return _result;
    }

    public void setResult(TaskResultState result) {
        _result = result;
    }
}
