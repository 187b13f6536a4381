/*
 * A frame overlay that shows a loading spinner, a network-error or no-data panel with text and
 * icon, or nothing, depending on one status code. The constructor inflates the layout, binds the
 * child views, reads the starting status from the first EmptyLayout styleable attribute and
 * applies it. hide and setEmptyStatus change the code and then reapply it through
 * _switchEmptyView. Taps on the panel are passed to an optional OnRetryListener.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.IntDef;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EmptyLayout extends FrameLayout {

    public final static int STATUS_LOADING = 0x01;
    public final static int STATUS_NO_NET = 0x02;
    public final static int STATUS_NO_DATA = 0x03;
    public static final int STATUS_HIDE = 0x04;
    @InjectView(R.id.tv_net_error)
    TextView mTvEmptyMessage;
    @InjectView(R.id.rl_empty_container)
    View mRlEmptyContainer;
    @InjectView(R.id.empty_loading)
    ProgressBar mEmptyLoading;
    @InjectView(R.id.empty_layout)
    FrameLayout mEmptyLayout;
    /**
     * Defaults to loading, both here and when the XML attribute is absent.
     */
    private int mEmptyStatus = STATUS_LOADING;
    private OnRetryListener mOnRetryListener;
    private Context mContext;
    private int mBgColor;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {//自定义属性

        // Inflation must come before ButterKnife.inject, because injection finds the child ids
        // inside this view. The _switchEmptyView call below then relies on those fields being set.
        View.inflate(mContext, R.layout.layout_empty_loading, this);
        ButterKnife.inject(this);
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyLayout);
        // Index 0 is the first attribute declared in the EmptyLayout styleable. Without it the
        // overlay starts in the loading state.
        mEmptyStatus = t.getInteger(0, STATUS_LOADING);
        t.recycle();
        _switchEmptyView();
    }

    public void hide() {
        mEmptyStatus = STATUS_HIDE;
        _switchEmptyView();
    }

    /**
     * Any int is stored. A value outside the four constants matches no case in _switchEmptyView,
     * so the visible views stay as they were.
     */
    public void setEmptyStatus(int status) {
        this.mEmptyStatus = status;
        _switchEmptyView();
    }

    public
    @EmptyStatus
    int getEmptyStatus() {
        return mEmptyStatus;
    }

    public void setEmptyMessage(String message) {
        mTvEmptyMessage.setText(message);
    }

    public void hideErrorIcon() {
        // Passing all nulls removes the top icon that setErrorIcon placed and keeps the message
        // text.
        mTvEmptyMessage.setCompoundDrawables(null, null, null, null);
    }

    public void setErrorIcon(int resId) {
        // Zero for the other three sides means no drawable there, so the icon sits above the
        // message.
        mTvEmptyMessage.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    @IntDef({STATUS_LOADING, STATUS_NO_NET, STATUS_NO_DATA, STATUS_HIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmptyStatus {
    }

    /**
     * Loading hides the panel and shows the spinner, and the two error states do the reverse. Each
     * error state writes a fixed message and icon, so text set earlier with setEmptyMessage is
     * replaced every time one of them is applied. STATUS_HIDE only hides the whole overlay and
     * leaves the children as they were.
     */
    private void _switchEmptyView() {
        switch (mEmptyStatus) {
            case STATUS_LOADING:
                this.setVisibility(View.VISIBLE);
                mRlEmptyContainer.setVisibility(View.GONE);
                mEmptyLoading.setVisibility(View.VISIBLE);
                break;
            case STATUS_NO_NET:
                this.setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                setEmptyMessage(getContext().getString(R.string.empty_net_error_tip));
                setErrorIcon(R.mipmap.ic_net_error);
                break;
            case STATUS_NO_DATA:
                this.setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                setEmptyMessage(getContext().getString(R.string.empty_no_data_tip));
                setErrorIcon(R.mipmap.ic_no_data);
                break;
            case STATUS_HIDE:
                this.setVisibility(View.GONE);
                break;
        }
    }

    public void setRetryListener(OnRetryListener mOnRetryListener) {
        this.mOnRetryListener = mOnRetryListener;
    }

    @OnClick(R.id.rl_empty_container)
    public void onClick() {
        if (mOnRetryListener != null) {
            mOnRetryListener.onRetry();
        }
    }

    public interface OnRetryListener {

        void onRetry();
    }
}
