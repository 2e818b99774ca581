/*
 * Plots live per-port traffic counters of one switch on a GraphCanvas and builds a matching
 * colored legend panel. The grapher registers itself as the switch's chassis event listener and
 * asks the switch to start performance monitoring if it is not already running. It tracks the
 * outcome of that request in status. Each incoming event is replayed on the Swing event thread,
 * where counter events pick the selected port's entry out of a per-port array, scale byte counts
 * to kilobytes and hand the value to the canvas. graphOptions drives both the canvas and the
 * legend, so graphLegend and legendLabel are rebuilt whenever the options change.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Telco;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;


public class Grapher implements ChassisEventListener {

    /**
     * Divisor that converts byte counts to kilobytes in plotDataPoint.
     */
    private static final int K = 1024;

    GraphCanvas		graphCanvas;
    JPanel			graphPanel;
    JPanel			legendPanel;
    SanboxChassis	selectedSwitch = null;
    FCPort			selectedPort = null;
    Vector			graphOptions = null;
    private Color	bkgdColor = null;
    private Color	gridColor = null;
    boolean			gridFlag = true;
    boolean			bytesSelected = false;
    boolean			framesSelected = false;
    int				pollingItem = 1;

    Vector			mySwitchList = new Vector();
    boolean			monitoringActive = false;
    GraphInternalFrame parentFrame;

    /**
     * Set whenever a registration request goes out. A registration reply changes status only while
     * this flag is set, and every reply clears it.
     */
    boolean waitingForRegistrationResponse = false;

    public static final int PRE_STARTUP_STATUS = 1;
    public static final int FAILED_TO_START_STATUS = 2;
    public static final int GRAPHING_ACTIVE_STATUS = 3;
    /**
     * Stays at PRE_STARTUP_STATUS until a registration reply arrives while one is pending. It then
     * moves to FAILED_TO_START_STATUS or GRAPHING_ACTIVE_STATUS.
     */
    protected int			 status = Grapher.PRE_STARTUP_STATUS;

    JLabel [] legendLabel;


    /**
     * Parallel to graphOptions by index. createLegendPanel reads graphLegend[i] for every option
     * i, so both must have the same length.
     */
    GraphLegend[]	graphLegend;

    private Font  labelFont = new Font("Dialog", Font.BOLD, 9);

	// indexed by graph item: 1-3 bytes, 4-6 frames, 7 errors
	private String[] legendStrings = {
		"",
		PerfFabricTreeControl.getResource("Grapher.legend.totalBytes"),
		PerfFabricTreeControl.getResource("Grapher.legend.txBytes"),
		PerfFabricTreeControl.getResource("Grapher.legend.rxBytes"),
		PerfFabricTreeControl.getResource("Grapher.legend.totalFrames"),
		PerfFabricTreeControl.getResource("Grapher.legend.txFrames"),
		PerfFabricTreeControl.getResource("Grapher.legend.rxFrames"),
		PerfFabricTreeControl.getResource("Grapher.legend.errors")
	};

    /**
     * Builds only the graph panel. graphOptions, the colors, the legend arrays and legendPanel
     * stay null, and no switch listener is registered.
     */
    public Grapher() {
        graphPanel = createGraphPanel();
    }
    public Grapher(GraphInternalFrame graphSubWindow, SanboxChassis selectedSwitch,
    					FCPort selectedPort, Vector graphOptions, Color bkgdColor,
			   			Color gridColor, boolean gridFlag, boolean bytesSelected, boolean framesSelected ) {

		this.selectedSwitch = selectedSwitch;
   		// From here on, each chassis event from this switch is queued to the Swing thread through
   		// receiveEvent.
   		this.selectedSwitch.addChassisEventListener(this);
		this.selectedPort = selectedPort;
        this.bkgdColor = bkgdColor;
        this.gridColor = gridColor;
        this.graphOptions = graphOptions;
        this.gridFlag = gridFlag;
        this.bytesSelected = bytesSelected;
        this.framesSelected = framesSelected;
        this.parentFrame = graphSubWindow;

		// The legend must be filled before createLegendPanel runs. legendStrings is indexed by the
		// option's graph item, so items must lie between 0 and 7 or the lookup throws
		// ArrayIndexOutOfBoundsException.
		graphLegend = new GraphLegend[this.graphOptions.size()];
		for (int i = 0; i < this.graphOptions.size(); i++) {
			GraphOption opt = (GraphOption) this.graphOptions.elementAt(i);
			graphLegend[i] = new GraphLegend(opt.getGraphItem(),
				legendStrings[opt.getGraphItem()], opt.getGraphColor());
		}
    	// createGraphPanel and createLegendPanel read the fields assigned above, so those
    	// assignments must come first.
    	this.graphPanel = createGraphPanel();
    	this.legendPanel = createLegendPanel();

    }


    /**
     * Port, colors and selection flags keep their defaults here. With bytesSelected and
     * framesSelected false, the legend shows only selected items outside 1-6. plotDataPoint plots
     * 0 because no port is selected.
     */
    public Grapher(SanboxChassis selectedSwitch, Vector graphOptions) {
		this.selectedSwitch = selectedSwitch;
   		this.selectedSwitch.addChassisEventListener(this);
        this.graphOptions = graphOptions;
        resetGraphLegend(graphOptions);
        this.graphPanel = createGraphPanel();
        this.legendPanel = createLegendPanel();
    }

	public int getStatus() {
		return this.status;
	}
    public JPanel getGraphPanel() {
        return graphPanel;
    }
    public JPanel getLegendPanel() {
    	return legendPanel;
	}
	/**
	 * graphCanvas is non-null here because every constructor calls createGraphPanel.
	 */
	public void rescaleGraph() {
		graphCanvas.rescaleGraph();
	}

	public void setGraphScale(int scale, int max) {
		if (graphCanvas != null) {
			graphCanvas.setScale(scale, max);
		}
	}

    /**
     * The canvas gets the new options before the fields are stored. A null color keeps the
     * previous one, while the byte and frame flags are always replaced.
     */
    public void resetGraphOptions(Vector graphOptions,Color bkgdColor,
    					boolean gridFlag,Color gridColor, boolean bytesSelected, boolean framesSelected) {

        if (graphCanvas != null) {
            graphCanvas.resetGraph(graphOptions, gridColor, gridFlag, bytesSelected, framesSelected);
        }
        this.graphOptions = graphOptions;
        this.bytesSelected = bytesSelected;
        this.framesSelected = framesSelected;
        if (bkgdColor != null) {
            this.bkgdColor = bkgdColor;
        }
        if (gridColor != null) {
            this.gridColor = gridColor;
        }
        // Both panels are tinted with the stored color, which is the previous one when null was
        // passed.
        getGraphPanel().setBackground(this.bkgdColor);
        getLegendPanel().setBackground(this.bkgdColor);
        //Adjust the legend for a new graph option
		resetGraphLegend(graphOptions);

  		// Copies each option's color onto every legend entry with the same graph item, so
  		// duplicated items all take the later option's color.
  		int size = graphOptions.size();
  		for (int i = 0; i < size; i++) {
  			GraphOption opt = (GraphOption) graphOptions.elementAt(i);
  			int type = opt.getGraphItem();

  			for (int j = 0; j < graphLegend.length; j++) {
  				if (graphLegend[j].getGraphItem() == type) {
  					graphLegend[j].setColor(opt.getGraphColor());
  				}
  			}
  		}
  		for (int i = 0; i < legendLabel.length; i++) {
  			legendLabel[i].setForeground(graphLegend[i].getColor());
  			legendLabel[i].setBackground(bkgdColor);
  		}
  		// Replaces the legendPanel field with a new panel whose labels are built from the updated
  		// graphLegend. The panel tinted above is no longer what getLegendPanel returns, so callers
  		// must fetch and install the new one.
  		legendPanel = createLegendPanel();
  	}


    /**
     * Builds both replacement arrays before swapping them in together, so graphLegend and
     * legendLabel always match graphOptions in length.
     */
    private void resetGraphLegend(Vector graphOptions) {
		GraphLegend[] newLegend = new GraphLegend[graphOptions.size()];
		JLabel[] newLabel = new JLabel[graphOptions.size()];
		for (int i = 0; i < graphOptions.size(); i++) {
			GraphOption opt = (GraphOption) graphOptions.elementAt(i);
			newLegend[i] = new GraphLegend(opt.getGraphItem(),
				legendStrings[opt.getGraphItem()], opt.getGraphColor());
			newLabel[i] = new JLabel(newLegend[i].getString());
			newLabel[i].setForeground(newLegend[i].getColor());
			newLabel[i].setBackground(bkgdColor);
		}
		this.graphLegend = newLegend;
		this.legendLabel = newLabel;
	}


	private JPanel createGraphPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		Color[] colr = new Color[1];
		colr[0] = Color.red;

		// Each call creates a new canvas and replaces graphCanvas.
		graphCanvas = new GraphCanvas(graphOptions, gridColor, gridFlag, bytesSelected, framesSelected, this);
		panel.add(graphCanvas, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEtchedBorder());
		panel.setBackground(bkgdColor);
		return panel;
	}

 	private JPanel createLegendPanel() {
  		JPanel panel = new JPanel();

   		int size = 0;

  		size = graphOptions.size();

  		// One label exists per option, but only selected items allowed by the byte and frame flags
  		// are added to the panel.
  		legendLabel = new JLabel[size];
  		panel.setLayout(new GridBagLayout());
  		panel.setBackground(bkgdColor);

  		GridBagConstraints gbc = new GridBagConstraints();
  		gbc.gridx = 0;
  		gbc.gridy = 0;
  		gbc.gridwidth = 1;
  		gbc.gridheight = 1;
  		gbc.weightx = 2;
  		gbc.weighty = .5;
  		gbc.anchor = GridBagConstraints.WEST;
  		gbc.fill = GridBagConstraints.HORIZONTAL;
  		gbc.insets = new Insets(2, 2, 2, 2);

  		int realIndex = 0;
  		// Counts placed labels starting from -1, so the first one placed is 0. Four placed labels
  		// get counts 0, 1, 2 and 3, which land in column 0 row 0, column 1 row 0, column 0 row 1
  		// and column 1 row 1.
  		int selCount = -1;
  		for (int i = 0; i < size; i++) {
  			legendLabel[i] = new JLabel(graphLegend[i].getString());
  			legendLabel[i].setForeground(graphLegend[i].getColor());
  			legendLabel[i].setBackground(bkgdColor);
  			legendLabel[i].setFont(labelFont);
  			GraphOption opt = (GraphOption)graphOptions.get(i);
  			if (opt.getGraphItemSelected()) {
  				// byte items (1-3) only show when bytes are selected, frame items (4-6) when frames are
  				if ((opt.getGraphItem() == 1) ||
  					(opt.getGraphItem() == 2) ||
  					(opt.getGraphItem() == 3)) {
  					// continue skips this label without advancing selCount or realIndex, so the
  					// next shown label takes its grid slot.
  					if (!bytesSelected)
  						continue;
  					else
  						selCount++;
  				} else if ((opt.getGraphItem() == 4) ||
  					(opt.getGraphItem() == 5) ||
  					(opt.getGraphItem() == 6)) {
  					if (!framesSelected)
  						continue;
  					else
  						selCount++;
  				} else
  					selCount++;


  				// two labels per row, the second one right-aligned
  				if (selCount > 0 && (selCount % 2) == 0)
  					gbc.gridy++;

				if (selCount > 0 && (selCount % 2) == 1) {
  					gbc.gridx = 1;
					gbc.insets = new Insets(2, 2, 2, 2);
					gbc.anchor = GridBagConstraints.EAST;
					legendLabel[i].setHorizontalAlignment(JLabel.RIGHT);
  				} else {
  					gbc.gridx = 0;
					gbc.insets = new Insets(2, 2, 2, 2);
  					gbc.anchor = GridBagConstraints.WEST;
  				}

  				// Number of labels actually placed, used below to decide how many filler labels
  				// are needed.
  				realIndex++;
  				panel.add(legendLabel[i], gbc);
  			}
  		}
  		// invisible filler labels keep the legend at least two rows high
  		if (realIndex == 0) {
  			JLabel j = new JLabel("empty");
  			JLabel k = new JLabel("empty");
  			// The foreground matches the background, so the "empty" text is invisible but still
  			// reserves a row's height.
  			j.setForeground(bkgdColor);
  			k.setForeground(bkgdColor);
  			j.setBackground(bkgdColor);
  			k.setBackground(bkgdColor);
  			gbc.gridx = 0;
  			gbc.gridy = 0;
  			gbc.insets = new Insets(2, 2, 2, 2);
  			gbc.anchor = GridBagConstraints.WEST;
  			panel.add(j, gbc);
  			gbc.gridy = 1;
  			panel.add(k, gbc);

  		} else if (realIndex < 3) {
  			JLabel j = new JLabel("empty");
  			j.setForeground(bkgdColor);
  			j.setBackground(bkgdColor);
  			gbc.gridx = 0;
  			gbc.gridy = 1;
  			gbc.insets = new Insets(2, 2, 2, 2);
  			gbc.anchor = GridBagConstraints.WEST;
  			panel.add(j, gbc);
  		}

  		panel.setBorder(BorderFactory.createMatteBorder(1,1,1,1,Color.darkGray));
  		return panel;
  	}


    /**
     * Returns true at once if the switch is already monitoring, leaving status unchanged.
     * Otherwise it returns the result of the start request, and status changes only when the reply
     * event arrives.
     */
    public boolean startGraphing() {
    	monitoringActive = true;
        graphCanvas.setSize(200, 300);
		if (!selectedSwitch.isPerformanceMonitoringActive()) {
			waitingForRegistrationResponse = true;
			return selectedSwitch.startPerformanceMonitoring();
		}
		return true;
    }

    /**
     * Detaches the listener and clears the flag. Events already queued on the Swing thread still
     * run.
     */
    public boolean stopGraphing() {
    	selectedSwitch.removeChassisEventListener(this);
		monitoringActive = false;
		return true;
	}

	public void frameResize() {
		graphCanvas.recalculateScale();
	}


  	/**
  	 * Inserts the translated error type as the only argument into the localized failure pattern.
  	 */
  	public String getFailedString(ErrorType errorType) {
  		return StringUtilities.formatString(PerfFabricTreeControl.getResource("Grapher.failedReason"),
  			new Object[] { FabricTreeControl.translateErrorType(errorType)});
	}


    /**
     * invokeLater makes every state and canvas update run on the Swing event thread, in the order
     * the events arrive. This method itself returns immediately.
     */
    public void receiveEvent(ChassisEvent evt) {
     	SwingUtilities.invokeLater(new ApplyChassisEventHandler(evt, this));
    }


	/**
	 * Reads and writes the outer grapher's fields directly. Its own grapher field is not read in
	 * run.
	 */
	class ApplyChassisEventHandler implements Runnable {
		Object evt = null;
		Grapher grapher;
		public ApplyChassisEventHandler(Object evt, Grapher grapher) {
			this.evt = evt;
			this.grapher = grapher;
		}
		public void run() {
			long[] values = new long[16];
			ChassisEvent chassisEvent = (ChassisEvent)evt;
			switch (((ChassisEvent)evt).getEventType()) {
			case 245:
				// make sure the switch is registered, self-correcting for missed
				// registration good response
				if (!selectedSwitch.isPerformanceMonitoringActive()) {
					// Re-arming the flag lets the next registration reply update status again.
					waitingForRegistrationResponse = true;
					selectedSwitch.startPerformanceMonitoring();

				}
				break;

			case 319:
			  	  	// A reply counts only while a request is pending. Failure sets the failed
			  	  	// status and repaints the canvas; success sets the active status without a
			  	  	// repaint.
			  	  	if (!chassisEvent.isSuccessful() && waitingForRegistrationResponse) {
			  	  		//registration failed
			  	  		waitingForRegistrationResponse = false;
			  	  		status = FAILED_TO_START_STATUS;
			  	  		if (graphCanvas != null) {
							graphCanvas.repaint();
			  	  		}
			  	  	} else if (chassisEvent.isSuccessful() && waitingForRegistrationResponse) {
			  	  		//registration succeeded
			  	  		status = GRAPHING_ACTIVE_STATUS;
			  	  	}
			  	  	// Cleared on every reply, so a second reply leaves status alone.
			  	  	waitingForRegistrationResponse = false;
			  	  	break;

			  	// events 321-327 carry per-port values for graph items 1-7
			  	case 321:
			  		int graphItem = 1;
			  		// Unsuccessful counter events are dropped without plotting anything.
			  		if (chassisEvent.isSuccessful())
			  			plotDataPoint(graphItem, (long[])chassisEvent.getValue());
			  		break;

			  	case 322:
			  		graphItem = 2;
			  		if (chassisEvent.isSuccessful())
			  			plotDataPoint(graphItem, (long[])chassisEvent.getValue());
			  		break;

			  	case 323:
			  		graphItem = 3;
			  		if (chassisEvent.isSuccessful())
			  			plotDataPoint(graphItem, (long[])chassisEvent.getValue());
			  		break;

			  	case 324:
			  		graphItem = 4;
			  		if (chassisEvent.isSuccessful())
			  			plotDataPoint(graphItem, (long[])chassisEvent.getValue());
			  		break;

			  	case 325:
			  		graphItem = 5;
			  		if (chassisEvent.isSuccessful())
			  			plotDataPoint(graphItem, (long[])chassisEvent.getValue());
			  		break;

			  	case 326:
			  		graphItem = 6;
			  		if (chassisEvent.isSuccessful())
			  			plotDataPoint(graphItem, (long[])chassisEvent.getValue());
			  		break;

			  	case 327:
			  		graphItem = 7;
		 	  		if (chassisEvent.isSuccessful())
		 	  			plotDataPoint(graphItem, (long[])chassisEvent.getValue());
			  		break;

			}
		}

		/**
		 * values is a per-port array indexed by port number. With no selected port, 0 is plotted.
		 */
		public void plotDataPoint(int graphItem, long values[]) {

			long value = 0;
			if (selectedPort != null) {

				// On a Telco switch, ports 15 and up are shifted down by six: port 15 reads index
				// 9 and port 20 reads index 14. Other switches read index 15 for port 15.
				if (selectedSwitch instanceof Telco &&
						selectedPort.getPortNumber() >= 15) {
					value = values[selectedPort.getPortNumber() - 6];
				} else {
					value = values[selectedPort.getPortNumber()];
				}

			}

			// byte counts are plotted in kilobytes
			if ((graphItem == 1) ||
				(graphItem == 3) ||
				(graphItem == 2)) {
				// This uses integer division, and values of 1024 or less plot as 0. For example,
				// 1024 gives 0, 2048 gives 2 and 5000 gives 4.
				if (value > K) {
					value = value / K;
				} else {
					value = 0;
				}
			}
  			// Frame counts and errors (items 4-7) reach the canvas unscaled.
  			graphCanvas.plotPoint(graphItem, value);
      	}
  	}


	/**
	 * Pairs a graph item with its label text and color. toString needs a non-null color.
	 */
	class GraphLegend {
		int graphItem;
		String label;
		Color color;

		public GraphLegend(int g, String s, Color c) {
			this.graphItem = g;
			this.label = s;
			this.color = c;
		}
		public int getGraphItem() {
			return graphItem;
		}
		public void setGraphItem(int item) {
			this.graphItem = item;
		}

		public String getString() {
			return label;
		}
		public void setString(String s) {
			this.label = s;
		}

		public Color getColor() {
			return color;
		}
		public void setColor(Color c) {
			this.color = c;
		}

		public String toString() {
			return (new StringBuffer()).append("GraphLegend: graphItem=").
			append(Integer.toString(this.graphItem)).append(" ").append(
			this.label).append(" color=").append(this.color.toString()).
			toString();
		}

	}

}
