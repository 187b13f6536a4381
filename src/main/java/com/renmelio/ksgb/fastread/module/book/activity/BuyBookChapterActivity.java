/*
 * Shows a fullscreen prompt to buy one chapter, filled from launch extras and styled with the
 * current reading theme. onCreate sets the layout, binds the views and reads the extras, and only
 * then runs init, which needs both. init asks a presenter for the user's account. When the reply
 * arrives, it compares the balance with the chapter price to decide which of the two confirm
 * buttons stays clickable.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.manager.ThemeManager;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterPresenter;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

public class BuyBookChapterActivity extends BaseActivity  {

    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_BOOK_TITLE = "book_title";
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_CHAPTER_ID = "content_id";
    public static final String EXTRA_CHAPTER_NAME = "chapter_name";

    @InjectView(R.id.tv_title_buy)
    TextView mTvTitleBuy;
    String mBookId;
    String mBookTitle;
    String mContentId;
    /**
     * Chapter price in coins; it is 0 when the extra is missing.
     */
    int mPrice;
    String mChapterTitle;
    @InjectView(R.id.chapter_title)
    TextView mChapterTitleTv;
    @InjectView(R.id.tv_price_buy)
    TextView mTvPriceBuy;
    @InjectView(R.id.tv_ensure_buy)
    TextView mTvEnsureBuy;
    @InjectView(R.id.tv_notuenought_pay)
    TextView mTvNotuenoughtPay;
    @InjectView(R.id.tv_ensure_pay)
    TextView mTvEnsurePay;
    @InjectView(R.id.ll_buy_activity)
    LinearLayout mLlBuyActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        ButterKnife.inject(this);
        parseIntent();
        init();
    }

    private void init() {
        goneTitlebar();
        int readTheme = SettingManager.getInstance().getReadTheme();
        // Applies the reader's current background theme to the root layout.
        ThemeManager.setReaderTheme(readTheme, mLlBuyActivity);

        mTvTitleBuy.setText(mBookTitle);
        mChapterTitleTv.setText( mChapterTitle + " 购买后才能阅读");
        mTvPriceBuy.setText("章节价格：" + mPrice + "金币");
        // 获取账户余额
        PersonCenterPresenter mPresenter = new PersonCenterPresenter();
        // The attached view is an anonymous callback; only showContent and showError act, and the
        // loading hooks do nothing.
        mPresenter.attachView(new IGenrialMvpView<UserBean>() {
            @Override
            public void showLoading(String msg) {

            }

            @Override
            public void showContent(UserBean entity) {
                // A null user leaves both buttons as the layout defined them.
                if (entity != null) {
                    // account_balance arrives as text and is parsed to an int before the
                    // comparison.
                    int balance = Integer.parseInt(entity.account_balance);
                    // An equal balance counts as enough. With a balance of 50 and a price of 30,
                    // the pay button is greyed and buy is enabled. With a balance of 20 and a
                    // price of 30, the shortage hint shows and buy is greyed instead. A price of 0
                    // always takes the first branch.
                    if (balance >= mPrice) {
                        mTvEnsurePay.setBackgroundColor(getResources().getColor(R.color.txt_hint));
                        mTvEnsurePay.setTextColor(getResources().getColor(R.color.white));
                        mTvEnsurePay.setClickable(false);

                        mTvEnsureBuy.setClickable(true);
                        DisplayUtils.gone(mTvNotuenoughtPay);
                    } else {
                        //金币不足显示提示标签
                        DisplayUtils.visible(mTvNotuenoughtPay);
                        mTvEnsureBuy.setBackgroundColor(getResources().getColor(R.color.txt_hint));
                        mTvEnsureBuy.setTextColor(getResources().getColor(R.color.white));
                        mTvEnsureBuy.setClickable(false);
                        mTvEnsurePay.setClickable(true);
                    }
                }
            }

            @Override
            public void showError(int errCode, String errMsg) {
                // Every error code gets the same generic network message.
                ToastUtil.showMessage(Xutils.getContext(), getString(R.string.standard_net_tip));
            }

            @Override
            public void dismissLoading() {

            }
        });
        // The request starts only after the view is attached, so its result has a receiver.
        mPresenter.getUserInfo(UserUtils.getUserId());
    }

    /**
     * Bound through both the annotation and the injector's listeners; it dispatches on the clicked
     * view's id.
     */
    @OnClick({R.id.tv_ensure_buy, R.id.tv_ensure_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ensure_buy:
                break;
            case R.id.tv_ensure_pay:
                break;
        }
    }

    private void parseIntent() {
        mBookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        mBookTitle = getIntent().getStringExtra(EXTRA_BOOK_TITLE);
        mContentId = getIntent().getStringExtra(EXTRA_CHAPTER_ID);
        mPrice = getIntent().getIntExtra(EXTRA_PRICE, 0);
        mChapterTitle = getIntent().getStringExtra(EXTRA_CHAPTER_NAME);
    }

    @Override
    protected void onBeforeSetContentView() {
        super.onBeforeSetContentView();
        // Adds the fullscreen window flag on top of the base class setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Starts the screen from any Context without requesting a result. The book and chapter ids
     * travel as strings and the price as an int.
     */
    public static void actionStart(Context context, String bookId, String bookTitle, String
            chapterId, int price, String chapter) {
        Intent intent = new Intent(context, BuyBookChapterActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_BOOK_TITLE, bookTitle);
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(EXTRA_PRICE, price);
        intent.putExtra(EXTRA_CHAPTER_NAME, chapter);
        context.startActivity(intent);
    }
}
