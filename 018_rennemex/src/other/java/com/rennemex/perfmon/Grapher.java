/*
 * Connects one switch's performance-monitoring events to a graph canvas and a colored legend for a
 * single selected port. A constructor registers the object as a chassis event listener on the
 * switch, builds one legend entry per graph option, and then builds the graph and legend panels.
 * startGraphing asks the switch to begin monitoring, and the registration reply moves status from
 * pre-startup to active or failed. Each later data event is reduced to one number for the selected
 * port, byte counts are divided by 1000, and the point is handed to the canvas on the Swing event
 * thread. resetGraphOptions rebuilds the legend entries and the legend panel when the chosen items
 * or colors change.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Telco;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class Grapher implements ChassisEventListener
{
    /**
     * Divisor for byte counts (graph items 1-3): a count above K is divided by K with integer
     * division, so 2500 becomes 2, and any count of K or less becomes 0.
     */
    private static final int K = 1000;

    GraphCanvas         graphCanvas;
    JPanel              graphPanel, legendPanel;
    Sanbox2             selectedSwitch    = null;
    /**
     * Each event-handling method copies this field to a local once, so its null check and its
     * array index use the same port.
     */
    volatile FCPort     selectedPort      = null;
    Vector              graphOptions      = null;
    private Color       bkgdColor         = null;
    private Color       gridColor         = null;
    boolean             gridFlag          = true;
    boolean             bytesSelected     = false;
    boolean             framesSelected    = false;
    GraphInternalFrame  parentFrame;

    /**
     * Set just before a start request is sent and cleared by the next registration reply (event
     * type 319), so only a reply that arrives while a request is pending changes status.
     */
    boolean             waitingForRegistrationResponse = false;

    public static final int PRE_STARTUP_STATUS = 1;
    public static final int FAILED_TO_START_STATUS = 2;
    public static final int GRAPHING_ACTIVE_STATUS = 3;

    /**
     * Starts at PRE_STARTUP_STATUS and is changed only by a registration reply in receiveEvent.
     */
    protected int           status            = PRE_STARTUP_STATUS;   

    JLabel[]            legendLabel;
    GraphLegend[]       graphLegend;
    /**
     * Applied to the labels that createLegendPanel builds.
     */
    private Font        labelFont      = new Font("Dialog", Font.BOLD, 9);
    // indexed by graph item
    private String[]    legendStrings  =
    {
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
     * Builds only a graph panel from the field defaults; no switch is registered, so no events
     * arrive, and legendPanel stays null.
     */
    public Grapher()
    {
        graphPanel = createGraphPanel();    
    }

    /**
     * All fields are assigned before the panels are built because createGraphPanel passes
     * graphOptions, gridColor and the flags to the canvas, and createLegendPanel reads
     * graphLegend, graphOptions and bkgdColor.
     */
    public Grapher(GraphInternalFrame parent,
                   Sanbox2 sanSwitch,
                   FCPort port,
                   Vector gOptions,
                   Color  backgroundColor,
                   Color gColor,
                   boolean gFlag,
                   boolean bFlag,
                   boolean fFlag)
    {
        selectedSwitch  = sanSwitch;
        // From here on, receiveEvent is called for this switch's events until stopGraphing removes
        // the listener.
        selectedSwitch.addChassisEventListener(this);
        selectedPort    = port;
        bkgdColor       = backgroundColor;
        gridColor       = gColor;
        graphOptions    = gOptions;
        gridFlag        = gFlag;
        bytesSelected   = bFlag;
        framesSelected  = fFlag;
        parentFrame     = parent;

        // One legend entry per option, in option order; each text is looked up in legendStrings by
        // the option's graph item number, so item 4 takes the fifth string.
        graphLegend = new GraphLegend[graphOptions.size()];

        for(int i=0; i<graphOptions.size(); i++)
        {
            GraphOption option = (GraphOption)graphOptions.elementAt(i);
            graphLegend[i] = new GraphLegend(option.getGraphItem(), 
                    legendStrings[option.getGraphItem()],
                    option.getGraphColor());
        }
        graphPanel = createGraphPanel();    
        legendPanel = createLegendPanel();
    }

    /**
     * Everything not passed in keeps its field default: grid shown, byte and frame items not
     * selected, no background or grid color, and no selected port, so until a port is set every
     * data event plots 0.
     */
    public Grapher(Sanbox2 sanSwitch, 
                   Vector gOptions)
    {
        selectedSwitch  = sanSwitch;
        selectedSwitch.addChassisEventListener(this);
        graphOptions    = gOptions;
        // resetGraphLegend also fills legendLabel, but createLegendPanel below replaces that array
        // with fresh labels.
        resetGraphLegend(graphOptions);
        graphPanel = createGraphPanel();    
        legendPanel = createLegendPanel();
    }

    public int getStatus()
    {
        return status;
    }
    
    public JPanel getGraphPanel()
    {
        return graphPanel;
    }

    public JPanel getLegendPanel()
    {
        return legendPanel;
    }

    // rescale the graph
    public void rescaleGraph()
    {
        graphCanvas.rescaleGraph();
    }

    // reset the graph scale
    public void setGraphScale(int xScale, int yScale)
    {
        if(graphCanvas != null)
        {
            graphCanvas.setScale(xScale, yScale);
        }
    }

    // reset the graph options
    public void resetGraphOptions(Vector              gOptions,
                                  Color               bkgdColor,  
                                  boolean             visible, 
                                  Color               gColor,
                                  boolean             bFlag,
                                  boolean             fFlag)
    {
        // The canvas gets the new options and grid settings directly; the background color is not
        // passed to it and is applied only to the two panels and the labels.
        if(graphCanvas != null)
        {
            graphCanvas.resetGraph(gOptions,
                                   gColor,
                                   visible,
                                   bFlag,
                                   fFlag);
        }
        graphOptions  = gOptions;
        bytesSelected  = bFlag;
        framesSelected = fFlag;

        // A null background keeps the stored one and a non-null one replaces it; either way the
        // local bkgdColor then holds the color used for the panels and labels below.
        if(bkgdColor == null)
        {
            bkgdColor = this.bkgdColor;
        }
        else
        {
            this.bkgdColor = bkgdColor;
        }
        
        // A null grid color leaves the stored gridColor unchanged.
        if(gColor != null)
        {
            this.gridColor = gColor;
        }

        
        // The background is set on the current panels, but the legend panel is replaced at the
        // end, so a caller holding the old legend panel must fetch the new one through
        // getLegendPanel.
        getGraphPanel().setBackground(bkgdColor);
        getLegendPanel().setBackground(bkgdColor);

        // Rebuilds graphLegend and legendLabel at the size of the new option list, which keeps
        // both arrays the same length, as the loops below need.
        resetGraphLegend(gOptions);

        int optionCount = gOptions.size();
        
        // Each option's color is copied to every legend entry with the same graph item, so when
        // two options share an item, both entries end with the color of the later option.
        for(int i=0; i<optionCount; i++)
        {
            GraphOption option = (GraphOption)gOptions.elementAt(i);
            int item = option.getGraphItem();
            for(int j=0; j<graphLegend.length; j++)
            {
                if(graphLegend[j].getGraphItem() == item)
                {
                    graphLegend[j].setColor(option.getGraphColor());
                }
            }
        }
            
        for(int i=0; i<legendLabel.length; i++)
        {
            legendLabel[i].setForeground(graphLegend[i].getColor());
            legendLabel[i].setBackground(bkgdColor);
        }

        // The new labels are built from graphLegend, so the colors set above reach them through
        // the legend entries, not through these label objects.
        legendPanel = createLegendPanel();
    }

    /**
     * Fills new arrays and assigns both fields only after the loop, so an exception leaves the old
     * ones in place; a graph item outside 0 to 7 throws ArrayIndexOutOfBoundsException from
     * legendStrings.
     */
    private void resetGraphLegend(Vector gOptions)
    {
        GraphLegend[] newInfo = new GraphLegend[gOptions.size()];
        JLabel[] temp         = new JLabel[gOptions.size()];

        for(int i=0; i<gOptions.size(); i++)
        {
            GraphOption option = (GraphOption)gOptions.elementAt(i);
            newInfo[i] = new GraphLegend(option.getGraphItem(), 
                    legendStrings[option.getGraphItem()],
                    option.getGraphColor());
            temp[i] = new JLabel(newInfo[i].getString());
            temp[i].setForeground(newInfo[i].getColor());
            temp[i].setBackground(bkgdColor);
        }
        graphLegend = newInfo;
        legendLabel = temp;
    }

    private JPanel createGraphPanel()
    {
        JPanel temp = new JPanel();

        temp.setLayout(new BorderLayout());
        Color gridColorArray[] = { Color.red };
        graphCanvas = new GraphCanvas(graphOptions,
                                      gridColor,
                                      gridFlag,
                                      bytesSelected,
                                      framesSelected,
                                      this);

        temp.add(graphCanvas, BorderLayout.CENTER); 
        temp.setBorder(BorderFactory.createEtchedBorder());
        temp.setBackground(bkgdColor);
        return temp;
    }

    private JPanel createLegendPanel()
    {
        JPanel temp = new JPanel();
        int itemCount = graphOptions.size();

        // A label is made for every option, including ones not placed on the panel, so legendLabel
        // stays index-aligned with graphLegend and graphOptions.
        legendLabel = new JLabel[itemCount];
        temp.setLayout(new GridBagLayout());
        temp.setBackground(bkgdColor);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 2;
        gbc.weighty = .5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2,2,2,2);
        // itemsAdded counts placed labels for the placeholder check at the end; itemIndex is the
        // zero-based slot of the last placed label.
        int itemsAdded = 0;
        int itemIndex = -1;
        for (int i = 0; i < itemCount; i++)
        {
            legendLabel[i] = new JLabel(graphLegend[i].getString());
            legendLabel[i].setForeground(graphLegend[i].getColor());
            legendLabel[i].setBackground(bkgdColor);
            legendLabel[i].setFont(labelFont);

            GraphOption opt = (GraphOption)graphOptions.get(i);
            // Unselected options get a label that is never added; byte items also need
            // bytesSelected and frame items need framesSelected, while any other item, such as 7,
            // is placed whenever it is selected.
            if(opt.getGraphItemSelected() == true)
            {
                // byte items 1-3, frame items 4-6
                if((opt.getGraphItem() == 1)   ||
                   (opt.getGraphItem() == 2)   ||
                   (opt.getGraphItem() == 3))
                {
                    if(!bytesSelected)
                        continue;
                    itemIndex++;
                }
                else if ((opt.getGraphItem() == 4) ||
                         (opt.getGraphItem() == 5) ||
                         (opt.getGraphItem() == 6))
                {
                    if(!framesSelected)
                        continue;
                    itemIndex++;
                }
                else
                {
                    itemIndex++;
                }
                // Labels fill a two-column grid row by row: slot 0 goes to (0,0), slot 1 to (1,0),
                // slot 2 moves down to (0,1), slot 3 to (1,1), and so on.
                if((itemIndex > 0) && (itemIndex % 2 == 0))
                    gbc.gridy += 1;
                // Odd slots go in the right column and are right-aligned; gbc keeps its values
                // between iterations, so both branches set gridx, insets and anchor again.
                if ((itemIndex > 0) && (itemIndex % 2 == 1))
                {
                    gbc.gridx = 1;
                    gbc.insets = new Insets(2,2,2,2);
                    gbc.anchor = GridBagConstraints.EAST;
                    legendLabel[i].setHorizontalAlignment(SwingConstants.RIGHT);
                }
                else
                {
                    gbc.gridx = 0;
                    gbc.insets = new Insets(2, 2, 2, 2);
                    gbc.anchor = GridBagConstraints.WEST;
                }
                itemsAdded++;
                temp.add(legendLabel[i], gbc);
            }
        }
        // Placeholders whose text color equals the background keep at least two rows in the panel:
        // with no labels, two go in rows 0 and 1; with one or two labels, one goes at column 0 of
        // row 1.
        if (itemsAdded == 0)
        {
            JLabel ph1 = new JLabel("empty");
            JLabel ph2 = new JLabel("empty");
            ph1.setForeground(bkgdColor);
            ph2.setForeground(bkgdColor);
            ph1.setBackground(bkgdColor);
            ph2.setBackground(bkgdColor);
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.WEST;
            temp.add(ph1, gbc);
            gbc.gridy = 1;
            temp.add(ph2, gbc);
        }
        else if (itemsAdded < 3)
        {
            JLabel ph = new JLabel("empty");
            ph.setForeground(bkgdColor);
            ph.setBackground(bkgdColor);
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.WEST;
            temp.add(ph, gbc);
        }
        temp.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.darkGray));
        return temp;
    }                                    
        
    // asks the switch to start performance monitoring if it isn't
    // already active
    public boolean startGraphing()
    {
        // Gives the canvas an initial size of 200 by 300 before monitoring starts.
        graphCanvas.setSize(200,300);

        // When the switch already reports monitoring active, no request is sent, the waiting flag
        // stays unset, and this call leaves status unchanged.
        if(selectedSwitch.isPerformanceMonitoringActive() == false)
        {
            waitingForRegistrationResponse = true;
            // The switch's return value is passed on; the registration reply handled in
            // receiveEvent later sets status.
            return selectedSwitch.startPerformanceMonitoring();
        }
        else
        {
            return true;
        }
    }

    // stops listening to events from the switch
    public boolean stopGraphing()
    {
        // Only the listener is removed; this method does not ask the switch to stop monitoring.
        selectedSwitch.removeChassisEventListener(this);
        return true;
    }

    public void frameResize()
    {
        graphCanvas.recalculateScale();
    }

    public String getFailedString(ErrorType errorType)
    {
        // Loads a localized pattern and formats it with the translated error type as its only
        // argument.
        String failedString = PerfFabricTreeControl.getResource("Grapher.failedReason");
        return StringUtilities.formatString(failedString, 
                new Object[] {PerfFabricTreeControl.translateErrorType(errorType)});
    }

    public void receiveEvent(ChassisEvent event)
    {
        int eventType = event.getEventType();
        switch (eventType)
        {
        case 245:
            // (re)start performance monitoring if it isn't active
            if(selectedSwitch.isPerformanceMonitoringActive() == false)
            {
                waitingForRegistrationResponse = true;
                selectedSwitch.startPerformanceMonitoring();
            }
            break;
        case 319:
            // response to the monitoring registration
            if(!(event.isSuccessful()) && waitingForRegistrationResponse)
            {
                // A failed reply counts only while a request is pending; the repaint is queued on
                // the Swing event thread so the canvas is touched only there.
                waitingForRegistrationResponse = false;
                status = FAILED_TO_START_STATUS;
                if(graphCanvas != null)
                {
                    SwingUtilities.invokeLater(new Runnable() 
                    {
                        public void run()
                        {
                            graphCanvas.repaint();
                        }
                    });
                }
            }
            // it worked, let's get started
            else if(event.isSuccessful() && waitingForRegistrationResponse)
            {
                status = GRAPHING_ACTIVE_STATUS;
            }
            // Cleared after every reply, so a later reply, successful or not, leaves status
            // unchanged.
            waitingForRegistrationResponse = false;
        break;

        // per-port values as long arrays
        case 321:
            // Event types 321 to 327 carry one long per port and map in order to graph items 1 to
            // 7; unsuccessful events are dropped without plotting.
            if(event.isSuccessful())
            {
                long[] value = (long[])event.getValue();
                plotDataPoint(1, value);
            }
        break;
        case 322:
            if(event.isSuccessful())
            {
                long[] value = (long[])event.getValue();
                plotDataPoint(2, value);
            }
        break;
        case 323:
            if(event.isSuccessful())
            {
                long[] value = (long[])event.getValue();
                plotDataPoint(3, value);
            }
        break;
        case 324:
            if(event.isSuccessful())
            {
                long[] value = (long[])event.getValue();
                plotDataPoint(4, value);
            }
        break;
        case 325:
            if(event.isSuccessful())
            {
                long[] value = (long[])event.getValue();
                plotDataPoint(5, value);
            }
        break;
        case 326:
            if(event.isSuccessful())
            {
                long[] value = (long[])event.getValue();
                plotDataPoint(6, value);
            }
        break;
        case 327:
            if(event.isSuccessful())
            {
                long[] value = (long[])event.getValue();
                plotDataPoint(7, value);
            }
        break;
        // per-port values as mantissa/exponent strings
        case 529:
            if(event.isSuccessful())
            {
                // Event types 529 to 535 carry one string per port; the true flag for items 1 to 3
                // makes getEventValueExp do the division by K, since plotDataPoint(int, long) does
                // not scale.
                plotDataPoint(1, 
                              getEventValueExp(true, (String[])event.getValue()));
            }
            break;
        case 530:
            if(event.isSuccessful())
            {
                plotDataPoint(2, 
                        getEventValueExp(true, (String[])event.getValue()));
            }
            break;
        case 531:
            if(event.isSuccessful())
            {
                plotDataPoint(3, 
                        getEventValueExp(true, (String[])event.getValue()));
            }
            break;
        case 532:
            if(event.isSuccessful())
            {
                plotDataPoint(4,                     
                        getEventValueExp(false, (String[])event.getValue()));
                
            }
            break;
        case 533:
            if(event.isSuccessful())
            {
                plotDataPoint(5,                     
                        getEventValueExp(false, (String[])event.getValue()));
            }
            break;
        case 534:
            if(event.isSuccessful())
            {
                plotDataPoint(6,                     
                        getEventValueExp(false, (String[])event.getValue()));
            }
            break;
        case 535:
            if(event.isSuccessful())
            {
                plotDataPoint(7,                     
                        getEventValueExp(false, (String[])event.getValue()));
            }
            break;
        default:
            break;
        }
    }

    // a 4-character value is a 3-digit mantissa followed by a 1-digit
    // power-of-ten exponent; anything else yields 0
    public long getEventValueExp(boolean scaleDown, String[] returnValue)
    {
        String val = parseExpValue(returnValue);
        long retVal = 0;
        if(val.length() == 4)
        {
            String mantissa = val.substring(0,3);
            String exponent = val.substring(3);
            // Integer.parseInt throws NumberFormatException when the last character is not a
            // digit, and Long.parseLong throws likewise for a non-numeric mantissa.
            int exp = Integer.parseInt(exponent);
            String mantissaExponent = "";
            // The exponent becomes that many trailing zeros after the mantissa: "1253" gives "125"
            // plus three zeros, 125000, and with scaleDown 125000 / 1000 = 125.
            if(exp > 0)
            {
                for(int j=0; j<exp; j++)
                {
                    mantissaExponent = mantissaExponent + "0";
                }
            }
            retVal = Long.parseLong(mantissa + mantissaExponent);
            // With scaleDown, a value of 1000 or less becomes 0: "5002" gives 50000, which becomes
            // 50, but "5000" gives 500, which becomes 0.
            if(scaleDown)
            {
                if(retVal > K) // if retVal is > K, divide by K otherwise 0
                    retVal = retVal/K;
                else
                    retVal = 0;
            }
        }
        return retVal;
    }
    
    // picks the selected port's entry; on a Telco switch ports from 15 up
    // are offset by 6 in the array
    public String parseExpValue(String[] returnValue)
    {
        // With no port selected, nothing is read from the array and getEventValueExp then returns
        // 0.
        FCPort port = selectedPort;
        String retVal = "";
        if(port != null)
        {
            // On a Telco switch, port 15 reads index 9 and port 20 reads index 14; other switches,
            // and Telco ports below 15, use the port number as the index, and an index past the
            // array's end throws ArrayIndexOutOfBoundsException.
            if((selectedSwitch instanceof Telco) 
                    && (port.getPortNumber() >= 0x0f))
            {
                retVal = returnValue[port.getPortNumber() - 6];
            }
            else
            {
                retVal = returnValue[port.getPortNumber()];
            }
        }   
        return retVal;
    }

    // picks the selected port's value; byte counts are scaled down by K
    public void plotDataPoint(int monitoringType, long[] returnValue)
    {
        long retVal = 0;
        // Same port-to-index rule as parseExpValue; with no port selected the plotted value is 0.
        FCPort port = selectedPort;
        if(port != null)
        {
            if((selectedSwitch instanceof Telco) 
                    && (port.getPortNumber() >= 0x0f))
            {
                retVal = returnValue[port.getPortNumber() - 6];
            }
            else
            {
                retVal = returnValue[port.getPortNumber()];
            }
        }   
        // Only byte items 1-3 are scaled: a count of 2500 plots as 2 and 1000 plots as 0, while
        // frame and error counts plot unchanged.
        if((monitoringType == 1)   ||
                (monitoringType == 2)      ||
                (monitoringType == 3))
        {
            if(retVal > K) // if retVal is > K, divide by K otherwise 0
                 retVal = retVal/K;
             else
                 retVal = 0;
        }
        plotDataPoint(monitoringType, retVal);
    }
   
    // plots the point on the event dispatch thread
    public void plotDataPoint(int monitoringType, long retVal)
    {
        DataPointPlotter plotter = new DataPointPlotter(monitoringType, retVal);
        // Runs at once when already on the event thread; otherwise it is queued, and the plotter's
        // final fields carry each event's own value into its queued task.
        if(SwingUtilities.isEventDispatchThread())
        {
            plotter.run();
        }
        else
        {
            SwingUtilities.invokeLater(plotter);
        }
    }

    private class DataPointPlotter implements Runnable
    {
        private final int monitoringType;
        private final long retVal;
        public DataPointPlotter(int monitoringType, long retVal)
        {
            this.monitoringType = monitoringType;
            this.retVal = retVal;
        }

        public void run()
        {
            // Reached only through plotDataPoint, so the canvas receives points on the Swing event
            // thread.
            graphCanvas.plotPoint(monitoringType, retVal);
        }
    }

    // legend entry: graph item, label text and color
    static class GraphLegend
    {
        /**
         * Mutable holder; graphItem selects the legend string and matches options to entries, and
         * resetGraphOptions changes color in place through setColor.
         */
        int     graphItem;
        String  text;
        Color   color;

        public GraphLegend(int item, String t, Color c)
        {
            graphItem = item;
            text = t;
            color = c;
        }
        public int getGraphItem()
        {
            return graphItem;
        }
        public void setGraphItem(int item)
        {
            graphItem = item;
        }
        public String getString()
        {
            return text;
        }
        public void setString(String t)
        {
            text = t;
        }
        public Color getColor()
        {
            return color;
        }
        public void setColor(Color c)
        {
            color = c;
        }
        public String toString()
        {
            return (new String("GraphLegend: graphItem=" + (Integer.toString(graphItem) +
                    " " + text + 
                    " color=" + color.toString())));
        }
    }
}
