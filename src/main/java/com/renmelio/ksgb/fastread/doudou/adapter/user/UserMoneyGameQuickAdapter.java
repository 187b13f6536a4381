/*
 * Binds a list of strings to rows built from the layout id given to the constructor, writing each
 * string into the textView_gameTitle view of its row.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;

import java.util.List;

/**
 * desc : 赚钱小游戏列表适配器
 */
public class UserMoneyGameQuickAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public UserMoneyGameQuickAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.textView_gameTitle,item);
    }
}
