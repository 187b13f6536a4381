// Stand-in for the CM game SDK (com.cmcm.cmgame), which no registry serves: no game engine or game
// list; a started game is remembered as recently played and reported to the click callback.
package com.cmcm.cmgame;

import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.view.MoveView;

import java.util.ArrayList;
import java.util.List;

public final class CmGameSdk {
    private static final List<GameInfo> RECENT = new ArrayList<>();
    private static IGameClickCallback clickCallback;
    private static IGamePlayTimeCallback playTimeCallback;
    private static IGameAdCallback adCallback;
    private static IGameAccountCallback accountCallback;
    private static IGameExitInfoCallback exitInfoCallback;

    public static void setGameClickCallback(IGameClickCallback callback) {
        clickCallback = callback;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        adCallback = callback;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        accountCallback = callback;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        exitInfoCallback = callback;
    }

    /**
     * The view is ignored here.
     */
    public static void setMoveView(MoveView view) {
    }

    public static void removeGameClickCallback() {
        clickCallback = null;
    }

    public static void removeGamePlayTimeCallback() {
        playTimeCallback = null;
    }

    public static void removeGameAdCallback() {
        adCallback = null;
    }

    public static void removeGameAccountCallback() {
        accountCallback = null;
    }

    public static void removeGameExitInfoCallback() {
        exitInfoCallback = null;
    }

    /** The games started so far, the latest first. */
    public static List<GameInfo> getRecentlyPlayedGames() {
        return new ArrayList<>(RECENT);
    }

    /**
     * Opens no game here. It only moves the game to the front of the recent list, dropping an
     * equal earlier entry, and reports its id and name to the click callback.
     */
    public static void startH5Game(GameInfo game) {
        RECENT.remove(game);
        RECENT.add(0, game);
        if (clickCallback != null) {
            clickCallback.gameClickCallback(game.getGameId(), game.getName());
        }
    }
}
