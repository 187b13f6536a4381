// Stand-in for the Durian video SDK's list helper: ad rows get a plain placeholder view.
package com.dorvilin.streamvideo.core.player;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorvilin.streamvideo.MediaView;
import com.dorvilin.streamvideo.ui.data.AdData;

public class AdapterHelper {
    private final Context context;
    private final VideoManager videoManager;
    private final ViewFactory viewFactory = new ViewFactory();

    public AdapterHelper(Context context, VideoManager videoManager) {
        this.context = context;
        this.videoManager = videoManager;
    }

    public void attach(AbsListView listView) {
    }

    public void loadAds() {
    }

    public void bindViewHolder(AdData adData, RecyclerView.ViewHolder holder, int position) {
    }

    public void onAdShown(AdData adData) {
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    public class ViewFactory {
        public View createView(ItemHolder holder) {
            return new MediaView(context);
        }

        public void bindView(AdData adData, int position, ItemHolder holder) {
        }
    }
}
