/*
 * Plain data holder for one feedback entry and its nested reply, with public string fields such as
 * contact, content and createtime.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class FeedbackBean {
    public String id;
    public String user_id;
    public String contact;
    public String content;
    public String createtime;
    public String is_through;
    public String phone_type;
    public String app_version;
    public String public_name;
    public String source;
   public FeedbackReply suggest_reply;
}
