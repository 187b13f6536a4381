// Stand-in for the Baidu ad SDK (not available here): the video area of a native ad, a placeholder.
package com.baidu.mobads.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;

/**
 * render shows only the item's title, or "AD" when no item is set, whereas the SDK's view plays
 * the ad's video.
 */
public class XNativeView extends FrameLayout {
    private NativeResponse item;
    private INativeViewClickListener clickListener;

    public XNativeView(Context context) {
        super(context);
    }

    public XNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeItem(NativeResponse item) { this.item = item; }

    public void setNativeViewClickListener(INativeViewClickListener listener) { clickListener = listener; }

    public void render() {
        removeAllViews();
        TextView view = new TextView(getContext());
        view.setText(item == null ? "AD" : item.getTitle());
        addView(view);
        setOnClickListener(v -> {
            if (clickListener != null) clickListener.onNativeViewClick(this);
        });
    }

    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }
}
