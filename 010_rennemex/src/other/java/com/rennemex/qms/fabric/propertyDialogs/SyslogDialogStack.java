package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.switchAttributes.SyslogInfoAttr;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QDottedQuadField;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog for editing the syslog settings of the switches in a stack.
 */
public class SyslogDialogStack extends QDialog implements FabricEventListener
{

    /**
     * 65535 is the largest value a 16-bit port number can hold.
     */
    public static final int MAX_TRAP_PORT_NUMBER = 65535;

    /**
     * The fabric
     */
    protected Fabric fabric = null;

    /**
     * The stack whose properties are displayed
     */
    protected Stack stack = null;

    protected List applySwitchList = null;

    protected JFrame frame = null;


    protected JPanel networkPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel stackPanel = null;
    protected boolean waitingOnSyslogChange = false;
    protected SwitchProperties properties = new SwitchProperties();
    GridBagLayout baseLayout = new GridBagLayout();
    JPanel syslogPanel = new JPanel();
    GridBagLayout otherLayout = new GridBagLayout();
    JCheckBox syslogEnable = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.syslogEnable"));
    JLabel syslogAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.syslogAddr"));
    QDottedQuadField syslogAddr = new QDottedQuadField();

    JLabel stackLabel = new JLabel(FabricTreeControl.getResource("SyslogDialog.selectLabel"));
    JComboBox stackCombo = new JComboBox();
    Map applyFailedList = null;


    /**
     * Constructor
     *
     * @param aFrame   The applications main window
     * @param isModal  Whether the dialog is modal or not
     * @param aStack   The stack whose properties are being displayed
     * @param aFabric  The fabric
     */
    public SyslogDialogStack(JFrame aFrame, boolean isModal, Stack aStack, Fabric aFabric)
    {
        super(aFrame, isModal);
        stack = aStack;
        fabric = aFabric;
        frame = aFrame;

        setTitle(FabricTreeControl.getResource("SyslogDialog.title"));
        networkPanel = buildPanel();
        // Runs before the combo listener is attached at 109, so filling the combo here does not
        // trigger StackComboListener.
        resetPanel();

        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this),
                new CancelButtonListener(this));
        buttonPanel.add(helpContextButton, null);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.SyslogDialogStackHelp"));
        // From now on, clearing or refilling the combo fires this listener. It ignores the null
        // selection produced while the combo is empty.
        stackCombo.addActionListener(new StackComboListener(this));

        //setup the layout of the dialog
        getContentPane().setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2,2,2,2);
        getContentPane().add(networkPanel, gbc);

        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        JPanel bPanel = new JPanel();
        bPanel.add(buttonPanel);
        getContentPane().add(bPanel, gbc);

        //set the default button to the Apply button
        getRootPane().setDefaultButton(properties.applyButton);

        // center this thing
        pack();
        // pack() has already fixed the size, so the centering below uses real dimensions. For
        // example, a 400x300 dialog on a 1280x1024 screen is placed at (440, 362).
        validate();
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        setLocation((screenWidth-getWidth())/2,(screenHeight-getHeight())/2);

    }


    /**
     * Clears the helper references to help garbage collection
     */
    public void clearReferences() {
        stack = null;
        // Emptying the combo drops its references to the switch objects.
        stackCombo.removeAllItems();
        // The listener must be removed before fabric is nulled, or the fabric keeps a reference to
        // this dialog.
        if (fabric != null)
            fabric.removeEventListener(this);
        fabric = null;
    }


    /**
     * Sets the stack whose properties are to be displayed
     *
     * @param aStack   The stack whose properties are to be displayed
     * @param aFabric  The fabric to be used
     */
    public void setStack(Stack aStack, Fabric aFabric) {
        // Detach from the old fabric before replacing it. The listener is re-added only when Apply
        // sends requests.
        if (fabric != null)
            fabric.removeEventListener(this);
        stack = aStack;
        fabric = aFabric;
        resetDialog();
    }


    /**
     * Resets all of the information in the dialog
     */
    public void resetDialog()
    {
        resetPanel();
        setEnabled(true);
        QUIUtils.twiddle(this);
    }


    /**
     * Resets all of the information in the dialog
     *
     * @param aStack   The stack whose information is to be displayed
     * @param aFabric  The fabric to be used
     */
    public void resetDialog(Stack aStack, Fabric aFabric)
    {
        if (fabric != null)
            fabric.removeEventListener(this);
        // Unlike setStack, this also drops any pending-change flag from a previous stack.
        waitingOnSyslogChange = false;
        stack = aStack;
        fabric = aFabric;
        resetDialog();
    }


    /**
     * Allows the setting of the enabled status of the dialog
     *
     * @param enable  If true, enables the dialog
     */
    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);
        syslogEnable.setEnabled(enable);
        // The address field and its label are usable only when the dialog is enabled and syslog is
        // checked. Re-enabling the dialog with the box unchecked leaves them disabled.
        syslogAddr.setEnabled(enable ? syslogEnable.isSelected() : false);
        syslogAddrLabel.setEnabled(enable ? syslogEnable.isSelected() : false);
    }


    /**
     * Resets the data in the entire panel
     */
    public void resetPanel()
    {
        //populate the combo box with the list of switches
        stackCombo.removeAllItems();
        // Precondition: stack is non-null and holds at least one switch. Otherwise the selected
        // item below is null and dereferencing it throws.
        Iterator iter = stack.iterator();
        while (iter.hasNext()) {
            Sanbox2 rb = (Sanbox2)iter.next();
            stackCombo.addItem(rb);
        }


        // Adding the first item to an empty combo box selects it, so this is the first switch in
        // the stack.
        Sanbox2 rb = (Sanbox2)stackCombo.getSelectedItem();
        syslogEnable.setSelected(rb.isSyslogEnabled());
        syslogAddr.setText(rb.getSyslogAddr().getHostAddress());
        syslogAddr.setEnabled(syslogEnable.isSelected());
        syslogAddrLabel.setEnabled(syslogEnable.isSelected());

        validate();

    }

    /**
     * Build the panel which contains the UI components
     *
     * @return  The panel which contains the UI components
     */
    protected JPanel buildPanel()
    {
        JPanel myPanel = new JPanel();
        myPanel.setLayout(baseLayout);
        stackPanel = createStackPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(2,2,2,2);
        myPanel.add(stackPanel, gbc);

        gbc.gridy = 1;
        gbc.gridheight = 2;
        myPanel.add(syslogPanel, gbc);


        syslogEnable.addActionListener(new SyslogEnableListener(this));


        syslogPanel.setLayout(otherLayout);
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.weightx = 1;
        gbc2.weighty = 0;
        gbc2.gridwidth = 2;
        gbc2.gridheight = 1;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.anchor = GridBagConstraints.WEST;
        gbc2.insets = new Insets(4,20,4,20);
        syslogPanel.add(syslogEnable, gbc2);
        gbc2.gridx = 0;
        gbc2.gridy = 1;
        gbc2.gridwidth = 1;
        gbc2.weightx = 0;
        gbc2.weighty = 0;
        gbc2.insets = new Insets(4,20,4,4);
        gbc2.anchor = GridBagConstraints.WEST;
        syslogPanel.add(syslogAddrLabel, gbc2);
        syslogAddr.setEnabled(syslogEnable.isSelected());
        gbc2.gridx = 1;
        gbc2.gridwidth = 1;
        syslogAddr.setColumns(10);
        gbc2.insets = new Insets(4,0,4,20);
        gbc2.anchor = GridBagConstraints.EAST;
        gbc2.weightx = 1;
        gbc2.weighty = 0;
        syslogPanel.add(syslogAddr, gbc2);


        syslogPanel.setBorder(BorderFactory.createEtchedBorder());

        return myPanel;
    }

    /**
     * Create the panel holding the switch selector
     *
     * @return The panel constructed
     */
    protected JPanel createStackPanel()
    {
        // create the panel for the available items
        JPanel stackPanel = new JPanel();
        stackPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.insets = new Insets(5,20,5,4);
        stackPanel.add(stackLabel, gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(5,4,5,20);
        stackPanel.add(stackCombo, gbc);
        stackPanel.setBorder(BorderFactory.createEtchedBorder());
        return stackPanel;
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // if we have a cancel button, handle the close as a cancel
        // button press if the cancel button is enabled
        if (e.getID() == WindowEvent.WINDOW_CLOSING && properties.cancelButton.isEnabled())
        {
            // Unregistered before hiding, so later fabric events no longer reach this dialog.
            if (fabric != null)
                fabric.removeEventListener(this);
            setVisible(false);
        }
    }


    /**
     * Returns a vector of event types to listen for
     *
     * @return Vector  A vector of events
     */
    protected Vector getEventList()
    {
        Vector returnValue = new Vector();
        // A fresh Vector is returned on each call, holding only the 314 code.
        returnValue.add(new Integer(314));
        return returnValue;
    }


    /**
     * This disables the buttons on the dialog
     */
    public void disableButtons()
    {
        properties.applyButton.setEnabled(false);
        properties.cancelButton.setEnabled(false);
        networkPanel.setEnabled(false);
        // Disables the whole dialog, including the address field through the setEnabled override,
        // while a request is outstanding.
        setEnabled(false);
    }


    /**
     * This enables the buttons on the dialog
     */
    public void enableButtons()
    {
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        networkPanel.setEnabled(true);
        setEnabled(true);
    }


    /**
     * Returns the error string associated with the information in the aErrorType object
     *
     * @param aErrorType  An error information object
     * @return String  An error string which more fully defines the error
     */
    public String getFailedString(ErrorType aErrorType) {
        return FabricTreeControl.translateErrorType(aErrorType);
    }



    /**
     * This method retrieves the information from the user interface and sets the properties on the switches
     *
     * @return int   1 if the input was accepted, -1 if the address is invalid
     */
    protected int applySyslogProperties()
    {
        // Cleared on each apply so failures from an earlier apply are not reported again.
        applyFailedList = null;
        //grab the forwarding settings first
        boolean enable = syslogEnable.isSelected();
        waitingOnSyslogChange = false;
        // The dialog stays disabled while the input is checked. Each early return below re-enables
        // it before returning -1.
        disableButtons();
        String addrStr = syslogAddr.getText().trim();

        if (!IpAddress.isValidHostAddr(addrStr, false)) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.error.invalidSyslogAddr"));
            enableButtons();
            return -1;
        }
        InetAddress addr = null;

        try {
            addr = InetAddress.getByAddress(IpAddress.dottedQuadToByteArray(addrStr));
        }
        catch (UnknownHostException exception) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.error.invalidSyslogAddr"));
            enableButtons();
            return -1;
        }


        applySwitchList = new Vector();
        Sanbox2 rb = null;
        for(Iterator swIter = stack.iterator(); swIter.hasNext();) {
            rb = (Sanbox2)swIter.next();
            // Only switches whose enable flag or address differs from the entered values get a
            // request. InetAddress equality compares the address bytes.
            if (enable != rb.isSyslogEnabled() || !addr.equals(rb.getSyslogAddr())) {
                applySwitchList.add(rb);
                waitingOnSyslogChange = true;
            }
        }

        // If no switch needs a change, nothing is sent and waitingOnSyslogChange stays false. The
        // Apply listener then closes the dialog at once.
        if (waitingOnSyslogChange && !applySwitchList.isEmpty()) {
            // The listener is registered before the request is sent, so the response event reaches
            // receiveEvent.
            fabric.addEventListener(this);
            SyslogInfoAttr.MultiVal mv = new SyslogInfoAttr.MultiVal(enable, addr);

            // 314 is the same code that getEventList reports to the wait dialog.
            fabric.applyMulti(applySwitchList, 314, mv);
        }

        return 1;
    }

    /**
     * Activates change in settings
     * @param passedList The list of switches that are about to be activated
     * @return always 1
     */
    public int activateChanges(List passedList) {
        // Called only with switches that accepted the apply step. Its result arrives later as a
        // fabric event.
        fabric.activateMulti(passedList);
        return 1;
    }

    // Quick and dirty check to see if all bytes are 0
    private boolean isIPAddressAllZeroes(String ipAddress) {
        boolean isAllZeroes = true;
        String[] byteAsString = new String[4];
        int[] byteAsInt = new int[4];
        int strLength;
        int dotLocation;
        int dotLocation2;
        int dotLocation3;

        if (ipAddress == null) {
            return false;
        }

        strLength = ipAddress.length();

        // Locate the three '.' separators; if they are missing nothing is parsed
        if (((dotLocation = ipAddress.indexOf(".", 0)) == -1) || (strLength <= dotLocation) ||
                ((dotLocation2 = ipAddress.indexOf(".", dotLocation + 1)) == -1) || (strLength <= dotLocation2) ||
                ((dotLocation3 = ipAddress.indexOf(".", dotLocation2 + 2)) == -1)) {
            return isAllZeroes;
        }

        // Check each byte
        byteAsString[0] = ipAddress.substring(0, dotLocation);
        byteAsString[1] = ipAddress.substring(dotLocation+1, dotLocation2);
        byteAsString[2] = ipAddress.substring(dotLocation2+1, dotLocation3);
        byteAsString[3] = ipAddress.substring(dotLocation3+1);

        try {
            // Make sure each byte is zero
            for (int index = 0; index <= 3; index ++) {
                byteAsInt[index] = Integer.decode(byteAsString[index]).intValue();
                if (byteAsInt[index] != 0) {
                    isAllZeroes = false;
                }
            }
        }
        catch (NumberFormatException exception) {

            // Bad formatting, so they are not all zero
            return false;
        }

        return isAllZeroes;
    }


    /**
     * This method returns the list of failed switches as a formatted string
     *
     * @param  failedList  Map of failed switches
     * @return String    Failed list as a string
     */
    public String getFailedSwitchString(Map failedList) {
        // The pattern gets the chassis name as {0} and the error text as {1}. Each failed switch
        // is appended after the header line.
        MessageFormat format = new MessageFormat(FabricTreeControl.getResource("SyslogDialog.failedList"));
        Object[] values;

        StringBuffer sb = new StringBuffer(FabricTreeControl.getResource("SyslogDialog.failedListLbl") + "\n");
        Iterator iter = failedList.keySet().iterator();
        String errStr;
        while(iter.hasNext()) {
            Sanbox2 node = (Sanbox2)iter.next();
            // Values in the map are expected to be ChassisEvent objects, keyed by Sanbox2.
            errStr = FabricTreeControl.translateErrorType(((ChassisEvent)failedList.get(node)).getErrorType());

            values = new Object[] {node.getChassisName(), errStr};
            format.format(values, sb, null);
        }

        return sb.toString();
    }


    public void receiveEvent(FabricEvent evt) {
        // Fabric events may arrive off the Swing event thread, so the handling is queued onto the
        // event dispatch thread, where the dialog's components can be touched.
        SwingUtilities.invokeLater(new ApplyFabricResponseHandler(this, evt));
    }



    //
    // Listeners from here on down in the file
    //


    //Called when the syslog enable checkbox is toggled
    class SyslogEnableListener implements ActionListener
    {
        SyslogDialogStack dialog = null;
        public SyslogEnableListener(SyslogDialogStack aDialog)
        {
            dialog = aDialog;
        }

        public void actionPerformed(ActionEvent ev)
        {
            boolean forward = syslogEnable.isSelected();
            syslogAddrLabel.setEnabled(forward);
            syslogAddr.setEnabled(forward);
        }
    }


    //
    // Called when a switch is selected in the combo box
    //
    class StackComboListener implements ActionListener
    {
        SyslogDialogStack dialog = null;
        public StackComboListener(SyslogDialogStack aDialog)
        {
            dialog = aDialog;
        }

        public void actionPerformed(ActionEvent ev)
        {
            Sanbox2 rb = (Sanbox2)stackCombo.getSelectedItem();

            // Nothing is selected, e.g. while the combo box is being cleared
            if (rb == null) {
                return;
            }
            // Shows the chosen switch's current settings. The address field is enabled only if
            // syslog is on for that switch.
            syslogEnable.setSelected(rb.isSyslogEnabled());
            if (rb.isSyslogEnabled())
                syslogAddr.setEnabled(true);
            else
                syslogAddr.setEnabled(false);
            syslogAddrLabel.setEnabled(rb.isSyslogEnabled());
            
            syslogAddr.setText(rb.getSyslogAddr().getHostAddress());
            dialog.validate();

        }
    }

    //
    // Called if the apply button is pressed.
    //
    class ApplyButtonListener implements ActionListener
    {
        SyslogDialogStack theDialog = null;
        public ApplyButtonListener(SyslogDialogStack dialog)
        {
            theDialog = dialog;
        }


        public void actionPerformed(ActionEvent aEvent)
        {
            // Set & apply the properties when the Apply button is pressed
            int retCode = applySyslogProperties();
            if (retCode == 1) {
                // if the waitingOnSyslogChange flag is true,
                // do not close the dialog.  The dialog will be closed when
                // the FabricEvent is received.  If it is not set, the
                // apply call did nothing, so we can close the dialog now
                if (waitingOnSyslogChange) {
                    disableButtons();
                }
                else {
                    // Re-enabled before hiding so the dialog is usable if it is shown again.
                    enableButtons();
                    if (fabric != null)
                        fabric.removeEventListener(theDialog);
                    theDialog.setVisible(false);
                    if (stack != null) {
                        for (Iterator swIter = stack.iterator(); swIter.hasNext();) {
                            Sanbox2 sw = (Sanbox2)swIter.next();
                        }
                    }

                }
            }
            else {
                enableButtons();
            }

        }
    }


    //
    // Called if the cancel button is pressed
    //
    class CancelButtonListener implements ActionListener
    {
        SyslogDialogStack theDialog = null;
        public CancelButtonListener(SyslogDialogStack dialog)
        {
            theDialog = dialog;
        }


        public void actionPerformed(ActionEvent aEvent)
        {
            // Buttons are restored and the listener removed, so a late response does not act on
            // the hidden dialog.
            enableButtons();
            if (fabric != null)
                fabric.removeEventListener(theDialog);
            theDialog.setVisible(false);
        }
    }

    class ApplyFabricResponseHandler implements Runnable
    {
        FabricEvent evt = null;
        SyslogDialogStack dialog = null;

        public ApplyFabricResponseHandler(SyslogDialogStack aDialog, FabricEvent aEvt)
        {
            dialog = aDialog;
            evt = aEvt;
        }


        public void run()
        {
            switch (evt.getEventType())
            {
                // Apply outcome. Failures are kept in applyFailedList and switches that accepted
                // the settings are activated. The dialog stays open and disabled until the next
                // event, unless no switch passed.
                case 2027 :
                {
                    waitingOnSyslogChange = false;
                    MultiResult result = (MultiResult)evt.getValue();
                    if (result.anyFailed()) {
                        applyFailedList = result.getFailed();
                    }
                    if (result.anyPassed()) {
                        // Activate the settings on the switches that accepted them
                        activateChanges(result.getPassed());
                    }
                    else {
                        // if the operation did not succeed on any switch,
                        // the dialog must be closed here
                        showErrors(applyFailedList);
                        closeItDown();
                    }
                    break;
                }
                // Activation outcome. Activation failures are merged into any failures kept from
                // the apply step, so one popup lists both. The dialog then closes, and a wait
                // dialog tracks the switches that were activated.
                case 2028 :
                {
                    MultiResult result = (MultiResult)evt.getValue();
                    // Merge activation failures with any earlier apply failures
                    if (result.anyFailed()) {
                        if (applyFailedList == null) {
                            applyFailedList = result.getFailed();
                        }
                        else {
                            applyFailedList.putAll(result.getFailed());
                        }
                    }

                    if (applyFailedList != null && !applyFailedList.isEmpty()) {
                        showErrors(applyFailedList);
                    }
                            closeItDown();
                if (result.anyPassed()) {
                            // getEventList supplies the same 314 code that was used for
                            // applyMulti, so the wait dialog watches for that kind of change on
                            // the passed switches.
                            WaitForStackUpdateDialog.getInstance(frame,
                                                            result.getPassed(),
                                                            getEventList(),
                                                            FabricTreeControl.getResource("SyslogDialog.updating")).setVisible(true);
                }
                    break;
                }
            }
        }


        // Close down the dialog as my work is done
        private void closeItDown()
        {
            // The same teardown as Cancel: restore the buttons, stop listening, hide.
            enableButtons();
            if (fabric != null)
                fabric.removeEventListener(dialog);
            dialog.setVisible(false);

        }

        // Show a popup dialog informing the user that changes failed on these switches
        private void showErrors(Map failedList) {
            // Builds one line per failed switch, then wraps the whole list in the localized
            // failure message.
            String failedSwitchString = getFailedSwitchString(failedList);
            PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SyslogDialog.syslogChangesFailed"), new Object[] {failedSwitchString}));
        }

    }


}
