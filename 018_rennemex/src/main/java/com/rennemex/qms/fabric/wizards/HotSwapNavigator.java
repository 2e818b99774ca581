/*
 * Drives the hot-swap wizard's page flow. Every page's buttons report to actionPerformed, which
 * matches the button text against localized labels and then calls prev, next, the cancel handling
 * or close. next saves the page being left and runs that page's procedure step. It then picks the
 * target page, has the wizard initialize it, shows it in the right and bottom panels, and
 * highlights its step on the left. Each page shown is pushed on pageHistory, and prev pops that
 * history to retrace the path actually taken. A page's index is used directly as its position in
 * pageList.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

public class HotSwapNavigator extends Navigator {
    
    // =================
    //       INIT
    // =================
    
    public HotSwapNavigator(QWizard wizard, RightPanel rightPanel, BottomPanel bottomPanel, LeftPanel leftPanel) {
        super(wizard, rightPanel, bottomPanel, leftPanel);
    }
    
    public HotSwapNavigator(QWizard wizard, Vector pageList, RightPanel rightPanel, BottomPanel bottomPanel, LeftPanel leftPanel) {
        super(wizard, pageList, rightPanel, bottomPanel, leftPanel);
    }
    
    // =========================
    //       LISTENERS
    // =========================
    
    @Override
    protected void addActionListener(Vector pageList) {
        // Walks this.pageList and registers this navigator on every button each page has. Null
        // buttons are skipped, so a page may carry any subset of back, next, help, cancel, finish
        // and close.
        int size = this.pageList.size();
        for (int idx = 0; idx < size; ++idx) {
            Page page = (Page)this.pageList.elementAt(idx);
            ButtonPanel buttonPanel = page.getButtonPanel();
            if (buttonPanel.backButton != null) {
                buttonPanel.backButton.addActionListener(this);
            }
            if (buttonPanel.nextButton != null) {
                buttonPanel.nextButton.addActionListener(this);
            }
            if (buttonPanel.helpButton != null) {
                buttonPanel.helpButton.addActionListener(this);
            }
            if (buttonPanel.cancelButton != null) {
                buttonPanel.cancelButton.addActionListener(this);
            }
            if (buttonPanel.finishButton != null) {
                buttonPanel.finishButton.addActionListener(this);
            }
            if (buttonPanel.closeButton != null) {
                buttonPanel.closeButton.addActionListener(this);
            }
        }
    }
    
    // ===========================
    //       IMPLEMENTATION
    // ===========================
    
    @Override
    public void setRightPanel(RightPanel rightPanel) {
        this.rightPanel = rightPanel;
    }
    
    @Override
    public void first() {
        // Seeds the history with the first page, so a later prev has a base entry to peek at.
        current = (Page)pageList.firstElement();
        pageHistory.push(current);
        rightPanel.showFirst();
        bottomPanel.showFirst();
        leftPanel.highlightStep(current.getStepNumber());
    }
    
    @Override
    public void last() {
        // Like first, but starts from the last page and uses showLast in place of showFirst.
        current = (Page)pageList.lastElement();
        pageHistory.push(current);
        rightPanel.showLast();
        bottomPanel.showLast();
        leftPanel.highlightStep(current.getStepNumber());
    }
    
    @Override
    public void next() {
        // Saving runs first, so whatever pages 1 and 2 store is in the wizard before the procedure
        // steps and the selectedHSP branch below run.
        savePage(current);
        
        HotSwapWizard wizard = (HotSwapWizard)this.wizard;
        // idx begins as the index of the page being left. The switch below runs that page's
        // procedure step, if it has one, and overwrites idx with the target page.
        int idx = current.getIndex();
        
        // We need to handle performing the procedure here
        switch(current.getIndex()) {
            // pick the branch from the procedure the user selected
            case 2:
                // selectedHSP picks the path: 2 goes to page 3, 1 to page 6, 0 to page 9, and any
                // other value falls back to page 3.
                if (wizard.selectedHSP == 2) {
                    idx = 3;
                    break;
                }
                if (wizard.selectedHSP == 1) {
                    idx = 6;
                    break;
                }
                if (wizard.selectedHSP == 0) {
                    idx = 9;
                    break;
                }
                idx = 3;
                break;
            
            case 3:
                // Pages 3 and 9 both call performHotSwapProcedure(true, true) and lead to page 4,
                // so page 4 does the follow-up for both selection 2 and selection 0.
                wizard.performHotSwapProcedure(true, true);
                idx = 4;
                break;
            
            case 4:
                wizard.performFollowUpHotSwapProcedure(true);
                // Trace for selectedHSP 0: page 2 goes to 9, page 9 performs and comes to 4, and
                // this follow-up runs. Then page 10 performs (false, false) and leads to 7, whose
                // follow-up (false) ends on 8. Selection 2 instead leaves page 4 for page 5.
                if (wizard.selectedHSP == 0) {
                    idx = 10;
                    break;
                }
                idx = 5;
                break;
                
            case 6:
                // Path for selectedHSP 1: page 6 performs with (false, true), page 7 runs the
                // follow-up (false), and the flow ends on page 8.
                wizard.performHotSwapProcedure(false, true);
                idx = 7;
                break;
                
            case 7:
                wizard.performFollowUpHotSwapProcedure(false);
                idx = 8;
                break;
            
            case 9:
                wizard.performHotSwapProcedure(true, true);
                idx = 4;
                break;
            
            case 10:
                wizard.performHotSwapProcedure(false, false);
                idx = 7;
                break;
                
            default:
                // Other pages advance by one but never past the last entry, so Next on the final
                // page pushes and shows that same page again.
                if (idx < (pageList.size()-1)) {
                    ++idx;
                }
                break;
        }
        
        // Now, based on the index idx... we need to initialize the next page...
        current = (Page)pageList.elementAt(idx);
        // The target is pushed before its panel is initialized, and prev relies on this push to
        // find its way back.
        pageHistory.push(current);
        Page page = (Page)pageList.elementAt(idx);
        ButtonPanel buttonPanel = page.getButtonPanel();
        
        // The wizard fills each target page's panel just before it is shown. Page 0 and indexes
        // above 10 get no setup here.
        switch(idx) {
            case 1: {
                wizard.initHotSwapProcedurePanel(wizard.jupiterSw);
                break;
            }
            
            case 2: {
                wizard.initBladeSlotSelectPanel();
                break;
            }
            
            case 3: {
                wizard.initConfirmRemovePanel();
                break;
            }
            
            case 4: {
                wizard.initPerformRemovePanel();
                break;
            }
            
            case 5: {
                wizard.initRemoveResultsPanel();
                break;
            }
            
            case 6: {
                wizard.initConfirmInsertPanel();
                break;
            }
            
            case 7: {
                wizard.initPerformInsertPanel();
                break;
            }
            
            case 8: {
                wizard.initInsertResultsPanel();
                break;
            }
                
            case 9: {
                wizard.initConfirmReplacePanel();
                break;
            }
            
            case 10: {
                wizard.initReplaceRemoveResultsPanel();
                break;
            }
                
            default: {
                break;
            }
        }
        // The right and bottom panels select the page by its title, while the left panel
        // highlights by step number.
        rightPanel.showPage(current.getTitle());
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
    }
    
    @Override
    public void prev() {
        // The page being left is saved and dropped from the history, and the page shown before it
        // comes back. After a branch that is the page the branch came from, not index minus one;
        // for example, Back from 9 returns to 2.
        savePage(current);
        
        pageHistory.pop();
        current = (Page)pageHistory.peek();
        rightPanel.showPage(current.getTitle());
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
    }
    
    // ==================
    //       LOGIC
    // ==================

    protected void printPageHistory() {
        // Debug aid that prints the history's page indexes to standard error, for example
        // PageHistory=[ Page:0, Page:2,  ].
        System.err.print("PageHistory=[ ");
        for (int i = 0; i < pageHistory.size(); ++i) {
            Page page = (Page)pageHistory.elementAt(i);
            System.err.print("Page:" + page.getIndex() + ", ");
        }
        System.err.println(" ]");
    }

    /*
     * Called before we switch pages. The passed in page is the *current*
     * page that we're at before we leave.
     */
    protected void savePage(Page page) {
        // Only pages 1 and 2 store anything. Leaving any other page by Next, Back or cancel saves
        // nothing here.
        switch(page.getIndex()) {
            case 1: {
                ((HotSwapWizard)wizard).saveHotSwapProcedure();
                break;
            }
            
            case 2: {
                ((HotSwapWizard)wizard).saveHotSwapBladeSlotSelection();
                break;
            }
            
            default: {
                break;
            }
        }
    }
    
    // ===========================
    //      USER INPUT EVENTS
    // ===========================

    @Override
    public void actionPerformed(ActionEvent event) {
        HotSwapWizard wizard = (HotSwapWizard)this.wizard;
        
        Object source = event.getSource();
        // Only JButton sources are handled, and a button's role is found by comparing its text
        // with the localized resource labels. A button whose text matches none of them does
        // nothing.
        if (source instanceof JButton) {
            String label = ((JButton)source).getText();
            if (label.equals(FabricTreeControl.getResource("Wizard.back"))) {
                prev();
            } else if (label.equals(FabricTreeControl.getResource("Wizard.next")))
            {
                next();
            } else if (label.equals(FabricTreeControl.getResource("Wizard.cancel"))) {
                if (!isStandardCancel()) { // custom cancel page for procedure and result pages
                    // A declined confirmation leaves the wizard where it is. On page 4 or 7 the
                    // procedure is cancelled with the same first flag that next used to perform
                    // it. On page 5, 8 or 10 the cancel page's table is updated after that page is
                    // shown.
                    if (((HotSwapWizard)this.wizard).cancelWizardConfirmation()) {
                        boolean cancelUpdateTable = false;
                        if (current.getIndex() == 4) {
                            ((HotSwapWizard)this.wizard).cancelHotSwapProcedure(true);
                        } else if (current.getIndex() == 7) {
                            ((HotSwapWizard)this.wizard).cancelHotSwapProcedure(false);
                        } else if ((current.getIndex() == 5) ||
                            (current.getIndex() == 8) || 
                            (current.getIndex() == 10)) 
                        {
                            cancelUpdateTable = true;
                        }
                        
                        savePage(current);
                        
                        // go to the cancel page
                        int idx = 11;
                        // Cancel jumps straight to page 11 and pushes it, so the history still
                        // records the page where cancel was pressed.
                        current = (Page)pageList.elementAt(idx);
                        pageHistory.push(current);
                        Page page = (Page)pageList.elementAt(idx);
                        page.getButtonPanel();
                        
                        ((HotSwapWizard)this.wizard).initCancelPanel();
                        rightPanel.showPage(current.getTitle());
                        bottomPanel.showPage(current.getTitle());
                        leftPanel.highlightStep(current.getStepNumber());
                        
                        
                        // This update runs after initCancelPanel and showPage, so it acts on the
                        // freshly initialized cancel page.
                        if (cancelUpdateTable) {
                            ((HotSwapWizard)this.wizard).updateCancelPanel(true, "");
                        }
                    }
                } else {
                    ((HotSwapWizard)this.wizard).releaseWizard();
                    // On standard-cancel pages the wizard is released and hidden without asking
                    // for confirmation.
                    this.wizard.close();
                }
            } else if (label.equals(FabricTreeControl.getResource("Wizard.help"))) {
                this.wizard.help();
            } else if (label.equals(FabricTreeControl.getResource("Wizard.close"))) {
                ((HotSwapWizard)this.wizard).releaseWizard();
                // Close and Finish behave the same way: release the wizard, then hide it.
                this.wizard.close();
            } else if (label.equals(FabricTreeControl.getResource("Wizard.finish"))) {
                ((HotSwapWizard)this.wizard).releaseWizard();
                this.wizard.close();
            }
        }
    }
    
    /**
     * Pages 0 to 3, 6 and 9 lie on the forward paths before any performHotSwapProcedure call, and
     * 11 is the cancel page itself; all of these cancel directly. Pages 4, 5, 7, 8, 10 and any
     * unlisted index go through the confirmation path.
     */
    protected boolean isStandardCancel() {
        switch(current.getIndex()) {
            case 0: 
            case 1: 
            case 2: 
            case 3:
            case 6:
            case 9:
            case 11:
                return true;
            default:
                return false;
        }
    
    }
    
}
