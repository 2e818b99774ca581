/*
 * Asks the user, through Swing dialogs, whether to trust a server certificate, warns that a
 * certificate is about to expire, and asks whether a connection without SSL may be used. Each
 * public method takes the shared CertLock, sets checkingWithUser, queues a Runnable on the Swing
 * event thread with SwingUtilities.invokeLater, and then sleeps in one-second steps until that
 * Runnable clears the flag. The Runnable shows the dialog and stores the answer in a static field
 * (certOk or nonSSLOk) before clearing the flag, and the waiting caller then returns that field.
 * Dialog text comes from the "Gui" resource bundle via getGuiResource.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.QDialog;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.security.cert.X509Certificate;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class GuiTreeControl  implements CertificateChecker {
    protected JTree tree;

    /**
     * Loaded once when the class initialises; ResourceBundle.getBundle throws
     * MissingResourceException if no "Gui" bundle exists, which makes class initialisation fail.
     */
    private static final ResourceBundle guiResource = ResourceBundle.getBundle("Gui");

    //-----------------------------------------------------------------#getGuiResource
    public static String getGuiResource(String key) {
        // A missing key yields null rather than an exception, so callers receive null text for
        // titles, labels and message templates.
        try {
            return guiResource.getString (key);

        } catch (MissingResourceException mre) {
            return null;
        }
    }


    /**
     * Shared by all three prompts: set by the waiting caller and cleared by the dialog Runnable on
     * the event thread. It is volatile so the sleeping thread sees the change.
     */
    private static volatile boolean checkingWithUser = false;
    /**
     * Answer from the most recent certificate dialog; checkCert reads it once checkingWithUser
     * goes false.
     */
    private static boolean certOk = false;
    private static boolean nonSSLOk = false;
    /**
     * Serialises the three prompts, so only one dialog is pending at a time and one prompt's
     * Runnable cannot clear the flag another caller is waiting on.
     */
    private static Object CertLock = new Object();

    //-----------------------------------------------------------------#checkCert
    public boolean checkCert(int port, X509Certificate cert, String who, InetAddress addr)
    {
        synchronized (CertLock) {
            checkingWithUser = true;
            // The dialog is built on the event thread, while this thread blocks below until the
            // user answers.
            SwingUtilities.invokeLater(new CheckTheCert(cert, who, addr, MainFrame.instance()));
            // Polls once per second; a Throwable thrown by sleep is swallowed and the loop keeps
            // waiting on the flag.
            while (checkingWithUser) {
                try {
                    Thread.sleep(1000);

                } catch (Throwable t) {

                }
            }

            return certOk;
        }
    }

    //-----------------------------------------------------------------#CheckTheCert
    private class CheckTheCert implements Runnable {
        X509Certificate cert;
        InetAddress addr;
        String who;
        JFrame frame;

        //-----------------------------------------------------------------CheckTheCert
        public CheckTheCert (X509Certificate cert, String who, InetAddress addr, JFrame frame) {
            this.who = who;
            this.cert = cert;
            this.addr = addr;
            this.frame = frame;
        }

        //-----------------------------------------------------------------run
        public void run() {
            String msg = null;

            // Two templates are used: with an owner the arguments are issuer, host address,
            // validity start, validity end, serial number, subject and owner (indexes 0 to 6);
            // without one the owner argument is left out.
            if (who != null) {
                msg =
                        (
                                StringUtilities.formatString (
                                        getGuiResource ("GuiTreeControl.checkCert"),
                                        new Object[] {
                                            removeOEquals(cert.getIssuerDN ().getName () ),
                                            addr.getHostAddress (),
                                            cert.getNotBefore().toString(),
                                            cert.getNotAfter().toString(),
                                            cert.getSerialNumber(),
                                            cert.getSubjectDN ().getName (),
                                            who
                                        }
                                )
                        );
            } else {
                msg =
                        (
                                StringUtilities.formatString (
                                        getGuiResource ("GuiTreeControl.checkCertNoOwner"),
                                        new Object[] {
                                            removeOEquals(cert.getIssuerDN ().getName () ),
                                            addr.getHostAddress (),
                                            cert.getNotBefore().toString(),
                                            cert.getNotAfter().toString(),
                                            cert.getSerialNumber(),
                                            cert.getSubjectDN ().getName ()
                            }
                    )
                );


            }

            // Only the Yes button counts as acceptance; No or closing the dialog stores false.
            certOk = JOptionPane.showConfirmDialog (frame, msg, getGuiResource ("GuiTreeControl.verifyCert"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
            // Cleared only after certOk is stored, so the waiting thread never reads an answer
            // that has not been written yet.
            checkingWithUser = false;
        }
    };

    // strips a leading "O=" from the distinguished name
    //-----------------------------------------------------------------#removeOEquals
    private String removeOEquals(String dn) {
        // Only a prefix counts: "O=Example, C=US" becomes "Example, C=US", while "CN=host,
        // O=Example" is returned unchanged because indexOf gives 9, not 0. dn must not be null.
        if (dn.indexOf("O=") == 0)
            return dn.substring(2);

        return dn;
    }


    //-----------------------------------------------------------------#warnCertIsAboutToExpire
    public void warnCertIsAboutToExpire(int port, InetAddress addr) {
        // Same lock-and-poll handshake as checkCert, but nothing is returned; the caller blocks
        // until the message dialog is dismissed.
        synchronized (CertLock) {
            checkingWithUser = true;
            SwingUtilities.invokeLater(new WarnCertIsAboutToExpire(MainFrame.instance(), addr));
            while (checkingWithUser) {
                try {
                    Thread.sleep(1000);

                } catch (Throwable t) {

                }
            }
        }
    }

    //-----------------------------------------------------------------#WarnCertIsAboutToExpire
    public class WarnCertIsAboutToExpire implements Runnable {
        JFrame frame;
        InetAddress addr;

        //-----------------------------------------------------------------WarnCertIsAboutToExpire
        public WarnCertIsAboutToExpire(JFrame frame, InetAddress addr){
            this.frame = frame;
            this.addr  = addr;
        }

        //-----------------------------------------------------------------run
        public void run() {
            String msg =
                (
                    StringUtilities.formatString (
                        getGuiResource ("GuiTreeControl.certAboutToExpire"),
                        new Object[] {
                            addr.getHostAddress()
                        }
                    )
                );

            // showMessageDialog blocks the event thread until dismissed, so the flag below clears
            // only after the user closes the warning.
            JOptionPane.showMessageDialog (frame, msg);
            checkingWithUser = false;
        }
    }

    //-----------------------------------------------------------------#nonSSLConnectionOK
    public boolean nonSSLConnectionOK(String who, InetAddress addr) {
        UserPreferences prefs = UserPreferences.getInstance();

        // A stored preference skips both the lock and the dialog, so callers return at once
        // without waiting behind another prompt.
        if (!prefs.askNonSSLConnection()) {
            return prefs.useNonSSLConnection();
        }
        synchronized (CertLock) {
            if (!prefs.askNonSSLConnection()) {
                // preference may have been set while waiting for the lock
                return prefs.useNonSSLConnection();

            }

            nonSSLOk = false;
            checkingWithUser = true;
            // The dialog's button handler writes nonSSLOk and the preferences; this thread only
            // waits for the flag.
            SwingUtilities.invokeLater(new CheckForNonSSL( MainFrame.instance(), who, addr));
            while (checkingWithUser) {
                try {
                    Thread.sleep(1000);

                } catch (Throwable t) {

                }
            }
        }

        // Holds whatever the dialog's button handler last stored. If the dialog was closed without
        // OK or Cancel, it stays false, as it is reset before each prompt.
        return nonSSLOk;
    }

    //-----------------------------------------------------------------#CheckForNonSSL
    private class CheckForNonSSL implements Runnable {
        JFrame frame;
        InetAddress addr;
        String who;

        //-----------------------------------------------------------------CheckForNonSSL
        public CheckForNonSSL(JFrame frame, String who, InetAddress addr){
            this.frame = frame;
            this.who = who;
            this.addr       = addr;
        }

        //-----------------------------------------------------------------run
        public void run() {
            JCheckNonSSLDialog dlg = new JCheckNonSSLDialog(frame, who, addr);

            // The flag is cleared after setVisible returns, which for a modal dialog happens once
            // actionPerformed hides it.
            dlg.setVisible(true);
            checkingWithUser = false;
        }
    }

    //-----------------------------------------------------------------#JCheckNonSSLDialog
    private class JCheckNonSSLDialog extends QDialog implements ActionListener {
        JFrame frame;
        InetAddress addr;
        String who;
        JCheckBox dontAskMeCheckBox;
        JButton okButton, cancelButton;

        //-----------------------------------------------------------------JCheckNonSSLDialog
        public JCheckNonSSLDialog(JFrame frame, String who, InetAddress addr) {
            // The true argument is passed to QDialog's constructor, and CheckForNonSSL relies on
            // setVisible blocking until the dialog is hidden.
            super(frame, true);
            this.frame      = frame;
            this.addr       = addr;
            this.who        = who;

            // If building the content fails, the stack trace is printed and the partly built
            // dialog is still returned and shown.
            try {
                jbinit();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        //-----------------------------------------------------------------jbinit
        public   void jbinit() {
            setTitle(getGuiResource("GuiTreeControl.nonSSLOkTitle"));
            String msg = null;
            // With an owner the template receives the host address and the owner (indexes 0 and
            // 1); without one it receives only the host address.
            if (who != null) {
                msg  = (getGuiResource("GuiTreeControl.nonSSLOk"));
                msg =
                    (
                        StringUtilities.formatString (
                            msg,
                            new Object[] {
                                addr.getHostAddress(),
                                who
                            }
                        )
                    );

            } else {
                msg  = (getGuiResource("GuiTreeControl.nonSSLOkNoOwner"));
                 msg =
                    (
                        StringUtilities.formatString (
                            msg,
                            new Object[] {
                                addr.getHostAddress()
                            }
                        )
                    );
            }

            String msg2 = getGuiResource("GuiTreeControl.nonSSLOk2");
            okButton = new JButton(getGuiResource("GuiTreeControl.okButton"));
            okButton.addActionListener(this);
            cancelButton = new JButton(getGuiResource("GuiTreeControl.cancelButton"));
            cancelButton.addActionListener(this);
            dontAskMeCheckBox = new JCheckBox(getGuiResource("GuiTreeControl.dontAsk"));

            // One column with four rows: the main message (row 0), the second message (row 1), the
            // OK, Cancel and help buttons (row 2), and the "don't ask" checkbox (row 3).
            getContentPane().setLayout(new GridBagLayout());
            getContentPane().add(
                    new JLabel(msg),
                    new GridBagConstraints(0,   0,  1,  1,  1.0,    1.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(4,4,4,4),
                                           3,
                                           3
                    )
            );
            JPanel msg2Panel = new JPanel();
            msg2Panel.add(new JLabel(msg2));
            getContentPane().add(
                    msg2Panel,
                    new GridBagConstraints(0,   1,  1,  1,  1.0,    1.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(4,4,4,4),
                                           3,
                                           3
                    )
            );

            JPanel p = new JPanel();
            // The help file is set before helpContextButton, which QDialog provides, is added to
            // the button row.
            setContextHelpFile(QHelpUtilities.getResource("QDialog.askForNonSSLHelp"));
            p.add(okButton);
            p.add(cancelButton);
            p.add(helpContextButton, null);
            getContentPane().add(
                    p,
                    new GridBagConstraints(0,   2,  1,  1,  1.0,    1.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(4,4,4,4),
                                           3,
                                           3
                    )
            );

            getContentPane().add(
                    dontAskMeCheckBox,
                    new GridBagConstraints(0,   3,  1,  1,  1.0,    1.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(4,4,4,4),
                                           3,
                                           3
                    )
            );

            pack();
            validate();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the packed dialog on the screen: a 400x200 dialog on a 1920x1080 screen is
            // placed at (760, 440).
            setLocation ((screenSize.width - getWidth()) /2, (screenSize.height - getHeight ())/2);
        }

        //-----------------------------------------------------------------actionPerformed
        public void actionPerformed(ActionEvent ae) {
            // Only OK and Cancel are handled here; other sources registered with this listener are
            // ignored.
            if ((ae.getSource() == okButton) || (ae.getSource() == cancelButton)) {
                nonSSLOk = ae.getSource() == okButton;
                // The properties are stored inverted from the checkbox: ticking "don't ask" writes
                // askNonSSL=false, and useNonSSL records the choice just made.
                UserPreferences.getInstance().getUserProperties().
                        setProperty ("askNonSSL", dontAskMeCheckBox.isSelected() ? "false":"true");
               UserPreferences.getInstance().getUserProperties().
                        setProperty ("useNonSSL", nonSSLOk ? "true" : "false");

                // A failed write is reported in a message dialog and logged, but the dialog still
                // closes and the choice in nonSSLOk still stands for this call.
                try {
                    UserPreferences.getInstance().write();
                } catch (Exception ex) {
                    String errMsg = StringUtilities.
                            formatString(
                                GuiTreeControl.getGuiResource("GuiTreeControl.errorWritingLocalProperties"),
                                    new Object[] {
                                        ex.getMessage()
                                    }
                            );

                    JOptionPane.showMessageDialog(frame, errMsg);
                    FabricUtilities.logMessage("Error writing out user prefreneces e=" + ex.getMessage());

                }

                // Hiding the dialog lets setVisible return in CheckForNonSSL.run, which then
                // releases the thread waiting in nonSSLConnectionOK.
                setVisible(false);
            }
        }
    }
}
