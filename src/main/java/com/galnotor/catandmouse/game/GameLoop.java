/*
 * Runs a game on a java.util.Timer. start schedules a task on the shared timer, and each run of
 * that task, unless paused, adds the period to elapsedTime and calls the subclass's tick.
 * Subclasses also judge and apply moves for GameManager, and they can ask the registered listener
 * to redraw.
 */
package com.galnotor.catandmouse.game;

import android.util.Log;

import com.galnotor.catandmouse.listeners.RedrawListener;
import com.galnotor.catandmouse.move.Move;

import java.util.Timer;
import java.util.TimerTask;

public abstract class GameLoop {

    protected TimerTask gameTask;
    protected Timer timer = new Timer();
    private RedrawListener redrawListener;
    protected long elapsedTime = 0;
    protected boolean paused = false;

    public void start(long initialDelay, long period) {
        // Cancels any running task first, so a second start replaces the old schedule instead of
        // ticking twice on the same timer.
        stop();
        Log.d("DEBUG", "Starting Game Thread");
        gameTask = new TimerTask() {
            @Override
            public void run() {
                if (!paused) {
                    // The clock grows by the nominal period rather than by measured time, and
                    // paused runs add nothing, so pausing freezes elapsedTime.
                    elapsedTime += period;
                    tick();
                }
            }
        };
        timer.schedule(gameTask, initialDelay, period);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        if (gameTask != null) {
            Log.d("DEBUG", "Stopping Game Thread");
            // Only the task is cancelled, so the shared Timer can still accept the new task that a
            // later start schedules.
            gameTask.cancel();
            gameTask = null;
        }
    }

    public void setRedrawListener(RedrawListener theRedrawListener) {
        redrawListener = theRedrawListener;
    }

    protected void redraw() {
        if (redrawListener != null) {
            redrawListener.onRedraw();
        }
    }

    protected abstract void tick();
    protected abstract boolean isWon(Move theMove);
    protected abstract boolean isValidMove(Move theMove);
    protected abstract boolean isGameOver(Move theMove);
    protected abstract void applyMove(Move theMove);
    public abstract Level getLevel();
}
