/*
 * Renders a target ID table cell as this combo box placed in a new panel and coloured for
 * selection state. For a Device value, the adapter, host OS and configuration properties decide
 * whether the combo is disabled, shows the bound target ID, or is replaced by a text label. One
 * combo instance serves every row, so its items and enabled state are reset on each Device render.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ConfigWizardTargetIDCellRenderer extends JComboBox implements TableCellRenderer
{
	/**
	 * Colours are read from the look and feel once, when the class loads, and shared by all
	 * instances.
	 */
	private static Color m_SelectFore     = UIManager.getColor("Table.selectionForeground");
  private static Color m_SelectBack     = UIManager.getColor("Table.selectionBackground");
  private static Color m_NonSelectFore  = UIManager.getColor("Table.textForeground");
  private static Color m_NonSelectBack  = Color.white;
  Host m_Host = null;
  JPanel m_Panel = null;
  BorderLayout m_Borderlayout = new BorderLayout();
  
  public ConfigWizardTargetIDCellRenderer(Host host)
  {
      super();
      m_Host = host;
      setOpaque(true);
  }
  
  public Component getTableCellRendererComponent(
          JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column)
  {
	  // A new panel is built on each call, and adding this combo to it below takes the combo out
	  // of the panel from the previous call.
	  m_Panel = new JPanel();
          setFont(table.getFont());
           
          if (isSelected){
              setBackground(m_SelectBack);
              m_Panel.setBackground(m_SelectBack);
              setForeground(m_SelectFore);
          }
          else {
              setBackground(m_NonSelectBack);
              m_Panel.setBackground(m_NonSelectBack);
              setForeground(m_NonSelectFore);
          }
          m_Panel.setLayout(m_Borderlayout);
          m_Panel.add(this, BorderLayout.CENTER);
          
          if(value!=null && (value instanceof Device)){
              Device device = (Device)value;
              Adapter adapter = device.getAdapter();
              // Failover config counts as enabled unless a fibre adapter's host fails the platform
              // check, or the current-setting property reads "false" in any case on a non-Novell
              // host; for example, a Novell host with "FALSE" ends up true again. Non-fibre
              // adapters keep true.
              boolean bFailoverConfigEnabled = true;
              if(adapter instanceof FibreAdapter){
                  FibreAdapter fAdapter = (FibreAdapter)adapter;
                  bFailoverConfigEnabled = SupportedPlatforms.checkPlatform( Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")),
                                                                           fAdapter.getHost().getOSType());
                  if(bFailoverConfigEnabled){
            	      bFailoverConfigEnabled = Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase("false") ? false : true;
            	      if(!bFailoverConfigEnabled){
            	    	  if(fAdapter.getHost().getOSType().indexOf("Novell") != -1){
            	    	      bFailoverConfigEnabled = true;
            	    	  }
            	      }
                  }
              }
              // Clears the items left by the previously rendered row.
              removeAllItems();
              // && binds tighter than ||, so the combo is disabled when the device is hidden with
              // failover enabled, or when it is unconfigured; a hidden device with failover
              // disabled takes the else branch.
              if(!device.isVisible() && bFailoverConfigEnabled || device.isUnconfigured()){
                  setEnabled(false);
              }
              else{
                  // An unbound device leaves the combo empty but enabled; a bound one shows its
                  // target ID in decimal, so 3 becomes "3".
                  if(device.isBound()){
                      String valueString = (new Integer(device.getTargetID())).toString();
                      addItem(valueString);
                      setSelectedItem(valueString);
                  }
                  // Solaris boot devices show their boot target ID in a label instead of the
                  // combo; the Linux unsupported-product label is tried only when that case does
                  // not apply.
                  if(m_Host.isSolarisHost() && device.isBootDevice()){
                      JLabel bootJLabel = new JLabel("Boot:  "+ device.getBootDeviceTargetID());
                      m_Panel.remove(this);
                      m_Panel.add(bootJLabel, BorderLayout.CENTER);
                  }
                  else if(m_Host.getOSType().indexOf("Linux") != -1 && SupportedPlatforms.checkUnsupportedProduct(device.getProductId())){
                      JLabel bootJLabel = new JLabel("ID:" + device.getTargetID());
                      m_Panel.remove(this);
                      m_Panel.add(bootJLabel, BorderLayout.CENTER);
                  }
                  setEnabled(true);
              }
          }
      return m_Panel;
  }

}
