/*
 * Holds one wizard page's title, content panel, button panel and three numbers: type (one of the
 * constants below), index and stepNumber. QWizard and HotSwapNavigator use index as the page's
 * position in the page list, LeftPanel highlights the label at stepNumber, and RightPanel uses the
 * title as the card name.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;

import javax.swing.JPanel;

/**
 * A single wizard page: its title, content panel and button panel.
 */
public class Page {
    /**
     * Page types. OVERVIEW_PAGE also serves as the default index and step number, and
     * HotSwapNavigator compares indexes against it.
     */
    public static final int OVERVIEW_PAGE = 1;
    public static final int REQUIREMENTS_PAGE = 2;
    public static final int USER_INPUT_PAGE = 3;
    public static final int CONFIRMATION_PAGE = 4;
    public static final int PROGRESS_PAGE = 5;
    public static final int SUMMARY_PAGE = 6;

    protected String title;
    protected JPanel panel;
    protected ButtonPanel buttonPanel;
    protected int index;
    protected int type;
    protected int stepNumber;

    /**
     * A default page has every number set to 1, an empty content panel and a new ButtonPanel.
     */
    public Page() {
        title = FabricTreeControl.getResource("Wizard.page.subtitle");
        type = Page.OVERVIEW_PAGE;
        index = Page.OVERVIEW_PAGE;
        stepNumber = Page.OVERVIEW_PAGE;
        panel = new JPanel();
        buttonPanel = new ButtonPanel();
    }

    public Page(String title, JPanel panel, ButtonPanel buttonPanel, int type,
            int index, int stepNumber) {
        // A null title, panel or button panel is rejected; the numbers are not range-checked.
        if (title == null || panel == null || buttonPanel == null)
            throw new IllegalArgumentException();
        this.title = title;
        this.type = type;
        this.index = index;
        this.stepNumber = stepNumber;
        this.panel = panel;
        this.buttonPanel = buttonPanel;
    }

    /**
     * Always true here; subclasses may override it.
     */
    public boolean validate() {
        return true;
    }

    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    public JPanel getPanel() {
        return panel;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
    
    public int getStepNumber() {
        return stepNumber;
    }
    
    /**
     * For example "Page title=Overview index=1 type=1"; stepNumber is not included.
     */
    public String toString() {
        return "Page title=" + title +
            " index=" + index +
            " type=" + type;
    }
}
