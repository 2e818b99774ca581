/*
 * Builds a GWT panel that shows host attributes in a two-column table inside a centred, scrolling
 * box. The constructor stores the Host and calls jbInit, which creates caption labels, gets value
 * labels from updateInformation, and fills tableData row by row. updateProtocol rebuilds that
 * table from fresh values and re-adds any summary tables below it. It needs a non-null host and a
 * completed jbInit, because it reuses the caption labels and m_Rows.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.HBAConstants;
import com.rennemex.qms.hba.gwt.client.Host;

import java.util.Vector;

/**
 * 
 *        The HostInfoTabPanel is the Panel that displays 
 *        properties related to the Host.
 *
 */
public class HostInfoTabPanel extends VerticalPanel 
{
	/**
	 * Source of every value label; when it is null, jbInit adds no widgets at all.
	 */
	private Host m_Host = null;
	

	Label m_ImageLabel = new Label();
	
	// Caption labels
	Label m_HostNameLabel = null;
	Label m_OSTypeLabel = null;
	Label m_OSVersionLabel = null;
	Label m_FCAgentVersionLabel = null;
	Label m_iSCSIAgentVersionLabel = null;
	Label m_EthAgentVersionLabel = null;
	
	/**
	 * Value labels shown beside the captions; updateInformation replaces them on each call.
	 */
	Label m_HostNameLabel2 = null;
	Label m_OSTypeLabel2 = null;
	Label m_OSVersionLabel2 = null;
	Label m_FCAgentVersionLabel2 = null;
	Label m_iSCSIAgentVersionLabel2 = null;
	Label m_EthAgentVersionLabel2 = null;
	
	/**
	 * Rebuilt from tableData by jbInit and again by each updateProtocol call.
	 */
	sansurferFlexTable m_Rows = null;
	/**
	 * Flat list read in pairs, caption then value, one pair per row; the first pair holds the
	 * column headings.
	 */
	Vector tableData = null;
	
	
	/**
	 * When set, these tables are placed below m_Rows by updateProtocol, in the order general, NIC,
	 * FCoE, iSCSI.
	 */
	sansurferFlexTable general_summary = null;
	Vector<String> generalInfo = null;
	sansurferFlexTable nic_summary = null;
	Vector<String> nicInfo = null;
	sansurferFlexTable fcoe_summary = null;
	Vector<String> fcInfo = null;
	sansurferFlexTable iscsi_summary = null;
	Vector<String> iscsiInfo = null;
	
	/**
	 * Holds the tables and sits inside a ScrollPanel that is the only child added to this panel.
	 */
	VerticalPanel m_MainPanel = new VerticalPanel();
	
	/**
     * Creates a new Host Info Panel for the provided Host.
     *
     * @param host
     *               The Host which is to be displayed.
     */
	public HostInfoTabPanel(Host host)
	{
		super();
		m_Host = host;
		// An exception from jbInit is printed and the panel is left partly built.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Dereferences the created widgets
	 *
	 */
	protected void finalize() throws Throwable
	{
		m_Host = null;
		m_ImageLabel = null;
		m_HostNameLabel = null;
		m_OSTypeLabel = null;
		m_OSVersionLabel = null;
		m_FCAgentVersionLabel = null;
		m_iSCSIAgentVersionLabel = null;
		m_EthAgentVersionLabel = null;
		m_HostNameLabel2 = null;
		m_OSTypeLabel2 = null;
		m_OSVersionLabel2 = null;
		m_FCAgentVersionLabel2 = null;
		m_iSCSIAgentVersionLabel2 = null;
		m_EthAgentVersionLabel2 = null;
		super.finalize();		
	}
	
	/**
	 * Adds widget on panel
	 *
	 */
	private void jbInit() 
	{
		if(m_Host!=null)
		{
			// row starts at 1 for the heading pair and grows by one per attribute row, so it ends
			// at 5 when an FC agent version exists and at 4 otherwise, matching the pairs in
			// tableData.
			int row = 1;
			// Must run before the value labels are added, or null entries would go into tableData.
			updateInformation();
			
			m_HostNameLabel = new Label(HBAConstants.getString("Host_Name"));
			m_OSTypeLabel = new Label(HBAConstants.getString("OS_Type_"));
			m_OSVersionLabel = new Label(HBAConstants.getString("OS_Version_"));
			
			tableData = new Vector();
			tableData.add("Host Attribute Name");
			tableData.add("Host Attribute Value");
			
			tableData.add(m_HostNameLabel);
			tableData.add(m_HostNameLabel2);
			row++;

			tableData.add(m_OSTypeLabel);
			tableData.add(m_OSTypeLabel2);
			row++;
			
			tableData.add(m_OSVersionLabel);
			tableData.add(m_OSVersionLabel2);
			row++;
			
			// The caption is created even with no FC version, so updateProtocol can show the row
			// later.
			m_FCAgentVersionLabel = new Label(HBAConstants.getString("FC_Agent_Version_"));
			if(m_Host.getFCAgentVersion() != null) 
			{
				tableData.add(m_FCAgentVersionLabel);
				tableData.add(m_FCAgentVersionLabel2);
				row++;
			}
			
			m_Rows = new sansurferFlexTable(row, 2, tableData);
			
			m_MainPanel.setSize("98%", "97%");
			ScrollPanel sp =new ScrollPanel();
			sp.setSize("100%", "100%");
			sp.add(m_MainPanel);
			m_MainPanel.add(m_Rows);
			m_MainPanel.setStyleName("sansurfer-BoxPanel");
			m_MainPanel.setCellHorizontalAlignment(m_Rows, HasHorizontalAlignment.ALIGN_CENTER);
			m_MainPanel.setCellVerticalAlignment(m_Rows, HasVerticalAlignment.ALIGN_TOP);

			add(sp);
			setCellHorizontalAlignment(sp, HasHorizontalAlignment.ALIGN_CENTER);
			setCellVerticalAlignment(sp, HasVerticalAlignment.ALIGN_TOP);
			setSpacing(6);
		}
	}

	/**
	 * Rebuilds the host attribute table and re-adds the summary tables
	 *
	 */
	public void updateProtocol(Adapter[] adapters)
	{
		
		// Removing every table first keeps the attribute table above the summaries once they are
		// all added again.
		m_MainPanel.remove(m_Rows);
		if (general_summary != null) m_MainPanel.remove(general_summary);
		if (nic_summary != null) m_MainPanel.remove(nic_summary);
		if (fcoe_summary != null) m_MainPanel.remove(fcoe_summary);
		if (iscsi_summary != null) m_MainPanel.remove(iscsi_summary);
		
		int row = 1;
		
		// Only the value labels are replaced; the captions from jbInit are reused.
		updateInformation();
		
		tableData = new Vector();
		tableData.add("Host Attribute Name");
		tableData.add("Host Attribute Value");
		
		tableData.add(m_HostNameLabel);
		tableData.add(m_HostNameLabel2);
		row++;

		tableData.add(m_OSTypeLabel);
		tableData.add(m_OSTypeLabel2);
		row++;
		
		tableData.add(m_OSVersionLabel);
		tableData.add(m_OSVersionLabel2);
		row++;
		
		// Same check as in jbInit, so the row count passed below matches the pairs in tableData.
		if(m_Host.getFCAgentVersion() != null) 
		{
			tableData.add(m_FCAgentVersionLabel);
			tableData.add(m_FCAgentVersionLabel2);
			row++;
		}
		
		m_Rows = new sansurferFlexTable(row, 2, tableData);
		m_MainPanel.add(m_Rows);
		
		m_MainPanel.setCellHorizontalAlignment(m_Rows, HasHorizontalAlignment.ALIGN_CENTER);
		m_MainPanel.setCellVerticalAlignment(m_Rows, HasVerticalAlignment.ALIGN_TOP);
		
		if (general_summary != null)
		{
			m_MainPanel.add(general_summary);
			m_MainPanel.setCellHorizontalAlignment(general_summary, HasHorizontalAlignment.ALIGN_CENTER);
			m_MainPanel.setCellVerticalAlignment(general_summary, HasVerticalAlignment.ALIGN_TOP);
		}

		if (nic_summary != null)
		{
			m_MainPanel.add(nic_summary);
			m_MainPanel.setCellHorizontalAlignment(nic_summary, HasHorizontalAlignment.ALIGN_CENTER);
			m_MainPanel.setCellVerticalAlignment(nic_summary, HasVerticalAlignment.ALIGN_TOP);
		}
		
		if (fcoe_summary != null)
		{
			m_MainPanel.add(fcoe_summary);
			m_MainPanel.setCellHorizontalAlignment(fcoe_summary, HasHorizontalAlignment.ALIGN_CENTER);
			m_MainPanel.setCellVerticalAlignment(fcoe_summary, HasVerticalAlignment.ALIGN_TOP);
		}
		
		if (iscsi_summary != null)
		{
			m_MainPanel.add(iscsi_summary);
			m_MainPanel.setCellHorizontalAlignment(iscsi_summary, HasHorizontalAlignment.ALIGN_CENTER);
			m_MainPanel.setCellVerticalAlignment(iscsi_summary, HasVerticalAlignment.ALIGN_TOP);
		}
		
	}
	
	/**
	 * Obtains the labels with Info from a Host and stores into different variables
	 *
	 */
	public void updateInformation()
	{
		// Each call makes new Label widgets; the FC label may carry null text, but it is added to
		// the table only when the version is non-null.
		m_HostNameLabel2 = new Label(m_Host.getHostName());
		m_OSTypeLabel2 = new Label(m_Host.getOSType());
		m_OSVersionLabel2 = new Label(m_Host.getOSVersion());
		m_FCAgentVersionLabel2 = new Label(m_Host.getFCAgentVersion());
	}

	
}
