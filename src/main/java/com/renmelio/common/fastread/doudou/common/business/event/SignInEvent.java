package com.renmelio.common.fastread.doudou.common.business.event;

/** Posted after a successful daily sign-in; type tells the source, 0 when unset. */
public class SignInEvent {
    public int type;

    public SignInEvent() {
    }

    public SignInEvent(int type) {
        this.type = type;
    }
}
