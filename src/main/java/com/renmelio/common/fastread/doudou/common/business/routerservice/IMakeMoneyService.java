package com.renmelio.common.fastread.doudou.common.business.routerservice;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renmelio.common.fastread.doudou.base.baseui.BaseUiActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BeanToGiftBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The make-money module's services for other modules, found through ARouter. */
public interface IMakeMoneyService extends IProvider {

    /** Hands out the free gift card that the server keeps for the logged-in user. */
    void getFreeGift();

    /** Tells the callback whether the make-money tab has something to claim. */
    void fetchReceiveTips(Activity activity, boolean signedIn, boolean hasTasks, Function1<Boolean, Unit> callback);

    void fetchTaskList(BaseUiActivity activity, INetCommCallback<List<TaskBean>> callback);

    /** Reports a task as done; callback may be null. */
    void reportTask(String taskId, String taskSign, INetCommCallback<String> callback);

    void activityShare(Activity activity, String activityId, String invitedCode, String shareType);

    void activityBeanToGiftDetail(Activity activity, BeanToGiftBean bean, String from);

    void activityGain(Activity activity);
}
