/*
 * A timer task that, when it fires, cancels the canvas's splash timer, clears its splashReady flag
 * and asks for a repaint, which moves the splash canvas to its second phase.
 */
import java.util.TimerTask;

/**
 * Ends the first splash phase: the canvas then paints splash.png and starts its timer to the menu.
 */
class SplashTask extends TimerTask {

    private SplashCanvas splash;

    public SplashTask(SplashCanvas canvas) {
        splash = canvas;
    }

    public void run() {
        // Cancelling from inside the task ends the timer thread after this single run.
        splash.splashTimer.cancel();
        splash.splashReady = false;
        splash.repaint();
    }
}
