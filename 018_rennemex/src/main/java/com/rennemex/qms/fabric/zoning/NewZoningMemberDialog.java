/*
 * Collects a new zoning member as a hex string, typed either as a 16-digit WWN, a 4-digit
 * domain/port or a 6-digit FC address, chosen with three radio buttons. Choosing a radio button
 * changes the text field's length limit and cuts any longer text to fit. OK queues ApplyLater,
 * which checks the digits, the length for the chosen type and the value itself. It sets ADD_OPTION
 * and hides the dialog only when every check passes. The caller reads getOption and
 * getNewZoningMemberName after the modal dialog returns.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * A dialog used to create a new zoning member given as a WWN, domain/port, or FC address.
 */
public class NewZoningMemberDialog extends QDialog {
    public static final int ADD_OPTION    = 1;
    public static final int CANCEL_OPTION = 2;
                   
    /**
     * Starts as CANCEL_OPTION; only a fully validated OK switches it to ADD_OPTION.
     */
    private int option = CANCEL_OPTION;

    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel nameLabel;
    /**
     * An initial limit of 16 matches the WWN radio button, which is selected by default.
     */
    FixedLengthTextField nameTextField = new FixedLengthTextField(16);
    JPanel radioPanel = new JPanel();
    JPanel buttonPanel;
    QButton okItemButton = new QButton(new OkItemAction());
    QButton cancelButton = new QButton(new CancelAction());
    /**
     * Putting the three radio buttons in one group makes them mutually exclusive, so ApplyLater's
     * three checks see at most one selected type.
     */
    ButtonGroup typeButtonGroup = new ButtonGroup();
    JRadioButton wwnButton = new JRadioButton(new WwnAction());
    JRadioButton domainPortButton = new JRadioButton(new DomainPortAction());
    JRadioButton fcaddressButton = new JRadioButton(new FcAddressAction());
    GridBagLayout newFabricLayout = new GridBagLayout();

    String title;

    /**
     * Constructor for the NewZoningMemberDialog object
     *
     * @param title   the title used by this dialog
     * @param parent  the parent dialog for this dialog 
     */
    public NewZoningMemberDialog(String title, JDialog parent) {
        super(parent, true);

        this.title = title;
        try {
            jbInit();
            Dimension screenSize =
                    Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - getWidth()) / 2,
                    (screenSize.height - getHeight()) / 2);
        } catch(Exception e) {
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
        nameLabel = new JLabel(FabricTreeControl.getResource("NewZoningMemberDialog.newMember"));
        getContentPane().setLayout(newFabricLayout);
        nameTextField.setPreferredSize(new Dimension(160, 21));
		
	    // setSelected fires no action event, so limitLength is not called here; the field keeps
	    // the 16-character limit it was built with.
	    wwnButton.setSelected(true);
	    typeButtonGroup.add(wwnButton);
	    typeButtonGroup.add(domainPortButton);
	    typeButtonGroup.add(fcaddressButton);

        radioPanel.setLayout(new GridBagLayout());
        // The three type buttons sit side by side in one row, each indented 24 pixels.
        radioPanel.add(wwnButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        radioPanel.add(domainPortButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    	radioPanel.add(fcaddressButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
        	,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));

	
        dataPanel.setLayout(dataLayout);
        dataPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 4), 0, 0));
        dataPanel.add(nameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

        getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 8, 5), 0, 0));
		
        // The content pane stacks three rows: the name field in row 0, the radio buttons in row 1
        // and the command buttons in row 2.
        getContentPane().add(radioPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 12, 0, 5), 0, 0));
		 						
        buttonPanel = QUIUtils.createCmdBtnPanel(new QButton[] { okItemButton, cancelButton, helpContextButton });
        setContextHelpFile(QHelpUtilities.getResource("QDialog.newZoningMemberDialogHelp"));
        getContentPane().add(buttonPanel, 
            new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okItemButton);
        this.pack();
        nameTextField.requestFocus();
    }

    /**
     * Gets the option attribute of the NewZoningMemberDialog object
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
            super(FabricTreeControl.getResource("NewZoningMemberDialog.ok"));
        }
        public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(new ApplyLater());
        }
    }

    private class ApplyLater implements Runnable {
	  public void run() {
	        String newItemName = getNewZoningMemberName();
	        // Every character must be a hex digit; for example, "10:00" is rejected at ':'. An
	        // empty string passes this loop and then fails the length check for the selected type.
	        for (int i=0;i<newItemName.length();i++) {
	            if (Character.digit(newItemName.charAt(i),16) == -1) {
                        JOptionPane.showMessageDialog(NewZoningMemberDialog.this, 
		              FabricTreeControl.getResource("NewZoningMemberDialog.invalidCharacters"),
		              FabricTreeControl.getResource("NewZoningMemberDialog.createMembers"),
			      JOptionPane.INFORMATION_MESSAGE);
		      return;
		      }
	      }
	        try {
		      if (wwnButton.isSelected()) {
		          // A WWN needs exactly 16 hex digits, and the parsed 64-bit value must also pass
		          // isFcWwn.
		          if (newItemName.length() != 16) {
		              mustBeLength(16);
			          return;
			      }
		          if (!WorldWideName.isFcWwn(StringUtilities.parseLongHexString(newItemName))) {
			      	  invalidValue();
			          return;
			      }
		      }

		      if (domainPortButton.isSelected()) {

		          if (newItemName.length() != 4) {
		              mustBeLength(4);
			      	  return;
			      }
		          // The domain ID is the high byte of the 4 digits. For example, "0A1F" gives
		          // 0x0A1F & 0xff00 = 0x0A00, shifted right by 8 to give 10, which is accepted;
		          // "F001" gives 240 and is rejected.
		          int domainId = (Integer.decode("0x" + newItemName).intValue() & 0xff00) >> 8;  
		          if (domainId < 1 || domainId > 239) {
			   	      invalidValue();
				      return;
     			  }
		      }
		     
		      if (fcaddressButton.isSelected()) {
			  	  if (newItemName.length() != 6) {
			  		  mustBeLength(6);
				      return;
				  }
		          // The domain ID is the top byte of the 6 digits. For example, "0A1B2C" gives
		          // 0x0A1B2C & 0xff0000 = 0x0A0000, shifted right by 16 to give 10. Six hex digits
		          // always fit in an int.
		          int domainId = (Integer.decode("0x" + newItemName).intValue() & 0xff0000) >> 16;  
		          if (domainId < 1 || domainId > 239) {
			   	  invalidValue();
				  return;
		           }
	              }

		 } catch (Exception err) {
		    // Any exception thrown while parsing or checking ends in the same invalid-value
		    // message, and the dialog stays open.
		    invalidValue();
		    return;
		}

	       // Reached only when the hex, length and range checks all pass for the selected type.
	       option = ADD_OPTION;
	       setVisible(false);
	}

    }

    /**
     * Shown for values that have the right length but are rejected by the WWN or domain ID checks,
     * or that failed to parse.
     */
    void invalidValue() {
	      JOptionPane.showMessageDialog(this, 
			FabricTreeControl.getResource("NewZoningMemberDialog.invalidValue"),
			FabricTreeControl.getResource("NewZoningMemberDialog.createMembers"),
			JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The required length is put into the message, for example 16, 4 or 6.
     */
    void mustBeLength(int len) {
	      JOptionPane.showMessageDialog(this, 
		        StringUtilities.formatString(FabricTreeControl.getResource("NewZoningMemberDialog.hexValueMustBeNCharacters"), 
				    new Object[] { Integer.toString(len) }),
			FabricTreeControl.getResource("NewZoningMemberDialog.createMembers"),
		    	JOptionPane.INFORMATION_MESSAGE);
     }
    
    class WwnAction extends AbstractAction {
        /**
         *  Handle on click of 'WWN' radio button.
         */
        public WwnAction() {
            super(FabricTreeControl.getResource("NewZoningMemberDialog.wwnButton"));
        }
        public void actionPerformed(ActionEvent e) {
            limitLength(16);
        }
    }

    class DomainPortAction extends AbstractAction {
        /**
         *  Handle on click of 'Domain/Port' radio button.
         */
        public DomainPortAction() {
            super(FabricTreeControl.getResource("NewZoningMemberDialog.domainPortButton"));
        }
        public void actionPerformed(ActionEvent e) {
            limitLength(4);
        }
    }


    /**
     * The text is cut to the new limit. For example, "1234567890ABCDEF" becomes "1234" when
     * Domain/Port is chosen. Switching back to a longer type does not restore the removed digits.
     */
    void limitLength(int len) {
        String oldItem = nameTextField.getText();
        nameTextField.setMaxLength(len);
        if (oldItem.length() > len)  {
			oldItem = oldItem.substring(0,len);
	}        
	nameTextField.setText(oldItem);
    }	 


    class FcAddressAction extends AbstractAction {
        /**
         *  Handle on click of 'FC Address' radio button.
         */
        public FcAddressAction() {
            super(FabricTreeControl.getResource("NewZoningMemberDialog.fcaddressButton"));
        }
        public void actionPerformed(ActionEvent e) {
            limitLength(6);
        }
    }
    
    class CancelAction extends AbstractAction {
        /**
         *  Handle on click of 'Cancel' button.
         */
        public CancelAction() {
            super(FabricTreeControl.getResource("NewZoningMemberDialog.cancelButton"));
        }
        public void actionPerformed(ActionEvent e) {
            // Sets CANCEL_OPTION again explicitly, so a previous cancel or the initial value is
            // kept even if the dialog is reused.
            option = CANCEL_OPTION;
            setVisible(false);
        }
    }

    /**
     * Sets the itemName attribute of the NewZoningMemberDialog object
     *
     * @param name zone item name 
     */
    public void setItemName(String name) {
        nameTextField.setText(name);
    }

    /**
     * Gets the newZoningMemberName attribute of the NewZoningMemberDialog object
     *
     * @return name of new zone item in dialog 
     */
    public String getNewZoningMemberName() {
		// Returned exactly as typed; it is checked only when OK runs ApplyLater, so a caller
		// should trust it only when getOption returns ADD_OPTION.
		return nameTextField.getText();
    }
 
}
