package com.renmelio.ksgb.fastread.doudou.module.makemoney.event;

/**
 * Posted when a task's state changes, so task lists refresh; type says which task (1: sign-in).
 */
public class TaskEvent {
    public int type;

    public TaskEvent() {
    }

    public TaskEvent(int type) {
        this.type = type;
    }
}
