package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * D's comment text that shows its first lines until tapped (written from its callers: the comment
 * items keep the expanded state on their beans and set it back when a view is reused).
 */
public class CollapsedTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 4;
    private boolean expanded;
    private OnExpandedListener expandedListener;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setExpanded(false);
        super.setOnClickListener(v -> {
            setExpanded(!expanded);
            if (expandedListener != null) {
                expandedListener.onChange(this);
            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    public void setOnExpandedListener(OnExpandedListener expandedListener) {
        this.expandedListener = expandedListener;
    }

    public interface OnExpandedListener {
        void onChange(CollapsedTextView view);
    }
}
