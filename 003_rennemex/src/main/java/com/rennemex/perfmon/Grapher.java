package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxPerfMonResult;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.PopupDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Grapher Class
 * <p>
 * Functionally, this class plots performance data by listening for event
 * notifications from the switch.
 * </p>
 * 
 */
public class Grapher implements ChassisEventListener {
	/**
	 * Divisor for items 1 to 3 in plotDataPoint, which turns a bytes/sec sample into Kbytes/sec.
	 */
	private static final int K = 1024;
	/** The panel displaying the curve */
	JPanel graphPanel;
	GraphCanvas graphCanvas;
	JPanel legendPanel;
	Sanbox2 selectedSwitch = null;
	FCPort selectedPort = null;
	Vector graphOptions = null;

	private Color bkgdColor = null;
	private Color gridColor = null;
	boolean gridFlag = true;
	int pollingItem = 1;
	Vector mySwitchList = new Vector();
	boolean monitoringActive = false;
	JComponent parentFrame;

	/** Set of labels identifying each curve. */
	JLabel[] legendLabel;

	/** Font for legend labels. */
	private Font labelFont = new Font("Dialog", Font.BOLD, 9);

	/** Legend strings for each item. */
	private String[] legendStrings = { "",
			"total Kbytes/sec",
			"tx Kbytes/sec",
			"rx Kbytes/sec",
			"total frames/sec",
			"tx frames/sec",
			"rx frames/sec", "errors/sec" };

	/**
	 * Kept in the same order as graphOptions, so graphLegend[i] and legendLabel[i] describe the
	 * same curve.
	 */
	GraphLegend[] graphLegend;

	public Grapher() {
		graphPanel = createGraphPanel();
	}

	/**
	 * Creates a new grapher instance and sets up internal data structures.
	 */
	public Grapher(JComponent parent, Sanbox2 sw, FCPort port,
			Vector options, Color bkgd, Color grid, boolean isGridFlag) {
		this.selectedSwitch = sw;
		// Events can arrive as soon as this listener is added; they are handled later on the Swing
		// event thread.
		this.selectedSwitch.addChassisEventListener(this);
		this.selectedPort = port;
		this.bkgdColor = bkgd;
		this.gridColor = grid;
		this.graphOptions = options;
		gridFlag = isGridFlag;
		parentFrame = parent;
		// Each label comes from legendStrings indexed by the graph item, so an item must be in
		// 1..7; index 0 is only a blank filler.
		graphLegend = new GraphLegend[graphOptions.size()];
		for (int j = 0; j < graphOptions.size(); j++) {
			GraphOption go = (GraphOption) graphOptions.elementAt(j);
			graphLegend[j] = new GraphLegend(
					go.getGraphItem(),
					legendStrings[go.getGraphItem()],
					go.getGraphColor());
		}
		// Both panels read the fields set above, and the legend panel also reads graphLegend, so
		// they must be built last.
		graphPanel = createGraphPanel();
		legendPanel = createLegendPanel();
	}

	public Grapher(Sanbox2 sw, Vector options) {
		this.selectedSwitch = sw;
		this.selectedSwitch.addChassisEventListener(this);
		this.graphOptions = options;
		graphLegend = new GraphLegend[graphOptions.size()];
		for (int j = 0; j < graphOptions.size(); j++) {
			GraphOption go = (GraphOption) graphOptions.elementAt(j);
			graphLegend[j] = new GraphLegend(go.getGraphItem(), legendStrings[go.getGraphItem()], go.getGraphColor());
		}
		graphPanel = createGraphPanel();
		legendPanel = createLegendPanel();
	}

	/**
	 * @return The GUI component used for graphing (note: the GUI component is of
	 *         type JPanel*)
	 */
	public JPanel getGraphPanel() {
		return graphPanel;
	}

	/**
	 * @return The GUI component for the legend lables (note: the GUI component
	 *         is of type JPanel*)
	 */
	public JPanel getLegendPanel() {
		return legendPanel;
	}

	/**
	 * Sets the scale for the horizontal and vertical axis of the graph.
	 * 
	 * @param horizontalScale
	 *            The horizontal scale
	 * @param verticalScale
	 *            The vertical scale
	 */
	public void setGraphScale(int horizontalScale, int verticalScale) {
		if (graphCanvas != null) {
			graphCanvas.setScale(horizontalScale, verticalScale);
		}
	}

	public void resetGraphColors(Vector options) {
		if (graphCanvas != null) {
			graphCanvas.resetColors(options);
		}
		// Colours are matched by graph item, not by position, so options may come in any order.
		int size = options.size();
		for (int k = 0; k < size; k++) {
			GraphOption go = (GraphOption) options.elementAt(k);
			int graphItem = go.getGraphItem();
			for (int n = 0; n < graphLegend.length; n++) {
				if (graphLegend[n].getGraphItem() == graphItem) {
					graphLegend[n].setColor(go.getGraphColor());
				}
			}
		}
		// Labels are refreshed by position; this relies on legendLabel[i] having been built from
		// graphLegend[i].
		for (int i = 0; i < legendLabel.length; i++) {
			legendLabel[i].setForeground(graphLegend[i].getColor());
		}
	}

	/**
	 * Creates the panel used to display the graph in.
	 * 
	 * @return The GUI compent (specfically a JPanel) of the panel.
	 */
	private JPanel createGraphPanel() {
		JPanel gp = new JPanel();
		gp.setLayout(new BorderLayout());

		// Create the canvas and attach it to the panel.
		Color c[] = { Color.red };
		// Reads graphOptions, gridColor and gridFlag, so those fields must be set before this is
		// called.
		graphCanvas = new GraphCanvas(graphOptions, gridColor, gridFlag);
		gp.add(graphCanvas, BorderLayout.CENTER);
		gp.setBorder(BorderFactory.createEtchedBorder());
		gp.setBackground(bkgdColor);
		return gp;
	}

	/**
	 * Created the panel used to display the legend in.
	 * 
	 * @return The GUI component (specifically a JPanel) of the panel.
	 */
	private JPanel createLegendPanel() {
		JPanel legendPanel = new JPanel();

		// Create an array of JLabels to use for each curve in the legend.
		int size = graphOptions.size();
		legendLabel = new JLabel[size];

		legendPanel.setLayout(new GridBagLayout());
		legendPanel.setBackground(bkgdColor);
		GridBagConstraints gridBag = new GridBagConstraints();
		gridBag.gridx = 0;
		gridBag.gridy = 0;
		gridBag.gridwidth = 1;
		gridBag.gridheight = 1;
		gridBag.weightx = 2;
		gridBag.weighty = .5;
		gridBag.anchor = GridBagConstraints.WEST;
		gridBag.fill = GridBagConstraints.HORIZONTAL;
		gridBag.insets = new Insets(2, 2, 2, 2);

		// Initialize the legend by inserting the label and color for each curve.
		for (int i = 0; i < size; ++i) {
			legendLabel[i] = new JLabel(graphLegend[i].getString());
			legendLabel[i].setForeground(graphLegend[i].getColor());
			legendLabel[i].setBackground(bkgdColor);
			legendLabel[i].setFont(labelFont);

			// Place legend labels into the legend panel.
			if (i > 0) {
				if (i % 2 == 0) {
					gridBag.gridy++;
				}
			}
			if (i > 0 && (i % 2) == 1) {
				gridBag.gridx = 1;
				gridBag.insets = new Insets(2, 2, 2, 2);
				gridBag.anchor = GridBagConstraints.EAST;
				legendLabel[i].setHorizontalAlignment(JLabel.RIGHT);
			} else {
				gridBag.gridx = 0;
				gridBag.insets = new Insets(2, 2, 2, 2);
				gridBag.anchor = GridBagConstraints.WEST;
			}
			legendPanel.add(legendLabel[i], gridBag);
		}
		legendPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				Color.darkGray));
		return legendPanel;
	}

	/** Instructs the switch to start gathering/returning data to graph. */
	public boolean startGraphing() {
		monitoringActive = true;
		graphCanvas.setSize(200, 300);

		// Send performance monitoring requests to the switch.
		if (!selectedSwitch.isPerformanceMonitoringActive()) {
			return selectedSwitch.startPerformanceMonitoring();
		} else {
			return true;
		}
	}

	/** Stops listening for the switch's data to graph. */
	public boolean stopGraphing() {
		// Stop listening to the switch's events.
		selectedSwitch.removeChassisEventListener(this);
		monitoringActive = false;
		return true;
	}

	/**
	 * Instructs the graph to recalculate its scale when the frame resizes.
	 */
	public void frameResize() {
		graphCanvas.recalculateScale();
	}

	// Handles the switch event on the Swing event thread.
	public void receiveEvent(ChassisEvent evt) {
		// Plotting and dialogs touch Swing components, so the work is posted to the event thread
		// instead of running on the caller's thread.
		SwingUtilities.invokeLater(new ApplyChassisEventHandler(evt));
	}

	class ApplyChassisEventHandler implements Runnable {
		Object evt = null;

		public ApplyChassisEventHandler(Object evt) {
			this.evt = evt;
		}

		public void run() {
			long value[] = new long[16];
			int item;
			ChassisEvent e = (ChassisEvent) evt;
			// Types 319 and 320 only report registration failures. Types 321 to 327 map in order
			// to graph items 1 to 7.
			switch (((ChassisEvent) evt).getEventType()) {
			case 319:
				if (!e.isSuccessful()) {
					PopupDialog.showDialog(
							parentFrame,
							3,
							null,
							PerfFabricTreeControl.getResource("GraphOptionsDialog.registrationFailed"));
				}
				break;
			case 320:
				if (!e.isSuccessful()) {
					PopupDialog.showDialog(
							parentFrame,
							3,
							null,
							PerfFabricTreeControl.getResource("GraphOptionsDialog.unregistrationFailed"));
				}
				break;
			case 321:
				item = 1;
				if (e.isSuccessful()) {
					value = (long[]) e.getValue();
					plotDataPoint(item, value);
				}
				break;
			case 322:
				item = 2;
				if (e.isSuccessful()) {
					value = (long[]) e.getValue();
					plotDataPoint(item, value);
				}
				break;
			case 323:
				item = 3;
				if (e.isSuccessful()) {
					value = (long[]) e.getValue();
					plotDataPoint(item, value);
				}
				break;
			case 324:
				item = 4;
				if (e.isSuccessful()) {
					// Sanbox2 delivers one value per port in a long[]. Other switches deliver a
					// single port's result, which is plotted only if it matches the selected port
					// and is not scaled to kilobytes.
					if (selectedSwitch instanceof Sanbox2) {
						value = (long[]) e.getValue();
						plotDataPoint(item, value);
					} else {
						SanboxPerfMonResult spmr = (SanboxPerfMonResult) e
								.getValue();
						if (spmr.getPortNumber() == selectedPort
								.getPortNumber()) {
							long v = spmr.getValue();
							graphCanvas.plotPoint(item, v);
						}
					}
				}
				break;
			case 325:
				item = 5;
				if (e.isSuccessful()) {
					if (selectedSwitch instanceof Sanbox2) {
						value = (long[]) e.getValue();
						plotDataPoint(item, value);
					} else {
						SanboxPerfMonResult spmr = (SanboxPerfMonResult) e
								.getValue();
						if (spmr.getPortNumber() == selectedPort
								.getPortNumber()) {
							long v = spmr.getValue();
							graphCanvas.plotPoint(item, v);
						}
					}
				}
				break;
			case 326:
				item = 6;
				if (e.isSuccessful()) {
					if (selectedSwitch instanceof Sanbox2) {
						value = (long[]) e.getValue();
						plotDataPoint(item, value);
					} else {
						SanboxPerfMonResult spmr = (SanboxPerfMonResult) e
								.getValue();
						if (spmr.getPortNumber() == selectedPort
								.getPortNumber()) {
							long v = spmr.getValue();
							graphCanvas.plotPoint(item, v);
						}
					}
				}
				break;
			case 327:
				item = 7;
				if (e.isSuccessful()) {
					if (selectedSwitch instanceof Sanbox2) {
						value = (long[]) e.getValue();
						plotDataPoint(item, value);
					} else {
						SanboxPerfMonResult spmr = (SanboxPerfMonResult) e
								.getValue();
						if (spmr.getPortNumber() == selectedPort
								.getPortNumber()) {
							long v = spmr.getValue();
							graphCanvas.plotPoint(item, v);
						}
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Plots the selected port's data point onto the graph. With no port
		 * selected the plotted value is zero.
		 */
		public void plotDataPoint(int item, long value[]) {
			// The array is indexed by port number, so it must have an entry for the selected port.
			// With no port selected, zero is plotted.
			long data = 0;
			if (selectedPort != null)
				data = value[selectedPort.getPortNumber()]; // data in bytes -- convert to KB/sec!
			// Items 1 to 3 are byte counts and are shown in Kbytes with integer division: 5000
			// becomes 4, and anything up to 1024 becomes 0.
			if (item == 1
					|| item == 3
					|| item == 2) {
				if (data > K)
					data /= K;
				else
					data = 0;
			}
			graphCanvas.plotPoint(item, data);
		}
	}

	/**
	 * Display text and colour for one curve, keyed by its graph item.
	 */
	class GraphLegend {
		int graphItem;
		String text;
		Color color;

		public GraphLegend(int i, String s, Color color) {
			graphItem = i;
			text = s;
			this.color = color;
		}

		public int getGraphItem() {
			return graphItem;
		}

		public void setGraphItem(int n) {
			graphItem = n;
		}

		public String getString() {
			return text;
		}

		public void setString(String s) {
			text = s;
		}

		public Color getColor() {
			return color;
		}

		public void setColor(Color color) {
			this.color = color;
		}
	}
}
