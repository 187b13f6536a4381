/*
 * Plain record of a reply linked to feedback through suggest_id, with its images typed as
 * FeedbackBean.Image.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

public class FeedbackReply
{
    public String content;
    public String createtime;
    public String id;
    public List<FeedbackBean.Image> image_info;
    public String suggest_id;
    public String user_head_img;

    public FeedbackReply() {}
}
