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

	private Adapter m_Adapter;
	private Host m_Host;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel infojPanel = new JPanel();
    JPanel graphicjPanel = new JPanel();
    JLabel m_ImageLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    FibreNVRAMTabPanel m_Tab = null;
    private AdapterInfoTopPanel m_HeaderPanel = null;
    private JTabbedPane m_TabPane = null;

    protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();
    protected WaitForGetJDialog m_WaitForGetJDialog = null;


    /**
     * This is the shared instance, so subsystem ID lookups see the same registry as the rest of
     * the program.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs
            .instance();

    // Flag to indicate the current host is online or offline
    boolean isLiveHost = false;
    /**
     * Starts out true, so no BIOS file name is rejected until something sets it to false.
     */
    boolean m_bValidBIOSFileName = true;

    /**
     * Zero means success, and failures are negative.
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

    JButton updateDriverjButton = new JButton();
    JButton updateFlashjButton = new JButton();
    JButton saveFlashjButton = new JButton();
    JButton updateOptionROMjButton = new JButton();
    JButton updateBootOptionROMjButton = new JButton();
    JButton updateFWOptionROMjButton = new JButton();
    JButton saveOptionROMjButton = new JButton();
    JButton updateNVRAMjButton = new JButton();
    JButton saveNVRAMjButton = new JButton();
    JButton updateNVRAMjButtonEx = new JButton();
    JButton saveNVRAMjButtonEx = new JButton();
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

    JPanel m_TemplatejPanel = new JPanel();
    JComboBox m_TemplatejComboBox = new JComboBox<>();
    JCheckBox m_TemplatejCheckBox = new JCheckBox();

    /**
     * Resolved once when the class loads, so a change to the resource string needs a restart to
     * take effect.
     */
    static final String DEF_FILE_ZIP = new String(HBAConstants.getString("NVRAM_DEF_File_Name"));
    static final int INPUT_FILE_PADDING = 256;
    /**
     * Zero means no error, and every failure code is negative.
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
        Trace.traceAt(600, "in AdapterUtilitiesTabPanel()");
        // Initialize variables
        m_Host = host;
        m_Adapter = adapter;
        m_Tab = tab;
        // A ProtoHost is treated as offline, and every other Host as live. The restore-defaults
        // check in update relies on this.
        isLiveHost = (m_Host instanceof ProtoHost) ? false : true;
        m_TabPane = pane;

        // Initialize the GUI and its associated event handlers.
        try
        {
            // A failure while building the GUI is only printed. The constructor still returns,
            // with the panel possibly half built.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out AdapterUtilitiesTabPanel()");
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
        // This method first sets a baseline from the subsystem ID. Every later block only disables
        // or hides, so its restrictions win over the enabling done in the else branch. A new
        // restriction must go after that branch or it will be overridden.
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs
                .findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
                        m_Adapter.getSubSystemVendorID());

        // An unregistered or disabled subsystem ID disables or hides nearly every action. NVRAM
        // update stays enabled unless the adapter type check property is "true", ignoring case.
        // The option ROM and restore-defaults buttons are hidden here but keep their enabled
        // state.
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
            // Enables everything, but visibility is changed only for the restore-defaults and
            // driver buttons. Buttons hidden by an earlier call stay hidden.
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
                // On Solaris with a 21xx or 22xx ISP, the driver button stays visible but cannot
                // be used.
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

                // On Linux, a driver version string containing the VMware marker leaves the button
                // visible but disabled.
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

        // On Novell hosts, or on Linux hosts whose driver version fails the flash check, all flash
        // and option ROM actions are disabled.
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
        if (m_Host.isWindowsHost())
        {
            // On Windows, a 2200 adapter can still update flash but not save it.
            if (m_Adapter.is2200())
            {
                saveFlashjButton.setEnabled(false);
            }
        }

        // Only the exact value "false", ignoring case, disables flash. Any other value leaves the
        // earlier state in place.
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

        
        // The code returned by hasSingleBIOSChip picks which adapter instances lose flash access.
        // For 1, every adapter except number 0. For 2, only the first disabled instance, which
        // also has its option ROM update and save hidden. For 4, all but the first enabled
        // instance. For 6, those that fail the even disabled-instance WWPN test. Any other code
        // changes nothing.
        int iDisable = SupportedVersions.hasSingleBIOSChip(m_Adapter);
        if (iDisable == 1 && m_Adapter.getAdapterNumber() != 0)
        {
            
            // Nothing in update ever makes the flash buttons visible again, so once hidden here
            // they stay hidden on later calls.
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
        
        // Restore defaults is shown only if all of these hold: a live host, not Novell, the
        // property is "true", and a 4G or 8G adapter. This undoes the setVisible(true) in the
        // enabled branch.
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
}
