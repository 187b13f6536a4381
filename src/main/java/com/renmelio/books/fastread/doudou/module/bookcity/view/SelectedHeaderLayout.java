/*
 * Fetches link entries from the book city service, shows the images of up to two of them in slots
 * of a child container, and opens an entry's jump_url when its slot is tapped. refresh runs the
 * request on an io thread and delivers the result on the main thread. Each subscription is counted
 * in mRunning and collected in mDisposables. Detaching from the window cancels outstanding
 * requests and records whether any were still running, so the next attach sends one fresh request.
 * The first request starts during construction.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.common.fastread.doudou.common.business.commonbean.JumpBean;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectedHeaderLayout extends LinearLayout implements View.OnClickListener {

    LinearLayout mContainer;
    /**
     * Replaced by each response and trimmed to at most two entries; onClick reads index 0 and 1.
     */
    List<JumpBean> mJumpBeans = new ArrayList<>();
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Count of requests subscribed but not yet answered; lowered on each response with a floor of
     * zero and reset on detach.
     */
    private int mRunning;
    /**
     * Set on detach when a request was cut off, and read once on the next attach.
     */
    private boolean mRestartOnAttach;

    public SelectedHeaderLayout(Context context) {
        super(context);
        init();
    }

    public SelectedHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectedHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SelectedHeaderLayout(Context context, boolean isShowItemDecoration) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_selected_head_layout, this);
        initView(contentView);
        // Runs from every constructor, so a request is already in flight before the view is
        // attached.
        refresh();
    }

    private void initView(View view) {
        // Both slot ids dispatch to onClick below.
        DisplayUtils.setOnClickListener(this, this, new int[]{R.id.selected_book_menu, R.id.activity_recommended});
        mContainer = (LinearLayout) view.findViewById(R.id.select_header_container);
    }

    public void refresh() {
        RetrofitHelper.getInstance().createService(BookCityService.class)
                .getSelectedHeaderInfos()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Counting and collecting at subscribe time lets onDetachedFromWindow
                        // cancel the request and know that one was still pending.
                        mRunning++;
                        mDisposables.add(disposable);
                    }
                })
                .subscribe(new BaseObserver<List<JumpBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<JumpBean>> result, List<JumpBean> jumpBeans, Disposable d) {
                        // Floored at zero so the count cannot go negative after a detach has reset
                        // it.
                        mRunning = Math.max(0, mRunning - 1);
                        if (mContainer == null) {
                            return;
                        }
                        mJumpBeans = jumpBeans;
                        handleUIByJumpList();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        mRunning = Math.max(0, mRunning - 1);
                        // A failure redraws with whatever mJumpBeans already holds, so earlier
                        // entries stay shown, or the container stays hidden if there were none.
                        handleUIByJumpList();
                    }
                });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRestartOnAttach) {
            // Cleared before calling refresh so a single attach triggers only one retry.
            mRestartOnAttach = false;
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mRunning is read before it is zeroed; clear then disposes every request while leaving
        // the composite usable for later refreshes.
        mRestartOnAttach = mRunning > 0;
        mRunning = 0;
        mDisposables.clear();
    }

    private void handleUIByJumpList() {
        // A null or empty list hides every slot and the container itself.
        if (Utils.isEmptyList(mJumpBeans)) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                View view = mContainer.getChildAt(i);
                view.setVisibility(GONE);
            }
            DisplayUtils.gone(mContainer);
            return;
        }
        DisplayUtils.visible(mContainer);
        // 最多显示两项
        mJumpBeans = mJumpBeans.subList(0, Math.min(2, mJumpBeans.size()));
        // All slots are hidden before the first n are shown, so a slot from a larger earlier
        // result does not stay visible; going from 2 entries to 1 hides the second slot.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            view.setVisibility(GONE);
        }
        for (int i = 0; i < mJumpBeans.size(); i++) {
            mContainer.getChildAt(i).setVisibility(VISIBLE);
            // Requires the container's children to be ImageViews, with at least as many of them as
            // entries shown.
            ImageView imageView = (ImageView) mContainer.getChildAt(i);
            GlideImageLoader.load(mJumpBeans.get(i).boutique_img, imageView, GlideImageLoader.getEmptyConfig());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.selected_book_menu) {
            if (Utils.isEmptyList(mJumpBeans)) {
                return;
            }
            UrlRouter.from(getContext()).jump(mJumpBeans.get(0).jump_url);
        } else if (v.getId() == R.id.activity_recommended) {
            // The second slot needs at least two entries; with one entry, a tap on it does
            // nothing.
            if (Utils.isEmptyList(mJumpBeans) || mJumpBeans.size() < 2) {
                return;
            }
            UrlRouter.from(getContext()).jump(mJumpBeans.get(1).jump_url);
        }
    }

}
