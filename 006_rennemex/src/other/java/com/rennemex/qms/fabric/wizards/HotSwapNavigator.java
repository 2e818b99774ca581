/*
 * Moves through the hot-swap wizard by page index rather than by list position. Each Next press
 * saves the current page, runs the switch operation tied to that page, picks the destination from
 * the slot choice held by HotSwapWizard, prepares that page's panel, then shows it by title. Every
 * page entered is pushed onto pageHistory, so Back retraces the route actually taken. Cancel
 * either closes at once or asks for confirmation and jumps to the cancel page, depending on the
 * page. Buttons are told apart by their localized label text.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

public class HotSwapNavigator extends Navigator {

    public HotSwapNavigator(QWizard wizard, RightPanel rightPanel,
            BottomPanel bottomPanel, LeftPanel leftPanel) {
        super(wizard, rightPanel, bottomPanel, leftPanel);
    }

    public HotSwapNavigator(QWizard wizard, Vector pageList,
            RightPanel rightPanel, BottomPanel bottomPanel, LeftPanel leftPanel) {
        super(wizard, pageList, rightPanel, bottomPanel, leftPanel);
    }

    /**
     * Registers this navigator on each non-null button of every page in the stored list, and
     * ignores the argument. listenersSet is neither checked nor set here, so each call adds one
     * more registration to every button. The base constructors call this override; with the
     * constructor that takes no page list, the list is still empty and nothing is registered.
     */
    protected void addActionListener(Vector pageList) {
        ButtonPanel buttonPanel;
        int cnt = this.pageList.size();
        for (int i = 0; i < cnt; i++) {
            buttonPanel = ((Page) this.pageList.elementAt(i)).getButtonPanel();
            if (buttonPanel.backButton != null)
                buttonPanel.backButton.addActionListener(this);
            if (buttonPanel.nextButton != null)
                buttonPanel.nextButton.addActionListener(this);
            if (buttonPanel.helpButton != null)
                buttonPanel.helpButton.addActionListener(this);
            if (buttonPanel.cancelButton != null)
                buttonPanel.cancelButton.addActionListener(this);
            if (buttonPanel.finishButton != null)
                buttonPanel.finishButton.addActionListener(this);
            if (buttonPanel.closeButton != null)
                buttonPanel.closeButton.addActionListener(this);
        }
    }

    public void setRightPanel(RightPanel rightPanel) {
        this.rightPanel = rightPanel;
    }

    /**
     * Makes the first list page the bottom entry of the history that prev() steps back through.
     */
    public void first() {
        current = (Page) pageList.firstElement();
        pageHistory.push(current);
        rightPanel.showFirst();
        bottomPanel.showFirst();
        leftPanel.highlightStep(current.getStepNumber());
    }

    public void last() {
        current = (Page) pageList.lastElement();
        pageHistory.push(current);
        rightPanel.showLast();
        bottomPanel.showLast();
        leftPanel.highlightStep(current.getStepNumber());
    }

    /**
     * The route a Next press takes: remove is 2, 3, 4, 5; insert is 2, 6, 7, 8; replace is 2, 9,
     * 4, 10, 7, 8. Page 4 is shared by remove and replace, and page 7 by insert and replace.
     */
    public void next() {
        // Only pages 1 and 2 save anything (see savePage), and this happens before case 2 reads
        // selectedHSP.
        savePage(current);

        HotSwapWizard hotSwapWizard = (HotSwapWizard) wizard;
        // Starts at the current index. Each case below overwrites it, except the default case on
        // the last list page, where Next re-enters the same page.
        int nextIndex = current.getIndex();

        // Page indices: 2 slot select, 3-5 remove, 6-8 insert, 9-10 replace
        switch (current.getIndex()) {
        case 2:
            // selectedHSP 2 picks page 3, 1 picks page 6 and 0 picks page 9; any other value falls
            // back to page 3.
            if (hotSwapWizard.selectedHSP == 2)
                nextIndex = 3;
            else if (hotSwapWizard.selectedHSP == 1)
                nextIndex = 6;
            else if (hotSwapWizard.selectedHSP == 0)
                nextIndex = 9;
            else
                nextIndex = 3;
            break;

        case 3:
            // Both confirm pages that lead to page 4 (3 and 9) call performHotSwapProcedure with a
            // true first argument.
            hotSwapWizard.performHotSwapProcedure(true, true);
            nextIndex = 4;
            break;
        case 4:
            hotSwapWizard.performFollowUpHotSwapProcedure(true);
            // After the follow-up call, selectedHSP 0 (the replace route) continues to page 10;
            // otherwise the route ends at results page 5.
            if (hotSwapWizard.selectedHSP == 0)
                nextIndex = 10;
            else
                nextIndex = 5;
            break;

        case 6:
            hotSwapWizard.performHotSwapProcedure(false, true);
            nextIndex = 7;
            break;
        case 7:
            hotSwapWizard.performFollowUpHotSwapProcedure(false);
            nextIndex = 8;
            break;

        case 9:
            hotSwapWizard.performHotSwapProcedure(true, true);
            nextIndex = 4;
            break;
        // Page 10 is reached only on the replace route. It makes the only call with a false second
        // argument, then joins the insert route at page 7, which leads on to 8.
        case 10:
            hotSwapWizard.performHotSwapProcedure(false, false);
            nextIndex = 7;
            break;

        default:
            // Pages without a case (0, 1, 5, 8 and any above 10) advance one position and stop at
            // the last list page.
            if (nextIndex < pageList.size() - 1)
                nextIndex++;
            break;
        }
        // nextIndex is used as a list position, so each page's index must equal its position in
        // pageList.
        current = (Page) pageList.elementAt(nextIndex);
        pageHistory.push(current);

        ((Page) pageList.elementAt(nextIndex)).getButtonPanel();

        // Prepares the destination page's panel before its card is shown; pages 0 and 11 and above
        // get no init call here.
        switch (nextIndex) {
        case Page.OVERVIEW_PAGE:
            hotSwapWizard.initHotSwapProcedurePanel(hotSwapWizard.jupiterSw);
            break;
        case 2:
            hotSwapWizard.initBladeSlotSelectPanel();
            break;

        case 3:
            hotSwapWizard.initConfirmRemovePanel();
            break;
        case 4:
            hotSwapWizard.initPerformRemovePanel();
            break;
        case 5:
            hotSwapWizard.initRemoveResultsPanel();
            break;

        case 6:
            hotSwapWizard.initConfirmInsertPanel();
            break;
        case 7:
            hotSwapWizard.initPerformInsertPanel();
            break;
        case 8:
            hotSwapWizard.initInsertResultsPanel();
            break;

        case 9:
            hotSwapWizard.initConfirmReplacePanel();
            break;
        case 10:
            hotSwapWizard.initReplaceRemoveResultsPanel();
            break;

        default:
            break;
        }

        // Cards are chosen by title rather than with showNext, because the route jumps across the
        // card order, for example from 2 to 9.
        rightPanel.showPage(current.getTitle());
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
    }

    /**
     * Needs at least two history entries: with only one, pop empties the stack and peek throws
     * EmptyStackException. Back reverses no switch call; for example, Back from page 4 shows page
     * 3 or 9 again without undoing performHotSwapProcedure.
     */
    public void prev() {
        savePage(current);
        pageHistory.pop();
        current = (Page) pageHistory.peek();
        rightPanel.showPage(current.getTitle());
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
    }

    /**
     * Writes a debug dump to standard error; with pages 1 and 2 in the history it prints
     * "PageHistory=[ Page:1, Page:2,  ]".
     */
    protected void printPageHistory() {
        System.err.print("PageHistory=[ ");
        for (int i = 0; i < pageHistory.size(); i++) {
            Page p = (Page) pageHistory.elementAt(i);
            System.err.print("Page:" + p.getIndex() + ", ");
        }
        System.err.println(" ]");
    }

    /**
     * Only the overview page (index 1) and the slot-select page (2) store anything; every other
     * index does nothing.
     */
    protected void savePage(Page thePage) {
        switch (thePage.getIndex()) {
        case Page.OVERVIEW_PAGE:
            ((HotSwapWizard) wizard).saveHotSwapProcedure();
            break;
        case 2:
            ((HotSwapWizard) wizard).saveHotSwapBladeSlotSelection();
            break;

        default:
            break;
        }
    }

    /**
     * Only JButton sources are handled, matched by comparing their text with the localized
     * resource strings; a label that matches none of them does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        HotSwapWizard hotSwapWizard = (HotSwapWizard) wizard;
        Object source = e.getSource();
        String buttonText;

        if (source instanceof JButton) {
            buttonText = ((JButton) source).getText();
            if (buttonText.equals(FabricTreeControl.getResource("Wizard.back")))
                prev();
            else if (buttonText
                    .equals(FabricTreeControl.getResource("Wizard.next")))
                next();
            else if (buttonText.equals(FabricTreeControl
                    .getResource("Wizard.cancel"))) {
                // On pages where isStandardCancel holds, the wizard is released and closed at
                // once, with no confirmation.
                if (isStandardCancel()) {
                    hotSwapWizard.releaseWizard();
                    wizard.close();
                } else if (((HotSwapWizard) wizard).cancelWizardConfirmation()) {
                    // Once the user confirms, pages 4 and 7 cancel the running procedure (true
                    // from page 4, false from page 7), while pages 5, 8 and 10 set isPowerOff for
                    // the cancel panel instead. The page is then saved and the wizard jumps to the
                    // cancel page.
                    boolean isPowerOff = false;
                    // Fixed list position of the cancel page; the jump is pushed onto the history
                    // like a normal step.
                    int cancelPageIndex = 11;
                    
                    if (current.getIndex() == 4)
                        ((HotSwapWizard)wizard).cancelHotSwapProcedure(true);
                    else if (current.getIndex() == 7)
                        ((HotSwapWizard)wizard).cancelHotSwapProcedure(false);
                    else if (   (current.getIndex() == 5)
                             || (current.getIndex() == 8)
                             || (current.getIndex() == 10)
                             ) {
                        isPowerOff = true;
                    }
                            
                    savePage(current);

                    current = (Page) pageList.elementAt(cancelPageIndex);
                    pageHistory.push(current);
                    ((Page) pageList.elementAt(cancelPageIndex)).getButtonPanel();
                    ((HotSwapWizard)wizard).initCancelPanel();
    
                    rightPanel.showPage(current.getTitle());
                    bottomPanel.showPage(current.getTitle());
                    leftPanel.highlightStep(current.getStepNumber());
                    
                    // updateCancelPanel runs only after the cancel panel has been initialized and
                    // shown.
                    if (isPowerOff)
                        ((HotSwapWizard)wizard).updateCancelPanel(true, "");
                }
            } else if (buttonText
                    .equals(FabricTreeControl.getResource("Wizard.help")))
                wizard.help();
            else if (buttonText.equals(FabricTreeControl
                    .getResource("Wizard.close"))) {
                // Close and Finish both release the wizard before closing; Finish does not call
                // next() as the base Navigator does.
                hotSwapWizard.releaseWizard();
                wizard.close();
            } else if (buttonText.equals(FabricTreeControl
                    .getResource("Wizard.finish")))
            {
                hotSwapWizard.releaseWizard();
                wizard.close();
            }
        }
    }
    
    /**
     * True for pages 0, 1, 2, 3, 6, 9 and 11. False for 4, 5, 7, 8, 10 and any other index; each
     * of those five is entered in next() right after a performHotSwapProcedure or follow-up call.
     */
    protected boolean isStandardCancel() {
        boolean standard;
        
        switch (current.getIndex()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 6:
        case 9:
        case 11:
            standard = true;
            break;
            
        default:
            standard = false;
            break;
        }
        
        return standard;
    }

}
