package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** One of the user's book comments (yd/comment/lists); no caller reads its fields. */
public class CommentBean {
}
