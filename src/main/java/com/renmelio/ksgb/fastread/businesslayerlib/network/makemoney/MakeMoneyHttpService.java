/*
 * Retrofit interface that declares each reading-for-money, task and friend endpoint as a POST. The
 * request object is serialized as the body, and the reply arrives as an RxJava Observable of
 * HttpResult. Paths are relative, so the base URL comes from wherever the Retrofit instance is
 * built. Several request classes are shared across endpoints: BaseRequestParams for calls without
 * parameters, the BookCity requests for paging and preferenceId, MakeMoneyOverTaskRequest for
 * overTask, drawTask and withdrawal, and MakeMoneyPreviousListRequest for the two list calls and
 * callBack. The sign-in, newbie gift and withdraw calls declare a String payload, and userCallBack
 * uses a raw HttpResult.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney;

import io.reactivex.Observable;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityNewBookRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityRankingBookRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.requsetbean.MakeMoneyOverTaskRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.requsetbean.MakeMoneyPreviousListRequest;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyAppTaskListBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyCurrentUserBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyDrawTaskBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyIndex;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyLibraryboxBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMyMoneyrecordBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMybeansBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMybeansrecordBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMymoneyBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyOverTaskBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyReadAndMoneyListBean;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyTaskStoreBean;
import com.renmelio.ksgb.fastread.model.makemoney.UserFindUserFriendBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each method returns an Observable that sends its request only when subscribed;
 * MakeMoneyHttpClient subscribes through toSubscribe.
 */
public interface MakeMoneyHttpService {

    /**
     * 阅读赚钱首页书包列表
     */
    @POST("makemoney/librarybox")
    Observable<HttpResult<MakeMoneyLibraryboxBean>> getlibrarybox(@Body BookCityRankingBookRequest params);

    /**
     * 阅读赚钱 获赚明细
     */
    @POST("makemoney/mymoneyrecord")
    Observable<HttpResult<MakeMoneyMyMoneyrecordBean>> getmymoneyrecord(@Body BookCityNewBookRequest params);

    /**
     * 阅读赚钱 金豆收支列表
     */
    @POST("makemoney/mybeans")
    Observable<HttpResult<MakeMoneyMybeansBean>> getmybeans(@Body BaseRequestParams params);

    /**
     * 阅读赚钱 奖金收支列表
     */
    @POST("makemoney/mymoney")
    Observable<HttpResult<MakeMoneyMymoneyBean>> getmymoney(@Body BaseRequestParams params);


    /**
     * 阅读赚钱任务商店内容
     */
    @POST("task/taskStore")
    Observable<HttpResult<MakeMoneyTaskStoreBean>> gettaskStore(@Body BaseRequestParams params);

    /**
     * 查找未完成列表
     */
    @POST("task/appTaskList")
    Observable<HttpResult<MakeMoneyAppTaskListBean>> appTasklist(@Body BaseRequestParams params);

    /**
     * 阅读赚钱完成任务
     */
    @POST("makemoney/overTask")
    Observable<HttpResult<MakeMoneyOverTaskBean>> getoverTask(@Body MakeMoneyOverTaskRequest params);

    /**
     * 阅读赚钱领取任务奖励
     */
    @POST("makemoney/drawTask")
    Observable<HttpResult<MakeMoneyDrawTaskBean>> gedrawTask(@Body MakeMoneyOverTaskRequest params);


    /**
     * 阅读赚钱首页信息
     */
    @POST("makemoney/index")
    Observable<HttpResult<MakeMoneyIndex>> makemoney(@Body BaseRequestParams params);

    /**
     * 阅读赚钱签到领取金豆
     */
    @POST("makemoney/add")
    Observable<HttpResult<String>> sign_add(@Body BaseRequestParams params);

    /**
     * 阅读赚钱是否弹出新人大礼包弹框
     */
    @POST("makemoney/isNewbieGiftBagPopUp")
    Observable<HttpResult<String>> isNewbieGiftBagPopUp(@Body BaseRequestParams params);

    /**
     * 阅读赚钱领取新人大礼包
     */
    @POST("makemoney/getNewbieGiftBag")
    Observable<HttpResult<String>> getNewbieGiftBag(@Body BaseRequestParams params);

    /**
     * 金豆记录
     */
    @POST("makemoney/mybeansrecord")
    Observable<HttpResult<MakeMoneyMybeansrecordBean>> getmybeansrecord(@Body BookCityNewBookRequest params);

    /**
     * 提现
     */
    @POST("makemoney/mymoneywithdraw")
    Observable<HttpResult<String>> getmymoneywithdraw(@Body MakeMoneyOverTaskRequest params);


    /**
     * 个人当前信息（余额、金豆）
     */

    @POST("makemoney/currentUser")
    Observable<HttpResult<MakeMoneyCurrentUserBean>> getcurrentUser(@Body BaseRequestParams params);

    /**
     * 往日必读、阅读赚钱签到明细
     */
    @POST("makemoney/previousList")
    Observable<HttpResult<MakeMoneyReadAndMoneyListBean>> previousList(@Body MakeMoneyPreviousListRequest params);


    /**
     * Paged variant of previousList, with the same request and response types;
     * MakeMoneyHttpClient.readAndMoneyList fills in pageNum and pageSize as strings.
     */
    @POST("makemoney/readAndMoneyList")
    Observable<HttpResult<MakeMoneyReadAndMoneyListBean>> readAndMoneyList(@Body MakeMoneyPreviousListRequest params);

    /**
     * 查找好友
     */
    @POST("user/findUserFriend")
    Observable<HttpResult<UserFindUserFriendBean>> findUserFriend(@Body BaseRequestParams params);

    /**
     * 完善推荐人信息
     */
    @POST("user/callBack")
    Observable<HttpResult> userCallBack(@Body MakeMoneyPreviousListRequest params);
}
