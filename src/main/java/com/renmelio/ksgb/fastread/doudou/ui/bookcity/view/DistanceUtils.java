package com.renmelio.ksgb.fastread.doudou.ui.bookcity.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * How far a list has scrolled, in pixels, from its first item's top.
 */
public class DistanceUtils {
    public static int getDistance(LinearLayoutManager layoutManager) {
        int position = layoutManager.findFirstVisibleItemPosition();
        View first = layoutManager.findViewByPosition(position);
        if (first == null) {
            return 0;
        }
        return position * first.getHeight() - first.getTop();
    }
}
