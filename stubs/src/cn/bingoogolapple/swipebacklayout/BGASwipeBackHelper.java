// Stand-in for BGASwipeBackLayout: the swipe-back gesture is not offered.
package cn.bingoogolapple.swipebacklayout;

import android.app.Application;
import java.util.List;

public class BGASwipeBackHelper {
    public static void init(Application application, List<Class<? extends android.view.View>> problemViewClassList) {
    }
}
