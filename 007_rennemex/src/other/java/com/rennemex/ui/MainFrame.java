package com.rennemex.ui;

import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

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
 *
 * This component is the main frame that deals with integration of
 * the GUI layout.
 *
 **************************************************************************
 */
public class MainFrame extends JFrame implements ChangeListener, WindowListener {
	//  the required width of the tree pane
	public static final int TREE_PANE_WIDTH = 175;
	//  the required height of the tree pane
	public static final int TREE_PANE_HEIGHT = 100;

	//  the singleton instance reference
	private static final MainFrame INSTANCE = new MainFrame();
	//  the main content pane for the application's UI
	private JPanel m_ContentPanel = new JPanel(new BorderLayout());
	//  the split pane that organizes the front and center of the UI
	private JSplitPane m_SplitPane = new JSplitPane();
	//  the supervisor of the component-of-control interface tabs
	private JTabbedPane m_Tabs = new JTabbedPane();
	//  the persisted reference to the tool bar
	private JToolBar m_ToolBar = null;
	//  the persisted reference to the status bar
	private JComponent m_StatusBar = null;
	//  the tree controls for all of the active sub components
	private TreeControl[] m_Controls = null;

	/**
	 * Private because the frame is a singleton. The right side holds a placeholder until a control
	 * is given the split pane as its target.
	 */
	private MainFrame() 
	{
		super();

		//  create the split panes which is shared with the controls
		m_SplitPane.setRightComponent(new Panel());

		//  add the tabbed pane to the left-hand side of the pane for now...
		m_SplitPane.setLeftComponent(m_Tabs);		
		
		//  built out the base UI
		m_ContentPanel.add(m_SplitPane, BorderLayout.CENTER);
		//  add the content pane to the main frame
		getContentPane().add(m_ContentPanel, BorderLayout.CENTER);
		//  set the main frame size
		setSize(750, 575);

		// The close box does not hide the frame. windowClosing routes it to requestShutdown,
		// where any control can refuse.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		//  augment the window restrictions
		addWindowListener(this);
	}
	
	//
	//	Public Interface
	//	Interface:	MainFrame
	//

	/**
	 * Returns the singleton instance of this component
	 */
	public static MainFrame instance() 
	{	return INSTANCE;	}
	
	/**
	 * Method that adds the controls to system
	 */
	public void addControls(TreeControl[] controls)
	{
		// Tab index equals array index, and updateDisplay relies on that to pick the control.
		m_Tabs.removeAll();
		m_Controls = controls;
		//  traverse the control set - update the tree controls
		for (int i =0; i<m_Controls.length; i++)
		{
			//  add it to the side
			m_Controls[i].setTarget(m_SplitPane);
			
			//  the locus of control
			JScrollPane pane = new JScrollPane(m_Controls[i].getTree());
			// We need to unregister some keys that JScrollPane does which conflict when
			// using a tree and tabs at the same time. (page up and shift+page up)
			pane.unregisterKeyboardAction (KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
			// The Ctrl variants and the Page Down equivalents are removed for the same reason.
			pane.unregisterKeyboardAction (KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_MASK));
			pane.unregisterKeyboardAction (KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_MASK));
			pane.unregisterKeyboardAction (KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
			pane.unregisterKeyboardAction (KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_MASK));
			pane.unregisterKeyboardAction (KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK));

			// The preferred size sets the starting width of the left side of the split.
			pane.setPreferredSize(new Dimension(TREE_PANE_WIDTH, TREE_PANE_HEIGHT));
			// Adding the first tab selects it. The listener is attached only after the loop, so
			// that selection does not call updateDisplay ahead of the explicit call below.
			m_Tabs.add(pane, m_Controls[i].getTreeName());
		}

		//  synch the view
		updateDisplay(m_Tabs.getSelectedIndex());
		
		//  set up the notification
		m_Tabs.addChangeListener(this);
	}

	/**
	 * Indicates that the user has selected a new tab
	 */
	public void stateChanged(ChangeEvent e) 
	{
		//  since that is what it is
		updateDisplay(m_Tabs.getSelectedIndex());
	}
	
	/**
	 * Basic method that synchronizes the state of the application 
	 * with the selected tab.
	 */
	private void updateDisplay(int index)
	{
		//  there is a control reference
		if (index >= 0)
		{		
			//  since there is a menu, it truly is a migration thing to happen
			setJMenuBar(m_Controls[index].getMenuBar());
			
			//  remove the previous tool bar
			if (m_ToolBar != null)
			{
				//  extract the window components
				Window window = SwingUtilities.windowForComponent(m_ToolBar);
				//  test to see if it needs to be restored here
				if (window == this)
				{
					// A tool bar docked in the frame is removed and reset to horizontal, since it
					// may have been docked along a side.
					getContentPane().remove(m_ToolBar);
					//  reset view for next time
					m_ToolBar.setOrientation(SwingConstants.HORIZONTAL);
				}
				else if (window != null)
				{
					// A floating tool bar lives in its own window, which is disposed instead.
					window.dispose();
				}
			}//  end if
			
			//  remove the previous status bar
			if (m_StatusBar != null)
				m_ContentPanel.remove(m_StatusBar);
			
			//  re-establish the tool bar for the application
			m_ToolBar = m_Controls[index].getToolBar();
			// The tool bar goes in the frame's content pane, while the status bar goes in the
			// inner panel; each is removed from the matching container above.
			m_StatusBar = m_Controls[index].getStatusBar();
			
			//  render the tool bar
			getContentPane().add(m_ToolBar, BorderLayout.NORTH);		
			//  render the status bar
			m_ContentPanel.add(m_StatusBar, BorderLayout.SOUTH);
			
			//  synch on target event...
			m_Controls[index].updateTarget();
			
			//  resize the information
			setTitle(m_Controls[index].getApplicationTitle()); 
			// Components were added and removed, so the layout must be revalidated before the
			// change shows.
			validate();
		}
	}
	
	/**
	 * Initiates the sequence of events necessary to cause a shutdown of the
	 * subsystem
	 */
	public void requestShutdown()
	{
		// Shutdown proceeds only if every control is ready. On a refusal, i holds the index of the
		// first control that was not ready, which the trace reports.
		boolean proceed = true;
		int i = 0;
		
		//  notify all components
		for (i=0; i<m_Controls.length && proceed; i++)
		{
			if (!m_Controls[i].isShutdownReady())
			{
				proceed = false;
				break;
			}//  end if
		}//  end for

		//  termination event - if proceeding, then call shutdown on all controls
		if (proceed)
		{
			// The frame is hidden first so it is gone while the controls shut down.
			setVisible(false);
			for (i=0; i<m_Controls.length; i++)
				m_Controls[i].shutdown();
	
			//  hammer the system		
			Trace.warn("Exiting Application");
			// Ends the VM whatever other windows or threads remain.
			System.exit(0);
		}
		else
		{
			Trace.warn("Unable to shutdown at this time, Control:  " + i + " is not ready!");
		}//  end if
	}
	
	//
	//  Window Listener Implementation
	//  Interface:  WindowListener
	//
	/**
	 * Closing the window requests a shutdown of the application.
	 */
	public void windowClosing(WindowEvent e) 
	{	requestShutdown();	}

	/**
	 * Notification of the event
	 */
	public void windowOpened(WindowEvent e) {}
	
	/**
	 * Notification of the event
	 */
	public void windowClosed(WindowEvent e) {}
	
	/**
	 * Notification of the event
	 */
	public void windowActivated(WindowEvent e) {}
	
	/**
	 * Notification of the event
	 */
	public void windowDeactivated(WindowEvent e) {}
	
	/**
	 * Notification of the event
	 */
	public void windowIconified(WindowEvent e) {}

	/**
	 * Notification of the event
	 */
	public void windowDeiconified(WindowEvent e) {}
}
