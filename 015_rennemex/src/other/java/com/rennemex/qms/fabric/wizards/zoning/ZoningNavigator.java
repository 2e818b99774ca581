package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.BottomPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.LeftPanel;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.RightPanel;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

/**
 * Drives the zoning wizard by page index. Each page's getIndex() must equal its position in
 * pageList, because next() and prev() switch on the index and then fetch the target page with
 * elementAt().
 */
public class ZoningNavigator extends com.rennemex.qms.fabric.wizards.Navigator 
{
    ZoningWizard        wiz;                    // wizard being controlled by this navigator

//----------------------------------------------------------------------
//
    public ZoningNavigator(QWizard wiz, RightPanel rightPanel, BottomPanel bottomPanel, LeftPanel leftPanel)
    {
        super(wiz, rightPanel, bottomPanel, leftPanel);
        // The cast fails with ClassCastException unless the wizard passed in is a ZoningWizard.
        this.wiz = (ZoningWizard)wiz;
    }

    /**
     * Registers this navigator on every non-null button of every page in pageList, so all button
     * clicks come to actionPerformed().
     */
    protected void addActionListener(Vector pageVector)
    {
        int max = pageList.size();
        for (int j = 0; j < max; j++)
        {
            Page page = (Page)pageList.elementAt(j);
            ButtonPanel buttonPanel = page.getButtonPanel();
            if(buttonPanel.backButton   != null)    buttonPanel.backButton.addActionListener(this);  
            if(buttonPanel.nextButton   != null)    buttonPanel.nextButton.addActionListener(this);  
            if(buttonPanel.helpButton   != null)    buttonPanel.helpButton.addActionListener(this);  
            if(buttonPanel.cancelButton != null)    buttonPanel.cancelButton.addActionListener(this);    
            if(buttonPanel.finishButton != null)    buttonPanel.finishButton.addActionListener(this);    
            if(buttonPanel.closeButton != null)     buttonPanel.closeButton.addActionListener(this);
        }
    }
    public void setRightPanel(RightPanel rightPanel) { this.rightPanel = rightPanel; }
    
    //-------------------------------------------------------------------
    // Begin navigator metehods
    //-------------------------------------------------------------------    
    public void first() 
    { 
        current = (Page) pageList.firstElement(); 
        rightPanel.showFirst();
        bottomPanel.showFirst(); 
        leftPanel.highlightStep(current.getStepNumber());
    }

    public void last() 
    { 
        current = (Page) pageList.lastElement();  
        rightPanel.showLast();
        bottomPanel.showLast(); 
        leftPanel.highlightStep(current.getStepNumber());
    }

    public  void next() 
    { 
        // If no case below changes num, the same page is shown again.
        int num = current.getIndex();      // current page number
        
        // if we cannot save the current info then show messages and stay 
        // on this page.
        ZoningPanel panel = (ZoningPanel) current.getPanel();
        // When saveData() fails, the wizard stays on the current page and no branching state is
        // changed.
        if(!panel.saveData())
            return;
        
        switch(current.getIndex())
        { 
            case 0:         // may move to multi-host or generate non combination zones
                // The target and initiator lists must be built before they are counted. Zone sets
                // are grown only when both counts are non-zero.
                wiz.createTargetAndInitiatorLists();
                if(wiz.getNumberOfTargets() != 0  &&  wiz.getNumberOfInitiators() != 0)
                    num = 2;        // grow zonesets
                else
                    num = 1;        // info panel about non-combination zones   
                break;
            case 1:         // generate very simple zones
                num = 1;    // remain on this page
                break;
            case 2:         // go to the multiple-host panel
                if(!wiz.getDedicateToNtServers())
                {
                    // Server groups are cleared so the later pages do not see groups from an
                    // earlier pass.
                    wiz.clearNtServerGroups();
                    if(wiz.getNumberOfUnassignedInitiators() > 0)
                        num = 8;
                    else    
                        num = 18;     
                }
                else
                    num = 3;
                break;
            case 3:         // move to single-host panel for a particular server
                num = 4;
                // The server index is set before the switch ends because fillDataControls() on the
                // new page runs afterwards and reads it.
                wiz.setNtServerIndex(0);
                break;
            case 4:         // single-host panel -- know what to do based only on the previous page
                num = 5;
                break;
            case 5:         // single-host panel -- know what to do based only on the previous page
                num = 6;
                break;
            case 6:         // single-host panel -- know what to do based only on the previous page
                if(wiz.getNumberOfUnassignedInitiators() > 0)
                    num = 7;
                else    
                    num = 18;     
                break;
            case 7:         // one-host show-result panel -- move to next server or into target/initiator zones
                if(wiz.moreNtServers())
                {
                    num = 4;       
                    // Pages 4 to 7 repeat once per server. The index is advanced before page 4 is
                    // refilled, so it shows the next server.
                    wiz.setNtServerIndex(wiz.getNtServerIndex() + 1);
                }
                else
                {
                    if(wiz.getNumberOfUnassignedInitiators() > 0)
                        num = 8;
                    else    
                        num = 18;     
                }
                break;
            case 8:         // Target/Initiator panel -- know what to do based on previous page
                if(wiz.getGroupTargetsAndInitatiators())
                {
                    num = 9;        // move on to single target/initiator panel or info panel
                    // Pages 9 to 12 repeat once per target/initiator group, starting at group 0.
                    wiz.setTargetInitiatorGroupIndex(0);
                }
                else        // get rid of groups and go into Top-Level panel
                {
                    wiz.clearTargetInitiatorGroups();
                    if(wiz.getNumberOfUnassignedTlInitiators() > 0)
                        num = 13;
                    else    
                        num = 18;         // show result
                }
                    
                break;
            case 9:         // single target/initiator panel - know what to do based on previous page
                num = 10;
                break;
            case 10:        // zone target/initiator average devices -- go to show result 
                num = 11;
                break;
            case 11:        // show target/initiator zones
                if(wiz.getNumberOfUnassignedInitiators() > 0)
                    num = 12;
                else    
                    num = 18;     
                break;
            case 12:        // manage groups
                if(wiz.moreTargetInitiatorGroups())
                {
                    // The group index is advanced before page 9 is refilled below.
                    wiz.setTargetInitiatorGroupIndex(wiz.getTargetInitiatorGroupIndex() + 1);
                    num = 9;
                }
                else
                {
                    if(wiz.getNumberOfUnassignedTlInitiators() > 0)     // go into top level port zones
                        num = 13;
                    else    
                        num = 18;     
                }
                break;

            case 13:        // decide about top-level zones
                if(wiz.getZoneTLPorts())
                {
                    // Pages 15 to 17 repeat once per top-level port group, starting at group 0.
                    wiz.setTlPortGroupIndex(0);
                    num = 14;
                }
                else        // don't waste page by staying on current one
                {
                    wiz.clearTlPortGroups();
                    num = 18;
                }
                break;

            case 14:        // top level ports -- know what to do based on previous page
                num = 15;
                break;

            case 15:        // top level ports -- know what to do based on previous page
                num = 16;
                break;

            case 16:        // top level port group show result 
                if(wiz.getNumberOfUnassignedTlInitiators() > 0)     // go into top level port zones
                    num = 17;
                else    
                    num = 18;
                break;

            case 17:        // top level port group manager
                if(wiz.moreTlPorts())
                {
                    // Goes back to page 15, not 14, so page 14 is shown only once per pass.
                    wiz.setTlPortGroupIndex(wiz.getTlPortGroupIndex() + 1);
                    num = 15;
                }
                else
                    num = 18;     
                break;

            case 18:        // see overall top level zoning is configured
                // num stays 18, so this page is refilled and shown again after the attempt,
                // whether or not zoning was generated.
                if(wiz.generateZoning())
                    wiz.shutDown();
                break;
        }
        
        // have a different meaning here for current -- it is now the current page
        current = (Page) pageList.elementAt(num);
        ((ZoningPanel)current.getPanel()).fillDataControls();
        Page page = (Page)pageList.elementAt(num);
        ButtonPanel buttonPanel = page.getButtonPanel();        
        rightPanel.showPage(current.getTitle());
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
    }

    public  void prev() 
    { 
        // Going back neither saves nor refills page data. It only moves the page and the loop
        // indices.
        ZoningPanel panel = (ZoningPanel) current.getPanel();
        int num = current.getIndex();      // current page number
        
        switch(current.getIndex())
        { 
            case 0:         // if page 0 -- no previous
                num = 0;
                break;
            case 1:         // from very simple zones go back to page 0
                num = 0;
                break;
            case 2:         // go to the multiple-host panel
                num = 0;
                break;
            case 3:         // move to multi-host panel
                num = 2;
                break;
            case 4:         // single-host panel 
                // On a repeated page, Back steps the server index down and stays on page 4. Only
                // from the first server does it leave the loop.
                if(wiz.getNtServerIndex() == 0)
                    num = 3;
                else
                {
                    wiz.setNtServerIndex(wiz.getNtServerIndex() - 1);
                    num = 4;
                }
                break;
            case 5:         // single-host panel -- to show result panel
                num = 4;
                break;
            case 6:         // single-host show result panel -- know what to do based only on the previous page
                num = 5;
                break;
            case 7:         // one-host show-result panel -- move to next server or into target/initiator zones
                num = 6;
                break;
            case 8:         // target/initiator panel -- back to the multi-host panel
                num = 2;
                break;
            case 9:         // manage target/initiator panel 
                // The same rule applies to the target/initiator group loop on page 9.
                if(wiz.getTargetInitiatorGroupIndex() == 0)
                    num = 8;
                else
                {
                    wiz.setTargetInitiatorGroupIndex(wiz.getTargetInitiatorGroupIndex() - 1);
                    num = 9;
                }
                break;
            case 10:         // show single target/initiator panel
                num = 9;
                break;
            case 11:         // show results for single target/initiator panel
                num = 10;
                break;
            case 12:         // show summary of all target/initiator zones
                num = 11;
                break;
            case 13:        // go back into target/initiator zones or intit
                num = 8;
                break;
            case 14:        // top-level groups -- initiator report 
                // Case 14 has no break, so the num set here is replaced by the page 15 logic
                // below.
                if(wiz.getTlPortGroupIndex() == 0)
                    num = 8;
                else
                   wiz.setTlPortGroupIndex(wiz.getTlPortGroupIndex() - 1); 
                // falls through
            case 15:        // top level groups -- single group
                if(wiz.getNumberOfUnassignedInitiators() > 0)
                    num = 8;
                else
                    num = 0;
                break;
            case 16:        // top level groups -- show result
                num = 15;
                break;
            case 17:        // top level port group manager
                num = 16;
                break;
            case 18:        // last page may have not generate zoning
                num = 13;
                break;
        }
        
        // have a different meaning here for current -- it is now the current page
        current = (Page) pageList.elementAt(num);
        rightPanel.showPage(current.getTitle());
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
    }
    
    public void actionPerformed(ActionEvent e) 
    {
        Object obj = e.getSource();
        if (obj instanceof JButton) 
        { 
            String label = ((JButton) obj).getText();
            // Buttons are told apart by their text, so labels must match these resource strings
            // exactly.
            if (label.equals(FabricTreeControl.getResource("Wizard.back"))) 
            {
                prev();
            } 
            else if (label.equals(FabricTreeControl.getResource("Wizard.next"))) 
            {
                next();
            } 
            else if (label.equals(FabricTreeControl.getResource("Wizard.cancel"))) 
            {
                // Cancel and Close both close the wizard without going through next().
                wizard.close();
            } 
            else if (label.equals(FabricTreeControl.getResource("Wizard.help"))) 
            {
                // pending: add context sensitive help
            } 
            else if (label.equals(FabricTreeControl.getResource("Wizard.close"))) 
            {
                wizard.close();
            } 
            else if (label.equals(FabricTreeControl.getResource("Wizard.finish"))) 
            {
                // Finish goes through next(), so on page 18 it saves the page and then tries to
                // generate the zoning.
                next();
            }
        }
    }
}
