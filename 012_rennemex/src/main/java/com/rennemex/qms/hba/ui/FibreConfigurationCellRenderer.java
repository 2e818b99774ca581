/*
 * Draws each device cell of a table as a panel: a centre label with an icon and Local, Fabric or
 * Unconfigured text, and for some hosts and devices an east panel holding a bind check box plus
 * either a one-entry target ID combo box or a plain ID label. One instance serves every cell, so
 * getTableCellRendererComponent resets each child's content, colours and placement on every call.
 * Rendering also writes back into the Device: it may mark it bound, assign or sync its target ID,
 * and register the check box and combo box with it through setBindUI and setTargetOrderUI. The
 * host and adapter list given to the constructor must be non-null, since rendering dereferences
 * the host on every call and indexes the list by column for non-null devices.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Extends JPanel so that this same instance can be returned as the component for every cell.
 */
public class FibreConfigurationCellRenderer 
	extends JPanel
	implements TableCellRenderer
{

	/*---------------------------------------------------------------------------------------------------------------------
	/* Class Attributes -- Constants
	------------------------------------------------------------------------------------------------------------------- */
	public final static Color DEFAULT_BACK_COLOR = Color.white;
	/**
	 * Colour pairs for the row states, each with a selected and unselected variant, applied to
	 * this panel and to every child so the cell reads as one block; unconfigured takes precedence
	 * over hidden.
	 */
	public final static Color VISIBLE_BACK_COLOR = Color.white;
	public final static Color VISBLE_FORE_COLOR = Color.black;
	public final static Color HIDDEN_BACK_COLOR = Color.black;
	public final static Color HIDDEN_BACK_SELECTED_COLOR = Color.blue.darker();
	public final static Color HIDDEN_FORE_COLOR = Color.white;
	public final static Color HIDDEN_FORE_SELECTED_COLOR = Color.white;
	public final static Color UNCONFIGURED_BACK_COLOR = Color.gray;
	public final static Color UNCONFIGURED_BACK_SELECTED_COLOR = Color.orange.darker();
	public final static Color UNCONFIGURED_FORE_COLOR = Color.white;
	public final static Color UNCONFIGURED_FORE_SELECTED_COLOR = Color.white;

	/**
	 * Used for selected rows that are neither unconfigured nor hidden, and as the background of a
	 * selected empty cell.
	 */
	public final static Color SELECTED_FORE_COLOR = Color.white;	
	public final static Color SELECTED_BACK_COLOR = new Color( 0x55, 0x55, 0x55 );
	/**
	 * Background for an unselected cell whose value is null.
	 */
	public final static Color EMPTY_BACK_COLOR = Color.white;		

	/*---------------------------------------------------------------------------------------------------------------------
	/* GUI Components
	------------------------------------------------------------------------------------------------------------------- */
	private JLabel failoverLabel = new JLabel();
	/**
	 * Holds the bind check box at WEST and either the combo box or bootJLabel at EAST; it is added
	 * to this panel only when the visibility test near the end passes.
	 */
	private JPanel persistPanel = new JPanel();
	private BorderLayout persistLayout = new BorderLayout();
	private JCheckBox bindCheckBox = new JCheckBox();
	/**
	 * Holds at most one entry, the device's target ID, and is rebuilt on every render.
	 */
	private JComboBox persistComboBox = new JComboBox();
	private JComboBox      tempPersistComboBox = new JComboBox();
	/**
	 * Shown in place of the combo box for boot devices on hosts where isSolarisHost is true, and
	 * for unsupported products on hosts where isLinuxHost is true.
	 */
	private JLabel  bootJLabel = new JLabel();
	private BorderLayout layout = new BorderLayout();

	/*---------------------------------------------------------------------------------------------------------------------
	/* Attributes
	------------------------------------------------------------------------------------------------------------------- */
	private Host m_Host = null;
	/**
	 * Indexed by column minus 3, so adapter columns are expected from column 3 onward.
	 */
	private Vector m_AdapterList = null;
	/**
	 * Recomputed at the start of every render; the field only keeps the result of the latest call.
	 */
	private boolean m_bFailoverConfigEnabled = false;	
	/*---------------------------------------------------------------------------------------------------------------------
	/* Class Constructors
	------------------------------------------------------------------------------------------------------------------- */
	public FibreConfigurationCellRenderer(
		Host host,
		Vector adapterList
	)
	{
		// Only stores references; the children are laid out and added on each render call instead.
		m_Host = host;
		m_AdapterList = adapterList;
		setOpaque( true );
		// Leaves a 40-pixel gap between the state icon and the Local, Fabric or Unconfigured text.
		failoverLabel.setIconTextGap( 40 );
			
	}


	/*---------------------------------------------------------------------------------------------------------------------
	/* Implementation - TableCellRenderer
	------------------------------------------------------------------------------------------------------------------- */
	public Component getTableCellRendererComponent(
		JTable table, 
		Object value,
		boolean isSelected, 
		boolean hasFocus, 
		int row,
		int column
	)
	{
		boolean bDisplayCombo = false;
		JTable tableRef = table;

		// Setting the layout and re-adding the label on every call does not duplicate it, because
		// Swing moves a child that is already present instead of adding it twice.
		setLayout( layout );
		add( failoverLabel, BorderLayout.CENTER );

		// **** Failover Section ****
		m_bFailoverConfigEnabled = SupportedPlatforms.checkPlatform( Utilities.getProperty( HBAConstants.getString("node_config_failover_config_enable")), m_Host.getOSType() );
		// Failover config is first enabled by platform support for the host's OS type; when the
		// "current" property reads false, it stays enabled only on hosts where isNovellHost is
		// true. Example: a supported platform with current set to false on any other host gives
		// false.
		if( m_bFailoverConfigEnabled ) {
			if( (Utilities.getProperty( HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase( "false" )) ) {
				if( m_Host.isNovellHost() )
				{
					m_bFailoverConfigEnabled = true;
				}
				else
				{
					m_bFailoverConfigEnabled = false;
				}
			}
		}
		persistPanel.setLayout( persistLayout );
		// ensure no conflict
		// Only needed for checkbox...
		persistPanel.remove( bindCheckBox );
		Device device= (Device)value;
		// With selective target failover on, failover config enabled and the device asking for it,
		// binding is forced: the check box is locked ticked and the device is marked bound, which
		// later makes it eligible for a combo entry. A null value leaves the check box's enabled
		// state as the previous cell set it.
		if(device != null) {
			if(Utilities.getProperty( HBAConstants.getString("node_config_selective_target_failover" )).equalsIgnoreCase( HBAConstants.getString("true")) 
				&& m_bFailoverConfigEnabled
				&& device.isEnableFailoverConfig() )
			{
				bindCheckBox.setEnabled( false );
				bindCheckBox.setSelected( true );
				device.setBound( true );
			} else {
				bindCheckBox.setEnabled( true );
			}
		}
		persistPanel.add( bindCheckBox,          BorderLayout.WEST );
		// Now fix persist binding combo box field
		Dimension dim = persistComboBox.getPreferredSize();
		table.getFont();
		FontMetrics metrics = getFontMetrics( getFont() );
		// The combo width is the width, in this panel's font, of the string looked up under key
		// "9999", plus 30 pixels; a 28-pixel string gives a 58-pixel combo, while the height keeps
		// the combo's own preferred value.
		int iWidth = metrics.stringWidth( HBAConstants.getString("9999"));

		dim.width = iWidth + 30; // some extra for UI elements
		persistComboBox.setPreferredSize( dim );

		/////////////////////////////////////////////
		// Ensure the font is up to date
		/////////////////////////////////////////////
		failoverLabel.setFont( table.getFont() );
		persistComboBox.setFont( table.getFont() );

		// Count the bound visible devices of the adapter and find this
		// device's position among them; only bound devices get an entry
		// in the combo box.
		Device visibleDevice = null;
		int iVisibleCount = 0;
		int iBound = 0;
		// Reads the cell value from the table again instead of using value; the rest of the method
		// is driven by this deviceRow.
		Device deviceRow    = (Device)(table.getValueAt(row,column));
		if( deviceRow != null)

		{
 			Adapter adapter = deviceRow.getAdapter();
 			Device devices[] = adapter.getDeviceList();
 			for(int i=0; i<devices.length; i++)
 			{
			    visibleDevice = devices[i];
			    if ( visibleDevice != null && visibleDevice.isVisible())
			    {				
					// Null and invisible devices are skipped, and the position is taken before
					// this device's own bound flag is counted, so iBound ends as the number of
					// bound visible devices ahead of it. For [A bound, B unbound, C this device],
					// iBound is 1 and iVisibleCount ends at 1 if C is unbound or 2 if bound.
					if ( visibleDevice.equals(deviceRow) ) iBound = iVisibleCount;
					if ( visibleDevice.isBound() ) iVisibleCount ++;
				}
			}
			// Cleared on every call so no entry from another cell remains; if no visible device on
			// the adapter is bound, the combo stays empty.
			persistComboBox.removeAllItems();        

			// If there are no bindable devices, make the combo box
			// empty.		 		
			if ( iVisibleCount > 0 )
			{
					// A target ID of -1 means none is assigned; a bound device without one gets
					// iBound as its ID, written back to the device so later renders take the first
					// branch. Unbound devices get no entry in either branch.
					if (deviceRow.getTargetID() != -1) 
					{
							if (deviceRow.isBound()) {				
								Trace.traceAt(Trace.LEVEL_TRACE, "hitting normal renderer case...for " +	deviceRow.getPortName());
								persistComboBox.addItem(new Integer( deviceRow.getTargetID() ).toString());
							}
					} 
					else 
					{
							if (deviceRow.isBound())
							{ 	// this is a special case when no targets are bound and
								// boundID for visible devices need to be set here.
								Trace.traceAt(Trace.LEVEL_TRACE, "hitting special renderer case..." +	deviceRow.getPortName());
								persistComboBox.addItem(new Integer( iBound ).toString());
 								deviceRow.setTargetID(iBound);
 							}
					}
					// Selecting index 0 shows the single entry; a disabled combo is left without a
					// selection.
					if ( persistComboBox.isEnabled() &&  persistComboBox.getItemCount() > 0 )
					{
						persistComboBox.setSelectedIndex(0);
					}
			}
		}	 	        		


		// A boot device on a host where isSolarisHost is true has its target ID forced to the boot
		// device target ID, shown as fixed text; the combo box is only hidden, not removed from
		// persistPanel, and bDisplayCombo stays false.
		if( m_Host.isSolarisHost() && device!=null && device.isBootDevice() ) {
			if( ((Device)value).getBootDeviceTargetID() != ((Device)value).getTargetID() ) {
				((Device)value).setTargetID( ((Device)value).getBootDeviceTargetID() );
			}
			bootJLabel.setText( HBAConstants.getString("Boot_Device_Text") + ((Device)value).getBootDeviceTargetID() );
			persistPanel.remove(bootJLabel); // ensure no conflict
			persistPanel.add(bootJLabel, BorderLayout.EAST);
			persistComboBox.setVisible(false);
		} else if (m_Host.isLinuxHost() && (device!=null) && SupportedPlatforms.checkUnsupportedProduct(device.getProductId())){
			bootJLabel.setPreferredSize( persistComboBox.getPreferredSize() );
			bootJLabel.setText( "ID:" + ((Device)value).getTargetID() );
			persistPanel.remove(bootJLabel); // ensure no conflict
			persistPanel.add(bootJLabel, BorderLayout.EAST);
			persistComboBox.setVisible(false);
		}else {
			// Removing both first and then adding the combo at EAST leaves exactly one visible
			// EAST child; bDisplayCombo records that the combo is the target ID editor for this
			// cell.
			persistPanel.remove(persistComboBox); // ensure no conflict
			persistPanel.remove(bootJLabel); // ensure no conflict
			persistPanel.add(persistComboBox, BorderLayout.EAST);
			persistComboBox.setVisible(true);
			bDisplayCombo = true;
		}

		if ( deviceRow != null )
		{
			// The check box mirrors the device's bound flag, including a bound flag forced earlier
			// in this call.
			bindCheckBox.setSelected( deviceRow.isBound() );
			if ( isSelected ) 
			{
				// Unconfigured is tested before hidden, so a device that is both gets the
				// unconfigured colours and the error icon.
				if ( deviceRow.isUnconfigured() )
				{
					setBackground( UNCONFIGURED_BACK_SELECTED_COLOR );
					failoverLabel.setForeground( UNCONFIGURED_FORE_SELECTED_COLOR );
					persistPanel.setBackground( UNCONFIGURED_BACK_SELECTED_COLOR );
					bindCheckBox.setBackground( UNCONFIGURED_BACK_SELECTED_COLOR );
					persistComboBox.setBackground( UNCONFIGURED_BACK_SELECTED_COLOR );
					bootJLabel.setBackground( UNCONFIGURED_BACK_SELECTED_COLOR );
					persistPanel.setForeground( UNCONFIGURED_FORE_SELECTED_COLOR );
					bindCheckBox.setForeground( UNCONFIGURED_FORE_SELECTED_COLOR );
					persistComboBox.setForeground( UNCONFIGURED_FORE_SELECTED_COLOR );
					bootJLabel.setForeground( UNCONFIGURED_FORE_SELECTED_COLOR );
					failoverLabel.setIcon( SkinConstants.ERROR_IMAGE );
				}
				else
				if ( deviceRow.isHidden() )
				{
					setBackground( HIDDEN_BACK_SELECTED_COLOR );
					failoverLabel.setForeground( HIDDEN_FORE_SELECTED_COLOR );
					persistPanel.setBackground( HIDDEN_BACK_SELECTED_COLOR );
					bindCheckBox.setBackground( HIDDEN_BACK_SELECTED_COLOR );
					persistComboBox.setBackground( HIDDEN_BACK_SELECTED_COLOR );
					bootJLabel.setBackground( HIDDEN_BACK_SELECTED_COLOR );
					persistPanel.setForeground( HIDDEN_FORE_SELECTED_COLOR );
					bindCheckBox.setForeground( HIDDEN_FORE_SELECTED_COLOR );
					persistComboBox.setForeground( HIDDEN_FORE_SELECTED_COLOR );
					bootJLabel.setForeground( HIDDEN_FORE_SELECTED_COLOR );
					failoverLabel.setIcon( SkinConstants.HIDDEN_IMAGE );
				}
				else
				{
					setBackground( SELECTED_BACK_COLOR );
					failoverLabel.setForeground( SELECTED_FORE_COLOR );
					persistPanel.setBackground( SELECTED_BACK_COLOR );
					bindCheckBox.setBackground( SELECTED_BACK_COLOR );
					persistComboBox.setBackground( SELECTED_BACK_COLOR );
					bootJLabel.setBackground( SELECTED_BACK_COLOR );
					persistPanel.setForeground( SELECTED_FORE_COLOR );
					bindCheckBox.setForeground( SELECTED_FORE_COLOR );
					persistComboBox.setForeground( SELECTED_FORE_COLOR );
					bootJLabel.setForeground( SELECTED_FORE_COLOR );
					failoverLabel.setIcon( SkinConstants.EYE_IMAGE );
				}
			} 
			else // unselected
			{
				// Same precedence as the selected case, using the unselected colour pairs.
				if ( deviceRow.isUnconfigured() )
				{
					setBackground( UNCONFIGURED_BACK_COLOR );
					failoverLabel.setForeground( UNCONFIGURED_FORE_COLOR );
					persistPanel.setBackground( UNCONFIGURED_BACK_COLOR );
					bindCheckBox.setBackground( UNCONFIGURED_BACK_COLOR );
					persistComboBox.setBackground( UNCONFIGURED_BACK_COLOR );
					bootJLabel.setBackground( UNCONFIGURED_BACK_COLOR );
					persistPanel.setForeground( UNCONFIGURED_FORE_COLOR );
					bindCheckBox.setForeground( UNCONFIGURED_FORE_COLOR );
					persistComboBox.setForeground( UNCONFIGURED_FORE_COLOR );
					bootJLabel.setForeground( UNCONFIGURED_FORE_COLOR );
					failoverLabel.setIcon( SkinConstants.ERROR_IMAGE );
				}
				else
				if ( deviceRow.isHidden() )
				{
					setBackground( HIDDEN_BACK_COLOR );
					failoverLabel.setForeground( HIDDEN_FORE_COLOR );
					persistPanel.setBackground( HIDDEN_BACK_COLOR );
					bindCheckBox.setBackground( HIDDEN_BACK_COLOR );
					persistComboBox.setBackground( HIDDEN_BACK_COLOR );
					bootJLabel.setBackground( HIDDEN_BACK_COLOR );
					persistPanel.setForeground( HIDDEN_FORE_COLOR );
					bindCheckBox.setForeground( HIDDEN_FORE_COLOR );
					persistComboBox.setForeground( HIDDEN_FORE_COLOR );
					bootJLabel.setForeground( HIDDEN_FORE_COLOR );
					failoverLabel.setIcon( SkinConstants.HIDDEN_IMAGE );
				}
				else
				{
					setBackground( VISIBLE_BACK_COLOR );
					failoverLabel.setForeground( VISBLE_FORE_COLOR );
					persistPanel.setBackground( VISIBLE_BACK_COLOR );
					bindCheckBox.setBackground( VISIBLE_BACK_COLOR );
					persistComboBox.setBackground( VISIBLE_BACK_COLOR );
					bootJLabel.setBackground( VISIBLE_BACK_COLOR );
					persistPanel.setForeground( VISBLE_FORE_COLOR );
					bindCheckBox.setForeground( VISBLE_FORE_COLOR );
					persistComboBox.setForeground( VISBLE_FORE_COLOR );
					bootJLabel.setForeground( VISBLE_FORE_COLOR );
					failoverLabel.setIcon( SkinConstants.EYE_IMAGE );
				}
			}

			if ( !deviceRow.isUnconfigured() )
			{
				// get port ID here and determine if local or fabric
				if( deviceRow.getPortID().startsWith( HBAConstants.getString("Port_ID_Loop_Topo")))
				{
					failoverLabel.setText( HBAConstants.getString("Local") );
				} 
				else 
				{
					failoverLabel.setText( HBAConstants.getString("Fabric") );
				}
			} 
			else 
			{
				failoverLabel.setText( HBAConstants.getString("Unconfigured") );
			}
		} 
		else
		{
			// null object means an empty cell
			if ( isSelected )
			{
				// An empty cell only recolours this panel; the children keep the colours from the
				// previous cell, and the persist panel is removed further down.
				setBackground( SELECTED_BACK_COLOR );
			}
			else
			{
				setBackground( EMPTY_BACK_COLOR );
			}
			failoverLabel.setIcon( null );
			failoverLabel.setText( "" );
		}
		
		// If this is the element that has focus, then set
		//	a special border that will help show which element has
		//	focus within the table.
		if ( hasFocus )
		{
			// The focus border goes on the label only, not on the persist panel.
			failoverLabel.setBorder( HBAConstants.TABLE_FOCUS_BORDER );
		}
		else
		{
			failoverLabel.setBorder( HBAConstants.TABLE_NO_FOCUS_BORDER );
		}
		
		
		// The persist panel is shown only for a visible device whose label has text, on a host
		// where isNovellHost is false and when the AppProperties version check is false.
		if ( deviceRow != null && deviceRow.isVisible() && failoverLabel.getText().length() > 0 && !m_Host.isNovellHost() && !(new AppProperties().isDellVersion()))
		{
			add( persistPanel, BorderLayout.EAST );

			if ( deviceRow != null )
			{
				// Column 3 maps to the first element of m_AdapterList and column 4 to the second;
				// the key given to setTargetOrderUI joins that adapter's number and the port name
				// with the separator string.
				int iAdapter = column - 3;
				deviceRow.setBindUI( bindCheckBox );
				Adapter useAdapter = (Adapter)(m_AdapterList.elementAt(iAdapter));
 				deviceRow.setTargetOrderUI(
					useAdapter.getAdapterNumber()+ 
					HBAConstants.getString("genericcolon_sep") + 
					deviceRow.getPortName(), persistComboBox);
			}						
		} 
		else 
		{
			remove( persistPanel );

			if ( deviceRow != null )
			{
				int iAdapter = column - 3;
				// With the panel removed, the device is handed null in place of the check box and
				// the combo box.
				deviceRow.setBindUI( null );
				Adapter useAdapter = (Adapter)(m_AdapterList.elementAt(iAdapter));
 				deviceRow.setTargetOrderUI(
					useAdapter.getAdapterNumber()+ 
					HBAConstants.getString("genericcolon_sep") + 
					deviceRow.getPortName(), null );				
			}						
		}


		// Runs after the registration above and keys on the device's own adapter rather than the
		// column's adapter; the combo box is passed whenever the final boot-section branch chose
		// it, even if the persist panel was removed.
		if ( deviceRow!= null && !bDisplayCombo )
		{
 			deviceRow.setTargetOrderUI(
					deviceRow.getAdapter().getAdapterNumber() +
					HBAConstants.getString("genericcolon_sep") +
					deviceRow.getPortName(), null );
		}
		else if (deviceRow!= null && bDisplayCombo)
		{
			deviceRow.setTargetOrderUI(
						deviceRow.getAdapter().getAdapterNumber() +
						HBAConstants.getString("genericcolon_sep") +
						deviceRow.getPortName(), persistComboBox );
		}							 		
		// Returns the same panel for every cell; the table paints it at once, so the state set
		// here only has to hold until the next call.
		return this;
	}
	
}
