package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.wizards.BottomPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.LeftPanel;
import com.rennemex.qms.fabric.wizards.Navigator;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.RightPanel;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

/** Navigator for the extended credits wizard.  It decides which
  * page is shown next and handles the wizard's buttons.
  */
public class ExtCreditNavigator extends Navigator
{
    /**
     * Same object as the wizard passed to the constructor, kept under its concrete type so the
     * wizard's donor group queries and page constants can be reached.
     */
    ExtCreditWizard wizard;

    public ExtCreditNavigator(QWizard wizard,
        RightPanel rightPanel, BottomPanel bottomPanel, LeftPanel leftPanel)
    {
        super(wizard, rightPanel, bottomPanel, leftPanel);
        // Throws ClassCastException unless the wizard is an ExtCreditWizard.
        this.wizard = (ExtCreditWizard) wizard;
    }

    public ExtCreditNavigator(QWizard wizard, Vector pageList,
        RightPanel rightPanel, BottomPanel bottomPanel, LeftPanel leftPanel)
    {
        super(wizard, pageList, rightPanel, bottomPanel, leftPanel);
        this.wizard = (ExtCreditWizard) wizard;
    }

    /**
     * Registers this navigator on every button each page in pageList actually has; buttons left
     * null are skipped.
     */
    protected void addActionListener(Vector pages)
    {
        int numPages = pageList.size();
        for (int i = 0; i < numPages; i++)
        {
            Page page = (Page)pageList.elementAt(i);
            ButtonPanel bp = page.getButtonPanel();
            if (bp.backButton != null) bp.backButton.addActionListener(this);
            if (bp.nextButton != null) bp.nextButton.addActionListener(this);
            if (bp.helpButton != null) bp.helpButton.addActionListener(this);
            if (bp.cancelButton != null) bp.cancelButton.addActionListener(this);
            if (bp.finishButton != null) bp.finishButton.addActionListener(this);
            if (bp.closeButton != null) bp.closeButton.addActionListener(this);
        }
    }

    public void setRightPanel(RightPanel rightPanel)
    {
        this.rightPanel = rightPanel;
    }

    /** Display first page in pageList
      */
    public void first()
    {
        // first() and last() push the shown page so that prev() always finds the current page on
        // top of the history.
        current = (Page)pageList.firstElement();
        pageHistory.push(current);

        // display the wizard panels
        bottomPanel.showFirst();
        leftPanel.highlightStep(current.getStepNumber());
    }

    /** Display last page in pageList
      */
    public void last()
    {
        current = (Page)pageList.lastElement();
        pageHistory.push(current);

        // display the wizard panels
        rightPanel.showLast();
        bottomPanel.showLast();
        leftPanel.highlightStep(current.getStepNumber());
    }

    /** Display next page in pageList
      */
    public void next()
    {
        // Method to call savePage is implemented in
        // WizardPanel subclasses.
        savePage(current);

        // Page indices double as positions in pageList. 0 is the intro page, 1 up to
        // CONFIRMATION_PAGE-1 are donor group pages, and later pages follow.
        int index = current.getIndex();
        int nextIndex = index;

        if ((index != 0) && (index < wizard.CONFIRMATION_PAGE))
        {
            // User is somewhere in the pages of a donor group and wants
            // to move to the next page.  Each donor group owns six
            // consecutive pages.  If something is not valid, pop up an
            // error or warning dialog.
            int page = ((index-1) % 6) + 1;
            // Example: index 9 gives page ((9-1)%6)+1 = 3 and donorGroup (9-1)/6 = 1, the third
            // page of group 1.
            int donorGroup = (index-1)/6;

            if (wizard.blade instanceof Thunder)
            {
                // On a Thunder blade the group number is taken from the page itself, because page
                // bases there follow indexOfValidDonorGroup and the position computed above need
                // not equal the group number.
                Page tp = (Page)pageList.elementAt(index);
                if (tp instanceof DonorGroupPage)
                {
                    donorGroup = ((DonorGroupPage)tp).getDonorGroup();
                }
            }

            // Index base of the pages of this donor group
            int skipNum;
            if (wizard.blade instanceof Thunder)
            {
                // skipNum+1 to skipNum+6 are this group's pages. Example for non-Thunder group 1:
                // skipNum 6, pages 7 to 12.
                skipNum = wizard.indexOfValidDonorGroup(donorGroup) * 6;
            }
            else
            {
                skipNum = donorGroup * 6;
            }

            switch (page)
            {

                // Ext credits page: port speeds and distances
                case 1:

                    // Insure that the port speeds have all been indicated.
                    if (!wizard.arePortSpeedsIndicated(donorGroup))
                    {
                        QMultiLineLabel label = new QMultiLineLabel(wizard,
                        FabricTreeControl.getResource("ExtCreditWizard.missingPortSpeed"), 35);
                        PopupDialog.showDialog(wizard, 3,
                        label, true);
                        // Returning leaves current and the history unchanged, so the same page
                        // stays up. savePage has already run by this point.
                        return;
                    }

                    // If port speeds have been indicated to drop any ISLs, check that the
                    // user really wants to do this or not.
                    if(wizard.willPortSpeedsDropISL(donorGroup))
                        if(!PopupDialog.showDialog(wizard, 1,
                        FabricTreeControl.getResource("ExtCreditWizard.incompatiblePortSpeeds")))
                            return;

                    // Pop up a warning if TR ports are being extended
                    if (wizard.areTRPortsExtended(donorGroup))
                    {
                        QMultiLineLabel label = new QMultiLineLabel(wizard,
                        FabricTreeControl.getResource("ExtCreditWizard.trPortWarning"), 35);
                        // Warning only; navigation goes on once it is dismissed.
                        PopupDialog.showDialog(wizard, 3,
                        label, true);
                    }

                    // If ext credit ports are loop enabled and the user has not been
                    // warned yet, show the loop enabled ports page.
                    if (wizard.areExtCreditPortsLoopEnabled(donorGroup) &&
                        !wizard.alreadyWarnedAboutLoopEnabled(donorGroup))
                    {
                        // Checks run in page order, so the loop enabled, insufficient donors and
                        // donor ports pages are each skipped when their condition does not hold.
                        nextIndex = skipNum + 2;
                        break;
                    }

                    // If the donor group has requested more donors than are
                    // available, show the insufficient donor ports page.
                    if(!wizard.areEnoughDonorPortsAvailable(donorGroup))
                    {
                        nextIndex = skipNum + 3;
                        break;
                    }

                    // Then move on to the donor ports page
                    nextIndex = skipNum + 4;
                    break;

                // Loop enabled ports page
                case 2:

                    if(!wizard.areEnoughDonorPortsAvailable(donorGroup))
                    {
                        nextIndex = skipNum + 3;
                        break;
                    }

                    // Then move on to the donor ports page
                    nextIndex = skipNum + 4;
                    break;

                // Insufficient donor ports page
                case 3:
                    // Then move on to the donor ports page
                    nextIndex = skipNum + 4;
                    break;

                // Donor ports page
                case 4:

                    // Page 4 of every group must hold a DonorPortsPanel, or this cast throws.
                    if( ((DonorPortsPanel)(current.getPanel())).areEnoughDonorPortsDesignated() == false)
                    {
                        // Give an error dialog and return without moving pages.
                        PopupDialog.showDialog(wizard, 3,
                            FabricTreeControl.getResource("ExtCreditWizard.notEnoughDonors"));
                        return;
                    }

                    // If any donor ports are active and the user has not been warned
                    // yet, show the active donor ports page.
                    if(wizard.areDonorPortsActive(donorGroup) &&
                        !wizard.alreadyWarnedAboutActiveDonorPorts(donorGroup))
                    {
                        nextIndex = skipNum + 5;
                        break;
                    }

                    // If donor ports are offline and the user has not been warned
                    // yet, show the offline donor ports page.
                    if (wizard.areDonorPortsOffline(donorGroup) &&
                        !wizard.alreadyWarnedAboutOfflineDonorPorts(donorGroup) )
                    {
                        nextIndex = skipNum + 6;
                        break;
                    }

                    // Move to the confirmation page after the last donor group,
                    // else to the first page of the next donor group.
                    if (wizard.blade instanceof Thunder)
                    {
                        // The confirmation page follows the highest valid group on a Thunder blade
                        // and group donorGroupCount-1 otherwise. Any other group falls through to
                        // the next group's first page.
                        int highestValid = wizard.getHighestValidThunderBlade();
                        if (donorGroup == highestValid)
                        {
                            nextIndex = wizard.CONFIRMATION_PAGE;
                            break;
                        }
                    }
                    else if (donorGroup == wizard.donorGroupCount-1)
                    {
                        nextIndex = wizard.CONFIRMATION_PAGE;
                        break;
                    }

                    // Base plus one is the next group's first page. Example for non-Thunder group
                    // 1: base 12, next index 13.
                    nextIndex = getNewIndexBaseForDonorGroup(donorGroup);
                    nextIndex++;
                    break;

                // Active donor ports page
                case 5:

                    // If donor ports are offline and the user has not been warned
                    // yet, show the offline donor ports page.
                    if (wizard.areDonorPortsOffline(donorGroup) &&
                        !wizard.alreadyWarnedAboutOfflineDonorPorts(donorGroup) )
                    {
                        nextIndex = skipNum + 6;
                        break;
                    }

                    // Move to the confirmation page after the last donor group,
                    // else to the first page of the next donor group.
                    if (wizard.blade instanceof Thunder)
                    {
                        int highestValid = wizard.getHighestValidThunderBlade();
                        if (donorGroup == highestValid)
                        {
                            nextIndex = wizard.CONFIRMATION_PAGE;
                            break;
                        }
                    }
                    else if (donorGroup == wizard.donorGroupCount-1)
                    {
                        nextIndex = wizard.CONFIRMATION_PAGE;
                        break;
                    }

                    nextIndex = getNewIndexBaseForDonorGroup(donorGroup);
                    nextIndex++;
                    break;

                // Offline donor ports page
                case 6:

                    // If we're at the highest valid donor group set index to
                    // confirmation page, else move to the first page of the
                    // next donor group.
                    if (wizard.blade instanceof Thunder)
                    {
                        int highestValid = wizard.getHighestValidThunderBlade();
                        if (donorGroup == highestValid)
                        {
                            nextIndex = wizard.CONFIRMATION_PAGE;
                            break;
                        }
                    }
                    else if (donorGroup == wizard.donorGroupCount-1)
                    {
                        nextIndex = wizard.CONFIRMATION_PAGE;
                        break;
                    }

                    nextIndex = getNewIndexBaseForDonorGroup(donorGroup);
                    nextIndex++;
                    break;

                default:
                    break;

            } // end of switch
        }
        else if (index == wizard.CONFIRMATION_PAGE)
        {
            // Changes to ext credits are confirmed
            wizard.applyExtCreditChanges();
            // Changes are applied here, on leaving the confirmation page, before the apply changes
            // page is chosen.
            nextIndex = wizard.APPLY_CHANGES_PAGE;
        }
        else if (index < (pageList.size()-1))
        {
            // On the last page nextIndex stays equal to index, and the same page is shown and
            // pushed again.
            nextIndex = index + 1;
        }

        // Also reached when no branch moved the index; the history then holds the page twice.
        current = (Page)pageList.elementAt(nextIndex);
        pageHistory.push(current);
        Page nextPage = (Page)pageList.elementAt(nextIndex);
        nextPage.getButtonPanel();

        // If the confirmation Page has just now been shown,
        // initOverallLoopEnabledPortList() will be
        // called so the user can tell which ports WILL
        // be loop enabled, not which ports currently are.
        if (nextIndex == wizard.CONFIRMATION_PAGE)
        {
            // Must run before fillPanel below so the confirmation panel lists ports as they will
            // be after the changes.
            wizard.initOverallLoopEnabledPortList();
            wizard.initPortSpeedChangeList();
        }
        // update the display
        ((WizardPanel)nextPage.getPanel()).fillPanel();

        rightPanel.showPage(current.getTitle());
        // Button states are set only after the right panel has switched to this page.
        setInitialButtonStates(current);
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
    }

    /** Display previous page in pageList.
      * Page panel is not displayed if it is out of range
      */
    public void prev()
    {
        // Wizard panels know how to save their info
        savePage(current);

        // The last page on the stack is always the current page
        pageHistory.pop();

        // The first page is never popped. With nothing left, the current page is pushed back and
        // nothing is redisplayed.
        if(pageHistory.isEmpty())
        {
            pageHistory.push(current);
            return;
        }

        // Kept so the page being left can be compared with the one returned to.
        Page lastPage = current;
        current = (Page)pageHistory.peek();

        // reset the offline donor port warning flag when stepping back
        // from the offline donor ports page
        int index = current.getIndex();
        if ((index > 0) && (index < wizard.CONFIRMATION_PAGE))
        {
            int lastIndex = ((lastPage.getIndex()-1) % 6) + 1;
            int currentIndex = ((index-1) % 6) + 1;
            int donorGroup = (index-1)/6;
            if ((wizard.blade instanceof Thunder) && (current instanceof DonorGroupPage))
            {
                donorGroup = ((DonorGroupPage)current).getDonorGroup();
            }

            if((lastIndex == 6) &&
                (currentIndex == 5))
            {
                wizard.setAlreadyWarnedAboutOfflineDonorPorts(donorGroup , false);
            }
        }

        // display the wizard panels
        rightPanel.showPage(current.getTitle());
        setInitialButtonStates(current);
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
    }

    // Returns the page index base of the donor group following the given one
    protected int getNewIndexBaseForDonorGroup(int donorGroup)
    {
        int nextIndexBase;

        // Same layout rule as skipNum in next(). Thunder bases follow indexOfValidDonorGroup of
        // the following group; others are (donorGroup+1)*6.
        if(wizard.blade instanceof Thunder)
        {
            int dg = wizard.indexOfValidDonorGroup(donorGroup+1);
            nextIndexBase = dg*6;
        }
        else
        {
            nextIndexBase =  (donorGroup+1)*6 ;
        }

        return nextIndexBase;
    }

    protected void setInitialButtonStates(Page page)
    {
        // Only the intro and apply changes pages change button states. Donor group, confirmation
        // and summary pages keep whatever states their button panels already have.
        int pageIndex = page.getIndex();
        ButtonPanel bp = page.getButtonPanel();

        if ((pageIndex!=0) && (pageIndex< wizard.CONFIRMATION_PAGE))
        {

            switch(pageIndex%6)
            {
                 default:
                    break;
            }
        }
        else if (pageIndex == 0) // introPage
            bp.backButton.setEnabled(false);
        else if (pageIndex == wizard.CONFIRMATION_PAGE)
        {
        }
        else if(pageIndex == wizard.APPLY_CHANGES_PAGE)
        {
             // These buttons are not null-checked here, unlike in addActionListener, so the apply
             // changes page must have all three.
             bp.backButton.setEnabled(false);
             bp.finishButton.setEnabled(false);
             bp.cancelButton.setEnabled(false);
        }
        else if(pageIndex == wizard.SUMMARY_PAGE)
        {
        }
    }

    /**
     * Debug aid that writes the history's page indices, oldest first, to stderr.
     */
    protected void printPageHistory()
    {
        System.err.print("PageHistory=[ ");
        for(int i = 0; i < pageHistory.size(); i++ )
        {
             Page p = (Page) pageHistory.elementAt(i);
             System.err.print("Page:"+p.getIndex()+", ");
        }
        System.err.println(" ]");
    }

    /** savePage lets the page's panel save its settings
      */
    protected void savePage(Page page)
    {
        // Method to call savePage is implemented in
        // WizardPanel subclasses.
        WizardPanel wp = (WizardPanel)(page.getPanel());
        // Every page's panel must be a WizardPanel, or this cast throws.
        wp.savePanel();
    }

    /** actionPerformed is where the wizard's buttons are handled
      */
    public void actionPerformed(ActionEvent ev)
    {
        Object source = ev.getSource();
        if (source instanceof JButton)
        {
            JButton button = (JButton)source;
            // Buttons are told apart by their text, so labels must match the Wizard.* resource
            // strings exactly. A button with any other text is ignored.
            String cmd = button.getText();

            if (cmd.equals(FabricTreeControl.getResource(
                "Wizard.back")))
            {
                prev();
            }

            else if (cmd.equals(FabricTreeControl.getResource(
                "Wizard.next")))
            {
                next();
            }

            else if (cmd.equals(FabricTreeControl.getResource(
                "Wizard.cancel")))
            {
               // Cancel and close both just close the wizard.
               wizard.close();
            }
            else if (cmd.equals(FabricTreeControl.getResource(
                "Wizard.help")))
            {
               wizard.help();
            }
            else if (cmd.equals(FabricTreeControl.getResource(
                "Wizard.close")))
            {
               wizard.close();
            }
            else if (cmd.equals(FabricTreeControl.getResource(
                "Wizard.finish")))
            {
               // Finish goes through next(), so on the confirmation page it applies the changes
               // just as next does.
               next();
            }
        }
    }
}
