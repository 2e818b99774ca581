/*
 * Runs a modal dialog that names a security group. With no set given, it renames the group passed
 * in. With a set, it creates a new group of a chosen type, or adds an existing group of that name
 * to the set. OK validates the name and then runs renameGroup or createGroup. On success these set
 * option to ADD_OPTION and hide the dialog; on any refusal a message appears and the dialog stays
 * open. After the dialog closes, the caller reads getOption and the typed name, and in create mode
 * the group type.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog Frame allowing user to set details about the security_group
 * under consideration.
 */
public class SetSecurityGroupDialog extends QDialog
{
    public final static int ADD_OPTION = 1;
    public final static int CANCEL_OPTION = 2;

    /**
     * Starts as CANCEL_OPTION, so the result stays cancel unless a save path succeeds.
     */
    private int option = CANCEL_OPTION;


    private JLabel nameLabel;
    private FixedLengthTextField nameTextField;

    private JLabel securityGroupTypeLabel;
    private JComboBox securityGroupType;

    SecurityModel securityModel;
    SecuritySet securitySet;
    SecurityGroup securityGroup;
    private boolean quitWhenDone = true;
    String nameStr;
    
    /**
     * True when no set is passed, which makes OK rename the given group instead of creating one.
     */
    private boolean renameExistingGroup = false;

    QButton saveButton;
    QButton cancelButton;

    public SetSecurityGroupDialog(JDialog parent, SecurityGroup securityGroup, SecuritySet securitySet, SecurityModel securityModel, String title,  String nameStr)
        throws IllegalArgumentException
    {
        super(parent, true);
        this.nameTextField = new FixedLengthTextField(64);
        this.securityGroupTypeLabel = new JLabel(FabricTreeControl.getResource("SetSecurityGroupDialog.securityGroupType"));
        this.saveButton = new QButton(new OkItemAction());
        this.cancelButton = new QButton(new CancelAction());
        this.nameStr = nameStr;

        setTitle(title);

        this.securityModel = securityModel;
        this.securitySet = securitySet;
        this.securityGroup = securityGroup;
        if (this.securitySet == null)
        {
        	renameExistingGroup = true;
        }

        try 
        {
            jbinit();
        } catch(Exception e) 
        {
            e.printStackTrace();
        }        
    }

    
    /**
     * Method will initialise the dialog box with all constituent components.
     */
    public void jbinit()
    {
        getContentPane().setLayout(new GridBagLayout());

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());

        int rowNum = 0;
            
        nameLabel = new JLabel(nameStr);
        int ht = (int)nameTextField.getPreferredSize().getHeight();
        nameTextField.setPreferredSize(new Dimension(160,ht));
            
        contentPanel.add(nameLabel,
            new GridBagConstraints(0,rowNum+1,1,1,0.0,0.0,
                GridBagConstraints.WEST,GridBagConstraints.NONE,
                new Insets(4,4,4,4),0,0));

        contentPanel.add(nameTextField,
            new GridBagConstraints(1,rowNum+1,1,1,1.0,0.0,
                GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                new Insets(4,4,4,4),0,0));
               
        // Create a Group Type combo box
        if (securityGroup == null)
        {
            securityGroupType = new JComboBox(SecurityGroup.groupTypeStrings);
            
            // Types already used by groups in a non-orphan set are removed. For example, if the
            // set holds one group whose type is in the list, that entry is gone and the rest
            // remain.
            if (!securitySet.getIsOrphanSecuritySet())
            {
                SecurityGroup sg = securitySet.getFirstSecurityGroup();
                while (sg != null)
                {
                     String sgStr = SecurityGroup.groupTypeStrings[sg.getSecurityGroupType()];
                     securityGroupType.removeItem(sgStr);
                    
                    sg = securitySet.getNextSecurityGroup(sg);
                }
            }
            
            ht = (int)securityGroupType.getPreferredSize().getHeight();
            securityGroupType.setPreferredSize(new Dimension(160,ht));
            securityGroupType.setSelectedIndex(0);
    		// With one type left the choice is fixed, so the box is disabled.
    		securityGroupType.setEnabled(securityGroupType.getItemCount() > 1);
            
            contentPanel.add(securityGroupTypeLabel,
                new GridBagConstraints(0,rowNum+2,1,1,0.0,0.0,
                    GridBagConstraints.WEST,GridBagConstraints.NONE,
                    new Insets(4,4,4,4),0,0));
            contentPanel.add(securityGroupType,
                new GridBagConstraints(1,rowNum+2,1,1,0.0,0.0,
                    GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
                    new Insets(4,4,4,4),0,0));
        }

        getContentPane().add(contentPanel,
            new GridBagConstraints(0,0,1,1,0.0,0.0,
                GridBagConstraints.WEST,GridBagConstraints.NONE,
                new Insets(4,4,4,4),0,0));

        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new GridLayout(1,4,8,0));
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpContextButton);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.securityGroupDialogHelp"));
        JPanel s = new JPanel();
        s.add(buttonPanel);
        getContentPane().add(s,
            new GridBagConstraints(0,1,1,1,0.0,0.0,
                GridBagConstraints.CENTER,GridBagConstraints.NONE,
                new Insets(4,4,4,4),0,0));

        // Pressing Enter triggers OK and therefore name validation.
        getRootPane().setDefaultButton( saveButton );

        pack();

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, 
            (screenSize.height - getHeight()) / 2);

    }

    public int getOption() { return option; }
    
    public int getSecurityGroupType() {
        // Maps the selected label back to its index in groupTypeStrings. It returns -1 when
        // nothing matches, such as when nothing is selected.
        String sgt = (String) securityGroupType.getSelectedItem();
        for(int i=0; i<SecurityGroup.groupTypeStrings.length; i++) {
            if (SecurityGroup.groupTypeStrings[i].equals(sgt)) {
                return i;
            }
        }
        return -1;
    }
        
    private void renameGroup()
    {
        // A false result is reported as the name already being in use, and the dialog stays open
        // for another name.
        if (!securityModel.renameSecurityGroup(securityGroup, getNewSecurityGroupName()))
        {
            JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("SecurityDialog.nameNameUsed"), FabricTreeControl.getResource("SecurityDialog.rename.title"), JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            option = ADD_OPTION;
            setVisible(false);
        }
    }
            
    /**
     * Handles three cases by name lookup: a new name creates a group, an existing name can be
     * added to the set, and a name already in the set is refused.
     */
    private void createGroup()
    {
        String newSecurityGroupName = getNewSecurityGroupName();
   		// The field is overwritten with the lookup result, so later code works with the found or
   		// newly created group.
   		securityGroup = securityModel.findSecurityGroup(newSecurityGroupName);
        if (securityGroup == null)
        {   // security group doesn't exist so we create it                                	
   			// Checked before anything is created, so a refused duplicate type changes nothing in
   			// the model.
   			if (!securitySet.getIsOrphanSecuritySet())
   			{
		        SecurityGroup sg = securitySet.getFirstSecurityGroup();
		        while (sg != null)
		        {
		        	if (getSecurityGroupType() == sg.getSecurityGroupType())
		        	{
		                JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("SecurityDialog.alreadyHadSecurityGroupTypeInSet"), FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"), JOptionPane.INFORMATION_MESSAGE);
	                    return;
		        	}
	               
	               sg = securitySet.getNextSecurityGroup(sg);
	            }
   			}
	        
	        int res = 0;
   			// The type is set from the current combo choice right after the group is created in
   			// the model.
   			securityGroup = securityModel.createSecurityGroup(newSecurityGroupName);
	        securityGroup.setSecurityGroupType(getSecurityGroupType());
   			
   			boolean orphan = false;
   			if (securitySet != null && !securitySet.getIsOrphanSecuritySet())
   			{
   			    res = securityModel.addSecurityGroupToSet(securityGroup, securitySet);
                // A result of 111 gives the same duplicate-type message and returns with the
                // dialog still open.
                if (res == 111)
                {
                    JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("SecurityDialog.alreadyHadSecurityGroupTypeInSet"), FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                else if (res != 0)
                {
   					// Any other non-zero result still completes as an add, but the group is
   					// reported as not being in a set.
   					orphan = true;
                    JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("SecurityDialog.unableToAddSecurityGroupToSet"), FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"), JOptionPane.INFORMATION_MESSAGE);
                }
   			} 
   			else
   			{
   			    orphan = true;
   			}
   			
   			if (orphan)
   			{
   			    // Shown both when adding to the set failed and when there was no real set to add
   			    // to.
   			    JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("SecurityDialog.orphanSecurityGroupCreated"), FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"), JOptionPane.INFORMATION_MESSAGE);
   			}
            option = ADD_OPTION;
            setVisible( false );
        }
        else
        {
        	if (securitySet != null)
        	{
        		// The name exists in the model. What happens next depends on whether the group is
        		// already in this set.
        		if (securitySet.findSecurityGroup(newSecurityGroupName) == null)
				{
					// An orphan set cannot take an existing group, so only an error is shown.
					if (securitySet.getIsOrphanSecuritySet())
					{
						JOptionPane.showMessageDialog(this, 
							FabricTreeControl.getResource("SecurityDialog.securityGroupNameAlreadyExists"), 
							FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"), 
							JOptionPane.ERROR_MESSAGE);
					} 
					else
					{
						String msg = FabricTreeControl.getResource("SecurityDialog.securityGroupNameAlreadyExists");
						msg += "\n";
						msg += FabricTreeControl.getResource("SecurityDialog.wouldYouLikeToAddIt");
						int res = JOptionPane.showConfirmDialog(this, msg, 
							FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"),
							JOptionPane.YES_NO_OPTION);
						if (res == 0)	// 0 means "Yes"
						{
							int r = securityModel.addSecurityGroupToSet(securityGroup, securitySet);
							if (r != 0)
							{
								JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("SecurityDialog.unableToAddSecurityGroupToSet"), FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"), JOptionPane.INFORMATION_MESSAGE);
							}
							// Set even when the add failed, so the caller sees an add after the
							// failure message.
							option = ADD_OPTION;
							setVisible( false );
						}
					}
				} 
				else
				{
					JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("SecurityDialog.securityGroupAlreadyInThisSet"), FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"), JOptionPane.ERROR_MESSAGE);
				}
        	} else {
	            // With no set there is nothing to add the existing group to, so the name is
	            // refused.
	            JOptionPane.showMessageDialog(this, 
					FabricTreeControl.getResource("SecurityDialog.securityGroupAlreadyInThisSet"), 
					FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"), 
					JOptionPane.ERROR_MESSAGE);
	        }
        }
    }
                
                
    /**
    * private class to process the Ok button.
    */
   class OkItemAction extends AbstractAction
    {
        public OkItemAction()
        {
            super(FabricTreeControl.getResource("SetSecurityGroupDialog.ok"));
        }

        public void actionPerformed( ActionEvent evt )
        {
            // Validation runs before both rename and create, and an invalid name leaves the dialog
            // open.
            if (!SecurityModel.verifyName(getNewSecurityGroupName()))
            {
                JOptionPane.showMessageDialog(SetSecurityGroupDialog.this, FabricTreeControl.getResource("SetSecurityGroupDialog.badName"), getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            if (renameExistingGroup)
            {
            	renameGroup();
            } else
            {
            	createGroup();
            }                
        }        
    }    

    /**
     *
     * private class to process the cancel button.
     */
    class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(FabricTreeControl.getResource("SetSecurityGroupDialog.cancelButton"));
        }
        
        public void actionPerformed( ActionEvent evt )
        {
            // Explicitly resets option, so a later cancel is not read as an add.
            option = CANCEL_OPTION;
            setVisible( false );
        }
    }

    //------------------------------------------------------------------------------
    /**
     * Sets the text of the name field.
     * @param currentName - <CODE>String</CODE> name of the current element.
     */ 
    //------------------------------------------------------------------------------

    public void setItemName( String currentName )
    {
        // Pre-fills the name field, for example with the current name before a rename.
        nameTextField.setText(currentName);
    }

    public String getNewSecurityGroupName() { return nameTextField.getText(); }
    
}
