/*
 * Builds a modal dialog that holds the error text in a read-only, word-wrapping text area inside a
 * 450 by 200 scroll pane, with a centred OK button that disposes it.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Modal error dialog for messages too long for a message box: the text scrolls, OK closes it.
 */
public class ExtendedErrorDialog extends JDialog
{
    public ExtendedErrorDialog(Component parent, String title, String errors)
    {
        // The dialog is owned by the parent's frame, so it stays above it; true makes it modal, so
        // showing it blocks until OK closes it.
        super(JOptionPane.getFrameForComponent(parent), title, true);
        JTextArea text = new JTextArea(errors);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        JScrollPane scroll = new JScrollPane(text);
        scroll.setPreferredSize(new Dimension(450, 200));
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(ok);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter triggers OK as well.
        getRootPane().setDefaultButton(ok);
        // Sizes the dialog to the scroll pane's preferred size plus the button row.
        pack();
    }
}
