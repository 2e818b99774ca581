/*
 * Shows and edits the extended buffer credits of each port on an eight-blade chassis, with one tab
 * per blade, and sends the requested values to the switch. Construction builds the identity strip,
 * the tabbed per-port grid and the buttons, and fills each one from the chassis object as it is
 * built. Pressing apply registers for chassis events and then calls requestAdmin, editConfig,
 * applyExtCredit for each port, saveConfig, activateConfig and releaseAdmin in that order. Replies
 * are handled on the Swing event thread. There, shared flags and counters decide when to report
 * errors and when to close the dialog and open a wait-for-update dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A port's global index is blade * BLADE_COUNT + port, so blade 2 port 3 is port 19. The same
 * formula sets the port-number column, the spinner limits and the applyExtCredit target. The
 * chassis passed in must be a Sanbox8000 whose ports are S16Port objects, because the panel and
 * spinner code casts to both types.
 */
public class ExtCreditDialogSanbox8000 extends QDialog  {

    /**
     * Sizes every per-blade and per-port array when an instance is built. The header and note
     * label arrays are written out with exactly eight entries each, so a larger count would index
     * past them.
     */
    protected static int BLADE_COUNT = 8;
    protected static int PORT_COUNT = 8;

    // buttons
    JButton applyButton = new JButton(FabricTreeControl.getResource("ExtCreditDialog.apply"));
    JButton cancelButton = new JButton(FabricTreeControl.getResource("ExtCreditDialog.cancel"));

    // id labels
    GridBagLayout idLayout = new GridBagLayout();
    JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.wwNameLabel"));
    JLabel wwNameContent = new JLabel();
    JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.ipAddrLabel"));
    JLabel ipAddrContent = new JLabel();
    JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fcAddrLabel"));
    JLabel fcAddrContent = new JLabel();
    JLabel curChassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel curChassisNameContent = new JLabel();

	// column labels & contents
	QColumnHeaderTextArea[] portNumberLabel={
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portNumber")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portNumber")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portNumber")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portNumber")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portNumber")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portNumber")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portNumber")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portNumber"))};
	/**
	 * Each header row is held once per blade, indexed by blade, because a Swing component can sit
	 * in only one parent, so every tab needs its own instances.
	 */
	QColumnHeaderTextArea[] portModeLabel={
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portMode")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portMode")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portMode")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portMode")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portMode")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portMode")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portMode")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.portMode"))};
	QColumnHeaderTextArea[] extCreditsLabel={
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.reqExtCredits"))};
	QColumnHeaderTextArea[] maxCreditsLabel={
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.maxCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.maxCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.maxCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.maxCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.maxCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.maxCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.maxCredits")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.maxCredits"))};
	QColumnHeaderTextArea[] donatedToPortLabel={
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort")),
		new QColumnHeaderTextArea(FabricTreeControl.getResource("ExtCreditDialog.donatedToPort"))};

	// credit pool panel labels
	JLabel[] creditPoolLabel={
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.creditPool"))};
	/**
	 * Per-blade notes, shown in bold beneath the credit pool value by createCreditPoolPanel.
	 */
	JLabel[] note1Label={
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note1")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note1")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note1")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note1")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note1")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note1")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note1")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note1"))};
	JLabel[] note2Label={
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note2")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note2")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note2")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note2")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note2")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note2")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note2")),
		new JLabel(FabricTreeControl.getResource("ExtCreditDialog.note2"))};

	// Ext Credit Settings Panel elements
	JLabel[][] portNumberContent= new JLabel[BLADE_COUNT][PORT_COUNT];
	/**
	 * Grid components are indexed [blade][port]. createDonorPanel creates them and
	 * initExtCreditPanel writes their text, so creation must come first.
	 */
	JLabel[][] portModeContent= new JLabel[BLADE_COUNT][PORT_COUNT];
	JLabel[][] maxCreditContent=new JLabel[BLADE_COUNT][PORT_COUNT];
	JLabel[][] donatedToPortContent=new JLabel[BLADE_COUNT][PORT_COUNT];
	/**
	 * The elements are created in createCreditPoolPanel, not here, so each is null until that
	 * blade's panel exists.
	 */
	JLabel[] creditPoolContent=new JLabel[BLADE_COUNT];
	/**
	 * Each spinner holds the requested credit as text. applyExtCreditRequests parses that text, so
	 * any non-numeric value stops the apply.
	 */
	Spinner[][] reqCreditSpinner=new Spinner[BLADE_COUNT][PORT_COUNT];

	// associated object instance
    protected Sanbox2 sanbox2 = null;
    /**
     * The number of type-290 responses that ApplyResponseHandler counts before it treats the
     * per-port apply as finished. It is read from the chassis at construction.
     */
    protected int portCount;

    /**
     * Routes chassis events to a method of this dialog named by a string, so receiveChassisEvent
     * must keep its name.
     */
    protected ChassisEventAdapter eventAdapter = null;

    // containers
    protected JFrame frame = null;
    protected JPanel idPanel = null;
    protected JPanel buttonPanel = null;
    protected JTabbedPane tabPane=null;
    	/**
    	 * Per-blade panels placed into each tab. They are allocated in createTabPane.
    	 */
    	protected JPanel donorPanel[]=null;
    	protected JPanel creditPoolPanel[]=null;

    // some flags to help us keep track of where we are
    protected boolean waitingOnApply = false;
    /**
     * Both flags are set by applyExtCreditRequests. waitingOnApply clears once portCount per-port
     * responses are counted or when a value fails to parse; waitingOnAdmin clears only when event
     * 238 is handled. The handler for 239 closes the dialog only when waitingOnApply is false.
     */
    protected boolean waitingOnAdmin = false;
    /**
     * The count of failed per-port responses and the string of their translated reasons. Reasons
     * are appended in arrival order, and both are reset at each apply.
     */
    protected int errCount = 0;
    protected String errStr = new String();
    /**
     * Once one failure popup has been shown for an apply, this keeps later failure cases from
     * showing another. It is reset at each apply.
     */
    protected boolean errAlreadyDisplayed = false;

    // used to track responses for asynch processing.
    protected int responseCount = 0;

	/**
	 * Values cached per blade and port by the init methods. beholdenPort holds the port a port
	 * donates to, and a negative value means none.
	 */
	protected int creditPool[]=new int[BLADE_COUNT];
	protected int curExtCredits[][]= new int[BLADE_COUNT][PORT_COUNT];
	protected int maxExtCredits[][]=new int[BLADE_COUNT][PORT_COUNT];
	protected int minExtCredits[][]=new int[BLADE_COUNT][PORT_COUNT];
	protected int beholdenPort[][]= new int[BLADE_COUNT][PORT_COUNT];

    /**
     * Builds the tab pane first and then the identity panel, and stacks them with the buttons in
     * one grid column: identity in rows 0-1, tabs in rows 2-13 and buttons in row 14. Each create
     * method loads its widgets from the chassis before returning, so the dialog shows current
     * values as soon as it is packed.
     */
    public ExtCreditDialogSanbox8000(JFrame frame, boolean modal, Sanbox2 chassis) {
        super(frame, modal);

        setTitle(FabricTreeControl.getResource("ExtCreditDialog.title") + " - " + VendorProperties.getFrameTitle());

        this.sanbox2 = (Sanbox2) chassis;
        this.frame = frame;

        this.portCount = sanbox2.getPortCount();

        eventAdapter = new ChassisEventAdapter(this, sanbox2);

        tabPane = createTabPane();
        // The listeners are inner classes bound to this dialog. createButtonPanel attaches them to
        // the shared apply and cancel button fields.
        buttonPanel = createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));

        GridBagConstraints topLevelConstraints = new GridBagConstraints();

        topLevelConstraints.gridx = 0;
        topLevelConstraints.gridy = 0;
        topLevelConstraints.gridwidth = 1;
        topLevelConstraints.gridheight = 2;
        topLevelConstraints.weightx = 2;
        topLevelConstraints.weighty = 1;
        topLevelConstraints.anchor = GridBagConstraints.WEST;
        topLevelConstraints.fill = GridBagConstraints.BOTH;
        topLevelConstraints.insets = new Insets(2, 2, 2, 2);

        getContentPane().setLayout(new GridBagLayout());

        idPanel = createIdPanel(this.sanbox2);
        getContentPane().add(idPanel, topLevelConstraints);

 		// GridBagLayout copies the constraints when a component is added, so the same constraints
 		// object can be changed and reused for the next region.
 		topLevelConstraints.gridx = 0;
        topLevelConstraints.gridy = 2;
        topLevelConstraints.gridwidth = 1;
        topLevelConstraints.gridheight = 12;
        topLevelConstraints.weightx = 2;
        topLevelConstraints.weighty = 1;
        topLevelConstraints.anchor = GridBagConstraints.WEST;
        topLevelConstraints.fill = GridBagConstraints.HORIZONTAL;
        topLevelConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(tabPane,topLevelConstraints);

        // Preferred sizes are fixed here. pack then sizes the dialog from them, and
        // setResizable(false) keeps that size.
        tabPane.setPreferredSize(new Dimension(550,315));
        idPanel.setPreferredSize(new Dimension(550,50));

        topLevelConstraints.gridy = 14;
        topLevelConstraints.gridwidth = 1;
        topLevelConstraints.gridheight = 1;
        getContentPane().add(buttonPanel, topLevelConstraints);

        // Pressing Enter in the dialog triggers apply.
        getRootPane().setDefaultButton(applyButton);
        pack();
        validate();

        // don't allow resizing...
        setResizable(false);

		// Center it on the screen
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog. With a 1280-pixel-wide screen and a 560-pixel-wide dialog, x is
        // (1280 - 560) / 2 = 360. This must follow pack so that getWidth and getHeight hold final
        // values.
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);

    }

    /**
     * Fills the four identity values from the chassis. When the chassis has no IP information, the
     * text unknown is shown instead of an address.
     */
    protected void initIdPanel()
    {
    	this.fcAddrContent.setText(this.sanbox2.delimitFCAddress());
       	this.curChassisNameContent.setText(this.sanbox2.getChassisName());
       	this.wwNameContent.setText(this.sanbox2.getWWName().delimit());
		IPInfo ip=sanbox2.getIpInfo();
       	if (ip != null)
		{
			this.ipAddrContent.setText(ip.getIpAddress().getHostAddress());
		}
		else
		{
			this.ipAddrContent.setText("unknown");
		}
    }

    /**
     * Reloads every blade's grid and credit pool from the chassis. createTabPane must already have
     * built the labels and spinners these calls write to.
     */
    protected void initTabPane()
    {
        for(int blade=0;blade<BLADE_COUNT;blade++){initExtCreditPanel(blade);initCreditPoolPanel(blade);}
    }

    /**
     * Reads the blade's unused credit pool, caches it and shows it. The chassis must be a
     * Sanbox8000, and creditPoolContent[blade] must already exist.
     */
    protected void initCreditPoolPanel(int blade)
    {
        Sanbox8000Blade aBlade=((Sanbox8000)this.sanbox2).getBlade(blade);
        creditPool[blade] = aBlade.getUnusedCreditPool();
        this.creditPoolContent[blade].setText(Integer.toString(creditPool[blade]));
    }

    /**
     * Loads each of the blade's eight ports into the cached arrays and its grid row. Then it sets
     * the spinner's arrow enables from the same port's limits.
     */
    protected void initExtCreditPanel(int blade)
    {
    	for (int portIndex = 0; portIndex < PORT_COUNT; portIndex++)
        {
        	// Global port index; for example, blade 1 port 0 is port 8.
        	S16Port p = (S16Port) this.sanbox2.getPort((blade * BLADE_COUNT) + portIndex);

            curExtCredits[blade][portIndex] = p.getExtCredits();
            minExtCredits[blade][portIndex]= p.getMinExtCredits();
            maxExtCredits[blade][portIndex] = p.getMaxCredits();
            beholdenPort[blade][portIndex] = p.getPortDonatedTo();

            int portMode = p.getPortStates();
            String portModeStr = SbmUtilities.getPortConfigModeString(portMode);

            /** Show the donor mode as readable text **/

            if (portModeStr.equals("don"))
            {
                // Only the donor abbreviation is replaced. Other mode strings from SbmUtilities
                // are shown as returned.
                portModeStr = "Donor";
            }

            portModeContent[blade][portIndex].setText(portModeStr);

            // The text comes from Integer.toString, so the parse inside setSpinnerEnables below
            // succeeds for it.
            this.reqCreditSpinner[blade][portIndex].setText(Integer.toString(this.curExtCredits[blade][portIndex]));

            maxCreditContent[blade][portIndex].setText(Integer.toString(maxExtCredits[blade][portIndex]));

            setSpinnerEnables((blade * BLADE_COUNT) + portIndex,this.reqCreditSpinner[blade][portIndex]);

            // A negative donated-to value is shown as the none text. Zero is a real port number
            // and is shown as 0.
            if (this.beholdenPort[blade][portIndex] >= 0)
            {
            	this.donatedToPortContent[blade][portIndex].setText(Integer.toString(this.beholdenPort[blade][portIndex]));
            }
            else
            {
            	this.donatedToPortContent[blade][portIndex].setText(FabricTreeControl.getResource("ExtCreditDialog.none"));
            }

        }
    }

    /**
     * Create the dialog's button panel.
     */
    public JPanel createButtonPanel(ActionListener applyAction, ActionListener cancelAction)
    {
        // Adds the listeners to the shared button fields, so each call attaches another listener
        // to the same buttons.
        JPanel bp = new JPanel();

        applyButton.addActionListener(applyAction);
        applyButton.setMnemonic('O');

        cancelButton.addActionListener(cancelAction);
        cancelButton.setMnemonic('C');

        GridBagConstraints buttonPanelConstraints = new GridBagConstraints();

        buttonPanelConstraints.gridx = 0;
        buttonPanelConstraints.gridy = 0;
        buttonPanelConstraints.gridwidth = 1;
        buttonPanelConstraints.gridheight = 1;
        buttonPanelConstraints.weightx = 2;
        buttonPanelConstraints.weighty = 1;
        buttonPanelConstraints.anchor = GridBagConstraints.WEST;
        buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);

        bp.add(applyButton, buttonPanelConstraints);

        buttonPanelConstraints.gridx = 1;
        bp.add(cancelButton);

        return bp;
    }

    /**
     * Lays out a two-by-two grid of label and value pairs: world wide name and chassis name in
     * columns 0-1, FC address and IP address in columns 2-3. One constraints object for labels and
     * one for values are changed and reused between adds. initIdPanel runs last, after the value
     * labels are in place.
     */
    public JPanel createIdPanel(Sanbox2 sb)
    {
        JPanel idPanel = new JPanel();
        idPanel.setLayout(new GridBagLayout());
        /** Cutzie way to get the correct font size **/

        int size = (new JTextField()).getFont().getSize();
        Font dialogFont = new Font("Dialog", Font.PLAIN, size);

        idPanel.setLayout(this.idLayout);

        /** Lay out the world wide name **/

        GridBagConstraints wwNameLabelConstraints = new GridBagConstraints();

        /*
         * wwName Label
         */
        wwNameLabelConstraints.gridx = 0;
        wwNameLabelConstraints.gridy = 0;

        wwNameLabelConstraints.gridwidth = 1;
        wwNameLabelConstraints.gridheight = 1;

        wwNameLabelConstraints.weightx = 0;
        wwNameLabelConstraints.weighty = 0;

        wwNameLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        wwNameLabelConstraints.anchor = GridBagConstraints.CENTER;
        // Labels get weightx 0 and values weightx 1, so spare width goes to the value columns.
        wwNameLabelConstraints.insets = new Insets(4, 20, 4, 2);

        idPanel.add(this.wwNameLabel, wwNameLabelConstraints);

        /** wwName content **/

        GridBagConstraints wwNameConstraints = new GridBagConstraints();

        wwNameConstraints.gridx = 1;
        wwNameConstraints.gridy = 0;

        wwNameConstraints.gridwidth = 1;
        wwNameConstraints.gridheight = 1;

        wwNameConstraints.fill = GridBagConstraints.HORIZONTAL;
        wwNameConstraints.insets = new Insets(4, 0, 4, 20);

        wwNameConstraints.weightx = 1;
        wwNameConstraints.weighty = 0;

        wwNameContent.setFont(dialogFont);
        wwNameContent.setForeground(Color.black);

        idPanel.add(this.wwNameContent, wwNameConstraints);

        /*
         * curChassisName Label
         */
        wwNameLabelConstraints.gridx = 0;
        wwNameLabelConstraints.gridy = 1;

        wwNameLabelConstraints.gridwidth = 1;
        wwNameLabelConstraints.gridheight = 1;

         wwNameLabelConstraints.insets = new Insets(4, 20, 4, 2);

        wwNameLabelConstraints.weightx = 0;
        wwNameLabelConstraints.weighty = 0;

        idPanel.add(this.curChassisNameLabel, wwNameLabelConstraints);

        /** curChassisName content **/

        wwNameConstraints.gridx = 1;
        wwNameConstraints.gridy = 1;

        wwNameConstraints.gridwidth = 1;
        wwNameConstraints.gridheight = 1;

        wwNameConstraints.insets = new Insets(4, 0, 4, 20);

        wwNameConstraints.weightx = 1;
        wwNameConstraints.weighty = 0;

        curChassisNameContent.setFont(dialogFont);
        curChassisNameContent.setForeground(Color.black);

        idPanel.add(this.curChassisNameContent, wwNameConstraints);

        /*
         * fcAddress Label
         */
        wwNameLabelConstraints.gridx = 2;
        wwNameLabelConstraints.gridy = 0;

        wwNameLabelConstraints.gridwidth = 1;
        wwNameLabelConstraints.gridheight = 1;

        wwNameLabelConstraints.insets = new Insets(4, 20, 4, 2);

        wwNameLabelConstraints.weightx = 0;
        wwNameLabelConstraints.weighty = 0;

        idPanel.add(this.fcAddrLabel, wwNameLabelConstraints);

        /** fcAddress content **/

        wwNameConstraints.gridx = 3;
        wwNameConstraints.gridy = 0;

        wwNameConstraints.gridwidth = 1;
        wwNameConstraints.gridheight = 1;

        wwNameConstraints.insets = new Insets(4, 0, 4, 20);

        wwNameConstraints.weightx = 1;
        wwNameConstraints.weighty = 0;

        fcAddrContent.setFont(dialogFont);
        fcAddrContent.setForeground(Color.black);

        idPanel.add(this.fcAddrContent, wwNameConstraints);

        /** Lay out the IP address **/

        /*
         * ipAddr Label
         */
        wwNameLabelConstraints.gridx = 2;
        wwNameLabelConstraints.gridy = 1;

        wwNameLabelConstraints.gridwidth = 1;
        wwNameLabelConstraints.gridheight = 1;
    	    wwNameLabelConstraints.insets = new Insets(4, 20, 4, 2);

        wwNameLabelConstraints.weightx = 0;
        wwNameLabelConstraints.weighty = 0;

        idPanel.add(this.ipAddrLabel, wwNameLabelConstraints);

        /** ipAddr content **/

        wwNameConstraints.gridx = 3;
        wwNameConstraints.gridy = 1;

        wwNameConstraints.gridwidth = 1;
        wwNameConstraints.gridheight = 1;

        wwNameConstraints.insets = new Insets(4, 0, 4, 20);

        wwNameConstraints.weightx = 1;
        wwNameConstraints.weighty = 0;

        ipAddrContent.setFont(dialogFont);
        ipAddrContent.setForeground(Color.black);

        idPanel.add(this.ipAddrContent, wwNameConstraints);

        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);

        initIdPanel();

        return idPanel;
    }


  /**
   * Allocates the per-blade panel arrays. Then, for each blade, it builds a tab with the port grid
   * in rows 0-11 and the credit pool panel in row 12. Tab titles are Blade followed by the index,
   * starting at 0.
   */
  protected JTabbedPane createTabPane(){

        JTabbedPane tp = new JTabbedPane();
        donorPanel=new JPanel[BLADE_COUNT];
        creditPoolPanel=new JPanel[BLADE_COUNT];

        for(int blade=0;blade<BLADE_COUNT;blade++){
                JPanel tmpPanel=new JPanel();
			tmpPanel.setLayout(new GridBagLayout());

			//create donor panels
			donorPanel[blade] = createDonorPanel(blade);
			creditPoolPanel[blade] = createCreditPoolPanel(blade);

        	GridBagConstraints topLevelConstraints = new GridBagConstraints();

        topLevelConstraints.gridx = 0;
        topLevelConstraints.gridy = 0;
        topLevelConstraints.gridwidth = 1;
        topLevelConstraints.gridheight = 12;
        topLevelConstraints.weightx = 2;
        topLevelConstraints.weighty = 1;
        topLevelConstraints.anchor = GridBagConstraints.WEST;
        topLevelConstraints.fill = GridBagConstraints.HORIZONTAL;
        topLevelConstraints.insets = new Insets(2, 2, 2, 2);
        tmpPanel.add(donorPanel[blade],topLevelConstraints);

        topLevelConstraints.gridy = 12;
        topLevelConstraints.gridheight = 1;
        tmpPanel.add(creditPoolPanel[blade],topLevelConstraints);


            tp.add(("Blade "+Integer.toString(blade)),tmpPanel);
        }
            return tp;
        }

    /**
     * The pool label is anchored east in column 0 and its value west in column 1, so the two meet
     * in the middle. The two notes span both columns below, and the second is indented further,
     * 160 pixels on the left against 60. The value label is created here and then filled by
     * initCreditPoolPanel.
     */
    protected JPanel createCreditPoolPanel(int blade)
    {
    	JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints cpPanelConstraints = new GridBagConstraints();

        // Begin code to get font sizes, etc.
        int size = (new JTextField()).getFont().getSize();

        // set up some fonts for components: 1 for normal, 2 for highlighted
        Font ff1 = new Font("Dialog", Font.PLAIN, size);
        Font ff2 = new Font("Dialog", Font.BOLD,  size);
        // End code to get font sized

        cpPanelConstraints.gridx = 0;
        cpPanelConstraints.gridy = 0;
        cpPanelConstraints.gridwidth = 1;
        cpPanelConstraints.gridheight = 1;

        cpPanelConstraints.anchor = GridBagConstraints.EAST;
        cpPanelConstraints.fill = GridBagConstraints.NONE;

        cpPanelConstraints.weightx = 2;
        cpPanelConstraints.weighty = 1;

        cpPanelConstraints.insets = new Insets(1, 40, 1, 2);
        panel.add(creditPoolLabel[blade], cpPanelConstraints);

        cpPanelConstraints.gridx = 1;

        cpPanelConstraints.insets = new Insets(1, 2, 1, 40);
        cpPanelConstraints.anchor = GridBagConstraints.WEST;

        creditPoolContent[blade] = new JLabel();
        creditPoolContent[blade].setFont(ff1);
        creditPoolContent[blade].setForeground(Color.black);

        panel.add(creditPoolContent[blade], cpPanelConstraints);

        cpPanelConstraints.gridx = 0;
        cpPanelConstraints.gridy = 1;
        cpPanelConstraints.gridwidth = 2;
        cpPanelConstraints.gridheight = 1;

        cpPanelConstraints.anchor = GridBagConstraints.CENTER;
        cpPanelConstraints.fill = GridBagConstraints.HORIZONTAL;

        cpPanelConstraints.weightx = 2;
        cpPanelConstraints.weighty = 1;

        cpPanelConstraints.insets = new Insets(1, 60, 1, 4);

        note1Label[blade].setFont(ff2);

        panel.add(note1Label[blade], cpPanelConstraints);

        cpPanelConstraints.gridy = 2;

        cpPanelConstraints.insets = new Insets(1, 160, 1, 4);

        note2Label[blade].setFont(ff2);

        panel.add(note2Label[blade], cpPanelConstraints);

        panel.setBackground(Color.white);

        panel.setBorder(BorderFactory.createEtchedBorder());

        initCreditPoolPanel(blade);

        return panel;
    }

 /**
  * Creates all five components for every port of the blade first, because both the layout loop and
  * initExtCreditPanel index them. Row 0 holds the headers, and port i goes in row i + 1 across
  * columns 0 to 4: number, mode, requested-credit spinner, maximum and donated-to port.
  */
 protected JPanel createDonorPanel(int blade)
    {
    	JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints portModePanelConstraints = new GridBagConstraints();

        // Begin code to get font sizes, etc.
        int size = (new JTextField()).getFont().getSize();

        // set up the normal font for components
        Font ff1 = new Font("Dialog", Font.PLAIN, size);
        // End code to get font sized

        for (int i = 0; i < PORT_COUNT; i++)
        {
            // The port number shown is the same global index the chassis calls use; for example,
            // blade 3 port 7 shows 31.
            portNumberContent[blade][i] = new JLabel(Integer.toString(blade*BLADE_COUNT+i));
            portNumberContent[blade][i].setFont(ff1);
            portNumberContent[blade][i].setForeground(Color.black);

            portModeContent[blade][i] = new JLabel();
            portModeContent[blade][i].setFont(ff1);
            portModeContent[blade][i].setForeground(Color.black);

            reqCreditSpinner[blade][i] = new Spinner();

            // The spinner receives this dialog and a method name as a string, so renaming
            // upArrowAction or downArrowAction requires changing these strings as well.
            reqCreditSpinner[blade][i].setUpArrowAction(this,  "upArrowAction");
            reqCreditSpinner[blade][i].setDownArrowAction(this, "downArrowAction");

            maxCreditContent[blade][i] = new JLabel();
            maxCreditContent[blade][i].setFont(ff1);
            maxCreditContent[blade][i].setForeground(Color.black);

            donatedToPortContent[blade][i] = new JLabel();
            donatedToPortContent[blade][i].setFont(ff1);
            donatedToPortContent[blade][i].setForeground(Color.black);
        }

        int columnIndex;

        /** Lay out the column headers **/
        portModePanelConstraints.gridx = 0;
        portModePanelConstraints.gridy = 0;
        portModePanelConstraints.gridwidth = 1;
        portModePanelConstraints.gridheight = 1;

        portModePanelConstraints.anchor = GridBagConstraints.WEST;
        portModePanelConstraints.fill = GridBagConstraints.HORIZONTAL;

        portModePanelConstraints.weightx = 2;
        portModePanelConstraints.weighty = 1;
        portModePanelConstraints.insets = new Insets(1, 7, 1, 7);
        panel.add(portNumberLabel[blade], portModePanelConstraints);

        portModePanelConstraints.gridx = 1;
        panel.add(portModeLabel[blade], portModePanelConstraints);

        portModePanelConstraints.gridx = 2;
        // The requested-credit header gets a wider left inset of 15 pixels, against 7 for the
        // other headers.
        portModePanelConstraints.insets = new Insets(1, 15, 1, 7);
        panel.add(extCreditsLabel[blade], portModePanelConstraints);

        portModePanelConstraints.gridx = 3;
        portModePanelConstraints.insets = new Insets(1, 7, 1, 7);
        panel.add(maxCreditsLabel[blade], portModePanelConstraints);

        portModePanelConstraints.gridx = 4;
        panel.add(donatedToPortLabel[blade], portModePanelConstraints);

        // Content rows use 20-pixel side insets, wider than the headers.
        portModePanelConstraints.insets = new Insets(1, 20, 1, 20);

        for (int i = 0; i < PORT_COUNT; i++)
        {


            /** Lay out the donor content, one row per port **/
			portModePanelConstraints.gridy = i + 1;
            columnIndex = 0;

            portModePanelConstraints.gridx = columnIndex;

            panel.add(portNumberContent[blade][i], portModePanelConstraints);

            columnIndex++;

            portModePanelConstraints.gridx = columnIndex;

            panel.add(portModeContent[blade][i], portModePanelConstraints);

            columnIndex++;

            portModePanelConstraints.gridx = columnIndex;

            panel.add(reqCreditSpinner[blade][i], portModePanelConstraints);

            columnIndex++;

            portModePanelConstraints.gridx = columnIndex;

            panel.add(maxCreditContent[blade][i], portModePanelConstraints);

            columnIndex++;

            portModePanelConstraints.gridx = columnIndex;

            panel.add(donatedToPortContent[blade][i], portModePanelConstraints);
        }


        panel.setBorder(BorderFactory.createEtchedBorder());

        // The grid is filled only after every component of the blade exists.
        initExtCreditPanel(blade);

        return panel;
    }

    public void setEnabled(boolean enabled)
   {
		// set main dialog
        super.setEnabled(enabled);
	}

	/**
	 * The event types the wait-for-update dialog is given after the admin release reply. The list
	 * holds the single type 291, boxed as an Integer.
	 */
	protected Vector getEventList()
	{
		Vector eventList;

        eventList = new Vector();

        eventList.add(new Integer(291));

		return(eventList);
	}

    /**
     * All five types route to receiveChassisEvent. unregisterForEvents lists the same five, so the
     * two lists must change together.
     */
    protected void registerForEvents()
    {
	eventAdapter.registerEventHandler(290, "receiveChassisEvent");
        eventAdapter.registerEventHandler(238, "receiveChassisEvent");
        eventAdapter.registerEventHandler(239, "receiveChassisEvent");
        eventAdapter.registerEventHandler(237, "receiveChassisEvent");
        eventAdapter.registerEventHandler(264, "receiveChassisEvent");
    }

    /**
     * Hands each event to ApplyResponseHandler through invokeLater, so all flag and counter
     * updates run one at a time on the Swing event thread.
     */
    public void receiveChassisEvent(ChassisEvent evt)
    {
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }


    /**
     * Handles only the close request. It drops the event handlers before hiding, so chassis
     * replies are no longer routed to this dialog.
     */
    protected void processWindowEvent(WindowEvent e)
    {
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
		    unregisterForEvents();

		    // Tell the window to hide itself
		    setVisible(false);
		}
    }
    protected void unregisterForEvents()
    {
        eventAdapter.unregisterEventHandler(290);
        eventAdapter.unregisterEventHandler(238);
        eventAdapter.unregisterEventHandler(239);
        eventAdapter.unregisterEventHandler(237);
        eventAdapter.unregisterEventHandler(264);
    }

    /**
     * Disables apply only; cancel stays usable while replies are pending.
     */
    public void disableButtons()
    {
        // disable buttons while we wait on server response
        applyButton.setEnabled(false);
    }

    public void enableButtons()
    {
        // re-enable ok/cancel buttons: server processing complete!
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }
    /**
     * Builds a reason string for a failure in the form [Reason: text].
     */
    public String getFailedString(ErrorType errType)
    {
        return "[Reason: " + FabricTreeControl.translateErrorType(errType) + "]";
    }

    /**
     * Applies the requested extended credits of every port on every blade,
     * then saves and activates the configuration.
     * Returns 1 on success, -1 if a requested value is not an integer.
     */
    protected int applyExtCreditRequests()
    {

    	String strVal;
    	int intVal;

        // signal the wait ...
        waitingOnApply = true;
        // Flags and counters are reset before any request is sent, so the response handlers start
        // from zero for this apply.
        waitingOnAdmin = true;
        errAlreadyDisplayed = false;
        responseCount = 0;
        errCount = 0;
        errStr = new String();

        // Handlers are registered before requestAdmin, so the replies to it and to the later calls
        // can be received.
        registerForEvents();
        sanbox2.requestAdmin();

        sanbox2.editConfig();

        for(int blade=0;blade<BLADE_COUNT;blade++)
		{
   			for (int portIndex = 0; portIndex < PORT_COUNT; portIndex++)
        	{
            	strVal = this.reqCreditSpinner[blade][portIndex].getText();

            	try
   			 	{
       				// parseInt rejects blank or non-digit text such as 12a, which sends control to
       				// the catch.
       				intVal = Integer.parseInt(strVal);

       				// Each port is sent separately. ApplyResponseHandler treats the apply as
       				// finished once it has counted portCount responses of type 290.
       				this.sanbox2.applyExtCredit((blade*BLADE_COUNT)+portIndex, intVal);

   			 	}
   			 	catch (Exception e)
   			 	{
       				// On the first bad value this shows a popup, releases admin and returns -1.
       				// Ports earlier in the loop have already been sent, and saveConfig and
       				// activateConfig are not called.
       				PopupDialog.showDialog(this, 3, "Non-integer value found in requested extended credit column");
                	waitingOnApply = false;
		    		this.sanbox2.releaseAdmin();
                	return -1;

   			 	}
        	}
		}
        // execute the save
        sanbox2.saveConfig();
        // Save, then activate, then release admin. The reply to the release is what can close the
        // dialog in ApplyResponseHandler.
        sanbox2.activateConfig();

	    this.sanbox2.releaseAdmin();

        return 1;
    }
    /**
     * Finds the spinner's row by searching the given blade's row of spinners. It returns 0 when
     * the spinner is not found there, which maps to the blade's first port.
     */
    private int getPortIndexOfSpinner(Spinner usp,int blade)
    {
	    for(int i=0;i<PORT_COUNT;i++)
	    {
	      	if(usp.equals(this.reqCreditSpinner[blade][i]))
		    	return i;
		}
	    return(0);
	}
    public void upArrowAction(Spinner usp)
    {
	    int portIndex;
	    // The blade is taken from the selected tab, so the clicked spinner is taken to be on the
	    // visible tab. For tab 2 and row 5, the global index is 21.
	    portIndex	= (this.tabPane.getSelectedIndex()*BLADE_COUNT) + getPortIndexOfSpinner(usp,this.tabPane.getSelectedIndex());
	    S16Port p = (S16Port) this.sanbox2.getPort(portIndex);
	    String strVal = usp.getText();
             	if(strVal != null)
		{

            		try
   			 	{
			 		// Integer.decode also reads radix prefixes, so 0x10 gives 16 and 010 gives 8.
			 		// Non-numeric text throws, and the empty catch leaves the spinner unchanged.
			 		int myval = Integer.decode(strVal).intValue();
			 		// Steps up by 11 and clamps at the port's maximum. With a maximum of 100, 80
			 		// becomes 91 and 91 becomes 100.
			 		if(myval < (p.getMaxExtCredits()-11))
			 		{
			 			myval = myval+11;
			 		}
			 		else
			 		{
			 			myval = p.getMaxExtCredits();
			 		}
			 		usp.setText(Integer.toString(myval));
			 		// Recomputes which arrows are enabled for the new value.
			 		this.setSpinnerEnables(portIndex,usp);
			 	}
			 	catch(Exception e)
			 	{
			 		//consume
			 	}
			 }
    }

    public void downArrowAction(Spinner usp)
    {
	    int portIndex;
	    portIndex	= (this.tabPane.getSelectedIndex()*BLADE_COUNT) + getPortIndexOfSpinner(usp,this.tabPane.getSelectedIndex());
	    S16Port p = (S16Port) this.sanbox2.getPort(portIndex);
	    String strVal = usp.getText();
             	if(strVal != null)
		{

            		try
   			 	{
			 		int myval = Integer.decode(strVal).intValue();
			 		// Steps down by 11 while the value is at least 11 above the minimum, and
			 		// otherwise drops to 0. With a minimum of 5, 20 becomes 9 and 9 becomes 0.
			 		if(myval >=  (p.getMinExtCredits()+11))
			 		{
			 			myval = myval-11;
			 		}
			 		else
			 		{
			 			myval = 0;
			 		}
			 		usp.setText(Integer.toString(myval));
			 		this.setSpinnerEnables(portIndex,usp);
			 	}
			 	catch(Exception e)
			 	{
			 		//consume
			 	}
			 }
    }

   /**
    * Disables the down arrow at or below the port's minimum and the up arrow at or above its
    * maximum. For a port with limits 0 to 100, a value of 0 leaves only up enabled and 100 leaves
    * only down enabled. Non-numeric spinner text makes parseInt throw out of this method.
    */
   private void setSpinnerEnables(int portIndex,Spinner upspin)
   {
	 String strVal;
	 int myval;
	 strVal = upspin.getText();
	 myval = Integer.parseInt(strVal);

	 S16Port p = (S16Port) this.sanbox2.getPort(portIndex);

	 if(myval <= p.getMinExtCredits())
	 {
		upspin.downButtonSetEnabled(false);
	 }
	 else
	 {
		upspin.downButtonSetEnabled(true);
	 }

	 if(myval >= p.getMaxExtCredits())
	 {
		upspin.upButtonSetEnabled(false);
	 }
	 else
	 {
		upspin.upButtonSetEnabled(true);
	 }
   }

    /**
     * After a successful send this disables apply. Response handlers are queued with invokeLater
     * and this runs on the event thread, so waitingOnAdmin is still true at this check. On -1 it
     * drops the handlers and re-enables the buttons so the value can be corrected.
     */
    class ApplyButtonListener implements ActionListener
    {
        ExtCreditDialogSanbox8000 theDialog = null;

        public ApplyButtonListener(ExtCreditDialogSanbox8000 dlg)
        {
            theDialog = dlg;
        }

        public void actionPerformed(ActionEvent e)
        {
            if(theDialog.applyExtCreditRequests()==1)
            {
				if(waitingOnApply||waitingOnAdmin)
					disableButtons();
			}
			else
			{
				unregisterForEvents();
				enableButtons();
			}
        }
    }

    /**
     * Re-enables the buttons and drops the event handlers before hiding, so no handler stays
     * registered while the dialog is hidden.
     */
    class CancelButtonListener implements ActionListener
    {
        ExtCreditDialogSanbox8000 theDialog = null;

        public CancelButtonListener(ExtCreditDialogSanbox8000 dlg)
        {
            theDialog = dlg;
        }

        public void actionPerformed(ActionEvent e)
        {

			enableButtons();
		    unregisterForEvents();

		    // Tell the window to hide itself
		    theDialog.setVisible(false);
        }
    }
    /**
     * Runs one chassis event on the Swing thread and updates the dialog's shared apply state.
     * Closing depends on two things: the count of type-290 responses clears waitingOnApply, and
     * the type-239 reply closes the dialog only after that has happened.
     */
    class ApplyResponseHandler implements Runnable
    {
        ChassisEvent evt = null;
        ExtCreditDialogSanbox8000 dialog = null;

        public ApplyResponseHandler(ExtCreditDialogSanbox8000 dialog, ChassisEvent evt)
        {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run()
        {

            switch (evt.getEventType())
            {
                case 290:
                    // Every 290 response is counted, whether it succeeded or failed. Failures also
                    // add their translated reason to errStr.
                    responseCount++;

                    if (!evt.isSuccessful())
                    {
                        errCount++;
                        errStr = errStr + FabricTreeControl.translateErrorType(evt.getErrorType());
                    }

                    // Runs once, when the count reaches portCount. For a 64-port chassis, the 64th
                    // response reports all collected errors in one popup and clears
                    // waitingOnApply.
                    if (responseCount == portCount)
                    {
                        if (errCount > 0)
                        {
                            errAlreadyDisplayed = true;

                            String s = FabricTreeControl.getResource("ExtCreditDialog.error.applyRequestFailed") + " on " + Integer.toString(errCount)
                                + " ports. \n[Reason: " + errStr + "]";
                            PopupDialog.showDialog(dialog, 3, s);
                        }

                        waitingOnApply = false;
                    }
                    break;

                case 237:
                    // Shows the editConfig failure message only if no error has yet been shown for
                    // this apply. It then drops the handlers and re-enables the buttons.
                    if (!evt.isSuccessful() && !errAlreadyDisplayed)
                    {
			  PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("ExtCreditDialog.error.editConfigFailed") + "\n"
                                + getFailedString(evt.getErrorType()));

                        errAlreadyDisplayed = true;
			  unregisterForEvents();
			  enableButtons();
                    }
                    break;

                case 238:
                    // Cleared whether or not the admin request succeeded. A failure here shows its
                    // popup even if another was already shown, and sets errAlreadyDisplayed so
                    // that later failure cases stay silent.
                    waitingOnAdmin = false;

                    if (!evt.isSuccessful())
                    {
                        errAlreadyDisplayed = true;
			  PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("ExtCreditDialog.error.adminReqFailed") + "\n"
				+ getFailedString(evt.getErrorType()));
                          unregisterForEvents();
					  enableButtons();
                    }
                    break;

                case 239:
                    if (!evt.isSuccessful() && !errAlreadyDisplayed)
                    {
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("ExtCreditDialog.error.adminRelFailed") + "\n"
                                + getFailedString(evt.getErrorType()));

                        errAlreadyDisplayed = true;
                        unregisterForEvents();
			  enableButtons();
                    }
                     // When all per-port responses have already been counted, this closes the
                     // dialog and opens the wait-for-update dialog with the events from
                     // getEventList. If the release reply arrives first, the dialog stays open.
                     if (!waitingOnApply)
                    {
                        unregisterForEvents();
			  enableButtons();
                        dialog.setVisible(false);
                        WaitForUpdateDialog.getInstance(frame, sanbox2, getEventList(), FabricTreeControl.getResource("ExtCreditDialog.updating")).setVisible(true);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
