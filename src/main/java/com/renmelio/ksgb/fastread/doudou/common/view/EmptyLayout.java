/*
 * Overlays a loading, network-error or no-data state on screen and hides itself once content is
 * ready. Construction inflates layout_empty_loading into this frame, binds its children, reads the
 * initial status and background colour from XML attributes and applies that status. Every later
 * status change goes through _switchEmptyView, which toggles the spinner and the message
 * container. Taps on the message container call the retry listener unless the status is loading.
 */
package com.renmelio.ksgb.fastread.doudou.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.annotation.IntDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.doudou.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 通用显示数据状态view
 */


public class EmptyLayout extends FrameLayout {

    /**
     * Holds only the colour read from XML; setBackgroundBgColor does not update it.
     */
    private int mBgColor;

    public static final int STATUS_LOADING = 1;   //加载中的状态
    public static final int STATUS_NO_NET = 2;    //网络断开以及链接失败的状态
    public static final int STATUS_NO_DATA = 3;   //暂无数据的状态
    public static final int STATUS_HIDE = 4;      //隐藏的状态

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_LOADING, STATUS_NO_NET, STATUS_NO_DATA, STATUS_HIDE})
    public @interface EmptyStatus {
    }

    @BindView(R.id.tv_net_error)
    TextView mTvEmptyMessage;
    @BindView(R.id.rl_empty_container)
    View mRlEmptyContainer;
    @BindView(R.id.empty_loading)
    View mEmptyLoading;
    @BindView(R.id.empty_layout)
    FrameLayout mEmptyLayout;

    /**
     * Text and icon for STATUS_NO_DATA, defaulting to empty_no_data_tip and ic_no_data; they are
     * applied only when that status is switched to.
     */
    private String mNoDataTip;
    private int mNoDataRes;
    private OnRetryListener mOnRetryListener;

    @EmptyStatus
    private int mEmptyStatus = STATUS_LOADING;
    private Context mContext;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(mContext, R.layout.layout_empty_loading, this);
        ButterKnife.bind(this);
        // With null attrs, as from the one-argument constructor, the defaults below apply: loading
        // status and a white background.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyLayout);

        // styleable indices: 1 = status, 0 = background color
        mEmptyStatus = attributes.getInteger(1, STATUS_LOADING);
        mBgColor = attributes.getColor(0, Color.WHITE);
        mEmptyLayout.setBackgroundColor(mBgColor);

        // Recycled once its values are read; the array must not be used after this.
        attributes.recycle();
        mNoDataTip = getContext().getString(R.string.empty_no_data_tip);
        mNoDataRes = R.mipmap.ic_no_data;
        // Applies the XML status right away so the first frame already shows the right state.
        _switchEmptyView();
    }

    public void hide() {
        this.mEmptyStatus = STATUS_HIDE;
        _switchEmptyView();
    }

    /**
     * 外部修改状态
     */

    public void setEmptyStatus(int emptyStatus) {
        this.mEmptyStatus = emptyStatus;
        _switchEmptyView();
    }

    public int getEmptyStatus() {
        return this.mEmptyStatus;
    }

    /**
     * 提示文本
     */

    public void setEmptyMessage(String emptyMessage) {
        mTvEmptyMessage.setText(emptyMessage);
    }


    /**
     * 隐藏错误icon
     */
    public void hideErrorIcon() {
        mTvEmptyMessage.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 设置错误icon
     */
    public void setErrorIcon(int res) {
        // Places the drawable above the text at its own size; a res of 0 removes the top drawable.
        mTvEmptyMessage.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
    }

    private void _switchEmptyView() {
        // Each visible case sets both the spinner and the container, since a previous status may
        // have left them in either state; STATUS_HIDE only hides the whole layout. An int outside
        // the four constants changes nothing.
        switch (mEmptyStatus) {
            case STATUS_LOADING:
                setVisibility(View.VISIBLE);
                mRlEmptyContainer.setVisibility(View.GONE);
                mEmptyLoading.setVisibility(View.VISIBLE);
                break;
            case STATUS_NO_NET:
                setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                setEmptyMessage(getContext().getString(R.string.empty_net_error_tip));
                setErrorIcon(R.mipmap.ic_net_error);
                break;
            case STATUS_NO_DATA:
                setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                setEmptyMessage(mNoDataTip);
                setErrorIcon(mNoDataRes);
                break;
            case STATUS_HIDE:
                setVisibility(View.GONE);
                break;
        }
    }


    public void setRetryListener(OnRetryListener listener) {
        this.mOnRetryListener = listener;
    }


    @OnClick(R.id.rl_empty_container)
    public void onClick() {
        // Taps during loading are ignored, and without a listener a tap does nothing.
        if (mOnRetryListener != null && mEmptyStatus != STATUS_LOADING) {
            mOnRetryListener.onRetry();
        }
    }

    /**
     * 修改背景颜色
     */
    public void setBackgroundBgColor(int color) {
        mEmptyLayout.setBackgroundColor(color);
    }

    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * 设置没有数据时的文字和图片
     */
    public void setNoDataTip(String noDataTip, int noDataRes) {
        // An empty tip leaves both tip and icon unchanged; a new pair shows on the next switch to
        // STATUS_NO_DATA, not on the current screen.
        if (TextUtils.isEmpty(noDataTip)) {
            return;
        }
        this.mNoDataTip = noDataTip;
        this.mNoDataRes = noDataRes;
    }
}
