package com.galnotor.catandmouse.listeners;

import com.galnotor.catandmouse.game.Level;

/**
 * GameManager calls onLevelLoaded after a winning move, passing the loop's level.
 */
public interface LevelListener {
    void onStart();
    void onLevelLoaded(Level theLevel);
    void onStop();

    void onPause2();
    void onResume2();
}
