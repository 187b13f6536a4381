/*
 * Wraps a host RecyclerView adapter and inserts ad items into it. It uses the same position scheme
 * as ListViewAdapter: VideoManager marks the ad positions and maps the rest back to host
 * positions. View type 0 is the ad type and host types are shifted up by one. Newly loaded ads
 * refresh the whole list. This wrapper does not observe the host adapter, so host data changes
 * reach the view only when this adapter itself is notified.
 */
package com.dorvilin.streamvideo;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorvilin.streamvideo.core.player.AdapterHelper;
import com.dorvilin.streamvideo.core.player.VideoManager;
import com.dorvilin.streamvideo.ui.data.AdData;
import com.dorvilin.streamvideo.ui.layout.ItemView;

public class RecyclerAdapter extends RecyclerView.Adapter {

    private RecyclerView.Adapter adapter;
    private VideoManager videoManager;
    private Context context;


    private AdapterHelper helper;

    /**
     * The recyclerView parameter is not used, and the stored context is not read in this class.
     */
    public RecyclerAdapter(Context applicationContext, VideoManager videoManager, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.videoManager = videoManager;
        context = applicationContext;
        helper = new AdapterHelper(applicationContext, videoManager);

        videoManager.setAdLoadListener(new VideoManager.AdLoadListener() {
            @Override
            public void loaded(AdData adData, final int index) {
                RecyclerAdapter.this.notifyDataSetChanged();
            }
        });
        helper.loadAds();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds an ad holder on a new ItemView. Every other type is shifted back down by
        // one before the host creates its holder, which undoes the shift in getItemViewType.
        if (viewType == 0) {

            ItemView itemView = new ItemView(parent.getContext());
            final AdViewHolder viewHolder = new AdViewHolder(itemView);
            return viewHolder;
        }
        return this.adapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public int getItemCount() {
        int count = this.adapter.getItemCount();
        // The total is the host count plus the ads VideoManager places among those items; for
        // example, 10 host items with 1 ad give 11.
        return count + this.videoManager.getAdCount(count);
    }

    @Override
    public int getItemViewType(int position) {
        if (this.videoManager.isAdPosition(position)) {
            return 0;
        }
        return this.adapter.getItemViewType(this.videoManager.getOriginalPosition(position)) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again here, so an ad slot takes its AdData from VideoManager and is
        // bound through AdapterHelper.
        if (getItemViewType(position) == 0) {
            AdData adData = this.videoManager.getAd(position);

            this.helper.bindViewHolder(adData, holder, position);

        } else {
            // Host items bind at their mapped position; for example, if VideoManager places one ad
            // before it, wrapped position 4 binds host item 3.
            this.adapter.onBindViewHolder(holder, this.videoManager.getOriginalPosition(position));
        }
    }

}
