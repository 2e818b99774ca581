package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

/**
 * Name-entry panel for a target and initiator group. All of its texts come from keys prefixed
 * "EnterNameOfTargetInitiatorGroupPanel.", which the resource bundle must define.
 */
public class EnterNameOfTargetInitiatorGroupPanel extends EnterNameOfGroupPanel
{
    //------------------------------------------------------------------------
    //-----                         Constructors                         -----
    //------------------------------------------------------------------------

    public EnterNameOfTargetInitiatorGroupPanel( ZoningWizard parentWiz)
    {
        super( parentWiz);
    }

    
    //------------------------------------------------------------------------
    //-----                  Overrides To Base Class                     -----
    //------------------------------------------------------------------------

    /**
     * Flag to indicate whether this is NT panel.
     *
     * @return
     *     false
     */
    public boolean isThisNt()
    {
        // Fixed false, marking this as the non-NT variant of the shared base panel.
        return false;
    }

    
    /**
     * Get description for this panel.
     *
     * @return
     *     Description for this panel.
     */
    //! This function probably belongs in the superclass and the title stuff as well.
    String getDescription()
    {
        return FabricTreeControl.getResource("EnterNameOfTargetInitiatorGroupPanel.desc");
    }


    /**
     * Get title for this panel.
     *
     * @return
     *     Title for this panel.
     */
    //! This function probably belongs in the superclass and the title stuff as well.
    String getTitle()
    {
        return FabricTreeControl.getResource("EnterNameOfTargetInitiatorGroupPanel.title");
    }


    /**
     * Get text of line to prompt user to enter name in a panel.
     *
     * @return
     *     Text of line to prompt user to enter name in a panel.
     */
    String getEnterNameLine()
    {
        return FabricTreeControl.getResource("EnterNameOfTargetInitiatorGroupPanel.enterName");
    }
}
