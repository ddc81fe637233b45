/*
 * Decides after a game whether the score enters the high-score table and, if it does, asks for a
 * name. The constructor loads ScoreStore and gets the score's rank: -1 sends the player straight
 * to HighScoresForm, and any other rank shows this form with a name field. OK then saves the name
 * and score, calls showMenu() and switches to HighScoresForm.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class HighScoreForm extends Form implements CommandListener {

    private Command okCommand = new Command("OK", Command.OK, 2);
    private Main midlet = null;
    private GameScreen gameScreen = null;

    private ScoreStore scoreStore;

    static String[] ordinalSuffixes = {"st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th"};
    private int score;
    private int rank;
    private TextField nameField;
    private String playerName;

    public HighScoreForm(String title, Main mid, GameScreen canv, int scr) {
        super(title);
        gameScreen = canv;
        midlet = mid;
        score = scr;
        scoreStore = new ScoreStore();
        scoreStore.load();
        // The store is loaded again after rankOf() and before any add().
        rank = scoreStore.rankOf(score);
        scoreStore.load();

        if (rank == -1) {
            midlet.setScreen(new HighScoresForm(Strings.getLocalizedString(2), midlet));
        } else {
            try {
                // Created with room for 4 characters, then limited to 3 by setMaxSize.
                nameField = new TextField("Enter your name", null, 4, TextField.ANY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nameField.setMaxSize(3);
            append(nameField);
            addCommand(okCommand);
            setCommandListener(this);
            midlet.setScreen(this);
        }
    }

    public void commandAction(Command c, Displayable s) {
        if (c == okCommand) {
            // OK is removed before saving, so the form no longer offers a second OK.
            removeCommand(okCommand);
            playerName = nameField.getString();
            System.out.println("name " + playerName);
            saveScore();
            midlet.showMenu();
            midlet.setScreen(new HighScoresForm(Strings.getLocalizedString(2), midlet));
        }
    }

    private void saveScore() {
        scoreStore.add(playerName, score);
    }

}
