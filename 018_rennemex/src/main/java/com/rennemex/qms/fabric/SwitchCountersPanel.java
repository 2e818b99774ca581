/*
 * Shows a table of switch-wide statistics for the selected Sanbox2 chassis. A combo box chooses
 * absolute values, per-second rates or deltas since a baseline. Selecting a switch registers the
 * panel as that chassis's event listener, and statistics-update events then refresh the table on
 * the Swing thread. A full refresh runs setupEmptyTable, which rebuilds columns and row labels,
 * then fillTableData, which writes column 1. Rows 0 to 2 hold time information and each later row
 * holds one statistic, in FCStatistics index order.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * <B>Description:</B> This is the panel that shows the switch counters.
 */
public class SwitchCountersPanel
		extends JPanel
		implements ChassisEventListener, ActionListener, OrderedTab {

	/**
	 * Indices of the displayMode entries, matching the order in which the constructor adds them.
	 */
	final private static int ABSOLUTE = 0;
	final private static int RATE = 1;
	final private static int DELTA = 2;

	public final static long secondsInMinute = 60;
	public final static long secondsInHour = 3600;
	public final static long secondsInDay = 86400;

	FabricTableModel model = new FabricTableModel();
	JTable table = new JTable(model);
	JButton zeroDeltas = new JButton(new ClearDeltaAction());
	JComboBox displayMode;

	Sanbox2 sanbox2 = null;

	// translated strings
	static String absoulteStr = FabricTreeControl.getResource("PortCountersPanel.absoulte");
	static String rateStr = FabricTreeControl.getResource("PortCountersPanel.rate");
	static String deltaStr = FabricTreeControl.getResource("PortCountersPanel.delta");
	static String baseTimeStr = FabricTreeControl.getResource("PortCountersPanel.baseTime");
	static String lastTimeStr = FabricTreeControl.getResource("PortCountersPanel.lastTime");
	static String totalTimeStr = FabricTreeControl.getResource("PortCountersPanel.totalTime");
	static String secStr = FabricTreeControl.getResource("PortCountersPanel.sec");
	static String secondsStr = FabricTreeControl.getResource("PortCountersPanel.seconds");
	static String clearStr = FabricTreeControl.getResource("PortCountersPanel.clear");

	public SwitchCountersPanel() {
		setupEmptyTable();
		setLayout(new BorderLayout());
		table.setPreferredScrollableViewportSize(new Dimension(500, 10));
		table.getTableHeader().setReorderingAllowed(false);
		table.setVisible(true);
		add(new JScrollPane(table), BorderLayout.CENTER);
		Vector v = new Vector();
		v.add(absoulteStr);
		v.add(rateStr);
		v.add(deltaStr);
		displayMode = new JComboBox(v);
		JPanel buttons = new JPanel();
		buttons.setLayout(new GridBagLayout());
		buttons.add(
				displayMode,
				new GridBagConstraints(
						0,
						0,
						1,
						1,
						0,
						0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(4, 4, 4, 4),
						0,
						0));
		buttons.add(
				zeroDeltas,
				new GridBagConstraints(
						1,
						0,
						1,
						1,
						1,
						0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(4, 4, 4, 4),
						0,
						0));
		add(buttons, BorderLayout.NORTH);
		// Starts in absolute mode with clearing disabled, since clearing only matters for deltas;
		// the listener is attached last, so this initial selection doesn't run actionPerformed.
		displayMode.setSelectedIndex(ABSOLUTE);
		zeroDeltas.setEnabled(false);
		displayMode.addActionListener(this);
	}

	/**
	 * Moves the statistics baseline to now and redraws, so delta values count from this moment;
	 * does nothing until a switch with statistics is selected.
	 */
	class ClearDeltaAction extends AbstractAction {
		public ClearDeltaAction() {
			super(clearStr);
		}

		public void actionPerformed(ActionEvent e) {
			if (sanbox2 != null) {
				FCStatistics s = sanbox2.getStats();
				if (s != null) {
					s.resetBaseline();
					setupEmptyTable();
					fillTableData();
					repaint();
				}
			}
		}
	}

	public int getTabOrder() {
		return 100;
	}

	/**
	 * Each mode has different time rows and value formats, so a mode change rebuilds the table,
	 * and clearing is enabled only in DELTA mode.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == displayMode) {
			zeroDeltas.setEnabled(displayMode.getSelectedIndex() == DELTA);
			setupEmptyTable();
			fillTableData();
			repaint();
		}
	}

	/**
	 * Detaches from the previous chassis first, so only the current switch's events refresh the
	 * panel; the cast raises ClassCastException for a chassis that isn't a Sanbox2.
	 */
	public void setSelectedSwitch(Chassis sw) {
		if (sanbox2 != null) {
			this.sanbox2.getEventHandler().removeChassisEventListener(this);
		}
		this.sanbox2 = (Sanbox2) sw;
		this.sanbox2.getEventHandler().addChassisEventListener(this);
		setupEmptyTable();
		fillTableData();
		repaint();
	}

	/**
	 * Clears everything, then, once a switch is selected, adds a blank label column, a column
	 * named after the chassis, three time rows and one row per statistic; without statistics only
	 * the two columns remain.
	 */
	private void setupEmptyTable() {
		model.setColumnCount(0);
		model.setRowCount(0);
		if (sanbox2 != null) {
			model.addColumn("            ");
			model.addColumn(sanbox2.getChassisName());
			FCStatistics s = sanbox2.getStats();
			if (s != null) {
				model.addRow(baseTimeStr);
				model.addRow(lastTimeStr);
				model.addRow(totalTimeStr);
				for (int i = 0; i < s.getNumberOfStatistics(); ++i) {
					model.addRow(s.getStatisticsName(i));
				}
			}
		}
	}

	/**
	 * Splits seconds into days, hours, minutes and seconds and skips units that are zero, e.g.
	 * 90061 gives 1 day, leaving 3661, then 1 hour, leaving 61, then 1 minute and 1 second. Zero
	 * returns its own resource string, and a negative count matches no branch and yields an empty
	 * string.
	 */
	public String formatTimeString(long totalSeconds) {
		StringBuffer timeStringBuffer = new StringBuffer();

		if (totalSeconds == 0) {
			return FabricTreeControl.getResource("SwitchCountersPanel.zeroSeconds");
		} else {
			if (totalSeconds >= secondsInDay) {
				long days = totalSeconds / secondsInDay;
				timeStringBuffer
						.append(
								StringUtilities
										.formatString(
												FabricTreeControl.getResource("SwitchCountersPanel.days"),
												new Object[] { Long.toString(days) }));
				totalSeconds = totalSeconds % secondsInDay;
			}

			if (totalSeconds >= secondsInHour) {
				long hours = totalSeconds / secondsInHour;
				timeStringBuffer
						.append(
								StringUtilities
										.formatString(
												FabricTreeControl.getResource("SwitchCountersPanel.hours"),
												new Object[] { Long.toString(hours) }));
				totalSeconds = totalSeconds % secondsInHour;
			}

			if (totalSeconds >= secondsInMinute) {
				long minutes = totalSeconds / secondsInMinute;
				timeStringBuffer
						.append(
								StringUtilities
										.formatString(
												FabricTreeControl.getResource("SwitchCountersPanel.minutes"),
												new Object[] { Long.toString(minutes) }));
				totalSeconds = totalSeconds % secondsInMinute;
			}

			if (totalSeconds > 0) {
				timeStringBuffer
						.append(
								StringUtilities
										.formatString(
												FabricTreeControl.getResource("SwitchCountersPanel.seconds"),
												new Object[] { Long.toString(totalSeconds) }));
			}

			return timeStringBuffer.toString();
		}
	}

	/**
	 * Requires column 1 to exist, so setupEmptyTable must have run with this switch; time rows are
	 * written first, then statistic rows, with rows appended if the statistic count has grown.
	 */
	private void fillTableData() {
		if (this.sanbox2 == null) {
			return;
		}
		String value = "";
		FCStatistics s = sanbox2.getStats();
		if (s != null) {
			int rowIndex = 0;
			int col = 1;

			//Set Header
			table
					.getColumnModel()
					.getColumn(col)
					.setHeaderValue(this.sanbox2.toString());

			// Ensures the three time rows exist before they are written by index.
			if (model.getRowCount() < 3) {
				model.addRow(baseTimeStr);
				model.addRow(lastTimeStr);
				model.addRow(totalTimeStr);
			}
			long elapsed = 0, millis = 0;
			switch (displayMode.getSelectedIndex()) {
			// Absolute counters have no time span, so all three time rows show a not-available
			// text.
			case ABSOLUTE:
				model
						.setValueAt(
								FabricTreeControl.getResource("SwitchDisplayPanel.na"),
								rowIndex++,
								col);
				model
						.setValueAt(
								FabricTreeControl.getResource("SwitchDisplayPanel.na"),
								rowIndex++,
								col);
				model
						.setValueAt(
								FabricTreeControl.getResource("SwitchDisplayPanel.na"),
								rowIndex++,
								col);
				break;
			case RATE:
				model.setValueAt(s.getSecondToLastTimeStamp(), rowIndex++, col);
				model.setValueAt(s.getTimeStamp(), rowIndex++, col);
				elapsed =
						s.getTimeStamp().getTime()
								- s.getSecondToLastTimeStamp().getTime();
				// Timestamps are in milliseconds, so dividing by 1000 gives whole seconds, e.g.
				// 125500 becomes 125 and reads as 2 minutes 5 seconds.
				millis = elapsed / 1000;
				model.setValueAt(formatTimeString(millis), rowIndex++, col);
				break;
			case DELTA:
				model.setValueAt(s.getBaseTimeStamp(), rowIndex++, col);
				model.setValueAt(s.getTimeStamp(), rowIndex++, col);
				elapsed =
						s.getTimeStamp().getTime()
								- s.getBaseTimeStamp().getTime();
				millis = elapsed / 1000;
				model.setValueAt(formatTimeString(millis), rowIndex++, col);
				break;
			}

			for (int i = 0; i < s.getNumberOfStatistics(); ++i) {
				if (model.getRowCount() - 1 < rowIndex) {
					model.addRow(s.getStatisticsName(i));
				}
				value = "";
				switch (displayMode.getSelectedIndex()) {
				case ABSOLUTE:
					value = Long.toString(s.getStatisticValue(i));
					break;
				case RATE:
					Object params[] = new Object[1];
					// Rates show at most two decimals plus a per-second suffix, e.g. 3.14159
					// becomes 3.14 followed by a slash and the seconds text.
					params[0] = new Double(s.getStatisticRate(i));
					value =
							StringUtilities.formatString(
									"{0,number,#.##}",
									params)
									+ "/" + secStr;
					break;
				case DELTA:
					value = Long.toString(s.getStatisticDelta(i));
					break;
				}
				model.setValueAt(value, rowIndex++, col);
			}
		}
	}

	/**
	 * Posted with invokeLater, so the model update and repaint run on the Swing event thread.
	 */
	public void receiveEvent(ChassisEvent evt) {
		// 222: statistics update
		if (evt.getEventType() == 222) {
			SwingUtilities.invokeLater(new UpdateTableClass());
		}
	}

	class UpdateTableClass implements Runnable {
		public void run() {
			fillTableData();
			repaint();
		}
	}
}
