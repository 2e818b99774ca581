package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterComparator;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import diva.canvas.CustomImageFigure;
import diva.canvas.Figure;
import diva.canvas.FigureLayer;
import diva.canvas.GraphicsPane;
import diva.canvas.JCanvas;
import diva.canvas.Site;
import diva.canvas.connector.ArcManipulator;
import diva.canvas.connector.ConnectorManipulator;
import diva.canvas.connector.ConnectorTarget;
import diva.canvas.connector.PerimeterTarget;
import diva.canvas.connector.StraightConnector;
import diva.canvas.event.LayerAdapter;
import diva.canvas.event.LayerEvent;
import diva.canvas.interactor.DragInteractor;
import diva.canvas.manipulator.BoundsManipulator;
import diva.canvas.selection.SelectionInteractor;
import diva.canvas.toolbox.BasicController;
import diva.canvas.toolbox.TypedDecorator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/*

Diagram of Host, Adapter, and associated Device(s).

*/
public class HostTopologyTabPanel extends JPanel{

    Host	m_Host = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel headerjPanel = new JPanel();
    GridBagLayout headergridBagLayout = new GridBagLayout();
    private JCanvas canvas;
    private GraphicsPane graphicsPane;
    private BasicController controller ;
    private Figure host ;
    Vector adapterFigureVector = null;
    Vector deviceFigureVector = null;
    JLabel hostStaticjLabel = new JLabel();
    JLabel hostjLabel = new JLabel();
    Vector pathConnectorVector = null;
    JScrollPane jScrollPane1 = null;
    private ConnectorTarget target ;
    private Vector m_AdapterList = null;
    private JPanel canvasContainerjPanel = new JPanel();

    FigureLayer layer = null;
    SelectionInteractor si = null;
    SelectionInteractor ci = null;

    double dWidth = 0;
    double dHeight = 0;
    double dAdapterWidth = 400;
    double dAdapterHeight = 0;
    double strayAdapterHeight = 0;
    double strayAdapterWidth = dAdapterWidth;

    int adapterPortCount = 1;


    // hashMap to store the Device Figure object as a value with nodeName as key.
    HashMap deviceLocatorHashMap = null;

    // LinkedList of all the adapters not having Devices connected.
    LinkedList adapterWithoutDeviceList = null;

    // flag, to divide the canvas area while drawing the adapters which
    // are not connected with any Device.
    boolean isStrayAdapterColumnCreated = false;

    /**
     * Builds the whole diagram once, from the host's real adapter list, at construction time.
     */
    public HostTopologyTabPanel(Host host)
	{
		m_Host = host;
        m_AdapterList = m_Host.getRealAdapterList();

		try
		{
			// Any exception from jbInit is only printed, so the panel can be left partly built.
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    private void jbInit() throws Exception
	{
        setLayout(borderLayout1);

        // Titled border for the topology canvas container
        TitledBorder topologyTitle = new TitledBorder(HBAConstants.getString("san_topo"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder topologyBorder = new CompoundBorder(topologyTitle, spaceBorder );

        hostjLabel.setText(m_Host.getHostName());
        hostStaticjLabel.setText(HBAConstants.getString("host__"));
        headerjPanel.add(hostStaticjLabel);
        headerjPanel.add(hostjLabel);

        this.add(headerjPanel, BorderLayout.NORTH);
        setBackground(Color.white);

        canvas = new JCanvas() ;

        canvasContainerjPanel.add(canvas);
        canvasContainerjPanel.setBorder(topologyBorder);
        canvasContainerjPanel.setLayout(new GridLayout(1,1));

        canvas.setFont(getFont());
        graphicsPane = canvas.getCanvasPane() ;
	    controller = new BasicController(graphicsPane) ;

		adapterFigureVector = new Vector();
		pathConnectorVector = new Vector();
        deviceFigureVector = new Vector();

		dWidth = 600;
		dHeight = 0;

        dAdapterWidth = 400;
		dAdapterHeight = 0;


		strayAdapterHeight = 0;
		strayAdapterWidth = dAdapterWidth;

		layer = graphicsPane.getForegroundLayer() ;

        // Selection interactors for the figures on the canvas.
        si = controller.getSelectionInteractor();
		target = new PerimeterTarget();
		// ci shares si's selection model, so figures selected by click and by the selection
		// dragger form one selection.
		ci = new SelectionInteractor(si.getSelectionModel());

        controller.getSelectionDragger().addSelectionInteractor(ci);

		// Create a figure manipulator that will do bounds manipulation
        // on the shape.

        BoundsManipulator figureManipulator = new BoundsManipulator() ;
        controller.setSelectionManipulator(figureManipulator) ;

		// Create a connector manipulator attached to the perimeter target.
        ConnectorManipulator cManipulator = new ConnectorManipulator() ;
		cManipulator.setSnapHalo(4);
		cManipulator.setConnectorTarget(target);

		// Create an arc manipulator attached to the perimeter target.
        ArcManipulator aManipulator = new ArcManipulator();
		aManipulator.setSnapHalo(4);
		aManipulator.setConnectorTarget(target);

		// Selected straight connectors are decorated with the connector manipulator.
        TypedDecorator typedDecorator = new TypedDecorator() ;
        // The StraightConnector class is looked up on first use and cached in the static field, so
        // later panels reuse it. Selected straight connectors get the connector manipulator.
        typedDecorator.addDecorator(
                straightConnectorClass == null
                ? straightConnectorClass = classForName("diva.canvas.connector.StraightConnector")
                : straightConnectorClass, cManipulator) ;

        ci.setPrototypeDecorator(typedDecorator) ;

        deviceLocatorHashMap = new HashMap();

        // Create a LinkedList where all the adapters not connected with any Device is stored
        adapterWithoutDeviceList = new LinkedList();

        // Sort the Adapters
        Collections.sort(m_AdapterList, new AdapterComparator());

        // Initialize the value of adapterPortCount to 1.
        adapterPortCount = 1;
        Adapter previousAdapter = null;
        // Vector that maintains the multiport adapters in a group
        Vector multiplePortAdapterVector = new Vector();

        // Ports of one adapter are grouped only by comparing each adapter's serial number with the
        // previous one, so the grouping relies on the sort placing ports of the same adapter next
        // to each other.
        for(int i=0; i<m_AdapterList.size(); i++)
        {
            // Get the Adapter from the Adapter list.
            Adapter adapter = (Adapter)m_AdapterList.elementAt(i);

            if(adapter.isFibreAdapter())
            {
                if(previousAdapter != null &&
                   adapter.getSerialNumber().equalsIgnoreCase(previousAdapter.getSerialNumber()))
                {
                    // If there are more than one port for the same adapter, increment
                    // the counter, which will represent the no. of ports of that adapter,
                    // and that value will be used to get the particular adapter image.
                     adapterPortCount++;
                     // adapterPortCount is still the count for this group when the group is
                     // displayed, because display happens only once a different serial or a non
                     // fibre adapter follows.
                     multiplePortAdapterVector.addElement(adapter);

                }

                // If the previousAdapter is a Fibre Channel adapter and the Serial Number of current
                // adapter doesn't match with the previous adapter, means its a new adapter
                // without any port associated with the previous adapter,
                // it's now time to display Adapter and its Device by calling
                // displayAdapterAndDevice() method.
                if(previousAdapter != null && previousAdapter.isFibreAdapter() &&
                   ! adapter.getSerialNumber().equalsIgnoreCase(previousAdapter.getSerialNumber()))
                {
                    // A fibre adapter with a new serial closes the previous group: that group is
                    // drawn, and the vector is emptied so the current adapter can start the next
                    // one.
                    displayAdapterAndDevice(multiplePortAdapterVector);
                    multiplePortAdapterVector.clear();
                }
            }
            else // if the adapter is not a Fibre Channel Adapter
            {
                // If the previousAdapter is a Fibre Channel Adapter
                 if(previousAdapter != null && previousAdapter.isFibreAdapter())
                {
                     // A non fibre adapter after a fibre one also closes the pending fibre group.
                     displayAdapterAndDevice(multiplePortAdapterVector);
                     multiplePortAdapterVector.clear();
                }
            }

            // The current adapter is remembered for the next comparison. An empty vector means a
            // new group starts with this adapter.
            previousAdapter = adapter;
            // If Vector is empty add this fibre adapter in the vector. If the above loop ends
            // we'll get the last object into the multiplePortAdapterVector
            if(multiplePortAdapterVector.isEmpty() && adapter.isFibreAdapter())
                multiplePortAdapterVector.addElement(previousAdapter);

        } // loop ends here

        // The loop only displays a group when a following adapter ends it, so a fibre adapter at
        // the end of the sorted list is displayed here.
        if(m_AdapterList != null && ! m_AdapterList.isEmpty())
        {
            Adapter adapter = (Adapter)m_AdapterList.lastElement();
            if(adapter != null &&  adapter.isFibreAdapter())
            {
                if(! multiplePortAdapterVector.contains(adapter))
                    multiplePortAdapterVector.addElement(adapter);
                displayAdapterAndDevice(multiplePortAdapterVector);
                multiplePortAdapterVector.clear();
            }
        }

        // add all the Adapters, that are not having a Device connected to them.
        Iterator strayAdapterList = adapterWithoutDeviceList.iterator();
        // Adapters whose ports have no devices are added to the layer only after every connected
        // adapter has been drawn.
        while(strayAdapterList.hasNext())
        {
            CustomImageFigure adapterFigure = (CustomImageFigure) strayAdapterList.next();
            adapterFigure.getFigure().setInteractor(si);
            layer.add(adapterFigure.getFigure());

        }


        // Reroute the paths and grow the canvas while figures are dragged.
        DragInteractor drag = controller.getDragInteractor();
        // Dragging a figure moves its end points, so every stored connector is rerouted on each
        // drag event.
        drag.addLayerListener(
                      new LayerAdapter () {
                              public void mouseDragged (LayerEvent e) {

                                      // Every connector is rerouted first, then canvas growth is
                                      // checked once, even when there are no connectors.
                                      for(int i=0; i<pathConnectorVector.size(); i++)
                                      {
                                         StraightConnector connector = (StraightConnector) pathConnectorVector.elementAt(i);
                                         connector.reroute();
                                      } // for Loop ends here

                                         Dimension dim = canvas.getPreferredSize();
                                         boolean bNewX = false;
                                         boolean bNewY = false;


                                                // The preferred size only grows, to the pointer
                                                // position plus 100, and never shrinks. With a 600 x
                                                // 300 preferred size and the pointer at x 750, y
                                                // 200, the new size is 850 x 300.
                                                if(( e.getLayerX() > dim.getWidth()) ||( e.getLayerY() > dim.getHeight()))
                                                {
                                                    if( e.getLayerX() > dim.getWidth())
                                                         bNewX = true;

                                                    if( e.getLayerY() > dim.getHeight())
                                                            bNewY = true;

                                                    if(bNewX && bNewY)
                                                            canvas.setPreferredSize(new Dimension((int)e.getLayerX() + 100, (int)e.getLayerY() + 100));
                                                    else if(bNewX)
                                                            canvas.setPreferredSize(new Dimension((int)e.getLayerX() + 100, (int)dim.getHeight()));
                                                    else if(bNewY)
                                                            canvas.setPreferredSize(new Dimension((int)dim.getWidth(), (int)e.getLayerY() + 100));

                                                    dim = canvas.getPreferredSize();

                                                    if(bNewX || bNewY)
                                                    {
                                                            canvas.validate();
                                                            // jScrollPane1 is created at the end of jbInit.
                                                            // Drags happen only after that, so it is set by the
                                                            // time this runs.
                                                            jScrollPane1.updateUI();
                                                            updateUI();
                                                    }
                                                }

                           } // mouseDragged ends here
                      } // LayerAdapter() ends here
                );
        // Same for resizing through the bounds manipulator handles
        drag = figureManipulator.getHandleInteractor();
        // Resizing through the bounds handles gets the same rerouting and growth as dragging.
        drag.addLayerListener(
                      new LayerAdapter () {
                               public void mouseDragged (LayerEvent e) {
                                      for(int i=0; i<pathConnectorVector.size(); i++)
                                      {
                                         StraightConnector connector = (StraightConnector) pathConnectorVector.elementAt(i);
                                         connector.reroute();
                                      } // for Loop ends here

                                         Dimension dim = canvas.getPreferredSize();
                                         boolean bNewX = false;
                                         boolean bNewY = false;


                                                if(( e.getLayerX() > dim.getWidth()) ||( e.getLayerY() > dim.getHeight()))
                                                {

                                                    if( e.getLayerX() > dim.getWidth())
                                                         bNewX = true;

                                                    if( e.getLayerY() > dim.getHeight())
                                                            bNewY = true;

                                                    if(bNewX && bNewY)
                                                            canvas.setPreferredSize(new Dimension((int)e.getLayerX() + 100, (int)e.getLayerY() + 100));
                                                    else if(bNewX)
                                                            canvas.setPreferredSize(new Dimension((int)e.getLayerX() + 100, (int)dim.getHeight()));
                                                    else if(bNewY)
                                                            canvas.setPreferredSize(new Dimension((int)dim.getWidth(), (int)e.getLayerY() + 100));

                                                    dim = canvas.getPreferredSize();

                                                    if(bNewX || bNewY)
                                                    {
                                                            canvas.validate();
                                                            jScrollPane1.updateUI();
                                                            updateUI();
                                                    }
                                                }

                               }
                      }
                );


        jScrollPane1 = new JScrollPane();
        // The initial height is the larger of dHeight, which grows for connected adapters and
        // devices, and the stray adapter column's height.
        canvas.setPreferredSize(new Dimension((int)(dWidth), (int)(Math.max(dHeight, strayAdapterHeight))));
        jScrollPane1.getViewport().add(canvas);
        this.add(jScrollPane1, BorderLayout.CENTER);
	}
    /**
     * Draws one adapter group: one figure per physical adapter, one figure per distinct device,
     * and one connector per adapter port and device pair. Groups whose ports all have no devices
     * are queued for the stray column.
     */
    private void displayAdapterAndDevice(Vector multPortAdapterVector)
    {

        // Get the adapter's icon from the Skin based on the no. of ports.
        ImageIcon adapterImageIcon = null;
        // adapterPortCount is read here and reset to 1 right after the switch. Counts of 3 or
        // above 4 fall back to the single port image.
        switch(adapterPortCount)
        {
            case 1:
                 adapterImageIcon = (ImageIcon) SkinConstants.TOPO_ADAPTER_IMAGE;
                 break;
            case 2:
                 adapterImageIcon = (ImageIcon) SkinConstants.TOPO_TWO_PORT_ADAPTER_IMAGE;
                 break;
            case 4:
                 adapterImageIcon = (ImageIcon) SkinConstants.TOPO_FOUR_PORT_ADAPTER_IMAGE;
                 break;
            default:
                 adapterImageIcon = (ImageIcon) SkinConstants.TOPO_ADAPTER_IMAGE;

        }
        adapterPortCount = 1;

        // Counts the ports in this group that have no devices.
        int adapterPortWithoutDeviceCounter = 0;
        CustomImageFigure adapterFigure = null;

            // for each adapter object, along with its device attached
            // to it, add the adapter and its device iconName
            // and the path from adapter to the device.
            for(int i=0; i<multPortAdapterVector.size(); i++)
            {
                Adapter previousAdapter = (Adapter)multPortAdapterVector.elementAt(i);
                // Get the Device attached to a particular Adapter
                Device[] deviceList = previousAdapter.getDeviceList();

                // if the particular adapter port has no device attached to it, count it;
                // when no port of the adapter has a device, add the adapter to
                // adapterWithoutDeviceList. Continue with the next adapter port.
                if(deviceList.length == 0)
                {
                    adapterPortWithoutDeviceCounter++;
                    // The adapter goes to the stray column only when every port in the group has
                    // no devices.
                    if( adapterPortWithoutDeviceCounter == multPortAdapterVector.size())
                    {
                        // if stray Adapter Column  is not yet added
                        // add that column
                        if(isStrayAdapterColumnCreated == false)
                        {
                            // The stray column is shifted right once per panel, past the adapter
                            // column. With a 64 pixel wide icon it moves from 400 to 400 + 128 + 8
                            // = 536.
                            strayAdapterWidth = strayAdapterWidth + ((adapterImageIcon.getIconWidth() * 2) + 8);
                            isStrayAdapterColumnCreated = true;
                        }

                        // plot the image of the adapter in the stray adapter column
                        if(adapterFigure == null)
                        {
                            adapterFigure = new CustomImageFigure(strayAdapterWidth, strayAdapterHeight,
                            adapterImageIcon, canvas, 4, (Font) null, previousAdapter.getHardwareType() );

                            // update the strayAdapterHeight by height of that icon
                            strayAdapterHeight = strayAdapterHeight + adapterImageIcon.getIconHeight() + 24;
                            // The stray figure is not added to the layer here. That happens after
                            // all groups are drawn.
                            adapterWithoutDeviceList.add(adapterFigure);
                        }

                    }
                    continue;
                }

                // Create adapterFigure object for the first adapter port only.
                if(adapterFigure == null)
                {
                        // plot the image of an adapter, from where the path to respective device will be drawn
                        // create a figure of the SAN Item.
                        adapterFigure = new CustomImageFigure(dAdapterWidth, dAdapterHeight,
                        adapterImageIcon, canvas, 4, (Font) null, previousAdapter.getHardwareType() );

                        // Only the first port with devices creates the adapter figure. Later ports
                        // of the same group draw their paths from this same figure. Adapters stack
                        // on dAdapterHeight in steps of icon height plus 24.
                        adapterFigure.getFigure().setInteractor(si);

                        // update the dHeight by height of that icon
                        dHeight = dHeight + adapterImageIcon.getIconHeight() + 8;
                        // update the dHeight of Adapter Column by height of that icon
                        dAdapterHeight = dAdapterHeight + adapterImageIcon.getIconHeight() + 24;

                        // add the adapter into the adapterFigureVector;
                        adapterFigureVector.add(adapterFigure);
                        // add Adapter Figure to the layer to display
                        layer.add(adapterFigure.getFigure());
                }
                // reset the adapterPortCount to 1
                adapterPortCount = 1;

                // adapterPortCount has already been reset to 1, so the next group starts counting
                // its ports from 1.
                deviceList = previousAdapter.getDeviceList();

                for(int j=0; j<deviceList.length; j++)
                {
                    Device device = deviceList[j];
                    ImageIcon deviceImageIcon = (ImageIcon) SkinConstants.TOPO_DEVICE_IMAGE;
                    ImageIcon tapeDeviceImageIcon = (ImageIcon) SkinConstants.TOPO_TAPE_DEVICE_IMAGE;
                    // create the device figure unless it was already drawn for another
                    // adapter; in that case only draw the path to the figure in the map.
                    if(deviceLocatorHashMap.get(device.getNodeName()) == null)
                    {
                        // Device figures are keyed by node name, so a device seen through several
                        // adapters or ports is drawn once. Devices with a null node name all share
                        // one entry, because HashMap accepts a null key.
                        CustomImageFigure deviceFigure = null;

                        // Type 1 gets the tape image, and every other type gets the disk image.
                        if(device.getType() == 1)
                        {
                            deviceFigure = new CustomImageFigure(tapeDeviceImageIcon.getIconWidth(), dHeight,
                            tapeDeviceImageIcon, canvas, 4, (Font) null, getDeviceTypeName(device));
                        }
                        else
                        {
                            deviceFigure = new CustomImageFigure(deviceImageIcon.getIconWidth(), dHeight,
                            deviceImageIcon, canvas, 4, (Font) null, getDeviceTypeName(device));
                        }


                        deviceFigure.getFigure().setInteractor(si);

                        // dHeight advances by the adapter icon height plus 8, even for devices.
                        // With a 40 pixel adapter icon, one adapter and two new devices raise it
                        // from 0 to 48, 96 and then 144.
                        layer.add(deviceFigure.getFigure());
                        // update the dheight by height of the adapter icon

                        dHeight = dHeight + adapterImageIcon.getIconHeight() + 8;

                        // Each path runs from the adapter figure (tail) to the device figure
                        // (head). It is kept in pathConnectorVector so the drag listeners can
                        // reroute it.
                        Site a = target.getTailSite(adapterFigure.getFigure(), 0.0, 0.0) ;
                        Site b = target.getHeadSite(deviceFigure.getFigure(), 0.0, 0.0);
                        StraightConnector connectorPath = new StraightConnector(a, b) ;
                        layer.add(connectorPath);
                        pathConnectorVector.add(connectorPath);

                        deviceFigureVector.add(deviceFigure);

                        // add the device of that adapter to the
                        // deviceLocator Hash map, so that the list of devices
                        // of another adapters having the same device, do
                        // not draw the device again and just draw path.
                        deviceLocatorHashMap.put(device.getNodeName(), deviceFigure);

                    }
                    else
                    {
                        // For a device already drawn, only a new path from this adapter to the
                        // existing figure is added.
                        CustomImageFigure deviceFigure = (CustomImageFigure) deviceLocatorHashMap.get(device.getNodeName());


                            Site a = target.getTailSite(adapterFigure.getFigure(), 0.0, 0.0) ;
                            Site b = target.getHeadSite(deviceFigure.getFigure(), 0.0, 0.0);
                            StraightConnector connectorPath = new StraightConnector(a, b) ;
                            layer.add(connectorPath);
                            pathConnectorVector.add(connectorPath);

                    }

                } // second inner loop ends here.
            }
    }
    /**
     * Builds the figure label as "type (node name)". If either part is null, only the other part
     * is used. If both are null, the result is an empty string, never null.
     */
    private String getDeviceTypeName(Device device)
    {
        if(device.getTypeString() != null && device.getNodeName() != null)
        {
            StringBuffer deviceTypeName = new StringBuffer(device.getTypeString());

            return deviceTypeName.append(" (").append(device.getNodeName()).append(")").toString();
        }
        else if(device.getTypeString() != null)
            return device.getTypeString();
        else if(device.getNodeName() != null)
            return device.getNodeName();
        else
            return "";
    }
    // Dynamic class lookup support.
    static Class straightConnectorClass ;

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the lookup can sit
     * inside an expression without a try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className) ;
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError (e.getMessage()) ;
        }
    }
}
