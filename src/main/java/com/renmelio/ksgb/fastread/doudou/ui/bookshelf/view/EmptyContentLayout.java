/*
 * Shows one of five overlay states over a page: a loading GIF, a network-error or no-data message
 * with an icon, an offline-book notice, or nothing. Construction inflates the layout, reads the
 * background colour and starting status from XML attributes, and renders that status. After that,
 * setEmptyStatus or hide store a new status and _switchEmptyView re-applies the visibilities. The
 * tip setters only store values, which the next switch to the no-data state shows. Taps on the
 * message area or the offline-book text reach onClick, which picks listeners by the stored status.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.doudou.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EmptyContentLayout extends FrameLayout implements View.OnClickListener {

    @Retention(RetentionPolicy.SOURCE)
    public @interface EmptyStatus {
    }

    /**
     * Status codes stored in mEmptyStatus; _switchEmptyView has one case per code and ignores any
     * other value, leaving the views as they were.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NO_NET = 2;
    public static final int STATUS_NO_DATA = 3;
    public static final int STATUS_HIDE = 4;
    public static final int STATUS_NO_BOOK = 5;


    FrameLayout mEmptyLayout;
    private Context mContext;

    /**
     * Current state; set from the XML attribute in init, by setEmptyStatus and by hide, and read
     * by onClick to decide which listener runs.
     */
    private int mEmptyStatus = STATUS_LOADING;
    TextView mTvEmptyMessage;
    private TextView tv_empty_book;
    private LinearLayout empty_book;
    /**
     * 提示的icon
     */
    private int mNoDataRes;
    /**
     * 无数据提示语
     */
    private CharSequence mNoDataTip;
    /**
     * 出错或无数据时的布局容器
     */
    View mRlEmptyContainer;
    View mEmptyLoading;
    /**
     * loading的gif
     */
    ImageView mLoading;

    private int mBgColor;

    private OnRetryListener mOnRetryListener;

    private OnEmptyBookListener onEmptyBookListener;

    public EmptyContentLayout(Context context) {
        this(context, null);
    }

    public EmptyContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setWillNotDraw(true);
        inflate(mContext, R.layout.empty_loading_layout, this);
        mTvEmptyMessage = findViewById(R.id.tv_net_error);
        tv_empty_book = findViewById(R.id.tv_empty_book);
        empty_book = findViewById(R.id.empty_book);
        mRlEmptyContainer = findViewById(R.id.rl_empty_container);
        mEmptyLoading = findViewById(R.id.empty_loading);
        mEmptyLayout = findViewById(R.id.emptyContentLayout);
        mLoading = findViewById(R.id.progress_loading);
        mLoading.setImageResource(R.mipmap.ic_empty_loading);

        findViewById(R.id.rl_empty_container).setOnClickListener(this);
        findViewById(R.id.tv_empty_book).setOnClickListener(this);

        // The colour is read at index 0 and the status at index 1 of the styleable array; without
        // attributes the defaults are white and STATUS_LOADING.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyContentLayout);
        mEmptyStatus = attributes.getInteger(1, STATUS_LOADING);
        mBgColor = attributes.getColor(0, Color.WHITE);
        mEmptyLayout.setBackgroundColor(mBgColor);
        tv_empty_book.setText(Html.fromHtml("该书籍已下线<font color='#00CF7A'>\n去书城</font>找找更多好书吧"));
        attributes.recycle();
        mNoDataTip = getContext().getString(R.string.empty_no_data_tip);
        mNoDataRes = R.mipmap.ic_no_data;

        // Applies the initial status at once, so an inflated view already shows loading unless XML
        // chose another state.
        _switchEmptyView();
    }


    public FrameLayout getEmptyLayoutRoot() {
        return mEmptyLayout;
    }

    /**
     * Skips the network check that setEmptyStatus applies, so it hides the view even when offline.
     */
    public void hide() {
        mEmptyStatus = STATUS_HIDE;
        _switchEmptyView();
    }

    /**
     * Offline, any requested status, even STATUS_HIDE or STATUS_LOADING, becomes STATUS_NO_NET;
     * for example setEmptyStatus(STATUS_NO_DATA) with no connection shows the network-error
     * message.
     */
    public void setEmptyStatus(@EmptyStatus int emptyStatus) {

        if (NetUtils.isNetworkAvailable(mContext)) {
            mEmptyStatus = emptyStatus;
        } else {
            mEmptyStatus = STATUS_NO_NET;
        }
        _switchEmptyView();
    }

    public int getEmptyStatus() {
        return mEmptyStatus;
    }

    public void setEmptyMessage(CharSequence message) {
        mTvEmptyMessage.setText(message);
    }

    public void hideErrorIcon() {
        mTvEmptyMessage.setCompoundDrawables(null, null, null, null);
    }

    public void setErrorIcon(int errorRes) {
        mTvEmptyMessage.setCompoundDrawablesWithIntrinsicBounds(0, errorRes, 0, 0);
    }

    private void _switchEmptyView() {
        // Each case sets the root visibility and which of the three child groups shows: the
        // loading block, the message container or the offline-book block.
        switch (mEmptyStatus) {
            case STATUS_LOADING:
                // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
                // instead; for a gone activity the GIF load is skipped and the static image set in
                // init stays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (mContext != null && !((Activity) mContext).isDestroyed()) {
                        Glide.with(mContext)
                                .asGif()
                                .load(R.mipmap.ic_empty_loading)
                                .into(mLoading);
                    }
                } else {
                    if (mContext != null && !((Activity) mContext).isFinishing()) {
                        Glide.with(mContext)
                                .asGif()
                                .load(R.mipmap.ic_empty_loading)
                                .into(mLoading);
                    }
                }
                setVisibility(VISIBLE);
                mRlEmptyContainer.setVisibility(GONE);
                empty_book.setVisibility(GONE);
                mEmptyLoading.setVisibility(VISIBLE);
                break;
            case STATUS_NO_NET:
                setVisibility(VISIBLE);
                mEmptyLoading.setVisibility(GONE);
                mRlEmptyContainer.setVisibility(VISIBLE);
                empty_book.setVisibility(GONE);
                // Message and icon are rewritten on each switch because the same TextView also
                // serves the no-data state.
                setEmptyMessage(getContext().getString(R.string.empty_net_error_tip));
                setErrorIcon(R.mipmap.ic_net_err);
                break;
            case STATUS_NO_DATA:
                setVisibility(VISIBLE);
                mEmptyLoading.setVisibility(GONE);
                empty_book.setVisibility(GONE);
                mRlEmptyContainer.setVisibility(VISIBLE);
                // Uses whatever tip and icon the setters last stored, or the defaults from init.
                setEmptyMessage(mNoDataTip);
                setErrorIcon(mNoDataRes);
                break;
            case STATUS_HIDE:
                // Only the loading and offline-book groups are hidden; the message container keeps
                // its visibility, which does not show while the root is GONE.
                mEmptyLoading.setVisibility(GONE);
                empty_book.setVisibility(GONE);
                setVisibility(GONE);
                break;
            case STATUS_NO_BOOK: //书籍已下线 没有数据
                setVisibility(VISIBLE);
                mEmptyLoading.setVisibility(GONE);
                mRlEmptyContainer.setVisibility(GONE);
                empty_book.setVisibility(VISIBLE);
                break;
        }
    }


    public void setRetryListener(OnRetryListener retryListener) {
        mOnRetryListener = retryListener;
    }

    public void setOnEmptyBook(OnEmptyBookListener onEmptyBookListener) {
        this.onEmptyBookListener = onEmptyBookListener;
    }

    @Override
    public void onClick(View v) {
        // In STATUS_NO_BOOK both listeners run if set, the offline-book one first; retry runs in
        // every state except loading, so a tap during loading does nothing.
        if (onEmptyBookListener != null && mEmptyStatus == STATUS_NO_BOOK) {
            onEmptyBookListener.OnEmptyBookClick();
        }
        if (mOnRetryListener != null && mEmptyStatus != STATUS_LOADING) {
            mOnRetryListener.onRetry();
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public interface OnEmptyBookListener {
        void OnEmptyBookClick();
    }

    public void setBackgroundBgColor(int color) {
        mEmptyLayout.setBackgroundColor(color);
    }

    public void setNoDataTip(CharSequence tip, int res) {
        // A null or empty tip is ignored entirely and the icon is then not stored either; a new
        // value appears only on the next switch to STATUS_NO_DATA.
        if (TextUtils.isEmpty(tip))
            return;
        mNoDataTip = tip;
        mNoDataRes = res;
    }

    public void setNoDataTip(CharSequence tip) {
        if (TextUtils.isEmpty(tip))
            return;
        mNoDataTip = tip;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }


    public void setNoDataRes(int res) {
        mNoDataRes = res;
    }
}
