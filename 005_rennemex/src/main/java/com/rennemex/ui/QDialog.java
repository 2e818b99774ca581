package com.rennemex.ui;

import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Provides common behavior to canonical dialogs: all should be dismissed by
 * either an explicit OK/cancel/whatever button or by an window close event, and
 * both should be treated equivalently.
 */
public class QDialog extends JDialog {

    /**
     * This initializer runs before initQDialog in every constructor, so the F1 binding can reuse
     * this button's action.
     */
    protected QButton helpContextButton = new QButton(new HelpContextAction());

    String defaultHelpFile = QHelpUtilities.getResource("QDialog.defaultHelpFile");

    String linkChar = QHelpUtilities.getResource("QDialog.linkCharacter");

    String contextHelpFile = "";

    public QDialog() {
        super();
        initQDialog();
    }

    public QDialog(Frame owner) {
        super(owner);
        initQDialog();
    }

    public QDialog(QDialog owner) {
        super(owner);
        initQDialog();
    }

    public QDialog(QDialog owner, boolean modal) {
        super(owner, modal);
        initQDialog();
    }

    public QDialog(Frame owner, boolean modal) {
        super(owner, modal);
        initQDialog();
    }

    public QDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        initQDialog();
    }

    public QDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        initQDialog();
    }

    public QDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        initQDialog();
    }

    private void initQDialog() {
        JRootPane rootPane = this.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape and F1 work whichever child component has focus.
        setEscapeAsClose(rootPane, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setF1AsContextHelp(rootPane, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Simulates clicking on the close box on the window.
     */
    public void sendCancelEvent() {
        // Sends Escape down the same WINDOW_CLOSING path as the close box, so subclasses handle
        // both in processWindowEvent.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    public void setEscapeAsClose(JComponent contextComponent, int condition) {
        AbstractAction escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                sendCancelEvent();
            }
        };

        // The action-map key; binding again with the same key on a component replaces the earlier
        // action.
        final String key = "cancel";
        contextComponent.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), key);
        contextComponent.getActionMap().put(key, escapeAction);
    }

    public void setF1AsContextHelp(JComponent contextComponent, int condition) {
        final String key = "contexthelp";
        contextComponent.getInputMap(condition).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), key);
        // F1 and the help button share one action, so both run help().
        contextComponent.getActionMap().put(key, helpContextButton.getAction());
    }

    public String getContextHelpFile() {
        return contextHelpFile;
    }

    public void setContextHelpFile(String contextHelpFile) {
        this.contextHelpFile = contextHelpFile;
    }

    public void help() {
        //check for a browser path in Preferences, else tell the user
        if (UserPreferences.getInstance().getBrowserPath().length() != 0) 
        {
            QHelpUtilities.help(SwingUtilities.getRoot(this), getTitle(), contextHelpFile);
        }
        else 
        {
            JOptionPane.showMessageDialog(this, QHelpUtilities.getResource("QDialog.noBrowserPath") , 
                  QHelpUtilities.getResource("QDialog.noBrowserPathTitle"), JOptionPane.INFORMATION_MESSAGE);
        }
        
    }

    class HelpContextAction extends AbstractAction {
        public HelpContextAction() {
            super(QHelpUtilities.getResource("QDialog.helpContextButton"));
        }

        public void actionPerformed(ActionEvent e) {
            help();
        }
    }

    /**
     * Checks that a name only uses allowed characters. Only characters up to
     * 0x7f are accepted; forbidden characters are rejected, and characters that
     * are not letters or digits must be in the extra allowed set when one is
     * given.
     * 
     * @param name
     *            Name to check.
     * @param moreChars
     *            More characters to allow in the name.
     * @param forbChars
     *            Characters that are not allowed in the name.
     * @return True for clear, False for not a valid name.
     */
    public static boolean verifyI18NName(String name, String moreChars, String forbChars) {
        // An empty name passes. For example, with "_" as moreChars, "zone_1" passes but "zone-1"
        // fails.
        for (int index = 0; index < name.length(); index++) {
            char ch = name.charAt(index);

            if ((ch > 0x007f) || (ch < 0x0000)) return (false);

            // A forbidden character is rejected even if it is a letter or digit.
            if (forbChars != null && forbChars.indexOf(ch) >= 0) return (false);

            if (java.lang.Character.isLetterOrDigit(ch)) continue;
            // When moreChars is null, any character up to 0x7f that is not forbidden is accepted,
            // including spaces and punctuation.
            if ((moreChars != null) && (moreChars.indexOf(ch) < 0)) return (false);
        }
        return (true);
    } // verifyI18Name

}
