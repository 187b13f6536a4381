/*
 * Renders the task rows of one task category, and the number in tasktype decides icons, labels and
 * which rows load an ad into one of four host-owned containers. For each row, convert works out
 * the button state from the user's task record: claim now, finished, go do it, or a live
 * countdown. It also writes whether the row may be clicked into item.click. Countdown timers are
 * stored on the status view's tag so that a rebind can cancel them, and when a timer ends the
 * gettaskStore callback asks the host to reload the task store.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.makemoney;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dhcw.sdk.manager.BDManager;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.bxm.BxmUtils;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyTaskStoreBean;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MakeMoneyTaskAdapter extends BaseQuickAdapter<MakeMoneyTaskStoreBean.RowsBean.TasksBean, BaseViewHolder> {
    /**
     * Task category chosen by the host. A value of 0 shows a random red packet, 2, 4 and 5 change
     * the button styling, and 5 also loads ads.
     */
    private int tasktype;
    private String task_type_name;
    /**
     * Ad containers owned by the host layout; InitializeAd picks one of them for each task_type
     * from 61 to 64.
     */
    private FrameLayout adContainers;
    private FrameLayout adContainers1;
    private FrameLayout adContainers2;
    private FrameLayout adContainer;
    /**
     * Host callback fired when a countdown finishes. It is set only through setGettaskStore, so
     * that call must come before any row with a countdown is bound.
     */
    private gettaskStore gettaskStore;


    public MakeMoneyTaskAdapter(int layoutResId, @Nullable List<MakeMoneyTaskStoreBean.RowsBean.TasksBean> data, int tasktype, String task_type_name, FrameLayout adContainers, FrameLayout adContainers1, FrameLayout adContainers2, FrameLayout adContainer) {
        super(layoutResId, data);
        this.tasktype = tasktype;
        this.task_type_name = task_type_name;
        this.adContainers1 = adContainers1;
        this.adContainers2 = adContainers2;
        this.adContainer = adContainer;
        this.adContainers = adContainers;


    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MakeMoneyTaskStoreBean.RowsBean.TasksBean item) {
        ImageView task_icon = helper.findView(R.id.task_icon);
        TextView money_or_beans = helper.findView(R.id.money_or_beans);
        SuperTextView status = helper.findView(R.id.status);
        // Rows are reused, so a timer left by the previous binding is cancelled first. Without
        // this it would keep writing its countdown into this row's button.
        Object oldTimer = status.getTag(R.id.status);
        if (oldTimer instanceof CountDownTimer) {
            ((CountDownTimer) oldTimer).cancel();
            status.setTag(R.id.status, null);
        }
        if (tasktype == 0) {
            task_icon.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_red_packet));
            money_or_beans.setText("随机红包");
        } else {
            task_icon.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_task_gold));
            // task_award is a numeric string shown with at most one decimal, so "2.50" reads
            // "+2.5金豆" and "3" reads "+3金豆". An empty award leaves the text as it was bound
            // before.
            DecimalFormat df = new DecimalFormat("#.#");
            if (!TextUtils.isEmpty(item.task_award)) {
                money_or_beans.setText("+" + df.format(Double.valueOf(item.task_award)) + "金豆");
            }
            // Both views are shown first, then hidden again for a limited tasktype 4 task whose
            // over_num equals get_num.
            helper.setGone(R.id.money_or_beans, false).setGone(R.id.task_icon, false);
            if (item.moneyUserTask != null) {
                if (item.moneyUserTask.is_limit == 1 && tasktype == 4) {
                    if ((item.moneyUserTask.over_num - item.moneyUserTask.get_num) == 0) {
                        helper.setGone(R.id.money_or_beans, true).setGone(R.id.task_icon, true);
                    }
                }

            }

        }
        // The state depends on over_num minus get_num and on task_interval_second, which is
        // compared with the clock as epoch milliseconds. A difference of zero with the interval
        // passed means done or to do, a positive difference with the interval passed means the
        // reward can be claimed, and an interval still ahead starts a countdown.
        if (item.moneyUserTask != null) {
            if ((item.moneyUserTask.over_num - item.moneyUserTask.get_num) == 0
                    && item.moneyUserTask.task_interval_second < System.currentTimeMillis()) {
                status.setText("去完成");
                item.click = true;
                // Limited tasks read as finished and cannot be clicked, except under tasktypes 4
                // and 5, where the button becomes a clickable enter-activity link. For tasktype 5
                // the ad is still requested with this button.
                if (item.moneyUserTask.is_limit == 1) {
                    item.click = false;
                    status.setSolid(getContext().getResources().getColor(R.color.color_ffffff));
                    status.setTextColor(getContext().getResources().getColor(R.color.color_A9A9A9));
                    status.setStrokeWidth(0f);
                    status.setText("已完成");
                    if (tasktype == 5) {
                        InitializeAd(item, status);
                    }
                    if (tasktype == 4 || tasktype == 5) {
                        status.setSolid(getContext().getResources().getColor(R.color.color_ffffff));
                        status.setStrokeWidth(1f);
                        status.setTextColor(getContext().getResources().getColor(R.color.color_00CF7A));
                        status.setText("进入活动");
                        item.click = true;

                    }

                } else {
                    if (tasktype == 2) {
                        status.setSolid(getContext().getResources().getColor(R.color.color_ffffff));
                        status.setTextColor(getContext().getResources().getColor(R.color.color_A9A9A9));
                        status.setStrokeWidth(0f);
                        status.setText("去完成");
                        item.click = true;
                    }
                    if (tasktype == 5) {
                        InitializeAd(item, status);
                    }

                }
            } else if ((item.moneyUserTask.over_num - item.moneyUserTask.get_num) > 0
                    && item.moneyUserTask.task_interval_second < System.currentTimeMillis()) {
                status.setSolid(getContext().getResources().getColor(R.color.color_00CF7A));
                status.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
                status.setText("立即领取");
                item.click = true;
            } else if (item.moneyUserTask.task_interval_second > System.currentTimeMillis()) {
                item.click = false;
                status.setStrokeColor(getContext().getResources().getColor(R.color.color_999999));
                status.setTextColor(getContext().getResources().getColor(R.color.color_999999));

                // time is the wait left in milliseconds. It drives the timer, which ticks once a
                // second.
                long time = item.moneyUserTask.task_interval_second - System.currentTimeMillis();
                SimpleDateFormat simpleDateFormat_hour = new SimpleDateFormat("HH时mm分", Locale.CHINA);
                SimpleDateFormat simpleDateFormat_second = new SimpleDateFormat("mm分ss秒", Locale.CHINA);
                // The hour pattern formats the remaining span as a date in GMT so that it reads as
                // elapsed time: 5,400,000 ms shows "01时30分". Spans of an hour or less use minutes
                // and seconds instead.
                simpleDateFormat_hour.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (millisUntilFinished > 3600 * 1000) {
                            String showTime = simpleDateFormat_hour.format(new Date(millisUntilFinished));
                            status.setText(showTime);
                        } else {
                            String showTime = simpleDateFormat_second.format(new Date(millisUntilFinished));
                            status.setText(showTime);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The row becomes clickable, and the host is asked through the callback to
                        // reload the task store.
                        item.click = true;
                        gettaskStore.gettaskStore();
                    }
                }.start();
                // The timer is kept on the tag so that the next convert for this view can cancel
                // it.
                status.setTag(R.id.status, countDownTimer);
            }
        } else {
            // With no user record, the button reads go-do-it and is restyled per tasktype as for
            // tasks that have a record, and the row is always clickable.
            status.setText("去完成");
            if (tasktype == 2) {
                status.setSolid(getContext().getResources().getColor(R.color.color_ffffff));
                status.setTextColor(getContext().getResources().getColor(R.color.color_A9A9A9));
                status.setStrokeWidth(0f);
            } else if (tasktype == 4) {
                status.setSolid(getContext().getResources().getColor(R.color.color_ffffff));
                status.setTextColor(getContext().getResources().getColor(R.color.color_00CF7A));
                status.setText("进入活动");
            } else if (tasktype == 5) {
                InitializeAd(item, status);
            }

            item.click = true;
        }
        TextView title = helper.findView(R.id.title);
        // When can_finish_num is above 1, the title shows progress: over_num 2 out of 5 gives
        // "name(2/5)", and a task with no record shows "(0/5)".
        if (item.moneyUserTask != null) {
            if (item.can_finish_num > 1) {
                title.setText(item.task_name + "(" + item.moneyUserTask.over_num + "/" + item.can_finish_num + ")");
            } else {
                title.setText(item.task_name);
            }
        } else {
            if (item.can_finish_num > 1) {
                title.setText(item.task_name + "(0/" + item.can_finish_num + ")");
            } else {
                title.setText(item.task_name);
            }
        }
        helper.setText(R.id.desc, item.task_info);
    }

    /**
     * Does nothing for users who are not logged in. Task types 61 to 64 each map to their own
     * container, ad position and numeric id, and any other type loads nothing. The context is cast
     * to Activity, so the adapter's context must be an Activity.
     */
    private void InitializeAd(MakeMoneyTaskStoreBean.RowsBean.TasksBean item, View status) {
        if (!UserUtils.isLogin()){
            return;
        }
        if (item.task_type == 61) {
            // Permission is requested from BDManager before each fetch.
            BDManager.getStance().requestPermission(getContext());
            BxmUtils.Companion.fetchNativeRenderAd((Activity) getContext(), adContainer, status, "YOUR_BXM_AD_POSITION_ID_1", String.valueOf(36));
        } else if (item.task_type == 62) {
            BDManager.getStance().requestPermission(getContext());
            BxmUtils.Companion.fetchNativeRenderAd((Activity) getContext(), adContainers, status, "YOUR_BXM_AD_POSITION_ID_2", String.valueOf(37));
        } else if (item.task_type == 63) {
            BDManager.getStance().requestPermission(getContext());
            BxmUtils.Companion.fetchNativeRenderAd((Activity) getContext(), adContainers1, status, "YOUR_BXM_AD_POSITION_ID_3", String.valueOf(38));
        } else if (item.task_type == 64) {
            BDManager.getStance().requestPermission(getContext());
            BxmUtils.Companion.fetchNativeRenderAd((Activity) getContext(), adContainers2, status, "YOUR_BXM_AD_POSITION_ID_4", String.valueOf(39));
        }
    }

    /**
     * Implemented by the host to refetch the task store once a countdown ends.
     */
    public interface gettaskStore {
        void gettaskStore();
    }

    public void setGettaskStore(gettaskStore gettaskStore) {
        this.gettaskStore = gettaskStore;
    }

}
