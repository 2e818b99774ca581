package com.rennemex.qms.fabric.wizards;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Subclasses supply the properties, steps and pages. initWizard must run before start, because
 * start shows the first page of the page list.
 */
public abstract class QWizard extends QDialog
  {
  // Information about the wizard.
  protected String wizardTitle;               // Title of the  wizard (same as Dialog Title).
  protected RightPanel rightPanel;            // Holds right hand panel and buttons
  protected LeftPanel leftPanel;              // Holds list of steps for this wizard.
  protected BottomPanel bottomPanel;          // Holds side panel and progress bar.
  protected Navigator navigator;              // Handles navigation between pages.
  protected Vector pageList;                  // List of wizard pages.
  protected String[] stepsList;               // Steps for this wizard.
  protected Properties properties;            // Properties for this wizard (can be used to get information from user).

  protected SanboxChassis blade;             // SANBox to the wizard is accessing.

  //---------------------------------------------------------------------------
  // Constructor for QWizard.
  //---------------------------------------------------------------------------
  public QWizard(Frame owner, String wizardName, SanboxChassis sbm)
    {
    super(owner, true);                               // Initialize abstract class,

    blade = sbm;                                      // Save SANBox to which this wizard is access.

    // Now set default title to something.
    setTitle(wizardName);                           

    // Create initial panels and pages.
    leftPanel = new LeftPanel();
    // The panels are created empty. Their pages arrive later through setPageList in initWizard.
    bottomPanel = new BottomPanel();
    rightPanel = new RightPanel();

    // Create wizard navigator class.
    navigator = new Navigator(this, rightPanel, bottomPanel, leftPanel);

    // Now define the layout.
    layoutWizard();
    }

  //---------------------------------------------------------------------------
  // Have this method build list of steps and add pages for this wizard.
  //---------------------------------------------------------------------------
  public void initWizard()   
    { 
    // We can now build the pages for this wizard.
    properties = createWizardProperties();         // Create wizard properties in case need to capture from user.
    stepsList = createWizardStepsList();           // Define steps required to use wizard.
    // The page list is built after the steps list and before any panel receives it. The panels and
    // the Navigator all share this same Vector.
    pageList = createWizardPageList();             // Define actions to take on each page and select which card to show.

    // Now can hook up dialog panels.
    leftPanel.setWizardStepsList(stepsList);       // List of steps in wizard for left panel.
    rightPanel.setPageList(pageList);              // Page to create buttons for right panel.
    bottomPanel.setPageList(pageList);             // Page to create buttons for bottom panel.
    // Done last so the panels already hold the pages. An empty page list makes setPageList throw
    // on firstElement.
    navigator.setPageList(pageList);               // Define first page.
    }


  //---------------------------------------------------------------------------
  // Methods to add wizard pages and return them.  Must be implemented by
  // subclasses.
  //---------------------------------------------------------------------------
  public abstract Properties createWizardProperties();
  public abstract Vector createWizardPageList();
  public abstract String[] createWizardStepsList();
  public abstract void resetWizard();


  //---------------------------------------------------------------------------
  // This method resets the title of the wizard (also dialog).
  //---------------------------------------------------------------------------
  public void setTitle(String wizardTitle)   
    { 
    // The title is stored here as well, because super.setTitle alone would leave wizardTitle out
    // of date.
    this.wizardTitle = wizardTitle;
    super.setTitle(wizardTitle); // Set title for dialog box.
    }


  //---------------------------------------------------------------------------
  // Sets the layout and adds all panels to the wizard GUI.
  //---------------------------------------------------------------------------
  protected void layoutWizard()
    {
    // Initialize swing components and set layout of the wizard.
    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gcon = new GridBagConstraints();

    //------------------------------------------------------
    // Set constraints and then add the Steps Panel.
    //------------------------------------------------------
    gcon.gridx = 0; gcon.gridy = 0;
    gcon.gridwidth = 3; gcon.gridheight = 1;
    // The left panel spans 3 columns with weightx 1.0 and the right spans 7 with weightx 2.0, so
    // extra width splits 1:2. This matches the 220:440 preferred widths.
    gcon.weightx = 1.0; gcon.weighty = 1.0;
    gcon.anchor = gcon.WEST;
    gcon.fill = gcon.HORIZONTAL;
    gcon.insets = new Insets(2,2,2,2);
    getContentPane().add(leftPanel, gcon);
    leftPanel.setBorder(BorderFactory.createEtchedBorder());
    leftPanel.setPreferredSize(new Dimension(220, 400));

    //------------------------------------------------------
    // Now do the Contents Panel.
    //------------------------------------------------------
    gcon.gridx = 3; gcon.gridy = 0;
    gcon.gridwidth = 7; gcon.gridheight = 1;
    gcon.weightx = 2.0; gcon.weighty = 1.0;
    gcon.anchor = gcon.WEST;
    gcon.fill = gcon.HORIZONTAL;
    gcon.insets = new Insets(2,2,2,2);
    getContentPane().add(rightPanel, gcon);
    rightPanel.setBorder(BorderFactory.createEtchedBorder());
    rightPanel.setPreferredSize(new Dimension(440, 400));

    //------------------------------------------------------
    // Now do the Buttons Panel.
    //------------------------------------------------------
    gcon.gridx = 0; gcon.gridy = 1;
    // gcon is reused, so this row keeps weightx 2.0, weighty 1.0, HORIZONTAL fill, WEST anchor and
    // 2-pixel insets from the contents panel.
    gcon.gridwidth = 3; gcon.gridheight = 1;
    // An empty filler under the steps panel keeps bottomPanel lined up under rightPanel in columns
    // 3 to 9.
    getContentPane().add(new JPanel(), gcon);

    gcon.gridx = 3; gcon.gridy = 1;
    gcon.gridwidth = 7; gcon.gridheight = 1;
    getContentPane().add(bottomPanel, gcon);
    }



  //---------------------------------------------------------------------------
  // Methods to access properties.
  //---------------------------------------------------------------------------
  public String getProperty(String key)   { return properties.getProperty(key); }
  public Properties getProperties()       { return properties; }


  //---------------------------------------------------------------------------
  // This method shows the wizard.
  //---------------------------------------------------------------------------
  public void start()
    {
    // Runs before pack so the first page is the card in place when the size is computed. Each call
    // also pushes the first page onto the history.
    navigator.first();                           // Make sure the pages updated to show first page when wizard starts.
    pack();                                      // Pack the GUI.
    validate();                                  // Validate the layout.

    // Center this window.
    Dimension size = Toolkit.getDefaultToolkit().getScreenSize(); 
    // Runs after pack so getWidth and getHeight hold the real size. For example, a 1280-wide
    // screen and a 680-wide dialog give x = 300.
    setLocation((size.width-getWidth())/2, (size.height-getHeight())/2 );

    setVisible(true);                            // Display assist dialog box.
    }
      


  //---------------------------------------------------------------------------
  // This method turns offs the display of this assist.
  //---------------------------------------------------------------------------
  public void close()                            { setVisible(false); }


  //---------------------------------------------------------------------------
  // This method returns index of specified page (or zero if page not found).
  //---------------------------------------------------------------------------
  public int getPageIndex(String pageTitle)
    {
    Page page;
    // getProperty needs initWizard to have run first, because properties is null until then.
    int pageCount = pageList.size();             // Get count of pages.

    // Walk page list looking for page to navigate to.
    for (int ii = 0; ii < pageCount; ii++) 
      {
      page = (Page) pageList.elementAt(ii);      // Get page ii.

      // If this is the page to go to, then return index to it.
      if (page.getTitle().equals(pageTitle)) return page.getIndex();
      }

    return 0;                                    // Title not found in page list.
    }

 

  } // End of QWizard
// End of file
