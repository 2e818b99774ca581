package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Tab panel for the fibre NVRAM settings of one adapter. m_bFibreLite limits most of the editable
 * controls to non-FibreLite adapters.
 */
public class FibreNVRAMTabPanel extends JPanel implements ComResponse,
        com.rennemex.qms.hba.ui.UpdateFibreNVRAM, ConfigurationListener,
        com.rennemex.qms.hba.ui.ComponentUpdated {
    private Adapter m_Adapter = null;

    JCheckBox selectableBootjCheckBox = new JCheckBox();

    JCheckBox selectableLoginjCheckBox = new JCheckBox();

    JCheckBox selectiveLUNjCheckBox = new JCheckBox();

    JLabel hardLoopjLabel = new JLabel();

    JTextField hardLoopjTextField = new JTextField();

    JScrollBar hardLoopjScrollBar = new JScrollBar();

    JLabel frameSizejLabel = new JLabel();

    JComboBox frameSizejComboBox = new JComboBox();

    JLabel loopResetjLabel = new JLabel();

    JTextField loopResetjTextField = new JTextField();

    JScrollBar loopResetjScrollBar = new JScrollBar();

    JLabel linkDownjLabel = new JLabel();

    JTextField linkDownjTextField = new JTextField();

    JScrollBar linkDownjScrollBar = new JScrollBar();

    JCheckBox enableHardLoopjCheckBox = new JCheckBox();

    JCheckBox enableAdapterBIOSjCheckBox = new JCheckBox();

    JLabel throttlejLabel = new JLabel();

    JTextField throttlejTextField = new JTextField();

    JScrollBar throttlejScrollBar = new JScrollBar();

    JLabel loginjLabel = new JLabel();

    JTextField loginjTextField = new JTextField();

    JScrollBar loginjScrollBar = new JScrollBar();

    JLabel iocbjLabel5 = new JLabel();

    JTextField iocbjTextField = new JTextField();

    JScrollBar iocbjScrollBar = new JScrollBar();

    JLabel lunjLabel = new JLabel();

    JLabel portjLabel = new JLabel();

    JTextField portjTextField = new JTextField();

    JScrollBar portjScrollBar = new JScrollBar();

    JCheckBox addressingjCheckBox = new JCheckBox();

    JCheckBox extendedjCheckBox = new JCheckBox();

    JCheckBox databasejCheckBox = new JCheckBox();

    JCheckBox databaseLoadjCheckBox = new JCheckBox();

    JCheckBox fastjCheckBox = new JCheckBox();

    JCheckBox lipFulljCheckBox = new JCheckBox();

    JCheckBox lipjCheckBox = new JCheckBox();

    JCheckBox driversjCheckBox = new JCheckBox();

    JCheckBox targetjCheckBox = new JCheckBox();

    JComboBox lunjComboBox = new JComboBox();

    JButton savejButton = new JButton();

    JButton initialjButton = new JButton();

    JButton currentjButton = new JButton();

    FibreNVRAM m_NVRAM = null;

    JComboBox selectjComboBox = new JComboBox();

    JButton restoreDefaultsJButton = new JButton();

    JLabel selectjLabel = new JLabel();

    JComboBox rioOperationjComboBox = new JComboBox();

    JComboBox connectionOptionsjComboBox = new JComboBox();

    JScrollBar responseTimerjScrollBar = new JScrollBar();

    JTextField responseTimerjTextField = new JTextField();

    JScrollBar interruptDealyjScrollBar = new JScrollBar();

    JTextField interruptDelayjTextField = new JTextField();

    JComboBox dataRatejComboBox = new JComboBox();

    JCheckBox extendedControljCheckBox = new JCheckBox();

    JCheckBox tapeSupportjCheckBox = new JCheckBox();

    JCheckBox nonParticipatingjCheckBox = new JCheckBox();

    JCheckBox confirmjCheckBox = new JCheckBox();

    JCheckBox ack0jCheckBox = new JCheckBox();

    private JTabbedPane m_TabPane = null;

    /**
     * When true, most NVRAM controls stay disabled in both enablePanel and enablePanelControls.
     */
    boolean m_bFibreLite = false;

    JLabel primaryBootDeviceStaticjLabel = new JLabel();

    JLabel alt1BootDeviceStaticjLabel = new JLabel();

    JLabel alt2BootDeviceStaticjLabel = new JLabel();

    JLabel alt3BootDeviceStaticjLabel = new JLabel();

    JLabel primaryLUNStaticjLabel = new JLabel();

    JLabel alt1LUNStaticjLabel = new JLabel();

    JLabel alt2LUNStaticjLabel = new JLabel();

    JLabel alt3LUNStaticjLabel = new JLabel();

    JComboBox primaryBootDevicejComboBox = new JComboBox();

    JComboBox alt1BootDevicejComboBox = new JComboBox();

    JComboBox alt2BootDevicejComboBox = new JComboBox();

    JComboBox alt3BootDevicejComboBox = new JComboBox();

    JComboBox primaryLUNjComboBox = new JComboBox();

    JComboBox alt1LUNjComboBox = new JComboBox();

    JComboBox alt2LUNjComboBox = new JComboBox();

    JComboBox alt3LUNjComboBox = new JComboBox();

    JLabel targetIDStaticjLabel = new JLabel();

    JComboBox targetIDjCombo = new JComboBox();

    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs
            .instance();

    private void setComponentListeners() {

        connectionOptionsjComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

        dataRatejComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

        frameSizejComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

    }

    /**
     * Enables/Disables the whole panel depending on bEnable
     * 
     * @param bEnable
     *            if set to true then enable panel, otherwise disable
     */
    private void enablePanel(boolean bEnable) {

        // On a FibreLite adapter most controls stay disabled whatever bEnable is. Only the boot
        // device, LUN, BIOS, extended, save and load controls follow bEnable alone.
        restoreDefaultsJButton.setEnabled(bEnable && !m_bFibreLite);

        // The hard loop controls read the checkbox state only when this method runs. Toggling the
        // checkbox later does not update them until enablePanel is called again.
        hardLoopjLabel.setEnabled(bEnable && !m_bFibreLite
                && enableHardLoopjCheckBox.isSelected());
        hardLoopjTextField.setEnabled(bEnable && !m_bFibreLite
                && enableHardLoopjCheckBox.isSelected());
        hardLoopjScrollBar.setEnabled(bEnable && !m_bFibreLite
                && enableHardLoopjCheckBox.isSelected());
        frameSizejLabel.setEnabled(bEnable && !m_bFibreLite);
        frameSizejComboBox.setEnabled(bEnable && !m_bFibreLite);
        loopResetjLabel.setEnabled(bEnable && !m_bFibreLite);
        loopResetjTextField.setEnabled(bEnable && !m_bFibreLite);
        loopResetjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        linkDownjLabel.setEnabled(bEnable && !m_bFibreLite);
        linkDownjTextField.setEnabled(bEnable && !m_bFibreLite);
        linkDownjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        enableHardLoopjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        enableAdapterBIOSjCheckBox.setEnabled(bEnable);
        throttlejLabel.setEnabled(bEnable && !m_bFibreLite);
        throttlejTextField.setEnabled(bEnable && !m_bFibreLite);
        throttlejScrollBar.setEnabled(bEnable && !m_bFibreLite);
        loginjLabel.setEnabled(bEnable && !m_bFibreLite);
        loginjTextField.setEnabled(bEnable && !m_bFibreLite);
        loginjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        iocbjLabel5.setEnabled(bEnable && !m_bFibreLite);
        iocbjTextField.setEnabled(bEnable && !m_bFibreLite);
        iocbjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        lunjLabel.setEnabled(bEnable && !m_bFibreLite);
        portjLabel.setEnabled(bEnable && !m_bFibreLite);
        portjTextField.setEnabled(bEnable && !m_bFibreLite);
        portjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        addressingjCheckBox.setEnabled(bEnable && !m_bFibreLite);

        extendedjCheckBox.setEnabled(bEnable);
        databasejCheckBox.setEnabled(bEnable && !m_bFibreLite);
        databaseLoadjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        fastjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lipFulljCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lipjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        driversjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        targetjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lunjComboBox.setEnabled(bEnable && !m_bFibreLite);
        savejButton.setEnabled(bEnable);
        initialjButton.setEnabled(bEnable);
        currentjButton.setEnabled(bEnable);
        selectjComboBox.setEnabled(bEnable);
        selectjLabel.setEnabled(bEnable);
        extendedControljCheckBox.setEnabled(bEnable);
        selectableBootjCheckBox.setEnabled(bEnable);
        // These two boxes stay disabled while the primary boot device has index 0. An empty combo
        // reports -1, which counts as a selection here.
        selectableLoginjCheckBox.setEnabled(bEnable
                && (primaryBootDevicejComboBox.getSelectedIndex() != 0));
        selectiveLUNjCheckBox.setEnabled(bEnable
                && (primaryBootDevicejComboBox.getSelectedIndex() != 0));
        primaryBootDeviceStaticjLabel.setEnabled(bEnable);
        alt1BootDeviceStaticjLabel.setEnabled(bEnable);
        alt2BootDeviceStaticjLabel.setEnabled(bEnable);
        alt3BootDeviceStaticjLabel.setEnabled(bEnable);
        primaryLUNStaticjLabel.setEnabled(bEnable);
        alt1LUNStaticjLabel.setEnabled(bEnable);
        alt2LUNStaticjLabel.setEnabled(bEnable);
        alt3LUNStaticjLabel.setEnabled(bEnable);

        primaryBootDevicejComboBox.setEnabled(bEnable);
        alt1BootDevicejComboBox.setEnabled(bEnable);
        alt2BootDevicejComboBox.setEnabled(bEnable);
        alt3BootDevicejComboBox.setEnabled(bEnable);
        primaryLUNjComboBox.setEnabled(bEnable);
        alt1LUNjComboBox.setEnabled(bEnable);
        alt2LUNjComboBox.setEnabled(bEnable);
        alt3LUNjComboBox.setEnabled(bEnable);

        targetIDStaticjLabel.setEnabled(bEnable);
        targetIDjCombo.setEnabled(bEnable);

        setExtendedEnabled(bEnable);

        if (this.getParent() != null) {
            // The tab is looked up by the panel's grandparent, not by the panel itself. If the
            // panel sits at a different depth, the index is -1 and no tab changes. m_TabPane must
            // be set once the panel has a parent.
            int iIndex = m_TabPane.indexOfComponent(this.getParent()
                    .getParent());

            // Enable or disable every other tab along with this panel

            if (iIndex > -1) {
                int iCount = m_TabPane.getTabCount();
                for (int i = 0; i < iCount; i++) {
                    // The panel's own tab is skipped, so it always stays enabled and the user
                    // cannot be locked out of it.
                    if (i != iIndex) {
                        m_TabPane.setEnabledAt(i, bEnable);
                    }
                }
            }
        }

    } // method enablePanel

    /**
     * Formats the first eight bytes of host.acReserved as a dash-separated uppercase hex port
     * name. m_NVRAM must be loaded first.
     */
    public String getBootDevicePrimaryPortName() {
        String sPortName = null;
        String sWWPN0 = null;
        String sWWPN1 = null;
        String sWWPN2 = null;
        String sWWPN3 = null;
        String sWWPN4 = null;
        String sWWPN5 = null;
        String sWWPN6 = null;
        String sWWPN7 = null;

        // Masking to the low 8 bits keeps each piece to at most two hex digits, whatever the
        // element type, so a negative byte cannot print as "ffffffxx".
        sWWPN0 = Integer.toHexString(m_NVRAM.host.acReserved[0] & 0xff);
        sWWPN1 = Integer.toHexString(m_NVRAM.host.acReserved[1] & 0xff);
        sWWPN2 = Integer.toHexString(m_NVRAM.host.acReserved[2] & 0xff);
        sWWPN3 = Integer.toHexString(m_NVRAM.host.acReserved[3] & 0xff);
        sWWPN4 = Integer.toHexString(m_NVRAM.host.acReserved[4] & 0xff);
        sWWPN5 = Integer.toHexString(m_NVRAM.host.acReserved[5] & 0xff);
        sWWPN6 = Integer.toHexString(m_NVRAM.host.acReserved[6] & 0xff);
        sWWPN7 = Integer.toHexString(m_NVRAM.host.acReserved[7] & 0xff);

        // toHexString drops leading zeros, so 0x0A gives "a". Padding keeps every piece two digits
        // wide, which getBootDevicePackedWWN and checkExists rely on.
        if (sWWPN0.length() == 1) {
            sWWPN0 = "0" + sWWPN0;
        }
        if (sWWPN1.length() == 1) {
            sWWPN1 = "0" + sWWPN1;
        }
        if (sWWPN2.length() == 1) {
            sWWPN2 = "0" + sWWPN2;
        }
        if (sWWPN3.length() == 1) {
            sWWPN3 = "0" + sWWPN3;
        }
        if (sWWPN4.length() == 1) {
            sWWPN4 = "0" + sWWPN4;
        }
        if (sWWPN5.length() == 1) {
            sWWPN5 = "0" + sWWPN5;
        }
        if (sWWPN6.length() == 1) {
            sWWPN6 = "0" + sWWPN6;
        }
        if (sWWPN7.length() == 1) {
            sWWPN7 = "0" + sWWPN7;
        }

        sPortName = sWWPN0 + "-" + sWWPN1 + "-" + sWWPN2 + "-" + sWWPN3 + "-"
                + sWWPN4 + "-" + sWWPN5 + "-" + sWWPN6 + "-" + sWWPN7;
        // The result is uppercase, for example "20-00-00-E0-8B-01-02-03". checkExists compares
        // ignoring case, so entries in either case still match.
        sPortName = sPortName.toUpperCase();
        return sPortName;

    } // getBootDevicePrimaryPortName()

    /**
     * Formats one eight-byte port name from host.acReserved, chosen by iAlt, in the same form as
     * the primary port name.
     */
    public String getBootDeviceAltxPortName(int iAlt) {
        String sPortName = null;
        String sWWPN0 = null;
        String sWWPN1 = null;
        String sWWPN2 = null;
        String sWWPN3 = null;
        String sWWPN4 = null;
        String sWWPN5 = null;
        String sWWPN6 = null;
        String sWWPN7 = null;

        // Entry iAlt is the eight bytes starting at iAlt * 8. For example, iAlt = 1 reads bytes 8
        // to 15, and iAlt = 0 reads the same bytes as getBootDevicePrimaryPortName.
        sWWPN0 = Integer.toHexString(m_NVRAM.host.acReserved[0 + (iAlt * 8)]
                & 0xff);
        sWWPN1 = Integer.toHexString(m_NVRAM.host.acReserved[1 + (iAlt * 8)]
                & 0xff);
        sWWPN2 = Integer.toHexString(m_NVRAM.host.acReserved[2 + (iAlt * 8)]
                & 0xff);
        sWWPN3 = Integer.toHexString(m_NVRAM.host.acReserved[3 + (iAlt * 8)]
                & 0xff);
        sWWPN4 = Integer.toHexString(m_NVRAM.host.acReserved[4 + (iAlt * 8)]
                & 0xff);
        sWWPN5 = Integer.toHexString(m_NVRAM.host.acReserved[5 + (iAlt * 8)]
                & 0xff);
        sWWPN6 = Integer.toHexString(m_NVRAM.host.acReserved[6 + (iAlt * 8)]
                & 0xff);
        sWWPN7 = Integer.toHexString(m_NVRAM.host.acReserved[7 + (iAlt * 8)]
                & 0xff);

        if (sWWPN0.length() == 1) {
            sWWPN0 = "0" + sWWPN0;
        }
        if (sWWPN1.length() == 1) {
            sWWPN1 = "0" + sWWPN1;
        }
        if (sWWPN2.length() == 1) {
            sWWPN2 = "0" + sWWPN2;
        }
        if (sWWPN3.length() == 1) {
            sWWPN3 = "0" + sWWPN3;
        }
        if (sWWPN4.length() == 1) {
            sWWPN4 = "0" + sWWPN4;
        }
        if (sWWPN5.length() == 1) {
            sWWPN5 = "0" + sWWPN5;
        }
        if (sWWPN6.length() == 1) {
            sWWPN6 = "0" + sWWPN6;
        }
        if (sWWPN7.length() == 1) {
            sWWPN7 = "0" + sWWPN7;
        }

        sPortName = sWWPN0 + "-" + sWWPN1 + "-" + sWWPN2 + "-" + sWWPN3 + "-"
                + sWWPN4 + "-" + sWWPN5 + "-" + sWWPN6 + "-" + sWWPN7;
        sPortName = sPortName.toUpperCase();
        return sPortName;

    } // getBootDeviceAltxPortName(int iAlt)

    /**
     * Packs a dash-separated hex WWN string for use by the NVRAM object
     * 
     * @return an array of characters suitable for NVRAM boot settings
     */
    public static char[] getBootDevicePackedWWN(String sWWPN) {
        // Expects exactly the form produced by the port-name getters, such as
        // "20-00-00-E0-8B-01-02-03", which packs to the chars 0x20, 0x00, 0x00, 0xE0, 0x8B, 0x01,
        // 0x02, 0x03. Fewer than eight tokens throws NoSuchElementException, a non-hex token
        // throws NumberFormatException, and tokens past the eighth are ignored.
        char[] cNewWWN = new char[8];
        String sDelim = "-";
        StringTokenizer st = new StringTokenizer(sWWPN, sDelim);
        String sNextVal = null;

        for (int i = 0; i < 8; i++) {
            sNextVal = st.nextToken(sDelim);
            // Each token is parsed as hex and cast to char, with no two-digit limit, so "1FF"
            // becomes 0x1FF. Adjacent dashes form no empty token because StringTokenizer skips
            // repeated delimiters.
            cNewWWN[i] = (char) Integer.parseInt(sNextVal, 16);
        }

        return cNewWWN;

    } // getBootDevicePackedWWN(String sWWPN)

    /**
     * 
     * Return a boolean value indicating whether the Adapter adapter a
     * FibreLiteAdapter or not.
     * 
     * @arg adapter is the adapter of interest
     * 
     * @return
     *         <ul>
     *         <li> true if the adapter is a FibreLiteAdapter</li>
     *         <li> false if the adapter is not a FibreLiteAdapter</li>
     *         </ul>
     */
    public boolean isFibreLiteAdapter(Adapter adapter) {

        boolean bFibreLite = false;

        // The adapter is matched by its subsystem device and vendor IDs. An unknown pair yields
        // false. adapter must not be null.
        AdapterSubSystemID aSS = m_AdapterSubSystemIDs
                .findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter
                        .getSubSystemVendorID());
        if (aSS != null && aSS.isFibreLiteAdapter()) {
            bFibreLite = true;
        }

        return bFibreLite;
    } // isFibreLiteAdapter(Adapter adapter)

    /**
     * 
     * Return a boolean value indicating whether the Adapter adapter a
     * TyphoonAdapter or not.
     * 
     * @arg adapter is the adapter of interest
     * 
     * @return
     *         <ul>
     *         <li> true if the adapter is a TyphoonAdapter</li>
     *         <li> false if the adapter is not a TyphoonAdapter</li>
     *         </ul>
     */
    public boolean isTyphoonAdapter(Adapter adapter) {
        boolean bTyphoon = false;
        // Same lookup as isFibreLiteAdapter. An adapter with no matching subsystem entry is not
        // treated as Typhoon.
        AdapterSubSystemID aSS = m_AdapterSubSystemIDs
                .findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter
                        .getSubSystemVendorID());
        if (aSS != null && aSS.isTyphoonAdapter()) {
            bTyphoon = true;
        }

        return bTyphoon;
    } // isTyphoonAdapter(Adapter adapter)

    /**
     * Enables and disables all panel components based on the value of bEnable.
     * 
     * @out the panel elements are manipulated based on the value of bEnable
     * 
     * @param bEnable
     *            <ul>
     *            <li>true causes the panel elements to become enabled</li>
     *            <li>false causes the panel elements to become disabled
     *            </ul>
     */
    private void enablePanelControls(boolean bEnable) {

        // Text fields use setEditable rather than setEnabled, so their values stay readable and
        // selectable while locked.
        linkDownjTextField.setEditable(bEnable && !m_bFibreLite);
        linkDownjScrollBar.setEnabled(bEnable && !m_bFibreLite);

        hardLoopjTextField.setEditable(bEnable && !m_bFibreLite);
        hardLoopjScrollBar.setEnabled(bEnable && !m_bFibreLite);

        frameSizejComboBox.setEnabled(bEnable && !m_bFibreLite);

        loopResetjTextField.setEditable(bEnable && !m_bFibreLite);
        loopResetjScrollBar.setEnabled(bEnable && !m_bFibreLite);

        enableHardLoopjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        // Here the BIOS and extended boxes are gated by FibreLite as well, while enablePanel
        // enables them on bEnable alone.
        enableAdapterBIOSjCheckBox.setEnabled(bEnable && !m_bFibreLite);

        throttlejTextField.setEditable(bEnable && !m_bFibreLite);
        throttlejScrollBar.setEnabled(bEnable && !m_bFibreLite);

        loginjTextField.setEditable(bEnable && !m_bFibreLite);
        loginjScrollBar.setEnabled(bEnable && !m_bFibreLite);

        iocbjTextField.setEditable(bEnable && !m_bFibreLite);
        iocbjScrollBar.setEnabled(bEnable && !m_bFibreLite);

        portjTextField.setEditable(bEnable && !m_bFibreLite);
        portjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        addressingjCheckBox.setEnabled(bEnable && !m_bFibreLite);

        extendedjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        databasejCheckBox.setEnabled(bEnable && !m_bFibreLite);
        databaseLoadjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        fastjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lipFulljCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lipjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        driversjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        targetjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        lunjComboBox.setEnabled(bEnable && !m_bFibreLite);

        rioOperationjComboBox.setEnabled(bEnable && !m_bFibreLite);
        // Typhoon adapters never get an active connection option control. m_Adapter must be
        // non-null here because isTyphoonAdapter dereferences it.
        connectionOptionsjComboBox.setEnabled(bEnable && !m_bFibreLite
                && !isTyphoonAdapter(m_Adapter));

        responseTimerjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        responseTimerjTextField.setEditable(bEnable && !m_bFibreLite);

        interruptDealyjScrollBar.setEnabled(bEnable && !m_bFibreLite);
        interruptDelayjTextField.setEditable(bEnable && !m_bFibreLite);

        // Select-able Data Rate Adapters should have an active Data Rate
        // Control

        dataRatejComboBox
                .setEnabled(bEnable
                        && (!m_bFibreLite || AdapterSubSystemIDUtils
                                .isFibreLiteSelectableDataRateAdapter(m_Adapter)));
        extendedControljCheckBox.setEnabled(bEnable && !m_bFibreLite);

        tapeSupportjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        nonParticipatingjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        confirmjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        class2ServicejCheckBox.setEnabled(bEnable && !m_bFibreLite);
        commandReferencejCheckBox.setEnabled(bEnable && !m_bFibreLite);
        ack0jCheckBox.setEnabled(bEnable && !m_bFibreLite);
        readTransferjCheckBox.setEnabled(bEnable && !m_bFibreLite);
        outOfOrderFramejCheckBox.setEnabled(bEnable && !m_bFibreLite);

        primaryBootDevicejComboBox.setEnabled(bEnable);
        primaryLUNjComboBox.setEnabled(bEnable);
        alt1BootDevicejComboBox.setEnabled(bEnable);
        alt1LUNjComboBox.setEnabled(bEnable);
        alt2BootDevicejComboBox.setEnabled(bEnable);
        alt2LUNjComboBox.setEnabled(bEnable);
        alt3BootDevicejComboBox.setEnabled(bEnable);
        alt3LUNjComboBox.setEnabled(bEnable);

        // Unlike enablePanel, these boxes do not depend on the primary boot device selection.
        selectableBootjCheckBox.setEnabled(bEnable);
        selectableLoginjCheckBox.setEnabled(bEnable);
        selectiveLUNjCheckBox.setEnabled(bEnable);

        // This runs after the FibreLite-gated setting above and replaces it, so this box ends up
        // following bEnable alone.
        extendedControljCheckBox.setEnabled(bEnable);

    } // enablePanelControls()

    /**
     * Returns true on the first item equal to sWWPN ignoring case. Every item must be a non-null
     * String, or the cast or the comparison throws.
     */
    private boolean checkExists(JComboBox bootDevicejComboBox, String sWWPN) {

        int iCount = bootDevicejComboBox.getItemCount();
        boolean bFound = false;

        for (int i = 0; i < iCount; i++) {
            String sNew = (String) bootDevicejComboBox.getItemAt(i);
            if (sNew.equalsIgnoreCase(sWWPN)) {
                bFound = true;
                break;
            }
        }
        return bFound;
    } // checkExists(JComboBox bootDevicejComboBox, String sWWPN)

} // class FibreNVRAMTabPanel
