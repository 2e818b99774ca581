/*
 * Builds the Swing tab of adapter utilities. Its buttons update the driver, write or save
 * flash/FCode and option ROM images, write or save NVRAM parameters in a plain and an extended
 * (Ex) form, restore NVRAM defaults and apply OEM templates. Each action checks a chosen file or
 * builds a request, posts a Com with a numeric request code to the host's COM server, and calls
 * enablePanel(false). Replies return through response(Com), which switches on the code, shows
 * results through SwingUtilities.invokeLater and re-enables the panel. Save-type requests live in
 * m_tCurrentActiveGetComWrapper, whose identity lets handlers ignore cancelled replies, and a
 * Com's context object picks between paths sharing one code. Button placement and state come from
 * jbInit, update() and enablePanel(), using host type, subsystem ID, properties and
 * SupportedVersions rules.
 */
package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.ui.MainFrame;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.util.Options;
import java.awt.Dimension;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFlash;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.PRawFCodeReply;
import com.rennemex.qms.hba.rpc.PRawFlashReply;
import com.rennemex.qms.hba.rpc.RawFlashReply;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PStatus;
import javax.swing.SwingUtilities;
import java.util.zip.ZipFile;

/**
 * This class creates and manages the Utilities tab
 */
public class AdapterUtilitiesTabPanel extends JPanel implements ComResponse, WaitListener, UpdateFibreNVRAM
{
	public static final int PCI_FCODE_SIZE = 131072; // PCI fcode
	// size
	public static final int SBUS_FCODE_SIZE = 196608; // SBUS fcode
	// size
	public static final byte SBUS_FIRST_BYTE_VALUE = (byte)0xf1; // SBUS
	// first
	// byte
	// value
	public static final int ISP_LENGTH = 4; // ISP length
	public static final int ISP_STARTING_OFFSET = 9;// ISP
	// starting
	// offset
	public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET = 35; // ISP
	// PCI
	// fcode
	// most
	// significant
	// offset
	public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34; // ISP
	// PCI
	// fcode
	// least
	// significant
	// offset
	public static final int ISP_FCODE_SBUS_OFFSET = 98360; // ISP
	// SBUS
	// fcode
	// offset
	public static final int ISP_DEFAULT_VALUE = 48; // Default

	// value
	private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
	private BorderLayout m_UpLayout = new BorderLayout(0, 15);

	/**
	 * Every use casts this to FibreAdapter, so the panel works only with FibreAdapter instances;
	 * jbInit throws ClassCastException for any other class, and the constructor only prints it.
	 */
	private Adapter m_Adapter;
	/**
	 * Supplies the COM server that every request is posted to and the cached security context that
	 * requests copy when present. Its OS-type tests drive which buttons exist and are enabled.
	 */
	private Host m_Host;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel infojPanel = new JPanel();
    JPanel graphicjPanel = new JPanel();
    JLabel m_ImageLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    FibreNVRAMTabPanel m_Tab = null;
    /**
     * Created in jbInit before updateInformation fills it, so that call must stay after the header
     * is constructed.
     */
    private AdapterInfoTopPanel m_HeaderPanel = null;
    /**
     * Searched in enablePanel for this panel's grandparent so that every other tab can be disabled
     * while a request is outstanding.
     */
    private JTabbedPane m_TabPane = null;

    /**
     * Holds the one outstanding save-type request (codes 37, 38, 39, 45, 51) and is also the lock
     * for starting, answering and cancelling those requests. Reply handlers act only while the
     * reply still equals the com stored here, and CancelButtonPressed clears it so later replies
     * are ignored.
     */
    protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();
    /**
     * Created at the end of jbInit with this panel as its listener. Save handlers make it visible
     * after posting, and the reply handlers hide and dispose it, after which it is shown again for
     * the next save.
     */
    protected WaitForGetJDialog m_WaitForGetJDialog = null;


    /**
     * Shared registry that maps the adapter's subsystem device and vendor IDs to an
     * AdapterSubSystemID. A null lookup is treated as an unknown adapter, and most actions are
     * then disabled.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs
            .instance();

    // Flag to indicate the current host is online or offline
    boolean isLiveHost = false;
    /**
     * Cleared by writeFlashFCodeToFile and writeOptionROMToFile when the user ends the save
     * chooser with cancel, so that the reply handlers skip the failure message. Each of those
     * handlers resets it to true before doing anything else.
     */
    boolean m_bValidBIOSFileName = true;

    /**
     * Return values of decompress_directory. 0 means the zip was extracted and held a matching
     * driver file, -1 means it could not be opened or read, and -2 means extraction finished but
     * no matching driver name was present.
     */
    public static final int DECOMPRESS_STATUS_GOOD = 0;
    public static final int DECOMPRESS_STATUS_BAD = -1;
    public static final int DECOMPRESS_INVALID_FILE = -2;

    JPanel m_DriverjPanel = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    TitledBorder templateTitledBorder;
    JPanel m_HBAParametersjPanel = new JPanel();
    JPanel m_FlashjPanel = new JPanel();

    /**
     * All buttons exist from construction. jbInit adds each to a panel only when the adapter calls
     * for it, so the state changes made later on unplaced buttons have no visible effect.
     */
    JButton updateDriverjButton = new JButton();
    JButton updateFlashjButton = new JButton();
    JButton saveFlashjButton = new JButton();
    JButton updateOptionROMjButton = new JButton();
    JButton updateBootOptionROMjButton = new JButton();
    JButton updateFWOptionROMjButton = new JButton();
    JButton saveOptionROMjButton = new JButton();
    JButton updateNVRAMjButton = new JButton();
    JButton saveNVRAMjButton = new JButton();
    /**
     * The Ex pair moves the 512-byte extended NVRAM image through request codes 50 and 51. It is
     * placed only for 4G and 8G adapters, and the plain pair above is placed otherwise.
     */
    JButton updateNVRAMjButtonEx = new JButton();
    JButton saveNVRAMjButtonEx = new JButton();
    /**
     * Starts the restore-defaults chain. Whether it shows is decided in jbInit and update() from
     * the host, the adapter speed and a property.
     */
    JButton restoreDefaultsJButton = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();

    final int OPTION_ROM_SIZE_LIMIT = 6;
    final int DEFAULT_OPTION_ROM_SIZE = 262144;
    final byte NVRAM_DEFAULTS_OFFSET_VALUE_1 = 77;
    final byte NVRAM_DEFAULTS_OFFSET_VALUE_2 = 69;
    final byte NVRAM_DEFAULTS_OFFSET_VALUE_3 = 73;
    final byte NVRAM_DEFAULTS_OFFSET_VALUE_4 = 83;
    final byte NVRAM_DEFAULTS_OFFSET_VALUE_5 = 80;
    final byte NVRAM_DEFAULTS_OFFSET_VALUE_6 = 32;

    /**
     * The check box turns both NVRAM update buttons into template application and enables the
     * combo box, whose items are the OEM names supported for the adapter's ISP.
     */
    JPanel m_TemplatejPanel = new JPanel();
    JComboBox m_TemplatejComboBox = new JComboBox<>();
    JCheckBox m_TemplatejCheckBox = new JCheckBox();

    /**
     * Path of the zip archive that findTemplate opens to look for templates/<ISP>/<OEM><ISP
     * digits>.dat entries. The path is read once, when the class is loaded.
     */
    static final String DEF_FILE_ZIP = new String(HBAConstants.getString("NVRAM_DEF_File_Name"));
    static final int INPUT_FILE_PADDING = 256;
    /**
     * These match the codes findTemplate returns: 0 once a template write is posted, -1 on an
     * exception, -5 when the template cannot be converted, and -7 when no archive entry matched.
     */
    static final int NVRAM_TO_FILE_NO_ERROR = 0;
    static final int NVRAM_TO_FILE_GENERAL_ERROR = -1;
    static final int NVRAM_TO_FILE_ZIP_FILE_ERROR = -5;
    static final int NVRAM_TO_FILE_NO_DEF_FILE = -7;

    /**
     * This panel displays the adapter Utilities.
     * 
     * @param host
     *            The Host this utilities tab is associated with
     * @param adapter
     *            The Adapter this utilities tab is associated with
     * @param tab
     *            The tab panel this utilities tab is associated with
     * @param pane
     *            The parent tab of this utilities tab
     */
    public AdapterUtilitiesTabPanel(final Host host, final Adapter adapter,
            FibreNVRAMTabPanel tab, JTabbedPane pane)
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in AdapterUtilitiesTabPanel()");
        // Initialize variables
        m_Host = host;
        m_Adapter = adapter;
        m_Tab = tab;
        // A ProtoHost is treated as offline. Only live hosts register the panel with the adapter
        // in jbInit, deregister it in finalize, and can show restoreDefaultsJButton.
        isLiveHost = (m_Host instanceof ProtoHost) ? false : true;
        m_TabPane = pane;

        // Initialize the GUI and its associated event handlers.
        try
        {
            // jbInit reads m_Host, m_Adapter and isLiveHost, so those fields must be assigned
            // before this call. An exception inside jbInit is only printed, which leaves the panel
            // partly built.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Trace.traceAt(Trace.LEVEL_MEM, "out AdapterUtilitiesTabPanel()");
    }

    /**
     * Enable or disable the "update" and "save" buttons depending on whether the adapter's
     * subsystem ID is registered and enabled, and on the host type and settings.
     * 
     * @param data
     *            Fibre NVRAM data (not used)
     */
    public void update(FibreNVRAM data)
    {
        // Called with refreshed NVRAM data. The subsystem ID is looked up again on each call, so
        // the button state follows the registry's current isEnabled flag.
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs
                .findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
                        m_Adapter.getSubSystemVendorID());

        // For an unknown or disabled adapter, saves, flash and driver updates are turned off, and
        // the option ROM and restore buttons are hidden rather than disabled. NVRAM updates stay
        // enabled unless the node_option_adapter_type_check property is true.
        if (adapterSubSystemID == null || adapterSubSystemID.isEnabled() == false)
        {
            if ((Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")))
                    .equalsIgnoreCase("true"))
            {
                updateNVRAMjButton.setEnabled(false);
                updateNVRAMjButtonEx.setEnabled(false);
            }
            saveNVRAMjButton.setEnabled(false);
            saveNVRAMjButtonEx.setEnabled(false);
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateDriverjButton.setEnabled(false);
            updateDriverjButton.setVisible(false);
            updateOptionROMjButton.setVisible(false);
            updateBootOptionROMjButton.setVisible(false);
            updateFWOptionROMjButton.setVisible(false);
            saveOptionROMjButton.setVisible(false);
            restoreDefaultsJButton.setVisible(false);
        }
        else
        {
            // For a known, enabled adapter, every button is switched on first. All checks after
            // this block in the method only disable or hide buttons, so they narrow this starting
            // state and never widen it.
            updateNVRAMjButton.setEnabled(true);
            saveNVRAMjButton.setEnabled(true);
            updateNVRAMjButtonEx.setEnabled(true);
            saveNVRAMjButtonEx.setEnabled(true);
            updateFlashjButton.setEnabled(true);
            saveFlashjButton.setEnabled(true);
            updateOptionROMjButton.setEnabled(true);
            updateBootOptionROMjButton.setEnabled(true);
            updateFWOptionROMjButton.setEnabled(true);
            saveOptionROMjButton.setEnabled(true);
            restoreDefaultsJButton.setVisible(true);
            // Driver update is offered on Windows, Linux and on Solaris with a
            // non-QLC driver and a supporting agent version
            if (m_Host.isWindowsHost()
                    || (m_Host.isSolarisHost() && !SupportedVersions
                            .isQLCDriverVersion(m_Host, m_Adapter) && SupportedAgentVersions
                            .checkDriverUpdateAgentVersion(m_Host))
                    || m_Host.isLinuxHost())
            {
                updateDriverjButton.setVisible(true);
                updateDriverjButton.setEnabled(true);
                // On isSolarisHost hosts, an ISP string containing the 21xx or 22xx hardware-type
                // text leaves the driver button visible but disabled.
                if ((m_Host.isSolarisHost()
                        && adapterSubSystemID != null && adapterSubSystemID
                        .getISP().indexOf(
                                HBAConstants
                                        .getString("Adapter_Hardware_Type_21xx_Full")) != -1)
                        || (m_Host
                                .isSolarisHost()
                                && adapterSubSystemID != null && adapterSubSystemID
                                .getISP()
                                .indexOf(
                                        HBAConstants
                                                .getString("Adapter_Hardware_Type_22xx_Full")) != -1))
                {
                    updateDriverjButton.setEnabled(false);
                }
                // If windows host, and OS is NT4.0
                if (m_Host.isWindowsHost()
                        && (m_Host.getOSVersion()
                                .indexOf(HBAConstants.getString("4_0"))) != -1)
                {
                    updateDriverjButton.setEnabled(false);
                    updateDriverjButton.setVisible(false);
                }

                // A device driver version containing the vmware_driver_substring text disables
                // driver update on isLinuxHost hosts but keeps the button visible.
                if (m_Host.isLinuxHost()
                        && (m_Adapter.getDeviceDriverVersion().indexOf(
                                HBAConstants
                                        .getString("vmware_driver_substring")) != -1))
                {
                    updateDriverjButton.setEnabled(false);
                }
            }
            else
            {
                updateDriverjButton.setEnabled(false);
                updateDriverjButton.setVisible(false);
            }
        }

        /*
         * If the saveNVRAMSupported(m_Adapter) method in NVRAMByteToFile
         * returns false, disable the save button
         */
        if (!NVRAMByteToFile.saveNVRAMSupported(m_Adapter))
        {
            saveNVRAMjButton.setEnabled(false);
            saveNVRAMjButtonEx.setEnabled(false);
        }

        // isNovellHost hosts, and isLinuxHost hosts whose driver version fails
        // isFlashFixedLinuxVersion, lose every flash and option ROM action.
        if (m_Host.isNovellHost()
                || (m_Host.isLinuxHost() && !(SupportedVersions
                        .isFlashFixedLinuxVersion(m_Adapter
                                .getDeviceDriverVersion()))))
        {
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }

        /*
         * If Novell Netware then disable save NVRAM, save Flash, the option
         * ROM buttons and restore defaults.
         */
        if (m_Host.getOSType().indexOf(
                HBAConstants.getString("Novell_Name")) != -1)
        {
            saveNVRAMjButton.setEnabled(false);
            saveNVRAMjButtonEx.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
            restoreDefaultsJButton.setVisible(false);
        }
        // On isWindowsHost hosts, a 2200 adapter keeps flash update but cannot save flash.
        if (m_Host.isWindowsHost())
        {
            if (m_Adapter.is2200())
            {
                saveFlashjButton.setEnabled(false);
            }
        }

        // A node_utilities_flash_button_enable property equal to false overrides every host check
        // for the flash and option ROM buttons.
        if ((Utilities.getProperty(
                HBAConstants.getString("node_utilities_flash_button_enable")))
                .equalsIgnoreCase("false"))
        {
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }

        
        // hasSingleBIOSChip returns a sharing mode. With 1, only adapter number 0 keeps flash.
        // With 2, the instance named by findFirstDisabledInstance loses it. With 4, only the first
        // enabled instance keeps it. With 6, only instances that isEvenDisabledInstanceWWPN
        // accepts keep it. Any other value adds no limit. Flash buttons are hidden, and option ROM
        // buttons are mostly only disabled.
        int iDisable = SupportedVersions.hasSingleBIOSChip(m_Adapter);
        if (iDisable == 1 && m_Adapter.getAdapterNumber() != 0)
        {
            
            updateFlashjButton.setVisible(false);
            saveFlashjButton.setVisible(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }
        else if (iDisable == 2 && m_Adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(m_Adapter))
        {
           
            updateFlashjButton.setVisible(false);
            saveFlashjButton.setVisible(false);
            updateOptionROMjButton.setVisible(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setVisible(false);
        }
        else if (iDisable == 4 && !SupportedVersions.isFirstEnabledInstance(m_Adapter))
        {
           
            updateFlashjButton.setVisible(false);
            saveFlashjButton.setVisible(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }
        else if (iDisable == 6 && !SupportedVersions.isEvenDisabledInstanceWWPN(m_Adapter))
        {
           
            updateFlashjButton.setVisible(false);
            saveFlashjButton.setVisible(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }
        
        // restoreDefaultsJButton shows only for a live, non-isNovellHost host with a 4G or 8G
        // adapter and the node_config_settings_restore_defaults_enabled property equal to true.
        // Failing any one of these hides it.
        if (m_Host.isNovellHost()
                || !(Utilities
                        .getProperty(
                                HBAConstants
                                        .getString("node_config_settings_restore_defaults_enabled"))
                        .equalsIgnoreCase("true"))
                || (!AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils
                        .is8GAdapter(m_Adapter)) || !isLiveHost)
        {
            restoreDefaultsJButton.setVisible(false);
        }
    }

	/**
	 * Builds the layout, wires each button to its handler and chooses which buttons this adapter
	 * gets. It then applies the same host, property and BIOS-chip restrictions as update() and
	 * enablePanel(). Order matters: updateInformation needs m_HeaderPanel, and sizeButtons runs
	 * last so the labels are final.
	 */
	private void jbInit() throws Exception
	{
		// Only live hosts register the panel with the FibreAdapter, and finalize deregisters it
		// under the same condition.
		if (this.isLiveHost)
		((FibreAdapter)this.m_Adapter).register(this);

		// The four group titles here are fixed text, while button labels and tooltips come from
		// HBAConstants.
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Driver");
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"HBA Parameters");
		titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Flash");
		templateTitledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Templates");

		setLayout( borderLayout1 );

		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("Utilities"));
		EmptyBorder spaceBorder = new EmptyBorder( 5,5,5,5 );
		new CompoundBorder( settingsTitle, spaceBorder );

		infojPanel.setLayout(gridLayout1);
		graphicjPanel.setLayout(borderLayout2);

		m_ImageLabel.setIcon( SkinConstants.UTILITIES_IMAGE );


		Color color = SkinConstants.getColor( "adapter.utility.background.color", SkinConstants.DEFAULT_COLOR );
		// An empty or absent adapter.app.image.location skin value falls back to the BorderLayout
		// constraint Center for the image label.
		String location = SkinConstants.getString( "adapter.app.image.location" );
		if( location == null || location.equalsIgnoreCase( "" ) )
			location = "Center";
		graphicjPanel.setBackground( color );

		updateDriverjButton.setText(HBAConstants.getString("Update_Driver"));

		// The driver tooltip depends on the host family. Hosts that are none of the three families
		// get no tooltip, and the driver panel is not added for them.
		if ( this.m_Host.isWindowsHost() )
		{
			updateDriverjButton.setToolTipText(HBAConstants.getString("update_driver_ttip"));
		}
		else
		if ( this.m_Host.isLinuxHost() )
		{
			updateDriverjButton.setToolTipText(HBAConstants.getString("update_driver_ttip_linux"));
		}
		else
		if ( this.m_Host.isSolarisHost() )
		{
			updateDriverjButton.setToolTipText(HBAConstants.getString("update_driver_ttip_solaris"));
		}
		updateDriverjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateDriverjButton_actionPerformed( e );
			}
		});


		m_DriverjPanel.setBorder(titledBorder1);
		m_DriverjPanel.setLayout(gridBagLayout2);

		m_HBAParametersjPanel.setBorder(titledBorder2);
		m_HBAParametersjPanel.setLayout(gridBagLayout1);
		// infojPanel's grid has one row per panel it receives. Flash and HBA Parameters are always
		// added, and Driver is added only on isWindowsHost, isSolarisHost or isLinuxHost hosts,
		// the same test used further down to add m_DriverjPanel.
		if (!this.m_Host.isWindowsHost() && !this.m_Host.isSolarisHost() && !this.m_Host.isLinuxHost())
			gridLayout1.setRows(2);
		else
			gridLayout1.setRows(3);

		m_FlashjPanel.setBorder(titledBorder3);
		m_FlashjPanel.setLayout(gridBagLayout4);

		updateFlashjButton.setText(HBAConstants.getString("Update_Flash"));
		updateFlashjButton.setToolTipText(HBAConstants.getString("update_flash_ttip"));
		updateFlashjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateFlashjButton_actionPerformed( e );
			}
		});
		// setSize copies updateNVRAMjButton's size before any layout has run. GridBagLayout sizes
		// components from their preferred sizes, which sizeButtons sets at the end.
		updateFlashjButton.setSize(updateNVRAMjButton.getSize());
		saveFlashjButton.setText(HBAConstants.getString("Save_Flash"));
		saveFlashjButton.setToolTipText(HBAConstants.getString("save_flash_ttip"));
		saveFlashjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				saveFlashjButton_actionPerformed( e );
			}
		});
		saveFlashjButton.setSize(updateNVRAMjButton.getSize());
		updateOptionROMjButton.setText(HBAConstants.getString("Update_OptionROM"));
		updateOptionROMjButton.setToolTipText(HBAConstants.getString("update_optionrom_ttip"));
		updateOptionROMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateOptionROMjButton_actionPerformed( e );
			}
		});
		updateOptionROMjButton.setSize(updateNVRAMjButton.getSize());
		updateBootOptionROMjButton.setText(HBAConstants.getString("Update_Boot_OptionROM"));
		updateBootOptionROMjButton.setToolTipText(HBAConstants.getString("update_boot_optionrom_ttip"));
		updateBootOptionROMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateBootOptionROMjButton_actionPerformed( e );
			}
		});
		updateFWOptionROMjButton.setText(HBAConstants.getString("Update_FW_OptionROM"));
		updateFWOptionROMjButton.setToolTipText(HBAConstants.getString("update_fw_optionrom_ttip"));
		updateFWOptionROMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateFWOptionROMjButton_actionPerformed( e );
			}
		});
		saveOptionROMjButton.setText(HBAConstants.getString("Save_OptionROM"));
		saveOptionROMjButton.setToolTipText(HBAConstants.getString("save_optionrom_ttip"));
		saveOptionROMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				saveOptionROMjButton_actionPerformed( e );
			}
		});
		saveOptionROMjButton.setSize(updateNVRAMjButton.getSize());
		updateNVRAMjButton.setText(HBAConstants.getString("Update_NVRAM"));
		updateNVRAMjButton.setToolTipText(HBAConstants.getString("update_NVRam_ttip"));
		updateNVRAMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateNVRAMjButton_actionPerformed( e );
			}
		});
		saveNVRAMjButton.setText(HBAConstants.getString("Save_NVRAM"));
		saveNVRAMjButton.setToolTipText(HBAConstants.getString("save_NVRam_ttip"));
		saveNVRAMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				saveNVRAMjButton_actionPerformed( e );
			}
		});
		saveNVRAMjButton.setSize(updateNVRAMjButton.getSize());

		// The Ex pair reuses the plain pair's label and tooltip keys, since only one pair is ever
		// placed in the panel.
		updateNVRAMjButtonEx.setText(HBAConstants.getString("Update_NVRAM"));
		updateNVRAMjButtonEx.setToolTipText(HBAConstants.getString("update_NVRam_ttip"));
		updateNVRAMjButtonEx.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateNVRAMjButtonEx_actionPerformed( e );
			}
		});
		updateNVRAMjButtonEx.setSize(updateNVRAMjButton.getSize());

		saveNVRAMjButtonEx.setText(HBAConstants.getString("Save_NVRAM"));
		saveNVRAMjButtonEx.setToolTipText(HBAConstants.getString("save_NVRam_ttip"));
		saveNVRAMjButtonEx.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				saveNVRAMjButtonEx_actionPerformed( e );
			}
		});

        // The subsystem ID decides the layout. A null lookup leaves the template list empty and
        // the Flash panel without buttons, and only the plain NVRAM pair is placed.
        AdapterSubSystemID adapterSubSystemID = this.m_AdapterSubSystemIDs.findAdapterSubSystemID(this.m_Adapter.getSubSystemDeviceID(), this.m_Adapter.getSubSystemVendorID());
		saveNVRAMjButtonEx.setSize(updateNVRAMjButton.getSize());
		// Templates are offered except for 2100 and 2200 adapters and FibreLite, FcOE or
		// isSchultzFcOEHBA subsystem IDs. 4G and 8G ISPs take their OEM list from
		// NVRAMTemplateUtilities; the others use NVRAM2GTemplateUtilities, matching the two apply
		// paths in findTemplate.
		if ((adapterSubSystemID != null) && (!(adapterSubSystemID.isFibreLiteAdapter() || adapterSubSystemID.isFcOEHBA()  || adapterSubSystemID.isSchultzFcOEHBA() || this.m_Adapter.is2100() || this.m_Adapter.is2200() )))
		{
			if ((adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
			{
				String oemList[] = NVRAMTemplateUtilities.getSupportedOEMs(adapterSubSystemID.getISP());

				for ( int i = 0;  i < oemList.length;  i++ )
				{
					m_TemplatejComboBox.addItem(oemList[i]);
				}
			
			}
			else
			{
				if(adapterSubSystemID != null)
				{
					String oemList[] = NVRAM2GTemplateUtilities.getSupportedOEMs(adapterSubSystemID.getISP());
					for ( int i = 0;  i < oemList.length;  i++ )
					{
						m_TemplatejComboBox.addItem(oemList[i]);
					}
				}
			}
		}
		// The combo box starts disabled and then follows the check box through
		// m_TemplatejCheckBox_actionPerformed and enablePanel.
		m_TemplatejCheckBox.setSelected(false);
		m_TemplatejComboBox.setEnabled(false);
		m_TemplatejCheckBox.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				m_TemplatejCheckBox_actionPerformed( e );
			}
		});

		infojPanel.add(m_FlashjPanel, null);

		// Adapters with is1MBFlashSupported get the option ROM update button, plus the save button
		// unless isSchultzFcOEHBA. Other known adapters get the flash update and save pair, except
		// on isMacOSXHost hosts.
		if ( ((adapterSubSystemID != null) && (adapterSubSystemID.is1MBFlashSupported()) ) )
		{
			m_FlashjPanel.add(updateOptionROMjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			
			if (!adapterSubSystemID.isSchultzFcOEHBA()) 
				m_FlashjPanel.add(saveOptionROMjButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		else
		{
			if ( (!this.m_Host.isMacOSXHost()) && ( adapterSubSystemID != null) && (!adapterSubSystemID.is1MBFlashSupported()) )
			{
				m_FlashjPanel.add(updateFlashjButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				m_FlashjPanel.add(saveFlashjButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
		}

		// The firmware and boot option ROM buttons are added only for 4G or 8G adapters, and only
		// when their node_config_optionrom_fw_enabled and node_config_optionrom_boot_enabled
		// properties equal the HBAConstants true text.
		if ( (adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()) )
		{
			//Option ROM firmware and boot update buttons only when enabled in the configuration
			if( Utilities.getProperty(HBAConstants.getString("node_config_optionrom_fw_enabled")).equalsIgnoreCase( HBAConstants.getString("true") ) )
			{
				m_FlashjPanel.add(updateFWOptionROMjButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}

			if( Utilities.getProperty(HBAConstants.getString("node_config_optionrom_boot_enabled")).equalsIgnoreCase( HBAConstants.getString("true") ) )
			{
				m_FlashjPanel.add(updateBootOptionROMjButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
		}


		// The HBA Parameters group is always added; only its contents depend on the adapter.
		infojPanel.add(m_HBAParametersjPanel, null);
		if ((adapterSubSystemID != null) && (!(this.m_Adapter.is2100() || this.m_Adapter.is2200() || adapterSubSystemID.isFibreLiteAdapter() || adapterSubSystemID.isFcOEHBA() || adapterSubSystemID.isSchultzFcOEHBA() ) ) )
		{
			m_HBAParametersjPanel.add(m_TemplatejPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			m_TemplatejPanel.add(m_TemplatejCheckBox, null);
			m_TemplatejPanel.add(m_TemplatejComboBox, null);
			m_TemplatejPanel.setBorder(templateTitledBorder);
		}

		// 4G and 8G adapters get the Ex pair, which writes through request 50 and reads through
		// 51. All other adapters get the plain pair, which uses 16 and 39. Both pairs are wired to
		// their handlers, but only one is placed.
		if ( (adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()) )
		{
			m_HBAParametersjPanel.add(saveNVRAMjButtonEx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			m_HBAParametersjPanel.add(updateNVRAMjButtonEx, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			// This is the only place restoreDefaultsJButton is added to a panel. Elsewhere its
			// visibility and enabled state are still set, with no visible effect.
			if ( !this.m_Host.isNovellHost() && Utilities.getProperty(HBAConstants.getString("node_config_settings_restore_defaults_enabled")).equalsIgnoreCase( "true" ) )
				m_HBAParametersjPanel.add(restoreDefaultsJButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		else
		{
			m_HBAParametersjPanel.add(updateNVRAMjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			m_HBAParametersjPanel.add(saveNVRAMjButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		restoreDefaultsJButton.setText( HBAConstants.getString( "restore_defaults" ) );
		restoreDefaultsJButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				restoreDefaultsjButton_actionPerformed( e );
			}
		});

		add( infojPanel, "Center" );

		// The header's virtual and FCoE flags come from FibreAdapter casts. SCSI adapters get the
		// same casts, so they too must be FibreAdapter instances here.
		m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)this.m_Adapter).isVirtualAdapter(),((FibreAdapter)this.m_Adapter).isSchultzFCoEAdapter() );
		add( m_HeaderPanel, "North" );

		graphicjPanel.add( m_ImageLabel, location );
		if (this.m_Host.isWindowsHost() || this.m_Host.isSolarisHost() || this.m_Host.isLinuxHost())
		  infojPanel.add(m_DriverjPanel, null);
		// The driver button always goes into m_DriverjPanel, but that panel joins infojPanel only
		// on the three host families that have driver updates.
		m_DriverjPanel.add(updateDriverjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		m_DriverjPanel.add(jPanel1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// This is the only call to updateInformation in this class, so the header shows the values
		// read at construction.
		updateInformation();
		// On isSolarisSparcHost, isLinuxPPCHost and isMacOSXHost hosts, the flash buttons are
		// relabelled for FCode. This matches the .prom/.fc filters and the request codes 28 and 37
		// that the flash handlers use for those hosts.
		if (this.m_Host.isSolarisSparcHost() || this.m_Host.isLinuxPPCHost() || this.m_Host.isMacOSXHost())
		{
			updateFlashjButton.setText(HBAConstants.getString("Update_FCode"));
			saveFlashjButton.setText(HBAConstants.getString("Save_FCode"));

			updateFlashjButton.setToolTipText(HBAConstants.getString("update_FCode_ttip"));
			saveFlashjButton.setToolTipText(HBAConstants.getString("save_FCode_ttip"));
		}
		// When the OS type contains the Novell_Name text, flash and option ROM actions are
		// disabled. Most of them are also hidden when node_utilities_flash_button_invisible is
		// true, but the boot and firmware option ROM buttons are only ever disabled here.
		if (this.m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1)
		{
			updateFlashjButton.setEnabled(false);
			saveFlashjButton.setEnabled(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
			if (Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_invisible")).equalsIgnoreCase("true"))
			{
				updateFlashjButton.setVisible(false);
				saveFlashjButton.setVisible(false);
				updateOptionROMjButton.setVisible(false);
				updateBootOptionROMjButton.setEnabled(false);
				updateFWOptionROMjButton.setEnabled(false);
				saveOptionROMjButton.setVisible(false);
			}
		}
		// Same treatment for isLinuxHost hosts whose driver version fails
		// isFlashFixedLinuxVersion: disable everything, and hide most buttons when the invisible
		// property is true.
		if (this.m_Host.isLinuxHost() && (!SupportedVersions.isFlashFixedLinuxVersion(this.m_Adapter.getDeviceDriverVersion())))
		{
			updateFlashjButton.setEnabled(false);
			saveFlashjButton.setEnabled(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
			if (Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_invisible")).equalsIgnoreCase("true"))
			{
				updateFlashjButton.setVisible(false);
				saveFlashjButton.setVisible(false);
				updateOptionROMjButton.setVisible(false);
				updateBootOptionROMjButton.setEnabled(false);
				updateFWOptionROMjButton.setEnabled(false);
				saveOptionROMjButton.setVisible(false);
			}
		}
		if(Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_enable")).equalsIgnoreCase("false"))
		{
			updateFlashjButton.setEnabled(false);
			saveFlashjButton.setEnabled(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
		}

		// Saving NVRAM additionally requires NVRAMByteToFile.saveNVRAMSupported for this adapter,
		// both here and in update() and enablePanel().
		if (!NVRAMByteToFile.saveNVRAMSupported(this.m_Adapter))
		{
			saveNVRAMjButton.setEnabled(false);
			saveNVRAMjButtonEx.setEnabled(false);
		}

		// For an enabled subsystem ID on an OS type containing the IA64_lower or IA64_upper text,
		// a 21xx, 22xx, 23xx or 2312 ISP hides the flash pair. An unknown or disabled ID disables
		// nearly everything, as in update().
		if ((adapterSubSystemID != null) && (adapterSubSystemID.isEnabled()))
		{
			if (((this.m_Host.getOSType().indexOf(HBAConstants.getString("IA64_lower")) != -1)
					|| (this.m_Host.getOSType().indexOf(HBAConstants.getString("IA64_upper")) != -1))
					&& ((adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
					||  (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
					||	(adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx_Full")) != -1)
					|| (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_2312_Full")) != -1)
					))
			{
				updateFlashjButton.setVisible(false);
				saveFlashjButton.setVisible(false);
			}
		}
		else
		{
			if(Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true"))
			{
			updateNVRAMjButton.setEnabled(false);
			updateNVRAMjButtonEx.setEnabled(false);
			}
			saveNVRAMjButton.setEnabled(false);
			saveNVRAMjButtonEx.setEnabled(false);
			updateFlashjButton.setEnabled(false);
			saveFlashjButton.setEnabled(false);
			updateDriverjButton.setEnabled(false);
			updateDriverjButton.setVisible(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
			restoreDefaultsJButton.setEnabled(false);
		}

		// This is the driver-button rule from update() and enablePanel(), written as its negation.
		// The button is hidden unless the host is isWindowsHost, isLinuxHost, or isSolarisHost
		// with isQLCDriverVersion false and checkDriverUpdateAgentVersion true.
		if (!this.m_Host.isWindowsHost() && (!this.m_Host.isSolarisHost() || SupportedVersions.isQLCDriverVersion( this.m_Host, this.m_Adapter) || 
				!(SupportedAgentVersions.checkDriverUpdateAgentVersion(this.m_Host))) && !this.m_Host.isLinuxHost())
		{
			updateDriverjButton.setEnabled(false);
			updateDriverjButton.setVisible(false);
		}
		else
		{
			updateDriverjButton.setVisible(true);
			updateDriverjButton.setEnabled(true);
			if((this.m_Host.isSolarisHost() && (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_21xx_Full" ) ) != -1))
					||(this.m_Host.isSolarisHost() && (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_22xx_Full" ) ) != -1)) )
			{
				updateDriverjButton.setEnabled(false);
			}
			//disable the update driver if the OS is Windows 4.0
			if ( this.m_Host.isWindowsHost() && ( this.m_Host.getOSVersion().indexOf( HBAConstants.getString( "4_0" ) ) != -1 ) )
			{
				updateDriverjButton.setEnabled( false );
				updateDriverjButton.setVisible( false );
			}
			if ( this.m_Host.isLinuxHost() && m_Adapter.getDeviceDriverVersion().indexOf( HBAConstants.getString( "vmware_driver_substring" ) ) != -1 )
			{
				updateDriverjButton.setEnabled( false );
			}
		}

		if (this.m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1)
		{
		   saveNVRAMjButton.setEnabled( false );
		   saveNVRAMjButtonEx.setEnabled( false );
		   saveFlashjButton.setEnabled( false );
		}

		// The wait dialog is created once and reused. Reply handlers dispose it after each save,
		// and the next save makes it visible again.
		this.m_WaitForGetJDialog = new WaitForGetJDialog (MainFrame.instance() , HBAConstants.getString("please_wait_title"), false, this);
		this.m_WaitForGetJDialog.setLocationRelativeTo(this);

		// Restrict flash buttons on adapters sharing a single BIOS chip
		int iDisable = SupportedVersions.hasSingleBIOSChip(this.m_Adapter);
		if((iDisable == 1) && (this.m_Adapter.getAdapterNumber() != 0))
		{
			updateFlashjButton.setVisible(false);
			saveFlashjButton.setVisible(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
		}
		else if((iDisable == 2 ) && (this.m_Adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(this.m_Adapter)))
		{
			updateFlashjButton.setVisible(false);
			saveFlashjButton.setVisible(false);
			updateOptionROMjButton.setVisible(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setVisible(false);
		}
		else if ((iDisable == 4 ) && !SupportedVersions.isFirstEnabledInstance(this.m_Adapter))
		{
			updateFlashjButton.setVisible(false);
			saveFlashjButton.setVisible(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
		}else if((iDisable == 6 ) && !SupportedVersions.isEvenDisabledInstanceWWPN(this.m_Adapter))
		{
			updateFlashjButton.setVisible(false);
			saveFlashjButton.setVisible(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
		}
		
		// No flash save for 2200 adapters on Windows
		if(this.m_Host.isWindowsHost())
		{
			if(this.m_Adapter.is2200())
				saveFlashjButton.setEnabled(false);
		}

		// sizeButtons copies one button's preferred size to the rest, so it runs after every
		// label, including the relabelled FCode texts, has been set.
		sizeButtons();
	}



   /**
    * Starts the restore-defaults chain. Request 45 reads the option ROM with a non-null context
    * object, so response() extracts a default NVRAM block from the boot code instead of saving a
    * file, then writes it with updateNVRAMjButtonEx through request 50.
    */
   void restoreDefaultsjButton_actionPerformed(ActionEvent e) {
	   Trace.traceAt( Trace.LEVEL_LOW, "in restoreDefaultsjButton_actionPerformed()" );

       boolean bContinue = true;

       if ( bContinue ) {
    	   synchronized( m_tCurrentActiveGetComWrapper ) {

    		   // Set up the request block and post the restore request.

    		    OptionROMRequest tRequest = new OptionROMRequest();
    	        tRequest.iAdapter = m_Adapter.getAdapterNumber();
    	        int iRequestFunction = 0;
    	        tRequest.iReserved = 7;
    		     iRequestFunction = 45;

    		     // The Com is stored in the wrapper under its lock, so a failed reply lets
    		     // response() call CancelButtonPressed for it. Unlike the save buttons, no wait
    		     // dialog is shown for this request.
    		     m_tCurrentActiveGetComWrapper.com = new Com( this, iRequestFunction, 2, tRequest, 2 );
    		     // Any non-null context marks this reply as part of restore-defaults;
    		     // saveOptionROMjButton_actionPerformed posts the same code with no context.
    		     m_tCurrentActiveGetComWrapper.com.setContextObject( new Object() );
    		     m_Host.getCOM().postRequest( m_tCurrentActiveGetComWrapper.com );
    		     enablePanel(false);

    	   }

       }



    }


   /**
    * Every listed button gets updateBootOptionROMjButton's preferred size, including when that
    * button was never added to a panel, so all placed buttons line up at one size.
    */
   private void sizeButtons() {
	   Dimension largestButton = updateBootOptionROMjButton.getPreferredSize();
	   updateDriverjButton.setPreferredSize(largestButton);
	   updateFlashjButton.setPreferredSize( largestButton );
	   saveFlashjButton.setPreferredSize( largestButton );
	   updateOptionROMjButton.setPreferredSize( largestButton );
	   updateFWOptionROMjButton.setPreferredSize( largestButton );
	   saveOptionROMjButton.setPreferredSize( largestButton );
	   updateNVRAMjButton.setPreferredSize( largestButton );
	   saveNVRAMjButton.setPreferredSize( largestButton );
	   updateNVRAMjButtonEx.setPreferredSize( largestButton );
	   saveNVRAMjButtonEx.setPreferredSize( largestButton );
	   restoreDefaultsJButton.setPreferredSize( largestButton );

   }


   /**
    * Runs when the panel is garbage-collected. A live host deregisters the panel from its adapter
    * and sets the COM client timeout back to 60000 ms, which the flash and option ROM writes
    * raise; the fields are then nulled.
    */
   protected void finalize()
   throws Throwable {

	   Trace.traceAt( Trace.LEVEL_MEM, "in AdapterUtilitiesTabPanel.finalize()" );

	   // Reset the timeout.

       if (isLiveHost) {

               ((FibreAdapter)m_Adapter).deregister( this );

              m_Host.getCOM().setClientTimeout( 60000 );

       }


   // Release references.

       m_FormatLayout = null;
       m_UpLayout = null;
       m_Adapter = null;
       m_Host = null;

       borderLayout1 = null;
       infojPanel = null;
       graphicjPanel = null;
       gridBagLayout2 = null;
       m_ImageLabel = null;
       borderLayout2 = null;
       gridBagLayout3 = null;
       updateFlashjButton = null;
       saveFlashjButton = null;
       updateOptionROMjButton = null;
       updateBootOptionROMjButton = null;
       updateFWOptionROMjButton = null;
       saveOptionROMjButton = null;
       updateNVRAMjButton = null;
       saveNVRAMjButton = null;
       updateNVRAMjButtonEx = null;
       saveNVRAMjButtonEx = null;
       m_Tab = null;
       m_HeaderPanel = null;
       m_TabPane = null;


       super.finalize();

       Trace.traceAt( Trace.LEVEL_MEM, "out AdapterUtilitiesTabPanel.finalize()" );
   }


   /**
    * Called with false when a request is posted and with true when it completes. Other tabs are
    * toggled directly, but the buttons are not simply set to enable. They are derived again from
    * the same host, property, subsystem-ID and BIOS-chip rules as update(), so re-enabling repeats
    * those restrictions.
    */
   protected void enablePanel( boolean enable ) {
	    // The tab holding this panel is taken to be its grandparent. When indexOfComponent cannot
	    // find it, the result is -1 and the tab loop is skipped, while the buttons are still
	    // updated.
	    int index = m_TabPane.indexOfComponent( getParent().getParent() );

   	    // Enable or disable all the other tabs with respect to this one.

    	if ( index > -1 ) {
     		 // Every tab except this panel's own is toggled, so the other tabs cannot be selected
     		 // while a request is pending.
     		 int tabCount = m_TabPane.getTabCount();

     		 for ( int i = 0; i < tabCount; i++ ) {
    			if ( i!=index ) {
                  m_TabPane.setEnabledAt( i, enable );
    			}
    		}
        } //end if


   	    // Flash and option ROM updates are unavailable on Novell hosts and on
   	    // Linux drivers that are not flash-fixed versions.
   	    if (m_Host.isNovellHost() || (m_Host.isLinuxHost()
   	    		 && !SupportedVersions.isFlashFixedLinuxVersion(m_Adapter.getDeviceDriverVersion()))) {
	   	    	updateFlashjButton.setEnabled( false );
	   	        saveFlashjButton.setEnabled( false );
	   	        updateOptionROMjButton.setEnabled( false );
	   	        updateBootOptionROMjButton.setEnabled( false );
	   	        updateFWOptionROMjButton.setEnabled( false );
	   	        saveOptionROMjButton.setEnabled( false );

	   	} else {

	 	    	updateFlashjButton.setEnabled( enable );
	 	        saveFlashjButton.setEnabled( enable );
	 	        updateOptionROMjButton.setEnabled( enable );
	 	        updateBootOptionROMjButton.setEnabled( enable );
	 	        updateFWOptionROMjButton.setEnabled( enable );
	 	        saveOptionROMjButton.setEnabled( enable );

	   	}

		// The subsystem ID is needed here for the 21xx/22xx driver exclusion; it is looked up
		// again further down for the unknown-adapter rule.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
				m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

		// Driver updates are offered on Windows and Linux, and on Solaris for
		// non-QLC drivers with a supporting agent version.
		if (m_Host.isWindowsHost() || m_Host.isLinuxHost() || (m_Host.isSolarisHost()
			&& !(SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
			&& SupportedAgentVersions.checkDriverUpdateAgentVersion(m_Host)))
	   		{
	   			// The driver button follows enable, then the same 21xx/22xx, 4_0 and
	   			// vmware_driver_substring exclusions used in update() switch it back off where
	   			// they apply.
	   			updateDriverjButton.setEnabled(enable);

	   			 // On Solaris, 21xx and 22xx adapters cannot update the driver.
	   			 if (m_Host.isSolarisHost() && (
	   			     (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
	   			     || (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) ) )
	   			{
	   			 updateDriverjButton.setEnabled(false);
	   			}

	   			// Hide the button on Windows NT 4.0.
	   			if (m_Host.isWindowsHost()
	   				&& m_Host.getOSVersion().indexOf(HBAConstants.getString("4_0")) != -1)
	   			{
	   			 updateDriverjButton.setEnabled(false);
	   			 updateDriverjButton.setVisible(false);
	   			}

	   		 // Disable the button for VMware drivers.
	   		 if (m_Host.isLinuxHost() && m_Adapter.getDeviceDriverVersion().indexOf(HBAConstants.getString("vmware_driver_substring")) != -1) {
	   			 updateDriverjButton.setEnabled(false);
	   		 }
         } else {
            updateDriverjButton.setEnabled( false );
            updateDriverjButton.setVisible( false );

        } //end if

		// Disable all of the flash-related buttons if the property is false
	    if ( Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_enable")).equalsIgnoreCase("false") ) {
	     	updateFlashjButton.setEnabled( false );
	        saveFlashjButton.setEnabled( false );
	        updateOptionROMjButton.setEnabled( false );
	        updateBootOptionROMjButton.setEnabled( false );
	        updateFWOptionROMjButton.setEnabled( false );
	        saveOptionROMjButton.setEnabled( false );
	    }

	    // The NVRAM update buttons follow enable, and the save and restore buttons also need
	    // saveNVRAMSupported. The unknown-adapter, Novell_Name and BIOS-chip checks below can
	    // still turn any of them off.
	    updateNVRAMjButton.setEnabled( enable );
		// Saving NVRAM is only enabled where the adapter supports it.
	    saveNVRAMjButton.setEnabled( enable && NVRAMByteToFile.saveNVRAMSupported( m_Adapter ) );
	    updateNVRAMjButtonEx.setEnabled( enable );
	    saveNVRAMjButtonEx.setEnabled( enable && NVRAMByteToFile.saveNVRAMSupported( m_Adapter ) );
			//Enable the restore function based on the same criteria
	    restoreDefaultsJButton.setEnabled( enable && NVRAMByteToFile.saveNVRAMSupported( m_Adapter ) );




	    adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
	    		m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
	    // If the adapter is not listed in m_AdapterSubSystemIDs or is explicitly disabled,
	    // disable items as determined by the properties as needed.
	    if ( adapterSubSystemID == null || !( adapterSubSystemID.isEnabled() ) )
	    {
   		   // As in update(), NVRAM updates stay possible for an unknown or disabled adapter unless
   		   // node_option_adapter_type_check is true.
   		   if (Utilities.getProperty( HBAConstants.getString("node_option_adapter_type_check") ).equalsIgnoreCase( "true" ) ) {
   			      updateNVRAMjButton.setEnabled( false );
   				  updateNVRAMjButtonEx.setEnabled( false );
   		   }

	       saveNVRAMjButton.setEnabled( false );
	       saveNVRAMjButtonEx.setEnabled( false );

	       updateFlashjButton.setEnabled( false );
	       saveFlashjButton.setEnabled( false );

	       // Hide the option ROM buttons.
		    updateOptionROMjButton.setVisible( false );
		    updateBootOptionROMjButton.setVisible( false );
		    updateFWOptionROMjButton.setVisible( false );
		    saveOptionROMjButton.setVisible( false );


		    restoreDefaultsJButton.setEnabled( false );

	    }

	    // Novell hosts do not allow saving NVRAM or flash, option ROM access or restoring defaults
        if ( m_Host.getOSType().indexOf( HBAConstants.getString( "Novell_Name" ) ) != -1 ) {
           saveNVRAMjButton.setEnabled( false );
           saveNVRAMjButtonEx.setEnabled( false );
           saveFlashjButton.setEnabled( false );
		   updateOptionROMjButton.setEnabled( false );
		   updateBootOptionROMjButton.setEnabled( false );
		   updateFWOptionROMjButton.setEnabled( false );
		   saveOptionROMjButton.setEnabled( false );
           restoreDefaultsJButton.setEnabled( false );
        }

        // 2200 adapters under Windows cannot save flash.
        if (m_Host.isWindowsHost() && m_Adapter.is2200())
	        saveFlashjButton.setEnabled( false );

        // Restrict flash and option ROM access according to how the adapter
        // shares its BIOS chip (see hasSingleBIOSChip() in SupportedVersions).
        int iDisable = SupportedVersions.hasSingleBIOSChip(m_Adapter);
        if (iDisable == 1)
        {
        	// Only instance 0 can update firmware or option ROM data.
			if (m_Adapter.getAdapterNumber() != 0)
			{
				updateFlashjButton.setVisible( false );
				saveFlashjButton.setVisible( false );

		        updateOptionROMjButton.setEnabled( false );
		        updateBootOptionROMjButton.setEnabled( false );
		        updateFWOptionROMjButton.setEnabled( false );
		        saveOptionROMjButton.setEnabled( false );
			}
         }
        else if (iDisable == 2 && m_Adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(m_Adapter))
        {
        	// The first disabled instance can neither update firmware nor back up
	        // its option ROM settings.
	        updateFlashjButton.setVisible( false );
	        saveFlashjButton.setVisible( false );

	        updateOptionROMjButton.setVisible( false );
	        updateBootOptionROMjButton.setEnabled( false );
	        updateFWOptionROMjButton.setEnabled( false );
	        saveOptionROMjButton.setVisible( false );
        }
        else if (iDisable == 4 && !(SupportedVersions.isFirstEnabledInstance(m_Adapter)))
        {
        	// Only the first enabled instance can update firmware or option ROM data.
        	updateFlashjButton.setVisible( false );
			saveFlashjButton.setVisible( false );

	        updateOptionROMjButton.setEnabled( false );
	        updateBootOptionROMjButton.setEnabled( false );
	        updateFWOptionROMjButton.setEnabled( false );
	        saveOptionROMjButton.setEnabled( false );
        }
        else if(iDisable == 6 && !(SupportedVersions.isEvenDisabledInstanceWWPN(m_Adapter)))
        {
        	// Instances other than even disabled ones holding WWPNs cannot update
        	// firmware or option ROM data.
			updateFlashjButton.setVisible( false );
			saveFlashjButton.setVisible( false );

	        updateOptionROMjButton.setEnabled( false );
	        updateBootOptionROMjButton.setEnabled( false );
	        updateFWOptionROMjButton.setEnabled( false );
	        saveOptionROMjButton.setEnabled( false );
	    }


        // Adapter Template
        m_TemplatejComboBox.setEnabled( enable && m_TemplatejCheckBox.isSelected() );
        m_TemplatejCheckBox.setEnabled( enable );

    }



    /**
     * Fills the header from the host and adapter. SCSI adapters get only the hardware type and
     * port, while fibre adapters also get port name, node name and port ID, plus the FCoE MAC when
     * isSchultzFCoEAdapter is true.
     */
    private void updateInformation() {
        m_HeaderPanel.setHostName( m_Host.getHostName() );

        //Don't need to update these section for SCSI
    	if (m_Adapter.isSCSIAdapter())
    	{
    		m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
    		m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "",
                    ((FibreAdapter)m_Adapter).isVirtualAdapter());
    	}
    	else
    	{
	        m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "",
	                               ((FibreAdapter)m_Adapter).isVirtualAdapter());
	        m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType());
	        m_HeaderPanel.setPortName( ((FibreAdapter) m_Adapter).getPortName() );
	        m_HeaderPanel.setNodeName( ((FibreAdapter) m_Adapter).getNodeName() );
	        m_HeaderPanel.setPortID( ((FibreAdapter) m_Adapter).getPortID() );
	        if (((FibreAdapter)m_Adapter).isSchultzFCoEAdapter())
	        	m_HeaderPanel.setMAC( ((FibreAdapter) m_Adapter).getFCoEMAC() );
    	}
    }

	   /**
	    * Writes a plain NVRAM image from a chosen .dat file with request 16. With the template box
	    * ticked, it instead hands over to startTemplateSaveRawNVRAMReply, which first reads the
	    * current NVRAM and applies the template when that reply arrives.
	    */
	   void updateNVRAMjButton_actionPerformed(ActionEvent e) {
			 boolean bContinue = true;

			if (m_TemplatejCheckBox.isSelected()) {
 				startTemplateSaveRawNVRAMReply();
				return;
			}

 	        // The confirmation dialog appears only when display warnings are enabled in Options;
 	        // otherwise the flow goes straight to the file chooser.
 	        if ( Options.isDisplayWarningsEnabled() ) {

	            FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(
	                                                         MainFrame.instance(),
	                                                         (HBAConstants.getString("Save_NVRAM_Title") + m_Host.getHostName()),
	                                                         true, m_Host );
	            dlg.setLocationRelativeTo( this );
	            dlg.setVisible( true );
	            bContinue = dlg.shouldContinue();
	            dlg.dispose();
	        }

	        if ( bContinue )
	        {
	        	// The chooser opens in the directory named by the system property whose key
	        	// HBAConstants returns for user_home.
	        	JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));


				// Create an array specifying the file filters
				FileFilter[] fileFilters = new FileFilter[]
				{
					new ExtensionFilter( HBAConstants.getString("NVRAM_EXT_Name"),
						new String[]{ HBAConstants.getString("_dat"), HBAConstants.getString("upper_dat")} ),
				};


				// Loop through the list of file filters and add them to the chooser
				chooser.resetChoosableFileFilters();
				for( int i=0; i<fileFilters.length; i++ )
					chooser.addChoosableFileFilter( fileFilters[i] );

				// Set default filter to the first entry
				chooser.setFileFilter( fileFilters[0] );

				// Disallow multi-selection
				chooser.setMultiSelectionEnabled( false );

	           // An open dialog is used because an existing file is read. Cancelling leaves the
	           // method with nothing posted and the panel untouched.
	           int result =  chooser.showOpenDialog(this);

	           if ( result==JFileChooser.APPROVE_OPTION ) {

	              File file = chooser.getSelectedFile();

	              Trace.traceAt( Trace.LEVEL_LOW, "getSelectedFile returns " + file );

	              try {
	                  Trace.traceAt( Trace.LEVEL_TRACE, "The File Name is: "+ file.getName() );
	                   // Only an existing, readable, regular file is converted. Anything else is
	                   // thrown as FileNotFoundException and reported by the catch below.
	                   if ( file.exists() && file.isFile() && file.canRead() ) {
	   			            NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(m_Adapter);
					    RawFibreNVRAM rawNVRAM = new RawFibreNVRAM();
						boolean bAdapterTypeCheck = false;
					    // The property decides the bAdapterTypeCheck flag passed to GetByteBuffer
					    // together with the adapter's serial number. A null result is reported
					    // with the text from GetErrMsg.
					    if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")
													).equalsIgnoreCase("true"))
							bAdapterTypeCheck = true;
					    rawNVRAM.data = new byte[256];
                        rawNVRAM.data = nVRAMFileToByte.GetByteBuffer(file, m_Adapter.getSerialNumber(),
							bAdapterTypeCheck);
					    if (rawNVRAM.data == null) {

							JOptionPane.showMessageDialog( this,
												   nVRAMFileToByte.GetErrMsg(),
												   HBAConstants.getString("nvram_data_null_title"),
												   JOptionPane.ERROR_MESSAGE );
							// The panel has not been disabled yet, so returning here leaves it as
							// it was.
							return;
					    }
					    else {
						    // DumpByteBuffer is given the converted buffer and 256 as its length
						    // before the request is built.
						    nVRAMFileToByte.DumpByteBuffer(rawNVRAM.data, 256);
	                                                rawNVRAM.iAdapterNumber = m_Adapter.getAdapterNumber();
							// The request carries the NVRAM sequence number last stored on the
							// adapter. A good reply in response() stores the returned number, so
							// the next write sends the new value.
							rawNVRAM.iSequenceNumber = ((FibreAdapter) m_Adapter).
								    getNVRAM().iSequenceNumber;
						    // post a request to the com server to set the raw NVRAM
							Com com = new Com( this, 16, 2, rawNVRAM, 3 );

						     //set the security if enabled
							 if (m_Host.getSecurityContext() != null)
								 rawNVRAM.security =  m_Host.getSecurityContext();
							 else {
								 PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
									       HBAConstants.getString("secure_check_title"), true, rawNVRAM.security);

								 dlg.setLocationRelativeTo(this);
								 dlg.setVisible(true);
							 }
							 // The panel is disabled before the post, and response() calls
							 // enablePanel(true) when the reply for code 16 arrives.
							 enablePanel( false );
						     m_Host.getCOM().postRequest( com );

					    }
				    } //end if
	            else {
					    Trace.warn( " Error: Invalid file " + file.getName() );
					    throw new java.io.FileNotFoundException( file.getName() );
				    } //end else
	            } //end try
				catch( Exception ex ) {
					Trace.warn( "Got Exception " + ex.toString() + "." );
					Trace.warn( "Unable to open selected file '" +
					     chooser.getSelectedFile() + "'." );
					JOptionPane.showMessageDialog( this,
											   "Unable to open selected file '" +
					     chooser.getSelectedFile() + "'." ,
											   HBAConstants.getString("nvram_data_null_title"),
											   JOptionPane.ERROR_MESSAGE );
					// Re-enabling in the catch covers failures raised after enablePanel(false),
					// such as inside postRequest. Earlier failures reach here with the panel still
					// enabled.
					enablePanel( true );
				} //end catch


	       } //end if( result==JFileChooser.APPROVE_OPTION )
	  } //end if( bContinue)

}

	// On User Request
	void updateNVRAMjButtonEx_actionPerformed(ActionEvent e)
	{
		// The extended counterpart of the plain update, used on 4G and 8G adapters. The file is
		// converted the same way, copied into rawNVRAMEx.data, sent with iSize 512 by request 50,
		// and a ticked template box goes to startTemplateSaveRawNVRAMExReply instead.
		int result;
		boolean bContinue = true;
		if(m_TemplatejCheckBox.isSelected())
		{
			startTemplateSaveRawNVRAMExReply();
			return;
		}
		if(Options.isDisplayWarningsEnabled())
		{
			
			FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(
			   MainFrame.instance(), (HBAConstants.getString("Save_NVRAM_Title")+m_Host.getHostName()),
				  true, m_Host);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
			bContinue = dlg.shouldContinue();
			dlg.dispose();
		}
		if(bContinue)
		{
			//use current pathname pointed by system property for the Open SaveDialogAdapter
			JFileChooser chooser = new JFileChooser(
				    System.getProperty(HBAConstants.getString("user_home")));

			
			FileFilter[] fileFilters = {
					
				    new ExtensionFilter(HBAConstants.getString("NVRAM_EXT_Name"),
						new String[] { HBAConstants.getString("_dat"),
							HBAConstants.getString("upper_dat") })
				}; 
				
			chooser.resetChoosableFileFilters(); 
			
			for (int i = 0; i < fileFilters.length; i++)
				chooser.addChoosableFileFilter(fileFilters[i]); 
				
			chooser.setFileFilter(fileFilters[0]);
							
			chooser.setMultiSelectionEnabled(false); 
									
			result = chooser.showOpenDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) 
			{  
				File file = chooser.getSelectedFile(); 
				Trace.traceAt(Trace.LEVEL_LOW,"getSelectedFile returns " + file);
				try
				{ 
					Trace.traceAt(Trace.LEVEL_TRACE,"The File Name is: " + file.getName());         
					
					// Verify valid file
					if (!file.exists() || !file.isFile() || !file.canRead())
					{
						Trace.warn(" Error: Invalid file " + file.getName());
						throw new java.io.FileNotFoundException(file.getName());
					}
					
					// Translate file to byteBuffer
					NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(m_Adapter);
					RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();
					boolean  bAdapterTypeCheck = false;

					if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true"))
						bAdapterTypeCheck = true;
					// The converted buffer is copied into rawNVRAMEx.data over its own length. A
					// buffer longer than that array makes arraycopy throw, and the catch reports
					// it like an unreadable file.
					byte dataByteBuffer[] = nVRAMFileToByte.GetByteBuffer(file, m_Adapter.getSerialNumber(), bAdapterTypeCheck);
					if (dataByteBuffer == null)
					{

						JOptionPane.showMessageDialog(this,
                                nVRAMFileToByte.GetErrMsg(),
                                HBAConstants.getString("nvram_data_null_title"),
                                JOptionPane.ERROR_MESSAGE);
                                
						return;
					}
	
					/*
					 *  Copy data to the buffer going to the driver
					 */
					System.arraycopy(dataByteBuffer, 0 , rawNVRAMEx.data, 0, dataByteBuffer.length);
					
					nVRAMFileToByte.DumpByteBuffer(rawNVRAMEx.data, 512);
					/*
					 *  Set the other fields for the driver call
					 */
					rawNVRAMEx.iAdapterNumber  = m_Adapter.getAdapterNumber();
					// The sequence number is handled as in the plain path; case 50 in response()
					// stores the new one on a good reply.
					rawNVRAMEx.iSequenceNumber = ((FibreAdapter)m_Adapter).getNVRAM().iSequenceNumber;
					rawNVRAMEx.iSize           = 512;
	
					// No context object is set, so the reply takes the ordinary update branch; the
					// restore-defaults write posts the same code with a context object.
					Com com1 = new Com(this, 50, 
										 2, rawNVRAMEx, 3);
					if (m_Host.getSecurityContext() == null)
					{
						PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), 
							HBAConstants.getString("secure_check_title"), true, rawNVRAMEx.security);
						dlg.setLocationRelativeTo(this);
						dlg.setVisible(true);		
					}
					else
					    rawNVRAMEx.security = m_Host.getSecurityContext();	

					enablePanel(false);
					m_Host.getCOM().postRequest(com1);
				} 
				catch (Exception ex) 
				{
						Trace.warn("Got Exception " + ex.toString() + ".");
						Trace.warn("Unable to open selected file '" +
							 chooser.getSelectedFile() + "'.");
						JOptionPane.showMessageDialog(this,
							 "Unable to open selected file '" +
							 chooser.getSelectedFile() + "'.",
							 HBAConstants.getString("nvram_data_null_title"),
							 JOptionPane.ERROR_MESSAGE);
				 // Every failure reaching the catch, including ones before the panel was disabled,
				 // ends with the panel enabled.
				 enablePanel(true);
				}
			}
			
		}
	}

    // On User Request
    void saveNVRAMjButton_actionPerformed(ActionEvent e)
    {
        // Requests the adapter's raw NVRAM with code 39 and no context, under the wrapper lock.
        // response() later queues handleSaveRawNVRAMReply on the Swing thread, which asks for a
        // file name and writes the image, and hides the wait dialog shown here.
        Trace.traceAt(Trace.LEVEL_LOW, "in saveNVRAMjButton_actionPerformed()");

        boolean bContinue = true;
            
        if (bContinue)
        {
            synchronized(m_tCurrentActiveGetComWrapper)
            {
                //
				// Send the save raw NVRAM request
				//
				
 				// Setup the request
                RawAdapterRequest tRequest = new RawAdapterRequest();
                tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

                // Code 39 pairs with case 39 in response(). A null context there selects
                // handleSaveRawNVRAMReply; startTemplateSaveRawNVRAMReply posts the same code with
                // an OEM-name context.
                int iRequestFunction = 39;

                // Create the COM object
                m_tCurrentActiveGetComWrapper.com =
                    new Com(this, iRequestFunction, 2, tRequest, 2);

                // Post the request to the driver
                m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

                enablePanel(false);
                m_WaitForGetJDialog.setVisible(true);
            }
        }

        Trace.traceAt(Trace.LEVEL_LOW, "out saveNVRAMjButton_actionPerformed()");
    }
	    // On User Request
		// Extended Firmware buffers
    void saveNVRAMjButtonEx_actionPerformed(ActionEvent e)
    {
        // Same flow as the plain save, with code 51 for the extended image; response() routes a
        // reply with no context to handleSaveRawNVRAMExReply.
        Trace.traceAt(Trace.LEVEL_LOW, "in saveNVRAMjButtonEx_actionPerformed()");

        boolean bContinue = true;
	
        if (bContinue)
        {
            synchronized(m_tCurrentActiveGetComWrapper)
            {
                //
				// Send the extended save raw NVRAM request
				//
				
 				// Setup the request
                RawAdapterRequest tRequest = new RawAdapterRequest();
                tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

                int iRequestFunction = 51;

                // Create the COM object
                m_tCurrentActiveGetComWrapper.com =
                    new Com(this, iRequestFunction, 2, tRequest, 2);

                // Post the request to the driver
                m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

                enablePanel(false);
                m_WaitForGetJDialog.setVisible(true);
            }
        }

        Trace.traceAt(Trace.LEVEL_LOW, "out saveNVRAMjButtonEx_actionPerformed()");
    }
	// Handle reply to save NVRAM data request
    void handleSaveRawNVRAMReply(Com tReplyCom)
    {
        // Runs on the Swing thread, queued by response() for code 39 with no context. The wait
        // dialog is closed first, so it disappears even when this reply is stale; everything else
        // happens only if the reply still equals the wrapper's com.
        Trace.traceAt(Trace.LEVEL_LOW, "in handleSaveRawNVRAMReply()");

        boolean bContinue = true;
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        if (m_tCurrentActiveGetComWrapper.com != null &&
            m_tCurrentActiveGetComWrapper.com.equals(tReplyCom))
        {
            RawFibreNVRAMReply   tRawFibreNVRAMReply = null;

            // Make sure we got good data
            if (bContinue)
            {
                // Verify we have the expected reply type
                if ( (tReplyCom.getOutputObject() != null) &&
                     (tReplyCom.getOutputObject() instanceof PRawFibreNVRAMReply) )
                {
                    // A reply of another type, or one with a null value, stops the save and falls
                    // through to the failure message.
                    PRawFibreNVRAMReply tPRawFibreNVRAMReply = (PRawFibreNVRAMReply)(tReplyCom.getOutputObject());

                    tRawFibreNVRAMReply = tPRawFibreNVRAMReply.value;
                    if (tRawFibreNVRAMReply == null)
                    {
                        bContinue = false;
                    }
                }
                else
                {
                    bContinue = false;
                }
            }

            // Verify data validity
            if (bContinue)
            {
                // The reply must name this adapter's number and carry a good status before
                // anything is written.
                if (tRawFibreNVRAMReply.iAdapterNumber != m_Adapter.getAdapterNumber() ||
                    !ComUtil.isGoodStatus(tRawFibreNVRAMReply.status))
                {
                    bContinue = false;
                }
            }
		    // Ask user for save name.
		    File tFileToWrite = null;
		    boolean bValidNVRAMFileName = true;

		    if (bContinue)
		    {
			   // A null from getNVRAMFileFromUser covers both a cancelled chooser and an existing
			   // entry that cannot be written. It clears bValidNVRAMFileName, so no failure dialog
			   // follows. Declining to overwrite in validateOutputFile also stops the save, but
			   // then the failure dialog is shown.
			   tFileToWrite = getNVRAMFileFromUser();
			   if (tFileToWrite == null)
				  bValidNVRAMFileName = false;

			   tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_dat"));
			   
		       if(tFileToWrite == null)
			       bContinue = false;
		    }

		    // Write data to file
		    if (bContinue)
		    {
			   // Translate byteBuffer to file
			   NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
			   // NVRAMByteToFile receives the reply's raw bytes and the adapter's definition
			   // attributes and writes the file set by SetDatFile. A convert() result other than 0
			   // counts as a failed save.
			   tNVRAMByteToFile.setBuffer(tRawFibreNVRAMReply.data);
			   tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
			   tNVRAMByteToFile.SetDatFile(tFileToWrite);

			   int convertReply = tNVRAMByteToFile.convert();
			   if (convertReply != 0	)
			   {
				  bContinue = false;
			   }
		    }
		    if (bContinue)
		    {
			   // report success
			   JOptionPane.showMessageDialog(MainFrame.instance(),
				   HBAConstants.getString("SaveFileSuccess"),
					  HBAConstants.getString("SaveFileSuccessTitle"),
						 JOptionPane.INFORMATION_MESSAGE);
		    }
		    else
		    {
			   // report failure
			   String saveFailureMessage = null;
			   
			   if (bValidNVRAMFileName)
				  saveFailureMessage = HBAConstants.getString("SaveFileFailError"); 
			   else
				  saveFailureMessage = HBAConstants.getString("save_file_error_no_file");
			   
			   if (bValidNVRAMFileName)
				  JOptionPane.showMessageDialog(MainFrame.instance(),
					 saveFailureMessage,
						HBAConstants.getString("SaveFileFailTitle"), 
						   JOptionPane.ERROR_MESSAGE);
		    }
			   
		    // Restore panel.
            enablePanel(true);

            Trace.traceAt(Trace.LEVEL_LOW, "out handleSaveRawNVRAMReply()");
        }
    }
	
    // Handle reply to save NVRAM data request
    void handleSaveRawNVRAMExReply(Com tReplyCom)
    {
        // Identical to handleSaveRawNVRAMReply except that it reads a PRawFibreNVRAMExReply, the
        // reply type of request 51.
        Trace.traceAt(Trace.LEVEL_LOW, "in handleSaveRawNVRAMExReply()");

        boolean bContinue = true;
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        if (m_tCurrentActiveGetComWrapper.com != null &&
            m_tCurrentActiveGetComWrapper.com.equals(tReplyCom))
        {
            RawFibreNVRAMExReply   tRawFibreNVRAMExReply = null;

            // Make sure we got good data
            if (bContinue)
            {
                // Verify we have the expected reply type
                if ( (tReplyCom.getOutputObject() != null) &&
                     (tReplyCom.getOutputObject() instanceof PRawFibreNVRAMExReply) )
                {
                    PRawFibreNVRAMExReply tPRawFibreNVRAMExReply = (PRawFibreNVRAMExReply)(tReplyCom.getOutputObject());

                    tRawFibreNVRAMExReply = tPRawFibreNVRAMExReply.value;
                    if (tRawFibreNVRAMExReply == null)
                    {
                        bContinue = false;
                    }
                }
                else
                {
                    bContinue = false;
                }
            }

            // Verify data validity
            if (bContinue)
            {
                if (tRawFibreNVRAMExReply.iAdapterNumber != m_Adapter.getAdapterNumber() ||
                    !ComUtil.isGoodStatus(tRawFibreNVRAMExReply.status))
                {
                    bContinue = false;
                }
            }
		    // Ask user for save name.
		    File tFileToWrite = null;
		    boolean bValidNVRAMFileName = true;

		    if (bContinue)
		    {
			   tFileToWrite = getNVRAMFileFromUser();
			   if (tFileToWrite == null)
				  bValidNVRAMFileName = false;

			   tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_dat"));
			   
		       if(tFileToWrite == null)
			       bContinue = false;
		    }

		    // Write data to file
		    if (bContinue)
		    {
			   // Translate byteBuffer to file
			   NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
			   tNVRAMByteToFile.setBuffer(tRawFibreNVRAMExReply.data);
			   tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
			   tNVRAMByteToFile.SetDatFile(tFileToWrite);

			   int convertReply = tNVRAMByteToFile.convert();
			   if (convertReply != 0	)
			   {
				  bContinue = false;
			   }
		    }
		    if (bContinue)
		    {
			   // report success
			   JOptionPane.showMessageDialog(MainFrame.instance(),
				   HBAConstants.getString("SaveFileSuccess"),
					  HBAConstants.getString("SaveFileSuccessTitle"),
						 JOptionPane.INFORMATION_MESSAGE);
		    }
		    else
		    {
			   // report failure
			   String saveFailureMessage = null;
			   
			   if (bValidNVRAMFileName)
				  saveFailureMessage = HBAConstants.getString("SaveFileFailError"); 
			   else
				  saveFailureMessage = HBAConstants.getString("save_file_error_no_file");
			   
			   if (bValidNVRAMFileName)
				  JOptionPane.showMessageDialog(MainFrame.instance(),
					 saveFailureMessage,
						HBAConstants.getString("SaveFileFailTitle"), 
						   JOptionPane.ERROR_MESSAGE);
		    }
			   
		    // Restore panel.
            enablePanel(true);

            Trace.traceAt(Trace.LEVEL_LOW, "out handleSaveRawNVRAMExReply()");
        }
    }
	
	/**
	 * Template path for code 39. After the same reply checks, the OEM name stored as the Com's
	 * context is combined with the adapter's ISP string, and findTemplate is called with the NVRAM
	 * just read. On success findTemplate has already posted the write and disabled the panel;
	 * every failure re-enables it here.
	 */
	void handleTemplateSaveRawNVRAMReply(Com tReplyCom)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "in handleTemplateSaveRawNVRAMReply()");

        boolean bContinue = true;
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        if (m_tCurrentActiveGetComWrapper.com != null &&
            m_tCurrentActiveGetComWrapper.com.equals(tReplyCom))
        {
            RawFibreNVRAMReply   tRawFibreNVRAMReply = null;

            // Make sure we got good data
            if (bContinue)
            {
                // Verify we have the expected reply type
                if ( (tReplyCom.getOutputObject() != null) &&
                     (tReplyCom.getOutputObject() instanceof PRawFibreNVRAMReply) )
                {
                    PRawFibreNVRAMReply tPRawFibreNVRAMReply = (PRawFibreNVRAMReply)(tReplyCom.getOutputObject());

                    tRawFibreNVRAMReply = tPRawFibreNVRAMReply.value;
                    if (tRawFibreNVRAMReply == null)
                    {
                        bContinue = false;
                    }
                }
                else
                {
                    bContinue = false;
                }
            }

            // Verify data validity
            if (bContinue)
            {
                if (tRawFibreNVRAMReply.iAdapterNumber != m_Adapter.getAdapterNumber() ||
                    !ComUtil.isGoodStatus(tRawFibreNVRAMReply.status))
                {
                    bContinue = false;
                }
            }
		    File tFileToWrite = null;
		    boolean bValidNVRAMFileName = true;

		    if (bContinue)
		    {
              	// Extract the OEMP string from the Context Object
               	String oemString = (String)m_tCurrentActiveGetComWrapper.com.getContextObject();
				// Extracting the OEM name with a String cast relies on
				// startTemplateSaveRawNVRAMReply having stored the combo box selection as the
				// context.
				String ispString = null;
				int templateReply = 0;
				AdapterSubSystemID adapterSubSystemID =
					 m_AdapterSubSystemIDs.findAdapterSubSystemID(
					 m_Adapter.getSubSystemDeviceID(),
					 m_Adapter.getSubSystemVendorID());
				// A null or disabled subsystem ID leaves no ISP string to build the template path
				// from, and both cases show the same message.
				if(adapterSubSystemID !=null)
				{
					if(adapterSubSystemID.isEnabled())
					{
						ispString = adapterSubSystemID.getISP();
						templateReply = findTemplate(tRawFibreNVRAMReply.data, oemString, ispString);
						// findTemplate returns 0 only after posting a write, and any other code
						// means the write was never posted. The fixed message therefore covers a
						// missing archive entry, a conversion failure and an exception alike.
						if(templateReply != 0)
						{
							enablePanel(true);
							JOptionPane.showMessageDialog(MainFrame.instance(),
								"Unable to find HBA Parameter template file.",
									HBAConstants.getString("nvram_data_null_title"),
										JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						enablePanel(true);
						JOptionPane.showMessageDialog(MainFrame.instance(),
							"Unable to find HBA ISP type to lookup template.",
								HBAConstants.getString("nvram_data_null_title"),
									JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					enablePanel(true);
					JOptionPane.showMessageDialog(MainFrame.instance(),
						"Unable to find HBA ISP type to lookup template.",
							HBAConstants.getString("nvram_data_null_title"),
								JOptionPane.ERROR_MESSAGE);
				}
		    }
			else
			{
				enablePanel(true);
			}
            Trace.traceAt(Trace.LEVEL_LOW, "out handleTemplateSaveRawNVRAMReply()");
        }
	
	}
	
	/**
	 * Extended counterpart for code 51. findTemplate chooses the form of the write from the ISP
	 * string, not from which reply type was read here.
	 */
	void handleTemplateSaveRawNVRAMExReply(Com tReplyCom)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "in handleTemplateSaveRawNVRAMExReply()");

        boolean bContinue = true;
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        if (m_tCurrentActiveGetComWrapper.com != null &&
            m_tCurrentActiveGetComWrapper.com.equals(tReplyCom))
        {
            RawFibreNVRAMExReply   tRawFibreNVRAMExReply = null;

            // Make sure we got good data
            if (bContinue)
            {
                // Verify we have the expected reply type
                if ( (tReplyCom.getOutputObject() != null) &&
                     (tReplyCom.getOutputObject() instanceof PRawFibreNVRAMExReply) )
                {
                    PRawFibreNVRAMExReply tPRawFibreNVRAMExReply = (PRawFibreNVRAMExReply)(tReplyCom.getOutputObject());

                    tRawFibreNVRAMExReply = tPRawFibreNVRAMExReply.value;
                    if (tRawFibreNVRAMExReply == null)
                    {
                        bContinue = false;
                    }
                }
                else
                {
                    bContinue = false;
                }
            }

            // Verify data validity
            if (bContinue)
            {
                if (tRawFibreNVRAMExReply.iAdapterNumber != m_Adapter.getAdapterNumber() ||
                    !ComUtil.isGoodStatus(tRawFibreNVRAMExReply.status))
                {
                    bContinue = false;
                }
            }
		    File tFileToWrite = null;
		    boolean bValidNVRAMFileName = true;

		    if (bContinue)
		    {
              	// Extract the OEMP string from the Context Object
               	String oemString = (String)m_tCurrentActiveGetComWrapper.com.getContextObject();
				String ispString = null;
				int templateReply = 0;
				AdapterSubSystemID adapterSubSystemID =
					 m_AdapterSubSystemIDs.findAdapterSubSystemID(
					 m_Adapter.getSubSystemDeviceID(),
					 m_Adapter.getSubSystemVendorID());
				if(adapterSubSystemID !=null)
				{
					if(adapterSubSystemID.isEnabled())
					{
						ispString = adapterSubSystemID.getISP();
						templateReply = findTemplate(tRawFibreNVRAMExReply.data, oemString, ispString);
						if(templateReply != 0)
						{
							enablePanel(true);
							JOptionPane.showMessageDialog(MainFrame.instance(),
								"Unable to find HBA Parameter template file.",
									HBAConstants.getString("nvram_data_null_title"),
										JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						enablePanel(true);
						JOptionPane.showMessageDialog(MainFrame.instance(),
							"Unable to find HBA ISP type to lookup template.",
								HBAConstants.getString("nvram_data_null_title"),
									JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					enablePanel(true);
					JOptionPane.showMessageDialog(MainFrame.instance(),
						"Unable to find HBA ISP type to lookup template.",
							HBAConstants.getString("nvram_data_null_title"),
								JOptionPane.ERROR_MESSAGE);
				}
		    }
			else
			{
				enablePanel(true);
			}
            Trace.traceAt(Trace.LEVEL_LOW, "out handleTemplateSaveRawNVRAMExReply()");
        }
	}
	
	void writeNVRAMFileTest(byte[] buffer)
	{
		   // Ask user for save name.
		   File tFileToWrite = getNVRAMFileFromUser();
		   tFileToWrite = validateOutputFile(tFileToWrite,".DAT");
		   // Translate byteBuffer to file
		   NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
		   tNVRAMByteToFile.setBuffer(buffer);
		   tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
		   tNVRAMByteToFile.SetDatFile(tFileToWrite);
		   tNVRAMByteToFile.convert();
	}
	
	/**
	 * Shows a save chooser for .dat names and returns the chosen file. It returns null when the
	 * user cancels or picks an existing entry that is not a writable regular file, and returns a
	 * not-yet-existing file as is; validateOutputFile adds the suffix and asks about overwriting.
	 */
	File getNVRAMFileFromUser()
	{
		JFileChooser chooser = new JFileChooser( System.getProperty( HBAConstants.getString("user_home") ) );
		javax.swing.filechooser.FileFilter[] fileFilters = new javax.swing.filechooser.FileFilter[]
		{
				new ExtensionFilter( "NVRAM File (*.DAT)", new String[] { HBAConstants.getString("_dat"), HBAConstants.getString("upper_dat") } )
		};

		chooser.resetChoosableFileFilters();
		for ( int i = 0; i < fileFilters.length; i++ )
		{
			chooser.addChoosableFileFilter( fileFilters[i] );
		}
		chooser.setFileFilter( fileFilters[0] );

		chooser.setMultiSelectionEnabled( false );
		int result = chooser.showSaveDialog( this );

		if ( result == JFileChooser.APPROVE_OPTION )
		{
			File file = chooser.getSelectedFile();

			Trace.traceAt( Trace.LEVEL_LOW, "getSelectedFile returns " + file );

			// check if the file name is valid
			try
			{
				Trace.traceAt( Trace.LEVEL_TRACE, "The File Name is: " + file.getName() );			

				// A new file passes without checks. Only an existing one must be a regular file
				// with write access.
				if ( file.exists() == true )
				{
					// check if the file is a file and has write access
					if ( file.isFile() == false || file.canWrite() == false ) 
					{
						Trace.warn( " Error: Invalid file " + file.getName() );			
						return null;
					}
				}
		
				return file;
			}
			catch ( Exception ex ) 
			{
				Trace.warn( "Got Exception " + ex.toString() + "." );

				Trace.warn( "Unable to open selected file '" + chooser.getSelectedFile() + "'.");
				return null;
			}
		}

		return null;
	}

	/**
	 * Maps a zip entry name to a file under dirFile and returns null when the canonical result
	 * falls outside it. With dirFile /tmp/drv, the name a/b.sys gives /tmp/drv/a/b.sys, while
	 * ../x.sys canonicalizes to /tmp/x.sys and is rejected.
	 */
	private static File resolveEntry( File dirFile, String name ) throws IOException
	{
		File base = dirFile.getCanonicalFile();
		File target = new File( dirFile.getAbsolutePath() + System.getProperty("file.separator") + name ).getCanonicalFile();
		String basePath = base.getPath();
		// Appending the separator keeps a sibling such as /tmp/drv2/x.sys from passing a prefix
		// test against /tmp/drv.
		if ( basePath.endsWith( File.separator ) == false )
		{
			basePath += File.separator;
		}
		// A target equal to the base itself is accepted; this is what a directory entry naming the
		// destination root resolves to.
		if ( target.equals( base ) == false && target.getPath().startsWith( basePath ) == false )
		{
			return null;
		}
		return target;
	}

	/**
	 * Copies in to out in 1024-byte reads and then closes both streams. The nested finally closes
	 * out even when in.close() throws, so callers must not use either stream afterwards.
	 */
	public static final void copyInputStream(InputStream in, OutputStream out)  throws IOException    
	{
		byte[] buffer = new byte[1024];

		int read;
		try
		{
			// A read of 0 bytes does not end the loop; only -1 does.
			while ((read = in.read(buffer)) >= 0)
				out.write(buffer, 0, read);
		}
		finally
		{
			try
			{
				in.close();
			}
			finally
			{
				out.close();
			}
		}
	}
	
	/**
     * Extracts the zip file into dirFile, removing old .inf files first.
     * Returns 0 on success, -1 on error, and -2 if the archive holds no
     * driver file matching the adapter type.
     */
    public static final int decompress_directory( File dirFile, String file, boolean b23xx )
    {
		// iErrorStatus holds -1, the DECOMPRESS_STATUS_BAD value. iStatus stays 0 unless an error
		// or the absence of a matching driver file changes it.
		java.util.zip.ZipFile zipFile = null;
		int iStatus = 0, iErrorStatus = (-1);
		boolean bValidFile = false;

		try
		{
			File oemFile = null;

			if (dirFile.exists() == false)	// make the destination directory
			{
				// mkdir creates only the last path element. If a parent is absent, the first
				// FileOutputStream fails, and the IOException handler returns -1.
				dirFile.mkdir();
			}
			else
			{
				// When the directory already exists, three named .inf files are deleted before
				// extraction, so only the archive's copies can be present afterwards.
				oemFile = new File( dirFile.getAbsolutePath() + System.getProperty( "file.separator" ) + "oemsetup.inf" );
				if ( oemFile.exists() == true )
				{
					oemFile.delete();
				}

				oemFile = new File( dirFile.getAbsolutePath() + System.getProperty( "file.separator" ) + "ql2x00.inf" );
				if ( oemFile.exists() == true )
				{
					oemFile.delete();
				}

				oemFile = new File( dirFile.getAbsolutePath() + System.getProperty( "file.separator" ) + "qlfcoe.inf" );
				if ( oemFile.exists() == true )
				{
					oemFile.delete();
				}
			}		
			
			try
			{
                // A zip that cannot be opened returns -1 at once, after the .inf deletions have
                // already happened.
                zipFile = new java.util.zip.ZipFile( file );
			}
			catch ( Exception ex ) 
			{
				Trace.warn( "Unable to open zip:  " + file + "." );

				iStatus = iErrorStatus;
             	return iStatus;
			}

            // Every entry is extracted, not only the driver file. Entries that resolveEntry
            // rejects are skipped with a warning and do not fail the call.
            for (Enumeration e = zipFile.entries(); e.hasMoreElements();)
            {
                ZipEntry ze = (ZipEntry) e.nextElement();

				File target = resolveEntry( dirFile, ze.getName() );
				if ( target == null )
				{
					Trace.warn( "Skipping zip entry outside destination:  " + ze.getName() + "." );
					continue;
				}

				// A directory entry only creates its resolved directory. mkdir does not create
				// missing parents, so nested directories rely on their parent entries coming
				// first.
				if ( ze.isDirectory() == true )
				{
					System.err.println("Extracting directory: " + ze.getName());

					// this is a directory, so just create it
					File directory = target;
					directory.mkdir();
				}
				else
				{
					// this is a file, copy it out 
					if ( ( ze.getName().equalsIgnoreCase("ql2300.sys") && ( b23xx == true ) ) ||
						 ( ze.getName().equalsIgnoreCase("ql2200.sys") && ( b23xx == false ) ) ||
						 ( ze.getName().equalsIgnoreCase("ql2100.sys") && ( b23xx == false ) ) ||
						 ( ze.getName().equalsIgnoreCase("qlfcoe.sys") && ( b23xx == false ) ) )
					{
						bValidFile = true;
					}

					System.err.println( "Extracting file: " + ze.getName() );

					// copy out the file
					copyInputStream( zipFile.getInputStream( ze ), new BufferedOutputStream( new FileOutputStream( target ) ) );
				}
			}

			zipFile.close();

        }
		catch (IOException ioe)
		{	
			Trace.warn( "Unable to decompress zip:  " + file + "." );

			ioe.printStackTrace();

			if ( zipFile != null )
			{
				try
				{
					zipFile.close();
				}
				catch ( IOException ce )
				{
				}
			}

			iStatus = iErrorStatus;
			return iStatus;
        }

		// An extraction that completes without a matching driver name still returns -2, and the
		// extracted files stay in place.
		if (bValidFile == false)
		{
			iStatus = -2;
		}

		return iStatus;
    }
	
	/**
	 * Opens the driver chooser dialog that matches the host family. A host that is none of the
	 * three does nothing here, consistent with the button being hidden for it.
	 */
	void updateDriverjButton_actionPerformed(ActionEvent e)
	{
		if (m_Host.isWindowsHost())
		{
			ChooseDriverDialog dlg = new ChooseDriverDialog(m_Host, m_Adapter, false);

			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
		else if (m_Host.isSolarisHost())
		{
			SolarisChooseDriverDialog dlg = new SolarisChooseDriverDialog(m_Host, m_Adapter, false);

			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);		
		}
		else if (m_Host.isLinuxHost())
		{
			LinuxChooseDriverDialog dlg = new LinuxChooseDriverDialog(m_Host, m_Adapter, false);

			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}
	
	/**
	 * Writes a BIOS flash image with request 17, or an FCode image with request 28 on
	 * isSolarisSparcHost, isLinuxPPCHost and isMacOSXHost hosts. The file must be exactly the full
	 * or half image size, is checked by BIOS.validate or FCode.validate, and is posted with a
	 * longer COM timeout only if every check passes.
	 */
	void updateFlashjButton_actionPerformed(ActionEvent e)
	{
		boolean bContinue = true;

		if (Options.isDisplayWarningsEnabled())
		{
			FibreOptionRomConfirmDialog dlg = new FibreOptionRomConfirmDialog(MainFrame.instance(), "Update Flash - " + m_Host.getHostName(), true, m_Host);

			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);

			bContinue = dlg.shouldContinue();
			dlg.dispose();
		}

		// On an isSolarisSparcHost host whose BIOS version equals either
		// invalid_bios_fcode_version marker text, the user must confirm. Any answer other than
		// YES, including closing the dialog, stops the update.
		if (bContinue == true && m_Host.isSolarisSparcHost() && m_Host.isLinuxPPCHost() == false && m_Host.isMacOSXHost() == false && (m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) ||
				(m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))))
			)
		{
			int option = JOptionPane.showConfirmDialog(MainFrame.instance(), HBAConstants.getString("fcode_missing_on_adapter"), HBAConstants.getString("fcode_missing_on_adapter_title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			
			if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.NO_OPTION || option == JOptionPane.CLOSED_OPTION)
			{
				bContinue = false;
			}
		}

		if (bContinue)
		{
			RawFCode fcode = new RawFCode();
			RawFlash flash = new RawFlash();

			JFileChooser chooser = new JFileChooser( System.getProperty( HBAConstants.getString("user_home") ) );
			javax.swing.filechooser.FileFilter[] fileFilters = null;
			int result = 0;
			Com com = null;

			Trace.warn( "The adapter is SBus:  " + ((FibreAdapter)m_Adapter).isSBus() + "."  ); 

			// Non-FCode hosts pick a .bin image. FCode hosts choose between the .prom and .fc
			// filters, with .prom selected first.
			if ( m_Host.isSolarisSparcHost() == false && m_Host.isLinuxPPCHost() == false && m_Host.isMacOSXHost() == false )
			{
				fileFilters = new javax.swing.filechooser.FileFilter[]
				{
						new ExtensionFilter( HBAConstants.getString("Rennemex_flash_File_BIN"), new String[] { HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") } )
				};
			}
			else
			{
				fileFilters = new javax.swing.filechooser.FileFilter[]
				{
						new ExtensionFilter( HBAConstants.getString("Rennemex_fcode_File_PROM"), new String[] { HBAConstants.getString("_prom"), HBAConstants.getString("upper_prom") } ),
						new ExtensionFilter( HBAConstants.getString("Rennemex_fcode_File_FC"), new String[] { HBAConstants.getString("_fc"), HBAConstants.getString("upper_fc") } )
				};
			}

			chooser.resetChoosableFileFilters();
			for ( int i = 0; i < fileFilters.length; i++ )
			{
				chooser.addChoosableFileFilter( fileFilters[i] );
			}
			chooser.setFileFilter( fileFilters[0] );
			chooser.setMultiSelectionEnabled( false );
			result = chooser.showOpenDialog(this);
			
			if ( result == JFileChooser.APPROVE_OPTION )
			{
				File file = null;

				try
				{
					file = chooser.getSelectedFile();
					// 0x20000 is 131072 bytes, and FCode hosts use 0x30000 (196608) for isSBus
					// adapters. A file exactly half that size is also accepted: for a non-SBus
					// image both 131072 and 65536 pass, and iSize is halved so only that many
					// bytes are read.
					int iSize = 0x20000;

					if ( m_Host.isSolarisSparcHost() == true || m_Host.isLinuxPPCHost() == true || m_Host.isMacOSXHost() == true )
					{
						if ( ((FibreAdapter)m_Adapter).isSBus() == true )
						{
							iSize = 0x30000;
						}
						else
						{
							iSize = 0x20000;
						}
					}

					// check if the file is the correct size
					if ( file.length() != iSize && file.length() != (iSize / 2) )
					{
						Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " + iSize + "/" + (iSize / 2) + " bytes");

						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_size_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_size_part_two"), HBAConstants.getString("invalid_flash_file_size_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if ( file.length() == (iSize / 2) )
					{
						iSize /= 2;	// half-size image, use its size
					}

					// check if the file is readable
					if ( file.canRead() == false )
					{
						Trace.warn(" Error: File " + file.getName() + " is unreadable." );

						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_name_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"), HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);	
						return;
					}
							
					// create the input stream
					FileInputStream stream = new FileInputStream( file );
					// The read goes into flash.data or fcode.data depending on the host family,
					// the same split used for validation and the request code below.
					int iReadSize = 0;

					try
					{
						if ( m_Host.isSolarisSparcHost() == false && m_Host.isLinuxPPCHost() == false && m_Host.isMacOSXHost() == false )
						{
							iReadSize = stream.read( flash.data, 0, iSize );
						}
						else
						{
							iReadSize = stream.read( fcode.data, 0, iSize );
						}
					}
					finally
					{
						// The stream is closed in finally whether or not the read throws.
						stream.close();
					}

					boolean bChecked = true;

					if ( m_Host.isSolarisSparcHost() == false && m_Host.isLinuxPPCHost() == false && m_Host.isMacOSXHost() == false )
					{
						// validate() returns 101 for a wrong BIOS file, 100 for a subsystem device
						// ID mismatch and 102 for a bad checksum, each with its own message; any
						// other value passes. A failure clears bChecked, and the request is still
						// built but not posted.
						BIOS optionRom = new BIOS(m_Adapter, flash.data);
						
						int iChecked = optionRom.validate();
						
						if (iChecked == 101)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("IncorrectBIOSFileError"), HBAConstants.getString("IncorrectBIOSFileTitle"), JOptionPane.ERROR_MESSAGE);
							bChecked = false;
						}
						else if (iChecked == 100)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_subsystem_device_id"), HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);	
							bChecked = false;
						} 
						else if (iChecked == 102)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_cheksum"), HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);	
							bChecked = false;
						}

						// A common image is rewritten for this adapter by updateImage, and its
						// checksum is then recomputed. A nonzero updateImage result blocks the
						// update with the incorrect-file message.
						if (optionRom.isCommonBIOSImage() == true)
						{
							// update the image data for this adapter
							if (optionRom.updateImage() != 0)
							{
								JOptionPane.showMessageDialog(MainFrame.instance (), HBAConstants.getString("IncorrectBIOSFileError"), HBAConstants.getString("IncorrectBIOSFileTitle"), JOptionPane.ERROR_MESSAGE);
								bChecked = false;
							}
							else
							{
								if (optionRom instanceof BIOS)
								{
									optionRom.computeChecksum( true );
								}
							}
						}

						flash.iAdapterNumber = m_Adapter.getAdapterNumber();
						// The adapter's current flash sequence number is sent. A good reply in
						// response() replaces it through setFlashSequenceNumber, ready for the
						// next flash or option ROM write.
						flash.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();

						com = new Com(this, 17, 2, flash, 3);
					}
					else
					{
						// On the FCode path, validate uses 101 for a wrong FCode file and 100 for
						// a subsystem device ID mismatch; this path has no checksum case.
						OptionRom optionRom = new FCode( m_Adapter, fcode.data );
						int iChecked = optionRom.validate();

						if ( iChecked == 101 )
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("IncorrectFCodeFileError"), HBAConstants.getString("IncorrectFCodeFileTitle"), JOptionPane.ERROR_MESSAGE);
							bChecked = false;
						}
						else if (iChecked == 100)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_subsystem_device_id"), HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);	
							bChecked = false;
						} 

						fcode.iAdapterNumber = m_Adapter.getAdapterNumber();
						fcode.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();

						com = new Com(this, 28, 2, fcode, 3);		
					}

					PasswordDialog dlg;

					if ( bChecked == true )
					{

						if ( m_Host.isSolarisSparcHost() == false && m_Host.isLinuxPPCHost() == false && m_Host.isMacOSXHost() == false )
						{
							// With no cached security context the password dialog is shown for the
							// request's security field; otherwise the cached context is copied in.
							if (m_Host.getSecurityContext() == null )
							{
								dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, flash.security);

								dlg.setLocationRelativeTo(this);
								dlg.setVisible(true);
							}
							else
							{
							    flash.security = m_Host.getSecurityContext();	
							}
						}
						else
						{
							if ( m_Host.getSecurityContext() == null )
							{
								dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, fcode.security);

								dlg.setLocationRelativeTo(this);
								dlg.setVisible(true);
							}
							else
							{
							    fcode.security = m_Host.getSecurityContext();	
							}
						}

						enablePanel(false);
						
						FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();

						// The timeout allows 20 s per RISC retry plus 5 s, doubled, plus another
						// 60 s. With iRetryCount 3, (3*20+5)*1000*2 = 130000, and adding 60000
						// gives 190000 ms. response() sets it back to 60000 when any reply
						// arrives.
						int iTimeout = (nvram.risc.iRetryCount * 20 + 5) * 1000 * 2;  
						iTimeout += 60000; 

						Trace.warn( "Setting the timeout to:  " + iTimeout + ".");

						m_Host.getCOM().setClientTimeout(iTimeout);
						m_Host.getCOM().postRequest(com);
					}
				}	
				catch ( Exception ex )
				{
					Trace.warn( "Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + ".");

					JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + 
							HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);	

					// The exception can come before or after enablePanel(false), so the catch
					// always re-enables the panel.
					enablePanel( true );				
				}
			}
		}
	}

    /**
     * The Update Option ROM button has been pushed
     */
    void updateOptionROMjButton_actionPerformed(ActionEvent e) {
        // Writes a full option ROM image through request 46. The file must be exactly 1 MB unless
        // bSchultz is set. It is read whole, wrapped in OptionROMFile, or in CNAOptionROMFile plus
        // an EthernetOptionROMFile on a copy, checked, and getRealData's bytes are split into
        // linked 64 KB OptionROMData blocks of type 255.
        boolean bContinue = true;
        //-----
        // Allow the user to select the OptionROM
        //-----
        if (bContinue) {

            OptionROMRequest optionROM  = new OptionROMRequest();
            JFileChooser   chooser      = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            FileFilter     fileFilters[]= null;

            Trace.warn("The adapter is SBus:  " + ((FibreAdapter)m_Adapter).isSBus() + ".");
                fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
                                                          new String[] { HBAConstants.getString("_bin"),
                                                                         HBAConstants.getString("upper_bin")
                                                                       }
                                                          )
                                               };
            //
            // Reset the filters
            //
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);
            chooser.setMultiSelectionEnabled(false);

            int result = chooser.showOpenDialog(this);
            if(result == JFileChooser.APPROVE_OPTION) {
                File file = null;
                try {
                    file = chooser.getSelectedFile();
                    //
                    // Check to make sure it is a good file
                    //
                    int  iSize   = 1024*1024;
                    // The buffer is sized from the file before the size check, so a bSchultz file
                    // of any length is read in full.
                    byte fullBuffer[] = new byte[(int)file.length()];
                    boolean bSchultz = false;
                    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                    if (null != adapterSubSystemID && adapterSubSystemID.isSchultzFcOEHBA()){
                        bSchultz = true;
                    }
                    // Non-bSchultz adapters need exactly 1024*1024 = 1048576 bytes. bSchultz files
                    // skip this test and rely on the image checks below.
                    if (file.length() != iSize && !bSchultz){
                        Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " + iSize + " bytes" );
                         JOptionPane.showMessageDialog(MainFrame.instance(), 
                            HBAConstants.getString("invalid_flash_file_size_part_one") + 
                            file.getName() + 
                            HBAConstants.getString("invalid_flash_file_size_part_two"), 
                            HBAConstants.getString("invalid_flash_file_size_part_title") + 
                            m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (file.canRead() != true) {
                        Trace.warn(" Error: File " + file.getName() + " is unreadable.");
                        JOptionPane.showMessageDialog(MainFrame.instance(), 
                            HBAConstants.getString("invalid_flash_file_name_part_one") + 
                            file.getName() + 
                            HBAConstants.getString("invalid_flash_file_name_part_two"), 
                            HBAConstants.getString("invalid_flash_file_name_part_title") + 
                            m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    //
                    // Read the file into a buffer
                    //
                    {
                        // Read the file in 64K chunks
                        final int iCHUNK = 64 * 1024;

                        FileInputStream stream = new FileInputStream(file);
                        int iReadSize = 0;
                        int iOffset   = 0;
                        // For a 200000-byte file there are 3 full 65536-byte chunks and 3392 bytes
                        // left, so iBuffers becomes 4 and the last read asks for 3392 bytes. Each
                        // read starts at iReadSize, the running total, so the next read continues
                        // where a short one stopped.
                        int iBuffers  = (int)file.length() / iCHUNK;
                        int iLeft     = (int)file.length() % iCHUNK;

                        // There is a portion of the file left over, account for it.
                        if (iLeft != 0 )
                            iBuffers++;

                        for (int i = 0; i < iBuffers; i++) {

                            // This means that there is leftover to read, and we are at the end of the buffers
                            if (iLeft > 0 && i == iBuffers -1)
                                iReadSize += stream.read(fullBuffer, iReadSize, iLeft);

                            // Otherwise, read the full chunk size
                            else
                                iReadSize += stream.read(fullBuffer, iReadSize, iCHUNK);

                            iOffset += iReadSize;
                        }
                        stream.close();
                    }
                    Com     com = null;
                    boolean bChecked      = true;
                    boolean bValidImage   = true;
                    boolean bValidImageEthernet = true;
                    OptionROMFile optionRom = null;
                    OptionROMFile optionRomEthernet = null;
                    // With bSchultz set, CNAOptionROMFile handles the primary image and
                    // EthernetOptionROMFile the Ethernet part, each on its own array. The Ethernet
                    // check runs first with its own message, and a failure there also triggers the
                    // combined message further down.
                    if (bSchultz){
                        byte ethFullBuffer[] = new byte[(int)file.length()];
                        System.arraycopy(fullBuffer,0,ethFullBuffer,0,(int)file.length());
                        optionRom = new CNAOptionROMFile(m_Adapter, fullBuffer);
                        optionRomEthernet = new EthernetOptionROMFile(m_Adapter, ethFullBuffer);
                    } else {
                        optionRom                   = new OptionROMFile(m_Adapter, fullBuffer);
                    }
                    if (bSchultz){
                        bValidImageEthernet = optionRomEthernet.syncImages();
                        if (!bValidImageEthernet) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("IncorrectBIOSFileError"),
                                    HBAConstants.getString("IncorrectBIOSFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    } 
                    // bValidImage keeps only the validateImages result; syncImages runs first on
                    // the same object.
                    bValidImage = optionRom.syncImages();
                    bValidImage = optionRom.validateImages();
                    //
                    // Build the chained request data from the real image data
                    //
                    {
                        final int iCHUNK = 64 * 1024;

                        int               iOffset      = 0;
                        OptionROMData     data         = optionROM.OptionROMData = new OptionROMData();
                        OptionROMData     nextData     = null;
                        // The blocks are filled from getRealData. Only whole 64 KB chunks are
                        // copied, so a 1048576-byte result gives 16 blocks, and bytes after the
                        // last whole chunk are not placed in the request. A null result marks the
                        // image invalid.
                        fullBuffer = optionRom.getRealData();
						if ( fullBuffer != null)
						{	
	                        int iBuffers = fullBuffer.length / iCHUNK;
	                        optionROM.OptionROMData.iType = 255;
	                        for (int i = 0; i < iBuffers; i++ ) {
	                            data.iSize = iCHUNK;
	                            System.arraycopy(fullBuffer,iOffset,data.data,0,iCHUNK);
	                            iOffset += iCHUNK;
	                            //
	                            // Set forward
	                            //
	                            if (!((i+1) == iBuffers)){
	                                data.next = new OptionROMData();
	                                data.next.iType = 255;
	                                data = data.next;
	                            }
	                        }
	                    }
						else /* null data returned from optionRom.getRealData() */ 
						{
							bValidImage               = false;
						}
                    }
                    if (bSchultz){
                        if (!bValidImage || !bValidImageEthernet) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("IncorrectBIOSFileError"),
                                    HBAConstants.getString("IncorrectBIOSFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    } else {
                        if (!bValidImage) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("IncorrectBIOSFileError"),
                                    HBAConstants.getString("IncorrectBIOSFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    }

                    // Compare VPD Flash Version against the Ethernet option ROM image in cases of
                    // Schultz FC-over-Ethernet HBA and let the user confirm the update
                    if (bSchultz && bChecked) { // If we've bailed out of flash update by now, no need to do below.
                         // For bSchultz adapters, the VPD flash version is compared with the
                         // Ethernet image's version. A result of -1 appends the
                         // flash_update_older_message text and 0 the flash_update_same_message
                         // text, both shown as warnings. Any answer other than YES cancels the
                         // update.
                         byte[] vpdData = ((FibreAdapter)m_Adapter).getVPDData();
                         VPD vpd = new VPD(vpdData);
                         byte[] newVersion = ((EthernetOptionROMFile)optionRomEthernet).getImageVersion();
                         int iValue = vpd.CompareVpdFlashVersionNumber(newVersion);
                         String currentVersionString = vpd.ParseVpdFlashVersionNumber();
                         String newVersionString = vpd.buildVersionString(newVersion);

                         String same = HBAConstants.getString("flash_update_same_message");
                         String older = HBAConstants.getString("flash_update_older_message");
                         String question = HBAConstants.getString("flash_update_question_message");

                         // A VPD version that cannot be parsed is shown as the Unknown text.
                         if (currentVersionString == null) {
                             currentVersionString = HBAConstants.getString("Unknown");
                         }
                         String message = HBAConstants.getString("flash_update_message_1") +
                                          currentVersionString +
                                          HBAConstants.getString("flash_update_message_2") +
                                          newVersionString +
                                          HBAConstants.getString("flash_update_message_3") ;
                         int iMessageType = JOptionPane.INFORMATION_MESSAGE;
                         if (iValue == -1) {
                             message = message + older;
                             iMessageType = JOptionPane.WARNING_MESSAGE;
                         } else if (iValue == 0) {
                             message = message + same;
                             iMessageType = JOptionPane.WARNING_MESSAGE;
                         }
                         message = message + question;

                         int option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                                    message,
                                                                    HBAConstants.getString("Flash_Update"),
                                                                    JOptionPane.YES_NO_OPTION,
                                                                    iMessageType);
                         if ((option == JOptionPane.CANCEL_OPTION) ||
                             (option == JOptionPane.NO_OPTION) ||
                             (option == JOptionPane.CLOSED_OPTION)) {
                                bChecked = false;
                         }
                    }
                    if (bChecked) {
                        PasswordDialog  dlg = null;
                        //
                        // Retrieve the security object, or prompt the user
                        //
                        if (m_Host.getSecurityContext() == null) {
                            dlg = new PasswordDialog(m_Host, 
                                         MainFrame.instance(), 
                                         HBAConstants.getString("secure_check_title"),
                                         true, 
                                         optionROM.security);
                             dlg.setLocationRelativeTo(this);
                            dlg.setVisible(true);
                        }
                        else {
                            // retrieve the current security settings
                            optionROM.security = m_Host.getSecurityContext();
                        }
                        //
                        // Start the actual COM request
                        //

                        // Disable the panel while the flash update is in progress.
                        enablePanel(false);

                        // get the adapter id
                        optionROM.iAdapter  = m_Adapter.getAdapterNumber();
                        // bSchultz updates have two parts. The tracker issues its own update
                        // first, this request sends the adapter's flash sequence number plus 3,
                        // and response() reads the tracker back as the next-context object to take
                        // its status and write the audit entry.
                        if (bSchultz){
                             ComTrackerSchultzFlashUpdate comTracker = new ComTrackerSchultzFlashUpdate(m_Host,
                                                                                                        m_Adapter,
                                                                                                        optionRomEthernet,
                                                                                                        optionROM.security);
                             comTracker.issueOptionROMUpdate();
                             optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + 3;

                             com = new Com(this, 46, 2, optionROM, 3);
                             com.setNextContextObject(comTracker);  // must be set before the postRequest

                             // record the update in the audit log
                             AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash FC Boot Code/FW.");
                        }  else {
                             // Non-bSchultz adapters send the adapter's flash sequence number
                             // unchanged.
                             optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();
                              com = new Com(this, 46, 2, optionROM, 3);
                        }
                        //
                        // Bump up the timeout since this is going to take a long time
                        //
                        FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
                        // The timeout formula is the same as for the flash update, written as one
                        // expression.
                        int iTimeout = ((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2 + (60 * 1000);
                        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
                        m_Host.getCOM().setClientTimeout(iTimeout);
                        m_Host.getCOM().postRequest(com);
                    }
                }
                catch(Exception ex) {
                    Trace.warn("Unable to open selected file \'" + chooser.getSelectedFile() + "\'.  Exception ex:  " + ex.toString() + ".");
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                            HBAConstants.getString("invalid_flash_file_open_part_one") + 
                            file.getName() + 
                            HBAConstants.getString("invalid_flash_file_open_part_two"), 
                            HBAConstants.getString("invalid_flash_file_open_part_title") + 
                            m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                    enablePanel(true);
                }
            }
        }
    }
	
	/**
     * The Update Boot Option ROM button has been pushed
     */
    void updateBootOptionROMjButton_actionPerformed(ActionEvent e) {
        // Boot-code variant of the option ROM update. The file must be 256 KB (262144 bytes)
        // unless bSchultz is set, and blocks are tagged type 7 so response() uses the boot-code
        // texts. The bSchultz tracker is built with an extra true argument, and the sequence
        // offset is 1 instead of 3.
        boolean bContinue = true;
        //-----
        // Allow the user to select the OptionROM
        //-----
        if (bContinue) {

            OptionROMRequest optionROM  = new OptionROMRequest();
            JFileChooser   chooser      = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            FileFilter     fileFilters[]= null;

            Trace.warn("The adapter is SBus:  " + ((FibreAdapter)m_Adapter).isSBus() + ".");
                fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants.getString("Rennemex_Boot_OptionROM_File_BIN"),
                                                          new String[] { HBAConstants.getString("_bin"),
                                                                         HBAConstants.getString("upper_bin")
                                                                       }
                                                          )
                                               };
            //
            // Reset the filters
            //
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);
            chooser.setMultiSelectionEnabled(false);

            int result = chooser.showOpenDialog(this);
            if(result == JFileChooser.APPROVE_OPTION) {
                File file = null;
                try {
                    file = chooser.getSelectedFile();
                    //
                    // Check to make sure it is a good file
                    //
                    int  iSize   = 256*1024;
                    byte fullBuffer[] = new byte[(int)file.length()];
                    boolean bSchultz = false;

                    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                    // Unlike the full option ROM update, a subsystem ID that is not found also
                    // sets bSchultz, so an unknown adapter takes the CNA-plus-Ethernet path and
                    // skips the size test.
                    if (null == adapterSubSystemID || adapterSubSystemID.isSchultzFcOEHBA()){
                        bSchultz = true;
                    }
                    if (file.length() != iSize && !bSchultz) {
                        Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " + iSize + " bytes" );
                        JOptionPane.showMessageDialog(MainFrame.instance(), 
                                HBAConstants.getString("invalid_boot_flash_file_size_part_one") + 
                                file.getName() + 
                                HBAConstants.getString("invalid_boot_flash_file_size_part_two"), 
                                HBAConstants.getString("invalid_boot_flash_file_size_part_title") + 
                                m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (file.canRead() != true) {
                        Trace.warn(" Error: File " + file.getName() + " is unreadable.");
                        JOptionPane.showMessageDialog(MainFrame.instance(), 
                                HBAConstants.getString("invalid_boot_flash_file_name_part_one") + 
                                file.getName() + 
                                HBAConstants.getString("invalid_boot_flash_file_name_part_two"), 
                                HBAConstants.getString("invalid_boot_flash_file_name_part_title") + 
                                m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    //
                    // Read the file into a buffer
                    //
                    {
                        // Read the file in 64K chunks
                        final int iCHUNK = 64 * 1024;

                        FileInputStream stream = new FileInputStream(file);
                        int iReadSize = 0;
                        int iOffset   = 0;
                        int iBuffers  = (int)file.length() / iCHUNK;
                        int iLeft     = (int)file.length() % iCHUNK;

                        // There is a portion of the file left over, account for it.
                        if (iLeft != 0 )
                            iBuffers++;

                        for (int i = 0; i < iBuffers; i++) {

                            // This means that there is leftover to read, and we are at the end of the buffers
                            if (iLeft > 0 && i == iBuffers -1)
                                iReadSize += stream.read(fullBuffer, iReadSize, iLeft);

                            // Otherwise, read the full chunk size
                            else
                                iReadSize += stream.read(fullBuffer, iReadSize, iCHUNK);

                            iOffset += iReadSize;
                        }
                        stream.close();
                    }
                    Com     com = null;
                    boolean bChecked      = true;
                    boolean bValidImage   = true;
                    boolean bValidImageEthernet = true;
                    OptionROMFile optionRom = null;
                    OptionROMFile optionRomEthernet = null;
                    if (bSchultz){
                        byte ethFullBuffer[] = new byte[(int)file.length()];
                        System.arraycopy(fullBuffer,0,ethFullBuffer,0,(int)file.length());
                        optionRom = new CNAOptionROMFile(m_Adapter, fullBuffer);
                        optionRomEthernet = new EthernetOptionROMFile(m_Adapter, ethFullBuffer);
                    } else {
                        optionRom                   = new OptionROMFile(m_Adapter, fullBuffer);
                    }
                    if (bSchultz){
                        bValidImageEthernet = optionRomEthernet.syncImages();
                        if (!bValidImageEthernet) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("IncorrectBIOSFileError"),
                                    HBAConstants.getString("IncorrectBIOSFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    }
                    bValidImage = optionRom.syncImages();
                    bValidImage = optionRom.validateImages();
                    
                    // Build the chained request data from the real image data
                    {
                        final int iCHUNK = 64 * 1024;

                        int               iOffset  = 0;
                        OptionROMData     data     = optionROM.OptionROMData = new OptionROMData();
                        OptionROMData     nextData = null;
                        fullBuffer = optionRom.getRealData();
                        // getRealData's result is used without a null test. A null makes the
                        // length access throw NullPointerException, which the catch reports as a
                        // file-open failure.
                        int iBuffers = fullBuffer.length /iCHUNK;
                        // Type 7 on every block tells response() that this was a boot-code update.
                        optionROM.OptionROMData.iType = 7;
                        for (int i = 0; i < iBuffers; i++ ) {
                            data.iSize = iCHUNK;
                            System.arraycopy(fullBuffer,iOffset,data.data,0,iCHUNK);
                            iOffset += iCHUNK;
                            //
                            // Set forward
                            //
                            if (!((i+1) == iBuffers)){
                                data.next = new OptionROMData();
                                data.next.iType = 7;
                                data = data.next;
                            }
                        }
                    }
                    if (bSchultz){
                        if (!bValidImage || !bValidImageEthernet) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("InvalidBootOptionROMFileError"),
                                    HBAConstants.getString("InvalidBootOptionROMFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    } else {
                        if (!bValidImage) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("InvalidBootOptionROMFileError"),
                                    HBAConstants.getString("InvalidBootOptionROMFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    }
                    if (bChecked) {
                        PasswordDialog  dlg = null;
                        //
                        // Retrieve the security object, or prompt the user
                        //
                        if (m_Host.getSecurityContext() == null) {
                            dlg = new PasswordDialog(m_Host, 
                                    MainFrame.instance(), 
                                    HBAConstants.getString("secure_check_title"),
                                    true, 
                                    optionROM.security);
                            dlg.setLocationRelativeTo(this);
                            dlg.setVisible(true);
                        }
                        else {
                            // retrieve the current security settings
                            optionROM.security = m_Host.getSecurityContext();
                        }
                        //
                        // Start the actual COM request
                        //
                        optionROM.iAdapter  = m_Adapter.getAdapterNumber();
                        if (bSchultz){
                             ComTrackerSchultzFlashUpdate comTracker = new ComTrackerSchultzFlashUpdate(m_Host,
                                             m_Adapter,
                                             optionRomEthernet,
                                             optionROM.security,
                                             true);
                             comTracker.issueOptionROMUpdate();
                             // The bSchultz boot path sends the flash sequence number plus 1 and
                             // records its own audit text.
                             optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + 1;

                             com = new Com(this, 46, 2, optionROM, 3);
                             com.setNextContextObject(comTracker);  // must be set before the postRequest

                             // record the update in the audit log
                             AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash FC Boot Code.");
                        } else {
                            optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();
                            com = new Com(this, 46, 2, optionROM, 3);

                        }
                        // Here the panel is disabled after the Com is built, and still before the
                        // post.
                        enablePanel(false);
                        //
                        // Bump up the timeout since this is going to take a long time
                        //
                        FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
                        int iTimeout = ((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2 + (60 * 1000);
                        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
                        m_Host.getCOM().setClientTimeout(iTimeout);
                        m_Host.getCOM().postRequest(com);
                    }
                }
                catch(Exception ex) {
                    Trace.warn("Unable to open selected file \'" + chooser.getSelectedFile() + "\'.  Exception ex:  " + ex.toString() + ".");
                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                            HBAConstants.getString("invalid_flash_file_open_part_one") + 
                            file.getName() + 
                            HBAConstants.getString("invalid_flash_file_open_part_two"), 
                            HBAConstants.getString("invalid_flash_file_open_part_title") + 
                            m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                    enablePanel(true);
                }
            }
        }
    }

  /**
   * Writes a firmware image of at most 512 KB (524288 bytes) through request 46, using blocks of
   * type 1. The file is read straight into 64 KB OptionROMData blocks, each sized to its read
   * count, and the same bytes are gathered into completeBuffer for FW.validate.
   */
  void updateFWOptionROMjButton_actionPerformed(ActionEvent e)
  {
    FW tFW = null;
    /*
      Here are the steps to updating the FW/OPtionROM
      (1) Present the user with a file chooser.
      (2) open input file.
      (3) read input data.
      (4) close input file.
      (5) validate the input data
      (6) Issue com call to the agent to have it updated.
    */

    boolean bContinue = true;

    if (bContinue)
    {
      // Enables a user to select a FW file to update the Opition ROM of existing FW.
      OptionROMRequest tOptionROMRequest = new OptionROMRequest();

      JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));

      // The file filters offered by the chooser.
      FileFilter filter [] = null;

      Trace.warn("The adapter is SBus:  " + ((FibreAdapter) m_Adapter).isSBus() + ".");

      // Only the binary FW file filter is offered.
      filter = new FileFilter [] {
        new ExtensionFilter(HBAConstants.getString("Rennemex_FW_OptionROM_File_BIN"),
                            new String [] {HBAConstants.getString("_bin"),
                            HBAConstants.getString("upper_bin")})
      };

      chooser.resetChoosableFileFilters();

      // Adds all the newly created filters.
      for (int i = 0 ; i < filter.length ;i++)
      {
        chooser.addChoosableFileFilter(filter[i]);
      }

      // Sets the file chooser to use a default filter.
      chooser.setFileFilter(filter[0]);

      // Ensures that multiselection of files is not allowed.
      chooser.setMultiSelectionEnabled(false);

      int returnVal = chooser.showOpenDialog(this);

      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
        // Now open the selected file.
        File selectedFile = null;
        try
        {
          selectedFile = chooser.getSelectedFile();

          // The maximum size of the FW should not be greater than 512k.
          int iSize = 524288; // 0x80000.

          // Only an upper bound applies, so any smaller file passes this check.
          if (selectedFile.length() > iSize)
          {
            Trace.warn(" Error: File "
                               + selectedFile.getName()
                               + " is incorrect size should not be greater than "
                               + iSize
                               + " bytes");

            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("invalid_fw_flash_file_size_part_one")
               + selectedFile.getName()
               + HBAConstants.getString("invalid_fw_flash_file_size_part_two"),
               HBAConstants.getString("invalid_fw_flash_file_size_part_title")
               + m_Adapter.getHardwareType(),
               JOptionPane.ERROR_MESSAGE);
            return;
          }

          // Ensures the file is readable.
          if (!selectedFile.canRead())
          {
            Trace.warn(" Error: File "
                               + selectedFile.getName()
                               + " is unreadable.");

            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_fw_flash_file_name_part_one")
              + selectedFile.getName()
              + HBAConstants.getString("invalid_fw_flash_file_name_part_two"),
              HBAConstants.getString("invalid_fw_flash_file_name_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);
            return;
          }

          FileInputStream fis = new FileInputStream(selectedFile);
          int iReadSize = 0;                  // The size of the data read.
          byte completeBuffer [] =            // The complete request buffer.
            new byte[(int)selectedFile.length()];
          int iPosition = 0;                  // Offet in the completeBuffer array.
          int iChecked = 0;                   // The result of the FW validation.
          boolean bChecked = true;            // A boolean used to send the request or not.
          // For a 500000-byte file there are 7 full blocks (458752 bytes) and 41248 bytes left, so
          // iBuffers is 8 and the last block's iSize is the count of that final read.
          int iBuffers =
            (int) selectedFile.length() / 65536;

          if (((int) selectedFile.length() % 65536) != 0)
          {
            iBuffers++;
          }

          tOptionROMRequest.OptionROMData = new OptionROMData();
          OptionROMData tTmp = null;
          OptionROMData tOptionROMData = tOptionROMRequest.OptionROMData;

          // Each pass reads into the current block's data array, copies those bytes into
          // completeBuffer at iPosition, and links a new block unless this is the last one.
          for (int j = 0 ; j < iBuffers ; j++)
          {
            // Type 1 on each block is what response() checks to pick the firmware texts.
            tOptionROMData.iType = 1;
            iReadSize = fis.read(tOptionROMData.data,
                                 0,
                                 65536);

            System.out.println("Read " + iReadSize + " FW data.");

            tOptionROMData.iSize = iReadSize;

            System.arraycopy(
                  tOptionROMData.data,
                  0,
                  completeBuffer,
                  iPosition,
                  iReadSize);

            iPosition = iPosition + iReadSize;

            // Only in the even thata this is not the last block is another new created.
            if ((j + 1) != iBuffers)
            {
              tOptionROMData.next = new OptionROMData();
              tOptionROMData.next.iType = 1;
              tTmp = tOptionROMData;
              tOptionROMData = tTmp.next;
            } // endif
          } // for

          //  Close the input stream.
          fis.close();

          // Creates the FW object.
          tFW = new FW(
                      m_Adapter,
                      completeBuffer);

          // Calls the validate method, to check the FW.
          iChecked = tFW.validate();

          // Checks to see if the subsystem device ID is correct.
          if (iChecked == 100)
          {
            // FW.validate returns 100 for a subsystem device ID mismatch and 102 for a bad
            // checksum. Other values pass, and each failure only clears bChecked.
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_fw_flash_subsystem_device_id"),
              HBAConstants.getString("invalid_fw_flash_file_name_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);

            bChecked = false;
          }
          else            // Check to see if the check sum is invalid.
          {
            if (iChecked == 102)
            {
              JOptionPane.showMessageDialog(
                MainFrame.instance(),
                HBAConstants.getString("invalid_fw_flash_cheksum"),
                HBAConstants.getString("invalid_fw_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                JOptionPane.ERROR_MESSAGE);

              bChecked = false;
            }
          }

          Com tCOM = null;
          tOptionROMRequest.iAdapter = m_Adapter.getAdapterNumber();

          tOptionROMRequest.iSequenceNumber =
            ((FibreAdapter) m_Adapter).getFlashSequenceNumber();

          // The Com is built even when validation failed; it is posted only while bChecked is
          // still true.
          tCOM = new Com(
                      this,
                      46,
                      2,
                      tOptionROMRequest,
                      3);

          if (bChecked == true)
          {
            PasswordDialog tPasswordDialog = null;

            if (m_Host.getSecurityContext() == null)
            {
              tPasswordDialog = new PasswordDialog(
                                      m_Host,
                                      MainFrame.instance(),
                                      HBAConstants.getString("secure_check_title"),
                                      true,
                                      tOptionROMRequest.security);
              tPasswordDialog.setLocationRelativeTo(this);
              tPasswordDialog.setVisible(true);      // The login security.
            } //  endif
            else
            {
              tOptionROMRequest.security = m_Host.getSecurityContext();
            } //  else

            enablePanel(false); // Requires the panel to be disabled.

            /*
              Here we set the timeout.
            */
            FibreNVRAM tFibreNVRAM = ((FibreAdapter) m_Adapter).getNVRAM();

            // This is the same timeout as the other flash paths. With iRetryCount 0 it gives 60000
            // + 2*5000 = 70000 ms.
            int timeout = 60000 + 
                          2 * 
                          ((5 + tFibreNVRAM.risc.iRetryCount * 20) * 1000);

            Trace.warn("Setting the timeout to:  " + timeout + ".");

            m_Host.getCOM().setClientTimeout(timeout);

            // Now send the request to the server.
            m_Host.getCOM().postRequest(tCOM);
          } //  endif
        }
        catch (Exception ex)
        {
          Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + ".");

          JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("invalid_flash_file_open_part_one")
               + selectedFile.getName()
               + HBAConstants.getString("invalid_flash_file_open_part_two"),
               HBAConstants.getString("invalid_flash_file_open_part_title")
               + m_Adapter.getHardwareType(),
               JOptionPane.ERROR_MESSAGE);

          enablePanel(true);

          return;
        } //  endcatch
      } //  endif
    } //  endif
  } // updateFWOptionROMjButton_actionPerformed

  /**
   * Reads the adapter's flash with request 38, or FCode with request 37 on isSolarisHost,
   * isLinuxPPCHost and isMacOSXHost hosts, and shows the wait dialog. handleSaveRawFlashReply
   * validates the reply and asks where to write it.
   */
  void saveFlashjButton_actionPerformed(ActionEvent e)
  {
    Trace.traceAt(Trace.LEVEL_LOW, "in saveFlashjButton_actionPerformed()");

    boolean bContinue = true;
    if (Options.isDisplayWarningsEnabled())
    {
      FibreOptionRomConfirmDialog FibreOptionRomConfirmDialog =
        new FibreOptionRomConfirmDialog(  MainFrame.instance(),
                                "Save Flash - " + m_Host.getHostName(),
                                true, m_Host);
      FibreOptionRomConfirmDialog.setLocationRelativeTo(this);;
      FibreOptionRomConfirmDialog.setVisible(true);
      bContinue = FibreOptionRomConfirmDialog.shouldContinue();
      FibreOptionRomConfirmDialog.dispose();
    }

    // A BIOS version equal to either marker string means no FCode is on the adapter, so the user
    // must confirm. Closing the dialog stops it, as NO and CANCEL do.
    if (bContinue && m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost() &&
        m_Adapter.getBIOSVersion().equalsIgnoreCase( HBAConstants.getString("invalid_bios_fcode_version")))
    {
      int option = JOptionPane.showConfirmDialog(
                                         MainFrame.instance(),
                                         HBAConstants.getString("fcode_missing_on_adapter"),
                                         HBAConstants.getString("fcode_missing_on_adapter_title"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.WARNING_MESSAGE);
      // return if NO or CANCEL is selected or the dialog is closed, else continue.
      if (option == JOptionPane.NO_OPTION || option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION)
      {
        bContinue = false;
      }
    } 
    else
    if (bContinue && m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost() && 
        m_Adapter.getBIOSVersion().equalsIgnoreCase( HBAConstants.getString("invalid_bios_fcode_version_double")))
    {
      int option = JOptionPane.showConfirmDialog(
                                         MainFrame.instance(),
                                         HBAConstants.getString("fcode_missing_on_adapter"),
                                         HBAConstants.getString("fcode_missing_on_adapter_title"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.WARNING_MESSAGE);
      // return if NO or CANCEL is selected or the dialog is closed, else continue.
      if (option == JOptionPane.NO_OPTION || option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION)
      {
        bContinue = false;
      }
    } 
    if (bContinue)
    {
      synchronized (m_tCurrentActiveGetComWrapper)
      {
        // Send the get flash request to the agent.
        RawAdapterRequest tRequest = new RawAdapterRequest();

        tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();
        int iRequestFunction = 0;

        // The isSolarisHost test covers isSolarisx86Host hosts too, so they also get request 37
        // and an FCode reply, which handleSaveRawFlashReply converts before validating.
        if (!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost())
          iRequestFunction =  38;
        else
          iRequestFunction = 37;

        m_tCurrentActiveGetComWrapper.com = 
          new Com(this,
                  iRequestFunction,
                  2,
                  tRequest,
                  2);

        m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

        // Disable the panel.
        enablePanel(false);

        // Show the dialog that will wait for all the get requests to be resolved.
        m_WaitForGetJDialog.setVisible(true);
      } // synchronized
    } // bContinue
  }

  /**
   * Reads the option ROM with request 45 and no context object, so response() sends the reply to
   * handleSaveOptionROMExReply. Restore-defaults posts the same code with a context object.
   */
  void saveOptionROMjButton_actionPerformed(ActionEvent e)
  {
    Trace.traceAt(Trace.LEVEL_LOW, "in saveOptionROMjButton_actionPerformed()");
    boolean bContinue = true;
    if (bContinue)
    {
      synchronized (m_tCurrentActiveGetComWrapper)
      {
        // Send the get option ROM request to the agent.
        OptionROMRequest tRequest = new OptionROMRequest();

        tRequest.iAdapter = m_Adapter.getAdapterNumber();
        int iRequestFunction = 0;

       iRequestFunction = 45;

        m_tCurrentActiveGetComWrapper.com =
          new Com(this,
                  iRequestFunction,
                  2,
                  tRequest,
                  2);

        m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

        // Disable the panel.
        enablePanel(false);

        // Show the dialog that will wait for all the get requests to be resolved.
        m_WaitForGetJDialog.setVisible(true);
      } // synchronized
    } // bContinue
  }



  /**
   * Called by response() for codes 37 and 38 inside the wrapper lock, on the thread that delivered
   * the reply. The image is validated as BIOS or FCode before the user is asked for a file.
   * Validation or write failures show the failure message unless the user cancelled the chooser.
   */
  void handleSaveRawFlashReply(Com tReplyCom)
  {
    boolean         bContinue = true;
    // Reset before the chooser so that only a cancel during this save suppresses the failure
    // message.
    m_bValidBIOSFileName = true;

    m_WaitForGetJDialog.setVisible(false);
    m_WaitForGetJDialog.dispose();

    if (m_tCurrentActiveGetComWrapper.com != null &&
        m_tCurrentActiveGetComWrapper.com.equals(tReplyCom) )
    {
      // Get Binary BIOS or Fcode here and write it to file.
      if (bContinue)
      {
        // Before writing the file, ensure the
        // BIOS or Fcode is of correct type.
        try
        {
          // On isSolarisx86Host hosts the reply is an FCode reply, so its first 131072 bytes are
          // copied into a new RawFlashReply in order to validate them as a BIOS image.
          if (!m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost()) do {
            PRawFlashReply tPBIOS = null;
            if (m_Host.isSolarisx86Host())
            {
              PRawFCodeReply tPFCode = (PRawFCodeReply)m_tCurrentActiveGetComWrapper.com.getOutputObject();
              tPBIOS = new PRawFlashReply();
              tPBIOS.value = new RawFlashReply();
              System.arraycopy(tPFCode.value.data, 0, tPBIOS.value.data, 0, 131072);
              tPBIOS.value.iSequenceNumber = tPFCode.value.iSequenceNumber;
              tPBIOS.value.iAdapterNumber = tPFCode.value.iAdapterNumber;
            }
            else
            {
              tPBIOS = (PRawFlashReply) m_tCurrentActiveGetComWrapper.com.getOutputObject();
            }
            BIOS tBIOS = new BIOS( m_Adapter, 
                                   tPBIOS.value.data);
            // Any nonzero validate result counts as a failed save; the individual codes are not
            // told apart here.
            if (tBIOS.validate() != 0)
            {
              bContinue = false;
            }
          } while (false);
          else do {
            FCode tFCode = new FCode( m_Adapter, 
                                      ((PRawFCodeReply)m_tCurrentActiveGetComWrapper.com.getOutputObject()).value.data);
            if (tFCode.validate() != 0)
            {
              bContinue = false;
            }
          } while (false);
        } // try
        catch (Exception e)
        {
          // A reply object of an unexpected type throws a ClassCastException, and this catch turns
          // it into an ordinary failure.
          Trace.warn("saveFlashjButton_actionPerformed() failed to extract"
            + "reply from message  , exception: " + e + e.toString() + ".");
          e.printStackTrace();
          bContinue = false;
        }
      } // bContinue
      if (bContinue)
      {
        // Write the flash contents to a file.
        bContinue = writeFlashFCodeToFile(m_tCurrentActiveGetComWrapper.com.getOutputObject());
      }

      if (bContinue)
      {
        // Okay just tell the user everything went okay
        JOptionPane.showMessageDialog(  
          MainFrame.instance(),
          HBAConstants.getString("SaveFileSuccess"), 
          HBAConstants.getString("SaveFileSuccessTitle"),
          JOptionPane.INFORMATION_MESSAGE);
      } // bContinue
      else if (m_bValidBIOSFileName)
      {
        JOptionPane.showMessageDialog(
          MainFrame.instance(),
          HBAConstants.getString("SaveFileFailError"),
          HBAConstants.getString("SaveFileFailTitle"),
          JOptionPane.ERROR_MESSAGE);
      }
      // The panel is re-enabled only when the reply matched. response() also calls
      // enablePanel(true) after this method returns.
      enablePanel(true);
      Trace.traceAt(Trace.LEVEL_LOW, "out saveFlashjButton_actionPerformed()");
    } // endif
  }

  /**
   * Handles request 45 when no context was set. A reply without OptionROMData counts as failure;
   * otherwise writeOptionROMToFile asks for a file and writes the block chain. A wrong reply type
   * is caught and reported as a failure.
   */
  void handleSaveOptionROMExReply(Com tReplyCom)
  {
    boolean         bContinue = true;
    m_bValidBIOSFileName = true;

    m_WaitForGetJDialog.setVisible(false);
    m_WaitForGetJDialog.dispose();

    if (m_tCurrentActiveGetComWrapper.com != null &&
        m_tCurrentActiveGetComWrapper.com.equals(tReplyCom) )
    {
      // Get Option ROM here and write it to file.
      if (bContinue)
      {
        // Before writing the file, ensure the
        // Option ROM reply holds data.
        try
        {
          POptionROMResponse tOptionROMResponse = (POptionROMResponse)tReplyCom.getOutputObject();
          OptionROMData tOptionROMData = tOptionROMResponse.value.OptionROMData;

          if (tOptionROMData == null)
          {
            Trace.warn("saveOptionROMExjButton_actionPerformed() "
            + "no data to extract" + "reply from message.");
            bContinue = false;
          }

          if (bContinue)
          {
            // Write the option ROM contents to a file.
            bContinue = writeOptionROMToFile(m_tCurrentActiveGetComWrapper.com.getOutputObject());
          }
        } // try
        catch (Exception e)
        {
          Trace.warn("saveOptionROMExjButton_actionPerformed() failed to extract"
            + "reply from message  , exception: " + e + e.toString() + ".");
          e.printStackTrace();
          bContinue = false;
        }
      } // bContinue

      if (bContinue)
      {
        // Okay just tell the user everything went okay
        JOptionPane.showMessageDialog(
          MainFrame.instance(),
          HBAConstants.getString("SaveFileSuccess"),
          HBAConstants.getString("SaveFileSuccessTitle"),
          JOptionPane.INFORMATION_MESSAGE);
      } // bContinue
      else if (m_bValidBIOSFileName)
      {
        JOptionPane.showMessageDialog(
          MainFrame.instance(),
          HBAConstants.getString("SaveFileFailError"),
          HBAConstants.getString("SaveFileFailTitle"),
          JOptionPane.ERROR_MESSAGE);
      }
      enablePanel(true);
      Trace.traceAt(Trace.LEVEL_LOW, "out saveOptionROMExjButton_actionPerformed()");
    } // endif
  }


	/**
	 * Single entry point for every reply posted with this panel as listener. A reply with error
	 * code 0 and an output object is dispatched on its request code. Anything else cancels a
	 * pending save if it is still current, shows a generic error and logs the cause. Most paths
	 * end at the final enablePanel(true).
	 */
	public void response(Com reply)
	{
		/* Set the client timeout back to 60 seconds. */
		Trace.warn( "Setting the timeout to:  60 seconds ." );

		// Resetting first undoes the larger timeout set by flash, FCode and option ROM writes,
		// whatever the reply.
		m_Host.getCOM().setClientTimeout( 60000 );

		if (reply.getErrorCode() == 0 && reply.getOutputObject() != null)
		{
			switch (reply.getRequest())
			{
				// Codes 16 and 50 are NVRAM writes. A null context means a user update or a
				// template write. A non-null context, set only by updateNVRAMjButtonEx for
				// restore-defaults, selects the restore messages below.
				case 16:
				case 50:
					// Declared final so the Runnables below can read it after response() has
					// returned.
					final PNVRAMSequence nvSequence = (PNVRAMSequence)reply.getOutputObject();
					if (nvSequence.value != null)
					{
						if (reply.getContextObject() == null)
						{
							if (ComUtil.isGoodStatus(nvSequence.value.status))
							{
								FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
								// A good status stores the returned NVRAM sequence number, which
								// the next NVRAM write sends.
								nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;

								// Messages go through invokeLater, so they appear on the Swing
								// event thread and response() does not wait for the user to close
								// them.
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										// On isSolarisHost hosts, a reserved-good status selects a
										// dynamic-save message, or the not-dynamic message when
										// isQLCDriverVersion is true for the driver version.
										if (m_Host.isSolarisHost() && 
												ComUtil.isReservedGoodStatus(nvSequence.value.status))
										{
											if (SupportedVersions.isQLCDriverVersion(true, m_Adapter.getDeviceDriverVersion()))
											{  // We don't support dynamic update on this driver version.
												JOptionPane.showMessageDialog(MainFrame.instance(),
														HBAConstants.getString("fibre_nvrame_save_complete_not_dynamic"),
														HBAConstants.getString("NVRAM_Save"),
														JOptionPane.INFORMATION_MESSAGE);
											}
											else
											{
												JOptionPane.showMessageDialog(MainFrame.instance(),
														HBAConstants.getString("fibre_nvram_dynamic_save_complete"),
														HBAConstants.getString("NVRAM_Save"),
														JOptionPane.INFORMATION_MESSAGE);
											}
										}
										else
										{
	  										JOptionPane.showMessageDialog(MainFrame.instance(),
	  													HBAConstants.getString("NVRAM_update_complete"),
	  													HBAConstants.getString("NVRAM_Update"),
	  													JOptionPane.INFORMATION_MESSAGE);
																						
										}
									}
								});
							}
							else
							{
								// Status -3 clears the host's cached security context, so the next
								// action prompts for a password again; the flash, device replace
								// and driver cases treat -3 the same way.
								if (nvSequence.value.status.iStatus == -3)
								{
									m_Host.setSecurityContext(null);
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											JOptionPane.showMessageDialog(MainFrame.instance(),
		    												HBAConstants.getString("nvram_update_fail_invalid_pwd"),
		    												HBAConstants.getString("NVRAM_Update"),
		    												JOptionPane.ERROR_MESSAGE);

										}
									});
								}
								else
								{
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											JOptionPane.showMessageDialog(MainFrame.instance(),
		    												HBAConstants.getString("Unable_to_update_NVRAM_"),
		    												HBAConstants.getString("NVRAM_Update"),
		    												JOptionPane.ERROR_MESSAGE);
										}
									});
								}
							}
						}
						else // Restore defaults request
						{
							if (ComUtil.isGoodStatus(nvSequence.value.status))
							{
								enablePanel(true);

								FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
								nvram.iSequenceNumber = nvSequence.value.iSequenceNumber;
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										if (m_Host.isSolarisHost() && 
												ComUtil.isReservedGoodStatus(nvSequence.value.status))
										{
											if (SupportedVersions.isQLCDriverVersion(true, m_Adapter.getDeviceDriverVersion()))
											{  // We don't support dynamic update on this driver version.
												JOptionPane.showMessageDialog(MainFrame.instance(),
	  													HBAConstants.getString("fibre_nvram_not_dynamic_restore_defaults_complete"),
	  													HBAConstants.getString("NVRAM_Save"),
	  													JOptionPane.INFORMATION_MESSAGE);
											}
											else
											{
    											JOptionPane.showMessageDialog(MainFrame.instance(),
    														HBAConstants.getString("fibre_nvram_dynamic_restore_defaults_complete"),
    														HBAConstants.getString("NVRAM_Update"),
    														JOptionPane.INFORMATION_MESSAGE);
											}
										}
										else
										{
    											JOptionPane.showMessageDialog(MainFrame.instance(),
    														HBAConstants.getString("NVRAM_restore_defaults_complete"),
    														HBAConstants.getString("NVRAM_Update"),
    														JOptionPane.INFORMATION_MESSAGE);
										}
									}

								}); // End invokeLater().
							}
							else
							{	
								if (nvSequence.value.status.iStatus == -3)
								{
									m_Host.setSecurityContext(null);
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											enablePanel(true);
    											JOptionPane.showMessageDialog(MainFrame.instance(),
    		    												HBAConstants.getString("nvram_update_fail_invalid_pwd"),
    		    												HBAConstants.getString("NVRAM_Update"),
    		    												JOptionPane.ERROR_MESSAGE);
										}
									});
								}
								else
								{
									SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											enablePanel(true);
    											JOptionPane.showMessageDialog(MainFrame.instance(),
    		    												HBAConstants.getString("Unable_to_update_NVRAM_"),
    		    												HBAConstants.getString("NVRAM_Update"),
    		    												JOptionPane.ERROR_MESSAGE);
										}

									});
								}
							}
						}
					}
					else
					{
						// A good error code with a null value is only logged, and the panel is
						// still re-enabled at the end.
						Trace.warn("Com request " + reply.getRequest() + 
							" Failed with no data returned.");
					}
					break;

				// Codes 17, 28 and 46 are flash, FCode and option ROM writes. For 46 the request
				// object says which image was sent: iType 1 is firmware, 7 is boot code, and
				// anything else is the full image. This changes the 4G/8G success text and every
				// failure text.
				case 17:
				case 28:
				case 46:
					final PFlashSequence fSequence = (PFlashSequence)reply.getOutputObject();
					OptionROMRequest optionROM = null;
					ComTrackerSchultzFlashUpdate tracker = null;

					// Dig out the parameters that were passed into the flash 
					// update function here.
					if ( reply.getRequest() == 46 )
					{
						optionROM = (OptionROMRequest)reply.getInputObject();
						tracker = (ComTrackerSchultzFlashUpdate)reply.getNextContextObject();

						// With a bSchultz tracker, the audit entry records the primary request's
						// status, and that status is then overwritten by the tracker's, so the
						// user sees the tracker's result.
						if ( ( tracker != null ) && ( fSequence.value != null ) )
						{
						    // If there was an error, get a status string.
						    if ( tracker.getStatus() != 0 )
							{
						        Trace.warn( "Flash sub request failed:  " + tracker.getStatusString() + "." );
						        Trace.warn( "Flash pri request status:  " + fSequence.value.status.iStatus + "." );
							}

							// Create an entry in the audit log, the update has completed either sucessfully or unsuccessfully.
							if ( fSequence.value.status.iStatus == 0 )
								AuditLogUtilities.createEntry( m_Host, 
											   ((OptionROMRequest)reply.getInputObject()).iAdapter,
											   "Updated Adapter FC Boot Code and/or FW." );
							else
								AuditLogUtilities.createEntry( m_Host, 
											   ((OptionROMRequest)reply.getInputObject()).iAdapter,
											   "Update of Adapter FC Boot Code and/or FW Failed." );
							// Use the lowest level flash status to send to the user.
							fSequence.value.status.iStatus = tracker.getStatus();
						}
					}

					/* We need to let the user know which flash image was successfully
						 * updated. */
					boolean bFWUpdate = false;
					boolean bBootCodeUpdate = false;
					
					if ( optionROM != null )
					{
						if ( optionROM.OptionROMData.iType == 1 )
							bFWUpdate = true;
						else if ( optionROM.OptionROMData.iType == 7 )
							bBootCodeUpdate = true;
					}

					// The flags are copied into finals so the queued Runnables can read them.
					final boolean bFWUpdateFinal = bFWUpdate;
					final boolean bBootCodeUpdateFinal = bBootCodeUpdate;

					if (fSequence.value != null)
					{
						// Success stores the returned flash sequence number, which the next flash
						// or option ROM write sends.
						if (ComUtil.isGoodStatus(fSequence.value.status))
						{
							((FibreAdapter)m_Adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);

							/* Allow the user continue. */
							SwingUtilities.invokeLater(new Runnable() 
							{   
							    public void run() 
								{
									/* Special case for 4G and 8G adapters. */
									AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID
									(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID() );

									// Only 4G and 8G adapters get the image-specific success
									// texts; other adapters get the generic flash message.
									if ( adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
									{
										String message = null;
										String title = null;

										if ( bFWUpdateFinal )
										{
												message = HBAConstants.getString("Flash_fw_update_complete_4G");
												title = HBAConstants.getString("Flash_FW_Update");
										}
										else if ( bBootCodeUpdateFinal )
										{
											message = HBAConstants.getString("Flash_boot_update_complete_4G");
											title = HBAConstants.getString("Flash_Boot_Update");
										}
										else
										{
											message = HBAConstants.getString("Flash_update_complete_4G");
											title = HBAConstants.getString("Flash_Update");
										}

										JOptionPane.showMessageDialog(MainFrame.instance(),
														message, title,
														JOptionPane.INFORMATION_MESSAGE);
									}
									else
										JOptionPane.showMessageDialog(MainFrame.instance(),
		  													HBAConstants.getString("Flash_update_complete"),
		  													HBAConstants.getString("Flash_Update"),
		  													JOptionPane.INFORMATION_MESSAGE);
							    }
							});
						}
						else if (fSequence.value.status.iStatus == -3)
						{
							m_Host.setSecurityContext(null);
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									String message = null;
									String title = null;
									
									if ( bFWUpdateFinal )
									{
										message = HBAConstants.getString("flash_fw_save_fail_invalid_pwd");
										title = HBAConstants.getString("Flash_FW_Update");
									}
									else if ( bBootCodeUpdateFinal )
									{
										message = HBAConstants.getString("flash_boot_save_fail_invalid_pwd");
										title = HBAConstants.getString("Flash_Boot_Update");
									}
									else
									{
										message = HBAConstants.getString("flash_save_fail_invalid_pwd");
										title = HBAConstants.getString("Flash_Update");
									}

	    							JOptionPane.showMessageDialog(MainFrame.instance(),
	    											message, title,
	    											JOptionPane.ERROR_MESSAGE);
								}
							});
						}
						else
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									String message = null;
									String title = null;

									if ( bFWUpdateFinal )
									{
										message = HBAConstants.getString("Unable_to_update_fw");
										title = HBAConstants.getString("Flash_FW_Update");
									}
									else if ( bBootCodeUpdateFinal )
									{
										message = HBAConstants.getString("Unable_to_update_boot");
										title = HBAConstants.getString("Flash_Boot_Update");
									}
									else
									{
										message = HBAConstants.getString("Unable_to_update");
										title = HBAConstants.getString("Flash_Update");
									}
	    									JOptionPane.showMessageDialog(MainFrame.instance(),
	    		    									message, title,
	    		    									JOptionPane.ERROR_MESSAGE);
								  }

							});

							// Status -2 also posts request 18 for this adapter number, with the
							// FibreAdapter rather than this panel as the listener for the reply.
							if (fSequence.value.status.iStatus == -2)
							{
						
								Com newCom = new Com(
									(FibreAdapter)m_Adapter,
									18,
									2,
									new Integer(m_Adapter.getAdapterNumber()));

								m_Host.getCOM().postRequest(newCom);
							}
						}
						break;
					}
					else
					{
						Trace.warn("Com request " + reply.getRequest() + 
							" Failed with no data returned.");
					}

					break;

				// Code 19 reports a device replace through a PStatus, with separate texts for
				// success, password failure and other failures.
				case 19:
					PStatus status = (PStatus)reply.getOutputObject();
					if (status.value != null)
					{
						if (ComUtil.isGoodStatus(status.value))
						{
							/* Let the user know that the device replace is done. */
							SwingUtilities.invokeLater(new Runnable() 
							{   
							    public void run() 
							    {
									JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("dev_replace_complete"),
											HBAConstants.getString("dev_replace"),
											JOptionPane.INFORMATION_MESSAGE);
							    }
							});

							Trace.traceAt(Trace.LEVEL_LOW, "replaceDevice - success: ");
						}
						else
						{
							if (status.value.iStatus == -3)
							{
								m_Host.setSecurityContext(null);
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
    									JOptionPane.showMessageDialog(MainFrame.instance(),
    		    												HBAConstants.getString("dev_replace_fail_invalid_pwd"),
    		    												HBAConstants.getString("dev_replace"),
    		    												JOptionPane.ERROR_MESSAGE);
									}
								});
							}
							else
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(MainFrame.instance(),
	    		    											HBAConstants.getString("dev_replace_failed"),
	    		    											HBAConstants.getString("dev_replace"),
	    		    											JOptionPane.ERROR_MESSAGE);
									}
								});
								Trace.traceAt(Trace.LEVEL_LOW, "replaceDevice - failure");

							}
						}
					}
					else
					{
						Trace.warn("Com request " + reply.getRequest() + 
							" Failed with no data returned.");
					}
					break;

	    			// Code 25 only traces success and shows a dialog on failure.
	    			case 25:
	    				/* The Refresh hba request came back. */
	    				PStatus rstatus = (PStatus)reply.getOutputObject();
	    				if (rstatus.value != null)
	    				{
	    					if (ComUtil.isGoodStatus(rstatus.value))
	    					{
	    						/* Trace that the refresh is done. */
	    						final String message = "Refresh Configuration Complete";
							Trace.traceAt(Trace.LEVEL_COM, message);
	    					}
	    					else
	    					{
						    SwingUtilities.invokeLater(new Runnable() {
							    public void run() {
								JOptionPane.showMessageDialog(MainFrame.instance(),
											      "Unable to refresh configuration",
											      "Refresh",
											      JOptionPane.ERROR_MESSAGE);
							    }
						    });
	    						Trace.warn("Com request " + reply.getRequest() + " Failed.");
	    					}
	    				}
	    				else
	    				{
	    					Trace.warn("Com request " + reply.getRequest() + 
	    						" Failed with no data returned.");
	    				}
	    				break;

	    			// Codes 37 and 38 are handled directly under the wrapper lock rather than
	    			// through invokeLater. handleSaveRawFlashReply's chooser and dialogs therefore
	    			// open on whichever thread called response(), unlike 39 and 51.
	    			case 37:
	    			case 38:
					synchronized (m_tCurrentActiveGetComWrapper)
					{
						handleSaveRawFlashReply(reply);
					}
					break;

				case 39:
					synchronized (m_tCurrentActiveGetComWrapper)
					{
						final Com finalCom = reply;
						// A null context marks a plain save. break leaves the switch, so the final
						// enablePanel(true) also runs before the queued handler. A String context
						// marks a template read, and return skips that call, leaving the panel
						// disabled until the template handler or its write finishes.
						if ( reply.getContextObject() == null )
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									handleSaveRawNVRAMReply( finalCom );
								}
							});
							break;
						}
						else
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									handleTemplateSaveRawNVRAMReply( finalCom );
								}
							});
						}
					}
					return;   // the panel is not enabled here

				case 40:
					/* The driver update request came back. */
					PStatus dstatus = (PStatus)reply.getOutputObject();
					if (dstatus.value != null)
					{
						// The status text is trimmed before it is shown or logged. On failure it
						// follows the Unable_To_Update_Driver text, and status -3 also clears the
						// security context.
						final String responseString = new String(dstatus.value.acStatus);
						if (ComUtil.isGoodStatus(dstatus.value))
						{
							Trace.traceAt(Trace.LEVEL_COM, "Driver Update Complete, message:  " + responseString.trim() + ".");

							// Only show the message when it tells about a reboot or the console.
							if (responseString.indexOf(HBAConstants.getString("reboot_not_needed")) != -1 ||
									responseString.indexOf(HBAConstants.getString("reboot_needed")) != -1 ||
									responseString.indexOf(HBAConstants.getString("check_console")) != -1)
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										JOptionPane.showMessageDialog(MainFrame.instance(),
												responseString.trim(),
												HBAConstants.getString("Update_Driver_Title"),
												JOptionPane.INFORMATION_MESSAGE);
									}
								});
							}
						}
						else
						{
							if (dstatus.value.iStatus == -3)
							{
								m_Host.setSecurityContext(null);
							}
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("Unable_To_Update_Driver") + responseString.trim(),
											HBAConstants.getString("Update_Driver_Title"),
											JOptionPane.ERROR_MESSAGE);
								}
							});
							Trace.warn("Com request " + reply.getRequest() + " Failed.");
						}
					}
					else
					{
						Trace.warn("Com request " + reply.getRequest() + 
							" Failed with no data returned.");
					}
					break;

                // Without a context this is a plain option ROM save. With one it is the
                // restore-defaults read: four OptionROMData blocks fill a 262144-byte buffer (four
                // 65536-byte blocks fill it exactly), which is searched for the characters M, E,
                // I, S, P and a space. The 512 bytes starting two bytes into that match become the
                // NVRAM defaults.
                case 45:
					synchronized (m_tCurrentActiveGetComWrapper)
					{
					if ( reply.getContextObject() == null )
					{
						handleSaveOptionROMExReply(reply);
					}
					else
					{
					// The reply is cast without a type check and its status tested directly; a
					// failed status just re-enables the panel with no message.
					POptionROMResponse romResponse = (POptionROMResponse)reply.getOutputObject();
					if (ComUtil.isGoodStatus( romResponse.value.status))
						{
							byte[] bootCode = new byte[262144];
							byte[] nvramDefaults = new byte[512];
							
							// Get nvram default values from the ROM File. 
							OptionROMData data = romResponse.value.OptionROMData;
							
							int i;
							if(data != null)
							{
							  int iOffset = 0;
							  // Four blocks are taken whatever the chain length. Their iSize
							  // values must sum to at most 262144 for every arraycopy to fit.
							  for(i = 0; i < 4; i++)
							  {
							    System.arraycopy(data.data,0,bootCode,iOffset,data.iSize);
							    iOffset = iOffset + data.iSize;
							    data = data.next;
							  }
							}
							  
							// Look for the "MEISP " string..
							boolean bFound = false;
							int offsetOri = 0;
							// The search stops six bytes before the end so that i + 5 stays in
							// range, and the first match wins. Copying 512 bytes from offsetOri
							// also needs the match to start at least 514 bytes before the end of
							// bootCode.
							for (i = 0; i < bootCode.length - 6; i++)
							{
							  if (
							      bootCode[i] == 'M' &&
							      bootCode[i + 1] == 'E' &&
							      bootCode[i + 2] == 'I' &&
							      bootCode[i + 3] == 'S' &&
							      bootCode[i + 4] == 'P' &&
							      bootCode[i + 5] == ' ')
							  {
							    offsetOri = i + 2;
							    bFound = true;
							    break;
							  }
							}
  
							if (bFound)
							{
							  for (i = 0; i < 512; i++)
							  {
							    nvramDefaults[i] = bootCode[offsetOri + i];
							  }
  
							  // updateNVRAMjButtonEx may ask for confirmation and a password, then
							  // posts request 50 with a context object. That reply takes the
							  // restore-defaults branch of case 50.
							  updateNVRAMjButtonEx(nvramDefaults, true);
							}
							else
							{
					                  SwingUtilities.invokeLater(new Runnable() 
							  {   
							    public void run() 
							    {
								enablePanel(true);
								JOptionPane.showMessageDialog(MainFrame.instance(),
											      HBAConstants.getString("nvram_update_fail_unable_to_find_defaults"),
											      HBAConstants.getString("NVRAM_Update"),
											      JOptionPane.ERROR_MESSAGE);
							    }
							  }); 
							}
						}
					else
					{
						  enablePanel(true);
						}
					}
					}
					break;

				case 51:
					synchronized (m_tCurrentActiveGetComWrapper)
					{
						final Com finalCom = reply;
						if ( reply.getContextObject() == null )
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									handleSaveRawNVRAMExReply( finalCom );
								}
							});
							break;
						}
						else
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									handleTemplateSaveRawNVRAMExReply( finalCom );
								}
							});
						}
					}
					return;   // the panel is not enabled here
					
				default:
					Trace.warn("Unhandled Com Response!");
					break;
			}
		}
		else
		{
			// On failure, a save whose Com is still current is cancelled, which hides the wait
			// dialog and clears the wrapper. Other codes only get the generic message and the
			// traces.
			switch (reply.getRequest())
			{
				case 37:
				case 38:
				case 39:
				case 45:
				case 51:
				synchronized (m_tCurrentActiveGetComWrapper)
				{
						if (reply.equals(m_tCurrentActiveGetComWrapper.com))
				{
					CancelButtonPressed();
					}
				}
					break;
			}

			/* Let the user know that there was an error. */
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

			// Either cause can be logged, and both are logged when the error code is nonzero and
			// no output came back.
			if (reply.getErrorCode() != 0)
			{
				Trace.warn("Com request " + reply.getRequest() + " Failed with error code:  " +
					reply.getErrorCode() + ".");
			}

			if (reply.getOutputObject() == null)
			{
				Trace.warn("Com request " + reply.getRequest() + 
					" Failed with no data returned.");
			}
		}

	    // This runs after every case that breaks, including the plain-save branch of 39 and 51 and
	    // cases whose handlers already re-enabled the panel.
	    enablePanel(true);
	}

   /**
    * Writes a 512-byte NVRAM image supplied in memory; response() uses it for the restored
    * defaults. bDefaults sets iReserved to 1 on the request, and the Com always gets a context
    * object so case 50 reports the reply as a restore of defaults.
    */
   void updateNVRAMjButtonEx(byte nvramDefaults[], boolean bDefaults) {
      boolean bContinue = true;

      // warn of true intent for updating NVRAM
      if (Options.isDisplayWarningsEnabled()) {
         FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(MainFrame.instance(),
            HBAConstants.getString("Update_NVRAM_Title") + m_Host.getHostName(), true, m_Host);
         dlg.setLocationRelativeTo(this);

         dlg.setVisible(true);
         bContinue = dlg.shouldContinue();
         dlg.dispose();
      }

      if (bContinue) {
         try {
            NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(m_Adapter);

            RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();
            boolean bAdapterTypeCheck = false;
            if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"))
               .equalsIgnoreCase("true")) {
               bAdapterTypeCheck = true;
            }
            byte dataByteBuffer[] = nvramDefaults;

            // if the user wants the adapter types checked for compatibilty
            if (bAdapterTypeCheck) {
               // convert the byte array to string vector
               NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
               // With node_option_adapter_type_check true, the defaults are converted without
               // writing a file and then checked by validateAdapterToVectorStrings. Either failure
               // nulls the buffer, and when both fail the second message replaces the first.
               tNVRAMByteToFile.setBuffer(dataByteBuffer);
               tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
               int convertReply = tNVRAMByteToFile.convertnowrite();
               if (convertReply != 0) {
                  bContinue = false;

                  dataByteBuffer = null;

                  nVRAMFileToByte.SetErrMsg("Invalid NVRAM defaults.");
               }

               int validateReply = tNVRAMByteToFile.validateAdapterToVectorStrings();
               if (validateReply != 0) {
                  bContinue = false;

                  dataByteBuffer = null;

                  nVRAMFileToByte.SetErrMsg("Invalid SSDID/SSVID for current HBA.");
               }
            }

            if (dataByteBuffer == null) {
               JOptionPane.showMessageDialog(this, nVRAMFileToByte.GetErrMsg(), HBAConstants
                  .getString("nvram_data_null_title"), JOptionPane.ERROR_MESSAGE);
               enablePanel(true);
            }
            else {

               // The buffer is copied over its own length, so it must fit in rawNVRAMEx.data; the
               // case-45 caller always passes 512 bytes.
               System.arraycopy(dataByteBuffer, 0, rawNVRAMEx.data, 0, dataByteBuffer.length);
               nVRAMFileToByte.DumpByteBuffer(rawNVRAMEx.data, 512);

               rawNVRAMEx.iAdapterNumber = m_Adapter.getAdapterNumber();
               rawNVRAMEx.iSequenceNumber = ((FibreAdapter) m_Adapter).getNVRAM().iSequenceNumber;
               rawNVRAMEx.iSize = 512;
               if (bDefaults) {
                  rawNVRAMEx.iReserved = 1;
               }

               // The context object only has to be non-null; case 50 in response() tests for null
               // and nothing else.
               Com com = new Com(this, 50, 2, rawNVRAMEx, 3);
               com.setContextObject(new Object());

               // check for security access
               if (m_Host.getSecurityContext() == null) {
                  PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
                     HBAConstants.getString("secure_check_title"), true, rawNVRAMEx.security);
                  dlg.setLocationRelativeTo(this);

                  dlg.setVisible(true);
               }
               else {
                  // get the credentials for the command
                  rawNVRAMEx.security = m_Host.getSecurityContext();
               }

               enablePanel(false); // disable the task panel on all updates
               m_Host.getCOM().postRequest(com);
            }

         } catch (Exception ex) {
            Trace.warn("Got Exception " + ex.toString() + ".");

            enablePanel(true);
         }
      }
      else {
         // Declining the confirmation also runs enablePanel(true), recomputing the button state.
         enablePanel(true);
      }
   }

   /**
    * Asks for a .prom or .bin name and writes the flash or FCode bytes from the reply object,
    * returning true only after a successful write and close. The chooser is shown again while
    * validateOutputFile returns null, for example when the user declines to overwrite.
    */
   boolean writeFlashFCodeToFile(Object oFlashFCode) {
      Trace.traceAt(Trace.LEVEL_MEM, "in writeFlashFCodeToFile");

      JFileChooser chooser;

      chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

      FileFilter[] fileFilters = null;
      String tSuffix = null;
      if (m_Host.isSolarisSparcHost() || m_Host.isMacOSXHost() || m_Host.isLinuxPPCHost()) {
         fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants
            .getString("Rennemex_fcode_File_PROM"), new String[] {
            HBAConstants.getString("_prom"), HBAConstants.getString("upper_prom") }) };
         tSuffix = HBAConstants.getString("_prom");
      }
      else {
         fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants
            .getString("Rennemex_flash_File_BIN"), new String[] {
            HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") }) };
         tSuffix = HBAConstants.getString("_bin");
      }
      chooser.resetChoosableFileFilters();
      for (int i = 0; i < fileFilters.length; ++i) {
         chooser.addChoosableFileFilter(fileFilters[i]);
      }

      chooser.setFileFilter(fileFilters[0]);
      chooser.setMultiSelectionEnabled(false);
      int result = JFileChooser.CANCEL_OPTION;
      boolean bFileSavedOK = false;

      // result keeps the last chooser answer. A loop ended by cancel leaves a value other than
      // APPROVE_OPTION and clears m_bValidBIOSFileName below. The break for an existing file that
      // cannot be written keeps APPROVE_OPTION, so the caller still shows its failure message.
      while (!bFileSavedOK && ((result = chooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION)) {
         File file = chooser.getSelectedFile();

         file = this.validateOutputFile(file, tSuffix);

         if (file == null) {
            continue;
         }

         if (file.exists() && !file.canWrite()) {
            break;
         }
         FileOutputStream myFileOutputStream = null;
         try {
            myFileOutputStream = new FileOutputStream(file);
         } catch (Exception e) {
            Trace.warn("writeFlashFCodeToFile(): myFileOutputStream creation failed, exception: "
               + e + e.toString() + ".");
            e.printStackTrace();

            return false;
         }
         // The image written is 131072 bytes, or 196608 for isSBus adapters on the FCode-reply
         // hosts, which here include isSolarisx86Host. If the reply object's type does not match
         // the host's branch, byFData stays null, the new empty file is deleted and false is
         // returned.
         int iSize = 131072;
         byte[] byFData = null;
         if (m_Host.isSolarisSparcHost() || m_Host.isSolarisx86Host() || m_Host.isLinuxPPCHost()
            || m_Host.isMacOSXHost()) {
            if (((FibreAdapter) m_Adapter).isSBus()) { // larger image for SBus boards
               iSize = 196608;
            }
            else {
               iSize = 131072;
            }

            if (oFlashFCode != null && oFlashFCode instanceof PRawFCodeReply
               && ((PRawFCodeReply) oFlashFCode).value != null)
               byFData = ((PRawFCodeReply) oFlashFCode).value.data;
         }
         else {
            if (oFlashFCode != null && oFlashFCode instanceof PRawFlashReply
               && ((PRawFlashReply) oFlashFCode).value != null)
               byFData = ((PRawFlashReply) oFlashFCode).value.data;
         }
         if (byFData == null) {
            try {
               myFileOutputStream.close();
            } catch (Exception ce) {
            }
            file.delete();
            return false;
         }

         try {
            // Exactly iSize bytes are written from the reply's data array, which must hold at
            // least that many.
            myFileOutputStream.write(byFData, 0, iSize);
         } catch (Exception e) {
            Trace.warn("writeFlashFCodeToFile(): write failed, exception: " + e + e.toString()
               + ".");
            try {
               myFileOutputStream.close();
            } catch (Exception ce) {
            }
            e.printStackTrace();

            return false;
         }

         try {
            myFileOutputStream.close();
            bFileSavedOK = true;
         } catch (Exception e) {
            Trace.warn("writeFlashFCodeToFile(): close failed, exception: " + e + e.toString()
               + ".");
            e.printStackTrace();

            return false;
         }
      } // process the input to the chooser
      if (result != JFileChooser.APPROVE_OPTION) {
         m_bValidBIOSFileName = false; // user cancelled save
      }
      Trace.traceAt(Trace.LEVEL_MEM, "out writeFlashFCodeToFile"); 
      return bFileSavedOK;
   }

   /**
    * Writes the chained option ROM blocks from a POptionROMResponse to a chosen .bin file, with
    * the same chooser loop and cancel handling as writeFlashFCodeToFile.
    */
   boolean writeOptionROMToFile(Object oOptionROM) {
      Trace.traceAt(Trace.LEVEL_MEM, "in writeOptionROMToFile");
      POptionROMResponse response = (POptionROMResponse) oOptionROM;
      OptionROMData data = response.value.OptionROMData;

      JFileChooser chooser;

      chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

      FileFilter[] fileFilters = null;
      String tSuffix = null;

      fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants
         .getString("Rennemex_Optionrom_File"), new String[] { HBAConstants.getString("_bin"),
         HBAConstants.getString("upper_bin") }) };
      tSuffix = HBAConstants.getString("_bin");

      chooser.resetChoosableFileFilters();
      for (int i = 0; i < fileFilters.length; ++i) {
         chooser.addChoosableFileFilter(fileFilters[i]);
      }

      chooser.setFileFilter(fileFilters[0]);
      chooser.setMultiSelectionEnabled(false);
      int result = JFileChooser.CANCEL_OPTION;
      boolean bFileSavedOK = false;

      while (!bFileSavedOK && ((result = chooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION)) {
         File file = chooser.getSelectedFile();

         file = this.validateOutputFile(file, tSuffix);

         if (file == null) {
            continue;
         }

         if (file.exists() && !file.canWrite()) {
            break;
         }
         BufferedOutputStream bos = null;
         try {
            if (file.exists()) {
               file.createNewFile();
            }
            FileOutputStream os = new FileOutputStream(file);
            bos = new BufferedOutputStream(os);
            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.
               findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
                  m_Adapter.getSubSystemVendorID());

            boolean bSchultz = false;
            if ((null != adapterSubSystemID) &&
               adapterSubSystemID.isEnabled() && adapterSubSystemID.isSchultzFcOEHBA()) {
               bSchultz = true;
            }
            // bSchultz adapters write only blocks starting at or beyond 2097152 bytes. Enabled 8G
            // adapters stop once 3145728 bytes (bSchultz) or 1048576 bytes (others) have been
            // counted. With 65536-byte blocks, a bSchultz 8G adapter skips 32 blocks and writes
            // 16, a plain 8G adapter writes 16, and any other adapter writes its whole chain past
            // any skip.
            int iTotalSize = 0;
            while (data != null) {
               if (bSchultz) {
                  if (iTotalSize >= 2097152) {
                     bos.write(data.data, 0, data.iSize);
                  }
               }
               else {
                  bos.write(data.data, 0, data.iSize);
               }
               iTotalSize += data.iSize;
               if ((null != adapterSubSystemID) &&
                  adapterSubSystemID.isEnabled() && adapterSubSystemID.is8GHBA()) {
                  if (bSchultz) {
                     if (iTotalSize >= 3145728) {
                        break;
                     }
                  }
                  else {
                     if (iTotalSize >= 1048576) {
                        break;
                     }
                  }
               }
               data = data.next;
            }
            bos.flush();
            bos.close();
            // os is closed again after bos.close() has closed it; a second close on a
            // FileOutputStream has no effect.
            os.close();
            bFileSavedOK = true;
         } catch (Exception e) {
            Trace.warn("writeFlashFCodeToFile(): write failure failed, exception: " + e + e
               .toString() + ".");
            if (bos != null) {
               try {
                  bos.close();
               } catch (Exception ce) {
               }
            }
            e.printStackTrace();

            return false;
         }
      } // process the input to the chooser
      if (result != JFileChooser.APPROVE_OPTION) {
         m_bValidBIOSFileName = false; // user cancelled save
      }
      Trace.traceAt(Trace.LEVEL_MEM, "out writeOptionROMToFile");
      return bFileSavedOK;
   }

   // this is invoked if the user cancels the COM dialog
   public void CancelButtonPressed() {
      // Clearing the wrapper's com makes every reply handler ignore a reply that arrives later,
      // because they act only on a reply equal to that com. response() also calls this for a
      // failed save that is still current.
      synchronized (m_tCurrentActiveGetComWrapper) {
         // dismiss the WaitDialog
         m_WaitForGetJDialog.setVisible(false);
         // nullify the current active COM Get
         m_tCurrentActiveGetComWrapper.com = null;
         // re-enable the MainTabPanel
         enablePanel(true);
      }
   }

   // returns the fully-qualified default file name
   String getDefFileName() {
      return new String("c:\\temp\\sample.def");
   }

   // validates and creates the output file
   File validateOutputFile(File outputFile, String reqSuffix) {
      // Appends reqSuffix unless the name already ends with it, ignoring case, then asks before
      // replacing an existing file. With reqSuffix .dat, backup.DAT is kept, while backup.dat.old
      // has .dat at index 6 rather than 14 - 4 = 10, so it becomes backup.dat.old.dat. It returns
      // null for a null input, any answer but YES, or a prompt that throws.
      if (outputFile == null) {
         return null; // user cancelled this options
      }

      // A null or empty suffix skips the suffix step.
      if (reqSuffix != null && reqSuffix.length() > 0) {
         String fileSuffix = outputFile.getName();

         if (fileSuffix.toLowerCase()
            .lastIndexOf(reqSuffix.toLowerCase()) == -1 ||
            fileSuffix.toLowerCase()
               .lastIndexOf(reqSuffix.toLowerCase()) != fileSuffix.length() -
            reqSuffix.length()) {
            // add the file suffix to the filename
            outputFile = new File(outputFile.getPath() + reqSuffix);
         }
      }
      if (outputFile == null) {
         return null; // user cancelled this options
      }

      if (outputFile.exists()) {
         int reply = JOptionPane.NO_OPTION;
         String messageString = new String(HBAConstants.getString("would_you_like_to_replace"));

         messageString = messageString.concat(outputFile.getName());
         messageString = messageString.concat(HBAConstants.getString("question"));

         try {
            // The prompt has no parent component, so Swing places it relative to a default frame
            // instead of this panel.
            reply = JOptionPane.showConfirmDialog(null, messageString, HBAConstants.getString(
               "file_exists"), JOptionPane.YES_NO_OPTION);
         } catch (Exception e) {
         }

         if (reply != JOptionPane.YES_OPTION) {
            return null; // user cancelled this option
         }
      }
      return outputFile;
   }

   /**
    * Begins a template application for 4G and 8G adapters by reading the current NVRAM with
    * request 51 and storing the selected OEM name as the Com's context.
    * handleTemplateSaveRawNVRAMExReply reads it back through the wrapper when the reply arrives.
    */
   void startTemplateSaveRawNVRAMExReply() {
      String oemString = (String) m_TemplatejComboBox.getSelectedItem();
      String ispString = null;

      synchronized (m_tCurrentActiveGetComWrapper) {
         RawAdapterRequest tRequest = new RawAdapterRequest();

         tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

         int iRequestFunction = 51;

         m_tCurrentActiveGetComWrapper.com = new Com(this, iRequestFunction, 2, tRequest, 2);

         // we need to hold on to the string for when we get the reply
         m_tCurrentActiveGetComWrapper.com.setContextObject(oemString);

         // post to the current task list and start the getComObject
         m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);
         // disable the task panel on this update
         enablePanel(false);
         // enable the dialog
         m_WaitForGetJDialog.setVisible(true);
      }
   }

   /**
    * Counterpart for the plain form, using request 39; the OEM name reaches
    * handleTemplateSaveRawNVRAMReply the same way.
    */
   void startTemplateSaveRawNVRAMReply() {
      String oemString = (String) m_TemplatejComboBox.getSelectedItem();
      String ispString = null;

      synchronized (m_tCurrentActiveGetComWrapper) {
         RawAdapterRequest tRequest = new RawAdapterRequest();

         tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

         int iRequestFunction = 39;

         m_tCurrentActiveGetComWrapper.com = new Com(this, iRequestFunction, 2, tRequest, 2);

         // we need to hold the string for when we get the reply
         m_tCurrentActiveGetComWrapper.com.setContextObject(oemString);

         // post to the current task list and start the getComObject
         m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);
         // disable the task panel on this update
         enablePanel(false);
         // enable the dialog
         m_WaitForGetJDialog.setVisible(true);
      }
   }

   /**
    * Loads the template for the OEM and ISP strings from the DEF_FILE_ZIP archive, merges it with
    * oriData and posts the result. ISPs containing 2312, 2300, 2310 or 2322 take the
    * NVRAM2GTemplateUtilities path with request 16, and all others take NVRAMTemplateUtilities
    * with request 50 and 512 bytes. It returns 0 once the write is posted.
    */
   int findTemplate(byte[] oriData, String oemString, String ispString) {
      String fileToFindString;
      boolean bFileFound = false;
      boolean b2G = false;

      // b2G is decided before the 2310 rewrite, so a 2310 ISP stays on the 2G path while using the
      // ISP2300 template path.
      if (ispString.indexOf("2312") != -1 || ispString.indexOf("2300") != -1 || ispString
         .indexOf("2310") != -1 || ispString.indexOf("2322") != -1) {
         b2G = true;
      }
      if (ispString.indexOf("2310") != -1) {
         ispString = "ISP2300";
      }
      if (oemString.equalsIgnoreCase("RenneMex")) {
         oemString = "QLGC";
      }

      // With ispString "ISP2312" and oemString "RenneMex" this builds
      // "templates/ISP2312/QLGC2312.dat". Any ISP string containing 2310 has already become
      // "ISP2300", giving "templates/ISP2300/QLGC2300.dat".
      fileToFindString = new StringBuffer().append("templates/").append(ispString).append("/")
         .append(oemString).append((Object) ispString.subSequence(3, ispString.length()))
         .append(".dat").toString();

      ZipFile tZipFile = null;
      try {
         tZipFile = new ZipFile(DEF_FILE_ZIP);

         if (tZipFile == null) {
            return -5;
         }

         Enumeration fileEnumeration = tZipFile.entries();

         ZipEntry currZipEntry = null;
         InputStream tUnzipStream = null;
         byte[] buffer = null;
         int bytesRead = 0;
         int offset = 0;

         // Entries are scanned until the first case-insensitive name match. The loop body ends
         // with break after posting, so at most one template is applied per call.
         while (!bFileFound && fileEnumeration.hasMoreElements()) {
            offset = 0;
            currZipEntry = (ZipEntry) fileEnumeration.nextElement();

            if (currZipEntry.isDirectory())
               continue;

            Trace.warn(new StringBuffer().append("Found Zip entry name:  ").append(currZipEntry
               .getName()).append(".").toString());

            Trace.warn(new StringBuffer().append("Looking for Zip entry name:  ").append(
               fileToFindString).append(".").toString());

            if (currZipEntry.getName().equalsIgnoreCase(fileToFindString)) {
               tUnzipStream = tZipFile.getInputStream(currZipEntry);
               bFileFound = true;

               NVRAMFileToByte ftb = new NVRAMFileToByte(m_Adapter);
               // The template is converted without the adapter type check. A null buffer closes
               // the archive and returns -5 before anything is posted.
               buffer = ftb.GetByteBufferFromStream(tUnzipStream,
                  m_Adapter.getSerialNumber(), false);
               if (buffer == null) {
                  try {
                     tZipFile.close();
                  } catch (IOException ce) {
                  }
                  return -5;
               }
            }
            else {
               continue;
            }

            // if it is not a 2G Isp, apply the template here.
            if (!b2G) {
               // oriData, the data array of the reply just read, is passed to applyTemplate with
               // the template buffer, and oriData is then copied into a new extended request.
               NVRAMTemplateUtilities.applyTemplate(oriData, buffer);

               // write the template to Chip.
               RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();
               System.arraycopy(oriData, 0, rawNVRAMEx.data, 0, oriData.length);

               rawNVRAMEx.iAdapterNumber = m_Adapter.getAdapterNumber();
               rawNVRAMEx.iSequenceNumber = ((FibreAdapter) m_Adapter).getNVRAM().iSequenceNumber;
               rawNVRAMEx.iSize = 512;

               // No context object is set, so response() reports this write as an ordinary NVRAM
               // update. The panel, disabled here, stays so until that reply arrives.
               Com com = new Com(this, 50, 2, rawNVRAMEx, 3);
               // check for security access
               if (m_Host.getSecurityContext() == null) {
                  PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
                     HBAConstants.getString("secure_check_title"), true, rawNVRAMEx.security);
                  dlg.setLocationRelativeTo(this);

                  dlg.setVisible(true);
               }
               else {
                  // get the credentials for the command
                  rawNVRAMEx.security = m_Host.getSecurityContext();
               }

               enablePanel(false); // disable the task panel
               m_Host.getCOM().postRequest(com);
            }
            else { // is 2G, apply the template there.

               // The 2G path also passes the ISP string to applyTemplate, after any 2310 rewrite.
               NVRAM2GTemplateUtilities.applyTemplate(ispString, oriData, buffer);

               // write the template to Chip.
               RawFibreNVRAM rawNVRAM = new RawFibreNVRAM();
               System.arraycopy(oriData, 0, rawNVRAM.data, 0, oriData.length);

               rawNVRAM.iAdapterNumber = m_Adapter.getAdapterNumber();
               rawNVRAM.iSequenceNumber = ((FibreAdapter) m_Adapter).getNVRAM().iSequenceNumber;

               Com com = new Com(this, 16, 2, rawNVRAM, 3);
               // check for security access
               if (m_Host.getSecurityContext() == null) {
                  PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
                     HBAConstants.getString("secure_check_title"), true, rawNVRAM.security);
                  dlg.setLocationRelativeTo(this);

                  dlg.setVisible(true);
               }
               else {
                  // get the credentials for the command
                  rawNVRAM.security = m_Host.getSecurityContext();
               }

               enablePanel(false); // disable the task panel
               m_Host.getCOM().postRequest(com);
            }
            // The entry stream is closed after the request is posted, and the loop then ends.
            tUnzipStream.close();

            break;
         }
         tZipFile.close();
      } catch (Exception e) {
         Trace.warn("initDefArray(): Exception in main loop" + e + e.toString() + ".");
         if (tZipFile != null) {
            try {
               tZipFile.close();
            } catch (IOException ce) {
            }
         }

         e.printStackTrace();
         return -1;
      }
      // Reaching here without an exception but with no matching entry gives -7, and the caller
      // shows the missing-template message.
      if (!bFileFound) {
         return -7;
      }
      return 0;
   }

   /**
    * The combo box is usable only while the box is ticked, and enablePanel applies the same rule
    * when the panel is re-enabled.
    */
   void m_TemplatejCheckBox_actionPerformed(ActionEvent e) {
      if (m_TemplatejCheckBox.isSelected()) {
         m_TemplatejComboBox.setEnabled(true);
      }
      else {
         m_TemplatejComboBox.setEnabled(false);
      }
   }}
