/*
 * Asks the user for a name for a new alias, zone or zone set in a modal dialog. The caller
 * constructs it with a title and a label, may prefill the name with setItemName, and shows it.
 * Once it is hidden, the caller reads getOption and getNewZoningItemName. OK hides the dialog only
 * after Zones.verifyName accepts the text.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A dialog to create a name for an object of an item type.
 * (alias, zone, zoneset).
 */
public class NewZoningItemDialog extends QDialog
{
    public static final int ADD_OPTION = 1, CANCEL_OPTION = 2;

    /**
     * Starts as CANCEL_OPTION and only OkItemAction sets ADD_OPTION, so closing the window any
     * other way counts as cancel.
     */
    private int option = CANCEL_OPTION;

    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();

    JLabel nameLabel;

    FixedLengthTextField nameTextField = new FixedLengthTextField(64);

    JPanel buttonPanel = new JPanel();
    GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);

    JButton okItemButton = new JButton(new OkItemAction(this));
    JButton cancelButton = new JButton(new CancelAction(this));

    GridBagLayout newFabricLayout = new GridBagLayout();
    String title;
    String nameStr;

    public NewZoningItemDialog(String title, String nameStr, JDialog parent) 
    {
        super(parent, true);

        // The shown title is the given title followed by " - " and the vendor frame title.
        this.title = new StringBuffer().append(title).append(" - ").append(VendorProperties.getFrameTitle()).toString();
        this.nameStr = nameStr;
        try {
            // jbInit packs the dialog first, so the centering below uses its real size.
            jbInit();

            // Center this window.
            Dimension size = Toolkit.getDefaultToolkit().getScreenSize(); 
            setLocation((size.width-this.getWidth())/2, (size.height-this.getHeight())/2 );
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception 
    {
        setModal(true);  // Make this dialog block the application.
        setTitle(title);
        // The label text comes from the constructor's nameStr, so one dialog class serves each
        // item type.
        nameLabel = new JLabel(nameStr);

        getContentPane().setLayout(newFabricLayout);
        nameTextField.setPreferredSize(new Dimension(160, 21));
        dataPanel.setLayout(dataLayout);
        dataPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(nameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
        getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(okItemButton, null);
        okItemButton.setMnemonic('O');
        buttonPanel.add(cancelButton, null);
        cancelButton.setMnemonic('C');

        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        // Enter triggers OK, which runs the same name check as a click.
        getRootPane().setDefaultButton(okItemButton);

        pack();
        nameTextField.requestFocus();
    }

    public int getOption() 
    {
        return option;
    }

    static class OkItemAction extends AbstractAction 
    {
        private final NewZoningItemDialog owner;
        public OkItemAction(NewZoningItemDialog owner) 
        {
            super(FabricTreeControl.getResource("NewZoningItemDialog.ok"));
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) 
        {
            // Reject names that are not valid zoning item names.
            if (!Zones.verifyName(owner.getNewZoningItemName())) {
                JOptionPane.showMessageDialog(owner,
                    FabricTreeControl.getResource("NewZoningItemDialog.badName"), owner.getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            owner.option = ADD_OPTION;
            // Hiding the modal dialog returns control to the code that showed it, which can then
            // read the option and the name.
            owner.setVisible(false);
        }
    }

    static class CancelAction extends AbstractAction 
    {
        private final NewZoningItemDialog owner;
        public CancelAction(NewZoningItemDialog owner) 
        {
            super(FabricTreeControl.getResource("NewFabricDialog.cancelButton"));
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) 
        {
            // Sets CANCEL_OPTION explicitly, since a rejected OK attempt may have come before.
            owner.option = CANCEL_OPTION;
            owner.setVisible(false);
        }
    }

    /**
     * Fills the text field, for example with a suggested name, before the dialog is shown.
     */
    public void setItemName(String str)
    {       
        nameTextField.setText(str);
    }

    /**
     * Returns the raw text field contents; only the OK path checks them with Zones.verifyName.
     */
    public String getNewZoningItemName() 
    {
        return nameTextField.getText();
    }
}
