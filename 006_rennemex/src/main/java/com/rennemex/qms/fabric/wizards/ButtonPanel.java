/*
 * Holds the buttons of one wizard button bar in public fields. Any button a builder does not
 * assign stays null.
 */
package com.rennemex.qms.fabric.wizards;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel {
    // Navigation Buttons
    public JButton backButton = null;
    public JButton nextButton = null;
    public JButton cancelButton = null;
    public JButton helpButton = null;
    public JButton finishButton = null;
    public JButton closeButton = null;
}
