/*
 * Builds a tab panel that shows the devices attached to one adapter on one host as a sortable
 * table, with an adapter header above it and a skinned graphic strip below it. The constructor
 * stores the host and adapter, and then jbInit runs. jbInit picks a table model from the adapter
 * type and driver version, wraps it for sorting, sizes the columns and lays out the three regions.
 * It calls updateInformation last to fill the header. The host and adapter must be set before
 * jbInit runs, because every step reads them.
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

/**
 * This class will display the list of attached devices to the specified adapter.
 */

public class AdapterDeviceListTabPanel extends JPanel 
{
    //--------- protected/private members ------------------
    private Adapter                     m_Adapter;
    /**
     * The host that owns the adapter; it supplies the Solaris flag for the driver version check
     * and the host name shown in the header.
     */
    private Host                        m_Host;

    BorderLayout                        borderLayout1 = new BorderLayout();
    BorderLayout                        borderLayout2 = new BorderLayout();
    JPanel                              deviceTablejPanel = new JPanel();
    /**
     * Created in jbInit over the sorting wrapper rather than over the raw model.
     */
    JTable                              devicejTable = null;
    GridLayout                          deviceTableGridLayout = new GridLayout();
    JPanel                              graphicjPanel = new JPanel();
    JLabel                              graphicjLabel = new JLabel();
    JScrollPane                         jScrollPane1 = new JScrollPane();
    /**
     * Created near the end of jbInit; updateInformation dereferences it, so it must not run before
     * this is set.
     */
    private AdapterInfoTopPanel         m_HeaderPanel = null;


    /**
     *
     * @param host the Host
     * @param adapter the Adapter for which the discovered devices will be displayed
     */

    public AdapterDeviceListTabPanel( Host host, Adapter adapter )
    {
        Trace.traceAt( Trace.LEVEL_MEM, "in AdapterDeviceListTabPanel" );
        m_Host = host;
        m_Adapter = adapter;

        // Any exception from jbInit is printed and swallowed, so a panel is still returned, but it
        // may be partly built and its header may be unfilled.
        try 
        {
            jbInit();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        Trace.traceAt( Trace.LEVEL_MEM, "out AdapterDeviceListTabPanel created" );
    }

    /*
     * destructor 
     */
    protected void
    finalize()
    throws Throwable
    {
        // Clears the references to the host, the adapter and the child components before passing
        // to the superclass finalizer.
        Trace.traceAt( Trace.LEVEL_MEM, "in AdapterDeviceListTabPanel.finalize()" );      
        
        m_Adapter = null;
        m_Host = null;
        borderLayout1 = null;
        borderLayout2 = null;
        deviceTablejPanel = null;
        devicejTable = null;
        deviceTableGridLayout = null;
        graphicjPanel = null;
        graphicjLabel = null;
        jScrollPane1 = null; 

        super.finalize();

        Trace.traceAt( Trace.LEVEL_MEM, "out AdapterDeviceListTabPanel.finalize()" );
    }
    
    private void 
    jbInit() throws Exception 
    {
        this.setLayout(borderLayout1);
        // Model choice: a non-fibre adapter gets DeviceListTableModel. A fibre adapter gets
        // QLCFibreDeviceListTableModel when the host's Solaris flag and the adapter's driver
        // version pass the QLC check, and FibreDeviceListTableModel otherwise.
        TableModel model = null;
        
        if ( ! m_Adapter.isFibreAdapter() )
            model = new DeviceListTableModel(m_Adapter);
        else 
        {
            if ( SupportedVersions.isQLCDriverVersion( m_Host.isSolarisHost(),
                 m_Adapter.getDeviceDriverVersion() ) )
                model =  new QLCFibreDeviceListTableModel(m_Adapter);
            else
                model =  new FibreDeviceListTableModel(m_Adapter);
        }

        // The table is given this wrapper instead of the raw model, and the sort control is
        // pointed at the same wrapper before it is installed on the table, so the control and the
        // table share one wrapper.
        SortModelAdapter sma = new SortModelAdapter(model);

        SortControl sc = new SortControl();

        sc.setSortableModel( sma );

        devicejTable = new JTable(sma);

        sc.install( devicejTable );

        this.add(deviceTablejPanel, BorderLayout.CENTER);
        deviceTablejPanel.setLayout(deviceTableGridLayout);
        deviceTablejPanel.add(jScrollPane1, null);
        jScrollPane1.getViewport().add(devicejTable, null);
        // Matching the viewport background to the table keeps the area below the last row the same
        // color as the rows.
        jScrollPane1.getViewport().setBackground(devicejTable.getBackground());
        devicejTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
        // Column 0 is held between 20 and 100 pixels and starts at 50. Every getColumn call below
        // assumes the model has at least five columns, because Swing throws on an index past the
        // end.
        devicejTable.getColumnModel().getColumn(0).setPreferredWidth(50);
        devicejTable.getColumnModel().getColumn(0).setMinWidth(20);
        devicejTable.getColumnModel().getColumn(0).setMaxWidth(100);
        devicejTable.getColumnModel().getColumn(0).setWidth(50);
        
        // Column widths differ when the QLC driver is being used
        if ( ! SupportedVersions.isQLCDriverVersion( m_Host.isSolarisHost(),
                m_Adapter.getDeviceDriverVersion() ) )
        {   
            // Without the QLC driver, column 1 starts at 80 pixels; the QLC branch starts it at
            // 60. Columns 2 and 5 are sized only for fibre adapters. Columns 3 and 4 get no
            // maximum, so they are the only ones that can widen past 100 or 160 pixels.
            devicejTable.getColumnModel().getColumn(1).setPreferredWidth(80);
            devicejTable.getColumnModel().getColumn(1).setMinWidth(20);
            devicejTable.getColumnModel().getColumn(1).setMaxWidth(100);
            devicejTable.getColumnModel().getColumn(1).setWidth(80);

            if ( m_Adapter.isFibreAdapter() )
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

            if ( m_Adapter.isFibreAdapter() )
            {
                devicejTable.getColumnModel().getColumn(5).setPreferredWidth(120);
                devicejTable.getColumnModel().getColumn(5).setMinWidth(20);
                devicejTable.getColumnModel().getColumn(5).setMaxWidth(160);
                devicejTable.getColumnModel().getColumn(5).setWidth(120);
            }
        }
        else
        {
            // The QLC branch uses the same limits as the branch above, except that column 1 starts
            // at 60 pixels.
            devicejTable.getColumnModel().getColumn(1).setPreferredWidth(60);
            devicejTable.getColumnModel().getColumn(1).setMinWidth(20);
            devicejTable.getColumnModel().getColumn(1).setMaxWidth(100);
            devicejTable.getColumnModel().getColumn(1).setWidth(60);

            if ( m_Adapter.isFibreAdapter() )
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

            if ( m_Adapter.isFibreAdapter() && 
                 ! SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter ) )
            {
                devicejTable.getColumnModel().getColumn(5).setPreferredWidth(120);
                devicejTable.getColumnModel().getColumn(5).setMinWidth(20);
                devicejTable.getColumnModel().getColumn(5).setMaxWidth(160);
                devicejTable.getColumnModel().getColumn(5).setWidth(120);
            }
        }
       
        // Turns off grid lines in both directions.
        devicejTable.setShowHorizontalLines( false );
        devicejTable.setShowVerticalLines( false );

        // The graphic strip background comes from the skin, with SkinConstants.DEFAULT_COLOR
        // passed as the fallback.
        Color color = SkinConstants.getColor("device.list.background.color",
                                            SkinConstants.DEFAULT_COLOR); 
                                                        
        String       skinned_logo     = null;
        String       location         = null;

        skinned_logo = SkinConstants.getString("adapter.app.image.location");

        // A null or empty skin value places the label in BorderLayout.CENTER. Any other value is
        // used directly as the BorderLayout constraint, so it must be a region name such as
        // "North"; otherwise add throws IllegalArgumentException.
        if( (skinned_logo == null) || (skinned_logo.equalsIgnoreCase("")))
           location = BorderLayout.CENTER;  //default image loc.
        else
           location = skinned_logo; 

                                                        
        graphicjPanel.setLayout(borderLayout2);
        
        graphicjPanel.setBackground( color );
        graphicjPanel.add(graphicjLabel, location);
        this.add(graphicjPanel, BorderLayout.SOUTH);
        
        // The header is built from the adapter's SCSI flag and its virtual flag, and the virtual
        // flag is read through a FibreAdapter cast.
        m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(), true,
                                                ((FibreAdapter)m_Adapter).isVirtualAdapter()  );
        this.add( m_HeaderPanel, BorderLayout.NORTH );

        // Runs last so that the header exists before it is filled.
        updateInformation();
    }

    /**
     * Method to update the dispay of the information.
     */
    private void 
    updateInformation()
    {
        // Both branches set the port from getRealPortNumber, turned into a string (2 becomes "2"),
        // together with the virtual flag, and both set the adapter name from getHardwareType. Only
        // the non-SCSI branch also sets the port name, node name and port ID from the FibreAdapter
        // view.
        m_HeaderPanel.setHostName( m_Host.getHostName() );
        
        if ( m_Adapter.isSCSIAdapter() )
        {
            m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
            m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "",
                                   ((FibreAdapter)m_Adapter).isVirtualAdapter()  ); 
        }
        else
        {
            m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "",
                                   ((FibreAdapter)m_Adapter).isVirtualAdapter()  );
                
            m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
            m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
            m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName() );
            m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID() );
        }
    }
}
