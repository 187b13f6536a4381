package com.renmelio.ksgb.fastread.module.personal.bean;

/**
 * The answer to a feedback.
 */
public class FeedbackReply {
    public String content;
    public String createtime;
}
