package com.renmelio.ksgb.fastread.module.signin.event;

/**
 * Result of a sign-in: status 0 success (with coin and continueDay), 21021 already signed in, 2 failure.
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
