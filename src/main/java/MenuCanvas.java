/*
 * Draws the main menu over a background image and turns key presses into menu actions. paint picks
 * a layout from the midlet's game object. A new game gets five rows: start, high scores,
 * instructions, about and quit. A game left through its menu gets six rows, with continue on top.
 * Button images load on the first paint after reset and are released before leaving the menu, so
 * reset must run before the canvas is shown again. keyPressed moves the highlight with
 * wrap-around, and select starts or resumes the game, opens a form or exits.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MenuCanvas extends FullCanvas
{
   /**
    * Holds six normal and highlighted pairs. Indexes 0-3 are the normal start, instructions, about
    * and quit buttons, with their highlighted forms at 4-7. Indexes 8 and 10 are the high-scores
    * pair, and 9 and 11 the continue pair.
    */
   private Image buttonImages[]= new Image[12];
   private Image splash;
   private Main midlet;
   private boolean newGameMode;
   private boolean inputEnabled = true;
   private int selected= 0;
   /**
    * Top edge of each row, 18 pixels apart; the six-row layout draws every row 8 pixels higher, so
    * its last row sits at 160.
    */
   private int rowY[]= {78,96,114,132,150,168};
   private boolean needsImages = true;
   private InstructionsForm instructions;
   private AboutForm about;
   private HighScoresForm highScores;
   /**
    * Set just before starting or resuming a game, so a later paint skips drawing the images that
    * releaseImages cleared.
    */
   private boolean launching=false;
   
   
   public MenuCanvas(Main midlet,boolean newGameMode){
      this.midlet =midlet;
      this.newGameMode=newGameMode;
      System.gc();
      reset();
   }
   public void releaseImages(){
      buttonImages[0]=null;
      buttonImages[1]=null;
      buttonImages[2]=null;
      buttonImages[3]=null;
      buttonImages[4]=null;
      buttonImages[5]=null;
      buttonImages[6]=null;
      buttonImages[7]=null;
      buttonImages[8]=null;
      buttonImages[9]=null;
      buttonImages[10]=null;
      buttonImages[11]=null;
      splash=null;
      System.gc();
   }
   
   /**
    * Only marks the images for reload and clears launching; the loading itself happens in the next
    * paint.
    */
   public void reset(){
      needsImages = true;
      launching=false;
   }
   public void paint(Graphics g)
   {
      System.out.println("paint menu");
      if(!launching){
      inputEnabled=true; 
      if(midlet.game!=null) {
         // A finished game is dropped here, so the menu falls back to the five-row layout and the
         // game's memory can be reclaimed.
         if(midlet.game.gameEnded){
            midlet.game = null;
            System.gc();
            System.out.println("game = null ");
         }
      }
      
      if(midlet.game!=null){
         // Only a game left through its menu offers the continue row; any other state, including
         // no game, shows the new-game layout.
         if(midlet.game.menuRequested){
         this.newGameMode=false;
         }  
         else{
         this.newGameMode=true;
         }
      }
      else
         this.newGameMode=true;
      if(needsImages){
         // This if covers only the loading try, so the background is drawn on every reload,
         // whether splash was cached or just loaded.
         if(splash==null)
			try
            {
               splash = Image.createImage("/splash.png" );
            }
			catch (IOException ex)
            {
               ex.printStackTrace();
            }
			g.drawImage(splash,0,0,g.LEFT|g.TOP);
         // Cleared before the buttons load, so a failed load is not retried until the next reset.
         needsImages=false;
         System.gc();
		try
			{
			   buttonImages[0] = Image.createImage("/sp_gamestart01.png" );
			   buttonImages[1] = Image.createImage("/sp_instructions01.png" );
			   buttonImages[2] = Image.createImage("/sp_about01.png" );
			   buttonImages[3] = Image.createImage("/sp_quit01.png" );
			   buttonImages[4] = Image.createImage("/sp_gamestart02.png" );
			   buttonImages[5] = Image.createImage("/sp_instructions02.png" );
			   buttonImages[6] = Image.createImage("/sp_about02.png" );
			   buttonImages[7] = Image.createImage("/sp_quit02.png" );
			   buttonImages[8] = Image.createImage("/sp_hi01.png" );
			   buttonImages[9] = Image.createImage("/sp_gamecont01.png" );
			   buttonImages[10] = Image.createImage("/sp_hi02.png" );
			   buttonImages[11] = Image.createImage("/sp_gamecont02.png" );
			}
		catch (IOException ex)
			{
			   ex.printStackTrace();
			}
      
      }
      // Each row draws its highlighted image when selected equals that row; for example, selected
      // 2 draws buttonImages[5] in row 2 and normal images everywhere else. The quit button sits
      // at x 42 rather than 36.
      if(newGameMode){
	      g.drawImage(buttonImages[
		      (selected==0?4:0)],36,rowY[0],g.LEFT|g.TOP);
	      g.drawImage(buttonImages[
		      (selected==1?10:8)],36,rowY[1],g.LEFT|g.TOP);
	      g.drawImage(buttonImages[
		      (selected==2?5:1)], 36,rowY[2],g.LEFT|g.TOP);
	      g.drawImage(buttonImages[
		      (selected==3?6:2)], 36,rowY[3],g.LEFT|g.TOP);
	      g.drawImage(buttonImages[(selected==4?7:3)]
		      ,42,rowY[4],g.LEFT|g.TOP);
      }
      else
      {
	      // Every entry moves down one row here, so selected 0 highlights continue (11) and
	      // selected 1 highlights start game (4).
	      g.drawImage(buttonImages[(selected==0?11:9)]
		      ,36,rowY[0]-8,g.LEFT|g.TOP);
	      g.drawImage(buttonImages[(selected==1?4:0)]
		      ,36,rowY[1]-8,g.LEFT|g.TOP);
	      g.drawImage(buttonImages[(selected==2?10:8)]
		      ,36,rowY[2]-8,g.LEFT|g.TOP);
	      g.drawImage(buttonImages[(selected==3?5:1)]
		      ,36,rowY[3]-8,g.LEFT|g.TOP);
	      g.drawImage(buttonImages[(selected==4?6:2)]
		      ,36,rowY[4]-8,g.LEFT|g.TOP);
	      g.drawImage(buttonImages[(selected==5?7:3)]
		      ,42,rowY[5]-8,g.LEFT|g.TOP);
      }
      }
      System.gc();
   }

   // Raw key codes: select (-6, -5, 8, 13, 32, KEY_NUM5), next item (-11, -2, 6, KEY_NUM8),
   // previous item (-10, -1, 1, KEY_NUM2)
   public void keyPressed(int keyCode)
   {
   // This branch serves the five-row layout (0-4); the other serves six rows (0-5) with continue
   // at 0, so the same selected value maps to a different action in each layout.
   if(newGameMode&&inputEnabled) {
	   switch(keyCode){
		   case -6: case -5:
		   case 8: case 13:
		   case 32: case KEY_NUM5:{
		   switch(selected){
			   case 0:{
                   // launching is set first, so any paint after the images are cleared skips
                   // drawing them.
                   launching = true;
			      releaseImages();
                   midlet.startGame();
			      break;
                   }
               case 1:{
                   // The high-scores form is built once and refreshed on later visits.
                   if(highScores==null){
                      highScores= new HighScoresForm("High Scores",midlet);
                   }
                   else{
                      highScores.refresh();
                   }
                   midlet.setScreen(highScores);
			      break;
                   }
			   case 2:{
                   releaseImages();
				   if(instructions==null)
				       instructions=new InstructionsForm("Instructions",midlet,this);
				   midlet.setScreen(instructions);
				   break;
			   }
			   case 3:{
                   releaseImages();
				   if(about==null)
					   about=new AboutForm("About",midlet,this);
				   midlet.setScreen(about);
		   	      break;
               }
			   case 4:{
                   releaseImages();
                   midlet.exitGame();
		   		   break;
		   	   }
		   }
		   break;
	   }
	   case -11: case -2: case 6:
	   case KEY_NUM8:{
		   // Wraps from the last row, 4, back to 0; moving up wraps 0 to 4.
		   if(selected==4) selected=0;
		   else selected++;
		   repaint();
		   return;
	   }
	   case -10: case -1:
	   case 1: case KEY_NUM2: {
		   if(selected==0) selected=4;
		   else selected--;
		   repaint();
	   	   return;
	   }
   }
   }
   else{
	   switch(keyCode)
	   	{
	   	case -6: case -5:
	   	case 8: case 13:
	   	case 32: case KEY_NUM5:{
	   		switch(selected){
				case 0:{
					launching=true;
                releaseImages();
					// The midlet reuses the existing game and reloads its images, or builds a new
					// game if none exists.
					midlet.resumeGame();
					break;
				}
				case 1:{
					launching=true;
                   releaseImages();
					midlet.startGame();
					break;
				}
                    
                    case 2:{
                        releaseImages();
                        if(highScores==null){
                            highScores= new HighScoresForm("High Scores",midlet);
                        }
                        else{
                            highScores.refresh();
                        }
                        midlet.setScreen(highScores);
                        break;
                    }
                    
				case 3:{
                    releaseImages();
					if(instructions==null)
						instructions=new InstructionsForm
							("Instractions",midlet,this);
					midlet.setScreen(instructions);
					break;
				}
				case 4:{
                    releaseImages();
					if(about==null)
						about=new AboutForm("About",midlet,this);
					midlet.setScreen(about);
					break;
				}
				case 5:{
                    releaseImages();
					midlet.exitGame();
					break;
				}
			}
			break;
		}
		case -11: case -2: case 6:
		case KEY_NUM8:{
			// Six-row wrap: 5 goes to 0, and moving up sends 0 to 5.
			if(selected==5) selected=0;
			else selected++;
			repaint();
			return;
		}
		case -10: case -1:
		case 1: case KEY_NUM2: {
			if(selected==0) selected=5;
			else selected--;
			repaint();
			return;
		}
		}
   }

   }
   public void setNewGameMode(boolean newGameMode){
      this.newGameMode=newGameMode;
   }
    
}
