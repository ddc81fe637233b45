/*
 * Tests that boot the MIDlet, check the timing of the splash and the menu, and drive the menu with
 * keys, checking the selected row and the screen that each row opens. In new game mode, row 0 is
 * New game, 2 is Instructions, 3 is About and 4 is Quit.
 */
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

/** Jobs 1, 2, 9, 10 and 11: the splash, the menu and the screens it opens. */
public class MenuTest {

    private Main main;

    private int selected() {
        return Emulator.getInt(main.menu, "selected");
    }

    private void pressAndExpect(int key, int row) {
        Emulator.press(key);
        Emulator.waitFor(() -> selected() == row);
    }

    @Test
    public void splashShowsItsTwoPhasesThenTheMenu() {
        long start = System.currentTimeMillis();
        Emulator.start();
        Emulator.waitFor(() -> Emulator.current() instanceof SplashCanvas);
        SplashCanvas splash = (SplashCanvas) Emulator.current();
        assertTrue(splash.splashReady);
        Emulator.waitFor(() -> !splash.splashReady, 4000);
        // The first phase lasts about three seconds and the menu follows about two seconds later;
        // the checks leave 100 ms of slack.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        // Both phases use the same canvas; only splashReady changes between them.
        assertSame(splash, Emulator.current());
        Emulator.waitFor(() -> Emulator.current() instanceof MenuCanvas, 3000);
        assertTrue(System.currentTimeMillis() - start >= 4900);
    }

    @Test
    public void fiveRowsWrapAtBothEndsInNewGameMode() {
        main = Emulator.startToMenu();
        assertEquals(0, selected());
        pressAndExpect(Emulator.UP, 4);
        pressAndExpect(Emulator.DOWN, 0);
        // The '8' and '2' keys move the selection like Down and Up.
        pressAndExpect('8', 1);
        pressAndExpect('2', 0);
    }

    @Test
    public void sixRowsWrapAtBothEndsInContinueMode() {
        main = Emulator.startToMenu();
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
        Emulator.press('5');
        Emulator.waitFor(() -> main.game.threadRunning);
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitFor(() -> !main.game.threadRunning);
        // The first left soft key pauses the game and the second chooses continue, which gives the
        // menu its sixth row.
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitFor(() -> Emulator.current() instanceof MenuCanvas && !(Boolean) Emulator.get(main.menu, "newGameMode"));
        pressAndExpect(Emulator.UP, 5);
        pressAndExpect(Emulator.DOWN, 0);
    }

    @Test
    public void instructionsBackReturnsToTheMenuWithItsImages() {
        main = Emulator.startToMenu();
        pressAndExpect(Emulator.DOWN, 1);
        pressAndExpect(Emulator.DOWN, 2);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor(() -> Emulator.current() instanceof InstructionsForm);
        // The menu keeps the same array, so the test can watch its first slot: it is empty while
        // the instructions are shown and filled again once Back returns to the menu.
        Image[] buttons = (Image[]) Emulator.get(main.menu, "buttonImages");
        assertNull(buttons[0]);
        Emulator.command("Back");
        Emulator.waitFor(() -> Emulator.current() == main.menu && buttons[0] != null);
    }

    @Test
    public void aboutBackReturnsToTheMenu() {
        main = Emulator.startToMenu();
        // Up from row 0 wraps to Quit at row 4, and one more Up reaches About.
        pressAndExpect(Emulator.UP, 4);
        pressAndExpect(Emulator.UP, 3);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor(() -> Emulator.current() instanceof AboutForm);
        Emulator.command("Back");
        Emulator.waitFor(() -> Emulator.current() == main.menu);
    }

    @Test
    public void quitEndsTheMidlet() {
        main = Emulator.startToMenu();
        pressAndExpect(Emulator.UP, 4);
        Emulator.press(Emulator.SELECT);
        // Quit ends the MIDlet, so the bridge no longer reports this one as current.
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != main);
    }
}
