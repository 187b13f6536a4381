/*
 * Renders one book-city section: a label and optional subtitle, a large card for the first book,
 * up to three smaller book tiles and, for some section types, an ad slot. A caller passes a
 * SelectedBean plus an ItemRefreshBean to refresh, which fills the views and uses the section's
 * type string to choose which fields show. A tap on the change area starts a spinning icon and
 * asks BookCityUtils to load new content with this layout and its presenter; onError stops the
 * spin. The presenter is built with lifeCyclerSubject, which emits a destroy action when the view
 * leaves the window.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import org.jetbrains.annotations.NotNull;

public class AdSelectedTwoLayout extends LinearLayout implements IRefresh<SelectedBean>{
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.book_title)
    TextView mBookTitle;
    @BindView(R.id.book_desc)
    TextView mBookDesc;
    @BindView(R.id.author)
    TextView mAuthor;
    @BindView(R.id.book_label)
    SuperTextView mBookLabel;
    @BindView(R.id.book_status)
    SuperTextView mBookStatus;
    @BindView(R.id.ad_container)
    FrameLayout mAdContainer;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.people_num)
    TextView mPeopleNum;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;
    @BindView(R.id.root_container)
    RelativeLayout rootContainer;

    /**
     * Extra data from the last refresh; it is null until then, and onViewClicked does nothing
     * while it is null.
     */
    ItemRefreshBean mItemRefreshBean;
    /**
     * True once an ad has loaded into mAdContainer and has not been closed; while it is true,
     * handleAd shows the slot but fetches nothing. A change click and an ad close both clear it.
     */
    boolean mShowedAd;
    BookCityPresenter presenter;
    @BindView(R.id.ad_divider)
    LinearLayout mAdDivider;
    /**
     * Handed to the presenter in init; onDetachedFromWindow pushes
     * SwipeBackActivity.ACTION_DESTORY into it.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();


    public AdSelectedTwoLayout(Context context) {
        super(context);
        init();
    }

    public AdSelectedTwoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedTwoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The presenter is created before inflation and shares lifeCyclerSubject with this view
        // for its whole life.
        presenter = new BookCityPresenter(lifeCyclerSubject);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_two_layout, this);
        ButterKnife.bind(view);
    }

    @Override
    public void refresh(SelectedBean selectedBean, Object data) {
        // The cast runs before the null check, so extra must be an ItemRefreshBean or null; any
        // other type throws ClassCastException.
        mItemRefreshBean = (ItemRefreshBean) data;
        if (selectedBean == null || mItemRefreshBean == null){
            return;
        }
        // New data has arrived, so the rotation started in onViewClicked is stopped.
        BookCityUtils.rotateCancel(mChangeTip);

        mLabel.setText(selectedBean.name);
        // selectionIcon is a drawable resource id drawn left of the label; 0 draws nothing there.
        mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon,0,0,0);

        if (!TextUtils.isEmpty(mItemRefreshBean.subTitle)) {
            mSubTitle.setText(mItemRefreshBean.subTitle);
            DisplayUtils.visible(mSubTitle);
        }else {
          DisplayUtils.gone(mSubTitle);
        }

        // These two types get one change label and all others get the other; onViewClicked routes
        // the same two types to the category switch calls.
        if ("nanpin_huanfenlei_2".equals(mItemRefreshBean.type) || "nvpin_huanfenlei_1".equals(mItemRefreshBean.type)) {
            mChange.setText("换分类");
        }else {
            mChange.setText("换一换");
        }

        // With no books the bottom area is hidden and the method returns before the ad section, so
        // the ad slot keeps the visibility it had.
        if (Utils.isEmptyList(selectedBean.list)){
            DisplayUtils.gone(mBottomContainer);
            return;
        }
        DisplayUtils.visible(mBottomContainer);
        // Every tile is reset to INVISIBLE rather than GONE, so unused tiles keep their space; the
        // loop below shows only tiles that get a book.
        for (int i = 0; i < mBottomContainer.getChildCount(); i++) {
            mBottomContainer.getChildAt(i).setVisibility(INVISIBLE);
        }
        if (!Utils.isEmptyList(selectedBean.list)){
            // Trims the caller's bean in place to four books, one for the main card and three for
            // the tiles; e.g. six books become four, and books 4 and 5 are not shown.
            if (selectedBean.list.size() > 4){
                selectedBean.list = selectedBean.list.subList(0,4);
            }
            BookInfo bookInfo = selectedBean.list.get(0);
            GlideImageLoader.load(bookInfo.cover_url,mCover);
            mBookTitle.setText(bookInfo.book_title);
            mBookDesc.setText(bookInfo.book_intro);
            mAuthor.setText(bookInfo.author_name);

            mBookLabel.setText(BookUtils.getBookLabel(bookInfo));
            mBookStatus.setText(BookUtils.getBookStatus(bookInfo));
            BookUtils.setStatusBg(mBookStatus, bookInfo);

            mPeopleNum.setText(BookUtils.formatNum(bookInfo.total_click_num) + "人在读");

            // The main card opens the detail page of the first book, captured at this refresh.
            findViewById(R.id.root_container).setOnClickListener(v -> BookDetailActivity.actionStart(getContext(), bookInfo.book_id));
            // These four types show the reader count instead of the label and status chips; the
            // same four types make the tiles below show the author instead of the label.
            if ("nanpin_dushishenghuo".equals(mItemRefreshBean.type) || "nvpin_gongweiqingchou".equals(mItemRefreshBean.type) || "nanpin_huanfenlei_2".equals(mItemRefreshBean.type) || "nvpin_huanfenlei_1".equals(mItemRefreshBean.type)) {
                DisplayUtils.visible(mPeopleNum);
                DisplayUtils.gone(mBookLabel, mBookStatus);
            } else {
                DisplayUtils.gone(mPeopleNum);
                DisplayUtils.visible(mBookLabel, mBookStatus);
            }

            // Book i fills tile i - 1, so a three-book list shows tiles 0 and 1 and leaves tile 2
            // invisible; the container needs at least list size minus one children, or getChildAt
            // returns null.
            for (int i = 1; i < selectedBean.list.size(); i++) {
                // A per-iteration copy of i for the lambda to capture; the lambda reads
                // selectedBean.list on click, which is by then the trimmed list.
                int index = i;
                mBottomContainer.getChildAt(i - 1).setVisibility(VISIBLE);
                mBottomContainer.getChildAt(i - 1).setOnClickListener(v -> BookDetailActivity.actionStart(getContext(), selectedBean.list.get(index).book_id));

                // Each tile must be a FrameLayout whose first child is a LinearLayout holding
                // cover, title, label and author in that order; a layout change there breaks these
                // casts.
                LinearLayout linearLayout = (LinearLayout) ((FrameLayout) mBottomContainer.getChildAt(i - 1)).getChildAt(0);
                ImageView bottomCover = (ImageView) linearLayout.getChildAt(0);
                TextView bottomTitle = (TextView) linearLayout.getChildAt(1);
                SuperTextView bottomLabel = (SuperTextView) linearLayout.getChildAt(2);
                TextView bottomAuthor = (TextView) linearLayout.getChildAt(3);

                GlideImageLoader.load(selectedBean.list.get(i).cover_url,bottomCover);
                bottomTitle.setText(selectedBean.list.get(i).book_title);
                bottomLabel.setText(BookUtils.getBookLabel(selectedBean.list.get(i)));
                bottomAuthor.setText(selectedBean.list.get(i).author_name);
                //区分 作者和标签
                if ("nanpin_dushishenghuo".equals(mItemRefreshBean.type) || "nvpin_gongweiqingchou".equals(mItemRefreshBean.type)|| "nanpin_huanfenlei_2".equals(mItemRefreshBean.type) || "nvpin_huanfenlei_1".equals(mItemRefreshBean.type)) {
                    DisplayUtils.visible(bottomAuthor, bottomTitle);
                    DisplayUtils.gone(bottomLabel);
                } else {
                    DisplayUtils.visible(bottomTitle, bottomLabel);
                    DisplayUtils.gone(bottomAuthor);
                }
            }
        }

        //广告
        DisplayUtils.gone(mAdContainer,mAdDivider);
        // The ad slot is hidden first and shown again only for five section types, each with its
        // own position id and ad type 3; type must be non-null here because equals is called on
        // it.
        if (mItemRefreshBean.type.equals("jingxuan_jingxuanhaoshu")){
            handleAd(6, 3);
        }
        if (mItemRefreshBean.type.equals("nanpin_wanjiejingdian")){
            handleAd(16, 3);
        }
        if (mItemRefreshBean.type.equals("nanpin_huanfenlei_2")){
            handleAd(18, 3);
        }
        if (mItemRefreshBean.type.equals("nvpin_quanben")){
            handleAd(22, 3);
        }
        if (mItemRefreshBean.type.equals("nvpin_huanfenlei_1")){
            handleAd(24, 3);
        }

    }

    /**
     * Shows the slot before fetching so a loading ad has room; while mShowedAd is true nothing is
     * fetched and the current ad stays. The context is cast to Activity for AdUtils.
     */
    private void handleAd(int positionId, int type) {
        DisplayUtils.visible(mAdContainer,mAdDivider);
        if (!mShowedAd){
            AdUtils.fetchAdUtil((Activity) getContext(), mAdContainer, null, positionId, type, 0, new BaseAdListener() {
                @Override
                public void onAdLoadSucceeded(@Nullable View view) {
                    // Marks the slot as filled so later refreshes reuse this ad instead of loading
                    // another.
                    mShowedAd = true;
                    DisplayUtils.visible(mAdContainer,mAdDivider);
                }

                @Override
                public void onAdLoadFailed() {
                    // A failed load hides the slot and divider again; mShowedAd stays false, so
                    // the next refresh retries.
                    DisplayUtils.gone(mAdContainer,mAdDivider);
                }

                @Override
                public void onADClosed() {
                    // Closing the ad lets the next refresh fetch a new one; the slot is not hidden
                    // here.
                    mShowedAd = false;
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onBackAd(@NotNull Object mExpressADView) {

                }
            });
        }
    }

    @Override
    public void onError(int requestCode, String failResult) {
        // A failed change request only stops the spin, so the content already shown stays.
        BookCityUtils.rotateCancel(mChangeTip);
    }

    @OnClick(R.id.change_container)
    public void onViewClicked() {
        // Ignored before the first refresh, since the type and request data come from
        // mItemRefreshBean.
        if (mItemRefreshBean == null) {
            return;
        }
        BookCityUtils.rotate(mChangeTip);
        // Cleared so the refresh that follows a change loads a fresh ad.
        mShowedAd = false;
        // The two switch types go to the male or female category switch and every other type
        // reloads the module's books; this layout is passed as the IRefresh target.
        if ("nanpin_huanfenlei_2".equals(mItemRefreshBean.type)) {
            BookCityUtils.switchMaleCategory(mItemRefreshBean,this,null,presenter);
        }else if ("nvpin_huanfenlei_1".equals(mItemRefreshBean.type)){
            BookCityUtils.switchFemaleCategory(mItemRefreshBean,this,null,presenter);
        }else {
            BookCityUtils.refreshModuleInfos(mItemRefreshBean, this,presenter);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Notifies the presenter's lifecycle subject; a PublishSubject delivers this only to
        // observers subscribed at that moment.
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }
}
