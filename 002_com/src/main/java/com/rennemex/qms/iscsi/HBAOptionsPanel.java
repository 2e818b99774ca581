/*
 * Builds a Swing panel for the options of the selected HBA: a node-info header, a tabbed pane with
 * one "HBA Utilities" download tab, and a row of refresh, save and reset buttons whose actions are
 * supplied later through setActions. setData holds the host's lock while it pushes a SuperHBA into
 * the base panel and, unless only status is being redrawn, into the download and settings panels.
 * getData pulls edits back, copying only from sub-panels that report changes. Switching tabs
 * commits pending download-tab edits to the model through the tree window.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p> Description: Displays the available HBA options that can be set </p>
 */
public class HBAOptionsPanel extends HBABasePanel
	 	implements ChangeListener

{
	private javax.swing.JLabel m_HBATypeLabel;
	private javax.swing.JLabel m_HBAInstLabel;
	private javax.swing.JComboBox m_SelectBox;

	private javax.swing.JPanel m_CardPanel;
	private java.awt.CardLayout m_CardLayout;

	private javax.swing.JButton m_SaveButton;
	private javax.swing.JButton m_RefreshButton;
	private javax.swing.JButton m_ResetButton;

	private DownloadPanel m_DownloadTab;
   private HBASettingsPanel m_HBASettingsTab;

	private javax.swing.JTabbedPane m_HBAOptionsTabs;
	private java.awt.Component m_SelectedHBATab = null;

	public HBAOptionsPanel()
	{

		// The parameter area fills the center with 10-pixel gaps and margins, and the buttons sit
		// along the south edge.
		super(new java.awt.BorderLayout());

		JPanel paramPanel = new JPanel();
		paramPanel.setLayout(new java.awt.BorderLayout(10, 10));
		paramPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		add(paramPanel, "Center");

		JPanel hbaNodeInfoPanel = createNodeInfoPanel();
		paramPanel.add(hbaNodeInfoPanel, BorderLayout.NORTH);

		m_HBAOptionsTabs = createHBAOptionsTabs();

		paramPanel.add(m_HBAOptionsTabs, java.awt.BorderLayout.CENTER);

		java.awt.Component buttonPanel = createButtonPanel();
		add(buttonPanel, java.awt.BorderLayout.SOUTH);

		setBordersOn(true);
		setEditable(true);
	} // HBAOptionsPanel

	private javax.swing.JTabbedPane createHBAOptionsTabs()
	{
		JTabbedPane tabPanel = new JTabbedPane();
		m_DownloadTab = new DownloadPanel();
      // the settings panel is created but not shown as a tab
      m_HBASettingsTab = new HBASettingsPanel();
      tabPanel.add("HBA Utilities", m_DownloadTab);
      // The listener is registered after the tab is added, so the selection made by the first add
      // is not passed to stateChanged during construction.
      tabPanel.addChangeListener(this);
		// Seeds the remembered tab with the initial selection so stateChanged can ignore events
		// that do not move the selection.
		m_SelectedHBATab = tabPanel.getSelectedComponent();
		return tabPanel;
	}

	private javax.swing.JPanel createButtonPanel()
	{
		javax.swing.JPanel panel = new JPanel();

		this.m_SaveButton = new JButton();
		this.m_RefreshButton = new JButton();
		this.m_ResetButton = new JButton();

		panel.add(this.m_RefreshButton);
		panel.add(this.m_SaveButton);
		panel.add(this.m_ResetButton);
		return panel;
	}

	public void setActions(javax.swing.Action refreshAction,
		javax.swing.Action saveAction, javax.swing.Action resetAction)
	{
		// add actions
		this.m_RefreshButton.setAction(refreshAction);
		this.m_SaveButton.setAction(saveAction);
		this.m_ResetButton.setAction(resetAction);

		// Gives all three buttons one preferred size: widths 70, 80 and 65 give each button a
		// width of 80. The height is the larger of the save and refresh heights only.
		java.awt.Dimension saveButtonSize = m_SaveButton.getPreferredSize();
		java.awt.Dimension refreshButtonSize = m_RefreshButton.getPreferredSize();
		java.awt.Dimension resetButtonSize = m_ResetButton.getPreferredSize();

		int maxWidth = Math.max(saveButtonSize.width, refreshButtonSize.width);
		maxWidth = Math.max(resetButtonSize.width, maxWidth);
		int maxHeight = Math.max(saveButtonSize.height, refreshButtonSize.height);

		java.awt.Dimension maxSize = new java.awt.Dimension(maxWidth, maxHeight);

		m_RefreshButton.setPreferredSize(maxSize);
		m_ResetButton.setPreferredSize(maxSize);
		m_SaveButton.setPreferredSize(maxSize);
	}

	/**
	 * Checks all elements to see if any have changed value
	 */
	public boolean haveSettingsChanged(SuperHBA superHBA)
	{
		boolean rVal = false;

		// The || short-circuits, so the download tab is asked only when the base panel reports no
		// change. The settings tab is not consulted here, although getData copies from it.
		rVal = super.haveSettingsChanged(superHBA)
			|| this.m_DownloadTab.haveSettingsChanged(superHBA);

		return rVal;
	}

	public boolean hasValidData()
	{
		boolean rval = true;
		rval = super.hasValidData();
		return rval;
	}

	public void getData(SuperHBA superHBA)
	{
		super.getData(superHBA);

		// Each sub-panel's data is copied into the model only when that panel reports a change.
		if(m_DownloadTab.haveSettingsChanged(superHBA))
      m_DownloadTab.getData(superHBA);
      
      if(m_HBASettingsTab.haveSettingsChanged(superHBA))
         m_HBASettingsTab.getData(superHBA);
	}

    public void setData(SuperHBA superHBA, boolean stateStatusDisplayUpdateOnly)
   {
      HBA hba = null;

      // Locks on the host object, so code that synchronizes on the same host cannot interleave
      // with these updates.
      synchronized(superHBA.getHost())
      {
         // A status-only update refreshes the base fields and repaints, leaving both sub-panels
         // untouched.
         if(stateStatusDisplayUpdateOnly){
         	super.setData(superHBA);
         	this.repaint();	
         }
         else{
         	super.setData(superHBA);

         	m_DownloadTab.setData(superHBA);
            m_HBASettingsTab.setData(superHBA);
         }
      }
   }

	protected void finalize() throws Throwable
	{
		// Clears the widget references, with the entry and exit traced at the memory level.
		Trace.traceAt(Trace.LEVEL_MEM, "in " +
			"HBAOptionsPane.finalize()");

		// drop all references
		m_HBATypeLabel = null;
		m_HBAInstLabel = null;
		m_SelectBox = null;
		m_CardPanel = null;
		m_CardLayout = null;
		m_SaveButton = null;
		m_RefreshButton = null;

		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "out " +
			"HBAOptionsPane.finalize()");
	}

	public void removeAll()
	{
		super.removeAll();
	}

	public void stateChanged(ChangeEvent e)
	{

		// The selection is read from the tree window singleton, not from data held by this panel.
		SuperHBA superHBA = IscsiTreeControl.instance().getIscsiWindow().getSelectedSuperHBAinPath();
		FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
		iSCSITreeNode parent = (iSCSITreeNode)IscsiTreeControl.instance().getIscsiWindow().get_ObjectToNodeHash(rhost);

		java.awt.Component sel = this.m_HBAOptionsTabs.getSelectedComponent();

		// Events that leave the same tab selected end here without saving anything.
		if(sel == this.m_SelectedHBATab)
		{
			return;
		}

		if(this.m_DownloadTab.haveSettingsChanged(superHBA))
		{
			this.m_DownloadTab.getData(superHBA);

			HBA hba = superHBA.getPrimaryHBA();

			// save all changes to the model
			boolean forceTargetSave = false;
			boolean forceHBASave = false;
			boolean reIndexTargets = false;

			IscsiTreeControl.instance().getIscsiWindow().saveChangesToModel(hba, parent, forceHBASave, forceTargetSave, reIndexTargets);
		}

		// Remembers the new tab even when nothing was saved, so the next change is compared
		// against it.
		this.m_SelectedHBATab = this.m_HBAOptionsTabs.getSelectedComponent();
	}

	public void setButtonStates(SuperHBA superHBA)
	{
		// A null superHBA leaves the buttons as they are. iProtoHost hosts get disabled download
		// buttons, and all other hosts get enabled ones.
		if(null != superHBA)
		{
			if(superHBA.getHost().getFullHost() instanceof iProtoHost)
				this.m_DownloadTab.disableButtons(superHBA);
			else
				this.m_DownloadTab.enableButtons(superHBA);
		}
	}
}
