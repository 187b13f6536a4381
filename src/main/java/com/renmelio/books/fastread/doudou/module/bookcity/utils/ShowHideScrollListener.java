package com.renmelio.books.fastread.doudou.module.bookcity.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.renmelio.common.fastread.doudou.common.business.event.PlayerMiniShowHideEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hides the mini player while a list scrolls down and shows it again when it scrolls back up.
 * Movements no longer than the threshold in pixels do nothing.
 */
public class ShowHideScrollListener extends RecyclerView.OnScrollListener implements ConsecutiveScrollerLayout.OnScrollChangeListener {
    private final int mThreshold;
    private boolean mHidden;

    public ShowHideScrollListener(int threshold) {
        mThreshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScroll(dy);
    }

    @Override
    public void onScrollChange(View v, int scrollY, int oldScrollY) {
        onScroll(scrollY - oldScrollY);
    }

    private void onScroll(int dy) {
        if (dy > mThreshold && !mHidden) {
            mHidden = true;
            EventBus.getDefault().post(new PlayerMiniShowHideEvent(PlayerMiniShowHideEvent.HIDE));
        } else if (dy < -mThreshold && mHidden) {
            mHidden = false;
            EventBus.getDefault().post(new PlayerMiniShowHideEvent(PlayerMiniShowHideEvent.SHOW));
        }
    }
}
