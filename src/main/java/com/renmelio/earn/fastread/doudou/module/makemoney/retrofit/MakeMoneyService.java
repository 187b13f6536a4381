/*
 * Declares the Retrofit endpoints for the earning module: sign-in and new-user rewards, task
 * reporting and reward claims, bean exchange for cash or gifts, gains and gift details, invitation
 * and share reporting, rankings, and friend recall. Most calls return an RxJava Observable that
 * wraps a BaseResult around the typed payload. Three return the raw ResponseBody, and one returns
 * a coroutine Deferred. Request values come from parameters fixed in the URL, single @Query or
 * @Field arguments, maps, or a whole params object passed under the "placeholder" query name.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.retrofit;

import io.reactivex.Observable;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BannerBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInBeanNew;
import com.renmelio.common.fastread.doudou.common.business.commonbean.SignInData;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean;
import com.renmelio.common.fastread.doudou.common.business.person.UserInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.BeanToGiftBean;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.BeansToCashBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.BeansToGiftResponseBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.FriendBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GainBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GainDetail;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GainRedPointBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GiftDetail;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.InvitationBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.NewUploadTaskParams;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RankingBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RankingUserInfo;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.ReceiveResultBean;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Deferred;

import okhttp3.ResponseBody;

/**
 * Callers use this interface only through the proxy that Retrofit builds from it. Each Observable
 * is cold, so the request is sent only when something subscribes. Query parameters written into a
 * path, such as __flush_cache=1 on the task calls, are sent together with any parameters that come
 * from arguments. receiveExtraReward hits the same receive path as getReward, but without that
 * flag, with a plain string map, and with a list result.
 */
public interface MakeMoneyService {
	@GET("app/userdisciple/notifyv2")
	Observable<BaseResult<List<String>>> getNotifyList();

	//获取新手红包
	@FormUrlEncoded
	@POST("app/doudouv43x/tasksign/doudou_new_user")
	Observable<BaseResult<UserInfo>> getNewUserRedPackage(@Field("test") String test);

	//获取新手红包
	@FormUrlEncoded
	@POST("app/doudouv43x/tasksign/doudou_430")
	Observable<BaseResult<UserInfo>> getDoudouNewUser(@Field("test") String test);
	//签到
	@GET("app/doudouv43x/tasksign")
	Observable<BaseResult<SignInBeanNew>> addRewardByWatchingVideo();

	/**
	 * Sign-in uses a GET on the doudou_add path and returns the same SignInBeanNew type as the
	 * bare tasksign call above. getSignInInfo below returns SignInData instead.
	 */
	@GET(value = "app/doudouv43x/tasksign/doudou_add")
	Observable<BaseResult<SignInBeanNew>> doSignIn();

	@GET(value = "app/doudouv43x/tasksign/doudou_info")
	Observable<BaseResult<SignInData>> getSignInInfo();

	//上报任务状态
	@GET("app/doudouv43x/apptask/complate?__flush_cache=1")
	Observable<BaseResult<String>> reportTask(@Obj @Query("placeholder") NewUploadTaskParams params);

	//领取任务奖励
	@GET("app/doudouv43x/apptask/receive?__flush_cache=1")
	Observable<BaseResult<String>> getReward(@Obj @Query("placeholder") NewUploadTaskParams params);

	//领取额外奖励
	@GET("app/doudouv43x/apptask/receive")
	Observable<BaseResult<List<ReceiveResultBean>>> receiveExtraReward(@QueryMap Map<String, String> map);

	//获取轮播图列表
	@GET(value = "app/doudouv43x/applunbotu/lunbotu?type_name=zhuanqianye_lunbotu")
	Observable<BaseResult<List<BannerBean>>> getMakeMoneyBanner();

	//获取任务列表
	@GET(value = "app/doudouv43x/apptask/lists?__flush_cache=1")
	Observable<BaseResult<List<TaskBean>>> getTaskList();

	/**
	 * The bean-to-cash listing and the exchange share the beanstormb path. The exchange is a GET
	 * that carries only an id query value.
	 */
	@GET(value = "app/doudouv4/beanstormb/applists")
	Observable<BaseResult<BeansToCashBean>> getBeansToCash();

	@GET(value = "app/doudouv4/beanstormb/exchange")
	Observable<BaseResult<String>> changeBeansToCash(@Query("id") String id);

	@GET(value = "app/doudouv4/gift/my_gift")
	Observable<BaseResult<List<GainBean>>> getGains(@QueryMap Map<String, Object> params);

	/**
	 * This is the only call that returns a Kotlin Deferred instead of an Observable. It works only
	 * if the Retrofit instance has a call adapter registered for Deferred.
	 */
	@GET(value = "app/doudouv4/gift/my_gift_icon")
	Deferred<BaseResult<GainRedPointBean>> checkGainRedPoint();

	@GET(value = "app/doudouv4/gift/gift_info")
	Observable<BaseResult<GainDetail>> getGainDetail(@QueryMap Map<String, Object> params);

	@GET(value = "app/doudouv4/gift/bean_change_gift_list")
	Observable<BaseResult<List<BeanToGiftBean>>> getBeansToGift(@QueryMap Map<String, Object> params);

	@FormUrlEncoded
	@POST("app/doudouv4/gift/bean_change_gift")
	Observable<BaseResult<BeansToGiftResponseBean>> beansToGift(@FieldMap Map<String, String> params);

	@GET(value = "app/doudouv4/gift/one")
	Observable<BaseResult<GiftDetail>> getGiftDetail(@QueryMap Map<String, Object> params);

	@GET(value = "app/doudouv4/giftlog/give_card")
	Observable<BaseResult<String>> getFreeGift();

	@FormUrlEncoded
	@POST("app/doudouv4/gift/jihuo")
	Observable<BaseResult<String>> useTicket(@Field("id") String id);

	//获取邀请码和邀请码信息
	@GET("app/user/invitationcode")
	Observable<BaseResult<InvitationBean>> getInvitationInfo();

	//上报分享方式
	@GET("app/activity/midautumn/share")
	Observable<BaseResult<ShareBean>> getActivityShare(@Obj @Query("placeholder") ShareParams shareParams);

	//上传卡片分享方式
	@GET("app/activity/midautumn/give_share")
	Observable<BaseResult<ShareBean>> getActivityCardShare(@Obj @Query("placeholder") ShareParams shareParams);

	//中秋上报分享成功
	@GET("app/activity/midautumn/share_succ")
	Observable<ResponseBody> uploadActivityShareSuccess(@Obj @Query("placeholder") ShareParams shareParams);

	//中秋上报卡片分享成功
	@GET("app/activity/midautumn/give_share_succ")
	Observable<ResponseBody> uploadActivityCardShareSuccess(@Obj @Query("placeholder") ShareParams shareParams);


	/**
	 * The raw ResponseBody is returned, so no BaseResult envelope is parsed. The same holds for
	 * the two share-success reports above.
	 */
	@FormUrlEncoded
	@POST("app/goldpig/pig/add_share_help")
	Observable<ResponseBody> shareHelp(@Field("user_id") String userId, @Field("help_id") String helpId);

	@GET("app/activity/activityuserprize/one")
	Observable<BaseResult<GainBean>> getActivityuserprize(@QueryMap Map<String, Object> params);

	/**
	 * The edit call also uses GET, so every value it sends goes in the query string.
	 */
	@GET("app/activity/activityuserprize/edit")
	Observable<BaseResult<GainBean>> updateActivityuserprize(@QueryMap Map<String, Object> params);

	@GET("app/doudouv42x/appconfig/my_icon")
	Observable<BaseResult<List<BannerBean>>> fetchFunIcon(@Query("type_id") String type_id);

	//排行榜
	@GET(value = "app/doudouv43x/top/lists")
	Observable<BaseResult<List<RankingBean>>> getRankingList(@QueryMap Map<String, Object> params);

	@GET("app/doudouv43x/top/history")
	Observable<BaseResult<RankingUserInfo>> getRankingUserInfo(@Query("top_type") String topType);
	//分享页面的配置
	@GET("app/doudouv43x/share/info")
	Observable<BaseResult<ShareBean>> getShareInfo(@Query("share_type") String shareType);
	/**
	 * Paging values travel as a PageRequestParams object under the "placeholder" query name, the
	 * same way the task and share reports above send theirs.
	 */
	@GET("app/doudouv43x/share/users")
	Observable<BaseResult<List<FriendBean>>> getFriendList(@Obj @Query("placeholder") PageRequestParams placeholder);
	/**
	 * The payload is typed as Object, so callers get no typed data back from a recall.
	 */
	@GET("app/doudouv43x/share/recall")
	Observable<BaseResult<Object>> recallFriend(@Query("share_id") String share_id);
}
