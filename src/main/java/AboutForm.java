/*
 * Shows a fixed text screen of version and credit lines with a single Back command. The form
 * listens to its own commands, and Back resets the menu canvas it was given and asks the midlet to
 * show that canvas again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class AboutForm extends Form implements CommandListener {

    private Command backCommand = new Command("Back", Command.BACK, 1);
    private Main midlet = null;
    private MenuCanvas returnScreen = null;

    public AboutForm(String title, Main mid, MenuCanvas canv) {
        super(title);
        midlet = mid;
        returnScreen = canv;
        addCommand(backCommand);
        setCommandListener(this);
        append(" Summer Love v 1.0\n Copyright 2004 by \n PT. Sample Studio\n http://www.studio.example\n Distributed by Sample Distributor");
    }

    /**
     * Any command other than Back is ignored; the menu is reset before it is made current.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            returnScreen.reset();
            midlet.setScreen(returnScreen);
        }
    }

}
