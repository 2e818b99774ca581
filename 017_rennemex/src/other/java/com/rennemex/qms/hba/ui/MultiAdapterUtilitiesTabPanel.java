/*
 * Swing panel for a host tab that lets the user write one NVRAM file, or one flash or FCode image,
 * to each adapter in the given list. It posts one Com request per adapter on the host's COM
 * channel and handles the replies in response. The constructor registers the panel as a connection
 * and configuration listener, and on live hosts as an adapter listener, then builds two buttons
 * whose enabled state depends on OS type, driver version, properties and each adapter's subsystem
 * ID. Each button handler checks the chosen file per adapter, asks again and retries the same
 * adapter on failure, and asks for a password once and reuses it. It then disables the panel and
 * the other tabs and opens a shared ProgressMonitor driven by a one-second Timer; response counts
 * replies against posted requests, closes the monitor and re-enables the panel.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * ComResponse gives this panel the Com replies for the requests it posts with itself as first
 * argument. The configuration and connection listener methods only tear down the progress monitor
 * and timer.
 */
public class MultiAdapterUtilitiesTabPanel extends JPanel implements ComResponse,  UpdateFibreNVRAM, ConfigurationListener,
																					 ConnectionListener
{
  /**
   * Flash and FCode files must have exactly this length. 128 * 1024 is 131072 bytes for PCI images
   * and for all non-m_bSolaris flash files; 192 * 1024 is 196608 bytes for SBus FCode.
   */
  public static final int PCI_FCODE_SIZE = 128 * 1024;
  public static final int SBUS_FCODE_SIZE = 192 * 1024;
  public static final byte SBUS_FIRST_BYTE_VALUE = -15;
  
  public static final int ISP_LENGTH = 4;  
  /**
   * In a flash image, the four bytes at offsets 9 through 12 are compared with the four ISP
   * characters of the adapter's subsystem entry.
   */
  public static final int ISP_STARTING_OFFSET = 9;  
  /**
   * For PCI FCode, the bytes at offsets 35 and 34 are each turned into two hex digits, most
   * significant first, giving four characters to compare with the ISP string.
   */
  public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET = 35;  
  public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34;  
  /**
   * For SBus FCode, only the two bytes at 98360 and 98361 are checked, against the first two ISP
   * characters. Both offsets lie inside the 196608-byte SBus image.
   */
  public static final int ISP_FCODE_SBUS_OFFSET = 98360;  
  public static final int ISP_DEFAULT_VALUE = 48; //represents the "0" character
  
  private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
  private BorderLayout m_UpLayout = new BorderLayout(0,15);
  /**
   * Adapters this panel acts on, read as Adapter and cast to FibreAdapter where NVRAM, flash
   * sequence numbers or bus type are needed. Element 0 is read without a size check in jbInit and
   * enablePanel, so the list must not be empty.
   */
  private Vector m_Adapters;
  private Host m_Host;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel infojPanel = new JPanel();
  JPanel graphicjPanel = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel m_ImageLabel = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JButton updateFlashjButton = new JButton();
  JButton updateNVRAMjButton = new JButton();
  FibreNVRAMTabPanel m_Tab = null;
  /**
   * Set in jbInit from the host OS type. It selects the FCode path (request 28, .prom filter,
   * RawFCode buffers) instead of the flash path (request 17, .bin filter, RawFlash buffers).
   */
  boolean m_bSolaris;
  private AdapterInfoTopPanel m_HeaderPanel = null;
  private JTabbedPane m_TabPane = null;
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
  /**
   * The saved counters count replies handled in response, and the requested counters count
   * requests posted by the button handlers. A batch is finished when saved reaches requested; both
   * pairs are reset to zero at the start of each batch and on abort.
   */
  int m_iSavedNVRAMCount = 0;
  int m_iSavedOptionRomCount = 0;
  int m_iRequestedSavedNVRAMCount = 0;
  int m_iRequestedSavedOptionRomCount = 0;
  /**
   * Only a live host's adapters are FibreAdapters that take register and deregister calls; a
   * ProtoHost's adapters are never cast in those loops.
   */
  boolean isLiveHost = false;
  
  // Counting the timeout.
  ProgressMonitor progressMonitor = null;
  /**
   * The monitor and timer are created together by the first posted request of a batch and shared
   * by both update kinds. Every close path nulls both fields so that the next batch creates new
   * ones.
   */
  Timer timer = null;
  /**
   * Counts timer ticks since the monitor opened and appears only in trace output.
   */
  int iProgress = 0;
  
  // This reference is used to listen for connection changes.
  private ConnectionManager m_Connections = ConnectionManager.instance();  
  
  /**
   * Constructor
   * @param host Host object.
   * @param adapters Vector of adapters.
   * @param node NVRAM tab panel.
   * @param tabPane Tab pane holding this panel.
   */
  public MultiAdapterUtilitiesTabPanel(Host host, Vector adapters, FibreNVRAMTabPanel node, JTabbedPane tabPane)
  {
	 // The fields are assigned before jbInit runs because jbInit reads m_Host, m_Adapters and
	 // isLiveHost. An exception in jbInit is only printed, so the panel can be left partly built.
	 Trace.traceAt(600, "in AdapterUtilitiesTabPanel");  

	 m_Host = host;
	 m_Adapters = adapters;
	 m_Tab = node;
	 m_TabPane = tabPane;	 
	 isLiveHost = !(m_Host instanceof ProtoHost);
	
	 try 
	 { 
		 jbInit(); 
	 }
	 catch (Exception e1) 
	 { 
		 e1.printStackTrace(); 
	 }
	 Trace.traceAt(600, "out AdapterUtilitiesTabPanel created");   	 
  }
    
  /**
   * Recomputes both buttons from the adapters' subsystem IDs; the nvram argument is not read. Each
   * adapter with a known, enabled ID enables both buttons. The first unknown or disabled one
   * disables the flash button, and also the NVRAM button when node_option_adapter_type_check is
   * "true", then stops the loop. An empty adapter list leaves the buttons as they are.
   */
  public void update(FibreNVRAM nvram)
  {
	for (int i=0; i < m_Adapters.size(); i++)
	{
		Adapter adapter = (Adapter)m_Adapters.elementAt(i);
		AdapterSubSystemID id = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
											   adapter.getSubSystemVendorID());
		if ( id == null || !id.isEnabled())
		{
			// When the type check property is not "true", the NVRAM button keeps whatever state it
			// had before this call.
			if ( Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true") )
			{
				updateNVRAMjButton.setEnabled(false);
			}
			updateFlashjButton.setEnabled(false);				
			break;				
		}
		else
		{
			updateNVRAMjButton.setEnabled(true);
			updateFlashjButton.setEnabled(true);				
		}			
	}
  }

  // Releases listeners, the progress monitor and component references.
  protected void finalize() throws Throwable 
  {
	 Trace.traceAt(600, "in AdapterUtilitiesTabPanel.finalize()");  
	 // Undoes the registrations made in jbInit and sets the COM client timeout back to 45000, the
	 // same value response restores after an option ROM batch. This clears a longer timeout that
	 // an unfinished flash batch may have left.
	 m_Host.removeConfigurationListener(this);
	 m_Connections.removeConnectionListener(this);
	 m_Host.getCOM().setClientTimeout(45000);

	 if ( progressMonitor != null )
	 {
		progressMonitor.close();
		progressMonitor = null;
	 }

	 if (timer !=null )
	 {
	 	timer.stop();
		timer = null;
	 }

	 // Deregistration uses the same isLiveHost test as the registration loop in jbInit, so only
	 // FibreAdapters are cast here.
	 for (int i2 = 0; i2 < m_Adapters.size(); i2++)
	 {
		Adapter ad = (Adapter)m_Adapters.elementAt(i2);
		if ( isLiveHost )
			((FibreAdapter)ad).deregister(this);
	 }


	 m_FormatLayout = null;
	 m_UpLayout = null;
	 m_Adapters = null;
	 m_Host = null;
	 borderLayout1 = null;
	 infojPanel = null;
	 graphicjPanel = null;
	 gridBagLayout2 = null;
	 m_ImageLabel = null;
	 borderLayout2 = null;
	 gridBagLayout3 = null;
	 updateFlashjButton = null;
	 updateNVRAMjButton = null;
	 m_Tab = null;
	 m_HeaderPanel = null;
	 m_TabPane = null;
    super.finalize();
    Trace.traceAt(600, "out AdapterUtilitiesTabPanel.finalize()");  
  }
    
  private void jbInit() throws Exception 
  {
	 // Add listeners for connection and configuration changes.
	 m_Connections.addConnectionListener(this);
	 m_Host.addConfigurationListener(this);
	 // Adapter registration is skipped for ProtoHost instances. finalize undoes this with the same
	 // test.
	 for (int i2 = 0; i2 < m_Adapters.size(); i2++)
	 {
		Adapter ad = (Adapter)m_Adapters.elementAt(i2);
		if ( isLiveHost ) 
			((FibreAdapter)ad).register(this);
	 }
	 this.setLayout(borderLayout1);
	 TitledBorder tborder1 = new TitledBorder(HBAConstants.getString("Utilities"));
	 EmptyBorder eborder1 = new EmptyBorder(5, 5, 5, 5);
	 CompoundBorder cborder = new CompoundBorder(tborder1, eborder1);
	 infojPanel.setLayout(gridBagLayout2);
	 graphicjPanel.setLayout(borderLayout2);
	 infojPanel.setBorder(cborder);
	 m_ImageLabel.setIcon(SkinConstants.UTILITIES_IMAGE);
     // The background color falls back to SkinConstants.DEFAULT_COLOR. The image position from the
     // skin is used as a BorderLayout constraint and becomes CENTER when it is null or empty.
     Color myColor = SkinConstants.getColor("adapter.utility.background.color",SkinConstants.DEFAULT_COLOR);   
     String imagePos = SkinConstants.getString("adapter.app.image.location");
     if (imagePos == null || imagePos.equalsIgnoreCase(""))
        imagePos = BorderLayout.CENTER;
     graphicjPanel.setBackground(myColor);
	 updateFlashjButton.setText(HBAConstants.getString("Update_Flash"));
	 updateFlashjButton.addActionListener(new ActionListener() {
		 public void actionPerformed(ActionEvent e) {
			 updateFlashjButton_actionPerformed(e);
		}
	 });
	 updateNVRAMjButton.setText(HBAConstants.getString("Update_NVRAM"));
	 updateNVRAMjButton.addActionListener(new ActionListener() {
		 public void actionPerformed(ActionEvent e) {
			 updateNVRAMjButton_actionPerformed(e);
		}
	 });
 	// Losing focus closes any open progress monitor and stops its timer through this_focusLost.
 	this.addFocusListener(new FocusAdapter()
	{
		public void focusLost(FocusEvent e)
		{
		    this_focusLost(e);
		}
	});
	
	 this.add(infojPanel, BorderLayout.CENTER);
	 // GridBag fill 1 is BOTH. The flash button sits in row 0 spanning two columns and the NVRAM
	 // button in row 1, each with 40 pixels of extra width and a 5-pixel bottom inset.
	 infojPanel.add(updateNVRAMjButton,
			 new GridBagConstraints(0/*x*/, 1/*y*/, 1/*xspan*/, 1/*yspan*/, 0/*wx*/, 0/*wy*/,
						   GridBagConstraints.CENTER/*anchor*/, 1/*fill*/,
						   new Insets(0, 0, 5, 0)/*insets*/, 40/*ipadx*/, 0/*ipady*/));
	 infojPanel.add(updateFlashjButton,
			 new GridBagConstraints(0/*x*/, 0/*y*/, 2/*xspan*/, 1/*yspan*/, 0/*wx*/, 0/*wy*/,
						   GridBagConstraints.CENTER/*anchor*/, 1/*fill*/,
						   new Insets(0, 0, 5, 0)/*insets*/, 40/*ipadx*/, 0/*ipady*/));

	 this.add(graphicjPanel, BorderLayout.SOUTH);
	 graphicjPanel.add(m_ImageLabel,  imagePos);
	 updateFlashjButton.setSize(updateNVRAMjButton.getSize());
	 updateInformation();	 
	 
	// The OS checks run in order and later ones only disable or hide, so any one failing condition
	// leaves the flash button disabled. A matching OS type also relabels the flash button and
	// turns on the FCode path through m_bSolaris.
	if (m_Host.getOSType().indexOf("SunOS") != -1 ||
	   m_Host.getOSType().indexOf("Solaris") != -1)
	{
		updateFlashjButton.setText(HBAConstants.getString("Update_FCode"));       
		m_bSolaris = true;
	}
	// On this OS type the flash button is always disabled, and it is also hidden when the
	// invisible-button property is "true".
	if (m_Host.getOSType().indexOf("Novell")!= -1)
	{
		updateFlashjButton.setEnabled(false);
		if (Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_invisible")).equalsIgnoreCase("true"))
		{
			updateFlashjButton.setVisible(false);
		}
	}
	
   if (m_Host.getOSType().indexOf("Linux") != -1)
	{
		// On this OS type the flash button stays usable only if the first adapter's driver version
		// passes SupportedVersions.isFlashFixedLinuxVersion; only element 0 is checked.
		if (! SupportedVersions.isFlashFixedLinuxVersion(((FibreAdapter)m_Adapters.elementAt(0)).getDeviceDriverVersion()) )
	    {
		  updateFlashjButton.setEnabled(false);
	  	  if (Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_invisible")).equalsIgnoreCase("true"))
		  {
		      updateFlashjButton.setVisible(false);
		  }
	    }
	}					
				
		// The property check only compares against "false", so a value of "true" does not
		// re-enable a button that an earlier check disabled.
		if (Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_enable")).equalsIgnoreCase("false") ) 
	        {
    	   		updateFlashjButton.setEnabled(false);
		}	
		
	 // The same subsystem-ID check as update, run once at build time. It stops at the first
	 // adapter without an enabled entry.
	 for (int i = 0; i < m_Adapters.size(); i++)
	 {
		Adapter ad = (Adapter)m_Adapters.elementAt(i);
		AdapterSubSystemID id = m_AdapterSubSystemIDs.findAdapterSubSystemID(ad.getSubSystemDeviceID(),
											   ad.getSubSystemVendorID());

		if ( id == null || !id.isEnabled())
		{
			if ( Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true") )
			{
				updateNVRAMjButton.setEnabled(false);
			}
			updateFlashjButton.setEnabled(false);				
			break;				
		}
	 }	
	
	// The button is hidden, not just disabled, when the first adapter passes this
	// SupportedVersions check.
	if (SupportedVersions.isIBMHS20((Adapter)m_Adapters.elementAt(0)))
      updateFlashjButton.setVisible(false);

  }

  /**
   * Closes the monitor and stops the timer but leaves the counters and the disabled panel alone. A
   * reply that arrives later still finishes the batch in response, which skips the null monitor
   * and timer.
   */
  public void configurationChanged()
  {
    if(progressMonitor != null)
	{
	  progressMonitor.close();
	  progressMonitor = null;
    }
	
	if (timer !=null )
	{
	 	timer.stop();
		timer = null;
	}
  }
  
  public void hostConnected(Host host)
  {
  }
  
  public void hostDisconnected(Host host)
  {
     // Host names are compared without regard to case, so a disconnect of any other host leaves
     // this panel's monitor running.
     if(host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
     {
       if(progressMonitor != null)
       {
         progressMonitor.close();
	     progressMonitor = null;
      }	
	 
      if (timer !=null )
	  {
	 	timer.stop();
		timer = null;
	  }
	 }
  }
  
  /**
   * Sets the panel's buttons and the other tabs to value, while keeping the same OS, driver,
   * property and subsystem-ID limits as jbInit. So enablePanel(true) never turns on a flash button
   * that those checks turn off. The button handlers call it with false before each request is
   * posted, and response calls it with true.
   */
  private void enablePanel(boolean value)
  {
   if (m_Host.getOSType().indexOf("Novell")== -1)	
   {
    	if (m_Host.getOSType().indexOf("Linux") == -1 ||
		     SupportedVersions.isFlashFixedLinuxVersion(((FibreAdapter)m_Adapters.elementAt(0)).getDeviceDriverVersion()) )
        {    	 
  	  	   updateFlashjButton.setEnabled(value);
 	   	}
	    else
    	{
		  updateFlashjButton.setEnabled(false);
        }	
   }
   else
   	updateFlashjButton.setEnabled(false);
   
   if (Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_enable")).equalsIgnoreCase("false") ) 
   {
    	 updateFlashjButton.setEnabled(false);
   }	
  
    // The NVRAM button follows value directly and is then disabled again only by the subsystem-ID
    // loop when the type check property is "true".
    updateNVRAMjButton.setEnabled(value);
	for (int i = 0; i < m_Adapters.size(); i++)
	{
		Adapter ad = (Adapter)m_Adapters.elementAt(i);
		AdapterSubSystemID id = m_AdapterSubSystemIDs.findAdapterSubSystemID(ad.getSubSystemDeviceID(),
											   ad.getSubSystemVendorID());
		if ( id == null || !id.isEnabled())
		{
			if ( Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true") )
			{
				updateNVRAMjButton.setEnabled(false);
			}	
			updateFlashjButton.setEnabled(false);				
			break;				
		}			
	}
	// This panel's grandparent is looked up as a tab of m_TabPane. If it is found, every other tab
	// is set to value so the user cannot switch tabs during an update; if it is not found (index
	// -1), no tab is changed. getParent() must not be null at this point.
	int index = m_TabPane.indexOfComponent(this.getParent().getParent());
	if ( index > -1 )
	{
		int c = m_TabPane.getTabCount();
		for ( int i = 0; i < c; i++)
		{
			if ( i != index)
				m_TabPane.setEnabledAt(i, value);
		}
	}		
  }
  
  private void updateInformation() 
  {
  }
  
  // Prompts the user for an NVRAM file; returns null if cancelled.
  File getNVRAMFiletoUpdate()
  {
   // Opens a single-selection chooser in the user's home directory with one .DAT filter covering
   // lower- and upper-case extensions. Cancelling, closing or an error returns null, which callers
   // treat as aborting the whole batch.
   File file = null;

   // Prompt the user for the file name.
   JFileChooser fileDialog = new JFileChooser(System.getProperty("user.home"));
   FileFilter [] filters =
   {
    new ExtensionFilter("NVRAM File (*.DAT)",
     new String [] {HBAConstants.getString("_dat"), HBAConstants.getString("upper_dat")})
   };

   fileDialog.resetChoosableFileFilters();
   for (int i = 0; i < filters.length; i++)
    fileDialog.addChoosableFileFilter(filters[i]);

   fileDialog.setFileFilter(filters[0]);
   fileDialog.setMultiSelectionEnabled(false);
   int result = fileDialog.showOpenDialog(this);

   if (result == JFileChooser.APPROVE_OPTION) 
   {
 		   file = fileDialog.getSelectedFile();
   }
   return file;
  }

  /**
   * Writes one chosen NVRAM file to each adapter in turn. Per adapter, it converts the file with
   * the adapter's serial number, and on failure shows the error, asks for another file and retries
   * the same adapter. Every request goes out as Com request 16, whose reply response counts. The
   * loop index is decremented to repeat an adapter, so the loop ends only when every adapter has
   * had a request posted or the user cancels a file prompt.
   */
  void updateNVRAMjButton_actionPerformed(ActionEvent e)
  {
      File file = null;
      boolean bAsked = false;
      char[] acPassword = new char[128];
      boolean bContinue = true;
      
      // The counters are reset here so that response compares only against requests from this
      // batch.
      m_iSavedNVRAMCount = 0;
	  m_iRequestedSavedNVRAMCount = 0;
    
 	  // When warnings are enabled, the confirm dialog can stop the whole operation before any file
 	  // is chosen.
 	  if (Options.isDisplayWarningsEnabled())
      {		      
			FibreNVRAMConfirmDialog nvramDlg = new FibreNVRAMConfirmDialog(MainFrame.instance(), 
                                                                "Save NVRAM - " + m_Host.getHostName(), 
                                                                true, m_Host);
			nvramDlg.setLocationRelativeTo(this);
			nvramDlg.setVisible(true);
			bContinue = nvramDlg.shouldContinue();
			nvramDlg.dispose();
      }     
      if (!bContinue)
          return;
    
       // One file is chosen for the whole batch and used for every adapter. A later prompt
       // replaces it for the remaining adapters as well.
       if ((file = getNVRAMFiletoUpdate()) == null)
	{
 	     return;
       }
       
      for (int i = 0; i < m_Adapters.size(); i++)
	  		  {
		   
	         Adapter adapter = (Adapter)m_Adapters.elementAt(i);   
	         Trace.traceAt(900,"getSelectedFile returns " + file);    
         	try
       		{
				Trace.warn("The File Name is: " + file.getName());
				Trace.traceAt(400,"The File Name is: " + file.getName());
    		    // A missing, non-regular or unreadable file goes through the catch block below,
    		    // which shows an error and retries this adapter with a new file.
    		    if	(file.exists() && file.isFile() && file.canRead())
				{
                NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(adapter);
		        RawFibreNVRAM rawNVRAM = new RawFibreNVRAM();
				Trace.warn("got nVRAMFileToByte: " +nVRAMFileToByte );
				boolean checkAdapterType = false;
				if ( Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true") )
				{
					checkAdapterType = true;
				}

				rawNVRAM.data = new byte [256];
				// GetByteBuffer returns null when the file does not suit this adapter. The serial
				// number and the type-check flag are given to it for that test, and GetErrMsg then
				// gives the text shown to the user.
				rawNVRAM.data = nVRAMFileToByte.GetByteBuffer(file,adapter.getSerialNumber(), checkAdapterType);
				if (rawNVRAM.data == null)
			    {				
					JOptionPane.showMessageDialog(this, "Adapter " + adapter.getAdapterNumber() + 
							                     " - " + adapter.getHardwareType() + "\n\n" + 
												 nVRAMFileToByte.GetErrMsg(),
												 HBAConstants.getString("nvram_data_null_title"),
											     JOptionPane.ERROR_MESSAGE);
					// Cancelling the new prompt aborts the rest of the batch with the counters
					// zeroed; requests already posted still send their replies to response.
					if ((file = getNVRAMFiletoUpdate()) == null)
	                {
 	                    m_iSavedNVRAMCount = 0;
	                    m_iRequestedSavedNVRAMCount = 0;
	                    return;
	                }
	                nVRAMFileToByte = new NVRAMFileToByte(adapter);
                    rawNVRAM = new RawFibreNVRAM();
					// Decrementing i and continuing makes the loop run this same adapter again
					// with the new file.
					i--;
					continue;
			    }
				nVRAMFileToByte.DumpByteBuffer(rawNVRAM.data, 256);
				rawNVRAM.iAdapterNumber = adapter.getAdapterNumber();
        		// The adapter's current NVRAM sequence number is sent with the data. response
        		// stores the sequence number returned on success, so the next write uses it.
        		rawNVRAM.iSequenceNumber = ((FibreAdapter) adapter).getNVRAM().iSequenceNumber;

              	Com com = new Com(this, 16, 2, rawNVRAM, 3);

				// Only the first posted adapter shows the password dialog. The 128 characters it
				// leaves in rawNVRAM.security are kept in acPassword and copied into each later
				// adapter's request.
				if (!bAsked)
	            {
				    bAsked = true;
		     	    PasswordDialog pdlg = new PasswordDialog(MainFrame.instance(), 
                                                             HBAConstants.getString("secure_check_title"), 
                                                             true, rawNVRAM.security);
				    pdlg.setLocationRelativeTo(this);
				    pdlg.setVisible(true);
                    System.arraycopy(rawNVRAM.security.acPassword, 0, acPassword, 0, 128); 
			    }
         		else
         		{
		     		System.arraycopy(acPassword, 0, rawNVRAM.security.acPassword, 0, 128);
		        }
    
			    // The panel is disabled and the requested count is raised before posting, so a
			    // reply handled at once in response already sees the right total.
			    enablePanel(false);  
	    	    m_iRequestedSavedNVRAMCount++;
	        	m_Host.getCOM().postRequest(com);	
           		// Only the first posted request creates the monitor and its one-second timer. The
           		// monitor's maximum is the adapter count, and TimerListenerNVRAM moves it to
           		// m_iSavedNVRAMCount.
           		if(progressMonitor == null)
           		{
                 iProgress = 0;
                 progressMonitor = new ProgressMonitor(this, "Updating HBA NVRAM(s)", "", 0, m_Adapters.size());
      	         progressMonitor.setProgress(0);
                 progressMonitor.setMillisToPopup(1000);
				 progressMonitor.setMillisToDecideToPopup(1000);

				 timer = new Timer(1000, new TimerListenerNVRAM());
                 timer.start();
				}			
			}
         	else
 			{
		     	Trace.warn(" Error: Invalid file " + file.getName());
		     	// Throwing here sends a bad file to the catch block, which handles it the same way
		     	// as a failed open.
		     	throw new FileNotFoundException(file.getName());
			}
         }
     	 catch (Exception ex)
    	 {
		      Trace.warn("Got Exception " + ex.toString() + ".");
   		      ex.printStackTrace();
 		      Trace.warn("Unable to open selected file '" + file + "'.");
			  JOptionPane.showMessageDialog(MainFrame.instance(), "Adapter " + adapter.getAdapterNumber() + 
							                  " - " + adapter.getHardwareType() + "\n\n" + 
											  HBAConstants.getString("invalid_nvram_file_open_part_one") + 
					 						  file.getName() + 
											  HBAConstants.getString("invalid_nvram_file_open_part_two"), 
											  HBAConstants.getString("invalid_nvram_file_open_part_title") + 
											  adapter.getHardwareType(), 
						                      JOptionPane.ERROR_MESSAGE);

	           // After an exception the user picks another file; cancelling aborts with the
	           // counters zeroed.
	           if ((file = getNVRAMFiletoUpdate()) == null)
	          {
 	             m_iSavedNVRAMCount = 0;
	             m_iRequestedSavedNVRAMCount = 0;
	             return;
              }
              NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(adapter);
              RawFibreNVRAM rawNVRAM = new RawFibreNVRAM();
 			  // i is decremented so that the loop's increment brings it back to this adapter.
 			  i--;
		 }
	 }
  }
  
  // Prompts the user for a flash (or FCode on Solaris) file; returns null if cancelled.
  File getOptionRomFiletoUpdate()
  {
   // Shows a single-selection chooser in the user's home directory. It offers a .bin filter, or a
   // .prom filter on m_bSolaris hosts, and returns null unless the user approves a file.
   File file = null;

   // Prompt the user for the file name.
   JFileChooser fileDialog = new JFileChooser(System.getProperty("user.home"));
	FileFilter [] filters = null;   
   	if (!m_bSolaris)
	{                                    
     	filters = new FileFilter[] 
     	{     	  
      		new ExtensionFilter(HBAConstants.getString("Rennemex_flash_File_BIN"),
       		new String [] {HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin")})
     	};
	}
	else
	{
	    filters = new FileFilter[] 
	    {
    	   new ExtensionFilter(HBAConstants.getString("Rennemex_fcode_File_PROM"), 
        	new String [] {HBAConstants.getString("_prom"), HBAConstants.getString("upper_prom")})
	    };
   }     
   fileDialog.resetChoosableFileFilters();
   for (int i = 0; i < filters.length; i++)
    fileDialog.addChoosableFileFilter(filters[i]);
   
   fileDialog.setFileFilter(filters[0]);
   fileDialog.setMultiSelectionEnabled(false);
   int result = fileDialog.showOpenDialog(this);

   if (result == JFileChooser.APPROVE_OPTION) 
   {
 		   file = fileDialog.getSelectedFile();
   }
   return file;
  }
    
   /**
    * Writes one flash image, or FCode image on m_bSolaris hosts, to each adapter. Per adapter it
    * checks the exact file size, that the file can be read, and that the image's ISP bytes match
    * the adapter's subsystem entry. Any failure asks for a new file and retries the same adapter.
    * Request 17 carries RawFlash and request 28 carries RawFCode, and replies are counted in
    * response. The first posted request also sets a longer COM client timeout, which response
    * restores when the batch completes.
    */
   void updateFlashjButton_actionPerformed(ActionEvent e)
   {
      boolean bAsked = false;
   	  boolean bCorrectName = false;
   	  char[] acPassword = new char[128];
      boolean bContinue = true;

      Adapter adapter = null;
		
      // Both option ROM counters are reset so response measures only this batch.
      m_iSavedOptionRomCount = 0;
			m_iRequestedSavedOptionRomCount = 0;
  
		if (Options.isDisplayWarningsEnabled())
        {				
				FibreOptionRomConfirmDialog nvramDlg = new FibreOptionRomConfirmDialog(MainFrame.instance(), 
                                                                        "Update Option Rom - " + m_Host.getHostName(), 
                                                                        true, m_Host);
				nvramDlg.setLocationRelativeTo(this);
				nvramDlg.setVisible(true);
				bContinue = nvramDlg.shouldContinue();
				nvramDlg.dispose();
       }

 				//Check if Fcode is missing or not
       	 	for (int j = 0; j < m_Adapters.size(); j++)
       	 	{
       	    	adapter = (Adapter)m_Adapters.elementAt(j);   					
           		// On m_bSolaris hosts, the first adapter whose BIOS version equals the invalid
           		// FCode marker causes one yes/no warning. break stops the scan after that adapter
           		// whatever the answer, so later adapters are not checked. No, Cancel or closing
           		// the dialog ends the operation.
           		if (bContinue && m_bSolaris && adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")))
	 	       	{
	               	int n = JOptionPane.showConfirmDialog(MainFrame.instance(), HBAConstants.getString("fcode_missing_on_adapter"),
	                                                     HBAConstants.getString("fcode_missing_on_adapter_title"),
	                                                     JOptionPane.YES_NO_OPTION, 
	                                                     JOptionPane.WARNING_MESSAGE);                   
				       	if ( (n==JOptionPane.NO_OPTION) || (n==JOptionPane.CANCEL_OPTION) || (n==JOptionPane.CLOSED_OPTION) )
	        			{
				  	  	   bContinue= false;
                      	}  
                     	break; 
	                }
			}
       
       if (!bContinue )
       		return;
						
       // iSize starts at the PCI size and is changed only on the m_bSolaris path. Non-m_bSolaris
       // flash files therefore always need 131072 bytes, while FCode files need 196608 bytes for
       // SBus adapters and 131072 for others.
       int iSize = PCI_FCODE_SIZE;
       File file = null;

       if ((file = getOptionRomFiletoUpdate()) == null)
	   {
 			  return;
       }
       	   	    
	   for (int i = 0; i < m_Adapters.size(); i++)
	   {
		   		
		   	// New buffers are built on every pass, including retries, so a retried adapter reads
		   	// the file again into fresh RawFCode and RawFlash objects.
		   	RawFCode fCode = new RawFCode();
           	RawFlash rawFlash = new RawFlash();
			adapter = (Adapter)m_Adapters.elementAt(i);   		
		 	if (m_bSolaris)
	 	    {
       			if (((FibreAdapter)adapter).isSBus())
       		  	{
               		iSize = SBUS_FCODE_SIZE;
           		}
           		else
       			{
	            	iSize = PCI_FCODE_SIZE;
           		}
            }        	
           	try
		        {
					// Exact length is required; for example, a 131073-byte file is rejected for a
					// PCI adapter. The user is asked again and the same adapter is retried.
					if (file.length() != iSize)
				    {
 		    			Trace.warn(" Error: File " + file.getName() + " is incorrect size " +
		   		 				   "should be " + iSize + "bytes");
                    	JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_size_part_one") +
     					                          file.getName() +
									              HBAConstants.getString("invalid_flash_file_size_part_two"), 
                    								 HBAConstants.getString("invalid_flash_file_size_part_title") +
                     								 adapter.getHardwareType(), 
                                                     JOptionPane.ERROR_MESSAGE);
						if ((file = getOptionRomFiletoUpdate()) == null)
						{
 	                    	m_iSavedOptionRomCount = 0;
	                    	m_iRequestedSavedOptionRomCount = 0;
			            	return;
			        	}
			        	i--;
			        	continue;
		    	}
		    
    	    	if (!file.canRead())
        		{
	                Trace.warn(" Error: File " + file.getName() + " is unreadable.");
    				JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_name_part_one") + 
     					                                                        file.getName() + 
									                                            HBAConstants.getString("invalid_flash_file_name_part_two"), 
                    								 HBAConstants.getString("invalid_flash_file_name_part_title") +   
                     								 adapter.getHardwareType(), 
                                                     JOptionPane.ERROR_MESSAGE);
					
					if ((file = getOptionRomFiletoUpdate()) == null)
					{
 	            		m_iSavedOptionRomCount = 0;
	            		m_iRequestedSavedOptionRomCount = 0;
	            		return;
	        		}
	        		i--;
	        		continue;
	    		}
			// The read result is stored in bytesRead but not compared with iSize. The exact-length
			// check above is what ensures the file is long enough.
			FileInputStream fp = new FileInputStream(file);
			int bytesRead = 0;

	    	if (!m_bSolaris)
	    	{
	    	   bytesRead = fp.read(rawFlash.data, 0, iSize);
	    	}
	    	else
	    	{
        	   bytesRead = fp.read(fCode.data, 0, iSize);
	    	}
			fp.close();

			bCorrectName = true;

			Com com = null;
			if(!m_bSolaris)
		 	{
                byte[] isp = new byte [ISP_LENGTH];
                byte[] isp2 = new byte [ISP_LENGTH];  //this will be filled with the ISP values read from the raw file
				bCorrectName = true;
             	// A missing subsystem entry aborts the whole batch rather than retrying. Counters
             	// are zeroed, and requests already posted for earlier adapters still reply to
             	// response.
             	AdapterSubSystemID id = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
                       					                          adapter.getSubSystemVendorID());
			if (id == null)
			{								  
				bCorrectName = false;
				JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_subsystem_device_id"),
                                             HBAConstants.getString("invalid_flash_file_name_part_title") + 
                                             adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
				m_iSavedOptionRomCount = 0;
				m_iRequestedSavedOptionRomCount = 0;
			   	return;                                            			
			}
          	
                // The first three characters of the ISP string are dropped and the next four are
                // compared byte for byte with the image. For example, a seven-character string
                // gives characters 3 to 6, matched with flash bytes 9, 10, 11 and 12. The string
                // must have at least seven characters for charAt(3) to exist.
                String s = id.getISP();
             	if ( s != null && s.length() >= 3 ) 
                    s = s.substring(3, s.length() );               
               	for (int j = 0; j < ISP_LENGTH; j++)
               	{
            	      isp[j] = (byte)s.charAt(j);  //needs s to be a 4 character string
           		 	  isp2[j] = rawFlash.data[ISP_STARTING_OFFSET + j]; 
                	  if (isp2[j] != isp[j] ) 
					  {			
						  bCorrectName = false;                  
						  JOptionPane.showMessageDialog(MainFrame.instance(), "Adapter " + adapter.getAdapterNumber() + 
														" - " + adapter.getHardwareType() + "\n\n" + 
														HBAConstants.getString("IncorrectBIOSFileError"),
							    				        HBAConstants.getString("IncorrectBIOSFileTitle"), 
								  						JOptionPane.ERROR_MESSAGE);
		                                    
		                // On a mismatch the user picks another file, and it is read into this
		                // pass's buffers. i-- together with break lets the rest of this pass build
		                // the Com, but bCorrectName is false so nothing is posted, and the loop
		                // then repeats this adapter.
		                if ((file = getOptionRomFiletoUpdate()) == null)
						{
                  		   m_iSavedOptionRomCount = 0;
		                   m_iRequestedSavedOptionRomCount = 0;
        		           return;
	         		    }	
                 
           		        try
          		        {
	              		   fp = new FileInputStream(file);
		                   bytesRead = 0;

       			           if (!m_bSolaris)
    		               {
        		        	   bytesRead = fp.read(rawFlash.data, 0, iSize);
		                   }
        	               else
     	        	       {
        	      		       bytesRead = fp.read(fCode.data, 0, iSize);
		                   }
		                   fp.close();
                	   }
                       catch (Exception ex)
       	               {
        		          // If the new file cannot be opened, the outer handler reports it and
        		          // retries this adapter.
        		          throw ex;
     		           }
                       i--;
                       break;
                   }
				}
			   
			   rawFlash.iAdapterNumber = adapter.getAdapterNumber();
        	   // The adapter's stored flash sequence number goes with the image. response replaces
        	   // it with the value returned on success.
        	   rawFlash.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
			   com = new Com(this, 17, 2, rawFlash, 3);
	    	} 
	    	else  //solaris
	    	{
		    	// For SBus FCode, all four ISP characters are extracted, but only the first two
		    	// are compared, with the image bytes at 98360 and 98361.
		    	if (((FibreAdapter)adapter).isSBus())
		    	{
				   bCorrectName = true;
                   byte[] isp = new byte [ISP_LENGTH];
                   byte[] isp2 = new byte [ISP_LENGTH];  //this will be filled with the ISP values read from the raw file
				   bCorrectName = true;
             	   AdapterSubSystemID id = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
                       					                                 adapter.getSubSystemVendorID());
			   	   if (id == null)
			       {								  
					   bCorrectName = false;
					   JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_subsystem_device_id"),
                                                     HBAConstants.getString("invalid_flash_file_name_part_title") + 
                                                     adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
					   m_iSavedOptionRomCount = 0;
					   m_iRequestedSavedOptionRomCount = 0;
				   	   return;                                            			
			       }
          	
                   String s = id.getISP();
             	   if ( s != null && s.length() >= 3) 
                       s = s.substring(3, s.length() );    
           
		           for (int j = 0; j < ISP_LENGTH; j++)
		           {
			    	   isp[j] = (byte)s.charAt(j);  //needs s to be a 4 character string
				   }                           
			       isp2[0] = fCode.data[ISP_FCODE_SBUS_OFFSET];
			       isp2[1] = fCode.data[ISP_FCODE_SBUS_OFFSET + 1];
	 	           for (int j = 0; j < 2; j++)
		           {
        		        if (isp2[j] != isp[j] ) 
						{			
							bCorrectName = false;                  
							JOptionPane.showMessageDialog(MainFrame.instance(), "Adapter " + adapter.getAdapterNumber() + 
							                              " - " + adapter.getHardwareType() + "\n\n" + 
												          HBAConstants.getString("IncorrectFCodeFileError"),
				    								      HBAConstants.getString("IncorrectFCodeFileTitle"), 
								 						  JOptionPane.ERROR_MESSAGE);
	        	            if ((file = getOptionRomFiletoUpdate()) == null)
	                        {
		                            m_iSavedOptionRomCount = 0;
   		                            m_iRequestedSavedOptionRomCount = 0;
        		                    return;
	         		        }	
			                try
	        		        {
                  	         	fp = new FileInputStream(file);
		 	                    bytesRead = 0;
                            	if (!m_bSolaris)
	    	                    {
    		                   	     bytesRead = fp.read(rawFlash.data, 0, iSize);
        	                    }
	                       		else
	     	                    {
		    	                     bytesRead = fp.read(fCode.data, 0, iSize);
	                  		    }
		 	                    fp.close();
        	   			    }
                            catch (Exception ex)
       	                    {
        		                    throw ex;
     		                }
                            // As on the flash path, the mismatch retry keeps bCorrectName false
                            // for the rest of this pass and repeats the adapter on the next.
                            i--;
   			   			    break;
                        }
			    	 }
		    	} // SBus
	            else // else not sbus
            	{
					byte[] isp = new byte [ISP_LENGTH];
					byte[] isp2 = new byte [ISP_LENGTH];  //this will be filled with the ISP values read from the raw file
					byte mostSig_fCode = ISP_DEFAULT_VALUE;  //initialized beforehand
                    byte leastSig_fCode = ISP_DEFAULT_VALUE;
					bCorrectName = true;
             		AdapterSubSystemID id = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
                       				                                      adapter.getSubSystemVendorID());
			    	if (id == null)
 		        	{								  
						bCorrectName = false;
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_subsystem_device_id"),
                                                      HBAConstants.getString("invalid_flash_file_name_part_title") + 
                                                      adapter.getHardwareType(), 
                            	                      JOptionPane.ERROR_MESSAGE);

					   	m_iSavedOptionRomCount = 0;
	                   	m_iRequestedSavedOptionRomCount = 0;
				   		return;
                                     			
					}
					String s = id.getISP();
	
					if (s!= null && s.length() >= 3 ) 
						s = s.substring(3, s.length() );

					for (int j = 0; j < ISP_LENGTH; j++)
					{
		    			isp[j] = (byte)s.charAt(j);  //needs s to be a 4 character string
					}

					// The two bytes that identify a PCI FCode image are read most significant
					// first, from offset 35 then 34.
					mostSig_fCode = fCode.data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
					leastSig_fCode = fCode.data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];
					
					// Each byte is taken as 0 to 255 and written as exactly two lowercase hex
					// digits. For example, 0x23 gives "23" and the bytes '2','3', while 0x05
					// gives "05".
					String hexValueStringMost = Integer.toHexString (	(mostSig_fCode & 0xff) | 0x100).substring(1);
					String hexValueStringLeast = Integer.toHexString (	(leastSig_fCode & 0xff) | 0x100).substring(1);
																					
					// Each two-digit string gives two ASCII bytes. For example, bytes 0x1a at 35
					// and 0x05 at 34 give the characters "1a05", compared with the four ISP
					// characters. Hex letters come out lowercase, so the comparison is
					// case-sensitive.
					byte[] mostSigCharBytes = hexValueStringMost.getBytes();
					byte[] leastSigCharBytes = hexValueStringLeast.getBytes();
					//put into two bytes the first two for most sig 
					try
					{
 						// Both hex strings always hold two characters, so index 1 exists.
 						isp2[0] = mostSigCharBytes[0];
						isp2[1] = mostSigCharBytes[1];
					}
					catch (Exception ex)
					{ //means value is only one char
						isp2[0] = ISP_DEFAULT_VALUE;
						isp2[1] = ISP_DEFAULT_VALUE;
					}
					   
					try
					{						   
						isp2[2] = leastSigCharBytes[0];
						isp2[3] = leastSigCharBytes[1];
					}
					   
					catch (Exception ex)
					{ //means value is only one char
					   isp2[2] = ISP_DEFAULT_VALUE;
					   isp2[3] = ISP_DEFAULT_VALUE;
					}
					
					// All four characters must match. The first mismatch shows the FCode error,
					// reads a replacement file and retries this adapter.
					for (int j = 0; j < ISP_LENGTH; j++)
					{					
						if (isp2[j] != isp[j] ) 
						{			
							bCorrectName = false;       
							JOptionPane.showMessageDialog(MainFrame.instance(), "Adapter " + adapter.getAdapterNumber() + 
							                              " - " + adapter.getHardwareType() + "\n\n" + 
			    								          HBAConstants.getString("IncorrectFCodeFileError"),
				    								      HBAConstants.getString("IncorrectFCodeFileTitle"), 
								  						  JOptionPane.ERROR_MESSAGE);
                 
		                    if ((file = getOptionRomFiletoUpdate()) == null)
							{
                  		    	 m_iSavedOptionRomCount = 0;
                   	     	 	 m_iRequestedSavedOptionRomCount = 0;
        				     	 return;
	         				}	
	        				try
        					{
		    					fp = new FileInputStream(file);
			    				bytesRead = 0;
		    					if (!m_bSolaris)
	 		    				{
				    	    	           bytesRead = fp.read(rawFlash.data, 0, iSize);
			        		        }
	        						else
	        						{
		        			    	   bytesRead = fp.read(fCode.data, 0, iSize);
	        						}
			    				fp.close();
	        					}
	       						catch (Exception ex)
	       						{
		   						   throw ex;
		    					}

		    					i--;
				    			break;
							}
						}
					}
		        fCode.iAdapterNumber = adapter.getAdapterNumber();
                fCode.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
				com = new Com(this, 28, 2, fCode, 3);
	   		}
		
		// Only a pass whose image passed every check asks for the password, posts the request and
		// may open the monitor.
		if (bCorrectName)
		{
			PasswordDialog pdlg = null;
			// The first posted adapter asks for the password through the buffer actually being
			// sent (rawFlash or fCode). Later adapters receive a copy of the same 128 characters.
			if (!bAsked)
			{
				bAsked = true;
		
				if (!m_bSolaris)
				{
					pdlg = new PasswordDialog(MainFrame.instance(), HBAConstants.getString("secure_check_title"), 
                                              true, rawFlash.security);
					pdlg.setLocationRelativeTo(this);
		            pdlg.setVisible(true);
		            System.arraycopy(rawFlash.security.acPassword, 0, acPassword, 0, 128); 
		        }
		   		else    //Solaris
		  		{
		        	pdlg = new PasswordDialog(MainFrame.instance(), HBAConstants.getString("secure_check_title"), 
                                              true, fCode.security);
			            pdlg.setLocationRelativeTo(this);
		        	    pdlg.setVisible(true);
		            	System.arraycopy(fCode.security.acPassword, 0, acPassword, 0, 128);
		  		}
	      	}
	      	else
	      	{
            	if (!m_bSolaris)
		  			System.arraycopy(acPassword, 0, rawFlash.security.acPassword, 0, 128);
		        else    //Solaris
					System.arraycopy(acPassword, 0, fCode.security.acPassword, 0, 128);
	      	}
			// The panel is disabled and the requested count raised before posting, so response
			// sees the right total even for a quick reply.
			enablePanel(false);
	      	m_iRequestedSavedOptionRomCount++;
		
	        m_Host.getCOM().postRequest(com);
									 		
            if(progressMonitor == null)
           	{
				FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
     			// The timeout grows with the first adapter's NVRAM retry count and the number of
     			// adapters. For example, a retry count of 2 with 3 adapters gives
     			// (2*20+5)*1000*(3+1)+45000 = 225000. response sets it back to 45000 when the
     			// batch completes.
     			int timeout = (nvram.risc.iRetryCount * 20 + 5) * 1000 * (m_Adapters.size() + 1)  + 45000;

				Trace.warn("Setting the timeout to:  " + timeout + ".");                                            			
              	m_Host.getCOM().setClientTimeout(timeout);
				
				Trace.warn("Starting the Progress Monitor");
			    iProgress = 0;
                progressMonitor = new ProgressMonitor(this, "Updating HBA OptionROM(s)", "", 
                                                      0, m_Adapters.size());
				progressMonitor.setProgress(0);
                progressMonitor.setMillisToPopup(1000);
				progressMonitor.setMillisToDecideToPopup(1000);
				// TimerListener moves the monitor to m_iSavedOptionRomCount every second. The
				// maximum is the adapter count, not the number of requests actually posted.
				timer = new Timer(1000, new TimerListener());
                timer.start();
           	}
		}// end correct name	
	}
	catch (Exception exc) 
	{
        // Covers a failed open or read of the file, and any exception thrown from a retry inside
        // the ISP checks.
        Trace.warn("Unable to open selected file '" + file + "'.  Exception ex:  " + exc.toString() + ".");

		JOptionPane.showMessageDialog(MainFrame.instance(), "Adapter " + adapter.getAdapterNumber() + 
			                                 " - " + adapter.getHardwareType() + "\n\n" + 
											 HBAConstants.getString("invalid_flash_file_open_part_one") + 
											 file.getName() + 
											 HBAConstants.getString("invalid_flash_file_open_part_two"),
                                             HBAConstants.getString("invalid_flash_file_open_part_title") + 
                                             adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
        // Cancelling here aborts the batch with the counters zeroed.
        if ((file = getOptionRomFiletoUpdate()) == null)
		{
 	    	m_iSavedOptionRomCount = 0;
    	    m_iRequestedSavedOptionRomCount = 0;
        	return;
    	}

		try
        {
	      // The replacement file is read into this pass's buffers. i-- then makes the loop repeat
	      // this adapter, which builds new buffers and reads the file again at the top.
	      FileInputStream fp = new FileInputStream(file);
          int bytesRead = 0;
          if (!m_bSolaris)
          {
              bytesRead = fp.read(rawFlash.data, 0, iSize);
          }
          else
          {
              bytesRead = fp.read(fCode.data, 0, iSize);
          }
          fp.close();
		  i--;
        }
        catch (Exception ex)
        {
              // If even the replacement cannot be read, the batch is aborted after one more error,
              // without another prompt.
              JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
              m_iSavedOptionRomCount = 0;
              m_iRequestedSavedOptionRomCount = 0;
   		      return;
        }
	  }//end catch
	}
  }
	
/**
 * Timer callback for NVRAM batches, run once a second while the timer is active.
 */
class TimerListenerNVRAM implements ActionListener
{
	public void actionPerformed(ActionEvent evt)
	{
		// The field is copied to a local because the reply, close and focus paths can set
		// progressMonitor to null between timer ticks.
		ProgressMonitor monitor = progressMonitor;
		if (monitor != null)
		{
			// Cancelling closes the monitor and stops this timer. It does not null the fields,
			// reset the counters, re-enable the panel, or cancel requests already posted.
			if (monitor.isCanceled())
			{
				Trace.traceAt(900,"NVRAM Canceled...");
				monitor.close();
				((Timer)evt.getSource()).stop();
            }
			else
			{
				iProgress++;
				Trace.traceAt(900,"NVRAM Progress status after " + iProgress + " seconds!");
				Trace.traceAt(900,"The NVRAM Progress is " + m_iSavedOptionRomCount + "!");

				// Progress is the number of NVRAM replies counted so far in response.
				monitor.setProgress(m_iSavedNVRAMCount);
            }
		}
	}
}
	
/**
 * Timer callback for option ROM batches. It works like TimerListenerNVRAM but shows
 * m_iSavedOptionRomCount.
 */
class TimerListener implements ActionListener
{
	public void actionPerformed(ActionEvent evt)
	{
		ProgressMonitor monitor = progressMonitor;
		if (monitor != null)
		{
			if (monitor.isCanceled())
			{
			    Trace.traceAt(900,"OptionROM Canceled...");
				monitor.close();
				((Timer)evt.getSource()).stop();
            }
			else
			{
			    iProgress++;
				Trace.traceAt(900,"OptionROM Progress status after " + iProgress + " seconds!");
				Trace.traceAt(900,"The OptionROM Progress is " + m_iSavedOptionRomCount + "!");

				monitor.setProgress(m_iSavedOptionRomCount);
            }
		}
	}
}

/**
 * Closes the monitor and stops the timer when the panel loses focus. As with configurationChanged,
 * the counters and the disabled panel are left for response to finish.
 */
void this_focusLost(FocusEvent e)
{
	//Close those monitors
	if(progressMonitor != null)
	{
		progressMonitor.close();
		progressMonitor = null;
	}
	
	if (timer !=null )
	{
	 	timer.stop();
		timer = null;
	}
}

  /**
   * Handles each finished Com posted with this panel as its listener. A reply with output is sent
   * by request code, and a reply without output counts against both batch kinds, because the kind
   * is not known. Successful NVRAM and flash replies store the returned sequence number on the
   * matching adapter. Completion or failure re-enables the panel through enablePanel(true), and
   * result dialogs are queued with invokeLater.
   */
  public void response(Com com)
  {
    if (com.getOutputObject() != null) {
      // Process the response.
      switch (com.getRequest()) {
          case 16:
          // The reply is counted before its status is checked, so failed writes also move the
          // batch towards completion. For example, with 3 posted requests the monitor closes on
          // the third reply, whatever its status.
          m_iSavedNVRAMCount ++;
		  if (m_iRequestedSavedNVRAMCount != 0 && m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount )
		  {
		  	if ( progressMonitor != null )
		  	{
		  		progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
	   	 		progressMonitor.close();
             	progressMonitor = null;
		   	}
		   	if (timer !=null )
		   	{
	 			timer.stop();
				timer = null;
		   	}	
		  }
						  
          // Request 16 sends a RawFibreNVRAM and its reply output is a PNVRAMSequence; the adapter
          // number in the input tells which adapter to update.
          PNVRAMSequence nvSequence = (PNVRAMSequence) com.getOutputObject();
		  RawFibreNVRAM rawNVRAM = ((RawFibreNVRAM) com.getInputObject());
	      if (nvSequence.value != null) 
	      {
                if (ComUtil.isGoodStatus(nvSequence.value.status)) 
                {
	  			  int  iAdapterNumber = rawNVRAM.iAdapterNumber;
				  Adapter adapter2 = null;
                  // The adapter is found by number. If none matches, adapter2 is left as the last
                  // element of the list.
                  for (int i = 0; i < m_Adapters.size(); i++) 
	              {
		               adapter2 = (Adapter) m_Adapters.elementAt(i);
                       if (adapter2.getAdapterNumber() == iAdapterNumber) 
		        	   {
    		        	    break;
		               }
		  	      }	
  			      FibreNVRAM nvram = ((FibreAdapter) adapter2).getNVRAM();
                  // The stored sequence number is replaced with the one returned, so the next
                  // NVRAM write to this adapter sends the current value.
                  nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;

				  // The completion message and re-enable happen once, when the last expected reply
				  // succeeds; the counters go back to zero for the next batch.
				  if (m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount )
				  {
					m_iSavedNVRAMCount = 0;
					m_iRequestedSavedNVRAMCount = 0;				  
				    SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() 
						{					
					 		JOptionPane.showMessageDialog(MainFrame.instance(), 
							HBAConstants.getString("NVRAM_save_complete"), 
							HBAConstants.getString("NVRAM_Save"), 
							JOptionPane.INFORMATION_MESSAGE);
						}
					});
					enablePanel(true);
				  }
                }
                else if (nvSequence.value.status.iStatus == -3) 
				{
					// Status -3 gets the invalid-password message. Like any other failure it
					// re-enables the panel at once, even if other requests in the batch are still
					// pending.
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() 
						{					
					 		JOptionPane.showMessageDialog(MainFrame.instance(), 
							HBAConstants.getString("nvram_save_fail_invalid_pwd"), 
							HBAConstants.getString("NVRAM_Save"), 
							JOptionPane.ERROR_MESSAGE);
						}
					});
				enablePanel(true);
                } 
                else 
				{
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() 
						{					
           		     		JOptionPane.showMessageDialog(MainFrame.instance(), 
							HBAConstants.getString("Unable_to_save_NVRAM_"), 
							HBAConstants.getString("NVRAM_Save"), 
							JOptionPane.ERROR_MESSAGE);
						}
						});
				enablePanel(true);
                }
            }
            else
			{
                // A reply whose PNVRAMSequence has no value is only logged, and the panel is
                // re-enabled.
                Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
				enablePanel(true);
            }
            break;

            // Flash (17) and FCode (28) replies share one counter and one handling path. The input
            // object's type tells which buffer, and so which adapter number, to use.
            case 17:
			case 28:
			m_iSavedOptionRomCount ++;
			
			if (m_iRequestedSavedOptionRomCount != 0 && m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount)
		  		{
					Trace.warn("Setting the timeout to:  45 seconds .");                                            			

					// Completing the batch restores the 45000 client timeout that replaces the
					// longer value set by updateFlashjButton_actionPerformed.
					m_Host.getCOM().setClientTimeout(45000);
			 	    if ( progressMonitor != null )
					{
						Trace.warn("Closing the Progress Monitor");                                            			

					    progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
   			     		progressMonitor.close();
   			     		progressMonitor = null;
    		    	}
			 		if (timer != null)
		     		{
 		                timer.stop();
		                timer = null;
	    		     }
		    	}
            PFlashSequence flashSequence = (PFlashSequence) com.getOutputObject();
        	RawFCode fCode = null;
			RawFlash rawFlash = null;
			if (com.getInputObject() instanceof RawFCode)
			   fCode = (RawFCode) com.getInputObject();
			else
			   rawFlash = (RawFlash) com.getInputObject();

            if (flashSequence.value != null) 
			{
                // On success the adapter's flash sequence number is replaced with the returned
                // value; the completion message and re-enable wait until every posted request has
                // replied.
                if (ComUtil.isGoodStatus(flashSequence.value.status)) 
				{
					int iAdapterNumber;
					if (fCode != null)
					  iAdapterNumber = fCode.iAdapterNumber;
					else
                      iAdapterNumber = rawFlash.iAdapterNumber;

					Adapter adapter2 = null;
					for (int i = 0; i < m_Adapters.size(); i++) 
					{
 		  		     	adapter2 = (Adapter) m_Adapters.elementAt(i);
 						if (adapter2.getAdapterNumber() == iAdapterNumber) 
						{
    						break;
					   	}
 		  			}

 		  			((FibreAdapter) adapter2).setFlashSequenceNumber(flashSequence.value.iSequenceNumber);

					Trace.warn("***Got m_iSavedOptionRomCount:  " + m_iSavedOptionRomCount + ".");                                            			
					Trace.warn("***Got m_iRequestedSavedOptionRomCount:  " + m_iRequestedSavedOptionRomCount + ".");                                            			

					
					// Only the final expected reply resets the counters, shows the completion
					// message and re-enables the panel.
					if (m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount )
 					{
						m_iSavedOptionRomCount = 0;
						m_iRequestedSavedOptionRomCount = 0;				  
					    SwingUtilities.invokeLater(new Runnable() 
						{
							public void run() 
							{					
				 				JOptionPane.showMessageDialog(MainFrame.instance(), 
								HBAConstants.getString("Flash_update_complete"), 
								HBAConstants.getString("Flash_Save"), 
								JOptionPane.INFORMATION_MESSAGE);
							}
 						});
						enablePanel(true);
					}
            	}
                else if (flashSequence.value.status.iStatus == -3) 
				{
					// Status -3 gets the invalid-password message and re-enables the panel.
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() 
						{					
				 			JOptionPane.showMessageDialog(MainFrame.instance(), 
							HBAConstants.getString("flash_save_fail_invalid_pwd"),
							HBAConstants.getString("Flash_Save"), 
							JOptionPane.ERROR_MESSAGE);
						}
					});
					enablePanel(true);
                } 
                else
				{
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() 
						{					
				 			JOptionPane.showMessageDialog(MainFrame.instance(), 
							HBAConstants.getString("Unable_to_update"), 
							HBAConstants.getString("Flash_Save"), 
							JOptionPane.ERROR_MESSAGE);
						}
 					});
					// Other failures show a generic error and re-enable the panel before the
					// sequence-number check below.
					enablePanel(true);					
						
					// Bad sequence number: request the current one from the adapter.
					if (flashSequence.value.status.iStatus == -2) 
					{
						int  iAdapterNumber;
					
						if (fCode != null)
						  iAdapterNumber = fCode.iAdapterNumber;
						else
	                      iAdapterNumber = rawFlash.iAdapterNumber;

			   	        Adapter adapter2 = null;
			       	    for (int i = 0; i < m_Adapters.size(); i++) 
						{
 	  		        	    adapter2 = (Adapter) m_Adapters.elementAt(i);
   						    if (adapter2.getAdapterNumber() == iAdapterNumber) 
						    {
    						   break;
					        }
 	  		           }						
			     	   Trace.warn("invalid Sequence on adapter:  " + adapter2.getAdapterNameString() + ".");

					   // Request 18 is posted with the adapter itself as listener, so its reply
					   // goes to the adapter rather than to this method. The adapter number is
					   // sent boxed as the request input.
					   Com newCom = new Com((FibreAdapter)adapter2, 18, 
					                         2, new Integer(adapter2.getAdapterNumber()));	
			
				       m_Host.getCOM().postRequest(newCom);					
				       Trace.traceAt(900,"Going to get the new sequence number for adapter" + adapter2.getAdapterNumber() + ".\n");					
					}	
				}
            }
            else 
			{
                Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
				enablePanel(true);
            }
            break;
          // Request 25 replies only log success or show an error. They do not touch the counters,
          // the monitor or the panel state.
          case 25: 
          {
                 PStatus status = (PStatus)com.getOutputObject();

                 if (status.value != null) 
				 {
                     if (ComUtil.isGoodStatus(status.value)) 
					 {
                         Trace.traceAt(500, "Refresh Configuration Complete");
                     } 
                     else
					 {
						 SwingUtilities.invokeLater(new Runnable() 
						 {
							 public void run() 
							 {					
				 				JOptionPane.showMessageDialog(MainFrame.instance(), 
								"Unable to refresh configuration", 
								"Refresh", 
								JOptionPane.ERROR_MESSAGE);
							 }
						});
                     Trace.warn ("Com request " + com.getRequest() + " Failed.");
                     }
                	}
                 else {
                     Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
                     }
          	}
          break;
          // Any other request code is logged and the panel re-enabled, so an unexpected reply
          // cannot leave the buttons disabled.
          default:
              Trace.warn("Unhandled Com Response!");
				enablePanel(true);
          break;
      }
    }
    else
	{
		    // Without output the reply cannot be tied to NVRAM or option ROM, so both saved
		    // counters are raised. Each batch closes its monitor and timer only when its own
		    // requested count is non-zero and has been reached.
		    m_iSavedNVRAMCount++;
			if (m_iRequestedSavedNVRAMCount != 0 && m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount) {
				if (progressMonitor != null) {
					progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
					progressMonitor.close();
					progressMonitor = null;
				}
				if (timer != null) {
					timer.stop();
					timer = null;
				}
			}

            m_iSavedOptionRomCount++;
			
			if (m_iRequestedSavedOptionRomCount != 0 && m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount)
		  		{
					Trace.warn("Setting the timeout to:  45 seconds .");                                            			

					// The 45000 client timeout is restored here too, so a failed final flash reply
					// does not leave the longer timeout in place.
					m_Host.getCOM().setClientTimeout(45000);

					if ( progressMonitor != null )
					{
						Trace.warn("Closing the Progress Monitor");                                            			

					    progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
   			     		progressMonitor.close();
   			     		progressMonitor = null;
    		    	}
			 		if (timer != null)
		     		{
 		                timer.stop();
		                timer = null;
	    		    }
		        }	

		  // Each reply without output shows one generic error, so several failing requests in a
		  // batch give several dialogs.
		  SwingUtilities.invokeLater(new Runnable() 
		  {
    	       public void run() 
			   {					
                 JOptionPane.showMessageDialog(MainFrame.instance(), 
				 HBAConstants.getString("Unable_to_complete"), 
				 HBAConstants.getString("Utility_Operation"), 
				 JOptionPane.ERROR_MESSAGE);
    	       }
		    });
          // The error code and the missing output are logged separately.
          if (com.getErrorCode() != 0 ) 
		  {
              Trace.warn ("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
          }
          if (com.getOutputObject() == null ) 
		  {
              Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
         } 
	  // The panel and other tabs are re-enabled after any reply without output, even if other
	  // requests in the batch are still pending.
	  enablePanel(true);
    }
  }
}
