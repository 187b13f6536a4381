/*
 * Wraps each reading-for-money, task and friend endpoint of MakeMoneyHttpService in a method. Each
 * method builds a request body, gets the Observable from getHttpService() and subscribes a
 * MySubscriber tagged with a numeric code. Most methods take the caller's listener and a
 * DisposableContainer, and add the subscriber to that container after toSubscribe. getovertask,
 * appTasklist and reportReadBookOverTask use an internal listener and register with no container.
 * Completing a task through getovertask chains into appTasklist, which replaces the cached
 * "app_task_list" rows and posts REFRESH_TASKLIST on the default EventBus. A shared instance is
 * reached through getInstance().
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney;

import android.content.Context;

import io.reactivex.internal.disposables.DisposableContainer;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.RequestManager;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityNewBookRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.BookCityRankingBookRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.requsetbean.MakeMoneyOverTaskRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.requsetbean.MakeMoneyPreviousListRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult;
import com.renmelio.ksgb.fastread.commonlib.network.MySubscriber;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import org.greenrobot.eventbus.EventBus;

public final class MakeMoneyHttpClient extends RequestManager<MakeMoneyHttpService> {

    //单例
    private static MakeMoneyHttpClient makemoneyhttpclient;

    /**
     * Calls the inherited getClient() once during construction, so it has already run before any
     * request method on this instance calls getHttpService().
     */
    public MakeMoneyHttpClient() {
        super();
        getClient();
    }

    public static MakeMoneyHttpClient getInstance() {
        // Creates the shared instance lazily on the first call and returns that same object on
        // every later call. The constructor stays public, so separate instances can still be built
        // directly.
        if (makemoneyhttpclient == null) {
            makemoneyhttpclient = new MakeMoneyHttpClient();
        }
        return makemoneyhttpclient;
    }

    /**
     * 阅读赚钱首页书包列表
     */
    public void librarybox(final Context context, DisposableContainer rxManage, SubscriberListener listener, int preferenceId) {
        // Reuses BookCityRankingBookRequest to carry preferenceId as the body of
        // makemoney/librarybox; the response is dispatched under tag 70001.
        BookCityRankingBookRequest params = new BookCityRankingBookRequest();
        params.setPreferenceId(preferenceId);
        io.reactivex.Observable<HttpResult<MakeMoneyLibraryboxBean>> subscription = getHttpService().getlibrarybox(params);
        // The trailing null and false recur in most calls here; null is passed where previousList
        // and readAndMoneyList pass their argument map.
        MySubscriber<HttpResult<MakeMoneyLibraryboxBean>> subscriber = new MySubscriber<HttpResult<MakeMoneyLibraryboxBean>>(listener, context, 70001, null, false);
        toSubscribe(subscription, subscriber);
        // The subscriber is handed to rxManage only after subscribing.
        rxManage.add(subscriber);
    }

    /**
     * 阅读赚钱 获赚明细
     */
    public void mymoneyrecord(final Context context, DisposableContainer rxManage, SubscriberListener listener, int pageNum, int pageSize) {
        // Passes the paging values through BookCityNewBookRequest unchanged. For example, pageNum
        // 2 and pageSize 10 ask for the second page of ten earnings records. No bounds are checked
        // here.
        BookCityNewBookRequest params = new BookCityNewBookRequest();
        params.setPageNum(pageNum);
        params.setPageSize(pageSize);
        io.reactivex.Observable<HttpResult<MakeMoneyMyMoneyrecordBean>> subscription = getHttpService().getmymoneyrecord(params);
        MySubscriber<HttpResult<MakeMoneyMyMoneyrecordBean>> subscriber = new MySubscriber<HttpResult<MakeMoneyMyMoneyrecordBean>>(listener, context, 70002, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }


    /**
     * 阅读赚钱 金豆收支列表
     */
    public void getmybeans(final Context context, DisposableContainer rxManage, SubscriberListener listener) {
        // Sends no fields beyond the BaseRequestParams defaults to makemoney/mybeans; responses
        // are tagged 70003.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<MakeMoneyMybeansBean>> subscription = getHttpService().getmybeans(params);
        MySubscriber<HttpResult<MakeMoneyMybeansBean>> subscriber =
                new MySubscriber<HttpResult<MakeMoneyMybeansBean>>(listener, context, 70003, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 阅读赚钱 奖金收支列表
     */
    public void getmymoney(final Context context, DisposableContainer rxManage, SubscriberListener listener) {
        // Follows the same empty-body pattern as getmybeans, sent to makemoney/mymoney with tag
        // 70004.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<MakeMoneyMymoneyBean>> subscription = getHttpService().getmymoney(params);
        MySubscriber<HttpResult<MakeMoneyMymoneyBean>> subscriber =
                new MySubscriber<HttpResult<MakeMoneyMymoneyBean>>(listener, context, 70004, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 阅读赚钱任务商店内容
     */

    public void gettaskStore(final Context context, DisposableContainer rxManage, SubscriberListener listener) {
        // Requests the task store with a plain BaseRequestParams body under tag 70005.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<MakeMoneyTaskStoreBean>> subscription = getHttpService().gettaskStore(params);
        MySubscriber<HttpResult<MakeMoneyTaskStoreBean>> subscriber =
                new MySubscriber<HttpResult<MakeMoneyTaskStoreBean>>(listener, context, 70005, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 阅读赚钱完成任务
     */

    public void getovertask(final Context context, String task_id) {
        // Marks task_id as complete through makemoney/overTask, with no caller listener or
        // container. The anonymous listener reacts only to success, by refetching the task list,
        // and does nothing on failure.
        MakeMoneyOverTaskRequest params = new MakeMoneyOverTaskRequest();
        params.setTask_id(task_id);
        io.reactivex.Observable<HttpResult<MakeMoneyOverTaskBean>> subscription = getHttpService().getoverTask(params);
        MySubscriber<HttpResult<MakeMoneyOverTaskBean>> subscriber =
                new MySubscriber<HttpResult<MakeMoneyOverTaskBean>>(new SubscriberListener() {
                    @Override
                    public void onSuccessful(Object result, int dim, Map extras) {
                        // Goes through getInstance() rather than this, so the refresh runs on the
                        // shared instance even when this call came from a separately constructed
                        // client.
                        MakeMoneyHttpClient.getInstance().appTasklist(context);
                    }

                    @Override
                    public void onFail(String info, int code, Map extras) {
                    }
                }, context, 70006, null, false);
        // The subscriber is not added to any DisposableContainer, so the caller has no handle to
        // dispose this request.
        toSubscribe(subscription, subscriber);
    }

    /**
     * Sends the same overTask request with tag 70006 as getovertask, but the result goes to the
     * caller's listener and the subscriber joins rxManage. No task list refresh follows
     * automatically.
     */
    public void makeMoneygetovertask(final Context context, DisposableContainer rxManage, SubscriberListener listener, String task_id) {
        MakeMoneyOverTaskRequest params = new MakeMoneyOverTaskRequest();
        params.setTask_id(task_id);
        io.reactivex.Observable<HttpResult<MakeMoneyOverTaskBean>> subscription = getHttpService().getoverTask(params);
        MySubscriber<HttpResult<MakeMoneyOverTaskBean>> subscriber = new MySubscriber<HttpResult<MakeMoneyOverTaskBean>>(listener, context, 70006, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 阅读赚钱领取任务
     */

    public void drawTask(final Context context, DisposableContainer rxManage, SubscriberListener listener, String task_id, String is_extra) {
        // MakeMoneyOverTaskRequest is shared with the over-task and withdraw calls. Here it
        // carries task_id and the is_extra string, both passed to makemoney/drawTask unchecked,
        // under tag 70007.
        MakeMoneyOverTaskRequest params = new MakeMoneyOverTaskRequest();
        params.setTask_id(task_id);
        params.setIs_extra(is_extra);
        io.reactivex.Observable<HttpResult<MakeMoneyDrawTaskBean>> subscription = getHttpService().gedrawTask(params);
        MySubscriber<HttpResult<MakeMoneyDrawTaskBean>> subscriber = new MySubscriber<HttpResult<MakeMoneyDrawTaskBean>>(listener, context, 70007, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 阅读赚钱首页信息
     */

    public void makemoney(final Context context, DisposableContainer rxManage, SubscriberListener listener) {
        // Fetches the reading-for-money home data as MakeMoneyIndex with a default body, under tag
        // 70008.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<MakeMoneyIndex>> subscription = getHttpService().makemoney(params);
        MySubscriber<HttpResult<MakeMoneyIndex>> subscriber = new MySubscriber<HttpResult<MakeMoneyIndex>>(listener, context, 70008, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 阅读赚钱签到领取金豆
     */

    public void sign_add(final Context context, DisposableContainer rxManage, SubscriberListener listener) {
        // Sign-in posts an empty body and expects a String payload, under tag 70009.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().sign_add(params);
        MySubscriber<HttpResult<String>> subscriber = new MySubscriber<HttpResult<String>>(listener, context, 70009, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 阅读赚钱是否弹出新人大礼包弹框
     */

    public void isNewbieGiftBagPopUp(final Context context, DisposableContainer rxManage, SubscriberListener listener) {
        // Asks whether the newbie gift popup should show. The answer arrives as a String payload
        // under tag 70010, and the listener decides what it means.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().isNewbieGiftBagPopUp(params);
        MySubscriber<HttpResult<String>> subscriber = new MySubscriber<HttpResult<String>>(listener, context, 70010, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 阅读赚钱领取新人大礼包
     */

    public void getNewbieGiftBag(final Context context, DisposableContainer rxManage, SubscriberListener listener) {
        // Claims the newbie gift bag, with a String payload under tag 70011.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().getNewbieGiftBag(params);
        MySubscriber<HttpResult<String>> subscriber = new MySubscriber<HttpResult<String>>(listener, context, 70011, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 金豆记录
     */
    public void getmybeansrecord(final Context context, DisposableContainer rxManage, SubscriberListener listener, int pageNum, int pageSize) {
        // Uses the same paging body as mymoneyrecord, sent to makemoney/mybeansrecord under tag
        // 70012.
        BookCityNewBookRequest params = new BookCityNewBookRequest();
        params.setPageNum(pageNum);
        params.setPageSize(pageSize);
        io.reactivex.Observable<HttpResult<MakeMoneyMybeansrecordBean>> subscription = getHttpService().getmybeansrecord(params);
        MySubscriber<HttpResult<MakeMoneyMybeansrecordBean>> subscriber = new MySubscriber<HttpResult<MakeMoneyMybeansrecordBean>>(listener, context, 70012, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 提现
     */
    public void getmymoneywithdraw(final Context context, DisposableContainer rxManage, SubscriberListener listener, int withD) {
        // Places the int withD in withdrawMoney of the shared MakeMoneyOverTaskRequest; task_id is
        // not set by this method. Tag 70013.
        MakeMoneyOverTaskRequest params = new MakeMoneyOverTaskRequest();
        params.setWithdrawMoney(withD);
        io.reactivex.Observable<HttpResult<String>> subscription = getHttpService().getmymoneywithdraw(params);
        MySubscriber<HttpResult<String>> subscriber = new MySubscriber<HttpResult<String>>(listener, context, 70013, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 个人当前信息（余额、金豆）
     */
    public void getcurrentUser(final Context context, DisposableContainer rxManage, SubscriberListener listener) {
        // Balance and bean totals come back as MakeMoneyCurrentUserBean under tag 70014.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<MakeMoneyCurrentUserBean>> subscription = getHttpService().getcurrentUser(params);
        MySubscriber<HttpResult<MakeMoneyCurrentUserBean>> subscriber = new MySubscriber<HttpResult<MakeMoneyCurrentUserBean>>(listener, context, 70014, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 往日必读、阅读赚钱签到明细
     */
    public void previousList(Context context, DisposableContainer rxManage, SubscriberListener listener, String type) {
        // Sends type in the body and also copies it into the argument map given to MySubscriber.
        // That map is the only per-request data besides tag 70015, which is the same for every
        // type value.
        MakeMoneyPreviousListRequest params = new MakeMoneyPreviousListRequest();
        params.type = type;
        io.reactivex.Observable<HttpResult<MakeMoneyReadAndMoneyListBean>> subscription = getHttpService().previousList(params);
        Map<String, String> argument = new HashMap<>();
        argument.put("type", type);//作为传参
        MySubscriber<HttpResult<MakeMoneyReadAndMoneyListBean>> subscriber =
                new MySubscriber<HttpResult<MakeMoneyReadAndMoneyListBean>>(listener, context, 70015, argument, false);

        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * Pages are strings here. page is copied as-is into pageNum, and pageSize is fixed at "20" by
     * string concatenation, so page "3" sends pageNum "3" and pageSize "20".
     */
    public void readAndMoneyList(final Context context, DisposableContainer rxManage, SubscriberListener listener, String type, String page) {
        MakeMoneyPreviousListRequest params = new MakeMoneyPreviousListRequest();
        params.type = type;
        params.pageNum = page;
        params.pageSize = 20 + "";
        io.reactivex.Observable<HttpResult<MakeMoneyReadAndMoneyListBean>> subscription = getHttpService().readAndMoneyList(params);
        // As in previousList, type also goes into the argument map for MySubscriber, here under
        // tag 70016.
        Map<String, String> argument = new HashMap<>();
        argument.put("type", type);
        MySubscriber<HttpResult<MakeMoneyReadAndMoneyListBean>> subscriber =
                new MySubscriber<HttpResult<MakeMoneyReadAndMoneyListBean>>(listener, context, 70016, argument, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 查找好友
     */
    public void findUserFriend(final Context context, DisposableContainer rxManage, SubscriberListener listener) {
        // Looks up friends with a default body under tag 70017.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<UserFindUserFriendBean>> subscription = getHttpService().findUserFriend(params);
        MySubscriber<HttpResult<UserFindUserFriendBean>> subscriber = new MySubscriber<HttpResult<UserFindUserFriendBean>>(listener, context, 70017, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    /**
     * 完善推荐人信息
     */
    public void userCallBack(final Context context, DisposableContainer rxManage, SubscriberListener listener, String id) {
        // Sets only call_back_id on the request in this method. The response is a raw HttpResult
        // with no typed payload, under tag 70018.
        MakeMoneyPreviousListRequest params = new MakeMoneyPreviousListRequest();
        params.call_back_id = id;
        io.reactivex.Observable<HttpResult> subscription = getHttpService().userCallBack(params);
        MySubscriber<HttpResult> subscriber = new MySubscriber<HttpResult>(listener, context, 70018, null, false);
        toSubscribe(subscription, subscriber);
        rxManage.add(subscriber);
    }

    public void appTasklist(final Context context) {
        // Fetches the unfinished task list from task/appTaskList with no caller listener or
        // container. getovertask reaches it after a task is completed, and it can also be called
        // directly.
        BaseRequestParams params = new BaseRequestParams();
        io.reactivex.Observable<HttpResult<MakeMoneyAppTaskListBean>> subscription = getHttpService().appTasklist(params);
        MySubscriber<HttpResult<MakeMoneyAppTaskListBean>> subscriber = new MySubscriber<>(new SubscriberListener() {
            @Override
            public void onSuccessful(Object result, int dim, Map extras) {
                // Casts the result straight to MakeMoneyAppTaskListBean, so onSuccessful must
                // receive the data object and not the HttpResult wrapper.
                MakeMoneyAppTaskListBean data = (MakeMoneyAppTaskListBean) result;
                // Removes the old entry before putting the new rows, and posts the event last, so
                // subscribers that reread the cache on REFRESH_TASKLIST find the fresh rows.
                DiskLruCacheUtils.remove("app_task_list");
                DiskLruCacheUtils.put("app_task_list", data.rows, true);
                EventBus.getDefault().post(RefreshEvent.REFRESH_TASKLIST);
            }

            @Override
            public void onFail(String info, int code, Map extras) {

            }
        }, context, 70020, null, false);
        toSubscribe(subscription, subscriber);
    }

    /**
     * 阅读完书籍上报
     */
    public void reportReadBookOverTask(final Context context, String task_id) {
        // Reports a finished book through the same overTask endpoint and tag 70006. The listener
        // ignores both outcomes and, unlike getovertask, triggers no task list refresh.
        MakeMoneyOverTaskRequest params = new MakeMoneyOverTaskRequest();
        params.setTask_id(task_id);
        io.reactivex.Observable<HttpResult<MakeMoneyOverTaskBean>> subscription = getHttpService().getoverTask(params);
        MySubscriber<HttpResult<MakeMoneyOverTaskBean>> subscriber =
                new MySubscriber<HttpResult<MakeMoneyOverTaskBean>>(new SubscriberListener() {

                    @Override
                    public void onSuccessful(Object result, int dim, Map extras) {
                    }


                    @Override
                    public void onFail(String info, int code, Map extras) {

                    }
                }, context, 70006, null, false);
        toSubscribe(subscription, subscriber);
    }

    /**
     * Supplies no interceptors of its own: the override returns null rather than an empty list.
     */
    @Override
    public List<Interceptor> setInterceptors() {
        return null;
    }


}
