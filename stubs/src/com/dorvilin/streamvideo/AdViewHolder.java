// Stand-in for the Durian video SDK's view holder of an ad row.
package com.dorvilin.streamvideo;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
