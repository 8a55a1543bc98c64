/*
 * Callbacks that GameManager calls once a submitted move has been accepted or rejected.
 */
package com.galnotor.catandmouse.listeners;

import com.galnotor.catandmouse.move.Move;

public interface MoveListener {
    void onMoveAccepted(Move theMove);
    void onMoveRejected(Move theMove);
}
