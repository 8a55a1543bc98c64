/*
 * Names an integer value by passing both straight to Level's constructor.
 */
package com.galnotor.catandmouse;

import com.galnotor.catandmouse.game.Level;

public class IntOption extends Level {
    public IntOption(String name, int value) {
        super(name, value);
    }
}
