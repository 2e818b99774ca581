/*
 * Drives a step-by-step wizard. It holds the ordered Page list and registers itself as the action
 * listener on each page's buttons. On a click it matches the button's label against resource
 * strings to move forward or back, show help or close. Each move updates the current page, pushes
 * it onto a history stack, and tells the right and bottom panels which page to show and the left
 * panel which step number to highlight. Back moves pop that history instead of stepping the index,
 * so they retrace the path actually taken.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JButton;

/**
 * Navigator controls the flow of the Wizard.
 * It gets created by QWizard at initialization
 * and populated by the QWizard createWizardPageList()
 * and interfaces with BottomPanel, RightPanel, and LeftPanel to update
 * the wizard as a step is completed.
 *
 */

public class Navigator implements ActionListener
{
    protected Vector pageList;
    protected Page current;
    /**
     * Pages visited in order; once navigation starts, the top entry is the current page, and
     * prev() depends on that.
     */
    protected Stack pageHistory;
    protected RightPanel rightPanel;
    protected BottomPanel bottomPanel;
    protected LeftPanel leftPanel;
    protected QWizard wizard;
    /**
     * Once true, addActionListener returns at once, so each button gets this listener only a
     * single time.
     */
    protected boolean listenersSet = false;

    public Navigator(QWizard wizard, RightPanel rightPane, BottomPanel bottomPane, LeftPanel lp)
    {
            this.wizard = wizard;
            rightPanel = rightPane;
            bottomPanel = bottomPane;
            leftPanel = lp;
            pageList = new Vector();
            current = null;
            pageHistory = new Stack();
            if ( !listenersSet ){
                addActionListener(pageList);
            }
            return;
    }

    public Navigator(QWizard wizard, Vector pages, RightPanel rightPane, BottomPanel bottomPane, LeftPanel lp)
    {
            this.wizard = wizard;
            rightPanel = rightPane;
            bottomPanel = bottomPane;
            leftPanel = lp;
            pageList = pages;
            // firstElement throws NoSuchElementException on an empty Vector, so this constructor
            // needs at least one page.
            current = (Page)pageList.firstElement();
            pageHistory = new Stack();
            if ( !listenersSet ){
                addActionListener(pageList);
            }
            return;
    }

    public void initNavigator()     {
            addActionListener(pageList);
            return;
    }

    /**
     * Adds this navigator to every non-null button in each page's ButtonPanel, read from the
     * pageList field.
     */
    protected void addActionListener(Vector list) {
            int i;

            if ( listenersSet ){
                return;
            }

            int listSize = pageList.size();
            for( i = 0; i < listSize; i++) {
                ButtonPanel bl = ((Page)(pageList.elementAt(i))).getButtonPanel();
                if ( bl.backButton != null ){   bl.backButton.addActionListener(this); }
                if ( bl.nextButton != null ){   bl.nextButton.addActionListener(this); }
                if ( bl.helpButton != null ){   bl.helpButton.addActionListener(this); }
                if ( bl.cancelButton != null ){ bl.cancelButton.addActionListener(this); }
                if ( bl.finishButton != null ){ bl.finishButton.addActionListener(this); }
                if ( bl.closeButton != null ){  bl.closeButton.addActionListener(this); }
            }
            listenersSet = true;
            return;
    }

    public void setPageList(Vector pages) {
            pageList = pages;
            // an empty list (the wizard's references cleared) has no current page
            current = pageList.isEmpty() ? null : (Page)pageList.firstElement();
            addActionListener(pageList);
            return;
    }

    public void setRightPanel(RightPanel rp) {
            rightPanel = rp;
            return;
    }

    public void first() {
            current = (Page)pageList.firstElement();
            pageHistory.push(current);
            rightPanel.showFirst();
            bottomPanel.showFirst();
            leftPanel.highlightStep( current.getStepNumber());
            return;
    }

    /**
     * Clamps at the last index, for example with 3 pages index 1 gives 2 and index 2 stays 2.
     */
    public int nextIndex(int index) {
        int nextIndex;
        
        if (index < pageList.size() - 1)
            nextIndex = index + 1;
        else
            nextIndex = index;
            
        return nextIndex;
    }

    public void last() {
            current = (Page)pageList.lastElement();
            pageHistory.push(current);
            rightPanel.showLast();
            bottomPanel.showLast();
            leftPanel.highlightStep( current.getStepNumber());
            return;
    }

    public void next() {
            // Starts from the current page's own index, so current must be non-null, and first()
            // or a constructor must have set it.
            int nextPage = current.getIndex();
            if(nextPage < pageList.size() -1)
            {
                    nextPage ++;
            }

            // On the last page the index is not advanced, so the same page is shown and pushed
            // onto the history again.
            current = (Page)pageList.elementAt(nextPage);
            pageHistory.push(current);

            rightPanel.showNext();
            bottomPanel.showNext();
            leftPanel.highlightStep( current.getStepNumber());
            return;
    }

    public void prev() {
            // A history of zero or one entries has no earlier page to return to, so nothing
            // changes.
            if ( pageHistory.size() <= 1){
                return;
            }
            pageHistory.pop();  // this is the same as current
            // Peek rather than pop keeps the shown page on top of the history, as first() and
            // next() leave it.
            current = (Page)pageHistory.peek();


            // The earlier page can be any step, so the panels select it by title rather than by a
            // relative move.
            rightPanel.showPage(current.getTitle());
            bottomPanel.showPage(current.getTitle());
            leftPanel.highlightStep( current.getStepNumber());
            return;
    }

    public void cancel() {
            wizard.close();
            return;
    }

    public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if ( source instanceof JButton ){

                // Dispatch compares the button's text with the resource strings, so a button whose
                // text matches none of them does nothing, and Finish advances like Next.
                String label = ((JButton)source).getText();
                if ( label.equals(FabricTreeControl.getResource("Wizard.back" )) ){
                    prev();
                } else  if ( label.equals(FabricTreeControl.getResource("Wizard.next" )) ){
                    next();
                } else  if ( label.equals(FabricTreeControl.getResource("Wizard.cancel" )) ){
                    cancel();
                } else if ( label.equals(FabricTreeControl.getResource("Wizard.help" )) ){
                    wizard.help();
                } else if ( label.equals(FabricTreeControl.getResource("Wizard.close" )) ){
                    wizard.close();
                } else if ( label.equals(FabricTreeControl.getResource("Wizard.finish" )) ){
                    next();
                }
            }
            return;
    }

    /**
     * Null when no page has been set, or after setPageList with an empty list.
     */
    public Page getCurrentPage() {
            return current;
    }
}
