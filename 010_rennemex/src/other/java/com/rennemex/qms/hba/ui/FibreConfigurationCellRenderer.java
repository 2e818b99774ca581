/*
 * Renders each cell of a fibre configuration table as a panel: a failover label in the centre and,
 * on the east side, a bind checkbox plus either a target-ID combo box or a fixed ID label. One
 * renderer instance reuses the same child components for every cell, so each call to
 * getTableCellRendererComponent rebuilds layout, colours, text and combo items from the Device in
 * the cell. Rendering also writes back into the model: it can mark devices bound and assign target
 * IDs. It also passes its checkbox and combo box to the Device through setBindUI and
 * setTargetOrderUI. The Host and adapter list given to the constructor are read on every call.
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
 *
 * <p>Title: FibreConfigurationCellRenderer</p>
 */

public class FibreConfigurationCellRenderer extends JPanel implements TableCellRenderer {

	/**
	 * Colours are chosen by row state (unconfigured, hidden, otherwise visible), each with a
	 * selected variant; EMPTY_BACK_COLOR is the unselected background for cells that hold no
	 * device.
	 */
	public static final Color DEFAULT_BACK_COLOR = Color.white;
	public static final Color VISIBLE_BACK_COLOR = Color.white;
	public static final Color VISBLE_FORE_COLOR = Color.black;

	public static final Color HIDDEN_BACK_COLOR = Color.black;
	public static final Color HIDDEN_BACK_SELECTED_COLOR = Color.blue.darker();
	public static final Color HIDDEN_FORE_COLOR = Color.white;
	public static final Color HIDDEN_FORE_SELECTED_COLOR = Color.white;

	public static final Color UNCONFIGURED_BACK_COLOR = Color.gray;
	public static final Color UNCONFIGURED_BACK_SELECTED_COLOR = Color.orange.darker();
	public static final Color UNCONFIGURED_FORE_COLOR = Color.white;
	public static final Color UNCONFIGURED_FORE_SELECTED_COLOR = Color.white;

	public static final Color SELECTED_FORE_COLOR = Color.white;
	public static final Color SELECTED_BACK_COLOR = new Color(85, 85, 85);
	public static final Color EMPTY_BACK_COLOR = Color.white;

	//Instance variables
	private JLabel failoverLabel = new JLabel();
	/**
	 * Holds the bind checkbox in WEST and either persistComboBox or bootJLabel in EAST; it is
	 * added to this panel's EAST slot only for rows that pass the check near the end of rendering.
	 */
	private JPanel persistPanel = new JPanel();
	private BorderLayout persistLayout = new BorderLayout();
	private JCheckBox bindCheckBox = new JCheckBox();
	private JComboBox persistComboBox = new JComboBox();

	private JComboBox tempPersistComboBox = new JComboBox();
	/**
	 * Replaces the combo box with plain text on Solaris boot devices and on Linux devices whose
	 * product is flagged as unsupported.
	 */
	private JLabel bootJLabel = new JLabel();
	private BorderLayout layout = new BorderLayout();
	private Host m_Host = null;
	/**
	 * Indexed by table column minus 3 to find the adapter that owns a column.
	 */
	private Vector m_AdapterList = null;
	/**
	 * Recomputed from properties and host type on every render call, so it reflects the current
	 * settings.
	 */
	private boolean m_bFailoverConfigEnabled = false;

	/**
	 * Constructor
	 */
	public FibreConfigurationCellRenderer(Host Host, Vector AdapterList)
		{
		// Only stores references; the host and adapter list are first read when a cell is
		// rendered.
		m_Host = Host;
		m_AdapterList = AdapterList;
		setOpaque(true);
		// Leaves a 40-pixel gap between the status icon and the Local/Fabric/Unconfigured text.
		failoverLabel.setIconTextGap(40);

		} //FibreConfigurationCellRenderer()

	/**
	 * Returns the configuration cell renderer component.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
		// Set true only in the branch that shows the combo box; the final setTargetOrderUI call
		// uses it to decide whether the device gets the combo box or null.
		boolean bDisplayCombo = false;
		JTable tableRef = table;
		// Swing takes a child out of its current parent before adding it, so re-adding the label
		// on each call does not duplicate it.
		setLayout(layout);
		add(failoverLabel, BorderLayout.CENTER);

		// check whether failover configuration is enabled for this platform
		m_bFailoverConfigEnabled = SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")),
					m_Host.getOSType());
		// Novell hosts keep failover configuration enabled even when it is currently turned off
		if (m_bFailoverConfigEnabled &&
			Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase("false") )
			{
			if ( m_Host.isNovellHost() )
      	  		{
      	  		m_bFailoverConfigEnabled = true;
      	   		}
    	  	else
    	  		{
    	  		m_bFailoverConfigEnabled = false;
    	  		}
			}

		// The checkbox is taken out and put back below so WEST holds it exactly once, whatever the
		// previous cell left behind.
		persistPanel.setLayout(persistLayout);
		persistPanel.remove(bindCheckBox);
		// The cell value must be a Device or null; any other type throws ClassCastException here.
		Device device = (Device) value;

		if (device != null)
			{
			// devices under selective target failover are always bound
			if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase(HBAConstants.getString("true")) && m_bFailoverConfigEnabled && device.isEnableFailoverConfig())
				{
				// Besides locking the checkbox, this marks the model device bound during painting.
				bindCheckBox.setEnabled(false);
				bindCheckBox.setSelected(true);
				device.setBound(true);
				}
			else
				{
				bindCheckBox.setEnabled(true);
				}
			}
		persistPanel.add(bindCheckBox, BorderLayout.WEST);
		// The combo keeps its default height, but its width is the pixel width of the "999"
		// resource string in this panel's font plus 30; for example, a 21-pixel string gives a
		// width of 51.
		Dimension dim = persistComboBox.getPreferredSize();
		table.getFont();
		FontMetrics fm = getFontMetrics(getFont());
		int iWidth = fm.stringWidth( HBAConstants.getString( "999" ) );
		dim.width=iWidth + 30;
		persistComboBox.setPreferredSize(dim);
		failoverLabel.setFont(table.getFont());
		persistComboBox.setFont(table.getFont());
		Device visibleDevice = null;
		int iVisibleCount = 0;
		int iBound = 0;

		Device deviceRow = null;
		// The device is read again from the table model at this row and column and drives the rest
		// of the method.
		Object cellValue = table.getValueAt(row, column);
		deviceRow = (Device) cellValue;

		if (deviceRow != null)
			{
			Adapter adapter = deviceRow.getAdapter();
			Device[] devices = adapter.getDeviceList();
			// iBound counts the visible bound devices listed before this row's device;
			// iVisibleCount counts all visible bound devices. For [A bound, B unbound, C (this
			// row) bound, D bound], all visible, iBound is 1 and iVisibleCount is 3.
			for (int i=0; i < devices.length; i++)
				{
				visibleDevice = devices[i];
				if ((visibleDevice != null) && visibleDevice.isVisible())
					{
					if (visibleDevice.equals(deviceRow))
						iBound = iVisibleCount;
					if (visibleDevice.isBound())
						iVisibleCount++;
					}
				}

			// remove the Item in the combobox
			persistComboBox.removeAllItems();

			// With no visible bound device on the adapter, the combo stays empty.
			if (iVisibleCount > 0)
				{
				// A target ID of -1 means none has been assigned yet, so the else branch assigns
				// one.
				if (deviceRow.getTargetID() != -1)
					{
					if (deviceRow.isBound())
						{
						Trace.traceAt( 400,
							"hitting normal renderer case...for " + deviceRow.getPortName() );
						// The combo holds a single item: the device's own target ID.
						persistComboBox.addItem( (new Integer( deviceRow.getTargetID() )).toString() );
						}
					}
				else
					{
					if (deviceRow.isBound())
						{
						Trace.traceAt( 400,
							"hitting special renderer case..." + deviceRow.getPortName() );
						// The position among visible bound devices becomes the displayed ID and is
						// stored on the device, so later renders take the normal branch.
						persistComboBox.addItem( (new Integer( iBound )).toString() );
						deviceRow.setTargetID( iBound );
						}

					}

				// Selecting index 0 makes the single item show in the closed combo.
				if (persistComboBox.isEnabled() && persistComboBox.getItemCount() > 0)
					persistComboBox.setSelectedIndex(0);
				}
			}

		// Solaris boot devices show fixed boot text plus the boot target ID in place of the combo.
		// The device's target ID is first forced to match that boot ID.
		if (m_Host.isSolarisHost() && device != null && device.isBootDevice())
			{
			if (((Device) value).getBootDeviceTargetID() != ((Device) value).getTargetID())
				{
				((Device) value).setTargetID(((Device) value).getBootDeviceTargetID());
				}
			bootJLabel.setPreferredSize(persistComboBox.getPreferredSize());
			bootJLabel.setText(HBAConstants.getString("Boot_Device_Text") + ((Device) value).getBootDeviceTargetID());

			persistPanel.remove(bootJLabel);
			persistPanel.add(bootJLabel, BorderLayout.EAST);
			persistComboBox.setVisible(false);
			}
		else if (m_Host.isLinuxHost() && device != null && SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))
			{
			// For Linux hosts, a product that checkUnsupportedProduct flags shows its target ID as
			// read-only "ID:" text.
			bootJLabel.setPreferredSize(persistComboBox.getPreferredSize());
			bootJLabel.setText("ID:" + ((Device) value).getTargetID());

			persistPanel.remove(bootJLabel);
			persistPanel.add(bootJLabel, BorderLayout.EAST);
			persistComboBox.setVisible(false);
			}
		else
			{
			// Both candidates are removed first so EAST ends up holding only the combo.
			persistPanel.remove(persistComboBox);
			persistPanel.remove(bootJLabel);
			persistPanel.add(persistComboBox, BorderLayout.EAST);
			persistComboBox.setVisible(true);
			bDisplayCombo = true;
			}
		if (deviceRow != null)
			{

			// The checkbox mirrors the model's bound flag on every render, overriding anything set
			// earlier in this call.
			bindCheckBox.setSelected(deviceRow.isBound());
			// Unconfigured takes precedence over hidden, and hidden over plain visible. Every
			// child gets the same colours so the composite reads as one cell.
			if (isSelected)
				{
				if (deviceRow.isUnconfigured())
					{
					setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
					failoverLabel.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);

					persistPanel.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
					bindCheckBox.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
					persistComboBox.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
					bootJLabel.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);

					persistPanel.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);
					bindCheckBox.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);
					persistComboBox.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);
					bootJLabel.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);

					failoverLabel.setIcon(SkinConstants.ERROR_IMAGE);
					}
				else if (deviceRow.isHidden())
					{
					setBackground(HIDDEN_BACK_SELECTED_COLOR);
					failoverLabel.setForeground(HIDDEN_FORE_SELECTED_COLOR);

					persistPanel.setBackground(HIDDEN_BACK_SELECTED_COLOR);
					bindCheckBox.setBackground(HIDDEN_BACK_SELECTED_COLOR);
					persistComboBox.setBackground(HIDDEN_BACK_SELECTED_COLOR);
					bootJLabel.setBackground(HIDDEN_BACK_SELECTED_COLOR);

					persistPanel.setForeground(HIDDEN_FORE_SELECTED_COLOR);
					bindCheckBox.setForeground(HIDDEN_FORE_SELECTED_COLOR);
					persistComboBox.setForeground(HIDDEN_FORE_SELECTED_COLOR);
					bootJLabel.setForeground(HIDDEN_FORE_SELECTED_COLOR);

					failoverLabel.setIcon(SkinConstants.HIDDEN_IMAGE);
					}
				else
					{
					setBackground(SELECTED_BACK_COLOR);
					failoverLabel.setForeground(SELECTED_FORE_COLOR);

					persistPanel.setBackground(SELECTED_BACK_COLOR);
					bindCheckBox.setBackground(SELECTED_BACK_COLOR);
					persistComboBox.setBackground(SELECTED_BACK_COLOR);
					bootJLabel.setBackground(SELECTED_BACK_COLOR);

					persistPanel.setForeground(SELECTED_FORE_COLOR);
					bindCheckBox.setForeground(SELECTED_FORE_COLOR);
					persistComboBox.setForeground(SELECTED_FORE_COLOR);
					bootJLabel.setForeground(SELECTED_FORE_COLOR);

					failoverLabel.setIcon(SkinConstants.EYE_IMAGE);
					}
				}
			else
				{
				if (deviceRow.isUnconfigured())
					{
					setBackground(UNCONFIGURED_BACK_COLOR);
					failoverLabel.setForeground(UNCONFIGURED_FORE_COLOR);

					persistPanel.setBackground(UNCONFIGURED_BACK_COLOR);
					bindCheckBox.setBackground(UNCONFIGURED_BACK_COLOR);
					persistComboBox.setBackground(UNCONFIGURED_BACK_COLOR);
					bootJLabel.setBackground(UNCONFIGURED_BACK_COLOR);

					persistPanel.setForeground(UNCONFIGURED_FORE_COLOR);
					bindCheckBox.setForeground(UNCONFIGURED_FORE_COLOR);
					persistComboBox.setForeground(UNCONFIGURED_FORE_COLOR);
					bootJLabel.setForeground(UNCONFIGURED_FORE_COLOR);

					failoverLabel.setIcon(SkinConstants.ERROR_IMAGE);
					}
				else if (deviceRow.isHidden())
					{
					setBackground(HIDDEN_BACK_COLOR);
					failoverLabel.setForeground(HIDDEN_FORE_COLOR);

					persistPanel.setBackground(HIDDEN_BACK_COLOR);
					bindCheckBox.setBackground(HIDDEN_BACK_COLOR);
					persistComboBox.setBackground(HIDDEN_BACK_COLOR);
					bootJLabel.setBackground(HIDDEN_BACK_COLOR);

					persistPanel.setForeground(HIDDEN_FORE_COLOR);
					bindCheckBox.setForeground(HIDDEN_FORE_COLOR);
					persistComboBox.setForeground(HIDDEN_FORE_COLOR);
					bootJLabel.setForeground(HIDDEN_FORE_COLOR);

					failoverLabel.setIcon(SkinConstants.HIDDEN_IMAGE);
					}
				else
					{
					setBackground(VISIBLE_BACK_COLOR);
					failoverLabel.setForeground(VISBLE_FORE_COLOR);

					persistPanel.setBackground(VISIBLE_BACK_COLOR);
					bindCheckBox.setBackground(VISIBLE_BACK_COLOR);
					persistComboBox.setBackground(VISIBLE_BACK_COLOR);
					bootJLabel.setBackground(VISIBLE_BACK_COLOR);

					persistPanel.setForeground(VISBLE_FORE_COLOR);
					bindCheckBox.setForeground(VISBLE_FORE_COLOR);
					persistComboBox.setForeground(VISBLE_FORE_COLOR);
					bootJLabel.setForeground(VISBLE_FORE_COLOR);

					failoverLabel.setIcon(SkinConstants.EYE_IMAGE);
					}
				}

			// Set the appropriate text for the failover table (local or fabric)
			if (!deviceRow.isUnconfigured()) {
					// A port ID that starts with the loop-topology prefix is shown as Local; any
					// other configured port is shown as Fabric.
					if (deviceRow.getPortID().startsWith(HBAConstants.getString("Port_ID_Loop_Topo"))) {
					failoverLabel.setText(HBAConstants.getString("Local"));
					}
				else {
					failoverLabel.setText(HBAConstants.getString("Fabric"));
					}
			}
			else {
				failoverLabel.setText(HBAConstants.getString("Unconfigured"));
			}
			}
		else
			{
			// For an empty cell only this panel's background and the label change; the persist
			// panel is removed further down because deviceRow is null.
			if (isSelected)
				setBackground(SELECTED_BACK_COLOR);
			else
				setBackground(EMPTY_BACK_COLOR);
			failoverLabel.setIcon(null);
			failoverLabel.setText("");
			}
		// The focus border goes on the label, not on the whole panel.
		if (hasFocus)
			failoverLabel.setBorder(HBAConstants.TABLE_FOCUS_BORDER);
		else
			failoverLabel.setBorder(HBAConstants.TABLE_NO_FOCUS_BORDER);

		// The bind and target controls appear only for a visible device with label text, on a
		// non-Novell host, when the AppProperties version check returns false.
		if (deviceRow != null && deviceRow.isVisible() && failoverLabel.getText().length() > 0 && !m_Host.isNovellHost() && !new AppProperties().isDellVersion())
			{
			add(persistPanel, BorderLayout.EAST);
			if (deviceRow != null)
				{
				// The first three columns are not adapter columns, so column 3 maps to element 0;
				// a column below 3 would give a negative index and elementAt would throw.
				int iAdapter = column - 3;
				deviceRow.setBindUI(bindCheckBox);
				Adapter useAdapter= (Adapter)m_AdapterList.elementAt(iAdapter);
				// The key is the adapter number, the separator resource and the port name, paired
				// with the combo box this row shows.
				deviceRow.setTargetOrderUI( (new StringBuffer()
					.append( useAdapter.getAdapterNumber() ) ).append(HBAConstants.getString("genericcolon_sep"))
					.append(deviceRow.getPortName() ).toString() ,
					persistComboBox);
				}
			}
		else
			{
			// When the controls are hidden, the device is given null in place of the checkbox and
			// combo box.
			remove(persistPanel);
			if (deviceRow != null)
				{
				int iAdapter = column - 3;
				deviceRow.setBindUI(null);
				Adapter useAdapter= (Adapter)m_AdapterList.elementAt(iAdapter);
				deviceRow.setTargetOrderUI(
					(new StringBuffer().append( useAdapter.getAdapterNumber() ))
					.append( HBAConstants.getString("genericcolon_sep")).append(deviceRow.getPortName())
					.toString() , null );
				}
			}

		if(deviceRow!= null && !bDisplayCombo)
			{

			// This runs after the block above, so its key and UI are the last ones the device
			// receives. The key is built from the device's own adapter rather than the column's
			// adapter.
			deviceRow.setTargetOrderUI(
				new StringBuffer().append( deviceRow.getAdapter().getAdapterNumber() )
				.append( HBAConstants.getString( "genericcolon_sep") )
				.append(deviceRow.getPortName() )
				.toString() , null );
			}
		else if (deviceRow!= null && bDisplayCombo)
			{
			deviceRow.setTargetOrderUI((new StringBuffer().append(deviceRow.getAdapter().
				getAdapterNumber())).append(HBAConstants.getString("genericcolon_sep"))
				.append(deviceRow.getPortName()).toString(),persistComboBox);
			}

		// The same panel is returned for every cell; JTable paints it and then reconfigures it for
		// the next cell.
		return this;

		} // getTableCellRendererComponent()

	} //FibreConfigurationCellRenderer class
