/*
 * Builds a Swing panel that lets the user update or save an adapter's NVRAM, flash or FCode image
 * and option ROM images, and launch a driver update, all through requests posted to the host's COM
 * object. jbInit lays out the buttons and applies host, adapter and property rules to their
 * enabled and visible state; update and enablePanel reapply those rules later. Button handlers
 * read and check files, build a Com request and post it; every reply comes back through
 * response(), which dispatches on the request type. The "get" requests share one pending-request
 * holder, m_tCurrentActiveGetComWrapper, which is also the lock that orders button handlers, reply
 * handlers and CancelButtonPressed. A static helper extracts a driver zip into a directory.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.PRawFCodeReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.PRawFlashReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.RawFlashReply;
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
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * AdapterUtilitiesTabPanel
 * This class creates a panel that handles all Adapter utilities.
 * This class also creates an image.
 */

public class AdapterUtilitiesTabPanel
        extends JPanel
        implements ComResponse, WaitListener, UpdateFibreNVRAM {
    //Constants
    public static final int PCI_FCODE_SIZE = 131072;
    /**
     * 196608 bytes is 192 KiB, against 131072 bytes (128 KiB) for PCI_FCODE_SIZE. updateFlash and
     * writeFlashFCodeToFile use this size only on FCode-style hosts for adapters that report
     * isSBus(); all other cases use the PCI size. An update file may be exactly this size or
     * exactly half of it, so an SBus FCode file must be 196608 or 98304 bytes.
     */
    public static final int SBUS_FCODE_SIZE = 196608;
    public static final byte SBUS_FIRST_BYTE_VALUE = (byte) 0xf1;
    public static final int ISP_LENGTH = 4;
    public static final int ISP_STARTING_OFFSET = 9;
    public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET = 35;
    public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34;
    public static final int ISP_FCODE_SBUS_OFFSET = 98360;
    public static final int ISP_DEFAULT_VALUE = 0x30;            //0x30 is the default value.

    //Data members
    private BorderLayout m_FormatLayout = new BorderLayout(10,0);
    private BorderLayout m_UpLayout = new BorderLayout(0,15);
    /**
     * The adapter this panel works on. Most paths cast it to FibreAdapter for sequence numbers,
     * the cached NVRAM, SBus detection and registration, so those paths need a FibreAdapter
     * instance.
     */
    private Adapter m_Adapter;
    /**
     * The host supplies every OS test that drives button state and the COM object through which
     * all requests are posted and the client timeout is set.
     */
    private Host m_Host;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel infojPanel = new JPanel();
    JPanel graphicjPanel = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel m_ImageLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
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
    FibreNVRAMTabPanel m_Tab = null;
    /**
     * Created in jbInit before updateInformation runs, because updateInformation writes the host
     * and adapter details straight into it.
     */
    private AdapterInfoTopPanel m_HeaderPanel = null;
    /**
     * The tab pane that holds this panel. enablePanel enables or disables every tab except the one
     * that contains this panel, so the user cannot switch tabs while a request is outstanding.
     */
    private JTabbedPane m_TabPane = null;
    
    /**
     * Holds the Com of the one outstanding "get" request (types 37, 38, 39, 45 and 51) and serves
     * as the monitor for all pending-request work. Reply handlers act only on a reply that equals
     * the stored Com, and CancelButtonPressed sets it to null so that a late reply is ignored. The
     * field is never reassigned, so every synchronized block locks the same object.
     */
    protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();
    
    //the wait for get dialog
    protected WaitForGetJDialog m_WaitForGetJDialog = null;
    
    /**
     * Lookup table keyed by subsystem device and vendor ID. A null result or a disabled entry
     * marks the adapter as unknown, and most utility buttons are then turned off or hidden.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
    //When Host initializes, if it's a live host, isLiveHost is true.
    boolean isLiveHost = false;
    /**
     * Set back to true by the flash and option ROM reply handlers. The write methods set it to
     * false when the user cancels the save dialog, and the handlers then show no failure message
     * for that cancel.
     */
    boolean m_bValidBIOSFileName = true;
    
    /**
     * Return codes of decompress_directory: 0 when the zip was fully extracted and contained the
     * expected driver file, -1 when the zip could not be opened, an I/O error stopped extraction,
     * or no matching driver file was found.
     */
    public static final int DECOMPRESS_STATUS_GOOD = 0;
    public static final int DECOMPRESS_STATUS_BAD = -1;
    
    /**
     * Constructor
     */
    public AdapterUtilitiesTabPanel(Host aHost, Adapter aAdapter,
                                    FibreNVRAMTabPanel aTab, JTabbedPane m_TabPane) {
        Trace.traceAt(600, "in AdapterUtilitiesTabPanel()");
        m_Host = aHost;
        m_Adapter = aAdapter;
        m_Tab = aTab;
        // A ProtoHost is treated as not live. jbInit then skips registering with the FibreAdapter,
        // and finalize skips deregistering and resetting the COM timeout, so the two stay paired.
        if (m_Host instanceof ProtoHost)
            isLiveHost = false;
        else

        {

            isLiveHost = true;
        }
        // Stored before jbInit so the field is set before any button can fire; enablePanel, called
        // from every request path, dereferences it.
        this.m_TabPane = m_TabPane;
        // Any exception from jbInit is printed and swallowed, so construction finishes with
        // whatever layout and button state had been reached when it was thrown.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Trace.traceAt(600, "out AdapterUtilitiesTabPanel()");
    }

    /**
     * UpdateFibreNVRAM callback that recomputes button state; the nvram argument is not read. The
     * subsystem-ID lookup first enables every button or turns most of them off. Each later rule
     * only disables or hides buttons, so a later rule never re-enables what an earlier one
     * switched off. For example, a known adapter on a host whose flash-enable property is "false"
     * ends with NVRAM buttons enabled and all flash and option ROM buttons disabled.
     */
    public void update(FibreNVRAM nvram) {
        AdapterSubSystemID adapterInformation = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
        if (adapterInformation != null && adapterInformation.isEnabled()) {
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
            // The driver button is offered only on Windows hosts whose OS version string does not
            // contain the "4_0" resource text; every other host both disables and hides it.
            if (m_Host.isWindowsHost() &&
                    m_Host.getOSVersion().indexOf(HBAConstants.getString("4_0")) == -1)
                updateDriverjButton.setEnabled(true);
            else {
                updateDriverjButton.setEnabled(false);
                updateDriverjButton.setVisible(false);
            }

        } else {
            // For an unknown adapter the update-NVRAM buttons are disabled only when the
            // adapter-type-check property is "true"; the save-NVRAM buttons below are disabled in
            // either case.
            if ((Utilities.getProperty(HBAConstants.getString(
                    "node_option_adapter_type_check")))
                    .equalsIgnoreCase("true")) {
                updateNVRAMjButton.setEnabled(false);
                updateNVRAMjButtonEx.setEnabled(false);
            }
            saveNVRAMjButton.setEnabled(false);
            saveNVRAMjButtonEx.setEnabled(false);
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateDriverjButton.setEnabled(false);
            updateDriverjButton.setVisible(false);
            // Option ROM buttons are hidden rather than just disabled for unknown adapters, so
            // they take no grid space on screen.
            updateOptionROMjButton.setVisible(false);
            updateBootOptionROMjButton.setVisible(false);
            updateFWOptionROMjButton.setVisible(false);
            saveOptionROMjButton.setVisible(false);
        }
        if (!NVRAMByteToFile.saveNVRAMSupported(m_Adapter)) {
            saveNVRAMjButton.setEnabled(false);
            saveNVRAMjButtonEx.setEnabled(false);
        }

        // Flash and option ROM operations are turned off on Novell hosts and on Linux hosts whose
        // driver version is not one that SupportedVersions accepts for flashing.
        if (m_Host.isNovellHost() ||
                (m_Host.isLinuxHost() &&
                !SupportedVersions.isFlashFixedLinuxVersion(
                m_Adapter.getDeviceDriverVersion()))) {
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }
        // Novell is also matched by name inside the OS type string. This test additionally turns
        // off the save-NVRAM buttons, which the isNovellHost test above leaves alone.
        if (((m_Host.getOSType()).indexOf(HBAConstants.getString("Novell_Name")) != -1)) {
            saveNVRAMjButton.setEnabled(false);
            saveNVRAMjButtonEx.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }
        // On Windows hosts a 2200 adapter cannot save its flash; the update button stays as
        // earlier rules left it.
        if (m_Host.isWindowsHost() && m_Adapter.is2200())
            saveFlashjButton.setEnabled(false);
        // Site property that turns off every flash and option ROM button when set to "false",
        // whatever the host or adapter.
        if ((Utilities.getProperty(HBAConstants.getString(
                "node_utilities_flash_button_enable")))
                .equalsIgnoreCase("false")) {
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }
        // hasSingleBIOSChip returns a code; only 1, 2 and 4 change anything. Code 1 hides the
        // flash buttons on every adapter number other than 0. Code 2 hides them on the instance
        // that findFirstDisabledInstance names. Code 4 hides them on every instance that is not
        // the first enabled one. For example, code 1 with adapter number 1 hides update and save
        // flash and disables the option ROM buttons.
        int numReport = SupportedVersions.hasSingleBIOSChip(m_Adapter);
        if (numReport == 1) {
            if (m_Adapter.getAdapterNumber() != 0) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setEnabled(false);
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setEnabled(false);
            }
        } else if (numReport == 2) {
            if (m_Adapter.getAdapterNumber()==
                    SupportedVersions.findFirstDisabledInstance(m_Adapter)) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setVisible(false);
                // In the code-2 case the boot and firmware option ROM buttons are only disabled,
                // while the other option ROM buttons are hidden.
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setVisible(false);
            }
        } else if (numReport == 4) { 
            if (!SupportedVersions.isFirstEnabledInstance(m_Adapter)) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setEnabled(false);
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setEnabled(false);
            }
        }        
    }

    /**
     * Builds the panel and sets the initial state of its buttons.
     */
    private void jbInit()
            throws Exception {
        // Only live hosts register this panel with the FibreAdapter; finalize deregisters under
        // the same condition.
        if (isLiveHost) {
            ((FibreAdapter) m_Adapter).register(this);
        }
        setLayout(borderLayout1);
        TitledBorder infoTitle;
        EmptyBorder spaceBorder;
        CompoundBorder border;
        infoTitle = new TitledBorder(HBAConstants.getString("Utilities"));
        spaceBorder = new EmptyBorder(5, 5, 5, 5);
        border = new CompoundBorder(infoTitle, spaceBorder);
        infojPanel.setLayout(gridBagLayout2);
        graphicjPanel.setLayout(borderLayout2);
        infojPanel.setBorder(border);
        m_ImageLabel.setIcon(SkinConstants.UTILITIES_IMAGE);
        // The background colour comes from the skin settings and falls back to
        // SkinConstants.DEFAULT_COLOR when the key is not set.
        Color bkgrColor = SkinConstants.getColor("adapter.utility.background.color", SkinConstants.DEFAULT_COLOR);
        // The placement string is used directly as the BorderLayout constraint when the image
        // label is added, so a missing or empty value falls back to CENTER.
        String imagePlacement = SkinConstants.getString("adapter.app.image.location");
        if (imagePlacement == null || imagePlacement.equalsIgnoreCase("")) {
            imagePlacement = BorderLayout.CENTER;
        }
        graphicjPanel.setBackground(bkgrColor);
        updateDriverjButton.setText(HBAConstants.getString("Update_Driver"));
        updateDriverjButton.setToolTipText(HBAConstants.getString("update_driver_ttip"));
        // Each listener only forwards to a package-private handler, so the handlers can also be
        // called directly with a null event; none of them reads the event.
        updateDriverjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateDriverjButton_actionPerformed(e);
            }
        });
        updateFlashjButton.setText(HBAConstants.getString("Update_Flash"));
        saveFlashjButton.setText(HBAConstants.getString("Save_Flash"));
        updateFlashjButton.setToolTipText(HBAConstants.getString("update_flash_ttip"));
        saveFlashjButton.setToolTipText(HBAConstants.getString("save_flash_ttip"));
        updateFlashjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateFlashjButton_actionPerformed(e);
            }
        });
        saveFlashjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveFlashjButton_actionPerformed(e);
            }
        });
        
        updateOptionROMjButton.setText(HBAConstants.getString("Update_OptionROM"));
        updateBootOptionROMjButton.setText(HBAConstants.getString("Update_Boot_OptionROM"));
        updateFWOptionROMjButton.setText(HBAConstants.getString("Update_FW_OptionROM"));
        saveOptionROMjButton.setText(HBAConstants.getString("Save_OptionROM"));
        updateOptionROMjButton.setToolTipText(HBAConstants.getString("update_optionrom_ttip"));
        updateBootOptionROMjButton.setToolTipText(HBAConstants.getString("update_boot_optionrom_ttip"));
        updateFWOptionROMjButton.setToolTipText(HBAConstants.getString("update_fw_optionrom_ttip"));
        saveOptionROMjButton.setToolTipText(HBAConstants.getString("save_optionrom_ttip"));
        updateOptionROMjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateOptionROMjButton_actionPerformed(e);
            }
        });
        updateBootOptionROMjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateBootOptionROMjButton_actionPerformed(e);
            }
        });
        updateFWOptionROMjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateFWOptionROMjButton_actionPerformed(e);
            }
        });
        saveOptionROMjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveOptionROMjButton_actionPerformed(e);
            }
        });
        
        updateNVRAMjButton.setText(HBAConstants.getString("Update_NVRAM"));
        saveNVRAMjButton.setText(HBAConstants.getString("Save_NVRAM"));
        updateNVRAMjButton.setToolTipText(HBAConstants.getString("update_NVRam_ttip"));
        saveNVRAMjButton.setToolTipText(HBAConstants.getString("save_NVRam_ttip"));
        updateNVRAMjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateNVRAMjButton_actionPerformed(e);
            }
        });
        saveNVRAMjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveNVRAMjButton_actionPerformed(e);
            }
        });
        // The extended NVRAM buttons reuse the labels and tooltips of the standard pair. Only one
        // of the two pairs is added to the grid, chosen by is4GHBA, so the user sees a single
        // "Update NVRAM" and "Save NVRAM" pair either way.
        updateNVRAMjButtonEx.setText(HBAConstants.getString("Update_NVRAM"));
        saveNVRAMjButtonEx.setText(HBAConstants.getString("Save_NVRAM"));
        updateNVRAMjButtonEx.setToolTipText(HBAConstants.getString("update_NVRam_ttip"));
        saveNVRAMjButtonEx.setToolTipText(HBAConstants.getString("save_NVRam_ttip"));
        updateNVRAMjButtonEx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateNVRAMjButtonEx_actionPerformed(e);
            }
        });
        saveNVRAMjButtonEx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveNVRAMjButtonEx_actionPerformed(e);
            }
        });
        add(infojPanel, BorderLayout.CENTER);

        // Row counter for the GridBag. Each button pair takes columns 0 and 1 of one row, and the
        // driver button spans both columns of the last row. For a 4G adapter with 1MB flash: row 0
        // update and save option ROM, row 1 boot option ROM, row 2 firmware option ROM, row 3
        // extended NVRAM, row 4 driver.
        int row = 0;
        AdapterSubSystemID adapterInformation = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

        // Adapters with 1MB flash get option ROM buttons instead of flash buttons. Other adapters
        // get the flash pair, except on Mac OS X hosts, where neither pair is added. Buttons left
        // out still have their state set by later code but never appear.
        if (adapterInformation != null &&
            adapterInformation.is1MBFlashSupported())
        {
                infojPanel.add(updateOptionROMjButton,
                        new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 40, 0));
                infojPanel.add(saveOptionROMjButton,
                        new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 40, 0));
                row++;
                if(adapterInformation.is4GHBA())
                {
                    // An empty JPanel fills column 1 next to the boot option ROM button so that
                    // row keeps the same two-column shape as the others.
                    infojPanel.add(new JPanel(),
                            new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 40, 0));                    
                    infojPanel.add(updateBootOptionROMjButton,
                            new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 40, 0));
                    row++;
                    infojPanel.add(new JPanel(),
                            new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 40, 0));
                    infojPanel.add(updateFWOptionROMjButton,
                            new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 40, 0));
                    row++;                    
                }                
                
        } else if (!m_Host.isMacOSXHost()) {
            infojPanel.add(updateFlashjButton,
                    new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 40, 0));
            infojPanel.add(saveFlashjButton,
                    new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 40, 0));
            row++;
        }
        

        // 4G adapters use the extended NVRAM buttons, which post request types 50 and 51; all
        // others use the standard pair, which posts 16 and 39.
        if(adapterInformation!=null &&
            adapterInformation.is4GHBA())
        {
            infojPanel.add(updateNVRAMjButtonEx,
                    new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 40, 0));
            infojPanel.add(saveNVRAMjButtonEx,
                    new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 40, 0));
            row++;
        }
        else
        {
            infojPanel.add(updateNVRAMjButton,
                    new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 40, 0));
            infojPanel.add(saveNVRAMjButton,
                    new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 40, 0));
            row++;
        }
        
        // Gridwidth 2 makes the driver button span both columns, and it has no bottom inset
        // because it is always the last row.
        infojPanel.add(updateDriverjButton,
                new GridBagConstraints(0, row, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 40, 0));
        // The header panel must exist before updateInformation below, which fills in its host and
        // adapter fields.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true);
        add(m_HeaderPanel, BorderLayout.NORTH);
        add(graphicjPanel, BorderLayout.SOUTH);
        graphicjPanel.add(m_ImageLabel, imagePlacement);
        // These sizes are set before the panel is laid out; GridBagLayout assigns bounds when it
        // lays out the container, so they do not fix the final button sizes.
        saveNVRAMjButton.setSize(updateNVRAMjButton.getSize());
        saveNVRAMjButtonEx.setSize(updateNVRAMjButton.getSize());
        updateNVRAMjButtonEx.setSize(updateNVRAMjButton.getSize());
        updateFlashjButton.setSize(updateNVRAMjButton.getSize());
        saveFlashjButton.setSize(updateNVRAMjButton.getSize());
        updateOptionROMjButton.setSize(updateNVRAMjButton.getSize());
        saveOptionROMjButton.setSize(updateNVRAMjButton.getSize());
        //Updated information on the top panel.
        updateInformation();

        // On SPARC Solaris, Linux PPC and Mac OS X hosts the same flash buttons are relabelled for
        // FCode, and their handlers switch to the FCode request types and file filters.
        if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() ||
                m_Host.isMacOSXHost()) {
            updateFlashjButton.setText(HBAConstants.getString("Update_FCode"));
            saveFlashjButton.setText(HBAConstants.getString("Save_FCode"));
            updateFlashjButton.setToolTipText(HBAConstants.getString("update_FCode_ttip"));
            saveFlashjButton.setToolTipText(HBAConstants.getString("save_FCode_ttip"));
        }
        // Novell hosts found by OS-type name lose all flash and option ROM actions. When the
        // "node_utilities_flash_button_invisible" property is "true" the buttons are also hidden,
        // except boot and firmware option ROM, which stay visible but disabled.
        if (((m_Host.getOSType()).indexOf(HBAConstants.getString("Novell_Name")) != -1)) {
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
            if ((Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_invisible")))
                    .equalsIgnoreCase("true")) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setVisible(false);
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setVisible(false);
            }
        }
        // Same disable-and-maybe-hide rule as above, applied to Linux hosts whose driver version
        // is not a flash-fixed one.
        if (m_Host.isLinuxHost() &&
                !SupportedVersions.isFlashFixedLinuxVersion(
                m_Adapter.getDeviceDriverVersion())) {
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
            if ((Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_invisible")))
                    .equalsIgnoreCase("true")) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setVisible(false);
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setVisible(false);
            }
        }
        if ((Utilities.getProperty(HBAConstants.getString(
                "node_utilities_flash_button_enable")))
                .equalsIgnoreCase("false")) {
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }
        // Saving NVRAM is offered only when NVRAMByteToFile reports support for this adapter.
        if (!NVRAMByteToFile.saveNVRAMSupported(m_Adapter)) {
            saveNVRAMjButton.setEnabled(false);
            saveNVRAMjButtonEx.setEnabled(false);
        }

        // If the adapter doesn't have an entry in the Information file
        // disable its utility buttons.
        adapterInformation = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

        // The adapter information is looked up again here; the known-adapter branch only hides
        // flash buttons on IA64 hosts whose adapter ISP string matches one of the four listed
        // hardware types. Either the lower- or upper-case IA64 resource string in the OS type
        // counts as IA64.
        if (adapterInformation != null && adapterInformation.isEnabled()) {
            // hide the flash buttons for these ISP types on IA64 hosts
            if (((m_Host.getOSType()).indexOf(HBAConstants.getString("IA64_lower")) != -1 ||
                    (m_Host.getOSType()).indexOf(HBAConstants.getString("IA64_upper")) != -1) &&
                    (adapterInformation.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1 ||
                    adapterInformation.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1 ||
                    adapterInformation.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx_Full")) != -1 ||
                    adapterInformation.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_2312_Full")) != -1)) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
            }
        } else {
            // If we are not supposed to limit the adapter types that
            // have nvram info files, do not disable the nvram buttons.
            if ((Utilities.getProperty(HBAConstants.getString(
                    "node_option_adapter_type_check")))
                    .equalsIgnoreCase("true")) {
                updateNVRAMjButton.setEnabled(false);
                updateNVRAMjButtonEx.setEnabled(false);
            }

            // saving is disabled regardless of the above flag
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
        }

        // Inverse of the driver rule in update: every host that is not Windows, or whose version
        // contains "4_0", has the driver button disabled and hidden.
        if (!m_Host.isWindowsHost() ||
            m_Host.getOSVersion().indexOf(HBAConstants.getString("4_0")) != -1)
        {
            updateDriverjButton.setEnabled(false);
            updateDriverjButton.setVisible(false);
        }

        if (((m_Host.getOSType()).indexOf(HBAConstants.getString("Novell_Name")) != -1)) {
            saveNVRAMjButton.setEnabled(false);
            saveNVRAMjButtonEx.setEnabled(false);
            saveFlashjButton.setEnabled(false);
        }
        // The wait dialog is created once, non-modal (the false argument), with this panel as its
        // WaitListener. The save handlers show it, and the reply handlers hide and dispose it.
        // Because it is non-modal, setVisible(true) inside the synchronized blocks returns at
        // once.
        m_WaitForGetJDialog = new WaitForGetJDialog(MainFrame.instance(),
                HBAConstants.getString("please_wait_title"), false, this);
        m_WaitForGetJDialog.setLocationRelativeTo(this);

        // The per-instance chip rules are applied last so they override every earlier enable
        // decision.
        int numReport = SupportedVersions.hasSingleBIOSChip(m_Adapter);
        if (numReport == 1) {
            if (m_Adapter.getAdapterNumber() != 0) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setEnabled(false);
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setEnabled(false);
            }
        } else if (numReport == 2) {
            if (m_Adapter.getAdapterNumber()==
                    SupportedVersions.findFirstDisabledInstance(m_Adapter)) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setVisible(false);
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setVisible(false);
            }
        } else if (numReport == 4) {
            if (!SupportedVersions.isFirstEnabledInstance(m_Adapter)) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setEnabled(false);
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setEnabled(false);
            }
        }
        // The Windows 2200 rule is repeated after the chip rules; neither rule re-enables
        // anything.
        if (m_Host.isWindowsHost() && m_Adapter.is2200())
            saveFlashjButton.setEnabled(false);
    }

    /**
     * Deregisters from the adapter, restores the client timeout and releases
     * the members before object destruction.
     *
     * @throws Throwable
     */
    protected void finalize()
            throws Throwable {
        Trace.traceAt(600, "in AdapterUtilitiesTabPanel.finalize()");
        // Undoes the registration made in jbInit and puts the COM client timeout back to 60000 ms,
        // the same value response() restores after each reply.
        if (isLiveHost) {
            ((FibreAdapter) m_Adapter).deregister(this);
            m_Host.getCOM().setClientTimeout(60000);
        }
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
        Trace.traceAt(600, "out AdapterUtilitiesTabPanel.finalize()");
    }

    /**
     * Controls the disabling and enabling of the different buttons for this
     * panel.
     */
    private void enablePanel(boolean enable) {

        // The tab pane contains this panel's grandparent, so the panel must sit two containers
        // deep inside a tab. When that component is not a tab (index -1), no tab is touched.
        // Otherwise every other tab follows the enable flag, and the current tab stays usable.
        int index = m_TabPane.indexOfComponent(getParent().getParent());
        if (index > -1) {

            int numTabs = m_TabPane.getTabCount();


            for (int i = 0; i < numTabs; i++) {

                if (i != index)
                    m_TabPane.setEnabledAt(i, enable);



            }
        }

        // Make sure we disable the flash related buttons for Linux...
        if (!m_Host.isNovellHost() &&
                (!m_Host.isLinuxHost() ||
                (m_Host.isLinuxHost() &&
                SupportedVersions.isFlashFixedLinuxVersion(
                m_Adapter.getDeviceDriverVersion())))
                ) {
            // The flash and option ROM buttons follow the enable flag only on non-Novell hosts
            // that are either not Linux or run a flash-fixed Linux driver; on the other hosts they
            // stay disabled even when the panel is re-enabled.
            updateFlashjButton.setEnabled(enable);
            saveFlashjButton.setEnabled(enable);
            updateOptionROMjButton.setEnabled(enable);
            updateBootOptionROMjButton.setEnabled(enable);
            updateFWOptionROMjButton.setEnabled(enable);
            saveOptionROMjButton.setEnabled(enable);
        } else {
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }
        // The driver button follows the flag only where update and jbInit allow it at all;
        // elsewhere it is forced off and hidden again.
        if (m_Host.isWindowsHost() &&
                m_Host.getOSVersion().indexOf(HBAConstants.getString("4_0")) == -1)
            updateDriverjButton.setEnabled(enable);
        else {
            updateDriverjButton.setEnabled(false);
            updateDriverjButton.setVisible(false);
        }
        // The flash-enable property is checked after the flag is applied, so a "false" value keeps
        // flash and option ROM disabled after every operation.
        if ((Utilities.getProperty(HBAConstants.getString(
                "node_utilities_flash_button_enable")))
                .equalsIgnoreCase("false")) {
            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }
        // Update buttons simply follow the flag; save buttons also need saveNVRAMSupported. For
        // example, enable true with no save support leaves update enabled and save disabled.
        updateNVRAMjButton.setEnabled(enable);
        saveNVRAMjButton.setEnabled(
                enable && NVRAMByteToFile.saveNVRAMSupported(m_Adapter));
        updateNVRAMjButtonEx.setEnabled(enable);
        saveNVRAMjButtonEx.setEnabled(
                enable && NVRAMByteToFile.saveNVRAMSupported(m_Adapter));
        // The unknown-adapter rules are checked after the flag so that re-enabling after an
        // operation cannot bring back buttons the lookup disallows.
        AdapterSubSystemID adapterInformation = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
        if (adapterInformation == null || !adapterInformation.isEnabled()) {
            // If we are not supposed to limit the adapter types that
            // have nvram info files, do not disable the nvram buttons.
            if ((Utilities.getProperty(HBAConstants.getString(
                    "node_option_adapter_type_check")))
                    .equalsIgnoreCase("true")) {
                updateNVRAMjButton.setEnabled(false);
                updateNVRAMjButtonEx.setEnabled(false);
            }

            // saving is disabled regardless of the above flag
            saveNVRAMjButton.setEnabled(false);
            saveNVRAMjButtonEx.setEnabled(false);

            updateFlashjButton.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            // Option ROM buttons are hidden, not just disabled, for unknown adapters, which
            // matches update.
            updateOptionROMjButton.setVisible(false);
            updateBootOptionROMjButton.setVisible(false);
            updateFWOptionROMjButton.setVisible(false);
            saveOptionROMjButton.setVisible(false);

        }
        // Novell-by-name override, reapplied so that saves and option ROM actions stay off after
        // re-enabling.
        if (((m_Host.getOSType()).indexOf(HBAConstants.getString("Novell_Name")) != -1)) {

            saveNVRAMjButton.setEnabled(false);
            saveNVRAMjButtonEx.setEnabled(false);
            saveFlashjButton.setEnabled(false);
            updateOptionROMjButton.setEnabled(false);
            updateBootOptionROMjButton.setEnabled(false);
            updateFWOptionROMjButton.setEnabled(false);
            saveOptionROMjButton.setEnabled(false);
        }

        if (m_Host.isWindowsHost() && m_Adapter.is2200())
            saveFlashjButton.setEnabled(false);
        // Same chip-count rules as in update and jbInit, reapplied last. Hidden buttons are never
        // made visible again here, because no branch calls setVisible(true).
        int numReport = SupportedVersions.hasSingleBIOSChip(m_Adapter);
        if (numReport == 1) {
            if (m_Adapter.getAdapterNumber() != 0) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setEnabled(false);
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setEnabled(false);
            }
        } else if (numReport == 2) {
            if (m_Adapter.getAdapterNumber() ==
                    SupportedVersions.findFirstDisabledInstance(m_Adapter)) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setVisible(false);
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setVisible(false);
            }
        } else if (numReport == 4) {
            if (!SupportedVersions.isFirstEnabledInstance(m_Adapter)) {
                updateFlashjButton.setVisible(false);
                saveFlashjButton.setVisible(false);
                updateOptionROMjButton.setEnabled(false);
                updateBootOptionROMjButton.setEnabled(false);
                updateFWOptionROMjButton.setEnabled(false);
                saveOptionROMjButton.setEnabled(false);
            }
        }
    }

    /**
     * Updates information on the top panel in the Utilities Tab.
     */
    private void updateInformation() {
        //hostname, portname, nodename
        m_HeaderPanel.setHostName(m_Host.getHostName());
        // SCSI adapters show only hardware type and port number. Fibre adapters are cast to
        // FibreAdapter to add port name, node name and port ID.
        if (m_Adapter.isSCSIAdapter()) {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort((m_Adapter.getAdapterNumber()) + "");
        } else {
            m_HeaderPanel.setPort((m_Adapter.getAdapterNumber()) + "");
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
        }
    }

    /**
     * Update the NVRAM on the adapter from a file
     */

    void updateNVRAMjButton_actionPerformed(ActionEvent e) {
        // Update-NVRAM flow: an optional warning dialog, a .dat file choice, conversion of the
        // file to bytes checked against the adapter serial number, a password dialog, then posting
        // a type-16 request whose reply response() handles.
        boolean bContinue = true;

        // show a popup to warn user about a potential
        // failure
        if (Options.isDisplayWarningsEnabled()) {
            // The confirmation dialog is modal (true argument), so shouldContinue is read only
            // after the user closes it; declining ends the handler with nothing posted.
            FibreNVRAMConfirmDialog d = new FibreNVRAMConfirmDialog(MainFrame.instance(),
                    HBAConstants.getString("Save_NVRAM_Title") + m_Host.getHostName(), true, m_Host);
            d.setLocationRelativeTo(this);

            d.setVisible(true);
            bContinue = d.shouldContinue();
            d.dispose();

        }
        if (bContinue) {

            // The chooser starts in the directory named by the system property whose key is the
            // "user_home" resource string.
            JFileChooser chooser = new JFileChooser(System.getProperty(
                    HBAConstants.getString("user_home")));
            FileFilter[] filters = new FileFilter[]{
                new ExtensionFilter(HBAConstants.getString("NVRAM_EXT_Name"),
                new String[]{HBAConstants.getString("_dat"),
                HBAConstants.getString("upper_dat")})
            };
            // reset the choosable file filters so only the listed filters
            // are offered.  default is all files filter.
            int filterCount = filters.length;
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < filterCount; i++) {
                chooser.addChoosableFileFilter(filters[i]);
            }
            // The first, and only, filter is selected so the dialog opens showing .dat files.
            chooser.setFileFilter(filters[0]);
            chooser.setMultiSelectionEnabled(false);
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                Trace.traceAt(900, "getSelectedFile returns " + file);
                try {
                    Trace.traceAt(400, "The File Name is: " + file.getName());
                    // The chosen path must exist, be a regular file and be readable. Otherwise
                    // only a trace warning is written and no dialog tells the user.
                    if (file.exists() && file.isFile() && file.canRead()) {

                        NVRAMFileToByte convert = new NVRAMFileToByte(m_Adapter);

                        RawFibreNVRAM req = new RawFibreNVRAM();
                        // The adapter-type-check property is passed to GetByteBuffer as a flag
                        // together with the adapter serial number.
                        boolean nodeoptionchek = false;
                        if ((Utilities.getProperty(HBAConstants.getString(
                                "node_option_adapter_type_check"))).equalsIgnoreCase(
                                "true")) {
                            nodeoptionchek = true;
                        }

                        req.data = new byte[256];

                        req.data = convert.GetByteBuffer(file, m_Adapter.getSerialNumber(), nodeoptionchek);
                        // A null buffer means the converter rejected the file; its own error
                        // message is shown and the method returns before any request is built or
                        // the panel is disabled.
                        if (req.data == null) {
                            JOptionPane.showMessageDialog(this, convert.GetErrMsg(), HBAConstants.getString("nvram_data_null_title"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        // Dumps the first 256 bytes of the converted buffer; the standard NVRAM
                        // request carries 256 bytes, against 512 for the extended form.
                        convert.DumpByteBuffer(req.data, 256);
                        req.iAdapterNumber = m_Adapter.getAdapterNumber();
                        // The sequence number comes from the adapter's cached NVRAM. response()
                        // stores the new sequence number from a successful type-16 reply, so
                        // successive updates carry the latest value.
                        req.iSequenceNumber = ((FibreAdapter) m_Adapter).getNVRAM().iSequenceNumber;


                        // create a new com request
                        Com com = new Com(this, 16, // type of request
                                2, // exec or query
                                req, 3);


                        // The password dialog is handed req.security and shown modally, so the
                        // request is posted only after the dialog closes and it carries the
                        // security field of the same request object.
                        PasswordDialog pd = new PasswordDialog(MainFrame.
                                instance(), HBAConstants.getString(
                                "secure_check_title"), true, req.security);
                        {                           
                            pd.setLocationRelativeTo(this);
                            pd.setVisible(true);                                                      
                            // The panel is disabled just before posting; response() re-enables it
                            // at the end of every reply, success or failure.
                            enablePanel(false);
                            m_Host.getCOM().postRequest(com);
                        }

                    } else {
                        Trace.warn(" Error: Invalid file " + file.getName());
                    }

                } catch (Exception x) {
                    // Any exception while reading, converting or posting is reported both in the
                    // trace and in a dialog naming the selected file.
                    Trace.warn("Got Exception " + x.toString() + ".");
                    Trace.warn("Unable to open selected file '" +
                            chooser.getSelectedFile() + "'.");
                    JOptionPane.showMessageDialog(this,
                            "Unable to open selected file '" + chooser.
                            getSelectedFile() + "'.",
                            HBAConstants.getString("nvram_data_null_title"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }

    }

    /**
     * Update the extended NVRAM on the adapter from a file
     */
    void updateNVRAMjButtonEx_actionPerformed(ActionEvent e) {
        // Extended-NVRAM variant of the update flow: same dialogs and checks, but it sends a
        // 512-byte RawFibreNVRAMEx as request type 50, which response() handles alongside type 16.
        boolean bContinue = true;

        // show a popup to warn user about a potential
        // failure
        if (Options.isDisplayWarningsEnabled()) {
            FibreNVRAMConfirmDialog d = new FibreNVRAMConfirmDialog(MainFrame.instance(),
                    HBAConstants.getString("Save_NVRAM_Title") + m_Host.getHostName(), true, m_Host);
            d.setLocationRelativeTo(this);

            d.setVisible(true);
            bContinue = d.shouldContinue();
            d.dispose();

        }
        if (bContinue) {

            JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            FileFilter[] filters = new FileFilter[]{
                new ExtensionFilter(HBAConstants.getString("NVRAM_EXT_Name"),
                new String[]{HBAConstants.getString("_dat"),
                HBAConstants.getString("upper_dat")})
            };
            // reset the choosable file filters so only the listed filters
            // are offered.  default is all files filter.
            int filterCount = filters.length;
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < filterCount; i++) {
                chooser.addChoosableFileFilter(filters[i]);
            }
            chooser.setFileFilter(filters[0]);
            chooser.setMultiSelectionEnabled(false);
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                Trace.traceAt(900, "getSelectedFile returns " + file);
                try {
                    Trace.traceAt(400, "The File Name is: " + file.getName());
                    if (file.exists() && file.isFile() && file.canRead()) {

                        NVRAMFileToByte convert = new NVRAMFileToByte(m_Adapter);

                        RawFibreNVRAMEx req = new RawFibreNVRAMEx();
                        boolean nodeoptionchek = false;
                        if ((Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"))).equalsIgnoreCase("true")) {
                            nodeoptionchek = true;
                        }

                        // The converted bytes are copied into the request's own buffer. A
                        // converted buffer longer than req.data throws, and the catch below only
                        // writes trace warnings, with no dialog.
                        byte buf[] = convert.GetByteBuffer(file, m_Adapter.getSerialNumber(), nodeoptionchek);
                        if (buf == null) {
                            JOptionPane.showMessageDialog(this, convert.GetErrMsg(), HBAConstants.getString("nvram_data_null_title"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        System.arraycopy(buf, 0, req.data, 0, buf.length);

                        convert.DumpByteBuffer(req.data, 512);
                        req.iAdapterNumber = m_Adapter.getAdapterNumber();
                        req.iSequenceNumber = ((FibreAdapter) m_Adapter).getNVRAM().iSequenceNumber;
                        // iSize tells the receiver that 512 bytes of req.data are valid.
                        req.iSize = 512;


                        // create a new com request
                        Com com = new Com(this, 50, // type of request
                                2, // exec or query
                                req, 3);


                        PasswordDialog pd = new PasswordDialog(MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, req.security);
                        {
                          
                            pd.setLocationRelativeTo(this);
                            pd.setVisible(true);

                            enablePanel(false);
                            m_Host.getCOM().postRequest(com);
                        }

                    } else {
                        Trace.warn(" Error: Invalid file " + file.getName());
                    }

                } catch (Exception x) {
                    Trace.warn("Got Exception " + x.toString() + ".");
                    Trace.warn("Unable to open selected file '" +
                            chooser.getSelectedFile() + "'.");
                }
            }
        }

    }

    /**
     * Request the NVRAM from the adapter to save it to a file
     */

    void saveNVRAMjButton_actionPerformed(ActionEvent e) {
        // Save-NVRAM flow: posts a type-39 get request, disables the panel and shows the wait
        // dialog. handleSaveRawNVRAMReply then asks for a file and writes it.
        Trace.traceAt(900, "in saveNVRAMjButton_actionPerformed()");
        boolean bContinue = true;
        if (bContinue) {
            // lock the button mutex so any responses are held until we 
            // exit this block
            synchronized (m_tCurrentActiveGetComWrapper) {

                // create the request
                RawAdapterRequest request = new RawAdapterRequest();
                request.iAdapterNumber = m_Adapter.getAdapterNumber();

                // create a new com request
                int requestFuntion = 39;
                // Storing the Com in the wrapper marks it as the pending request. The lock is held
                // while posting and showing the non-modal dialog, so response() for type 39, which
                // also synchronizes on the wrapper, cannot handle the reply until this block ends.
                m_tCurrentActiveGetComWrapper.com =
                        new Com(this,
                        requestFuntion, // type of request
                        2, // exec or query
                        request, 2);

                m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);
                // Posting comes before disabling, but a fast reply still waits on the lock, so the
                // reply's enablePanel(true) always runs after this disable.
                enablePanel(false);
                // show the wait dialog which will be dismissed
                // by the reponse
                m_WaitForGetJDialog.setVisible(true);
            }
        }
        Trace.traceAt(900, "out saveNVRAMjButton_actionPerformed()");
    }

    /**
     * Request the extended NVRAM from the adapter to save it to a file
     */

    void saveNVRAMjButtonEx_actionPerformed(ActionEvent e) {
        // Extended variant of saveNVRAM; type 51 is handled by handleSaveRawNVRAMExReply.
        Trace.traceAt(900, "in saveNVRAMjButtonEx_actionPerformed()");
        boolean bContinue = true;
        if (bContinue) {
            // lock the button mutex so any responses are held until we 
            // exit this block
            synchronized (m_tCurrentActiveGetComWrapper) {

                // create the request
                RawAdapterRequest request = new RawAdapterRequest();
                request.iAdapterNumber = m_Adapter.getAdapterNumber();

                // create a new com request
                int requestFuntion = 51;
                m_tCurrentActiveGetComWrapper.com =
                        new Com(this,
                        requestFuntion, // type of request
                        2, // exec or query
                        request, 2);

                m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

                enablePanel(false);
                // show the wait dialog which will be dismissed
                // by the reponse
                m_WaitForGetJDialog.setVisible(true);
            }
        }
        Trace.traceAt(900, "out saveNVRAMjButtonEx_actionPerformed()");
    }

    /**
     * Called by response() under the wrapper lock for a type-39 reply with error code 0 and a
     * non-null output. The wait dialog is closed first whether or not the reply matches, and
     * bContinue carries the first failure through the steps that follow.
     */
    void handleSaveRawNVRAMReply(Com replyCom) {
        Trace.traceAt(900, "in handleSaveRawNVRAMReply()");
        boolean bContinue = true;
        // close the wait for get dialog
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        // only handle the reply to the request that is still pending
        if (m_tCurrentActiveGetComWrapper.com != null &&
                m_tCurrentActiveGetComWrapper.com.equals(replyCom)) {

            // decode the response
            RawFibreNVRAMReply reply = null;
            if (bContinue) {
                // The output must be a PRawFibreNVRAMReply with a non-null value; anything else
                // skips straight to the failure report.
                if ((replyCom.getOutputObject() != null) &&
                        replyCom.getOutputObject() instanceof
                        PRawFibreNVRAMReply) {
                    PRawFibreNVRAMReply result = (PRawFibreNVRAMReply) replyCom.getOutputObject();
                    reply = result.value;
                    if (reply == null) bContinue = false;
                } else {
                    bContinue = false;
                }
            }

            // check if the response was formated correctly
            if (bContinue) {
                // check if this is our adapter
                if (reply.iAdapterNumber !=
                        m_Adapter.getAdapterNumber() ||
                        !ComUtil.isGoodStatus(reply.status)) {
                    bContinue = false;
                }
            }

            File fileToWriteTo = null;
            boolean bValidNVRAMFileName = true;
            if (bContinue) {
                // write out NVRAM to file
                // ask user where to save it...
                fileToWriteTo = getNVRAMFileFromUser();
                if (fileToWriteTo == null) bValidNVRAMFileName = false;
                // validateOutputFile adds the .dat suffix when it is missing and asks before
                // overwriting. Declining the overwrite leaves bValidNVRAMFileName true, so the
                // failure dialog is shown in that case.
                fileToWriteTo =
                        this.validateOutputFile(fileToWriteTo, HBAConstants.getString("_dat"));
                if (fileToWriteTo == null) {
                    bContinue = false;
                }
                
            }

            if (bContinue) {
                int nRet = 0;
                NVRAMByteToFile nvByteToFile = new NVRAMByteToFile();
                nvByteToFile.setBuffer(reply.data);
                nvByteToFile.setDefFileAttributes(m_Adapter);
                nvByteToFile.SetDatFile(fileToWriteTo);
                // convert writes the buffer in .dat form using the adapter's default attributes;
                // any nonzero return counts as failure.
                nRet = nvByteToFile.convert();
                if( nRet != 0 ) {
                    bContinue = false;
                }
            }

            // report the result
            if (bContinue) {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("SaveFileSuccess"),
                        HBAConstants.getString("SaveFileSuccessTitle"),
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                String error = null;
                if (bValidNVRAMFileName) error =
                        HBAConstants.getString("SaveFileFailError");
                else error =
                        HBAConstants.getString(
                        "save_file_error_no_file");
                // The error message is shown only when a valid file name was chosen, so a plain
                // cancel ends silently.
                if (bValidNVRAMFileName) {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            error,
                            HBAConstants.getString("SaveFileFailTitle"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            // Re-enabled here for the matching reply; response() calls enablePanel(true) again
            // once this returns.
            enablePanel(true);

            Trace.traceAt(900, "out handleSaveRawNVRAMReply()");
        }
    }

    /**
     * Same steps as handleSaveRawNVRAMReply for the type-51 reply, decoding a
     * PRawFibreNVRAMExReply instead.
     */
    void handleSaveRawNVRAMExReply(Com replyCom) {
        Trace.traceAt(900, "in handleSaveRawNVRAMExReply()");
        boolean bContinue = true;
        // close the wait for get dialog
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        // only handle the reply to the request that is still pending
        if (m_tCurrentActiveGetComWrapper.com != null &&
                m_tCurrentActiveGetComWrapper.com.equals(replyCom)) {

            // decode the response
            RawFibreNVRAMExReply reply = null;
            if (bContinue) {
                if ((replyCom.getOutputObject() != null) &&
                        replyCom.getOutputObject() instanceof
                        PRawFibreNVRAMExReply) {
                    PRawFibreNVRAMExReply result =
                            (PRawFibreNVRAMExReply) replyCom.getOutputObject();
                    reply = result.value;
                    if (reply == null) bContinue = false;
                } else {
                    bContinue = false;
                }
            }

            // check if the response was formated correctly
            if (bContinue) {
                // check if this is our adapter
                if (reply.iAdapterNumber !=
                        m_Adapter.getAdapterNumber() ||
                        !ComUtil.isGoodStatus(reply.status)) {
                    bContinue = false;
                }
            }

            File fileToWriteTo = null;
            boolean bValidNVRAMFileName = true;
            if (bContinue) {
                // write out NVRAM to file
                // ask user where to save it...
                fileToWriteTo = getNVRAMFileFromUser();
                if (fileToWriteTo == null) bValidNVRAMFileName = false;
                fileToWriteTo =
                        this.validateOutputFile(fileToWriteTo, HBAConstants.getString("_dat"));
                if (fileToWriteTo == null) {
                    bContinue = false;
                }
            }

            if (bContinue) {
                
                int nRet = 0;
                NVRAMByteToFile nvByteToFile = new NVRAMByteToFile();
                nvByteToFile.setBuffer(reply.data);
                nvByteToFile.setDefFileAttributes(m_Adapter);
                nvByteToFile.SetDatFile(fileToWriteTo);
                nRet = nvByteToFile.convert();
                if( nRet != 0 ) {
                    bContinue = false;
                }
            }

            // report the result
            if (bContinue) {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("SaveFileSuccess"),
                        HBAConstants.getString("SaveFileSuccessTitle"),
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                String error = null;
                if (bValidNVRAMFileName) error =
                        HBAConstants.getString("SaveFileFailError");
                else error =
                        HBAConstants.getString(
                        "save_file_error_no_file");
                if (bValidNVRAMFileName) {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            error,
                            HBAConstants.getString("SaveFileFailTitle"),
                            JOptionPane.ERROR_MESSAGE);
                }

            }
            enablePanel(true);
            Trace.traceAt(900, "out handleSaveRawNVRAMExReply()");
        }
    }

    void writeNVRAMFileTest(byte[] fullBuffer) {
        
        File fileToWriteTo = null;
        // write out NVRAM to file
        // ask user where to save it...
        fileToWriteTo = getNVRAMFileFromUser();
        fileToWriteTo =
                this.validateOutputFile(fileToWriteTo, ".DAT");
        NVRAMByteToFile nvByteToFile = new NVRAMByteToFile();
        nvByteToFile.setBuffer(fullBuffer);
        nvByteToFile.setDefFileAttributes(m_Adapter);
        nvByteToFile.SetDatFile(fileToWriteTo);
        nvByteToFile.convert();
    }

    /**
     * Save dialog restricted to .dat files. It returns null on cancel or when the chosen path
     * exists but is not a regular file or cannot be written; a path that does not exist yet is
     * returned as chosen, and validateOutputFile later adds the suffix. For example, picking an
     * existing directory name returns null.
     */
    File getNVRAMFileFromUser() {
        JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
        FileFilter[] filters = new FileFilter[]{
            new ExtensionFilter("NVRAM File (*.DAT)",
            new String[]{HBAConstants.getString("_dat"),
            HBAConstants.getString("upper_dat")})
        };
        // reset the choosable file filters so only the listed filters
        // are offered.  default is all files filter.
        int filterCount = filters.length;
        chooser.resetChoosableFileFilters();
        for (int i = 0; i < filterCount; i++) {
            chooser.addChoosableFileFilter(filters[i]);
        }
        chooser.setFileFilter(filters[0]);
        chooser.setMultiSelectionEnabled(false);
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            Trace.traceAt(900, "getSelectedFile returns " + file);
            try {
                Trace.traceAt(400, "The File Name is: " + file.getName());
                if (file.exists() && (!file.isFile() || !file.canWrite())) {
                    Trace.warn(" Error: Invalid file " + file.getName());
                    return null;
                }
                return file;
            } catch (Exception x) {
                Trace.warn("Got Exception " + x.toString() + ".");
                Trace.warn("Unable to open selected file '" +
                        chooser.getSelectedFile() + "'.");
                return null;
            }
        }
        return null;
    }

    /**
     * Copies in 1024-byte blocks until read returns -1. The nested finally blocks close the output
     * stream even when closing the input stream throws, and both streams are closed even if
     * copying fails.
     */
    public static final void copyInputStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int len;

        try {
            while ((len = in.read(buffer)) >= 0)
                out.write(buffer, 0, len);
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }

    /**
     * Extracts every entry of the zip into driverDir and reports GOOD only if at least one entry
     * is the driver file expected for the adapter family: ql2300.sys when is23xx is true,
     * ql2200.sys or ql2100.sys otherwise. Paths are joined with a backslash.
     */
    public static final int decompress_directory(File driverDir,
                                                 String driverZipFileName, boolean is23xx) {
        int retValue = DECOMPRESS_STATUS_GOOD;
        boolean resultFlag = false;
        ZipFile zipFile = null;
        try {

            // mkdir creates only the last directory level. When the directory already exists, the
            // two .inf files are deleted first so that no earlier copy survives alongside the
            // extracted files.
            if (!driverDir.exists()) {
                driverDir.mkdir();
            } else {
                File myoemsetupinf = new File(driverDir.
                        getAbsolutePath() + "\\" + "oemsetup.inf");
                if (myoemsetupinf.exists())
                    myoemsetupinf.delete();
                myoemsetupinf =
                        new File(driverDir.getAbsolutePath() + "\\" +
                        "ql2x00.inf" + "");
                if (myoemsetupinf.exists())
                    myoemsetupinf.delete();
            }

            // A zip that cannot be opened returns BAD at once; nothing has been extracted at that
            // point.
            try {
                zipFile = new ZipFile(driverZipFileName);
            } catch (Exception e) {
                Trace.warn("Unable to open zip:  " + driverZipFileName + ".");
                retValue = DECOMPRESS_STATUS_BAD;
                return retValue;
            }
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry anEntry = (ZipEntry) entries.nextElement();

                // Entries whose names resolve outside driverDir are skipped with a warning rather
                // than failing the whole extraction.
                if (!isInsideDirectory(driverDir, anEntry.getName())) {
                    Trace.warn("Skipping zip entry outside of target directory:  " +
                            anEntry.getName() + ".");
                    continue;
                }

                // Directory entries are created with a single mkdir, which succeeds only when the
                // parent already exists; that is why parents are expected to come before their
                // children.
                if (anEntry.isDirectory()) {

                    // Assume directories are stored parents first then children.
                    System.err.println("Extracting directory: " +
                            anEntry.getName());
                    (new File(driverDir.getAbsolutePath() + "\\" +
                            anEntry.getName())).mkdir();
                    continue;
                }
                // The names are compared case-insensitively. A match only sets resultFlag; every
                // file entry is extracted whether or not it matches.
                if (anEntry.getName().equalsIgnoreCase("ql2300.sys") &&
                        is23xx == true) {
                    resultFlag = true;
                } else if (anEntry.getName().
                        equalsIgnoreCase("ql2200.sys") &&
                        is23xx == false) {
                    resultFlag = true;
                } else if (anEntry.getName().
                        equalsIgnoreCase("ql2100.sys") &&
                        is23xx == false) {
                    resultFlag = true;
                }
                System.err.println("Extracting file: " + anEntry.getName());
                // copyInputStream closes both the zip entry stream and the file stream, so no
                // stream stays open per entry.
                copyInputStream(zipFile.getInputStream(anEntry),
                        new BufferedOutputStream(
                        new FileOutputStream(driverDir.getAbsolutePath() +
                        "\\" +
                        anEntry.
                        getName())));
            }
            zipFile.close();
        } catch (IOException ioe) {
            Trace.warn("Unable to decompress zip:  " + driverZipFileName +
                    ".");
            ioe.printStackTrace();
            if (zipFile != null) try { zipFile.close(); } catch (IOException ce) { }
            retValue = DECOMPRESS_STATUS_BAD;
            return retValue;
        }
        // Example: is23xx true and a zip holding only ql2200.sys. The file is extracted, but
        // resultFlag stays false and -1 is returned.
        if (!resultFlag) {
            retValue = DECOMPRESS_STATUS_BAD;
        }

        return retValue;
    }

    /**
     * Returns whether the given archive entry name resolves to a location
     * inside the given directory.
     */
    private static boolean isInsideDirectory(File dir, String entryName)
            throws IOException {
        // Canonical paths resolve ".." and symbolic links before comparing. The prefix gets a
        // trailing separator so that a sibling such as "drvx" is not mistaken for a child of
        // "drv". For example, with dir C:\drv the entry "..\x.sys" resolves to C:\x.sys and is
        // rejected, and an entry that resolves to the directory itself is accepted.
        String base = dir.getCanonicalPath();
        String target = new File(dir, entryName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * All the event handling necessary to process a user driver update
     *
     * @param e
     */
    void updateDriverjButton_actionPerformed(ActionEvent e) {
        //Run the dialog and handle event from there.
        ChooseDriverDialog dialog = new ChooseDriverDialog( m_Host, m_Adapter );
        // The dialog does all the work for a driver update; this panel's response() has a type-40
        // branch that reports driver-update status text.
        dialog.setLocationRelativeTo( MainFrame.instance() );
        dialog.setVisible( true );
    }

    /**
     * Update the Flash via a bin file.
     *
     * @param e
     */
    void updateFlashjButton_actionPerformed(ActionEvent e) {
        // Update-flash flow: a warning dialog, an extra prompt when a SPARC adapter reports a
        // missing FCode, a file choice, size and content checks, a password dialog, a longer COM
        // timeout, then posting request type 17 (BIOS flash) or 28 (FCode).
        boolean bContinue = true;
        // show a popup to warn user about a potential
        // failure
        if (Options.isDisplayWarningsEnabled()) {
            FibreOptionRomConfirmDialog d = new FibreOptionRomConfirmDialog(MainFrame.instance(), "Update Option Rom - " + m_Host.getHostName(), true, m_Host);
            d.setLocationRelativeTo(this);

            d.setVisible(true);
            bContinue = d.shouldContinue();
            d.dispose();

        }
        // Only SPARC Solaris hosts whose adapter BIOS version equals one of the two
        // invalid-version resource strings get this extra prompt. Answering No or closing it
        // cancels the update.
        if (bContinue && m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost() &&
                m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString(
                "invalid_bios_fcode_version"))) {
            int parameter = JOptionPane.showConfirmDialog(
                    MainFrame.instance(),
                    HBAConstants.getString("fcode_missing_on_adapter"),
                    HBAConstants.getString(
                    "fcode_missing_on_adapter_title"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (parameter == JOptionPane.CANCEL_OPTION || parameter ==
                    JOptionPane.NO_OPTION || parameter == JOptionPane.CLOSED_OPTION) {
                bContinue = false;
            }
        } else if (bContinue && m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost() &&
                m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString(
                "invalid_bios_fcode_version_double"))) {
            int parameter = JOptionPane.showConfirmDialog(
                    MainFrame.instance(),
                    HBAConstants.getString("fcode_missing_on_adapter"),
                    HBAConstants.getString(
                    "fcode_missing_on_adapter_title"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (parameter == JOptionPane.CANCEL_OPTION || parameter ==
                    JOptionPane.NO_OPTION || parameter == JOptionPane.CLOSED_OPTION) {
                bContinue = false;
            }
        }
        if (bContinue) {
            // Both request objects are created, but only one is filled and sent: rawFCode on
            // FCode-style hosts, rawFlash elsewhere.
            RawFCode rawFCode = new RawFCode();
            RawFlash rawFlash = new RawFlash();
            // open a File Chooser
            JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            FileFilter[] filters = null;
            Trace.warn("The adapter is SBus:  " + ((FibreAdapter) m_Adapter).isSBus() + ".");
            // FCode-style hosts offer .prom and .fc filters; all other hosts offer .bin only.
            if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
                filters = new FileFilter[]{
                    new ExtensionFilter(HBAConstants.getString("Rennemex_fcode_File_PROM"),
                    new String[]{HBAConstants.getString("_prom"),
                    HBAConstants.getString("upper_prom")}),
                    new ExtensionFilter(HBAConstants.getString("Rennemex_fcode_File_FC"),
                    new String[]{HBAConstants.getString("_fc"),
                    HBAConstants.getString("upper_fc")})
                };
            } else {
                filters = new FileFilter[]{
                    new ExtensionFilter(HBAConstants.getString("Rennemex_flash_File_BIN"),
                    new String[]{HBAConstants.getString("_bin"),
                    HBAConstants.getString("upper_bin")})
                };
            }
            // reset the choosable file filters so only the listed filters
            // are offered.  default is all files filter.
            int filterCount = filters.length;
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < filterCount; i++) {
                chooser.addChoosableFileFilter(filters[i]);
            }
            chooser.setFileFilter(filters[0]);
            chooser.setMultiSelectionEnabled(false);
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = null;
                try {
                    file = chooser.getSelectedFile();
                    // The expected size is the PCI size unless an FCode-style host has an SBus
                    // adapter. A half-size file is accepted and halves the read length. For
                    // example, on PCI, 131072 bytes are read whole, 65536 bytes are read as 65536,
                    // and 100000 bytes are rejected with a size dialog.
                    int flashSize = PCI_FCODE_SIZE;
                    if (m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() ||
                            m_Host.isMacOSXHost()) {
                        if (((FibreAdapter) m_Adapter).isSBus())
                            flashSize = SBUS_FCODE_SIZE;
                        else
                            flashSize = PCI_FCODE_SIZE;
                    }
                    if (file.length() != flashSize && file.length() != (
                            flashSize / 2)) {
                        // warn user about failure
                        Trace.warn(" Error: File " + file.getName() +
                                " is incorrect size should be " +
                                flashSize + "/" + (flashSize / 2) +
                                " bytes");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("invalid_flash_file_size_part_one") +
                                file.getName() + HBAConstants.getString("invalid_flash_file_size_part_two"),
                                HBAConstants.getString("invalid_flash_file_size_part_title") + m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    } else if (file.length() == (flashSize / 2))
                        flashSize = flashSize / 2;

                    // check if we can read the file
                    if (!file.canRead()) {
                        // warn user about failure
                        Trace.warn(" Error: File " + file.getName() +
                                " is unreadable.");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("invalid_flash_file_name_part_one") +
                                file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"),
                                HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // open a file stream in read mode
                    FileInputStream in = new FileInputStream(file);
                    int iReadSize = 0;

                    // read the image into the request buffer
                    try {
                    // One read call fills up to flashSize bytes of the chosen request buffer,
                    // which must hold at least flashSize bytes. The stream is closed in finally
                    // even if the read throws.
                    if (!m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() &&
                            !m_Host.isMacOSXHost()) {
                        iReadSize = in.read(rawFlash.data, 0, flashSize);
                    } else {
                        iReadSize = in.read(rawFCode.data, 0, flashSize);
                    }
                    } finally {
                        in.close();
                    }
                    
                    // formulate a com message
                    Com com = null;
                    boolean bChecked = true;
                    if (!m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() &&
                            !m_Host.isMacOSXHost()) {
                        // check if the file is valid
                        BIOS bios = new BIOS(m_Adapter, rawFlash.data);
                        int retCode = bios.validate();
                        if (retCode == 101) {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("IncorrectBIOSFileError"),
                                    HBAConstants.getString("IncorrectBIOSFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        } else if (retCode == 100) {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("invalid_flash_subsystem_device_id"),
                                    HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        } else if (retCode == 102) {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("invalid_flash_cheksum"),
                                    HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                        // A common BIOS image is rewritten by updateImage. On success its checksum
                        // is recomputed, and a nonzero result blocks the update with the
                        // incorrect-file message.
                        if (bios.isCommonBIOSImage()) {
                            retCode = bios.updateImage();
                            if (retCode != 0) {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                        HBAConstants.getString("IncorrectBIOSFileError"),
                                        HBAConstants.getString("IncorrectBIOSFileTitle"),
                                        JOptionPane.ERROR_MESSAGE);
                                bChecked = false;
                            } else {
                                if (bios instanceof
                                        BIOS) {
                                    bios.computeChecksum(true);
                                }
                            }
                        }
                        // The flash sequence number comes from the adapter. response() stores the
                        // new value from a successful type 17, 28 or 46 reply, so successive
                        // flashes carry the latest number.
                        rawFlash.iAdapterNumber = m_Adapter.getAdapterNumber();
                        rawFlash.iSequenceNumber = ((FibreAdapter) m_Adapter).getFlashSequenceNumber();
                        // create the actual com
                        com = new Com(this, 17,
                                2, rawFlash, 3);
                    } else {
                        // FCode images are checked with validate; only results 101 and 100 block
                        // the update, since there is no checksum case here.
                        OptionRom fcode = new FCode(m_Adapter, rawFCode.data);
                        int retCode = fcode.validate();
                        if (retCode == 101) {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("IncorrectFCodeFileError"),
                                    HBAConstants.getString("IncorrectFCodeFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        } else if (retCode == 100) {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("invalid_flash_subsystem_device_id"),
                                    HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                        rawFCode.iAdapterNumber = m_Adapter.getAdapterNumber();
                        rawFCode.iSequenceNumber = ((FibreAdapter) m_Adapter).getFlashSequenceNumber();
                        // create the actual com
                        com = new Com(this, 28,
                                2, rawFCode, 3);
                    }
                    // if the file checks out, let's send the update
                    if (bChecked) {
                        // The password dialog gets the security field of whichever request object
                        // will actually be sent.
                        PasswordDialog pd = null;
                        if (!m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() &&
                                !m_Host.isMacOSXHost()) {
                            pd =
                                    new PasswordDialog(MainFrame.instance(),
                                    HBAConstants.getString(
                                    "secure_check_title"),
                                    true, rawFlash.security);
                            pd.setLocationRelativeTo(this);
                            pd.setVisible(true);
                        } else {
                            pd =
                                    new PasswordDialog(MainFrame.instance(),
                                    HBAConstants.getString(
                                    "secure_check_title"),
                                    true, rawFCode.security);
                            pd.setLocationRelativeTo(this);
                            pd.setVisible(true);
                        }

                        enablePanel(false);
                        FibreNVRAM nvram =
                                ((FibreAdapter) m_Adapter).getNVRAM();
                        // The timeout in milliseconds is twice (iRetryCount × 20 + 5) seconds plus
                        // one minute. For example, iRetryCount 3 gives (65 × 1000) × 2 + 60000 =
                        // 190000 ms. response() puts it back to 60000 when the reply arrives.
                        int timeout =
                                ((nvram.risc.iRetryCount * 20 + 5) * 1000) *
                                2 + 60000;
                        Trace.warn("Setting the timeout to:  " + timeout +
                                ".");
                        m_Host.getCOM().setClientTimeout(timeout);
                        m_Host.getCOM().postRequest(com);
                    }
                    // The method returns here whether or not the checks passed; when they failed,
                    // the panel was never disabled and nothing was posted.
                    return;
                } catch (Exception x) {
                    // warn user about failure
                    Trace.warn("Unable to open selected file '" +
                            chooser.getSelectedFile() + "'.  Exception ex:  " +
                            x.
                            toString() + ".");
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("invalid_flash_file_open_part_one") +
                            file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"),
                            HBAConstants.getString("invalid_flash_file_open_part_title") + m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
    }
    /**
     * Option ROM update for 1MB-flash adapters. It reads exactly 1 MiB, checks it through
     * OptionROMFile, splits it into sixteen 64 KiB OptionROMData nodes of type 255 and posts them
     * as request type 46.
     */
    void updateOptionROMjButton_actionPerformed(ActionEvent e) {
        boolean bContinue = true;
        if (bContinue) {
            OptionROMRequest requestOR = new OptionROMRequest();
            // open a File Chooser
            JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            FileFilter[] filters = null;
            Trace.warn("The adapter is SBus:  " + ((FibreAdapter) m_Adapter).isSBus() + ".");
            filters = new FileFilter[]{
                new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
                                new String[]{HBAConstants.getString("_bin"),
                                    HBAConstants.getString("upper_bin")})
            };
            // reset the choosable file filters so we only have 
            // the *.bin filter.  default is all files filter.
            int filterCount = filters.length;
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < filterCount; i++) {
                chooser.addChoosableFileFilter(filters[i]);
            }
            chooser.setFileFilter(filters[0]);
            chooser.setMultiSelectionEnabled(false);
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = null;
                try {
                    file = chooser.getSelectedFile();
                    
                    // 1048576 bytes is 1 MiB; any other file length is rejected before the file is
                    // opened.
                    int fullSize = 1048576;
                    byte[] fullBuffer = new byte[fullSize];
                    
                    if (file.length() != fullSize) {
                        // warn user about failure
                        Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " +
                                fullSize + " bytes");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("invalid_flash_file_size_part_one") +
                                file.getName() + HBAConstants.getString("invalid_flash_file_size_part_two"),
                                HBAConstants.getString("invalid_flash_file_size_part_title") + m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // check if we can read the file
                    if (!file.canRead()) {
                        // warn user about failure
                        Trace.warn(" Error: File " + file.getName() + " is unreadable.");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("invalid_flash_file_name_part_one") +
                                file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"),
                                HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // open a file stream in read mode
                    FileInputStream in = new FileInputStream(file);
                    int iReadSize = 0;
                    int pos = 0; 
                    
                    // Sixteen reads of up to 65536 bytes cover 16 × 65536 = 1048576 bytes, the
                    // full image.
                    int ichunks = 16;
                    
                    // loop through the entire file reading in all the
                    // data
                    for (int i = 0; i < ichunks; i++)
                    {
                        iReadSize = in.read(fullBuffer, pos,
                                65536);
                        pos += iReadSize;
                    }
                    in.close();

                    // formulate a com message
                    Com com = null;
                    boolean bChecked = true;
                    boolean valid = true;
                    // syncImages runs on the buffer first, and the result of validateImages then
                    // decides whether the image is accepted.
                    OptionROMFile roms = new OptionROMFile(m_Adapter, fullBuffer);
                    valid = roms.syncImages();
                    valid = roms.validateImages();
                    
                    pos = 0;
                    // The request carries a singly linked list of OptionROMData nodes headed at
                    // requestOR.OptionROMData. Each node gets 65536 bytes and type 255, and a next
                    // node is created on every pass except the last, so the list has exactly
                    // ichunks nodes.
                    OptionROMData tmp = requestOR.OptionROMData = new OptionROMData();
                    
                    OptionROMData  holder = null;
                    requestOR.OptionROMData.iType = 255;
                    for (int i = 0; i < ichunks; i++)
                    {
                        tmp.iSize = 65536;
                        System.arraycopy(fullBuffer, pos, 
                                tmp.data, 0, 65536);
                        pos +=iReadSize;
                        if (i + 1 != ichunks)       //Don't create one on last iter.
                        {
                            tmp.next = new OptionROMData();
                            tmp.next.iType = 255;
                            tmp = tmp.next;
                        }
                    }
                    
                    // show the error
                    if (!valid) {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("IncorrectBIOSFileError"),
                                HBAConstants.getString("IncorrectBIOSFileTitle"),
                                JOptionPane.ERROR_MESSAGE);
                        bChecked = false;
                    }
                    
                    // The Com of type 46 is built even when validation failed, but it is posted
                    // only when bChecked is still true.
                    requestOR.iAdapter = m_Adapter.getAdapterNumber();
                    requestOR.iSequenceNumber = ((FibreAdapter) m_Adapter).getFlashSequenceNumber();
                    // create the actual com
                    com = new Com(this, 46,
                            2, requestOR, 3);

                    // if the file checks out, let's send the update
                    if (bChecked) {
                        PasswordDialog pd = null;

                        
                            pd = new PasswordDialog(MainFrame.instance(),
                                    HBAConstants.getString("secure_check_title"),
                                    true, requestOR.security);
                            pd.setLocationRelativeTo(this);
                            pd.setVisible(true);
                            

                        // Same disable, timeout and post sequence as the flash update; the type-46
                        // reply is handled with the flash replies in response().
                        enablePanel(false);
                        FibreNVRAM nvram =
                                ((FibreAdapter) m_Adapter).getNVRAM();
                        int timeout =
                                ((nvram.risc.iRetryCount * 20 + 5) * 1000) *
                                2 + 60000;
                        Trace.warn("Setting the timeout to:  " + timeout +
                                ".");
                        m_Host.getCOM().setClientTimeout(timeout);
                        m_Host.getCOM().postRequest(com);
                    }
                    return;
                } catch (Exception x) {
                    // warn user about failure
                    Trace.warn("Unable to open selected file '" +
                            chooser.getSelectedFile() + "'.  Exception ex:  " +
                            x.
                            toString() + ".");
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("invalid_flash_file_open_part_one") +
                            file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"),
                            HBAConstants.getString("invalid_flash_file_open_part_title") + m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
    }

    /**
     * Update the boot image of the option ROM via a bin file.
     *
     * @param e
     */
    void updateBootOptionROMjButton_actionPerformed(ActionEvent e) {
        // Boot-image variant of the option ROM update. It needs a file of exactly 256 KiB and
        // sends four 64 KiB nodes of type 7 as request type 46.
        boolean bContinue = true;
        if (bContinue) {
            OptionROMRequest requestOR = new OptionROMRequest();
            // open a File Chooser
            JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            FileFilter[] filters = null;
            Trace.warn("The adapter is SBus:  " + ((FibreAdapter) m_Adapter).isSBus() + ".");
            filters = new FileFilter[]{
                new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
                                new String[]{HBAConstants.getString("_bin"),
                                    HBAConstants.getString("upper_bin")})
            };
            // reset the choosable file filters so we only have 
            // the *.bin filter.  default is all files filter.
            int filterCount = filters.length;
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < filterCount; i++) {
                chooser.addChoosableFileFilter(filters[i]);
            }
            chooser.setFileFilter(filters[0]);
            chooser.setMultiSelectionEnabled(false);
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = null;
                try {
                    file = chooser.getSelectedFile();
                    int fullSize = 256 * 1024;            //256K for boot image
                    byte[] fullBuffer = new byte[fullSize];
                    
                    if (file.length() != fullSize) {
                        // warn user about failure
                        Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " +
                                fullSize + " bytes");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("invalid_flash_file_size_part_one") +
                                        file.getName() + HBAConstants.getString("invalid_flash_file_size_part_two"),
                                HBAConstants.getString("invalid_flash_file_size_part_title") + m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // check if we can read the file
                    if (!file.canRead()) {
                        // warn user about failure
                        Trace.warn(" Error: File " + file.getName() + " is unreadable.");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("invalid_flash_file_name_part_one") +
                                file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"),
                                HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // open a file stream in read mode
                    FileInputStream in = new FileInputStream(file);
                    int pos = 0; 
                    int iReadSize = 0;
                    // (256 × 1024) / (64 × 1024) = 4 chunks, enough to read the 262144-byte file
                    // in 65536-byte steps.
                    int nChunkSize = (256 * 1024) / (64 * 1024);
                    
                    // loop through the entire file reading in all the
                    // data
                    for (int i = 0; i < nChunkSize; i++)
                    {
                        iReadSize = in.read(fullBuffer, pos,
                                64 * 1024);
                        pos += iReadSize;
                    }
                    in.close();

                    // formulate a com message
                    Com com = null;
                    boolean bChecked = true;
                    boolean valid = true;
                    OptionROMFile roms = new OptionROMFile(m_Adapter, fullBuffer);
                    valid = roms.syncImages();
                    valid = roms.validateImages();
                    
                    pos = 0;
                    
                    
                    OptionROMData tmp = requestOR.OptionROMData = new OptionROMData();
                    
                    OptionROMData  holder = null;
                    // Type 7 is set on the head node and on every node added in the loop, so all
                    // four nodes carry the same type.
                    requestOR.OptionROMData.iType = 7;
                    for (int i = 0; i < nChunkSize; i++)
                    {
                        tmp.iSize = 65536;
                        System.arraycopy(fullBuffer, pos, 
                                tmp.data, 0, 65536);
                        pos +=iReadSize;
                        if (i + 1 != nChunkSize)      
                        {
                            tmp.next = new OptionROMData();
                            tmp.next.iType = 7;
                            tmp = tmp.next;
                        }
                    }
                    // show the error
                    if (!valid) {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("InvalidOptionROMFileError"),
                                HBAConstants.getString("InvalidOptionROMFileTitle"),
                                JOptionPane.ERROR_MESSAGE);
                        bChecked = false;
                    }
                    
                    requestOR.iAdapter = m_Adapter.getAdapterNumber();
                    requestOR.iSequenceNumber = ((FibreAdapter) m_Adapter).getFlashSequenceNumber();
                    // create the actual com
                    com = new Com(this, 46,
                            2, requestOR, 3);

                    // if the file checks out, let's send the update
                    if (bChecked) {
                        PasswordDialog pd = null;

                        
                            pd = new PasswordDialog(MainFrame.instance(),
                                    HBAConstants.getString("secure_check_title"),
                                    true, requestOR.security);
                            pd.setLocationRelativeTo(this);
                            pd.setVisible(true);
                            

                        enablePanel(false);
                        FibreNVRAM nvram =
                                ((FibreAdapter) m_Adapter).getNVRAM();
                        int timeout =
                                ((nvram.risc.iRetryCount * 20 + 5) * 1000) *
                                2 + 60000;
                        Trace.warn("Setting the timeout to:  " + timeout +
                                ".");
                        m_Host.getCOM().setClientTimeout(timeout);
                        m_Host.getCOM().postRequest(com);
                    }
                    return;
                } catch (Exception x) {
                    // warn user about failure
                    Trace.warn("Unable to open selected file '" +
                            chooser.getSelectedFile() + "'.  Exception ex:  " +
                            x.
                            toString() + ".");
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("invalid_flash_file_open_part_one") +
                            file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"),
                            HBAConstants.getString("invalid_flash_file_open_part_title") + m_Adapter.getHardwareType(),
        
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
    }
    
    /**
     * Firmware variant of the option ROM update. It accepts any file up to 512 KiB, reads it
     * straight into 64 KiB nodes of type 1 with each node's real byte count, checks the assembled
     * copy, and posts request type 46.
     */
    void updateFWOptionROMjButton_actionPerformed(ActionEvent e) {
        boolean bContinue = true;
        
        FW  rom = null;
        if (bContinue) {
            OptionROMRequest requestOR = new OptionROMRequest();
            // open a File Chooser
            JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            FileFilter[] filters = null;
            Trace.warn("The adapter is SBus:  " + ((FibreAdapter) m_Adapter).isSBus() + ".");
            filters = new FileFilter[]{
                new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
                                new String[]{HBAConstants.getString("_bin"),
                                    HBAConstants.getString("upper_bin")})
            };
            // reset the choosable file filters so we only have 
            // the *.bin filter.  default is all files filter.
            int filterCount = filters.length;
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < filterCount; i++) {
                chooser.addChoosableFileFilter(filters[i]);
            }
            chooser.setFileFilter(filters[0]);
            chooser.setMultiSelectionEnabled(false);
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = null;
                try {
                    file = chooser.getSelectedFile();
                    int fullSize = 512 * 1024;            //512K maximum for the firmware image
                    
                    // Unlike the other two variants, only an upper bound is enforced, so shorter
                    // firmware files are accepted.
                    if (file.length() > fullSize) {
                        // warn user about failure
                        Trace.warn(" Error: File " + file.getName() + " is incorrect size should not be greater than " +
                                fullSize + " bytes");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("invalid_flash_file_size_part_one") +
                                        file.getName() + HBAConstants.getString("invalid_flash_file_size_part_two"),
                                HBAConstants.getString("invalid_flash_file_size_part_title") + m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // check if we can read the file
                    if (!file.canRead()) {
                        // warn user about failure
                        Trace.warn(" Error: File " + file.getName() + " is unreadable.");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("invalid_flash_file_name_part_one") +
                                file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"),
                                HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // open a file stream in read mode
                    FileInputStream in = new FileInputStream(file);
                    int iReadSize = 0;
                    byte[] fullBuffer = new byte[(int)file.length()];
                    
                    int pos = 0;
                    int valid = 0;
                    boolean bChecked = true;
                    // loop through the entire file reading in all the data
                    int imageCount = (int)file.length() / (64 * 1024);
                    int imageRemBytes = (int)file.length() % (64 * 1024);
                    if (imageRemBytes != 0)
                        imageCount++;
                    OptionROMData tmp = requestOR.OptionROMData = new OptionROMData();
                    OptionROMData  holder = null;
                    for (int i = 0; i < imageCount; i++)
                    {
                        tmp.iType = 1;            //This is Update Fw only.
                        // Each node buffer is filled by its own read, and the bytes are also
                        // copied into fullBuffer at pos so the whole image can be validated below.
                        iReadSize = in.read(tmp.data, 0 , 
                                64 * 1024);
                        System.out.println("Read " + iReadSize + " FW data.");
                        tmp.iSize = iReadSize;
                        System.arraycopy(tmp.data, 0, fullBuffer, pos, iReadSize);
                        pos += iReadSize;
                        if (i + 1 != imageCount)
                        {
                            tmp.next = new OptionROMData();
                            tmp.next.iType = 1;
                            tmp = tmp.next;
                        }
                    }
                    in.close();
                    
                    rom = new FW(m_Adapter, fullBuffer);
                    // check if the file is valid
                    valid = rom.validate();
                    // Results 100 (subsystem device ID) and 102 (checksum) block the update; any
                    // other value lets it proceed.
                    if (valid == 100) {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("invalid_flash_subsystem_device_id"),
                                HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        bChecked = false;
                    } else if (valid == 102) {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("invalid_flash_cheksum"),
                                HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        bChecked = false;
                    }

                    // formulate a com message
                    Com com = null;
                    requestOR.iAdapter = m_Adapter.getAdapterNumber();
                    requestOR.iSequenceNumber = ((FibreAdapter) m_Adapter).getFlashSequenceNumber();
                    // create the actual com
                    com = new Com(this, 46,
                            2, requestOR, 3);

                    // if the file checks out, let's send the update
                    if (bChecked) {
                        
                        PasswordDialog pd = null;

                        
                            pd = new PasswordDialog(MainFrame.instance(),
                                    HBAConstants.getString("secure_check_title"),
                                    true, requestOR.security);
                            pd.setLocationRelativeTo(this);
                            pd.setVisible(true);


                        enablePanel(false);
                        FibreNVRAM nvram =
                                ((FibreAdapter) m_Adapter).getNVRAM();
                        int timeout =
                                ((nvram.risc.iRetryCount * 20 + 5) * 1000) *
                                2 + 60000;
                        Trace.warn("Setting the timeout to:  " + timeout +
                                ".");
                        m_Host.getCOM().setClientTimeout(timeout);
                        m_Host.getCOM().postRequest(com);
                    }
                    return;
                } catch (Exception x) {
                    // warn user about failure
                    Trace.warn("Unable to open selected file '" +
                            chooser.getSelectedFile() + "'.  Exception ex:  " +
                            x.
                            toString() + ".");
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("invalid_flash_file_open_part_one") +
                            file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"),
                            HBAConstants.getString("invalid_flash_file_open_part_title") + m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                    // On an exception this variant also re-enables the panel, which matters only
                    // if the exception came after enablePanel(false).
                    enablePanel(true);
                    return;
                }
            }
        }
    }


    /**
     * Requests the flash or fcode from the adapter to save it to a file.
     *
     * @param e
     */

    void saveFlashjButton_actionPerformed(ActionEvent e) {
        // Save-flash flow: the same warning and missing-FCode prompts as the update, then a get
        // request of type 37 or 38 posted under the wrapper lock with the wait dialog shown.
        Trace.traceAt(900, "in saveFlashjButton_actionPerformed()");
        boolean bContinue = true;
        // show a popup to warn user about a potential
        // failure
        if (Options.isDisplayWarningsEnabled()) {
            FibreOptionRomConfirmDialog d = new FibreOptionRomConfirmDialog(MainFrame.instance(), "Save Option Rom - " + m_Host.getHostName(), true, m_Host);
            d.setLocationRelativeTo(this);

            d.setVisible(true);
            bContinue = d.shouldContinue();
            d.dispose();

        }
        if (bContinue && m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost() &&
                m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString(
                "invalid_bios_fcode_version"))) {
            int parameter = JOptionPane.showConfirmDialog(
                    MainFrame.instance(),
                    HBAConstants.getString("fcode_missing_on_adapter"),
                    HBAConstants.getString(
                    "fcode_missing_on_adapter_title"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (parameter == JOptionPane.CANCEL_OPTION || parameter ==
                    JOptionPane.NO_OPTION || parameter == JOptionPane.CLOSED_OPTION) {
                bContinue = false;
            }
        } else if (bContinue && m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost() &&
                m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString(
                "invalid_bios_fcode_version_double"))) {
            int parameter = JOptionPane.showConfirmDialog(
                    MainFrame.instance(),
                    HBAConstants.getString("fcode_missing_on_adapter"),
                    HBAConstants.getString(
                    "fcode_missing_on_adapter_title"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (parameter == JOptionPane.CANCEL_OPTION || parameter ==
                    JOptionPane.NO_OPTION || parameter == JOptionPane.CLOSED_OPTION) {
                bContinue = false;
            }
        }
        if (bContinue) {
            // lock the button mutex so any responses are held until we 
            // exit this block
            synchronized (m_tCurrentActiveGetComWrapper) {

                // create the request
                RawAdapterRequest request = new RawAdapterRequest();
                request.iAdapterNumber = m_Adapter.getAdapterNumber();

                // create a new com request
                int requestFuntion = 0;
                // Every Solaris host, SPARC or x86, together with Linux PPC and Mac OS X, requests
                // type 37; all others request 38. handleSaveRawFlashReply expects an FCode reply
                // on Solaris x86 for that reason.
                if (m_Host.isSolarisHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
                    requestFuntion = 37;
                } else {
                    requestFuntion = 38;
                }
                m_tCurrentActiveGetComWrapper.com =
                        new Com(this,
                        requestFuntion, // type of request
                        2, // exec or query
                        request, 2);

                m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.
                        com);

                enablePanel(false);
                // show the wait dialog which will be dismissed
                // by the reponse
                m_WaitForGetJDialog.setVisible(true);
            }
        }

    }
    
    /**
     * Save-option-ROM flow: posts a type-45 get request for this adapter under the wrapper lock;
     * handleSaveOptionROMExReply writes the returned node list to a file.
     */
    void saveOptionROMjButton_actionPerformed(ActionEvent e) {
        Trace.traceAt(900, "in saveOptionROMjButton_actionPerformed()");
        boolean bContinue = true;
        if (bContinue) {
            // lock the button mutex so any responses are held until we 
            // exit this block
            synchronized (m_tCurrentActiveGetComWrapper) {

                // create the request
                OptionROMRequest request = new OptionROMRequest();
                request.iAdapter = m_Adapter.getAdapterNumber();

                // create a new com request
                int requestFuntion = 0;
                
                requestFuntion = 45;
                
                m_tCurrentActiveGetComWrapper.com =
                        new Com(this,
                        requestFuntion, // type of request
                        2, // exec or query
                        request, 2);

                m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.
                        com);

                enablePanel(false);
                // show the wait dialog which will be dismissed
                // by the reponse
                m_WaitForGetJDialog.setVisible(true);
            }
        }

    }

    /**
     * Handle receiving the flash from a detached synchronous get.
     *
     * @param replyCom
     */

    void handleSaveRawFlashReply(Com replyCom) {
        // Handles the type-37 and type-38 replies. The image read from the adapter is validated
        // before the user is offered a file, so a bad image is reported as a failure and never
        // written.
        boolean bContinue = true;
        m_bValidBIOSFileName = true;
        // close the wait for get dialog
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        // only handle the reply to the request that is still pending
        if (m_tCurrentActiveGetComWrapper.com != null &&
                m_tCurrentActiveGetComWrapper.com.equals(replyCom)) {

// check the flash on the hba
            if (bContinue) {
                try {
                    if (!m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost()) {
                        PRawFlashReply reply = null;
                        // On Solaris x86 the type-37 reply carries FCode. The first PCI_FCODE_SIZE
                        // bytes and the sequence and adapter numbers are copied into a
                        // PRawFlashReply so the BIOS check can run on it.
                        if (m_Host.isSolarisx86Host()) {
                            PRawFCodeReply replyFCode = (PRawFCodeReply) m_tCurrentActiveGetComWrapper.com.getOutputObject();
                            reply = new PRawFlashReply();
                            reply.value = new RawFlashReply();
                            System.arraycopy(replyFCode.value.data, 0, reply.value.data, 0, (int) PCI_FCODE_SIZE);
                            reply.value.iSequenceNumber = replyFCode.value.iSequenceNumber;
                            reply.value.iAdapterNumber = replyFCode.value.iAdapterNumber;
                        } else
                            reply = (PRawFlashReply) m_tCurrentActiveGetComWrapper.com.getOutputObject();
                        BIOS bios = new BIOS(m_Adapter, reply.value.data);
                        int retCode = bios.validate();
                        if (retCode != 0) {
                            bContinue = false;
                        }
                    } else {
                        // On FCode-style hosts the reply is cast straight to PRawFCodeReply and
                        // checked with FCode.validate.
                        PRawFCodeReply fcodeReply =
                                (PRawFCodeReply) m_tCurrentActiveGetComWrapper.com.getOutputObject();
                        FCode fcode = new FCode(m_Adapter, fcodeReply.value.data);
                        int retCode = fcode.validate();
                        if (retCode != 0) {
                            bContinue = false;
                        }
                    }
                } catch (Exception e1) {
                    Trace.warn(
                            "saveFlashjButton_actionPerformed() failed to extract" +
                            "reply from message  , exception: " + e1 +
                            e1.toString() + ".");
                    e1.printStackTrace();
                    bContinue = false;
                }
            }
            // write out flash to file
            if (bContinue) {
                //m_tCurrentActiveGetComWrapper.com holds the reply
                bContinue =
                        writeFlashFCodeToFile(m_tCurrentActiveGetComWrapper.com.
                        getOutputObject());
            }
            // report the result
            if (bContinue) {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("SaveFileSuccess"),
                        HBAConstants.getString("SaveFileSuccessTitle"),
                        JOptionPane.INFORMATION_MESSAGE);
            } else if (m_bValidBIOSFileName) {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("SaveFileFailError"),
                        HBAConstants.getString("SaveFileFailTitle"),
                        JOptionPane.ERROR_MESSAGE);
            }
            enablePanel(true);

            Trace.traceAt(900, "out saveFlashjButton_actionPerformed()");
        }
    }
    
    /**
     * Handles the type-45 reply. A missing node list or any exception while decoding or writing is
     * reported as a failed save unless the user cancelled the file dialog.
     */
    void handleSaveOptionROMExReply(Com replyCom) {
        boolean bContinue = true;
        m_bValidBIOSFileName = true;
        // close the wait for get dialog
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        // only handle the reply to the request that is still pending
        if (m_tCurrentActiveGetComWrapper.com != null &&
                m_tCurrentActiveGetComWrapper.com.equals(replyCom)) {

            if (bContinue) {
                try {
                    // decode the response
                    POptionROMResponse response =
                            (POptionROMResponse) replyCom.getOutputObject();
                    OptionROMData data = response.value.OptionROMData;
                    // check if the response was formated correctly
                    if (data == null) {
                        Trace.warn("saveOptionROMExjButton_actionPerformed() no data to extract" +
                                "reply from message.");
                        bContinue = false;
                    }
                    // write out the option ROM to file
                    if (bContinue) {
                        //m_tCurrentActiveGetComWrapper.com holds the reply
                        bContinue =
                                writeOptionROMToFile(m_tCurrentActiveGetComWrapper.com.
                                getOutputObject());
                    }
                } catch (Exception e1) {
                    Trace.warn(
                            "saveOptionROMExjButton_actionPerformed() failed to extract" +
                            "reply from message  , exception: " + e1 +
                            e1.toString() + ".");
                    e1.printStackTrace();
                    bContinue = false;
                }
            }
            

            // report the result
            if (bContinue) {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("SaveFileSuccess"),
                        HBAConstants.getString("SaveFileSuccessTitle"),
                        JOptionPane.INFORMATION_MESSAGE);
            } else if (m_bValidBIOSFileName) {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("SaveFileFailError"),
                        HBAConstants.getString("SaveFileFailTitle"),
                        JOptionPane.ERROR_MESSAGE);
            }
            enablePanel(true);

            Trace.traceAt(900, "out saveOptionROMExjButton_actionPerformed()");
        }
    }

    /**
     * reponds to the corresponding response of a Com request
     * @param replyCom
     */
    public void response(Com replyCom) {

        // Every reply first restores the 60-second client timeout, undoing the longer timeout set
        // before a flash or option ROM update.
        Trace.warn("Setting the timeout to:  60 seconds .");
        m_Host.getCOM().setClientTimeout(60 * 1000);

        // The success branch needs both a zero error code and a non-null output object; a reply
        // missing either goes to the failure branch further down.
        if ((replyCom.getErrorCode() == 0) &&
                (replyCom.getOutputObject() != null)) {
            switch (replyCom.getRequest()) {
                case 16:
                case 50:
                    // Types 16 and 50, the two NVRAM updates, share the PNVRAMSequence reply. A
                    // good status stores the new sequence number in the adapter's cached NVRAM for
                    // the next update.
                    PNVRAMSequence sequence =
                            (PNVRAMSequence) replyCom.getOutputObject();
                    if (sequence.value != null) {
                        // decode the response
                        if (ComUtil.isGoodStatus(sequence.value.status)) {
                            FibreNVRAM nvram =
                                    ((FibreAdapter) m_Adapter).getNVRAM();
                            nvram.iSequenceNumber =
                                    sequence.value.iSequenceNumber;

                            // Message dialogs from this branch are queued with invokeLater, so
                            // they are shown on the Swing event thread after response() returns.
                            SwingUtilities.invokeLater(new Runnable() {

                                // The dynamic-update message is shown only when the OS type
                                // contains the SunOS or Solaris name and the status is a reserved
                                // good status; every other good reply gets the normal completion
                                // message.
                                public void run() {

                                    // On Solaris a reserved good status means the
                                    // settings were applied dynamically.
                                    if (((((m_Host.getOSType()).indexOf(HBAConstants.getString("SunOS_Name")) == -1)) && ((((m_Host.getOSType()).indexOf(HBAConstants.getString("Solaris_Name"))) == -1))) ||
                                            !ComUtil.isReservedGoodStatus(sequence.value.status)) {
                                        // say update complete
                                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
                                                "NVRAM_update_complete"), HBAConstants.getString("NVRAM_Update"), JOptionPane.INFORMATION_MESSAGE);
                                    } else {
                                        // say update complete
                                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
                                                "fibre_nvram_dynamic_update_complete"), HBAConstants.getString("NVRAM_Update"), JOptionPane.INFORMATION_MESSAGE);
                                    }
                                }
                            });

                        } else if (sequence.value.status.iStatus ==
                                -3) {
                            // warn user about failure
                            SwingUtilities.invokeLater(new Runnable() {

                                // Status -3 gets the invalid-password message for the NVRAM
                                // update.
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                            HBAConstants.getString("nvram_update_fail_invalid_pwd"),
                                            HBAConstants.getString("NVRAM_Update"),
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            });
                        } else {
                            // warn user about failure
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.
                                            instance(),
                                            HBAConstants.getString(
                                            "Unable_to_update_NVRAM_"),
                                            HBAConstants.getString(
                                            "NVRAM_Update"),
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            });
                        }
                    } else {
                        // warn user about failure
                        Trace.warn("Com request " + replyCom.getRequest() +
                                " Failed with no data returned.");
                    }
                    break;
                // The get replies are handled under the wrapper lock, so they wait for a button
                // handler still inside its synchronized block and cannot interleave with
                // CancelButtonPressed.
                case 39:
                    synchronized (m_tCurrentActiveGetComWrapper) {
                        handleSaveRawNVRAMReply(replyCom);
                    }
                    break;
                case 51:
                    synchronized (m_tCurrentActiveGetComWrapper) {
                        handleSaveRawNVRAMExReply(replyCom);
                    }
                    break;
                case 38:
                case 37:
                    synchronized (m_tCurrentActiveGetComWrapper) {
                        handleSaveRawFlashReply(replyCom);
                    }
                    break;

                // Type-25 replies carry a plain PStatus; success is only traced, and failure shows
                // a fixed refresh-error dialog.
                case 25:
                    PStatus pStatus = (PStatus) replyCom.getOutputObject();
                    if (pStatus.value != null) {
                        // decode the response and check whether the op failed or
                        // not
                        if (ComUtil.isGoodStatus(pStatus.value)) {
                            Trace.traceAt(500,
                                    "Refresh Configuration Complete");
                        } else {
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.
                                            instance(),
                                            "Unable to refresh configuration",
                                            "Refresh",
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            });
                            Trace.warn("Com request " + replyCom.getRequest() +
                                    " Failed.");
                        }
                    } else {
                        Trace.warn("Com request " + replyCom.getRequest() +
                                " Failed with no data returned.");
                    }
                    break;
                // Types 17, 28 and 46 (flash, FCode and option ROM updates) share the
                // PFlashSequence reply, and a good status stores the new flash sequence number.
                case 17:
                case 28:
                case 46:
                    PFlashSequence flashSequence =
                            (PFlashSequence) replyCom.getOutputObject();
                    if (flashSequence.value != null) {
                        // decode the response
                        if (ComUtil.isGoodStatus(flashSequence.value.status)) {
                            ((FibreAdapter) m_Adapter).setFlashSequenceNumber(flashSequence.value.
                                    iSequenceNumber);

                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    // say update complete
                                    AdapterSubSystemID adapterInformation = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                                    // 4G adapters get their own completion message; an unknown
                                    // adapter gets the standard one.
                                    if(adapterInformation != null && adapterInformation.is4GHBA())
                                    {
                                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
                                            "Flash_update_complete_4G"),
                                        HBAConstants.getString("Flash_Save"),
                                        JOptionPane.INFORMATION_MESSAGE);
                                    }
                                    else
                                    {
                                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
                                            "Flash_update_complete"),
                                        HBAConstants.getString("Flash_Save"),
                                        JOptionPane.INFORMATION_MESSAGE);
                                    }
                                }
                            });
                        } else if (flashSequence.value.status.iStatus ==
                                -3) {
                            // warn user about failure
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.
                                            instance(),
                                            HBAConstants.getString("flash_save_fail_invalid_pwd"),
                                            HBAConstants.getString("Flash_Save"),
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            });
                        } else {
                            // warn user about failure
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.
                                            instance(),
                                            HBAConstants.getString(
                                            "Unable_to_update"),
                                            HBAConstants.getString(
                                            "Flash_Save"),
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            });
                            // For status -2, after the failure message, a type-18 request carrying
                            // the adapter number is posted with the FibreAdapter as its listener,
                            // so its reply goes to the adapter and not to this panel.
                            if (flashSequence.value.status.iStatus ==
                                    -2) {
                                Com softResetCom = new Com((FibreAdapter) m_Adapter,
                                        18,
                                        2,
                                        new Integer(m_Adapter.getAdapterNumber()));
                                // post the request
                                m_Host.getCOM().postRequest(softResetCom);
                            }
                        }
                    } else {
                        // warn user about failure
                        Trace.warn("Com request " + replyCom.getRequest() +
                                " Failed with no data returned.");
                    }
                    break;
                case 45:
                    synchronized (m_tCurrentActiveGetComWrapper) {
                        handleSaveOptionROMExReply(replyCom);
                    }
                    break;

                // Type-19 replies report the replace-device result: success, invalid password (-3)
                // or a general failure, each with its own dialog.
                case 19:
                    // handle the replace device completion
                    PStatus pStatus2 = (PStatus) replyCom.getOutputObject();
                    if (pStatus2.value != null) {
                        // decode the response and check whether the op failed or
                        // not
                        if (ComUtil.isGoodStatus(pStatus2.value)) {
                            // yes, let's say replace dev complete
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.
                                            instance(),
                                            HBAConstants.getString(
                                            "dev_replace_complete"),
                                            HBAConstants.getString(
                                            "dev_replace"),
                                            JOptionPane.INFORMATION_MESSAGE);
                                }
                            });
                            Trace.traceAt(900,
                                    "replaceDevice - success: ");
                        } else if (pStatus2.value.iStatus ==
                                -3) {
                            // warn user about failure
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.
                                            instance(),
                                            HBAConstants.getString("dev_replace_fail_invalid_pwd"),
                                            HBAConstants.getString("dev_replace"),
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            });


                        } else // failure case
                         {
                            // warn user about failure
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.
                                            instance(),
                                            HBAConstants.getString(
                                            "dev_replace_failed"),
                                            HBAConstants.getString(
                                            "dev_replace"),
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            });
                            Trace.traceAt(900,
                                    "replaceDevice - failure");
                        }
                    } else {
                        Trace.warn("Com request " + replyCom.getRequest() +
                                " Failed with no data returned.");
                    }
                    break;
                // Type-40 replies carry the driver-update text in acStatus. On success a dialog
                // appears only when that text contains one of the three reboot or console resource
                // strings; otherwise the success is only traced. A failure always shows a dialog
                // with the text appended.
                case 40:
                    // decode the response
                    PStatus result = (PStatus) replyCom.getOutputObject();
                    if (result.value != null) {
                        String tmp = new String(result.value.acStatus);
                        // decode the response
                        if (ComUtil.isGoodStatus(result.value)) {
                            // yes, let's say update complete
                            Trace.traceAt(500,
                                    "Driver Update Complete, message:  " +
                                    tmp + ".");
                            if (((tmp.indexOf(HBAConstants.getString("reboot_not_needed"))) != -1) ||
                                    ((tmp.indexOf(HBAConstants.getString("reboot_needed"))) != -1) ||
                                    ((tmp.indexOf(HBAConstants.getString("check_console"))) != -1)) {
                                final String responseString = tmp;
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        // say update complete
                                        JOptionPane.showMessageDialog(MainFrame.
                                                instance(),
                                                responseString.trim(),
                                                HBAConstants.getString(
                                                "Update_Driver_Title"),
                                                JOptionPane.INFORMATION_MESSAGE);
                                    }
                                });
                            }
                        } else {
                            // warn user about failure
                            final String responseString = tmp;
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.
                                            instance(),
                                            HBAConstants.getString(
                                            "Unable_To_Update_Driver") +
                                            responseString.trim(),
                                            HBAConstants.getString(
                                            "Update_Driver_Title"),
                                            JOptionPane.ERROR_MESSAGE);
                                }
                            });
                            Trace.warn("Com request " + replyCom.getRequest() +
                                    " Failed.");
                        }
                    } else {
                        Trace.warn("Com request " + replyCom.getRequest() +
                                " Failed with no data returned.");
                    }
                    break;

                default:
                    Trace.warn("Unhandled Com Response!");
                    break;
            }
        } else {
            // In the failure branch, codes 37, 38, 39, 45 and 51 close the wait dialog through
            // CancelButtonPressed, and only when the failed reply is still the pending one. Other
            // codes leave the dialog as it is.
            switch (replyCom.getRequest()) {
                case 37:
                case 38:
                case 39:
                case 45:
                case 51:
                    // Java monitors are reentrant, so the lock CancelButtonPressed takes on the
                    // same wrapper succeeds while this block holds it.
                    synchronized (m_tCurrentActiveGetComWrapper) {
                        if (replyCom.equals(m_tCurrentActiveGetComWrapper.
                                com)) {
                            // close the wait for get dialog
                            CancelButtonPressed();
                        }
                    }
                    break;

                default:
                    break;
            }
            // Every failed reply shows the generic unable-to-complete dialog, including replies
            // that no longer match the pending request.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString(
                            "Unable_to_complete"), HBAConstants.getString("Utility_Operation"), JOptionPane.ERROR_MESSAGE);
                }
            });
            if (replyCom.getErrorCode() != 0) {
                Trace.warn("Com request " + replyCom.getRequest() +
                        " Failed with error code:  " + replyCom.getErrorCode() + ".");
            }
            if (replyCom.getOutputObject() == null) {
                Trace.warn("Com request " + replyCom.getRequest() +
                        " Failed with no data returned.");
            }
        }
        // Runs for every reply, matched or not and handled or not, so the panel is re-enabled
        // after any response.
        enablePanel(true);
    }

    /**
     * Write flash F code buffer to user selected file.
     *
     * @param oFlashFCode Should be an instance of PRawFlashReply or PRawFCodeReply.
     * @return boolean indicating success or failure.
     */
    boolean writeFlashFCodeToFile(Object oFlashFCode) {
        // Loops over the save dialog until a file is written or the user cancels. A declined
        // overwrite shows the dialog again, while an existing read-only file ends the loop and
        // returns false. The data comes from the reply object, whose type must suit the host.
        Trace.traceAt(600, "in writeFlashFCodeToFile");

        JFileChooser chooser = new JFileChooser(System.getProperty(
                HBAConstants.getString("user_home")));
        // Mode 0 is JFileChooser.FILES_ONLY, so directories cannot be returned as the selection.
        chooser.setFileSelectionMode(0);
        FileFilter[] filters = null;
        String tSuffix = null;

        if (m_Host.isSolarisSparcHost() || m_Host.isMacOSXHost() || m_Host.isLinuxPPCHost()) {
            filters = new FileFilter[]{
                new ExtensionFilter(HBAConstants.getString("Rennemex_fcode_File_PROM"),
                new String[]{
                    HBAConstants.getString("_prom"),
                    HBAConstants.getString("upper_prom")
                }
                )
            };

            tSuffix = HBAConstants.getString("_prom");
        } else {
            filters = new FileFilter[]{
                new ExtensionFilter(HBAConstants.getString("Rennemex_flash_File_BIN"),
                new String[]{
                    HBAConstants.getString("_bin"),
                    HBAConstants.getString("upper_bin")
                }
                )
            };
            tSuffix = HBAConstants.getString("_bin");
        }
        int filterCount = filters.length;
        chooser.resetChoosableFileFilters();
        for (int i = 0; i < filterCount; i++) {
            chooser.addChoosableFileFilter(filters[i]);
        }
        chooser.setFileFilter(filters[0]);
        chooser.setMultiSelectionEnabled(false);

        boolean bFileSavedOK = false;
        int returnVal = JFileChooser.CANCEL_OPTION;

        // On success the loop test stops at !bFileSavedOK, so the dialog is not shown again, and
        // returnVal keeps the APPROVE value of the last dialog.
        while (!bFileSavedOK &&
                (returnVal =
                chooser.showSaveDialog(this)) ==
                JFileChooser.APPROVE_OPTION) {
            File selectedFile = chooser.getSelectedFile();
            selectedFile = this.validateOutputFile(selectedFile, tSuffix);
            // A null here means the user declined to replace an existing file, so the save dialog
            // is offered again.
            if (selectedFile == null) {
                continue;
            }
// send the bin file to user selected file
            if (selectedFile.exists() && !selectedFile.canWrite()) {
                break;
            }
            FileOutputStream myFileOutputStream = null;
            try {
                myFileOutputStream = new FileOutputStream(selectedFile);
            } catch (Exception e) {
                Trace.warn("writeFlashFCodeToFile(): myFileOutputStream " +
                        "creation failed, exception: " + e +
                        e.toString() + ".");
                e.printStackTrace();
                return false;
            }
// write the fcode
            int size = PCI_FCODE_SIZE;
            byte[] byFData = null;
            // Solaris x86 counts as an FCode host here, matching the type-37 request it posted.
            // Such hosts expect a PRawFCodeReply and pick the SBus or PCI size; other hosts expect
            // a PRawFlashReply and use the PCI size.
            if ((m_Host.isSolarisSparcHost() || m_Host.isSolarisx86Host()) ||
                    m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
                if (((FibreAdapter) m_Adapter).isSBus())
                    size = SBUS_FCODE_SIZE;
                else
                    size = PCI_FCODE_SIZE;
                if (oFlashFCode != null &&
                        oFlashFCode instanceof PRawFCodeReply) {
                    PRawFCodeReply fcodeReply = (PRawFCodeReply) oFlashFCode;
                    if (fcodeReply.value != null)
                        byFData = fcodeReply.value.data;
                }
            } else {
                if (oFlashFCode != null &&
                        oFlashFCode instanceof PRawFlashReply) {
                    PRawFlashReply fcodeReply = (PRawFlashReply) oFlashFCode;
                    if (fcodeReply.value != null)
                        byFData = fcodeReply.value.data;
                }
            }
            // When the reply holds no data, the freshly created output file is closed and deleted
            // so no empty file is left behind.
            if (byFData == null) {
                try { myFileOutputStream.close(); } catch (Exception ce) { }
                selectedFile.delete();
                return false;
            }
            try {
                // Exactly size bytes are written, so the reply's data buffer must hold at least
                // that many.
                myFileOutputStream.write(byFData, 0, size);
            } catch (Exception e) {
                Trace.warn("writeFlashFCodeToFile(): write failed, exception: " +
                        e + e.toString() + ".");
                try { myFileOutputStream.close(); } catch (Exception ce) { }
                e.printStackTrace();
                return false;
            }
// close the output stream.
            try {
                myFileOutputStream.close();
                bFileSavedOK = true;
            } catch (Exception e) {
                Trace.warn("writeFlashFCodeToFile(): close failed, exception: " +
                        e + e.toString() + ".");
                e.printStackTrace();
                return false;
            }
        }
        // Only a cancelled or closed dialog clears m_bValidBIOSFileName. An unwritable file leaves
        // it true, so the caller shows the failure message.
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            m_bValidBIOSFileName = false;
        }
        Trace.traceAt(600, "out writeFlashFCodeToFile");
        return bFileSavedOK;
    }
    
    /**
     * Write the option ROM data to user selected file.
     *
     * @param oOptionROM Should be an instance of POptionROMResponse.
     * @return boolean indicating success or failure.
     */
    boolean writeOptionROMToFile(Object oOptionROM) {
        // Same dialog loop as writeFlashFCodeToFile, but the file content is the OptionROMData
        // node list from a POptionROMResponse, written node by node.
        Trace.traceAt(600, "in writeOptionROMToFile");

        POptionROMResponse response = (POptionROMResponse)oOptionROM;
        OptionROMData data = response.value.OptionROMData;
        JFileChooser chooser = new JFileChooser(System.getProperty(
                HBAConstants.getString("user_home")));
        chooser.setFileSelectionMode(0);
        FileFilter[] filters = null;
        String tSuffix = null;

        filters = new FileFilter[]{
            new ExtensionFilter(HBAConstants.getString("Rennemex_Optionrom_File"),
            new String[]{
                HBAConstants.getString("_bin"),
                HBAConstants.getString("upper_bin")
            }
            )
        };
        tSuffix = HBAConstants.getString("_bin");
        int filterCount = filters.length;
        chooser.resetChoosableFileFilters();
        for (int i = 0; i < filterCount; i++) {
            chooser.addChoosableFileFilter(filters[i]);
        }
        chooser.setFileFilter(filters[0]);
        chooser.setMultiSelectionEnabled(false);

        boolean bFileSavedOK = false;
        int returnVal = JFileChooser.CANCEL_OPTION;

        while (!bFileSavedOK &&
                (returnVal =
                chooser.showSaveDialog(this)) ==
                JFileChooser.APPROVE_OPTION) {
            File selectedFile = chooser.getSelectedFile();
            selectedFile = this.validateOutputFile(selectedFile, tSuffix);
            if (selectedFile == null) {
                continue;
            }
// send the bin file to user selected file
            if (selectedFile.exists() && !selectedFile.canWrite()) {
                break;
            }
            BufferedOutputStream bos = null;
            try 
            {
                if (selectedFile.exists())
                    selectedFile.createNewFile();
                FileOutputStream os = new FileOutputStream(selectedFile);
                bos = new BufferedOutputStream(os);
                // Each node adds its first iSize bytes in list order. The data variable advances
                // along the list, so the list can be written only once per call.
                while (data != null)
                {
		    bos.write(data.data,0, data.iSize);
                    data = data.next;
                }
                bos.flush();
                // The buffered stream is closed before the underlying stream; the file counts as
                // saved only when both close without error.
                bos.close();
                os.close();
                bFileSavedOK = true;
            }
            catch(Exception e) 
            {
                Trace.warn("writeFlashFCodeToFile(): write failure failed, exception: " +
                        e + e.toString() + ".");
                if (bos != null) try { bos.close(); } catch (Exception ce) { }
                e.printStackTrace();
                return false;
            }
        }
        // As in writeFlashFCodeToFile, only cancelling the dialog marks the file name as invalid
        // and silences the error message.
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            m_bValidBIOSFileName = false;
        }
        Trace.traceAt(600, "out writeOptionROMToFile");
        return bFileSavedOK;
    }

    /**
     * Helper method to clean up after canceling the wait for dialog
     */

    public void CancelButtonPressed() {
        // lock the button mutex so the reponse won't get used
        synchronized (m_tCurrentActiveGetComWrapper) {
            // close the wait dialog
            m_WaitForGetJDialog.setVisible(false);

            // Clearing the pending Com under the lock makes every later reply to that request fail
            // the equality test in the handlers. The dialog is only hidden here, not disposed.
            m_tCurrentActiveGetComWrapper.com = null;
            enablePanel(true);
        }
    }

    String getDefFileName() {
        String def_fname = new String("c:\\temp\\sample.def");
        return def_fname;
    }

    /**
     * Returns the file to write, or null when there is none or the user refuses to overwrite. The
     * suffix is added unless the name already ends with it, ignoring case. For example, with
     * ".bin": "flash" becomes "flash.bin", "FLASH.BIN" is kept, and "a.bin.txt" becomes
     * "a.bin.txt.bin".
     */
    File validateOutputFile(File selectedFile, String suffix) {
        if (selectedFile == null) {
            // user cancelled...quit.
            return null;
        }
        if (suffix != null && suffix.length() > 0) {
            // make sure they put a suffix in...
            String checkString = selectedFile.getName();
            // lastIndexOf alone is not enough: the suffix must sit at the very end of the name,
            // which the second comparison checks.
            if (((checkString.toLowerCase().lastIndexOf(suffix.toLowerCase()) == -1) ||
                    (checkString.toLowerCase().lastIndexOf(suffix.toLowerCase()) !=
                    (checkString.length() - suffix.length())))) {
// it appears the file name lacks the extension...add it.
                selectedFile =
                        new File(selectedFile.getPath() + suffix);
            }
        }
        if (selectedFile == null) {
// user cancelled...quit.
            return null;
        }
        // Any answer other than Yes, including closing the dialog or an exception while showing
        // it, leaves parameter at NO and returns null.
        if (selectedFile.exists()) {
            int parameter = JOptionPane.NO_OPTION;
            String question1 = new String(HBAConstants.getString(
                    "would_you_like_to_replace"));
            question1 = question1.concat(selectedFile.getName());
            question1 = question1.concat(HBAConstants.getString("question"));
            try {
                parameter =
                        JOptionPane.showConfirmDialog(null,
                        question1,
                        HBAConstants.getString(
                        "file_exists"),
                        JOptionPane.YES_NO_OPTION);
            } catch (Exception ex) {
            }
            if (parameter != JOptionPane.YES_OPTION) {
                selectedFile = null;
                return selectedFile;
            }
        }
        return selectedFile;
    }
}
