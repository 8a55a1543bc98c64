/*
 * Holds the player's state as GameController uses it: the top-left position and box size in
 * pixels, the board cell it occupies or is heading to, the pixels moved per tick and the last
 * direction code. It only stores values; every rule lives in the controller.
 */
package com.galnotor.catandmouse;

public class Player  {
    private int posX = 0;
    private int posY = 0;
    /**
     * Defaults to 13, the upward code, which matches the upright box proportions that initPlayer
     * sets.
     */
    private int direction = 13;
    private int height = 0;
    private int width = 0;
    /**
     * Cell numbers 1 to 9; applyMove updates this at the start of a hop, not on arrival.
     */
    private int cell = 0;
    /**
     * Pixels per tick; updatePlayer snaps to the target once no more than this remains.
     */
    private int speed = 0;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getCell() {
        return cell;
    }

    public void setCell(int cell) {
        this.cell = cell;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public int getSpeed() {
        return speed;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
