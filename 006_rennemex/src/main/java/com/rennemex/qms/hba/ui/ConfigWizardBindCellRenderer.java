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
 * Checkbox renderer for a device's bind state. Rendering can also change the Device, setting its
 * target ID and bound flag.
 */
public class ConfigWizardBindCellRenderer extends JCheckBox implements TableCellRenderer
{

    private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
    private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
    private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
    private static Color m_NonSelectBack = Color.white;

    JPanel m_Panel = null;
    BorderLayout m_Borderlayout = new BorderLayout();

    public ConfigWizardBindCellRenderer()
    {
	setOpaque(true);
        setVerticalAlignment(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.CENTER);
	m_Panel = new JPanel();

    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)  
    {
	m_Panel = new JPanel();
        setFont(table.getFont());
	  if (isSelected)
	  {
	      setBackground(m_SelectBack);
	      m_Panel.setBackground(m_SelectBack);
	      setForeground(m_SelectFore);
	  }  // end if
	  else
	  {  // else not selected
	      setBackground(m_NonSelectBack);
	      m_Panel.setBackground(m_NonSelectBack);
	      setForeground(m_NonSelectFore);
	  }  // end else not selected
	m_Panel.setLayout(m_Borderlayout);
	m_Panel.add(this, BorderLayout.CENTER);

	// The value must be a Device or null. A null value returns the checkbox with whatever state
	// the previous cell left.
	Device device = (Device)value;
	if( device != null )
	{
	    Adapter adapter = device.getAdapter();
	    // Starts true, so devices without a FibreAdapter skip the platform check and are treated
	    // as failover-enabled.
	    boolean bFailoverConfigEnabled = true;

	    if( adapter != null && adapter instanceof FibreAdapter )
	    {
		FibreAdapter fAdapter = (FibreAdapter)adapter;

		// A Solaris boot device is moved to its boot target ID and marked bound on every render.
		if( fAdapter.getHost().isSolarisHost() )
		{
		    // Check for solaris boot device special case
		    if( device.isBootDevice() )
		    {
			if( device.getBootDeviceTargetID() != device.getTargetID() )
			{
			    device.setTargetID( device.getBootDeviceTargetID() );
			}
			if( !device.isBound() )
			{
			    device.setBound( true );
			}
                    } // end if
                }  // end if
		// Check to see if we should even enable failover configurations
		bFailoverConfigEnabled = SupportedPlatforms.checkPlatform( Utilities.getProperty( HBAConstants.getString( "node_config_failover_config_enable" ) ), fAdapter.getHost().getOSType() );
		// Failover configuration stays enabled only if the platform is supported and, unless the
		// host OS is Novell, the current-enable property is not "false".
		if( bFailoverConfigEnabled )
		{
		    // Now check to see if failover is not current, and the os type is not novell
		    if( ( Utilities.getProperty( HBAConstants.getString( "node_config_failover_config_enable_current" ) ).equalsIgnoreCase( "false" ) ) && ( fAdapter.getHost().getOSType().indexOf( "Novell" ) == -1 ) )
		    {
			bFailoverConfigEnabled = false;
		    }
		} // end if
	    }  // end if

	    // Check for special case
	    if( ( device.isVisible() ) && ( !bFailoverConfigEnabled ) )
	    {
		// A visible device with failover configuration off just mirrors its bound flag and stays
		// editable.
		if( device.isBound() )
		{
		    setSelected( true );
		}  // end if
		else
		{
		    setSelected( false );
		}  // end else
		setEnabled( true );
		return( this );
	    }  // end if
	    if( ( device.isEnableFailoverConfig() ) &&
		( bFailoverConfigEnabled ) )
	    {
		// With failover enabled, a configured device is forced bound and locked. An unconfigured
		// one is forced unbound and left editable.
		if( !device.isUnconfigured() )
		{
		    // Set as checked
		    device.setBound( true );
		    setSelected( true );
		    setEnabled( false );
		}  // end if
		else
		{
		    // Set as unchecked
		    device.setBound( false );
		    setSelected( false );
		    setEnabled( true );
		}  // end else
		return( this );
	    }  // end if

	    // Fallback: a configured device shows its bound flag, and an unconfigured one shows
	    // unchecked.
	    if( !device.isUnconfigured() )
	    {
		if( device.isBound() )
		    setSelected( true );
		else
		    setSelected( false );
		setEnabled( true );
		return( this );
	    }  // end if
	    else
	    {  // special case
		System.out.println( "Special unconfigured case." );
		setSelected( false );
		setEnabled( true );
		return( this );
	    } // end special case
	}
	return( this );
    }

}
