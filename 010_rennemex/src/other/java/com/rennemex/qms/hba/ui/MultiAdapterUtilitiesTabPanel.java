/*
 * Provides a Swing panel that pushes one NVRAM file or one flash/FCode image to every adapter in a
 * list, which the caller passes in for a single host. The two button handlers pick a file, check
 * it against each adapter, ask for a password once, and post one request per adapter through the
 * host's Com channel. Replies come back through response(), which updates the adapter's sequence
 * numbers, counts completed saves and re-enables the panel. Shared counters, a ProgressMonitor and
 * a Timer tie the requests to their replies. The monitor and timer are torn down on completion,
 * disconnect, configuration change, focus loss or finalize.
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
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Works as a ComResponse sink for the requests it posts, and listens to the host's configuration
 * and to connection events. Per-adapter results land in response(); no other code path reads them.
 */
public class MultiAdapterUtilitiesTabPanel extends JPanel implements ComResponse, UpdateFibreNVRAM , ConfigurationListener , ConnectionListener
{
	/**
	 * Expected image sizes: 1024*128 = 131072 bytes for a PCI image and 1024*192 = 196608 bytes
	 * for an SBus FCode image; the chosen file's length must match exactly.
	 */
	public static final int PCI_FCODE_SIZE   = 1024*128;
	public static final int SBUS_FCODE_SIZE  = 1024*192;
	public static final byte SBUS_FIRST_BYTE_VALUE  = -15;	// 0xF1 as a byte
	/**
	 * The ISP check compares ISP_LENGTH characters; for PCI flash they sit at bytes 9 through 12
	 * of the image.
	 */
	public static final int ISP_LENGTH = 4;
	public static final int ISP_STARTING_OFFSET = 9;
	/**
	 * For a non-SBus FCode image the ISP identity is read from bytes 0x23 (compared first) and
	 * 0x22 (compared second).
	 */
	public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET  = 0X23;
	public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 0X22;
	/**
	 * For an SBus FCode image the ISP bytes start at 0x18038 = 98360, which lies inside the
	 * 196608-byte SBus image.
	 */
	public static final int ISP_FCODE_SBUS_OFFSET = 0X18038;
	/**
	 * Fallback used when a hex digit cannot be taken from the FCode bytes; it is also the initial
	 * value of both ISP byte variables.
	 */
	public static final int ISP_DEFAULT_VALUE = 0x30;

  private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
  private BorderLayout m_UpLayout     = new BorderLayout(0, 15);
  /**
   * Adapters in this Vector are cast to Adapter and FibreAdapter throughout. Linux checks read
   * element 0, so those paths need at least one adapter.
   */
  private Vector       m_Adapters;
  private Host         m_Host;

  BorderLayout borderLayout1     = new BorderLayout();
  JPanel infojPanel              = new JPanel();
  JPanel graphicjPanel           = new JPanel();
  GridBagLayout gridBagLayout2   = new GridBagLayout();
  JLabel m_ImageLabel            = new JLabel();
  BorderLayout borderLayout2     = new BorderLayout();
  GridBagLayout gridBagLayout3   = new GridBagLayout();
  JButton updateFlashjButton     = new JButton();
  JButton updateNVRAMjButton     = new JButton();
  /**
   * The NVRAM tab passed in by the caller; this class only clears it in finalize.
   */
  FibreNVRAMTabPanel                  m_Tab = null;

  /**
   * Set in jbInit when the host OS string contains SunOS or Solaris. It switches the file filter,
   * image size, verification path, request code and buffer type from flash to FCode.
   */
  boolean m_bSolaris;


	private AdapterInfoTopPanel m_HeaderPanel         = null;
	private JTabbedPane         m_TabPane        	  = null;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Completed-reply counters and requested counters for the current batch. response() compares
     * them to detect when the last adapter has answered, and the timers feed the completed counts
     * to the progress monitor.
     */
    int m_iSavedNVRAMCount = 0;
    int m_iSavedOptionRomCount    = 0;
    int m_iRequestedSavedNVRAMCount = 0;
    int m_iRequestedSavedOptionRomCount    = 0;
    /**
     * False when the host is a ProtoHost. Adapter registration and deregistration only happen for
     * live hosts.
     */
    boolean isLiveHost = false;
    /**
     * Created by the first request posted in a batch and reused for the rest of it. Any handler
     * that ends a batch closes the monitor and nulls the field, so the next batch can create a
     * fresh one.
     */
    ProgressMonitor progressMonitor = null;
    Timer timer = null;
    /**
     * Number of one-second timer ticks in the current batch; it is only written to the trace.
     */
    int iProgress = 0;
    private ConnectionManager m_Connections = ConnectionManager.instance();


  /**
   * The host, adapter list, NVRAM tab and outer tab pane are stored before jbInit runs, because
   * jbInit registers listeners and lays out buttons using them.
   */
  public MultiAdapterUtilitiesTabPanel( Host hostIn,  Vector AdaptersIn,  FibreNVRAMTabPanel TabIn , JTabbedPane TabsIn )
  {
	Trace.traceAt(600,"in AdapterUtilitiesTabPanel");
	m_Host = hostIn;

	m_Adapters         = AdaptersIn;
	m_Tab              = TabIn;
	m_TabPane          = TabsIn;

	// A ProgressMonitor-free host check: any Host that is not a ProtoHost counts as live.
	isLiveHost = (m_Host instanceof ProtoHost) ? false : true;

    try
    {
       // An exception from jbInit is only printed, so the panel can be left partly built with
       // listeners already registered.
       jbInit();
    }
	catch (Exception e)
	{
       e.printStackTrace();
    }
	Trace.traceAt(600,"out AdapterUtilitiesTabPanel created");
  }


  /**
   * Walks the adapters in order. An adapter with an enabled subsystem ID turns both buttons on.
   * The first adapter without one turns Flash off, and also NVRAM when the type-check property is
   * "true", then stops the walk. So if every adapter matches, both buttons end enabled, whatever
   * the OS rules set earlier; with an empty list nothing changes. The nvram argument is not read.
   */
  public void update( FibreNVRAM nvram )
  {
    // Re-evaluate the update buttons against the adapters' subsystem IDs
    for (int i = 0;i < m_Adapters.size();i++ )
    {
     Adapter adapter = (Adapter)m_Adapters.elementAt(i);
     AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );

     // Lookup is keyed by the adapter's subsystem device ID and vendor ID; a null result means the
     // pair is not in the table.
     if ( adapterSubSystemID != null && adapterSubSystemID.isEnabled()) {
        updateNVRAMjButton.setEnabled( true );
        updateFlashjButton.setEnabled( true );
        continue;
     }
     else
     {
        // NVRAM is only locked out when the adapter-type-check property is "true"; Flash is locked
        // out regardless.
        if (Utilities.getProperty(HBAConstants.getString( "node_option_adapter_type_check")).equalsIgnoreCase("true"))
        {
            updateNVRAMjButton.setEnabled( false );
        }
        updateFlashjButton.setEnabled( false );
        break;
     }
    }
  }


  /**
   * Undoes what jbInit set up: listeners, adapter registration, and the long client timeout that a
   * flash batch may have set. It then drops every field reference.
   */
  protected void finalize() throws Throwable {
	Trace.traceAt(600,"in AdapterUtilitiesTabPanel.finalize()");
	m_Host.removeConfigurationListener(this);
	m_Connections.removeConnectionListener(this);
	// 45000 ms is the value response() also restores when a flash batch finishes.
	m_Host.getCOM().setClientTimeout(45000);
	if (progressMonitor != null) {
		progressMonitor.close();
		progressMonitor = null;
	}
	if (timer != null) {
		timer.stop();
		timer = null;
	}

	// Mirrors the registration in jbInit: only live hosts had their FibreAdapters registered.
	for (int i = 0; i < m_Adapters.size(); i++)
	{
		Adapter adapter = (Adapter)m_Adapters.elementAt(i);
		if (isLiveHost)
			((FibreAdapter)adapter).deregister ( this );
	}
	m_FormatLayout = null;
	m_UpLayout     = null;
	m_Adapters     = null;
	m_Host         = null;

	borderLayout1     = null;
    infojPanel        = null;
    graphicjPanel     = null;
    gridBagLayout2    = null;
    m_ImageLabel      = null;
    borderLayout2     = null;
    gridBagLayout3     = null;
    updateFlashjButton = null;
    updateNVRAMjButton = null;
    m_Tab              = null;

    m_HeaderPanel         = null;
	m_TabPane        	  = null;

    super.finalize();
    Trace.traceAt(600,"out AdapterUtilitiesTabPanel.finalize()");

  }

  /**
   * Registers listeners first, then builds the layout, then applies the OS, property and
   * subsystem-ID rules in order. Later rules can only disable the Flash button, so the order
   * decides the final state.
   */
  private void jbInit() throws Exception
  {
	m_Connections.addConnectionListener( this );
	m_Host.addConfigurationListener(this);
	// Each FibreAdapter of a live host gets this panel registered. finalize() deregisters them
	// with the same test.
	for (int i = 0; i < m_Adapters.size(); i++)
	{
		Adapter adapter = (Adapter)m_Adapters.elementAt(i);
		if (isLiveHost)
			((FibreAdapter)adapter).register ( this );
	}

	this.setLayout(borderLayout1);


	TitledBorder         Settings      = new TitledBorder( HBAConstants.getString("Utilities") );
	javax.swing.border.EmptyBorder       EmptyBorder   = new javax.swing.border.EmptyBorder(5,5,5,5);
	javax.swing.border.CompoundBorder    CompoundBorder= new javax.swing.border.CompoundBorder(Settings,EmptyBorder);
	infojPanel.setLayout(gridBagLayout2);
	graphicjPanel.setLayout(borderLayout2);
	infojPanel.setBorder(CompoundBorder);
	m_ImageLabel.setIcon(SkinConstants.UTILITIES_IMAGE);
	Color bg   = SkinConstants.getColor("adapter.utility.background.color", SkinConstants.DEFAULT_COLOR);
	String img = SkinConstants.getString("adapter.app.image.location");
	// A missing or empty skin setting falls back to BorderLayout.CENTER, because the value is used
	// directly as the BorderLayout constraint at graphicjPanel.add.
	if (img == null || img.equalsIgnoreCase(""))
		img = BorderLayout.CENTER;
	graphicjPanel.setBackground(bg);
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
	this.addFocusListener(new FocusAdapter() {
		public void focusLost(FocusEvent e) {
			this_focusLost(e);
		}
	});
	this.add(infojPanel, BorderLayout.CENTER);
	// NVRAM sits on grid row 1 and Flash on row 0 spanning two columns, so Flash is drawn above
	// NVRAM; both have 40 px extra internal width.
	infojPanel.add(updateNVRAMjButton,
		new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 , GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 40 , 0) );
	infojPanel.add(updateFlashjButton,
		new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0 , GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 40, 0));
	this.add(graphicjPanel, BorderLayout.SOUTH);

	graphicjPanel.add(m_ImageLabel,  img);

	updateFlashjButton.setSize(updateNVRAMjButton.getSize());
	updateInformation();
	// On Solaris or SunOS hosts the Flash button is relabelled for FCode, and m_bSolaris steers
	// the whole update path to FCode images.
	if ( m_Host.getOSType().indexOf("SunOS") != -1 ||
	     m_Host.getOSType().indexOf("Solaris") != -1 )
	{
		updateFlashjButton.setText(HBAConstants.getString("Update_FCode"));
		m_bSolaris = true;
	}

	// Novell hosts never get flash updates from this panel. A property can also hide the button
	// instead of only greying it out.
	if ( m_Host.getOSType().indexOf( "Novell" ) != -1 )
	{
		updateFlashjButton.setEnabled( false );
		if ( Utilities.getProperty(HBAConstants.getString( "node_utilities_flash_button_invisible") ).equalsIgnoreCase("true") )
			updateFlashjButton.setVisible(false);
	}
	// On Linux the first adapter's driver version decides for all adapters, so this line requires
	// a non-empty adapter list.
	if ( m_Host.getOSType().indexOf( "Linux" ) != -1 )
	{
		if ( !SupportedVersions.isFlashFixedLinuxVersion(	((FibreAdapter)(m_Adapters.elementAt(0))).getDeviceDriverVersion() ) )
		{
			updateFlashjButton.setEnabled( false );
			if ( Utilities.getProperty(HBAConstants.getString( "node_utilities_flash_button_invisible") ).equalsIgnoreCase("true") )
				updateFlashjButton.setVisible(false);
		}
	}
	// A global property value of "false" turns Flash off after all OS checks.
	if (Utilities.getProperty(HBAConstants.getString( "node_utilities_flash_button_enable" )).equalsIgnoreCase("false"))
        updateFlashjButton.setEnabled( false );

  // Same subsystem-ID rule as update(): the first adapter missing an enabled ID disables Flash,
  // and disables NVRAM only under the type-check property.
  for (int i = 0;i < m_Adapters.size();i++ )
    {
    Adapter adapter = (Adapter)m_Adapters.elementAt(i);
     AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );

     if ( adapterSubSystemID != null && adapterSubSystemID.isEnabled()) {
        continue;
    }
     else
     {
        if (Utilities.getProperty(HBAConstants.getString( "node_option_adapter_type_check")).equalsIgnoreCase("true"))
        {
            updateNVRAMjButton.setEnabled( false );
        }
        updateFlashjButton.setEnabled( false );
        break;
     }
    }
  }

/**
 * A configuration change ends any progress display. The counters are left as they are, so late
 * replies still go through response().
 */
public void configurationChanged()
{
	if (progressMonitor != null) {
		progressMonitor.close();
		progressMonitor = null;
	}
	if (timer != null) {
		timer.stop();
		timer = null;
	}
}

public void hostConnected(Host host){}

/**
 * Only a disconnect of the host this panel serves, matched by host name ignoring case, tears down
 * the monitor and timer.
 */
public void hostDisconnected(Host host)
{
	if (host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
		if (progressMonitor != null) {
			progressMonitor.close();
			progressMonitor = null;
		}
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}
}


  /**
   * Used with false when a request is posted and with true when a reply ends a batch or fails. It
   * re-applies the OS, property and subsystem-ID rules, so enabling never turns on a button those
   * rules forbid. It also greys out every other tab of the outer pane while an update runs.
   */
  private void enablePanel( boolean TFIn )
  {
	// Flash follows TFIn only when the host is not Novell and is either not Linux or runs a
	// flash-fixed driver on adapter 0; otherwise it is forced off.
	if ( (!( m_Host.getOSType().indexOf("Novell") != -1 )) && (!( m_Host.getOSType().indexOf("Linux") != -1 ) || SupportedVersions.isFlashFixedLinuxVersion( ((FibreAdapter)(m_Adapters.elementAt(0))).getDeviceDriverVersion()) ) )
	{
		updateFlashjButton.setEnabled(TFIn);
	}
	else
	{
		updateFlashjButton.setEnabled( false );
	}

	if (Utilities.getProperty(HBAConstants.getString( "node_utilities_flash_button_enable" )).equalsIgnoreCase("false"))
        updateFlashjButton.setEnabled( false );

	updateNVRAMjButton.setEnabled(TFIn);
    // Same first-mismatch rule as jbInit and update(), applied after TFIn so it can override an
    // enable.
    for (int i = 0;i < m_Adapters.size();i++ )
    {
    Adapter adapter = (Adapter)m_Adapters.elementAt(i);
     AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );

     if ( adapterSubSystemID != null && adapterSubSystemID.isEnabled()) {
        continue;
    }
     else
     {
         if (Utilities.getProperty(HBAConstants.getString( "node_option_adapter_type_check")).equalsIgnoreCase("true"))
         {
            updateNVRAMjButton.setEnabled( false );
        }
        updateFlashjButton.setEnabled( false );
        break;
     }
    }

	// Enable or disable all tabs except the current one.
	int curInd = m_TabPane.indexOfComponent(getParent().getParent());    // get index of current tab

	// The panel's grandparent is looked up as a tab of m_TabPane. If it is not a tab there (index
	// -1), the other tabs are left untouched.
	if (curInd > -1)
	{
		int totInd = m_TabPane.getTabCount();

		for (int i = 0; i < totInd; i++)
		{
			if (i != curInd)	// if not the current tab
				m_TabPane.setEnabledAt(i, TFIn);
		}
	}
  }


  private void updateInformation()
  {
  }


   /**
    * Opens a single-selection chooser at the user's home directory with one DAT filter. It returns
    * the chosen file, or null on cancel or close, which callers treat as an abort.
    */
   File getNVRAMFiletoUpdate ()
   {
   	File             fileImage = null;
   	JFileChooser     Fc        = new JFileChooser(System.getProperty("user.home"));

	FileFilter[] fileFilters = new FileFilter[] {
								new ExtensionFilter( "NVRAM File (*.DAT)" , new String[]{ HBAConstants.getString("_dat") ,
																						  HBAConstants.getString("upper_dat") } )
							};

	Fc.resetChoosableFileFilters();
	for( int filterIndex = 0; filterIndex < fileFilters.length; filterIndex++ )
		Fc.addChoosableFileFilter( fileFilters[filterIndex] );

	Fc.setFileFilter( fileFilters[0] );
	Fc.setMultiSelectionEnabled(false);

	int returnVal = Fc.showOpenDialog(this);

	if( returnVal == JFileChooser.APPROVE_OPTION )
		fileImage = Fc.getSelectedFile();

	   return fileImage;
   }

    /**
     * One NVRAM file is applied to every adapter. Each adapter gets its own buffer built from the
     * file and its serial number, and its own request. The password is asked once and then copied
     * into every later request.
     */
    void updateNVRAMjButton_actionPerformed(ActionEvent e)
    {
    	File nvFile = null;
    	boolean bAsked = false;

    	// Holds the password from the first dialog so later adapters in the same click reuse it;
    	// 128 matches the copy length used below.
    	char []acPassword = new char[128];
        boolean go = true;

        m_iSavedNVRAMCount = 0;
        m_iRequestedSavedNVRAMCount = 0;

        // The confirmation dialog only appears when warnings are enabled in Options; otherwise go
        // stays true.
        if(Options.isDisplayWarningsEnabled())
        {
            FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog( MainFrame.instance(), "Save NVRAM - " + m_Host.getHostName() , true,m_Host );
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);

            go = dlg.shouldContinue();

            dlg.dispose();

        }

        if( go )
        {
         // A null file from the chooser ends the handler before any adapter is touched.
         if ((nvFile = getNVRAMFiletoUpdate()) != null)
        {
         // Loop index i is decremented on a failed file, so the next pass retries the same adapter
         // with a newly chosen file instead of moving on.
         for (int i = 0; i < m_Adapters.size(); i++)
	     {
		 NVRAMFileToByte  NVRAMData;
		 Adapter adapter = (Adapter)m_Adapters.elementAt(i);
		 RawFibreNVRAM rawNVRAM = null;
    	 try {
      		Trace.traceAt( 900, "getSelectedFile returns " + nvFile);

       	//check the File is viable
      	Trace.warn("The File Name is: "+ nvFile.getName());
      	Trace.traceAt( 400, "The File Name is: "+ nvFile.getName());

       	// A file that is missing, not a regular file or unreadable is turned into a
       	// FileNotFoundException, so it takes the same error-and-reprompt path as other failures.
       	if (nvFile.exists() && nvFile.isFile() && nvFile.canRead() == true)
        {
         	NVRAMData = new NVRAMFileToByte(adapter);
			rawNVRAM  = new RawFibreNVRAM();
			Trace.warn("got nVRAMFileToByte: "+ NVRAMData);

            boolean adapterTypeCheck = false;
            // The type-check flag passed to GetByteBuffer follows the same property that decides
            // whether NVRAM is locked for unmatched adapters.
            if (Utilities.getProperty(HBAConstants.getString( "node_option_adapter_type_check")).equalsIgnoreCase("true"))
                adapterTypeCheck = true;
            else adapterTypeCheck = false;
			rawNVRAM.data = new byte[256];
			// The conversion uses this adapter's serial number, so the same file yields a separate
			// buffer per adapter. A null result means the file was rejected, and GetErrMsg
			// explains why.
			rawNVRAM.data = NVRAMData.GetByteBuffer( nvFile, adapter.getSerialNumber(),adapterTypeCheck);

			// Rejected data: show the reason, ask for another file, and retry this adapter.
			// Cancelling the chooser clears both counters and returns, leaving any requests
			// already posted for earlier adapters in flight.
			if (rawNVRAM.data == null) {
				JOptionPane.showMessageDialog(this, "Adapter " + adapter.getAdapterNumber() +
												" - " + adapter.getHardwareType() + "\n\n" +
												NVRAMData.GetErrMsg(),
												HBAConstants.getString("nvram_data_null_title"),
												JOptionPane.ERROR_MESSAGE);
				if ( (nvFile = getNVRAMFiletoUpdate()) == null)
				 {
					 m_iSavedNVRAMCount = 0;
					 m_iRequestedSavedNVRAMCount = 0;
					 return;
				}

				NVRAMData = new NVRAMFileToByte(adapter);
				rawNVRAM  = new RawFibreNVRAM();

				i--;
        }
		else
		{
        	NVRAMData.DumpByteBuffer(rawNVRAM.data,256);
			rawNVRAM.iAdapterNumber = adapter.getAdapterNumber ();
			// The request carries the adapter's current NVRAM sequence number. A good reply stores
			// the new number back on the adapter, so the next save uses it.
			rawNVRAM.iSequenceNumber = ((FibreAdapter)adapter).getNVRAM().iSequenceNumber;

			Com save = new Com ( this, 16, 2, rawNVRAM, 3 );

			// Only the first adapter that reaches this point shows the password dialog. The dialog
			// fills rawNVRAM.security, which is then saved into acPassword.
			if( !bAsked )
      		{
	        	bAsked = true;

	     		PasswordDialog dlg = new PasswordDialog( MainFrame.instance(),
	                                                 HBAConstants.getString("secure_check_title"), true ,rawNVRAM.security);
                dlg.setLocationRelativeTo(this);
                 dlg.setVisible(true);

	        	// Save password read
	        	System.arraycopy(rawNVRAM.security.acPassword, 0, acPassword, 0, 128);
	      	}
	      	else
	      	{
	        	// Reuse previous password
	      		System.arraycopy(acPassword, 0, rawNVRAM.security.acPassword, 0, 128);
	      	}

			// The panel is disabled and the requested count raised before posting, so response()
			// can tell when the last reply of this batch has arrived.
			enablePanel( false );
			m_iRequestedSavedNVRAMCount++;
			m_Host.getCOM().postRequest ( save );
			// The first posted request starts the monitor, with maximum = adapter count, and a
			// one-second timer that copies the saved-NVRAM count into it; later adapters reuse
			// them.
			if (progressMonitor == null) {
				iProgress = 0;
				progressMonitor = new ProgressMonitor(this,
		                                      "Updating HBA NVRAM(s)",
		                                      "", 0, m_Adapters.size());
				progressMonitor.setProgress(0);
				progressMonitor.setMillisToPopup(1000);
				progressMonitor.setMillisToDecideToPopup(1000);
				timer = new Timer(1000, new TimerListenerNVRAM());
				timer.start();
	   		}
             }

        }
          else
            {

             // Any exception in the try lands in the catch below, including this one, and leads to
             // a re-prompt for the current adapter.
             Trace.warn (" Error: Invalid file " + nvFile.getName());
             throw new FileNotFoundException(nvFile.getName());

          }
    } // try
  catch ( Exception ex )
      {
       Trace.warn("Got Exception " + ex.toString() + ".");
       ex.printStackTrace();
       Trace.warn("Unable to open selected file '" + nvFile + "'." );
  	 JOptionPane.showMessageDialog(MainFrame.instance(), "Adapter " + adapter.getAdapterNumber() +
											" - " + adapter.getHardwareType() + "\n\n" +
											HBAConstants.getString("invalid_nvram_file_open_part_one") +
                                            nvFile.getName() +
                                            HBAConstants.getString("invalid_nvram_file_open_part_two"),
											new StringBuffer(HBAConstants.getString("invalid_nvram_file_open_part_title")).append(adapter.getHardwareType()).toString(),
											JOptionPane.ERROR_MESSAGE);
        // Cancelling the re-prompt clears both NVRAM counters and returns; choosing a file retries
        // this adapter via i-- below.
        if ( (nvFile = getNVRAMFiletoUpdate()) == null)
		{
		 	 m_iSavedNVRAMCount = 0;
		 	 m_iRequestedSavedNVRAMCount = 0;
		 	 return;
		}

		NVRAMData = new NVRAMFileToByte(adapter);
		rawNVRAM    = new RawFibreNVRAM();

        i--;

		} // catch

       }
     }
    }

   }

  /**
   * Same chooser behaviour as getNVRAMFiletoUpdate, but the filter is BIN for flash images or PROM
   * for Solaris FCode images.
   */
  File getOptionRomFiletoUpdate ()
  {
  	File             fileImage = null;
  	JFileChooser     Fc        = new JFileChooser(System.getProperty("user.home"));

  	FileFilter[] fileFilters = null;
  	if ( !m_bSolaris )
  	{
  		fileFilters = new FileFilter[] {
  									new ExtensionFilter( HBAConstants.getString("Rennemex_flash_File_BIN") , new String[]{ HBAConstants.getString("_bin") ,
   																				HBAConstants.getString("upper_bin") } )
								   };
  	}
  	else
  	{
	  	fileFilters = new FileFilter[] {
	  									new ExtensionFilter( HBAConstants.getString("Rennemex_fcode_File_PROM") , new String[]{ HBAConstants.getString("_prom") ,
	   																				HBAConstants.getString("upper_prom") } )
									   };
  	}

	Fc.resetChoosableFileFilters();
	for( int filterIndex = 0; filterIndex < fileFilters.length; filterIndex++ )
		Fc.addChoosableFileFilter( fileFilters[filterIndex] );

	Fc.setFileFilter( fileFilters[0] );
	Fc.setMultiSelectionEnabled(false);

	int returnVal = Fc.showOpenDialog(this);

	if( returnVal == JFileChooser.APPROVE_OPTION )
		fileImage = Fc.getSelectedFile();

	return fileImage;
  }

  /**
   * Applies one flash (or, on Solaris, FCode) image to every adapter. It checks the file size
   * against the adapter's bus type, reads the image, and compares its ISP bytes with the ISP
   * string from the adapter's subsystem-ID entry. Then it asks for a password once and posts one
   * request per adapter. Any failed check re-prompts for a file and retries the same adapter via
   * i--.
   */
  void updateFlashjButton_actionPerformed(ActionEvent e)
  {
   boolean bAsked = false;
   File opFile;
   char []acPassword = new char[128];

   boolean go = true;
   Adapter adapter = null;

   m_iSavedOptionRomCount = 0;
   m_iRequestedSavedOptionRomCount = 0;

   // As with NVRAM, the confirmation dialog is only shown when warnings are enabled.
   if(Options.isDisplayWarningsEnabled())
   {
      FibreOptionRomConfirmDialog dlg =
          new FibreOptionRomConfirmDialog( MainFrame.instance(), "Update Option Rom - " + m_Host.getHostName() , true ,m_Host);
      dlg.setLocationRelativeTo(this);
      dlg.setVisible(true);

      go = dlg.shouldContinue();

      dlg.dispose();

   }

   // On Solaris, if an adapter has no FCode, ask whether the user
   // wants to proceed with the update anyway

   if (go)
   {
    // Only the first adapter whose BIOS version equals the configured invalid-FCode marker
    // triggers the question; the break keeps it to one dialog per click.
    for (int i = 0; i < m_Adapters.size(); i++)
    {
      adapter = (Adapter)m_Adapters.elementAt(i);
      if (m_bSolaris &&
         adapter.getBIOSVersion().equalsIgnoreCase
            (HBAConstants.getString("invalid_bios_fcode_version")))
      { // one of the host adapters is without FCode
        int bFCodeCheckStatus = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                              HBAConstants.getString("fcode_missing_on_adapter"),
                                                              HBAConstants.getString("fcode_missing_on_adapter_title"),
                                                              JOptionPane.YES_NO_OPTION ,
                                                              JOptionPane.WARNING_MESSAGE );
         // Anything other than YES cancels the whole update for all adapters.
         if (( bFCodeCheckStatus == JOptionPane.NO_OPTION ) || ( bFCodeCheckStatus == JOptionPane.CANCEL_OPTION ) || ( bFCodeCheckStatus == JOptionPane.CLOSED_OPTION ))
         {
            go = false;
         }
         break;
       }
    }
  }

   if( go )
   {
    // Non-Solaris hosts always use the PCI size; on Solaris the size is chosen per adapter below,
    // e.g. 196608 for an SBus adapter and 131072 otherwise.
    int iSize = PCI_FCODE_SIZE;
    int readSize;
   	if ((opFile = getOptionRomFiletoUpdate()) != null)
   	{
    	for (int i = 0; i < m_Adapters.size(); i++)
	    {
        	RawFCode fcode = null;
        	RawFlash flash = null;

        	// Fresh request objects each pass, so a retry after i-- never reuses data read for a
        	// rejected file.
        	fcode = new RawFCode();
        	flash = new RawFlash();

		   	adapter = (Adapter)m_Adapters.elementAt(i);

	        if ( m_bSolaris )
	        {
	        	if (((FibreAdapter)adapter).isSBus())
	        		iSize = SBUS_FCODE_SIZE;
	        	else
	        		iSize = PCI_FCODE_SIZE;
	        }

	        try
	        {
	        	// The length must equal iSize exactly; for example, a 131072-byte file is rejected
	        	// for an SBus adapter that expects 196608.
	        	if (opFile.length()  != (long)iSize )
			   	{
			   		Trace.warn (" Error: File " + opFile.getName() +
							      	" is incorrect size should be " + iSize + "bytes");
  				JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_size_part_one") +
												opFile.getName() +
	                                            HBAConstants.getString("invalid_flash_file_size_part_two"),
  			                  			      new StringBuffer(HBAConstants.getString("invalid_flash_file_size_part_title")).append(adapter.getHardwareType()).toString(),
			                                  JOptionPane.ERROR_MESSAGE);

			   		// Cancel aborts with counters cleared. Otherwise i-- makes the loop revisit
			   		// this adapter, where the new file is size-checked again before being read.
			   		if ( (opFile = getOptionRomFiletoUpdate()) == null)
			   		{
	                 	m_iSavedOptionRomCount = 0;
						m_iRequestedSavedOptionRomCount = 0;
			   			return;
	                }
			   		i--;
			   	}
			   	else if (opFile.canRead() != true )
			   	{
			   		Trace.warn (" Error: File " + opFile.getName() +
					            " is unreadable.");
	  				JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_name_part_one") +
												opFile.getName() +
	                                            HBAConstants.getString("invalid_flash_file_name_part_two"),
	                                            new StringBuffer(HBAConstants.getString("invalid_flash_file_name_part_title")).append(adapter.getHardwareType()).toString(),
	    			                            JOptionPane.ERROR_MESSAGE);

			   		if ( (opFile = getOptionRomFiletoUpdate()) == null)
			   		{
	                 	m_iSavedOptionRomCount = 0;
						m_iRequestedSavedOptionRomCount = 0;
			   			return;
	                }

			   		i--;
			   	}
			   	else
			   	{
					// A single read of up to iSize bytes fills flash.data (PCI) or fcode.data
					// (Solaris). If the buffer holds fewer than iSize bytes, read throws
					// IndexOutOfBoundsException, which the outer catch handles.
					FileInputStream op = new FileInputStream (opFile);
                	readSize = 0;

                	if ( !m_bSolaris )
                		readSize = op.read (flash.data, 0, iSize);
                	else
                		readSize = op.read (fcode.data, 0, iSize);
                	op.close();

                	// Verify that the file matches the adapter's ISP type

           		boolean verifyFile = false;
            		Com save = null;

			// Non-Solaris path: the expected ISP text comes from the adapter's subsystem-ID entry
			// and is compared byte by byte with flash.data[9..12].
			if ( !m_bSolaris )
            		{
            			// PCI verification and save
            			byte []isp1x60def = new byte[ISP_LENGTH];
				byte []isp2100    = new byte[ISP_LENGTH];

                 verifyFile = true;
                  // An adapter absent from the subsystem-ID table ends the whole handler with
                  // counters cleared; adapters already posted keep their requests.
                  AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );
            	    if ( adapterSubSystemID == null )
            	    {
            	        verifyFile = false;
            	        JOptionPane.showMessageDialog( MainFrame.instance(),
            	            HBAConstants.getString("invalid_flash_subsystem_device_id"),
            	            new StringBuffer(HBAConstants.getString("invalid_flash_file_name_part_title")).append(adapter.getHardwareType()).toString(), JOptionPane.ERROR_MESSAGE);
            	        m_iSavedOptionRomCount = 0;
            	        m_iRequestedSavedOptionRomCount = 0;
            	        return;
            	    }

            	           String bb = adapterSubSystemID.getISP();
                          // The first three characters of the ISP string are dropped and the next
                          // four are compared. A result shorter than four characters makes charAt
                          // throw, which lands in the outer catch.
                          bb = (bb != null && bb.length() >= 3) ? (bb.substring(3, bb.length())) : bb;
            			  for(int k = 0; k < ( ISP_LENGTH ); k++)
            			  {
                            isp1x60def[k] = (byte)bb.charAt(k);
            				isp2100[k]    = flash.data[ISP_STARTING_OFFSET+k];
            				// Each character is compared as its byte value; for a seven-character
            				// ISP string, characters 3 through 6 must equal flash.data[9] through
            				// flash.data[12].
            				if ( isp2100[k] != isp1x60def [k] )
            				{
            					verifyFile = false;
            					// display the error message and reprompt user
			     JOptionPane.showMessageDialog( MainFrame.instance(),
							"Adapter " + adapter.getAdapterNumber() +
							" - " + adapter.getHardwareType() + "\n\n" +
							HBAConstants.getString("IncorrectBIOSFileError"),
							HBAConstants.getString("IncorrectBIOSFileTitle"),
							JOptionPane.ERROR_MESSAGE
						);
			     // On a mismatch the user picks another file, which is opened and read to confirm
			     // it loads. i-- then makes the loop redo this adapter from the size check with
			     // fresh buffers.
			     if ( (opFile = getOptionRomFiletoUpdate()) == null) {
				     m_iSavedOptionRomCount = 0;
				     m_iRequestedSavedOptionRomCount = 0;
				     return;
			     }

			     try {
				     op = new FileInputStream (opFile);
				     readSize = 0;
				     if ( !m_bSolaris )
				         readSize = op.read (flash.data, 0, iSize);
				     else
				         readSize = op.read (fcode.data, 0, iSize);
				     op.close();
				     i--;
			     }
			     catch (Exception rrf) {
				     throw rrf;
			     }
            				}
                }

            		// PCI verification and save
            		flash.iAdapterNumber    = adapter.getAdapterNumber ();
					flash.iSequenceNumber   = ((FibreAdapter) adapter).getFlashSequenceNumber();
					// The request is always built here, but it is only posted below when
					// verifyFile is still true.
					save = new Com ( this, 17, 2, flash, 3 );
            		}
                    	else
                    	{
                	// Solaris path: SBus adapters read two ISP bytes from the FCode image, while
                	// other adapters read two bytes and expand each into two hex characters.
                	if (((FibreAdapter)adapter).isSBus())
            		{
        			// SBUS verification and save.
                		byte []isp1x60def = new byte[ISP_LENGTH];
            			byte []isp2100 = new byte[ISP_LENGTH];
            			verifyFile = true;

            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );

    	    if ( adapterSubSystemID == null )
		{
			verifyFile = false;
                JOptionPane.showMessageDialog( MainFrame.instance(),
	              HBAConstants.getString("invalid_flash_subsystem_device_id"),
                	new StringBuffer(HBAConstants.getString("invalid_flash_file_name_part_title")).append(adapter.getHardwareType()).toString(), JOptionPane.ERROR_MESSAGE);

  	    			m_iSavedOptionRomCount = 0;
					m_iRequestedSavedOptionRomCount = 0;
					return;
		} // adapterSubSystemID == null

             // Same ISP text derivation as the PCI path: skip three characters, keep four.
             String bb = adapterSubSystemID.getISP();
             bb = (bb != null && bb.length() >= 3) ? (bb.substring(3, bb.length())) : bb;
             for(int k = 0; k < ( ISP_LENGTH ); k++)
             {
               isp1x60def[k] = (byte)bb.charAt(k);
             }

            			isp2100[0] = fcode.data[ISP_FCODE_SBUS_OFFSET];
            			isp2100[1] = fcode.data[ISP_FCODE_SBUS_OFFSET + 1];

            			// Only the first two of the four ISP characters are checked on SBus
            			// (ISP_LENGTH / 2 = 2), against bytes 0x18038 and 0x18039 of the image.
            			for (int k = 0; k < (ISP_LENGTH / 2); k++)
            			{
            				if ( isp2100[k] != isp1x60def[k] )
            				{
            					verifyFile = false;
            					// display the error message and reprompt user
	        	 JOptionPane.showMessageDialog( MainFrame.instance(),
        					"Adapter " + adapter.getAdapterNumber() +
	        				" - " + adapter.getHardwareType() + "\n\n" +
        					HBAConstants.getString("IncorrectFCodeFileError"),
				        	HBAConstants.getString("IncorrectFCodeFileTitle"),
        					JOptionPane.ERROR_MESSAGE
		        		);

  		           // Same re-prompt and retry as the PCI mismatch: cancel aborts, otherwise the
  		           // new file is read and i-- repeats this adapter.
  		           if ( (opFile = getOptionRomFiletoUpdate()) == null)
      		           {
					    m_iSavedOptionRomCount = 0;
					    m_iRequestedSavedOptionRomCount = 0;
					    return;
	           	   }

		           try
	        		   {
		               op = new FileInputStream (opFile);
               		       readSize = 0;
		               if ( !m_bSolaris )
              			   readSize = op.read (flash.data, 0, iSize);
		               else
              			   readSize = op.read (fcode.data, 0, iSize);
               		       op.close();
		               i--;
		           }
			   catch (Exception eqer)
	        	   {
				    throw eqer;
	           	}
            				}
            			}
            	} // if (adapter.isSBus())
              else
            	{	// not an SBUS
              	  byte []isp1x60def    = new byte[ISP_LENGTH];
              	  byte []isp2100       = new byte[ISP_LENGTH];
              	  byte mostSigByte = ISP_DEFAULT_VALUE;
			  byte leastSigByte = ISP_DEFAULT_VALUE;
            		verifyFile = true;

            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );

    	    if ( adapterSubSystemID == null )
		{
			verifyFile = false;
                JOptionPane.showMessageDialog( MainFrame.instance(),
	              HBAConstants.getString("invalid_flash_subsystem_device_id"),
                	new StringBuffer(HBAConstants.getString("invalid_flash_file_name_part_title")).append(adapter.getHardwareType()).toString(), JOptionPane.ERROR_MESSAGE);

  	    			m_iSavedOptionRomCount = 0;
					m_iRequestedSavedOptionRomCount = 0;
					return;
		} // adapterSubSystemID == null

             String bb = adapterSubSystemID.getISP();
             bb = (bb != null && bb.length() >= 3) ? (bb.substring(3, bb.length())) : bb;
             for(int k = 0; k < ( ISP_LENGTH ); k++)
             {
               isp1x60def[k] = (byte)bb.charAt(k);
             }

            		// Both bytes are turned into two lowercase hex digits each. OR-ing 0x100
            		// before toHexString and dropping the first character keeps a leading zero:
            		// 0x21 | 0x100 = 0x121, giving "121", then "21", and 0x0A gives "0a".
            		mostSigByte = fcode.data[ISP_FCODE_PCI_MOST_SIG_OFFSET];
            		leastSigByte = fcode.data[ISP_FCODE_PCI_LEAST_SIG_OFFSET];

			// compare the hex digits of the most significant byte first

			String convertString = Integer.toHexString((mostSigByte & 0xff) | 0x100).substring(1);
			String convertString2 = Integer.toHexString((leastSigByte & 0xff) | 0x100).substring(1);


			// The four hex characters, most significant byte first, form the value compared with
			// the four ISP characters; for bytes 0x23 = 0x21 and 0x22 = 0x00 the image yields
			// "2100".
			byte [] mostByte = convertString.getBytes();
			byte [] leastByte = convertString2.getBytes();

			// each byte gives exactly two hex digits

			try
			{
				isp2100[0]    = mostByte[0];
				isp2100[1]    = mostByte[1];
			} catch (Exception rr)
			{
				isp2100[0] = ISP_DEFAULT_VALUE;
				isp2100[1] = ISP_DEFAULT_VALUE;
			}

			try
			{
				isp2100[2]    = leastByte[0];
				isp2100[3]    = leastByte[1];
			} catch (Exception rr)
			{
				isp2100[2] = ISP_DEFAULT_VALUE;
				isp2100[3] = ISP_DEFAULT_VALUE;
			}

			// Any differing character rejects the file for this adapter and follows the same
			// re-prompt and retry pattern as the other paths.
			for (int k = 0; k < ( ISP_LENGTH ); k++)
			{
				if ( isp2100[k] != isp1x60def [k] )
				{
					verifyFile = false;
					// display the error message and reprompt user
				 JOptionPane.showMessageDialog( MainFrame.instance(),
					"Adapter " + adapter.getAdapterNumber() +
					" - " + adapter.getHardwareType() + "\n\n" +
					HBAConstants.getString("IncorrectFCodeFileError"),
					HBAConstants.getString("IncorrectFCodeFileTitle"),
					JOptionPane.ERROR_MESSAGE
				);


				if ( (opFile = getOptionRomFiletoUpdate()) == null)
				{
						m_iSavedOptionRomCount = 0;
						m_iRequestedSavedOptionRomCount = 0;
						return;
				}

				try
				{
						op = new FileInputStream (opFile);
						readSize = 0;
						if ( !m_bSolaris )
							readSize = op.read (flash.data, 0, iSize);
						else
							readSize = op.read (fcode.data, 0, iSize);
						op.close();
						i--;
				}
				catch (Exception eqer)
				{
						throw eqer;
				}
				}
			}
            	} //else

                    	// Solaris verification and save
  			   	fcode.iAdapterNumber = adapter.getAdapterNumber ();
			   	// Solaris requests carry the adapter's flash sequence number, and use request code
			   	// 28 instead of the PCI code 17; response() handles both codes together.
			   	fcode.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
		    		save = new Com (
				    this,
				    28,
				    2,
				    fcode, 3);
                    }

                // Only verified images are posted. A rejected image has already re-prompted and
                // decremented i, so nothing is sent for that pass.
                if (verifyFile)
                {
	          // The first verified adapter shows the password dialog on whichever security block
	          // the request carries (flash or fcode). Later adapters get the saved 128 characters
	          // copied in.
	          if( !bAsked )
        	  {
	             bAsked = true;
					if ( !m_bSolaris )
					{
	        			// flash save.
		     			PasswordDialog dlg = new PasswordDialog( MainFrame.instance(),
		     								HBAConstants.getString("secure_check_title"), true ,flash.security);
	                     dlg.setLocationRelativeTo(this);
	                     dlg.setVisible(true);
             	     	// Save password read
             	     	System.arraycopy(flash.security.acPassword, 0, acPassword, 0,
                                		128);
					}
					else
					{
						// Solaris save.
						PasswordDialog dlg = new PasswordDialog( MainFrame.instance(),
		     								HBAConstants.getString("secure_check_title"), true , fcode.security );
                        dlg.setLocationRelativeTo(this);
                        dlg.setVisible(true);

             	     	// Save password read
             	     	System.arraycopy(fcode.security.acPassword, 0, acPassword, 0,
                                		128);
					}
				} else {
					if ( !m_bSolaris )
						System.arraycopy(acPassword, 0, flash.security.acPassword, 0,
	                                        128);
					else
						System.arraycopy(acPassword, 0, fcode.security.acPassword, 0,
                                        128);
				}

        	  	// Disable the panel and count the request before posting, so a fast reply still
        	  	// sees the right requested count.
        	  	enablePanel( false );
                        m_iRequestedSavedOptionRomCount++;
		        m_Host.getCOM().postRequest ( save );
        		// On the first request of a batch the client timeout is stretched according to the
        		// adapter count and the retry count from the posting adapter's NVRAM.
        		if (progressMonitor == null) {
		        	int iTimeout = 0;
		        	FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
		        	// Timeout = (5 + retries*20) seconds per adapter, for adapters+1 slots, plus
		        	// 45 s. For example, retries 2 and 3 adapters gives (5+40)*1000*4 = 180000,
		        	// then 225000 ms.
		        	iTimeout = (5 + (nvram.risc.iRetryCount * 20)) * 1000 * (m_Adapters.size() + 1);
		        	iTimeout = iTimeout + 45000;
		        	Trace.warn("Setting the timeout to:  " + iTimeout + ".");
		        	m_Host.getCOM().setClientTimeout(iTimeout);
		        	Trace.warn("Starting the Progress Monitor");
					iProgress = 0;
					progressMonitor = new ProgressMonitor(this,
			                                      "Updating HBA OptionROM(s)",
			                                      "", 0, m_Adapters.size());
					progressMonitor.setProgress(0);
					progressMonitor.setMillisToPopup(1000);
					progressMonitor.setMillisToDecideToPopup(1000);
					// TimerListener copies the saved option-ROM count into the monitor every
					// second until a reply or teardown stops it.
					timer = new Timer(1000, new TimerListener());
					timer.start();
		     	 }
		     } // if (verifyFile)
			   	}
	        }  //try

			catch ( Exception ex )
			{
				// Catches open, read, ISP-string and rethrown re-prompt failures. It reports the
				// file, asks for another and retries this adapter.
				Trace.warn("Unable to open selected file '" + opFile + "'.  Exception ex:  " +
	    	               ex.toString() + ".");
  				JOptionPane.showMessageDialog(MainFrame.instance(), "Adapter " + adapter.getAdapterNumber() +
											" - " + adapter.getHardwareType() + "\n\n" +
											HBAConstants.getString("invalid_flash_file_open_part_one") +
                                            opFile.getName() +
                                            HBAConstants.getString("invalid_flash_file_open_part_two"),
											new StringBuffer(HBAConstants.getString("invalid_flash_file_open_part_title")).append(adapter.getHardwareType()).toString(),
											JOptionPane.ERROR_MESSAGE);

				if ( (opFile = getOptionRomFiletoUpdate()) == null)
				 {
				 	m_iSavedOptionRomCount = 0;
				 	m_iRequestedSavedOptionRomCount = 0;
				 	return;
				 }

				try
				{
			 		// The replacement file is opened and read here only to prove it loads; the
			 		// retried pass reads it again into fresh buffers.
			 		FileInputStream op = new FileInputStream (opFile);
			 		readSize = 0;
                                 if ( !m_bSolaris )
		    	     		readSize = op.read (flash.data, 0, iSize);
				else
			  		readSize = op.read (fcode.data, 0, iSize);
			 		op.close();
			 		i--;
				}
				catch (Exception ex1)
				{
					// A second failure ends the handler with counters cleared rather than
					// re-prompting again.
					JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + opFile.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
					m_iSavedOptionRomCount = 0;
					m_iRequestedSavedOptionRomCount = 0;
					return;
				}
			} // catch
       	} //for (int i = 0; i < m_Adapters.size(); i++)
     } // opFile != null
    } // go
  }

  /**
   * Runs on the Swing Timer every second during a flash batch. A cancelled monitor is closed and
   * its timer stopped; otherwise the monitor shows the number of completed option-ROM replies.
   */
  class TimerListener implements ActionListener {
	public void actionPerformed(ActionEvent evt) {
		// Reads the field once into a local, so a concurrent teardown that nulls progressMonitor
		// does not affect this tick.
		ProgressMonitor monitor = progressMonitor;
		if (monitor != null)
		{
			if (monitor.isCanceled())
			{
				Trace.traceAt( 900, "OptionROM Canceled..." );
				// Aborting..
				monitor.close();
				((Timer)evt.getSource()).stop();
			}
			else
			{
				// Report the latest progress status
				iProgress++;
				Trace.traceAt( 900, "OptionROM Progress status after " + iProgress + " seconds!" );
				Trace.traceAt( 900, "The OptionROM Progress is " + m_iSavedOptionRomCount + "!");
				// The monitor's maximum is the adapter count, so progress reads as adapters
				// answered out of adapters total.
				monitor.setProgress(m_iSavedOptionRomCount);
			}
		}
   }
  }

  /**
   * NVRAM counterpart of TimerListener: same cancel handling, but progress comes from
   * m_iSavedNVRAMCount.
   */
  class TimerListenerNVRAM implements ActionListener {
	public void actionPerformed ( ActionEvent evt ) {
		ProgressMonitor monitor = progressMonitor;
		if (monitor != null)
		{
			if (monitor.isCanceled())
			{
				Trace.traceAt( 900, "NVRAM Canceled..." );
				// Aborting..
				monitor.close();
				((Timer)evt.getSource()).stop();
			}
			else
			{
				// Report the latest progress status
				iProgress++;
				Trace.traceAt( 900, "NVRAM Progress status after " + iProgress + " seconds!" );
				Trace.traceAt( 900, "The NVRAM Progress is " + m_iSavedOptionRomCount + "!");
				monitor.setProgress(m_iSavedNVRAMCount);
			}
		}
   }
  }

   /**
    * Receives every reply to requests posted with this panel as receiver. It dispatches on the
    * request code, updates counters and sequence numbers, queues result dialogs and re-enables the
    * panel. A null output object is treated as a failure of whichever batch is running.
    */
   public void response ( Com com )
   {
	int iLoop = 0;

	// Every known code casts the output object, so a missing output goes to the generic failure
	// branch at the end instead.
	if (com.getOutputObject() != null)
	{
		switch (com.getRequest())
		{
			case 16 :
			{
				// Counts the reply before inspecting it, so failed saves also advance the batch
				// toward completion.
				m_iSavedNVRAMCount++;
				// A requested count of 0 means no NVRAM batch is active; otherwise the last reply
				// closes the monitor and stops the timer.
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
				// The input object is the RawFibreNVRAM posted with the request; its adapter
				// number identifies which adapter answered.
				PNVRAMSequence nvSequence = (PNVRAMSequence)com.getOutputObject();
				RawFibreNVRAM rawNVRAM  = (RawFibreNVRAM)com.getInputObject();

				if( nvSequence.value != null )
				{
					if( ComUtil.isGoodStatus( nvSequence.value.status ))
					{
						int iAdapterNumber = rawNVRAM.iAdapterNumber;
						Adapter adapter = null;
						// Finds the adapter by number; if none matches, adapter is left at the
						// last element of the list.
						for (iLoop = 0; iLoop < m_Adapters.size(); iLoop++)
						{
							adapter = (Adapter)m_Adapters.elementAt(iLoop);
							if ( adapter.getAdapterNumber() == iAdapterNumber)
								break;
						}
						FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
						// Storing the returned sequence number lets the next NVRAM save of this
						// adapter send a current value.
						nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;
						// Only the reply that completes the batch resets the counters, shows the
						// completion dialog and re-enables the panel; earlier good replies leave
						// the panel disabled.
						if (m_iSavedNVRAMCount >= m_iRequestedSavedNVRAMCount) {
							m_iSavedNVRAMCount = 0;
							m_iRequestedSavedNVRAMCount = 0;
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									JOptionPane.showMessageDialog(	MainFrame.instance(),
																	HBAConstants.getString("NVRAM_save_complete"),
																	HBAConstants.getString("NVRAM_Save"),
																	JOptionPane.INFORMATION_MESSAGE);
								}
							});
							enablePanel( true );
						}
					}
					else if(nvSequence.value.status.iStatus == -3)
					{
						// Status -3 gets its own message key, separate from other failures; the
						// panel is re-enabled immediately.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								JOptionPane.showMessageDialog(	MainFrame.instance(),
																HBAConstants.getString("nvram_save_fail_invalid_pwd"),
																HBAConstants.getString("NVRAM_Save"),
																JOptionPane.ERROR_MESSAGE);
							}
						});
						enablePanel( true );
					}
					else
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								JOptionPane.showMessageDialog(	MainFrame.instance(),
																HBAConstants.getString("Unable_to_save_NVRAM_"),
																HBAConstants.getString("NVRAM_Save"),
																JOptionPane.ERROR_MESSAGE);
							}
						});
						enablePanel( true );
					}
				}
				else
				{
					Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned." );
					enablePanel( true );
				}
				break;
			}
			// Codes 17 (PCI flash) and 28 (Solaris FCode) are both option-ROM saves and share one
			// handler; the input object's type tells them apart.
			case 17 :
			case 28 :
			{
				m_iSavedOptionRomCount++;
				// When the last reply of the batch arrives, the client timeout goes back to 45000
				// ms and the monitor and timer are torn down.
				if (m_iRequestedSavedOptionRomCount != 0 && m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount) {					Trace.warn("Setting the timeout to:  45 seconds .");
					m_Host.getCOM().setClientTimeout(45000);
					if (progressMonitor != null) {
						Trace.warn("Closing the Progress Monitor");
						progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
						progressMonitor.close();
						progressMonitor = null;
					}
					if (timer != null) {
						timer.stop();
						timer = null;
					}
				}
				PFlashSequence fSequence = (PFlashSequence)com.getOutputObject();
				RawFCode fcode = null;
				RawFlash flash = null;

				// A RawFCode input means a Solaris FCode request; anything else is cast to
				// RawFlash.
				if (com.getInputObject() instanceof RawFCode)
					fcode  = (RawFCode)com.getInputObject();
				else
					flash   = (RawFlash)com.getInputObject();

				if( fSequence.value != null )
				{
					if( ComUtil.isGoodStatus( fSequence.value.status ))
					{
						// The adapter number comes from whichever request object was sent, then
						// the adapter's flash sequence number is updated from the reply.
						int iAdapterNumber = 0;
						if (fcode != null)
							iAdapterNumber = fcode.iAdapterNumber;
						else
							iAdapterNumber = flash.iAdapterNumber;

						Adapter adapter = null;
						for (iLoop = 0; iLoop < m_Adapters.size(); iLoop++)
						{
							adapter = (Adapter)m_Adapters.elementAt(iLoop);
							if ( adapter.getAdapterNumber() == iAdapterNumber)
								break;
						}

						((FibreAdapter) adapter).setFlashSequenceNumber( fSequence.value.iSequenceNumber );										Trace.warn("***Got m_iSavedOptionRomCount:  " + m_iSavedOptionRomCount + ".");
						Trace.warn("***Got m_iRequestedSavedOptionRomCount:  " + m_iRequestedSavedOptionRomCount + ".");
						// As with NVRAM, only the completing reply resets counters, reports
						// success and re-enables the panel.
						if (m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount) {							m_iSavedOptionRomCount = 0;
							m_iRequestedSavedOptionRomCount = 0;
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									JOptionPane.showMessageDialog(	MainFrame.instance(),
																	HBAConstants.getString("Flash_update_complete"),
																	HBAConstants.getString("Flash_Save"),
																	JOptionPane.INFORMATION_MESSAGE);
								}
							});
							enablePanel( true );
						}
					}
					else if( fSequence.value.status.iStatus == -3 )
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								JOptionPane.showMessageDialog(	MainFrame.instance(),
																HBAConstants.getString("flash_save_fail_invalid_pwd"),
																HBAConstants.getString("Flash_Save"),
																JOptionPane.ERROR_MESSAGE);
							}
						});
						enablePanel( true );
					}
					else
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								JOptionPane.showMessageDialog(	MainFrame.instance(),
																HBAConstants.getString("Unable_to_update"),
																HBAConstants.getString("Flash_Save"),
																JOptionPane.ERROR_MESSAGE);
							}
						});

						enablePanel( true );

						// Besides the failure message, a -2 status triggers a follow-up request 18
						// whose reply goes to the adapter itself, not to this panel.
						if( fSequence.value.status.iStatus == -2 )  // invalid sequence number
						{
							int iAdapterNumber = 0;
							if (fcode != null)
								iAdapterNumber = fcode.iAdapterNumber;
							else
								iAdapterNumber = flash.iAdapterNumber;
							Adapter adapter = null;
							for (iLoop = 0; iLoop < m_Adapters.size(); iLoop++)
							{
								adapter = (Adapter)m_Adapters.elementAt(iLoop);
								if ( adapter.getAdapterNumber() == iAdapterNumber)
									break;
							}
							// Same number lookup as above; with no match, adapter is the last
							// element of the list.
							Trace.warn("invalid Sequence on adapter:  " + adapter.getAdapterNameString() + ".");
							// need to send a get sequence number to the host
							Com newCom = new Com ((FibreAdapter) adapter, 18, 2,
												new Integer (adapter.getAdapterNumber ()));
							m_Host.getCOM().postRequest ( newCom );
							Trace.traceAt( 900, "Going to get the new sequence number for adapter" +
												adapter.getAdapterNumber() + ".\n");
						}
					}
				}
				else
				{
					Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned." );
					enablePanel( true );
				}
				break;
			}
			// Code 25 replies only produce a trace or an error dialog; they neither touch the
			// counters nor re-enable the panel.
			case 25:
			{
				PStatus status = (PStatus)com.getOutputObject();
				if( status.value != null )
				{
					if( ComUtil.isGoodStatus( status.value ))
					{
					 Trace.traceAt( 500, "Refresh Configuration Complete");
					}
					else
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								JOptionPane.showMessageDialog(	MainFrame.instance(),
																"Unable to refresh configuration",
																"Refresh",JOptionPane.ERROR_MESSAGE);
							}
						});
						Trace.warn( "Com request " + com.getRequest() + " Failed." );
					}
				}
				else
					Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned." );
				break;
			}
			// Any other code is logged and re-enables the panel, so an unexpected reply cannot
			// leave the buttons stuck disabled.
			default :
			{
				Trace.warn( "Unhandled Com Response!" );
				enablePanel( true );
				break;
			}
		} //switch
	} //if not null
  else {
		// Without an output object the request type is not checked, so both the NVRAM and
		// option-ROM counters advance. Whichever batch is active may then complete and tear down
		// its monitor.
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
		// Mirrors the option-ROM completion above, restoring the 45000 ms timeout when the batch
		// ends.
		m_iSavedOptionRomCount++;
		if (m_iRequestedSavedOptionRomCount != 0 && m_iSavedOptionRomCount >= m_iRequestedSavedOptionRomCount) {
			Trace.warn("Setting the timeout to:  45 seconds .");
			m_Host.getCOM().setClientTimeout(45000);
			if (progressMonitor != null) {
				Trace.warn("Closing the Progress Monitor");
				progressMonitor.setProgress(m_iRequestedSavedNVRAMCount);
				progressMonitor.close();
				progressMonitor = null;
			}
			if (timer != null) {
				timer.stop();
				timer = null;
			}
		}
	// The generic failure dialog is queued with invokeLater so it shows on the Swing event thread,
	// after the current event finishes.
	SwingUtilities.invokeLater(new Runnable()
	{
		public void run()
		{
			JOptionPane.showMessageDialog(	MainFrame.instance(),
											HBAConstants.getString("Unable_to_complete"),
                                            HBAConstants.getString("Utility_Operation"),
											JOptionPane.ERROR_MESSAGE);
		}
	});
	// Error code and missing output are logged separately; both can apply to the same reply.
	if (com.getErrorCode() != 0)
		Trace.warn( "Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
	if (com.getOutputObject() == null)
		Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned." );
		enablePanel( true );
  }
   }

  /**
   * Losing focus ends the progress display only; counters stay as they are and later replies are
   * still processed by response().
   */
  void this_focusLost(FocusEvent e) {
    if (progressMonitor != null) {
		progressMonitor.close();
		progressMonitor = null;
	}

	if (timer != null) {
		timer.stop();
		timer = null;
	}

  }
}
