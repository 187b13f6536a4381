/*
 * Binds apprentice users to rows that show nickname, earnings and registration date. Each field is
 * read null-safely from the bean, and earnings are shown in yuan when there is at least one whole
 * yuan, otherwise in gold beans. The constructor also keeps its own copies of the context and list
 * references, exposed through getters.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;

import java.util.List;

public final class MyPrenticesAdapter extends BaseQuickAdapter<UserBean> {
    private final Context context;
    private final List<UserBean> list;

    /**
     * The base constructor runs before the checks below, so a null argument reaches the base class
     * before the check throws.
     */
    public MyPrenticesAdapter(Context context, List<UserBean> list) {
        super(context, list);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.context = context;
        this.list = list;
    }

    public final Context getContext() {
        return this.context;
    }

    public final List<UserBean> getList() {
        return this.list;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserBean item, int position) {
        if (holder != null) {
            String nickname = null;
            if (item != null) {
                nickname = item.nickname;
            }
            holder.setText(R.id.nick_name, nickname);

            String total_rmb;
            // Integer.parseInt throws NumberFormatException for non-numeric text, so the server
            // value must be a plain integer string; a null item or field counts as 0.
            int cents = (item == null || (total_rmb = item.total_rmb) == null) ? 0 : Integer.parseInt(total_rmb);
            // total_rmb is in cents
            int yuan = cents / 100;

            int beans = 0;
            String total_beans;
            if (item != null && (total_beans = item.total_beans) != null) {
                beans = Integer.parseInt(total_beans);
            }
            holder.setText(R.id.money, yuan > 0 ? yuan + "元" : beans + "金豆");
            // A null item passes a null timestamp, and what the date shows then depends on
            // Utils.timeStampToDate.
            holder.setText(R.id.time, Utils.timeStampToDate(item != null ? item.reg_time_u : null, "yyyy.MM.dd"));
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_apprentice_layout;
    }
}
