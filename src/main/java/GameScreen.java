/*
 * Runs the game on a full-screen Nokia canvas: the boy at the bottom catches items the girl drops
 * and dodges items the father throws and a dog that crosses the ground. A worker thread started by
 * startThread() runs run() every 50 ms or more, advancing positions, timers, collisions, score and
 * level, then asks for a repaint. paint() on the UI thread draws the scene but also moves falling
 * items, turns landed ones into litter, counts down the hit cooldown and drives the father's
 * throw, so both threads share the item array and counters. startLevel() takes each level's values
 * from LevelConfig, and an end or game-over countdown finally opens HighScoreForm.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameScreen extends FullCanvas implements Runnable {

    public boolean runOnStart = true;
    public boolean runOnStop = false;
    private Thread thread = null;
    boolean runFlag = runOnStart;
    /**
     * Points for the good kinds 0 to 4, looked up by spawnItem; thrown items get a fixed 15
     * instead.
     */
    public int[] itemPoints = {15, 10, 15, 10, 20};
    Main midlet;
    boolean gameEnded = false;
    /**
     * Three lives allow three hits: the fourth takes lives to -1 and starts the game-over
     * countdown, and paint draws one icon per remaining life.
     */
    private int lives = 3;
    private int frameCount = 0;
    /**
     * Logic passes for which the level banner shows and play is frozen; 20 passes of at least 50
     * ms each.
     */
    private int levelStartTimer = 20;
    /**
     * endingTimer and gameOverTimer are set to 40 to start their countdowns; run() ticks them and
     * opens the high score form at 1.
     */
    private int endingTimer = 0;
    private int gameOverTimer = 0;
    /**
     * Signed horizontal speed in px per pass; positive moves right.
     */
    private int boyVelocity = 0;
    /**
     * 0 idle, 1 right, 2 left; set by key presses and cleared by any key release.
     */
    private int moveDirection = 0;
    /**
     * 0 standing, 1 walking right, 2 walking left; picks the girl's image while girlAction is 0.
     */
    private int girlPose = 0;
    private int boyX = 70;
    private int boyY = 170;
    private int girlX = 50;
    private int girlY = 46;
    /**
     * x at which the father is drawn and from which his thrown item starts.
     */
    private int throwX = 0;
    /**
     * x the girl walks to; once she is there, girlTimer runs her pick-up, hold and release
     * sequence.
     */
    private int targetX = 0;
    private int girlTimer = 0;
    /**
     * Phase chosen from girlTimer: 0 walking, 1 picking up, 2 holding, 3 resting after the
     * release.
     */
    private int girlAction = 0;
    private boolean jumping = false;
    private int maxItems = 10;
    /**
     * Capacity of litterX; landed good items beyond this are not recorded.
     */
    private int maxLitter = 100;
    /**
     * Harmful kind for the next throw; paint flips it before each throw, so the first throw is
     * kind 6 and then kinds 7 and 6 alternate.
     */
    private int throwItem = 7;
    /**
     * Good kind 0 to 4 the girl is holding, chosen at girlTimer 9 and spawned at 21.
     */
    private int dropItem = 0;
    /**
     * Number of landed good items on the ground; reaching 5 starts game over.
     */
    private int litterCount = 0;
    private int throwInterval = 200;
    /**
     * Decremented once per logic pass in run(); paint() acts on the values 20, 9 and 0 or below.
     */
    private int throwCountdown = throwInterval;
    /**
     * The throwCountdown value paint() last saw, so a repaint while it stands still acts once.
     */
    private int paintedCountdown = 0;
    private boolean dogEnabled = true;
    private boolean dogFacingLeft = true;
    private int dogX = 1;
    private int dogY = 191;
    private int girlSpeed = 1;
    /**
     * Shared by both threads: run() clears caught slots, paint() clears landed ones and spawnItem
     * fills free ones.
     */
    private FallingItem[] fallingItems;
    /**
     * x of each landed good item, drawn as litter at y 204; only the first litterCount entries
     * count.
     */
    private int[] litterX;
    private LevelConfig levelConfig = new LevelConfig();
    private Image background;
    private Image fence;
    private Image[] boyImages;
    private Image[] fatherImages;
    private Image[] dogImages;
    private Image[] girlImages;
    /**
     * Slots 0 to 4 hold good items, 6 and 7 thrown items and 8 litter; init assigns nothing to
     * slot 5.
     */
    public Image[] itemImages;
    private Image lifeImage;
    private boolean animFlip = true;
    /**
     * Set to 20 after a hit. While it is above 0 no further harmful hit counts, and paint()
     * decrements it and skips the boy on odd values.
     */
    private int hitCooldown = 0;
    private int dogDelay = 300;
    /**
     * Passes the dog stays hidden before each crossing, reloaded from dogDelay.
     */
    private int dogTimer = dogDelay;
    private SoundPlayer sound;
    /**
     * Fixed 1102-byte buffer that loadSoundData fills from /hit.wav and SoundPlayer receives.
     */
    private byte[] soundData = new byte[1102];
    private int level = 1;
    private int score = 0;
    private String scoreText;
    /**
     * Repaints left for the caught-points popup drawn at popupX, popupY.
     */
    private int scorePopupTimer = 0;
    /**
     * True when the game was left by the -6 soft key; false for -7 or when the game ends.
     */
    public boolean menuRequested = false;
    /**
     * True while paused with the soft-key bar drawn; the thread runs only while this is false.
     */
    private boolean menuBarShown = true;
    private int extra = 0;
    /**
     * Loop condition of run(), set by startThread() and cleared by stopThread().
     */
    boolean threadRunning = false;
    private int reserved = 0;
    private int popupX = 0;
    private int popupY = 0;
    private int jumpTimer = 0;
    
    MenuCanvas menuScreen;

    /**
     * init() loads images and sound and sets up level 1 at once, but play starts only when the
     * first key other than a soft key resumes the thread.
     */
    public GameScreen(Main parent, MenuCanvas m) {
        midlet = parent;
        menuScreen = m;
        init();
    }

    /**
     * Soft keys -6 and -7 are the Nokia soft-key codes. While playing, one pauses the game and
     * shows the bar. While paused, either one leaves for the menu, so leaving takes two presses
     * from play.
     */
    protected void keyPressed(int key) {
        int action = getGameAction(key);
        if (key == -6 && menuBarShown == true) {
            // The level images are dropped first; reloadImages() has to run before this canvas is
            // painted again, because paint() draws background without a null check.
            releaseImages();
            menuRequested = true;
            menuScreen.reset();
            midlet.setScreen(menuScreen);
        }
        if (key == -7 && menuBarShown == true) {
            releaseImages();
            menuRequested = false;
            menuScreen.reset();
            midlet.setScreen(menuScreen);
        }
        // Moves and jumps are ignored while the level banner, the ending or the game-over
        // countdown runs.
        if (levelStartTimer != 0 || endingTimer != 0 || gameOverTimer != 0) {
        } else {
            switch (action) {
                case Canvas.LEFT: {
                    moveDirection = 2;
                    break;
                }
                case Canvas.RIGHT: {
                    moveDirection = 1;
                    break;
                }
                case Canvas.FIRE: {
                    jumping = true;
                    break;
                }
                case Canvas.UP: {
                    jumping = true;
                    break;
                }
            }
        }
        // A soft key while playing stops the loop and shows the bar. Any other key while paused
        // resumes, so the key that resumes is also applied as a move or jump above.
        if (menuBarShown == false && (key == -7 || key == -6)) {
            threadRunning = false;
            menuBarShown = true;
            stopThread();
            repaint();
        } else if (menuBarShown == true && (!(key == -7) && !(key == -6))) {
            threadRunning = true;
            menuBarShown = false;
            startThread();
            System.out.println("in");
        }
    }

    /**
     * Releasing any key stops steering; the boy then slides while run() winds his speed down.
     */
    protected void keyReleased(int key) {
        moveDirection = 0;
    }
    
    /**
     * Call only while stopped: stopThread() nulls the reference so a fresh Thread is built here,
     * and starting a Thread that was already started throws IllegalThreadStateException.
     */
    public void startThread() {
        System.out.println("thread 1");
        threadRunning = true;
        if (thread == null) {
            thread = new Thread(this);
        }
        System.out.println("thread 2");
        thread.start();
        System.out.println("thread 3");
        runFlag = runOnStart;
    }
    
    /**
     * Does not wait: the running loop sees the cleared flag or the changed reference at its next
     * check and exits after at most one more pass.
     */
    public void stopThread() {
        System.out.println("thread stop");
        threadRunning = false;
        thread = null;
        runFlag = runOnStop;
    }
    
    /**
     * Each pass advances the level by score, then does either one play step or one tick of the
     * active banner timer, then requests a repaint and sleeps.
     */
    public void run() {
        // A loop whose thread stopThread() has dropped ends here even when a quick resume has set
        // the flag again, so only the newest thread runs.
        while (threadRunning && thread == Thread.currentThread()) {
            // Score thresholds 150, 350, 600, 900, 1200 and 1500 lift levels 1 to 6 by one level
            // per pass. Passing 1500 on level 6 makes nextLevel() start the ending instead of a
            // level 7.
            if (score >= 1500 && level < 7) {
                nextLevel();
            } else if (score >= 1200 && level < 6) {
                nextLevel();
            } else if (score >= 900 && level < 5) {
                nextLevel();
            } else if (score >= 600 && level < 4) {
                nextLevel();
            } else if (score >= 350 && level < 3) {
                nextLevel();
            } else if (score >= 150 && level < 2) {
                nextLevel();
            }
            if (levelStartTimer == 0 && endingTimer == 0 && gameOverTimer == 0) {
                // Five pieces of litter start game over, but the rest of this pass still runs.
                if (litterCount >= 5) {
                    gameOverTimer = 40;
                }
                throwCountdown--;
                // She walks toward targetX at girlSpeed and closes a gap under 3 px in one step,
                // so she never overshoots. At the target girlTimer counts: passes 1 to 10 pick up
                // (item chosen at 9), 11 to 20 hold, 21 releases, 21 to 30 rest, and pass 31 picks
                // a new target and resets the timer.
                if (girlX >= targetX) {
                    if (girlX <= targetX) {
                        girlTimer++;
                        if (girlTimer <= 10) {
                            girlAction = 1;
                            if (girlTimer == 9) {
                                dropItem = randomItemIndex();
                            }
                        } else if (girlTimer <= 20) {
                            girlAction = 2;
                        } else if (girlTimer <= 30) {
                            girlAction = 3;
                        } else {
                            targetX = randomThrowX();
                        }
                        if (girlTimer == 21) {
                            spawnItem(dropItem);
                        }
                    } else {
                        if (girlX - targetX < 3) {
                            girlX -= girlX - targetX;
                        } else {
                            girlX -= girlSpeed;
                        }
                        girlPose = 2;
                    }
                } else {
                    if (targetX - girlX < 3) {
                        girlX += targetX - girlX;
                    } else {
                        girlX += girlSpeed;
                    }
                    girlPose = 1;
                }
                // A jump is a 20-pass hop: 10 passes up 4 px (boyY 170 to 130), then 10 back
                // down. Pass 21 ends it.
                if (jumping == true && jumpTimer < 21) {
                    jumpTimer++;
                    if (jumpTimer <= 10) {
                        boyY -= 4;
                    } else if (jumpTimer <= 20) {
                        boyY += 4;
                    } else {
                        jumping = false;
                        jumpTimer = 0;
                    }
                }
                // While a direction is held, speed changes by one on even frames, so holding right
                // from rest gives 1, 1, 2, 2, 3 px per pass with no cap. Reversing first has to
                // use up the old speed. At the edges 8 and 154 speed drops to 0.
                switch (moveDirection) {
                    case 1: {
                        if (frameCount % 2 == 0) {
                            boyVelocity++;
                        }
                        if (boyX < 154) {
                            boyX = boyX + boyVelocity;
                            break;
                        }
                        boyVelocity = 0;
                        break;
                    }
                    case 2: {
                        if (frameCount % 2 == 0) {
                            boyVelocity--;
                        }
                        if (boyX > 8) {
                            boyX += boyVelocity;
                            break;
                        }
                        boyVelocity = 0;
                        break;
                    }
                    // With no key held, speed falls by one per pass but stays at exactly 2 or -2.
                    // A boy moving at 3 or more therefore keeps sliding at 2 px per pass until an
                    // edge stops him, and speed 1 stops at once.
                    case 0: {
                        if (boyX >= 154 || boyX <= 8) {
                            boyVelocity = 0;
                            break;
                        }
                        if (boyVelocity != 2 && boyVelocity != -2) {
                            if (boyVelocity > 0) {
                                boyVelocity--;
                            } else if (boyVelocity < 0) {
                                boyVelocity++;
                            }
                        }
                        boyX += boyVelocity;
                        break;
                    }
                }
                // The clamp follows the move because a step of several px can pass an edge; boyX
                // 152 at speed 5 gives 157, set back to 154.
                if (boyX > 154) {
                    boyX = 154;
                }
                if (boyX < 8) {
                    boyX = 8;
                }
                // The dog hides at x -60 while dogTimer counts down. It then enters at 178 walking
                // left or at -5 walking right and moves 2 px per pass. On reaching -8 or 181 it
                // restarts the timer and turns, so crossings alternate direction.
                if (dogEnabled) {
                    if (dogTimer != 0) {
                        dogTimer--;
                        dogX = -60;
                    } else if (dogX < -10) {
                        if (dogFacingLeft) {
                            dogX = 178;
                        } else {
                            dogX = -5;
                        }
                        System.out.println("dog out |" + dogX + "|" + dogY + dogFacingLeft);
                    } else if (dogX <= -8 || dogX >= 180) {
                        dogTimer = dogDelay;
                        if (dogFacingLeft) {
                            dogFacingLeft = false;
                        } else {
                            dogFacingLeft = true;
                        }
                    } else if (dogFacingLeft) {
                        dogX -= 2;
                    } else {
                        dogX += 2;
                    }
                    if (frameCount % 2 == 0) {
                        // Collisions run on even frames only. The dog is tested against a 23 by 39
                        // box and items against 19 by 30, both at the boy's top-left.
                        if (dogHit(boyX, boyY, 23, 39) && hitCooldown == 0) {
                            lives--;
                            hitCooldown = 20;
                            if (lives < 0) {
                                gameOverTimer = 40;
                                System.out.println("gameOver");
                            }
                        }
                    }
                }
                if (frameCount % 2 == 0) {
                    for (int v = 0; v < maxItems; v++) {
                        // Read once: paint() on the UI thread may clear the slot meanwhile.
                        FallingItem item = fallingItems[v];
                        if (item != null && item.overlaps(boyX, boyY, 19, 30)) {
                            // While the boy blinks a harmful item is neither counted nor removed
                            // and keeps falling; good items are caught regardless of the cooldown.
                            if (item.getKind() > 5 && hitCooldown == 0) {
                                lives--;
                                hitCooldown = 20;
                                fallingItems[v] = null;
                                if (lives < 0) {
                                    gameOverTimer = 40;
                                    System.out.println("gameOver");
                                }
                            } else if (item.getKind() <= 5) {
                                // A catch adds the item's points, starts a 5-repaint popup where
                                // it was caught, plays the hit sound and frees the slot.
                                score += item.points;
                                scoreText = "" + item.points;
                                playSound();
                                scorePopupTimer = 5;
                                popupX = item.posX;
                                popupY = item.posY;
                                fallingItems[v] = null;
                            }
                        }
                    }
                }
                frameCount++;
                // The counter runs 0 to 1000 and then back to 0, so 1000 and 0 come one after the
                // other and both count as even frames.
                if (frameCount > 1000) {
                    frameCount = 0;
                }
                // Every fourth pass forces a collection and flips animFlip, the girl's walking
                // frame.
                if (frameCount % 4 == 0) {
                    System.gc();
                    if (animFlip == true) {
                        animFlip = false;
                    } else {
                        animFlip = true;
                    }
                }
            } else if (levelStartTimer > 0) {
                levelStartTimer--;
            } else if (endingTimer > 0) {
                endingTimer--;
                // At 1 the images are dropped and HighScoreForm is built; its constructor picks
                // the next screen, after which the system's hideNotify() stops this thread.
                if (endingTimer == 1) {
                    releaseImages();
                    gameEnded = true;
                    menuRequested = false;
                    new HighScoreForm("HighScore", midlet, this, score);
                }
            } else if (gameOverTimer > 0) {
                gameOverTimer--;
                if (gameOverTimer == 1) {
                    releaseImages();
                    gameEnded = true;
                    menuRequested = false;
                    new HighScoreForm("HighScore", midlet, this, score);
                }
            }
            repaint();
            try {
                // The 50 ms sleep sets the pace, so a pass and each timer tick take at least 50
                // ms.
                Thread.sleep(50);
                Thread.yield();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads the sound, allocates arrays, loads every sprite and then sets up level 1 through
     * startLevel(). A missing image throws IOException, which ends loading silently and leaves
     * that image and all later ones null.
     */
    public void init() {
        loadSoundData();
        sound = new SoundPlayer(soundData, 1, true);
        System.out.println("init");
        boyImages = new Image[6];
        girlImages = new Image[7];
        fatherImages = new Image[2];
        itemImages = new Image[9];
        dogImages = new Image[4];
        fallingItems = new FallingItem[maxItems];
        litterX = new int[maxLitter];
        System.gc();
        for (int v = 0; v < maxLitter; v++) {
            litterX[v] = 0;
        }
        try {
            // boyImages uses only slots 0, 3 and 5.
            boyImages[0] = Image.createImage("/boy_stand.png");
            boyImages[3] = Image.createImage("/boy_kiri.png");
            boyImages[5] = Image.createImage("/boy_kanan.png");
            girlImages[0] = Image.createImage("/girl_stand_diem.png");
            girlImages[1] = Image.createImage("/girl_ngangkat.png");
            girlImages[2] = Image.createImage("/girl_kiri2.png");
            girlImages[3] = Image.createImage("/girl_kiri1.png");
            girlImages[4] = Image.createImage("/girl_kanan1.png");
            girlImages[5] = Image.createImage("/girl_kanan2.png");
            girlImages[6] = Image.createImage("/girl_ngambil.png");
            fatherImages[0] = Image.createImage("/bapak_angkat.png");
            fatherImages[1] = Image.createImage("/bapak_diem.png");
            dogImages[2] = Image.createImage("/dog1.png");
            dogImages[3] = Image.createImage("/dog2.png");
            dogImages[0] = Image.createImage("/dog3.png");
            dogImages[1] = Image.createImage("/dog4.png");
            itemImages[0] = Image.createImage("/item1.png");
            itemImages[1] = Image.createImage("/item2.png");
            itemImages[2] = Image.createImage("/item3.png");
            itemImages[3] = Image.createImage("/item4.png");
            itemImages[4] = Image.createImage("/item5.png");
            itemImages[6] = Image.createImage("/baditem1.png");
            itemImages[7] = Image.createImage("/baditem2.png");
            itemImages[8] = Image.createImage("/sampah.png");
            lifeImage = Image.createImage("/life.png");
        } catch (IOException ex) {
        }
        startLevel(level);
    }

    /**
     * Draws from back to front: background, litter, dog, boy, girl, father, menu bar, fence,
     * items, lives, score and banners. It also advances hitCooldown, falling and landing items,
     * litter, the popup timer and the father's throw, so these run at the repaint rate.
     */
    protected void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
        for (int c = 0; c < litterCount; c++) {
            g.drawImage(itemImages[8], litterX[c], 204, Graphics.LEFT | Graphics.TOP);
        }
        if (dogEnabled && dogTimer == 0) {
            // With 2 px steps at x 0 or more, dogX % 4 switches between below 2 and not every
            // pass, giving a two-frame walk. A negative remainder is always below 2, so left of 0
            // one frame is held.
            if (dogX % 4 < 2) {
                g.drawImage(dogImages[dogFacingLeft ? 1 : 3], dogX, dogY, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawImage(dogImages[dogFacingLeft ? 0 : 2], dogX, dogY, Graphics.LEFT | Graphics.TOP);
            }
        }
        // The boy is drawn only on even cooldown values, so after a hit he blinks for 20 repaints.
        if (hitCooldown > 0) {
            hitCooldown--;
        }
        if (hitCooldown % 2 == 0) {
            if (jumping == true) {
                // Velocity 0 during a jump uses slot 3, the image drawn for moving left.
                if (boyVelocity > 0) {
                    g.drawImage(boyImages[5], boyX, boyY, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawImage(boyImages[3], boyX, boyY, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                switch (moveDirection) {
                    case 0: {
                        g.drawImage(boyImages[0], boyX, boyY, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                    case 1: {
                        g.drawImage(boyImages[5], boyX, boyY, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                    case 2: {
                        g.drawImage(boyImages[3], boyX, boyY, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                }
            }
        }
        // girlAction 0 means walking or standing, and animFlip alternates the two frames of each
        // direction. Otherwise the image follows run()'s girlTimer phase, with the held item drawn
        // during phase 2.
        if (girlAction == 0) {
            if (animFlip == true) {
                switch (girlPose) {
                    case 0: {
                        g.drawImage(girlImages[0], girlX, girlY, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                    case 1: {
                        g.drawImage(girlImages[5], girlX, girlY, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                    case 2: {
                        g.drawImage(girlImages[3], girlX, girlY, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                }
            } else {
                switch (girlPose) {
                    case 0: {
                        g.drawImage(girlImages[0], girlX, girlY, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                    case 1: {
                        g.drawImage(girlImages[4], girlX, girlY, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                    case 2: {
                        g.drawImage(girlImages[2], girlX, girlY, Graphics.LEFT | Graphics.TOP);
                        break;
                    }
                }
            }
        } else {
            switch (girlAction) {
                case 1: {
                    g.drawImage(girlImages[6], girlX, girlY, Graphics.LEFT | Graphics.TOP);
                    break;
                }
                case 2: {
                    g.drawImage(girlImages[1], girlX, girlY, Graphics.LEFT | Graphics.TOP);
                    // The held item is drawn where spawnItem starts it, at girlX + 2 and a third
                    // of its height above girlY, so it falls from where it was held.
                    g.drawImage(itemImages[dropItem], girlX + 2, girlY - itemImages[dropItem].getHeight() / 3, Graphics.LEFT | Graphics.TOP);
                    break;
                }
                case 3: {
                    g.drawImage(girlImages[0], girlX, girlY, Graphics.LEFT | Graphics.TOP);
                    break;
                }
            }
        }
        // The father's throw is driven here from throwCountdown. At 20 a position is picked and
        // the item alternates between 7 and 6. From 19 to 10 he lifts the item; at 9 it is
        // spawned; from 9 to 1 he is at rest; at 0, or below it when that repaint was skipped, the
        // interval restarts. 20 and 9 act only on the first repaint of that value.
        boolean newStep = throwCountdown != paintedCountdown;
        paintedCountdown = throwCountdown;
        if (throwCountdown <= 20) {
            if (throwCountdown == 9 && newStep) {
                spawnItem(throwItem);
            }
            if (throwCountdown == 20 && newStep) {
                throwX = randomThrowX();
                if (throwItem == 7) {
                    throwItem = 6;
                } else {
                    throwItem = 7;
                }
                System.out.println("throwNow : " + throwItem);
            } else if (throwCountdown <= 0) {
                throwCountdown = throwInterval;
            } else {
                if (throwCountdown < 10) {
                    g.drawImage(fatherImages[1], throwX, girlY, Graphics.LEFT | Graphics.TOP);
                } else if (throwCountdown < 20) {
                    g.drawImage(fatherImages[0], throwX, girlY, Graphics.LEFT | Graphics.TOP);
                    // The lifted item sits a quarter of its width right and half its height up;
                    // spawnItem starts it a quarter of its width right but only a third of its
                    // height up.
                    g.drawImage(itemImages[throwItem], throwX + itemImages[throwItem].getWidth() / 4, girlY - itemImages[throwItem].getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        if (menuBarShown == true) {
            drawMenuBar(g);
        }
        // Only levels 1 to 4 draw the fence, so the null fence that loadLevelImages sets for level
        // 5 and above is never drawn.
        if (level < 5) {
            g.drawImage(fence, 0, 69, Graphics.LEFT | Graphics.TOP);
        }
        // A landed good item becomes litter while there is room, and every landed item is removed;
        // items still falling are drawn, which moves them 4 px.
        for (int v = 0; v < maxItems; v++) {
            if (fallingItems[v] != null && fallingItems[v].landed) {
                if (fallingItems[v].isGood && litterCount < maxLitter) {
                    litterX[litterCount] = fallingItems[v].posX;
                    litterCount++;
                }
                fallingItems[v] = null;
            }
            if (fallingItems[v] != null) {
                fallingItems[v].draw(g);
            }
        }
        // Life icons sit at x 5, 20 and 35; with lives at 0 or -1 none are drawn.
        for (int v = 0; v < lives; v++) {
            g.drawImage(lifeImage, 5 + (15 * v), 3, Graphics.LEFT | Graphics.TOP);
        }
        // The score is drawn black at 138,3 and then white at 137,2 as a 1 px shadow. The popup is
        // drawn between the two and so appears in black only.
        g.setColor(0, 0, 0);
        g.drawString(formatScore(score), 138, 3, Graphics.LEFT | Graphics.TOP);
        if (scorePopupTimer > 0) {
            g.drawString(scoreText, popupX, popupY, Graphics.LEFT | Graphics.TOP);
            scorePopupTimer--;
        }
        g.setColor(255, 255, 255);
        g.drawString(formatScore(score), 137, 2, Graphics.LEFT | Graphics.TOP);
        // The banners use the same 1 px black shadow in the medium font.
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        if (levelStartTimer > 0) {
            g.setColor(0, 0, 0);
            g.drawString("Level " + level, 60, 93, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 255, 255);
            g.drawString("Level " + level, 59, 92, Graphics.LEFT | Graphics.TOP);
        }
        if (gameOverTimer > 0) {
            g.setColor(0, 0, 0);
            g.drawString("Game Over", 53, 93, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 255, 255);
            g.drawString("Game Over", 52, 92, Graphics.LEFT | Graphics.TOP);
        }
        if (endingTimer > 0) {
            g.setColor(0, 0, 0);
            g.drawString("The End", 65, 93, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 255, 255);
            g.drawString("The End", 64, 92, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Restores the background and fence that releaseImages() dropped for the current level before
     * the canvas is shown again.
     */
    public void reloadImages() {
        loadLevelImages();
    }

    /**
     * Drops only the level background and fence and runs the collector; sprites stay loaded.
     */
    private void releaseImages() {
        background = null;
        fence = null;
        System.gc();
    }

    /**
     * Levels 1 and 2 share one background and fence, 3 and 4 another, and 5 and above a third with
     * no fence. A failed load is ignored and the field keeps whatever it held.
     */
    private void loadLevelImages() {
        try {
            switch (level) {
                case 1:
                case 2: {
                    background = Image.createImage("/latar1.png");
                    fence = Image.createImage("/pagar.png");
                    break;
                }
                case 3:
                case 4: {
                    background = Image.createImage("/latar2.png");
                    fence = Image.createImage("/pagar2.png");
                    break;
                }
                default: {
                    background = Image.createImage("/latar3.png");
                    fence = null;
                }
            }
        } catch (IOException ex) {
        } finally {
            System.gc();
        }
    }

    /**
     * Applies the level's LevelConfig values and puts actors, timers and counters back to their
     * starting values, clearing litter, then shows the banner for 20 passes. Score, lives, level,
     * frameCount and fallingItems are kept, so items in flight carry over into the new level.
     */
    private void startLevel(int lv) {
        loadLevelImages();
        switch (lv) {
            case 1: {
                levelConfig.applyLevel1();
                break;
            }
            case 2: {
                levelConfig.applyLevel2();
                break;
            }
            case 3: {
                levelConfig.applyLevel3();
                break;
            }
            case 4: {
                levelConfig.applyLevel4();
                break;
            }
            case 5: {
                levelConfig.applyLevel5();
                break;
            }
            case 6: {
                levelConfig.applyLevel6();
                break;
            }
        }
        boyVelocity = 0;
        moveDirection = 0;
        girlPose = 0;
        boyX = 70;
        boyY = 170;
        girlX = 50;
        girlY = 46;
        throwX = 0;
        dogX = 1;
        dogY = 191;
        extra = 0;
        targetX = 0;
        girlSpeed = levelConfig.getGirlSpeed();
        animFlip = true;
        girlTimer = 0;
        jumpTimer = 0;
        girlAction = 0;
        jumping = false;
        throwItem = 7;
        dropItem = 0;
        hitCooldown = 0;
        litterCount = 0;
        throwInterval = levelConfig.getThrowInterval();
        throwCountdown = throwInterval;
        dogEnabled = levelConfig.isDogEnabled();
        dogFacingLeft = true;
        dogDelay = levelConfig.getDogDelay();
        dogTimer = dogDelay;
        levelStartTimer = 20;
    }

    /**
     * Draws a white strip at y 189 with "menu" on the left and "quit" on the right, shown while
     * paused.
     */
    private void drawMenuBar(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 189, 177, 20);
        g.setColor(0, 0, 0);
        g.drawRect(0, 189, 176, 20);
        g.drawString("menu", 5, 191, Graphics.LEFT | Graphics.TOP);
        g.drawString("quit", 154, 191, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Picks a good kind 0 to 4: nextInt() % 5 lies in -4 to 4 and the sign is dropped, so 0 comes
     * up about half as often as each of 1 to 4. The result also goes into dropItem.
     */
    private int randomItemIndex() {
        int v = 0;
        Random rand = new Random();
        v = rand.nextInt() % 5;
        if (v < 0) {
            v = v * -1;
        }
        dropItem = v;
        return v;
    }

    /**
     * Levels 2 to 6 restart through startLevel(); going past 6 starts the 40-pass ending instead.
     */
    private void nextLevel() {
        level++;
        System.out.println("nextLevel : " + level);
        if (level < 7) {
            startLevel(level);
        } else {
            endingTimer = 40;
        }
    }

    /**
     * Called when the canvas leaves the screen; play stops but menuBarShown is left unchanged.
     */
    public void hideNotify() {
        stopThread();
    }

    /**
     * On return the bar shows, so the game stays paused until a key other than a soft key resumes
     * it.
     */
    public void showNotify() {
        menuBarShown = true;
    }

    /**
     * Returns an x from 10 to 148: nextInt() % 139 lies in -138 to 138, is made non-negative and
     * is raised by 10. It also resets girlTimer and girlAction, so each father throw chosen in
     * paint() restarts the girl's pick-up sequence too.
     */
    private int randomThrowX() {
        girlTimer = 0;
        girlAction = 0;
        int v = 0;
        Random rand = new Random();
        v = rand.nextInt() % 139;
        if (v < 0) {
            v = v * -1;
        }
        v = v + 10;
        return v;
    }

    /**
     * Uses the first empty slot; if all 10 slots are taken, v stays 0 and slot 0 is replaced.
     * Kinds below 5 start at the girl's hands with points from itemPoints, and the others start at
     * throwX with 15. Every item gets a 12 by 10 box.
     */
    private void spawnItem(int itemIndex) {
        int v = 0;
        for (int f = 0; f < maxItems; f++) {
            if (fallingItems[f] == null) {
                v = f;
                // Setting f to 1000 ends the loop at the first free slot.
                f = 1000;
            }
        }
        if (itemIndex < 5) {
            fallingItems[v] = new FallingItem(girlX + 2, girlY - itemImages[itemIndex].getHeight() / 3, 12, 10, itemPoints[itemIndex], itemIndex, this);
        } else {
            fallingItems[v] = new FallingItem(throwX + itemImages[itemIndex].getWidth() / 4, girlY - itemImages[itemIndex].getHeight() / 3, 12, 10, 15, itemIndex, this);
        }
    }

    /**
     * Pads to five digits by counting the digits and prepending 5 minus that many zeros: 350 has 3
     * digits and gives "00350". Zero counts no digits and gets four zeros, giving "00000", and
     * scores of six digits or more get no padding.
     */
    private String formatScore(int scr) {
        String s = "";
        int v = 0;
        int scr2 = scr;
        while (scr2 != 0) {
            scr2 = scr2 / 10;
            v++;
        }
        if (v == 0) {
            v = 4;
        } else {
            v = 5 - v;
        }
        for (int c = 0; c < v; c++) {
            s = s + "0";
        }
        s = s + scr;
        return s;
    }

    /**
     * The dog is a 20 px line at dogY + 5, tested only at its two ends, with strict comparisons.
     * With dogY 191 the line is at 196, so the boy is hit only while 157 < boyY < 196. A jump
     * that has raised him to boyY 154 clears it.
     */
    public boolean dogHit(int bX, int bY, int bW, int bH) {
        int dW = 20;
        int dH = 5;
        if (dogX > bX && dogX < bX + bW && dogY + dH > bY && dogY + dH < bY + bH) {
            return true;
        }
        if (dogX + dW > bX && dogX + dW < bX + bW && dogY + dH > bY && dogY + dH < bY + bH) {
            return true;
        }
        return false;
    }

    /**
     * Only raises SoundPlayer's request flag; its own thread plays the sound, so this returns at
     * once.
     */
    public void playSound() {
        try {
            sound.requestPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single read() fills at most the 1102-byte buffer and may return fewer bytes. A longer file
     * is cut off, and a missing resource leaves the buffer untouched.
     */
    private void loadSoundData() {
        try {
            System.out.println("loadS1");
            InputStream is = getClass().getResourceAsStream("/hit.wav");
            System.out.println("loadS2");
            if (is != null) {
                is.read(soundData, 0, soundData.length);
                is.close();
            }
            System.out.println("loadS3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
