/*
 * Wraps a ConfiguredParameterWindow that shows and edits one HBA port's firmware parameters, and
 * passes setData, getData and change checks through to it. The multi- or single-HBA mode is only
 * passed along during setData, so set it before loading an HBA.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.ui.PortTabs;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Displays firmware parameters for the selected HBA Port.
 */
public class HBAPortFWSettingsPanel extends JPanel
{
	private HBA m_HBA = null;
	private boolean m_HasFWChanged;
	private String m_Name = "";
	private boolean m_MultiMode;
	private ConfiguredParameterWindow m_ViewFWParameters;
	private PortTabs m_PortTabs;

	public HBAPortFWSettingsPanel( PortTabs portTabs )
	{
		super( new BorderLayout() );
		m_PortTabs = portTabs;
		m_ViewFWParameters = new ConfiguredParameterWindow( this, m_PortTabs );
		m_ViewFWParameters.setMinimumSize( new Dimension(200, 250) );
		add( m_ViewFWParameters );
	}

	public void getData( InitFW init )
	{
		m_ViewFWParameters.getData( init );
	}

	public void setData( HBA hba, String name )
	{
	  m_HBA = hba;
		m_HasFWChanged = false;
		// For example, instance 0, model M and port name P give "HBA 0:M:P".
		m_Name = "HBA " + hba.getSuperHBA().getInstance() + ":" + hba.getBoardModel() + ":" + hba.getPortTreeName(true);

	  if ( m_ViewFWParameters != null )
		{
		  m_ViewFWParameters.setData( hba, m_Name, m_MultiMode );
		}
	}

	public boolean hasFWChanged( HBA hba )
	{
		m_HBA = hba;
		m_HasFWChanged = m_ViewFWParameters.hasChanged( hba );
		return m_HasFWChanged;
	}

	public void setMultiHBAMode()
	{
		m_MultiMode = true;
	}

	public void setSingleHBAMode()
	{
		m_MultiMode = false;
	}
}
