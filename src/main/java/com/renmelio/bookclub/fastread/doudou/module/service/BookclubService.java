/*
 * Retrofit declarations for the book club: each method is either a GET with query parameters or a
 * form-encoded POST, and each returns an RxJava Observable. The paged lists pass a
 * PageRequestParams marked @Obj under a placeholder query name. The follow/add and follow/del
 * endpoints are each declared three times. Some declarations return the raw ResponseBody, for the
 * caller to read, and the others return a parsed BaseResult.
 */
package com.renmelio.bookclub.fastread.doudou.module.service;

import com.renmelio.bookclub.fastread.doudou.module.bean.FansBean;
import com.renmelio.bookclub.fastread.doudou.module.bean.GuestbookBean;
import com.renmelio.bookclub.fastread.doudou.module.bean.HotRecommendBean;
import com.renmelio.bookclub.fastread.doudou.module.bean.MedalInfo;
import com.renmelio.bookclub.fastread.doudou.module.bean.MyCommentListBean;
import com.renmelio.bookclub.fastread.doudou.module.bean.SpaceUserInfo;
import com.renmelio.common.fastread.doudou.common.business.person.UserInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The book club's requests: fans and follows, matching readers, medals, comments and the message board. */
public interface BookclubService {

    /**
     * Fans and follows share the FansBean row type and the same paging object.
     */
    @GET("app/social/follow/fans")
    Observable<BaseResult<List<FansBean>>> getFansList(@Obj @Query("placeholder") PageRequestParams params);

    @GET("app/social/follow/lists")
    Observable<BaseResult<List<FansBean>>> getFollowList(@Obj @Query("placeholder") PageRequestParams params);

    @GET("app/social/user/hot_recommend")
    Observable<BaseResult<List<HotRecommendBean>>> getHotRecommend(@Obj @Query("placeholder") PageRequestParams params);

    /**
     * Unlike the other paged calls, this one takes its page as a String.
     */
    @GET("app/social/user/matching")
    Observable<BaseResult<List<UserInfo>>> getMatchingUsers(@Query("lead_user_id") String leadUserId, @Query("page") String page);

    /**
     * Takes no parameters, and its path lacks the app/social prefix that the other calls use.
     */
    @GET("medal/myMedalInfo")
    Observable<BaseResult<MedalInfo>> getMedalInfo();

    @GET("app/social/guestbook/my_lists")
    Observable<BaseResult<MyCommentListBean>> getMyComments(@Query("user_id") String userId, @Query("page") int page);

    /**
     * A ResponseBody comes back unparsed, so the caller must read the body and check the outcome
     * itself.
     */
    @FormUrlEncoded
    @POST("app/social/follow/add")
    Observable<ResponseBody> followUser(@Field("follow_user_id") String userId);

    @FormUrlEncoded
    @POST("app/social/follow/del")
    Observable<ResponseBody> unfollowUser(@Field("follow_user_id") String userId);

    /**
     * Same endpoint as followUser, but the answer is parsed into a BaseResult.
     */
    @FormUrlEncoded
    @POST("app/social/follow/add")
    Observable<BaseResult> addFollow(@Field("follow_user_id") String userId);

    @FormUrlEncoded
    @POST("app/social/follow/del")
    Observable<ResponseBody> deleteFollow(@Field("follow_user_id") String userId);

    @FormUrlEncoded
    @POST("app/social/follow/add")
    Observable<BaseResult> follow(@Field("follow_user_id") String userId);

    @FormUrlEncoded
    @POST("app/social/follow/del")
    Observable<ResponseBody> unfollow(@Field("follow_user_id") String userId);

    @GET("app/social/space/user_info")
    Observable<BaseResult<SpaceUserInfo>> getSpaceUserInfo(@Query("lead_user_id") String leadUserId);

    /**
     * to_user_id is the owner of the space. SpaceActivity only ever asks for page 1.
     */
    @GET("app/social/guestbook/lists")
    Observable<BaseResult<List<GuestbookBean>>> getGuestbookLists(@Query("to_user_id") String leadUserId, @Query("page") int page);

    /**
     * SpaceActivity sends an empty reply_id for a plain message, or the id of the message being
     * answered.
     */
    @FormUrlEncoded
    @POST("app/social/guestbook/add")
    Observable<BaseResult> addGuestbook(@Field("to_user_id") String leadUserId, @Field("content") String contents, @Field("reply_id") String replyId);

    /**
     * Deletes one message by its id.
     */
    @FormUrlEncoded
    @POST("app/social/guestbook/del")
    Observable<BaseResult> deleteGuestbook(@Field("id") String id);
}
