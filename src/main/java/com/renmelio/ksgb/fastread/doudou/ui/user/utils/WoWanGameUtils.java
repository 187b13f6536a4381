package com.renmelio.ksgb.fastread.doudou.ui.user.utils;

import com.renmelio.personal.fastread.doudou.module.personal.bean.GameResult.GaemBean;

import java.util.ArrayList;

/**
 * Loads the recommended games through the personal module's WoWan loader (same signed request), handed on as the
 * user centre's game list: each game's name and ad id. The answer comes on a pool thread.
 */
public class WoWanGameUtils {

    public interface HttpCallBack {
        void onSuccess(GameResult gameResult);
    }

    public static void loadGameList(HttpCallBack callBack) {
        com.renmelio.personal.fastread.doudou.module.personal.utils.WoWanGameUtils.loadGameList(
                com.renmelio.personal.fastread.doudou.module.personal.utils.WoWanGameUtils.recommended, result -> {
                    GameResult games = new GameResult();
                    if (result != null && result.items != null) {
                        games.list = new ArrayList<>();
                        for (GaemBean g : result.items) games.list.add(new GameResult.ListBean(g.adname != null ? g.adname : g.ADNAME, g.adid));
                    }
                    callBack.onSuccess(games);
                });
    }
}
