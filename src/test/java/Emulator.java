/*
 * A test helper that boots the MIDlet headless, reaches the current displayable through
 * MIDletBridge, sends it key presses and commands, and polls for conditions. Tests use its
 * reflection helpers to read and change private fields of the game objects and to call their
 * private methods; a failed lookup becomes an assertion error.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.fail;

/**
 * Runs the real MIDlet Main on MicroEmulator's headless device (no display, RMS in memory) and
 * drives it with the device's key codes and commands.
 */
class Emulator {

    /**
     * These are the key codes the headless device reports; digit keys are sent as their
     * characters, as in press('5').
     */
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, SELECT = -5, UP = -1, DOWN = -2;

    /** Starts a fresh MIDlet on the headless device. */
    static void start() {
        Headless.main(new String[] {"--appclassloader", "system", "Main"});
    }

    /** Starts a fresh MIDlet and waits through the splash until the menu is shown. */
    static Main startToMenu() {
        start();
        waitFor(() -> current() instanceof MenuCanvas, 8000);
        // The cast holds once the menu is up, because the booted MIDlet is then the current one.
        return (Main) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        DisplayAccess display = display();
        // Before a display is set up this gives null, so waitFor conditions can poll during
        // start-up.
        return display == null ? null : display.getCurrent();
    }

    /**
     * This sends a full tap; tests that need a key held down call keyPressed and keyReleased
     * themselves.
     */
    static void press(int key) {
        display().keyPressed(key);
        display().keyReleased(key);
    }

    /** Fires the current screen's command with this label. */
    static void command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            CommandUI command = (CommandUI) commands.elementAt(i);
            if (command.getCommand().getLabel().equals(label)) {
                // The command goes to the display with the current screen as its source, the way a
                // soft key would send it.
                display().commandAction(command.getCommand(), current());
                return;
            }
        }
        fail("no command " + label + " on " + current());
    }

    /**
     * Polls every 20 ms and fails, naming the current screen, once the deadline has passed. The
     * condition is tested before the deadline is checked, so a condition that is already true
     * passes at once.
     */
    static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + millis + " ms; current screen " + current());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 3000);
    }

    static Object get(Object target, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so it does not find fields
            // that a superclass declares.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int getInt(Object target, String name) {
        return ((Integer) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Finds a one-parameter method by its exact parameter type, such as int.class for formatScore;
     * invoke unboxes the argument and boxes a primitive result.
     */
    static Object call(Object target, String name, Class type, Object arg) {
        try {
            Method method = target.getClass().getDeclaredMethod(name, type);
            method.setAccessible(true);
            return method.invoke(target, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
