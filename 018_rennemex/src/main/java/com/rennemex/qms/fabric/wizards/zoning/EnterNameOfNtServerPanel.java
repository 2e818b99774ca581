package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

/**
 * Name-entry panel for an NT server. It differs from the target and initiator group panel only in
 * its resource keys and in returning true from isThisNt.
 */
public class EnterNameOfNtServerPanel extends EnterNameOfGroupPanel
{
    //------------------------------------------------------------------------
    //-----                        Constructors                          -----
    //------------------------------------------------------------------------

    EnterNameOfNtServerPanel( ZoningWizard parentWiz)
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
     *     true
     */
    public boolean isThisNt()
    {
        // Fixed true. Apart from its texts, this override is what sets this panel apart from the
        // group variant.
        return true;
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
        // Every text getter reads a key prefixed "EnterNameOfNtServerPanel.", so the resource
        // bundle must define desc, title and enterName under that prefix.
        return FabricTreeControl.getResource("EnterNameOfNtServerPanel.desc");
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
        return FabricTreeControl.getResource("EnterNameOfNtServerPanel.title");
    }


    /**
     * Get text of line to prompt user to enter name in a panel.
     *
     * @return
     *     Text of line to prompt user to enter name in a panel.
     */
    String getEnterNameLine()
    {
        return FabricTreeControl.getResource("EnterNameOfNtServerPanel.enterName");
    }
}
