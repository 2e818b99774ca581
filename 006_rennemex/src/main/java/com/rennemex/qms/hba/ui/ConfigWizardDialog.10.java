package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * the Configuration wizard dialog for the host's adapters and their devices.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener
{
  Host m_Host = null;
    
    Vector m_AdapterVector = null;
    
    /**
     * The adapter currently chosen in the wizard. The later pages' table model reads its devices
     * from it.
     */
    Adapter m_Adapter = null;

    /**
     * Kept in step with m_Adapter wherever that is set from the selection.
     */
    boolean m_bFibreLite = false;

    
    /**
     * First wizard page. Lists the host's adapters and enables the next step only when the
     * selected row can be configured.
     */
    public static class ConfigWizardHBASelectionPanel extends WizardPanel
                                                      implements ComponentListener
    {
      private final String CLASS_NAME = "ConfigWizardHBASelectionPanel";
        
        public JTable m_AdapterListTable = null;
        
        public SortModelAdapter m_sma = null;
        
        boolean m_bInit = false;
        final ConfigWizardDialog dialog;
        
        public ConfigWizardHBASelectionPanel(final ConfigWizardDialog dialog) 
        {
            super(HBAConstants.getString("ConfigWizardHBASelectionPanelHeader"),
                  HBAConstants.getString("ConfigWizardHBASelectionPanelText"));
            this.dialog = dialog;
            
            
            m_AdapterListTable = new JTable();
            
            AdapterListTableModel model = new AdapterListTableModel(dialog, 
                                                                    m_AdapterListTable);
                        
            m_sma = new SortModelAdapter(model);
            
            SortControl sc = new SortControl();
            
            sc.setSortableModel(m_sma);
            addMouseListener(sc);
            
            sc.install(m_AdapterListTable, 1);
            
            // The table reads through the sort adapter, so row indexes passed to
            // m_AdapterListTable.getValueAt are displayed rows.
            m_AdapterListTable.setModel(m_sma);
            
            JTableHeader header = m_AdapterListTable.getTableHeader();
            // Column indexes 0, 2, 3 and 4 are hard-coded in this class. Keeping the header fixed
            // keeps view and model column indexes equal.
            header.setReorderingAllowed(false);            
            
            m_AdapterListTable.setDefaultRenderer(JRadioButton.class,
                                 new ConfigWizardSelectCellRenderer());
            m_AdapterListTable.setDefaultRenderer(JLabel.class,
                                             new ConfigWizardConfiguredCellRenderer());
            
            m_AdapterListTable.setBackground(Color.white);
            m_AdapterListTable.setPreferredScrollableViewportSize
                (new Dimension(585, 200));
                
            m_AdapterListTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            
            // Rows get 5 pixels of extra height. For example, a default height of 16 becomes 21.
            int iHeight = m_AdapterListTable.getRowHeight(0);
            
            iHeight += 5;
            
            m_AdapterListTable.setRowHeight(iHeight);
            
            ListSelectionModel rowSM = m_AdapterListTable.getSelectionModel();
            
            rowSM.addListSelectionListener(new ListSelectionListener() 
            {
                public void valueChanged(javax.swing.event.ListSelectionEvent e)
                {                                    
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();                    
                   
                    if (!lsm.isSelectionEmpty())
                    {
                        int selectedRow = lsm.getMinSelectionIndex();
                        
                        if((selectedRow >= 0) )
                        {
                            // the adapter object is kept in column 4
                            Adapter adapter = null;
                            // A fibre-lite adapter can always move forward when present. Any other
                            // adapter can move forward only when its configured string equals the
                            // "false" text, meaning it still needs configuration.
                            if(!dialog.isFibreLiteAdapter((Adapter)m_AdapterListTable.getValueAt(selectedRow,
                                                                                         4)))
                            {
                               String valueString = null;
                               adapter = (Adapter)m_AdapterListTable.getValueAt(selectedRow, 4);
                               valueString = dialog.getConfiguredString(adapter);
                                 
                               if (
                                   valueString != null &&
                                   
                                   (valueString.equalsIgnoreCase(HBAConstants.getString("false"))) &&
                                   
                                   adapter != null
                                  ) 
                               {
                                   enableMoveForward(true);
                               } else {
                                   enableMoveForward(false);
                               }
                                                        
                            } else {
                               if(selectedRow != -1)
                               {
                                  adapter = (Adapter)m_AdapterListTable.getValueAt(selectedRow, 4);
                                  if (adapter != null)
                                  {                                    
                                      enableMoveForward(true);
                                  } else {
                                      enableMoveForward(false);
                                  }
                               }                                                        
                            }
                            // The dialog's adapter is replaced only by a non-null row value. The
                            // fibre-lite flag is derived after the assignment, so the two always
                            // describe the same adapter.
                            if(adapter != null)
                            {
                                dialog.m_Adapter = adapter;
                                dialog.m_bFibreLite = dialog.isFibreLiteAdapter(dialog.m_Adapter);                                
                            } else {
                                enableMoveForward(false);
                            }
                        } else {
                            enableMoveForward(false);
                        }
                        
                    } else {
                        enableMoveForward(false);
                    }
                    
                }                                

            });
            
            /*
             * The column widths are derived from the font metrics so that
             * all information stays readable.
             */
            
            FontMetrics metrics = getFontMetrics(getFont());
            
            int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
            
            int iSelectWidth = metrics.stringWidth("Select");
            
            int iDataRateWidth = metrics.stringWidth("Data Rate");
            
            // The WWN and Select columns are pinned (min equals max). For example, a WWN sample
            // string measuring 130 pixels gives a fixed 145-pixel column.
            m_AdapterListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth + 15);
            m_AdapterListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth + 15);
            m_AdapterListTable.getColumnModel().getColumn(2).setMaxWidth(iWWNColumnWidth + 15);
            m_AdapterListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth + 15);
            
            // For example, "Select" measuring 35 pixels gives a fixed 60-pixel column.
            m_AdapterListTable.getColumnModel().getColumn(0).setWidth(iSelectWidth + 25);
            m_AdapterListTable.getColumnModel().getColumn(0).setMinWidth(iSelectWidth + 25);
            m_AdapterListTable.getColumnModel().getColumn(0).setMaxWidth(iSelectWidth + 25);                
            m_AdapterListTable.getColumnModel().getColumn(0).setPreferredWidth(iSelectWidth + 25);
            
            // Data Rate gets a starting width but no maximum, so it absorbs any extra table width.
            m_AdapterListTable.getColumnModel().getColumn(3).setWidth(iDataRateWidth + 25);
            m_AdapterListTable.getColumnModel().getColumn(3).setMinWidth(iDataRateWidth + 25);
            m_AdapterListTable.getColumnModel().getColumn(3).setPreferredWidth(iDataRateWidth + 25);
            
            JScrollPane scrollPane = new JScrollPane(m_AdapterListTable);
           
            JPanel center = new JPanel();            
            
            center.setLayout(new BorderLayout());
            
            center.add("Center", scrollPane);
            
            // The listener sits on the inner panel, so each time it is shown the first
            // unconfigured adapter is selected again.
            center.addComponentListener(this);            
            
            add("Center", center);
                        
            setBackground(Color.white);
            
            scrollPane.setBackground(Color.white);
            
            center.setBackground(Color.white);
            
            // Set last, so it is true only once the table, listeners and layout are all in place.
            m_bInit = true;      
        }
        
        public void componentHidden(ComponentEvent e)
        {
        }
        
        public void componentMoved(ComponentEvent e)
        {
        }
        
        
        /** 
         * Looks for the first adapter that is not configured yet, makes it the
         * dialog's current adapter and selects its row in the table. If the
         * currently selected row is itself unconfigured, that selection and
         * adapter are kept.
         *
         * NOTE: we are only looking at the adapters that are configurable, not necessarily
         * devices.
         */
                
        public Adapter findAndSelectNextUnconfig()
        {
            int iIndex = 0;
            boolean bFound = false;
            boolean bCurrentSelectedUnConfigured = false;
            Adapter adapter = null;
            Adapter currentSelectedAdapter = null;
            
            iIndex = m_AdapterListTable.getSelectedRow();
            
            // Note whether the user's current row still needs configuration, so it can be kept
            // instead of jumping to another row.
            if (iIndex >= 0)
            {
              // if there is a currently selected row, let's see if it needs configuration
              int iSelectedRow = m_AdapterListTable.getSelectedRow();
              currentSelectedAdapter = (Adapter)m_AdapterListTable.getValueAt(iSelectedRow, 4);
              
              String valueString = null;
              
              valueString = dialog.getConfiguredString(currentSelectedAdapter);
              
              System.out.println("Got the value of:  " + valueString + ".");              
              if ((valueString == null) || 
                  
                  (valueString.equalsIgnoreCase(HBAConstants.getString("false"))))
              {
                bCurrentSelectedUnConfigured = true;
              }
            }
            
            // The vector is scanned in its own order and the first adapter whose configured string
            // is null or "false" wins. If none qualifies, the returned adapter is the last one
            // examined, or null for an empty vector, and m_Adapter is left unchanged.
            for (int i = 0; i<(dialog.m_AdapterVector.size()); i++)
            {
                adapter = (Adapter)dialog.m_AdapterVector.elementAt(i);
                
                String valueString = null;
                
                valueString = dialog.getConfiguredString(adapter);
                
                System.out.println("Got the value of:  " + valueString + ".");              
                
                if ((valueString != null) &&                     
                    (!valueString.equalsIgnoreCase("false")))
                {                
                  continue;                  
                } else  {
                  bFound = true;
                  iIndex = i;
                  dialog.m_Adapter = adapter;
                  dialog.m_bFibreLite = dialog.isFibreLiteAdapter(dialog.m_Adapter);
                  enableMoveForward(true);
                  break;
                }               
               
            }
                    
            if (bFound)
            { 
                bFound = false;
                // we are only dealing with *real* adapters.
                for(int i = 0; i < m_AdapterListTable.getRowCount(); i++)
                {
                    Adapter selectedAdapter = (Adapter)m_AdapterListTable.getValueAt(i, 4);
                    
                    // Every table row is cast to FibreAdapter and matched by port name. The table
                    // is sorted through m_sma, so the vector index found above is not the table
                    // row.
                    if (((FibreAdapter)selectedAdapter).getPortName().equalsIgnoreCase(((FibreAdapter)dialog.m_Adapter).getPortName()))
                    {
                        iIndex = i;                        
                        bFound = true;
                        break;
                    }                    
                }
                if (bFound)
                {
                  // An unconfigured current selection is never moved. Otherwise selecting the row
                  // fires the selection listener, which sets m_Adapter and the fibre-lite flag
                  // again from that row.
                  if(!bCurrentSelectedUnConfigured)
                  {
                    m_AdapterListTable.getSelectionModel().setSelectionInterval(iIndex, iIndex);
                    System.out.println("****Should be selecting Index:  " + iIndex + ".");
                    m_AdapterListTable.changeSelection(iIndex, 0, false, false);                    
                    m_AdapterListTable.validate();
                  }
                }
                // An unconfigured current selection takes precedence over the adapter found in the
                // vector scan, but only when that scan found one.
                if(bCurrentSelectedUnConfigured)
                {
                    dialog.m_Adapter = currentSelectedAdapter;
                }              
            }
            return adapter;
        } 
        
        
        public void componentShown(java.awt.event.ComponentEvent e)
        { 
          findAndSelectNextUnconfig();
        }
        
        public void componentResized(ComponentEvent e)
        {
            String strTrace = "ConfigWizardHBASelectionPanel.componentResized";
            
            Trace.traceAt(900, "IN " + strTrace + ".");
            
            validate();
            Trace.traceAt(900, "OUT " + strTrace + ".");
        }
    }
        
  
    /**
     * implimentation of the TableModel (AbstractTableModel)
     */
    public static class PersistentBindingTableModel extends AbstractTableModel
    {
        Vector m_AdapterList;

        private String[] columnNames;
        
        JCheckBox m_EnableAllCheckBox = null;
        
        private Class[] columnClasses;
        private final ConfigWizardDialog dialog; 
        public PersistentBindingTableModel(ConfigWizardDialog dialog, JCheckBox enableAll)
        {           
            this.dialog = dialog;
            // Column titles and classes must stay in the same order as the cases in getValueAt and
            // setValueAt.
            m_AdapterList = this.dialog.m_Host.getRealAdapterList();
            columnNames = new String[] {
                                        HBAConstants.getString("Device_Bind"),
                                        HBAConstants.getString("Device_Type"),
                                        HBAConstants.getString("Device_Info_"),
                                        HBAConstants.getString("Device_Port_Name"),
                                        HBAConstants.getString("Device_Port_ID"),
                                        HBAConstants.getString("Device_Target_ID")
                                        };
            m_EnableAllCheckBox = null;
            
            columnClasses = new Class[] {
                                          JCheckBox.class,
                                          String.class,
                                          String.class,
                                          String.class,
                                          String.class,
                                          JComboBox.class
                                         };            
            m_EnableAllCheckBox = enableAll;            
        }
        
        /**
         * will return true if all devices are bound
         */
        public boolean areAllEnabled()
        {
            boolean bALLEnabled = true;
            
            int rowCount = getRowCount();
            
            Device checkDevice = null;
            
            for(int i = 0; i< rowCount;i++) 
            {
                checkDevice = getDevice(i);
                
                if(checkDevice != null) 
                {
                    if(checkDevice.isBound() == false) 
                    {
                        bALLEnabled = false;
                        continue;
                    }
                }
            }
            return bALLEnabled;                        
        }
        
        public int getColumnCount()
        {
            return columnNames.length;
        }
        
        /**
         * Rows are read live from the dialog's current adapter on every call. Changing
         * dialog.m_Adapter changes what the table shows, so m_Adapter must be non-null before the
         * table asks for data.
         */
        public int getRowCount()
        {
            int iRow = 0;
            iRow = dialog.m_Adapter.getRealDeviceList().size();
            return iRow;
        }
        
        public String getColumnName(int col)
        {
        	return columnNames[col];
        }
        
        public Class getColumnClass(int col)
        {
            return columnClasses[col];
        }
        
        /**
         * The array is a snapshot of the current adapter's devices in list order. Later list
         * changes are not reflected in it.
         */
        public Device[] getAllDeviceObjects()
        {
            Device[] devices = new Device[dialog.m_Adapter.getRealDeviceList().size()];
            
            for(int i=0;i<dialog.m_Adapter.getRealDeviceList().size();i++)
            {
                devices[i] = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(i);
            }
            return devices;        
        }
        
        public Device getDevice(int iRow)
        {           
            return (Device)dialog.m_Adapter.getRealDeviceList().elementAt(iRow);
        }
        
        public Object getValueAt(int row, int col)
        {
            Device device;
            
            /* MUST BE AN ENTRY */
            if ((row == -1) || (row > getRowCount())) {return null;}
            device = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(row);
            // Columns 0 and 5 return the Device itself, for the check box and combo box cells
            // declared in columnClasses.
            switch(col) {
                case 0:
                    return device;
                
                case 1:
                   return device.getTypeString();
                
                // For example, vendor "ABC" and product "XYZ" display as "ABC XYZ".
                case 2:
                    return device.getVendorId()+ " " + device.getProductId();
                
                case 3:
                    return device.getPortName();                
                    
                case 4:
                    return device.getPortID();
                
                case 5:
                    return device;
                default:
                    return null;
            }
        }
        
        
        /**
         * The bind column is always editable. The target ID column is locked for boot devices on
         * Solaris and for unsupported products on Linux. All other columns are read-only.
         */
        public boolean isCellEditable(int row, int column)
        {
            Device device = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(row);
            
            if(column == 0)
            {
                return true;            
            }
            
            if(column == 5)
            {            
                if((dialog.m_Host.isSolarisHost() == true) && ((device != null) && (device.isBootDevice())))                {
                    return false;                
                }
                if(dialog.m_Host.isLinuxHost() == true && ((device != null) && (SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))))
                {
                    return false;
                }
                return true;            
            }
            
            return false;
        }
        
        
        public void setValueAt(Object value,int row, int col)
        {
            Device device = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(row);
            
            switch(col) {
                case 0:
                    // Handle the bind checkBox
                    if(device.isVisible() && !dialog.hasFailoverData(device)) 
                    {
                            if(!device.isBound())
                            {
                                device.setBound(true);
                                dialog.setDefaultBindID(device.getAdapter(),device);
                                fireTableDataChanged();
                            } else {
                                device.setBound(false);
                                dialog.setDefaultUnBindID(device.getAdapter(),device);
                                fireTableDataChanged();
                            }
                            // The enable-all check box is resynced after every toggle, so it must
                            // have been passed in non-null.
                            if(areAllEnabled() == true)
                            {
                                m_EnableAllCheckBox.setSelected(true);
                            } else {
                                m_EnableAllCheckBox.setSelected(false);
                            }
                            
                    } else {
                            // Other devices can only be bound, never unbound here, and only while
                            // unconfigured. Their multipath control is reset to 0 first.
                            if(device.isUnconfigured()) 
                            {
                                device.setNewMultiPathControl((char)0);            		
                                device.setBound(true);
                                dialog.setDefaultBindID(device.getAdapter(),device);
                                fireTableDataChanged();
                            }
                    }
                    break;    
                
                case 5: // Target ID column
                    // Values that are not strings are only traced and change nothing.
                    if(value instanceof String){
                        int iID = 0;
                        try{
                            String newID = (String)value;
                            
                            // The string is parsed before anything is changed, so a non-numeric
                            // value raises an exception caught below and leaves every target ID as
                            // it was.
                            iID = new Integer(newID).intValue();
                            int iCurrentID = device.getTargetID();
                            Device checkDevice = null;
                            int i = 0;
                            
                            // a device already holding the new ID takes over the current ID
                            for( ; i<dialog.m_Adapter.getRealDeviceList().size(); i++){
                                checkDevice = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(i);
                                if (checkDevice.getTargetID() == iID){
                                    checkDevice.setTargetID(iCurrentID);
                                    // On Linux and Solaris, hidden devices on any adapter that
                                    // share the node name take the same ID. A separated hidden
                                    // device follows only when its port name matches too.
                                    if(dialog.m_Host.isLinuxHost() || dialog.m_Host.isSolarisHost()){
                                        String deviceNodeName = checkDevice.getNodeName();						
                                        Vector adapters = dialog.m_Host.getRealAdapterList();
                                        Adapter tempAdapter = null;
                                        for(int j=0;j<adapters.size();j++) 
                                        {
                                            tempAdapter = (Adapter)adapters.elementAt(j);
                                            Vector compareDevices = tempAdapter.getRealDeviceList();
                                            Device compareDevice = null;
                                            for(int k=0;k<compareDevices.size();k++) 
                                            {
                                                compareDevice = (Device)compareDevices.elementAt(k);
                                                if(compareDevice.getNodeName().equalsIgnoreCase(deviceNodeName) 
                                                   &&!compareDevice.isVisible()) {
                                                    if(compareDevice.isSeparated()) 
                                                    {
                                                        if(checkDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName())) 
                                                        {						
                                                            compareDevice.setTargetID(iCurrentID);
                                                        }
                                                    } else {
                                                        compareDevice.setTargetID(iCurrentID);
                                                    }
                                                }
                                            }
                                        }
                                                
                                    }							   						   
                                    break;
                                }
                            }
                            device.setTargetID(iID);
                            // The edited device's hidden twins across all adapters are moved to
                            // the new ID by the same node name and port name rules used for the
                            // swapped device.
                            if(dialog.m_Host.isLinuxHost() || dialog.m_Host.isSolarisHost()){
                                String deviceNodeName = device.getNodeName();						
                                Vector adapters = dialog.m_Host.getRealAdapterList();
                                Adapter tempAdapter = null;
                                for(int j=0;j<adapters.size();j++) 
                                {
                                    tempAdapter = (Adapter)adapters.elementAt(j);
                                    Vector compareDevices = tempAdapter.getRealDeviceList();
                                    Device compareDevice = null;
                                    for(int k=0;k<compareDevices.size();k++) 
                                    {
                                        compareDevice = (Device)compareDevices.elementAt(k);
                                        if(compareDevice.getNodeName().equalsIgnoreCase(deviceNodeName) 
                                           &&!compareDevice.isVisible()) {
                                            if(compareDevice.isSeparated()) 
                                            {
                                                if(device.getPortName().equalsIgnoreCase(compareDevice.getPortName())) 
                                                {								
                                                    compareDevice.setTargetID(iID);
                                                }
                                            } else {
                                                compareDevice.setTargetID(iID);
                                            }
                                        }
                                    }
                                }
                                        
                            }							   
                            // The whole dialog is repainted because devices on other adapters may
                            // have changed too.
                            dialog.repaint();						
                        }
                        catch(Exception ex)
                        {
                            Trace.warn("Selected Unsupported ID, sticking with the current ID");
                        }                            
                    } else {
                        Trace.warn("Got value:  " + value + ".");
                    }
            }
        }
    }
    
}
