package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.util.SplashInfo;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

/**
 * The SplashWindow class contains the splash window that is 
 * displayed to the user at application startup.  Note that the class
 * extends JWindow and as such, the content shown will not be decorated
 * by the application Look and Feel.  However, the standard AWT and Swing
 * components may be used on the JWindow.  This class uses the SplashPanel
 * and SplashInfo objects to contain all of the splash screen configuration
 * information along with providing display logic for such.
 * 
 * @see com.rennemex.ui.SplashPanel
 * @see com.rennemex.util.SplashInfo
 */
public class SplashWindow extends JWindow implements ActionListener {
	
	/** The INSTANCE. */
	private static final SplashWindow INSTANCE = new SplashWindow();

	/** The time delay of the splash window. */
	public final static int SPLASH_DISPLAY_TIME = 20000;
	
	/** The close requests. */
	private int closeRequests = 0; 

	
	/** The timer used to hide the splash window. */
	private Timer m_Timer = null;
	
	/** The contents of the splash window. */
	private SplashPanel panel = null;
	
    /**
     * Gets the single instance of SplashWindow.
     * 
     * @return single instance of SplashWindow
     */
	public static SplashWindow instance() {
		// The window is built and shown while the class initializes, so the first call here
		// displays the splash and starts its timer.
		return INSTANCE;
	}
    
	/**
	 * Closes the SplashWindow and stops its timer.
	 */
	public void close() {
		Trace.warn("The existing Splash Window should be closing manually.");
		// m_Timer is assigned at the end of the constructor, so it is set once INSTANCE exists.
		// Stopping it keeps actionPerformed from running later.
		m_Timer.stop();
		this.setVisible(false);
	}
	
	/**
	 * Initializes a new SplashWindow.
	 */
	private SplashWindow() {
		super();
		
		// Load the splash configuration properties if they are specified.
		SplashInfo info = this.loadSplashInfo();
		
		// Check Utilities for the defined property for the location
		// of the splash window image.  If it is specified, build the
		// panel based on this image.
		if(Utilities.getProperty("splash.image") != null) {
			// The splash.image property is passed to SkinConstants.getIcon. Without it, the
			// built-in SPLASH_IMAGE is used.
			this.panel = new SplashPanel(info, SkinConstants.getIcon(Utilities.getProperty("splash.image")));
		} else {		
			this.panel = new SplashPanel(info, SkinConstants.SPLASH_IMAGE);
		}
        
		// Add a border to the panel.
		panel.setBorder(new LineBorder(Color.black, 1));
		this.getContentPane().add(panel);
		// Sizes the window from SplashPanel.getPreferredSize, so the border is included.
		pack();
        
		// Get the screen dimensions in order to calculate the right placement.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Center the splash screen.
		Dimension windowSize = this.getSize();
		// Centers the window. For example, a 402x303 window on a 1920x1080 screen lands at 759,
		// 389.
		setLocation(screenSize.width / 2 - windowSize.width / 2,
		    screenSize.height / 2 - windowSize.height / 2);
        
		// Enable the splash to be made visible at this point.
		setVisible(true);
        
		// Set the time to display the splash to default.
	    String delayStr = Utilities.getProperty(QConstants.
				getString("splash_delay"));
		int delay = SPLASH_DISPLAY_TIME;
		
		if(delayStr != null) {		
			try {
			  int temp = Integer.parseInt(delayStr);
			  // Zero, negative or unparsable delays keep the default of 20000 ms.
			  if (temp > 0) {
			    delay = temp;
			  }
			} catch (NumberFormatException nfe) { }
		} 
		Trace.warn(
		  "The Timer Delay is:  "
		  + delay + ".");
		m_Timer = new Timer(delay, this);
		// A single shot, so actionPerformed runs at most once.
		m_Timer.setRepeats(false);
		m_Timer.start();
	}
    
    /**
     * Display application initialization string in an allotted area of 
     * the splash screen.
     */
    public void displayApplicationInitString(String displayString) {
        this.panel.displayApplicationInitString(displayString);
    }
    
	
	/**
	 * Load the splash information object.
	 *
	 * @return the splash info
	 */
	public static SplashInfo loadSplashInfo() {
		SplashInfo info = null;
		
		// Retrieve the splash display information object that is specified.
		String infoKey = Utilities.getProperty("splash.info");
		
		if(infoKey != null) {
			try {
				// splash.info must name a SplashInfo class with a public no-argument constructor.
				// On any failure, info stays null and SplashPanel keeps its defaults.
				Class clazz = Class.forName(infoKey);
				Object obj = clazz.newInstance();
				if(obj != null && obj instanceof SplashInfo) {
					info = (SplashInfo)obj;
				}
			} catch(Exception e) {
				// The information here is optional so present nothing if we consume this exception.
				// Properties default to true for displaying...
			}
		}
		
		return info;
	}
	
	/**
	 * Ensures that the SplashWindow is closed after the specified interval of 
	 * time.
	 *
	 * @param eventPerformed the action event.
	 */
	public void actionPerformed(ActionEvent eventPerformed) {
		// Hides the window but does not dispose it. close() has the same effect before the
		// timeout.
		Trace.warn("The existing Splash Window should be closing due to timeout.");
		this.setVisible(false);
	}
}
