/*
 * Routes moves to the current GameLoop and passes the results on to registered listeners, through
 * one shared instance. start must attach a loop first. makeMove then asks that loop to validate,
 * apply and judge each move, and the outcome reaches move listeners and state listeners through
 * two switch-based notify methods keyed by private event codes.
 */
package com.galnotor.catandmouse.game;

import android.util.Log;

import com.galnotor.catandmouse.listeners.LevelListener;
import com.galnotor.catandmouse.listeners.MoveListener;
import com.galnotor.catandmouse.move.Move;

import java.util.Vector;

public class GameManager {
    /**
     * These codes only select a branch inside notifyStateListeners, so their values matter only in
     * being distinct from each other.
     */
    private static final int EVENT_START = 1001;
    private static final int EVENT_PAUSE = 1002;
    private static final int EVENT_RESUME = 1003;
    private static final int EVENT_STOP = 1004;
    private static final int EVENT_LEVEL_LOADED = 1005;
    private static final int EVENT_GAME_OVER = 1006;

    /**
     * The move outcome codes sit in their own range and are read only by notifyMoveListeners.
     */
    private static final int MOVE_ACCEPTED = 2001;
    private static final int MOVE_REJECTED = 2002;

    /**
     * Both vectors hold each listener at most once, because the add methods check contains first,
     * and listeners are called in the order they were added.
     */
    private Vector moveListeners = new Vector(); // listeners notified about accepted and rejected moves
    private Vector stateListeners = new Vector(); // listeners notified about game state changes
    private GameLoop gameLoop;
    private Level level;
    private boolean enabled = true;

    private static GameManager instance;

    private GameManager() {
        // private to enforce the singleton, use getInstance()
    }

    /**
     * The instance is created on the first call, and every later call returns that same object,
     * including its listeners and loop.
     */
    public static GameManager getInstance() {
        if (instance == null) instance = new GameManager();
        return instance;
    }

    /**
     * Until this runs, makeMove drops every move. The level given here is stored, but listeners
     * are later handed gameLoop.getLevel() instead.
     */
    public void start(GameLoop theGameLoop, Level theLevel) {
        gameLoop = theGameLoop;
        level = theLevel;
        notifyStateListeners(EVENT_START);
    }

    /**
     * While disabled or before start, the move is dropped with no notification. A valid move is
     * applied before listeners hear of it, so they see the post-move state. Game over and win are
     * checked independently, so one move can raise both events. A win is reported as a level-loaded
     * event.
     */
    public void makeMove(Move move) {
        // A null gameLoop means start has not run yet, so the move is dropped silently.
        if (isEnabled() && gameLoop != null) {
            if (gameLoop.isValidMove(move)) {
                gameLoop.applyMove(move);
                notifyMoveListeners(MOVE_ACCEPTED, move);
                // The game-over check and the win check both run after applyMove, so each one
                // judges the state that already includes this move.
                if (gameLoop.isGameOver(move)) {
                    notifyStateListeners(EVENT_GAME_OVER);
                }
                if (gameLoop.isWon(move)) {
                    notifyStateListeners(EVENT_LEVEL_LOADED);
                }
            } else {
                notifyMoveListeners(MOVE_REJECTED, move);
            }
        }
    }

    private boolean isEnabled() {
        return enabled;
    }

    public boolean addMoveListener(MoveListener theIListener) {
        boolean retValue = false;
        // contains compares with equals, so adding the same listener twice returns false the
        // second time, and that listener is still notified only once per event.
        if (!moveListeners.contains(theIListener)) {
            moveListeners.addElement(theIListener);
            retValue = true;
        }
        return retValue;
    }

    public boolean addStateListener(LevelListener theIListener) {
        boolean retValue = false;
        if (!stateListeners.contains(theIListener)) {
            stateListeners.addElement(theIListener);
            retValue = true;
        }
        return retValue;
    }

    /**
     * A code without a case, or a case with no listeners, notifies nobody.
     */
    private void notifyStateListeners(int event) {
        switch (event) {
            case EVENT_START:
                for (int i = 0; i < stateListeners.size(); i++) {
                    ((LevelListener)stateListeners.elementAt(i)).onGameStart();
                }
                break;
            case EVENT_PAUSE:
                for (int i = 0; i < stateListeners.size(); i++) {
                    ((LevelListener)stateListeners.elementAt(i)).onGamePause();
                }
                break;
            case EVENT_RESUME:
                for (int i = 0; i < stateListeners.size(); i++) {
                    ((LevelListener)stateListeners.elementAt(i)).onGameResume();
                }
                break;
            case EVENT_STOP:
                for (int i = 0; i < stateListeners.size(); i++) {
                    ((LevelListener)stateListeners.elementAt(i)).onGameStop();
                }
                break;
            case EVENT_LEVEL_LOADED:
                for (int i = 0; i < stateListeners.size(); i++) {
                    ((LevelListener)stateListeners.elementAt(i)).onLevelLoaded(gameLoop.getLevel());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each move listener receives the same Move object that was passed to makeMove.
     */
    private void notifyMoveListeners(int event, Move move) {
        switch (event) {
            case MOVE_ACCEPTED:
                for(int i = 0; i < moveListeners.size(); i++) {
                    ((MoveListener)moveListeners.elementAt(i)).onMoveAccepted(move);
                }
                break;
            case MOVE_REJECTED:
                for(int i = 0; i < moveListeners.size(); i++) {
                    ((MoveListener)moveListeners.elementAt(i)).onMoveRejected(move);
                }
                break;
            default:
                break;
        }
    }

    public GameLoop getGameLoop() {
        return gameLoop;
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeStateListener(LevelListener theListener) {
        if (stateListeners.contains(theListener)) {
            Log.d("Listenre removed", "listener removed");
            stateListeners.remove(theListener);
        }
    }

    public void removeMoveListener(MoveListener theMListener) {
        if (moveListeners.contains(theMListener)) {
            Log.d("Listenre removed", "listener removed move");
            moveListeners.remove(theMListener);
        }
    }
}
