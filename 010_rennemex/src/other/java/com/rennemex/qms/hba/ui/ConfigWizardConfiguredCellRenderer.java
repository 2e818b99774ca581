package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Shows Yes or No with an icon for whether an adapter or device in the configure wizard table
 * counts as configured.
 */
public class ConfigWizardConfiguredCellRenderer extends JLabel implements TableCellRenderer {

  //Get the selection foreground/background colors
  private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
  private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
  private static Color m_NonSelectBack = Color.white;

BorderLayout m_Borderlayout = new BorderLayout();
/**
 * This must be assigned before the first cell is drawn, because each render reads the configured
 * flag through it.
 */
ConfigWizardUtilities utilities;
  
  /*
   * Constructor
   */
  public ConfigWizardConfiguredCellRenderer() {
    //Also the components need to be opaque
    setOpaque(true);
    setIconTextGap(5);
  }//End ConfigWizardConfiguredCellRenderer

  /*
   * This method returns the appropriate component depending
   * on the state of the table and data at the cell.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    
    boolean bAdapter = false;
    Host host = null;
    Adapter adapter = null;
    Device device = null;
    // Any value that is not an Adapter is cast to Device. A null value fails at the node name
    // lookup.
    if ( value instanceof Adapter ) {
      bAdapter = true;
      adapter = (Adapter)value;
      if ( adapter instanceof FibreAdapter ) {
      	// A host is only known for a FibreAdapter, so the Novell override below never applies to
      	// devices or other adapters.
      	host = ((FibreAdapter)adapter).getHost();
      }
    } else {
      bAdapter = false;
      device = (Device)value;
    }
    
    //Set the font to what is in the table by default
    setFont(table.getFont());
    
    if (isSelected) {
      //Set the background and foreground colors
      //for component if it is selected
      setBackground(m_SelectBack);
      setForeground(m_SelectFore);
    }//End if
    else {
      //Set the background and foreground colors
      //for component if it is not selected
      setBackground(m_NonSelectBack);
      setForeground(m_NonSelectFore);
    }//End else

    //Set the text and icon
    String searchString = null;
    String valueString = null;
    boolean bBoundFound = false;
    if ( bAdapter ) {
      //Check whether any device on the adapter is bound
      Device checkDevice = null;
      // One bound real device is enough to show the adapter as configured, whatever the property
      // says.
      Vector devices = adapter.getRealDeviceList();
      for ( int j = 0; j < devices.size(); j++ ) {
        checkDevice = (Device)devices.elementAt(j);
        if ( checkDevice.isBound() ) {
          bBoundFound = true;
          break;  //exit the loop as we have found at least one that is bound
        }//End if
      }//End for

      if ( adapter instanceof FibreAdapter ) {
        //Get the adapter number to pass
        FibreAdapter fAdapter = (FibreAdapter)adapter;
        // Example key: port name p0, serial S1 and adapter number 2 give
        // "adapter.p0.S1.2.configured".
        searchString = "adapter." + fAdapter.getPortName() + "."
                       + fAdapter.getSerialNumber() + "."
                       + fAdapter.getAdapterNumber()
                       + ".configured";
      } else {
        // Non-Fibre adapters use NA in place of the port name, e.g. "adapter.NA.S1.2.configured".
        searchString = "adapter.NA." + adapter.getSerialNumber() + "."
                       + adapter.getAdapterNumber()
                       + ".configured";
      }
    }//End bAdapter
    else {
      // Devices are keyed by node name only, e.g. "device.<node name>.configured".
      searchString = "device." + device.getNodeName() + ".configured";
    }

    //Get the configured value from the config.properties for this
    //search string
    valueString = this.utilities.getProperty(searchString);
    // On Novell hosts nothing is ever bound, so the bound scan is ignored and only the property
    // decides.
    if ( host != null && host.getOSType().indexOf( HBAConstants.getString("Novell_Name") ) != -1 ) {
      //Set the boolean for binding to false as nothing
      //will ever be bound on Novell
      bBoundFound = false;
    }

    System.out.println("***Got the value from config.properties:  " + valueString
                        + "  for the search string:  " + searchString + ".");
    System.out.println("***Got the value of Bound Found:  " + bBoundFound + ".");
    // Any value present other than "false" (in any case) counts as configured. A missing key
    // counts as not configured unless a device was found bound.
    if ( (valueString!=null && !valueString.equalsIgnoreCase("false"))
         || bBoundFound ) {
      //Configured in the config.properties or a device is bound
      setText("Yes");
      setIcon(SkinConstants.Config_WIZARD_CONFIGURED_IMAGE);
    } else {
      //It was because there was no value in the config.properties or we set
      //it to false in the config.properties
      setText("No");
      setIcon(SkinConstants.Config_WIZARD_UNCONFIGURED_IMAGE);
    }

    Dimension dim = this.getPreferredSize();
    // The height is set to the icon height plus 5 pixels, so a 16-pixel icon gives 21. The width
    // keeps its preferred value.
    dim.height = SkinConstants.Config_WIZARD_CONFIGURED_IMAGE.getIconHeight() + 5;
    this.setPreferredSize(dim);

    return this;
  }//End getTableCellRendererComponent

}//End class ConfigWizardConfiguredCellRenderer
