package com.renmelio.ksgb.fastread.businesslayerlib.network.booknest;

import b.a.d_2;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.BookNestCommentLikeRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.BookNestDynamicRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.BookNestReplyRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.BookNestUserSpaceDynamicsRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.SaveBookCommentDraftRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UserMyFeedBackRequest;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.model.booknest.BookNestCommentDraftBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestHotUserBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestUserSpaceDynamicsBean;

import e.c.a_2;
import e.c.o;

/**
 * 幻动态接口
 */
public interface BookNestHttpService {

    /**
     * 推荐用户
     */
    @o(a = "booknest/userMatching")
    public d_2<HttpResult<BookNestHotUserBean>> getDouYouMatch(@a_2 UserMyFeedBackRequest request);


    /**
     * 幻动态列表
     */
    @o(a = "booknest/nestDynamic")
    public d_2<HttpResult<BookNestDynamicListBean>> getBookNestDynamic(@a_2 BookNestDynamicRequestBean request);

    /**
     * Draft save and draft read both sit under booknest. The read sends only the BaseRequestParams
     * fields, and the save answers with a plain String payload.
     */
    @o(a = "booknest/saveBookCommentDraft")
    public d_2<HttpResult<String>> saveBookCommentDraft(@a_2 SaveBookCommentDraftRequestBean requestBean);
    @o(a = "booknest/getBookCommentDraft")
    public d_2<HttpResult<BookNestCommentDraftBean>> getBookCommentDraft(@a_2 BaseRequestParams requestBean);
    /**
     * 用户空间
     */
    @o(a = "booknest/userSpaceDynamics")
    public d_2<HttpResult<BookNestUserSpaceDynamicsBean>> getBookNestUserSpaceDynamics(@a_2 BookNestUserSpaceDynamicsRequestBean request);

    /**
     * 点赞评论
     */
    @o(a = "comment/commentLike")
    public d_2<HttpResult<Integer>> commentLike(@a_2 BookNestCommentLikeRequestBean request);


    /**
     * Following and unfollowing share this one path and the like request bean. The client sets
     * only follow_id on that bean.
     */
    @o(a = "user/addFollow")
    public d_2<HttpResult<Object>> changeFollow(@a_2 BookNestCommentLikeRequestBean request);

    /**
     * 回复列表
     */
    @o(a = "comment/findBookChapterComment")
    public d_2<HttpResult<BookNestDynamicListBean>> getReplyList(@a_2 BookNestReplyRequestBean request);

    /**
     * 删除评论
     */
    @o(a = "comment/deleteBookModel")
    public d_2<HttpResult<Object>> deleteComment(@a_2 BookNestReplyRequestBean request);



}
