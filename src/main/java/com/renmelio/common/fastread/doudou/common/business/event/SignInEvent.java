package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * Posted after a sign-in: status 0 success (with the coins it gave and the days in a row), any
 * other status a failure.
 */
public class SignInEvent {
    public int status;
    public int coin;
    public int continueDay;

    public SignInEvent() {
    }

    public SignInEvent(int status) {
        this.status = status;
    }
}
