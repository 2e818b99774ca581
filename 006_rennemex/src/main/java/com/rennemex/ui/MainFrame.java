/*
 * Runs the single application window, which is created lazily by instance(). addControls puts each
 * TreeControl's tree in its own tab on the left of a split pane and hands that split pane to the
 * control as its target. Switching tabs makes updateDisplay swap in that control's menu bar,
 * toolbar, status bar and title. Window size and position are read from properties named after the
 * first control, and they are saved again on shutdown. Controls that support inactivity timeouts
 * each get an InactivityTask on a shared timer. Shutdown asks every control whether it is ready
 * first, then either exits the JVM or, in applet mode, cancels the timer and clears the singleton.
 */
package com.rennemex.ui;

import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.InactivityTimeoutClient;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Singleton main application frame.  Handles
 * adding tabs to the main tab view, listening for tab changes and updating
 * the toolbar and status bar accordingly.
 *
 * @see javax.swing.JFrame
 */
public class MainFrame extends JFrame implements ChangeListener,
                                                 WindowListener
{
	/**
	 * Preferred size in pixels of the scroll pane that holds each tab's tree.
	 */
	public static final int TREE_PANE_WIDTH = 175;
	public static final int TREE_PANE_HEIGHT = 100;
	
	/**
	 * Reset to null during applet shutdown, so the next call to instance() builds a new frame.
	 */
	private static MainFrame INSTANCE = null;
	
	private JPanel m_ContentPanel = new JPanel( new BorderLayout() );
	private JSplitPane m_SplitPane = new JSplitPane();
	private JTabbedPane m_Tabs = new JTabbedPane();
	private JToolBar m_ToolBar = null;
	private JComponent m_StatusBar = null;
	private TreeControl [] m_Controls = null;
	/**
	 * Parallel to m_Controls: entry i is null unless control i is an InactivityTimeoutClient.
	 */
	private InactivityTask[] timerTasks;
    /**
     * Created on first use as a daemon timer, so it does not keep the JVM alive; it is cancelled
     * and set to null on applet shutdown.
     */
    private Timer timer;


	private MainFrame()
	{
		// The right side starts as an empty placeholder; controls draw into the split pane once
		// setTarget has been called.
		m_SplitPane.setRightComponent( new Panel( new BorderLayout() ) );
		m_SplitPane.setLeftComponent( m_Tabs );
		
		m_ContentPanel.add( m_SplitPane, BorderLayout.CENTER );
		
		getContentPane().add( m_ContentPanel, BorderLayout.CENTER );
		
		String wX = "840", wY="600";

		// The default size is 840 by 600, until restoreLastFramePosition applies the saved
		// geometry.
		setSize( Integer.parseInt( wX ), Integer.parseInt( wY ));
		// Closing the window only calls windowClosing, which goes through requestShutdown so that
		// any control can refuse.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		addWindowListener( this );
        }
	
	/**
	 * Each saved value is capped to the screen less a margin, 64 px for height and 20 px for
	 * width; a missing or non-positive value falls back to 600 or 820. For example, a saved height
	 * of 2000 on a 1080-pixel screen gives 1016. A non-numeric string throws
	 * NumberFormatException.
	 */
	private void setWindowSize(String wStr, String hStr)
	{
    	Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		
		int height=0;
		if(hStr != null)
	 		height = Math.min( screenSize.height - 64, Integer.parseInt(hStr) );
	 	if(height <= 0) 
	 		height = Integer.parseInt("600");
			
		int width=0;
		if(wStr != null)
	 		width = Math.min( screenSize.width - 20, Integer.parseInt(wStr) );
	 	if(width <= 0) 
	 		width = Integer.parseInt("820");
	 		

		setSize(width, height);
	}

	private void setWindowPos(String xStr, String yStr)
	{
    	Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// This uses the current frame size, so setWindowSize has to run first, as it does in
		// restoreLastFramePosition.
		Dimension appSize = getSize();

		// A missing coordinate is set just past the screen edge so that the range check below
		// centres the frame; for example, a 1920-wide screen and an 840-wide frame give x = 540.
		int x = (xStr != null) ? Integer.parseInt(xStr) : screenSize.width + 1;
		int y = (yStr != null) ? Integer.parseInt(yStr) : screenSize.height + 1;
		
		if(x < 0 || x > screenSize.width) x = (screenSize.width - appSize.width) / 2;
		if(y < 0 || y > screenSize.height) y = (screenSize.height - appSize.height) / 2;
		
		setLocation(x, y);
	}

	public static MainFrame instance()
	{
		if ( INSTANCE == null )
		{
			try
			{ INSTANCE = new MainFrame(); }
			catch( InternalError er )
			{
				System.out.print( "Error:  got Internal Error when loading "
				                  + "MainFrame." );
				// An InternalError while building the frame ends the process with status 1.
				System.exit( 1 );
			}
		}
		return INSTANCE;
	}

	public void addControls( TreeControl [] controls )
	{
		// Old tabs are cleared because this method also rebuilds the tabs after one control is
		// shut down.
		m_Tabs.removeAll();

		m_Controls = controls;
		// The tasks an earlier call scheduled stop before their array is replaced.
		if ( timerTasks != null )
			for ( int i = 0; i < timerTasks.length; i++ )
				if ( timerTasks[ i ] != null ) timerTasks[ i ].cancel();
		timerTasks = new InactivityTask[m_Controls.length];

		// The geometry keys come from the first control's tree name, for example
		// node.option.<name>.window.width.
		restoreLastFramePosition( m_Controls );
		
		for ( int i = 0; i < m_Controls.length; i++ )
		{
			m_Controls[ i ].setTarget( m_SplitPane );
			
			JScrollPane pane =
				new JScrollPane( m_Controls[ i ].getTree() );
				
			// unregister the 'page up/page down' keystrokes on the scroll pane
			pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
			pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_MASK));
			pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK));
			pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
			pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.SHIFT_MASK));
			pane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK));
			
			pane.setPreferredSize(new Dimension( TREE_PANE_WIDTH, TREE_PANE_HEIGHT ) );
			
			m_Tabs.add( pane, m_Controls[ i ].getTreeName() );

		// A control without a tree empties the left side and stops the loop, so the controls after
		// it get no tab and no inactivity task.
		if(m_Controls[i].getTree() == null) {
			m_SplitPane.setLeftComponent(null);
			break;
		}
		
		// schedule an inactivity check for controls that support it
		if(m_Controls[i] instanceof InactivityTimeoutClient) {
			timerTasks[i] = new InactivityTask(this, (InactivityTimeoutClient)m_Controls[i] );
	                if ( timer == null ) {
	                    timer = new java.util.Timer( true );
	                }
	                // The task runs at once and then every 10,000 ms, but it does nothing until
	                // resetTimeout has set a deadline.
	                timer.scheduleAtFixedRate( timerTasks[i], 0, 10000 );
		}
	    }
		// getSelectedIndex is -1 when there are no tabs, and updateDisplay then does nothing.
		updateDisplay( m_Tabs.getSelectedIndex() );
		
		m_Tabs.addChangeListener( this );
	}

	private void restoreLastFramePosition(TreeControl[] controls)
	{
		if (controls == null) return;
		if (controls.length == 0) return;

		String appKind = controls[0].getTreeName().toLowerCase();
		String winPosX = Utilities.getProperty("node.option."+appKind+".window.lastpositionX");
		String winPosY = Utilities.getProperty("node.option."+appKind+".window.lastpositionY");
		String winHeight = Utilities.getProperty("node.option."+appKind+".window.height");
		String winWidth = Utilities.getProperty("node.option."+appKind+".window.width");
		
		setWindowSize(winWidth, winHeight);
		setWindowPos(winPosX, winPosY);
	}

	public void stateChanged( ChangeEvent e )
	{
		// In applet mode each tab change reloads every task's timeout length from its client.
		if( ( Utilities.isApplet() ) && ( timerTasks != null ) )
		{
		    // load the inactivity timeout values
		    for( int i = 0; i < timerTasks.length; i++ )
			{
		        if ( timerTasks[i] != null )
				{
		        	timerTasks[i].setTOV();
		        }
		    }
			
		}
		updateDisplay( m_Tabs.getSelectedIndex() );
	}
	
	/**
	 * index must be a valid position in m_Controls. A docked toolbar is removed from the content
	 * pane and set back to horizontal; if it was floating, its separate window is disposed. The
	 * new toolbar goes north of the content pane and the status bar goes south of the inner panel.
	 * updateTarget lets the control refresh the split pane, and validate lays the frame out again.
	 */
	public void updateDisplay( int index )
	{
		if( index >= 0 )
		{
			setJMenuBar( m_Controls[ index ].getMenuBar() );
			
			if( m_ToolBar != null )
			{
				Window window =
					SwingUtilities.windowForComponent( m_ToolBar );
					
				if( window == this )
				{
					getContentPane().remove( m_ToolBar );
					m_ToolBar.setOrientation( SwingConstants.HORIZONTAL );
				}
				else if( window != null )
				{ window.dispose(); }
			}
			
			if( m_StatusBar != null )
			{ m_ContentPanel.remove( m_StatusBar ); }
			
			m_ToolBar = m_Controls[ index ].getToolBar();
			m_StatusBar = m_Controls[ index ].getStatusBar();
			getContentPane().add( m_ToolBar, BorderLayout.NORTH );
			m_ContentPanel.add( m_StatusBar, BorderLayout.SOUTH );
			setTitle( m_Controls[ index ].getApplicationTitle() );
			
			m_StatusBar.updateUI();
			
			m_Controls[ index ].updateTarget();
			
			validate();
		}
	}
	
	public void requestShutdown()
	{
		boolean proceed = true;
		int i = 0;
	
		if ( m_Controls != null ) 
		{
			
			// The geometry is saved before readiness is checked, so it is stored even when a
			// control refuses to shut down.
			saveLastFramePosition(m_Controls[0].getTreeName().toLowerCase());

			for ( i = 0; i < m_Controls.length && proceed; i++ )
			{
				if( !( m_Controls[ i ].isShutdownReady() ) )
				{ proceed = false; break; }
			}
			
			if( proceed )
			{
				setVisible( false );
                                               
				for ( i = 0; i < m_Controls.length; i++ )
				{ 
					m_Controls[ i ].shutdown(); 
				}
				Trace.warn( "Exiting Application" );
				
				if( !( Utilities.isApplet() ) )
				{ System.exit( 0 ); }
				else
				{
	        		if ( timer != null ) {
        				timer.cancel();
        				timer = null;
        			}
                	 	setVisible( false );
        				INSTANCE = null;
    				}
			}
			else
			{
				// i is the index of the first control that was not ready.
				Trace.warn( "Unable to shutdown at this time, Control:  " + i + 
				             " is not ready!" );
			}
		}
		else
		{
			// With no controls, nothing is saved before exiting.
			if( !( Utilities.isApplet() ) )
			{
				Trace.warn( "No Control(s) to shutdown!" );
				System.exit( 0 );
			}
			else
			{
        		if ( timer != null ) {
        			timer.cancel();
        			timer = null;
        		}
                	 	setVisible( false );
        			INSTANCE = null;
    			}
		}
	}

	/**
	 * Shuts down one control and rebuilds the tabs from the rest, matching tree names without
	 * regard to case. The new array is one shorter, so the control's name must match exactly one
	 * entry in m_Controls.
	 */
	public void requestShutdown(TreeControl control)
	{
		boolean proceed = true;
		int i = 0;
	
		if ( m_Controls != null ) 
		{
			saveLastFramePosition(m_Controls[0].getTreeName().toLowerCase());

			if( !( control.isShutdownReady()) )
			{ proceed = false; }
			
			if( proceed )
			{ control.shutdown();}
			else
			{
				Trace.warn( "Unable to shutdown at this time, Control:  " + i + 
				             " is not ready!" );
				return;
			}
			TreeControl [] controls = new TreeControl[ m_Controls.length - 1 ];
			int j = 0;
			for ( i = 0; i < m_Controls.length && proceed; i++ )
			{
				if( !( m_Controls[ i ].getTreeName().equalsIgnoreCase(control.getTreeName())) )
				{ controls[j] = m_Controls[i]; j++;}
			}
			
			// Removing the last control ends the process outside applet mode.
			if ( controls.length == 0 )
			{
				setVisible( false );
				System.out.print( "Error:  No Controls Found." );
				Trace.warn( "Exiting Application" );
				
				if( !( Utilities.isApplet() ) )
				{ System.exit( 0 );}
				else
				{
	        		if ( timer != null ) {
        				timer.cancel();
        				timer = null;
        			}
                	 	setVisible( false );
        				INSTANCE = null;
    				}
			}
			addControls(controls);
		}
		else
		{
			if( !( Utilities.isApplet() ) )
			{
				Trace.warn( "No Control(s) to shutdown!" );
				System.exit( 0 );
			}
			else
			{
        		if ( timer != null ) {
        			timer.cancel();
        			timer = null;
        		}
                	 	setVisible( false );
        			INSTANCE = null;
    			}
		}
	}

	/**
	 * Reads the geometry from INSTANCE, not this frame, and saves nothing while INSTANCE is null;
	 * the four keys match the ones restoreLastFramePosition reads.
	 */
	private void saveLastFramePosition(String applicationName)
	{
		if (INSTANCE != null) {
			Point winLocation = INSTANCE.getLocation();
			Dimension winDimension = INSTANCE.getSize();

			Utilities.setProperty("node.option."+applicationName+".window.lastpositionX", Integer.toString(winLocation.x));
			Utilities.setProperty("node.option."+applicationName+".window.lastpositionY", Integer.toString(winLocation.y));
			Utilities.setProperty("node.option."+applicationName+".window.height", Integer.toString(winDimension.height));
			Utilities.setProperty("node.option."+applicationName+".window.width", Integer.toString(winDimension.width));
		}
	}

	/**
	 * Called by a timer task if no activity has been detected  for the specified
	 * period of time.  When running as an applet, an InactivityWindowEvent is
	 * dispatched to all the owned frames and dialogs.  This event should cause
	 * all owned windows to close.
	 *
	 * @return true if no  more work to do; false otherwise.
	 */
	protected boolean inactivityTimeout()
	{

		// no Controls, no work.
		if ( (m_Controls == null) || (m_Controls.length == 0) ) return true;

		if ( Utilities.isApplet() )
		{
			// close both the frames and dialogs by posting a fake event to
			// all the owned frames and dialogs.
			Window [] children = getOwnedWindows();
			// The same synthetic closing event, with this frame as its source, is sent to every
			// owned window.
			InactivityWindowEvent evt = new InactivityWindowEvent( this,
			                                            WindowEvent.WINDOW_CLOSING );
			
			for ( int i = 0; i < children.length; i++ )
			{ children[ i ].dispatchEvent( evt ); }
			
			// Wait for the windows to close, but still OK if they don't
			try {Thread.sleep( 3000 );} catch( InterruptedException e ) {}
			
			// Determine if the windows really did close.  if so, our
			// work here is finished.
			children = getOwnedWindows();
			for ( int i = 0; i < children.length; i++ )
			{ if ( children[ i ].isVisible() ) return false;	}
		}
		return true;
	}
	
	public void windowClosing( WindowEvent e )
	{
		requestShutdown();
	}
	
	public void windowOpened( WindowEvent e )
	{}
	
	public void windowClosed( WindowEvent e )
	{}
	
	public void windowActivated( WindowEvent e )
	{}
	
	public void windowDeactivated( WindowEvent e )
	{ }
	
	public void windowIconified( WindowEvent e )
	{}
	
	public void windowDeiconified( WindowEvent e )
	{}
    
    /**
     * Moves each armed task's deadline TOV ms into the future; tasks whose TOV is 0 stay unarmed.
     */
    public void resetInactivityTimers() 
	{
		if (timerTasks == null) return;

		for( int i = 0; i < timerTasks.length; i++ )
		{ 
	        if ( timerTasks[i] != null )
			{ timerTasks[ i ].resetTimeout();	}
		}
    }

	/**
	 * timeout is an absolute deadline in milliseconds, and 0 means unarmed; TOV is the length of
	 * the timeout, taken from the client.
	 */
	static public class InactivityTask extends TimerTask {
		InactivityTimeoutClient client;
		/**
		 * volatile because resetTimeout is called from outside the timer thread, while run reads
		 * and writes this field on that thread.
		 */
		volatile long timeout;
		long TOV;
		private final MainFrame mainFrame;
		
		public InactivityTask(MainFrame mainFrame, InactivityTimeoutClient client) {
			this.mainFrame = mainFrame;
		    this.client = client;
		}
		
		public void setTOV()
		{
			TOV = client.getInactivityTimeout();
		}
		
		public void resetTimeout() {
			if ( TOV > 0 ) { timeout = System.currentTimeMillis()+TOV; }
		}
		
		/**
		 * Once the deadline has passed, the task either tells the client and unarms itself, or, if
		 * owned windows are still open, tries again 3000 ms later. With a TOV of 60000 and checks
		 * every 10 s, it fires between 60 and 70 s after the last reset.
		 */
		public void run() {
		    if ( timeout <= 0 ) return;
		
		    long timeLeft = timeout - System.currentTimeMillis();
		    if ( timeLeft <= 0 ) if ( mainFrame.inactivityTimeout() ) {
		    	client.inactivityTimeout();
		    	timeout = 0;
		    } else timeout = System.currentTimeMillis()+3000;
		}
	}

}
