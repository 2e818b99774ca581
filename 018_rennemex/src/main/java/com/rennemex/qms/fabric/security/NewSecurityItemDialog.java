/*
 * Modal dialog that asks for a security set name and then either creates a new set in the model or
 * renames an existing one; a non-null securitySet passed to the constructor selects rename mode.
 * OK defers the work to ApplyLater on the Swing event queue. ApplyLater checks the name with
 * verifyName, then renames the set, skipping this if the name is unchanged, or checks for a
 * duplicate and creates the set. Success sets ADD_OPTION and hides the dialog; any failure shows a
 * message and keeps it open. Callers read getOption once the modal dialog returns.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class NewSecurityItemDialog extends QDialog
{
    public static final int ADD_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    /**
     * Defaults to CANCEL_OPTION, so closing the window without pressing a button reads as a
     * cancel.
     */
    private int option = CANCEL_OPTION;
    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel nameLabel;
    /**
     * Text field constructed with a length of 64.
     */
    FixedLengthTextField nameTextField = new FixedLengthTextField(64);
    JPanel buttonPanel = new JPanel();
    GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
    QButton okItemButton = new QButton(new OkItemAction());
    QButton cancelButton = new QButton(new CancelAction());

    GridBagLayout newFabricLayout = new GridBagLayout();

    String title;
    String nameStr;
    
    /**
     * Fixed at construction from whether a set was supplied; it decides between the rename branch
     * and the create branch.
     */
    private boolean renameExistingSet = false;

    SecurityModel securityModel;
    SecuritySet securitySet;
    

    /**
     * Title and label text come from the caller; exceptions from jbInit are only printed, so the
     * dialog may still be returned partly built.
     */
    public NewSecurityItemDialog(String title, String nameStr, JDialog parent, SecurityModel securityModel, SecuritySet securitySet)
    {
        super(parent, true);
        this.title = title;
        this.nameStr = nameStr;
        this.securityModel = securityModel;
        this.securitySet = securitySet;
        
        if(this.securitySet != null) 
            renameExistingSet = true;
 
        try
        {
            jbInit();
            //Center the dialog boxes on the screen
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - this.getWidth()) / 2,
                    (screenSize.height - this.getHeight()) / 2);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    private void jbInit() throws Exception
    {
        this.setModal(true);
        this.setTitle(title);
        // The label is created here rather than at field initialization because nameStr is only
        // assigned in the constructor before jbInit runs.
        nameLabel = new JLabel(nameStr);
        getContentPane().setLayout(newFabricLayout);
        nameTextField.setPreferredSize(new Dimension(160, 21));
        dataPanel.setLayout(dataLayout);
        dataPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        dataPanel.add(nameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
        //add dataPanel
        this.getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
        //build button panel
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(this.okItemButton, null);
        buttonPanel.add(this.cancelButton, null);
        buttonPanel.add(helpContextButton, null);
        //add buttonPanel
        this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        //set default button
        this.getRootPane().setDefaultButton(okItemButton);
        //pack and set focus
        pack();
        this.nameTextField.requestFocus();
    }
    public int getOption()
    {
        return option;
    }
    //OK button
    class OkItemAction extends AbstractAction
    {
        public OkItemAction()
        {
            super(FabricTreeControl.getResource("NewSecurityItemDialog.ok"));
        }
        public void actionPerformed(ActionEvent e)
        {
            // Validation runs in a later event-queue task, not directly inside the button
            // callback.
            SwingUtilities.invokeLater(new ApplyLater());
        }
    }
    
    private class ApplyLater implements Runnable {
        public void run() {
            String newName = getNewSecurityItemName();
            
            // An invalid name keeps the dialog open with option unchanged.
            if (!SecurityModel.verifyName(newName)) {
                JOptionPane.showMessageDialog(NewSecurityItemDialog.this,
                        FabricTreeControl.getResource("NewSecurityItemDialog.badName"), 
                        NewSecurityItemDialog.this.getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            if (renameExistingSet) {
                //rename only if the name actually changed
                if (!securitySet.getName().equals(getNewSecurityItemName())) {                
                    // A false result is reported with the securitySetUsed message and leaves the
                    // dialog open.
                    if (!securityModel.renameSecuritySet(securitySet, getNewSecurityItemName())) {
                        JOptionPane.showMessageDialog(NewSecurityItemDialog.this,
                                FabricTreeControl.getResource("SecurityDialog.securitySetUsed"),
                                FabricTreeControl.getResource("SecurityDialog.rename.title"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                option = ADD_OPTION;
                setVisible(false);
            } else {
                // Uses the model's findSecuritySet to reject a name that already exists before
                // anything is created.
                SecuritySet dupSet = securityModel.findSecuritySet(newName);

                if (dupSet != null)
                {
                    JOptionPane.showMessageDialog(NewSecurityItemDialog.this,
                            FabricTreeControl.getResource("SecurityDialog.securitySetNameMustBeUnique"),
                            FabricTreeControl.getResource("SecurityDialog.createASecuritySet"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

                //now if we're creating a new SecuritySet then we're creating that entity
                dupSet = securityModel.createSecuritySet(newName);

                // createSecuritySet can return null; the user is told and the dialog stays open.
                if (dupSet == null)
                {
                    JOptionPane.showMessageDialog(NewSecurityItemDialog.this,
                            FabricTreeControl.getResource("SecurityDialog.unableToCreateSecuritySet"),
                            FabricTreeControl.getResource("SecurityDialog.createASecuritySet"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                //finally we set the flag and set visible false
                option = ADD_OPTION;
                setVisible(false);
            }
        }
    }
    //Cancel button
    class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(FabricTreeControl.getResource("NewSecurityItemDialog.cancelButton"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Hides without touching the model, so nothing has to be undone.
            option = CANCEL_OPTION;
            setVisible(false);
        }
    }
    /**
     * Prefills the field, for example with the current name before a rename.
     */
    public void setItemName (String name)
    {
        nameTextField.setText(name);
    }
    /**
     * Returns the raw field text, untrimmed; SecurityModel.verifyName alone decides whether it is
     * acceptable.
     */
    public String getNewSecurityItemName()
    {
        return nameTextField.getText();
    }

}
