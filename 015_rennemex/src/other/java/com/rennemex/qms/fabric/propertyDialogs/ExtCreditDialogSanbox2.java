/*
 * Swing dialog that shows a switch chassis's identity, a per-port table of requested extended
 * credits with arrow spinners, the maximum credits and the port each one donates to, plus the
 * unused credit pool, and sends the edited values back to the chassis. The constructor reads the
 * chassis and builds the panels top to bottom, and each create method fills its widgets through a
 * matching init method. Pressing Apply registers event handlers, then asks for admin, edits the
 * config, sends one credit request per port, saves and activates. Replies come in through
 * receiveChassisEvent and are replayed on the event dispatch thread by ApplyResponseHandler. That
 * handler shares the waiting flags, counters and error-shown flag with the apply code to decide
 * when to report failures, hide the dialog and open the update wait dialog; Cancel, window closing
 * and a halted apply each remove the same handlers.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QColumnHeaderTextArea;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.Spinner;
import com.rennemex.util.QHelpUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
 * Extended credit dialog.  Allows the user to set the extended
 * credits of each port of the chassis.
 */

public class ExtCreditDialogSanbox2 extends QDialog {
    /**
     * Button for applying the settings.
     */
    JButton applyButton = new JButton(
        FabricTreeControl.getResource("ExtCreditDialog.apply"));

    /**
     * Button for dismissing the dialog.
     */
    JButton cancelButton = new JButton(
        FabricTreeControl.getResource("ExtCreditDialog.cancel"));

    /**
     * Layout for the panel with the chassis identification information.
     */
    GridBagLayout idLayout = new GridBagLayout();

    /**
     * Caption and value pairs for the identification panel; each ...Content label starts empty and
     * is filled by initIdPanel when createIdPanel runs.
     */
    JLabel wwNameLabel = 
        new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.wwNameLabel"));
    JLabel wwNameContent = new JLabel();
    JLabel ipAddrLabel = 
        new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.ipAddrLabel"));
    JLabel ipAddrContent = new JLabel();
    JLabel fcAddrLabel =
        new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fcAddrLabel"));
    JLabel fcAddrContent = new JLabel();
    JLabel curChassisNameLabel =
        new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel curChassisNameContent = new JLabel();

    /**
     * Column headers of the port table, placed in row 0, columns 0 to 4 in this order by
     * createDonorPanel.
     */
    QColumnHeaderTextArea portNumberLabel =
        new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portNumber"));
    QColumnHeaderTextArea portModeLabel =
        new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portMode"));
    QColumnHeaderTextArea extCreditsLabel =
        new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits"));
    QColumnHeaderTextArea maxCreditsLabel =
        new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.maxCredits"));
    QColumnHeaderTextArea donatedToPortLabel =
        new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort"));

    /**
     * Shown to the left of creditPoolContent in createCreditPoolPanel.
     */
    JLabel creditPoolLabel =
        new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool"));

    /**
     * Both notes are drawn in bold under the pool value, each spanning the panel's two columns.
     */
    JLabel note1Label =
        new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note1"));
    JLabel note2Label =
        new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note2"));

    /**
     * Per-port row widgets indexed by port index 0 to portCount-1; they are allocated in
     * createDonorPanel, so they are null until it runs and initExtCreditPanel cannot be called
     * earlier.
     */
    JLabel[] portNumberContent;
    JLabel[] portModeContent;
    JLabel[] maxCreditContent;
    JLabel[] donatedToPortContent;

    JLabel creditPoolContent = new JLabel();

    /**
     * Holds each port's requested credits as text; applyExtCreditRequests parses this text to send
     * it, and setSpinnerEnables reads it to enable the arrows.
     */
    Spinner[] reqCreditSpinner;

    /**
     * The chassis whose extended credits are being edited.
     */
    protected Sanbox2 blade = null;

    /**
     * Read once in the constructor; it sizes every per-port array and is the number of per-port
     * responses case 287 waits for before finishing an apply.
     */
    protected int portCount;

    /**
     * Delivers the chassis events to this dialog.
     */
    protected ChassisEventAdapter eventAdapter = null;

    /**
     * The parent frame, also the owner of the update wait dialog.
     */
    protected JFrame frame = null;

    /**
     * Built once in the constructor and kept for later access.
     */
    protected JPanel donorPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel creditPoolPanel = null;
    protected JPanel idPanel = null;

    /**
     * waitingOnApply is set at the start of an apply and cleared when all per-port responses are
     * counted or the apply halts on bad input; waitingOnAdmin is cleared by any case 238 event.
     * The Apply listener disables Apply while either is set.
     */
    protected boolean waitingOnApply = false;
    protected boolean waitingOnAdmin = false;

    /**
     * errCount and responseCount tally per-port results of the current apply and are zeroed when
     * it starts; errAlreadyDisplayed stops cases 237 and 264 from showing a further popup once one
     * error has been shown.
     */
    protected int errCount = 0;
    protected boolean errAlreadyDisplayed = false;
    protected int responseCount = 0;

    /**
     * creditPool copies the unused pool read in initCreditPoolPanel; the arrays hold each port's
     * current, minimum and maximum extended credits and the port it donates to, negative meaning
     * none, all filled by initExtCreditPanel.
     */
    protected int creditPool = 0;
    protected int[] curExtCredits;
    protected int[] maxExtCredits;
    protected int[] minExtCredits;
    protected int[] beholdenPort;

    /**
     * The chassis must be a Sanbox2, since the cast below throws ClassCastException otherwise. The
     * dialog is a single GridBagLayout column: id panel, port table, pool panel, then buttons.
     */
    public ExtCreditDialogSanbox2(JFrame frame, boolean modal,
                                SanboxChassis chassis) {
        super(frame, modal);

        setTitle(FabricTreeControl.getResource("ExtCreditDialog.title") + 
                 " - " + VendorProperties.getFrameTitle());

        this.blade = (Sanbox2) chassis;
        this.frame = frame;
        // Must be set before createDonorPanel, which sizes its arrays from it.
        this.portCount = blade.getPortCount();

        // The adapter exists from here on, but no handlers are registered until Apply is pressed.
        eventAdapter = new ChassisEventAdapter(this,blade);

        //
        // Create the component panels for the dialog.
        //

        donorPanel = createDonorPanel();
        // Both listeners are inner-class instances tied to this dialog.
        buttonPanel = createButtonPanel(
            new ApplyButtonListener(this), new CancelButtonListener(this));
        // helpContextButton comes from QDialog and sits after Apply and Cancel.
        buttonPanel.add(helpContextButton,null);

        setContextHelpFile(QHelpUtilities.getResource(
            "QDialog.extCreditDialogSanbox2Help"));

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 2.0;
        gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2, 2, 2, 2);

        getContentPane().setLayout(new GridBagLayout());
        idPanel = createIdPanel((Sanbox2)chassis);
        getContentPane().add(idPanel, gc);

        /*
          Need to add at least one extra row in order to account for the
          labels across the top of the panel.
        */
        gc.gridx = 0;
        // The table covers one row per port plus its header row; with 16 ports it spans rows 1 to
        // 17.
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = portCount + 1; 
        gc.weightx = 2.0;
        gc.weighty = 1.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2, 2, 2, 2);

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(donorPanel, gc);

        // The first free row below the table's span; with 16 ports the pool panel lands in row 18
        // and the buttons in row 19.
        gc.gridy = portCount+2;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        creditPoolPanel = createCreditPoolPanel();
        getContentPane().add(creditPoolPanel, gc);

        gc.gridy = portCount+3;
        gc.gridwidth = 1;
        gc.gridheight = 1;

        // A plain JPanel uses FlowLayout, so the button panel keeps its preferred size instead of
        // being stretched by the HORIZONTAL fill.
        JPanel tmp = new JPanel();
        tmp.add(buttonPanel);
        getContentPane().add(tmp, gc);
        // Pressing Enter in the dialog triggers Apply.
        getRootPane().setDefaultButton(applyButton);

        // Packing first gives getWidth and getHeight their final values for the centering below.
        pack();
        validate();
        setResizable(false);

        //
        // Set the start window location.
        //

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on screen; for example a 1280 pixel wide screen and a 600 pixel wide
        // dialog give x = (1280 - 600) / 2 = 340.
        setLocation( (screenSize.width - this.getWidth()) / 2,
                     (screenSize.height - this.getHeight()) / 2 );
    }

    /**
     * Copies the chassis identity into the value labels; with no IP info the address shows the
     * literal text unknown.
     */
    protected void initIdPanel() {
        fcAddrContent.setText(blade.delimitFCAddress());
        curChassisNameContent.setText(blade.getChassisName());
        wwNameContent.setText(blade.getWWName().delimit());
        IPInfo ipInfo = blade.getIpInfo();
        if(ipInfo != null) {
            ipAddrContent.setText(
                ipInfo.getIpAddress().getHostAddress());
        } else {
            ipAddrContent.setText("unknown");
        }
    }

    /**
     * The pool is read once here, and nothing in this class changes the shown value as the
     * spinners move.
     */
    protected void initCreditPoolPanel(){
        creditPool = blade.getUnusedCreditPool();
        creditPoolContent.setText(Integer.toString(creditPool));

    }

    /**
     * Allocates fresh state arrays and fills every row from the live port data; it needs the
     * widget arrays from createDonorPanel. Each port is cast to S16Port, so a port of another type
     * throws ClassCastException.
     */
    protected void initExtCreditPanel(){
        curExtCredits = new int[portCount];
        minExtCredits = new int[portCount];
        maxExtCredits = new int[portCount];
        beholdenPort = new int[portCount];
        for(int i=0;i<portCount;i++){
            S16Port port = (S16Port) blade.getPort(i);
            curExtCredits[i] = port.getExtCredits();
            minExtCredits[i] = port.getMinExtCredits();
            maxExtCredits[i] = port.getMaxCredits();
            beholdenPort[i] = port.getPortDonatedTo();

            // The mode text is shown as returned, except that "don" is replaced by "Donor".
            String s = SbmUtilities.getPortConfigModeString(port.getPortStates());
            if (s.equals("don")) {
                s = "Donor";
            }

            portModeContent[i].setText(s);

            // The spinner starts at the port's current credits, written as decimal text so
            // setSpinnerEnables can parse it next.
            reqCreditSpinner[i].setText(Integer.toString(curExtCredits[i]));

            // enable/disable buttons if the number of credits is at a limit
            setSpinnerEnables(i);

            maxCreditContent[i].setText(Integer.toString(maxExtCredits[i]));
            // A negative donor index shows the "none" resource text; for example -1 shows that
            // text and 3 shows "3".
            if (beholdenPort[i] >= 0)
                donatedToPortContent[i].setText(Integer.toString(beholdenPort[i]));
            else
                donatedToPortContent[i].setText(FabricTreeControl.getResource("ExtCreditDialog.none"));
        
        } // for each ext cred port on this switch

    } // initExtCreditPanel

    /**
     * Enables the down arrow only above the port's minimum and the up arrow only below its
     * maximum, both read fresh from the port; with minimum 0, maximum 100 and text "0", down is
     * disabled and up enabled. Text that is not a decimal integer makes parseInt throw
     * NumberFormatException to the caller.
     */
    private void setSpinnerEnables(int i) {
        int credits = Integer.parseInt(reqCreditSpinner[i].getText());
        S16Port port = (S16Port) blade.getPort(i);

        reqCreditSpinner[i].downButtonSetEnabled
            (credits > port.getMinExtCredits());

        reqCreditSpinner[i].upButtonSetEnabled
            (credits < port.getMaxExtCredits());
    }

    /**
     * Creates and initializes the button panel
     */

    public JPanel createButtonPanel(ActionListener applyListener,
                                    ActionListener cancelListener) {
        // GridLayout with no arguments puts the buttons in one row of equal width cells.
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout());

        applyButton.addActionListener(applyListener);
        // Alt+O triggers Apply and Alt+C triggers Cancel.
        applyButton.setMnemonic('O');
        cancelButton.addActionListener(cancelListener);
        cancelButton.setMnemonic('C');

        panel.add(applyButton);
        panel.add(cancelButton);

        return panel;
    }

    /**
     * Creates and initializes the id panel
     */

    public JPanel createIdPanel(Sanbox2 chassis) {
        // Lays out a two by two grid of label and value pairs: world wide name and chassis name in
        // columns 0 and 1, FC address and IP address in columns 2 and 3.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // Use the text field font size for the content labels
        JTextField t = new JTextField();
        // A throwaway text field supplies the look and feel's default font size, so the value
        // labels match text field text.
        int fontSize = t.getFont().getSize();
        Font f = new Font("Dialog",Font.PLAIN,fontSize);

        panel.setLayout(idLayout);

        // Put the names in their own column, all the same size
        // and put the text areas next to them.

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx            = 0;
        gc.gridy            = 0;
        gc.gridwidth        = 1;
        gc.gridheight       = 1;
        gc.weightx          = 0.0;
        gc.weighty          = 0.0;
        gc.fill             = GridBagConstraints.HORIZONTAL;
        gc.anchor           = GridBagConstraints.CENTER;
        // Caption columns get weightx 0 and value columns weightx 1, so any extra width goes to
        // the values.
        gc.insets           = new Insets(4, 20, 4, 2);

        panel.add(wwNameLabel, gc);

        gc.gridx            = 1;
        gc.insets           = new Insets(4, 0, 4, 20);
        gc.weightx          = 1.0;
        gc.weighty          = 0.0;

        wwNameContent.setFont(f);
        wwNameContent.setForeground(Color.black);
        panel.add(wwNameContent, gc);

        gc.gridx            = 0;
        gc.gridy            = 1;
        gc.insets           = new Insets(4, 20, 4, 2);
        gc.weightx          = 0.0;
        gc.weighty          = 0.0;
        panel.add(curChassisNameLabel, gc);

        gc.gridx            = 1;
        gc.insets           = new Insets(4, 0, 4, 20);
        gc.weightx          = 1.0;
        gc.weighty          = 0.0;

        curChassisNameContent.setFont(f);
        curChassisNameContent.setForeground(Color.black);
        panel.add(curChassisNameContent, gc);

        gc.gridx            = 2;
        gc.gridy            = 0;
        gc.insets           = new Insets(4, 20, 4, 2);
        gc.weightx          = 0.0;
        gc.weighty          = 0.0;
        panel.add(fcAddrLabel, gc);

        gc.gridx            = 3;
        gc.insets           = new Insets(4, 0, 4, 20);
        gc.weightx          = 1.0;
        gc.weighty          = 0.0;

        fcAddrContent.setFont(f);
        fcAddrContent.setForeground(Color.black);
        panel.add(fcAddrContent, gc);

        gc.gridx            = 2;
        gc.gridy            = 1;
        gc.insets           = new Insets(4, 20, 4, 2);
        gc.weightx          = 0.0;
        gc.weighty          = 0.0;
        panel.add(ipAddrLabel, gc);

        gc.gridx            = 3;
        gc.insets           = new Insets(4, 0, 4, 20);
        gc.weightx          = 1.0;
        gc.weighty          = 0.0;

        ipAddrContent.setFont(f);
        ipAddrContent.setForeground(Color.black);
        panel.add(ipAddrContent, gc);

        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.setBackground(Color.white);

        // Fills the value labels once they are all in place.
        initIdPanel();

        return panel;
    }

    /**
     * Creates and initializes the credit pool panel
     */
    protected JPanel createCreditPoolPanel() {
        // The pool label is anchored east in column 0 and its value west in column 1, so they meet
        // in the middle; the two notes span both columns below.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        JTextField t = new JTextField();
        int fontSize = t.getFont().getSize();
        Font f = new Font("Dialog",Font.PLAIN,fontSize);
        Font bf = new Font("Dialog", Font.BOLD, fontSize);

        // add the creditPool label
        gc.gridx     = 0;
        gc.gridy     = 0;
        gc.anchor    = GridBagConstraints.EAST;
        gc.fill      = GridBagConstraints.NONE;
        gc.weightx   = 2;
        gc.weighty   = 1.0;
        gc.insets    = new Insets(1, 40, 1, 2);
        panel.add(creditPoolLabel, gc);

        // add the creditPool value field
        gc.gridx     = 1;
        gc.insets    = new Insets(1, 2, 1, 40);
        gc.anchor    = GridBagConstraints.WEST;

        creditPoolContent.setFont(f);
        creditPoolContent.setForeground(Color.black);
        panel.add(creditPoolContent, gc);

        // add note 1 label
        gc.gridx     = 0;
        gc.gridy     = 1;
        gc.gridwidth = 2;
        gc.gridheight= 1;
        gc.anchor    = GridBagConstraints.CENTER;
        gc.fill      = GridBagConstraints.HORIZONTAL;
        gc.weightx   = 2;
        gc.weighty   = 1.0;
        gc.insets    = new Insets(1, 46, 1, 4);
        note1Label.setFont(bf);
        panel.add(note1Label, gc);

        // add note 2 label
        gc.gridy    = 2;
        // The larger left inset of 140 against 46 indents the second note under the first.
        gc.insets   = new Insets(1, 140, 1, 4);
        note2Label.setFont(bf);
        panel.add(note2Label, gc);

        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createEtchedBorder());

        initCreditPoolPanel();

        return panel;
    } // createCreditPoolPanel



    /**
     * Creates and initializes the extended credit panel
     */
    protected JPanel createDonorPanel() {
        // Builds every row widget first, then places them, so the placement code below can pick
        // rows in any order.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        portNumberContent = new JLabel[portCount];
        portModeContent = new JLabel[portCount];
        reqCreditSpinner = new Spinner[portCount];
        maxCreditContent = new JLabel[portCount];
        donatedToPortContent = new JLabel[portCount];

        JTextField t = new JTextField();
        int fontSize = t.getFont().getSize();
        Font f = new Font("Dialog",Font.PLAIN,fontSize);

        for (int i=0; i<portCount; i++) {
            // The row's port number text is whatever the port's toString returns.
            portNumberContent[i] = new JLabel(blade.getPort(i).toString());
            portNumberContent[i].setFont(f);
            portNumberContent[i].setForeground(Color.black);
            portModeContent[i] = new JLabel();
            portModeContent[i].setFont(f);
            portModeContent[i].setForeground(Color.black);
            reqCreditSpinner[i] = new Spinner();
            // The arrow handlers are given by method name, so renaming upArrowAction or
            // downArrowAction must be matched in these strings.
            reqCreditSpinner[i].setUpArrowAction(this,
                                                 "upArrowAction");
            reqCreditSpinner[i].setDownArrowAction(this,
                                                   "downArrowAction");
            maxCreditContent[i] = new JLabel();
            maxCreditContent[i].setFont(f);
            maxCreditContent[i].setForeground(Color.black);
            donatedToPortContent[i] = new JLabel();
            donatedToPortContent[i].setFont(f);
            donatedToPortContent[i].setForeground(Color.black);
        } // for all rows in the panel


        // put the titles at the top of the panel
        gc.gridx      = 0;
        gc.gridy      = 0;
        gc.gridwidth  = 1;
        gc.gridheight = 1;
        gc.anchor     = GridBagConstraints.WEST;
        gc.fill       = GridBagConstraints.HORIZONTAL;
        gc.weightx    = 2;
        gc.weighty    = 1.0;
        gc.insets     = new Insets(1, 7, 1, 7);

        panel.add(portNumberLabel, gc);

        gc.gridx    = 1;
        panel.add(portModeLabel, gc);

        gc.gridx    = 2;
        panel.add(extCreditsLabel, gc);

        gc.gridx    = 3;
        panel.add(maxCreditsLabel, gc);

        gc.gridx    = 4;
        panel.add(donatedToPortLabel, gc);

        // now add the pieces of the panel
        gc.insets   = new Insets(1, 20, 1, 20);
        // For these chassis type values port 0 is listed first, port 15 second, then ports 1 to
        // portCount-2; with 16 ports, port 0 is in row 1, port 15 in row 2 and ports 1 to 14 in
        // rows 3 to 16. Index 15 is read directly, so these types need at least 16 ports.
        if (blade.getChassisType() == 33
            || blade.getChassisType() == 38
            || blade.getChassisType() == 41
            || blade.getChassisType() == 42) {
            gc.gridy        = 1;
            gc.gridx        = 0;
            panel.add(portNumberContent[0], gc);
            gc.gridx        = 1;
            panel.add(portModeContent[0], gc);
            gc.gridx        = 2;
            panel.add(reqCreditSpinner[0], gc);
            gc.gridx        = 3;
            panel.add(maxCreditContent[0], gc);
            gc.gridx        = 4;
            panel.add(donatedToPortContent[0], gc);
            
            // on these chassis types port 15 is listed right after port 0
            gc.gridy        = 2;
            gc.gridx        = 0;
            panel.add(portNumberContent[15], gc);
            gc.gridx        = 1;
            panel.add(portModeContent[15], gc);
            gc.gridx        = 2;
            panel.add(reqCreditSpinner[15], gc);
            gc.gridx        = 3;
            panel.add(maxCreditContent[15], gc);
            gc.gridx        = 4;
            panel.add(donatedToPortContent[15], gc);
            

            for (int i=1; i<(portCount-1) ; i++) {
                gc.gridy    = i+2;
                gc.gridx    = 0;
                panel.add(portNumberContent[i], gc);
                gc.gridx    = 1;
                panel.add(portModeContent[i], gc);
                gc.gridx    = 2;
                panel.add(reqCreditSpinner[i], gc);
                gc.gridx    = 3;
                panel.add(maxCreditContent[i], gc);
                gc.gridx    = 4;
                panel.add(donatedToPortContent[i], gc);
                
            }
            
        } else {
            // For all other types port i simply takes row i+1.
            for (int i=0; i<portCount ; i++) {
                gc.gridy    = i+1;
                gc.gridx    = 0;
                panel.add(portNumberContent[i], gc);
                gc.gridx    = 1;
                panel.add(portModeContent[i], gc);
                gc.gridx    = 2;
                panel.add(reqCreditSpinner[i], gc);
                gc.gridx    = 3;
                panel.add(maxCreditContent[i], gc);
                gc.gridx    = 4;
                panel.add(donatedToPortContent[i], gc);
                
            }
        }
        
        // put a border around the panel
        panel.setBorder(BorderFactory.createEtchedBorder());

        // Runs after every row widget exists, since it writes into all of them.
        initExtCreditPanel();


        return panel;
    } // createDonorPanel


    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * A single-element list holding event type 288, handed to WaitForUpdateDialog after the case
     * 264 event has arrived.
     */
    protected Vector getEventList() {
        Vector events = new Vector();
        events.add(new Integer(288));
        return events;
    }

    /**
     * Routes five event types to receiveChassisEvent by method name; unregisterForEvents removes
     * the same five, so a type added here must be removed there too.
     */
    protected void registerForEvents() {
        eventAdapter.registerEventHandler(
            287,
            "receiveChassisEvent");
        eventAdapter.registerEventHandler(
            238,
            "receiveChassisEvent");
        eventAdapter.registerEventHandler(
            239,
            "receiveChassisEvent");
        eventAdapter.registerEventHandler(237,
                                          "receiveChassisEvent");
        eventAdapter.registerEventHandler(
            264,
            "receiveChassisEvent");
    }

    /**
     * invokeLater queues the handling on the event dispatch thread, so the flags, counters and
     * widgets are changed there whatever thread delivers the event.
     */
    public void receiveChassisEvent(ChassisEvent event) {
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
    }

    /**
     * On closing, the handlers are dropped and the dialog is hidden, not disposed; other window
     * events are not passed on to the superclass.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            unregisterForEvents();
            setVisible(false);
        }
    }

    protected void unregisterForEvents() {
        eventAdapter.unregisterEventHandler(
            287);
        eventAdapter.unregisterEventHandler(238);
        eventAdapter.unregisterEventHandler(239);
        eventAdapter.unregisterEventHandler(237);
        eventAdapter.unregisterEventHandler(
            264);
    }

    /**
     * Only Apply is disabled, so Cancel stays usable while replies are pending; enableButtons
     * turns both back on.
     */
    public void disableButtons() {
        applyButton.setEnabled(false);
    }

    public void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /*
     * Returns a string describing the reason for a command
     * failure.
     */
    public String getFailedString(ErrorType reason) {
        // Wraps the translated reason as "[Reason: ...]" for the end of an error popup.
        String reasonString =
            "[Reason: " + FabricTreeControl.translateErrorType(reason) + "]";
        return reasonString;
    }

    /**
     * Sends the requested extended credits to the chassis.
     * Returns:
     * -1 if the apply process had to be halted due to a value error
     *  1 otherwise.
     */
    protected int applyExtCreditRequests() {

        // All tracking state is reset before any request goes out, so the counts and flags
        // describe this apply only.
        waitingOnApply = true;
        waitingOnAdmin = true;
        errAlreadyDisplayed = false;
        responseCount = 0;
        errCount = 0;

        // Handlers are registered before the first request so that no reply is missed.
        registerForEvents();
        // Requests go out in a fixed order: admin, edit config, one credit value per port, save,
        // then activate and release admin.
        blade.requestAdmin();
        blade.editConfig();

        String val;

        for(int i=0;i<portCount;i++){

            // The value sent is the spinner text as the user left it, not the curExtCredits array.
            val = reqCreditSpinner[i].getText();

            try {
                // The text is read as a plain decimal number, so "010" is sent as 10. Empty or
                // non-numeric text throws and ends the apply.
                int v = Integer.parseInt(val);
                blade.applyExtCredit(i, v);
            } catch (Exception e) {
                // Stops at the first bad row; rows before it were already sent, and admin is
                // released without saving or activating.
                PopupDialog.showDialog(this, 3, "Non-integer value found in requested "
                                   + "extended credit column");
                waitingOnApply = false;
                ((Sanbox2Sml) (Object) blade).releaseAdmin();

                return -1;
            }
        }
        // Reached only when every row parsed, so save and activate finish the sequence.
        blade.saveConfig();
        blade.activateConfigAndReleaseAdmin(20000,
                                            3000);

        return 1;
    }

    /**
     * Returns the port index of a spinner.
     * @param thisSpinner (Spinner) The spinner for which
     * the port index is wanted.
     * @return (int) the index of the port of thisSpinner, or 0 if not found.
     */

    private int getPortIndexOfSpinner(Spinner thisSpinner) {
        // Finds the spinner's row by equals; a spinner that isn't in the table yields 0, so its
        // arrows would act on port 0.
        for (int i=0; i< portCount; i++) {
            if (thisSpinner.equals(reqCreditSpinner[i])){
                return i;
            }
        }
        return 0;
    } // getPortIndexOfSpinner
    
    /**
     * Raises the value by 11 when that stays within the port's maximum, else sets exactly the
     * maximum; with maximum 100, 80 becomes 91 and 95 becomes 100. Integer.decode also reads hex
     * such as "0x10" and reads a leading zero as octal, so "010" is taken as 8 here.
     */
    public void upArrowAction(Spinner theSpinner) {
        // method invoked when a spinner's up arrow button is pressed

        // get the respective port and the maximum credits for it
        int index = getPortIndexOfSpinner(theSpinner);
        S16Port port = (S16Port) blade.getPort(index);

        // get the spinner text and increment it, if possible
        String spinnerText = theSpinner.getText();

        // Null text leaves the spinner unchanged.
        if (spinnerText == null) {
            return;
        }

        try{
            int val = Integer.decode(spinnerText).intValue();

            if(val <= port.getMaxExtCredits() - 11){
                // ok to increase
                val+=11;
                theSpinner.setText(Integer.toString(val));
                setSpinnerEnables(index);
            }
            else {
                // at max value
                theSpinner.setText(Integer.toString(port.getMaxExtCredits()));
                setSpinnerEnables(index);
            }
        }
        catch(Exception e){
            // do nothing if data is corrupted
        }
    } // upArrowAction()


    /**
     * Lowers the value by 11 when the result stays at or above the port's minimum, else sets
     * exactly the minimum; with minimum 0, 30 becomes 19 and 5 becomes 0. Text is read with
     * Integer.decode, as in upArrowAction.
     */
    public void downArrowAction(Spinner theSpinner) {
        // method invoked when a spinner's down arrow button is pressed

        // get the respective port and the minimum credits for it
        int index = getPortIndexOfSpinner(theSpinner);
        S16Port port = (S16Port) blade.getPort(index);

        // get the spinner text and decrement it, if possible
        String spinnerText = theSpinner.getText();
        if (spinnerText == null) {
            return;
        }

        try{
            int val = Integer.decode(spinnerText).intValue();

            if(val >= port.getMinExtCredits() + 11){
                // ok to decrease
                val-=11;
                theSpinner.setText(Integer.toString(val));
                setSpinnerEnables(index);
            }
            else {
                theSpinner.setText(Integer.toString(port.getMinExtCredits()));
                setSpinnerEnables(index);
            }
        }
        catch(Exception e){
            // do nothing if data is corrupted
        }
    } // downArrowAction()


    /**
     * Listener for the apply button.
     */

    class ApplyButtonListener implements ActionListener {
        /**
         * Points to the enclosing dialog, the same object as the outer this.
         */
        ExtCreditDialogSanbox2 theDialog = null;

        public ApplyButtonListener(ExtCreditDialogSanbox2 extCreditDialog) {
            theDialog = extCreditDialog;
        }

        /**
         * A status of 1 leaves both waiting flags set, since replies are handled later through
         * invokeLater, so Apply stays disabled until the replies re-enable it; a halted apply
         * drops the handlers and re-enables the buttons at once.
         */
        public void actionPerformed(ActionEvent event) {

            // theDialog is this dialog
            int status = theDialog.applyExtCreditRequests();

            if(status == 1) {
                if(waitingOnApply || waitingOnAdmin) {
                    disableButtons();
                }
            } else {
                unregisterForEvents();
                enableButtons();
            }
        }
    } // class ApplyButtonListener

    /**
     * Listener for the cancel button.
     */

    class CancelButtonListener implements ActionListener {
        ExtCreditDialogSanbox2 theDialog = null;

        public CancelButtonListener(ExtCreditDialogSanbox2 theDialog) {
            this.theDialog = theDialog;
        }

        /**
         * Re-enables the buttons so the dialog is usable if shown again, drops the handlers, and
         * hides the dialog without disposing it.
         */
        public void actionPerformed(ActionEvent event) {
            enableButtons();
            unregisterForEvents();
            theDialog.setVisible(false);
        }
    } // class CancelButtonListener

  /**
   * Receives the responses to the admin, edit config, extended credit and
   * save and activate config requests, and reports failures to the user.
   */
    class ApplyResponseHandler implements Runnable {
        /**
         * Each handler carries one event and the dialog it reports to.
         */
        ChassisEvent evt = null;
        ExtCreditDialogSanbox2 dialog = null;

        public ApplyResponseHandler(ExtCreditDialogSanbox2 dialog,
                                    ChassisEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        }

    public void run() {
        // Every case runs on the event dispatch thread and reads or changes the dialog's shared
        // flags and counters.
        String errorString = "";

        switch (evt.getEventType()) {

            // handler for edit config response
        case 237: {
            // Success needs no action; a failure is reported only if no earlier error popup was
            // shown, then the handlers are dropped, the buttons re-enabled and the dialog hidden.
            if (!evt.isSuccessful()) {
                if (errAlreadyDisplayed) {
                    break;
                }
                unregisterForEvents();
                errorString =
                    FabricTreeControl.getResource(
                        "ExtCreditDialog.error.editConfigFailed");
                errorString += "\n" + getFailedString(evt.getErrorType());
                PopupDialog.showDialog(dialog, 3,
                                       errorString);
                errAlreadyDisplayed = true;
                enableButtons();
                dialog.setVisible(false);
            }
            break;
        }

            // handler for admin request response
        case 238: {
            // Cleared on any outcome; on failure this case shows its popup without checking
            // errAlreadyDisplayed, then closes the dialog as the other failure paths do.
            waitingOnAdmin = false;
            if (!evt.isSuccessful()) {
                unregisterForEvents();
                errAlreadyDisplayed = true;
                errorString =
                    FabricTreeControl.getResource(
                        "ExtCreditDialog.error.adminReqFailed");
                errorString += "\n" + getFailedString(evt.getErrorType());
                PopupDialog.showDialog(dialog, 3,
                                       errorString);
                enableButtons();
                dialog.setVisible(false);
            }
            break;
        }

            // handler for save and activate config response
        case 264: {
            // The failure popup is shown at most once per apply because of errAlreadyDisplayed.
            if (!evt.isSuccessful()) {
                if (!errAlreadyDisplayed) {
                    unregisterForEvents();
                    errorString =
                        FabricTreeControl.getResource(
                            "ExtCreditDialog.error.saveAndActivateConfigFailed");
                    errorString += "\n" + getFailedString(evt.getErrorType());
                    PopupDialog.showDialog(dialog, 3,
                                           errorString);
                    errAlreadyDisplayed = true;
                    enableButtons();
                    dialog.setVisible(false);
                }
            }
            // Runs whether or not the event succeeded: once every per-port reply is in, it drops
            // the handlers, hides this dialog and opens WaitForUpdateDialog with getEventList. If
            // this event comes before the last case 287 reply, nothing more happens here.
            if (!waitingOnApply) {
                unregisterForEvents();
                enableButtons();
                dialog.setVisible(false);
                WaitForUpdateDialog wfud =
                    WaitForUpdateDialog.getInstance(
                        frame, blade, getEventList(),
                        FabricTreeControl.getResource(
                            "ExtCreditDialog.updating"));
                wfud.setVisible(true);
            }
            break;
        }

            // handler for external credit request
        case 287: {
            // Every per-port reply is counted, success or not.
            responseCount++;

            if(!evt.isSuccessful()) {
                errCount++;
            }

            // Acts exactly when the portCount-th reply arrives; with 16 ports and 2 failures the
            // popup ends with " on 2 ports." and the reason from the event that completed the
            // count.
            if(responseCount == portCount) {
                if(errCount > 0) {
                    errAlreadyDisplayed = true;
                    errorString =
                        FabricTreeControl.getResource(
                            "ExtCreditDialog.error.applyRequestFailed");

                    errorString += " on " + Integer.toString(errCount) +
                        " " + "ports.\n" + getFailedString(evt.getErrorType());

                    PopupDialog.showDialog(dialog, 3,
                                           errorString);
                }

                // Clearing this lets a later case 264 event close the dialog and open the update
                // wait dialog.
                waitingOnApply = false;
            }

            break;
        }

        default:
            break;
        }
    }
    }
}
