/*
 * Applet that shows the operating system and Java version with an image and starts a ramaMain
 * viewer. init reads the mode parameter and builds the display for that mode. start then launches
 * the viewer at once unless the mode is launcher, in which case each mouse click launches it.
 * launch and stop both shut down the ramaMain held in rMain first, so at most one is kept alive.
 */
package rama;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class ramalet extends JApplet implements MouseListener {
   ramaMain rMain = null;
   public static final String NORMAL 	= "normal";
   public static final String FLAT 	= "flat";
   public static final String LAUNCHER 	= "launcher";
   String mode = null;

   public void init () {
         // The parameter is matched case-insensitively, and absent or unknown values fall back to
         // normal.
         String m = getParameter("mode");
         if (m == null)
            mode = NORMAL;
         else {
            m = m.toLowerCase();
			if ( m.equals(FLAT) ) mode = FLAT;
			else if ( m.equals(LAUNCHER) ) mode = LAUNCHER;
			else mode = NORMAL;
         }


	JTextArea sysInfoTextArea;

	sysInfoTextArea = new JTextArea();
        sysInfoTextArea.setEditable(false);

        String os_str = " Operating System: " + System.getProperty("os.name");
        String java_str = " Java Version: " + System.getProperty( "java.version", "(unknown version)" );

	// Flat mode adds no components here; it differs from normal mode only by the flag passed to
	// ramaMain in launch.
	if( mode.equals(NORMAL) ) {
	     try {

		Icon talosletIcon = new ImageIcon(getClass().getResource("/rama/images/talosn.gif"));
	        sysInfoTextArea.setText( os_str + "\n" + java_str);
	        getContentPane().add(sysInfoTextArea, BorderLayout.NORTH );
	        JLabel talosLabel = new JLabel(talosletIcon);
                getContentPane().add( talosLabel,BorderLayout.SOUTH);
	     }
	     catch(Exception ex) {
		System.out.println(ex.getMessage());
	     }
	     validate();
         } // NORMAL
         else if( mode.equals(LAUNCHER) ) {
                // The bundled small icon is the default. A launcherImage parameter replaces it,
                // resolved relative to the page's document base, and any error keeps the default.
                Icon talosletIcon = new ImageIcon(getClass().getResource("/rama/images/talosn_small.gif"));
  		try {
   			String launcherButton = getParameter("launcherImage");
    			if (launcherButton != null)
			talosletIcon = new ImageIcon(new URL(getDocumentBase(), launcherButton));
		}
	        catch(Exception ex) {
			System.err.println( ex.getMessage() );
		}

	        sysInfoTextArea.setText( os_str + "\n" + java_str + "\n Click image below to start viewer program" );
      	  	getContentPane().add(sysInfoTextArea, BorderLayout.NORTH );
	        JLabel talosLabel = new JLabel(talosletIcon);
             	getContentPane().add( talosLabel, BorderLayout.CENTER );

	// add mouse listener to the applet frame
		addMouseListener(this);
	        validate();
        } // LAUNCHER


   }


   public void start(){
	    // Launcher mode waits for a click instead.
	    if(!mode.equals(LAUNCHER)) launch();
   }

    public void mouseClicked(MouseEvent ev) {
	// Every click shuts down the previous ramaMain and creates a new one.
	launch();	
    }

    void launch() {
	// Shuts down the old instance before replacing it, so a relaunch doesn't leave two running.
	if( rMain != null) rMain.shutdown();
    	rMain = new ramaMain(this, mode.equals(FLAT));
	System.out.println(getAppletContext());
	rMain.Main();
   }

   public  void stop() {
	if( rMain != null) rMain.shutdown();
    	rMain = null;
   }

    public void mouseEntered(MouseEvent ev) {}
    public void mouseExited(MouseEvent ev) {}
    public void mousePressed(MouseEvent ev) {}
    public void mouseReleased(MouseEvent ev) {}


}
