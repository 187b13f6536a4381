// Stand-in for the CM game SDK (com.cmcm.cmgame), which no registry serves: no game engine or game
// list; a started game is remembered as recently played and reported to the click callback.
package com.cmcm.cmgame.gamedata.bean;

public class GameInfo {
    private String gameId;
    private String name;
    private String iconUrl;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
