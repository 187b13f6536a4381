/*
 * Declares the Retrofit POST endpoints that BookNestHttpClient calls for user matching, the
 * dynamic feed, comment drafts, user space, likes, follows, replies and comment deletion. Each
 * method sends its argument as the request body and returns an Observable of HttpResult, which
 * runs only once subscribed. Request beans are shared: BookNestCommentLikeRequestBean serves both
 * commentLike and changeFollow, and BookNestReplyRequestBean serves both getReplyList and
 * deleteComment.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.booknest;

import io.reactivex.Observable;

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

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 幻动态接口
 */
public interface BookNestHttpService {

    /**
     * 推荐用户
     */
    @POST("booknest/userMatching")
    public Observable<HttpResult<BookNestHotUserBean>> getDouYouMatch(@Body UserMyFeedBackRequest request);


    /**
     * 幻动态列表
     */
    @POST("booknest/nestDynamic")
    public Observable<HttpResult<BookNestDynamicListBean>> getBookNestDynamic(@Body BookNestDynamicRequestBean request);

    /**
     * Saves a comment draft, and the reply's data is parsed as a plain String.
     */
    @POST("booknest/saveBookCommentDraft")
    public Observable<HttpResult<String>> saveBookCommentDraft(@Body SaveBookCommentDraftRequestBean requestBean);
    /**
     * Fetches the draft, sending only the shared base parameters as the body.
     */
    @POST("booknest/getBookCommentDraft")
    public Observable<HttpResult<BookNestCommentDraftBean>> getBookCommentDraft(@Body BaseRequestParams requestBean);
    /**
     * 用户空间
     */
    @POST("booknest/userSpaceDynamics")
    public Observable<HttpResult<BookNestUserSpaceDynamicsBean>> getBookNestUserSpaceDynamics(@Body BookNestUserSpaceDynamicsRequestBean request);

    /**
     * 点赞评论
     */
    @POST("comment/commentLike")
    public Observable<HttpResult<Integer>> commentLike(@Body BookNestCommentLikeRequestBean request);


    /**
     * Follow change reuses the comment-like request bean. The client sets only follow_id on it, so
     * the same body goes out whatever state the caller passed.
     */
    @POST("user/addFollow")
    public Observable<HttpResult<Object>> changeFollow(@Body BookNestCommentLikeRequestBean request);

    /**
     * 回复列表
     */
    @POST("comment/findBookChapterComment")
    public Observable<HttpResult<BookNestDynamicListBean>> getReplyList(@Body BookNestReplyRequestBean request);

    /**
     * 删除评论
     */
    @POST("comment/deleteBookModel")
    public Observable<HttpResult<Object>> deleteComment(@Body BookNestReplyRequestBean request);



}
