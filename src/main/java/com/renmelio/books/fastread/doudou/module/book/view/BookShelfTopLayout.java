/*
 * Builds the bookshelf page's top bar from an inflated layout, sends its search, recent-reading
 * and personal-space entries through one click handler, and runs a membership-expiry countdown
 * banner. startCountdown stores a remaining time in seconds. When that time is under one day and
 * the user is logged in, it shows the banner and starts a daemon Timer that posts message 22 every
 * second. The Handler then calls countdown on its looper thread, which decrements the shared
 * countdownTime and rewrites the text until it reaches zero, when hideVipMsg tears everything
 * down. Attaching to a window resumes a stored countdown, detaching cancels the timer and drops
 * queued ticks, and a separate pair of looping animators pulses the heart icon between
 * startHeartAnimator and endHeartAnimator.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class BookShelfTopLayout extends LinearLayout implements View.OnClickListener {

    private ShelfRequestParams params = new ShelfRequestParams();

    FragmentActivity activity;
    Context mContext;
    LifecycleOwner lifecycleOwner;

    RecentBookInfo mRecentBookInfo;

    TextView mTodayReadTime;
    TextView mMsgCount;

    MessageCallback mMessageCallback;
    View mOpenTitleLayout;
    View mSearchLayout;
    View mMessageLayout;
    private ObjectAnimator mAnimatorHeartX;
    private ObjectAnimator mAnimatorHeartY;
    private Timer mTimer;
    private TimerTask mTimerTask;
    LinearLayout personal_space_layout;
    View personal_space_heart;

    /**
     * Seconds left before membership ends, shared by startCountdown, the once-a-second countdown
     * tick and onAttachedToWindow, which resumes the display while it is still positive.
     */
    private long countdownTime = 0L;

    View ContentView;
    View vip_end_prompt_layout;
    TextView vip_end_prompt_time;
    View mTitlePlaceHolder ;



    private boolean isShowSpaceLayout;

    /**
     * 计时
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 22, the tick posted by the timer task, is handled; the no-argument
            // Handler is bound to the looper of the thread that constructed this view, so
            // countdown touches views there while the Timer thread only posts.
            if (msg.what == 22) {
                countdown();
            }
        }
    };

    public BookShelfTopLayout(FragmentActivity activity) {
        super(activity);
        init(activity);
    }

    public BookShelfTopLayout(Context context) {
        super(context);
        // Contexts that are not a FragmentActivity leave the activity field null, so code using it
        // must allow for that.
        init(context instanceof FragmentActivity ? (FragmentActivity) context : null);
    }

    public BookShelfTopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context instanceof FragmentActivity ? (FragmentActivity) context : null);
    }

    public BookShelfTopLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context instanceof FragmentActivity ? (FragmentActivity) context : null);
    }



    private void init(FragmentActivity activity) {
        this.activity = activity;
        mContext = getContext();

        params.page = 0;
        setOrientation(VERTICAL);
        // Inflating with this view as root adds the layout's children directly to this vertical
        // LinearLayout and returns this view, so ContentView is this view and later lookups search
        // its children.
        ContentView = LayoutInflater.from(getContext()).inflate(R.layout.home_shelf_open_title_layout, this);
        initView(ContentView);
        mTitlePlaceHolder = ContentView.findViewById(R.id.title_place_holder);
        vip_end_prompt_layout = ContentView.findViewById(R.id.vip_end_prompt_layout);
        vip_end_prompt_time = (TextView) ContentView.findViewById(R.id.vip_end_prompt_time);

    }

    public void startCountdown(long time) {
        countdownTime = time;
        // The banner shows only while the time is between 1 and 86,399 seconds, under one day, and
        // the user is logged in; zero, negative or longer times and logged-out users go to
        // hideVipMsg.
        if ( countdownTime > 0 && countdownTime <24*60*60 && MMKVUserManager.getInstance().isUserLogin()) {
            DisplayUtils.visible(vip_end_prompt_layout);
            mTitlePlaceHolder.setBackgroundColor(getResources().getColor(R.color.color_ffa021));

            vip_end_prompt_layout.findViewById(R.id.vip_end_prompt_renewal).setOnClickListener( v -> ARouterUtils.toVipActivity("shujiaym","vip_end"));

            // A running timer is reused: a repeat call only replaces countdownTime and refreshes
            // the banner, so a second tick is never scheduled.
            if (mTimer == null) {
                // The daemon timer thread does not touch views; its task only posts message 22,
                // first with no delay and then every 1000 ms.
                mTimer = new Timer(true);
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(22));
                    }
                };
                mTimer.schedule(mTimerTask, 0, 1000);
            }
        }else{
            hideVipMsg();
        }

    }

    @SuppressLint("SetTextI18n")
    private void countdown() {
        // Decrements before formatting, so the first tick, sent at once, already shows one second
        // less than the time passed in; reaching zero hides the banner instead of showing
        // 00:00:00.
        countdownTime--;
        if (countdownTime <= 0 ) {
            hideVipMsg();
            return;
        }
        // Splits seconds into fields: for 3725, hour is 1, minute is (3725 - 3600) / 60 = 2 and
        // second is 3725 - 3600 - 120 = 5, shown as 01:02:05 after zero padding.
        long hour = countdownTime / 3600;
        long minute = (countdownTime - hour * 60 * 60 ) / 60;
        long second = countdownTime - hour * 60 * 60 - minute * 60;

        vip_end_prompt_time.setText("您的会员即将到期: " + (hour < 10 ? "0" : "" )+ hour + ":" +(minute < 10 ? "0" : "") + minute + ":"  + (second < 10? "0" : "" )+ second);
    }

    private void hideVipMsg() {
        // Restores the white placeholder background that startCountdown turned orange, then hides
        // the banner and stops the timer; countdownTime itself is left unchanged.
        mTitlePlaceHolder.setBackgroundColor(getResources().getColor(R.color.white));

        DisplayUtils.gone(vip_end_prompt_layout);
        cancelCountdown();
    }

    /** Cancels the timer and its task; calling it when no timer exists is harmless. */
    private void cancelCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            if(mTimerTask != null){
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }
    }





    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a countdown stored before the view was detached; startCountdown rechecks the
        // one-day and login limits, so the banner may be hidden here instead.
        if (countdownTime > 0 && mTimer == null) {
            startCountdown(countdownTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the timer stops new ticks, and removing message 22 drops ticks already
        // queued, so countdown does not run after detach.
        cancelCountdown();
        handler.removeMessages(22);
    }

    public int getCascadingLayoutHeight() {
        // Returns 0 until the title layout has been laid out, as View.getHeight does.
        return mOpenTitleLayout.getHeight();
    }

    public void setDayMinute(int minute) {
        mTodayReadTime.setText(String.valueOf(minute));
    }


    private void initView(View view) {
        personal_space_layout = view.findViewById(R.id.personal_space_layout);
        personal_space_heart = view.findViewById(R.id.personal_space_heart);
        mTodayReadTime = view.findViewById(R.id.today_read_time);
        mSearchLayout = view.findViewById(R.id.shelf_search_layout);

        mOpenTitleLayout = view.findViewById(R.id.open_title_layout);
        // Both space views share one branch in onClick; recent_read_more_layout is looked up only
        // to set its listener.
        view.findViewById(R.id.shelf_search_layout).setOnClickListener(this);
        view.findViewById(R.id.recent_read_more_layout).setOnClickListener(this);
        view.findViewById(R.id.space_text).setOnClickListener(this);
        view.findViewById(R.id.space_icon).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each branch logs analytics events through AdPresenter and routes to a page by path with
        // ARouterUtils.
        if (v.getId() == R.id.shelf_search_layout) {
            AdPresenter.touTiaoEvent("booksearch", "where", "shujiaym", "act", "click");

            AdPresenter.pvuvByMobclickAgentString(R.string.SJSS);
            //搜索页面
            ARouterUtils.toActivity("/book/search", "UM_Key_SourceLocation", "shujia");
            AdPresenter.mobclickUserStatics("UM_Event_SearchClick", "UM_Key_SearchLocation", "shujia");
        } else if (v.getId() == R.id.recent_read_more_layout) {
            AdPresenter.touTiaoEvent("readrecently", "where", "shujiaym", "act", "click");

            AdPresenter.pvuvByMobclickAgentString(R.string.SJMOREZJYD);
            //最近阅读页面
            ARouterUtils.toActivity("/book/recent_read");
            AdPresenter.mobclickUserStatics("UM_Event_ModularClick","UM_Key_ButtonName","readrecently","UM_Key_SourcePage","shujiaym");
        } else if(v.getId() == R.id.space_icon || v.getId() == R.id.space_text){


            AdPresenter.mobclickUserStatics("UM_Event_ModularClick","UM_Key_ButtonName","myhome","UM_Key_SourcePage","shujiaym");

            // The space-page navigation is passed as the action to UserUtils.checkLoginAction
            // instead of running directly, while the analytics event above is logged on every
            // click.
            UserUtils.checkLoginAction("bookShelf_action_space",()->{
                ARouterUtils.toActivity("/book_club/space","UM_Key_SourcePage","shujiaym");
            });
        }

    }


    /**
     * view 缩放
     */
    public void startHeartAnimator() {
        // Two non-null animators mean a pulse is already running, so a second call does nothing;
        // endHeartAnimator nulls them to allow a restart.
        if (mAnimatorHeartX != null && mAnimatorHeartY != null) {
            return;
        }
        // Each axis scales from 1.12 to 0.69 and back to 1.12; the set's 300 ms duration applies
        // to both children, and a repeat count of -1 repeats forever.
        mAnimatorHeartX = ObjectAnimator.ofFloat(personal_space_heart, "scaleX", 1.12f, 0.69f, 1.12f);
        mAnimatorHeartY = ObjectAnimator.ofFloat(personal_space_heart, "scaleY", 1.12f, 0.69f, 1.12f);
        mAnimatorHeartX.setRepeatCount(-1);
        mAnimatorHeartY.setRepeatCount(-1);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(mAnimatorHeartX).with(mAnimatorHeartY);
        animSet.setDuration(300);
        animSet.start();
    }

    public void setSpaceHeartVisibility(int visibility) {
        // Logged-out users always see the personal space entry; the argument takes effect only
        // when logged in.
        if (!MMKVUserManager.getInstance().isUserLogin()) {
            personal_space_layout.setVisibility(VISIBLE);
        } else {
            personal_space_layout.setVisibility(visibility);
        }
    }

    public void setisShowSpaceLayout(boolean visibility) {
        // Maps the flag to VISIBLE or GONE, and the login rule in setSpaceHeartVisibility still
        // applies.
        isShowSpaceLayout = visibility;
        setSpaceHeartVisibility(visibility ? VISIBLE : GONE);
    }


    public void endHeartAnimator() {
        if (mAnimatorHeartX != null) {
            // The AnimatorSet is not kept, so each animator's infinite repeat is cancelled on its
            // own.
            mAnimatorHeartX.cancel();
            mAnimatorHeartX = null;
        }

        if (mAnimatorHeartY != null) {
            mAnimatorHeartY.cancel();
            mAnimatorHeartY = null;
        }
    }


    public interface MessageCallback {
        void msgClick(int count);
    }
}
