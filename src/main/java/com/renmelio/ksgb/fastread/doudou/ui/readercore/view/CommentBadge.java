/*
 * A badge row for a commenter: a level label and a row of medal icons. setData shows "Lv" plus the
 * level, or hides the label when the level is null or empty. It then rebuilds the icon row from
 * scratch, with one inflated image view per medal whose small_icon is non-blank, loaded through
 * Glide.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.model.global.UserMedal;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import kotlin.text.StringsKt;

import java.util.List;

public final class CommentBadge extends FrameLayout {
    public final void setData(String level, List<? extends UserMedal> medals) {
        // For example, level "5" shows "Lv5", while null or "" sets the label gone.
        if (!TextUtils.isEmpty(level)) {
            SuperTextView superTextView = (SuperTextView) findViewById(R.id.user_lv);
            superTextView.setText("Lv" + level);
            DisplayUtils.visible((SuperTextView) findViewById(R.id.user_lv));
        } else {
            DisplayUtils.gone((SuperTextView) findViewById(R.id.user_lv));
        }
        ((LinearLayout) findViewById(R.id.small_icon_container)).removeAllViews();
        // A null medal list leaves the row empty.
        if (medals != null) {
            for (UserMedal userMedal : medals) {
                String smallIcon = userMedal.small_icon;
                // Only medals with a non-blank small icon are shown
                if (smallIcon != null && !StringsKt.isBlank(smallIcon)) {
                    // The container is passed as the parent so the item gets its layout params,
                    // but with attachToRoot false. The view is added explicitly below, so icons
                    // appear in list order.
                    View medalView = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_badge_image_view, (LinearLayout) findViewById(R.id.small_icon_container), false);
                    Glide.with(getContext()).load(userMedal.small_icon).into((ImageView) medalView.findViewById(R.id.comment_badge_image));
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.small_icon_container);
                    linearLayout.addView(medalView);
                }
            }
        }
    }

    /**
     * Every constructor chains to the three-argument one, which inflates the layout.
     */
    public CommentBadge(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CommentBadge(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public CommentBadge(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // attachToRoot true makes the layout's views children of this badge, which the
        // findViewById calls in setData rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_comment_badge_b, this, true);
    }
}
