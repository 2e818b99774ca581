/*
 * Shows an adapter's devices in a sortable table, with a header panel of adapter details above it
 * and a skinned graphic panel below. The constructor stores the host and adapter and then builds
 * everything in jbInit. The table model depends on the adapter type and on whether the host and
 * driver version pass the QLC check, and that same check decides which set of column widths is
 * applied. updateInformation then fills the header from the host and the adapter, reading the port
 * fields for fibre adapters.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class AdapterDeviceListTabPanel extends JPanel
{
	private Adapter m_Adapter;
	private Host m_Host;
	
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel deviceTablejPanel = new JPanel();
  JTable devicejTable = null;
  GridLayout deviceTableGridLayout = new GridLayout();
  JPanel graphicjPanel = new JPanel();
  JLabel graphicjLabel = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  private AdapterInfoTopPanel m_HeaderPanel = null;
  
	/**
	 * Any exception from jbInit is printed and swallowed, so the panel can come back only partly
	 * built.
	 */
	public AdapterDeviceListTabPanel(Host _Host, Adapter _Adapter)
	{
		Trace.traceAt(600, "in AdapterDeviceListTabPanel");
		
		m_Host=_Host;
		m_Adapter=_Adapter;
		
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    
    Trace.traceAt(600, "out AdapterDeviceListTabPanel created");
	}
  
  /**
   * Drops references to the adapter, host and child components before the superclass finalizer
   * runs.
   */
  protected void finalize() throws Throwable
  {
    Trace.traceAt(600, "in AdapterDeviceListTabPanel.finalize()");
    
    m_Adapter=null;
    m_Host=null;

    borderLayout1 = null;
    borderLayout2 = null;
    deviceTablejPanel = null;
    devicejTable = null;
    deviceTableGridLayout = null;
    graphicjPanel = null;
    graphicjLabel = null;
    jScrollPane1 = null;
    super.finalize();
    
    Trace.traceAt(600, "out AdapterDeviceListTabPanel.finalize()");
  }

  /**
   * Builds the layout: table in the center, graphic panel in the south and header in the north,
   * then fills in the header values.
   */
  private void jbInit() throws Exception
  {  
    this.setLayout(borderLayout1);
    TableModel tm = null;
    
    // Non-fibre adapters use the plain device model. Fibre adapters use the QLC model when the
    // host and driver version pass the QLC check, and the fibre model otherwise.
    if (!m_Adapter.isFibreAdapter())
    {
			tm = new DeviceListTableModel(m_Adapter);
    }
    else //is Fibre Adapter
    {
   		if (SupportedVersions.isQLCDriverVersion(m_Host.isSolarisHost(), m_Adapter.getDeviceDriverVersion()))
    		tm = new QLCFibreDeviceListTableModel(m_Adapter);
    	else
    		tm = new FibreDeviceListTableModel(m_Adapter);
    }
    // The table is backed by the sorting wrapper rather than the raw model, so SortControl can
    // reorder rows through it.
    SortModelAdapter sma = new SortModelAdapter(tm);
    SortControl sortControl = new SortControl();
    
    sortControl.setSortableModel(sma);
    
	devicejTable = new JTable(sma);
	sortControl.install(devicejTable);
   	
    this.add(deviceTablejPanel, BorderLayout.CENTER);

    deviceTablejPanel.setLayout(this.deviceTableGridLayout);
    deviceTablejPanel.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(devicejTable, null);
    // Painting the viewport in the table's own background colour keeps the empty space below the
    // rows from standing out.
    jScrollPane1.getViewport().setBackground(devicejTable.getBackground());
    devicejTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
    devicejTable.getColumnModel().getColumn(0).setPreferredWidth(50);
	devicejTable.getColumnModel().getColumn(0).setMinWidth(20);
	devicejTable.getColumnModel().getColumn(0).setMaxWidth(100);
	devicejTable.getColumnModel().getColumn(0).setWidth(50);
	// This repeats the model test from above for every adapter type, so a non-fibre adapter on a
	// QLC driver version also gets the shorter width layout.
	if (!SupportedVersions.isQLCDriverVersion(m_Host.isSolarisHost(), m_Adapter.getDeviceDriverVersion()))
	{
	    // The model must have at least six columns on this path, even for non-fibre adapters,
	    // because columns 4 and 5 are always sized; with fewer, getColumn throws, which the
	    // constructor catches.
	    devicejTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		devicejTable.getColumnModel().getColumn(1).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(1).setMaxWidth(100);
		devicejTable.getColumnModel().getColumn(1).setWidth(60);
		
		devicejTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		devicejTable.getColumnModel().getColumn(2).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(2).setMaxWidth(100);
		devicejTable.getColumnModel().getColumn(2).setWidth(60);
		if (m_Adapter.isFibreAdapter())
		{
			devicejTable.getColumnModel().getColumn(3).setPreferredWidth(60);
			devicejTable.getColumnModel().getColumn(3).setMinWidth(20);
			devicejTable.getColumnModel().getColumn(3).setMaxWidth(100);
			devicejTable.getColumnModel().getColumn(3).setWidth(60);
		}
		
		devicejTable.getColumnModel().getColumn(4).setPreferredWidth(80);
		devicejTable.getColumnModel().getColumn(4).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(4).setWidth(80);
		
		devicejTable.getColumnModel().getColumn(5).setPreferredWidth(80);
		devicejTable.getColumnModel().getColumn(5).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(5).setWidth(80);
		
		if (m_Adapter.isFibreAdapter())
		{
			devicejTable.getColumnModel().getColumn(6).setPreferredWidth(120);
			devicejTable.getColumnModel().getColumn(6).setMinWidth(20);
			devicejTable.getColumnModel().getColumn(6).setMaxWidth(160);
			devicejTable.getColumnModel().getColumn(6).setWidth(120);
		}
	}
	else
	{
		// The QLC layout sizes one fewer column; columns 2 and 5 are sized only for fibre
		// adapters.
		devicejTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		devicejTable.getColumnModel().getColumn(1).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(1).setMaxWidth(100);
		devicejTable.getColumnModel().getColumn(1).setWidth(60);
		
		if (m_Adapter.isFibreAdapter())
		{
			devicejTable.getColumnModel().getColumn(2).setPreferredWidth(60);
			devicejTable.getColumnModel().getColumn(2).setMinWidth(20);
			devicejTable.getColumnModel().getColumn(2).setMaxWidth(100);
			devicejTable.getColumnModel().getColumn(2).setWidth(60);
		}
		
		devicejTable.getColumnModel().getColumn(3).setPreferredWidth(80);
		devicejTable.getColumnModel().getColumn(3).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(3).setWidth(80);
		
		devicejTable.getColumnModel().getColumn(4).setPreferredWidth(80);
		devicejTable.getColumnModel().getColumn(4).setMinWidth(20);
		devicejTable.getColumnModel().getColumn(4).setWidth(80);
		
		if (m_Adapter.isFibreAdapter())
		{
			devicejTable.getColumnModel().getColumn(5).setPreferredWidth(120);
			devicejTable.getColumnModel().getColumn(5).setMinWidth(20);
			devicejTable.getColumnModel().getColumn(5).setMaxWidth(160);
			devicejTable.getColumnModel().getColumn(5).setWidth(120);
		}
	}

	devicejTable.setShowHorizontalLines(false);
	devicejTable.setShowVerticalLines(false);
	
	Color color = SkinConstants.getColor(
		"device.list.background.color",
		SkinConstants.DEFAULT_COLOR);
		
	// The skin value is used as a BorderLayout constraint for the image label; a null or empty
	// value falls back to CENTER.
	String location = SkinConstants.getString("adapter.app.image.location");	
	
	if(location == null || location.equalsIgnoreCase(""))
	    location = BorderLayout.CENTER;
	
    graphicjPanel.setLayout(borderLayout2);
    graphicjPanel.setBackground(color);
    graphicjPanel.add(graphicjLabel, location);

	this.add(graphicjPanel, BorderLayout.SOUTH);

	m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true);
    this.add(m_HeaderPanel, BorderLayout.NORTH);
    
	updateInformation();

  }
  
  /**
   * The header is filled from the adapter at build time only, so later changes to the adapter are
   * not shown here.
   */
  private void updateInformation()
  {
	  m_HeaderPanel.setHostName(m_Host.getHostName());
	  
	  if (m_Adapter.isSCSIAdapter())
	  {
		  m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		  m_HeaderPanel.setPort(m_Adapter.getAdapterNumber()+"");
	  }
	  else
	  {
		  // Any adapter that is not SCSI is cast to FibreAdapter to read its port name, node name
		  // and port ID.
		  m_HeaderPanel.setPort(m_Adapter.getAdapterNumber()+"");
		  m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		  m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
		  m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
		  m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
	  }
  }
}
