// Stand-in for the CM game SDK (com.cmcm.cmgame), which no registry serves: no game engine or game
// list; a started game is remembered as recently played and reported to the click callback.
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
