/*
 * Shows the game's instruction text in a form with a single Back command, and listens to its own
 * commands. On Back it resets the menu canvas and hands the display back to it through the midlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InstructionsForm extends Form implements CommandListener{
    private Command backCommand= new Command("Back",Command.BACK,2);
    private Main midlet=null;
    private MenuCanvas menu = null;
    
    public InstructionsForm (String title,Main midlet,MenuCanvas menu){
      super(title);
      this.midlet= midlet;
      this.menu=menu;
      addCommand(backCommand);
      append("A beautiful game for all the lovers in town.\nBe the 'lover' and catch all gifts thrown by the maiden. At any cost do not drop it more than 5 times, or she will be angry. Be careful with her brother, who at times would offend you by throwing items that would hurt you. Also watch out for the dog, it will bite you if you dont avoid it. Win her heart and may she be yours forever. \n\nTo start the game select 'Start game\u2019 from the option list.\n\nControls:\nMove the joystick left, right and up to navigate. Keys <4> and  <6> to walk left and right. Key <2> to jump - to avoid the dog.");
      setCommandListener(this);
   }
    
    public void commandAction(Command command,Displayable form){
      if(command==backCommand){
         // The menu released its button images before opening this form; reset sets needsImages so
         // its next paint loads them again before drawing.
         menu.reset();
         // The form object stays referenced by the menu, so the next visit reuses it without
         // rebuilding the text.
         midlet.setScreen(menu);
      }
   }
}
