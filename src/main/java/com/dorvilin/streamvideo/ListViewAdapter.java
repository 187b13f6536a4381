/*
 * Wraps a host list adapter and splices ad rows into its positions. VideoManager decides which
 * wrapped positions are ads and maps every other position back to a host position. Each method
 * here first checks for an ad, and otherwise delegates to the host adapter at the mapped position.
 * Host data changes and newly loaded ads both call notifyDataSetChanged, so the list reads counts
 * and rows again. The constructor attaches the helper to the list before it starts loading ads.
 */
package com.dorvilin.streamvideo;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dorvilin.streamvideo.core.player.AdapterHelper;
import com.dorvilin.streamvideo.core.player.ItemHolder;
import com.dorvilin.streamvideo.core.player.VideoManager;
import com.dorvilin.streamvideo.ui.data.AdData;

import java.util.Objects;

public class ListViewAdapter extends BaseAdapter {

    private BaseAdapter adapter;
    private VideoManager videoManager;

    private AdapterHelper helper;

    public ListViewAdapter(Context context, VideoManager videoManager, AbsListView absListView, BaseAdapter baseAdapter) {
        adapter = baseAdapter;
        this.videoManager = videoManager;
        helper = new AdapterHelper(context, videoManager);
        helper.attach(absListView);
        // Forwarding the host's change and invalidation events keeps this adapter's count and rows
        // in step with the host's data.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                ListViewAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                ListViewAdapter.this.notifyDataSetChanged();
            }
        });
        // Every loaded ad refreshes the whole list; the ad and its index are not used.
        videoManager.setAdLoadListener(new VideoManager.AdLoadListener() {
            @Override
            public void loaded(AdData adData, int index) {
                ListViewAdapter.this.notifyDataSetChanged();
            }
        });
        helper.loadAds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        // Ad rows are always enabled; every other row takes the host's answer at its mapped
        // position.
        if (videoManager.isAdPosition(position)) {
            return true;
        }
        return adapter.isEnabled(videoManager.getOriginalPosition(position));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // The total is the host count plus the number of ads VideoManager places among that many
        // items; for example, 20 host items with 2 ads give 22 rows.
        return count + videoManager.getAdCount(count);
    }

    @Override
    public Object getItem(int position) {
        AdData adData = this.videoManager.getAd(position);
        if (adData != null) {
            return adData;
        }
        position = this.videoManager.getOriginalPosition(position);
        return this.adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are wrapped positions, so an item's id changes when an ad is inserted before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is reserved for ads and host types are shifted up by one, so host type 2 is
        // reported as 3; getViewTypeCount adds one to match.
        if (this.videoManager.isAdPosition(position)) {
            return 0;
        }
        return this.adapter.getItemViewType(this.videoManager.getOriginalPosition(position)) + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdData adData = this.videoManager.getAd(position);
        if (adData == null) {
            // A recycled view that has any tag, whether it is an ad holder or the host's own tag,
            // is withheld and the host receives null, so host rows that set tags are built fresh
            // each time.
            if (convertView != null && convertView.getTag() != null) {
                convertView.getTag();
                return this.adapter.getView(this.videoManager.getOriginalPosition(position), null, parent);
            }
            return this.adapter.getView(this.videoManager.getOriginalPosition(position), convertView, parent);
        }
        View itemView;
        ItemHolder holder;
        // A recycled ad row keeps its ItemHolder, but createView still runs on it. A new holder is
        // stored as the tag so that the check above recognises this view later.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ItemHolder) {
            holder = (ItemHolder) convertView.getTag();
            itemView = helper.getViewFactory().createView(holder);
        } else {
            holder = new ItemHolder(Objects.requireNonNull(helper.getViewFactory()));
            itemView = helper.getViewFactory().createView(holder);
            itemView.setTag(holder);
        }

        // Binding and onAdShown run on every getView for an ad row, so they run again each time
        // the row is redrawn.
        helper.getViewFactory().bindView(adData, position, holder);
        helper.onAdShown(adData);
        return itemView;
    }

    @Override
    public int getViewTypeCount() {
        return this.adapter.getViewTypeCount() + 1;
    }
}
