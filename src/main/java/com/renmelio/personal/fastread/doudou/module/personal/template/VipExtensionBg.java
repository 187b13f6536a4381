package com.renmelio.personal.fastread.doudou.module.personal.template;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.VipExtensionBgAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipExtensionBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipExtensionInfo;

import java.util.List;

public final class VipExtensionBg extends com.dl7.recycler.adapter.BaseViewHolder implements com.renmelio.personal.fastread.doudou.module.personal.adapter.VipExtensionAdapter.Template {
    @org.jetbrains.annotations.NotNull()
    private final android.view.ViewGroup parent;
    private final com.renmelio.personal.fastread.doudou.module.personal.adapter.VipExtensionBgAdapter adapter;
    
    public VipExtensionBg(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        super(parent, R.layout.item_vip_extension_ysxs);
        this.parent = parent;
        adapter = new VipExtensionBgAdapter(this.parent.getContext());
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        adapter.enableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(this.parent.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        // this template has no "more" entry
        TextView more = (TextView) itemView.findViewById(R.id.more);
        more.setVisibility(View.INVISIBLE);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.view.ViewGroup getParent() {
        return parent;
    }
    
    @java.lang.Override()
    public void refresh(@org.jetbrains.annotations.NotNull()
    java.lang.Object data, int position, int type) {
        if (data instanceof VipExtensionBean) {
            VipExtensionBean bean = (VipExtensionBean) data;
            TextView titleView = (TextView) itemView.findViewById(R.id.title);
            String title = bean.title;
            titleView.setText(title == null ? "" : title);
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
            adapter.getData().clear();
            if (bean.info != null) {
                List<VipExtensionInfo> items = adapter.getData();
                List<VipExtensionInfo> info = bean.info;
                items.addAll(info);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
