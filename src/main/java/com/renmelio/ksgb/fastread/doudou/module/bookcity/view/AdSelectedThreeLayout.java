/*
 * Shows a book-city "selected" module as a grid of up to four books, two in a top row and two in a
 * bottom row, each slot with a cover, title, label and status image. refresh hides every slot
 * first and then fills one slot per book through refreshItem, which finds child views by position
 * instead of by id. Tapping the change area starts the rotating tip and asks BookCityUtils for new
 * module content, which returns through refresh or onError.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * DESC：书籍精选 四组布局
 */
public class AdSelectedThreeLayout extends LinearLayout implements IRefresh<SelectedBean> {

    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.top_container)
    LinearLayout mTopContainer;
    @BindView(R.id.bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.change_tip)
    ImageView mChangeTip;

    ItemRefreshBean mItemRefreshBean;

    BookCityPresenter presenter;
    /**
     * Given to the presenter at construction; onDetachedFromWindow sends the destroy action
     * through it.
     */
    public Subject<Integer> lifeCyclerSubject = PublishSubject.create();
    boolean mIsFirst;

    public AdSelectedThreeLayout(Context context) {
        super(context);
        init();
    }

    public AdSelectedThreeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedThreeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The presenter is created before binding. inflate with this as root returns this, so
     * ButterKnife binds this layout's fields.
     */
    private void init() {
        presenter = new BookCityPresenter(lifeCyclerSubject);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_three_layout, this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lifeCyclerSubject.onNext(SwipeBackActivity.ACTION_DESTORY);
    }

    @Override
    public void refresh(SelectedBean data, Object model) {
        if (data == null || model == null) {
            return;
        }
        BookCityUtils.rotateCancel(mChangeTip);
        mItemRefreshBean = (ItemRefreshBean) model;
        mLabel.setText(mItemRefreshBean.selectionName);
        mLabel.setCompoundDrawablesWithIntrinsicBounds(mItemRefreshBean.selectionIcon, 0, 0, 0);
        for (int i = 0; i < mTopContainer.getChildCount(); i++) {
            mTopContainer.getChildAt(i).setVisibility(GONE);
        }
        for (int i = 0; i < mBottomContainer.getChildCount(); i++) {
            mBottomContainer.getChildAt(i).setVisibility(GONE);
        }
        if (data.list == null) {
            return;
        }
        // With 2 books or fewer, the whole bottom row is hidden.
        if (data.list.size() <= 2) {
            //只有两本书隐藏下面的布局
            DisplayUtils.gone(mBottomContainer);
        } else {
            DisplayUtils.visible(mBottomContainer);
        }
        if (data.list.size() > 4) {
            // Caps the list at 4 and writes the shorter list back to the caller's bean.
            data.list = data.list.subList(0, 4);
        }
        for (int i = 0; i < data.list.size(); i++) {
            // Books 0 and 1 fill top slots 0 and 1, and books 2 and 3 fill bottom slots 0 and 1.
            // With 3 books, bottom slot 1 stays hidden from the first pass.
            if (i < 2) {
                refreshItem(i, mTopContainer, data.list.get(i));
            } else {
                refreshItem(i - 2, mBottomContainer, data.list.get(i));
            }
        }
    }

    private void refreshItem(int i, LinearLayout containerLayout, BookInfo bookInfo) {
        // Each slot must be a FrameLayout whose first child is a RelativeLayout, with the cover at
        // index 0 and a text column at index 1. That column holds the title, then a row with a
        // SuperTextView label and a status ImageView. If this order changes, the casts below
        // throw.
        containerLayout.getChildAt(i).setVisibility(VISIBLE);
        containerLayout.getChildAt(i).setOnClickListener(v -> BookDetailActivity.actionStart(getContext(), bookInfo.book_id));
        FrameLayout frameLayout = (FrameLayout) containerLayout.getChildAt(i);
        RelativeLayout relativeLayout = (RelativeLayout) frameLayout.getChildAt(0);
        ImageView cover = (ImageView) relativeLayout.getChildAt(0);
        LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(1);
        TextView tvName = (TextView) linearLayout.getChildAt(0);
        //标签行
        LinearLayout layout = (LinearLayout) linearLayout.getChildAt(1);
        SuperTextView tvLabel = (SuperTextView) layout.getChildAt(0);
        ImageView ivStatus = (ImageView) layout.getChildAt(1);
        GlideImageLoader.load(bookInfo.cover_url, cover);
        tvName.setText(bookInfo.book_title);
        tvLabel.setText(BookUtils.getBookLabel(bookInfo));
        BookUtils.setStatusImgBg(ivStatus, bookInfo);
    }

    @Override
    public void onError(int pageID, String msg) {
        BookCityUtils.rotateCancel(mChangeTip);
    }


    @OnClick(R.id.change_container)
    public void onViewClicked() {
        // The rotation runs until refresh or onError cancels it, and this module always reloads
        // its own list.
        BookCityUtils.rotate(mChangeTip);
        BookCityUtils.refreshModuleInfos(mItemRefreshBean, this, presenter);
    }
}
