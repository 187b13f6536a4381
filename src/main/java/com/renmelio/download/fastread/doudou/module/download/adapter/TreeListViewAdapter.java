/*
 * Flattens a list of chapter groups into the rows a ListView shows: each group row, followed by
 * its chapters when its is_show flag is set. Every notifyDataSetChanged first rebuilds the row
 * list from mAllNodes, so a toggle of is_show or a setData call needs only that one call to show
 * the change. Subclasses draw each row through getConvertView.
 */
package com.renmelio.download.fastread.doudou.module.download.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.renmelio.download.fastread.doudou.module.download.bean.DownLoadChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level list in a ListView: mAllNodes holds the chapter groups, mNodes the rows shown, each
 * group followed by its chapters while it is expanded (is_show). A click on a group row expands or
 * collapses it.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<DownLoadChapterBean> mAllNodes;
    /**
     * Rebuilt by refreshNodes. The positions the ListView passes index this list, not mAllNodes.
     */
    protected List<DownLoadChapterBean> mNodes = new ArrayList<>();

    public TreeListViewAdapter(ListView listView, Context context, List<DownLoadChapterBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAllNodes = datas;
        refreshNodes();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            DownLoadChapterBean bean = mNodes.get(position);
            // A row whose id is null or empty ignores the click.
            if (!TextUtils.isEmpty(bean.id)) {
                bean.is_show = !bean.is_show;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The list is stored as given, not copied, so is_show toggles land in the caller's beans.
     */
    public void setData(List<DownLoadChapterBean> datas) {
        mAllNodes = datas;
        notifyDataSetChanged();
    }

    private void refreshNodes() {
        mNodes.clear();
        // Example: A is expanded with 3 chapters and B is collapsed, which gives A, a1, a2, a3, B
        // (5 rows); a tap on row 4 expands B. A group whose chapters list is null adds only its
        // own row.
        for (DownLoadChapterBean group : mAllNodes) {
            mNodes.add(group);
            if (group.is_show && group.chapters != null) {
                mNodes.addAll(group.chapters);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        refreshNodes();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(DownLoadChapterBean bean, int position, View convertView, ViewGroup parent);
}
