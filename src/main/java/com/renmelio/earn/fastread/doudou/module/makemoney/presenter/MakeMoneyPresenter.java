/*
 * Fetches and submits data for the earn-money screens through a Retrofit-created MakeMoneyService.
 * The requests cover invitation info, notices, tasks and rewards, gain records, bean-to-gift and
 * bean-to-cash exchange, tickets, activity prizes, rankings and share info. Each public method
 * first checks connectivity and, when offline, reports code -1 to its callback and returns without
 * sending anything. Otherwise it builds any request parameters, calls the service, composes the
 * stream with asyncRequest() from BasePresenter, and subscribes a BaseObserver that forwards the
 * payload or the error to the INetCommCallback. The service field is the only state the request
 * methods read; detachView clears the two view references.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.presenter;

import io.reactivex.disposables.Disposable;

import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.basemvp.BasePresenter;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.BeanToGiftBean;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.RedPointCenter;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.BeansToCashBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.BeansToGiftResponseBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.EverydayBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GainBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GainDetail;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GiftDetail;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.InvitationBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.NewUploadTaskParams;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RankingBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.RankingUserInfo;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.WeeklyBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.retrofit.MakeMoneyService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every callback parameter may be null; each method checks for null before invoking it, so a
 * caller can fire a request and ignore the outcome.
 */
public class MakeMoneyPresenter extends BasePresenter {

    /**
     * Built once per presenter instance from the RetrofitHelper singleton and reused by every
     * request method below.
     */
    MakeMoneyService mMoneyService = RetrofitHelper.getInstance().createService(MakeMoneyService.class);
    /**
     * Dropped in detachView; no request method in this class reads or writes this or the everyday
     * view.
     */
    BaseView<BaseResult<WeeklyBean>> mWeeklyView;
    BaseView<BaseResult<EverydayBean>> mEverydayView;

    /**
     * The lifecycle subject is passed to BasePresenter unchanged.
     */
    public MakeMoneyPresenter(io.reactivex.subjects.Subject<Integer> lifecycle) {
        super(lifecycle);
    }

    @Override
    public void detachView() {
        // The base detach runs first, and then both view references are set to null, so the
        // presenter holds no view after it is detached.
        super.detachView();
        mWeeklyView = null;
        mEverydayView = null;
    }

    public void getInvitationInfo(final INetCommCallback<InvitationBean> callback) {
        // Offline with a non-null callback gives onError(-1, "no net") and no request.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }
        // asyncRequest() comes from BasePresenter; the same compose step is applied in every
        // method of this class.
        mMoneyService.getInvitationInfo().compose(asyncRequest()).subscribe(new BaseObserver<InvitationBean>() {
            @Override
            public void onResponse(BaseResult<InvitationBean> result, InvitationBean data, Disposable cancelable) {
                // Data reaches the caller only when both the callback is set and
                // BaseResult.isNotNull accepts the envelope; otherwise a successful response is
                // silently dropped.
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // The base observer's error handling always runs before the caller is told, even
                // when the callback is null.
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    public void getNotifyList(final INetCommCallback<List<String>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // Returns a list of plain strings; the success and error paths match getInvitationInfo.
        mMoneyService.getNotifyList().compose(asyncRequest()).subscribe(new BaseObserver<List<String>>() {
            @Override
            public void onResponse(BaseResult<List<String>> result, List<String> data, Disposable cancelable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    public void getTaskList(final INetCommCallback<List<TaskBean>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // Besides answering the caller, a successful response also drives the task red point.
        mMoneyService.getTaskList().compose(asyncRequest()).subscribe(new BaseObserver<List<TaskBean>>() {
            @Override
            public void onResponse(BaseResult<List<TaskBean>> result, List<TaskBean> data, Disposable cancelable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
                // This check is separate from the callback test, so the red point is refreshed
                // even when the caller passed a null callback.
                if (BaseResult.isNotNull(result)) {
                    boolean isShow = false;
                    // The loop stops at the first task whose status is 2. For example, statuses
                    // [1, 2, 0] stop at the second task with isShow true. Statuses [1, 0] or an
                    // empty list leave it false, and the red point is turned off.
                    for (TaskBean task : data) {
                        if (task.task_status == 2) {
                            isShow = true;
                            break;
                        }
                    }
                    // The refresh call goes to the RedPointCenter singleton, so it affects any
                    // listener of that shared state, not only this screen.
                    RedPointCenter.getInstance().refreshTaskRedPoint(isShow);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    public void reportTask(String taskId, String sign, final INetCommCallback<String> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // The task id and sign are wrapped into one NewUploadTaskParams body; neither is checked
        // here for null or empty.
        mMoneyService.reportTask(new NewUploadTaskParams(taskId, sign)).compose(asyncRequest()).subscribe(new BaseObserver<String>() {
            @Override
            public void onResponse(BaseResult<String> result, String data, Disposable cancelable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    /**
     * The task must be non-null when the network is up, because its fields are read to build the
     * request; offline, the method returns before touching it.
     */
    public void getReward(TaskBean task, final INetCommCallback<String> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                // Unlike the other methods, the offline message here is the localized
                // standard_net_tip string instead of "no net"; the code is still -1.
                callback.onError(-1, Xutils.getContext().getString(R.string.standard_net_tip));
            }
            return;
        }
        // Sends the task's id and sign in the same body type as reportTask.
        mMoneyService.getReward(new NewUploadTaskParams(task.task_id, task.task_sign)).compose(asyncRequest()).subscribe(new BaseObserver<String>() {
            @Override
            public void onResponse(BaseResult<String> result, String data, Disposable cancelable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    public void getGains(int type_id, int page, int num, final INetCommCallback<BaseResult<List<GainBean>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The type filter is sent only when positive. For example, getGains(0, 1, 20, cb) sends
        // just page=1 and num=20, while getGains(3, 1, 20, cb) also adds type_id=3.
        if (type_id > 0) {
            params.put("type_id", type_id);
        }
        params.put("page", page);
        params.put("num", num);
        mMoneyService.getGains(params).compose(asyncRequest()).subscribe(new BaseObserver<List<GainBean>>() {
            @Override
            public void onResponse(BaseResult<List<GainBean>> result, List<GainBean> data, Disposable cancelable) {
                // The whole BaseResult envelope is forwarded without the isNotNull check the other
                // methods use, so the caller receives it as is and must inspect it itself.
                if (callback != null) {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    /**
     * The page size is sent as "num", as in getGains.
     */
    public void getBeansToGift(int page, int num, final INetCommCallback<List<BeanToGiftBean>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // Page and page size go in as integers in an Object-valued map, as in getGains.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("num", num);
        mMoneyService.getBeansToGift(params).compose(asyncRequest()).subscribe(new BaseObserver<List<BeanToGiftBean>>() {
            @Override
            public void onResponse(BaseResult<List<BeanToGiftBean>> result, List<BeanToGiftBean> data, Disposable cancelable) {
                // As elsewhere, an envelope rejected by isNotNull produces no callback at all,
                // neither success nor error.
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    public void getGiftDetail(String id, final INetCommCallback<GiftDetail> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // The gift id is sent under the key "id".
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        mMoneyService.getGiftDetail(params).compose(asyncRequest()).subscribe(new BaseObserver<GiftDetail>() {
            @Override
            public void onResponse(BaseResult<GiftDetail> result, GiftDetail data, Disposable cancelable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    public void beansToGift(String id, final INetCommCallback<BeansToGiftResponseBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // This map is typed String to String, while the neighbouring methods use String to Object.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        mMoneyService.beansToGift(params).compose(asyncRequest()).subscribe(new BaseObserver<BeansToGiftResponseBean>() {
            @Override
            public void onResponse(BaseResult<BeansToGiftResponseBean> result, BeansToGiftResponseBean data, Disposable cancelable) {
                // An empty bean is substituted for a missing payload, so the info assignment below
                // cannot hit a null and the caller never receives null data here.
                if (data == null) {
                    data = new BeansToGiftResponseBean();
                }
                if (callback != null && BaseResult.isNotNull(result)) {
                    // When the envelope carries a non-empty status message, it overwrites
                    // data.info. For example, a status msg of "ok" makes data.info "ok". With no
                    // message, info keeps whatever the payload had. Both branches then deliver the
                    // same data object.
                    if (result.result != null && result.result.status != null && !TextUtils.isEmpty(result.result.status.msg)) {
                        data.info = result.result.status.msg;
                        callback.onResponse(data);
                    } else {
                        callback.onResponse(data);
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    public void getGainDetail(String id, final INetCommCallback<GainDetail> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // The gain record id is sent under the key "id", mirroring getGiftDetail.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        mMoneyService.getGainDetail(params).compose(asyncRequest()).subscribe(new BaseObserver<GainDetail>() {
            @Override
            public void onResponse(BaseResult<GainDetail> result, GainDetail data, Disposable cancelable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    public void getBeansToCash(final INetCommCallback<BeansToCashBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // Takes no parameters; the success path applies the same isNotNull gate as most methods.
        mMoneyService.getBeansToCash().compose(asyncRequest()).subscribe(new BaseObserver<BeansToCashBean>() {
            @Override
            public void onResponse(BaseResult<BeansToCashBean> result, BeansToCashBean data, Disposable cancelable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    public void changeBeansToCash(String id, final INetCommCallback<String> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // The exchange option id is passed straight to the service as a single argument.
        mMoneyService.changeBeansToCash(id).compose(asyncRequest()).subscribe(new BaseObserver<String>() {
            @Override
            public void onResponse(BaseResult<String> result, String data, Disposable cancelable) {
                // No isNotNull check is made here, so the caller receives whatever data the
                // observer supplies for any successful response.
                if (callback != null) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    public void useTicket(String id, final INetCommCallback<String> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // Passes the ticket id directly to the service, with the same forwarding as
        // changeBeansToCash.
        mMoneyService.useTicket(id).compose(asyncRequest()).subscribe(new BaseObserver<String>() {
            @Override
            public void onResponse(BaseResult<String> result, String data, Disposable cancelable) {
                // Like changeBeansToCash, it forwards data without the isNotNull gate.
                if (callback != null) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    /**
     * The id argument is sent to the service under the key "gift_id".
     */
    public void getActivityuserprize(String id, final INetCommCallback<GainBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Only one key is set; no other prize fields are added here.
        params.put("gift_id", id);
        mMoneyService.getActivityuserprize(params).compose(asyncRequest())
                .subscribe(new BaseObserver<GainBean>() {
                    @Override
                    public void onResponse(BaseResult<GainBean> result, GainBean data, Disposable cancelable) {
                        if (callback != null && BaseResult.isNotNull(result)) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        if (callback != null) {
                            callback.onError(code, errorMsg);
                        }
                    }
                });
    }

    /**
     * The caller-built parameter map is handed to the service unchanged; no keys are added or
     * checked.
     */
    public void updateActivityuserprize(Map<String, Object> params, final INetCommCallback<GainBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        mMoneyService.updateActivityuserprize(params).compose(asyncRequest())
                .subscribe(new BaseObserver<GainBean>() {
                    @Override
                    public void onResponse(BaseResult<GainBean> result, GainBean data, Disposable cancelable) {
                        // Delivery follows the same isNotNull gate as getActivityuserprize.
                        if (callback != null && BaseResult.isNotNull(result)) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        if (callback != null) {
                            callback.onError(code, errorMsg);
                        }
                    }
                });
    }

    public void getRankingList(String type, int page, final INetCommCallback<List<RankingBean>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The ranking type string is sent as is under "top_type".
        params.put("top_type", type);
        // Page and size are sent as strings here, unlike the integer values in getGains. For
        // example, page 3 becomes "3".
        params.put("page", String.valueOf(page));
        // The page size is fixed at twenty entries per request; callers cannot change it.
        params.put("num", "20");
        mMoneyService.getRankingList(params).compose(asyncRequest()).subscribe(new BaseObserver<List<RankingBean>>() {
            @Override
            public void onResponse(BaseResult<List<RankingBean>> result, List<RankingBean> data, Disposable cancelable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    // Code and message pass through unchanged after the base observer's handling.
                    callback.onError(
                            code,
                            errorMsg);
                }
            }
        });
    }

    /**
     * The ranking type is converted to its decimal string before it is sent as top_type.
     */
    public void getRankingUserInfo(int topType, final INetCommCallback<RankingUserInfo> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // The service receives only the converted type; no page or size is sent for the user's own
        // ranking entry.
        mMoneyService.getRankingUserInfo(String.valueOf(topType)).compose(asyncRequest()).subscribe(new BaseObserver<RankingUserInfo>() {
            @Override
            public void onResponse(BaseResult<RankingUserInfo> result, RankingUserInfo data, Disposable cancelable) {
                // User ranking info is forwarded only for an envelope accepted by isNotNull.
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }

    /**
     * The share type is converted to a string and sent to the service's share-info call.
     */
    public void getRankingShareInfo(int shareType, final INetCommCallback<ShareBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // The share type is passed to the service's share-info call, which other share screens may
        // use too.
        mMoneyService.getShareInfo(String.valueOf(shareType)).compose(asyncRequest()).subscribe(new BaseObserver<ShareBean>() {
            @Override
            public void onResponse(BaseResult<ShareBean> result, ShareBean data, Disposable cancelable) {
                // The share data reaches the caller only when the envelope passes isNotNull, as in
                // the other ranking requests.
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // The base observer runs first, and the callback, if set, then gets the same code
                // and message.
                super.onError(code, errorMsg);
                if (callback != null) {
                    callback.onError(code, errorMsg);
                }
            }
        });
    }
}
