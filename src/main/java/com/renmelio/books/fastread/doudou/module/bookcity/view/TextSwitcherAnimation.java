/*
 * Cycles hot-search keywords through a TextSwitcher on a repeating Handler timer. Keywords longer
 * than 10 characters are cut to their first 10 characters plus "..." when the list is passed in.
 * create shows the first keyword, builds slide-and-fade animations sized to the switcher's height,
 * and starts the timer. Each tick advances marker around the list and posts itself again until
 * stop or recycle removes it.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.module.bookcity.bean.SearchHotBean;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签 文本轮换
 *
 */
public class TextSwitcherAnimation {

    private TextSwitcher textSwitcher;

    private static final int DURATION = 500;

    private List<SearchHotBean> mBookInfos = new ArrayList<>();

    /**
     * Index of the keyword now shown; nextView keeps it below the list size and setTexts and
     * create reset it to 0.
     */
    private int marker;

    private AnimationSet InAnimationSet;
    private AnimationSet OutAnimationSet;

    private int delayTime = 5000;
    private Handler handler = new Handler();

    private int mTextColor = Color.parseColor("#FFFFFF");

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            nextView();
            // Posting again after each step keeps the rotation going; removeCallbacks in stop is
            // the only way it ends.
            handler.postDelayed(task, delayTime);
        }
    };

    public TextSwitcherAnimation(TextSwitcher textSwitcher, List<SearchHotBean> bookInfos) {
        this.textSwitcher = textSwitcher;
        this.mBookInfos = bookInfos;
        for (SearchHotBean bookInfo : mBookInfos) {
            // For example, "abcdefghijkl" becomes "abcdefghij..."; running this again gives the
            // same string, because only the first 10 characters are kept.
            bookInfo.keyword = bookInfo.keyword.length() > 10  ? bookInfo.keyword.substring(0, 10) + "..." : bookInfo.keyword;
        }
    }

    public void start() {
        // Clearing any pending task first means repeated start calls never leave two timers
        // running.
        stop();
        handler.postDelayed(task, delayTime);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }

    public int getMarker() {
        return marker;
    }

    public TextSwitcherAnimation setTexts(List<SearchHotBean> bookInfos) {
        this.mBookInfos = bookInfos;
        this.marker = 0;

        if (!Utils.isEmptyList(mBookInfos)) {
            for (SearchHotBean bookInfo : mBookInfos) {
                bookInfo.keyword = bookInfo.keyword.length() > 10  ? bookInfo.keyword.substring(0, 10) + "..." : bookInfo.keyword;
            }

            textSwitcher.setText(mBookInfos.get(marker).keyword);
        }
        return this;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void create() {
        marker = 0;

        if (Utils.isEmptyList(mBookInfos)) {
            Log.w("TextSwitcherAnimation", "texts is null");
            return;
        } else if (textSwitcher == null) {
            Log.w("TextSwitcherAnimation", "textSwitcher is null");
            return;
        }

        // TextSwitcher.setText fills the next view and then shows it, so that view is coloured
        // before the text is set.
        TextView tv = (TextView) textSwitcher.getNextView();
        tv.setTextColor(mTextColor);
        textSwitcher.setText(mBookInfos.get(0).keyword);
        createAnimation();
        textSwitcher.setInAnimation(InAnimationSet);
        textSwitcher.setOutAnimation(OutAnimationSet);
        start();
    }

    private void createAnimation() {
        int h = textSwitcher.getHeight();
        // Before layout the height is 0, so the view is measured with a 0 spec (unspecified) to
        // get its natural height.
        if (h <= 0) {
            textSwitcher.measure(0, 0);
            h = textSwitcher.getMeasuredHeight();
        }

        InAnimationSet = new AnimationSet(true);
        OutAnimationSet = new AnimationSet(true);

        AlphaAnimation inAlpha = new AlphaAnimation(0.0f, 1.0f);
        // The incoming text rises from h pixels below to its place while fading in; the outgoing
        // one moves from 0 to -h while fading out, so text scrolls upward.
        TranslateAnimation inTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, h, Animation.ABSOLUTE, 0f);
        InAnimationSet.addAnimation(inAlpha);
        InAnimationSet.addAnimation(inTranslate);
        InAnimationSet.setDuration(DURATION);

        AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation outTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -h);
        OutAnimationSet.addAnimation(outAlpha);
        OutAnimationSet.addAnimation(outTranslate);
        OutAnimationSet.setDuration(DURATION);
    }

    private void nextView() {
        if (Utils.isEmptyList(mBookInfos)) {
            return;
        }
        marker++;
        // With three keywords marker goes 0, 1, 2, 0 and so on.
        marker %= mBookInfos.size();
        TextView tv = (TextView) textSwitcher.getNextView();
        tv.setTextColor(mTextColor);

        try {
            textSwitcher.setText(mBookInfos.get(marker).keyword);
        } catch (Throwable t) {
        }
    }

    public void setTextColor(int color) {
        mTextColor = color;
        // Only the current view changes now; views shown later take the colour in nextView.
        TextView tv = (TextView) textSwitcher.getCurrentView();
        tv.setTextColor(mTextColor);
    }

    public int getPosition() {
        return marker % mBookInfos.size();
    }

    public void recycle() {
        stop();
        textSwitcher.clearAnimation();
        // After this, create logs a warning and returns early.
        textSwitcher = null;
    }

}
