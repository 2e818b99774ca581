package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Class bind (or config) cell renderer is used for displaying
 * a check box in the Devices table for the configure wizard 
 * panel.
 */
public class ConfigWizardBindCellRenderer extends JCheckBox  implements TableCellRenderer	{

  //Get the selection foreground/background colors
  private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
  /**
   * These colors are read once when the class loads. A later look-and-feel change is not picked
   * up.
   */
  private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
  private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
  /**
   * Unselected cells always use a white background, whatever the table's own background.
   */
  private static Color m_NonSelectBack = Color.white;

  JPanel m_Panel = null;
  BorderLayout m_Borderlayout = new BorderLayout();


  /**
   * Constructor
   */
  public ConfigWizardBindCellRenderer() {
    //We need to be opaque
    setOpaque(true);
    setVerticalAlignment(SwingConstants.CENTER);
    setHorizontalAlignment(SwingConstants.CENTER);

    //Entire class will be enclosed in the panel
    m_Panel = new JPanel();

  }

  /**
   * This method returns the appropriate component depending
   * on the state of the table and data at the cell.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    //Create our panel incase we have to paint the background
    m_Panel = new JPanel();

    //Set the font to what is in the table by default
    setFont(table.getFont());

    // The renderer is shared by every cell, so colors must be set on each call.
    if (isSelected) {
      //Use the selection colors
      setBackground(m_SelectBack);
      m_Panel.setBackground(m_SelectBack);
      setForeground(m_SelectFore);
    } else {
      //Use the non selection colors
      setBackground(m_NonSelectBack);
      m_Panel.setBackground(m_NonSelectBack);
      setForeground(m_NonSelectFore);
    }//end else

    m_Panel.setLayout(m_Borderlayout);
    m_Panel.add(this, BorderLayout.CENTER);

    // The value must be a Device or null. For null, the checkbox keeps the selected and enabled
    // state left by the previous cell drawn.
    Device device = (Device)value;

    //Set the checkbox state from the device binding and failover config state
    if ( device != null ) {
        
	  Adapter adapter = device.getAdapter();
      //Failover Config is enabled per platform as listed in the properties
	  boolean bFailoverConfigEnabled = true;
      if (adapter != null ) {
        if ( adapter instanceof FibreAdapter ) {
          FibreAdapter fAdapter = (FibreAdapter)adapter;
          //Non Novell hosts can have the failover config disabled by property
          bFailoverConfigEnabled = SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")),fAdapter.getHost().getOSType());
          if (bFailoverConfigEnabled)
          {
        	// Even on an allowed platform, a "false" value here turns failover config off, but
        	// only for hosts whose OS type does not contain "Novell".
        	if (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase("false") &&
        		        fAdapter.getHost().getOSType().indexOf("Novell") == -1 ) {
        		bFailoverConfigEnabled = false;
        	}
          }
        }
      }
        
      // With failover config off, a visible device shows its bound state and can be edited.
      if ( device.isVisible() && !bFailoverConfigEnabled ) {
        if ( device.isBound() ) {
          setSelected(true);
        }else {
          setSelected(false);
        }
        setEnabled(true);
      } else if (device.isEnableFailoverConfig() && bFailoverConfigEnabled)
      {
        // With failover config on for this device, a configured device is forced bound and locked,
        // and an unconfigured one is cleared and left editable. This changes the Device itself
        // every time the cell is drawn.
        if (!device.isUnconfigured()) {
          device.setBound(true);
          setSelected(true);
          setEnabled(false);
        } else {
          device.setBound(false);
          setSelected(false);
          setEnabled(true);
        }
      }
      else {
        // In every other case the checkbox mirrors isBound, except that unconfigured devices
        // always show unchecked.
        if ( !device.isUnconfigured() ) {
          if ( device.isBound() ) {
            setSelected(true);
          }else {
            setSelected(false);
          }
          setEnabled(true);
        } else {
          System.out.println("Special unconfigured case.");
          setSelected(false);
          setEnabled(true);
        }
      }
    }//End if

    return this;
  }

}//End ConfigWizardBindCellRenderer
