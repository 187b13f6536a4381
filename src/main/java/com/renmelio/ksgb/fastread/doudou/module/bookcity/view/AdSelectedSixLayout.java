/*
 * Renders a book-city "selected" module as up to three vertical book rows, each with a cover,
 * title, intro, author, label and status, plus an optional advertisement. refresh fills the rows
 * from a SelectedBean and reuses row views cached by position. It may fetch a banner ad into
 * mAdContainer and, for one category type, a left-picture ad that takes the last book row's place.
 * Tapping the change area starts the rotating tip and asks BookCityUtils, through the presenter,
 * for new content. That content comes back through refresh, or through onError, which stops the
 * rotation.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.base.baseui.SwipeBackActivity;
import com.renmelio.ksgb.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.module.ad.AdUtils;
import com.renmelio.ksgb.fastread.doudou.module.ad.BaseAdListener;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.ksgb.fastread.doudou.module.home.retrofit.ADConfigs;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import org.jetbrains.annotations.NotNull;

/**
 * DESC：书城精选，可换一换布局
 */
public class AdSelectedSixLayout extends LinearLayout implements IRefresh<SelectedBean> {

    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.book_container)
    LinearLayout mBookContainer;
    @BindView(R.id.ad_container)
    FrameLayout mAdContainer;
    @BindView(R.id.ad_divider)
    LinearLayout mAdDivider;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;

    /**
     * Model cast from refresh's second argument; it supplies the selection icon and the type
     * checked for the banner ad, and it is handed back to BookCityUtils when the change area is
     * tapped.
     */
    ItemRefreshBean mItemRefreshBean;
    /**
     * Book row views keyed by list position (0 to 2), kept across refreshes so rows are inflated
     * once; a row removed from mBookContainer by the ad swap stays here and is added back later.
     */
    SparseArray<View> mSparseArray = new SparseArray<>();
    BookCityPresenter presenter;
    /**
     * Given to the presenter at construction; onDetachedFromWindow pushes the destroy action
     * through it to any current subscriber.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
    /**
     * 分类编码
     */
    String mType;
    //是否显示了广告
    boolean mShowedAd;
    //显示了精选中的横版广告
    boolean mShowLeftPicRightTextAd;
    //精选中当前显示的横版广告
    View mLeftPicAdView;

    public AdSelectedSixLayout(Context context) {
        super(context);
        init();
    }

    public AdSelectedSixLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedSixLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The presenter must exist before binding. Inflating with this as root attaches the layout and
     * returns this, so ButterKnife binds the view fields of this class.
     */
    private void init() {
        presenter = new BookCityPresenter(lifeCyclerSubject);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_six_layout, this));
    }


    @Override
    public void refresh(SelectedBean data, Object model) {
        if (data == null || model == null) {
            return;
        }
        BookCityUtils.rotateCancel(mChangeTip);
        mItemRefreshBean = (ItemRefreshBean) model;
        mLabel.setText(data.name);
        mType = data.type;
        // The same type string also selects the category switch in onViewClicked and the
        // left-picture ad in isShowLeftPicRightText.
        if (TextUtils.equals(mType, "nvpin_huanfenlei_3")) {
            mChange.setText("换分类");
        } else {
            mChange.setText("换一换");
        }
        mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
        // Drops the ad row added by an earlier refresh so it does not pile up beside the new book
        // rows.
        if (mLeftPicAdView != null) {
            mBookContainer.removeView(mLeftPicAdView);
            mLeftPicAdView = null;
        }
        if (!Utils.isEmptyList(data.list)) {
            //只取前3组数据
            if (data.list.size() > 3) {
                // This reassigns the list on the bean that was passed in. For example, 5 books
                // become the first 3.
                data.list = data.list.subList(0, 3);
            }
            for (int i = 0; i < data.list.size(); i++) {
                View view = mSparseArray.get(i);
                // The first time a position is seen, a row is inflated with full width and added.
                // After that the cached view is reused, and it is added again only if the ad swap
                // removed it.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_book_layout, null);
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    mBookContainer.addView(view, layoutParams);
                    mSparseArray.put(i, view);
                } else if (view.getParent() == null) {
                    mBookContainer.addView(view);
                }
                view.setVisibility(VISIBLE);
                ImageView ivCover = view.findViewById(R.id.cover);
                TextView tvTitle = view.findViewById(R.id.book_title);
                TextView tvDesc = view.findViewById(R.id.book_desc);
                TextView tvAuthor = view.findViewById(R.id.author);
                TextView tvLabel = view.findViewById(R.id.book_label);
                SuperTextView tvStatus = view.findViewById(R.id.book_status);
                DisplayUtils.visible(view.findViewById(R.id.bottom_container));
                GlideImageLoader.load(data.list.get(i).cover_url, ivCover);
                tvTitle.setText(data.list.get(i).book_title);
                tvDesc.setText(data.list.get(i).book_intro);
                tvAuthor.setText(data.list.get(i).author_name);
                tvLabel.setText(BookUtils.getBookLabel(data.list.get(i)));
                tvStatus.setText(BookUtils.getBookStatus(data.list.get(i)));
                BookUtils.setStatusBg(tvStatus, data.list.get(i));

                DisplayUtils.visible(ivCover);
                FrameLayout frameLayout = view.findViewById(R.id.ad_container);
                // The row layout's ad_container may hold a second child, which book rows always
                // hide.
                if (frameLayout.getChildCount() > 1) {
                    frameLayout.getChildAt(1).setVisibility(GONE);
                }
                // The loop variable changes, so the click lambda captures this copy of the index.
                int index = i;
                view.setOnClickListener(v -> BookDetailActivity.actionStart(getContext(), data.list.get(index).book_id));
            }
        }
        // Hides cached rows past the current list. For example, 3 cached rows and 2 books hide row
        // 2, and an empty list hides them all.
        for (int i = Utils.isEmptyList(data.list) ? 0 : data.list.size(); i < mSparseArray.size(); i++) {
            mSparseArray.get(i).setVisibility(GONE);
        }

        // Both ad views start hidden on each refresh and are shown again only by the banner branch
        // below.
        DisplayUtils.gone(mAdContainer, mAdDivider);
        //展示广告
        //1, 全站畅读模块的广告
        if (mItemRefreshBean.type.equals("jingxuan_quanzhanchangdu") && ADConfigs.showAD(String.valueOf(25)) != null) {
            DisplayUtils.visible(mAdContainer, mAdDivider);
            // While a banner has already loaded, later refreshes keep it and do not fetch again.
            // Failure, close, or a change tap clears the flag so the next refresh fetches again.
            if (!mShowedAd) {
                AdUtils.fetchAdUtil((Activity) getContext(), mAdContainer, null,
                        11, 3, 0, new BaseAdListener() {
                            @Override
                            public void onBackAd(@NotNull Object object) {

                            }

                            @Override
                            public void onAdLoadSucceeded(@org.jetbrains.annotations.Nullable View view) {
                                mShowedAd = true;
                                DisplayUtils.visible(mAdContainer, mAdDivider);
                            }

                            @Override
                            public void onAdLoadFailed() {
                                mShowedAd = false;
                                DisplayUtils.gone(mAdContainer, mAdDivider);
                            }

                            @Override
                            public void onADClosed() {
                                mShowedAd = false;
                            }

                            @Override
                            public void onAdClicked() {

                            }
                        });
            }
        }
        //2, 女频换分类模块的左图右文广告
        if (isShowLeftPicRightText() && !Utils.isEmptyList(data.list)) {
            AdUtils.Companion.fetchAdUtil((Activity) getContext(), null, null, 25,
                    2, R.layout.item_book_layout, new BaseAdListener() {
                        @Override
                        public void onBackAd(@NotNull Object object) {

                        }

                        @Override
                        public void onAdLoadSucceeded(@org.jetbrains.annotations.Nullable View view) {
                            // With 3 books, or 3 or more rows in the container, the last row is
                            // removed so the ad takes its place. For example, rows A, B, C become
                            // A, B, ad.
                            if (data.list.size() >= 3 || mBookContainer.getChildCount() >= 3) {
                                //移除最后一本书，添加广告
                                mBookContainer.removeViewAt(mBookContainer.getChildCount() - 1);
                            }
                            mBookContainer.addView(view);
                            // Remembered so the next refresh can remove this ad view before laying
                            // out new rows.
                            mLeftPicAdView = view;
                            mShowLeftPicRightTextAd = true;
                            //隐藏标签、状态
                            DisplayUtils.gone(view.findViewById(R.id.book_label),
                                    view.findViewById(R.id.book_status));
                        }

                        @Override
                        public void onAdLoadFailed() {

                        }

                        @Override
                        public void onADClosed() {

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    });
        }
    }

    @Override
    public void onError(int pageID, String msg) {
        // A failed load only stops the rotating tip, so the rows on screen stay as they were.
        BookCityUtils.rotateCancel(mChangeTip);
    }

    //换一换
    @OnClick(R.id.change_container)
    public void onViewClicked() {
        // The rotation runs until refresh or onError cancels it.
        BookCityUtils.rotate(mChangeTip);
        // Clearing these flags makes the refresh that follows fetch both ads again.
        mShowedAd = false;
        mShowLeftPicRightTextAd = false;
        // The switchable-category type asks for a different category. Every other type reloads the
        // module's own list.
        if (TextUtils.equals(mType, "nvpin_huanfenlei_3")) {
            BookCityUtils.switchFemaleCategory(mItemRefreshBean, this, null, presenter);
        } else {
            BookCityUtils.refreshModuleInfos(mItemRefreshBean, this, presenter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Sends the destroy action to the presenter's subject when the view leaves the window.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    /**
     * True only for the switchable-category type, and only while an ad config exists for key "25".
     */
    private boolean isShowLeftPicRightText() {
        return TextUtils.equals(mType, "nvpin_huanfenlei_3") && ADConfigs.showAD(String.valueOf(25)) != null;
    }
}
