package com.renmelio.common.fastread.doudou.common.business.event;

/** Posted when a task's state changed (done, reported, reward claimed); type tells the source, 0 when unset. */
public class TaskEvent {
    public int type;

    public TaskEvent() {
    }

    public TaskEvent(int type) {
        this.type = type;
    }
}
