package com.rennemex.qms.fabric.wizards;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JButton;

/*******************************************************************************
 * 
 * Title:        Navigator.java
 * Description:  Handle navigation between pages in assist dialogs.
 *
 ******************************************************************************/
public class Navigator implements ActionListener 
{
  // Information about the wizard
  protected Vector pageList;               // List of wizard pages.
  protected Page current;                  // Ptr to current page.
  protected Stack pageHistory;             // List to pop pages (go back).
  protected RightPanel rightPanel;         // Holds right hand panel and buttons
  protected BottomPanel bottomPanel;       // Holds side panel and progress bar.
  protected LeftPanel leftPanel;           // Holds list of steps for this wizard.
  protected QWizard wizard;                // Ptr to master wizard GUI.
  protected boolean listenersSet = false;  // Used to monitor if listeners are set.

  //---------------------------------------------------------------------------
  // Constructor to initialize an empty list of pages with no current page.
  //---------------------------------------------------------------------------
  public Navigator(QWizard wizard, RightPanel rightPanel, BottomPanel bottomPanel, LeftPanel leftPanel)
    {
    this.wizard = wizard;                       // Save ptr to wizard GUI.
    this.rightPanel = rightPanel;               // Save ptr to action panel.
    this.bottomPanel = bottomPanel;             // Save ptr to bottom panel.
    this.leftPanel = leftPanel;                 // Save ptr to left panel to update steps allong left side.

    pageList = new Vector();                    // Initialize page list to empty.
    current = null;                             // No current active page.
    pageHistory = new Stack();                  // No pages to pop from stack.

    // Add listeners if not already added.
    if (listenersSet == false) addActionListener(pageList);     // Add ActionListeners to each page panel.
    }


  //---------------------------------------------------------------------------
  // Constructor to initialize a list of pages and to point to the first page.
  //---------------------------------------------------------------------------
  public Navigator(QWizard wizard, Vector pageList, RightPanel rightPanel, BottomPanel bottomPanel, LeftPanel leftPanel)
    {
    this.wizard = wizard;                       // Save ptr to wizard.
    this.rightPanel = rightPanel;               // Save ptr to action panel.
    this.bottomPanel = bottomPanel;             // Save ptr to bottom panel.
    this.leftPanel = leftPanel;                 // Save ptr to left panel to update steps allong left side.
    
    this.pageList = pageList;                   // Save passed page list.
    // firstElement throws NoSuchElementException on an empty Vector, so the list passed in must
    // hold at least one page.
    current = (Page) this.pageList.firstElement();    // Point to first element.
    pageHistory = new Stack();                  // Empty stack so ready for first page.

    // Add listeners if not already added.
    if (listenersSet == false) addActionListener(this.pageList); // Add ActionListeners to each page panel.
    }


  //---------------------------------------------------------------------------
  // At this point the constructor and set methods for Panels and pages
  // should have been called.  Now need to initialize all buttons on
  // pages so they will catch events.  This initialization must be done 
  // after the Panels and lists are set because need to point to them.
  //---------------------------------------------------------------------------
  public void initNavigator()
    {
    addActionListener(pageList);
    }


  //---------------------------------------------------------------------------
  // Later in stages when wizard GUI is derived elements will need to be added.
  // The listeners to process events must be added after these elements added
  // or they will not get these events.
  // Note: the buttons are always taken from the current page list field.
  //---------------------------------------------------------------------------
  protected void addActionListener(Vector pages)
    {
    // Listeners are attached at most once per Navigator; after the first run, every later call
    // returns here without touching the buttons.
    if (listenersSet) return;

    // The loop walks the pageList field, not the pages argument, so the field must already hold
    // the pages to wire.
    int pageCount = pageList.size();            // Get count of pages.

    // Walk page list adding ActionListeners to each page.
    for (int ii = 0; ii < pageCount; ii++) 
      {
      // Get the next page and set listener for each button.
      Page page = (Page) pageList.elementAt(ii);                // Get page ii.
      // Every page needs a non-null ButtonPanel; a null one would throw on the first button check
      // below.
      ButtonPanel buttonPanel = (ButtonPanel) page.getButtonPanel(); // Get each page button panel.

      // Missing buttons are skipped, so a page may carry any subset of the six. Each button
      // present gets this Navigator, and actionPerformed tells them apart by label.
      if (buttonPanel.backButton != null)   buttonPanel.backButton.addActionListener(this);
      if (buttonPanel.nextButton != null)   buttonPanel.nextButton.addActionListener(this);
      if (buttonPanel.helpButton != null)   buttonPanel.helpButton.addActionListener(this);
      if (buttonPanel.cancelButton != null) buttonPanel.cancelButton.addActionListener(this);
      if (buttonPanel.finishButton != null) buttonPanel.finishButton.addActionListener(this);
      if (buttonPanel.closeButton != null)  buttonPanel.closeButton.addActionListener(this);
      }

    // Set only after the loop ends, so a failure part way through leaves the flag false.
    listenersSet = true;
    }


  //---------------------------------------------------------------------------
  // Set pointer to the page list.
  //---------------------------------------------------------------------------
  public void setPageList(Vector pageList)
    {
    this.pageList = pageList;                   // Save passed page list.
    // The new list must not be empty, or firstElement throws. The current page is reset to the
    // first page, but the history stack is not cleared.
    current = (Page) this.pageList.firstElement();    // Point to first element.

    addActionListener(this.pageList);
    }
  

  //---------------------------------------------------------------------------
  // Set pointer to the right panel.
  //---------------------------------------------------------------------------
  public void setRightPanel(RightPanel rightPanel)
    {
    this.rightPanel = rightPanel;               // Save ptr to action panel.
    }
  

  //---------------------------------------------------------------------------
  // This method shows the card for the first page and save it on the stack.
  // It also updates the highlighted step for this page.
  //---------------------------------------------------------------------------
  public void first()   
    {
    // Each call pushes the first page again, so calling first() twice leaves it on the stack
    // twice.
    current = (Page) pageList.firstElement();             // Point to first element.
    pageHistory.push(current);                            // Save on stack.
    rightPanel.showFirst();                               // Display first page.
    bottomPanel.showFirst();                              // Update buttons and progress bar for first page.
    leftPanel.highlightStep(current.getStepNumber());     // Update highlighted step for this page.
    }


  //---------------------------------------------------------------------------
  // This method shows the card for the last page and save it on the stack.
  // It also updates the highlighted step for this page.
  //---------------------------------------------------------------------------
  public void last()    
    { 
    current = (Page) pageList.lastElement();              // Point to last element.
    pageHistory.push(current);                            // Save on stack.
    rightPanel.showLast();                                // Display last page.
    bottomPanel.showLast();                               // Update buttons and progress bar for last page.
    leftPanel.highlightStep(current.getStepNumber());     // Update highlighted step for this page.
    }


  //---------------------------------------------------------------------------
  // This method read the current pointer to find next page, and then 
  // displays this page and points to next page.
  // It also updates the highlighted step for this page.
  //---------------------------------------------------------------------------
  public void next()    
    { 
    // A page's own index is used as its position in pageList, so each page's index must match its
    // slot. For example, a page with index 2 in a four-page list leads to element 3.
    int index = current.getIndex();                 // Get index of current page.

    // On the last page (index == size-1) the index is not advanced, so the same page is shown and
    // pushed onto the stack again.
    if (index < (pageList.size()-1))                // Still thru with process? No...
      index++;                                      // Show next page in the sequence.

    // At this point "index" is the index of the page to display.
    current = (Page) pageList.elementAt(index);     // Point to next page.
    // Every page shown is pushed, including repeats, so the stack grows by one on each Next.
    pageHistory.push(current);                      // Save on stack.
    rightPanel.showNext();                          // Display next page.
    bottomPanel.showNext();                         // Update buttons and progress bar for next page.
    leftPanel.highlightStep(current.getStepNumber());  
    }


  //---------------------------------------------------------------------------
  // This method pops the page history and displays the previous page.
  // It also updates the highlighted step for this page.
  //---------------------------------------------------------------------------
  public void prev()    
    { 
    // The top of the stack is the page shown now; Back does nothing until there is a page below it.
    if (pageHistory.size() <= 1) return;
    pageHistory.pop();                              // Drop the page shown now.
    current = (Page) pageHistory.peek();            // Point to previous page.
    rightPanel.showPrev();                          // Display previous page.
    bottomPanel.showPrev();                         // Update buttons and progress bar for previous page.
    leftPanel.highlightStep(current.getStepNumber());
    }


  //---------------------------------------------------------------------------
  // Process event for wizard button click.
  // For "back" get previous card and display it by response is on stack.
  //---------------------------------------------------------------------------
  public void actionPerformed(ActionEvent ev)
    {
    Object source = ev.getSource();               // Determine which button pressed.

    // Events from sources other than JButton are ignored.
    if (source instanceof JButton)
      {
      // Dispatch is by visible label text. A button whose text is not exactly one of the six words
      // below, including case, does nothing.
      String buttonLabel = ((JButton)source).getText();

      // Now post events for this button.  Note that the equals is used to compare strings instead
      // of "==" because need to match contents of string not the pointer.
      if (buttonLabel.equals("Back"))                           // For back button.
        {
        prev();
        }

      else if (buttonLabel.equals("Next"))                      // For next button.
        {
        next();
        }

      // Now user has canceled the wizard, so need to close wizards.
      else if (buttonLabel.equals("Cancel"))                    // For cancel button.
        {
        // close() only hides the dialog; the page list and history stay as they are.
        wizard.close();
        }

      // Help button does nothing here.
      else if (buttonLabel.equals("Help"))                      // For help button.
        {
        }

      // Now close wizard if close button doesn't need to ask validate any info.
      else if (buttonLabel.equals("Close"))                     // For close button.
        {
        wizard.close();
        }

      else if (buttonLabel.equals("Finish"))                    // For finish button.
        {
        // Finish moves forward exactly like Next and does not close the wizard.
        next();
        }
      }
    }
  
  } // End of Navigator.java
// End of file
