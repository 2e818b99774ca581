/*
 * Drives the page flow of an extended-credit wizard whose donor selection is split across eight
 * per-blade pages, numbered 0 to 7. It uses the page list, history stack and three panels
 * inherited from Navigator. next() saves the current page's input and validates it, picks the
 * following page from the wizard's state and pushes it onto pageHistory. It then initialises that
 * page and refreshes the right, bottom and left panels. prev() pops the history to return to the
 * previous page. Every page button is routed by its caption through actionPerformed. Page index
 * constants serve directly as positions in pageList, so each constant must match where its page
 * sits.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

public class ExtCreditNavigatorSanbox8000 extends Navigator
{
    public  ExtCreditNavigatorSanbox8000( QWizard wizard, RightPanel rp, BottomPanel bp, LeftPanel lp ) {
	super( wizard, rp, bp, lp );
    }
    public  ExtCreditNavigatorSanbox8000( QWizard wizard, Vector list, RightPanel rp, BottomPanel bp, LeftPanel lp ) {
	super( wizard, list, rp, bp, lp );
    }    

    /**
     * Registers this navigator on every non-null button of each page in pageList. All clicks then
     * reach actionPerformed, which tells them apart only by caption.
     */
    protected void addActionListener( Vector list ) {
	int size = pageList.size();
	Page page;
	for( int i=0; i < size; i++ ) {
	    page = (Page)pageList.elementAt(i);
	    ButtonPanel bpanel = page.getButtonPanel();
	    if( bpanel.backButton  != null ) bpanel.backButton.addActionListener(this);
	    if( bpanel.nextButton  != null ) bpanel.nextButton.addActionListener(this);
	    if( bpanel.helpButton  != null ) bpanel.helpButton.addActionListener(this);
	    if( bpanel.cancelButton != null ) bpanel.cancelButton.addActionListener(this);
	    if( bpanel.finishButton != null ) bpanel.finishButton.addActionListener(this);
	    if( bpanel.closeButton != null )  bpanel.closeButton.addActionListener(this);
	}    
    }

    public void setRightPanel( RightPanel p ) {
		rightPanel = p;
    }

    //------------------------------------------------------------------------

    public void first() {
        // The first page becomes the bottom of the history, which prev relies on to stop there.
        current = (Page)pageList.firstElement();
		pageHistory.push( current );        
	rightPanel.showFirst();
        bottomPanel.showFirst();
        leftPanel.highlightStep( current.getStepNumber() );        
    }
    //------------------------------------------------------------------------

    public void last() {
        // Pushes the last page on top of any existing history, so a later prev returns to the page
        // shown before the jump.
        current = (Page)pageList.lastElement();
	pageHistory.push( current );        
	rightPanel.showLast();
        bottomPanel.showLast();
        leftPanel.highlightStep( current.getStepNumber() );        	
    }

    //------------------------------------------------------------------------

    public void next() {
        // Saving runs before validation, so a blade's donor choices are stored even when the popup
        // below keeps the user on that blade's page.
        savePage( current );
        
        ExtCreditWizardSanbox8000 wiz = (ExtCreditWizardSanbox8000)wizard;
        int currentIndex = current.getIndex();
        // Starts at the current index. Only the default branch increments it; every other branch
        // assigns a page constant.
        int nextIndex = currentIndex;
        
    switch( current.getIndex() ) {
    case ExtCreditWizardSanbox8000.EXT_CREDITS_PAGE: // ExtendPort Page
	// A missing port speed shows a popup and returns before the history is touched, leaving the
	// current page on screen.
	if( !wiz.arePortSpeedsIndicated() ) {
	    PopupDialog.showDialog( wiz,
				    3,
				    FabricTreeControl.getResource("ExtCreditWizard.missingPortSpeed")
				    );
	    return;
	}
	// The checks run in priority order: TL ports, then the loop-enabled warning if not yet given,
	// then donor availability. Donor selection always begins at blade 0. Example: with no TL
	// ports, no loop-enabled ports and enough donors available, Next goes straight to the blade 0
	// donor page.
	if( wiz.areTLPortsExtended() ) {
	    // go to TL port page
	    nextIndex = ExtCreditWizardSanbox8000.TL_PORT_CHECK_PAGE;
	} else if( wiz.areExtCreditPortsLoopEnabled() && !wiz.alreadyWarnedAboutLoopEnabled() ) {
	    nextIndex = ExtCreditWizardSanbox8000.LOOP_ENABLED_PORT_CHECK_PAGE; // go to LoopEnableWarningPage
	} else if( !wiz.areEnoughDonorPortsAvailable() ) {
	    // go to NotEnoughDonorPortsPage
	    nextIndex = ExtCreditWizardSanbox8000.DONOR_PORT_AVAILABILITY_PAGE;
	} else {
	    // go to DonorSelectionPage
	    nextIndex = ExtCreditWizardSanbox8000.BLADE_0_DONOR_PORT_PAGE; 
	}
	break;
    case ExtCreditWizardSanbox8000.TL_PORT_CHECK_PAGE: // TL port page
	nextIndex = ExtCreditWizardSanbox8000.TL_PORT_CHECK_PAGE;
	break;
    case ExtCreditWizardSanbox8000.LOOP_ENABLED_PORT_CHECK_PAGE: // LoopEnableWarningPage
	// Uses the same availability test as the extended-credits branch to choose between the
	// not-enough-donors page and the blade 0 donor page.
	if( !wiz.areEnoughDonorPortsAvailable() ) {
	    nextIndex = ExtCreditWizardSanbox8000.DONOR_PORT_AVAILABILITY_PAGE;
	} else {	    
	    nextIndex = ExtCreditWizardSanbox8000.BLADE_0_DONOR_PORT_PAGE;
	}
	break;
    case ExtCreditWizardSanbox8000.DONOR_PORT_AVAILABILITY_PAGE: // NotEnoughDonorsPortsPage
	nextIndex = ExtCreditWizardSanbox8000.BLADE_0_DONOR_PORT_PAGE;
	break;
    case ExtCreditWizardSanbox8000.BLADE_0_DONOR_PORT_PAGE: // DonorSelection Page 0
	// Each blade page checks its own blade number, so a shortfall on blade 0 blocks progress even
	// if later blades would pass. Otherwise the pages chain in a fixed order from blade 0 to blade
	// 7.
	if( !wiz.areEnoughDonorPortsDesignated(0) ) {
	    // Put up popup dialog saying "Not enough donor ports designated."
	    PopupDialog.showDialog( wiz,
				    3,
				    FabricTreeControl.getResource("ExtCreditWizard.notEnoughDonors")
				    );
	    return;
	}
	nextIndex = ExtCreditWizardSanbox8000.BLADE_1_DONOR_PORT_PAGE; 	
	break;
    case ExtCreditWizardSanbox8000.BLADE_1_DONOR_PORT_PAGE: // DonorSelection Page 1
	if( !wiz.areEnoughDonorPortsDesignated(1) ) {
	    // Put up popup dialog saying "Not enough donor ports designated."
	    PopupDialog.showDialog( wiz,
				    3,
				    FabricTreeControl.getResource("ExtCreditWizard.notEnoughDonors")
				    );
	    return;
	}
	nextIndex = ExtCreditWizardSanbox8000.BLADE_2_DONOR_PORT_PAGE; 
	break;
     case ExtCreditWizardSanbox8000.BLADE_2_DONOR_PORT_PAGE: // DonorSelection Page 2
	// Same per-blade gate as blade 0. Example: passing blade 2 leads to blade 3, while failing it
	// shows the popup and keeps blade 2 on screen.
	if( !wiz.areEnoughDonorPortsDesignated(2) ) {
	    // Put up popup dialog saying "Not enough donor ports designated."
	    PopupDialog.showDialog( wiz,
				    3,
				    FabricTreeControl.getResource("ExtCreditWizard.notEnoughDonors")
				    );
	    return;
	}
	nextIndex = ExtCreditWizardSanbox8000.BLADE_3_DONOR_PORT_PAGE; 
	break;
     case ExtCreditWizardSanbox8000.BLADE_3_DONOR_PORT_PAGE: // DonorSelection Page 3
	if( !wiz.areEnoughDonorPortsDesignated(3) ) {
	    // Put up popup dialog saying "Not enough donor ports designated."
	    PopupDialog.showDialog( wiz,
				    3,
				    FabricTreeControl.getResource("ExtCreditWizard.notEnoughDonors")
				    );
	    return;
	}
	nextIndex = ExtCreditWizardSanbox8000.BLADE_4_DONOR_PORT_PAGE; 
	break;
     case ExtCreditWizardSanbox8000.BLADE_4_DONOR_PORT_PAGE: // DonorSelection Page 4
	if( !wiz.areEnoughDonorPortsDesignated(4) ) {
	    // Put up popup dialog saying "Not enough donor ports designated."
	    PopupDialog.showDialog( wiz,
				    3,
				    FabricTreeControl.getResource("ExtCreditWizard.notEnoughDonors")
				    );
	    return;
	}
	nextIndex = ExtCreditWizardSanbox8000.BLADE_5_DONOR_PORT_PAGE; 
	break;
    case ExtCreditWizardSanbox8000.BLADE_5_DONOR_PORT_PAGE:// DonorSelection Page 5
	if( !wiz.areEnoughDonorPortsDesignated(5) ) {
	    // Put up popup dialog saying "Not enough donor ports designated."
	    PopupDialog.showDialog( wiz,
				    3,
				    FabricTreeControl.getResource("ExtCreditWizard.notEnoughDonors")
				    );
	    return;
	}
	nextIndex = ExtCreditWizardSanbox8000.BLADE_6_DONOR_PORT_PAGE; 
	break;
    case ExtCreditWizardSanbox8000.BLADE_6_DONOR_PORT_PAGE:
	if( !wiz.areEnoughDonorPortsDesignated(6) ) {
	    // Put up popup dialog saying "Not enough donor ports designated."
	    PopupDialog.showDialog( wiz,
				    3,
				    FabricTreeControl.getResource("ExtCreditWizard.notEnoughDonors")
				    );
	    return;
	}
	nextIndex = ExtCreditWizardSanbox8000.BLADE_7_DONOR_PORT_PAGE; 
	break;
    case ExtCreditWizardSanbox8000.BLADE_7_DONOR_PORT_PAGE:
	// Only after the last blade does the flow look at donor state across the selection. An
	// active-donor warning takes precedence over an offline-donor warning, and each is shown only
	// if it has not already been given.
	if( !wiz.areEnoughDonorPortsDesignated(7) ) {
	    // Put up popup dialog saying "Not enough donor ports designated."
	    PopupDialog.showDialog( wiz,
				    3,
				    FabricTreeControl.getResource("ExtCreditWizard.notEnoughDonors")
				    );
	    return;
	}
	else if( wiz.areDonorPortsActive() && !wiz.alreadyWarnedAboutActiveDonorPorts() ) {
	    nextIndex = ExtCreditWizardSanbox8000.ACTIVE_DONOR_PORT_CHECK_PAGE; 
	} else if( wiz.areDonorPortsOffline() && !wiz.alreadyWarnedAboutOfflineDonorPorts() ) {	    
	    nextIndex = ExtCreditWizardSanbox8000.OFFLINE_DONOR_PORT_PAGE; 
	} else {
	    nextIndex = ExtCreditWizardSanbox8000.CONFIRMATION_PAGE; 
	}
	break;
    case ExtCreditWizardSanbox8000.ACTIVE_DONOR_PORT_CHECK_PAGE: // ActiveDonorPage
	// The offline warning can still follow the active-donor warning, so both warning pages may
	// appear in sequence.
	if( wiz.areDonorPortsOffline() && !wiz.alreadyWarnedAboutOfflineDonorPorts() ) {	    
	    nextIndex = ExtCreditWizardSanbox8000.OFFLINE_DONOR_PORT_PAGE; 
	} else {
	    nextIndex = ExtCreditWizardSanbox8000.CONFIRMATION_PAGE;
	}
	break;
    case ExtCreditWizardSanbox8000.OFFLINE_DONOR_PORT_PAGE: // InactiveDonorPage
	nextIndex = ExtCreditWizardSanbox8000.CONFIRMATION_PAGE; 
	break;
    case ExtCreditWizardSanbox8000.CONFIRMATION_PAGE: // Confirmation page
	// Changes are applied when leaving the confirmation page, before the apply-changes page is
	// shown.
	wiz.applyExtCreditChanges(); // apply the pending changes here
	nextIndex = ExtCreditWizardSanbox8000.APPLY_CHANGES_PAGE; 
	break;
    default:        
        // Linear advance for pages without a rule, such as the intro page. The bound keeps the
        // index inside pageList, so on the last position nextIndex stays unchanged.
        if( nextIndex < pageList.size()-1 ) nextIndex++;        
    }

        current = (Page)pageList.elementAt(nextIndex);
	pageHistory.push( current );        

	((Page)pageList.elementAt(nextIndex)).getButtonPanel();
	// Each target page is rebuilt from the wizard's state just before display, so a blade page
	// arrived at through Next shows fresh data. Pages revisited through prev are not
	// re-initialised.
	switch( nextIndex ) {
	case ExtCreditWizardSanbox8000.INTRO_PAGE: break; 
	case ExtCreditWizardSanbox8000.EXT_CREDITS_PAGE: break;
	case ExtCreditWizardSanbox8000.TL_PORT_CHECK_PAGE:
	    wiz.initTLPortList();	    
	    break;
	case ExtCreditWizardSanbox8000.LOOP_ENABLED_PORT_CHECK_PAGE:
	    wiz.initLoopEnabledPortList();
	    break;
	case ExtCreditWizardSanbox8000.DONOR_PORT_AVAILABILITY_PAGE: 
	    wiz.initAvailDonorPortPage();
	    break;
	case ExtCreditWizardSanbox8000.BLADE_0_DONOR_PORT_PAGE:
	    // Each blade page's panel is initialised with the same number that savePage and the
	    // designation check use for that page, keeping all three tied to one blade.
	    wiz.initDonorPortPanel(0);
	    break;
	case ExtCreditWizardSanbox8000.BLADE_1_DONOR_PORT_PAGE:
	    wiz.initDonorPortPanel(1);
	    break;
	case ExtCreditWizardSanbox8000.BLADE_2_DONOR_PORT_PAGE:
	    wiz.initDonorPortPanel(2);
	    break;
	case ExtCreditWizardSanbox8000.BLADE_3_DONOR_PORT_PAGE:
	    wiz.initDonorPortPanel(3);
	    break;
	case ExtCreditWizardSanbox8000.BLADE_4_DONOR_PORT_PAGE: 
	    wiz.initDonorPortPanel(4);
	    break;
	case ExtCreditWizardSanbox8000.BLADE_5_DONOR_PORT_PAGE: 
	    wiz.initDonorPortPanel(5);
	    break;
	case ExtCreditWizardSanbox8000.BLADE_6_DONOR_PORT_PAGE:
	    wiz.initDonorPortPanel(6);
	    break;
	case ExtCreditWizardSanbox8000.BLADE_7_DONOR_PORT_PAGE:
	    wiz.initDonorPortPanel(7);
	    break;
	case ExtCreditWizardSanbox8000.ACTIVE_DONOR_PORT_CHECK_PAGE:
	    wiz.initActiveDonorPortCheckPage();
	    break;
	case ExtCreditWizardSanbox8000.OFFLINE_DONOR_PORT_PAGE:
	    wiz.initOfflineDonorPortPage();
	    break;
	case ExtCreditWizardSanbox8000.CONFIRMATION_PAGE: // Confirmation page
	    // The loop-enabled and port-speed lists are refreshed before the confirmation panel is
	    // built.
	    wiz.initLoopEnabledPortList();
	    wiz.initPortSpeedChangeList();
	    wiz.initConfirmationPanel();
	    break;
	}


	rightPanel.showPage( current.getTitle() );
	// Runs after the right panel has switched, and touches only the new page's own button panel.
	setInitialButtonStates( current );

	bottomPanel.showPage( current.getTitle() );

	leftPanel.highlightStep( current.getStepNumber() );        
    }
    //------------------------------------------------------------------------
    
    public void prev() {
	// The page being left is saved even when going back, so a blade's edits survive a later
	// return.
	savePage(current);

        // Removes the current page. If nothing remains, the page is put back and the call returns,
        // so Back on the earliest page changes nothing.
        pageHistory.pop();
        if( pageHistory.isEmpty() ) {
            pageHistory.push(current);            
            return;
        }

	Page prevPage = current;
	// The earlier page, for example the previous blade's donor page, is shown without calling its
	// init method, so it keeps its last contents.
	current = (Page)pageHistory.peek();

	ExtCreditWizardSanbox8000 wiz = (ExtCreditWizardSanbox8000)wizard;

	// Going back from the offline-donor page to the active-donor page clears the offline-warned
	// flag. The next Next from the active page then shows the offline warning again instead of
	// skipping to confirmation.
	if( prevPage.getIndex() == ExtCreditWizardSanbox8000.OFFLINE_DONOR_PORT_PAGE && current.getIndex() == ExtCreditWizardSanbox8000.ACTIVE_DONOR_PORT_CHECK_PAGE ) {
	    wiz.setAlreadyWarnedAboutOfflineDonorPorts(false);
	}

        rightPanel.showPage( current.getTitle() );
	setInitialButtonStates( current );
        bottomPanel.showPage( current.getTitle() );

        leftPanel.highlightStep( current.getStepNumber() );    
    }

    //-------------------------------------------------------------------------

    protected void setInitialButtonStates( Page currentPage ) {
	int idx = currentPage.getIndex();
	ButtonPanel bpanel = currentPage.getButtonPanel();	
	// Back is disabled on the intro and apply-changes pages, and Next on the TL port check page.
	// Every blade page keeps whatever button state it already had.
	switch( idx ) {
	case ExtCreditWizardSanbox8000.INTRO_PAGE: bpanel.backButton.setEnabled(false); break;
	case ExtCreditWizardSanbox8000.TL_PORT_CHECK_PAGE: bpanel.nextButton.setEnabled(false); break;
	case ExtCreditWizardSanbox8000.APPLY_CHANGES_PAGE: bpanel.backButton.setEnabled(false); break;
	}	
    }

    //-------------------------------------------------------------------------

    protected void printPageHistory() {
	// Writes the page indexes held in the history, bottom first, to standard error.
	System.err.print( "PageHistory=[ " );
	for( int i=0; i<pageHistory.size(); i++ ) {
	    Page page = (Page)pageHistory.elementAt(i);
	    System.err.print( "Page:" + page.getIndex() + ", " );	    
	}
	System.err.println( " ]" );
    }

    //-------------------------------------------------------------------------

    protected void savePage( Page page ) {
	// Only the extended-credits page and the eight blade donor pages hold input to save. Each
	// blade page stores its request under its own blade number, and all other indexes fall through
	// without effect.
	switch( page.getIndex() ) {
	case ExtCreditWizardSanbox8000.EXT_CREDITS_PAGE: ((ExtCreditWizardSanbox8000)wizard).saveExtCreditRequest(); break;
	case ExtCreditWizardSanbox8000.BLADE_0_DONOR_PORT_PAGE: ((ExtCreditWizardSanbox8000)wizard).saveDonorPortRequest(0); break;
	case ExtCreditWizardSanbox8000.BLADE_1_DONOR_PORT_PAGE: ((ExtCreditWizardSanbox8000)wizard).saveDonorPortRequest(1); break;
	case ExtCreditWizardSanbox8000.BLADE_2_DONOR_PORT_PAGE: ((ExtCreditWizardSanbox8000)wizard).saveDonorPortRequest(2); break;
	case ExtCreditWizardSanbox8000.BLADE_3_DONOR_PORT_PAGE: ((ExtCreditWizardSanbox8000)wizard).saveDonorPortRequest(3); break;
	case ExtCreditWizardSanbox8000.BLADE_4_DONOR_PORT_PAGE: ((ExtCreditWizardSanbox8000)wizard).saveDonorPortRequest(4); break;
	case ExtCreditWizardSanbox8000.BLADE_5_DONOR_PORT_PAGE: ((ExtCreditWizardSanbox8000)wizard).saveDonorPortRequest(5); break;
	case ExtCreditWizardSanbox8000.BLADE_6_DONOR_PORT_PAGE: ((ExtCreditWizardSanbox8000)wizard).saveDonorPortRequest(6); break;
	case ExtCreditWizardSanbox8000.BLADE_7_DONOR_PORT_PAGE: ((ExtCreditWizardSanbox8000)wizard).saveDonorPortRequest(7); break;
	}
    }

    //-----------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if( obj instanceof JButton ) {
            // Routing compares the caption with the localised resource strings, so changing a
            // caption in the resources changes which action a button triggers. Unmatched captions
            // and non-button sources are ignored.
            String text = ((JButton)obj).getText();

            if( text.equals(FabricTreeControl.getResource("Wizard.back")) ) {
                prev();
            } else if( text.equals(FabricTreeControl.getResource("Wizard.next"))) {
                next();
            } else if( text.equals(FabricTreeControl.getResource("Wizard.cancel"))) {
                wizard.close();
            } else if( text.equals(FabricTreeControl.getResource("Wizard.help"))) {
                wizard.help();
            } else if( text.equals(FabricTreeControl.getResource("Wizard.close"))) {
                wizard.close();
            } else if( text.equals(FabricTreeControl.getResource("Wizard.finish"))) {
				// Finish runs the same routing as Next, so on the confirmation page it applies the
				// changes, and on a blade page it still enforces that blade's donor check.
				next();
            }
	}
    }    

}
