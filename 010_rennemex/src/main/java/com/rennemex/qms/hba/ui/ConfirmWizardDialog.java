/*
 * Asks the user, in a dialog naming one host, whether to go ahead for an unconfigured HBA detected
 * there, and keeps the answer for the caller. The constructor stores the host, builds the
 * components, registers the dialog as a connection listener and packs it. The Yes and No buttons,
 * window closing and a disconnect of the same host each set m_Yes and hide the dialog. For a modal
 * dialog, setVisible returns once it is hidden, and the caller then reads the answer through
 * startWizard. The check box writes a property that records whether this check should run again.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ConfirmWizardDialog extends JDialog implements ConnectionListener {
    JPanel buttonjPanel = new JPanel();
    JPanel buttonContainerjPanel = new JPanel();
    JPanel dialogPanel = new JPanel();
    JPanel passwordBevelPanel = new JPanel();
    JButton yesjButton = new JButton();
    JButton nojButton = new JButton();
    JCheckBox showjCheckBox = new JCheckBox();
    JLabel messageStaticjLabel1 = new JLabel();
    JLabel messageStaticjLabel2 = new JLabel();
    JLabel messageStaticjLabel3 = new JLabel();
    JLabel messageStaticjLabel4 = new JLabel();
    JLabel messageStaticjLabel5 = new JLabel();
    JLabel imagejLabel = new JLabel();
    GridLayout buttonContainerGridLayout = new GridLayout();
    FlowLayout buttonFlowLayout = new FlowLayout();
    /**
     * The answer returned by startWizard; false until Yes is pressed, and set back to false by No,
     * by closing the window or by a disconnect of this host.
     */
    boolean m_Yes = false;
    /**
     * Must be non-null before jbInit runs, since the first message line and hostDisconnected both
     * call getHostName on it.
     */
    Host m_Host = null;
    JPanel messagePanel = new JPanel();
    private ConnectionManager m_Connections = ConnectionManager.instance();

    public ConfirmWizardDialog(Frame frame, String title, boolean modal, Host host) {
        super(frame, title, modal);
        m_Host = host;
        // A failure while building the components is only printed; the dialog is still packed and
        // returned, possibly incomplete.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sizes the window to the preferred sizes of the components added in jbInit, so it has to
        // come after jbInit.
        pack();
    }

    private void jbInit() throws Exception {
        dialogPanel.setLayout(new BorderLayout());
        yesjButton.setText(HBAConstants.getString("YES"));
        yesjButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                yesjButton_actionPerformed(e);
            }
        });
        nojButton.setText(HBAConstants.getString("NO"));
        nojButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                nojButton_actionPerformed(e);
            }
        });
        showjCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showjCheckBox_actionPerformed(e);
            }
        });
        imagejLabel.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
        messageStaticjLabel1.setText(HBAConstants.getString("Confirm_Wizard_Unconfigured_HBA") +
                m_Host.getHostName() +
                HBAConstants.getString("Confirm_Wizard_Unconfigured_Has_Been_Detected"));
        messageStaticjLabel2.setText(HBAConstants.getString("Confirm_Wizard_Unconfigured_Question"));
        // Labels 3, 4 and 5 carry no text and fill the first, third and fifth rows of the five-row
        // message grid, spacing the two message lines apart.
        messageStaticjLabel3.setText("");
        showjCheckBox.setText("Do not show this dialog again");
        showjCheckBox.setSelected(false);
        // The grid layout keeps its default single row, so the Yes and No buttons sit side by side
        // at equal size with a 6-pixel gap, and the flow layout around them centres the pair.
        buttonContainerGridLayout.setVgap(4);
        buttonContainerGridLayout.setHgap(6);
        buttonjPanel.add(buttonContainerjPanel);
        buttonContainerjPanel.setLayout(buttonContainerGridLayout);
        buttonjPanel.setLayout(buttonFlowLayout);
        passwordBevelPanel.setLayout(new BorderLayout());
        messagePanel.setLayout(new GridLayout(5, 1));
        messagePanel.add(messageStaticjLabel3);
        messagePanel.add(messageStaticjLabel1);
        messagePanel.add(messageStaticjLabel4);
        messagePanel.add(messageStaticjLabel2);
        messagePanel.add(messageStaticjLabel5);
        buttonContainerjPanel.add(yesjButton);
        buttonContainerjPanel.add(nojButton);
        imagejLabel.setIconTextGap(10);
        imagejLabel.setText(HBAConstants.getString("Space"));
        passwordBevelPanel.add(imagejLabel, BorderLayout.WEST);
        passwordBevelPanel.add(messagePanel, BorderLayout.CENTER);
        passwordBevelPanel.add(buttonjPanel, BorderLayout.SOUTH);
        dialogPanel.add(passwordBevelPanel, BorderLayout.CENTER);
        dialogPanel.add(showjCheckBox, BorderLayout.SOUTH);
        getContentPane().add(dialogPanel);
        addWindowListener(new ConfirmWizardWindowAdapter(this));
        // Focus is requested here and again, through invokeLater, in this_activatedClosing,
        // because a request made before the window is shown may not take effect.
        yesjButton.requestFocus();
        // From here on, hostDisconnected can close the dialog when its host drops.
        m_Connections.addConnectionListener(this);
    }

    void yesjButton_actionPerformed(ActionEvent e) {
        Trace.traceAt(Trace.LEVEL_LOW, "IN ConfirmWizardDialog.yesjButton_actionPerformed.");
        m_Yes = true;
        Trace.traceAt(Trace.LEVEL_LOW, "OUT ConfirmWizardDialog.yesjButton_actionPerformed.");
        // Hiding the dialog releases a modal setVisible(true) call in the caller, which can then
        // read the answer through startWizard.
        setVisible(false);
    }

    void showjCheckBox_actionPerformed(ActionEvent e) {
        Trace.traceAt(Trace.LEVEL_LOW, "IN ConfirmWizardDialog.showjCheckBox_actionPerformed.");
        // A ticked box means the dialog should not appear again, so the property is written as
        // "false"; unticking writes "true" back, so after each click the property matches the box.
        if (showjCheckBox.isSelected()) {
            Utilities.setProperty(HBAConstants.getString("node_option_config_wizard_check"), "false");
        } else {
            Utilities.setProperty(HBAConstants.getString("node_option_config_wizard_check"), "true");
        }
        Trace.traceAt(Trace.LEVEL_LOW, "OUT ConfirmWizardDialog.showjCheckBox_actionPerformed.");
    }

    /**
     * Nothing to do when a host connects; only disconnects affect this dialog.
     */
    public void hostConnected(Host host) {
    }

    public void hostDisconnected(Host host) {
        // Host names are compared without regard to case, so a disconnect of "HostA" closes a
        // dialog opened for "hosta"; disconnects of other hosts are ignored.
        if (host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
            m_Yes = false;
            setVisible(false);
        }
    }

    void nojButton_actionPerformed(ActionEvent e) {
        Trace.traceAt(Trace.LEVEL_LOW, "IN ConfirmWizardDialog.nojButton_actionPerformed.");
        m_Yes = false;
        Trace.traceAt(Trace.LEVEL_LOW, "OUT ConfirmWizardDialog.nojButton_actionPerformed.");
        setVisible(false);
    }

    /**
     * Meaningful only after the dialog has been hidden; it returns true only if Yes was the last
     * action taken.
     */
    public boolean startWizard() {
        return m_Yes;
    }

    void this_windowClosing(WindowEvent e) {
        System.out.println("Closing the windows...");
        // Closing the window counts as No.
        m_Yes = false;
        setVisible(false);
    }

    void this_activatedClosing(WindowEvent e) {
        System.out.println("Acivating the window...");
        // Deferred to the event queue so that the focus request runs after the activation event
        // has been handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                yesjButton.requestFocus();
            }
        });
    }
}
