package com.rennemex.qms.fabric;

import com.rennemex.ui.QDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows an HTML help file in a read-only pane with a single OK button that hides the dialog.
 */
public class HelpViewerDialog extends QDialog {
    private JEditorPane viewer;
    private JScrollPane scroller;
    private JButton okButton = new JButton(FabricTreeControl.getResource("FwDowngradeError.ok"));
    Component initialFocusOwner;
    String helpFileName;
    String helpString;

    /**
     * @param owner parent dialog
     * @param isModal whether the dialog is modal
     * @param fileName HTML help file to show
     */
    public HelpViewerDialog(Dialog owner,boolean isModal, String fileName) {
        super(owner,isModal);

        helpFileName = fileName;

        // initialize the dialog
        initDialog();

        // The size is fixed by pack before it is used for centring on the screen.
        pack();
        validate();

        // position this dialog on center
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(
            (screenSize.width - getWidth()) / 2,
            (screenSize.height - getHeight()) / 2);

    }

    private void initDialog() {

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // set dialog title
        String dialogTitle = FabricTreeControl.getResource("FwDowngradeError.helpTitle") + " - ";
        dialogTitle += VendorProperties.getFrameTitle();
        setTitle(dialogTitle);

        addWindowListener(
            new WindowAdapter() {
                // Gives the OK button focus when the window first opens. The reference is cleared
                // so this happens only once.
                public void windowOpened(WindowEvent e) {
                    if (initialFocusOwner != null) {
                        initialFocusOwner.requestFocus();
                        initialFocusOwner = null;
                    }
                }
            });

        // create text viewer pane
        try {
            File fd = new File(helpFileName);
            // The buffer is sized from the file length in bytes, and the reads fill at most
            // that many chars.
            char[] data = new char[(int)fd.length()];
            FileReader in = new FileReader(fd);
            try {
                int total = 0;
                int n;
                while (total < data.length && (n = in.read(data, total, data.length - total)) > 0) {
                    total += n;
                }
                helpString = new String(data, 0, total);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // On a missing or unreadable file, the exception text is shown as the help content.
            helpString = e.toString();
        }
        viewer = new JEditorPane("text/html", helpString);

        viewer.setEditable(false);
        // set desired style and size
        viewer.setPreferredSize(new java.awt.Dimension(500, 300));

        // create a scroller using the custom viewer
        scroller =
            new JScrollPane(
                viewer,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // add the scroller to the content pane
        contentPane.add(scroller, BorderLayout.CENTER);

        // add a panel containing a single OK button
        JPanel okPanel = new JPanel();

        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getSource() == okButton) {
                        setVisible(false);
                    }
                }
            });

        okPanel.add(okButton);
        contentPane.add(okPanel, BorderLayout.SOUTH);

        // Consumed by the windowOpened listener above.
        initialFocusOwner = okButton;

    }

}
