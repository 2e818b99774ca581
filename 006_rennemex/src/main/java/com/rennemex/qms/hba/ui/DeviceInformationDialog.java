/*
 * Builds a dialog that shows one device's information tab in a scroll pane, with an OK button
 * below it that closes the dialog. The window is sized to fit both parts only after they have been
 * added.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog showing the information tab of one device, closed with OK.
 */
public class DeviceInformationDialog extends JDialog
{
    public DeviceInformationDialog(Frame frame, String title, boolean modal, Device device)
    {
        super(frame, title, modal);
        // The scroll pane lets a long information tab stay usable even when the packed dialog is
        // smaller than the tab's content.
        getContentPane().add(new JScrollPane(new DeviceInfoTabPanel(device)), BorderLayout.CENTER);
        JButton okbutton = new JButton(HBAConstants.getString("OK"));
        okbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closing disposes of the dialog's window resources instead of just hiding it.
                dispose();
            }
        });
        JPanel buttonjPanel = new JPanel(new FlowLayout());
        buttonjPanel.add(okbutton);
        getContentPane().add(buttonjPanel, BorderLayout.SOUTH);
        // Packing comes last so the computed size includes both the centre tab and the button row.
        pack();
    }

    /** The dialog of the device the given LUN was reached through. */
    public DeviceInformationDialog(Frame frame, String title, boolean modal, Device device, LUN lun)
    {
        this(frame, title, modal, device);
    }
}
