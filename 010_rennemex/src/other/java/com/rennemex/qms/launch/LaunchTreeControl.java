/*
 * Scans up to 32 host adapters for fabric interconnect data, draws the result as a topology view
 * inside the main window's split pane, and supplies that window's menu bar, tool bar and status
 * bar. The private constructor, reached through instance(), checks the display, builds the bars
 * and the overview views, writes a library path into the registry, then posts one scan request per
 * adapter index to the shared communication thread. Each reply comes back through response(),
 * which keeps non-empty element lists in listArray, updates a modal scanning dialog, and treats a
 * reply with no elements as the end of a scan, drawing or updating the topology on the event
 * thread. RefreshAction and the HostPing timer start the same scan again, setting isRefreshCalled
 * so that response() updates the topology instead of drawing it. The Settings menu turns the main
 * view's tool tips on or off and starts or stops the ping timer.
 */
package com.rennemex.qms.launch;

import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxView;
import com.rennemex.Application;
import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.CommandLine;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.JNIFabricThread;
import com.rennemex.qms.hba.jnifabric.CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.jnifabric.CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.jnifabric.CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.jnifabric.CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.jnifabric.CT_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.ui.BrowserLocationDialog;
import com.rennemex.qms.hba.ui.HBAConnectionDialog;
import com.rennemex.qms.hba.ui.WorldInfoTabPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class LaunchTreeControl implements TreeControl, ActionListener, 
		CommandInterpreter, ComResponse
{
    /**
     * Milliseconds that RefreshAction.response() sleeps before posting a new scan; 2000 ms is a
     * two-second pause.
     */
    private static final int DELAY = 2000;
    /**
     * Smallest accepted screen size in pixels; a narrower or shorter screen makes the constructor
     * show an error and exit with status 1.
     */
    private static final int MIN_SCREEN_WIDTH = 800;
    private static final int MIN_SCREEN_HEIGHT = 600;		
	/**
	 * Smallest accepted bits per pixel; a lower color depth makes the constructor exit with status
	 * 2.
	 */
	private static final int MIN_COLOR_DEPTH = 8;

	/**
	 * Stores the menu bar, status bar, and tool bar for this control.
	 */
	private JMenuBar 	m_MenuBar = null;
	private JToolBar 	m_ToolBar = null;
	private JLabel 		m_StatusBar = null;

	/**
	 * Saves the default size of the main split pane.
	 */
	public static Dimension DEFAULT_SIZE = new Dimension(450, 300);	

	/**
	 * Stores the Hashtables keeping track of the map between tree nodes
	 * and their model objects.
	 */
	private Hashtable m_NodeToObjectHash = null;
	private Hashtable m_ObjectToNodeHash = null;
	
	private boolean m_bCommandlineSpecified = false;	
	
	/**
	 * The instance variable to hold a reference to this singleton.
	 */
	private static LaunchTreeControl m_instance = null;

   	/**
	  * The refresh action used by the refresh button and the agent ping.
	  */
	private RefreshAction m_RefreshAction = null;	
	
	/**
	 * m_bShowAccelerator is true if the node shortcut property is enabled.
	 */
	private boolean m_bShowAccelerator = false;
	
	/**
	 * The split pane whose right side shows the topology.
	 */	
	private JSplitPane m_SplitPane = null;
	/**
	 * Fires HostPing every 10000 ms (10 s); AutoRefreshListener replaces it or sets it to null, so
	 * it is null while auto refresh is off.
	 */
	public static Timer m_PingTimer = null;		
	
    /**
     * Shared communication singleton; the constructor takes m_Thread from it before any request is
     * posted.
     */
    JNIFabricSingletonThread com = JNIFabricSingletonThread.instance();
    /**
     * Every scan, refresh and ping request goes through this thread; RefreshAction reaches it
     * through its owner reference.
     */
    JNIFabricThread m_Thread = null;
    JScrollPane m_ScrollPane = new JScrollPane();
    JScrollPane m_ScrollPaneTopology = new JScrollPane();
    JScrollPane m_ScrollSubPaneTopology = new JScrollPane();    
    JTabbedPane m_TabbedPaneMainTopology = new JTabbedPane(JTabbedPane.TOP);
    /**
     * Text log of every element, port and attached port seen in a scan; RefreshAction clears it
     * before each rescan and updateTarget shows it in the debug dialog.
     */
    JTextArea m_Area = new JTextArea();
    JDialog m_DebugDialog = new JDialog();
    JSplitPane m_SplitPaneTopology = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    JSplitPane m_SplitPaneSubTopology = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    /**
     * response() fills this in arrival order, one slot per reply that carries elements; listIndex
     * is the next free slot and RefreshAction sets it back to 0 before each rescan.
     */
    CT_INTERCONNECT_ELEMENT_LIST[] listArray = null;
    /**
     * Built over listArray in the constructor; response() passes the array in again through
     * setListArray before each draw or update.
     */
    Topology topology = null;
    int listIndex;
    /**
     * Set by RefreshAction after it posts a rescan; response() reads it to choose updateTopology
     * over drawTopology and clears it once the update is queued.
     */
    boolean isRefreshCalled = false;
    /**
     * Count of adapter indexes requested per scan (0 to 31) and the length of listArray.
     */
    public static final int NUMBER_OF_HBA = 32;
    /**
     * Becomes true once the first drawTopology has been queued, so later empty replies can only
     * trigger an update, never a second initial draw.
     */
    boolean m_bDrawn = false;
    /**
     * Created on the event thread by the first reply of each scan; later replies change its
     * message and the end-of-scan reply hides m_DialogBox.
     */
    JOptionPane m_MessageBox = null;
    JDialog m_DialogBox = null;
    GraphicComponentsSingleton _graphicComps = GraphicComponentsSingleton.instance(); 
    /**
     * The graph and its views come from GraphicComponentsSingleton in the constructor and are
     * final, so they are assigned exactly once there.
     */
    private final LxGraph _graph ; 
    private final ExtLxView _view ;
    private final LxView _viewSub ;
    final LxView _viewInner;
    /**
     * Detached overview window holding _viewSub; it starts hidden and its "Add to Main" button
     * hides it again.
     */
    JDialog dialog = new JDialog();
    final JPanel panelSub = new JPanel();
    final JScrollPane scrollerSub = new JScrollPane();
    /**
     * Embedded overview panel with _viewInner and the Detach button; updateTarget places it on the
     * right side of the lower split.
     */
    final JPanel panelSubInner2 = new JPanel();
    JScrollPane scrollerSubInner2 = new JScrollPane();
    /**
     * Both check boxes are created in createMenuBar; the constructor selects them at its end, so
     * createMenuBar must have run first.
     */
    JCheckBoxMenuItem menuSettingsToolTipItem = null;
    JCheckBoxMenuItem menuSettingsAutoRefreshItem = null; 

    //==========================================
	//	Constructor for the LaunchTreeControl class.
	//==========================================
	private LaunchTreeControl()
	{
		//
		// check the resolution and color depth of Display
		//
		Dimension   screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Pixel size is the bits per pixel of the default color model, compared with
		// MIN_COLOR_DEPTH below.
		int			iColors = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();

		// Example: a 640x480 screen fails the width test, shows the error and exits with 1; an
		// 800x600 screen at 4 bits per pixel passes this test and exits with 2 in the branch
		// below.
		if (screenSize.width < MIN_SCREEN_WIDTH || screenSize.height < MIN_SCREEN_HEIGHT)
		{
		    JOptionPane.showMessageDialog(MainFrame.instance(),
						  HBAConstants.getString("invalid_screen_res"),
						  HBAConstants.getString("system_reqs"),
						  JOptionPane.ERROR_MESSAGE);

		    System.exit(1);
		}
		else
		    if(iColors < MIN_COLOR_DEPTH)
		    {
			JOptionPane.showMessageDialog(MainFrame.instance(),
						      HBAConstants.getString("invalid_color_depth"),
						      HBAConstants.getString("system_reqs"),
						      JOptionPane.ERROR_MESSAGE);

			System.exit(2);
		    }
		
		
		try 
		{
		    // Uses the cross-platform look and feel; when that throws, only a warning is traced
		    // and construction goes on.
		    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} 
		catch (Exception e) 
		{
		    Trace.warn("Unable to setup look and feel manager, exiting!");
		}		

		//
		//	Construct the hashtables for mapping from a tree node
		//	to its model and from a model to its corresponding
		//	tree node.
		//
		m_NodeToObjectHash = new Hashtable();
		m_ObjectToNodeHash = new Hashtable();




		//
		//	Create the borders for deselected and selected components.
		//
		Border emptyBorder = new EtchedBorder();
		Border selectBorder = new EmptyBorder(1, 1, 1, 1);
		
		
		//
		//	Create the refresh action and the menu and tool bars.
		//
		m_RefreshAction = new RefreshAction(this);				
		m_ToolBar = createToolBar();		
		m_MenuBar = createMenuBar();
		m_StatusBar = createStatusBar();
		
		
		
		// All four graphic objects are shared through the singleton, so the main view, the
		// detached view and the embedded view show the same graph.
		_graph = _graphicComps.getGraph();
	    _view = _graphicComps.getView();	
	    _viewSub = _graphicComps.getViewSub();	
	    _viewInner = _graphicComps.getViewInner();
		
        // Each overview view is fitted to the graph with 20-pixel margins and then drawn at a zoom
        // factor of 0.3.
        _viewInner.fitToGraph(20, 20);
        _viewInner.setZoomFactor(0.3);

        _viewSub.fitToGraph(20, 20);
        _viewSub.setZoomFactor(0.3);

        // Detached window layout: the sub view in a scroller at the center and the "Add to Main"
        // button at the bottom, 300 by 200 pixels.
        scrollerSub.setViewportView(_viewSub);
        
        panelSub.setLayout(new BorderLayout());
        panelSub.add("Center", scrollerSub);
        
        dialog.setSize(300, 200);
        dialog.setTitle("Launcher Overview Window");
        dialog.getContentPane().setLayout(new BorderLayout());
        JButton integrateDialogButton = new JButton("Add to Main");
        dialog.getContentPane().add(integrateDialogButton, BorderLayout.SOUTH);
        dialog.getContentPane().add(panelSub, BorderLayout.CENTER);
        dialog.hide();

        // The Detach button sits below the embedded inner view; DetachMouseListener gets both the
        // panel and the dialog so it can switch between them.
        JButton detachJButton = new JButton("Detach");
        scrollerSubInner2.setViewportView(_viewInner);
        panelSubInner2.setLayout(new BorderLayout());
        panelSubInner2.add("Center", scrollerSubInner2);
        panelSubInner2.add(detachJButton, BorderLayout.SOUTH);
        panelSubInner2.setSize(300, 200);
        panelSubInner2.setVisible(true);

        // Final copies let the anonymous listener below reach the dialog and the panel.
        final JDialog dg = dialog;
        final JPanel jp = panelSubInner2;

        dialog.addWindowListener(new DialogWindowListener(this));        
        integrateDialogButton.addMouseListener(new MouseAdapter()
        {
        	// On release the overview moves back into the main window: the dialog is hidden,
        	// selection display is turned on again in the inner view and the embedded panel is
        	// shown.
        	public void mouseReleased(MouseEvent e)
		{
			//integrate panel with mainsplitpanel and close dialog 

        	dg.hide();	
        	_viewInner.setSelectionDisplayed(true);
        	jp.setVisible(true);
		}
		});
        
        detachJButton
        .addMouseListener(new DetachMouseListener(this, jp, dg));

        
		// Passes the application's command line on; setCommandLine only writes a trace line.
		setCommandLine(new CommandLine(Application.getCommandLine()));
		//	Set the conventional "SNIA" entry in the registry.
		//
		RegistryKey   snaDLLLoc = null;

		Trace.warn("Updating HBAAPI2 DLL location.");

		try
		{
			// Opens or creates the key under HKEY_LOCAL_MACHINE; if that throws, snaDLLLoc stays
			// null and the else branch below logs it.
			snaDLLLoc = Registry.HKEY_LOCAL_MACHINE.createSubKey("Software\\SNIA\\HBA\\QL2X00",
							       				     			"Key", 4);

		}
		catch (RegistryException ex)
		{
	    	Trace.warn("HBAAPI2 DLL location not found Exception:  " + 
		       	   		ex.toString() + ".");

		}

		if (snaDLLLoc != null)
		{
			String path = null;

			try
			{
				// The old LibraryFile value is read only for the log; it is then replaced by the
				// absolute path of the library file name resolved against the current working
				// directory.
				RegStringValue val = (RegStringValue)snaDLLLoc.getValue("LibraryFile");
				path = val.getData();

				Trace.warn("Read LibraryFile from Registry:  " + path + ".");

				File dllFile = new File("ql2xhai2.dll");
				if (dllFile.exists() == false)
				{
				}

				path = dllFile.getAbsolutePath();
				snaDLLLoc.setValue(new RegStringValue(snaDLLLoc, "LibraryFile", path));
			}
			catch (RegistryException ex)
			{
		    	// When the read or the write throws, only the write is tried again, so the value
		    	// can still be set when just the read failed.
		    	Trace.warn("Could not get/set LibraryFile value.  Exception:  " +
					   		ex.toString() + ".");

		    	try
		    	{
					File dllFile = new File("ql2xhai2.dll");
					if (dllFile.exists() == false)
					{
					}
					path = dllFile.getAbsolutePath();
					snaDLLLoc.setValue(new RegStringValue(snaDLLLoc, "LibraryFile", path));
		    	}
		    	catch (RegistryException exc)
		    	{
					Trace.warn("Could not set LibraryFile value.  Exception:  " +
						   		exc.toString() + ".");
		    	}
			}
		}
		else
		{
	    	Trace.warn("HBAAPI2 DLL location not found.");
		}			
		// m_Thread must be set here, before the scan requests below and before RefreshAction or
		// HostPing can post anything.
		m_Thread = com.getComm();
		

		m_Area.setText("");
		
		// A fresh array of NUMBER_OF_HBA slots with listIndex 0 starts the first scan from empty.
		listArray = new CT_INTERCONNECT_ELEMENT_LIST[NUMBER_OF_HBA];
		listIndex = 0;
		
		// Posts request code 0 for each adapter index 0 to 31 with this control as the target, so
		// every reply arrives in response().
		for (int i = 0; i < NUMBER_OF_HBA; i++)
		{
			m_Thread.postRequest(
				new Com(this, 0, 2, new Integer(i)));
				
		}
		
	    topology = new Topology(listArray);
	    
	    //
	    // WWN agent Ping
	    //
	    m_PingTimer = new Timer(10000, new HostPing());
		m_PingTimer.start();
		
		
		// for Settings menu 
	    menuSettingsToolTipItem.setSelected(true);
	    menuSettingsAutoRefreshItem.setSelected(true);
		
	}
	
	
	  /**
	   * Formats the first eight chars as two-digit uppercase hex bytes joined by dashes. Example:
	   * {0x01, 0x0A, 0xFF, 0x00, 0x7C, 0x12, 0x30, 0x4B} gives "01-0A-FF-00-7C-12-30-4B". Chars
	   * past index 7 are ignored, and a shorter array throws ArrayIndexOutOfBoundsException.
	   */
	  public static String getWWNString(char[] packedWWN)
	  {
	      String formattedString = null;
	      String index0 = null;
	      String index1 = null;
	      String index2 = null;
	      String index3 = null;
	      String index4 = null;
	      String index5 = null;
	      String index6 = null;
	      String index7 = null;

	      // The 0x00FF mask keeps only the low byte of each char, so 0x1AB formats as "ab" before
	      // uppercasing.
	      index0 = Integer.toHexString(packedWWN[0] & 0x00FF);
	      index1 = Integer.toHexString(packedWWN[1] & 0x00FF);
	      index2 = Integer.toHexString(packedWWN[2] & 0x00FF);
	      index3 = Integer.toHexString(packedWWN[3] & 0x00FF);
	      index4 = Integer.toHexString(packedWWN[4] & 0x00FF);
	      index5 = Integer.toHexString(packedWWN[5] & 0x00FF);
	      index6 = Integer.toHexString(packedWWN[6] & 0x00FF);
	      index7 = Integer.toHexString(packedWWN[7] & 0x00FF);

	      // Pads single hex digits to two, so 0x5 becomes "05" and every group is exactly two
	      // characters wide.
	      if (index0.length() == 1)
	        {
	          index0 = "0" + index0;
	        }
	        
	      if (index1.length() == 1)
	        {
	          index1 = "0" + index1;
	        }
	        
	      if (index2.length() == 1)
	        {
	          index2 = "0" + index2;
	        }
	        
	      if (index3.length() == 1)
	        {
	          index3 = "0" + index3;
	        }
	        
	      if (index4.length() == 1)
	        {
	          index4 = "0" + index4;
	        }
	        
	      if (index5.length() == 1)
	        {
	          index5 = "0" + index5;
	        }
	        
	      if (index6.length() == 1)
	        {
	          index6 = "0" + index6;
	        }
	        
	      if (index7.length() == 1)
	        {
	          index7 = "0" + index7;
	        }

	      formattedString = new String(index0 + "-" + index1 + "-" + index2 + "-" +
	                           index3 + "-" + index4 + "-" + index5 + "-" +
	                           index6 + "-" + index7);

	      // Uppercasing at the end turns digits such as "ab" into "AB" in one step.
	      formattedString = formattedString.toUpperCase();

	      return(formattedString);
	    }

	  
	  /**
	   * Receives the replies to every scan request, from the constructor and from
	   * RefreshAction.response(), which both name this control as target.
	   */
	  public void response(Com com)
	  {
		// A failed reply, with a non-zero error code or no output, is only logged: nothing is
		// stored, listIndex does not move and the scan is not treated as finished.
		if (com.getErrorCode() != 0 ||
		    com.getOutputObject() == null)
	    {
	      if (com.getErrorCode() != 0)
	        {
	          Trace.warn("Com request " + com.getRequest() +
	                     " Failed with error code:  " + com.getErrorCode() + 
	                     ".");
	        }
	        
	      if (com.getOutputObject() == null)
	        {
	          Trace.warn("Com request " + com.getRequest() + 
	                     " Failed with no data returned.");
	        }
	    }
	    else
	      {
		    CT_INTERCONNECT_ELEMENT_LIST            ctl = null;
		    CT_INTERCONNECT_ELEMENT                 ie = null;
		    CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS              ma = null;
		    CT_PORT_DESCRIPTOR                      pd = null;
		    CT_ATTACHED_PORT_DESCRIPTOR             apd = null;

		    // Only request code 0, the element list of one adapter, is handled; any other code is
		    // traced as unhandled.
		    switch (com.getRequest())
		      {
		        // interconnect element list of one adapter
		        case 0:
		                m_Area.append("---Getting output object for Adapter:  " + 
		                            com.getInputObject() + "---.\n");
		                ctl = (CT_INTERCONNECT_ELEMENT_LIST)com.getOutputObject();

		                // listIndex is 0 on the first reply of each scan, including after
		                // RefreshAction resets it, so every scan builds a new dialog. Its only
		                // button is hidden and closing is disabled, so only the end-of-scan code
		                // hides it. Showing a modal dialog blocks this runnable until it is
		                // hidden, while later queued runnables still run.
		                if (listIndex == 0)
		                {
			                SwingUtilities.invokeLater(new Runnable() 
		        	    	{
		        	    	      public void run() 
		        	    	      {
		        	    	    	JButton button = new JButton("");
		        	    	   	    Object[] option = {button};
		        	    	   	    button.setVisible(false);
		        	    	   	    
		        	    	 		m_MessageBox = new JOptionPane("Scanning Topology.\nFound adapter:  " + listIndex + ".",
		        	    	 				JOptionPane.INFORMATION_MESSAGE,
		        	    	 				JOptionPane.DEFAULT_OPTION,
		        	    	 				null,
		        	    	 				option,
		        	    	 				option[0]);
		        	    	 		m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), "Scanning");
		        	    	 		m_DialogBox.setModal(true);
		        	    	 		m_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		        	    	 		m_DialogBox.setVisible(true);
		        	    	      }
		        	    	    });
		                }
		                else
		                {
		                	// Copies the count now, so the message shows the number of lists
		                	// stored at the time of this reply.
		                	final int found = listIndex;
		                	SwingUtilities.invokeLater(new Runnable()
		                	{
		                		public void run()
		                		{
		                			// invokeLater runs runnables in order and the first one
		                			// assigns m_MessageBox before it blocks in setVisible, so this
		                			// update finds it set.
		                			m_MessageBox.setMessage("Scanning Topology.\nFound adapter:  " + found + ".");
		                		}
		                	});
		                }
		                
		                // Only lists that carry elements are stored; the post-increment puts the
		                // first one in slot 0 and leaves listIndex at 1.
		                if (ctl.Elements != null)
		                {
		                	listArray[listIndex++] = ctl;
		                	System.out.println("**********in response: listArray is set. listIndex is: " + listIndex);
		                	m_Area.append("%%%%%%%%%%%% listArray set %%%%%%%%%%%%% : num: " + (listIndex - 1) + "\n");
		                }
		                
		                boolean bFirst = true;
		                
		                //
		                // check refresh complete
		                //
		                ie = ctl.Elements;
		                
		                
		                // A reply with no elements marks the end of a scan. Before anything is
		                // drawn, it hides the scanning dialog and queues the initial drawTopology;
		                // setting m_bDrawn first keeps this branch from running twice.
		                if(!m_bDrawn && ie == null)
		                {
		                	Trace.warn("Drawing Initial Topology");

		                	m_bDrawn = true;
		                	SwingUtilities.invokeLater(new Runnable()
		                	{
		                		public void run()
		                		{
		                			m_DialogBox.setVisible(false);
		                		}
		                	});
		                	
		                	// The try only surrounds invokeLater; anything thrown inside run()
		                	// happens later on the event thread, outside this catch.
		                	try
		                	{
			                	SwingUtilities.invokeLater(new Runnable() 
		        	    	    {
		                			public void run() 
		                			{
		                				topology.setListArray(listArray);
	
		                				topology.drawTopology();
		                			}
		        	    	    });
		                	}
		                	catch( Exception ex )
		                	{
		                		ex.printStackTrace();
		                		Trace.warn("Unable to finish drawing the initial topology.  Exception:  " + 
		                			   	ex + ".");
		                	}
		                	
		                }
		                
		                // update topology when refresh clicked
		                else if(isRefreshCalled && ie == null && m_bDrawn)
		                {
		                	Trace.warn("Refreshing Topology");
		                	SwingUtilities.invokeLater(new Runnable()
		                	{
		                		public void run()
		                		{
		                			m_DialogBox.setVisible(false);
		                		}
		                	});
		                	isRefreshCalled = false;
		                	try
		                	{
			                	SwingUtilities.invokeLater(new Runnable() 
		        	    	    {
		                			public void run() 
		                			{
		                				topology.setListArray(listArray);
	
		                				topology.updateTopology();
		                			}
		        	    	    });
		                	}
		                	catch( Exception ex )
		                	{
		                		ex.printStackTrace();
		                		Trace.warn("Unable to finish drawing the update topology.  Exception:  " + 
		                			   	ex + ".");
		                	}

		                }
		                
		                // Walks the element list through next, writing each element, its
		                // management addresses, its ports and each port's attached ports to
		                // m_Area; every nested list ends at a null next.
		                while(ie != null)
		                {
				                bFirst = false;
		                	m_Area.append("** Interconnect Element Name:  " + 
		                					getWWNString(ie.Name) + "**.\n");
		                	m_Area.append("** Interconnect Element Type:  " + 
		                			ie.iType + "**.\n");
		                	m_Area.append("** Interconnect Element Domain ID:  " + 
		                			ie.iDomainID + "**.\n");
		                	m_Area.append("** Interconnect Element Number of Ports:  " + 
		                			ie.NumberPorts + "**.\n");
		                	m_Area.append("** Interconnect Element Serial Number:  " + 
		                			(new String(ie.Serial)).trim() + "**.\n");
		                	m_Area.append("** Interconnect Element BeaconControl (HBA/SWITCH only):  " + 
		                			ie.iBeaconControlFlags + "**.\n");
	
		                	for (ma = ie.ManagementAddressNames; ma != null; ma = ma.next)
		                	{
		                		m_Area.append("**** Interconnect Element Management Address Length:  " + 
		                				ma.iLength + "**.\n");
		                		m_Area.append("**** Interconnect Element Management Address Name:  " + 
		                				(new String(ma.acName)).trim() + "**.\n");
		                	}
	
		                	for (pd = ie.Ports; pd != null; pd = pd.next)
		                	{
		                		m_Area.append("****** Port WWNN:  " + getWWNString(pd.acNodeName) + "**.\n");
		                		m_Area.append("****** Port WWPN:  " + getWWNString(pd.acPortName) + "**.\n");
		                		m_Area.append("****** Port Physcal Port Number:  " + pd.iPhyscalPortNumber + "**.\n");
		                		m_Area.append("****** Port Port Module:  " + pd.iPortModuleType + "**.\n");
		                		m_Area.append("****** Port Port State:  " + pd.iPortState + "**.\n");
		                		m_Area.append("****** Port Port TX Type:  " + pd.iPortTXType + "**.\n");
		                		m_Area.append("****** Port Port Type:  " + pd.iPortType + "**.\n");
	
		                		for (apd = pd.AttachedPorts; apd != null; apd = apd.next)
		                		{
		                			m_Area.append("******** Attached Port WWNN:  " + 
		                					getWWNString(apd.acNodeName) + "**.\n");
		                			m_Area.append("******** Attached Port WWPN:  " + 
		                					getWWNString(apd.acPortName) + "**.\n");
		                			m_Area.append("******** Attached Port Type:  " + apd.iType + "**.\n");
		                			m_Area.append("******** Attached Serial:  " + 
		                					(new String(apd.Serial)).trim() + "**.\n");
		                			m_Area.append("******** Attached Port Type Mod:  " + apd.iTypeMod + "**.\n");
		                			m_Area.append("******** Attached Port Type Qual:  " + apd.iTypeQual + "**.\n");
		                			m_Area.append("******** Attached Port Product:  " + 
		                					(new String(apd.Product)).trim() + "**.\n");
		                			m_Area.append("******** Attached Vendor Product:  " + 
		                					(new String(apd.Vendor)).trim() + "**.\n");
		                			m_Area.append("******** Attached Version Product:  " + 
		                					(new String(apd.Version)).trim() + "**.\n");
		                			m_Area.append("******** Attached BeaconControl (HBA Only):  " + 
		                					apd.iBeaconControlFlags + "**.\n");
		                		}
		                	}
		                	
		                	ie = ie.next;
		                }
	
		                // The closing marker pairs with the opening one, so each adapter's block
		                // in the log is bracketed.
		                m_Area.append("---End Getting output object for Adapter:  " + 
		                            com.getInputObject() + "---.\n");
		                	
		                break;
		        	default:
		                Trace.warn("Unhandled Com Response!");
		                break;
		            }
		        }
		    }
	  
	

	//===============================================
	//	Creates and returns an instance of this class.	
	//
	//	RETURN:
	//		The instance of this class.
	//===============================================
	public static LaunchTreeControl instance() 
	{
		// Lazily builds the one instance; the first call runs the whole constructor, including the
		// display checks, registry writes, first scan and ping timer.
		if (m_instance == null) 
		    m_instance = new LaunchTreeControl();

		return m_instance;
	}

	
	   /**
	     *  Creates the menubar and all of its menu items.
	     *
	     *  @return An instance of a JMenuBar for this application.
	     */
	    private JMenuBar createMenuBar() 
	    { 
			// Builds the File, Update, Wizards, Settings and Help menus and attaches the listeners
			// for Exit, the two settings check boxes and the help items.
			JMenuBar menuBar = new JMenuBar();

		    JMenu menuFile = new JMenu(HBAConstants.getString("File"));
		    JMenu menuWizards = new JMenu("Wizards");
		    JMenu menuUpdates = new JMenu("Update");
		    JMenu menuSettings = new JMenu("Settings");
		    JMenu menuHelp = new JMenu(HBAConstants.getString("Help"));
			
			JMenuItem menuFileExit = new JMenuItem(HBAConstants.getString("Exit"));
			JMenuItem menuWizardsHBAMgr = new JMenuItem("HBA FC Manager Configuration Wizards");
			JMenuItem menuWizardsBoxMgr = new JMenuItem("SANbox Manager Configuration Wizards");
			JMenuItem menuWizardsVDSMgr = new JMenuItem("VDS Manager");
			JMenuItem menuUpdatesPlaceHldr = new JMenuItem("(switch firmware, driver, & flash update...)");
			menuSettingsToolTipItem = 
				new JCheckBoxMenuItem("ToolTip On/Off");
			menuSettingsAutoRefreshItem =
				new JCheckBoxMenuItem("Auto Refresh On/Off");
			JMenuItem menuHelpAbout = 
				new JMenuItem(HBAConstants.getString("About_"));
			
			KeyStroke mnemonic = null;
			
			// The Exit accelerator is set only when the node_shortcut_enable property equals the
			// "true" resource string, ignoring case.
			if(Utilities.getProperty(HBAConstants.getString("node_shortcut_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
	      		m_bShowAccelerator = true;
	      	
			if( m_bShowAccelerator )
			{
				menuFileExit.setAccelerator((KeyStroke)HBAConstants.getObject("exit_accel"));
			}
			
			// Mnemonics are always set, from the key char of the KeyStroke resources.
			mnemonic = (KeyStroke)HBAConstants.getObject("file_mnemonic");
			menuFile.setMnemonic(mnemonic.getKeyChar());
			mnemonic = (KeyStroke)HBAConstants.getObject("help_mnemonic");
			menuHelp.setMnemonic(mnemonic.getKeyChar());					
			
	    	JMenuItem browserMenuItem = 
				new JMenuItem(HBAConstants.getString("set_browser_") );
			JMenuItem contentsMenuItem = 
				new JMenuItem(HBAConstants.getString("Contents_"));
			
			//
			//	Add the menu items to the menu bar.
			//
			menuFile.add(menuFileExit);
			menuUpdates.add(menuUpdatesPlaceHldr);        
			menuWizards.add(menuWizardsHBAMgr);
			menuWizards.add(menuWizardsBoxMgr);
			menuWizards.add(menuWizardsVDSMgr);
			
			menuSettings.add(menuSettingsToolTipItem);
			menuSettings.add(menuSettingsAutoRefreshItem);
			
			menuHelp.add(browserMenuItem);			
			menuHelp.add(contentsMenuItem);
			menuHelp.add(menuHelpAbout);
			
			// Menus appear in the order they are added here: File, Update, Wizards, Settings,
			// Help.
			menuBar.add(menuFile);
			menuBar.add(menuUpdates);			
			menuBar.add(menuWizards);
			menuBar.add(menuSettings);
			menuBar.add(menuHelp);
			
			//
			//	Set up the listeners for the actions.
			//		
			menuFileExit.addActionListener( this );
			
			// These listeners read topology and m_PingTimer when clicked, so they rely on the
			// constructor having set both.
			menuSettingsToolTipItem.addActionListener( new ToolTipListener() );
			menuSettingsAutoRefreshItem.addActionListener( new AutoRefreshListener() );
						
			contentsMenuItem.addActionListener( new ContentsListener() );
			browserMenuItem.addActionListener( new BrowseListener() );
			menuHelpAbout.addActionListener( new HelpAboutListener());
									
		    return menuBar;
	    }    

	    /**
	     *  Creates the toolbar and adds the buttons and listeners.
	     * 
	     *  @return An instance of a JToolBar for this application.
	     */
	    private JToolBar createToolBar() 
	    { 
			// The tool bar holds an optional refresh button at the left, glue in the middle and
			// the vendor logo at the right end.
			JToolBar toolBar = new JToolBar();
			
			//
			//	Create the refresh button if it is enabled.
			//						

			JButton refreshButton = null; 

			// The button exists only when the property is "true", ignoring case; add(Action)
			// returns a JButton bound to m_RefreshAction, which must already be set.
			if(Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable")).equalsIgnoreCase("true"))
			{
				refreshButton = toolBar.add(m_RefreshAction);
				refreshButton.setRequestFocusEnabled(false);
				refreshButton.setMargin(new Insets(2, 2, 2, 2));
				// The normal icon is the disabled image and the rollover icon the full one,
				// swapped by RolloverListener as the mouse passes.
				refreshButton.setIcon( SkinConstants.REFRESH_DISABLE_IMAGE);
				refreshButton.setRolloverIcon( SkinConstants.REFRESH_IMAGE);
				RolloverListener refreshRoll = new RolloverListener(refreshButton);
				refreshButton.addMouseListener(refreshRoll);
				refreshButton.setAlignmentY(0.5f);	
				refreshButton.setText(HBAConstants.getString("refresh"));
				
			}
			
			// Fixes the preferred size at its current value, after icon and text are set.
			if( refreshButton != null )
			{
				Dimension dim = refreshButton.getPreferredSize();
				refreshButton.setPreferredSize(dim);
			}
			
			
			//
			//	Add some glue to make the button either end of the tool bar.
			//
			toolBar.add(Box.createGlue());	    
		    
		       
		    //
		    //	Add the vendor logo at the right end.
		    //
			RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
			logo.addActionListener(new LogoAction(QConstants.getVendorString("vendor_home")));		    
			logo.setAlignmentY(0.5f);
			toolBar.add(logo);
		    
			return toolBar;
	    }

	    /**
	     *  Creates the status bar with an etched border.
	     *
	     *  @return An instance of a JLabel for this application.
	     */
	    private JLabel createStatusBar()
	    {
	    	// A single space instead of empty text keeps the label one line high before any status
	    	// is set.
	    	JLabel statusBar = new JLabel(" ");
	    	statusBar.setBorder(new EtchedBorder());
			
	    	return statusBar;	
	    }

	    /**
	     *  Retrieves a JTree representation of the model.
	     *
	     *  @return Always null; this control has no tree.
	     */
	    public JTree getTree() 
	    { 
			// TreeControl callers get null here, as this control shows a topology instead of a
			// tree.
			return null;
	    }

	    /**
	     *  Retrieves the tree name of this control.
	     *
	     *  @return A String representing this tree type.
	     */
	    public String getTreeName() 
	    { 
			return HBAConstants.getString("HBATreeName");
	    }
	    
	    /**
	     * Retrieves the application title.
	     *
	     *	@return A String representing the full title of the
	     *			application.
	     */
	    public String getApplicationTitle()
	    {
	    	return QConstants.getVendorString( "HBAAppName" );
	    }
	    
	   	/**
		 * Get the toolbar for the control if it exists.
		 * @return The toolbar for the control (null if not defined).
		 */
	    public JToolBar getToolBar()
	    {
			return m_ToolBar;	
	    }
	    
  	    /**
 		 * Get the menubar for the control if it exists.
		 * @return The menubar for the control (null if not defined).
		 */
	    public JMenuBar getMenuBar()
	    {
			return m_MenuBar;	
	    }
	    
	    /**
		 * Get the statusbar for the control if it exists.
		 * @return The statusbar for the control (null if not defined).
		 */
		public JComponent getStatusBar()
		{
			return m_StatusBar;
		}
		
		/**
		 * Set the target split pane in which the topology is shown.
		 * @param jsp The <code>JSplitPane</code> in which the TreeControl
		 *				  can be viewed (target).
		 */
		public void setTarget(JSplitPane jsp)
		{
		    // Must be called before updateTarget, which puts the topology into this pane's right
		    // side.
		    m_SplitPane = jsp;		 
		}
		
		/**
		 * Nests the views: a "Main" tab with the topology at the top of a vertical split, and
		 * below it a horizontal split with the topology's information panel on the left and the
		 * embedded overview on the right; dividers sit at 350 and 450 pixels. The debug dialog
		 * with m_Area is shown on every call, even when topology is null.
		 */
		public void updateTarget() 
		{
			m_ScrollPane = new JScrollPane(m_Area);
			if(topology != null) 
			{
				System.out.println("LaunchTreeControl: updateTarget() called.");		
				m_ScrollPaneTopology.setViewportView(topology);
				/*
				 * in order to incorporate tabbed pane, name the tab
				 */
				m_TabbedPaneMainTopology.add("Main", m_ScrollPaneTopology);
				m_SplitPaneTopology.setTopComponent(m_TabbedPaneMainTopology);
				m_SplitPaneSubTopology.setLeftComponent(topology.getInformationPanel());
			        m_SplitPaneSubTopology.setRightComponent(panelSubInner2);
				m_SplitPaneTopology.setBottomComponent(m_SplitPaneSubTopology);
				
				m_SplitPaneTopology.setOneTouchExpandable(true);
				m_SplitPaneSubTopology.setOneTouchExpandable(true);

				m_SplitPaneTopology.setDividerLocation(350);
				m_SplitPaneSubTopology.setDividerLocation(450);

			
				m_SplitPane.setRightComponent(m_SplitPaneTopology);
			}
	
			// The log area goes into a 400 by 600 debug dialog that is shown right away.
			m_DebugDialog.getContentPane().add(m_ScrollPane);
			m_DebugDialog.setSize(400, 600);
			m_DebugDialog.setTitle("SANsurfer Launcher Struct Information");
			m_DebugDialog.show();			
		}
		
	  
		 //===================================================
			//	This method is a LaunchTreeControl requirement
			//	for shutdown.
			//===================================================
			public void shutdown() 
			{ 
			}
			
			/**
			 * This is a check to see if the shutdown process can continue.
			 *
			 *  @return true if it is safe to shutdown; otherwise false.
			 */
			public boolean isShutdownReady()
			{
				// Always true, so shutdown never waits for pending requests or for the ping timer.
				return true;
			}

			/**
			 * Retrieves the interpreter for commands sent to this control.
			 *  
			 * @return a CommandInterpreter to interpreter the commands.
			 */
			public CommandInterpreter getCommandInterpreter()
			{
				// This control handles its own commands through processCommand.
				return this;
			}
			
		    /**
		     *  Process a given command stored in this string.
		     *  
		     *  @param command A string holding the commands to process.
		     */
		    public boolean processCommand(String command)
		    {
				// Splits on single spaces; StringTokenizer skips empty tokens, so "a  b" yields
				// ["a", "b"], and counting the tokens first sizes the array exactly.
				StringTokenizer st = 
					new StringTokenizer(command, " ", false);
					
				String[] args = 
					new String[st.countTokens()];
						
				int index = 0;		
					
				while (st.hasMoreTokens()) 
				    args[index++] = st.nextToken();
			
				setCommandLine(new CommandLine(args));
				
				// Always reports success, since setCommandLine accepts any arguments.
				return true;
		    }	
		    
		    /**
		     *  Handles the command line parameters; none are currently
		     *  processed.
		     *
		     *  @param cmd A CommandLine object holding any command line parameters.
		     */
		    public void setCommandLine(CommandLine cmd)
		    {
				// Only writes a trace line at level 900; the arguments are not read.
				Trace.traceAt(900, "No command line parameters specified.");
		    }		    

			/**
			 *  Retrieves the Object to Node hash table from this 
			 *	launch tree control class.
			 *
			 *	@return A Hashtable with keys being from the Node 
			 *					data structure and values
			 *					being from the various 
			 *					collection default object
			 * 					types.
			 */
			public Hashtable getObjectToNodeHash()
			{
				// Returns the table itself, so changes by the caller are seen by this control.
				return m_ObjectToNodeHash;
			}
			
					
			/**
			 *	Responsible for handling action events relating
			 *	to this launch tree control object.
			 *
			 * @param e An ActionEvent object describing the event
			 * 			to handle and to take an action with.
			 */
		public void actionPerformed( ActionEvent e )
		{
			//
			//	Activated by the Exit menu item.
			// 
			MainFrame.instance().requestShutdown();
		}
		
		/**
		 * Hides and then disposes the given dialog; the About box's OK button uses it.
		 */
		public class CloseAction extends AbstractAction
		{
		    private JDialog m_Dialog;

		    public CloseAction(JDialog dialog)
		    {
			m_Dialog = dialog;
		    }

		    public void actionPerformed(ActionEvent e)
		    {
			m_Dialog.setVisible(false);
			m_Dialog.dispose();
		    }
		}
				
		/**
		 * Nothing is started here; scanning already began in the constructor.
		 */
		public void startup() 
	    {   
	    }
		
	    private class ExitListener implements ActionListener 
	    {
			//==============================================
			//	Occurs when the Exit menu item is clicked.
			//
			//	@param e An ActionEvent object describing
			//				the event.
			//==============================================
			public void actionPerformed(ActionEvent e) 
			{
				// Asks the main frame to shut down, like actionPerformed of the control.
				MainFrame.instance().requestShutdown();
			}    
	    }    
	    
	    private class ContentsListener implements ActionListener
	    {
			public void actionPerformed(ActionEvent e)
			{

				// Help is shown only when QMSJHelp reports ready; otherwise the click does
				// nothing.
				QMSJHelp help = new QMSJHelp();
				if( help.isReady() )
				{
				    // The topic is looked up by tree name and the skin's root file; when it can't
				    // be shown, a warning is traced and an error dialog appears.
				    if (!help.displayTopic(LaunchTreeControl.instance().getTreeName(), SkinConstants.getString("html.root.file")))
				    {
				    	Trace.warn("Unable to display topic:  " + 
				    			    SkinConstants.getString("html.root.file") + '.');
						JOptionPane.showMessageDialog( MainFrame.instance(), 
									       HBAConstants.getString("Online_Help_Topic"),
									       HBAConstants.getString("Topic_Not_Displayed"),
									       JOptionPane.ERROR_MESSAGE );

				    }
				}
			}
	    }

	    //
	    // refresh
	   private static class RefreshAction extends AbstractAction implements ComResponse
	    {
			private final LaunchTreeControl owner;
	    	/**
	    	  * Creates the refresh action with its name and tool tip.
			  *
			  * @param owner The LaunchTreeControl this action refreshes.
			  */
	    public RefreshAction(LaunchTreeControl owner )
	    {
		// Name and tool tip both use the "refresh" resource string; "ShortDescription" is the key
		// Action uses for tool tips.
		super(HBAConstants.getString( "refresh" ) );
		this.owner = owner;
		putValue("ShortDescription", HBAConstants.getString( "refresh" ) );
	    }
	    
		/**
		 * @param e An ActionEvent object.
		 */
		public void actionPerformed( ActionEvent e )
		{		
		    //
		    // Send a request to handle the action over to the 
		    // communication thread.
		    //

		    Com com = new Com(this, 1, 2, null);
		    		    
		    owner.m_Thread.postRequest( com );
		}
		
		/**
		 * The method that handles the responses from the thread.
		 * If the request succeeded, all adapters are scanned again.
		 */
		public void response(Com com)
		{
		    // On success the log is cleared, the calling thread sleeps DELAY (2 s), listIndex goes
		    // back to 0 and 32 scan requests are posted.
		    if (com.getErrorCode() == 0)
		    {
		    	owner.m_Area.setText("");
		        
		    	// Pause before rescanning the adapters.
		        System.out.println("Sleep after refresh.");
				try {Thread.sleep(DELAY);} catch(Exception ex){}
				System.out.println("Sleep after refresh completed.");
				
				owner.listIndex = 0;
				for (int i = 0; i < NUMBER_OF_HBA; i++)
				{
					
					owner.m_Thread.postRequest(
							 new Com(LaunchTreeControl.m_instance, 0, 
									 2, new Integer(i)));
				}

				// Set after the requests are posted; response() reads it to update instead of
				// draw, then clears it.
				owner.isRefreshCalled = true;
				Trace.warn("Refresh Completed.");
		    }
		    else
		    {
		    	if (com.getErrorCode() != 0)
		        {
		          // The reply failed here; both the error code and missing output are logged and
		          // no rescan starts.
		          Trace.warn("Com request " + com.getRequest() +
		                     " Failed with error code:  " + com.getErrorCode() + 
		                     ".");
		        }
		        
		      if (com.getOutputObject() == null)
		        {
		          Trace.warn("Com request " + com.getRequest() + 
		                     " Failed with no data returned.");
		        }
			}
		}
	 }    
	    
	    /*
	     * HostPing
	     */
	    private class HostPing implements ActionListener, ComResponse
		{
			public void actionPerformed(ActionEvent e)
			{
				// Request code 3 with this object as target, so the reply arrives in response()
				// below.
				Com work = new Com(this, 3,
											1, null);
				// With no communication thread, the ping is skipped and a warning is traced.
				if( m_Thread != null )
					m_Thread.postRequest(work);
				else 
					Trace.warn("The Host communication thread is shutdown, removing host.");
			}

			/**
			 * @param com A Com object representing the request and its responses.
			 */
		   	public void response(Com com)
			{
		   	    Integer statusInteger = null;
		    	if (com.getErrorCode() == 0 &&
			    	com.getOutputObject() != null)
			    {
		    		switch (com.getRequest())
			        {
			        	//agent ping for refresh
		    			case 3:
				            // The output is an Integer; only the value 1 triggers a refresh and
				            // any other value is ignored.
				            statusInteger = (Integer)com.getOutputObject();
				            if (statusInteger.intValue() == 1) 
				            	SwingUtilities.invokeLater(new Runnable()
			    	    	    {
			                		public void run()
			                		{
			                			// Runs the refresh action directly on the event thread, so
			                			// the same path as the toolbar button follows: request
			                			// code 1, then a rescan on success.
			                			m_RefreshAction.actionPerformed(new ActionEvent(this, 0, "Manual Refresh", 0));
			                		}
				    	    	});		
				                break;
		    			default:
		    				Trace.warn("Unhandled Com Response!");
		    				break;
			        }
			    }
		    	else 
		    	{
		    		if (com.getErrorCode() != 0)
		    			Trace.warn("Com request " + com.getRequest() +
		    				" Failed with error code:  " + com.getErrorCode() + 
		    				".");
		        
		    		if (com.getOutputObject() == null)
		    			Trace.warn("Com request " + com.getRequest() + 
		    				" Failed with no data returned.");		    	
		    	}
			
			}
		}

	    private class BrowseListener implements ActionListener
	    {
		/**
		 * Opens the modal browser location dialog centered on the main frame.
		 */
		public void actionPerformed( ActionEvent evt )
		{
		    BrowserLocationDialog dlg = new BrowserLocationDialog(MainFrame.instance(), HBAConstants.getString("browser_location"), true );
		    dlg.setLocationRelativeTo(MainFrame.instance());
		    dlg.setVisible(true);
		}
	    }    
	    
	    private class ConnectRunnable implements Runnable
		{
			HBAConnectionDialog m_HbaConnect = null;
			
			public ConnectRunnable(HBAConnectionDialog hbaConnect)
			{
				m_HbaConnect = hbaConnect;				
			}
			
			/**
			 * Waits in 500 ms steps until the main frame is showing and the splash window is not,
			 * then shows the connection dialog and brings it to the front; the loop runs until
			 * both conditions hold.
			 */
			public void run()
			{				
				m_HbaConnect.setLocationRelativeTo(MainFrame.instance());
				
				while (MainFrame.instance().isVisible() == false ||
				   SplashWindow.instance().isVisible() == true)
				{
				    //
				    //	Sleep for 500ms to let the splash finish.
				    try                                
				    {
					Thread.sleep(500);                        
				    }
				    catch (Exception ex)
				    {}
				}
				
				m_HbaConnect.setVisible(true);		
				m_HbaConnect.toFront();				
			}
		}   
	    
	    private class ToolTipListener implements ActionListener
	    {
			public void actionPerformed(ActionEvent e)
			{
				// The main view is fetched from topology on each click, and its tool tips follow
				// the check box state.
				ExtLxView _mainView = topology.getMainView();
				
			if( menuSettingsToolTipItem.isSelected() )
				_mainView.setToolTip( true );
			else
				_mainView.setToolTip( false );
		    }
	    }

	    private class AutoRefreshListener implements ActionListener
	    {
			public void actionPerformed(ActionEvent e)
			{
			// Checking stops any running timer before starting a new 10 s one, so repeated checks
			// leave only one timer; unchecking stops it and sets it to null.
			if( menuSettingsAutoRefreshItem.isSelected() )
			{
				if (m_PingTimer != null)
				{
					m_PingTimer.stop();
					m_PingTimer = null;
				}
				m_PingTimer = new Timer(10000, new HostPing());
				m_PingTimer.start();
			}
			else
			{
				if (m_PingTimer != null)
				{
					m_PingTimer.stop();
					m_PingTimer = null;
				}
			}
		    }
	    }	    
	    
	    private class HelpAboutListener implements ActionListener
		{
			/**
			 * Builds a modal About box with the world info panel and an OK button; OK runs
			 * CloseAction, and closing the window disposes it too.
			 */
			public void actionPerformed(ActionEvent e)
			{
			    final JDialog dialog = new JDialog( MainFrame.instance(), QConstants.getVendorString("about_box_title"), true );
			    dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
			    
			    WorldInfoTabPanel worldPanel = new WorldInfoTabPanel();
			    Border border = new LineBorder(Color.black, 1);
			    worldPanel.setBorder(border);
			    
			    dialog.getContentPane().setLayout(new BorderLayout());
			    dialog.getContentPane().add( worldPanel, BorderLayout.CENTER );
			    
			    JButton okButton = new JButton();
			    okButton.setAction(new CloseAction(dialog));
			    okButton.setText("OK");

			    JPanel buttonPanel = new JPanel();
			    buttonPanel.setLayout(new FlowLayout());
			    buttonPanel.add(okButton);
			    dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

			    // Packing first and then disabling resize keeps the box at its packed size before
			    // it is centered on the main frame.
			    dialog.pack();
			    dialog.setResizable(false);
			    dialog.setLocationRelativeTo(MainFrame.instance());
			    dialog.show();
			}
		}
}
