package com.galnotor.catandmouse.move;

// Marker interface for moves handled by the game loop
public interface Move {
}
