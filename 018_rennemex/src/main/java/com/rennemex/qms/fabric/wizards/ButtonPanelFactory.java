/*
 * Builds the Swing button rows shown at the foot of the Fabric Manager wizard pages, one factory
 * method per page style. Each method creates JButtons labelled from "Wizard.*" resource keys and
 * gives them one shared width from getPreferredSize, which measures the widest of six labels. Most
 * methods place the buttons in two GridBagLayout sub-panels, a left group and a right group,
 * inside a ButtonPanel; the summary panel holds a single button. The buttons are then stored in
 * the ButtonPanel's fields so callers can reach them, for example to attach listeners. The two
 * static icons are the only state shared between calls; every call builds fresh buttons and
 * panels.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Factory used to create the structures for the Fabric Manager wizard button
 * panels.
 */
public class ButtonPanelFactory {

    /**
     * Loaded once when the class is initialised and reused by every back button that any factory
     * method creates, so the image is not read again for each panel.
     */
    public static final ImageIcon BACK_ICON = new ImageIcon(ImageLoader.getImage("jlfgr/Back16.gif"));
    /**
     * Shared in the same way as BACK_ICON; it is used only by the next buttons, which put it after
     * their label.
     */
    public static final ImageIcon NEXT_ICON = new ImageIcon(ImageLoader.getImage("jlfgr/Forward16.gif"));

    /**
     * Used to create a panel for next/back
     * 
     * @return panel
     */
    public static ButtonPanel createDefaultButtonPanel() {
        // create the buttons
        JButton backButton = new JButton(FabricTreeControl.getResource("Wizard.back"), BACK_ICON);
        // Every button in this file gets the same margins (top 1, left 5, bottom 1, right 10), so
        // they look alike when placed side by side.
        backButton.setMargin(new Insets(1, 5, 1, 10));
        // The size is measured once, with the back button's font, and then reused for the other
        // three buttons; this assumes they all use the same font. The width covers the widest
        // wizard label, not just "back", so every button comes out the same size.
        Dimension preferred = getPreferredSize(backButton.getFontMetrics(backButton.getFont()));
        backButton.setPreferredSize(preferred);
        JButton nextButton = new JButton(FabricTreeControl.getResource("Wizard.next"), NEXT_ICON);
        nextButton.setMargin(new Insets(1, 5, 1, 10));
        // LEADING places the text before the icon, so the forward arrow appears after the "next"
        // label, mirroring the back button, whose icon stays before its text.
        nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
        nextButton.setPreferredSize(preferred);
        JButton cancelButton = new JButton(FabricTreeControl.getResource("Wizard.cancel"));
        cancelButton.setMargin(new Insets(1, 5, 1, 10));
        cancelButton.setPreferredSize(preferred);
        JButton helpButton = new JButton(FabricTreeControl.getResource("Wizard.help"));
        helpButton.setMargin(new Insets(1, 5, 1, 10));
        helpButton.setPreferredSize(preferred);

        // create the back/next panel
        JPanel backNextPanel = new JPanel();
        backNextPanel.setLayout(new GridBagLayout());
        GridBagConstraints backNextConstraints = new GridBagConstraints();
        backNextConstraints.gridx = 0;
        backNextConstraints.gridy = 0;
        backNextConstraints.gridwidth = 1;
        backNextConstraints.gridheight = 2;
        // With fill NONE, each button keeps its preferred size, and any extra width goes into the
        // cells; WEST pins the buttons to the left side of their cells.
        backNextConstraints.weightx = 2.0;
        backNextConstraints.weighty = 1.0;
        backNextConstraints.anchor = GridBagConstraints.WEST;
        backNextConstraints.fill = GridBagConstraints.NONE;
        backNextConstraints.insets = new Insets(2, 2, 2, 2);
        backNextPanel.add(backButton, backNextConstraints);
        // The constraints object is reused for the second button. GridBagLayout keeps its own copy
        // of the constraints when a component is added, so changing gridx here affects only the
        // next button, which lands in the column to the right.
        backNextConstraints.gridx = 1;
        backNextPanel.add(nextButton, backNextConstraints);

        // create the cancel/help panel
        JPanel cancelHelpPanel = new JPanel();
        cancelHelpPanel.setLayout(new GridBagLayout());
        GridBagConstraints cancelHelpConstraints = new GridBagConstraints();
        cancelHelpConstraints.gridx = 0;
        cancelHelpConstraints.gridy = 0;
        cancelHelpConstraints.gridwidth = 1;
        cancelHelpConstraints.gridheight = 2;
        cancelHelpConstraints.weightx = 2.0;
        cancelHelpConstraints.weighty = 1.0;
        // This mirrors the left group but uses EAST, so cancel and help sit to the right within
        // their cells.
        cancelHelpConstraints.anchor = GridBagConstraints.EAST;
        cancelHelpConstraints.fill = GridBagConstraints.NONE;
        cancelHelpConstraints.insets = new Insets(2, 2, 2, 2);
        cancelHelpPanel.add(cancelButton, cancelHelpConstraints);
        cancelHelpConstraints.gridx = 1;
        cancelHelpPanel.add(helpButton, cancelHelpConstraints);

        // create the panel with both
        ButtonPanel navigationPanel = new ButtonPanel();
        navigationPanel.setLayout(new GridBagLayout());
        GridBagConstraints outerConstraints = new GridBagConstraints();
        outerConstraints.gridx = 0;
        outerConstraints.gridy = 0;
        outerConstraints.gridwidth = 1;
        outerConstraints.gridheight = 1;
        // Both halves get weightx 1, so extra width is split evenly between the two outer cells.
        // The left half is anchored WEST and the right half EAST, which pushes the two groups
        // toward opposite edges of the panel.
        outerConstraints.weightx = 1;
        outerConstraints.weighty = 1.0;
        outerConstraints.anchor = GridBagConstraints.WEST;
        outerConstraints.fill = GridBagConstraints.NONE;
        outerConstraints.insets = new Insets(0, 0, 0, 0);
        navigationPanel.add(backNextPanel, outerConstraints);
        // The anchor must be changed before the second add, or the cancel/help group would also
        // sit on the left of its cell.
        outerConstraints.anchor = GridBagConstraints.EAST;
        outerConstraints.fill = GridBagConstraints.NONE;
        outerConstraints.gridx = 1;
        navigationPanel.add(cancelHelpPanel, outerConstraints);

        // store off the buttons
        navigationPanel.backButton = backButton;
        navigationPanel.nextButton = nextButton;
        navigationPanel.helpButton = helpButton;
        navigationPanel.cancelButton = cancelButton;

        // return the panel
        return navigationPanel;
    }

    /**
     * Used to create a panel for back/finished
     * 
     * @return panel
     */
    public static ButtonPanel createConfirmationButtonPanel() {
        // create the buttons
        JButton backButton = new JButton(FabricTreeControl.getResource("Wizard.back"), BACK_ICON);
        backButton.setMargin(new Insets(1, 5, 1, 10));
        Dimension preferred = getPreferredSize(backButton.getFontMetrics(backButton.getFont()));
        backButton.setPreferredSize(preferred);
        JButton cancelButton = new JButton(FabricTreeControl.getResource("Wizard.cancel"));
        cancelButton.setMargin(new Insets(1, 5, 1, 10));
        cancelButton.setPreferredSize(preferred);
        JButton helpButton = new JButton(FabricTreeControl.getResource("Wizard.help"));
        helpButton.setMargin(new Insets(1, 5, 1, 10));
        helpButton.setPreferredSize(preferred);
        JButton finishButton = new JButton(FabricTreeControl.getResource("Wizard.finish"));
        finishButton.setMargin(new Insets(1, 5, 1, 10));
        finishButton.setPreferredSize(preferred);

        // create the back/finish panel
        JPanel backNextPanel = new JPanel();
        backNextPanel.setLayout(new GridBagLayout());
        GridBagConstraints backNextConstraints = new GridBagConstraints();
        backNextConstraints.gridx = 0;
        backNextConstraints.gridy = 0;
        backNextConstraints.gridwidth = 1;
        backNextConstraints.gridheight = 1;
        // This panel uses one grid row and weight 1.0, where the default panel uses gridheight 2
        // and weightx 2.0. With fill NONE, the buttons still keep the shared preferred size.
        backNextConstraints.weightx = 1.0;
        backNextConstraints.weighty = 1.0;
        backNextConstraints.anchor = GridBagConstraints.WEST;
        backNextConstraints.fill = GridBagConstraints.NONE;
        backNextConstraints.insets = new Insets(2, 2, 2, 2);
        backNextPanel.add(backButton, backNextConstraints);
        backNextConstraints.gridx = 1;
        // Finish takes the slot that next holds in the default panel, to the right of back.
        backNextPanel.add(finishButton, backNextConstraints);

        // create the cancel/help panel
        JPanel cancelHelpPanel = new JPanel();
        cancelHelpPanel.setLayout(new GridBagLayout());
        GridBagConstraints cancelHelpConstraints = new GridBagConstraints();
        cancelHelpConstraints.gridx = 0;
        cancelHelpConstraints.gridy = 0;
        cancelHelpConstraints.gridwidth = 1;
        cancelHelpConstraints.gridheight = 1;
        cancelHelpConstraints.weightx = 1.0;
        cancelHelpConstraints.weighty = 1.0;
        cancelHelpConstraints.anchor = GridBagConstraints.EAST;
        cancelHelpConstraints.fill = GridBagConstraints.NONE;
        cancelHelpConstraints.insets = new Insets(2, 2, 2, 2);
        cancelHelpPanel.add(cancelButton, cancelHelpConstraints);
        cancelHelpConstraints.gridx = 1;
        cancelHelpPanel.add(helpButton, cancelHelpConstraints);

        // create the panel with both
        ButtonPanel navigationPanel = new ButtonPanel();
        navigationPanel.setLayout(new GridBagLayout());
        GridBagConstraints outerConstraints = new GridBagConstraints();
        outerConstraints.gridx = 0;
        outerConstraints.gridy = 0;
        outerConstraints.gridwidth = 1;
        outerConstraints.gridheight = 1;
        outerConstraints.weightx = 1;
        outerConstraints.weighty = 1.0;
        outerConstraints.anchor = GridBagConstraints.WEST;
        outerConstraints.fill = GridBagConstraints.NONE;
        outerConstraints.insets = new Insets(0, 0, 0, 0);
        navigationPanel.add(backNextPanel, outerConstraints);
        outerConstraints.anchor = GridBagConstraints.EAST;
        outerConstraints.fill = GridBagConstraints.NONE;
        outerConstraints.gridx = 1;
        navigationPanel.add(cancelHelpPanel, outerConstraints);

        // store off the buttons
        navigationPanel.backButton = backButton;
        // Back, finish, help and cancel are stored here; nextButton and closeButton are not
        // assigned by this method.
        navigationPanel.finishButton = finishButton;
        navigationPanel.helpButton = helpButton;
        navigationPanel.cancelButton = cancelButton;

        // return the panel
        return navigationPanel;
    }

    /**
     * Used to create a panel for the progress wizard page.
     * 
     * @return panel
     */
    public static ButtonPanel createProgressButtonPanel() {
        // create the buttons
        JButton backButton = new JButton(FabricTreeControl.getResource("Wizard.back"), BACK_ICON);
        backButton.setMargin(new Insets(1, 5, 1, 10));
        Dimension preferred = getPreferredSize(backButton.getFontMetrics(backButton.getFont()));
        backButton.setPreferredSize(preferred);
        JButton nextButton = new JButton(FabricTreeControl.getResource("Wizard.next"), NEXT_ICON);
        nextButton.setMargin(new Insets(1, 5, 1, 10));
        nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
        nextButton.setPreferredSize(preferred);
        JButton cancelButton = new JButton(FabricTreeControl.getResource("Wizard.cancel"));
        cancelButton.setMargin(new Insets(1, 5, 1, 10));
        cancelButton.setPreferredSize(preferred);
        JButton helpButton = new JButton(FabricTreeControl.getResource("Wizard.help"));
        helpButton.setMargin(new Insets(1, 5, 1, 10));
        helpButton.setPreferredSize(preferred);

        // create the back/next panel
        JPanel backNextPanel = new JPanel();
        backNextPanel.setLayout(new GridBagLayout());
        GridBagConstraints backNextConstraints = new GridBagConstraints();
        backNextConstraints.gridx = 0;
        backNextConstraints.gridy = 0;
        backNextConstraints.gridwidth = 1;
        backNextConstraints.gridheight = 1;
        backNextConstraints.weightx = 1.0;
        backNextConstraints.weighty = 1.0;
        backNextConstraints.anchor = GridBagConstraints.WEST;
        // fill BOTH stretches each button to fill its cell instead of keeping its preferred size,
        // so the buttons grow if their cell is given more room than the shared size.
        backNextConstraints.fill = GridBagConstraints.BOTH;
        backNextConstraints.insets = new Insets(2, 2, 2, 2);
        backNextPanel.add(backButton, backNextConstraints);
        backNextConstraints.gridx = 1;
        backNextPanel.add(nextButton, backNextConstraints);

        // Both navigation buttons are disabled before the panel is returned, so only cancel and
        // help can be used at first. A caller that wants back or next must enable them through the
        // stored fields.
        backButton.setEnabled(false);
        nextButton.setEnabled(false);

        // create the cancel/help panel
        JPanel cancelHelpPanel = new JPanel();
        cancelHelpPanel.setLayout(new GridBagLayout());
        GridBagConstraints cancelHelpConstraints = new GridBagConstraints();
        cancelHelpConstraints.gridx = 0;
        cancelHelpConstraints.gridy = 0;
        cancelHelpConstraints.gridwidth = 1;
        cancelHelpConstraints.gridheight = 1;
        // The right group uses weightx 2.0 while the left group uses 1.0. Within each sub-panel
        // both cells get the same weight, so the extra width is split evenly between the two
        // buttons of a group.
        cancelHelpConstraints.weightx = 2.0;
        cancelHelpConstraints.weighty = 1.0;
        cancelHelpConstraints.anchor = GridBagConstraints.EAST;
        cancelHelpConstraints.fill = GridBagConstraints.BOTH;
        cancelHelpConstraints.insets = new Insets(2, 2, 2, 2);
        cancelHelpPanel.add(cancelButton, cancelHelpConstraints);
        cancelHelpConstraints.gridx = 1;
        cancelHelpPanel.add(helpButton, cancelHelpConstraints);

        // create the panel with both
        ButtonPanel navigationPanel = new ButtonPanel();
        navigationPanel.setLayout(new GridBagLayout());
        GridBagConstraints outerConstraints = new GridBagConstraints();
        outerConstraints.gridx = 0;
        outerConstraints.gridy = 0;
        outerConstraints.gridwidth = 1;
        outerConstraints.gridheight = 1;
        outerConstraints.weightx = 1;
        outerConstraints.weighty = 1.0;
        outerConstraints.anchor = GridBagConstraints.WEST;
        outerConstraints.fill = GridBagConstraints.NONE;
        outerConstraints.insets = new Insets(0, 0, 0, 0);
        navigationPanel.add(backNextPanel, outerConstraints);
        outerConstraints.anchor = GridBagConstraints.EAST;
        outerConstraints.fill = GridBagConstraints.NONE;
        outerConstraints.gridx = 1;
        navigationPanel.add(cancelHelpPanel, outerConstraints);

        // store off the buttons
        navigationPanel.backButton = backButton;
        // Back and next are stored even though they are disabled, so the progress page can enable
        // them later; finishButton and closeButton are not assigned here.
        navigationPanel.nextButton = nextButton;
        navigationPanel.helpButton = helpButton;
        navigationPanel.cancelButton = cancelButton;

        // return the panel
        return navigationPanel;
    }

    /**
     * Used to create the summary panel
     * 
     * @return panel
     */
    public static ButtonPanel createSummaryButtonPanel() {
        // create the buttons
        JButton closeButton = new JButton(FabricTreeControl.getResource("Wizard.close"));
        closeButton.setMargin(new Insets(1, 5, 1, 10));
        // The lone close button is sized from its own font metrics, but getPreferredSize still
        // measures all six labels. The close button therefore has the same width as the buttons on
        // the other panels that use the same font.
        closeButton.setPreferredSize(getPreferredSize(closeButton.getFontMetrics(closeButton.getFont())));

        // create the panel
        ButtonPanel navigationPanel = new ButtonPanel();
        navigationPanel.setLayout(new GridBagLayout());
        GridBagConstraints closeConstraints = new GridBagConstraints();
        closeConstraints.gridx = 0;
        closeConstraints.gridy = 0;
        closeConstraints.gridwidth = 1;
        closeConstraints.gridheight = 1;
        closeConstraints.weightx = 1;
        closeConstraints.weighty = 1.0;
        // With a single cell of weightx 1 and anchor EAST, the close button is pushed to the right
        // edge of the panel. No sub-panels are used because there is only one button.
        closeConstraints.anchor = GridBagConstraints.EAST;
        closeConstraints.fill = GridBagConstraints.NONE;
        closeConstraints.insets = new Insets(2, 2, 2, 2);
        navigationPanel.add(closeButton, closeConstraints);

        // store off the buttons
        navigationPanel.closeButton = closeButton;

        // return the panel
        return navigationPanel;
    }

    /**
     * Creates a shared button panel for cancel/next/back/close operations.
     * 
     * @return panel
     */
    protected static ButtonPanel createCloseCancelContinueButtonPanel() {

        // create the buttons
        JButton backButton = new JButton(FabricTreeControl.getResource("Wizard.back"), BACK_ICON);
        // This builder is protected, unlike the others, so only code in this package or in
        // subclasses can call it. It follows the same sizing steps as the default panel.
        backButton.setMargin(new Insets(1, 5, 1, 10));
        Dimension preferred = getPreferredSize(backButton.getFontMetrics(backButton.getFont()));
        backButton.setPreferredSize(preferred);
        JButton nextButton = new JButton(FabricTreeControl.getResource("Wizard.next"), NEXT_ICON);
        nextButton.setMargin(new Insets(1, 5, 1, 10));
        nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
        nextButton.setPreferredSize(preferred);
        // A close button takes the place of help in this layout; this method creates no help
        // button.
        JButton closeButton = new JButton(FabricTreeControl.getResource("Wizard.close"));
        closeButton.setMargin(new Insets(1, 5, 1, 10));
        closeButton.setPreferredSize(preferred);
        JButton cancelButton = new JButton(FabricTreeControl.getResource("Wizard.cancel"));
        cancelButton.setMargin(new Insets(1, 5, 1, 10));
        cancelButton.setPreferredSize(preferred);

        // create the back/next panel
        JPanel backNextPanel = new JPanel();
        backNextPanel.setLayout(new GridBagLayout());
        GridBagConstraints backNextConstraints = new GridBagConstraints();
        backNextConstraints.gridx = 0;
        backNextConstraints.gridy = 0;
        backNextConstraints.gridwidth = 1;
        backNextConstraints.gridheight = 1;
        backNextConstraints.weightx = 1.0;
        backNextConstraints.weighty = 1.0;
        backNextConstraints.anchor = GridBagConstraints.WEST;
        // As in the progress panel, fill BOTH lets back and next stretch to fill their cells.
        backNextConstraints.fill = GridBagConstraints.BOTH;
        backNextConstraints.insets = new Insets(2, 2, 2, 2);
        backNextPanel.add(backButton, backNextConstraints);
        backNextConstraints.gridx = 1;
        backNextPanel.add(nextButton, backNextConstraints);

        // create the close/cancel panel
        JPanel cancelHelpPanel = new JPanel();
        cancelHelpPanel.setLayout(new GridBagLayout());
        GridBagConstraints cancelHelpConstraints = new GridBagConstraints();
        cancelHelpConstraints.gridx = 0;
        cancelHelpConstraints.gridy = 0;
        cancelHelpConstraints.gridwidth = 1;
        cancelHelpConstraints.gridheight = 1;
        cancelHelpConstraints.weightx = 2.0;
        cancelHelpConstraints.weighty = 1.0;
        cancelHelpConstraints.anchor = GridBagConstraints.EAST;
        cancelHelpConstraints.fill = GridBagConstraints.BOTH;
        cancelHelpConstraints.insets = new Insets(2, 2, 2, 2);
        // Despite its name, the right-hand panel here holds close in the first column and cancel
        // in the second.
        cancelHelpPanel.add(closeButton, cancelHelpConstraints);
        cancelHelpConstraints.gridx = 1;
        cancelHelpPanel.add(cancelButton, cancelHelpConstraints);

        // create the panel with both
        ButtonPanel navigationPanel = new ButtonPanel();
        navigationPanel.setLayout(new GridBagLayout());
        GridBagConstraints outerConstraints = new GridBagConstraints();
        outerConstraints.gridx = 0;
        outerConstraints.gridy = 0;
        outerConstraints.gridwidth = 1;
        outerConstraints.gridheight = 1;
        outerConstraints.weightx = 1;
        outerConstraints.weighty = 1.0;
        outerConstraints.anchor = GridBagConstraints.WEST;
        outerConstraints.fill = GridBagConstraints.NONE;
        outerConstraints.insets = new Insets(0, 0, 0, 0);
        navigationPanel.add(backNextPanel, outerConstraints);
        outerConstraints.anchor = GridBagConstraints.EAST;
        outerConstraints.fill = GridBagConstraints.NONE;
        outerConstraints.gridx = 1;
        navigationPanel.add(cancelHelpPanel, outerConstraints);

        // store off the buttons
        navigationPanel.closeButton = closeButton;
        // closeButton, cancelButton, backButton and nextButton are assigned; helpButton and
        // finishButton are not set by this method.
        navigationPanel.cancelButton = cancelButton;
        navigationPanel.backButton = backButton;
        navigationPanel.nextButton = nextButton;

        // Unlike the progress panel, back and next are left enabled when the panel is returned.
        return navigationPanel;
    }

    /**
     * Computes the preferred size for the buttons from the widest label.
     */
    private static Dimension getPreferredSize(FontMetrics fontMetrics) {
        // compute the longest string width
        int longest = fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.back"));
        // Each label is measured with the supplied metrics and replaces the running maximum only
        // if it is strictly wider. For example, with widths back 30, next 28, close 32, cancel 40,
        // finish 36 and help 26, longest ends at 40.
        if (fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.next")) > longest)
            longest = fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.next"));
        // The close label is measured even on panels that have no close button, so the width is
        // the same on every panel whatever buttons it holds.
        if (fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.close")) > longest)
            longest = fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.close"));
        if (fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.cancel")) > longest)
            longest = fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.cancel"));
        // The finish label is checked here as well. The result depends only on the font and the
        // six resource strings, not on which factory method asked for it.
        if (fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.finish")) > longest)
            longest = fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.finish"));
        // Help is the last label checked. After this line, longest holds the widest of all six
        // labels, and 36 pixels are added to it below. With the example widths above, the method
        // returns a Dimension of 76 by 22. The height is fixed at 22, whatever the font.
        if (fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.help")) > longest)
            longest = fontMetrics.stringWidth(FabricTreeControl.getResource("Wizard.help"));

        // return the dimension
        return new Dimension(longest + 36, 22);
    }

}
