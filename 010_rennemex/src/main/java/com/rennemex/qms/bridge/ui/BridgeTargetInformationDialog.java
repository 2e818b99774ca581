/*
 * Builds a dialog around a read-only information panel chosen by the target's runtime class, wraps
 * that panel in a scroll pane, adds a centred OK button below it and sizes the window to fit.
 * Pressing OK and closing the window both dispose the dialog.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiTarget;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Read-only view of one target's information (the target's information panel without its
 * graphic), closed with OK.
 */
public class BridgeTargetInformationDialog extends JDialog
{
    JButton m_OKjButton = new JButton();

    public BridgeTargetInformationDialog(Frame parent, String title, boolean modal, BridgeTarget target)
    {
        super(parent, title, modal);
        JPanel info = null;
        // An FC target and an iSCSI target each get their own panel. Any other kind of target
        // leaves info null, so the centre stays empty and the dialog shows only the OK button.
        if (target instanceof FCBridgeTarget)
            info = new FCTargetInfoStaticTabPanel(null, null, (FCBridgeTarget)target, false);
        else if (target instanceof IscsiTarget)
            info = new IscsiTargetInfoPanel(null, null, (IscsiTarget)target, false);
        if (info != null)
            getContentPane().add(new JScrollPane(info), BorderLayout.CENTER);

        m_OKjButton.setText(BridgeConstants.getString("OK"));
        m_OKjButton.addActionListener(new BridgeTargetInformationDialog_m_OKjButton_actionAdapter(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(m_OKjButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        addWindowListener(new BridgeTargetInformationDialog_this_windowAdapter(this));
        // pack sizes the window from the preferred sizes of its parts, so it must come after the
        // panel and buttons are added.
        pack();
    }

    void m_OKjButton_actionPerformed(ActionEvent e)
    {
        dispose();
    }

    /**
     * Disposing here, rather than relying on the default hide-on-close, releases the window just
     * as OK does.
     */
    void this_windowClosing(WindowEvent e)
    {
        dispose();
    }
}
