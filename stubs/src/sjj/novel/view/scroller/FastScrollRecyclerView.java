/*
 * Stand-in for the FastScrollRecyclerView of the sjj novel views (no registry serves it): a plain
 * RecyclerView whose fast-scroll thumb can be switched on or off (it draws none).
 */
package sjj.novel.view.scroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FastScrollRecyclerView extends RecyclerView {
    private boolean fastScrollEnabled = true;

    public FastScrollRecyclerView(Context context) {
        super(context);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
    }
}
