/*
 * Describes one wizard page: its title, content panel, button panel, a type code from the
 * constants below, its index, and the step number the left panel highlights. The navigators use
 * the index for branching and also as the page's position in the page list. The right and bottom
 * panels use the title to select the page.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;

import javax.swing.JPanel;

public class Page {
    
    // =====================
    //       CLASS API
    // =====================
    
    public static final int OVERVIEW_PAGE = 1;
    public static final int REQUIREMENTS_PAGE = 2;
    public static final int USER_INPUT_PAGE = 3;
    public static final int CONFIRMATION_PAGE = 4;
    public static final int PROGRESS_PAGE = 5;
    public static final int SUMMARY_PAGE = 6;
    
    // ===================
    //       FIELDS
    // ===================
    
    protected String title;
    protected JPanel panel;
    protected ButtonPanel buttonPanel;
    protected int index;
    protected int type;
    protected int stepNumber;
    
    // ================
    //       INIT
    // ================
    
    public Page() {
        // The default page is an overview page with index 1 and step 1, an empty panel and a new
        // button panel.
        this.title = FabricTreeControl.getResource("Wizard.page.subtitle");
        this.type = Page.OVERVIEW_PAGE;
        this.index = 1;
        this.stepNumber = 1;
        this.panel = new JPanel();
        this.buttonPanel = new ButtonPanel();
    }
    
    public Page(String title, JPanel mainPanel, ButtonPanel buttonPanel, int type, int index, int stepNumber) {
        // A null title or panel is rejected. type, index and stepNumber are taken unchecked, so
        // duplicate or out-of-range indexes are not caught here.
        if (title == null || mainPanel == null || buttonPanel == null ) {
            throw new IllegalArgumentException();
        }
        this.title = title;
        this.type = type;
        this.index = index;
        this.stepNumber = stepNumber;
        this.panel = mainPanel;
        this.buttonPanel = buttonPanel;
    }
    
    // =========================
    //       IMPLEMENTATION
    // =========================
    
    /** Returns true if the page is valid for display, or false. */
    public boolean validate() {
        // Always returns true, so every page counts as valid for display.
        return true;
    }
    
    public ButtonPanel getButtonPanel() {
        return this.buttonPanel;
    }
    
    public JPanel getPanel() {
        return this.panel;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public int getType() {
        return this.type;
    }
    
    public int getIndex() {
        return this.index;
    }
    
    public int getStepNumber() {
        return this.stepNumber;
    }
    
    @Override
    public String toString() {
        return "Page title="+title+" index="+index+" type="+type;
    }
    
}
