/*
 * Abstract RecyclerView adapter base whose subclasses share one public, initially empty item list.
 */
package com.dl7.recycler.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类适配器
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> items = new ArrayList<>();

}
