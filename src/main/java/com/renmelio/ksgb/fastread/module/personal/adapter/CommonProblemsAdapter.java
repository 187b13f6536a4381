/*
 * Feeds an expandable list of common problems. Each question in keys is a group, and the answer at
 * the same index of values is its one child. Group rows reuse the recycled view and only reset the
 * question text, while answer rows are built as new text views on every call.
 */
package com.renmelio.ksgb.fastread.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;

import java.util.List;

public class CommonProblemsAdapter extends BaseExpandableListAdapter {

    private List<String> keys;
    private List<List<String>> values;
    private Context context;

    /**
     * keys and values are matched by index, so values needs an entry for every key. Both lists are
     * held by reference, so changes made by the caller show on the next redraw.
     */
    public CommonProblemsAdapter(List keys, List<List<String>> values, Context context) {
        this.keys = keys;
        this.values = values;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return keys.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, so only the first answer of each inner list is shown.
        // An empty inner list throws when its group is expanded.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return keys.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return values.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when no recycled row is offered; reused rows keep their layout and get
            // new text.
            convertView = factory.inflate(R.layout.common_problems_group, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_common_problems);
        title.setText(keys.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored here, so each expansion builds a fresh answer view.
        TextView tv = new TextView(context);
        tv.setTextSize(11);
        tv.setLineSpacing(3, 1);
        tv.setText(values.get(groupPosition).get(childPosition));
        //设置padding
        tv.setPadding(10, 10, 10, 10);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows are display-only and cannot be selected.
        return false;
    }


}
