/*
 * A single callback that GameLoop.redraw invokes on its registered listener, if one is set.
 */
package com.galnotor.catandmouse.listeners;

public interface RedrawListener {
    void onRedraw();
}
