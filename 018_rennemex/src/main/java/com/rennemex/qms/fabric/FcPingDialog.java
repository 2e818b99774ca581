package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceList;
import com.rennemex.device.fcfabric.DeviceNode;
import com.rennemex.device.fcfabric.FCPingResult;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.PortAddrListItem;
import com.rennemex.ui.PortWwnListItem;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QLabel;
import com.rennemex.ui.QRadioButton;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Ping a device from the switch to test fc connectivity.  This dialog will allow
 * the user to select a device (this device is targeted for pinging) and then 
 * the user will use the ping button to actually ping the device.
 * 
 * This dialog will receive notification of ping results as they may come in multiple chunks.
 * (depending on the value entered for the "repeat X times" record.
 * 
 * When pinging starts, this dialog will set a counter (pingCount) to the repeat value
 * and every time a ping report is received it will be decremented.  After the ping report
 * is received and the ping count reaches zero, then "FC Ping" reporting will be turned off
 * for the switch doing the ping.
 */
public class FcPingDialog extends QDialog implements ChassisEventListener   {
    private String title = FabricTreeControl.getResource("FcPingDialog.title");

    /* Some handy statics for defning types of destinations. */
    private static final int DEST_WWN = 0;
    private static final int DEST_PORT_ADDR = 1;
    
    /**
     * The default of 0 is DEST_WWN, which matches the radio button selected in initControls.
     */
    protected int destType; /*Type will be either WWN or PORT_ADDR;*/
    private Sanbox2 pingSw;
    private Fabric fabric;
    protected DeviceList devList;
    /**
     * Captured when ping() runs, so choosing another combo entry afterwards does not change the
     * target the 457 handler pings.
     */
    protected Object pingItem; /* Used to hold either port address or port WWN.*/
    /**
     * Set from the repeat spinner when the registration is confirmed, not when the ping button is
     * pressed.
     */
    private int pingCount; /* Number of ping replies still expected. */
    
    private QButton closeBtn;
    private QButton pingBtn; 
    private QLabel repeatLbl  = new QLabel(FabricTreeControl.getResource("FcPingDialog.repeatLbl"));
    private QLabel timeoutLbl = new QLabel(FabricTreeControl.getResource("FcPingDialog.timeoutLbl"));
    
    private JTextArea resultsTxt;
    private JSpinner repeatSpinner;
    private JSlider timeout;
    private JLabel timeoutTxt;
    
    private QRadioButton portAddrBtn;
    private QRadioButton portWwnBtn;
    private ButtonGroup destTypeBtns = new ButtonGroup();
    private JComboBox destCombo = new JComboBox();
    private QLabel destLbl = new QLabel(FabricTreeControl.getResource("FcPingDialog.destLbl"));

    private final String passFmt = FabricTreeControl.getResource("FcPingDialog.resPassMsgFmt");
    private final String failFmt = FabricTreeControl.getResource("FcPingDialog.resFailMsgFmt");
    private final String timeoutFmt = FabricTreeControl.getResource("FcPingDialog.timeoutFmt");
    
    /**
     * Creates no components, since layoutDialog is called only from the Frame constructor.
     */
    private FcPingDialog() {
        super();
    }
    
    public FcPingDialog(Frame owner) {
        super(owner, true);
        // All components are created here. show(Sanbox2) relies on resultsTxt, destCombo and
        // pingBtn existing.
        layoutDialog();
    }

    /**
     * Lays out the ping dialog w/ all sub comps.
     */
    protected void layoutDialog() {
        //Set some properites of this dialog.
        setTitle(title);
        
        //Lay out all comps.
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(createControlPanel(), BorderLayout.NORTH);
        contentPane.add(createResultsPanel(), BorderLayout.CENTER);
        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);
        
        //Let Java know it needs to pack the window.
        pack(); 
        
        //Center the dialog on the screen.
        QUIUtils.center(this);          
    }
    
    /**
     * @return The button panel containing the ping, close, and help buttons.
     */
    private JPanel createButtonPanel() {
        pingBtn = new QButton(new PingButtonAction());
        closeBtn = new QButton(new CloseButtonAction());        
        // The help file is set before helpContextButton is placed in the panel.
        setContextHelpFile(QHelpUtilities.getResource("QDialog.fcPingDialogHelp"));    
        
        return QUIUtils.createCmdBtnPanel(new QButton[] {pingBtn, closeBtn, helpContextButton});
    }
    
    /**
     * Creates a control panel containing the destination combo box, the
     * port WWN / port address radio buttons, the repeat spinner and the
     * timeout slider.
     * 
     * @return The control panel.
     */
    private JPanel createControlPanel() {      
        //Init all controls first!
        initControls();
        
        JPanel controlPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        
        //Setup some constraints, reused for all controls added to controlPane...
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,0,3,11);
        
        //Put "Device Dest.:" label, followed by combo in first row.
        controlPanel.add(destLbl, gbc);
        gbc.weightx = 1;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(0,0,3,0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        controlPanel.add(destCombo, gbc);
        
        //The next row contains an empty cell followed by the
        //port WWN and port address radio buttons.
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,0,11,11);
        // An empty cell under the label column places the radio buttons under the combo.
        controlPanel.add(new JPanel(), gbc);  
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0,0,11,0);
        controlPanel.add(portWwnBtn,gbc);
        controlPanel.add(portAddrBtn,gbc);

        
        //Add a horz spacer.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;        
        controlPanel.add(new JPanel(), gbc);     
        
        //Add repeat and x times.
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.insets = new Insets(0,0,11,11);
        gbc.fill = GridBagConstraints.NONE;           
        controlPanel.add(repeatLbl, gbc);   
           
        gbc.insets = new Insets(0,0,11,0);
        // A fixed preferred size keeps the spinner narrow in its grid cell.
        repeatSpinner.setPreferredSize(new Dimension(75,21));
        controlPanel.add(repeatSpinner, gbc);
        
        //Add a spacer :)
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;        
        controlPanel.add(new JPanel(), gbc);     
        
        //Add timeout label.
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;   
        gbc.insets = new Insets(0,0,5,12);            
        controlPanel.add(timeoutLbl, gbc);   
        
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0,0,0,0);  
        controlPanel.add(timeoutTxt, gbc);
        
        //Add timeout label slider.
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;   
        controlPanel.add(new JPanel(), gbc);
        
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        controlPanel.add(timeout, gbc);
               
        //Add an empty border.
        controlPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));        
        return controlPanel;
    }
    
    /**
     * Inits the following controls:
     *   portWwnBtn, portAddrBtn, repeatSpinner, timeout slider and hooks up their labels.
     * 
     */
    private void initControls() {
        portWwnBtn = new QRadioButton(new PortWwnBtnAction());
        portAddrBtn = new QRadioButton(new PortAddrBtnAction());
        
        destTypeBtns.add(portWwnBtn);
        destTypeBtns.add(portAddrBtn);
        // WWN is the initial choice, matching the default destType.
        destTypeBtns.setSelected(portWwnBtn.getModel(), true);
        
        //Setup dest combobox w/ translated label to its left.
        destLbl.setLabelFor(destCombo); 
        
        //Init the repeat spinner to the defaults.
        SpinnerNumberModel spnrModel = new SpinnerNumberModel(1, 1, 100, 1);
        // The repeat count runs 1..100 in steps of 1 and starts at 1.
        repeatSpinner = new JSpinner(spnrModel);
        repeatLbl.setLabelFor(repeatSpinner);
        
        //Init the timeout slider from 0..10
        //and hookup "translated" lbl to it's left.
        timeout = new JSlider(JSlider.HORIZONTAL, 0, 10, 0);
        timeout.setMajorTickSpacing(2);
        timeout.setMinorTickSpacing(1);
        timeout.setSnapToTicks(true);
        timeout.setPaintTicks(true);
        timeout.setPaintLabels(true);
        
        //Add a timeout label/display to the right of the slider.
        timeoutTxt = new JLabel();
        // Shows the initial value of 0 before any change event fires.
        updateTimeoutTxt();     
        
        timeout.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSlider source = (JSlider)e.getSource();
                // The label is updated only once the drag ends, not at every intermediate value.
                if (!source.getValueIsAdjusting()) {
                    updateTimeoutTxt();
                }
            }            
        });
        
        timeoutLbl.setLabelFor(timeout);
    }
    
    /**
     * @return the results panel, contains on item a JTextArea.
     */
    private JPanel createResultsPanel() {
        JPanel resultsPanel = new JPanel (new BorderLayout());
        
        resultsTxt = new JTextArea(10, 26);
        
        // The background is read before setEditable(false) and set again afterwards, so the area
        // keeps its editable background.
        Color color = resultsTxt.getBackground();
        resultsTxt.setEditable(false);
        resultsTxt.setBackground(color);
        resultsTxt.setMargin(new Insets(1,4,1,4));
        // A monospaced font keeps the padded count column aligned.
        resultsTxt.setFont(new Font("Monospaced", Font.PLAIN, 12));
        
        resultsPanel.add(new JScrollPane(resultsTxt), BorderLayout.CENTER);
        resultsPanel.setBorder(BorderFactory.createEmptyBorder(11,12,0,11));
        
        return resultsPanel;
    }
    
    /**
     * Cleans up and closes this dialog.
     * 
     */
    protected void close() {
        //Unregister from notifications.
        pingSw.registerForFcPingNotification(false);
        pingSw.removeChassisEventListener(this);
        
        // After closing, the dialog holds no switch or fabric. show(Sanbox2) sets both again, and
        // close() needs them set, so it must follow a show.
        pingSw = null;
        fabric = null;
               
        //Let the AWT thread hide us.
        SwingUtilities.invokeLater(new Runnable() {
            // Hiding is queued onto the event dispatch thread.
            public void run() {
                hide();
            }    
        });
    }
    
    /**
     * This method displays this ping sheet as a modal dialog for the passed in switch.
     * 
     * @param pingSw switch whose fabric is to be scanned and devices are to be listed.
     */
    public void show(Sanbox2 pingSw) {
        // A switch is required, since close() and ping() call it directly.
        if (pingSw == null) {
            throw new IllegalArgumentException("Can't ping from a null switch!");
        }
        this.pingSw = pingSw;
        fabric = FabricList.getFabric(this.pingSw);
        devList = new DeviceList(fabric);
                
        //Update the destination combo box w/ latest devs and switches.
        fillDestComboBox();
        // Each showing starts with an empty results area.
        resultsTxt.setText("");
        
        super.show();
    }    
    
    /**
     * Call show(Sanbox2 s) instead.
     * 
     * @throws UnsupportedOperationException.
     */
    public void show() {
        // Plain show() is refused, because the dialog needs a switch to ping from.
        throw new UnsupportedOperationException("Use show(Sanbox2 newPingSw).");
    }
    
    /**
     * Call show(Sanbox2 s) instead.
     * 
     * @throws UnsupportedOperationException.
     */
    public void setVisible(boolean isVisible) {
        // Only showing is refused. Hiding passes through to the superclass.
        if (isVisible) {
            throw new UnsupportedOperationException("Use show(Sanbox2 newPingSw).");
        }
        super.setVisible(isVisible);
    }
    
    /**
     * This method removes all the item from the destination combo box and fills it with
     * a list of port world wide names or fc addresses of devices in the fabric, depending
     * on the current destType.
     * 
     */
    protected void fillDestComboBox() {       
        Object selItem = null;
        DefaultComboBoxModel model = (DefaultComboBoxModel)destCombo.getModel();
        PortAddrListItem portAddrItem = null;
        PortWwnListItem portWwnItem = null;
        // The old selection is kept so the same device stays selected across a mode switch. In WWN
        // mode it is matched by the fc address of the old port address item, and in port address
        // mode by the WWN of the old port WWN item.
        Object oldItem = model.getSelectedItem();
        if (oldItem instanceof PortWwnListItem) {
            portWwnItem = (PortWwnListItem)oldItem;
        }
        else
            if (oldItem instanceof PortAddrListItem) {
                portAddrItem = (PortAddrListItem)oldItem;
            }
        
        Vector destVector = new Vector();    

        /* The first section is to set up the original entries */
        /* If we are destType DEST_WWN, add the switch WWNs first. */
        if (destType == DEST_WWN) {
           // Switch WWNs are listed only in WWN mode. Port address mode lists device nodes only.
           selItem = addSwitchWwns(destVector, portAddrItem);
        }
        
        /* The second section is to scan the fabric for more of the 
           Destinations to display */
        devList.updateDeviceList(fabric.getSwitches());
        
        //Add fc ports of all devices to vector, but first check to see
        //if that device has been added yet or not.
        int numDevices = devList.getDeviceNodeCount();
        // Null device nodes are skipped.
        for (int i = 0; i != numDevices; ++i) {
            DeviceNode deviceNode = devList.getDeviceNode(i);
            if (deviceNode != null) { 
                
                if (destType == DEST_WWN) {
                    //Add the item to this combo box.
                    PortWwnListItem item = new PortWwnListItem(deviceNode.getPortWorldWideName());
                    // Duplicates are skipped using the list item's equals, so a device already in
                    // the list is not added twice.
                    if (destVector.contains(item) == false) {
                    	destVector.add(item);
                    }
                    
                    //Is this item the same one that was previously selected?
                    if (portAddrItem != null && 
                        deviceNode.getFcAddress() == portAddrItem.getFcAddr()) {
                        selItem = item;
                    }
                }
                else {
                    PortAddrListItem item = new PortAddrListItem(deviceNode.getFcAddress());
                    if (destVector.contains(item) == false) {
                    	destVector.add(item);
                    }
                                        
                    //Is this item the same one that was previously selected?
                    if (portWwnItem != null && 
                        deviceNode.getPortWorldWideName().equals(portWwnItem.getWwn())) {
                        selItem = item;
                    }
                }
            }
        }  
        
        //Sort the list of switches and devices using PortAddr/PortWwn's compareTo()
        //method.
        Collections.sort(destVector);
        ((DefaultComboBoxModel)destCombo.getModel()).removeAllElements();
        Iterator iter = destVector.iterator();
        while (iter.hasNext()) {
        	destCombo.addItem(iter.next());
        }
        
        //Finally enable the ping button if the combo list has at least 1 entry.
        pingBtn.setEnabled(destCombo.getItemCount() >= 1);
        // If nothing matched, the first sorted entry stays selected, because the
        // DefaultComboBoxModel selects the first element added to an empty model.
        if (selItem != null) {
            model.setSelectedItem(selItem);
        }
     }
    
    /**
     * This method adds the switch wwns to the passed in List and returns
     * the item of the switch whose fc address matches the passed in PortAddrListItem.
     * 
     * @param destList list the switch wwn items are added to
     * @param portAddrItem previously selected port address, may be null
     * @return the matching switch wwn item, or null if none matches
     */    

    protected Object addSwitchWwns(List destList, PortAddrListItem portAddrItem) {		
    	
        Object selItem = null;
        
        // The fabric is looked up again from pingSw. If it is null, nothing is added and null is
        // returned.
        Fabric fabric = FabricList.getFabric(pingSw);
        if (fabric != null) {
        	
            //Add Wwns of all switches to the list.
            List switches = fabric.getSwitches();
            Iterator iter = switches.iterator();
            while (iter.hasNext()) {
                Chassis chassis = (Chassis)iter.next();
                PortWwnListItem item = new PortWwnListItem(chassis.getWWName());
                destList.add(item);
                if (portAddrItem != null && chassis.getFcAddress() == portAddrItem.getFcAddr()) {
                    selItem = item;
                }
            }            
        }
        return selItem;
    }
    


    
    /**
     * Shows the timeout value of the slider, formatted with timeoutFmt,
     * in the label next to the slider.
     */
    protected void updateTimeoutTxt() {
        // The slider value is formatted into the timeoutFmt resource.
        Integer value = new Integer(timeout.getValue());        
        timeoutTxt.setText(StringUtilities.formatString1(timeoutFmt, value));
    }
    
    /**
     * Called prior to the actual window closing if the user presses the 
     * actual "X" window button in the title bar.
     * 
     * @param event the window event
     */
    protected void processWindowEvent(WindowEvent event) {
        // Closing from the title bar goes through close(), so the unregistering is never skipped.
        // The closing event is not passed to the superclass.
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        }
        else {
            super.processWindowEvent(event);  
        }
    }            
                                              
    /**
     * Starts pinging the selected dev/switch by registering for ping notifications.
     * The ping itself is sent once the registration is confirmed.
     */
    protected void ping() {
        
        //Disable the ping button until we're done pinging.
        pingBtn.setEnabled(false);
        
        //Get the PortAddrItem or PortWwnListItem selected from the 
        //destination combo box.
        pingItem = destCombo.getSelectedItem();
        
        //Listen to ping comments from switches that are doing the pinging.
        pingSw.addChassisEventListener(this);
        // The ping itself is not sent here. It is sent from receiveEvent once a 457 event reports
        // the registration, and the listener is added first so that event reaches this dialog.
        pingSw.registerForFcPingNotification(true);
        
        //Clear the results text area
        resultsTxt.setText("");        
    }
    
    /**
     * Get notified when a switch returns ping results or state.
     * 
     * 457 is notification of the ping register/unregister state; once the
     * registration succeeded, the ping is sent.
     * 
     * 453 reports a failure, which is shown in the results area.
     * 
     * 454 carries an FCPingResult for one ping reply.
     */
    public void receiveEvent(ChassisEvent eventObj) {        
        String errorFmt;
        switch (eventObj.getEventType()) {     
            case 453:
                // Only a failed 453 is acted on: reporting is turned off, the error is shown, and
                // the ping button is enabled again. A successful 453 changes nothing.
                if (!eventObj.isSuccessful()) {
                    //Unregister from ping notification.
                    pingSw.registerForFcPingNotification(false);
                    errorFmt = this.failFmt;
                    String errorMsg = FabricTreeControl.translateErrorType(eventObj.getErrorType());
                    resultsTxt.append(
                        StringUtilities.formatString1(errorFmt, errorMsg));
                    
                    //Let the ping button be enabled now.
                    pingBtn.setEnabled(true);
                }
                break;
            case 454:                
                FCPingResult result = (FCPingResult)eventObj.getValue();
                // The reply count is padded with spaces to 3 characters, enough for the spinner
                // maximum of 100, so the monospaced results line up.
                String position = StringUtilities.padString
                    (String.valueOf(result.getCount()), 
                     3, ' ');
                Object[] args = {position, String.valueOf(result.getTime())};
                String msg = StringUtilities.formatString(
                    ((result.wasSuccessful()) ? passFmt : failFmt), args);                
                resultsTxt.append(msg + "\n");                
                // Each reply reduces the count by one. At exactly zero, FC ping reporting is
                // turned off and the ping button comes back, so with a repeat of 3 the third reply
                // ends the run.
                --pingCount;
                if (pingCount == 0) {
                    //Unregister from dev ping notification.
                	pingSw.registerForFcPingNotification(false);
                	//Let the ping button be enabled now.
                	pingBtn.setEnabled(true);
                }                    
                break;
            case 457:
                //Are we being ENABLED...
                if (eventObj.isSuccessful() && (((String)eventObj.getValue()).indexOf("Reg.True") != -1 )) {
                    //Start pinging the device for X counts.
                    pingCount = ((Integer)repeatSpinner.getValue()).intValue();
                    int time = timeout.getValue();
                    // The cast follows the type of the item captured by ping(), since destType
                    // may have changed after the ping button was pressed.
                    if (pingItem instanceof PortWwnListItem) {
                        pingSw.fcPing(((PortWwnListItem)pingItem).getWwn(), pingCount, time);
                    }
                    else {
                        pingSw.fcPing(((PortAddrListItem)pingItem).getFcAddr(), pingCount, time);
                    }                    
                }                
                break;
        };
    }
    
    /********************** INNER CLASSES ****************************/
    private class CloseButtonAction extends AbstractAction {
        /**
         * Create the close button with its' label set properly.
         */
        public CloseButtonAction() {
            super(FabricTreeControl.getResource("FcPingDialog.closeBtn"));
        }            
                    
        public void actionPerformed(ActionEvent event) {
            close();
        }            
    } 

    private class PingButtonAction extends AbstractAction {
        /**
         * Create the ping button with its' label set properly.
         */
        public PingButtonAction() {
            super(FabricTreeControl.getResource("FcPingDialog.pingBtn"));           
        }            
                    
        public void actionPerformed(ActionEvent event) {
            // ping() runs on a new thread, so the registration call is made outside the event
            // dispatch thread and the action handler returns at once.
            Thread pingThread = new Thread() {
                public void run() {        
                    ping();
                }
            };
            
            pingThread.start();             
        }            
    }         
        
    private class PortWwnBtnAction extends AbstractAction {
        /**
         * Create the port wwn button w/ its' label set properly.
         */
        public PortWwnBtnAction() {
            super(FabricTreeControl.getResource("FcPingDialog.portWwnBtn"));           
        }                    
                    
        public void actionPerformed(ActionEvent event) {
            // The mode is set before the refill, since fillDestComboBox reads destType.
            destType = DEST_WWN;
            fillDestComboBox();
        }            
    } 
    
    private class PortAddrBtnAction extends AbstractAction {
        /**
         * Create the port address button w/ its' label set properly.
         */
        public PortAddrBtnAction() {
            super(FabricTreeControl.getResource("FcPingDialog.portAddrBtn"));           
        }            
                    
        public void actionPerformed(ActionEvent event) {
            // The mode is set before the refill, since fillDestComboBox reads destType.
            destType = DEST_PORT_ADDR;
            fillDestComboBox();
        }            
    }      
}
