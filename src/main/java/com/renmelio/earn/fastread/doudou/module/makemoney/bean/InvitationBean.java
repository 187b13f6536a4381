package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

/** The user's invitation code (app/user/invitationcode), which friends enter to become apprentices. */
public class InvitationBean {
    public String invitation_code;
}
