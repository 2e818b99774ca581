/*
 * Shows a SuperHBA's details in a tabbed pane with an information tab, an options tab and, when
 * the iscsi.vpd.ibm property is "true", a VPD tab. The constructor builds the tabs and fills them
 * from the prior SuperHBA. update refills them whenever the selection or configuration changes. As
 * a configuration listener on the primary HBA, configurationChanged triggers a status-only
 * refresh. haveSettingsChanged and getHBAData read the user's edits back through the options tab,
 * and switching tabs reports the adapter to the tree control.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.ConfigurationListener;
import com.rennemex.qms.iscsi.HBAInformationPanel;
import com.rennemex.qms.iscsi.HBAOptionsPanel;
import com.rennemex.qms.iscsi.HBAVPDPanel;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HBATabs extends JTabbedPane implements ChangeListener, ConfigurationListener
{
	private HBAInformationPanel		m_HBAInfoTab;
	private JScrollPane				m_hbaScrollPane;
	private JScrollPane				m_hbaOptionsScrollPane;
	private JScrollPane				m_VPDScrollPane;
	private HBAOptionsPanel			m_HBAOptionsTab;
	private HBAVPDPanel				m_HBAVPDTab;
	/**
	 * The last tab seen as selected, kept so stateChanged can ignore events that do not move to a
	 * different tab.
	 */
	private Component				m_SelectedHBATab = null;
	private HBA						m_Adapter;
	private Host					m_Host;
	private FullHost					m_RHost;
	/**
	 * Set in the constructor and again on every full (not status-only) update.
	 */
	private FullHost					m_LastHost;

	private SuperHBA				m_superHBA;


	private final String VPD_TAB_NAME = "VPD";

	// HBA level Tab names
	private final String HBA_INFORMATION_TAB_NAME		= "HBA Information";
	private final String HBA_OPTIONS_TAB_NAME			= "HBA Options";


	public HBATabs ( FullHost rhost, SuperHBA priorSuperHBA )
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in HBATabs");
		m_RHost = rhost;
		m_LastHost = rhost;
		m_Host = rhost.getHost();

		m_superHBA = priorSuperHBA;
		
		// With no prior SuperHBA or no primary HBA, m_Adapter stays null and the constructor
		// registers no configuration listener.
		if (m_superHBA != null && m_superHBA.getPrimaryHBA() != null)
		{
			m_Adapter = m_superHBA.getPrimaryHBA();
		}

		boolean isLiveHost = false;
		if ( !(m_RHost instanceof iProtoHost) )
		{
			isLiveHost = true;
		}


		// Any failure while building is logged and swallowed, leaving the pane with whatever tabs
		// were added before the error.
		try
		{
			//  Add the HBA_OPTIONS_TAB_NAME
			m_HBAOptionsTab = new HBAOptionsPanel();
			m_hbaOptionsScrollPane = new JScrollPane ( m_HBAOptionsTab );

			// Add the HBA_INFORMATION_TAB_NAME
			m_HBAInfoTab = new HBAInformationPanel(false);
			m_hbaScrollPane = new JScrollPane ( m_HBAInfoTab );

			// Determine if the VPD tab is active
			String vpdProperty = Utilities.getProperty("iscsi.vpd.ibm", "false");
			boolean vpdActive = false;

			// Create the VPD Panel in either case
			m_HBAVPDTab = new HBAVPDPanel();
			// The comparison is case-sensitive and the default is "false", so only the exact value
			// "true" shows the VPD tab.
			if ( vpdProperty != null && vpdProperty.equals("true") )
			{
				vpdActive = true;
				m_VPDScrollPane = new JScrollPane ( m_HBAVPDTab );
			}

			// Tabs are added in this order, so the information tab is index 0 and starts out
			// selected.
			add( HBA_INFORMATION_TAB_NAME, m_hbaScrollPane );
			add( HBA_OPTIONS_TAB_NAME, m_hbaOptionsScrollPane );
			
			if ( vpdActive )
			{
				add( VPD_TAB_NAME, m_VPDScrollPane );
			}

			m_HBAInfoTab.setData(m_superHBA, false);

			if ( vpdActive )
			{
				m_HBAVPDTab.setData(m_superHBA);
			}

			// Set the data for the HBA Options tab 
			m_HBAOptionsTab.setData(m_superHBA, true);

			m_SelectedHBATab = getSelectedComponent();

			Trace.traceAt(Trace.LEVEL_MEM, "out HBATabs created");

			// Registering here makes configuration changes on the primary HBA arrive in
			// configurationChanged.
			if ( m_Adapter != null )
			{
				m_Adapter.addConfigurationListener( this );
			}

		} catch ( Exception e )
		{
			Trace.warn("Error in HBA Tabs Constructor- " + e.getMessage());
			e.printStackTrace();
		}
	}

	public boolean hasValidHBAData ( )
	{
		return m_HBAOptionsTab.hasValidData();
	}

	public void getHBAData(SuperHBA superHBA)
	{
		// Offline adapters are skipped, so the options tab's edits are never copied into their
		// SuperHBA.
		if (superHBA.getPrimaryHBA().offlineHba)
		{
			return;
		}

		try
		{
			m_HBAOptionsTab.getData(superHBA);

		} catch ( Exception e )
		{
			Trace.warn("Error Getting HBA Data from HBA Tabs - " + e.getMessage());
			e.printStackTrace();
		}
	}

	public void stopEditing( )
	{
	}

	/**
	 * Rebinds adapter, host and FullHost from the new SuperHBA, then refreshes both main tabs. A
	 * full update also refreshes VPD data, button states and whether the VPD tab is enabled.
	 */
	public void update(SuperHBA superHBA, boolean updateStatusOnly)
	{
		try
		{
			m_superHBA = superHBA;
			m_Adapter = m_superHBA.getPrimaryHBA();
			m_Host = m_Adapter.getHost();
			m_RHost = m_Host.getFullHost();

			m_HBAInfoTab.setData(m_superHBA, updateStatusOnly);

			m_HBAOptionsTab.setData(m_superHBA, updateStatusOnly);

			if (!updateStatusOnly)
			{
				m_LastHost = m_RHost;

				if ( m_Adapter != null && m_Adapter.isVPD_Supported() && m_Adapter.isVPD_DataValid() )
				{
					m_HBAVPDTab.setData(m_superHBA);
				}

				m_HBAOptionsTab.setButtonStates(m_superHBA);

				int vpdPanelIndex = -1;
				// When the VPD tab is off, m_VPDScrollPane is null, no tab matches it, and the
				// index stays -1, so the enable step is skipped.
				vpdPanelIndex = indexOfComponent ( m_VPDScrollPane );
				if ( m_Adapter != null && vpdPanelIndex >= 0 )
				{
					if ( m_Adapter.isVPD_Supported() && m_Adapter.isVPD_DataValid() )
					{
						setEnabledAt(vpdPanelIndex, true);
					}
					else
					{
						setEnabledAt(vpdPanelIndex, false); 
					}
				}
			}
		} catch ( Exception e )
		{
			Trace.warn("Error updating HBA Tabs - " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns false for a null or offline SuperHBA. Otherwise the result is written back to the
	 * primary HBA, so a prior true flag keeps the answer true: options unchanged plus guiChanged
	 * true gives true.
	 */
	public boolean haveSettingsChanged( SuperHBA superHBA )
	{
		boolean haveChanged = false;

		if (superHBA == null)
		{
			return false;
		}

		if (superHBA.getPrimaryHBA().offlineHba)
		{
			return false;
		}

		try
		{
			boolean optionsChanged = m_HBAOptionsTab.haveSettingsChanged(superHBA);
			boolean guiChanged = superHBA.getPrimaryHBA().getGuiSettingsChanged();
			haveChanged = optionsChanged || guiChanged;
			superHBA.getPrimaryHBA().setGuiSettingsChanged(haveChanged);
			Trace.traceAt(Trace.LEVEL_TRACE, "HBATabs.haveSettingsChanged:" + haveChanged + ", Options-" + optionsChanged + ", guiChanged-" + guiChanged);
		}
		catch ( Exception e )
		{
			Trace.warn("Error Determining if settings changed HBA Tabs - " + e.getMessage());
			e.printStackTrace();
		}

		return haveChanged;
	}

	public boolean haveTargetSettingsChanged( HBA hba )
	{
		boolean haveChanged = false;

		try
		{
			haveChanged = hba.getTargetSettingsChanged();
		} catch ( Exception e )
		{
			Trace.warn("Error Determining if Target settings changed HBA Tabs - " + e.getMessage());
			e.printStackTrace();
		}

		return haveChanged;
	}

	public void stateChanged( ChangeEvent e )
	{
		// Only events from this pane count. Reselecting the current component returns early;
		// otherwise the tree control learns of the adapter first, and then the new selection is
		// recorded.
		if ( e.getSource() == this )
        {
            Component newSelectedTab = getSelectedComponent();

            if ( newSelectedTab == m_SelectedHBATab )
            {
                return;
            }

            // set this adapter as the current for the tree          
			IscsiTreeControl.instance().HBAStateChanged( m_Adapter );

			m_SelectedHBATab = getSelectedComponent();
        }
	}

	/**
	 * The object is cast to HBA, so any other type ends in the catch block. The refresh happens
	 * only if the tree's selected SuperHBA has the same serial number, and it is status-only and
	 * uses the stored m_superHBA.
	 */
	public void configurationChanged( Object obj )
	{
		try
		{
			HBA hbaWithChange = (HBA)obj;

			SuperHBA shbaSelected = IscsiTreeControl.instance().getIscsiWindow().getSelectedSuperHBAinPath();

			if (shbaSelected != null && shbaSelected.getSerialNumberStr().equals(hbaWithChange.getSerialNumberStr()))
			{
				boolean statusChangeOnly = true;
				update(m_superHBA, statusChangeOnly );
			}
		}
		catch (Exception ex)
		{
			Trace.warn("Error in iLUNTabs.configurationChanged() - " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	public void setHBAOptionsTabActions(Action refresh, Action hbaLevelSave, Action reset)
	{
		m_HBAOptionsTab.setActions(refresh, hbaLevelSave, reset);
	}

	public void setHBAInfoTabActions(Action refresh, Action hbaLevelSave)
	{
		m_HBAInfoTab.setActions(refresh, hbaLevelSave);
	}

	/**
	 * Moves this listener from the prior primary HBA to the new one; without this call, the old
	 * adapter would keep notifying this pane.
	 */
	public void updateConfigListeners( SuperHBA priorSuperHBA, HBA newHBA )
	{
		if (priorSuperHBA != null && priorSuperHBA.getPrimaryHBA() != null)
		{
			priorSuperHBA.getPrimaryHBA().removeConfigurationListener( this );
		}

		if ( newHBA != null )
		{
			newHBA.addConfigurationListener( this );
		}
	}

	/**
	 * Detaches this pane as a listener from the host and from its own change events, then drops
	 * the held references.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in AdapterTabs.finalize()");

		m_RHost.removeConfigurationListener(this);
		removeChangeListener( this );

		m_Host = null;
		m_RHost = null;
		m_Adapter = null;
		m_HBAInfoTab = null;
		m_hbaScrollPane = null;
		m_HBAOptionsTab = null;
		m_SelectedHBATab = null;

		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out AdapterTabs.finalize()");
	}

    public void removeAll()
    {
        super.removeAll();
    }
}
