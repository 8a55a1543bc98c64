/*
 * Callbacks that GameManager uses to report game state changes, and on a win, the loop's current
 * level.
 */
package com.galnotor.catandmouse.listeners;

import com.galnotor.catandmouse.game.Level;

public interface LevelListener {
    void onGameStart();
    void onLevelLoaded(Level theLevel);
    void onGameStop();

    void onGamePause();
    void onGameResume();
}
