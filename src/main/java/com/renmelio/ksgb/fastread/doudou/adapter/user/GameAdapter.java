/*
 * Fills each cell of a game grid with that game's name. attachLayoutRes supplies the cell layout,
 * and convert writes item.name into it at every position.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.user.utils.GameResult;

import java.util.List;

/**
 * The user centre's game grid: one cell a game, its name.
 */
public class GameAdapter extends BaseQuickAdapter<GameResult.ListBean> {

    public GameAdapter(Context context, List<GameResult.ListBean> list) {
        super(context, list);
    }

    @Override
    protected int attachLayoutRes() {
        // The layout must contain item_game_play_name, the one view convert writes to.
        return R.layout.item_lb_game_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, GameResult.ListBean item, int position) {
        // Only the name is bound. Position and every other field of the entry are not used, so two
        // games with the same name draw identical cells.
        holder.setText(R.id.item_game_play_name, item.name);
    }
}
