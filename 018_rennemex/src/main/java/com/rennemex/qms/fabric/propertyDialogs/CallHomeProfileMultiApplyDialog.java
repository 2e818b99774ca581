/*
 * Lets the user pick switches from one fabric and apply a vector of call home profiles to all of
 * them in one fabric multi-apply request, then shows the per-switch results in a read-only text
 * area. The constructor and resetDialog store the switch and profiles and build the panels. The
 * arrow buttons move entries between the available and selected lists, and the selection listeners
 * keep the button states in step. SaveAction disables the controls, may ask for confirmation,
 * registers the dialog as a fabric listener and calls applyMulti. receiveEvent then passes each
 * event to ApplyFabricResponseHandler on the Swing thread, which writes the result summary.
 * Closing or resetting removes the dialog from the fabric's listeners, and saveAttempted records
 * whether an apply was started.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.CallHomeProfile;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.switchAttributes.CallHomeProfileAttr;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QList;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as a fabric event listener only between SaveAction registering it and the close or reset
 * paths removing it again.
 */
public class CallHomeProfileMultiApplyDialog extends QDialog implements FabricEventListener
{
    /**
     * The switch the dialog was opened for; used to find the fabric and to fill the available
     * list.
     */
    protected Sanbox2 sanbox2 = null;

    /**
     * The fabric that holds sanbox2; the dialog adds itself as a listener here during an apply and
     * must remove itself before this field is replaced.
     */
    protected Fabric fabric = null;
    protected JPanel switchSelectPanel = null;

    protected JPanel outputPanel = null;

    protected JPanel  buttonPanel = null;

    /**
     * Created once with the dialog, so it survives resetDialog, which clears its text instead.
     */
    protected JTextArea outputText = new JTextArea(10,60);

    /**
     * Left-hand list of switches that can be moved to selectedSwitchList; its entries are Sanbox2
     * objects.
     */
    protected QList availSwitchList = null;
    /**
     * Right-hand list; its contents at Save time are exactly the switches the profiles are applied
     * to.
     */
    protected QList selectedSwitchList = null;

    protected QButton saveButton;
    protected QButton cancelButton;

    protected QButton leftButton;
    protected QButton rightButton;

    protected int prefWidth = 500;

    /**
     * Set true when an apply request starts and back to false when the result event arrives.
     */
    protected boolean waitingOnCallHomeChange=false;

    /**
     * Filled from the MultiResult: failed maps each Sanbox2 to the ChassisEvent describing its
     * error, and passed lists the Sanbox2 objects that succeeded.
     */
    protected Map applyFailedList = null;
    protected List  applyPassedList = null;

    /**
     * Elements are CallHomeProfile objects; SaveAction scans their levels and wraps the whole
     * vector in a CallHomeProfileAttr.MultiVal.
     */
    protected Vector  newCallHomeProfiles = null;

    /**
     * False until the user commits to an apply; while false, Close asks before exiting, and
     * hasApplyCompleted returns this value.
     */
    protected boolean saveAttempted = false;


    /**
     * Fields are assigned before buildPanel because building the switch panel reads sanbox2 to
     * fill the available list. The enable calls come after buildPanel because they read the lists
     * and buttons it creates.
     */
    public CallHomeProfileMultiApplyDialog(JDialog parent, boolean modal, Sanbox2 sanbox2, Vector profiles)
    {
        super(parent,modal);

        setTitle(FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.title"));

        this.sanbox2 = sanbox2;
        this.fabric = FabricList.getFabric(this.sanbox2);
        newCallHomeProfiles = profiles;
        saveAttempted = false;
        buildPanel();

        setContextHelpFile(QHelpUtilities.getResource("QDialog.CallHomeMultiApplyDialogHelp"));

        pack();
        validate();
        enableLeftRightButtons();
        enableApplyButton();
        QUIUtils.center(this);

    }

    /**
     * Reuses a hidden dialog for another switch and profile set. The listener is removed from the
     * old fabric first so that its events stop reaching this dialog.
     */
    public  void resetDialog( Sanbox2 sanbox2, Vector profiles)
    {

        if (this.fabric != null)
        {
            this.fabric.removeEventListener(this);
        }

        this.sanbox2 = sanbox2;
        this.fabric = FabricList.getFabric(this.sanbox2);
        newCallHomeProfiles = profiles;
        saveAttempted = false;
        // The panel getters return the panels already built, so the old list contents and output
        // text survive and are replaced explicitly below.
        buildPanel();

        // Copies the switch list into a new Vector so the list model does not share the fabric's
        // collection object.
        availSwitchList.setListData(new Vector(getSwitches(sanbox2)));
        selectedSwitchList.setListData(new Vector());

        outputText.setText("");

        pack();
        validate();
        enableLeftRightButtons();
        enableApplyButton();
        // Re-enables the lists that SaveAction disabled during a previous apply.
        availSwitchList.setEnabled(true);
        selectedSwitchList.setEnabled(true);

        QUIUtils.center(this);

    }

    /**
     * Fetches or builds the three panels once, clears the content pane and stacks the panels in
     * one GridBag column: results at rows 0 to 2, switch selection at rows 3 to 5 and the command
     * buttons at row 9.
     */
    private void buildPanel()
    {
        outputPanel = getOutputPanel();
        outputPanel.setPreferredSize(new Dimension (prefWidth,150));

        switchSelectPanel = getSwitchSelectPanel();

        buttonPanel = getButtonPanel();

        // Clearing first lets a second call from resetDialog add the same panels again instead of
        // adding them on top of the existing content.
        getContentPane().removeAll();
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 3;
        constraints.weightx = 2.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(12,12,2,11);

        getContentPane().add(outputPanel,constraints);

        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.gridheight = 3;
        constraints.weightx = 2.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(12,12,2,11);

        getContentPane().add(switchSelectPanel,constraints);

        // The command buttons sit right-aligned, stretch only horizontally and have no insets.
        constraints.gridy = 9;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0,0,0,0);

        getContentPane().add(buttonPanel,constraints);

    }

    /**
     * Builds the panel only on first use, so the list and arrow-button objects stay the same
     * across resetDialog.
     */
    private JPanel getSwitchSelectPanel()
    {
        if (switchSelectPanel == null)
        {
            switchSelectPanel = createSwitchSelectPanel();
        }
        return switchSelectPanel;
    }


    /**
     * Lays out the labels at row 1 in columns 0 and 2, the two scroll panes at row 2 spanning four
     * rows, and a nested panel with the two arrow buttons at column 1, row 3. The cast requires
     * getSwitches to return a Vector; any other List type throws ClassCastException here.
     */
    private JPanel createSwitchSelectPanel()
    {
        JPanel retval = new JPanel();

	    retval.setLayout(new GridBagLayout());
	    GridBagConstraints constraints = new GridBagConstraints();

        JLabel availLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.availSwitches"));
        JLabel selectedLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.selectedSwitches"));

       List switchList = getSwitches(sanbox2);

       availSwitchList = new QList( (Vector) switchList);
       // The renderer greys out switches that cannot take the profile and gives them a tooltip
       // with the reason.
       availSwitchList.setCellRenderer(new AvailSwitchListCellRenderer());

       selectedSwitchList = new QList();

       JScrollPane availScrollPane = new JScrollPane(availSwitchList);
       JScrollPane selectedScrollPane = new JScrollPane(selectedSwitchList);

       availScrollPane.setPreferredSize(new Dimension(150,120));
       selectedScrollPane.setPreferredSize(new Dimension(150,120));
       availSwitchList.addListSelectionListener(new AvailListSelectionListener());
       selectedSwitchList.addListSelectionListener(new SelectedListSelectionListener());

       rightButton = new QButton(FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.rightArrow"));
       leftButton = new QButton(FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.leftArrow"));
       FontMetrics arrowFM = rightButton.getFontMetrics(rightButton.getFont());
       int    height = arrowFM.getHeight();

       // A fixed 55 by 35 size keeps both arrow buttons the same size whatever their label text.
       rightButton.setPreferredSize(new Dimension(55,35));
       leftButton.setPreferredSize(new Dimension(55,35));

       rightButton.addActionListener(new RightButtonListener());
       leftButton.addActionListener(new LeftButtonListener());

       constraints.gridx = 0;
       constraints.gridy = 1;
       constraints.gridwidth =1;
       constraints.gridheight = 1;
       constraints.weightx = 1.0;
       constraints.weighty = 1.0;
       constraints.anchor = GridBagConstraints.WEST;
       constraints.fill = GridBagConstraints.BOTH;
       constraints.insets = new Insets(12,2,2,2);

       retval.add(availLabel,constraints);

       constraints.gridx = 2;
       constraints.gridy = 1;

       retval.add(selectedLabel,constraints);

       constraints.gridx = 0;
       constraints.gridy = 2;
       constraints.gridwidth =1;
       constraints.gridheight = 4;
       constraints.weightx = 2.0;
       constraints.weighty = 2.0;
       constraints.insets = new Insets(2,2,2,2);

       retval.add(availScrollPane,constraints);

       constraints.gridx = 2;
       constraints.gridy = 2;

       retval.add(selectedScrollPane,constraints);

       JPanel buttonPanel = new JPanel();

       buttonPanel.setLayout(new GridBagLayout());
	   GridBagConstraints constraints2 = new GridBagConstraints();
       constraints2.gridx = 0;
       constraints2.gridy = 1;
       constraints2.gridwidth =1;
       constraints2.gridheight = 1;
       constraints2.weightx = 0.5;
       constraints2.weighty = 0.5;
       constraints2.anchor = GridBagConstraints.CENTER;
       constraints2.fill = GridBagConstraints.BOTH;
       constraints2.insets = new Insets(12,2,2,2);


       buttonPanel.add(rightButton,constraints2);

       constraints2.gridy = 2;
       constraints2.insets = new Insets(2,2,12,2);

       buttonPanel.add(leftButton,constraints2);

       constraints.gridx = 1;
       constraints.gridy = 3;
       constraints.gridwidth =1;
       constraints.gridheight = 1;
       constraints.weightx = 1.0;
       constraints.weighty = 1.0;
       constraints.anchor = GridBagConstraints.CENTER;
       constraints.insets = new Insets(2,2,2,2);


       retval.add(buttonPanel,constraints);

       return retval;

    }

    private JPanel getButtonPanel()
    {
        if (buttonPanel == null)
        {
           buttonPanel = createButtonPanel();
        }
        return buttonPanel;
    }

    /**
     * The Save and Close buttons come from the two actions; helpContextButton is inherited from
     * QDialog.
     */
    private JPanel createButtonPanel()
    {
        saveButton = new QButton(new SaveAction(this));
        cancelButton = new QButton(new CancelAction(this));
        QButton[] componentList = {saveButton, cancelButton, helpContextButton};
        return QUIUtils.createCmdBtnPanel(componentList);

    }


    private JPanel getOutputPanel()
    {
        if (outputPanel == null)
        {
            outputPanel = createOutputPanel();
        }
        return outputPanel;
    }

    /**
     * Puts the shared read-only outputText into a scroll pane under a titled border.
     */
    private JPanel createOutputPanel()
    {
        JPanel retval = new JPanel();

        retval.setLayout(new BorderLayout());

        JScrollPane textScrollPane = new JScrollPane(outputText);

        outputText.setEditable(false);

        textScrollPane.setPreferredSize(new Dimension (prefWidth,100));

        retval.add(textScrollPane,BorderLayout.CENTER);
        retval.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.resultsBorderTitle")));
        return retval;
    }

    /**
     * Looks up the fabric for the sanbox2 field, not for the parameter, and returns its switch
     * list; if the lookup returns null, getSwitches throws NullPointerException.
     */
    private List getSwitches(Sanbox2 sanbox)
    {
        Fabric fabric = FabricList.getFabric(sanbox2);
        return fabric.getSwitches();
    }

    /**
     * Used both by the availability selection listener and by the cell renderer, so a greyed-out
     * switch also cannot stay selected.
     */
    private boolean isApplyAllowedForSwitch(Sanbox2 sb)
    {
        // Only switches that are reachable and support call home
        // can be selected.

        if ((sb.isReachable()) && (sb.getFeatureSet().getCallHomeFeature()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Appends a single reason to the base text. Reachability is tested first, so a switch that is
     * unreachable and also lacks the feature shows only the unreachable reason.
     */
    private String getToolTipReason(Sanbox2 sb)
    {
        StringBuffer tt = new StringBuffer(FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.cannotApply"));

        if (!sb.isReachable())
        {
            tt.append(FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.switchUnreachable"));
        }
        else if (!sb.getFeatureSet().getCallHomeFeature())
        {
            tt.append(FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.callhomeNotSupported"));
        }

        return tt.toString();
    }

    /**
     * Returns a one-element Vector holding 519, the same code SaveAction passes to applyMulti.
     */
    protected Vector getEventList()
    {
        Vector events = new Vector();
        events.add(new Integer(519));
        return events;
    }

    /**
     * A close request hides the dialog only while the Close button is enabled, so the window
     * cannot be closed between the start of an apply and the arrival of its result.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            if (cancelButton.isEnabled())
            {
                if (this.fabric != null)
                {
                    fabric.removeEventListener(this);
                }
                setVisible(false);
            }
        }

    }

    /**
     * Called when an apply starts; the help button is left alone.
     */
    public void disableButtons()
    {
        saveButton.setEnabled(false);
        cancelButton.setEnabled(false);
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);

    }

    /**
     * The arrow buttons go through enableLeftRightButtons, so they follow the current selections
     * instead of all being switched on.
     */
    public void enableButtons()
    {
        saveButton.setEnabled(true);
        cancelButton.setEnabled(true);
        enableLeftRightButtons();
    }

    /**
     * Defers the handling to the Swing event thread through invokeLater, so every UI update for
     * the result runs there.
     */
    public void receiveEvent(FabricEvent evt)
    {
        SwingUtilities.invokeLater(new ApplyFabricResponseHandler(this,evt));
    }

    /**
     * A null message clears the area; any other message is appended with no separator, so callers
     * add newlines themselves.
     */
    public void addMessage(String msg)
    {
        if (msg != null)
        {
            outputText.append(msg);
        }
        else
        {
            outputText.setText("");
        }
        repaint();
    }

    /**
     * True once the user has confirmed an apply, even before any result has arrived.
     */
    public boolean hasApplyCompleted()
    {
        return saveAttempted;
    }


    /**
     * Removes the selection from any row whose switch fails isApplyAllowedForSwitch. For example,
     * selecting rows 0 to 3 when row 2 is unreachable leaves rows 0, 1 and 3 selected. The indices
     * are read once before the loop, so deselecting one row does not shift the others.
     */
    class AvailListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent evt)
        {

            QList theList = (QList)evt.getSource();
            int[] indices = theList.getSelectedIndices();
            for (int i=0; i < indices.length; i++)
            {
                Sanbox2   sb = (Sanbox2) theList.getModel().getElementAt(indices[i]);

                if (!isApplyAllowedForSwitch(sb))
                {
                    theList.getSelectionModel().removeSelectionInterval(indices[i], indices[i]);

                }
            }

            enableLeftRightButtons();
        }
    }

    class SelectedListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent evt)
        {
            enableLeftRightButtons();
        }
    }

    /**
     * Save is enabled only when the selected list holds at least one switch.
     */
    private void enableApplyButton()
    {
        if (selectedSwitchList.getModel().getSize() == 0)
        {
            saveButton.setEnabled(false);
        }
        else
        {
            saveButton.setEnabled(true);
        }
    }

    /**
     * Each arrow button is enabled only when its source list has a selection.
     */
    private void enableLeftRightButtons()
    {
        if (availSwitchList.getSelectedIndex() == -1)
        {
            rightButton.setEnabled(false);
        }
        else
        {
            rightButton.setEnabled(true);
        }

        if (selectedSwitchList.getSelectedIndex() == -1)
        {
            leftButton.setEnabled(false);
        }
        else
        {
            leftButton.setEnabled(true);
        }
    }


    /**
     * Moves the chosen switches back to the available list. The selected list is rebuilt from its
     * unchosen rows, and the chosen ones are appended to the end of the available list. For
     * example, with [A, B, C] selected and B chosen, the lists become [A, C] and available plus B.
     */
    class LeftButtonListener implements ActionListener
    {

        public void actionPerformed(ActionEvent evt)
        {
            // The chosen values are read before setListData replaces the model, because replacing
            // the model drops the current selection.
            Object[] selections = selectedSwitchList.getSelectedValues();
            ListModel selModel =  selectedSwitchList.getModel();

            Vector newSelections = new Vector();

            for (int i = 0; i < selModel.getSize(); i++)
            {
                if (!selectedSwitchList.isSelectedIndex(i))
                {
                    newSelections.add(selModel.getElementAt(i));
                }
            }

            selectedSwitchList.setListData(newSelections);

            ListModel availModel =  availSwitchList.getModel();
            Vector newAvail = new Vector();

            for (int i = 0; i < availModel.getSize(); i++)
            {
                newAvail.add(availModel.getElementAt(i));
            }

            for (int i=0; i < selections.length; i++)
            {
                newAvail.add(selections[i]);
            }
            availSwitchList.setListData(newAvail);
            enableApplyButton();

        }
    }

    /**
     * Mirrors LeftButtonListener: the chosen available switches are removed from the left list and
     * appended, in their left-list order, after the entries already in the selected list.
     */
    class RightButtonListener implements ActionListener
    {

        public void actionPerformed(ActionEvent evt)
        {
            Object[] selections = availSwitchList.getSelectedValues();
            ListModel availModel =  availSwitchList.getModel();

            Vector newAvail = new Vector();

            for (int i = 0; i < availModel.getSize(); i++)
            {
                if (!availSwitchList.isSelectedIndex(i))
                {
                    newAvail.add(availModel.getElementAt(i));
                }
            }

            availSwitchList.setListData(newAvail);

            ListModel selModel =  selectedSwitchList.getModel();
            Vector newSelections = new Vector();

            for (int i = 0; i < selModel.getSize(); i++)
            {
                newSelections.add(selModel.getElementAt(i));
            }

            for (int i=0; i < selections.length; i++)
            {
                newSelections.add(selections[i]);
            }
            selectedSwitchList.setListData(newSelections);
            enableApplyButton();
        }
    }

    /**
     * Closes the dialog. If no apply has been attempted, it first shows an OK/Cancel warning, and
     * choosing Cancel keeps the dialog open.
     */
    class CancelAction extends AbstractAction
    {
        CallHomeProfileMultiApplyDialog theDialog;
        public CancelAction(CallHomeProfileMultiApplyDialog dlg)
        {
            super (FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.close"));
            theDialog = dlg;
        }

        public void actionPerformed(ActionEvent evt)
        {

            if (!saveAttempted)
            {
                String message = FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.exitWarning");

                QMultiLineLabel msgLabel = new QMultiLineLabel(theDialog,message,35);
                boolean result = PopupDialog.showDialog(theDialog,JOptionPane.OK_CANCEL_OPTION,msgLabel);

                if (!result)
                {
                    return;
                }
            }

            // Deregistering before hiding stops later fabric events from reaching a hidden dialog.
            // The dialog is only hidden, so resetDialog can reuse it.
            if (fabric != null)
            {
                fabric.removeEventListener(theDialog);
            }
            CallHomeProfileMultiApplyDialog.this.setVisible(false);
        }
    }

    /**
     * createButtonPanel uses the first constructor; the other two set an icon instead of the label
     * resource.
     */
    class SaveAction extends AbstractAction
    {
        CallHomeProfileMultiApplyDialog theDialog;

        public SaveAction(CallHomeProfileMultiApplyDialog dlg)
        {
            super (FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.ok"));
            theDialog = dlg;
        }

        public SaveAction(CallHomeProfileMultiApplyDialog dlg, String actionName, String imageName)
        {
            super(actionName, new ImageIcon(ImageLoader.getImage(imageName)));
            theDialog = dlg;

        }

        public SaveAction(CallHomeProfileMultiApplyDialog dlg, Image icon)
        {
            theDialog = dlg;
            putValue(Action.SMALL_ICON, new ImageIcon(icon));
        }


        /**
         * Clears the previous failures, disables all controls, collects the selected switches,
         * optionally asks for confirmation, and then sends one applyMulti request for all of them.
         */
        public void actionPerformed(ActionEvent evt)
        {
            applyFailedList = null;
            waitingOnCallHomeChange = true;

            // Controls are disabled before any popup, so the lists cannot change while the user is
            // deciding.
            disableButtons();
            availSwitchList.setEnabled(false);
            selectedSwitchList.setEnabled(false);
            boolean anyFaultLevelUnsupported = false;


            // Build list of switches to apply to..
            ListModel selModel =  selectedSwitchList.getModel();
            Vector switchesToApply = new Vector();

            // Collects the switches in list order and records whether any of them reports that
            // fault level is not supported.
            for (int i = 0; i < selModel.getSize(); i++)
            {
                Sanbox2 s = (Sanbox2)selModel.getElementAt(i);
                switchesToApply.add(s);
                if (!s.isFaultLevelSupported())
                {
                    anyFaultLevelUnsupported = true;
                }
            }

            // if anyFaultLevelUnsupported then check and see if any faultsEnabled
             boolean faultsEnabled = false;

             // Any profile whose level is 1 sets faultsEnabled.
             Iterator iter = newCallHomeProfiles.iterator();
             while (iter.hasNext())
             {
                 CallHomeProfile prof = (CallHomeProfile) iter.next();
                 if (prof.getLevel() == 1)
                 {
                     faultsEnabled = true;
                 }
             }

             // Warns only when both conditions hold. Declining restores the buttons and lists and
             // leaves saveAttempted false, so nothing is sent.
             if ((faultsEnabled) && (anyFaultLevelUnsupported))
             {
                 String message = FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.faultMismatch");

                 QMultiLineLabel msgLabel = new QMultiLineLabel(theDialog,message,35);
                 boolean result = PopupDialog.showDialog(theDialog,JOptionPane.OK_CANCEL_OPTION,msgLabel);

                 if (!result)
                 {
                    enableButtons();
                    availSwitchList.setEnabled(true);
                    selectedSwitchList.setEnabled(true);
                    return;

                 }

             }
             // Set only after any confirmation, so from here on Close no longer shows the exit
             // warning.
             saveAttempted = true;

            // With an empty selection, no listener is added and no request is sent.
            if (!switchesToApply.isEmpty())
            {
                // The listener is registered just before the request so that the result event
                // reaches receiveEvent.
                fabric.addEventListener(theDialog);
                CallHomeProfileAttr.MultiVal  profMultiVal = new CallHomeProfileAttr.MultiVal((newCallHomeProfiles));

                fabric.applyMulti(switchesToApply,519, profMultiVal);

            }

        }
    }


    /**
     * Shows a message box owned by the dialog. run must be called on the Swing thread, for example
     * through invokeLater.
     */
    public class DisplayMessage implements Runnable
    {
        String message;

        DisplayMessage(String message)
        {
            this.message = message;
        }

        public void run()
        {
            // Run this in Swing Thread

            JOptionPane.showMessageDialog(CallHomeProfileMultiApplyDialog.this,
                message);
        }
    }

    /**
     * Acts only on event type 2027 and ignores every other type. It stores the MultiResult lists,
     * writes a summary for one of three cases (both outcomes, all passed, all failed) and
     * re-enables Close. When neither passed nor failed reports anything, no text is written.
     */
    class ApplyFabricResponseHandler implements Runnable
    {

        FabricEvent evt = null;
        CallHomeProfileMultiApplyDialog dialog = null;

        public ApplyFabricResponseHandler(CallHomeProfileMultiApplyDialog dlg, FabricEvent evt)
        {
            dialog = dlg;
            this.evt = evt;
        }

        public void run()
        {

            switch ( evt.getEventType())
            {
                case 2027:
                waitingOnCallHomeChange = false;
                MultiResult mvr = (MultiResult)evt.getValue();

                applyPassedList = mvr.getPassed();
                applyFailedList = mvr.getFailed();
                // Mixed outcome: the passed section, a newline, then the failed section.
                if (mvr.anyPassed() && mvr.anyFailed())
                {
                    addMessage(getPassedSwitchString(applyPassedList));
                    addMessage("\n");
                    addMessage(getFailedSwitchString (applyFailedList));
                }
                else if (mvr.anyPassed() && !mvr.anyFailed())
                {
                    // Everything passed
                    String msg = FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.allChangesSuccessful");
                    addMessage(msg);

                }
                else if (!mvr.anyPassed() && mvr.anyFailed())
                {
                    // Everything failed
                    addMessage(getFailedSwitchString(applyFailedList));
                }
                // Only Close is re-enabled; Save, the arrows and the lists stay disabled until
                // resetDialog.
                cancelButton.setEnabled(true);


                break;

                default:
                break;
            }

        }

        /**
         * Enables the buttons, removes the dialog from the fabric's listeners and hides it.
         */
        private void closeItDown()
        {
            // Close this window

            enableButtons();
            if (fabric != null)
            {
                fabric.removeEventListener(dialog);
            }
            dialog.setVisible(false);

        }
    }


    /**
     * Starts with the failure header and appends one line per failed switch by formatting the
     * failedList pattern with the chassis name as argument 0 and the translated error type as
     * argument 1. format appends to msg directly, and the lines follow the map's iteration order.
     */
    public String getFailedSwitchString(Map failMap)
    {
        String messageFormatText = FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.failedList");
        MessageFormat formater = new MessageFormat(messageFormatText);

        StringBuffer msg = new StringBuffer( FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.changesFailed"));

        // Get list of messages and place in one string

        for(Iterator iter = failMap.keySet().iterator(); iter.hasNext();)
        {
            Sanbox2 sb = (Sanbox2) iter.next();
            ChassisEvent evt = (ChassisEvent)failMap.get(sb);

            String errorString = FabricTreeControl.translateErrorType(evt.getErrorType());

            Object[] messageArguments = {sb.getChassisName(),errorString };

            formater.format(messageArguments,msg,null);

        }
        return msg.toString();

    }

    /**
     * Starts with the success header and adds one tab-indented chassis name per line, for example
     * "\tSwitchA\n".
     */
    public String getPassedSwitchString(List passedList)
    {
        StringBuffer msg = new StringBuffer(FabricTreeControl.getResource("CallHomeProfileMultiApplyDialog.changesSuccessful"));

        // Get list of messages and place in one string

        for(Iterator iter = passedList.iterator(); iter.hasNext();)
        {
            Sanbox2 sb = (Sanbox2) iter.next();
            msg.append("\t" +sb.getChassisName()+"\n");
        }
        return msg.toString();
    }

    /**
     * Disallowed switches are drawn in light grey on the list background with a tooltip, even when
     * selected. Allowed switches use the normal selection colours and have no tooltip. Values that
     * are not Sanbox2 keep the default rendering.
     */
    public class AvailSwitchListCellRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList     list,
                                                      Object    value,
                                                      int       index,
                                                      boolean   isSelected,
                                                      boolean   cellHasFocus) {
            Component comp = super.getListCellRendererComponent(list, value,
                index, isSelected, cellHasFocus);

            if (value instanceof Sanbox2) {
                Sanbox2 sb  = (Sanbox2)value;

                if (!isApplyAllowedForSwitch(sb))
                {
                    setBackground(list.getBackground());
                    setForeground(Color.lightGray);
                    // A zero-thickness border replaces the default focus border on disabled
                    // entries.
                    setBorder(new LineBorder(Color.GRAY,0));
                    setToolTipText(getToolTipReason(sb));
                }
                else
                {
                    if (isSelected)
                    {
                        setBackground(list.getSelectionBackground());

                        setForeground(list.getSelectionForeground());

                    }
                    else
                    {
                        setBackground(list.getBackground());
                        setForeground(list.getForeground());
                    }
                    setToolTipText(null);
                }
            }


            return comp;
        }
    }
}
