/*
 * Asks the user for a file location for the browser setting and saves it only once it names an
 * existing file that is not a directory. jbInit builds the layout and preloads the text field from
 * the property under the local host browser key. The Browse button only fills the field from a
 * file chooser. OK and Enter in the field both run validateLocation, which either stores the path
 * under two property keys so the dialog can close, or shows an error and keeps the dialog open.
 * After each such attempt sizeBrowserTextField refits the field to its current text.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.QConstants;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BrowserLocationDialog extends JDialog {
    JPanel m_MainjPanel = new JPanel();
    BorderLayout m_MainBorderLayout = new BorderLayout();
    JPanel m_ButtonjPanel = new JPanel();
    GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
    JButton m_CanceljButton = new JButton();
    JButton m_OKjButton = new JButton();
    JPanel m_LocationjPanel = new JPanel();
    JLabel m_BrowserLocationjLabel = new JLabel();
    JTextField m_BrowserLocationjTextField = new JTextField();
    JButton m_BrowsejButton = new JButton();
    GridBagLayout m_LocationGridBagLayout = new GridBagLayout();
    /**
     * Six-row grid holding the filler panel in its first cell and the location row in its second,
     * so the location row sits below an empty row.
     */
    JPanel m_SpacingjPanel = new JPanel();
    GridLayout m_SpacingGridLayout = new GridLayout();
    JPanel m_FillerjPanel = new JPanel();

    /**
     * Builds and packs the dialog; an exception from jbInit is printed and construction still
     * completes. The LEVEL_MEM trace pairs with the one in finalize to follow the dialog's
     * lifetime.
     */
    public BrowserLocationDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog."); //$NON-NLS-1$

        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        Trace.traceAt(Trace.LEVEL_MEM,"BrowserLocationDialog Created."); //$NON-NLS-1$

        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog."); //$NON-NLS-1$
    }

    void jbInit() throws Exception {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.jbInit."); //$NON-NLS-1$

        m_MainjPanel.setLayout(m_MainBorderLayout);
        m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);

        m_CanceljButton.setText(iSCSIConstants.getExtString("iscsi.browserlocation.dialog.button.cancel")); //$NON-NLS-1$
        m_CanceljButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_CanceljButton_actionPerformed(e);
            }
        });

        m_OKjButton.setText(iSCSIConstants.getExtString("iscsi.browserlocation.dialog.button.ok")); //$NON-NLS-1$
        m_OKjButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_OKjButton_actionPerformed(e);
            }
        });

        m_BrowserLocationjLabel.setText(iSCSIConstants.getExtString("iscsi.browserlocation.dialog.label.browse_loc")); //$NON-NLS-1$
        // Enter is handled on key release and runs the same validation as the OK button.
        m_BrowserLocationjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                m_BrowserLocationjTextField_keyReleased(e);
            }
        });
        m_BrowsejButton.setText(iSCSIConstants.getExtString("iscsi.browserlocation.dialog.button.browse")); //$NON-NLS-1$
        m_BrowsejButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_BrowsejButton_actionPerformed(e);
            }
        });

        m_LocationjPanel.setLayout(m_LocationGridBagLayout);

        m_SpacingjPanel.setLayout(m_SpacingGridLayout);
        m_SpacingGridLayout.setRows(6);

        getContentPane().add(m_MainjPanel);

        m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        // Buttons run left to right as OK, Browse, Cancel by gridx 0, 1, 2, and Browse gets a
        // one-pixel right inset.
        m_ButtonjPanel.add(m_CanceljButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_ButtonjPanel.add(m_BrowsejButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0));
        m_ButtonjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_MainjPanel.add(m_SpacingjPanel,  BorderLayout.CENTER);
        m_SpacingjPanel.add(m_FillerjPanel, null);
        m_SpacingjPanel.add(m_LocationjPanel, null);
        m_LocationjPanel.add(m_BrowserLocationjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_LocationjPanel.add(m_BrowserLocationjTextField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                                 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // The key comes from getLocalHostBrowserKey, the same key validateLocation writes, so an
        // accepted path reappears the next time the dialog opens.
        String browserKey = iSCSIConstants.getLocalHostBrowserKey();
        String path = Utilities.getProperty(browserKey);
        if(path == null) {
            // Don't show the "null" text if the path is null.  Just make it an empty string.
            path = ""; //$NON-NLS-1$
        }
        // The loaded path goes through addPathSeperator, while validateLocation stores paths
        // through removePathSeperator, so the shown form and the stored form can differ.
        m_BrowserLocationjTextField.setText(Utilities.addPathSeperator(path));

        sizeBrowserTextField();
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.jbInit."); //$NON-NLS-1$
    }

    /**
     * Sizes the field to its text width plus 10 pixels and to one line height plus descent,
     * measured with the dialog's font rather than the field's. Preferred, minimum and maximum are
     * all set to that one size. It runs at load and after every OK or Enter attempt, so the field
     * tracks the length of the entered path.
     */
    private void sizeBrowserTextField() {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.sizeBrowserTextField."); //$NON-NLS-1$

        FontMetrics metrics = getFontMetrics(getFont());
        int iWidth = metrics.stringWidth(m_BrowserLocationjTextField.getText())+10;
        int iHeight = metrics.getHeight() + metrics.getDescent();

        m_BrowserLocationjTextField.setSize(iWidth, iHeight);
        m_BrowserLocationjTextField.setPreferredSize(new Dimension(iWidth, iHeight));
        m_BrowserLocationjTextField.setMinimumSize(new Dimension(iWidth, iHeight));
        m_BrowserLocationjTextField.setMaximumSize(new Dimension(iWidth, iHeight));

        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.sizeBrowserTextField."); //$NON-NLS-1$
    }

    void m_OKjButton_actionPerformed(ActionEvent e) {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.m_OKjButton_actionPerformed."); //$NON-NLS-1$

        // The text is used as typed, so a relative path resolves against the process's working
        // directory.
        if (validateLocation(new File(m_BrowserLocationjTextField.getText()))) {
            Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.m_OKjButton_actionPerformed."); //$NON-NLS-1$
            dispose();
        }
        // Both the accepted and the rejected case reach this trace and the resize; after a dispose
        // the field is still resized.
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.m_OKjButton_actionPerformed."); //$NON-NLS-1$

        sizeBrowserTextField();
    }

    void m_CanceljButton_actionPerformed(ActionEvent e) {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.m_CanceljButton_actionPerformed."); //$NON-NLS-1$
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.m_CanceljButton_actionPerformed."); //$NON-NLS-1$
        dispose();
    }


    void m_BrowsejButton_actionPerformed(ActionEvent e) {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.m_BrowsejButton_actionPerformed."); //$NON-NLS-1$
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(iSCSIConstants.getExtString("iscsi.browserlocation.dialog.title.locate")); //$NON-NLS-1$
        chooser.setMultiSelectionEnabled(false);

        // Cancelling the chooser leaves the field unchanged. An approved choice only fills the
        // field with its absolute path and is not checked or saved until OK or Enter.
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            m_BrowserLocationjTextField.setText(file.getAbsolutePath());
        }

        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.m_BrowsejButton_actionPerformed."); //$NON-NLS-1$
    }

    private boolean validateLocation(File file) {
        boolean bValid = false;
        String sMessageTitle = ""; //$NON-NLS-1$
        String sMessageText = ""; //$NON-NLS-1$
        String stuff = file.getName();

        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.validateLocation."); //$NON-NLS-1$

        // Only an existing non-directory is accepted. For example, a path to a missing file or to
        // a folder shows a message and returns false, so the caller keeps the dialog open.
        if ((file.exists() == true) && (file.isDirectory() == false)) {
            bValid = true;

            String browserKey = iSCSIConstants.getLocalHostBrowserKey();
            // The same path is saved under this host's browser key and under the general browser
            // location key, each passed through removePathSeperator first.
            Utilities.setProperty(browserKey,
            					  Utilities.removePathSeperator(file.getAbsolutePath()));

            Utilities.setProperty(QConstants.BROWSER_LOCATION_KEY,
								  Utilities.removePathSeperator(file.getAbsolutePath()));

        } else {
            // The message text tells a missing path apart from a directory, and both cases use the
            // same title.
            if (file.exists() == false) {
                sMessageText = iSCSIConstants.getMsgString("iscsi.browserlocation.the_file_specified"); //$NON-NLS-1$
                sMessageTitle = iSCSIConstants.getMsgString("iscsi.browserlocation.browser_location");; //$NON-NLS-1$
            } else {
                if (file.isDirectory() == true) {
                    sMessageText = iSCSIConstants.getMsgString("iscsi.browserlocation.the_file_specified_is"); //$NON-NLS-1$
                    sMessageTitle = iSCSIConstants.getMsgString("iscsi.browserlocation.browser_location");; //$NON-NLS-1$
                } else {
                	sMessageText = iSCSIConstants.getMsgString("iscsi.browserlocation.the_file_specified_is2"); //$NON-NLS-1$
                	sMessageTitle = iSCSIConstants.getMsgString("iscsi.browserlocation.browser_location");; //$NON-NLS-1$
                }
            }
            JOptionPane.showMessageDialog(
                    this,
                    sMessageText,
                    sMessageTitle,
                    JOptionPane.OK_OPTION);
        }

        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.validateLocation.  Returns:  "+bValid+"."); //$NON-NLS-1$ //$NON-NLS-2$
        return bValid;
    }

    void m_BrowserLocationjTextField_keyReleased(KeyEvent e) {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.m_BrowserLocationjTextField_keyReleased."); //$NON-NLS-1$

        // Other keys do nothing here; only Enter triggers validation, closing and resizing.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (validateLocation(new File(m_BrowserLocationjTextField.getText()))) {
                dispose();
            }
            sizeBrowserTextField();
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.m_BrowserLocationjTextField_keyReleased."); //$NON-NLS-1$
    }

    /**
     * Clears the references to the child components and layouts, then defers to JDialog's
     * finalize.
     */
    protected void finalize() throws java.lang.Throwable {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.finalize."); //$NON-NLS-1$

        m_MainjPanel = null;
        m_MainBorderLayout = null;
        m_ButtonjPanel = null;
        m_ButtonGridBagLayout = null;
        m_CanceljButton = null;
        m_OKjButton = null;
        m_LocationjPanel = null;
        m_BrowserLocationjLabel = null;
        m_BrowserLocationjTextField = null;
        m_BrowsejButton = null;
        m_LocationGridBagLayout = null;
        m_SpacingjPanel = null;
        m_SpacingGridLayout = null;
        m_FillerjPanel = null;

        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "BrowserLocationDialog Freed.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.finalize."); //$NON-NLS-1$
    }
}
