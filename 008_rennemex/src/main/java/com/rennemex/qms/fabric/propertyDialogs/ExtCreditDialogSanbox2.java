/*
 * Shows a dialog that lists each port of a Sanbox2 blade with its mode, requested extended
 * credits, maximum credits and the port it donates to, along with the blade's unused credit pool.
 * The user steps each port's request up or down and applies the values. The constructor stacks
 * four panels, and each panel builder fills its own labels from the blade through an init method.
 * Apply checks every spinner, registers chassis event handlers, then queues admin request, config
 * edit, one extended-credit command per port, save, activate and admin release. Completion events
 * are replayed on the Swing event thread by ApplyResponseHandler, which uses the shared flags and
 * counters to report errors, re-enable buttons and finally hide the dialog and open a
 * wait-for-update dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QColumnHeaderTextArea;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.Spinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Every per-port array in this class is indexed by port number from 0 to portCount-1, matching
 * blade.getPort(i).
 */
public class ExtCreditDialogSanbox2 extends QDialog {

    /**
     * Apply is also made the root pane's default button, so Enter triggers it; disableButtons and
     * enableButtons toggle these two during an apply.
     */
    JButton applyButton = new JButton(FabricTreeControl.getResource("ExtCreditDialog.apply"));
    JButton cancelButton = new JButton(FabricTreeControl.getResource("ExtCreditDialog.cancel"));

    /**
     * This is the layout the id panel keeps, because it is set after the panel's first
     * GridBagLayout.
     */
    GridBagLayout idLayout = new GridBagLayout();
    JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.wwNameLabel"));
    JLabel wwNameContent = new JLabel();
    JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.ipAddrLabel"));
    JLabel ipAddrContent = new JLabel();
    JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fcAddrLabel"));
    JLabel fcAddrContent = new JLabel();
    JLabel curChassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel curChassisNameContent = new JLabel();

    QColumnHeaderTextArea portNumberLabel = new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portNumber"));
    QColumnHeaderTextArea portModeLabel = new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portMode"));
    QColumnHeaderTextArea extCreditsLabel = new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits"));
    QColumnHeaderTextArea maxCreditsLabel = new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.maxCredits"));
    QColumnHeaderTextArea donatedToPortLabel = new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort"));

    JLabel creditPoolLabel = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool"));
    JLabel note1Label = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note1"));
    JLabel note2Label = new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note2"));

    /**
     * These arrays are allocated in createDonorPanel with length portCount and stay null until
     * then; row i of the grid shows element i of each.
     */
    JLabel[] portNumberContent;
    JLabel[] portModeContent;
    JLabel[] maxCreditContent;
    JLabel[] donatedToPortContent;
    JLabel creditPoolContent = new JLabel();
    Spinner[] reqCreditSpinner;

    /**
     * portCount is read once in the constructor and sizes every array and loop, so it must not
     * change while the dialog exists.
     */
    protected Sanbox2 blade = null;
    protected int portCount;
    protected ChassisEventAdapter eventAdapter = null;
    protected JFrame frame = null;
    protected JPanel donorPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel creditPoolPanel = null;
    protected JPanel idPanel = null;

    /**
     * waitingOnApply stays true until all portCount per-port completion events are counted or the
     * apply is aborted; waitingOnAdmin is cleared by the admin-request event; errAlreadyDisplayed
     * stops later events from stacking a second error popup.
     */
    protected boolean waitingOnApply = false;
    protected boolean waitingOnAdmin = false;
    protected int errCount = 0;
    protected boolean errAlreadyDisplayed = false;
    /**
     * Counts per-port extended-credit completion events for the current apply; it is reset to 0
     * before each apply and compared with portCount.
     */
    protected int responseCount = 0;

    /**
     * Snapshot of the blade's unused pool taken when the panel is built; nothing in the dialog
     * refreshes it.
     */
    protected int creditPool = 0;
    protected int[] curExtCredits;
    protected int[] maxExtCredits;
    protected int[] minExtCredits;
    /**
     * A negative entry means the port donates to no other port, and the column then shows the
     * "none" resource string.
     */
    protected int[] beholdenPort;

    public ExtCreditDialogSanbox2(JFrame inFrame, boolean modal, Sanbox2 inBlade)
    {
        super(inFrame,modal);
        this.setTitle(FabricTreeControl.getResource("ExtCreditDialog.title") + " - " + VendorProperties.getFrameTitle());
        blade = inBlade;
        frame = inFrame;
        // portCount must be known before createDonorPanel runs, because that method sizes its
        // arrays from it.
        portCount = blade.getPortCount();
        // The adapter is created here, but handlers are only registered when Apply is pressed, so
        // no events are handled while the dialog is just being viewed.
        eventAdapter = new ChassisEventAdapter(this,blade);

        donorPanel = createDonorPanel();

        buttonPanel = createButtonPanel(new ApplyButtonListener(this),
                                        new CancelButtonListener(this));
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2,2,2,2);

        getContentPane().setLayout(new GridBagLayout());
        idPanel = createIdPanel(blade);
        this.getContentPane().add(idPanel,gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        // The donor panel spans portCount+1 outer rows (a header plus one row per port); with 16
        // ports it covers rows 1 to 17, the pool panel sits at row 18 and the buttons at row 19.
        gbc.gridheight = portCount + 1;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2,2,2,2);
        getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(donorPanel,gbc);

        gbc.gridy = portCount + 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        creditPoolPanel = createCreditPoolPanel();
        this.getContentPane().add(creditPoolPanel,gbc);

        gbc.gridy = portCount + 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        this.getContentPane().add(buttonPanel,gbc);

        getRootPane().setDefaultButton(applyButton);
        pack();
        validate();
        setResizable(false);

        // Center the dialog
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the dialog's top-left corner so the dialog is centred; on a 1280-pixel-wide
        // screen a 600-pixel dialog gets x = (1280-600)/2 = 340.
        setLocation((screenSize.width - getWidth())/2, (screenSize.height-getHeight())/2);

    }

    /**
     * Fills the four identity value labels from the blade; createIdPanel calls it only after the
     * labels are laid out.
     */
    protected void initIdPanel()
    {
        fcAddrContent.setText(blade.delimitFCAddress());
        curChassisNameContent.setText(blade.getChassisName());
        wwNameContent.setText(blade.getWWName().delimit());
        IPInfo inf = blade.getIpInfo();
        // When the blade reports no IP information, the literal text "unknown" is shown instead.
        if (null != inf)
        {
            ipAddrContent.setText(inf.getIpV4Address());
        }
        else
        {
            ipAddrContent.setText("unknown");
        }
    }

    /**
     * Stores the pool in the creditPool field as well as showing it, so both hold the same value
     * after construction.
     */
    protected void initCreditPoolPanel()
    {
        creditPool = blade.getUnusedCreditPool();
        creditPoolContent.setText(Integer.toString(creditPool));
    }

    /**
     * Caches current, minimum and maximum credits and the donation target of each port, then
     * writes every column except the port number, which createDonorPanel has already set.
     */
    protected void initExtCreditPanel()
    {
        curExtCredits = new int[portCount];
        minExtCredits = new int[portCount];
        maxExtCredits = new int[portCount];
        beholdenPort = new int[portCount];

        for (int i=0; i<portCount; i++)
        {
            FCPort prt = blade.getPort(i);
            curExtCredits[i] = prt.getExtCredits();
            minExtCredits[i] = prt.getMinExtCredits();
            maxExtCredits[i] = prt.getMaxCredits();
            beholdenPort[i] = prt.getPortDonatedTo();

            // set port mode column
            String curPortModeName = SbmUtilities.getPortConfigModeString(prt.getPortStates());
            // The mode string "don" is shown as "Donor"; every other mode string is shown as
            // returned.
            if(curPortModeName.equals("don"))
            {
                curPortModeName = "Donor";
            }
            portModeContent[i].setText(curPortModeName);

            // set requested extended credits column
            reqCreditSpinner[i].setText(Integer.toString(curExtCredits[i]));
            // The spinner text is set on the line above first, because setSpinnerEnables parses
            // that text to decide which arrows to enable.
            setSpinnerEnables(i);

            // set maximum credits column
            maxCreditContent[i].setText(Integer.toString(maxExtCredits[i]));

            // set donated to port column
            if(beholdenPort[i] >= 0)
            {
                // A port index of 0 or more is shown as a number; for example, a donation to port
                // 3 shows "3".
                donatedToPortContent[i].setText(Integer.toString(beholdenPort[i]));
            }
            else
            {
                donatedToPortContent[i].setText(FabricTreeControl.getResource("ExtCreditDialog.none"));
            }

        } // for each port
    }

    /**
     * Enables the down arrow only above the port's minimum and the up arrow only below its
     * maximum, reading both bounds from the port on each call rather than from the cached arrays;
     * with minimum 0, maximum 22 and text "0", down is disabled and up is enabled.
     */
    private void setSpinnerEnables(int port)
    {
        int req = Integer.parseInt(reqCreditSpinner[port].getText());
        FCPort prt = blade.getPort(port);

        reqCreditSpinner[port].downButtonSetEnabled(req > prt.getMinExtCredits());
        reqCreditSpinner[port].upButtonSetEnabled(req < prt.getMaxExtCredits());
    }

    /**
     * Each call adds one more listener to the shared applyButton and cancelButton fields; the
     * constructor calls it once.
     */
    public JPanel createButtonPanel(ActionListener applyActionListener,
                                    ActionListener cancelActionListener)
    {
        JPanel buttonPanel = new JPanel();

        applyButton.addActionListener(applyActionListener);
        // Alt+O triggers Apply and Alt+C triggers Cancel.
        applyButton.setMnemonic('O');
        cancelButton.addActionListener(cancelActionListener);
        cancelButton.setMnemonic('C');

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2,2,2,2);

        buttonPanel.add(applyButton,gbc);
        gbc.gridx = 1;
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    /**
     * Lays out a two-row, four-column grid: world-wide name and chassis name on the left, FC
     * address and IP address on the right, with names in even columns and values in odd columns.
     */
    public JPanel createIdPanel(Sanbox2 blade)
    {
        // The values use the plain Dialog font at the size of a default text field, so they match
        // the text size of the spinners' fields.
        int fontSize = new JTextField().getFont().getSize();
        Font dialogFont = new Font("Dialog",Font.PLAIN,fontSize);

        JPanel idPanel = new JPanel();
        idPanel.setLayout(new GridBagLayout());
        idPanel.setLayout(idLayout);
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(4,20,4,2);
        idPanel.add(wwNameLabel,gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(4,0,4,20);
        gbc.weightx = 1;
        gbc.weighty = 0;
        wwNameContent.setFont(dialogFont);
        wwNameContent.setForeground(Color.black);
        idPanel.add(wwNameContent,gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(4,20,4,2);
        gbc.weightx = 0;
        gbc.weighty = 0;
        idPanel.add(curChassisNameLabel,gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(4,0,4,20);
        gbc.weightx = 1;
        gbc.weighty = 0;
        curChassisNameContent.setFont(dialogFont);
        curChassisNameContent.setForeground(Color.black);
        idPanel.add(curChassisNameContent,gbc);

        // The second label/value pair starts again at row 0 in columns 2 and 3.
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = new Insets(4,20,4,2);
        gbc.weightx = 0;
        gbc.weighty = 0;
        idPanel.add(fcAddrLabel,gbc);

        gbc.gridx = 3;
        gbc.insets = new Insets(4,0,4,20);
        gbc.weightx = 1;
        gbc.weighty = 0;
        fcAddrContent.setFont(dialogFont);
        fcAddrContent.setForeground(Color.black);
        idPanel.add(fcAddrContent,gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.insets = new Insets(4,20,4,2);
        gbc.weightx = 0;
        gbc.weighty = 0;
        idPanel.add(ipAddrLabel,gbc);

        gbc.gridx = 3;
        gbc.insets = new Insets(4,0,4,20);
        gbc.weightx = 1;
        gbc.weighty = 0;
        ipAddrContent.setFont(dialogFont);
        ipAddrContent.setForeground(Color.black);
        idPanel.add(ipAddrContent,gbc);

        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);
        // The labels are populated last, after every component is in place.
        initIdPanel();

        return idPanel;
    }

    /**
     * Puts the pool label, right-aligned, and its value, left-aligned, on row 0; the two bold
     * notes each span both columns on rows 1 and 2.
     */
    protected JPanel createCreditPoolPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        int fontSize = new JTextField().getFont().getSize();
        Font dialogFont = new Font("Dialog",Font.PLAIN,fontSize);
        Font dialogFontBold = new Font("Dialog",Font.BOLD,fontSize);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.insets = new Insets(1,40,1,2);
        panel.add(creditPoolLabel,gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(1,2,1,40);
        gbc.anchor = GridBagConstraints.WEST;
        creditPoolContent.setFont(dialogFont);
        creditPoolContent.setForeground(Color.black);
        panel.add(creditPoolContent,gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.insets = new Insets(1,46,1,4);
        note1Label.setFont(dialogFontBold);
        panel.add(note1Label,gbc);

        gbc.gridy = 2;
        // The larger left inset indents the second note further than the first.
        gbc.insets = new Insets(1,140,1,4);
        note2Label.setFont(dialogFontBold);
        panel.add(note2Label,gbc);

        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createEtchedBorder());
        initCreditPoolPanel();
        return panel;
    }

    /**
     * Creates every per-port component first, then adds a header row and one row per port in five
     * columns: port, mode, requested credits spinner, max credits and donated-to port.
     */
    protected JPanel createDonorPanel()
    {
        JPanel extCreditPanel = new JPanel();
        extCreditPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        portNumberContent = new JLabel[portCount];
        portModeContent = new JLabel[portCount];
        reqCreditSpinner = new Spinner[portCount];
        maxCreditContent = new JLabel[portCount];
        donatedToPortContent = new JLabel[portCount];

        int fontSize = new JTextField().getFont().getSize();
        Font font = new Font("Dialog",Font.PLAIN,fontSize);

        for(int i=0; i<portCount; i++) {
            portNumberContent[i] = new JLabel(blade.getPort(i).toString());
            portNumberContent[i].setFont(font);
            portNumberContent[i].setForeground(Color.black);
            portModeContent[i] = new JLabel();
            portModeContent[i].setFont(font);
            portModeContent[i].setForeground(Color.black);
            reqCreditSpinner[i] = new Spinner();
            // The strings passed here match the public upArrowAction and downArrowAction methods
            // of this class, so renaming those methods requires changing these strings.
            reqCreditSpinner[i].setUpArrowAction(this, "upArrowAction");
            reqCreditSpinner[i].setDownArrowAction(this, "downArrowAction");
            maxCreditContent[i] = new JLabel();
            maxCreditContent[i].setFont(font);
            maxCreditContent[i].setForeground(Color.black);
            donatedToPortContent[i] = new JLabel();
            donatedToPortContent[i].setFont(font);
            donatedToPortContent[i].setForeground(Color.black);
        }

        // Row 0 holds the five column headers, all sharing these constraints and moved only by
        // gridx.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.insets = new Insets(1,7,1,7);
        extCreditPanel.add(portNumberLabel,gbc);

        gbc.gridx = 1;
        extCreditPanel.add(portModeLabel,gbc);

        gbc.gridx = 2;
        extCreditPanel.add(extCreditsLabel,gbc);

        gbc.gridx = 3;
        extCreditPanel.add(maxCreditsLabel,gbc);

        gbc.gridx = 4;
        extCreditPanel.add(donatedToPortLabel,gbc);

        gbc.insets = new Insets(1,20,1,20);

        // For chassis type 0x21, port 0 goes in row 1 and port 15 in row 2; the loop below then
        // puts ports 1 to portCount-2 in rows 3 onward, so with 16 ports port 14 lands in row 16.
        // This branch needs an element at index 15.
        if(blade.getChassisType() == 0x21) //this chassis type lists port 15 second
        {
            //add the first port
            gbc.gridy = 1;
            gbc.gridx = 0;
            extCreditPanel.add(portNumberContent[0], gbc);
            gbc.gridx = 1;
            extCreditPanel.add(portModeContent[0], gbc);
            gbc.gridx = 2;
            extCreditPanel.add(reqCreditSpinner[0], gbc);
            gbc.gridx = 3;
            extCreditPanel.add(maxCreditContent[0], gbc);
            gbc.gridx = 4;
            extCreditPanel.add(donatedToPortContent[0], gbc);

            //add port 15 next
            gbc.gridy = 2;
            gbc.gridx = 0;
            extCreditPanel.add(portNumberContent[15], gbc);
            gbc.gridx = 1;
            extCreditPanel.add(portModeContent[15], gbc);
            gbc.gridx = 2;
            extCreditPanel.add(reqCreditSpinner[15], gbc);
            gbc.gridx = 3;
            extCreditPanel.add(maxCreditContent[15], gbc);
            gbc.gridx = 4;
            extCreditPanel.add(donatedToPortContent[15], gbc);

            //add the rest of the ports
            for(int i=1; i<(portCount-1); i++) {
                gbc.gridy = i+2;
                gbc.gridx = 0;
                extCreditPanel.add(portNumberContent[i], gbc);
                gbc.gridx = 1;
                extCreditPanel.add(portModeContent[i], gbc);
                gbc.gridx = 2;
                extCreditPanel.add(reqCreditSpinner[i], gbc);
                gbc.gridx = 3;
                extCreditPanel.add(maxCreditContent[i], gbc);
                gbc.gridx = 4;
                extCreditPanel.add(donatedToPortContent[i], gbc);
            }
        }
        else
        {
            // For other chassis types, port i simply goes in row i+1, directly below the header.
            for(int i=0; i<portCount; i++) {
                gbc.gridy = i+1;
                gbc.gridx = 0;
                extCreditPanel.add(portNumberContent[i],gbc);
                gbc.gridx = 1;
                extCreditPanel.add(portModeContent[i],gbc);
                gbc.gridx = 2;
                extCreditPanel.add(reqCreditSpinner[i],gbc);
                gbc.gridx = 3;
                extCreditPanel.add(maxCreditContent[i],gbc);
                gbc.gridx = 4;
                extCreditPanel.add(donatedToPortContent[i],gbc);
            }
        }

        extCreditPanel.setBorder(BorderFactory.createEtchedBorder());
        // The component arrays must exist before this call, because initExtCreditPanel writes into
        // them.
        initExtCreditPanel();
        return extCreditPanel;
    }

    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);
    }


    /**
     * This list holds one event type (291) and is handed to WaitForUpdateDialog after a successful
     * admin release.
     */
    protected Vector getEventList()
    {
        Vector eventList = new Vector();
        eventList.add(new Integer(291));

        return eventList;
    }

    // chassis event types handled by receiveChassisEvent
    protected void registerForEvents()
    {
        // These handlers are registered just before any command is queued, so their completion
        // events reach receiveChassisEvent.
        eventAdapter.registerEventHandler(290,
                                          "receiveChassisEvent");
        eventAdapter.registerEventHandler(238,
                                          "receiveChassisEvent");
        eventAdapter.registerEventHandler(239,
                                          "receiveChassisEvent");
        eventAdapter.registerEventHandler(237,
                                          "receiveChassisEvent");
        eventAdapter.registerEventHandler(264,
                                          "receiveChassisEvent");
    }

    /**
     * Events are passed to ApplyResponseHandler through invokeLater, so all flag and counter
     * updates run on the Swing event thread, the same thread as the button listeners.
     */
    public void receiveChassisEvent(ChassisEvent evt)
    {
        SwingUtilities.invokeLater(new ApplyResponseHandler(this,evt));
    }

    /**
     * Closing the window unregisters the handlers and hides the dialog without disposing it; other
     * window events get no handling here.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            unregisterForEvents();
            this.setVisible(false);
        }
    }

    /**
     * Called on every path that ends an apply or closes the dialog, so that no handlers stay
     * registered after the dialog is gone.
     */
    protected void unregisterForEvents()
    {
        eventAdapter.unregisterEventHandler(290);
        eventAdapter.unregisterEventHandler(238);
        eventAdapter.unregisterEventHandler(239);
        eventAdapter.unregisterEventHandler(237);
        eventAdapter.unregisterEventHandler(264);
    }

    /**
     * Only Apply is disabled, so Cancel stays usable while replies are pending.
     */
    public void disableButtons()
    {
        applyButton.setEnabled(false);
    }

    public void enableButtons()
    {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }


    /**
     * Wraps the translated error text, giving a string of the form "[Reason: <translated text>]".
     */
    public String getFailedString(ErrorType msgID)
    {
        return "[Reason: " + FabricTreeControl.translateErrorType(msgID) + "]";
    }

    /**
     * Returns 1 when the whole command sequence has been queued and -1 when a spinner holds text
     * that is not an integer; a return of 1 does not mean the blade accepted the values, since the
     * results arrive later as events.
     */
    protected int applyExtCreditRequests()
    {
        for(int i=0; i<portCount; i++)
        {
            // This first pass checks every spinner before anything is sent, so a bad value in any
            // row stops the apply without contacting the blade.
            try {
                Integer.parseInt(reqCreditSpinner[i].getText());
            }
            catch (Exception e) {  // NumberFormatException
                PopupDialog.showDialog(this,
                                       3,
                                       "Non-integer value found in requested extended credit column");
                return -1;
            }
        }
        // Flags and counters are reset before the handlers are registered, so events from this
        // apply are counted from zero.
        waitingOnApply = true;
        waitingOnAdmin = true;
        errAlreadyDisplayed = false;
        responseCount = 0;
        errCount = 0;
        registerForEvents();
        blade.requestAdmin(); // issue an admin request to acquire the admin lock
        blade.editConfig(); // issue a config edit to open the active copy of the config for editing
        for(int i=0; i<portCount; i++)
        {
            String requestedExtCredits = reqCreditSpinner[i].getText();
            try {
                int extCredits = 0;
                // The text is read as a plain decimal number, so "010" becomes 10.
                extCredits = Integer.parseInt(requestedExtCredits);
                blade.applyExtCredit(i, extCredits); // queue a command to set the port
            }
            catch (Exception e) {  // NumberFormatException or NullPointerException
                System.err.println("Non-integer value found in requested extended credit column");
                waitingOnApply = false;
                blade.releaseAdmin();
                return -1;
            }
        }
        // Save and activate are queued only after every port's command, and the admin release
        // comes last.
        blade.saveConfig(); // save the changes
        blade.activateConfig(); // activate the changes
        blade.releaseAdmin(); // release admin
        return 1;
    }

    /**
     * Finds a spinner's port by searching the array in order; a spinner that is not found maps to
     * port 0.
     */
    private int getPortIndexOfSpinner(Spinner spinner)
    {
        for(int i=0; i<portCount; i++)
            if(spinner.equals(reqCreditSpinner[i]))
                return i;

        return 0;
    }

    /**
     * Raises the spinner by 11, or to the port's maximum if a full step would pass it, then
     * updates the arrow enables; null text leaves the spinner unchanged, and a parse failure is
     * caught and ignored.
     */
    public void upArrowAction(Spinner spinner)
    {
        int port = getPortIndexOfSpinner(spinner);
        FCPort prt = blade.getPort(port);
        String requestedExtCredits = spinner.getText();
        if(requestedExtCredits == null)
        {
            return;
        }

        try {
            // Integer.decode accepts a 0x prefix as hexadecimal and reads a leading 0 as octal, so
            // the text "010" is read here as 8.
            int extCredits = Integer.decode(requestedExtCredits).intValue();

            // With a maximum of 60, text 44 passes (44 <= 49) and becomes 55; text 55 fails the
            // test and is set to 60.
            if(extCredits <= (prt.getMaxExtCredits() - 11))
            {
                extCredits += 11;
                spinner.setText(Integer.toString(extCredits));
                setSpinnerEnables(port);
            }
            else
            {
                // set to max extended credits
                spinner.setText(Integer.toString(prt.getMaxExtCredits()));
                setSpinnerEnables(port);
            }
        } catch (Exception e) {}
    }

    /**
     * Lowers the spinner by 11, or to the port's minimum if a full step would go below it; null or
     * non-numeric text leaves the spinner unchanged.
     */
    public void downArrowAction(Spinner spinner)
    {
        int port = getPortIndexOfSpinner(spinner);
        FCPort prt = blade.getPort(port);
        String requestedExtCredits = spinner.getText();
        if(requestedExtCredits == null)
        {
            return;
        }

        try {
            int extCredits = Integer.decode(requestedExtCredits).intValue();

            // With a minimum of 0, text 15 passes (15 >= 11) and becomes 4; text 4 fails the test
            // and is set to 0.
            if(extCredits >= (prt.getMinExtCredits() + 11))
            {
                extCredits -= 11;
                spinner.setText(Integer.toString(extCredits));
                setSpinnerEnables(port);
            }
            else
            {
                // set to minimum extended credits
                spinner.setText(Integer.toString(prt.getMinExtCredits()));
                setSpinnerEnables(port);
            }
        } catch (Exception e) {}
    }

    /**
     * Runs the apply and either locks Apply while replies are pending or rolls back the listener
     * state when validation fails.
     */
    class ApplyButtonListener implements ActionListener
    {
        ExtCreditDialogSanbox2 theDialog = null;

        public ApplyButtonListener(ExtCreditDialogSanbox2 inDialog)
        {
            theDialog = inDialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            if(theDialog.applyExtCreditRequests() == 1)
            {
                // Event handling is queued with invokeLater, so it cannot clear these flags while
                // this method runs; after a return of 1 both flags are still true and Apply is
                // always disabled.
                if(waitingOnApply || waitingOnAdmin)
                {
                    disableButtons();
                }
            }
            else
            {
                // On -1 no replies are coming, so the handlers are removed and both buttons are
                // usable again.
                unregisterForEvents();
                enableButtons();
            }
        }
    }

    /**
     * Cancel sends nothing to the blade; it only resets the buttons, drops the handlers and hides
     * the dialog.
     */
    class CancelButtonListener implements ActionListener
    {
        ExtCreditDialogSanbox2 theDialog = null;

        public CancelButtonListener(ExtCreditDialogSanbox2 inDialog)
        {
            theDialog = inDialog;
        }
        public void actionPerformed(ActionEvent e)
        {
            enableButtons();
            unregisterForEvents();
            theDialog.setVisible(false);
        }
    }

    /**
     * Each instance handles one chassis event on the Swing thread and drives the apply's
     * completion through the outer dialog's shared flags and counters.
     */
    class ApplyResponseHandler implements Runnable
    {
        ChassisEvent evt = null;
        ExtCreditDialogSanbox2 dialog = null;

        public ApplyResponseHandler(ExtCreditDialogSanbox2 inDialog,
                                    ChassisEvent inEvt)
        {
            dialog = inDialog;
            evt = inEvt;
        }
        public void run() {

            // Events of a type with no case below are handled by doing nothing.
            switch (evt.getEventType()){
            case 238: // admin request completed
                waitingOnAdmin = false;
                // An admin-request failure ends the apply on the dialog side: it shows one popup,
                // marks the error as shown so that the config-edit and admin-release cases stay
                // silent, and re-enables the buttons.
                if(!evt.isSuccessful()){
                    errAlreadyDisplayed = true;

                    PopupDialog.showDialog(dialog,
                                           3,
                                           FabricTreeControl.getResource("ExtCreditDialog.error.adminReqFailed") +
                                           "\n" + getFailedString(evt.getErrorType()));
                    unregisterForEvents();
                    enableButtons();
                }
                break;

            case 239: // admin release completed
                if(!evt.isSuccessful()){
                    // A release failure shows a popup only if no earlier failure was shown in this
                    // apply.
                    if(!errAlreadyDisplayed){
                        PopupDialog.showDialog(dialog,
                                               3,
                                               FabricTreeControl.getResource("ExtCreditDialog.error.adminRelFailed") +
                                               "\n" + getFailedString(evt.getErrorType()));
                        errAlreadyDisplayed = true;
                        unregisterForEvents();
                        enableButtons();
                    }
                }
                // The dialog closes and the update-wait dialog opens only if every per-port reply
                // was counted, or the apply was aborted, before this release event arrived.
                if(!waitingOnApply)
                {
                    unregisterForEvents();
                    enableButtons();
                    dialog.setVisible(false);
                    WaitForUpdateDialog update =
                        WaitForUpdateDialog.getInstance(frame,
                                                        blade,
                                                        getEventList(),
                                                        FabricTreeControl.getResource("ExtCreditDialog.updating"));
                    update.setVisible(true);
                }
                break;

            case 290: // extended credit apply completed
                responseCount++;
                if(!evt.isSuccessful())
                    errCount++;
                // Errors are reported once, when the count of replies reaches portCount, not as
                // each reply arrives.
                if(responseCount == portCount)
                {
                    if(errCount > 0) {
                        errAlreadyDisplayed = true;
                        String tmp = FabricTreeControl.getResource("ExtCreditDialog.error.applyRequestFailed");
                        // With 16 ports and 2 failed replies the message ends "on 2 ports."; the
                        // reason shown comes from the event that completed the count.
                        tmp += " on " + Integer.toString(errCount)+ " ports.";
                        tmp += "\n" + getFailedString(evt.getErrorType());
                        PopupDialog.showDialog(dialog,
                                               3,
                                               tmp);
                    }
                    waitingOnApply = false;
                }
                break;

            case 237: // config edit completed
                // A config-edit failure is reported only if no earlier popup was shown, and it
                // ends the apply by re-enabling the buttons.
                if(!evt.isSuccessful() && !errAlreadyDisplayed) {
                    String line;
                    line = FabricTreeControl.getResource("ExtCreditDialog.error.editConfigFailed");
                    line += "\n" + getFailedString(evt.getErrorType());
                    PopupDialog.showDialog(dialog,
                                           3,
                                           line);

                    errAlreadyDisplayed = true;
                    unregisterForEvents();
                    enableButtons();
                }
                break;

            } // end of switch
        } // end of run()
    } // end of ApplyResponseHandler

}
