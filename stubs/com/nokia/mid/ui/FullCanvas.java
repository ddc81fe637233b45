/*
 * Stand-in for Nokia's com.nokia.mid.ui.FullCanvas, which no registry serves: a Canvas that puts
 * itself in MIDP 2.0 full-screen mode, so the whole screen and the soft keys reach the canvas.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * addCommand still works here, unlike Nokia's FullCanvas, which throws IllegalStateException from
 * addCommand and setCommandListener.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }

    /**
     * Nokia phones report the keypad's 2, 4, 5, 6 and 8 as game actions too; MicroEmulator's
     * default device gives game actions to its joystick keys only.
     */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case KEY_NUM2:
                return UP;
            case KEY_NUM4:
                return LEFT;
            case KEY_NUM5:
                return FIRE;
            case KEY_NUM6:
                return RIGHT;
            case KEY_NUM8:
                return DOWN;
        }
        return super.getGameAction(keyCode);
    }
}
