/*
 * Shows a live performance graph for one port of a switch inside an internal frame. The
 * constructor splits the option vector into series to draw and frame-wide settings (bytes and
 * frames flags, grid, background), and graphStartup hands both to a Grapher, adds its graph and
 * legend panels, starts it and wires the right-click popup menu. Menu actions print, save
 * statistics, rescale, toggle the graph type or open the options dialog; applyGraphOptions later
 * re-splits new options and swaps the legend. Printing shares scale and page count between
 * calculatePageCount and print.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.ui.QUIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

public class GraphInternalFrame extends JInternalFrame implements
		MouseListener, ActionListener, Printable {
	private Chassis fcSwitch = null;

	private FCPort fcPort = null;
	
	private String fabName;

	/**
	 * Created in graphStartup; applyGraphOptions, toggleGraphType, rescaleGraphWindow and the
	 * toggle menu action all need graphStartup to have run first.
	 */
	private Grapher grapher;

	int previousValue = -1;

	static final int xOffset = 20;

	static final int yOffset = 20;
        
        private Point defaultLocation;	

	/**
	 * Items are wired and added to this menu only in graphStartup.
	 */
	protected JPopupMenu menu = new JPopupMenu();

	/**
	 * Each item's text comes from a resource key; actionPerformed matches the same resource
	 * strings against the action command, which for a JMenuItem defaults to its text.
	 */
	private JMenuItem changeGraphOptionsItem = new JMenuItem(
			PerfFabricTreeControl
					.getResource("GraphInternalFrame.changeGraphOptions")); //$NON-NLS-1$

	private JMenuItem printGraphItem = new JMenuItem(PerfFabricTreeControl
			.getResource("GraphInternalFrame.printGraph")); //$NON-NLS-1$

	private JMenuItem saveStatisticsItem = new JMenuItem(PerfFabricTreeControl
			.getResource("GraphInternalFrame.saveStatistics")); //$NON-NLS-1$

	private JMenuItem rescaleItem = new JMenuItem(PerfFabricTreeControl
			.getResource("GraphInternalFrame.rescale")); //$NON-NLS-1$
	
	private JMenuItem toggleGraphTypeItem = new JMenuItem(PerfFabricTreeControl
			.getResource("GraphInternalFrame.toggleGraphType")); //$NON-NLS-1$

        // Single graph options
	private Vector singleGraphOpts;

        // Placeholder for selected configuration options.
        private Vector graphOnlyOpts;
        
	/**
	 * Kept so applyGraphOptions can remove the current legend before adding the new one.
	 */
	private JPanel legPanel;

	/**
	 * The first four are set by removeNonGraphableOptions from the frame-wide options and passed
	 * to the Grapher; selected is only stored and returned for callers.
	 */
	private boolean gridFlag, bytesSelected, framesSelected, selected;
	
	private Color gridColor, bkgdColor;

	/**
	 * Holds the mode chosen by the last toggle; the toggle itself reads the canvas's current mode
	 * rather than this field.
	 */
	private boolean showLineGraph = true;

	/**
	 * With doStart false the caller must call graphStartup before the graph, the popup menu or any
	 * grapher-dependent method is used.
	 */
	public GraphInternalFrame(String title, Chassis fcSwitch, FCPort fcPort,
                Point locLast, Vector singleGraphOpts, String fabName, boolean doStart) {
		super(title, true, true, true, true);
		this.fcSwitch = fcSwitch;
		this.fcPort = fcPort;
                this.defaultLocation = locLast;
		this.singleGraphOpts = singleGraphOpts;
		this.fabName = fabName;

		setSize(300, 200);
		setMinimumSize(new Dimension(240,160));
		setLocation(defaultLocation);
		
		setDoubleBuffered(true);

                graphOnlyOpts = new Vector();
                // Runs before graphStartup so the Grapher receives the filtered series list
                // together with the grid, background and bytes/frames settings.
                removeNonGraphableOptions(graphOnlyOpts);

                if(doStart)
                    graphStartup();
	}
        
        public void graphStartup(){
               // The chassis must be a Sanbox2; any other Chassis fails this cast.
               Sanbox2 san = (Sanbox2)fcSwitch;
                PerfFabricTreeControl inst = PerfFabricTreeControl.instance();
                // Apply the preferences polling interval to the switch
                if (san.getPerfMonInterval() != inst.getPerfMonPollingInterval()) {
                        san.applyPerfMonInterval(inst.getPerfMonPollingInterval());
                }
		// Settings that no option in the vector supplied still hold their start values, false or
		// null.
		grapher = new Grapher(this, (Sanbox2) fcSwitch, fcPort,
                        graphOnlyOpts, bkgdColor, gridColor, gridFlag, bytesSelected, framesSelected);

		getContentPane().add(grapher.getGraphPanel(), BorderLayout.CENTER);

		legPanel = grapher.getLegendPanel();
        	getContentPane().add(legPanel, BorderLayout.SOUTH);

		grapher.startGraphing();

		changeGraphOptionsItem.addActionListener(this);
		printGraphItem.addActionListener(this);
		saveStatisticsItem.addActionListener(this);
		rescaleItem.addActionListener(this);
		toggleGraphTypeItem.addActionListener(this);

                // Set up the popup menu for graphs
		menu.add(changeGraphOptionsItem);
		menu.addSeparator();
		menu.add(printGraphItem);
		menu.add(saveStatisticsItem);
                menu.add(rescaleItem);
                menu.add(toggleGraphTypeItem);

		// The listener is attached last, so right-clicks open the menu only after startup.
		addMouseListener(this);
        }	
                
        /********************************************************/
        /** Remove options that have to do with the overall configuration of the graphs **/
        /** and add those to the vector that impact the graphs **/

        private void removeNonGraphableOptions(Vector graphVector){        

                // Options whose item is 1 through 7 go into graphVector as series to draw; the
                // SELECT_* items set frame-wide fields and are not drawn, and since case labels
                // must be distinct constants those values differ from 1 to 7. An element that
                // throws, such as a non-GraphOption, is skipped; fields with no matching option
                // keep their values, and a later option of the same kind overwrites an earlier
                // one.
                for (int i = 0; i < singleGraphOpts.size(); i++) {
                        try{
                                GraphOption graphOpt = (GraphOption) singleGraphOpts.get(i);
                                switch (graphOpt.getGraphItem()) {
                                        case 1:
                                        case 2:
                                        case 3:
                                                graphVector.add(graphOpt);
                                                break;

                                        case 4:
                                        case 5:
                                        case 6:
                                                graphVector.add(graphOpt);
                                                break;

                                        case 7:
                                                graphVector.add(graphOpt);
                                                break;

                                        case GraphOption.SELECT_BYTES_PERF_MON:
                                                bytesSelected  = graphOpt.getGraphItemSelected();
                                                break;

                                        case GraphOption.SELECT_FRAMES_PERF_MON:
                                                framesSelected  = graphOpt.getGraphItemSelected();
                                                break;

                                        case GraphOption.SELECT_GRID_PERF_MON:
                                                gridFlag  = graphOpt.getGraphItemSelected();
                                                gridColor = graphOpt.getGraphColor();
                                                break;

                                        case GraphOption.SELECT_BKGD_PERF_MON:
                                                bkgdColor = graphOpt.getGraphColor();
                                                break;
                                }
                        }catch(Exception e){
                        };

                }

        }	
        
        /** Determine if the graph item has been selected under the graph options menu. */
        private boolean getItemSelectedState(int graphItem) {
                // Initially set to false.
                boolean stateFlag = false;

                // Returns true if any option with this item is selected, so a selected duplicate
                // wins over unselected ones; no match gives false.
                for (int i = 0; i < singleGraphOpts.size(); i++) {
                        GraphOption graphOpt = (GraphOption) singleGraphOpts.get(i);
                        if(graphOpt.getGraphItem() == graphItem){
                            if(graphOpt.getGraphItemSelected()){
                                stateFlag = true;
                            }
                        }
                }

                return stateFlag;
        }
        
        /** Get the fabric name */
        public String getFabricName() {
                return fabName;
        }

	public Chassis getChassis() {
		return fcSwitch;
	}

	public FCPort getPort() {
		return fcPort;
	}
	
	public boolean getSavedSelectState() {
		return selected;
	}

	public void setSavedSelectState(boolean select) {
		selected = select;
	}

	public Vector getGraphOptions() {
		return singleGraphOpts;
	}
	
	public void setGraphOptions(Vector opts) {
        	// The stored vector is emptied and refilled in place, so any other holder of that same
        	// Vector sees the new options; passing that same Vector as opts leaves it empty,
        	// because it is cleared before the copy.
        	singleGraphOpts.removeAllElements();
		for (int i = 0; i < opts.size(); i++) {        
			singleGraphOpts.add(opts.get(i));
                }
        }
          
	public void applyGraphOptions(Vector opts) {
                setGraphOptions(opts);
                // A fresh vector is built rather than clearing the old one that was passed to the
                // Grapher at startup.
                graphOnlyOpts = new Vector();
                removeNonGraphableOptions(graphOnlyOpts);
		// resetGraphOptions takes gridFlag before gridColor, the reverse of the Grapher
		// constructor's order.
		grapher.resetGraphOptions(graphOnlyOpts, bkgdColor, 
                        gridFlag, gridColor, bytesSelected, framesSelected);
		// The old legend is removed and whatever getLegendPanel now returns is added, then
		// validate lays the content pane out again.
		getContentPane().remove(legPanel);
        	legPanel = getGrapher().getLegendPanel();
                getContentPane().add(legPanel, BorderLayout.SOUTH);
		validate();
        }

	public void toggleGraphType(boolean showLineGraph){
                // Reaches straight into the Grapher's canvas, so grapher must already exist.
                grapher.graphCanvas.setShowLineGraph(showLineGraph);
        }	
	private void createTitle() {
	}

	public Point getDefaultLocation() {
		return defaultLocation;
	}

	public void setDefaultLocation(Point defaultLocation) {
		this.defaultLocation = defaultLocation;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// MouseListener interface
	//
	// ////////////////////////////////////////////////////////////////////////////////
	public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	/**
	 * The menu opens at the release point in frame coordinates only when QUIUtils treats the event
	 * as a context-menu click; press and click events do nothing.
	 */
	public void mouseReleased(MouseEvent event) {

		int x = event.getX();
		int y = event.getY();

		// show the context menu on a context menu click
		if (QUIUtils.isContextMenuClick(event))
			menu.show(this, x, y);
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// ActionListener interface
	//
	// ////////////////////////////////////////////////////////////////////////////////

        /**********************************************************************/
        /********** Graph options that are used *******************************/
        /**********************************************************************/
        
        // Print out current graph panel values
        // Save the statistics
        // Rescale the graph with latest retrieved values
        // Toggle the graph type
        // Display the graphing options.
        
        /**********************************************************************/
	public void actionPerformed(ActionEvent event) {
		// The final else takes any other command, which among the items wired in graphStartup is
		// only changeGraphOptionsItem, and opens the options for singleGraphOpts.
		if (event
				.getActionCommand()
				.equals(
						PerfFabricTreeControl
								.getResource("GraphInternalFrame.printGraph")))//$NON-NLS-1$
			printGraphWindow();
		else if (event.getActionCommand().equals(
				PerfFabricTreeControl
						.getResource("GraphInternalFrame.saveStatistics")))//$NON-NLS-1$
			PerfFabricTreeControl.instance().saveStatistics(this);
                else if (event.getActionCommand().equals(
                                PerfFabricTreeControl
                                                .getResource("GraphInternalFrame.rescale")))//$NON-NLS-1$
                        rescaleGraphWindow();
		else if (event.getActionCommand().equals(
				PerfFabricTreeControl
						.getResource("GraphInternalFrame.toggleGraphType")))//$NON-NLS-1$
			{
			// Inverts the canvas's current mode and records the new value in showLineGraph before
			// applying it.
			showLineGraph = !grapher.graphCanvas.getShowLineGraph();
			toggleGraphType(showLineGraph);
			}
		else
			PerfFabricTreeControl.instance().graphOptions(singleGraphOpts);
	}
        /*************************************/
        public void rescaleGraphWindow() {
                grapher.rescaleGraph();
        }
        /********************************************************/
        
	public void printGraphWindow() {
		// Double buffering is off while printing and turned back on at the end, so print paints
		// straight to the printer graphics.
		RepaintManager.currentManager(this).setDoubleBufferingEnabled(false);
                PrinterJob printerJob = PrinterJob.getPrinterJob();
                // Without a print service the message is queued on the event thread and nothing is
                // printed.
                if (printerJob.getPrintService() == null) {
                        SwingUtilities.invokeLater(new PrintMsgRunnable(this));
                } else {
                        Book book = new Book();
                        PageFormat pf = printerJob.defaultPage();
                        // calculatePageCount runs here, before the dialog, and sets scale and
                        // printPageCount, which print reads for every page.
                        book.append(this, pf, calculatePageCount(pf));
                        printerJob.setPageable(book);
                        if (printerJob != null && printerJob.printDialog()) {
                            try {
                                // A PrinterException is reported to the user in a message
                                // dialog.
                                printerJob.print();
                            } catch (PrinterException e) {
                                JOptionPane.showMessageDialog(this, e.getLocalizedMessage());
                            }
                        }
                }
                RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Printable interface
	//
	// ////////////////////////////////////////////////////////////////////////////////
	int printPageCount;

	/**
	 * Shrink factor set by calculatePageCount; it stays 1.0 unless the frame is wider than the
	 * imageable area.
	 */
	double scale = 1.0;

	/**
	 * Example: an imageable area 468 wide by 648 high and a frame of 936 by 1400 give scale
	 * 468/936 = 0.5 and ceil(1400 × 0.5 / 648) = ceil(1.08) = 2 pages; the default 300 by 200
	 * frame on that page gives scale 1.0 and 1 page.
	 */
	public int calculatePageCount(PageFormat pf) {
		double height = pf.getImageableHeight();
		double width = pf.getImageableWidth();
		double w = getSize().getWidth();
		if (w > width)
			scale = width / w;
		else
			scale = 1.0;
		printPageCount = (int) Math.round(Math.ceil(getSize().getHeight()
				* scale / height));
		return printPageCount;
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
			throws PrinterException {
		// Indexes at or past the count from calculatePageCount end the job; with no earlier call
		// the count is 0 and nothing prints.
		if (pageIndex >= printPageCount)
			return Printable.NO_SUCH_PAGE;

		Graphics2D g2d = (Graphics2D) g;
		double pageHeight = pf.getImageableHeight();

		// The clip is set before the translate, at the imageable origin, so it covers one
		// imageable page in device space.
		g2d.setClip((int) pf.getImageableX(), (int) pf.getImageableY(),
				(int) pf.getImageableWidth(), (int) pageHeight);
		// Shifting up by pageIndex page heights brings the matching slice of the scaled frame into
		// the clip; page 1 with height 648 and imageable Y 72 moves the origin to y = 72 − 648 =
		// −576. The shift comes before the scale, so it is measured in page units.
		g2d.translate(pf.getImageableX(), -pageIndex * pageHeight
				+ pf.getImageableY());
		g2d.scale(scale, scale);
		// Paints the whole frame, border and title bar included, through the clip.
		paint(g2d);

		return Printable.PAGE_EXISTS;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Accessors
	//
	// ////////////////////////////////////////////////////////////////////////////////
	public Grapher getGrapher() {
		return grapher;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// Inner Classes
	//
	// ////////////////////////////////////////////////////////////////////////////////
	class PrintMsgRunnable implements Runnable {

		GraphInternalFrame gif;

		public PrintMsgRunnable(GraphInternalFrame gif) {
			this.gif = gif;
		}

		/**
		 * Queued with invokeLater, so the dialog shows on the event thread after printGraphWindow
		 * has returned.
		 */
		public void run() {
			JOptionPane.showMessageDialog(gif, PerfFabricTreeControl.getResource("GraphInternalFrame.noPrintService")); //$NON-NLS-1$
		}
	}
	// ////////////////////////////////////////////////////////////////////////////////
}
