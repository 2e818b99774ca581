/*
 * Shows a warning icon, a header and a message taken from the FwDowngradeError resource keys, and
 * asks the user for a yes or no answer. The constructor builds the content through initDialog,
 * packs it, locks the size and centers the dialog on the screen. One ButtonListener handles all
 * three buttons. Yes and No store an answer and hide the dialog, while Help opens a separate help
 * viewer and leaves this dialog showing. Callers read the result with getAnswer once the dialog is
 * hidden, and closing the window counts as NO.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.QDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class FwDowngradeErrorDialog extends QDialog {

    public static final int NO = 0;
    public static final int YES = 1;

    public final static String CMD_YES = "yes";

    public final static String CMD_NO = "no";

    public final static String CMD_HELP = "help";

    /**
     * Holds NO or YES. It starts at 0, which equals NO, so hiding the dialog without pressing a
     * button also reports NO.
     */
    int answer;
    /**
     * Component to focus when the window first opens. It is used once in windowOpened and then
     * cleared.
     */
    Component initialFocusOwner = null;
    private JButton yesButton = new JButton(FabricTreeControl.getResource("FwDowngradeError.yes"));

    private JButton noButton = new JButton(FabricTreeControl.getResource("FwDowngradeError.no"));

    private JButton helpButton = new JButton(FabricTreeControl.getResource("FwDowngradeError.help"));

    private ButtonListener buttonListener = new ButtonListener();
    /**
     * Non-modal help window owned by this dialog, created in initDialog and shown by the Help
     * button.
     */
    HelpViewerDialog helpViewer;

    /**
     * Creates a dialog.
     */

    public FwDowngradeErrorDialog(Dialog parent, boolean modal) {
        super(parent, modal); // parent, modal
        initDialog();
        pack();

        validate();
        setResizable(false);
        // Centers on the full screen size, not on the parent. For example, a 1280-pixel-wide
        // screen and a 400-pixel-wide dialog give x = (1280 - 400) / 2 = 440.
        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((scr.width - getWidth()) / 2, (scr.height - getHeight()) / 2);
    }

    private void initDialog() {
        // The help viewer is created with modal set to false, so the help page can stay open
        // beside this dialog while it still waits for an answer.
        helpViewer = new HelpViewerDialog(this, false, "Sb2_FW_Downgrade.html");
        Container pane = null;
        pane = getContentPane();

        pane.setLayout(new GridBagLayout());
        setTitle(FabricTreeControl.getResource("FwDowngradeError.title") + " - " + VendorProperties.getFrameTitle());

        addWindowListener(new WindowAdapter() {

            // The focus request waits until the window is displayed, because a component cannot
            // take focus before that. Nulling the field afterwards keeps the request to the first
            // opening only.
            public void windowOpened(WindowEvent e) {
                if (initialFocusOwner != null) {
                    initialFocusOwner.requestFocus();
                    initialFocusOwner = null;
                }
            }

            // The window close box yields NO, the same result as the No button.
            public void windowClosing(WindowEvent e) {
                answer = NO;
            }
        });

        JLabel icon = new JLabel(UIManager.getIcon("OptionPane.warningIcon"));
        GridBagConstraints iconC = new GridBagConstraints();
        // With gridx and gridy left relative, the icon takes column 0 and spans rows 0 and 1, so
        // the header added next lands in column 1 of row 0, beside the icon.
        iconC.gridheight = 2;
        iconC.insets = new Insets(12, 33, 0, 0);
        iconC.anchor = GridBagConstraints.NORTHEAST;
        pane.add(icon, iconC);

        JLabel header = new JLabel(FabricTreeControl.getResource("FwDowngradeError.header"));
        GridBagConstraints headerC = new GridBagConstraints();

        headerC.insets = new Insets(12, 12, 0, 11);
        headerC.anchor = GridBagConstraints.WEST;
        pane.add(header, headerC);

        JTextArea text = new JTextArea();
        // A non-editable text area with the dialog's background shows a multi-line message that
        // looks like a label.
        text.setEditable(false);
        text.setText(FabricTreeControl.getResource("FwDowngradeError.message"));
        text.setBackground(getBackground());
        GridBagConstraints messageC = new GridBagConstraints();

        messageC.gridy = 1;
        messageC.gridx = 1;
        messageC.insets = new Insets(0, 12, 0, 11);
        messageC.anchor = GridBagConstraints.WEST;
        pane.add(text, messageC);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        yesButton.setActionCommand(CMD_YES);
        // The mnemonic is the first character of the localized label, so the resource text must
        // not be empty or charAt(0) throws.
        yesButton.setMnemonic(yesButton.getText().charAt(0));
        yesButton.addActionListener(buttonListener);
        buttonPanel.add(yesButton);

        noButton.setActionCommand(CMD_NO);
        noButton.setMnemonic(noButton.getText().charAt(0));
        noButton.addActionListener(buttonListener);
        buttonPanel.add(noButton);

        helpButton.setActionCommand(CMD_HELP);
        helpButton.addActionListener(buttonListener);
        buttonPanel.add(helpButton);

        GridBagConstraints buttonC = new GridBagConstraints();
        buttonC.gridx = 1;
        buttonC.gridy = 2;

        buttonC.insets = new Insets(12, 12, 11, 11);
        buttonC.anchor = GridBagConstraints.WEST;
        pane.add(buttonPanel, buttonC);

        // Enter presses No, and No also receives the first focus, so an unthinking keystroke
        // answers NO.
        getRootPane().setDefaultButton(noButton);
        initialFocusOwner = noButton;
    }

    public int getAnswer() {
        return answer;
    }

    class ButtonListener implements ActionListener {

        /**
         * Dispatches on the action command strings set in initDialog. Hiding the dialog returns
         * control to a caller blocked in a modal show, which then reads getAnswer.
         */
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            if (command.equals(CMD_YES)) {
                answer = YES;
                setVisible(false);
            } else if (command.equals(CMD_NO)) {
                answer = NO;
                setVisible(false);
            } else if (command.equals(CMD_HELP)) {
                helpViewer.setVisible(true);
            }
        } // actionPerformed()
    } // inner class
}
