import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Main extends MIDlet
{
   public GameScreen game = null;
   public MenuCanvas menu;
   private boolean paused = false;
   private Display display;
   public boolean ready = false;
   private SplashCanvas splash;

   public Main()
   {
      display = Display.getDisplay(this);
      menu = new MenuCanvas(this,true);
   }

   protected void startApp() throws MIDletStateChangeException
   {
      // A start after pauseApp keeps the screen that was current, such as the running game.
      if (paused){
         paused = false;
         return;
      }
      if (splash==null){
      	splash = new SplashCanvas(this);
      }
      setScreen(splash);

   }

   protected void destroyApp(boolean unconditional)
      throws MIDletStateChangeException
   {
   }


   public void showMenu()
   {
      // Drop the splash canvas so its images can be collected once the menu takes over.
      splash = null;
      System.gc();
      menu.reset();
      if(this.isGameOver()){
         menu.setNewGameMode(true);
         setScreen(menu);
      }
      else{
         menu.setNewGameMode(false);
         setScreen(menu);
      }
   }

   public void setScreen(Displayable display)
   {
      this.display.setCurrent(display);
   }



   public int startGame()
   {
      System.out.println("creating game..."+game);
      // Always replaces any existing game, so a paused game is discarded.
      game = new GameScreen(this,menu);    //This creates the Canvas for the actual gameplay.
      setScreen(game);
      return 1;
   }

   protected void pauseApp()
   {
      paused = true;
   }

   public int resumeGame()
   {
      // The menu clears game after it ends, so resuming may have to build a new GameScreen.
      if (game == null) {
         System.out.println("creating game...");
         game = new GameScreen(this,menu);
      } else {
         game.reloadImages();
      }
      setScreen(game);
      return 1;
   }

   public void exitGame()
   {
      System.out.println("Exiting game");
      notifyDestroyed();
   }
   
   //checks if 'game over' condition exists, to alter the display of the menu screen.
   public boolean isGameOver(){
      if(game!=null) {
         // The game is over when runFlag equals runOnStop. With no game at all, it counts as not
         // over.
         if(game.runFlag == game.runOnStop)
            return true;
         else
            return false;
      }
      else
         return false;
   }

}
