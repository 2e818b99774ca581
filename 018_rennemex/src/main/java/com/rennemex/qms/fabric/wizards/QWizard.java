package com.rennemex.qms.fabric.wizards;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Modal wizard dialog. A subclass supplies properties, steps and pages, and initWizard must run
 * before start().
 */
public abstract class QWizard extends QDialog {
    
    // ===================
    //       FIELDS
    // ===================
    
    protected String wizardTitle;
    
    protected RightPanel rightPanel;
    protected LeftPanel leftPanel;
    protected BottomPanel bottomPanel;
    protected Navigator navigator;
    protected Vector pageList;
    protected String[] stepsList;
    protected Properties properties;
    
    /* the following is used in order to easily access
     * the data currently displayed. */
    protected Sanbox2 blade;
    
    protected Frame frame; // for parent...
    
    // ==============
    //       INIT
    // ==============
    
    public QWizard(Frame frame, String title, Sanbox2 blade) {
        super(frame, true);
        
        this.blade = blade;
        this.frame = frame;
        
        setTitle(title);
        setResizable(false);
        
        // first create panels to support the page layout
        leftPanel = new LeftPanel();
        bottomPanel = new BottomPanel();
        rightPanel = new RightPanel();
        
        // second create navigator to control the process of moving from page to page within the wizard
        navigator = new Navigator(this, rightPanel, bottomPanel, leftPanel);
        
        // set the layout of the wizard
        layoutWizard();
        
        // now... a subclass initializes the properties, step and page lists respectively... finally passing them to the above containers
    }
    
    /**
     * Drops the blade and page list and gives the panels and navigator empty lists. pageList is
     * null afterwards, so page lookups need initWizard again.
     */
    public void qwizClearReferences() {
        this.blade = null;
        this.pageList = null;
        
        Vector pages = new Vector();
        java.lang.String[] steps = {};
        leftPanel.setWizardStepsList(steps);
        rightPanel.removeAll();
        bottomPanel.removeAll();
        navigator.setPageList(pages);
    }
    
    /** Initializes the wizard's properties, steps and pages and hands them to the panels
     * and the navigator. */
    public void initWizard() {
        // The same Vector goes to both panels and the navigator, so all of them see one page list.
        properties = createWizardProperties();
        stepsList = createWizardStepsList();
        pageList = createWizardPageList();
        
        leftPanel.setWizardStepsList(stepsList);
        rightPanel.setPageList(pageList);
        bottomPanel.setPageList(pageList);
        navigator.setPageList(pageList);
    }

    
    // =========================
    //       IMPLEMENTATION
    // =========================
    
    @Override
    public void setTitle(String title) {
        wizardTitle = title;
        super.setTitle(title);
    }
    
    protected void layoutWizard() {
        getContentPane().setLayout(new GridBagLayout());
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Left panel spans columns 0-2 and the right panel columns 3-9 of row 0. In row 1 an empty
        // panel fills under the left and the bottom panel sits under the right. Preferred sizes
        // 220x400 and 440x400 make the right side twice as wide.
        constraints.gridwidth = 3;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2,2,2,2);
        
        // Add Left Panel
        getContentPane().add(leftPanel, constraints);
        leftPanel.setBorder(BorderFactory.createEtchedBorder());
        leftPanel.setPreferredSize(new Dimension(220, 400));
        
        // Now... position Right Panel
        constraints.gridx = 3;
        constraints.gridy = 0;
        constraints.gridwidth = 7;
        constraints.gridheight = 1;
        constraints.weightx = 2;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2,2,2,2);
        
        // Add Right Panel
        getContentPane().add(rightPanel, constraints);
        rightPanel.setBorder(BorderFactory.createEtchedBorder());
        rightPanel.setPreferredSize(new Dimension(440, 400));
        
        // Now... position blank space...
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 3;
        constraints.gridheight = 1;
        
        // Add blank space
        getContentPane().add(new JPanel(), constraints);
        
        // Now... position Bottom Panel
        constraints.gridx = 3;
        constraints.gridy = 1;
        constraints.gridwidth = 7;
        constraints.gridheight = 1;
        
        // Add Bottom Panel
        getContentPane().add(bottomPanel, constraints);
    }
    
    /** This method needs to return specific properties for this wizard. */
    public abstract Properties createWizardProperties();
    
    public String getProperty(String s) {
        return properties.getProperty(s);
    }
    
    public Properties getProperties() {
        return properties;
    }
    
    /** This method needs to return the list of pages for the wizard. */
    public abstract Vector createWizardPageList();
    
    /** This method needs to return the list of steps to be shown and highlighted as the wizard progresses. */
    public abstract String[] createWizardStepsList();
    
    public void start() {
        // The first page is shown before pack(), so its content sets the dialog size.
        navigator.first();
        
        pack();
        validate();
        QUIUtils.center(this);
        
        setVisible(true);
    }
    
    /** Hides the dialog. */
    public void close() {
        setVisible(false);
    }
    
    @Override
    public void help() {
        super.help();
    }
    
    // =====================
    //      PUBLIC API
    // =====================
    
    /** Resets the wizard to its initial display configuration. */
    public abstract void resetWizard();
    
    /** Returns the index of the page, based on page's text. */
    public int getPageIndex(String label) {
        // Returns the page's own index, not its list position, and 0 when no title matches.
        // getPage(String) uses that value as a list position, so each page's index must equal its
        // position.
        int size = pageList.size();
        for (int i = 0; i < size; ++i) {
            Page page = (Page)pageList.elementAt(i);
            if (page.getTitle().equals(label)) {
                return page.getIndex();
            }
        }
        return 0;
    }
    
    /** Returns the page based on its index. */
    public Page getPage(int idx) {
        return (Page)pageList.get(idx);
    }
    
    /** Returns the page based on page's text. */
    public Page getPage(String label) {
        return (Page)pageList.get(getPageIndex(label));
    }
    
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing the window only hides the dialog. It does not pass through the navigator's
        // cancel or release handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        } else {
            super.processWindowEvent(e);
        }
    }
    
}
