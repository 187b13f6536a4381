/*
 * Plain record of one feedback entry with its author, device and content details, attached images
 * and a single FeedbackReply.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

public class FeedbackBean
{
    public String app_version;
    public String contact;
    public String content;
    public String createtime;
    public String id;
    public List<Image> image_info;
    public String is_through;
    public String phone_type;
    public String public_name;
    public String source;
    public FeedbackReply suggest_reply;
    public String user_head_img;
    public String user_id;

    public FeedbackBean() {}

    /**
     * Static nested, so it can be created without a FeedbackBean; FeedbackReply reuses it for its
     * images.
     */
    public static class Image
    {
        public String image;

        public Image() {}
    }
}
