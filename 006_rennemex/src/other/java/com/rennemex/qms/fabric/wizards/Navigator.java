/*
 * Drives a multi-page Swing wizard. It registers itself on the non-null back, next, help, cancel,
 * finish and close buttons of each page, then maps each click, by the button's label, to a
 * navigation step or a wizard call. Forward moves go through the page list by index. Backward
 * moves replay a stack of visited pages, so prev retraces the path actually taken. Each move
 * updates the right and bottom panels together and highlights the current page's step number in
 * the left panel.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JButton;

public class Navigator implements ActionListener {
    protected Vector pageList;
    protected Page current;
    /**
     * Visited pages, with the page being shown on top; first, last and next push onto it, and prev
     * pops it.
     */
    protected Stack pageHistory;
    protected RightPanel rightPanel;
    protected BottomPanel bottomPanel;
    protected LeftPanel leftPanel;
    protected QWizard wizard;
    /**
     * Stops this listener from being registered twice on the same buttons; it becomes true only
     * after a non-empty list has been processed.
     */
    protected boolean listenersSet;
    
    public Navigator(QWizard wizard, RightPanel rightPanel, BottomPanel bottomPanel, LeftPanel leftPanel) {
        listenersSet = false;
        this.wizard = wizard;
        this.rightPanel = rightPanel;
        this.bottomPanel = bottomPanel;
        this.leftPanel = leftPanel;
        pageList = new Vector();
        current = null;
        pageHistory = new Stack();
        // Called from a constructor, so a subclass override runs before the subclass's own fields
        // are set. With the empty list here, the base method registers nothing and leaves
        // listenersSet false.
        if (!listenersSet)
            addActionListener(pageList);
    }
    
    /**
     * firstElement throws NoSuchElementException on an empty list, and the first page is made
     * current without being pushed onto the history.
     */
    public Navigator(QWizard wizard, Vector pageList, RightPanel rightPanel, BottomPanel bottomPanel, LeftPanel leftPanel) {
        listenersSet = false;
        this.wizard = wizard;
        this.rightPanel = rightPanel;
        this.bottomPanel = bottomPanel;
        this.leftPanel = leftPanel;
        this.pageList = pageList;
        current = (Page) pageList.firstElement();
        pageHistory = new Stack();
        if (!listenersSet)
            addActionListener(pageList);
    }
    
    public void initNavigator() {
        addActionListener(pageList);
    }

    /**
     * Walks this.pageList and skips any button that a page's panel leaves null.
     */
    protected void addActionListener(Vector pageList) {
        ButtonPanel buttonPanel;
        
        if (listenersSet) { return; }
        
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
        // An empty list leaves the flag false, so a later setPageList or initNavigator can still
        // register the buttons.
        if (cnt > 0)
            listenersSet = true;
    }
    
    /**
     * Once listenersSet is true, the call below registers nothing for the buttons of a newly set
     * list.
     */
    public void setPageList(Vector pageList) {
        this.pageList = pageList;
        current = (Page) this.pageList.firstElement();
        addActionListener(this.pageList);
    }

    public void setRightPanel(RightPanel rightPanel) {
        this.rightPanel = rightPanel;
    }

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

    public void next() {
        int index;
        index = nextIndex(current.getIndex());
        current = (Page) pageList.elementAt(index);
        pageHistory.push(current);
        rightPanel.showNext();
        bottomPanel.showNext();
        leftPanel.highlightStep(current.getStepNumber());
    }
    
    /**
     * Clamps at the last index. With three pages, index 1 gives 2 and index 2 gives 2 again, so
     * next on the last page keeps that page current and pushes it onto the history once more.
     */
    public int nextIndex(int index) {
        int nextIndex;
        
        if (index < pageList.size() - 1)
            nextIndex = index + 1;
        else
            nextIndex = index;
            
        return nextIndex;
    }

    public void prev() {
        // With at most one entry there is no earlier page to return to.
        if (pageHistory.size() <= 1)
            return;
        
        // the top of the history is the page being shown; go to the one below it
        pageHistory.pop();
        // peek leaves the restored page on the stack as its top entry, for a later prev to pop.
        // The panels are addressed by title here because the history holds pages, not positions.
        current = (Page) pageHistory.peek();
        rightPanel.showPage(current.getTitle());
        bottomPanel.showPage(current.getTitle());
        leftPanel.highlightStep(current.getStepNumber());
    }

    public void cancel() {
        wizard.close();
    }
    
    /**
     * Compares the clicked JButton's label with localized resource strings, so labels must match
     * those resources exactly; other event sources and unmatched labels do nothing.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        String buttonText;

        if (source instanceof JButton) {
            buttonText = ((JButton) source).getText();
            // A Finish click is routed to next, the same as Next.
            if (buttonText.equals(FabricTreeControl.getResource("Wizard.back")))
                prev();
            else if (buttonText
                    .equals(FabricTreeControl.getResource("Wizard.next")))
                next();
            else if (buttonText.equals(FabricTreeControl
                    .getResource("Wizard.cancel")))
                cancel();
            else if (buttonText
                    .equals(FabricTreeControl.getResource("Wizard.help")))
                wizard.help();
            else if (buttonText.equals(FabricTreeControl
                    .getResource("Wizard.close")))
                wizard.close();
            else if (buttonText.equals(FabricTreeControl
                    .getResource("Wizard.finish")))
                next();
        }
    }
    
    /**
     * Null until a page list has been supplied.
     */
    public Page getCurrentPage() { return current; }
}
