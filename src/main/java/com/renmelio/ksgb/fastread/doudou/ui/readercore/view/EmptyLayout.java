/*
 * A full-size overlay that shows one of several placeholder states over the content beneath it: a
 * loading animation, a network or no-data error with an icon and a message, an offline-book
 * notice, a plain text line, or nothing. Each state change stores an integer status and then calls
 * _switchEmptyView, which sets the visibility of the inflated child views for that status. Callers
 * can customise the no-data message and icon beforehand, because those are read only when the
 * no-data state is drawn. Taps on the error container or the book notice go to onClick, which
 * calls the retry listener or the empty-book listener depending on the current status.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.doudou.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EmptyLayout extends FrameLayout implements View.OnClickListener {

    private Context mContext;

    @Retention(RetentionPolicy.SOURCE)
    public @interface EmptyStatus {
    }

    public static final int STATUS_LOADING = 1;

    public static final int STATUS_NO_NET = 2;

    public static final int STATUS_NO_DATA = 3;

    public static final int STATUS_HIDE = 4;

    public static final int STATUS_NO_BOOK = 5;

    public static final int STATUS_NO_IMAGE = 6;

    /**
     * Starts as loading, but init replaces it with the value from the layout attribute, and
     * setEmptyStatus may replace it with STATUS_NO_NET.
     */
    private int mEmptyStatus = STATUS_LOADING;

    private int mBgColor;

    private OnRetryListener mOnRetryListener;
    private OnEmptyBookListener onEmptyBookListener;

    public void setOnEmptyBook(OnEmptyBookListener onEmptyBookListener) {
        this.onEmptyBookListener = onEmptyBookListener;
    }

    private LinearLayout empty_book;
    private TextView tv_empty_book;


    TextView mTvEmptyMessage;

    View mRlEmptyContainer;
    private TextView onlyText;

    View mEmptyLoading;

    FrameLayout mEmptyLayout;

    ImageView mLoading;

    /**
     * The text and icon for the no-data state are read only at switch time, so setNoDataTip and
     * setNoDataRes take effect on the next switch into STATUS_NO_DATA.
     */
    private CharSequence mNoDataTip;

    private int mNoDataRes;

    public EmptyLayout(Context context) {
        this(context, null);
    }


    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setWillNotDraw(true);
        // Inflates the placeholder children into this FrameLayout itself, so every findViewById
        // below must run after this call.
        inflate(mContext, R.layout.readercore_layout_empty_loading, this);
        empty_book = (LinearLayout) findViewById(R.id.empty_book);
        tv_empty_book = (TextView) findViewById(R.id.tv_empty_book);
        mTvEmptyMessage = (TextView) findViewById(R.id.tv_net_error);
        mRlEmptyContainer = findViewById(R.id.rl_empty_container);
        onlyText = (TextView) findViewById(R.id.only_text);
        mEmptyLoading = findViewById(R.id.empty_loading);
        mEmptyLayout = (FrameLayout) findViewById(R.id.empty_layout);
        mLoading = (ImageView) findViewById(R.id.progress_loading);
        // Loads the spinner once with the application context; the loading case of
        // _switchEmptyView loads it again as an animated GIF with the view's own context.
        Glide.with(ApplicationContext.context()).load(R.mipmap.ic_empty_loading).into(mLoading);
        findViewById(R.id.rl_empty_container).setOnClickListener(this);
        findViewById(R.id.tv_empty_book).setOnClickListener(this);
        // Attributes are read by index: index 1 gives the initial status (default loading) and
        // index 0 gives the background colour (default white).
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyLayoutAttrs);
        mEmptyStatus = array.getInteger(1, STATUS_LOADING);
        mBgColor = array.getColor(0, Color.WHITE);
        mEmptyLayout.setBackgroundColor(mBgColor);
        // Html.fromHtml parses the string as HTML, so only the phrase inside the font tag is
        // coloured green.
        tv_empty_book.setText(Html.fromHtml("该书籍已下线\n<font color='#00CF7A'>去书城</font>找找更多好书吧"));
        // Recycling returns the TypedArray to the shared pool, so it must not be read after this
        // point.
        array.recycle();
        mNoDataTip = getContext().getString(R.string.empty_no_data_tip);
        mNoDataRes = R.mipmap.ic_no_data;
        // Draws the initial status so the view is correct before any caller sets one.
        _switchEmptyView();
    }

    public FrameLayout getEmptyLayoutRoot() {
        return mEmptyLayout;
    }

    /**
     * Unlike setEmptyStatus, this skips the network check, so the overlay can be hidden while
     * offline.
     */
    public void hide() {
        mEmptyStatus = STATUS_HIDE;
        _switchEmptyView();
    }

    /**
     * Any requested status is replaced when offline; for example, STATUS_NO_DATA or even
     * STATUS_HIDE is stored and shown as STATUS_NO_NET.
     */
    public void setEmptyStatus(@EmptyStatus int emptyStatus) {
        // Without a network connection the no-net status wins over the requested one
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

    /**
     * Clears all four compound drawables; the next switch into no-net or no-data puts an icon back
     * through setErrorIcon.
     */
    public void hideErrorIcon() {
        mTvEmptyMessage.setCompoundDrawables(null, null, null, null);
    }

    public void setErrorIcon(int resId) {
        // Places the icon above the message at its intrinsic size; a resId of 0 leaves the top
        // slot empty.
        mTvEmptyMessage.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Each case sets the visibility of the children it touches. STATUS_HIDE hides the whole layout
     * and leaves the others as they were, and a status outside 1 to 6 matches no case and changes
     * nothing.
     */
    private void _switchEmptyView() {
        switch (mEmptyStatus) {
            case STATUS_LOADING:
                if (mContext != null) {
                    Glide.with(mContext).asGif().load(R.mipmap.ic_empty_loading).into(mLoading);
                }
                setVisibility(VISIBLE);
                mRlEmptyContainer.setVisibility(GONE);
                empty_book.setVisibility(GONE);
                mEmptyLoading.setVisibility(VISIBLE);
                onlyText.setVisibility(GONE);
                break;
            case STATUS_NO_NET:
                setVisibility(VISIBLE);
                mEmptyLoading.setVisibility(GONE);
                mRlEmptyContainer.setVisibility(VISIBLE);
                empty_book.setVisibility(GONE);
                // The no-net message and icon are fixed resources, so text set earlier through
                // setEmptyMessage is overwritten on this switch.
                setEmptyMessage(getContext().getString(R.string.empty_net_error_tip));
                setErrorIcon(R.mipmap.ic_net_err);
                onlyText.setVisibility(GONE);
                break;
            case STATUS_NO_DATA:
                setVisibility(VISIBLE);
                mEmptyLoading.setVisibility(GONE);
                empty_book.setVisibility(GONE);
                mRlEmptyContainer.setVisibility(VISIBLE);
                setEmptyMessage(mNoDataTip);
                setErrorIcon(mNoDataRes);
                onlyText.setVisibility(GONE);
                break;
            case STATUS_HIDE:
                mEmptyLoading.setVisibility(GONE);
                empty_book.setVisibility(GONE);
                setVisibility(GONE);
                break;
            case STATUS_NO_BOOK:
                setVisibility(VISIBLE);
                mEmptyLoading.setVisibility(GONE);
                mRlEmptyContainer.setVisibility(GONE);
                empty_book.setVisibility(VISIBLE);
                onlyText.setVisibility(GONE);
                break;
            case STATUS_NO_IMAGE:
                setVisibility(VISIBLE);
                mEmptyLoading.setVisibility(GONE);
                empty_book.setVisibility(GONE);
                mRlEmptyContainer.setVisibility(GONE);
                onlyText.setVisibility(VISIBLE);
                break;
        }
    }


    /**
     * Only sets the text and colour; the line becomes visible after a switch to STATUS_NO_IMAGE.
     */
    public void setOnlyText(String text, int textColor) {
        onlyText.setText(text);
        onlyText.setTextColor(textColor);
    }

    public void setRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    @Override
    public void onClick(View v) {

        // Both listeners are checked in turn: in STATUS_NO_BOOK only the empty-book listener
        // fires, during loading neither fires, and in every other status only the retry listener
        // fires.
        if (onEmptyBookListener != null && mEmptyStatus == STATUS_NO_BOOK) {
            onEmptyBookListener.OnEmptyBookClick();
        }

        if (mOnRetryListener != null) {
            if (mEmptyStatus != STATUS_LOADING && mEmptyStatus != STATUS_NO_BOOK) {
                mOnRetryListener.onRetry();
            }
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public interface OnEmptyBookListener {
        void OnEmptyBookClick();
    }

    public void setBackgroundBgColor(int colorID) {
        mEmptyLayout.setBackgroundColor(colorID);
    }

    /**
     * A null or empty tip leaves both the tip and the icon unchanged, so the resId is dropped as
     * well.
     */
    public void setNoDataTip(CharSequence tip, int resId) {
        if (TextUtils.isEmpty(tip))
            return;
        mNoDataTip = tip;
        mNoDataRes = resId;
    }

    public void setNoDataTip(CharSequence tip) {
        if (TextUtils.isEmpty(tip))
            return;
        mNoDataTip = tip;
    }

    /**
     * Unlike setNoDataTip, this accepts any value without a check.
     */
    public void setNoDataRes(int resId) {
        mNoDataRes = resId;
    }
}
