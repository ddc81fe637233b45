/*
 * Shows the stored high-score table as one text line per place and sends Back to the midlet for
 * the menu. Each refresh reads the table again from a new ScoreStore, so the lines follow what is
 * stored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The stored high-score table, one line a place (rank, name, score), with a Back command that
 * returns to the menu.
 */
public class HighScoresForm extends Form implements CommandListener {

    private Command backCommand = new Command("Back", Command.BACK, 1);
    private Main midlet = null;

    public HighScoresForm(String title, Main mid) {
        super(title);
        midlet = mid;
        addCommand(backCommand);
        setCommandListener(this);
        refresh();
    }

    /**
     * Reads the table again and lists it in place of the old lines.
     */
    public void refresh() {
        // Clearing first makes a second refresh replace the lines instead of adding to them.
        deleteAll();
        ScoreStore scoreStore = new ScoreStore();
        scoreStore.load();
        for (int i = 0; i < scoreStore.count; i++) {
            // The suffix is taken from HighScoreForm's table by place index, for up to ten places;
            // index 1 with name ABC and score 120 gives 2nd  ABC  120 and a newline.
            append((i + 1) + HighScoreForm.ordinalSuffixes[i] + "  " + scoreStore.names[i] + "  " + scoreStore.scores[i] + "\n");
        }
    }

    /**
     * Main.showMenu resets the menu, so its images are loaded again.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            midlet.showMenu();
        }
    }
}
