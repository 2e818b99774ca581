package com.rennemex.ui;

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
 *
 * This component provides the functional capability for displaying a
 * basic JWindow with an image.  It is useful for notifying the user
 * that there is something going on while the application is loading
 * data.
 *
 **************************************************************************
 */
public class SplashWindow extends JWindow implements ActionListener {

	//  the window that supports this
	private static final SplashWindow INSTANCE = new SplashWindow();
	//  the default display time for the splash window
	public static final int SPLASH_DISPLAY_TIME = 20000;
	//
	//  instance attributes
	//
	//
	/**
	 * The SplashWindow instance.
	 */
	public static SplashWindow instance()
	{	return INSTANCE;	}
	
	/*
	 * Count of close requests.
	 */
	private int closeRequests = 0;
	
	/**
	 * Hides the splash window.
	 */
	public void close() {
		Trace.warn("The Splash Window should be closing.");
		setVisible(false);
	}
	
	/**
	 * Runs during class initialisation through INSTANCE, so the first access shows the window and
	 * starts the timer. The owner frame singleton is created first.
	 */
	private SplashWindow() 
	{
		super(MainFrame.instance());
		
		//  determine how long we should wait
		String delayStr = Utilities.getProperty("splash.delay");
		int delay = SPLASH_DISPLAY_TIME;
		// splash.delay is in milliseconds. A non-numeric, zero or negative value keeps the 20000
		// default.
		if (delayStr != null)
		{
			try
			{
				//  i am supposing that there should be
				//  a threshold of some amount greater
				//  than zero for this to work correctly
				int temp = Integer.parseInt(delayStr);
				if (temp > 0)
					delay = temp;
			}
			catch (NumberFormatException nfe)
			{
				// if any exception occurs, the default delay will be used.
			}
		}
		
		//  create the splash panel which extends JPanel
		SplashInfo info = loadSplashInfo();
		SplashPanel panel = new SplashPanel(info, SkinConstants.SPLASH_IMAGE);
				
		panel.setBorder(new LineBorder(Color.black, 1));
		getContentPane().add(panel);
	
		// Packing first gives the window its size, so the centring below uses real dimensions.
		pack();

		// center the splash screen
		Dimension screenSize  = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowSize = this.getSize();
		// For example, a 1024x768 screen and a 400x300 window give position 312, 234.
		setLocation(screenSize.width/2 - windowSize.width/2, screenSize.height/2 - windowSize.height/2);
	
		Trace.warn("The Timer Delay is:  " + delay + ".");
		// create a timer
		Timer timer = new Timer(delay, this);
		// One-shot timer, so the window is hidden once.
		timer.setRepeats(false);
		
		//  reveal the component
		setVisible(true);
		//  start it up
		timer.start();
	}
	
	/** 
	* This method answers the splash info whose class name is persisted to the
	* assets file as key: splash.info.  If the class cannot be instantiated,
	* null is answered.
	*
	* @see SplashInfo
	*/
	public static SplashInfo loadSplashInfo()
	{
        // Any failure, including a class without a public no-argument constructor, answers null.
        SplashInfo info = null;
        String infoKey = Utilities.getProperty("splash.info");
        if (infoKey != null)
        {
            try 
            {
        		Class c = Class.forName(infoKey);
        		Object o = c.newInstance();
				// Objects of any other type are ignored and null is answered.
				if (o != null && o instanceof SplashInfo)
					info = (SplashInfo)o;
			}
			catch (Exception e)
			{
				//  this is not a significant exception
			}
		}

		return info;
	}
	
	/**
	 * Implements the missing overridden method for the ActionListener interface.
	 * This should get fired from the timer.
	 * @param e the ActionEvent that wakes up are thread.
	 */
	public void actionPerformed(ActionEvent e)
	{
		//  shutdown the splash
		Trace.warn("The Splash Window should be closing.");	
		// Hides the window without disposing it, as close() does.
		setVisible(false);
	}
}
