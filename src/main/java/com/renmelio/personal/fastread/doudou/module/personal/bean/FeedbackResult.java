package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

/** A page of the user's feedback (app/suggest/doudou_lists) with the customer service's avatar. */
public class FeedbackResult {
    public List<FeedbackBean> data;
    public Kefu kefu;

    public static class Kefu {
        public String head_img;
    }
}
