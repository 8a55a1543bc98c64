/*
 * Carries one event to GameController: type holds a direction code from 11 to 14, and flag marks a
 * hit posted by postHit.
 */
package com.galnotor.catandmouse;

import com.galnotor.catandmouse.move.Move;

public class MoveEvent implements Move {
    private int type = 0;
    private boolean flag = false;
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
