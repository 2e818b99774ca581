/*
 * Renders a table cell as "Yes" or "No" with a matching icon, showing whether an adapter or device
 * is configured. For an adapter, the answer is Yes if any device in its real device list is bound,
 * or if its configured property is present and not "false". Bound devices are ignored on Novell
 * hosts. For a device, only the "device.<node>.configured" property decides. Property values come
 * from the utilities field, and the cell's preferred height follows the configured icon.
 */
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

public class ConfigWizardConfiguredCellRenderer extends JLabel implements TableCellRenderer
{
    /**
     * The colors are read from UIManager once, when the class loads.
     */
    private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
    private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
    private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
    private static Color m_NonSelectBack = Color.white;

    BorderLayout m_Borderlayout = new BorderLayout();
    /**
     * The property source used for every configured lookup, in both the adapter and device
     * branches.
     */
    ConfigWizardUtilities utilities;

    public ConfigWizardConfiguredCellRenderer()
    {
	setOpaque(true);
	setIconTextGap(5);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
	boolean bAdapter = false;
	Host host = null;
	Adapter adapter = null;
	Device device = null;
	// Any value that is not an Adapter is cast to Device. A null value takes this device branch.
	if( value instanceof Adapter )
	{
	    bAdapter = true;
	    adapter = (Adapter)value;
	    if( adapter instanceof FibreAdapter )
		host = ((FibreAdapter)adapter).getHost();
	}
	else
	{
	    bAdapter = false;
	    device = (Device)value;
	}

        setFont(table.getFont());

	  if (isSelected)
	  {
		setBackground(m_SelectBack);
		setForeground(m_SelectFore);
	  }  // end if
	  else
	  {  // else not selected
		setBackground(m_NonSelectBack);
		setForeground(m_NonSelectFore);
	  }  // end else not selected

	String searchString = null;
	String valueString = null;
	boolean bBoundFound = false;
	// The loop stops at the first bound device. searchString stays null on this path, so the debug
	// line below prints null for it.
	if ( bAdapter )
	{
	    Device checkDevice = null;
	    Vector devices = adapter.getRealDeviceList();
		for (int j = 0; j < devices.size(); j++)
		{
		checkDevice = (Device) devices.elementAt(j);
		if( checkDevice.isBound() )
		{
		    bBoundFound = true;
		    break;
		}  // end if
	    }  // end for

	    valueString = getConfiguredString( adapter );
	}
	else
	{
	    searchString = "device." + device.getNodeName() + ".configured";
	    valueString = utilities.getProperty(searchString);
	}

	// host is set only for a FibreAdapter. On a Novell host, bound devices never count toward Yes.
	if( host != null )
	{
	    if( host.getOSType().indexOf( HBAConstants.getString( "Novell_Name" ) ) != -1 )
	    {
		bBoundFound = false;
	    }
	}

	System.out.println("***Got the value from config.properties:  " + valueString + "  for the search string:  " + searchString + ".");
	System.out.println( "***Got the value of Bound Found:  " + bBoundFound + "." );
	// For example, "TRUE" or "1" gives Yes. "False" or a missing value gives No unless a bound
	// device was found.
	if( ( ( valueString != null ) && ( !valueString.equalsIgnoreCase("false") ) ) || ( bBoundFound ) )
	{
		setText("Yes");
	    setIcon( SkinConstants.Config_WIZARD_CONFIGURED_IMAGE );
	}
	else
	{
		setText("No");
	    setIcon( SkinConstants.Config_WIZARD_UNCONFIGURED_IMAGE );
	}
	// Only the height is overridden, to the configured icon's height plus 5. The width stays at
	// the label's own preferred width.
	Dimension dim = getPreferredSize();
	dim.height = SkinConstants.Config_WIZARD_CONFIGURED_IMAGE.getIconHeight() + 5;
	setPreferredSize(dim);
	return(this);
    }

    /**
     * Tries a key without the adapter number first, and falls back to one that includes it. For a
     * FibreAdapter with port "p0", serial "S1" and number 2, the keys are
     * "adapter.p0.S1.configured" and then "adapter.p0.S1.2.configured". Other adapters use "NA" in
     * place of the port. The result is null when neither key yields a value.
     */
    public String getConfiguredString( Adapter adapter )
    {
	String searchString = null;
	String valueString = null;

	if ( adapter instanceof FibreAdapter )
	{
	    FibreAdapter fAdapter = (FibreAdapter)adapter;
	    searchString = "adapter." + fAdapter.getPortName() + "." + fAdapter.getSerialNumber() + ".configured";
	}
	else
	    searchString = "adapter.NA." + adapter.getSerialNumber() + ".configured";

	    // Get the value
	    valueString = utilities.getProperty(searchString);

	// If this was null, then try the key that includes the adapter number
	if ( valueString == null )
	{
	    if ( adapter instanceof FibreAdapter )
	    {
		FibreAdapter fAdapter = (FibreAdapter)adapter;
		searchString = "adapter." + fAdapter.getPortName() + "." + fAdapter.getSerialNumber() + "." + fAdapter.getAdapterNumber() + ".configured";
	    }
	    else
		searchString = "adapter.NA." + adapter.getSerialNumber() + "." + adapter.getAdapterNumber() + ".configured";

	    // Get the value
	    valueString = utilities.getProperty(searchString);
	}

	return(valueString);
    }

}
