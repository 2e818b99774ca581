/*
 * Base dialog for step-by-step wizards: a step list on the left, a card panel of page contents on
 * the right and a button card panel beneath, all three handed to a Navigator. Subclasses supply
 * properties, step names and pages through the abstract factories. initWizard wires these into the
 * panels and the navigator, and start() then shows the first page. Closing the window goes through
 * close(), which only hides the dialog.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class QWizard extends QDialog {

    protected String wizardTitle;
    protected RightPanel rightPanel;
    protected LeftPanel leftPanel;
    protected BottomPanel bottomPanel;
    protected Navigator navigator;
    protected Vector pageList;
    protected String[] stepsList;
    protected Properties properties;
    protected SanboxChassis blade;
    protected JFrame frame;

    /**
     * The panels and the navigator are created empty here, so the navigator's registration pass
     * runs over an empty list.
     */
    public QWizard(JFrame frame, String title, SanboxChassis blade) {
        super(frame, true);
        this.blade = blade;
        this.frame = frame;
        setTitle(title);
        setResizable(false);
        leftPanel = new LeftPanel();
        bottomPanel = new BottomPanel();
        rightPanel = new RightPanel();
        navigator = new Navigator(this, rightPanel, bottomPanel, leftPanel);
        layoutWizard(); // initializes display
    }

    /**
     * Must run before start(). It fills the step labels, the card panels and the navigator from
     * the subclass factories, which run in this order, and the navigator gets the same Vector the
     * card panels were built from.
     */
    public void initWizard() {
        properties = createWizardProperties();
        stepsList = createWizardStepsList();
        pageList = createWizardPageList();
        leftPanel.setWizardStepsList(stepsList);
        rightPanel.setPageList(pageList);
        bottomPanel.setPageList(pageList);
        navigator.setPageList(pageList);
    }

    /**
     * Keeps a copy in wizardTitle as well as setting the dialog title.
     */
    public void setTitle(String title) {
        wizardTitle = title;
        super.setTitle(title);
    }

    /**
     * Lays out a ten-column grid: leftPanel spans columns 0 to 2 and rightPanel columns 3 to 9
     * with twice the horizontal weight. Row 1 holds an empty placeholder under leftPanel so that
     * bottomPanel lines up under rightPanel. The constraints object is reused, so row 1 keeps the
     * weights, anchor, fill and insets set for rightPanel.
     */
    protected void layoutWizard() {
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.00;
        gbc.weighty = 1.00;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(leftPanel, gbc);
        leftPanel.setBorder(BorderFactory.createEtchedBorder());
        leftPanel.setPreferredSize(new Dimension(220, 400));
        
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 7;
        gbc.gridheight = 1;
        gbc.weightx = 2.00;
        gbc.weighty = 1.00;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(rightPanel, gbc);
        rightPanel.setBorder(BorderFactory.createEtchedBorder());
        rightPanel.setPreferredSize(new Dimension(440, 400));
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        getContentPane().add(new JPanel(), gbc);

        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridwidth = 7;
        gbc.gridheight = 1;
        getContentPane().add(bottomPanel, gbc);
    }
    
    public String getProperty(String s) {
        return properties.getProperty(s);
    }
    
    public Properties getProperties() {
        return properties;
    }

    /**
     * Shows the wizard, starting at its first page.
     */
    public void start() {
        // first() needs the non-empty list from initWizard; it pushes the first page before the
        // dialog is packed, centered and shown.
        navigator.first();
        pack();
        validate();
        QUIUtils.center(this);
        setVisible(true);
    }

    public void close() {
        setVisible(false);
    }

    public void help() {
        super.help();
    }

    /**
     * Returns the index of the first page whose title equals the argument exactly, or 0 when none
     * does, so getPage(String) then falls back to the page at position 0.
     */
    public int getPageIndex(String title) {
        Page page;
        int cnt = pageList.size();
        
        for (int i = 0; i < cnt; i++) {
            page = ((Page) pageList.elementAt(i));
            if (page.getTitle().equals(title)) {
                return page.getIndex();
            }
        }
        return 0;
    }
    
    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside the list.
     */
    public Page getPage(int index) {
        return (Page) pageList.get(index);
    }

    public Page getPage(String title) {
        return (Page) pageList.get(getPageIndex(title));
    }

    public abstract Properties createWizardProperties();
    public abstract Vector createWizardPageList();
    public abstract String[] createWizardStepsList();
    public abstract void resetWizard();

    /**
     * A window-closing event goes through close(), which hides the dialog; other window events
     * take the normal path.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            close();
        else
            super.processWindowEvent(e);
    }
}
