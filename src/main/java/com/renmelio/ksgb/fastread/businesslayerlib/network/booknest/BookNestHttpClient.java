/*
 * Builds and starts the network calls against BookNestHttpService for the dynamic feed, user
 * matching, comment drafts, likes, follows, replies and deletion. Every public request method
 * follows the same steps. It fills a request bean and gets the Observable from getHttpService().
 * It then wraps that in a MySubscriber carrying the caller's listener, the context, a numeric
 * request code, an optional extra map and a boolean flag. Finally it passes both to toSubscribe
 * and adds the subscriber to the caller's DisposableContainer. Each method passes its own code in
 * the 20001 to 20010 range, except that both setCommentLike overloads share 20007. The extra maps
 * hold caller-side values that are not put into any request bean.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.booknest;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.internal.disposables.DisposableContainer;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.RequestManager;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.BookNestCommentLikeRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.BookNestDynamicRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.BookNestReplyRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.BookNestUserSpaceDynamicsRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.SaveBookCommentDraftRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.RequsetBean.UserMyFeedBackRequest;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.commonlib.network.MySubscriber;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.utils.CalendarUtil;
import com.renmelio.ksgb.fastread.model.booknest.BookNestCommentDraftBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestHotUserBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestUserSpaceDynamicsBean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 幻动态的請求
 */
public class BookNestHttpClient extends RequestManager<BookNestHttpService> {

    /**
     * Shared instance, created lazily by getInstance. The constructor stays public, so code that
     * calls new gets a separate client.
     */
    private static BookNestHttpClient bookNestHttpClient;

    public static BookNestHttpClient getInstance() {
        // The instance is created on the first call only, and later calls return the same object.
        if (bookNestHttpClient == null) {
            bookNestHttpClient = new BookNestHttpClient();
        }
        return bookNestHttpClient;
    }

    public BookNestHttpClient() {
        // Runs the inherited getClient() once per instance, before any request method can run on
        // it.
        getClient();
    }

    @Override
    public List<Interceptor> setInterceptors() {
        // Hands the base RequestManager null instead of an interceptor list.
        return null;
    }

    public void getDouYouMatch(Context context, DisposableContainer callback, SubscriberListener listener, int pageNum) {
        // Reuses the feedback-list request bean for the user-matching endpoint. The page size is
        // fixed at "10", and pageNum becomes a string, so page 2 is sent as "2". The reply comes
        // under code 20001, with no extra and false as the last MySubscriber argument.
        UserMyFeedBackRequest request = new UserMyFeedBackRequest();
        request.setPageNum(pageNum+"");
        request.setPageSize("10");

        io.reactivex.Observable<HttpResult<BookNestHotUserBean>> observable = getHttpService().getDouYouMatch(request);
        MySubscriber<BookNestHotUserBean> subscriber = new MySubscriber<BookNestHotUserBean>(listener, context, 20001, null, false);
        toSubscribe(observable, subscriber);
        // Adding the subscriber to the caller's container lets the caller dispose it along with
        // its other disposables, which cancels the call if it is still running.
        callback.add(subscriber);

    }

    /**
     * 幻动态列表
     */
    public void getBookNestDynamic(Context context, DisposableContainer callback, SubscriberListener listener, int pageNum,int pageSize, int childnum,String currentuserId, boolean isLoading){
        // The paging and child_num ints become strings (pageSize 20 is sent as "20"). current_time
        // is stamped from the device clock at call time via CalendarUtil.getTimeToSecond.
        // isLoading is forwarded as the last MySubscriber argument, under code 20002.
        BookNestDynamicRequestBean request = new BookNestDynamicRequestBean();
        request.setPageNum(pageNum+"");
        request.setPageSize(pageSize+"");
        request.setChild_num(childnum+"");
        request.setCurrent_user_id(currentuserId);
        request.setCurrent_time(CalendarUtil.getTimeToSecond(new Date()));

        io.reactivex.Observable<HttpResult<BookNestDynamicListBean>> observable = getHttpService().getBookNestDynamic(request);
        MySubscriber<BookNestDynamicListBean> subscriber = new MySubscriber<BookNestDynamicListBean>(listener, context, 20002, null, isLoading);
        toSubscribe(observable, subscriber);
        callback.add(subscriber);
    }
    /**
     * 用户空间
     */
    public void getBookNestUserSpaceDynamics(Context context, DisposableContainer callback, SubscriberListener listener, String currentId){
        // Only current_id is set, and the reply arrives under code 20003.
        BookNestUserSpaceDynamicsRequestBean request = new BookNestUserSpaceDynamicsRequestBean();
        request.setCurrent_id(currentId);
        io.reactivex.Observable<HttpResult<BookNestUserSpaceDynamicsBean>> observable = getHttpService().getBookNestUserSpaceDynamics(request);
        MySubscriber<BookNestUserSpaceDynamicsBean> subscriber = new MySubscriber<BookNestUserSpaceDynamicsBean>(listener, context, 20003, null, false);
        toSubscribe(observable, subscriber);
        callback.add(subscriber);
    }

    public void saveBookCommentDraft(Context context, DisposableContainer callback, SubscriberListener listener,String book_id,String content,int is_book_comment ){
        // is_book_comment stays an int here, unlike the String field in the comment-query bean.
        // The reply's data is a String, delivered under code 20004 with true as the last
        // MySubscriber argument.
        SaveBookCommentDraftRequestBean request = new SaveBookCommentDraftRequestBean();
        request.setBook_id(book_id);
        request.setContent(content);
        request.setIs_book_comment(is_book_comment);

        io.reactivex.Observable<HttpResult<String>> observable = getHttpService().saveBookCommentDraft(request);
        MySubscriber<String> subscriber = new MySubscriber<String>(listener, context, 20004, null, true);
        toSubscribe(observable, subscriber);
        callback.add(subscriber);
    }
    public void getBookCommentDraft(Context context, DisposableContainer callback, SubscriberListener listener ){
        // The body is a bare BaseRequestParams with no fields added, and the reply comes under
        // code 20005.
        BaseRequestParams request = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<BookNestCommentDraftBean>> observable = getHttpService().getBookCommentDraft(request);
        MySubscriber<BookNestCommentDraftBean> subscriber = new MySubscriber<BookNestCommentDraftBean>(listener, context, 20005, null, false);
        toSubscribe(observable, subscriber);
        callback.add(subscriber);
    }
    /**
     * 设置评论点赞
     */
    public void setCommentLike(Context context, DisposableContainer callback, SubscriberListener listener, String comment_id, int likeType, String spaceuser_id, int selfPosition, int likeprofit, int outPos) {
        // These three values go only into extra, never into the request, and travel with the
        // subscriber under code 20007.
        Map<String, Object> extra = new HashMap<>();
        extra.put("outPos", outPos);
        extra.put("position", selfPosition);
        extra.put("likeNum", likeprofit);
        BookNestCommentLikeRequestBean request = new BookNestCommentLikeRequestBean();
        // comment_id and space_user_id are set only when non-empty, so a null or "" argument
        // leaves the bean's field untouched instead of writing an empty value.
        if (!TextUtils.isEmpty(comment_id)) {
            request.setComment_id(comment_id);
        }
        // likeType is always sent, converted to a string, so 1 is sent as "1".
        request.setLike_type(likeType + "");
        if (!TextUtils.isEmpty(spaceuser_id)) {
            request.setSpace_user_id(spaceuser_id);
        }
        io.reactivex.Observable<HttpResult<Integer>> observable = getHttpService().commentLike(request);
        MySubscriber<Integer> subscriber = new MySubscriber<Integer>(listener, context, 20007, extra, false);
        toSubscribe(observable, subscriber);
        callback.add(subscriber);
    }

    /**
     * 设置回复的评论点赞
     */
    public void setCommentLike(Context context, DisposableContainer callback, SubscriberListener listener, String comment_id, int likeType, String spaceuser_id, int likeprofit, int outPos, int selfPosition, int replyselfPosition) {
        // This overload takes one more int and a different parameter order: likeprofit, outPos,
        // selfPosition, replyselfPosition, against selfPosition, likeprofit, outPos in the other.
        // Swapped int arguments therefore compile without any error. It shares code 20007 with the
        // other overload; only the extra keys differ, with leaveposition and replyposition
        // replacing position.
        Map<String, Object> extra = new HashMap<>();
        extra.put("outPos", outPos);
        extra.put("leaveposition", selfPosition);
        extra.put("replyposition", replyselfPosition);
        extra.put("likeNum", likeprofit);
        BookNestCommentLikeRequestBean request = new BookNestCommentLikeRequestBean();
        if (!TextUtils.isEmpty(comment_id)) {
            request.setComment_id(comment_id);
        }
        request.setLike_type(likeType + "");
        if (!TextUtils.isEmpty(spaceuser_id)) {
            request.setSpace_user_id(spaceuser_id);
        }
        io.reactivex.Observable<HttpResult<Integer>> observable = getHttpService().commentLike(request);
        MySubscriber<Integer> subscriber = new MySubscriber<Integer>(listener, context, 20007, extra, false);
        toSubscribe(observable, subscriber);
        callback.add(subscriber);
    }
    /**
     * 设置关注/取消
     *
     * @param follow_id 被关注用户的id
     * @param typeMainorChild 是子评论还是主评论
     */
    public void setFollowChange(Context context, DisposableContainer callback, SubscriberListener listener, String follow_id,
                                int state, boolean typeMainorChild) {
        Map<String, Object> extra = new HashMap<>();
        // Integer.parseInt runs before any request is built, so a null or non-numeric follow_id
        // throws NumberFormatException here. A value of "42" is stored as 42.
        extra.put("user_id", Integer.parseInt(follow_id));
        extra.put("type", state);
        extra.put("isChild", typeMainorChild);
        BookNestCommentLikeRequestBean request = new BookNestCommentLikeRequestBean();
        // Only follow_id is put into the request. state and typeMainorChild travel solely in
        // extra, under code 20008.
        request.setFollow_id(follow_id);
        io.reactivex.Observable<HttpResult<Object>> observable = getHttpService().changeFollow(request);
        MySubscriber<Object> subscriber = new MySubscriber<Object>(listener, context, 20008, extra, false);
        toSubscribe(observable, subscriber);
        callback.add(subscriber);
    }

    public void getReplyList(Context context, DisposableContainer callback, SubscriberListener listener, int childnum, int pageNum,
                             int pageSize, String parent_id, int outPos, int leavePos) {
        // outPos and leavePos stay client-side in extra. The paging and child_num ints become
        // strings (pageNum 1 is sent as "1"), and the reply comes under code 20009.
        Map<String, Object> extra = new HashMap<>();
        extra.put("outPos", outPos);
        extra.put("leavePos", leavePos);
        BookNestReplyRequestBean request = new BookNestReplyRequestBean();
        request.setChild_num(childnum + "");
        request.setPageNum(pageNum + "");
        request.setPageSize(pageSize + "");
        request.setParent_id(parent_id);
        io.reactivex.Observable<HttpResult<BookNestDynamicListBean>> observable = getHttpService().getReplyList(request);
        MySubscriber<BookNestDynamicListBean> subscriber = new MySubscriber<BookNestDynamicListBean>(listener, context, 20009, extra, false);
        toSubscribe(observable, subscriber);
        callback.add(subscriber);
    }

    public void deleteComment(Context context, DisposableContainer callback, SubscriberListener listener, String comment_id) {
        BookNestReplyRequestBean request = new BookNestReplyRequestBean();
        // Appending "" turns a null comment_id into the literal string "null" rather than leaving
        // the field null. The reply comes under code 20010.
        request.setComment_id(comment_id + "");
        io.reactivex.Observable<HttpResult<Object>> observable = getHttpService().deleteComment(request);
        MySubscriber<Object> subscriber = new MySubscriber<Object>(listener, context, 20010, null, false);
        toSubscribe(observable, subscriber);
        callback.add(subscriber);
    }
}
