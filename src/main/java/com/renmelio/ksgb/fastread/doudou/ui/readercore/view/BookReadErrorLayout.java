/*
 * Error overlay for the book reader, holding an offline panel and a chapter error panel inflated
 * from one layout. refreshByErrorCode shows the overlay, picks the panel, sets the message and
 * retry text, and reapplies the current page style. Taps on either panel and presses of retry go
 * to the ReadErrCallback set by setCallback. Without a callback, panel taps and retry do nothing,
 * except the code 10 import path.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.doudou.view.TitlebarView;
import com.renmelio.ksgb.fastread.commonlib.utils.ViewGoneAndShowUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ImportBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles;

@SuppressLint("ClickableViewAccessibility")
public class BookReadErrorLayout extends FrameLayout implements View.OnClickListener {
    TextView errorMsg;
    TextView retry;
    LinearLayout mChapterErrorContainer;
    LinearLayout mOfflineContainer;
    /**
     * Nullable; every use checks it first.
     */
    BookReadErrorLayout.ReadErrCallback mCallback;
    private View mRoot;

    public BookReadErrorLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public BookReadErrorLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookReadErrorLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout and returns this layout itself, so mRoot
        // is this view and the lookups below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.readercore_layout_book_error_handle_item, this);
        mRoot = view;
        errorMsg = view.findViewById(R.id.error_msg);
        retry = view.findViewById(R.id.retry);
        mOfflineContainer = view.findViewById(R.id.offline_container);
        mChapterErrorContainer = view.findViewById(R.id.chapter_error_container);
        // The layout paints nothing of its own, and its children still draw.
        setWillNotDraw(true);
        View.OnTouchListener listener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && mCallback != null) {
                mCallback.onTouch();
            }
            // Consuming every event keeps touches from reaching views beneath the overlay. Only
            // ACTION_UP reaches onTouch, so each gesture gives at most one call.
            return true;
        };
        mChapterErrorContainer.setOnTouchListener(listener);
        mOfflineContainer.setOnTouchListener(listener);

        TitlebarView titleBar = view.findViewById(R.id.error_title);
        titleBar.setTitle("书籍下线");
        titleBar.initStatusHeight();
    }

    public void setCallback(BookReadErrorLayout.ReadErrCallback readErrCallback) {
        mCallback = readErrCallback;
    }

    /**
     * Makes this layout visible. Error code 21021 selects the offline panel, and any other code
     * selects the chapter error panel. The retry listener is rebuilt on each call: code 10 opens
     * the import screen, any other code calls onRetry.
     */
    public void refreshByErrorCode(int errorCode, String msg) {
        ViewGoneAndShowUtils.getInstance().visible(this);
        if (errorCode == 21021) {
            ViewGoneAndShowUtils.getInstance().visible(mOfflineContainer);
            ViewGoneAndShowUtils.getInstance().gone(mChapterErrorContainer);
        } else {
            ViewGoneAndShowUtils.getInstance().gone(mOfflineContainer);
            ViewGoneAndShowUtils.getInstance().visible(mChapterErrorContainer);
        }
        // Reapplied on every refresh so a page style changed while the overlay was hidden is
        // picked up.
        changeTheme();
        errorMsg.setText(msg);
        if (errorCode == 10) {
            retry.setText("重新导入");
        } else {
            retry.setText("重新加载");
        }
        // The lambda captures this call's errorCode, and a new listener is set each time, so the
        // latest code decides what retry does.
        retry.setOnClickListener(v -> {
            // With error code 10 the button reads as re-import and opens the import screen.
            if (errorCode == 10) {
                getContext().startActivity(new Intent(getContext(), ImportBookActivity.class));
            } else if (mCallback != null) {
                mCallback.onRetry();
            }
        });
    }

    public void refreshByErrorCode(int errorCode) {
        // Same as the two-argument form, with a fixed default message.
        refreshByErrorCode(errorCode, "网络不给力，请检查网络设置");
    }


    /**
     * onRetry fires from the retry button for any code but 10; onTouch fires on ACTION_UP over
     * either panel.
     */
    public interface ReadErrCallback {
        void onRetry();

        void onTouch();
    }

    /**
     * Public so it can be called on a style change while the overlay is shown. It sets the current
     * page style's background on the root and on the offline panel.
     */
    public void changeTheme() {
        PageStyles.getCurrentPageStyle().setBackground(mRoot);
        PageStyles.getCurrentPageStyle().setBackground(mOfflineContainer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
