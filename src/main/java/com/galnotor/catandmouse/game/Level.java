/*
 * Holds a level's label and number, both set once by the constructor.
 */
package com.galnotor.catandmouse.game;

public class Level {
    private int number;
    private String label;

    public Level(String label, int number) {
        this.number = number;
        this.label = label;
    }
}
