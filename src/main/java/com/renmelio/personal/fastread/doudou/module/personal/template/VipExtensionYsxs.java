package com.renmelio.personal.fastread.doudou.module.personal.template;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.VipExtensionYsxsAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipExtensionBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipExtensionInfo;

import java.util.List;

/**
 * 有声书
 */
public final class VipExtensionYsxs extends com.dl7.recycler.adapter.BaseViewHolder implements com.renmelio.personal.fastread.doudou.module.personal.adapter.VipExtensionAdapter.Template {
    @org.jetbrains.annotations.NotNull()
    private final android.view.ViewGroup parent;
    private final com.renmelio.personal.fastread.doudou.module.personal.adapter.VipExtensionYsxsAdapter adapter;
    
    public VipExtensionYsxs(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        super(parent, R.layout.item_vip_extension_ysxs);
        this.parent = parent;
        adapter = new VipExtensionYsxsAdapter(this.parent.getContext());
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        adapter.enableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(this.parent.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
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
            // "more" opens the audio book tab on the home page
            ((TextView) itemView.findViewById(R.id.more)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("vipext", "vipym - vip_yousheng_more");
                    AdPresenter.Companion.touTiaoEvent("vip_yousheng_more", new String[]{"where", "vipym", "act", "click"});
                    ARouterUtils.toActivity("/home/page",
                            MapsKt.mapOf(TuplesKt.to("tab_index", String.valueOf(2)), TuplesKt.to("sub_tab_index", "audio_book")));
                }
            });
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
