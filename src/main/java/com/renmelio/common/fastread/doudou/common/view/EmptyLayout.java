/*
 * Covers a content area with a loading animation, a no-data message or a no-network message, or
 * hides itself entirely. Every state change goes through _switchEmptyView, which reads the stored
 * status together with the stored no-data tip and icon, so setters for those take effect only at
 * the next switch to the no-data state. Tapping the message area calls the retry listener unless
 * loading is showing.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EmptyLayout extends FrameLayout implements View.OnClickListener {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NO_NET = 2;
    public static final int STATUS_NO_DATA = 3;
    public static final int STATUS_HIDE = 4;
    TextView mTvEmptyMessage;
    View mRlEmptyContainer;
    View mEmptyLoading;
    FrameLayout mEmptyLayout;
    ImageView mLoading;
    private Context mContext;
    private int mEmptyStatus = STATUS_LOADING;
    private int mBgColor;
    private OnRetryListener mOnRetryListener;
    private CharSequence mNoDataTip;
    private int mNoDataRes;

    public EmptyLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {
        // With no drawing of its own, the layout skips onDraw and only its children paint.
        setWillNotDraw(true);
        View.inflate(mContext, R.layout.layout_empty_loading, this);
        mTvEmptyMessage = findViewById(R.id.tv_net_error);
        mRlEmptyContainer = findViewById(R.id.rl_empty_container);
        mEmptyLoading = findViewById(R.id.empty_loading);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mLoading = findViewById(R.id.progress_loading);
        Glide.with(Xutils.getContext()).load(R.drawable.ic_empty_loading).into(mLoading);
        // Only the message area is clickable; taps there reach onClick, which drives retries.
        findViewById(R.id.rl_empty_container).setOnClickListener(this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.EmptyLayout);
        // Without a status attribute the view starts in loading; without bg_color its background
        // is white. The typed array is recycled once these reads are done.
        mEmptyStatus = typedArray.getInteger(R.styleable.EmptyLayout_status, STATUS_LOADING);
        mBgColor = typedArray.getColor(R.styleable.EmptyLayout_bg_color, Color.WHITE);
        mEmptyLayout.setBackgroundColor(mBgColor);
        typedArray.recycle();
        // Defaults for the no-data state, replaced through setNoDataTip or setNoDataRes.
        mNoDataTip = getContext().getString(R.string.empty_no_data_tip);
        mNoDataRes = R.mipmap.ic_no_data;

        // Applies the initial status so the view shows the right state before any caller sets one.
        _switchEmptyView();
    }

    public FrameLayout getEmptyLayoutRoot() {
        return mEmptyLayout;
    }

    public void hide() {
        mEmptyStatus = STATUS_HIDE;
        _switchEmptyView();
    }

    /**
     * A value outside the four statuses is stored but matches no case, so the visible views stay
     * as they were.
     */
    public void setEmptyStatus(@EmptyStatus int status) {
        mEmptyStatus = status;
        _switchEmptyView();
    }

    @EmptyStatus
    public int getEmptyStatus() {
        return mEmptyStatus;
    }


    public void setEmptyMessage(CharSequence msg) {
        mTvEmptyMessage.setText(msg);
    }


    /**
     * Removes every compound drawable of the message, not only the top one; the next switch to
     * no-data or no-network puts an icon back.
     */
    public void hideErrorIcon() {
        mTvEmptyMessage.setCompoundDrawables(null, null, null, null);
    }

    public void setErrorIcon(@DrawableRes int res) {
        // Places the drawable above the message text at its own size; passing 0 for the other
        // sides leaves them empty.
        mTvEmptyMessage.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
    }

    private void _switchEmptyView() {
        switch (mEmptyStatus) {
            case EmptyLayout.STATUS_HIDE:
                // Only this view is hidden; the inner views keep their last visibility until
                // another status sets them.
                setVisibility(View.GONE);
                break;
            case EmptyLayout.STATUS_LOADING:
                setVisibility(View.VISIBLE);
                mRlEmptyContainer.setVisibility(View.GONE);
                // The loading view and the message view are exclusive: each visible status shows
                // one and hides the other.
                mEmptyLoading.setVisibility(View.VISIBLE);
                break;
            case EmptyLayout.STATUS_NO_DATA:
                setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                setEmptyMessage(mNoDataTip);
                setErrorIcon(mNoDataRes);
                break;
            case EmptyLayout.STATUS_NO_NET:
                setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                // Unlike the no-data state, the network message and icon are fixed resources with
                // no setter.
                setEmptyMessage(getContext().getString(R.string.empty_net_error_tip));
                setErrorIcon(R.mipmap.ic_net_error);
                break;
            default:
                break;
        }
    }

    public void setRetryListener(OnRetryListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    @Override
    public void onClick(View v) {
        if (null != mOnRetryListener) {
            // A tap while loading does nothing, and so does any tap while no listener is set.
            if (mEmptyStatus != STATUS_LOADING) {
                mOnRetryListener.onRetry();
            }
        }
    }

    public void setBackgroundBgColor(int color) {
        mEmptyLayout.setBackgroundColor(color);
    }

    /**
     * An empty or null tip leaves both the tip and the icon unchanged, so this overload cannot
     * change the icon alone; setNoDataRes does that.
     */
    public void setNoDataTip(CharSequence tip, @DrawableRes int mipmapRes) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        this.mNoDataTip = tip;
        this.mNoDataRes = mipmapRes;
    }

    public void setNoDataTip(CharSequence tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        this.mNoDataTip = tip;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setNoDataRes(@DrawableRes int mNoDataRes) {
        this.mNoDataRes = mNoDataRes;
    }


    public interface OnRetryListener {
        void onRetry();
    }

    @IntDef({EmptyLayout.STATUS_LOADING, EmptyLayout.STATUS_NO_NET, EmptyLayout.STATUS_NO_DATA, EmptyLayout.STATUS_HIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmptyStatus {
    }
}
