/*
 * Lets the user pick one zone set name from a list and records whether the choice was confirmed.
 * The constructor stores the given names and calls jbInit, which fills the combo box in
 * case-insensitive order, lays out the label, combo box and button panel, and sizes the dialog so
 * the constructor can center it. The OK and Cancel actions store the outcome in option and hide
 * the dialog. A caller then reads getOption and, on OK, calls getZoneSet for the chosen name.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectSetDialog extends QDialog
{
    public static final int OK_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    /**
     * Starts as CANCEL_OPTION, so hiding the dialog any way other than the OK action reports a
     * cancel.
     */
    private int option = CANCEL_OPTION;

    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel nameLabel =
        new JLabel(FabricTreeControl.getResource(
                "SelectSetDialog.selectZoneSet"));
    JComboBox nameComboField = new JComboBox();

    JPanel buttonPanel = null;
    QButton activateZoneSetButton = new QButton(new OkItemAction());
    QButton cancelButton = new QButton(new CancelAction());

    GridBagLayout newFabricLayout = new GridBagLayout();
    String title;
    String nameStr;

    /**
     * Names to offer; jbInit casts every element to String.
     */
    Vector sets;

    /**
     * Passed in this order to QUIUtils.createCmdBtnPanel.
     */
    QButton buttons[] =
    {
        activateZoneSetButton,
        cancelButton
    };


    public SelectSetDialog(JDialog parent, Vector sets)
    {
        super(parent, true);

        this.sets = sets;

        // An exception from jbInit is printed and also skips the centering, leaving the dialog at
        // its default location.
        try
        {
            jbInit();

            // Centering reads the size that pack set inside jbInit, so it must run after jbInit; a
            // 300-wide dialog on a 1280-wide screen gets its left edge at (1280-300)/2 = 490.
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((d.width - getWidth())/2, (d.height - getHeight())/2);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

    private void jbInit() throws Exception
    {
        this.setTitle(FabricTreeControl.getResource(
                "SelectSetDialog.titleBarText"));

        String setName;
        int k;

        // Insert each set name in case-insensitive sorted order
        for (int i=0; i<sets.size(); i++)
        {
            setName = (String)sets.elementAt(i);
            for(k=0; k<nameComboField.getItemCount(); k++)
            {
                String itemName = (String)nameComboField.getItemAt(k);
                int rc = itemName.compareToIgnoreCase(setName);
                if (rc > 0)
                {
                    break;
                }
                else if (rc == 0)
                {
                    if (itemName.compareTo(setName) < 0)
                        break;
                }
            }
            nameComboField.insertItemAt(setName, k);
        }
        // With an empty list nothing is selected, and getZoneSet then reports an invalid
        // selection.
        if (nameComboField.getItemCount() > 0)
            nameComboField.setSelectedIndex(0);

        getContentPane().setLayout(newFabricLayout);
        nameComboField.setPreferredSize(new Dimension(200, 21));
        dataPanel.setLayout(dataLayout);
   
        dataPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 2), 0, 0));
        dataPanel.add(nameComboField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 2, 0, 0), 0, 0));
        getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 11), 0, 0));
        buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Pressing Enter runs the OK action.
        getRootPane().setDefaultButton(activateZoneSetButton);

        // Sets the dialog size that the constructor uses for centering.
        pack();
        nameComboField.requestFocus();
    }

    public int getOption()
    {
        return option;
    }

    class OkItemAction extends AbstractAction
    {
        public OkItemAction()
        {
            super(FabricTreeControl.getResource("SelectSetDialog.ok"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // No other code in this class sets OK_OPTION.
            option = OK_OPTION;
            setVisible(false);
        }
    }

    class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(FabricTreeControl.getResource("SelectSetDialog.cancel"));
        }

        public void actionPerformed(ActionEvent e)
        {
            option = CANCEL_OPTION;
            setVisible(false);
        }
    }

    /**
     * Returns the selected name. With no selection it shows an error popup and returns null, so
     * callers need a null check even after OK.
     */
    public String getZoneSet()
    {
        if (nameComboField.getSelectedIndex() < 0)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource(
                    "SelectSetDialog.invalidZoneSetSelection"));
            return null;
        }
        else
        {
            String name = (String)nameComboField.getSelectedItem();
            if (name != null)
                return name;
            else
                return null;
        }
    }
}
