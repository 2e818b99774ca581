/*
 * Asks the user, through Swing dialogs, whether to accept a server certificate, warns that a
 * certificate is about to expire, and asks whether a non-SSL connection may be used. Each public
 * check runs on a worker thread. It takes CertLock, sets checkingWithUser, and posts a Runnable to
 * the Swing event thread with invokeLater. It then polls the flag until that Runnable has shown
 * its dialog and cleared the flag. Answers come back through the static certOk and nonSSLOk
 * fields, so only one prompt can be in flight at a time.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FabricUtilities;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CertChecker implements CertificateChecker {

    /**
     * Set by the waiting thread before it posts a dialog and cleared by the dialog Runnable on the
     * Swing thread. The waiting loops poll it.
     */
    private static volatile boolean checkingWithUser = false;
    private static boolean certOk = false;
    private static boolean nonSSLOk = false;
    /**
     * Each waiting method locks this object, so a second caller cannot post its own dialog and
     * overwrite certOk or nonSSLOk before the first caller has read its answer.
     */
    private static Object CertLock = new Object();
    private static JFrame frame;

    private static CertChecker instance;
    private CertChecker(JFrame inframe) {
        CertChecker.frame = inframe;
    }

    /**
     * The frame is used only when the instance is first created. Frames passed on later calls are
     * ignored until clearStatics resets the instance.
     */
    public static synchronized CertChecker getInstance(JFrame frame) {
        if(null == instance)
            instance = new CertChecker(frame);
        return instance;
    }

    /**
     * A thread already inside a synchronized block keeps holding the old lock object, while later
     * callers lock the new one.
     */
    public static synchronized void clearStatics() {
        CertChecker.instance = null;
        CertChecker.CertLock = new Object();
    }

 /**
  * Must not be called on the Swing event thread, because the posted dialog runs there and the loop
  * below would never see the flag cleared.
  */
 public boolean checkCert(int mitype, X509Certificate cert, String who, InetAddress addr) {
    boolean checkOk = false;

    synchronized(CertLock) {

      checkingWithUser = true;
      SwingUtilities.invokeLater(new CheckTheCert(cert, who, addr, frame));

      // Polls once a second, so the answer can arrive up to a second late. Any Throwable from
      // sleep, interruption included, is swallowed, so the loop ends only when the flag is
      // cleared.
      while (checkingWithUser) {
        try { Thread.sleep(1000); }
        catch (Throwable t1) {}
     }
     // Read while still holding the lock, so no later prompt can change certOk before it is
     // copied.
     checkOk = CertChecker.certOk;
    }
    return checkOk;
 }

    // Ask user whether to accept the certificate.
    private class CheckTheCert  implements Runnable
    {
        X509Certificate cert;
        InetAddress addr;
        String who;
        JFrame frame;

        public CheckTheCert(X509Certificate c, String w, InetAddress a, JFrame frame2)
        {
            who = w;
            cert = c;
            addr = a;
            frame = frame2;
        }

        public void run()
        {
            String whoStr = null;
            String multilineoutput;

            // The argument order must match the placeholders in the resource text. Without an
            // owner, the other resource is used with six arguments instead of seven.
            if (who != null)
    multilineoutput = StringUtilities.formatString(FabricTreeControl.getGuiResource("GuiTreeControl.checkCert"),
                 new Object[]{removeOEquals(cert.getIssuerDN().getName()), addr.getHostAddress(),
         cert.getNotBefore().toString(), cert.getNotAfter().toString(), cert.getSerialNumber(),
         cert.getSubjectDN().getName(), who});
      else
          multilineoutput = StringUtilities.formatString(FabricTreeControl.getGuiResource("GuiTreeControl.checkCertNoOwner"),
               new Object[]{removeOEquals(cert.getIssuerDN().getName()), addr.getHostAddress(),
         cert.getNotBefore().toString(), cert.getNotAfter().toString(), cert.getSerialNumber(),
         cert.getSubjectDN().getName()});

            int rc = JOptionPane.showConfirmDialog(frame,
                                                      multilineoutput,
                                                      FabricTreeControl.getGuiResource("GuiTreeControl.verifyCert"),
                                                      JOptionPane.YES_NO_OPTION);

            // Closing the dialog without choosing returns a value other than YES_OPTION, so it
            // counts as rejecting the certificate.
            CertChecker.certOk = (rc == JOptionPane.YES_OPTION);
            // Cleared only after certOk is set, so the waiting thread never reads a stale answer.
            CertChecker.checkingWithUser = false;
        }
    }

    private String removeOEquals(String DNname)
    {
         // Strips the prefix only when the name begins with it, for example "O=Example, C=US"
         // becomes "Example, C=US". An "O=" that appears later in the name is left as is.
         if (DNname.indexOf("O=") == 0)
         {
             String newName = DNname.substring(2);
             return newName;
         }
         else
             return DNname;


    }

    /**
     * Uses the same post-and-poll handshake as checkCert but has no answer to return. It returns
     * once the user has dismissed the message.
     */
    public void warnCertIsAboutToExpire(int mitype, InetAddress addr) {
        synchronized(CertLock) {
            checkingWithUser = true;
            SwingUtilities.invokeLater(new WarnCertIsAboutToExpire(frame, addr));
            while (checkingWithUser) {
                try { Thread.sleep(1000); }
                catch (Throwable t1) {}
            }
        }
    }


    // Inform the user that cert. is about to expire.
    public class WarnCertIsAboutToExpire implements Runnable {

        JFrame frame;
        InetAddress addr;

        public WarnCertIsAboutToExpire(JFrame frame2, InetAddress addr) {
            frame = frame2;
            this.addr = addr;
        }

        public void run() {
            String multilineoutput =
                StringUtilities.formatString(FabricTreeControl.getGuiResource("GuiTreeControl.certAboutToExpire"),
            new Object[]{addr.getHostAddress()});
            JOptionPane.showMessageDialog(frame, multilineoutput);
            CertChecker.checkingWithUser = false;
        }
    }


    public boolean nonSSLConnectionOK(String who, InetAddress addr)
    {
        UserPreferences prefs = UserPreferences.getInstance();
        // Fast path without the lock: when the preference says not to ask, the stored choice is
        // returned at once.
        if (!prefs.askNonSSLConnection())
        {
            return prefs.useNonSSLConnection();
        }

        boolean result;
        synchronized (CertLock)
        {
            // Checked again under the lock, because a caller that was waiting here may find that
            // an earlier dialog had "don't ask" ticked and saved.
            if (!prefs.askNonSSLConnection())
            {
                return prefs.useNonSSLConnection();
            }
            // Reset before asking, so a dialog closed without pressing either button leaves the
            // answer as false.
            nonSSLOk = false;
            checkingWithUser = true;
            SwingUtilities.invokeLater(new CheckForNonSSL(frame,who,addr));
            while (checkingWithUser)
            {
                try { Thread.sleep(1000); }
                catch(Throwable t1) {}
            }
            result = nonSSLOk;
      }
      return result;
    }

    private class CheckForNonSSL implements Runnable {
        JFrame frame;
        InetAddress addr;
        String who;

        public CheckForNonSSL(JFrame frame, String who,InetAddress addr)
        {
            this.frame = frame;
            this.who = who;
            this.addr = addr;
        }

        public void run()
        {
            JCheckNonSSLDialog dialog = new JCheckNonSSLDialog(frame,who, addr);
            dialog.setVisible(true);
            // The flag is cleared only once setVisible returns, after actionPerformed has hidden
            // the dialog and set nonSSLOk.
            CertChecker.checkingWithUser = false;
        }
    }

    private class JCheckNonSSLDialog extends QDialog  implements ActionListener
    {
        JFrame frame;
        InetAddress addr;
        String who;
        JCheckBox dontAskMeCheckBox;
        JButton yesButton,noButton;

        public JCheckNonSSLDialog(JFrame frame, String who,InetAddress addr)
        {
            // A failure while building the content is printed and not rethrown, so the dialog can
            // still be shown, possibly incomplete.
            super(frame,true);
            this.frame = frame;
            this.addr = addr;
            this.who = who;
            try
            {
                jbinit();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public void jbinit()
        {
             String line1, line2;
             this.setTitle(FabricTreeControl.getGuiResource("GuiTreeControl.nonSSLOkTitle"));
             if (who != null)
             {
                 line1 = StringUtilities.formatString((FabricTreeControl.getGuiResource("GuiTreeControl.nonSSLOk")),
                                                      (new Object[]{addr.getHostAddress(),who}));
             }
             else
             {
                 line1 = StringUtilities.formatString((FabricTreeControl.getGuiResource("GuiTreeControl.nonSSLOkNoOwner")),
                                                      (new Object[]{addr.getHostAddress()}));
             }
             line2 = FabricTreeControl.getGuiResource("GuiTreeControl.nonSSLOk2");
             yesButton = new JButton(FabricTreeControl.getGuiResource("GuiTreeControl.yesButton"));
             yesButton.addActionListener(this);
             noButton = new JButton(FabricTreeControl.getGuiResource("GuiTreeControl.noButton"));
             noButton.addActionListener(this);
             dontAskMeCheckBox = new JCheckBox(FabricTreeControl.getGuiResource("GuiTreeControl.dontAsk"));
             this.getContentPane().setLayout(new GridBagLayout());
             // Rows are stacked in one column: the message at 0, the second line at 1, the buttons
             // at 2 and the checkbox at 3.
             this.getContentPane().add(new JLabel(line1),new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 3, 3));
            JPanel labelPanel =  new JPanel();
            labelPanel.add(new JLabel(line2));
          this.getContentPane().add(labelPanel,new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 3, 3));
            JPanel buttonPanel = new JPanel();
            this.setContextHelpFile(QHelpUtilities.getResource("QDialog.askForNonSSLHelp"));
            buttonPanel.add(yesButton);
            buttonPanel.add(noButton);
            buttonPanel.add(this.helpContextButton, null);
             this.getContentPane().add(buttonPanel,new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 3, 3));
            this.getContentPane().add(dontAskMeCheckBox,new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 3, 3));
            this.pack();
            this.validate();
            // Centres the packed dialog on the screen. For example, a 1920-pixel-wide screen and a
            // 400-pixel dialog give x = (1920 - 400) / 2 = 760.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            this.setLocation((screenSize.width - this.getWidth()) / 2,
            (screenSize.height - this.getHeight()) / 2);
        }

        public void actionPerformed(ActionEvent e)
        {
            // Only the two buttons close the dialog. The help button is not handled here.
            if (e.getSource() == yesButton || e.getSource() == noButton)
            {
                nonSSLOk = (e.getSource() == yesButton);
                // A ticked "don't ask" box stores askNonSSL as "false", and the answer just given
                // is stored as useNonSSL for later calls.
                UserPreferences.getInstance().getUserProperties().setProperty("askNonSSL",dontAskMeCheckBox.isSelected() ? "false" : "true");
                UserPreferences.getInstance().getUserProperties().setProperty("useNonSSL",nonSSLOk ? "true" : "false");
                try
                {
                    UserPreferences.getInstance().write();
                }
                catch(Exception e2)
                {
                    // If writing fails, the error is shown and logged but the dialog still closes,
                    // so nonSSLOk still answers the current call.
                    JOptionPane.showMessageDialog(frame,StringUtilities.formatString(FabricTreeControl.getGuiResource("GuiTreeControl.errorWritingLocalProperties"),
                                                    new Object[]{e2.getMessage()}));
                    FabricUtilities.logMessage("Error writing out user prefreneces e="+e2.getMessage());
                }
                this.setVisible(false);
            }
        }
    }
}
