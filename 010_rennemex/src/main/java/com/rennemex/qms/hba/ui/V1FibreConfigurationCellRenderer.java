/*
 * Renders a table cell that shows one device's path state, choosing an icon, text and background
 * colour from the device's unconfigured, failover and primary flags. A single label instance is
 * reconfigured and returned for every cell. The text combines bus, target and lun with localized
 * strings from HBAConstants. A null value yields an empty white cell.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

public class V1FibreConfigurationCellRenderer extends JLabel implements TableCellRenderer
{

	private static Color	m_SelectFore	= UIManager.getColor("Table.selectionForeground");
	private static Color	m_SelectBack	= UIManager.getColor("Table.selectionBackground");
	private static Color	m_NonSelectFore	= UIManager.getColor("Table.textForeground");
	private static Color	m_NonSelectBack	= UIManager.getColor("Table.textBackground");

	/**
	 * These icons are loaded once through HBAConstants lookups and shared by every renderer
	 * instance.
	 */
	public static final ImageIcon	PRIMARY_ICON		= new ImageIcon(HBAConstants.getString("earth_gif"));
	public static final ImageIcon	FAILOVER_ICON		= new ImageIcon(HBAConstants.getString("failover_gif"));
	public static final ImageIcon	UNCONFIGURED_ICON	= new ImageIcon(HBAConstants.getString("error_gif"));

	/**
	 * These are cell backgrounds per path state; NOPATH_COLOR applies when the value is null or no
	 * state flag is set.
	 */
	public static final Color		PRIMARY_COLOR		= Color.cyan;
	public static final Color		FAILOVER_COLOR		= Color.yellow;
	public static final Color		UNCONFIGURED_COLOR	= Color.gray;
	public static final Color		NOPATH_COLOR		= Color.white;

	private static final Border		SELECTION_BORDER	= new LineBorder(Color.black, 2);

	BorderLayout					layout				= new BorderLayout();

	public V1FibreConfigurationCellRenderer()
	{
		super();
		setOpaque(true);
		setLayout(layout);
		// Leaves 40 pixels between the state icon and the text.
		this.setIconTextGap(40);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
											boolean isSelected, boolean hasFocus, int row, int column)
	{
		setFont(table.getFont());

		// The cell value must be a Device or null; any other type throws ClassCastException.
		Device deviceRow = (Device) value;
		Icon icon = null;
		String text = null;
		// The same label paints every cell, so icon, text, background and border are reset on each
		// call; without this, a previous cell's state would carry over.
		Color background = NOPATH_COLOR;
		this.setBorder(null);

		if ( deviceRow != null )
		{
			// Selection is shown by a 2-pixel black border instead of selection colours, so the
			// state colour stays visible.
			if (isSelected)
			{
				this.setBorder(SELECTION_BORDER);
			}
			else
			{
				this.setBorder(null);
			}
			// Foreground is set only when a device is present; for a null value it keeps whatever
			// was last set.
			this.setForeground(Color.black);

			// Both branches test unconfigured, then failover, then primary, so a device with
			// several flags shows the first one that matches.
			if (deviceRow.hasNewMultiPath())
			{
				if (deviceRow.isUnconfigured())
				{
					icon = UNCONFIGURED_ICON;
					text = HBAConstants.getString("Unconfigured");
					background = UNCONFIGURED_COLOR;
				}
				else if (deviceRow.isFailOver())
				{
					icon = FAILOVER_ICON;
					// For example, bus 0, target 3 and lun 1 give "0", the Slash string, "3",
					// Slash, "1", then the V1_Failover text.
					text = deviceRow.getBus() + HBAConstants.getString("Slash") + deviceRow.getTarget()
							+ HBAConstants.getString("Slash") + deviceRow.getLun()
							+ HBAConstants.getString("V1_Failover");
					background = FAILOVER_COLOR;
				}
				else if (deviceRow.isPrimary())
				{
					icon = PRIMARY_ICON;
					text = deviceRow.getBus() + HBAConstants.getString("Slash") + deviceRow.getTarget()
							+ HBAConstants.getString("Slash") + deviceRow.getLun()
							+ HBAConstants.getString("V1_Primary");
					background = PRIMARY_COLOR;
				}
			}
			else
			{
				if (deviceRow.isUnconfigured())
				{
					icon = UNCONFIGURED_ICON;
					text = HBAConstants.getString("Unconfigured");
					background = UNCONFIGURED_COLOR;
				}
				else if (deviceRow.isFailOver())
				{
					icon = FAILOVER_ICON;
					text = deviceRow.getBus() + HBAConstants.getString("Slash") + deviceRow.getTarget()
							+ HBAConstants.getString("Slash") + deviceRow.getLun()
							+ HBAConstants.getString("V1_Failover");
					background = FAILOVER_COLOR;
				}
				else if (deviceRow.isPrimary())
				{
					icon = PRIMARY_ICON;
					text = deviceRow.getBus() + HBAConstants.getString("Slash") + deviceRow.getTarget()
							+ HBAConstants.getString("Slash") + deviceRow.getLun()
							+ HBAConstants.getString("V1_Primary");
					background = PRIMARY_COLOR;
				}
			}
		}

		setIcon(icon);
		setText(text);
		setBackground(background);

		// Returns the shared label, now configured for this cell.
		return this;
	}
}
