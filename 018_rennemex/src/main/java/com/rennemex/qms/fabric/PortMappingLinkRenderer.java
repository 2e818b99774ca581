package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TransparentPortMap;
import com.rennemex.qms.fabric.propertyDialogs.MapPortsDialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Objects of this class compute the geometry of Port Mapping Link Lines and
 * render them into the AbstractFaceplate buffer.
 */
public class PortMappingLinkRenderer {
	/**
	 * List of all Port Mapping lines for ports that are part of the current
	 * Selection. Items in this list are Line2D.Double objects.
	 */
	private List selectedMapLinkSegments = new ArrayList(0);

	/**
	 * List of all Port Mapping Junction points for ports that are part of the
	 * current Selection. Items in this list are Point objects.
	 */
	private List selectedMapLinkJunctions = new ArrayList(0);

	/**
	 * List of all other Port Mapping lines for ports that aren't part of the
	 * current Selection. Items in this list are Line2D.Double objects.
	 */
	private List mapLinkSegments = new ArrayList(0);

	/**
	 * List of all other Port Mapping Junction points that aren't part of the
	 * current Selection. Items in this list are Point objects.
	 */
	private List mapLinkJunctions = new ArrayList(0);

	/**
	 * Used to stop the painter from reading new Link geometry while it is being
	 * updated.
	 */
	private Object mapLock = new Object();

	/**
	 * The width of the X extent used by the links connected to the Internal
	 * trunk ports.
	 */
	private static final int INT_TH_ENDZONE_SIZE = 25;

	/**
	 * The height of the Y extent used by the links connected to the External
	 * trunk ports.
	 */
	private static final int EXT_TH_ENDZONE_SIZE = 21;
	/**
	 * Vertical distance from faceplate to horizontal segment of Internal Trunk
	 * link.
	 */
	private static final int INT_MAP_LINK_OFFSET = 24;
	/**
	 * Horizontal offset of vertical segment of External Trunk link.
	 */
	private static final int EXT_MAP_LINK_OFFSET = 42;
	/**
	 * Horizontal offset of vertical segment of Trunk Ext trunk to Ext trunk
	 * link.
	 */
	private static final int EXT_TO_EXT_LINK_OFFSET = EXT_MAP_LINK_OFFSET + 16;
	/**
	 * Color used to paint Port Mapping links.
	 */
	private static final Color LINK_COLOR = MapPortsDialog.PRIMARY_COLOR;
	/**
	 * Supplies the switch, the port areas and the selection state for every geometry pass.
	 */
	AbstractFaceplate faceplate;

	/**
	 * Create a Port Mapping link renderer to work in concert with a Blade
	 * Faceplate.
	 * 
	 * @param faceplate
	 *            The faceplate for the blade that connects to Port Mapping
	 *            Links.
	 */
	public PortMappingLinkRenderer(AbstractFaceplate faceplate) {
		this.faceplate = faceplate;
	}

	/**
	 * When any selected link exists, links outside the selection are drawn in the darker shade.
	 * With no selection, every link keeps its full color.
	 */
	private void setColor(java.awt.Graphics g, Color clr, boolean isSelected) {
		synchronized (mapLock) {
			if (isSelected == true || selectedMapLinkSegments.isEmpty()) {
				g.setColor(clr);
			} else {
				g.setColor(clr.darker());
			}
		}
	}

	/**
	 * Each segment gets a darker shadow one pixel right and down. The line itself is drawn second
	 * so it covers the shadow.
	 */
	private void paintSegments(java.awt.Graphics g, List segments, Color clr, boolean isSelected) {
		for (Iterator iter = segments.iterator(); iter.hasNext();) {
			Line2D.Double line = (Line2D.Double) iter.next();
			setColor(g, clr.darker(), isSelected);
			g.drawLine((int) line.x1 + 1, (int) line.y1 + 1, (int) line.x2 + 1, (int) line.y2 + 1);
			setColor(g, clr, isSelected);
			g.drawLine((int) line.x1, (int) line.y1, (int) line.x2, (int) line.y2);
		}
	}

	/**
	 * Junctions are 3x3 squares. The shadow starts at the point and the colored square one pixel
	 * up and left, drawn second so it lies on top.
	 */
	private void paintJunctions(java.awt.Graphics g, List junctions, Color clr, boolean isSelected) {
		for (Iterator iter = junctions.iterator(); iter.hasNext();) {
			Point pPoint = (Point) iter.next();
			setColor(g, clr.darker(), isSelected);
			g.fillRect(pPoint.x, pPoint.y, 3, 3);
			setColor(g, clr, isSelected);
			g.fillRect(pPoint.x - 1, pPoint.y - 1, 3, 3);
		}
	}

	/**
	 * Unselected links are painted before selected ones so the selection lies on top. The lock
	 * keeps a builder from swapping the lists mid-paint.
	 */
	void paintMappingLinks(Graphics g) {
		synchronized (mapLock) {
			java.awt.Color originalColor = g.getColor();
			try {
				paintSegments(g, mapLinkSegments, LINK_COLOR, false);
				paintJunctions(g, mapLinkJunctions, LINK_COLOR, false);
				paintSegments(g, selectedMapLinkSegments, AbstractFaceplate.SELECTION_COLOR, true);
				paintJunctions(g, selectedMapLinkJunctions, AbstractFaceplate.SELECTION_COLOR, true);
			} finally {
				g.setColor(originalColor);
			}
		}
	}

	/**
	 * Each call computes geometry on a new thread. Whichever builder finishes last supplies the
	 * lists that get painted.
	 */
	void makePortMappingLinkLists() {
		Thread thread = new Thread(new PortMappingLinkBuilder());
		thread.start();
	}

	/**
	 * Computes the geometry of Port Map Link lines and junctions. This class
	 * encapsulates the workspace lists and logic needed to combine a series of
	 * Port Mapping line caculations into complete lists of Line2D.Double and
	 * Point objects. This class is thread safe as long as newly created objects
	 * are examined only in the context of the thread that creates them and
	 * object is dicarded as soon as thoses calculations are done.
	 */
	private class PortMappingLinkBuilder implements Runnable {
		List selectedLines = new ArrayList();
		List selectedJunctions = new ArrayList();
		List lines = new ArrayList();
		List junctions = new ArrayList();
		List intThPorts = new ArrayList();
		List extThPorts = new ArrayList();
		TransparentPortMap portMap;

		/**
		 * With no port map, the previously published lists stay in place.
		 */
		public void run() {
			Sanbox2 sanbox = (Sanbox2) faceplate.getSwitch();
			portMap = sanbox.getTransparentPortMap();
			if (portMap == null)
				return;
			// Internal ports must be collected before either trace, because both traces look up
			// which internal ports map to each target.
			sortPorts(sanbox, intThPorts, extThPorts);
			traceIntThLinks();
			traceExtThLinks();
			setNewLinkSegments();
		}

		private void sortPorts(Sanbox2 sanbox, List aIntPorts, List aExtPorts) {
			FCPort port = sanbox.getFirstViewablePort();
			while (port != null) {
				// Only ports in mode 11 take part; all others get no links.
				if (port.getPortMode() == 11) {
					if (port.isInternalPort()) {
						aIntPorts.add(port);
					} else {
						aExtPorts.add(port);
					}
				}
				port = sanbox.getNextViewablePort(port);
			}
		}

		/**
		 * Internal ports are walked from last to first. Targets are sorted highest first, so
		 * endpoint i, counted left to right, goes to the i-th highest target.
		 */
		private void traceIntThLinks() {
			for (ListIterator portIterator = intThPorts.listIterator(intThPorts.size()); portIterator.hasPrevious();) {
				FCPort fromPort = (FCPort) portIterator.previous();
				int fromPortNumber = fromPort.getPortNumber();
				List portMapping = portMap.getActiveTHMapping(fromPortNumber);
				if (portMapping != null && !portMapping.isEmpty()) {
					Point[] fromEndList = thLinkEndpoints(fromPort, portMapping.size());
					Collections.sort(portMapping, Collections.reverseOrder());
					for (int i = 0; i < portMapping.size(); ++i) {
						int toPortNumber = ((Integer) portMapping.get(i)).intValue();
						FCPort toPort = ((Sanbox2) faceplate.getSwitch()).getPort(toPortNumber);
						Rectangle r = faceplate.getPortArea(toPort);
						Point toEndPoint = r.getLocation();
						toEndPoint.x += EXT_MAP_LINK_OFFSET;
						toEndPoint.y = r.y + r.height / 2;
						List lineList = selectLineList(toPort, fromPort);
						List juncList = selectJunctionList(toPort, fromPort);
						Point juncPoint = new Point(fromEndList[i].x, toEndPoint.y);
						// Every internal port except the highest-numbered one mapping the same
						// target gets a junction dot. Its horizontal leg runs along the same row
						// to the same end point.
						if (getHighestInternalThPort(toPortNumber) != fromPortNumber) {
							juncList.add(juncPoint);
						}
						Line2D segment0 = new Line2D.Double(fromEndList[i], juncPoint);
						lineList.add(segment0);
						segment0 = new Line2D.Double(juncPoint, toEndPoint);
						lineList.add(segment0);
					}
				}
			}
		}

		/**
		 * Splits targets into those below fromPortNumber (sidea) and the rest, equal included
		 * (sideb). Inserting at the front leaves both descending. From port 10 with targets 3, 5,
		 * 12 and 14, sidea is 5, 3 and sideb is 14, 12.
		 */
		private void sortTfPorts(List allMappings, int fromPortNumber, List sidea, List sideb) {
			Collections.sort(allMappings);
			for (Iterator iter = allMappings.iterator(); iter.hasNext();) {
				Integer toPortNumber = (Integer) iter.next();
				if (toPortNumber.compareTo(new Integer(fromPortNumber)) < 0) {
					sidea.add(0, toPortNumber);
				} else {
					sideb.add(0, toPortNumber);
				}
			}
		}

		/**
		 * Takes one target from each side per step. The first of a pair uses endpoint j from the
		 * top and the second the j-th from the bottom. With 5, 3 and 14, 12 over four endpoints: 5
		 * to 0, 14 to 3, 3 to 1, 12 to 2.
		 */
		private void traceExtThLinks() {
			int offset = 0;
			for (int i = 0; i < extThPorts.size(); ++i) {
				FCPort fromPort = (FCPort) extThPorts.get(i);
				int fromPortNumber = fromPort.getPortNumber();
				List portMapping = portMap.getActiveTHMapping(fromPortNumber);
				if (portMapping != null && !portMapping.isEmpty()) {
					List sidea = new ArrayList();
					List sideb = new ArrayList();
					sortTfPorts(portMapping, fromPortNumber, sidea, sideb);
					Point[] fromEndPoints = thLinkEndpoints(fromPort, portMapping.size());
					int maxLoop = Math.max(sidea.size(), sideb.size());
					for (int j = 0; j < maxLoop; ++j) {
						List bothSides = new ArrayList(2);
						if (!sidea.isEmpty()) {
							bothSides.add(sidea.remove(0));
						}
						if (!sideb.isEmpty()) {
							bothSides.add(sideb.remove(0));
						}
						for (int k = 0; k < bothSides.size(); ++k) {
							int mapIndex = (k == 0) ? j : fromEndPoints.length - j - 1;
							int toPortNumber = ((Integer) bothSides.get(k)).intValue();
							FCPort toPort = ((Sanbox2) faceplate.getSwitch()).getPort(toPortNumber);
							Rectangle r = faceplate.getPortArea(toPort);
							Point toEndPoint = r.getLocation();
							toEndPoint.x += EXT_MAP_LINK_OFFSET;
							toEndPoint.y = r.y + r.height / 2;

							List lineList = selectLineList(toPort, fromPort);
							List juncList = selectJunctionList(toPort, fromPort);

							// Vertical legs step 4 pixels per pair, and each source port moves
							// later ones maxLoop + 10 further right. A first port with two pairs
							// uses x 58 and 62, and the next starts at 70.
							int xPos = EXT_TO_EXT_LINK_OFFSET + j * 4 + offset;
							Point nextPoint = new Point(xPos, fromEndPoints[mapIndex].y);
							Line2D segment1 = new Line2D.Double(fromEndPoints[mapIndex], nextPoint);
							lineList.add(segment1);
							Point juncPoint = new Point(xPos, toEndPoint.y);
							// A target also reached by an internal port already carries a line on
							// its row, so the meeting point is marked.
							if (getHighestInternalThPort(toPortNumber) != -1) {
								juncList.add(juncPoint);
							}
							segment1 = new Line2D.Double(nextPoint, juncPoint);
							lineList.add(segment1);
							Line2D segment2 = new Line2D.Double(toEndPoint, juncPoint);
							lineList.add(segment2);
						}
					}
					offset = offset + maxLoop + 10;
				}
			}
		}

		/**
		 * A link is drawn as selected when either of its end ports is selected.
		 */
		private List selectLineList(FCPort primaryPort, FCPort secondaryPort) {

			if (faceplate.isSelected(primaryPort) || faceplate.isSelected(secondaryPort)) {
				return selectedLines;
			}
			return lines;
		}

		private List selectJunctionList(FCPort primaryPort, FCPort secondaryPort) {
			if (faceplate.isSelected(primaryPort) || faceplate.isSelected(secondaryPort)) {
				return selectedJunctions;
			}
			return junctions;
		}

		/**
		 * Returns -1 when no internal port maps to the given port.
		 */
		private int getHighestInternalThPort(int externalPortNumber) {
			int result = -1;
			Integer mapEntry = new Integer(externalPortNumber);
			for (Iterator iter = intThPorts.iterator(); iter.hasNext();) {
				FCPort thPort = (FCPort) iter.next();
				int thPortNumber = thPort.getPortNumber();
				List thMapping = portMap.getActiveTHMapping(thPortNumber);
				if (thMapping != null && thMapping.contains(mapEntry)) {
					result = Math.max(result, thPortNumber);
				}
			}
			return result;
		}

		/**
		 * Spreads endpoints evenly over the end zone with integer spacing zone / (mappings + 1).
		 * Four internal mappings give 25 / 5 = 5, so offsets 5, 10, 15 and 20. With 25 or more
		 * internal or 21 or more external mappings, the spacing is 0 and all endpoints coincide.
		 */
		private Point[] thLinkEndpoints(FCPort source, int mappings) {
			Point[] result = new Point[mappings];
			int endZoneDivisor = result.length + 1;
			Rectangle r = faceplate.getPortArea(source);
			Point basePoint = r.getLocation();
			int lineSeparation;
			if (source.isInternalPort()) {
				lineSeparation = INT_TH_ENDZONE_SIZE / (endZoneDivisor);
				// Internal zone: centered horizontally on the port and lifted 24 pixels above it.
				// External zone: 42 pixels right of the port's left edge and centered vertically.
				basePoint.x -= (INT_TH_ENDZONE_SIZE - r.width) / 2;
				basePoint.y -= INT_MAP_LINK_OFFSET;
			} else {
				lineSeparation = EXT_TH_ENDZONE_SIZE / (endZoneDivisor);
				basePoint.x += EXT_MAP_LINK_OFFSET;
				basePoint.y -= (EXT_TH_ENDZONE_SIZE - r.height) / 2;
			}
			for (int i = 0; i < result.length; ++i) {
				if (source.isInternalPort()) {
					result[i] = new Point(basePoint.x + lineSeparation * (i + 1), basePoint.y);
				} else {
					result[i] = new Point(basePoint.x, basePoint.y + lineSeparation * (i + 1));
				}
			}
			return result;
		}

		/**
		 * The lists are built without the lock because only this builder holds them. They are
		 * published whole under the lock, so the painter never sees a half-built set.
		 */
		public void setNewLinkSegments() {
			synchronized (mapLock) {
				selectedMapLinkSegments = selectedLines;
				selectedMapLinkJunctions = selectedJunctions;
				mapLinkSegments = lines;
				mapLinkJunctions = junctions;
			}
		}
	}
}
