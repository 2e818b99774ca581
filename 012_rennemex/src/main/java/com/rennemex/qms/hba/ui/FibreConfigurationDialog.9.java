package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FibreConfigurationDialog extends JDialog 
    implements ComResponse, ConfigurationListener, ConnectionListener, UpdatedFeatures 
{
    CustomMultiSpanCellTable jTable1 = null;

    Vector m_AdapterList = null;
    Host m_Host = null;
    Device selectedDevice = null;
    
    /**
     * Must be assigned before updateDeviceSelection runs, which calls setEnabled on both actions
     * without a null check.
     */
    private CombineDeviceAction m_CombineDeviceAction = null;
    private SeparateDeviceAction m_SeparateDeviceAction = null;
    private ConfigureMaskAction m_ConfigMaskAction = new ConfigureMaskAction(this);
    
    boolean m_HA = false;
    
    private FibreConfigurationTableModel tableModel = null;
    private boolean m_SeparationEnabled = false;
    /**
     * Non-null while a target-id popup built by processTargetUI is open or pending;
     * processTargetUI and jl_valueChanged clear it.
     */
    private JPopupMenu persistPopup = null;
   
    boolean m_bFailoverConfigEnabled = true;
   
   private void setDefaultBindID(Adapter adapter, Device currentDevice) 
   {
      int iAvailID = 0;
      boolean bFound = false;
      boolean bCantUse = false;
      
      if (m_Host.isWindowsHost()) 
      {
         Vector devs = adapter.getRealDeviceList();
         
         Device d2 = null;
         // Look for the lowest target id that is free or already held by the current device
         for (int i = 0; i < devs.size(); i++) 
         {
            bFound = false;
            for (int j = 0; j < devs.size(); j++) 
            {
                d2 = (Device)devs.elementAt(j);
                
                Trace.warn("Bind:  setDefaultBindID:  checking device WWPN:  " + d2.getPortName(0) + " with id:  " + d2.getTargetID() + " against:  " + i + ".");

                // Precedence groups this as (visible and holds i and unbound) or (current device
                // holds i). So an id the current device already holds counts as found on the first
                // inner pass, which leaves d2 as the first device in the list.
                if ( d2.isVisible() && d2.getTargetID() == i && !d2.isBound() || currentDevice.getTargetID() == i)
                {
                    if ( currentDevice.getTargetID() == i )
                    {
                        Trace.warn("Bind:  setDefaultBindID:  Special Case where the current ID equals LCV.");
                    }
                    
                    Trace.warn("Bind:  setDefaultBindID:  Found unused target id:  " + i + ".");
                    
                    bFound = true;
                    break;
                } 
                else if ( d2.isVisible() && d2.getTargetID() == i && d2.isBound() )
                {
                    bCantUse = true;
                }
            }
            
            if (bFound) 
            {
                iAvailID = i;
                break;
            } 
            else if ( !bFound && !bCantUse )
            {
                iAvailID = i;
                break;
            } 
            else 
                bCantUse = false;
        }
        
        Trace.warn("Bind:  setDefaultBindID:  Using avail target id:  " + iAvailID + ".");
        
        // Swap ids with the unbound device that held the chosen id
        if ( bFound && !currentDevice.basicEquals(d2) && currentDevice.getTargetID() != iAvailID )
        {
            // Reached only when d2 is a visible unbound device that held the chosen id; it takes
            // the current device's old id, so the two ids are exchanged. When the chosen id is the
            // current device's own, nothing moves.
            Trace.warn("Bind:  setDefaultBindID:  setting other device target id:  " + currentDevice.getTargetID() + ".");
            d2.setTargetID(currentDevice.getTargetID());
        }
        
        for (int i = 0; i < devs.size(); i++)
        {
            d2 = (Device)devs.elementAt(i);
            
            Trace.warn("IDS:  setDefaultBindID:  Device:  " + d2.getPortName() + ", Target ID:  " + d2.getTargetID() + ".");
        }
        
        currentDevice.setTargetID(iAvailID);
        
      }
      
      // Runs for every host type, not only Windows, and before the hidden devices below are bound.
      validateAdapterBindConfiguration(adapter);
      Device d2 = null;
      // Bind the hidden devices that share the node name of the current device
      for (int i = 0; i < m_AdapterList.size(); i++) 
      {
          // The adapter parameter is reused as the loop variable from here on.
          adapter = (Adapter)m_AdapterList.elementAt(i);
          d2 = null;
          
          Vector devs = adapter.getRealDeviceList();
          
          for (int j = 0; j < devs.size(); j++) 
          {
              d2 = (Device)devs.elementAt(j);
              
              if (d2.isHidden() && currentDevice.getNodeName().equals( d2.getNodeName() ) &&  !d2.isBound()) 
              {
                  // Marking the device bound before the recursive call keeps it from matching the
                  // !isBound() test again, which ends the recursion.
                  d2.setBound(true);
                  setDefaultBindID(d2.getAdapter(), d2);
                  ( (FibreConfigurationTableModel) jTable1.getModel() ).fireTableDataChanged();
              }
          }
      }
   }


    private void processBind(Device device, MouseEvent e, int row, int column) 
    {
       JCheckBox bindCheckBox = null;
       CustomMultiSpanCellTable ct = null;
       Component c = e.getComponent();
       Point oriPoint = e.getPoint();

       bindCheckBox = device.getBindUI();
       if (bindCheckBox != null) 
       {
          Component parent = bindCheckBox.getParent();
          if (c instanceof CustomMultiSpanCellTable) 
          {
             ct = (CustomMultiSpanCellTable)c;

             Rectangle cellRect = ct.getCellRect(row, column, true);
             Rectangle parentRect = parent.getBounds();
             Rectangle bindRect = bindCheckBox.getBounds();

             // The checkbox bounds are relative to its parent inside the cell, so the cell origin,
             // the parent offset and the checkbox offset are summed to get table coordinates.
             // Example: cell x 300, parent x 4, box x 2 puts the box at x 306.
             Point newPoint = new Point( ( (int)cellRect.x + (int)parentRect.x + (int)bindRect.x), ( (int)cellRect.y + (int)parentRect.y + (int)bindRect.y));

             Rectangle locRect = new Rectangle(newPoint.x, newPoint.y, (int) bindRect.getWidth(), (int) bindRect.getHeight());
             if (locRect.contains(oriPoint)) 
             {
                // While failover configuration is enabled both globally and on the device, a click
                // changes no binding.
                if ( m_bFailoverConfigEnabled && device.isEnableFailoverConfig() )
                {
                    Trace.warn("Device Failover enabled...");
                }
                else if (device.isBound()) 
                {
                   device.setBound(false);
                   setDefaultUnBindID(device.getAdapter(), device);

                   ( (FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
                } 
                else 
                {
                   device.setBound(true);
                   setDefaultBindID(device.getAdapter(), device);

                   ( (FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
                }
             } 
             else
                Trace.warn("Does not contain the point");
          } 
          else
             Trace.warn("Not an instance of CustomMultiSpanCellTable");
       } 
       else
          Trace.warn("Could not find the checkbox");
    }
    
    
    /**
     * Applies the id picked in the target-id popup to selectedDevice, not to the device whose
     * combo box opened the popup. With no popup set, it only refreshes the table.
     */
    void jl_valueChanged(ListSelectionEvent e) 
    {
       JList jl = (JList) e.getSource();
       Integer item = (Integer) jl.getSelectedValue();

       Trace.warn("Got selected item:  \'" + item + "\'.");
       if (persistPopup != null) 
       {
          int iPreviousTarget = selectedDevice.getTargetID();
          Trace.warn("setting new Target ID on device :  \'" + selectedDevice.getPortName() + "\' to Target ID:  " + item.intValue() + ".");
          
          selectedDevice.setTargetID(item);
          
          // On Linux and Solaris, hidden devices sharing the node name (ignoring case) follow the
          // new id: separated ones only when their port name matches, unseparated ones always.
          if ( m_Host.isLinuxHost() || m_Host.isSolarisHost() )
          {
             String selectedDeviceNodeName = selectedDevice.getNodeName();
             Vector adapters = m_Host.getRealAdapterList();
             Adapter tempAdapter = null;
             
             for ( int j = 0; j < adapters.size(); j++ )
             {
                tempAdapter = (Adapter)adapters.elementAt(j);
                Device[] compareDevices = tempAdapter.getDeviceList();
                Device compareDevice = null;
                
                for ( int k = 0; k < compareDevices.length; k++ )
                {
                   compareDevice = compareDevices[k];
                   
                   if ( compareDevice.getNodeName().equalsIgnoreCase(selectedDeviceNodeName) )
                   {
                      if ( !compareDevice.isVisible() ) 
                      {
                         if ( compareDevice.isSeparated() && selectedDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName()) )
                         {
                            compareDevice.setTargetID(item);
                         } 
                         else if ( !compareDevice.isSeparated() )
                         {
                            compareDevice.setTargetID(item);
                         } 
                      }
                   }
                }
             }
          }
          
          Adapter adapter = selectedDevice.getAdapter();
          Device[] devices = adapter.getDeviceList();
          Device tempDevice = null;
          
          // Give the previous target id to the device that already used the new one
          for ( int i = 0; i < devices.length; i++ )
          {
             tempDevice = devices[i];
             
             // Swaps only among visible devices on the same adapter: the one already holding the
             // new id takes the old one. Nothing swaps when selectedDevice is hidden.
             if ( !tempDevice.basicEquals(selectedDevice) && selectedDevice.isVisible() && tempDevice.isVisible() && tempDevice.getTargetID() == item.intValue() )
             {
                tempDevice.setTargetID(iPreviousTarget);
                
                // Hidden devices sharing the swapped device's node name take the old id by the
                // same rules, with port names still compared against selectedDevice.
                if ( m_Host.isLinuxHost() || m_Host.isSolarisHost() )
                {
                   String tempDeviceNodeName = tempDevice.getNodeName();
                   Vector adapters = m_Host.getRealAdapterList();
                   Adapter tempAdapter = null;
                   
                   for ( int j = 0; j < adapters.size(); j++ )
                   {
                      tempAdapter = (Adapter)adapters.elementAt(j);
                      Device[] compareDevices = tempAdapter.getDeviceList();
                      Device compareDevice = null;
                      
                      for ( int k = 0; k < compareDevices.length; k++ )
                      {
                         compareDevice = compareDevices[k];
          
                         if ( compareDevice.getNodeName().equalsIgnoreCase(tempDeviceNodeName) )
                         {
                            if ( !compareDevice.isVisible() )
                            {
                               if ( compareDevice.isSeparated() && selectedDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName()) )
                               {
                                  compareDevice.setTargetID(iPreviousTarget);
                               }
                               else if ( !compareDevice.isSeparated() )
                               {
                                  compareDevice.setTargetID(iPreviousTarget);
                               }
                            }
                         }
                      }
                   }
                }
             }
          }
          
          persistPopup.setVisible(false);
          
          // The popup reference is kept when the id did not change, so the next click on the combo
          // box only clears it instead of opening a new popup.
          if (iPreviousTarget != selectedDevice.getTargetID()) {
              persistPopup = null;
          }
       } 
       else 
          Trace.warn("The popup is null.");
       
       ( (FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
    }


   /**
    * True only when the combo box's selected item, which must be a String, equals the text of one
    * of the Integers in v, ignoring case. An empty v gives false.
    */
   private boolean isValidTargetID(JComboBox persistComboBox, Vector v) 
   {
      boolean bValid = true;
      boolean bFound = false;
      Integer tempID = null;
      String ID = (String)persistComboBox.getSelectedItem();

      for (int i = 0; i < v.size(); i++) 
      {
         tempID = (Integer)v.elementAt(i);
         if (ID.equalsIgnoreCase(tempID.toString())) 
         {
            bFound = true;
            break;
         }
      }
      if (!bFound) 
         bValid = false;
      return bValid;
   }


    private void processTargetUI(Device device, MouseEvent e, int row, int column) 
    {
       JComboBox persistComboBox = null;
       CustomMultiSpanCellTable ct = null;
       Component c = e.getComponent();
       Point oriPoint = e.getPoint();

       // Columns 0 to 2 hold node name, port name and port id; column 3 + k belongs to adapter k
       // of m_AdapterList.
       int iAdapter = column -3;
       Adapter useAdapter = (Adapter)m_AdapterList.elementAt(iAdapter);
       // The combo box is looked up by adapter number and port name joined with a colon.
       persistComboBox = device.getTargetOrderUI(useAdapter.getAdapterNumber() + ":" + device.getPortName());
       if (persistComboBox != null) 
       {
          Component parent = persistComboBox.getParent();
          if (c instanceof CustomMultiSpanCellTable) 
          {
             ct = (CustomMultiSpanCellTable)c;

             Rectangle cellRect = ct.getCellRect(row, column, true);
             Rectangle parentRect = parent.getBounds();
             Rectangle targetRect = persistComboBox.getBounds();

             Point newPoint = new Point( ( (int)cellRect.x + (int)parentRect.x + (int)targetRect.x), ( (int)cellRect.y + (int)parentRect.y + (int)targetRect.y));
             Rectangle locRect = new Rectangle(newPoint.x, newPoint.y, (int) targetRect.getWidth(), (int) targetRect.getHeight());
             if (locRect.contains(oriPoint)) 
             {
                Adapter adapter = device.getAdapter();
                Device visibleDevice = null;
                Device[] devices = adapter.getDeviceList();
                int iVisibleCount = 0;

                // On Windows the list length is the number of visible bound devices on the
                // device's own adapter, which may not be useAdapter; other hosts get a fixed
                // length.
                if (m_Host.isWindowsHost()) 
                {
                   for (int i = 0; i < devices.length; i++) 
                   {
                      visibleDevice = devices[i];
                      if (visibleDevice != null && visibleDevice.isVisible() && visibleDevice.isBound()) 
                         iVisibleCount++;
                   }
                } 
                else if (m_Host.isLinuxHost()) 
                   iVisibleCount = 255;
                else if ( m_Host.isSolarisHost() ) 
                   iVisibleCount = 2048;
                else 
                   iVisibleCount = 255;
                
                // A click while a popup reference is set only closes it, so clicks alternate
                // between opening and closing.
                if ( persistPopup != null ) 
                {
                   persistPopup.setVisible(false);
                   persistPopup = null;
                   return;
                }
                else
                   persistPopup = new JPopupMenu();
                
                JScrollPane jsp = new JScrollPane();
                JList jl = new JList();
                jl.addListSelectionListener(new ListSelectionListener() 
                    {
                       public void valueChanged(ListSelectionEvent e) 
                       {
                          jl_valueChanged(e);
                       }
                    });
                jsp.getViewport().add(jl, null);

                Integer selectedItem = null;
                Vector v = null;
                if (iVisibleCount < 10) 
                   v = new Vector(10);
                else
                   v = new Vector(iVisibleCount);
                
                // Ids 0 to iVisibleCount - 1 are offered, minus the exclusions below; the device's
                // current id is remembered for preselection.
                for (int i = 0; i < iVisibleCount; i++) 
                {
                    int iTargetID = -1;

                    Integer item = new Integer(i);
                    if ( i == device.getTargetID() )
                    {
                       selectedItem = item;
                    }
                    
                    if ( m_Host.isSolarisHost() )
                    {
                       // On Solaris a boot device is first forced to its boot id. The value of
                       // getBootDeviceTargetID is left out of the list for every device.
                       if ( device.isBootDevice() && device.getBootDeviceTargetID() != device.getTargetID() )
                       {
                          device.setTargetID(device.getBootDeviceTargetID());
                       }
                       
                       iTargetID = device.getBootDeviceTargetID();
                    }
                    
                    if ( m_Host.isLinuxHost() )
                    {
                       // On Linux, ids held by devices on this adapter for which
                       // checkUnsupportedProduct is true are left out.
                       for (int l = 0; l < devices.length; l++) 
                       {
                          visibleDevice = devices[l];

                          if ( SupportedPlatforms.checkUnsupportedProduct(visibleDevice.getProductId()) )
                          {
                             if ( visibleDevice.getTargetID() == i )
                             {
                                iTargetID = i;
                             }
                          }
                       }
                    }
                    
                    if (iTargetID == -1 || i != iTargetID)
                       v.addElement(item);
                }

                jl.setListData(v);
                persistPopup.add(jsp);
                // The listener is already attached, so this preselection calls jl_valueChanged.
                // When the preselected id equals selectedDevice's id, no id changes and
                // persistPopup stays set for the show below.
                jl.setSelectedValue(selectedItem, true);
                Dimension d = jsp.getViewport().getPreferredSize();

                // With 10 or more ids the scroll bar width is subtracted, so the list stays as
                // wide as the combo box less 5 pixels.
                if (iVisibleCount >= 10) 
                {
                   d.width = 
                       persistComboBox.getPreferredSize().width - 
                       jsp.getVerticalScrollBar().getPreferredSize().width - 5;
                } 
                else 
                   d.width = persistComboBox.getPreferredSize().width - 5;

                jsp.getViewport().setPreferredSize(d);
                
                // When selectedDevice is not bound, the popup is built but not shown and the
                // reference stays set, so the next click only clears it.
                if ( persistPopup != null && selectedDevice.isBound() )
                {
                   persistPopup.validate();
                   persistPopup.show(c, newPoint.x, newPoint.y + ((int) targetRect.getHeight()));
                }
                return;
             } 
          } 
       } 
    }


    private void updateDeviceSelection(int row, int column) 
    {
       // Adapter columns select no device and disable all three actions.
       if ( column >= 3 )
       {
          m_ConfigMaskAction.setEnabled(false);
          m_CombineDeviceAction.setEnabled(false);
          m_SeparateDeviceAction.setEnabled(false);
          return;
       }
       
       Adapter adapter = null;
       String WWNN = (String)jTable1.getValueAt(row, 0);
       String WWPN = (String)jTable1.getValueAt(row, 1);
       String PortID = (String)jTable1.getValueAt(row, 2);
       Device compareDevice = null;
       
       boolean bSeparateTarget = tableModel.hasSeparateTarget(row);

       selectedDevice = null;
       for (int i = 0; i < m_AdapterList.size(); i++) 
       {
          adapter = (Adapter)m_AdapterList.elementAt(i);
          
          Device[] devices = adapter.getDeviceList();
          for (int j = 0; j < devices.length; j++) 
          {
             compareDevice = devices[j];

             // Column 1 matches on port name and port id. The break leaves only the inner loop, so
             // a match on a later adapter replaces an earlier one.
             if ( column == 1 ) 
             {
                if ( WWPN.equalsIgnoreCase(compareDevice.getPortName()) && PortID.equalsIgnoreCase(compareDevice.getPortID()) )
                {
                   selectedDevice = compareDevice;
                   break;
                }
             }
             else
             {
                // Other columns match on node name and port id, and also on port name when the row
                // has a separate target.
                if ( WWNN.equalsIgnoreCase(compareDevice.getNodeName()) && PortID.equalsIgnoreCase(compareDevice.getPortID()) )
                {
                    boolean found = false;
                    
                    if ( !bSeparateTarget )
                    {
                       found = true;
                    }
                    else
                    {
                       if ( WWPN.equalsIgnoreCase(compareDevice.getPortName()) && PortID.equalsIgnoreCase(compareDevice.getPortID()) )
                       {
                          found = true;
                       }
                    }
                    
                    // Prefer the matching device with the most LUNs
                    if ( found )
                    {
                       // Among matches the one with the most LUNs wins; on a tie the first found
                       // is kept.
                       if ( selectedDevice == null )
                       {
                          selectedDevice = compareDevice;
                       }
                       else if ( compareDevice.getNumberLUN() > selectedDevice.getNumberLUN() )
                       {
                          selectedDevice = compareDevice;
                       }
                    }
                }
             }
          }
       }

       
       if ( this.selectedDevice != null )
       {
          m_ConfigMaskAction.setEnabled(shouldEnableLunConfig());
          
          boolean bIsSeparated = selectedDevice.isSeparated();
          // Combine is offered only for a separated device and Separate only for an unseparated
          // one, so at most one is enabled.
          m_CombineDeviceAction.setEnabled(m_HA && bIsSeparated && m_SeparationEnabled && selectedDevice.isSeparable() && !SupportedPlatforms.checkUnsupportedProduct(selectedDevice.getProductId()));
          m_SeparateDeviceAction.setEnabled(m_HA && !bIsSeparated && m_SeparationEnabled && selectedDevice.isSeparable() && !SupportedPlatforms.checkUnsupportedProduct(selectedDevice.getProductId()));
       } 
       else 
       {
          m_ConfigMaskAction.setEnabled(false);
          m_CombineDeviceAction.setEnabled(false);
          m_SeparateDeviceAction.setEnabled(false);
       }
    }
    
    /**
     * For every adapter on a StorPort driver version, each real device has failover configuration
     * turned off and is auto-configured with false. Does nothing when failover configuration is
     * disabled.
     */
    private void validateStorPortConfiguration()
    {
       if ( m_bFailoverConfigEnabled )
       {
           Adapter adapter = null;
           for (int i = 0; i < m_AdapterList.size(); i++)
           {
               adapter = (Adapter)m_AdapterList.elementAt(i);
               
               if ( SupportedVersions.isStorPortDriverVersion(m_Host, adapter) )
               {
                   Device device = null;
               
                   for (int j = 0; j < adapter.getRealDeviceList().size(); j++)
                   {
                       device = (Device)adapter.getRealDeviceList().elementAt(j);
               
                       device.setEnableFailoverConfig(false);
                       
                       if ( Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover") ).equalsIgnoreCase("true"))
                       {
                           updateDeviceEnableFailoverConfig(jTable1, selectedDevice, false);
                       }
                       autoConfigDevice(device, false);
                   }
               }
           }
       }
    }
    
    private void validateFibreLiteConfiguration()
    {
        if ( m_bFailoverConfigEnabled )
        {
            Adapter adapter = null;
            for (int i = 0; i < m_AdapterList.size(); i++)
            {
                adapter = (Adapter)m_AdapterList.elementAt(i);
                
                if ( isFibreLiteAdapter( adapter ) )
                {
                    Device device = null;
                    for (int j = 0; j < adapter.getRealDeviceList().size(); j++)
                    {
                        device = (Device)adapter.getRealDeviceList().elementAt(j);
                        
                        device.setEnableFailoverConfig(false);
                        
                        if ( Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover") ).equalsIgnoreCase("true"))
                        {
                            updateDeviceEnableFailoverConfig(jTable1, selectedDevice, false);
                        }
                        autoConfigDevice(device, false);
                    }
                }
            }
        }
    }
    
    /**
     * True when a device basicEquals to checkDevice is in the real device list of any
     * StorPort-version adapter. Always false when failover configuration is disabled.
     */
    private boolean isDeviceAttachedToStorPort( Device checkDevice )
    {
        boolean bAttached = false;
        
        if ( m_bFailoverConfigEnabled )
        {
            Adapter adapter = null;
            for (int i = 0; i < m_AdapterList.size(); i++)
            {
                adapter = (Adapter)m_AdapterList.elementAt(i);
                
                if ( SupportedVersions.isStorPortDriverVersion(m_Host, adapter) )
                {
                    Device device = null;                
                    for (int j = 0; j < adapter.getRealDeviceList().size(); j++)
                    {
                        device = (Device)adapter.getRealDeviceList().elementAt(j);
                        
                        if ( device.basicEquals(checkDevice) ) 
                        {
                            bAttached = true;
                        }
                    }
                }
            }
            return bAttached;
        }
        
        return bAttached;
    }
    
    private boolean isDeviceAttachedToFibreLite( Device checkDevice )
    {
        boolean bAttached = false;
        
        return bAttached;
    }
    
    /**
     * True when any StorPort-version adapter has at least one non-null real device. Always false
     * when failover configuration is disabled.
     */
    private boolean isAttachedToStorPortDevice()
    {
        boolean bAttached = false;
        
        if ( m_bFailoverConfigEnabled )
        {
            Adapter adapter = null;
            for (int i = 0; i < m_AdapterList.size(); i++)
            {
                adapter = (Adapter)m_AdapterList.elementAt(i);
                if ( SupportedVersions.isStorPortDriverVersion(m_Host, adapter) )
                {
                    Device device = null;
                    for (int j = 0; j < adapter.getRealDeviceList().size(); j++)
                    {
                        device = (Device)adapter.getRealDeviceList().elementAt(j);
                        
                        if ( device != null )
                        {
                            bAttached = true;
                            break;
                        }
                    }
                }
            }
            
            return bAttached;
        }
        
        return bAttached;
    }
    
    private boolean isAttachedToFibreLiteDevice()
    {
        boolean bAttached = false;
        
        return bAttached;
    }

    public boolean isFibreLiteAdapter( Adapter adapter )
    {
        boolean bFibreLite = false;
        
        return bFibreLite;
    }
   
   /**
    * Loads a class by name. A missing class surfaces as NoClassDefFoundError with the original
    * message, an unchecked error, so callers need no throws clause.
    */
   static Class class$(String name)	{
      try	{
         return Class.forName(name);
      } 
      catch (ClassNotFoundException e) 
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
