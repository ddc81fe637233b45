/*
 * JUnit tests that each boot the MIDlet, start a new game from the menu and then drive the running
 * GameScreen with key presses and reflection. Most tests change a private field, such as score,
 * lives or an item slot, and then wait for the game loop to react, so they check the loop's rules
 * rather than single methods.
 */
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

/** Jobs 3 to 6 and 12, and the rules of play: levels, collisions, lives, litter and the score. */
public class GameTest {

    private Main main;
    private GameScreen game;

    @Before
    public void startNewGame() {
        main = Emulator.startToMenu();
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
        game = main.game;
    }

    private int value(String field) {
        return Emulator.getInt(game, field);
    }

    private void play() {
        Emulator.press('5');
        // The '5' key starts play; waiting for the banner timer to reach 0 as well makes sure the
        // level has begun before a test changes state.
        Emulator.waitFor(() -> game.threadRunning && value("levelStartTimer") == 0);
    }

    private void pauseToMenu(int softKey) {
        Emulator.press(Emulator.SOFT_LEFT);
        // The left soft key stops the loop and shows the menu bar; the second soft key chooses
        // which menu mode follows, as the two tests below show.
        Emulator.waitFor(() -> !game.threadRunning && (Boolean) Emulator.get(game, "menuBarShown"));
        Emulator.press(softKey);
        Emulator.waitFor(() -> Emulator.current() == main.menu);
    }

    /** Puts an item of this kind where it falls onto the boy standing at the start. */
    private void dropOnBoy(int kind) {
        FallingItem[] items = (FallingItem[]) Emulator.get(game, "fallingItems");
        // Slot 0 gets an item at x = boyX + 3 and y 160, just above the boy, who stands at y 170.
        // Kinds 0 to 4 take their points from itemPoints; any other kind gets 15.
        items[0] = new FallingItem(value("boyX") + 3, 160, 12, 10, kind < 5 ? game.itemPoints[kind] : 15, kind, game);
    }

    private void waitForEndForm() {
        Emulator.waitFor(() -> Emulator.current() instanceof HighScoreForm, 5000);
        assertTrue(game.gameEnded);
    }

    @Test
    public void newGameWaitsWithBannerAndBarUntilAKeyOtherThanASoftKey() throws InterruptedException {
        // Waits a moment to show that nothing starts without a key: the loop stays off and the
        // banner timer stays at 20.
        Thread.sleep(300);
        assertFalse(game.threadRunning);
        assertEquals(20, value("levelStartTimer"));
        assertTrue((Boolean) Emulator.get(game, "menuBarShown"));
        play();
        assertFalse((Boolean) Emulator.get(game, "menuBarShown"));
    }

    @Test
    public void keysWalkAndJump() {
        play();
        // keyPressed alone holds the key down, so the boy keeps walking until the release.
        Emulator.display().keyPressed('6');
        Emulator.waitFor(() -> value("boyX") > 90);
        Emulator.display().keyReleased('6');
        Emulator.display().keyPressed('4');
        Emulator.waitFor(() -> value("boyX") < 60);
        Emulator.display().keyReleased('4');
        Emulator.press('2');
        Emulator.waitFor(() -> value("boyY") < 150);
        Emulator.waitFor(() -> value("boyY") == 170 && !(Boolean) Emulator.get(game, "jumping"));
    }

    @Test
    public void caughtGiftScoresItsPointsWithAPopup() {
        play();
        dropOnBoy(4);
        // Kind 4 is worth 20 points here; scoreText shows the popup value, and no life is lost.
        Emulator.waitFor(() -> value("score") == 20);
        assertEquals("20", Emulator.get(game, "scoreText"));
        assertEquals(3, value("lives"));
    }

    @Test
    public void hitSoundIsPlayedOnTheSoundThread() {
        Object player = Emulator.get(game, "sound");
        // playSound only sets playRequested; the sound thread clears it once it has played the
        // sound.
        game.playSound();
        assertTrue((Boolean) Emulator.get(player, "playRequested"));
        Emulator.waitFor(() -> !(Boolean) Emulator.get(player, "playRequested"), 2000);
    }

    @Test
    public void fathersItemsAndTheDogCostLivesAndBelowZeroEndsTheGame() {
        play();
        dropOnBoy(7);
        Emulator.waitFor(() -> value("lives") == 2);
        assertEquals(0, value("score"));
        // Each hit starts a cooldown, so the test waits it out before the next hit can count.
        Emulator.waitFor(() -> value("hitCooldown") == 0);
        // Places the dog at x 90 and enables it, so it runs into the boy and costs the second
        // life.
        Emulator.set(game, "dogX", 90);
        Emulator.set(game, "dogTimer", 0);
        Emulator.set(game, "dogEnabled", true);
        Emulator.waitFor(() -> value("lives") == 1);
        Emulator.waitFor(() -> value("hitCooldown") == 0);
        // With lives at 0, one more hit takes them to -1, which ends the game and opens the name
        // form.
        Emulator.set(game, "lives", 0);
        dropOnBoy(6);
        Emulator.waitFor(() -> value("lives") == -1);
        waitForEndForm();
    }

    @Test
    public void aJumpClearsTheDog() {
        // Calls dogHit directly, with no loop running: the same box hits at ground level y 170 but
        // misses 16 pixels higher, as in a jump, and misses 30 pixels to the right.
        assertTrue(game.dogHit(0, 170, 23, 39));
        assertFalse(game.dogHit(0, 154, 23, 39));
        assertFalse(game.dogHit(30, 170, 23, 39));
    }

    @Test
    public void fiveGiftsOnTheGroundEndTheGame() {
        play();
        FallingItem[] items = (FallingItem[]) Emulator.get(game, "fallingItems");
        for (int i = 0; i < 5; i++) {
            // Each of the five items at y 180, on the ground, becomes litter, and the fifth piece
            // ends the game.
            items[i] = new FallingItem(10 + 2 * i, 180, 12, 10, 10, 1, game);
        }
        Emulator.waitFor(() -> value("litterCount") == 5);
        waitForEndForm();
    }

    @Test
    public void scoreThresholdsBringLevelsAndFifteenHundredTheEnd() {
        play();
        assertFalse((Boolean) Emulator.get(game, "dogEnabled"));
        // Each score set here crosses a level threshold: 150 gives level 2 with the dog and a
        // fence, 900 gives level 5 without the fence, 1200 gives level 6, and 1500 starts the
        // ending.
        Emulator.set(game, "score", 150);
        Emulator.waitFor(() -> value("level") == 2 && (Boolean) Emulator.get(game, "dogEnabled"));
        assertNotNull(Emulator.get(game, "fence"));
        Emulator.set(game, "score", 900);
        Emulator.waitFor(() -> value("level") == 5 && Emulator.get(game, "fence") == null);
        Emulator.set(game, "score", 1200);
        Emulator.waitFor(() -> value("level") == 6);
        Emulator.set(game, "score", 1500);
        Emulator.waitFor(() -> value("endingTimer") > 0);
        waitForEndForm();
    }

    @Test
    public void scoreIsShownWithFiveDigits() {
        assertEquals("00000", Emulator.call(game, "formatScore", int.class, 0));
        assertEquals("00042", Emulator.call(game, "formatScore", int.class, 42));
    }

    @Test
    public void leftSoftKeyPausesThenOffersContinue() {
        play();
        pauseToMenu(Emulator.SOFT_LEFT);
        // Pressing the left soft key twice leaves menuRequested set and puts the menu in continue
        // mode.
        assertTrue(game.menuRequested);
        Emulator.waitFor(() -> !(Boolean) Emulator.get(main.menu, "newGameMode"));
    }

    @Test
    public void rightSoftKeyPausesThenOffersANewGame() {
        play();
        pauseToMenu(Emulator.SOFT_RIGHT);
        assertFalse(game.menuRequested);
        Emulator.waitFor(() -> (Boolean) Emulator.get(main.menu, "newGameMode"));
    }

    @Test
    public void aQuickPauseAndResumeLeavesOneLoopRunning() throws InterruptedException {
        play();
        Thread first = (Thread) Emulator.get(game, "thread");
        // Pauses and resumes back to back; the game must start a new thread and let the old one
        // finish within a second.
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.press('5');
        Emulator.waitFor(() -> game.threadRunning && Emulator.get(game, "thread") != first);
        first.join(1000);
        assertFalse(first.isAlive());
    }

    @Test
    public void aStartAfterTheHostPausedKeepsTheGame() throws Exception {
        play();
        MIDletAccess host = MIDletBridge.getMIDletAccess(main);
        // A pause followed by a start from the host must not replace the game screen.
        host.pauseApp();
        host.startApp();
        Thread.sleep(500);
        assertSame(game, Emulator.current());
    }

    /** A throw step is acted on once however often it is painted, and one skipped past 0 restarts. */
    @Test
    public void fathersThrowRestartsPastAnUnpaintedZeroAndSpawnsOnceWhilePaused() throws InterruptedException {
        play();
        // A countdown that is already past 0 must restart above 20 and not stay stuck.
        Emulator.set(game, "throwCountdown", -2);
        Emulator.waitFor(() -> value("throwCountdown") > 20);
        Thread loop = (Thread) Emulator.get(game, "thread");
        Emulator.press(Emulator.SOFT_LEFT);
        // Pausing and joining the loop thread leaves painting as the only thing that advances the
        // countdown.
        loop.join(1000);
        FallingItem[] items = (FallingItem[]) Emulator.get(game, "fallingItems");
        java.util.Arrays.fill(items, null);
        Emulator.set(game, "throwCountdown", 9);
        game.repaint();
        Emulator.waitFor(() -> items[0] != null);
        int y = items[0].posY;
        for (int i = 1; i <= 3; i++) {
            // Each repaint here moves the item 4 pixels down, and items[1] staying empty shows
            // that the throw spawned only once.
            int painted = y + 4 * i;
            game.repaint();
            Emulator.waitFor(() -> items[0].posY >= painted);
        }
        assertNull(items[1]);
    }

    @Test
    public void continueShowsThePausedGameWithItsImagesReloaded() {
        play();
        Emulator.set(game, "score", 40);
        pauseToMenu(Emulator.SOFT_LEFT);
        // The game's background is freed while the menu is shown; Continue loads it again and
        // keeps the score.
        assertNull(Emulator.get(game, "background"));
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor(() -> Emulator.current() == game);
        assertNotNull(Emulator.get(game, "background"));
        assertEquals(40, value("score"));
        play();
    }

    @Test
    public void newGameInContinueModeStartsOver() {
        play();
        pauseToMenu(Emulator.SOFT_LEFT);
        Emulator.waitFor(() -> !(Boolean) Emulator.get(main.menu, "newGameMode"));
        // In continue mode, row 1 is New game, so a new GameScreen replaces the old one and starts
        // with score 0.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor(() -> Emulator.current() instanceof GameScreen && Emulator.current() != game);
        assertEquals(0, Emulator.getInt(main.game, "score"));
    }
}
