package com.renmelio.ksgb.fastread.model.event;

/**
 * Posted on EventBus when the login state is known anew: islogin is the state, from the screen
 * that asked for the login (0 when the start-up check sent it).
 */
public class EventLoginBean {
    public boolean islogin;
    public int eventFrom;

    public EventLoginBean(boolean islogin, int from) {
        this.islogin = islogin;
        this.eventFrom = from;
    }
}
