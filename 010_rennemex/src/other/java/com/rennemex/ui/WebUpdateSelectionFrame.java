package com.rennemex.ui;

import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.ui.tools.WebUpdateComparator;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * This class presents a UI for the user to select web updates from a list of 
 * available updates. Once selected updates are downloaded and installed. This
 * class uses simple list controls to present the user with a list of available
 * updates and updates selected for download and installation. A status control 
 * describes the status of the selected list. By default the status is pending 
 * prior to download and installation. On download the item is marked as such.
 * Both applications and critical updates are supported. The client must 
 * implement the WebUpdatable interface.
*/
public class WebUpdateSelectionFrame extends JFrame {

    //Initialize variables    
	JPanel m_SelectionjPanel = new JPanel();
	JPanel m_DetailsjPanel = new JPanel();
	GridBagLayout m_DetailsGridBagLayout = new GridBagLayout();
	GridBagLayout m_SelectionGridBagLayout = new GridBagLayout();
	JList jList1 = null;
	JList jList2 = null;
	JLabel m_CritjLabel = new JLabel();
	JLabel m_StatusjLabel = new JLabel();
	JLabel m_SizejLabel = new JLabel();
	JLabel m_DescriptionjLabel = new JLabel();
	JLabel m_CurrentUpdatesjLabel = new JLabel();
	JLabel m_SelectedUpdatesjLabel = new JLabel();
	JTextField m_StatusjTextField = new JTextField();
	JTextField m_SizejTextField = new JTextField();
	JTextArea m_DescriptionjTextArea = new JTextArea();
	JButton m_RemovejButton = new JButton();
	JButton m_AddjButton = new JButton();
	JButton m_UpdatejButton = new JButton();
	JButton m_CancelButton = new JButton();
	WebUpdatable m_Update = null;
	DefaultListModel m_ListModel1 = null;
	DefaultListModel m_ListModel2 = null;
	String m_CurrentVersion = null;

    /** 
     * @param title is the title of the frame
     * @param update is the implementation of WebUpdatable implemented by the client
     * @param CurrentVersion is the current version of the client application
     * @see com.rennemex.ui.tools.WebUpdatable
     */
    public WebUpdateSelectionFrame(String title, WebUpdatable update, String CurrentVersion) {
		// Any exception from jbInit is printed and rethrown, so no frame with controls only partly
		// set up is returned.
		super(title);
		m_Update = update;
		m_CurrentVersion = CurrentVersion;
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * This method performs all of the UI initialization.
     * @throws Exception
     */
    private void jbInit() throws Exception {

        // Add available updates list box
		m_ListModel1 = new DefaultListModel();
		// Versions come from the client and are sorted ascending with the client's comparator.
		// They are then added in reverse, so the list shows them in descending order: sorted [a,
		// b, c] is shown as c, b, a.
		String versions[] = m_Update.checkForUpdates(m_CurrentVersion);
		Arrays.sort(versions, new WebUpdateComparator(m_Update));
		for (int i = versions.length-1; i >= 0; i--) {
			m_ListModel1.addElement(versions[i]);
		}
		jList1 = new JList(m_ListModel1);

        // Add selected updates list box
		m_ListModel2 = new DefaultListModel();
		jList2 = new JList(m_ListModel2);

		m_DetailsjPanel.setLayout(m_DetailsGridBagLayout);
		m_SelectionjPanel.setLayout(m_SelectionGridBagLayout);
        m_CritjLabel.setToolTipText("");
		m_CritjLabel.setText("* Critical Update");
        
        // set layout parameters of controls
		jList1.setPreferredSize(new Dimension(250, 200));
        // Fires on every selection change, including the clearSelection call in the Add handler.
        // The handler therefore has to tolerate an empty selection.
        jList1.addListSelectionListener(new WebUpdateSelectionFrame_jList1_listSelectionAdapter(this));
		jList2.setPreferredSize(new Dimension(250, 200));
		jList1.setMinimumSize(new Dimension(250, 200));
		jList2.setMinimumSize(new Dimension(250, 200));
	    m_DescriptionjTextArea.setPreferredSize(new Dimension(100, 100));
		m_DescriptionjTextArea.setMinimumSize(new Dimension(100, 100));
		m_RemovejButton.setText("<< Remove");
		m_RemovejButton.addActionListener(new WebUpdateSelectionFrame_m_RemovejButton_actionAdapter(this));
		m_AddjButton.setText("Add >>");
		m_AddjButton.addActionListener(new WebUpdateSelectionFrame_m_AddjButton_actionAdapter(this));
		m_UpdatejButton.setText("Update");
		m_UpdatejButton.addActionListener(new WebUpdateSelectionFrame_m_UpdatejButton_actionAdapter(this));
		m_CancelButton.setText("Cancel");
		m_CancelButton.addActionListener(new WebUpdateSelectionFrame_m_CancelButton_actionAdapter(this));
		m_CurrentUpdatesjLabel.setText("Current Updates:  ");
		m_SelectedUpdatesjLabel.setText("Selected Updates:  ");
		m_StatusjLabel.setText("Status:  ");
		m_SizejLabel.setText("Size:  ");
		m_DescriptionjLabel.setText("Description:  ");
		m_StatusjTextField.setEditable(false);
		m_StatusjTextField.setColumns(20);
		m_SizejTextField.setEditable(false);
		m_SizejTextField.setColumns(20);
        m_DescriptionjTextArea.setEditable(false);

        // layout the controls
		m_SelectionjPanel.add(m_CurrentUpdatesjLabel,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
        m_SelectionjPanel.add(m_SelectedUpdatesjLabel,new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
        m_SelectionjPanel.add(jList1,new GridBagConstraints(0, 1, 4, 4, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
		m_SelectionjPanel.add(m_AddjButton,new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		m_SelectionjPanel.add(m_RemovejButton,new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		m_SelectionjPanel.add(jList2,new GridBagConstraints(6, 1, 4, 4, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
		m_SelectionjPanel.add(m_CritjLabel,new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

        // Details panel goes at the bottom and the selection panel fills the center.
        getContentPane().add(m_DetailsjPanel, BorderLayout.SOUTH);
		m_DetailsjPanel.add(m_StatusjLabel,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		m_DetailsjPanel.add(m_SizejLabel,new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		m_DetailsjPanel.add(m_StatusjTextField,new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		m_DetailsjPanel.add(m_SizejTextField,new GridBagConstraints(4, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		m_DetailsjPanel.add(m_DescriptionjLabel,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		m_DetailsjPanel.add(m_DescriptionjTextArea,new GridBagConstraints(0, 2, 6, 2, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		m_DetailsjPanel.add(m_CancelButton,new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));
        m_DetailsjPanel.add(m_UpdatejButton,new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        getContentPane().add(m_SelectionjPanel, BorderLayout.CENTER);

		// Remove and Update stay disabled until the Add handler puts at least one entry in the
		// selected list.
		m_RemovejButton.setEnabled(false);
		m_UpdatejButton.setEnabled(false);
		// A contiguous range can be added at once. Remove, however, takes only the lowest selected
		// index, so it removes a single entry per press.
		jList1.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		jList2.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    }

    /**
     * This method downloads and applies the selected patches and hides
     * the frame.
     * @param e is the button action
     */
    void m_UpdatejButton_actionPerformed(ActionEvent e) {
		String file = null;
		// User could select multiple patches to be applied
		for (int i = m_ListModel2.size()-1; i >= 0; i--) {
			String updatestring = (String)m_ListModel2.getElementAt(i);
			m_StatusjTextField.setText("Downloading");
			// Revalidates the frame so the new status text is laid out before the download starts.
			validate();
			file = updatestring;
			file = m_Update.downloadPatch(file);
			if (file != null) {
				m_StatusjTextField.setText("Updating");
				validate();
				m_Update.update(file);
				// The frame is hidden after every successful update, not just the last.
				setVisible(false);
			} else {
				// A null result from downloadPatch counts as a failed download. Update is skipped
				// for that entry and all later ones.
				m_StatusjTextField.setText("Update Failed");
				break;
			}
		}
	}

    /**
     * This method hides the form.
     * @param e is the button action
     */
    void m_CancelButton_actionPerformed(ActionEvent e) {
		setVisible(false);
	}

    /**
     * This method adds selected updates from the available updates list box
     * into the selected list box.
     * @param e is the button action
     */
    void m_AddjButton_actionPerformed(ActionEvent e) {
		Object updates[] = jList1.getSelectedValues();
		if (updates.length > 0) {
			for (int i = 0; i < updates.length; i++) {
				// Entries already in the selected list are skipped, so adding the same version
				// twice leaves one copy.
				if (!m_ListModel2.contains(updates[i]))
					m_ListModel2.addElement(updates[i]);
			}
			// sort the listbox
			Object updates2[] = new Object[m_ListModel2.size()];
			m_ListModel2.copyInto(updates2);
			Arrays.sort(updates2, new WebUpdateComparator(m_Update));
			m_ListModel2.removeAllElements();
			for (int i = updates2.length-1; i >= 0; i--)
				m_ListModel2.addElement(updates2[i]);
			// Buttons are enabled only when something was selected to add.
			m_RemovejButton.setEnabled(true);
			m_UpdatejButton.setEnabled(true);
		}
		// Cleared even when nothing was added. This triggers jList1_valueChanged with no
		// selection.
		jList1.clearSelection();
	}

    /**
     * This method removes an update from the selected updates list box.
     * @param e is the button action
     */
    void m_RemovejButton_actionPerformed(ActionEvent e) {
		int iSelection = jList2.getSelectedIndex();
		if (iSelection >= 0) {
			m_ListModel2.remove(iSelection);
		}
		int iSize = m_ListModel2.getSize();
		// Once the selected list is empty, Remove and Update are disabled again, matching their
		// initial state.
		if (iSize == 0) {
			m_RemovejButton.setEnabled(false);
			m_UpdatejButton.setEnabled(false);
		}
		jList2.clearSelection();
	}

    /**
     * This method updates the selection details when the current selected 
     * item is changed.
     * @param e is the list selection event
     */
    void jList1_valueChanged(ListSelectionEvent e) {
		int iSelection = jList1.getSelectedIndex();
		// With no selection the status, size and description fields keep their last values instead
		// of being cleared.
		if (iSelection >= 0) {
			String version = (String)m_ListModel1.elementAt(iSelection);
			// Status shows Pending for any version being viewed, whether or not it is in the
			// selected list.
			m_StatusjTextField.setText("Pending");
			WebUpdatesPatchInfo info = 
				m_Update.getPatchInfo(version);
			m_SizejTextField.setText(info.m_ApplicationSize);
			m_DescriptionjTextArea.setText(info.m_ApplicationDesciption);
			validate();
		}
	}
}
