package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * The dialog holds the host, adapter, adapter-kind flags and bind table. The nested wizard panels
 * read these through their dialog reference.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener
{

  Host            m_Host              = null;
  Adapter         m_Adapter           = null;
  boolean         m_bFibreLite        = false;
  boolean         m_bFCoE             = false;
  JTable          m_PersistListTable  = null;
 
  
  /**
   * This panel represents the wizard workflow for Persistent Device Binding Configuration.
   **/
  public static class ConfigWizardTargetPersistentBindingPanel extends WizardPanel implements ComponentListener
  {
    private AdapterInfoTopPanel m_HeaderPanel         = null;
    private JLabel              m_FailoverLabel       = null;
    JScrollPane                 m_ScrollPane          = null;
    PersistentBindingTableModel m_PersistentBindingTableModel = null;
    JPanel north;
    JCheckBox m_EnableAllCheckBox;
    public SortModelAdapter m_sma;

    // The owning dialog
    final ConfigWizardDialog dialog;


    public void componentShown(ComponentEvent e)
    {
      // The header is rebuilt on every show, so it reflects the adapter currently held by the
      // dialog.
      north.remove(m_HeaderPanel);


      m_HeaderPanel = new AdapterInfoTopPanel(
        dialog.m_Adapter.isSCSIAdapter(),
        true,
        ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter(),
        ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter());
      
      north.add(m_HeaderPanel);

      m_HeaderPanel.setHostName( dialog.m_Host.getHostName() );
      
      if(dialog.m_Adapter.isSCSIAdapter())
      {
        m_HeaderPanel.setPort( dialog.m_Adapter.getRealPortNumber() + "",
                               ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
        m_HeaderPanel.setAdapterName( dialog.m_Adapter.getHardwareType() );
        
      }
      else
      {
        m_HeaderPanel.setAdapterName( dialog.m_Adapter.getHardwareType() );
        m_HeaderPanel.setPort( dialog.m_Adapter.getRealPortNumber() + "", 
                               ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter() );
                                 
        m_HeaderPanel.setPortName( ((FibreAdapter)dialog.m_Adapter).getPortName() );
        m_HeaderPanel.setNodeName( ((FibreAdapter)dialog.m_Adapter).getNodeName() );
        m_HeaderPanel.setPortID( ((FibreAdapter)dialog.m_Adapter).getPortID() );
        if(((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter())
        {
          m_HeaderPanel.setMAC( ((FibreAdapter)dialog.m_Adapter).getFCoEMAC() );
        }
      }
     
      // Adjust the table width here
      FontMetrics metrics = getFontMetrics(getFont());
      int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
      int iPortIDColumnWidth = metrics.stringWidth(HBAConstants.getString("config_port_id_metric_string"));
      int iBindWidth = metrics.stringWidth("Bind");
      int iTypeWidth = metrics.stringWidth("Type");;
      int iTargetIDWidth = metrics.stringWidth("Target ID");
      int iDataRateWidth = metrics.stringWidth("Data Rate");
           
        
      // The width is the Bind, Type and Port ID columns plus two WWN columns, each with padding,
      // plus 250. For example, Bind 30, Type 30, WWN 150 and Port ID 60 give 35+35+160+160+65+250
      // = 705.
      int iTotalWidth = ((iBindWidth+5))+((iTypeWidth+5))+((iWWNColumnWidth+10))+(iWWNColumnWidth+10)+(iPortIDColumnWidth+5)+(250);

      Trace.warn("The total width is:  " + iTotalWidth + ".");
      System.out.println("The Row Count from the table is:  " +
          dialog.m_PersistListTable.getRowCount() + ".");
      int iHeight = dialog.m_PersistListTable.getRowHeight(0);
      // The height is exactly one row height per row, so an empty table gets a height of 0.
      int iTotalHeight = dialog.m_PersistListTable.getRowCount() * iHeight;
      Dimension dim = new Dimension();
      dim.setSize(iTotalWidth,iTotalHeight);
      dialog.m_PersistListTable.setPreferredSize(dim);
      dialog.m_PersistListTable.setPreferredScrollableViewportSize(dim);
      
      // Re-sorts on column 3 and keeps the current direction.
      m_sma.sort(3, m_sma.isSortAscend());


      dialog.validateBindConfiguration();

        // With no devices, the failover label replaces the table and the enable-all box is hidden.
        if( (dialog.m_Adapter.getRealDeviceList().size() ) > 0 )
        {
          m_EnableAllCheckBox.setVisible(true);
          m_ScrollPane.setViewportView(dialog.m_PersistListTable);
        }
        else
        {
           m_EnableAllCheckBox.setVisible(false);
           m_ScrollPane.setViewportView(m_FailoverLabel);
        }
        
        
         dialog.m_PersistListTable.setVisible(true);
         // The enable-all box mirrors whether every row is enabled.
         if(m_PersistentBindingTableModel.areAllEnabled()){
           m_EnableAllCheckBox.setSelected(true);
         } else {
           m_EnableAllCheckBox.setSelected(false);
         } 
         

         
         // Both the sort adapter and the underlying model are notified, so both views refresh.
         m_sma.fireTableDataChanged();
         m_PersistentBindingTableModel.fireTableDataChanged();
         dialog.m_PersistListTable.validate();

    }


    /**
     * Revalidates the panel when it is resized.
     */
    public void componentResized(ComponentEvent e)
    {
      String strTrace = "ConfigWizardTargetPersistentBindingPanel.componentResized";
      Trace.traceAt(900, "IN " + strTrace + ".");


      validate();




      Trace.traceAt(900, "OUT " + strTrace + ".");
    }

    /**
     * Handler class for mouse events on the table
     */
    private static class TableMouseHandler extends MouseAdapter
    {
      private Host               m_HostRef       = null;
      private final ConfigWizardTargetPersistentBindingPanel panel;

      /**
       * Constructor
       */
      public TableMouseHandler(final ConfigWizardTargetPersistentBindingPanel panel,
          Host hostRef)
      {
        super();
        this.panel = panel;
        m_HostRef       = null;

        m_HostRef       = hostRef;        
      }

      /**
       * Mouse Released Event Handler
       */
      public void mouseReleased(MouseEvent e)
      {
        Device selectedDevice = null;

        int iColumn = panel.dialog.m_PersistListTable.columnAtPoint(e.getPoint());
        int iRow = panel.dialog.m_PersistListTable.rowAtPoint(e.getPoint());


        // The device is read from column 5 of the row under the pointer before the click type is
        // checked.
        selectedDevice = (Device)panel.dialog.m_PersistListTable.getValueAt(iRow, 5);

        // Only a left double-click opens device details.
        if(( SwingUtilities.isLeftMouseButton(e)) && ( e.getClickCount() > 1))
        {

          if((iColumn == 0) ||
             (iColumn == 5) )
          {
            //This is the "Enable" or device Column, so do nothing
          }
          else
          {

            // The details dialog is modal, so setVisible blocks until it is closed. That is why
            // the repaint happens first.
            DeviceInformationDialog dlg = new DeviceInformationDialog(MainFrame.instance(),
                HBAConstants.getString("Device_Information"), true, selectedDevice);
            dlg.setLocationRelativeTo(MainFrame.instance() );
            

            panel.repaint();
            dlg.setVisible(true);
          }
        }
      }
    }



  }
  
  /** ConfigWizardHBAConnectionSettingsPanel
   * 
   */
  public static class ConfigWizardHBAConnectionSettingsPanel extends WizardPanel implements ComponentListener
  {
    private final String CLASS_NAME = "ConfigWizardHBAConnectionSettingsDevicePanel";
    private JLabel           m_HBAConnectionOptionsLabel        = null;
    private JComboBox        m_HBAConnectionOptionsComboBox     = null; 
    private JLabel           m_HBADataRateLabel                 = null;
    private JComboBox        m_HBADataRateComboBox              = null;
    private AdapterInfoTopPanel m_HeaderPanel                      = null;
    private JTextArea        m_Area                             = null;
    JPanel                   south                              = null;
    JPanel                   north                              = null;

    private final ConfigWizardDialog dialog;

    public ConfigWizardHBAConnectionSettingsPanel(final ConfigWizardDialog dialog)
    {
      super(HBAConstants.getString("ConfigWizardHBAConnectionSettingsPanelHeader"),
        null);

      this.dialog = dialog;
      m_HBAConnectionOptionsLabel        = null;
      m_HBAConnectionOptionsComboBox     = null; 
      m_HBADataRateLabel                 = null;
      m_HBADataRateComboBox              = null;
      m_HeaderPanel                      = null;
      m_Area                             = null;
      south                              = null;
      north                              = null;

      m_Area = new JTextArea( HBAConstants.getString("ConfigWizardHBAConnectionSetingsPanelText") );
      m_Area.setEditable(false);
      m_Area.setBorder(null);
      m_Area.setBackground( getBackground() );


      m_HBAConnectionOptionsLabel = new JLabel( HBAConstants.getString("fibre_nvram_conn_options"));
      m_HBADataRateLabel          = new JLabel( HBAConstants.getString("fibre_nvram_data_rate"));

      
      m_HBAConnectionOptionsComboBox = new JComboBox<>();
      m_HBAConnectionOptionsComboBox.addItem( HBAConstants.getString("fibre_nvram_0_loop") );  
      // Typhoon adapters offer only the first connection option, so any stored option above 0
      // falls back to it below.
      if(!(dialog.isTyphoonAdapter(dialog.m_Adapter)))
      {
        m_HBAConnectionOptionsComboBox.addItem( HBAConstants.getString("fibre_nvram_1_point") );
        m_HBAConnectionOptionsComboBox.addItem( HBAConstants.getString("fibre_nvram_2_loop") );
      }
      
      // The fourth option is added only for non-Typhoon adapters that are either Fibre Lite or
      // none of 23xx, 4G and 8G.
      if((((dialog.m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1) &&
          !(AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)) &&
          !(AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter))) ||
          (dialog.m_bFibreLite)) &&
         !(dialog.isTyphoonAdapter(dialog.m_Adapter)))
      {
        m_HBAConnectionOptionsComboBox.addItem( HBAConstants.getString("fibre_nvram_3_point") ); 
      }
     
      //Adding the other dropdown
      m_HBADataRateComboBox   = new JComboBox<>();
      // The list order is not the NVRAM value order. Entry _2_ comes first, then _0_ (except on
      // 8G), then _1_, then _3_, _4_ and _5_ depending on the adapter. On a selectable 4G adapter
      // the list reads 2, 0, 1, 3, so index 0 holds NVRAM rate 2. DataRateMapper converts between
      // the two, so any change to this order must be matched there.
      m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_2_data_rate") );
    
      // 8G adapters do not list the _0_ rate, so every later entry sits one position earlier than
      // on other adapters.
      if(!AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter))
      {
        m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_0_data_rate") );
      }
      m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_1_data_rate") );
    
      if(AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter))
      {
        // The _3_ entry is left out here for these adapters.
        if(!AdapterSubSystemIDUtils.isDellQEM4GNonSelecableDataRateAdapter(dialog.m_Adapter))
        {
           //Not added for the Dell QEM 4G adapters with a fixed data rate
           m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_3_data_rate") );
        }
      }
      
      if(AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)){
        m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_3_data_rate") );
        m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_4_data_rate") );
        if( AdapterSubSystemIDUtils.isSchultzCNAAdapter(dialog.m_Adapter)){
          m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_5_data_rate") );
        } 
      }
      
      //Disabled for Fibre Lite, FCoE and Typhoon adapters; the data rate stays
      //selectable on Fibre Lite adapters that allow it.
      m_HBAConnectionOptionsLabel.setEnabled( (!dialog.m_bFibreLite) && !(dialog.m_bFCoE) && !(dialog.isTyphoonAdapter(dialog.m_Adapter)));
      m_HBAConnectionOptionsComboBox.setEnabled( (!dialog.m_bFibreLite) && !(dialog.m_bFCoE) && !(dialog.isTyphoonAdapter(dialog.m_Adapter)));
      // The label is enabled unless the adapter is FCoE or a non-selectable Fibre Lite. The combo
      // below uses an equivalent condition.
      m_HBADataRateLabel.setEnabled( (((dialog.m_bFibreLite)) &&
                                     (!(AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)))) ||
                                     (dialog.m_bFCoE) ? false:true );
      m_HBADataRateComboBox.setEnabled( (((dialog.m_bFibreLite)) &&
                                        (!(((dialog.m_bFibreLite)) &&
                                        (AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter))))) ||
                                        (dialog.m_bFCoE) ? false:true );


      m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(), true,
                                              ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter(),
                                              ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter());     
      
      m_HeaderPanel.setHostName( dialog.m_Host.getHostName() );
      
      //Port information of the Adapter
      if(dialog.m_Adapter.isSCSIAdapter())
      {
        m_HeaderPanel.setPort( dialog.m_Adapter.getRealPortNumber() + "",
                               ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
        m_HeaderPanel.setAdapterName( dialog.m_Adapter.getHardwareType() );
      }
      else
      {
        m_HeaderPanel.setAdapterName( dialog.m_Adapter.getHardwareType() );
        m_HeaderPanel.setPort( dialog.m_Adapter.getRealPortNumber() + "",
                               ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
        m_HeaderPanel.setPortName( ((FibreAdapter)dialog.m_Adapter).getPortName() );
        m_HeaderPanel.setNodeName( ((FibreAdapter)dialog.m_Adapter).getNodeName() );
        m_HeaderPanel.setPortID( ((FibreAdapter)dialog.m_Adapter).getPortID() );
        if(((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter())
        {
          m_HeaderPanel.setMAC( ((FibreAdapter)dialog.m_Adapter).getFCoEMAC() );
        }
      }
     
      //Add the m_HeaderPanel to the north panel
      north = new JPanel();
      north.setBorder(
          new BevelBorder(
              BevelBorder.RAISED,
              Color.darkGray,
              Color.lightGray,
              Color.white,
              Color.white)
          );
      
      north.add(m_HeaderPanel); 

      //Now add the south pane here
      south = new JPanel();

      JPanel center = new JPanel();
      center.setLayout( new BorderLayout() );

      south.setLayout( new GridBagLayout() );

      south.add( m_HBAConnectionOptionsLabel, new GridBagConstraints( 0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ) );

      south.add( m_HBAConnectionOptionsComboBox, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

      // The data-rate row is shown only for 23xx, 4G, 8G or Fibre Lite adapters. Elsewhere the
      // combo is still built and preselected, and componentHidden still reads its selection.
      if ( (dialog.m_Adapter.getHardwareType().indexOf(
                  HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1) || 
           (AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)) ||
           (AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)) ||  
           (dialog.m_bFibreLite) ) 
      {

        south.add( m_HBADataRateLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, 
              new Insets( 0,0,0,0 ), 0, 0 ) );

        south.add( m_HBADataRateComboBox, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, 
              new Insets( 0,0,0,0 ), 0, 0 ) );
      }

      //Setup the content
      center.add( north, BorderLayout.NORTH );
      center.add( m_Area, BorderLayout.CENTER );
      center.add( south, BorderLayout.SOUTH );

      // Add to the center pane of the JPanel we extend
      add( BorderLayout.CENTER, center );

      // Allow moving to the next panel
      enableMoveForward( true );
      
      // Initial selections come from the adapter's NVRAM extended settings.
      FibreNVRAM fibreNVRAM = ((FibreAdapter)dialog.m_Adapter).getNVRAM();
      // A stored option at or past the item count, for example on a Typhoon adapter that lists
      // only one option, falls back to the first entry. Otherwise Fibre Lite and FCoE get a fixed
      // position, and other adapters use the stored value directly. That works because this list
      // is built in value order.
      if ( fibreNVRAM.ext.iP2P >= m_HBAConnectionOptionsComboBox.getItemCount())
      {
        m_HBAConnectionOptionsComboBox.setSelectedIndex( 0 );
      }
      else
      {
        if((dialog.m_bFibreLite) ||
           (dialog.m_bFCoE) )
        {

          if( dialog.m_bFibreLite ) 
          {
            // Index 2 is the _2_loop entry, the third item added for non-Typhoon adapters.
            m_HBAConnectionOptionsComboBox.setSelectedIndex( 2 );
          }
          else if ( dialog.m_bFCoE )
          {
            m_HBAConnectionOptionsComboBox.setSelectedIndex( 1 );
          }
        }
        else
        {
          m_HBAConnectionOptionsComboBox.setSelectedIndex( fibreNVRAM.ext.iP2P );  
        }
      }
      
      // A stored rate larger than the number of list entries falls back to the first entry.
      if(fibreNVRAM.ext.iDataRate > m_HBADataRateComboBox.getItemCount())
      {
        m_HBADataRateComboBox.setSelectedIndex(0);
      }
      else
      {
        if( ((dialog.m_bFibreLite) &&
            !(AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter))) ||
            (dialog.m_bFCoE) ) 
        {
          
          // For FCoE the selection is fixed by list position. If the adapter is 8G, index 4 is the
          // fifth entry added (_5_) and index 3 is _4_.
          if(((dialog.m_bFCoE) &&
             AdapterSubSystemIDUtils.isSchultzCNAAdapter(dialog.m_Adapter)))
          {
            m_HBADataRateComboBox.setSelectedIndex(4);
          }
          else if(dialog.m_bFCoE)
          {
            m_HBADataRateComboBox.setSelectedIndex(3);
          }
          else if((dialog.m_bFibreLite) && AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter))
          {
            // Position 0 is the _2_ entry, the first one added for every adapter.
            m_HBADataRateComboBox.setSelectedIndex(0);
          }
          else if((dialog.m_bFibreLite) && AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter))
          {
            m_HBADataRateComboBox.setSelectedIndex(0);
          }
          else
          {
            m_HBADataRateComboBox.setSelectedIndex(2);
          }
        }
        else
        {
          //The DataRateMapper is physical location based, so we need to map
          //the value to the actual position of the combobox.

          m_HBADataRateComboBox.setSelectedIndex( DataRateMapper.getValueLocation(dialog.m_Adapter, fibreNVRAM.ext.iDataRate ) );
        }
      }

      //Adding listeners here
      center.addComponentListener(this);

    }

    /***************************************************************************
     *   ComponentListener Iterface Methods
     ***************************************************************************/
    /**
     * Writes the selected connection option and data rate back to the NVRAM
     * settings when the panel is hidden.
     */
    public void componentHidden(ComponentEvent e)
    {

      String strTrace = CLASS_NAME + ".componentHidden";
      Trace.warn("The value for FibreLite is:  " + dialog.m_bFibreLite + ".");
      Trace.traceAt(900,  "IN " + strTrace + "." );
      
      ((FibreAdapter)dialog.m_Adapter).getNVRAM();
      // These are the values currently stored, compared against the selections below.
      int iConnectionOption = dialog.m_FibreNVRAM.ext.iP2P;
      int iDataRate         = dialog.m_FibreNVRAM.ext.iDataRate;
      
      //Determine if the connection options changed here
      if( m_HBAConnectionOptionsComboBox.getSelectedIndex() != iConnectionOption )
      {
        Trace.warn("Changed Connection Options from:  " + iConnectionOption + " to " +
            m_HBAConnectionOptionsComboBox.getSelectedIndex() + ".");
        
        // Non-selectable Fibre Lite adapters always store connection option 2, whatever is
        // selected. The combo is disabled for them anyway.
        if( (dialog.m_bFibreLite) &&
            !(AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)))
        { 
          dialog.m_FibreNVRAM.ext.iP2P = 2;
        }
        else
        {
          dialog.m_FibreNVRAM.ext.iP2P = m_HBAConnectionOptionsComboBox.getSelectedIndex(); 
        }
      }

      // The selected position is mapped back to an NVRAM value before comparing. On the 4G list 2,
      // 0, 1, 3, index 1 maps to value 0. Only a real change is written back.
      if( DataRateMapper.getLocationValue(dialog.m_Adapter, m_HBADataRateComboBox.getSelectedIndex()) != iDataRate )
      {
        Trace.warn("Changed Data Rate from:  " + iDataRate + " to " + DataRateMapper.getLocationValue(dialog.m_Adapter, m_HBADataRateComboBox.getSelectedIndex()) + ".");

        //Non-selectable Fibre Lite adapters use a fixed Data Rate
        if( (dialog.m_bFibreLite) &&
            !(AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)))

        {
          // Fixed rates for non-selectable Fibre Lite are 2 for 4G, 3 for 8G and 1 otherwise.
          // These are raw NVRAM values, not list positions.
          if((dialog.m_bFibreLite) && (AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)))
          {
            dialog.m_FibreNVRAM.ext.iDataRate = 2; 
          }
          else if((dialog.m_bFibreLite) && (AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)))
          {
            dialog.m_FibreNVRAM.ext.iDataRate = 3; 
          }
          else
          {
            dialog.m_FibreNVRAM.ext.iDataRate = 1; 
          }
        }
        else
        {
          
          dialog.m_FibreNVRAM.ext.iDataRate = DataRateMapper.getLocationValue(dialog.m_Adapter, m_HBADataRateComboBox.getSelectedIndex());         
        }
      }
      


      Trace.traceAt(900,  "OUT " + strTrace + "." );
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentResized(ComponentEvent e) 
    {
    }

  }


  
}
