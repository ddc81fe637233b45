/*
 * Tests of the high-score path: ScoreStore used directly, the name form after a game ends, and the
 * list opened from the end of a game or from the menu. Tables are built with store, which adds to
 * whatever is already stored. Games are ended by setting litterCount to 5.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** Jobs 7 and 8: the name form at game end, the high-score list and the stored table. */
public class HighScoreTest {

    private Main main;

    @Before
    public void startToMenu() {
        main = Emulator.startToMenu();
    }

    private static ScoreStore store(int... scores) {
        ScoreStore store = new ScoreStore();
        store.load();
        for (int i = 0; i < scores.length; i++) {
            // Each name is P followed by the position of its argument, so P0 is the first score
            // given.
            store.add("P" + i, scores[i]);
        }
        return store;
    }

    private static String line(int index) {
        return ((StringItem) ((Form) Emulator.current()).get(index)).getText();
    }

    /** Plays a new game that ends at Game Over with this score. */
    private void endGameWith(int score) {
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
        GameScreen game = main.game;
        Emulator.press('5');
        Emulator.waitFor(() -> Emulator.getInt(game, "levelStartTimer") == 0);
        Emulator.set(game, "score", score);
        // Five pieces of litter make the loop end the game with the score just set.
        Emulator.set(game, "litterCount", 5);
        Emulator.waitFor(() -> game.gameEnded, 5000);
    }

    @Test
    public void scoreThatEntersAsksForANameAndListsIt() {
        store(300, 50);
        endGameWith(120);
        Emulator.waitFor(() -> Emulator.current() instanceof HighScoreForm);
        TextField name = (TextField) ((Form) Emulator.current()).get(0);
        // The name field accepts at most three characters.
        assertEquals(3, name.getMaxSize());
        name.setString("ABC");
        Emulator.command("OK");
        Emulator.waitFor(() -> Emulator.current() instanceof HighScoresForm);
        assertEquals("1st  P0  300\n", line(0));
        assertEquals("2nd  ABC  120\n", line(1));
        assertEquals("3rd  P1  50\n", line(2));
    }

    @Test
    public void scoreBelowAFullTableGoesStraightToTheList() {
        // Ten scores of 100 fill the table, so 40 gets rank -1 and the game goes straight to the
        // list without asking for a name.
        store(100, 100, 100, 100, 100, 100, 100, 100, 100, 100);
        endGameWith(40);
        Emulator.waitFor(() -> Emulator.current() instanceof HighScoresForm);
        assertEquals("10th  P9  100\n", line(9));
        Emulator.command("Back");
        Emulator.waitFor(() -> Emulator.current() == main.menu);
    }

    @Test
    public void menuListsTheStoredTableAndBackReturns() {
        store(70, 90);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor(() -> Emulator.current() instanceof HighScoresForm);
        assertEquals("1st  P1  90\n", line(0));
        assertEquals("2nd  P0  70\n", line(1));
        Emulator.command("Back");
        Emulator.waitFor(() -> Emulator.current() == main.menu);
        // Back leaves the selection on the High scores row, so Select alone reopens the list,
        // which now has 80 in second place.
        store(80);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor(() -> Emulator.current() instanceof HighScoresForm);
        assertEquals(3, ((Form) Emulator.current()).size());
        assertEquals("2nd  P0  80\n", line(1));
    }

    @Test
    public void tableKeepsTenPlacesBestFirstInTheRecordStore() {
        ScoreStore store = store(50, 70, 60, 70);
        // The second 70 goes below the first, because rankOf needs a strictly higher score.
        assertEquals("P1 P3 P2 P0", store.names[0] + " " + store.names[1] + " " + store.names[2] + " " + store.names[3]);
        store = store(10, 20, 30, 40, 80, 90);
        // The table now has ten places, the lowest being 10: a score that ties the last place is
        // refused, and 11 takes place 9.
        assertEquals(-1, store.rankOf(10));
        assertEquals(9, store.rankOf(11));
        store.add("TOP", 100);
        store.load();
        // Two loads still leave ten places, so load replaces the table instead of adding to it;
        // adding TOP pushed 10 out, leaving 20 in last place.
        store.load();
        assertEquals(10, store.count);
        assertEquals("TOP", store.names[0]);
        assertEquals(20, store.scores[9]);
    }
}
