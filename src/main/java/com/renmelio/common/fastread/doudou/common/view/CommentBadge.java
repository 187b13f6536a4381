/*
 * Shows a user's level label and a row of medal icons inside an inflated layout. Callers create
 * the view and then call setData, which rebuilds both parts from scratch, so each call replaces
 * whatever the previous call showed.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import com.bumptech.glide.Glide;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.UserMedal;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CommentBadge extends FrameLayout {
    public CommentBadge(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * The mask picks which arguments fall back to defaults: bit 2 replaces the attribute set with
     * null and bit 4 replaces the style with 0. The one-argument constructor passes 6, so both
     * defaults apply.
     */
    public CommentBadge(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? (AttributeSet) null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CommentBadge(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public CommentBadge(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_comment_badge, this, true);
    }

    public final void setData(String userRank, List<? extends UserMedal> userMedals) {
        CharSequence charSequence = userRank;
        // isEmpty holds 1 for a null or zero-length rank and 0 otherwise; only a non-empty rank
        // shows the label.
        int isEmpty = 1;
        if (!(charSequence == null || charSequence.length() == 0)) {
            isEmpty = 0;
        }
        if (isEmpty == 0) {
            SuperTextView superTextView = (SuperTextView) findViewById(R.id.user_lv);
            // A rank of "5" is shown as "Lv5".
            superTextView.setText("Lv" + userRank);
            DisplayUtils.visible((SuperTextView) findViewById(R.id.user_lv));
        } else {
            DisplayUtils.gone((SuperTextView) findViewById(R.id.user_lv));
        }
        ((LinearLayout) findViewById(R.id.small_icon_container)).removeAllViews();
        // The icon row was cleared just above, so a null list leaves it empty rather than showing
        // icons from an earlier call.
        if (userMedals != null) {
            Iterable iterable = userMedals;
            Collection collection = new ArrayList();
            // keep only medals that have a small icon
            for (Object item : iterable) {
                String smallIcon = ((UserMedal) item).small_icon;
                if (!(smallIcon == null || StringsKt.isBlank(smallIcon))) {
                    collection.add(item);
                }
            }
            for (UserMedal userMedal : (List<UserMedal>) collection) {
                // Inflating with attachToRoot false gives the view layout params for the container
                // without adding it; addView below adds it. Each kept medal gets its own view, so
                // three medals where one has a blank icon yield two icons.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_badge_image_view, (LinearLayout) findViewById(R.id.small_icon_container), false);
                // Glide loads the icon asynchronously, so the view is added before its image
                // arrives.
                Glide.with(getContext()).load(userMedal.small_icon).into((ImageView) view.findViewById(R.id.comment_badge_image));
                ((LinearLayout) findViewById(R.id.small_icon_container)).addView(view);
            }
        }
    }
}
