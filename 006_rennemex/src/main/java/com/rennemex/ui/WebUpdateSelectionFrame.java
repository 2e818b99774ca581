/*
 * Builds a window that lists update versions reported by a WebUpdatable and lets the user move
 * chosen versions into a second list. The Update button then downloads each chosen version and
 * installs it through the same WebUpdatable. It may ask about restarting and then request
 * application shutdown. The list models, the install count and the recorded filenames are shared
 * between the Update handler and downLoadComplete. The constructor must finish jbInit before
 * instance() returns the new frame.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.ui.tools.WebUpdateComparator;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;

/** Class to implement a dialog which allows the 
	user to select a Web Update and download and
	install it.<BR><BR> */
public class WebUpdateSelectionFrame extends JFrame 
{
	/* Class Members */
	JPanel m_SelectionjPanel = new JPanel();
	JPanel m_DetailsjPanel = new JPanel();
	/**
	 * Lays out the outer panel: the details panel goes south and the selection panel fills the
	 * centre.
	 */
	BorderLayout m_PanelGridBagLayout  = new BorderLayout();

	GridBagLayout m_DetailsGridBagLayout = new GridBagLayout();
	GridBagLayout m_SelectionGridBagLayout = new GridBagLayout();

	/**
	 * jList1 shows the offered versions from m_ListModel1 and jList2 the chosen ones from
	 * m_ListModel2; jbInit creates both, so they are null before it runs.
	 */
	JList jList1 = null;
	JList jList2 = null;
	
	JLabel  m_CritjLabel = new JLabel();
	JLabel  m_StatusjLabel = new JLabel();
	JLabel  m_SizejLabel  = new JLabel();
	JLabel  m_DescriptionjLabel = new JLabel();
	JLabel  m_CurrentUpdatesjLabel = new JLabel();
	JLabel  m_SelectedUpdatesjLabel = new JLabel();
	
	JTextField m_StatusjTextField = new JTextField();
	JTextField m_SizejTextField = new JTextField();

	JTextArea m_DescriptionjTextArea = new JTextArea();

	JButton m_RemovejButton = new JButton();
	JButton m_AddjButton = new JButton();
	JButton m_UpdatejButton = new JButton();
	JButton m_CancelButton = new JButton();

	/**
	 * Supplies version lists, version comparison, patch info, downloads and installs; every
	 * handler calls it, so it must be non-null.
	 */
	WebUpdatable 		 m_Update 				= null;

	DefaultListModel 	 m_ListModel1			= null;
	DefaultListModel 	 m_ListModel2			= null;
	
	String        		 m_CurrentVersion		= null;
	/**
	 * Reset on each Update click and read by downLoadComplete to decide when the recorded
	 * downloads are enough to start installing.
	 */
	int                  m_numToInstall = 0;
	ArrayList            m_InstallFilenames = new ArrayList();
	ArrayList            m_InstallVersions  = new ArrayList();
	/**
	 * When non-null, its URL string is passed to checkForUpdates together with the current
	 * version.
	 */
	File				 m_File = null;

	/**
	 * Holds the last frame whose jbInit completed without an exception.
	 */
	private static WebUpdateSelectionFrame m_ThisFrame = null;
	
	/** Instance of the WebUpdateSelectionFrame Class-- singleton */
	public static WebUpdateSelectionFrame instance()
	{
		// Returns null until a constructor gets through jbInit; a construction that throws leaves
		// the previous frame here.
		return m_ThisFrame;
	}
	/** WebUpdateSelectionFrame constructor
	*  @param title			title
	*  @param update		Object implementing UI interface WebUpdatable
	*  @param CurrentVersion	current version
	*  @param file 			File Object to use for Update, NULL if not using File
	*/
	public WebUpdateSelectionFrame(String title, 
						WebUpdatable update, 
						String CurrentVersion, 
						File file)
	{
		super(title);
		// These fields must be set before jbInit, which reads them to fetch and filter the
		// versions.
		m_Update 				= update;
		m_CurrentVersion		= CurrentVersion;
		m_File					= file;

		// Any exception from jbInit is printed and rethrown, including the one Arrays.sort throws
		// on a null versions array, so no partly built frame is returned and instance() is not
		// updated.
		try {
			jbInit();
			m_ThisFrame = this;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/** UI initialization function */
	private void jbInit() throws Exception 
	{
		Border loweredetched;
		loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);

		m_ListModel1 = new DefaultListModel();

		JPanel outer = new JPanel();
		outer.setLayout(m_PanelGridBagLayout);
		outer.setBorder(loweredetched);

		// Filled by checkForUpdates: the variant taking a URL string is used when a file was
		// passed to the constructor.
		String [] versions = null;

		// get versions to be displayed in window
		if (m_File==null)
			versions = m_Update.checkForUpdates(m_CurrentVersion);
		else
			versions = m_Update.checkForUpdates(m_File.toURL().toString(), m_CurrentVersion);

		// sort versions
		Arrays.sort(versions, new WebUpdateComparator(m_Update));

		// add in reverse order to the list
		int i;
		// Walking from the last sorted index down fills the list in reverse comparator order. For
		// example, if the comparator sorts a,b,c, the list shows c,b,a. The Add handler keeps the
		// second list in this same order.
		int len = versions.length;
		for (i=len-1; i>=0; i--)
		{
			// Only versions for which compareVersion(m_CurrentVersion, version) returns exactly 1
			// are listed. An empty array gives an empty list, so nothing can be added.
			if (m_Update.compareVersion(m_CurrentVersion, versions[i]) == 1)
				m_ListModel1.addElement(versions[i]);
		}

		jList1 = new JList(m_ListModel1);

		m_ListModel2 = new DefaultListModel();
		jList2 = new JList(m_ListModel2);

		m_DetailsjPanel.setLayout(m_DetailsGridBagLayout);
		m_SelectionjPanel.setLayout(m_SelectionGridBagLayout);

		m_CritjLabel.setToolTipText("");
		m_CritjLabel.setText("* Critical Update");
		jList1.setPreferredSize(new Dimension(250, 200));
		// Only the first list gets a selection listener, so details appear only for versions
		// picked there.
		jList1.addListSelectionListener(new WebUpdateSelectionFrame_jList1_listSelectionAdapter(this));
		jList2.setPreferredSize(new Dimension(250, 200));
		jList1.setMinimumSize(new Dimension(250, 200));
		jList2.setMinimumSize(new Dimension(250, 200));
		m_DescriptionjTextArea.setPreferredSize(new Dimension(100, 100));
		m_DescriptionjTextArea.setMinimumSize(new Dimension(100, 100));
		m_DescriptionjTextArea.setBorder(loweredetched);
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

		// Selection grid: labels are in row 0, and the two lists sit at columns 0 and 6, each
		// spanning four rows. Add and Remove are at column 5, rows 3 and 4. All weights are zero,
		// so components keep their preferred sizes.
		m_SelectionjPanel.add(m_CurrentUpdatesjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
		m_SelectionjPanel.add(m_SelectedUpdatesjLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
		m_SelectionjPanel.add(jList1, new GridBagConstraints(0, 1, 4, 4, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
		m_SelectionjPanel.add(m_AddjButton, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		m_SelectionjPanel.add(m_RemovejButton, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		m_SelectionjPanel.add(jList2, new GridBagConstraints(6, 1, 4, 4, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
		m_SelectionjPanel.add(m_CritjLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
		outer.add(m_DetailsjPanel, BorderLayout.SOUTH);
		// Details grid: status and size fields are in row 0, and the description spans six columns
		// from row 2. Update and Cancel sit in row 4, columns 4 and 5.
		m_DetailsjPanel.add(m_StatusjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		m_DetailsjPanel.add(m_SizejLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		m_DetailsjPanel.add(m_StatusjTextField, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		m_DetailsjPanel.add(m_SizejTextField, new GridBagConstraints(4, 0, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		m_DetailsjPanel.add(m_DescriptionjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		m_DetailsjPanel.add(m_DescriptionjTextArea, new GridBagConstraints(0, 2, 6, 2, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		m_DetailsjPanel.add(m_CancelButton, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));
		m_DetailsjPanel.add(m_UpdatejButton, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		outer.add(m_SelectionjPanel, BorderLayout.CENTER);
		getContentPane().add(outer, BorderLayout.CENTER);

		// disable button
		m_RemovejButton.setEnabled(false);
		// Both buttons stay disabled until Add puts at least one version in the second list;
		// Remove disables them again when that list empties.
		m_UpdatejButton.setEnabled(false);
		
		// only one contiguous range selected at a time
		jList1.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		jList1.setBorder(loweredetched);
		jList2.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		jList2.setBorder(loweredetched);
	}

	/** update button handler - callback */
	void m_UpdatejButton_actionPerformed(ActionEvent e) 
	{
		String latestVersionString = null;
		String absolutePathString = null;

		// Cleared on each click so counts and filenames from an earlier click are not mixed in.
		m_numToInstall = 0;
		m_InstallFilenames.clear(); 
		m_InstallVersions.clear(); 

		// Goes from the bottom of the second list up, which is comparator order. For example, a
		// list showing c,b,a is downloaded as a, b, c.
		for (int i=m_ListModel2.size()-1; i>=0; i--) {			
			String item = (String)m_ListModel2.getElementAt(i);
			m_StatusjTextField.setText("Downloading");
			validate();
	
			latestVersionString = item;
	
			// download update
			absolutePathString = m_Update.downloadPatch(latestVersionString);
			// The count rises before the null check, so a download that returns null is counted
			// but never recorded in m_InstallFilenames.
			m_numToInstall++;
			if (absolutePathString != null ) {
				downLoadComplete(absolutePathString, latestVersionString);
			}	
		}
	}

	/**
	 * Records the downloaded path, and once enough paths are recorded, installs this call's patch,
	 * hides the frame and may request shutdown.
	 */
	public void downLoadComplete(String absolutePathString, String latestVersionString) 
	{
		int option;
		boolean bRestart=false;

		m_StatusjTextField.setText("");
		validate();

		Trace.traceAt(Trace.LEVEL_TRACE, "WebUpdateSectionFrame:\n absolutePathString-\""+absolutePathString+
					"\", latestVersionString-"+latestVersionString+"\"");

		m_InstallFilenames.add(absolutePathString); 
		m_InstallVersions.add(latestVersionString); 

		// Trace with two versions that both download: the first call sees count 1 and size 1, so
		// it goes on and installs, dropping the count to 0. The second call sees count 1 and size
		// 2, so it installs too. After a null download the size stays below the count, so later
		// calls in that click return here.
		if (m_InstallFilenames.size() < m_numToInstall)
			return;

		// The bound is re-read on every pass, and each pass uses this call's path and version.
		// With count 1, the install drops the count to 0 and the loop ends.
		for (int i=0; i<m_numToInstall; i++) 
		{
			if(absolutePathString != null) {
				// update process
				m_StatusjTextField.setText("Updating");
				validate();

				// get update info
				WebUpdatesPatchInfo info = m_Update.getPatchInfo(latestVersionString);
				// With no patch info, nothing is installed and the count is not lowered, but the
				// frame is still hidden below.
				if (info!=null){
					// check restart requirement
					if (info.m_ApplicationRestart) {
						// Yes/No dialog whose message and title come from QConstants string keys.
						option = JOptionPane.showConfirmDialog(this, QConstants.getString("confirm_update_msg"), QConstants.getString("confirm_update_title"),JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
						// A No or Cancel answer, or closing the dialog, skips installing this patch
						// and leaves it counted in m_numToInstall.
						if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.NO_OPTION || option == JOptionPane.CLOSED_OPTION)
							continue;
						else
							bRestart=true;
					}
					// perform update
					m_Update.update(absolutePathString);
					// Lowered once per install; only when it reaches 0 can the shutdown below be
					// requested.
					m_numToInstall--;
				}

				// close dialog
				setVisible(false);
			}

			m_StatusjTextField.setText("Update Failed");
		}
		// Overwrites whatever status the loop left in the field.
		m_StatusjTextField.setText(" ");
		// Shutdown is requested only if a restart-requiring patch was accepted and the count
		// reached 0. MainFrame.instance() must be non-null at that point.
		if (bRestart && m_numToInstall==0)
			com.rennemex.ui.MainFrame.instance().requestShutdown();
	}

	/** cancel button handler - callback */
	void m_CancelButton_actionPerformed(ActionEvent e) 
	{
		// Hides without disposing, so instance() still returns this frame with both lists as they
		// were.
		setVisible(false);
	}

	/** add button handler - callback */
	void m_AddjButton_actionPerformed(ActionEvent e) 
	{
		// jList1 allows one contiguous range, so this is that range in list order.
		Object [] items = jList1.getSelectedValues();
		int i;
		if (items.length > 0)
		{
			// contains compares with equals, so a version already chosen is not added twice.
			for (i=0; i<items.length; i++) 
				if (m_ListModel2.contains(items[i]) == false)
					m_ListModel2.addElement(items[i]);

			// The chosen list is copied, sorted and refilled in reverse. It thus matches the first
			// list's order whatever order the versions were added in.
			Object [] selectedItems = new Object[m_ListModel2.size()];

			m_ListModel2.copyInto(selectedItems);
			Arrays.sort(selectedItems, new WebUpdateComparator(m_Update));

			m_ListModel2.removeAllElements();

			for (i=selectedItems.length-1; i>=0; i--)
				m_ListModel2.addElement(selectedItems[i]);
			m_RemovejButton.setEnabled(true);
			m_UpdatejButton.setEnabled(true);
		}
		// Clearing fires jList1_valueChanged with no selection, which its index check ignores.
		jList1.clearSelection();
	}

	/** removal button handler - callback */
	void m_RemovejButton_actionPerformed(ActionEvent e) 
	{
		// getSelectedIndex returns the lowest selected index, so only that one entry is removed
		// even when a range is selected. It returns -1 when nothing is selected, and then nothing
		// is removed.
		int iSelection = jList2.getSelectedIndex();
		if (iSelection >= 0)
			m_ListModel2.remove(iSelection);

		int iSize = m_ListModel2.getSize();

		if (iSize == 0)
		{
			m_RemovejButton.setEnabled(false);
			m_UpdatejButton.setEnabled(false);
		}
		jList2.clearSelection();
	}

	/** update list handler - callback */
	void jList1_valueChanged(ListSelectionEvent e) {
		// For a selected range this is its first entry, so details show that version only.
		int iSelection = jList1.getSelectedIndex();
		if (iSelection >= 0)
		{
			String SelectedVersion = (String)m_ListModel1.elementAt(iSelection);

			// Left as "Pending"; nothing else in this method changes the status.
			m_StatusjTextField.setText("Pending");
			WebUpdatesPatchInfo patchInfo = m_Update.getPatchInfo(SelectedVersion);

			if (patchInfo == null)
			{
				// A placeholder with six text fields, so the size and description fields below are
				// always filled from a non-null object.
				patchInfo = new WebUpdatesPatchInfo("version unavailable", "description unavailable",
															"size unavailable", "application DL URL unavailable", "N/A", "N/A");
				Trace.warn("Null WebUpdatesPatchInfo when attempting to get Patch Info for version: "+SelectedVersion);
			}

			// Both values are read straight from public fields of the patch info.
			m_SizejTextField.setText(patchInfo.m_ApplicationSize);
			m_DescriptionjTextArea.setText(patchInfo.m_ApplicationDesciption);
			validate();
		}
	}
}
