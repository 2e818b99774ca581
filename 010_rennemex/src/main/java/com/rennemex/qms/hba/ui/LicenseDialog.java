/*
 * Dialog that shows the stored license key in a text field and writes the edited key back to the
 * application properties. The constructor runs jbInit, which lays out the panels, loads the key
 * through Utilities.getProperty and sizes the field to that text, then packs. OK saves the key
 * upper-cased and closes, Enter in the field saves it as typed without closing, and Cancel closes
 * without saving. finalize drops every component reference and logs the release at the memory
 * trace level.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.License;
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LicenseDialog extends JDialog {

	JPanel m_MainjPanel = new JPanel();

	BorderLayout m_MainBorderLayout = new BorderLayout();

	JPanel m_ButtonjPanel = new JPanel();

	GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();

	JButton m_CanceljButton = new JButton();

	JButton m_OKjButton = new JButton();

	JPanel m_LicensejPanel = new JPanel();

	JLabel m_LicensejLabel = new JLabel();

	JTextField m_LicensejTextField = new JTextField();

	GridBagLayout m_LicenseGridBagLayout = new GridBagLayout();

	JPanel m_SpacingjPanel = new JPanel();

	GridLayout m_SpacingGridLayout = new GridLayout();

	JPanel m_FillerjPanel = new JPanel();

	public LicenseDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);

		Trace.traceAt(Trace.LEVEL_LOW, "In LicenseDialog.");

		// Any exception from building the layout is printed and not rethrown, so the caller still
		// gets a dialog, possibly only partly built.
		try {
			// initialize this dialog.
			jbInit();
			// pack runs after jbInit so it uses the fixed field size set in sizeBrowserTextField.
			pack();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_MEM, "LicenseDialog Created.");
		Trace.traceAt(Trace.LEVEL_LOW, "Out LicenseDialog.");
	}

	// Component Initialization
	void jbInit() throws Exception {

		Trace.traceAt(Trace.LEVEL_LOW, "In LicenseDialog.jbInit.");

		m_MainjPanel.setLayout(m_MainBorderLayout);

		m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);

		m_CanceljButton.setText(HBAConstants.getString("Cancel"));
		m_CanceljButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_CanceljButton_actionPerformed(e);
			}
		});

		m_OKjButton.setText(HBAConstants.getString("OK"));
		m_OKjButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_OKjButton_actionPerformed(e);
			}
		});

		m_LicensejLabel.setText(HBAConstants.getString("license_key"));

		m_LicensejTextField.addKeyListener(new LicenseDialog$3(this));

		m_LicensejPanel.setLayout(m_LicenseGridBagLayout);

		m_SpacingjPanel.setLayout(m_SpacingGridLayout);
		// With six rows and one component per row, the filler takes the top row and the license
		// panel the second, leaving four empty rows as vertical spacing.
		m_SpacingGridLayout.setRows(6);

		// Define dialog appearance
		getContentPane().add(m_MainjPanel);
		m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
		// Cancel sits in grid column 2 and OK in column 0, with column 1 left empty between them.
		m_ButtonjPanel.add(m_CanceljButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		m_ButtonjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		m_MainjPanel.add(m_SpacingjPanel, BorderLayout.CENTER);
		m_SpacingjPanel.add(m_FillerjPanel, null);
		m_SpacingjPanel.add(m_LicensejPanel, null);
		m_LicensejPanel.add(m_LicensejLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The field spans two columns with weightx 1.0, so extra width goes to it while the label
		// keeps its natural width.
		m_LicensejPanel.add(m_LicensejTextField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
						0), 0, 0));

		// The key must be loaded before sizing, because sizeBrowserTextField measures the current
		// text.
		m_LicensejTextField.setText(Utilities.getProperty(License.LICENSE_KEY));
		sizeBrowserTextField();

		Trace.traceAt(Trace.LEVEL_LOW, "Out LicenseDialog.jbInit.");
	}

	/* Resizes the location text box based on the content of the text box. */
	private void sizeBrowserTextField() {
		Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.sizeBrowserTextField.");
		FontMetrics metrics = getFontMetrics(getFont());
		int iWidth = 0;
		int iHeight = 0;
		// Width is the measured text plus 10 pixels, using the dialog's font; a key measuring 150
		// pixels gives 160, and an empty key gives 10. Minimum, preferred and maximum are all set
		// to this one size.
		iWidth = metrics.stringWidth(m_LicensejTextField.getText()) + 10;
		iHeight = metrics.getHeight() + metrics.getDescent();
		m_LicensejTextField.setSize(iWidth, iHeight);
		m_LicensejTextField.setPreferredSize(new Dimension(iWidth, iHeight));
		m_LicensejTextField.setMinimumSize(new Dimension(iWidth, iHeight));
		m_LicensejTextField.setMaximumSize(new Dimension(iWidth, iHeight));

		Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.sizeBrowserTextField.");
	}

	void m_OKjButton_actionPerformed(ActionEvent e) {
		Trace.traceAt(Trace.LEVEL_LOW, "In LicenseDialog.m_OKjButton_actionPerformed.");
		// Stored upper-cased here, while the Enter path stores the text with its case unchanged.
		Utilities.setProperty(License.LICENSE_KEY, m_LicensejTextField.getText().toUpperCase());
		dispose();
		Trace.traceAt(Trace.LEVEL_LOW, "Out LicenseDialog.m_OKjButton_actionPerformed.");
	}

	void m_CanceljButton_actionPerformed(ActionEvent e) {
		Trace.traceAt(Trace.LEVEL_LOW, "In LicenseDialog.m_CanceljButton_actionPerformed.");

		Trace.traceAt(Trace.LEVEL_LOW, "Out LicenseDialog.m_CanceljButton_actionPerformed.");
		// Edits are discarded, but a key already saved by pressing Enter stays saved.
		dispose();

	}

	void m_LicensejTextField_keyReleased(KeyEvent e) {
		Trace.traceAt(Trace.LEVEL_LOW, "In LicenseDialog.m_BrowserLocationjTextField_keyReleased.");
		// Only the Enter key saves, and the dialog stays open afterwards.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			Utilities.setProperty(License.LICENSE_KEY, m_LicensejTextField.getText());
		}
		Trace.traceAt(Trace.LEVEL_LOW, "Out LicenseDialog.m_BrowserLocationjTextField_keyReleased.");
	}

	/**
	 * All this to free memory (since Java does not have a delete or free method). This is
	 * used for debugging purposes, to make sure memory was freed properly.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_LOW, "In LicenseDialog.finalize.");

		// Each component field is set to null before super.finalize runs, and the "Freed" message
		// is logged at the memory level.
		m_MainjPanel = null;
		m_MainBorderLayout = null;
		m_ButtonjPanel = null;
		m_ButtonGridBagLayout = null;
		m_CanceljButton = null;
		m_OKjButton = null;
		m_LicensejPanel = null;
		m_LicensejLabel = null;
		m_LicensejTextField = null;
		m_LicenseGridBagLayout = null;
		m_SpacingjPanel = null;
		m_SpacingGridLayout = null;
		m_FillerjPanel = null;

		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "LicenseDialog Freed.");
		Trace.traceAt(Trace.LEVEL_LOW, "Out LicenseDialog.finalize.");
	}
} // End Class LicenseDialog
