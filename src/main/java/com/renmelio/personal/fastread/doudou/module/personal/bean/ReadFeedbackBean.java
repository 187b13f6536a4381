package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** Whether the user has read the latest feedback reply: is_read "0" means unread. */
public class ReadFeedbackBean {
    public String is_read;
}
