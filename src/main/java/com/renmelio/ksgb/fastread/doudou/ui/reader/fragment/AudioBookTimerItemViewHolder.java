/*
 * RecyclerView holder for a timer row; besides the item view it only keeps the parent it was
 * inflated for.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Metadata;

@Metadata
public final class AudioBookTimerItemViewHolder
  extends RecyclerView.ViewHolder
{
  // Parent the item view was inflated for
  final ViewGroup parent;

  AudioBookTimerItemViewHolder(ViewGroup parent, View itemView)
  {
    super(itemView);
    this.parent = parent;
  }
}
