/*
 * Binds local file-browser rows for MyBaseAdapter, which takes the layout, holder and binding from
 * the three overrides here. Each data item is a HashMap with the keys "image", "name", "size",
 * "file" and "ic_checked". Directories show a folder icon and no checkbox; files show a text icon
 * and a checkbox holding the stored checked state.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class LocalBookAdapter extends MyBaseAdapter {

    public LocalBookAdapter(List datas) {
        super(datas);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_local;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        // Looks up the row's views once so showData can reuse them through the holder.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_local_book);
        viewHolder.name = (TextView) convertView.findViewById(R.id.name);
        viewHolder.size = (TextView) convertView.findViewById(R.id.size);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_local_check);
        viewHolder.flag = (TextView) convertView.findViewById(R.id.tv_local_import);
        return viewHolder;
    }

    @Override
    public void showData(int position, Object viewHolder, Object bean, Object data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        HashMap hashMap = (HashMap) data;
        // An "image" value of "0" selects the directory icon; any other value selects the
        // text-file icon.
        if (hashMap.get("image").equals("0")) {
            holder.imageView.setImageResource(R.drawable.dir);
        } else {
            holder.imageView.setImageResource(R.drawable.txt);
        }
        holder.name.setText(hashMap.get("name").toString());
        // An entry without a "size" value makes toString throw; the catch hides the size view
        // instead of failing the row.
        try {
            holder.size.setText(hashMap.get("size").toString());
            holder.size.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            holder.size.setVisibility(View.GONE);
        }
        // Uses the File itself, not the "image" key, to decide whether the checkbox is shown. The
        // import flag is hidden in both branches.
        if (((File) hashMap.get("file")).isDirectory()) {
            holder.checkBox.setVisibility(View.GONE);
            holder.flag.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);

            holder.flag.setVisibility(View.GONE);

            // "ic_checked" must hold a Boolean, since the cast unboxes it.
            holder.checkBox.setChecked((Boolean) hashMap.get("ic_checked"));
        }

    }

    /**
     * Caches the row's views between binds.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView name, size;
        CheckBox checkBox;
        TextView flag;
    }
}
