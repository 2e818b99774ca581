/*
 * Shows the alerts of one chassis in a read-only four-column table (status icon, source, time,
 * description) with a fixed colour scheme. setSwitch moves this panel's chassis-event subscription
 * from the old chassis to the new one and starts a refresh, and receiveEvent starts one for two
 * event types. Each refresh runs later on the Swing event thread and brings the table model into
 * line with the chassis alert list by overwriting, appending and removing rows. Size hints grow
 * with the number of rows.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.AlertEntry;
import com.rennemex.device.fcfabric.AlertList;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.util.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

// ==========================================================================================

	/**
	 * Displays faults for a switch.
	 *
	 */
	public class FaceplateAlertsPanel extends JPanel implements ChassisEventListener {

		// ------------------------------------------------------------------------------------------	

		// 0xffdf99
		private final static Color tableBackgroundColor = new Color(0xff, 0xdf, 0x99);

		private final static Color tableGridColor = tableBackgroundColor.darker();

		private final static Color tableHighlightColor = tableBackgroundColor.brighter();

		private final static Color tableShadowColor = tableBackgroundColor.darker();

		// ------------------------------------------------------------------------------------------	

		private static final int ICON_COL = 0;

		private static final int SOURCE_COL = 1;

		private static final int TIME_COL = 2;

		private static final int DESCR_COL = 3;

		private static final int NUM_COLS = 4;

		/**
		 * Indexed directly by alert severity during refresh, so severities must fall in 0 to 4 or
		 * the lookup throws; entry 4 is also the renderer's starting icon.
		 */
		private static final ImageIcon statusIcon[] = {
					new ImageIcon(ImageLoader.getImage("Status/Normal.png")), 
					new ImageIcon(ImageLoader.getImage("Status/Warning.png")), 
					new ImageIcon(ImageLoader.getImage("Status/Critical.png")), 
					new ImageIcon(ImageLoader.getImage("Status/Fault.png")), 
					new ImageIcon(ImageLoader.getImage("Status/Unknown.png"))
					};

		// ------------------------------------------------------------------------------------------	

		private JTable table = null;

		private Chassis chassis = null;

		// ------------------------------------------------------------------------------------------	

		@SuppressWarnings("serial")
		public FaceplateAlertsPanel(Chassis chassis) {
			// set our table up to our right size and configuration:
			table = new JTable(0, NUM_COLS) {
				// No cell can be edited, so only updateFaultList changes the rows.
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			// set up columns
			// First column is an icon for the status of the alert:
			TableColumn iconCol = table.getColumnModel().getColumn(ICON_COL);

			iconCol.setCellRenderer(new IconRenderer());
			// Equal minimum and maximum widths stop the icon column from being resized; all width
			// and height sizing uses the first icon's size.
			iconCol.setMaxWidth(statusIcon[0].getIconWidth() + 1);
			iconCol.setMinWidth(statusIcon[0].getIconWidth() + 1);

			// Source Column:
			TableColumn srcCol = table.getColumnModel().getColumn(1);

			srcCol.setMaxWidth(100);
			srcCol.setMinWidth(100);

			// Time Column:
			TableColumn timeCol = table.getColumnModel().getColumn(2);

			timeCol.setMaxWidth(200);
			timeCol.setMinWidth(200);

			// Now set row height:
			table.setRowHeight(Math.max(table.getRowHeight(), statusIcon[0].getIconHeight() + 1));

			// set appearance to our standard look:
			table.setBackground(tableBackgroundColor);
			table.setGridColor(tableGridColor);
			table.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, tableHighlightColor, tableShadowColor));
			table.setShowGrid(true);

			// Now construct:
			this.setLayout(new BorderLayout());

			add(table, BorderLayout.CENTER);
			setSwitch(chassis);
		}


		public Dimension getMinimumSize() { 
			final int width = 450;
			// Room for at most two rows: with a row height of 16 and five alerts this gives 17 * 2
			// = 34; with no rows it gives 0.
			final int height = (table.getRowHeight() + 1) * Math.min(2, table.getRowCount());
			return new Dimension(width, height);
		}

		public Dimension getPreferredSize() {
			final int width = 450;
			// The extra pixel per row matches the one added for the minimum size, so every row
			// fits.
			final int height = (table.getRowHeight() + 1) * table.getRowCount();
			return new Dimension(width, height);
		}

		public void setSwitch(Chassis chassis) {
			// Detaching from the old chassis first keeps its events from refreshing the table;
			// passing null leaves the current rows unchanged.
			if (this.chassis != null)
				this.chassis.removeChassisEventListener(this);
			this.chassis = chassis;
			if (this.chassis != null) {
				this.chassis.addChassisEventListener(this);
				updateFaultList();
			}
		}

		private void updateFaultList() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// chassis is read when the task runs, not when it was queued, so a setSwitch
					// in between shows the newer chassis.
					final AlertList alerts = new AlertList(chassis.getAlertList());
					final DefaultTableModel model = (DefaultTableModel) table.getModel();

					// reuse anything that already exists
					int i;
					// Rows are reused before any are added or removed: with 3 rows and 5 alerts,
					// rows 0 to 2 are overwritten and rows 3 and 4 are appended; with 5 rows and 2
					// alerts, rows 0 and 1 are overwritten and rows 2 to 4 are removed.
					for (i = 0; i < alerts.size() && i < model.getRowCount(); i++) {
						final AlertEntry alert = alerts.getEntry(i);
						final ImageIcon icon = statusIcon[alert.getSeverity()];
						if (i < table.getRowCount()) {
							model.setValueAt(icon, i, ICON_COL);
							model.setValueAt(alert.getSourceStr(), i, SOURCE_COL);
							model.setValueAt(alert.getTimeStamp(), i, TIME_COL);
							model.setValueAt(alert.getDescription(), i, DESCR_COL);
						}
					}
					// add any additional rows needed:
					for (; i < alerts.size(); i++) {
						final AlertEntry alert = alerts.getEntry(i);
						final ImageIcon icon = statusIcon[alert.getSeverity()];
						model.addRow(new Object[] { icon, alert.getSourceStr(), alert.getTimeStamp(), alert.getDescription() });
					}
					// remove any additional rows:
					while (i < model.getRowCount()) {
						// Removing row i moves the next row up to index i, so the same index is
						// removed until the row count drops to i.
						model.removeRow(i);
					}
				}
			});
		}

		public void receiveEvent(ChassisEvent ev) {
			switch (ev.getEventType()) {
			// Only these two event types start a refresh; all other events are ignored.
			case 524:
			case 208:
				updateFaultList();
				break;
			}
		}

		class IconRenderer extends JPanel implements TableCellRenderer {

			Icon icon = statusIcon[4];

			public IconRenderer() {
			}

			/* (non-Javadoc)
			 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
			 */
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
				// One renderer serves every icon cell, so each call replaces the icon before
				// painting, and the cell value must be an Icon.
				icon = (Icon) value;
				return this;
			}

			public Dimension getPreferredSize() {
				return new Dimension(icon.getIconWidth() + 1, icon.getIconHeight() + 1);
			}

			public void paintComponent(Graphics g) {
				icon.paintIcon(this, g, 0, 0);
			}
		}

		public void addAlertsListener(TableModelListener l) {
			// The listener is told of every overwrite, added row and removed row that a refresh
			// makes.
			table.getModel().addTableModelListener(l);
		}

	}
