/*
 * Shows a centred logo while splashReady is true, and schedules a SplashTask to run once, three
 * seconds after construction. Once splashReady is false, the first paint starts a two-second timer
 * whose task opens the midlet's menu. Meanwhile the canvas paints a white square with a background
 * image centred over it. A key press switches to the menu only when progress is at least 100.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas{
    
   private Main midlet = null;
   private Timer timer = null;
   private Font  font = null;
   private int  progress = 0;
   private boolean timerStarted = false;
   private String text ="";
   boolean splashReady;
   Timer splashTimer;
   SplashTask splashTask;
   
   private Image splashImage = null;
   private Image backgroundImage = null;
   private boolean firstPaint = true;

   public SplashCanvas(Main midlet) 
   {        
      this.midlet = midlet;
      font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      try
         {
            splashImage = Image.createImage("/splash0.png");
         }
      catch (Exception ex)
         {
            ex.printStackTrace();
         }
      this.splashReady = true;
      splashTimer = new Timer();
      splashTask = new SplashTask(this);
      splashTimer.schedule(splashTask, 3000);  //3 seconds
   }

   protected void paint(Graphics g) 
   { 
      if(splashReady){
         if (splashImage != null)
            g.drawImage(splashImage, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
      }
      
      else{
         // firstPaint keeps each repaint from calling startMenuTimer again; timerStarted inside it
         // guards as well.
         if (firstPaint)
         {
            startMenuTimer();
            firstPaint = false;
         }
         // Drops the logo reference so its memory can be reclaimed once the background is showing.
         splashImage = null;
         g.setColor(0xffffff);
         // Fills a fixed 128 by 128 area rather than the canvas size.
         g.fillRect(0,0,128,128);
         if (backgroundImage == null)
            {
               try
                  {
                     backgroundImage = Image.createImage("/splash.png" );
                  }
               catch (IOException ex)
                  {
                     ex.printStackTrace();
                  }
            }
         g.drawImage(backgroundImage,getWidth()/2,getHeight()/2
                     , Graphics.HCENTER | Graphics.VCENTER);


         if (progress < 100)
            {
            
            }
      }
   }

   protected void keyPressed(int keyCode) 
   {

      if(progress >= 100){
         if (timer!=null)
            {
               // Cancelling the pending menu timer keeps showMenu from running a second time after
               // the key press.
               timer.cancel();
               timer=null;
            }
         midlet.showMenu();
      }
   }

   private void startMenuTimer()
   {
      System.out.println("starting timer");
      if (timerStarted)
         return;
      timerStarted = true;
      TimerTask task = new TimerTask()
         {
            public void run()
            {
               // timer is read when the task runs, so it is the Timer assigned just below, before
               // scheduling; cancelling it ends the timer thread after this task.
               timer.cancel();
               midlet.showMenu();
            }
         };
      timer = new Timer();
      timer.schedule(task, 2000); //2 seconds
   }

}
