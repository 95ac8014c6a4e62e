/*
 * Provides native services for the desktop build, where the game runs in an LWJGL canvas inside a
 * Swing JFrame. Most calls become local actions: a flag for the preloader, log lines for toasts,
 * small Swing windows for confirm boxes and the system browser for store pages. setOrientation is
 * the call that changes shared state. It swaps the stored size, resizes the canvas and frame, and
 * pushes the new size and landscape flag into AVGame. It needs a canvas, which may be supplied
 * later through setCanvas.
 */
package launcher;

import com.sytera.androidinterface.DialogMethods;
import com.sytera.core.AVGame;
import com.sytera.core.NativeControl;
import com.sytera.utils.AVDebug;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglCanvas;

import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class DesktopControl implements NativeControl
{

   /**
    * This flag is only recorded; nothing is drawn for the preloader here.
    */
   private boolean m_ShowingPreloader = false;
   private JFrame  m_Frame;

   private LwjglCanvas m_Canvas;


   /**
    * These hold the current canvas size, which setOrientation swaps to match the orientation.
    */
   private int m_Width, m_Height;
   private Orientation m_CurrentOrientation;



   public DesktopControl(
         boolean landscape,
         JFrame frame,
         LwjglCanvas canvas,
         int width,
         int height)
   {

      m_Frame = frame;
      m_Canvas = canvas;

      m_Width = width;
      m_Height = height;

      if(landscape)
         m_CurrentOrientation = Orientation.LANDSCAPE;
      else
         m_CurrentOrientation = Orientation.PORTRAIT;

   }

   public void setCanvas(LwjglCanvas canvas)
   {
      m_Canvas = canvas;
   }

   @Override
   public void showPreLoader()
   {
      m_ShowingPreloader = true;
   }

   @Override
   public void removePreloader()
   {
      m_ShowingPreloader = false;
   }

   @Override
   public boolean showingPreloader()
   {
      return m_ShowingPreloader;
   }

   @Override
   public void runOnUi(Runnable run)
   {

      // Each call starts a new thread rather than using the Swing or render thread, so runs can
      // overlap each other and the render loop.
      Thread t = new Thread(run);
      t.start();

   }

   @Override
   public void endGame()
   {
      // Ends the JVM immediately with status 0.
      System.exit(0);
   }

   @Override
   public void toastMessage(String message)
   {
      AVDebug.Log("AVToast", message);


   }

   @Override
   public void showMoreGames()
   {
      openMarketToOurGames();
   }

   @Override
   public boolean isOnline()
   {
      // This always reports online; no check is made.
      return true;
   }

   @Override
   public void showDialog(String title, String body, DialogMethods methods)
   {


   }

   @Override
   public void showConfirmBox(String title, String message)
   {
      // Opens a new small window each time. Pressing ok closes it.
      final JFrame f = new JFrame();
      f.setLayout(new FlowLayout());
      f.setTitle(title);
      f.add(new JLabel(message));
      JButton ok = new JButton("ok");
      ok.addActionListener(new ActionListener()
      {

         @Override
         public void actionPerformed(ActionEvent arg0)
         {
            f.dispose();
         }
      });
      f.add(ok);
      f.pack();
      f.setVisible(true);
      // The box is placed at the main frame's top-left corner after it becomes visible.
      f.setLocation(new Point(m_Frame.getLocation().x, m_Frame.getLocation().y));

   }

   @Override
   public void openMarketToOurGames()
   {
      try
      {
         String url_open = "https://play.google.com/store/apps/developer?id=Example+Studio";

         // Any failure, such as a desktop without browse support, is swallowed.
         Desktop.getDesktop().browse(URI.create(url_open));
      }
      catch(Exception ex)
      {
      }
   }

   @Override
   public void openLink(String link, String slotid)
   {
      try
      {
         // link is appended as the store's app id, and slotid is not used.
         String url_open = "https://play.google.com/store/apps/details?id=" + link;

         Desktop.getDesktop().browse(URI.create(url_open));
      }
      catch(Exception ex)
      {
      }
   }

   @Override
   public void showYesNoDialog(String string, String string2, DialogMethods dialogMethods)
   {

      // Shows the libGDX text prompt with string as the title and string2 as the initial text. The
      // entered text is ignored, and dialogMethods is never called.
      Gdx.input.getTextInput(new Input.TextInputListener()
      {

         @Override
         public void input(String arg0)
         {
         }

         @Override
         public void canceled()
         {

         }
      }, string, string2, "");

   }

   @Override
   public String getVersionNumber()
   {

      // This returns a fixed label rather than a version number.
      return "desktop";
   }

   @Override
   public Orientation getCurrentOrientation()
   {

      return m_CurrentOrientation;
   }

   @Override
   public void setOrientation(Orientation orientation)
   {
      // The request is ignored when no canvas exists yet or when the orientation is unchanged.
      if(m_Canvas != null && orientation != m_CurrentOrientation){
         m_CurrentOrientation = orientation;
         if(m_CurrentOrientation == Orientation.LANDSCAPE)
         {
            // This keeps width >= height in landscape, so 480x800 becomes 800x480.
            if(m_Width < m_Height)
            {
               swapWidthAndHeight();
            }
         }
         else if(m_Height < m_Width)
         {
            swapWidthAndHeight();
         }
         m_Canvas.getCanvas().setSize(m_Width, m_Height);
         // pack lets the frame fit around the resized canvas.
         m_Frame.pack();
         // The new landscape flag and size go into AVGame's static state.
         AVGame.m_Landscape = (m_CurrentOrientation == Orientation.LANDSCAPE);
         AVGame.setScreenSize(m_Width, m_Height);
      }

   }

    private void swapWidthAndHeight() {
      int temp = m_Height;
      m_Height = m_Width;
      m_Width = temp;
   }

   @Override
   public void establishScreenSize()
   {

   }

   @Override
   public void clearNotifications(int notificationID)
   {

   }

   @Override
   public String getCountry()
   {
      // No country is known on desktop, so callers get null.
      return null;
   }

   @Override
   public void addNotification(Date date, String text, String action, int id, String bundleKey)
   {

   }
}
