package com.rennemex.qms.fabric.wizards;

import javax.swing.JPanel;

/*******************************************************************************
 * 
 * Title:        Page.java
 * Description:  A single page in an assist dialog.
 *
 ******************************************************************************/
public class Page
  {
  // Page types.
  public static final int OVERVIEW_PAGE        = 1;
  /**
   * Stored in Page.type; nothing in Page itself acts on these values.
   */
  public static final int REQUIREMENTS_PAGE    = 2;
  public static final int USER_INPUT_PAGE      = 3;
  public static final int CONFIRMATION_PAGE    = 4;
  public static final int PROGRESS_PAGE        = 5;
  public static final int SUMMARY_PAGE         = 6;

  protected String title;                       // Title for this page.
  protected JPanel panel;                       // Panel for action portion of this page.
  protected ButtonPanel buttonPanel;            // Button panel to display.
  /**
   * Navigator.next uses this as the page's position in the page list, and QWizard.getPageIndex
   * returns it. It must equal the page's slot in the list.
   */
  protected int index;                          // Index of this page (no relation to stepping).
  protected int type;                           // Type of page this is (what happens on next). 
  protected int stepNumber;                     // Highlighted step number for this page.

  // Default constructor to create empty page.
  public Page() 
    {
    type = OVERVIEW_PAGE;                       // This is the default case for an untitled page.
    // The default page gets index 1 and highlights step 1, whatever its real position in the list.
    index = 1;
    stepNumber = 1;
    title = "Subtitle";
    panel = new JPanel();
    // Navigator adds its listeners to this panel's buttons, so the real panel must be in place
    // before the listeners are set.
    buttonPanel = new ButtonPanel();            // This initial button panel will need to be replaced by real one.
    }


  // Create a page and initialize the appropriate instance data.
  public Page(String title, JPanel panel, ButtonPanel buttonPanel, int type, int index, int stepNumber) 
    {
    this.title = title;
    this.type = type;
    this.index = index;                         // Set index of the page.
    this.stepNumber = stepNumber;               // Step to be highlighted for this page.

    this.panel = panel;
    // Stored as given, with no null check. Navigator later reads the buttons from this panel.
    this.buttonPanel = buttonPanel;
    }


  // Method to validate this page.  May be overridden to validate contents (if required).
  // Return TRUE if page is complete and false if page is not complete.
  public boolean validate() { return true; }


  // Accessor methods do not allow user to set these values.
  public ButtonPanel getButtonPanel()   { return buttonPanel; }     // Button Panel for this page.
  public JPanel      getPanel()         { return panel; }           // Action Panel for this page.
  public String      getTitle()         { return title; }           // Return current title for this page.
  public int         getType()          { return type; }            // Get type of page this is.
  public int         getIndex()         { return index; }           // Get index for this page.
  public int         getStepNumber()    { return stepNumber; }      // Get step number for this page.


  // Method to format title of page.
  public String toString()
    {
    StringBuffer sb = new StringBuffer();

    // For example, this produces "Page title=Setup index=2 type=3". The step number and panels are
    // left out.
    sb.append("Page title=").append(title).append(" index=").append(index).append(" type=").append(type);

    return sb.toString();
    }

  }   // End of Page.java 
// End of file
