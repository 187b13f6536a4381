/*
 * Shows a full-size error view in the reader with either an offline panel or a chapter-error
 * panel, chosen by an error code. The host registers a ReadErrCallback and calls
 * refreshByErrorCode on each error. That call shows the view, applies the current page style and
 * rewires the retry button. Touches on either panel are consumed and reported through onTouch. The
 * back button opens the home route at a tab picked from the stored login sex.
 */
package com.renmelio.books.fastread.doudou.module.reader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.utils.PageStyles;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.view.TitlebarView;

import java.util.HashMap;
import java.util.Map;

public class BookReadErrorLayout extends FrameLayout implements View.OnClickListener {
    private View mRoot;
    TextView errorMsg;
    TextView retry;
    LinearLayout mOfflineContainer;
    LinearLayout mChapterErrorContainer;

    /**
     * This may be null; each use checks it before calling.
     */
    ReadErrCallback mCallback;

    public BookReadErrorLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public BookReadErrorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookReadErrorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {

        // Inflating with this as the parent attaches the children here and returns this view, so
        // mRoot refers to this layout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_book_error_handle_item, this);
        mRoot = view;

        errorMsg = (TextView) view.findViewById(R.id.error_msg);
        retry = (TextView) view.findViewById(R.id.retry);
        mOfflineContainer = (LinearLayout) view.findViewById(R.id.offline_container);
        mChapterErrorContainer = (LinearLayout) view.findViewById(R.id.chapter_error_container);
        DisplayUtils.setOnClickListener(this, view, R.id.back_to_book_city);

        // The layout draws nothing of its own; its children still draw.
        setWillNotDraw(true);

        //拦截触摸事件，抬起时通知回调
        OnTouchListener onTouchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && null != mCallback) {
                mCallback.onTouch();
            }
            // Returning true consumes every touch on the panels, so gestures never reach the page
            // beneath. Only ACTION_UP is reported.
            return true;
        };

        mChapterErrorContainer.setOnTouchListener(onTouchListener);
        mOfflineContainer.setOnTouchListener(onTouchListener);

        TitlebarView titlebarView = (TitlebarView) view.findViewById(R.id.error_title);
        titlebarView.setTitle("书籍下线");
        titlebarView.initStatusHeight();
    }

    public void setCallback(ReadErrCallback callback) {
        this.mCallback = callback;
    }

    public void refreshByErrorCode(int errorCode, @Nullable String msg) {
        DisplayUtils.visible(this);
        // Code 21021 selects the offline panel. Any other code shows the chapter-error panel and
        // hides the offline one.
        if (errorCode == 21021) {
            DisplayUtils.visible(mOfflineContainer);
            DisplayUtils.gone(mChapterErrorContainer);
        } else {
            DisplayUtils.gone(mOfflineContainer);
            DisplayUtils.visible(mChapterErrorContainer);
        }
        // The theme is reapplied on each refresh, so the view follows whatever page style is
        // current at that moment.
        changeTheme();
        errorMsg.setText(msg);
        if (errorCode == 10) {
            retry.setText("重新导入");
        } else {
            retry.setText("重新加载");
        }

        // The listener is replaced on each call and captures this call's errorCode. Only the
        // latest code decides between opening the import route for code 10 and calling onRetry.
        retry.setOnClickListener(v -> {
            if (errorCode == 10) {
                ARouterUtils.toActivity("/book/import_entry");
            } else if (null != mCallback) {
                mCallback.onRetry();
            }
        });
    }

    public void refreshByErrorCode(int errorCode) {
        // This uses a default network message when the caller has none.
        refreshByErrorCode(errorCode, "网络不给力，请检查网络设置");
    }

    public void changeTheme() {
        // Only the root and the offline container are restyled here.
        PageStyles.getCurrentPageStyle().setBackground(mRoot);
        PageStyles.getCurrentPageStyle().setBackground(mOfflineContainer);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_to_book_city) {
            int sex = 0;
            // A stored "1" maps to 1 and "2" to 2; any other value stays 0. A null login sex would
            // throw here.
            if (MMKVUserManager.getInstance().getLoginSex().equals(String.valueOf(1))) {
                sex = 1;
            } else if (MMKVUserManager.getInstance().getLoginSex().equals(String.valueOf(2))) {
                sex = 2;
            }
            Map<String, String> map = new HashMap<>();
            // These route parameters open tab 2 with the sub-tab from the sex value, and tag the
            // source page.
            map.put("tab_index", "2");
            map.put("sub_tab_index", "" + sex);
            map.put("UM_Key_SourcePage", "read_detail");
            ARouterUtils.toActivity("/home/page", map);
        }
    }

    public interface ReadErrCallback {
        void onRetry();

        void onTouch();
    }
}
