/*
 * Shows a bar for other readers of the current book: three circular avatar slots and a text line
 * coloured from the page style. The view starts invisible. getData runs on attach and whenever
 * setBookId receives a different id, but only when no load is in progress, no list is held, the
 * book id is non-blank and the user is logged in. When those hold, it marks loading, gathers the
 * avatar views and routes clicks on the whole bar to a shared listener that does nothing.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ViewGoneAndShowUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.ReadFriend;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class OtherReadFriends extends FrameLayout {
    private String bookId;
    private List<? extends ReadFriend> list;
    private boolean loading;

    public final String getBookId() {
        return this.bookId;
    }

    public final void setBookId(String value) {
        // The comparison is null-safe. Setting the same id again does nothing, while a new id
        // drops the list so that getData's null-list guard passes.
        if (!Intrinsics.areEqual(this.bookId, value)) {
            this.bookId = value;
            this.list = (List)null;
            this.getData();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach retries, but the guards in getData make this a no-op while loading or once a
        // list is held.
        this.getData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint({"CheckResult"})
    private final void getData() {
        if (!this.loading && this.list == null) {
            CharSequence bookIdText = this.bookId;
            boolean blank = true;
            if (bookIdText != null) {
                if (!StringsKt.isBlank(bookIdText)) {
                    blank = false;
                }
            }

            // Requires a non-blank id, for example "  " counts as blank, and a logged-in user.
            if ((blank ^ true) && UserUtils.isLogin()) {
                // The slots are gathered in reverse id order, from feiend3 down to feiend1.
                CircleImageView[] friendViews = new CircleImageView[]{(CircleImageView)this.findViewById(R.id.feiend3), (CircleImageView)this.findViewById(R.id.feiend2), (CircleImageView)this.findViewById(R.id.feiend1)};
                this.loading = true;
                kotlin.collections.CollectionsKt.listOf(friendViews);
                // Clicks anywhere on the bar are consumed by the shared no-op listener.
                this.setOnClickListener((View.OnClickListener) GetDataClickListener.INSTANCE);
            }

        }
    }

    public final void refreshStyle() {
        PageStyle style = PageStyles.getCurrentPageStyle();
        int color;
        if (null == style) {
            // Falls back to the default style when no current page style is set.
            style = PageStyle.def;
        }
        PageStyle pageStyle = style;
        TextView friendText = (TextView)this.findViewById(R.id.friend_text);
        color = pageStyle.tipTextColor;
        friendText.setTextColor(color);
    }

    public OtherReadFriends(Context context) {
        this(context, (AttributeSet)null, 0);
    }

    public OtherReadFriends(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Bits 2 and 4 of the mask select the default attrs and defStyleAttr.
    public OtherReadFriends(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public OtherReadFriends(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts as "", which getData treats as blank until a real id is set.
        this.bookId = "";
        LayoutInflater.from(context).inflate(R.layout.readercore_other_read_friends_layout, this, true);
        ViewGoneAndShowUtils.getInstance().invisible(this);
        // Applies the current text colour as soon as the layout is inflated.
        this.refreshStyle();
    }
}
