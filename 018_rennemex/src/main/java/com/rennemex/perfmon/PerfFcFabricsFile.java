/*
 * Restores and saves the performance graph windows kept in the fabrics XML file, extending the
 * base fabrics-file handler. parseGraphs reads each Graph element and matches its fabric, switch
 * and port against the live fabric list. It rebuilds a GraphInternalFrame with the saved position,
 * size, focus state and colored item options, then gives the whole list to the
 * PerfFabricTreeControl singleton. saveGraphs writes the same element and attribute layout from a
 * list of frames, so both methods must keep those names in step. The constructor needs the tree
 * control to be a PerfFabricTreeControl.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.qms.fabric.FcFabricsFile;
import com.rennemex.qms.fabric.GuiTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.jdom.Element;

/**
 * The FcFabricsFile handles the fcfabrics.xml persistence file by implmenting the interface to
 * @see com.rennemex.qms.fabric.FcFabricsFile. 
 * 
 */
public class PerfFcFabricsFile extends FcFabricsFile
{
	/**
	 * Same object as the tree control given to the base class, held with its concrete type so the
	 * error dialog can find its parent frame.
	 */
	PerfFabricTreeControl pfTreeControl;
	public PerfFcFabricsFile(String moduleName, GuiTreeControl fabricClientTreeControl, String initDataDir, Frame mainFrame)
	{
		super(moduleName, fabricClientTreeControl, initDataDir, mainFrame);
		// Throws ClassCastException if the caller passes any other GuiTreeControl.
		pfTreeControl = (PerfFabricTreeControl) fabricClientTreeControl;
	}
	   
    // Vendor implementation of the reading of the Graphs in fcfabrics.xml
    @Override
    public void parseGraphs(Element fabricsRoot, List chassisList) throws IOException {
        // The Version value is read but not kept or checked.
        parseInt( fabricsRoot, "Version" );
        Vector graphList = new Vector();
        List graphElements = fabricsRoot.getChildren("Graph");
        for (Iterator iter = graphElements.iterator(); iter.hasNext();)
        {
            Element fcGraphElement = (Element)iter.next();
                      
            String fabricName = parseString(fcGraphElement, "GraphFabric");
            // A graph whose fabric is not in FabricList is skipped without notice, so it is not
            // restored.
            Fabric fabric = FabricList.getFabric(fabricName);
            if (fabric == null)
                continue;

            // Assumes a GraphSwitch child is present; JDOM's getChild returns null otherwise, and
            // the attribute check below would then throw.
            Element fcSwitchElement = fcGraphElement.getChild("GraphSwitch");
            WorldWideName switchWWN = null;
            // The WWN attribute is optional; read it only if present
            if (fcSwitchElement.getAttribute("WWN")!=null)
                switchWWN = new WorldWideName(fcSwitchElement.getAttributeValue("WWN"));
            // The switch is found by WWN alone; the IpAddress attribute that saveGraphs writes is
            // not read here.
            Chassis switchChassis = fabric.getSwitchByWWN(switchWWN);
            if (switchChassis == null)
                continue;
            int portNumber = parseInt(fcGraphElement, "GraphPort");
            // Assumes the matched chassis is a Sanbox2; any other chassis type throws
            // ClassCastException.
            FCPort graphPort = ((Sanbox2)switchChassis).getPort(portNumber);
            if (graphPort == null)
                continue;

            // Get the location from GraphLocation element and convert it to Point
            Element fcLocationElement = fcGraphElement.getChild("GraphLocation");
            // Integer.parseInt throws NumberFormatException on a missing or non-numeric attribute,
            // which is not caught and ends the whole load.
            int locationX = Integer.parseInt(fcLocationElement.getAttributeValue("PosX"));
            int locationY = Integer.parseInt(fcLocationElement.getAttributeValue("PosY"));

            // Get the size from GraphSize element
            Element fcSizeElement = fcGraphElement.getChild("GraphSize");
            int sizeX = Integer.parseInt(fcSizeElement.getAttributeValue("Width"));
            int sizeY = Integer.parseInt(fcSizeElement.getAttributeValue("Height"));
            // Only the exact text "true" restores the focus state; anything else gives false.
            boolean savedSelectState = (parseString(fcGraphElement, "GraphHasFocus")).equals("true") ? true : false;
            Vector savedOptionList = new Vector();
            List optionElements = fcGraphElement.getChildren("GraphOption");
            for (Iterator iterOptions = optionElements.iterator(); iterOptions.hasNext();)
            {
                Element fcOptionElement = (Element)iterOptions.next();
                int savedGraphItem = parseInt(fcOptionElement, "GraphItem");
                String hexColor = parseString(fcOptionElement, "GraphColor");
                // Drop the leading alpha byte from the hex string
                if (hexColor.length() > 0)
                    hexColor = hexColor.substring(2);
                // saveGraphs writes Color.getRGB() in hex with the alpha byte first. For opaque
                // red that is "ffff0000", which would overflow parseInt. Cutting two characters
                // leaves "ff0000" = 16711680, and new Color(16711680) gives opaque red again. An
                // empty GraphColor stays empty and parseInt throws NumberFormatException.
                int color = Integer.parseInt(hexColor, 16);
                // Convert the integer into a Color
                Color convColor = new Color(color);
                boolean savedSelected = (parseString(fcOptionElement, "GraphItemSelected")).equals("true") ? true : false;
                GraphOption graphOption = new GraphOption(savedGraphItem,convColor,savedSelected);
                savedOptionList.add(graphOption);
            }

            // Title reads as "<port node text> : <chassis name> (<fabric name>)", the same port
            // text the tree control shows.
            String frameTitle = PerfFabricTreeControl.instance().getPortNodeText(graphPort) + 
            					" : " + ((Sanbox2)switchChassis).getChassisName() + " (" + fabricName +")";
            Point frameLocation = new Point(locationX, locationY);
            GraphInternalFrame newGraph = new GraphInternalFrame(
            		frameTitle,
            		switchChassis,
            		graphPort,
                    frameLocation,
                    savedOptionList,
                    fabricName,
                    false);
            // Size is set after construction because the constructor takes only the location.
            newGraph.setSize(sizeX, sizeY);
            newGraph.setSavedSelectState(savedSelectState);

            graphList.add(newGraph);
        }

        // The count includes only graphs that survived the skips above. If there are more than 64,
        // none are installed and the existing graph list is left as it was. Exactly 64 is still
        // accepted.
        if (graphList.size() > 64)
        {
        	// A String array typed as Object[] carries the application name and the limit into the
        	// message's placeholders.
        	Object args[] = new String[2];
        	
        	args[0] = VendorProperties.getSFVApplicationName();
        	args[1] = Integer.toString(64);
        	
        	String msg = PerfFabricTreeControl.getResource("FcFabricsFile.err.parseGraphsFailed");
        	JOptionPane.showMessageDialog(
        			SbmUtilities.getFrame(pfTreeControl.getTree()),
        			StringUtilities.formatString(msg, args),
        			PerfFabricTreeControl.getResource("FcFabricsFile.err.parseGraphsFailedTitle"),
        			JOptionPane.ERROR_MESSAGE);
        }
        else
        	PerfFabricTreeControl.instance().setGraphList(graphList);
    }
 
    // Vendor implementation of the saving of the Graphs in fcfabrics.xml.
    @Override
    public void saveGraphs(Vector graphList, Element fabricsRoot, Element graphsRoot) throws IOException {

        // Graphs are written in list order, so parseGraphs rebuilds them in the same order.
        for ( int rc = 0; rc < graphList.size(); rc++ )
        {
            // Created before the null check; for a null entry it is simply dropped.
            Element fcGraphElement = new Element("Graph");
            GraphInternalFrame graphFrame = (GraphInternalFrame) graphList.get(rc);
            if (graphFrame != null)
            {
                Element fcFabricElement = new Element("GraphFabric");
                fcFabricElement.addContent(graphFrame.getFabricName());
                fcGraphElement.addContent(fcFabricElement);
                Element fcSwitchElement = new Element("GraphSwitch");
                // Written alongside the WWN, but reading depends only on the WWN.
                fcSwitchElement.setAttribute("IpAddress", graphFrame.getChassis().getComAgent().getCurrentIpAddress().getHostAddress());
                // This delimited WWN text is what parseGraphs passes to the WorldWideName
                // constructor to find the switch again.
                fcSwitchElement.setAttribute("WWN", graphFrame.getChassis().getWWName().delimit());
                fcGraphElement.addContent(fcSwitchElement);
                Element fcPortElement = new Element("GraphPort");
                fcPortElement.addContent(Integer.toString((graphFrame.getPort()).getPortNumber()));
                fcGraphElement.addContent(fcPortElement);
                Element fcLocationElement = new Element("GraphLocation");
                fcLocationElement.setAttribute("PosX", Integer.toString(graphFrame.getX()));
                fcLocationElement.setAttribute("PosY", Integer.toString(graphFrame.getY()));
                fcGraphElement.addContent(fcLocationElement);
                Element fcSizeElement = new Element("GraphSize");
                fcSizeElement.setAttribute("Width", Integer.toString(graphFrame.getWidth()));
                fcSizeElement.setAttribute("Height", Integer.toString(graphFrame.getHeight()));
                fcGraphElement.addContent(fcSizeElement);
                Element fcGraphSelectStateElement = new Element("GraphHasFocus");
                // Boolean.toString gives "true" or "false", which matches the exact "true" test in
                // parseGraphs.
                fcGraphSelectStateElement.addContent(Boolean.toString(graphFrame.isSelected()));
                fcGraphElement.addContent(fcGraphSelectStateElement);
                Vector savedOptionList = graphFrame.getGraphOptions();
                // A frame with no options gets no GraphOption children, and parsing then rebuilds
                // an empty option list.
                if (! savedOptionList.isEmpty())
                {
                    for ( int rc2 = 0; rc2 < savedOptionList.size(); rc2++ )
                    {
                        Element fcOptionElement = new Element("GraphOption");
                        GraphOption convGraphOption = (GraphOption) savedOptionList.get(rc2);
                        // Null options are skipped, but the empty GraphOption element made above
                        // is not added.
                        if (convGraphOption != null)
                        {
                            Element fcGraphItemElement = new Element("GraphItem");
                            fcGraphItemElement.addContent(Integer.toString(convGraphOption.getGraphItem()));
                            fcOptionElement.addContent(fcGraphItemElement);
                            Element fcGraphColorElement = new Element("GraphColor");
                            // For opaque colors this gives eight hex digits, the alpha byte first,
                            // which parseGraphs cuts off before parsing.
                            fcGraphColorElement.addContent(Integer.toHexString(convGraphOption.getGraphColor().getRGB()));
                            fcOptionElement.addContent(fcGraphColorElement);
                            Element fcGraphItemSelectedElement = new Element("GraphItemSelected");
                            fcGraphItemSelectedElement.addContent(Boolean.toString(convGraphOption.getGraphItemSelected()));
                            fcOptionElement.addContent(fcGraphItemSelectedElement);
                            fcGraphElement.addContent(fcOptionElement);
                        }
                    }
                }
                // Each Graph element goes under graphsRoot only when its frame was not null.
                graphsRoot.addContent(fcGraphElement);
            }
        }

    }
}
