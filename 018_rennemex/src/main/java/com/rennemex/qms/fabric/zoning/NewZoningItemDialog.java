package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A dialog used create new zoning items such as a zone, zone set, alias, or alias group.
 */
public class NewZoningItemDialog extends QDialog {
    public static final int ADD_OPTION = 1;
    public static final int CANCEL_OPTION = 2;

    /**
     * Stays CANCEL_OPTION unless OK passes validation, so closing the window counts as cancel.
     */
    private int option = CANCEL_OPTION;

    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel nameLabel;
    ZoneNameField nameTextField = new ZoneNameField();
    JPanel buttonPanel;
    QButton okItemButton = new QButton(new OkItemAction());
    QButton cancelButton = new QButton(new CancelAction());
    GridBagLayout newFabricLayout = new GridBagLayout();

    String title;
    String nameStr;

    /**
     * Constructor for the NewZoningItemDialog object
     *
     * @param title   the title used by this dialog
     * @param nameStr the label text shown beside the name field
     * @param parent  the parent dialog for this dialog 
     */
    public NewZoningItemDialog(String title, String nameStr, JDialog parent) {
        super(parent, true);

        this.title = title;
        this.nameStr = nameStr;
        try {
            jbInit();
            Dimension screenSize =
                    Toolkit.getDefaultToolkit().getScreenSize();
            // Centering uses the size from pack in jbInit, so it must follow it. E.g. width 300 on
            // a 1024-wide screen gives x = 362.
            setLocation((screenSize.width - getWidth()) / 2,
                    (screenSize.height - getHeight()) / 2);
        } catch(Exception e) {
            // A failure is only printed; the dialog is still created.
            e.printStackTrace();
        }
    }

    /**
     *  Prepare dialog for display.
     *
     *@exception  Exception  Unknown.
     */
    private void jbInit() throws Exception {

        this.setModal(true);
        this.setTitle(title);
        nameLabel = new JLabel(nameStr);
        getContentPane().setLayout(newFabricLayout);
        nameTextField.setPreferredSize(new Dimension(160, 21));

        dataPanel.setLayout(dataLayout);
        dataPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 8), 0, 0));
        dataPanel.add(nameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

        getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 0, 5), 0, 0));

        buttonPanel = QUIUtils.createCmdBtnPanel(
                new QButton[] {okItemButton, cancelButton, helpContextButton});
        getContentPane().add(buttonPanel, 
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        getRootPane().setDefaultButton(okItemButton);
        this.pack();
        nameTextField.requestFocus();
    }

    /**
     * Gets the option attribute of the NewZoningItemDialog object
     *
     * @return interger index for option selected in this dialog 
     */
    public int getOption() {
        return option;
    }

    class OkItemAction extends AbstractAction {
        /**
         *  Handle on click of 'Ok' button.
         */
        public OkItemAction() {
            super(FabricTreeControl.getResource("NewZoningItemDialog.ok"));
        }
        public void actionPerformed(ActionEvent e) {
            // Validation runs in a later event-thread pass, after this click has been handled.
            SwingUtilities.invokeLater(new ApplyLater());
        }
    }

    /**
     * Accepts the typed name only if Zones.verifyName allows it; otherwise shows an error and
     * keeps the dialog open for correction.
     */
    private class ApplyLater implements Runnable {
	 public void run() {
	        if (!Zones.verifyName(getNewZoningItemName())) {
	            JOptionPane.showMessageDialog(NewZoningItemDialog.this,
	                    FabricTreeControl.getResource("NewZoningItemDialog.badName"),
	                    getTitle(), JOptionPane.ERROR_MESSAGE);
	            return;
	        }
	        // option is set before hiding, because a modal caller resumes once the dialog is
	        // hidden and reads it then.
	        option = ADD_OPTION;
	        setVisible(false);
	 }
    }

    
    class CancelAction extends AbstractAction {
        /**
         *  Handle on click of 'Cancel' button.
         */
        public CancelAction() {
            super(FabricTreeControl.getResource("NewZoningItemDialog.cancel"));
        }
        public void actionPerformed(ActionEvent e) {
            option = CANCEL_OPTION;
            setVisible(false);
        }
    }

    /**
     * Sets the itemName attribute of the NewZoningItemDialog object
     *
     * @param name zone item name 
     */
    public void setItemName(String name) {
        nameTextField.setText(name);
    }

    /**
     * Gets the newZoningItemName attribute of the NewZoningItemDialog object
     *
     * @return name of new zone item in dialog 
     */
    public String getNewZoningItemName() {
        // Returns the raw text; it has passed verifyName only when getOption is ADD_OPTION.
        return nameTextField.getText();
    }

}
