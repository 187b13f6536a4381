/*
 * Shows a full-screen promotional image for three seconds, then opens the main activity unless the
 * user has tapped the image. A tap passes the stored link type and URL to BookUtils.processJump
 * and stops the automatic jump. An activity result or a FinishEvent then leads to the main screen.
 * The skip button jumps at once. mIsJump keeps the timer and the skip button from both starting
 * the main activity, and back is ignored.
 */
package com.renmelio.ksgb.fastread.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.module.book.event.FinishEvent;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfModel;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicOperActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE_URL_PARAMS = "img_url";
    public static final String EXTRA_LINK_TYPE_PARAMS = "link_type";
    public static final String EXTRA_URL_PARAMS = "url";

    /**
     * Total wait in milliseconds, counted in 1000 ms ticks, so it must stay a multiple of 1000 or
     * the equality test is never met.
     */
    public static final int MAX_DELAYS = 3000;
    @InjectView(R.id.cover)
    ImageView mCover;

    private int mLinkType;
    private String mUrl;

    private boolean mIsClickCover;
    private boolean mIsJump;

    /**
     * Bound to the looper of the thread that builds the activity. At 1000 and 2000 it schedules
     * the next tick; at 3000 it calls jumpToActivity and resets the count, which ends the chain.
     */
    private Handler mHandler = new Handler() {

        // Kept inside the handler and reset to 0 when the jump point is reached.
        int curTime = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    curTime += 1000;
                    if (curTime == MAX_DELAYS) {
                        jumpToActivity();
                        curTime = 0;
                    } else {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamic_layout);
        ButterKnife.inject(this);
        parseIntent();

        // Paired with the unregister in onDestroy, without which the bus would keep a reference to
        // this activity.
        EventBus.getDefault().register(this);
    }

    private void parseIntent() {
        String imgUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL_PARAMS);
        mUrl = getIntent().getStringExtra(EXTRA_URL_PARAMS);
        // The link type falls back to JUMP_TYPE_NONE (3) when the extra is absent.
        mLinkType = getIntent().getIntExtra(EXTRA_LINK_TYPE_PARAMS, Constants.JUMP_TYPE_NONE);

        GlideImageLoader.load(imgUrl, mCover, GlideImageLoader.getEmptyConfig());

        // Starts the first 1000 ms tick of the countdown.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShelfEvent(ShelfEvent shelfEvent) {
        // The event's obj must be a String book id, or the cast throws ClassCastException.
        String bookId = (String) shelfEvent.obj;
        new ShelfModel().addBookToShelf(bookId, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReaderFinishEvent(FinishEvent finishEvent) {
        jumpToMain();
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so jumpToActivity cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.dynamic_root, R.id.skip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip: {
                // mIsJump stops a second start if the timer already jumped; the transition is
                // applied either way.
                if (!mIsJump) {
                    mIsJump = true;
                    AppMainActivity.actionStart(this);
                    finish();
                }
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            }

            case R.id.dynamic_root: {
                // Marks the tap so the next timer tick cancels the automatic jump instead of
                // opening the main screen.
                mIsClickCover = true;
                BookUtils.processJump(this, mLinkType, mUrl);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            }

            default: {
                break;
            }
        }
    }

    private void jumpToActivity() {
        if (mIsClickCover) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            if (!mIsJump) {
                mIsJump = true;
                AppMainActivity.actionStart(this);
                finish();
            }
        }
    }

    /**
     * Does nothing, so back cannot leave this screen; only skip, the timer, a FinishEvent or an
     * activity result move on.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Any result delivered here, whatever its codes, leads to the main screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        jumpToMain();
    }

    /**
     * Unlike skip and the timer, this neither checks nor sets mIsJump.
     */
    private void jumpToMain() {
        finish();
        AppMainActivity.actionStart(this);
    }

    public static void actionStart(Context context, String imgUrl, int linkType, String url) {
        Intent intent = new Intent(context, DynamicOperActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL_PARAMS, imgUrl);
        // Stored as an int extra, which parseIntent reads with getIntExtra.
        intent.putExtra(EXTRA_LINK_TYPE_PARAMS, linkType);
        intent.putExtra(EXTRA_URL_PARAMS, url);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push and analytics resume hooks here are paired with the matching pause calls in
        // onPause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
