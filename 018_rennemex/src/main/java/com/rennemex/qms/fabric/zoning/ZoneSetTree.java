package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneMemberElement;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.events.ZoneEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneListener;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetListener;
import com.rennemex.device.fcfabric.zoning.events.ZonesEvent;
import com.rennemex.device.fcfabric.zoning.events.ZonesListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SanSurferTreeNode;
import com.rennemex.qms.fabric.SanSurferTreeNodeRenderer;
import com.rennemex.qms.fabric.SansurferTreeModel;
import com.rennemex.util.StringUtilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 The Zoning Tree consists of:
 <ul>
 <li>Zoning Root - Root for the entire zoning tree
 <li>Zone Set - A zone set can either be inactive or active.
 <li>Zone - A group of zone members. Zones can be members of zone sets.
 <li>Zone Member - An element which represents a fabric member node, (HCA,
 LUN).
 <li>Zone Alias - Used like a Zone. Zones can be members of aliases and aliases
 be members of zones
 </ul>
 <li>Error label - A label which displays error messages when the admin tries
 and edits zoning.
 */
public class ZoneSetTree extends JPanel implements TreeDropTargetListener,
		ZoneListener, ZoneSetListener, ZonesListener {
	/**
	 * Keyed by object identity, not equals(). Each ZoneSet, Zone or ZoneAlias maps to a Vector of
	 * every node showing that object, because one object can appear in several places. Zone
	 * members and the root string are never stored here.
	 */
	private Map nodeLookup = Collections.synchronizedMap(new IdentityHashMap());
	private String zoneSetStr = new String(FabricTreeControl
			.getResource("ZoneSetTree.zoneSets"));
	private SanSurferTreeNode zoneSetRoot;
	private SansurferTreeModel model;
	private TreeDropTarget tree;
	private TreeDragSource treeSource;

	private Zones zones;
	private Zones lastZones;
	private boolean displayOnlyActiveSet;
	private boolean allowEdit;
	private MouseListener mouseListener;
	private JLabel errorLabel;
	private JScrollPane scrollPane;
	private static final int BUFFER = 10;
	private Fabric fabric;
	private ZoningDialog zoningDialog;
	private boolean outOfSync = false;
	private boolean filling = false;

	/************************************************************************
	 * Constructor
	 * 
	 * @param zones
	 *            - pass in the zones object that needs to be represented by the
	 *            tree. If it's null, don't display anything
	 * @param allowEdit
	 *            - if true, allow drag and drop editing. If false represent
	 *            the zones object as is and never allow edits.
	 * @param displayOnlyActiveSet
	 *            - only display the active zone set. This can be useful when
	 *            the zoning UI is displaying more than one zoning configuration
	 *            at a time
	 * @param mouseListener
	 *            - If mouseListener is passed in, it will be notified of mouse
	 *            events on the tree.
	 *************************************************************************/
	public ZoneSetTree(ZoningDialog zoningDialog, Fabric fabric, 
	                   Zones zones, boolean allowEdit, 
            	      boolean displayOnlyActiveSet,
            	      MouseListener mouseListener, 
            	      JLabel errorLabel,
            	      boolean displayType) {
		this.zoningDialog = zoningDialog;
		// Exceptions are printed and swallowed, so a failure leaves the panel partly built.
		try {
			this.mouseListener = mouseListener;
			this.allowEdit = allowEdit;
			this.displayOnlyActiveSet = displayOnlyActiveSet;
			this.zones = zones;
			this.errorLabel = errorLabel;
			jbInit();
			// lastZones starts null, so null zones queue nothing and the empty root from jbInit
			// stays.
			setZones(fabric, zones, displayType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return Integer - returns the Y location of the scroll pane
	 **/
	public int getScrollPos() {
		// This is the top location of the scrollPane.
		return scrollPane.getViewport().getViewPosition().y;
	}

	/*************************************************************************
	 * This function creates a new SanSurferTreeNode and inserts it into the
	 * appropriate parent node at the index position specified. In addition, the
	 * node is cached so that it can later be found via a hash lookup
	 * 
	 * @param uo
	 *            An Object representing the user object associated with this
	 *            node
	 */
	private SanSurferTreeNode createSanSurferTreeNodeAndInsert(Object uo,
			int type, SansurferTreeModel model, SanSurferTreeNode parent,
			int insertPos) {

		SanSurferTreeNode node = createSanSurferTreeNode(uo, type);
		insertNode(model, node, parent, insertPos);
		return node;
	}

	/***************************************************************
	 * This creates a SanSurferTreeNode and adds the node to
	 * the node cache.
	 * @param uo   The userObject for the SanSurferTreeNode
	 * @param type The type for the SanSurferTreeNode
	 * @return SanSurferTreeNode  The newly created node
	 */
	private SanSurferTreeNode createSanSurferTreeNode(Object uo,
			int type) {
		SanSurferTreeNode node = new SanSurferTreeNode(uo, type);

		// Load the node in the cache so that it can be found later
		if (uo instanceof ZoneAlias || uo instanceof Zone || uo instanceof ZoneSet) {
			Vector nodes = findNodes(uo);
			// This Vector is the list of nodes associated with a zone object.
			// Because there can be one node for every occurance of the zones in
			// the
			// tree, we need to keep an array of notes per zone object.
			if (nodes == null) {
				nodes = new Vector();
				nodeLookup.put(uo, nodes);
			}
			nodes.add(node);
		}
		return node;
	}

	private Vector findNodes(Object key) {
		return (Vector) nodeLookup.get(key);
	}

	private void jbInit() {
		// The root's user object is the localized label string, so it is not put in nodeLookup.
		zoneSetRoot = createSanSurferTreeNode(zoneSetStr, 0);  
		model = new SansurferTreeModel(zoneSetRoot);
		tree = new TreeDropTarget(model, allowEdit, this);
		// The tree supports tool tips.
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.setShowsRootHandles(true);

		// Do we allow the user to drag and drop? If yes, support and drag
		// source.
		if (allowEdit) {
			// The drag source exists only when editing is allowed. SetZones updates its zones only
			// if it exists.
			treeSource = new TreeDragSource(tree, zones);
		}

		scrollPane = new JScrollPane(tree);
		Dimension d = new Dimension(500, 10);
		// The size doesn't really matter here. We are setting a size so that we
		// are
		// not at the mercy of other components in layouts.
		scrollPane.setPreferredSize(d);
		setLayout(new GridLayout(1, 1));
		add(scrollPane);
		// The fabric field is not assigned before this point. The renderer's fabric is set when
		// SetZones runs.
		tree.setCellRenderer(new SanSurferTreeNodeRenderer(fabric));
		// If the owner of this class has set a mouseListerner, enable it.
		if (mouseListener != null) {
			tree.addMouseListener(mouseListener);
		}
	}

	/**
	 * If the user is dragging in the tree, this is called with the drag
	 * location to determine if we should autoscroll.
	 **/
	public void dragLocation(Point p) {
		Rectangle vpRect = scrollPane.getViewport().getViewRect();
		Dimension imageSize = scrollPane.getViewport().getViewSize();

		// Check if we are at the upper part of the jtree.
		if (p.getY() < vpRect.getY() + BUFFER * 2) {
			int factor = 1;
			if ((p.getY() < vpRect.getY() + BUFFER)) {
				// .. and if we are very close to the border of the jtree, 
				// increase the speed of scrolling
				factor = BUFFER;
			}
			int y = (int) vpRect.getY() - BUFFER * factor;
			if (y < 0) {
				y = 0;
			}
			scrollPane.getViewport().setViewPosition(
					new Point((int) vpRect.getX(), y));
		}
		
		// Check if we are at the lower part of the jtree
		if (p.getY() > vpRect.getY() + vpRect.getHeight() - BUFFER * 2) {
			int factor = 1;
			if (p.getY() > vpRect.getY() + vpRect.getHeight() - BUFFER) {
				factor = BUFFER;
			}
			int y = (int) vpRect.getY() + (BUFFER * factor);
			if (y + (int) vpRect.getHeight() > (int) imageSize.getHeight()) {
				y = (int) imageSize.getHeight() - (int) vpRect.getHeight();
			}
			scrollPane.getViewport().setViewPosition(
					new Point((int) vpRect.getX(), y));
		}
	}

	public void receiveDrop(Vector v) {
		// Queued to the Swing thread, so the drop handler returns before the zones change.
		SwingUtilities.invokeLater(new ReceiveDrop(v));
	}

	public boolean isDragging() {
		return tree.isDragging();
	}

	//=============================================================
	// This class runs in the Swing Thread and processes input from the
	// drop target. It runs in the Swing Thread because it affects
	// objects that are represented in the GUI
	//=============================================================
	public class ReceiveDrop implements Runnable {
		Vector v;

		public ReceiveDrop(Vector v) {
			this.v = v;
		}

		public void run() {
			// What type of zone data will we be getting?
			if (v.firstElement() instanceof ZoneMember) {
				// A zone member (HCA, LUN, port list) will be added to the
				// SELECTED zone.
				Zone z = getSelectedZone();
				if (z != null) {
					addListToZone(z, v);
				}
			} else {
				//****************************************************************
				// Otherwise the elements are Strings naming a zone ("Zone:")
				// or a zone alias ("Alias:"). A string is passed in instead of
				// an Object so that it does not technically have a reference
				// to a Zone, ZoneSet or ZoneAlias if the object being pointed
				// to no longer exists.
				//****************************************************************
				for (int i = 0; i < v.size(); i++) {
					Object o = v.elementAt(i);
					if (o instanceof String) {
						String str = (String) o;

						// Add a zone to a zone set
						if (str.indexOf("Zone:") == 0) {
							ZoneSet destZoneSet = getSelectedZoneSet();
							if (destZoneSet != null) {
								if (destZoneSet.getIsOrphanZoneSet() == true) {
									displayMessage(FabricTreeControl
											.getResource("ZoneSetTree.cantAddToOrphanZoneSet"));
								} else {
									String zoneName = str.substring("Zone:"
											.length());
									Zone z = zones.findZone(zoneName);
									if (z != null) {
										int ret = zones.addZoneToSet(z,
												destZoneSet);
										// 0 means added. 108 is reported with the already-a-member
										// message and 110 with the unable-to-add message. Any
										// other code is shown with its number appended.
										switch (ret) {
										case 0:
											break;
										case 108:
											//**************************************************************
											// The zone is already a member of
											// the set. Display a message.
											//**************************************************************
											String str2 = StringUtilities
													.formatString(
															FabricTreeControl
																	.getResource("ZoneSetTree.isAlreadyAMember"),
															new Object[] {
																	z
																			.toString(),
																	destZoneSet
																			.toString() });
											displayMessage(str2);
											break;
										case 110:
											displayMessage(FabricTreeControl
													.getResource("ZoningDialog.unableToAddZoneToSet"));
											break;
										default:
											displayMessage(FabricTreeControl
													.getResource("ZoneSetTree.unknownZoningError")
													+ " = " + ret);
										}
									}
								}
							}
						} else if (str.indexOf("Alias:") == 0) {
							// Add a zone alias to a zone
							Zone z = getSelectedZone();
							if (z != null) {
								String aliasName = str.substring("Alias:"
										.length());
								ZoneAlias alias = zones
										.findZoneAlias(aliasName);
								if (alias == z) {
									//****************************************************************
									// Don't display any message. Just do
									// nothing. It is possible that a user
									// is trying to drop the zone on itself.
									//****************************************************************
									return;
								}

								if (alias != null) {
									Vector v2 = new Vector();
									v2.add(alias);
									int ret = zones.addZoneMembersToZone(z, v2);
									// 100 and 103 are shown with the member-limit messages. Other
									// nonzero codes are ignored without a message.
									switch (ret) {
									case 0:
										break;
									case 100:
										displayMessage(FabricTreeControl
												.getResource("ZoneSetTree.maxMembers"));
										break;
									case 103:
										displayMessage(FabricTreeControl
												.getResource("ZoneSetTree.maxMembersPerZone"));
										break;
									default:
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public boolean removeZoneSet(ZoneSet zoneSet) {
		Vector v = findNodes(zoneSet);
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				SanSurferTreeNode node = (SanSurferTreeNode) v.elementAt(i);
				if (node.getUserObject() == zoneSet) {
					// DefaultTreeModel.removeNodeFromParent needs a parent, so nodes already
					// detached are skipped. The cache entry is dropped either way.
					if (node.getParent() != null) {
						model.removeNodeFromParent(node);
					}
				}
			}
			// Returns false only when the set never had a node in this tree.
			v.clear();
			nodeLookup.remove(zoneSet);
			return true;
		}
		return false;
	}

	public boolean removeZoneAlias(ZoneAlias zoneAlias) {
		Vector v = findNodes(zoneAlias);
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				SanSurferTreeNode node = (SanSurferTreeNode) v.elementAt(i);
				if (node.getUserObject() == zoneAlias) {
					if (node.getParent() != null) {
						model.removeNodeFromParent(node);
					}
				}
			}
			v.clear();
			nodeLookup.remove(zoneAlias);
			return true;
		}
		return false;
	}

	/*****************************************************************************
	 * Move a Zone Object from one Zone Set to another
	 * @param z         The Zone to be moved
	 * @param srcSet    The source Zone Set 
	 * @param destSet   The destination Zone Set 
	 * @return boolean  true if successful, false if an error occurred
	 ****************************************************************************/
	public boolean moveZoneFromSetToSet(Zone z, ZoneSet srcSet,
			ZoneSet destSet) {
		SanSurferTreeNode root = getRootNode();

		Vector userObjList;
		SanSurferTreeNode srcSetNode = null;
		SanSurferTreeNode destSetNode = null;
		SanSurferTreeNode zoneNode = null;

		// Does the tree contain source Zone Set?
		if ((userObjList = findNodes(srcSet)) == null) {
			return false;
		}
		
		for (int i = 0; i < userObjList.size(); i++) {
			SanSurferTreeNode n = (SanSurferTreeNode) userObjList.elementAt(i);
			if (n.getUserObject() == srcSet) {
				srcSetNode = n;
				break;
			}
		}

		if (srcSetNode == null) {
			return false;
		}

		// Does the tree contain the destSet set?
		userObjList = findNodes(destSet);
		if (userObjList != null) {
			for (int i = 0; i < userObjList.size(); i++) {
				SanSurferTreeNode n = (SanSurferTreeNode) userObjList
						.elementAt(i);
				if (n.getUserObject() == destSet) {
					destSetNode = n;
					break;
				}
			}
		}

		if (destSetNode == null) {
			return false;
		}

		// Find the zone that we are trying to remove from the src zone set
		userObjList = findNodes(z);
		// Only a node whose direct parent is the source set node is moved. Other copies of z stay
		// where they are.
		for (int i = 0; i < userObjList.size(); i++) {
			SanSurferTreeNode n = (SanSurferTreeNode) userObjList.elementAt(i);
			if (n.getUserObject() == z) {
				if (n.getParent() == srcSetNode) {
					zoneNode = n;
					break;
				}
			}
		}

		//*************************************************************
		// ZoneNode is null if the zone is not a child of the source
		// zone set node.
		//*************************************************************
		if (zoneNode == null) {
			return false;
		}

		// Now remove and move to new Set
		model.removeNodeFromParent(zoneNode);
		// Position comes from destSet's own zone order. If destSet does not report z, the node
		// stays detached and the method still returns true.
		int pos = destSet.getZoneIndex(z);
		if (pos >= 0) {
			insertNode(model, zoneNode, destSetNode, pos);
		}
		return true;
	}

	public boolean removeZoneFromSet(Zone z, ZoneSet set) {
		Vector v = findNodes(set);
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				SanSurferTreeNode node = (SanSurferTreeNode) v.elementAt(i);
				if (node.getUserObject() == set) {
					Vector ns = findNodes(z);
					if (ns != null) {
						for (int i2 = 0; i2 < ns.size(); i2++) {
							SanSurferTreeNode childNode = (SanSurferTreeNode) ns
									.elementAt(i2);
							if (childNode.getUserObject() == z) {
								if (childNode.getParent() == node) {
									// Only the first node of z under this set is removed. It is
									// dropped from the cache Vector before being detached from the
									// model.
									ns.removeElementAt(i2);
									model.removeNodeFromParent(childNode);
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/*************************************************************************
	 * Queries the ZoneSetTree to get the currently selected zone. If the
	 * selected node is not a zone, returns null
	 * 
	 * @return Zone - the currently selected zone.
	 */
	public Zone getSelectedZone() {
		SanSurferTreeNode node = getSelectedNode();
		if (node != null) {
			Object obj = node.getUserObject();
			if (obj instanceof Zone) {
				return (Zone) obj;
			}
		}
		return null;
	}

	/***************************************************************************
	 * Gets the selected zoneSet in the tree, if there is one. If the selected
	 * node is not of type zoneSet, returns null
	 * 
	 * @return ZoneSet - the selected zone set, or null
	 *****************************************************************************/
	public ZoneSet getSelectedZoneSet() {
		SanSurferTreeNode node = getSelectedNode();
		if (node != null) {
			Object obj = node.getUserObject();
			if (obj instanceof ZoneSet) {
				return (ZoneSet) obj;
			}
		}
		return null;
	}

	/***********************************************************************
	 * Add a list of items to the specified zone
	 * 
	 * @param zone
	 *            - the zone the list should be added to
	 * @param v
	 *            - a list of SanSurferTreeNodes or ZoneMembers.
	 * @return boolean - was the addition successful?
	 ************************************************************************/
	public boolean addListToZone(Zone zone, Vector v) {
		if (v != null) {
			Vector list = new Vector();
			for (int i = 0; i < v.size(); i++) {
				ZoneMember zm = null;
				Object obj = v.elementAt(i);
				if (obj instanceof SanSurferTreeNode) {
					SanSurferTreeNode node = (SanSurferTreeNode) obj;
					zm = ZoningUtilities.createZoneMember(zones, node);
					// A null member from a dragged node is reported with the member-limit message.
					// The whole list is abandoned before anything is added.
					if (zm == null) {
						displayMessage(FabricTreeControl.getResource("ZoneSetTree.maxMembers"));
						return false;
					}
				}
				if (obj instanceof ZoneMember) {
					zm = (ZoneMember) obj;
				}
				if (zm != null) {
					list.add(zm);
				}
			}
			//**********************************************************************
			// Only add to the zone if the list holds any zone members
			//**********************************************************************
			if (list.size() > 0) {
				int val = zones.addZoneMembersToZone(zone, list);
				// Same code handling as for a dropped alias: 100 and 103 show a message and return
				// false, other codes return true.
				switch (val) {
				case 0:
					break;
				case 100:
					displayMessage(FabricTreeControl.getResource("ZoneSetTree.maxMembers"));
					return false;
				case 103:
					displayMessage(FabricTreeControl.getResource("ZoneSetTree.maxMembersPerZone"));
					return false;
				default:
					break;
				}
			}
		}
		return true;
	}

	/*************************************************************
	 * Display a message. Pass it to Swing Event Thread
	 * @param theString  The String to display
	 *************************************************************/
	private void displayMessage(String theString) {
		// Queued, so the call returns at once and the dialog opens later on the Swing thread, over
		// zoningDialog.
		SwingUtilities.invokeLater(new DisplayClass(theString));
	}

	/*********************************************************************
	 * Display a String message over the ZoningDialog
	 *********************************************************************/
	private class DisplayClass implements Runnable {
		String str;

		DisplayClass(String s) {
			str = s;
		}

		public void run() {
			JOptionPane.showMessageDialog(zoningDialog, str);
		}
	}

	/***********************************************************************
	 * Set the zones. If the specified zones differ from the last call to
	 * setZones, fill the tree with them in the Swing thread. If the zones
	 * are unchanged since the last call, do nothing.
	 * 
	 * @param zones -
	 *            the zones object that should be represented in the tree. If
	 *            this is null, then simply clear the tree. An existing tree can
	 *            be cleared by passing in null
	 ***********************************************************************/
	public void setZones(Fabric fabric, Zones zones, boolean displayType) {
		// Compares by identity, so passing the same Zones object again does nothing, even if its
		// contents changed. lastZones is updated right away, but the fill itself happens later on
		// the Swing thread. Two quick calls with different objects queue two fills, and they run
		// in order.
		if (lastZones != zones) {
			lastZones = zones;
			SwingUtilities.invokeLater(new SetZones(fabric, zones, displayType));
		}
	}

	/*******************************************************************
	 * This class stores the fabric and Zones objects passed in, updates the
	 * drag source and renderer, and fills the tree (or clears it if the
	 * zones are null).
	 *******************************************************************/
	private class SetZones implements Runnable {
		Fabric fabricIn;
		Zones zonesIn;
		boolean displayType;

		public SetZones(Fabric fabricIn, Zones zonesIn, boolean displayType) {
			this.fabricIn = fabricIn;
			this.zonesIn = zonesIn;
			this.displayType = displayType;
		}

		public void run() {
			// This is a static call on Zone, so the setting is not held per tree.
			Zone.setShowType(displayType);
			fabric = fabricIn;
			zones = zonesIn;

			// Make sure the list of zones in the DragSource is current.
			if (treeSource != null) {
				treeSource.setZones(zones);
			}
			
			// Make sure that the tree renderer knows the current fabric 
			SanSurferTreeNodeRenderer r = (SanSurferTreeNodeRenderer) tree.getCellRenderer();
			if (r == null) {
			    SanSurferTreeNodeRenderer r2 = new SanSurferTreeNodeRenderer(fabric);
			    tree.setCellRenderer(r2);
			} else {
			    r.setFabric(fabric);
			}
			
			// A null Zones clears the tree. Otherwise fillTree clears it first and rebuilds it.
			if (zones != null) {
				fillTree();  
			} else {
				clearTree();
			}
		}
	}

	/**
	 * Add a MouseInputAdapter to the tree. This will receive mouse events from
	 * the tree.
	 * 
	 * @param ml
	 *            - the MouseInputListener
	 */
	public void addMouseListener(MouseInputAdapter ml) {
		tree.addMouseListener(ml);
	}

	TreeModel getModel() {
		return model;
	}

	JTree getTree() {
		return tree;
	}

	void showPopup(JPopupMenu popup, int x, int y) {
		popup.show(tree, x, y);
	}

	/**
	 * Selects the row at the specified point, unless that row is already
	 * selected.
	 */
	public void selectItemAtPoint(Point point) {
		// If the row under the point is already part of the selection, the selection is left
		// alone, so a multi-selection survives a click on one of its rows.
		int[] rows = tree.getSelectionRows();

		for (int i = 0; i < tree.getRowCount(); i++) {
			Rectangle rowBound = tree.getRowBounds(i);
			if (rowBound.contains(point)) {
				for (int j = 0; rows != null && j < rows.length; j++) {
					if (rows[j] == i) {
						return;
					}
				}
				tree.setSelectionRow(i);
			}
		}
	}

	/**
	 * Retrieves the selected nodes in the tree.
	 * 
	 * @return SanSurferTreeNode[] - the currently selected nodes in the tree.
	 *         Null if no nodes selected
	 */
	private SanSurferTreeNode[] getSelectedNodes() {
		SanSurferTreeNode[] nodes = null;
		TreePath[] pathArray = tree.getSelectionPaths();
		if (pathArray != null) {
			int size = pathArray.length;
			nodes = new SanSurferTreeNode[size];
			for (int i = 0; i < size; i++) {
				TreePath path = pathArray[i];
				SanSurferTreeNode node = (SanSurferTreeNode) path
						.getLastPathComponent();
				nodes[i] = node;
			}
		}
		return nodes;
	}

	SanSurferTreeNode getSelectedNode() {
		SanSurferTreeNode node = null;
		// With several rows selected, only the first selected path counts. Drops therefore use
		// that node.
		TreePath path = tree.getSelectionPath();
		if (path != null) {
			node = (SanSurferTreeNode) path.getLastPathComponent();
		}
		return node;
	}

	/**
	 * Returns the root node of the tree.
	 */
	private SanSurferTreeNode getRootNode() {
		return (SanSurferTreeNode) model.getRoot();
	}

	/**
	 * Clears the tree.
	 */
	void clearTree() {
		tree.setUI(new MetalTreeUI());
		getRootNode().removeFromParent();
		// Cleared before the new root is made. The root's user object is a String, so it is not
		// cached.
		nodeLookup.clear();
		// This local shadows the field zoneSetRoot, which keeps the first root. Use getRootNode()
		// for the current root.
		SanSurferTreeNode zoneSetRoot = createSanSurferTreeNode(zoneSetStr, 0);
		model.setRoot(zoneSetRoot);
	}

	/**
	 * Fill the tree with zone sets, zones and fabric members. Since a device
	 * can belong to more than one zone, we keep a running Map of objects and
	 * nodes in the tree representing these objects so that if the object is
	 * later referenced it will restore any jtree relationships
	 * 
	 */
	void fillTree() {
		clearTree();
		tree.setEnabled(false);
		tree.setVisible(false);
		// In view-only mode the tree stays hidden and disabled until the zones are current with
		// the switch. getErrorLabel then reports that no zoning has been read yet.
		if (allowEdit == false) {
			if (zones == null || zones.getCurrentWithSwitch() == false) {
				return;
			}
		}

		if (zones == null) {
			return;
		}
        
		// True only while the nodes below are being built. isFilling exposes it.
		filling = true;
		SanSurferTreeNode node = getRootNode();
		if (node != null) {
			// Listen to all events so that we can update the tree (if we're not
			// in "View Only" mode)
			if (allowEdit) {
				zones.addListener(this);
			}
			if (zones != null) {
				// This is the orphan zones list. Show it at the top of the
				// tree.
				putSetInTree(node, zones.getOrphanZoneSet());
				for (ZoneSet set = zones.getFirstZoneSet(); set != null; set = zones
						.getNextZoneSet(set)) {
					putSetInTree(node, set);
				}

				for (ZoneAlias zoneAlias = zones.getFirstZoneAlias(); zoneAlias != null; zoneAlias = zones
						.getNextZoneAlias(zoneAlias)) {
					addZoneAliasToTree(node, zoneAlias);
				}
			}
		}
		filling = false;
		tree.expandRow(0);
		tree.setEnabled(true);
		tree.setVisible(true);
		repaint();
	}

	public boolean isFilling() {
		return filling;
	}
    
	//*********************************************************************************
	// Search the zoning tree for a specified ZoneSet. If it is not found, create
	// a node for it.
	//*********************************************************************************
	private void putSetInTree(SanSurferTreeNode rootNode, ZoneSet set) {
			// In active-only mode, inactive sets and the orphan set get no node unless they report
			// active.
			if (displayOnlyActiveSet == true && set.isActive() == false) {
				return;
			}
			SanSurferTreeNode zoneSetNode = ZoningUtilities.findTreeNode(rootNode, set, 0);

			//**********************************************************************
			// This Zone Set is not in the tree. Add it as a child of rootNode
			//**********************************************************************
			if (zoneSetNode == null) {
				zoneSetNode = addZoneSetToTree(set);
			}

			if (zoneSetNode != null) {
				for (Zone z = set.getFirstZone(); z != null; z = set
						.getNextZone(z)) {
					// Zones are appended in the order the set returns them, and each one is filled
					// with its members and nested aliases.
					SanSurferTreeNode nodeZone = addZoneToTree(zoneSetNode, z,
							zoneSetNode.getChildCount());
					fillZoneNode(nodeZone, z);
				}
				// Expand the zone set set so that they can see all all of the
				// zones.
				Object[] nodes = { rootNode, zoneSetNode };
				TreePath path = new TreePath(nodes);
				tree.expandPath(path);
			}
	}

	/**
	 * Override this method in order to paint the tree. This allows a graphics
	 * object to be passed in so that the errorLabel can accurately be updated.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (errorLabel == null) {
			return;
		}
		// The label is refreshed on every paint of this panel, so it follows the zoning state
		// whenever the panel repaints.
		errorLabel.setText(getErrorLabel(zones, displayOnlyActiveSet));
	}
    
	/**
	 * Call this when the qmscli is out of sync with the switch
	 *
	 */
	public void setOutOfSync( boolean outOfSync ) {
	    this.outOfSync = outOfSync;	    
	}
	
	/*****************************************************************
	 * Return the error label. This will be used to display the error label in
	 * the ZoningDialog panel
	 * 
	 * @param   Zones  zones - The zones object that the zone tree is 
	 *                         representing.
	 * @param   boolean -  Are we only displaying the active set? If this
	 *                       is true and there is no active set, return an error.
	 *****************************************************************/
	public String getErrorLabel(Zones zones,
			boolean displayOnlyActiveSet) {
		//*************************************************************
		// There is no Zoning configuration.
        //*************************************************************
	    if (zones == null) {
	        // When out of sync, the message shows only while zones is null. The other checks below
	        // apply only once zones exist.
	        if (outOfSync) {
	            return FabricTreeControl.getResource("ZoneSetTree.stackOutOfSync");
	        } else {
	            // null here, but "" when zones exist and nothing is wrong.
	            return null;
	        }
	    }
	    
		//*************************************************************
		// The Zoning configuration has not been read from the switch yet.
		//*************************************************************
		if (zones.getCurrentWithSwitch() == false) {
			return FabricTreeControl.getResource("ZoneSetTree.noZoningReadingYet");
		}
		
        //*************************************************************
        // There is error reading the zoning configuration.
        //*************************************************************
		if (zones.getErrorReading() == true) {
			return FabricTreeControl.getResource("ZoneSetTree.errorReading");
		}

		//*************************************************************
		// The configs across the switches do not match!!
		//*************************************************************
		if (zones.getZoningMergeDiff() == true) {
		    return FabricTreeControl.getResource("ZoneSetTree.configDifferent");
		}

		//*************************************************************
		// We are only displaying the active set. There isn't one for
		// the current configuration.
		//*************************************************************
		if (displayOnlyActiveSet == true
				&& zones.getActiveZoneSet() == null) {
			return FabricTreeControl.getResource("ZoneSetTree.noActiveZoneSet");
		}
		return "";
	}
    
	/**
	 * Open all of the nodes in the tree
	 */
	private void expandAll() {
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	/**
	 * Finds all of the zone members associated with the zone and adds them to
	 * the tree. If any of the zone members are also zone aliases, expand them
	 * as well (add a zone alias and its zone members to the tree)
	 */
	private void fillZoneNode(SanSurferTreeNode zoneNode, Zone zone) {
		for (ZoneMember zm = zone.getFirstMember(); zm != null; zm = zone
				.getNextMember(zm)) {
			// Members that are neither a ZoneMemberElement nor a ZoneAlias get no node.
			if (zm instanceof ZoneMemberElement) {
				addZoneMemberToTree(zoneNode, zm, zoneNode.getChildCount());
			}
			if (zm instanceof ZoneAlias) {
				addZoneAliasToTree(zoneNode, (ZoneAlias) zm);
			}
		}
	}

	/**
	 * Add a zone member to a zone or to an alias
	 */
	private SanSurferTreeNode addZoneMemberToTree(SanSurferTreeNode zoneNode,
			ZoneMember zm, int pos) {
		return createSanSurferTreeNodeAndInsert(zm,
				12, model, zoneNode, pos);
	}

	/**
	 * Add a Zone Set to the tree and return the SanSurferTreeNode associated
	 * with the zone set.
	 */
	private SanSurferTreeNode addZoneSetToTree(ZoneSet set) {
		SanSurferTreeNode root = getRootNode();

		SanSurferTreeNode zoneSetNode;
		// The orphan set always goes to index 0. Any other set goes before the first named set
		// that sorts after it, or before the first alias node. Otherwise it is appended. Example:
		// children [orphan, A, C, aliasX] and new set B gives pos 2.
		int pos = root.getChildCount();
		if (set.getIsOrphanZoneSet() == false) {
			for (int i = 0; i < root.getChildCount(); i++) {
				SanSurferTreeNode node = (SanSurferTreeNode) root
						.getChildAt(i);
				if (node.getUserObject() instanceof ZoneSet) {
					ZoneSet otherSet = (ZoneSet) node.getUserObject();
					if (otherSet.getIsOrphanZoneSet() == false) {
						if (otherSet.compareTo(set) > 0) {
							pos = i;
							break;
						}
					}
				}
				if (node.getUserObject() instanceof ZoneAlias) {
					pos = i;
					break;
				}
			}
		} else {
			pos = 0;
		}

		// Type 9 marks an active set and 8 an inactive one. ZoneSetEventRunnable case 3 switches
		// between the same two codes.
		if (set.isActive() == true) {
			zoneSetNode = createSanSurferTreeNodeAndInsert(set,
					9, model, root, pos);
		} else {
			zoneSetNode = createSanSurferTreeNodeAndInsert(set,
					8, model, root, pos);
		}

		if (allowEdit) {
			set.addListener(this);
		}
		return zoneSetNode;
	}

	/**
	 * Add a zone to a Zone Set
	 */
	private SanSurferTreeNode addZoneToTree(SanSurferTreeNode zoneNodeSet,
			Zone z, int insertPos) {
		if (allowEdit) {
			z.addListener(this);
		}
		// Clamped here as well as in insertNode, so an index from the model order larger than the
		// child count appends.
		if (insertPos > zoneNodeSet.getChildCount()) {
			insertPos = zoneNodeSet.getChildCount();
		}
		return createSanSurferTreeNodeAndInsert(z, 10,
				model, zoneNodeSet, insertPos);
	}

	/**
	 * Add a zone alias to a node in the tree (Top level list of aliases)
	 */
	private SanSurferTreeNode addZoneAliasToTree(SanSurferTreeNode node,
			ZoneAlias zoneAlias) {
		SanSurferTreeNode zoneAliasNode;
		//**************************************************************
		//  Sort the zone alias among the aliases at the end of the node.
		//**************************************************************        
		int pos = node.getChildCount();
		for (int i = node.getChildCount() - 1; i >= 0; i--) {
			SanSurferTreeNode n = (SanSurferTreeNode) node.getChildAt(i);
			if (n.getUserObject() instanceof ZoneAlias) {
				ZoneAlias alias = (ZoneAlias) n.getUserObject();
				if (alias.compareTo(zoneAlias) > 0) {
					pos = i;
				}
			} else {
				break;
			}
		}
		zoneAliasNode = createSanSurferTreeNodeAndInsert(zoneAlias,
				11, model, node, pos);

		// Listen for changes to a zone alias.
		if (allowEdit) {
			zoneAlias.addListener(this);
		}
		// Nested aliases are expanded recursively through fillZoneNode.
		fillZoneNode(zoneAliasNode, zoneAlias);
		return zoneAliasNode;
	}

	/**
	 * Insert a node at the refPos location in the model at the refNode
	 */
	private void insertNode(SansurferTreeModel model,
			SanSurferTreeNode childNode, SanSurferTreeNode parentNode,
			int refPos) {
		// Positions past the end are clamped to append. Negative positions are passed through as
		// they are.
		if (parentNode.getChildCount() < refPos) {
			refPos = parentNode.getChildCount();
		}
	    
		model.insertNodeInto(childNode, parentNode, refPos);
	}
    
	/**
	 * Called when some type of event occurs on the Zone object.
	 * 
	 * @param evt
	 *            - The Zone event
	 */
	public void zoneChanged(ZoneEvent evt) {
		// Runs on the thread that fired the event. The Runnable is executed directly, not queued
		// to the Swing thread.
		new ZoneEventRunnable(evt).run();
	}

	/**
	 * Called when some type of event occurs on the ZoneSet object.
	 * 
	 * @param evt
	 *            - The ZoneSet event
	 */
	public void zoneSetChanged(ZoneSetEvent evt) {
		// Runs synchronously on the firing thread, like zoneChanged.
		new ZoneSetEventRunnable(evt).run();
	}

	/**
	 * Called when some type of event occurs on the Zones object.
	 * 
	 * @param evt
	 *            - The Zones event
	 */
	public void zonesChanged(ZonesEvent evt) {
		// Runs synchronously on the firing thread, like zoneChanged.
		new ZonesEventRunnable(evt).run();
	}

	/**
	 * Processes events from Zone objects and updates the tree.
	 */
	public class ZoneEventRunnable implements Runnable {
		ZoneEvent evt;

		public ZoneEventRunnable(ZoneEvent evt) {
			this.evt = evt;
		}

		public void run() {
			processEvent(evt);
		}

		public void processEvent(final ZoneEvent evt) {
			Zone zone = (Zone) evt.getSource();
			Vector list = evt.getZoneMemberList();

			Cursor cursor = getCursor();
			// The previous cursor is restored in finally, even when processing throws.
			ZoneSetTree.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			try {
				// The user has added one or more zones (or aliases) to a zone
				// alias
				if (zone instanceof ZoneAlias) {
					ZoneAlias za = (ZoneAlias) zone;
					switch (evt.getEventType()) {
					case 1:
						addZoneMembersToAlias(list, za);
						break;
					case 2:
						removeZoneMembersFromAlias(list, za);
						break;
					case 3:
						// Every node of this alias is removed, including copies nested inside
						// zones. Then one node is added back at the root level only.
						SanSurferTreeNode root = getRootNode();
						// One way to handle this is to remove it from the tree
						// and add it back.
						removeZoneAlias(za);
						addZoneAliasToTree(root, za);
						break;
					default:
					}
				} else {
					//*********************************************************
					// Handle all other zone. Just a plain old Zone.
					//*********************************************************
					SanSurferTreeNode root = getRootNode();
					SanSurferTreeNode node = ZoningUtilities.findTreeNode(root, zone, 1);
					switch (evt.getEventType()) {
					case 1:
						addZoneMembersToZone(zone, list);
						break;
					case 2:
						removeZoneMembersFromZone(list, zone);
						break;
					// Only the node that findTreeNode returns is refreshed.
					case 3:
						model.nodeChanged(node);
						break;
					default:
					}
				}
			} finally {
				ZoneSetTree.this.setCursor(cursor);
			}
		}

		private void addZoneMembersToAlias(Vector list, ZoneAlias z) {
			Vector userObjList = findNodes(z);

			for (int i = 0; i < userObjList.size(); i++) {
				SanSurferTreeNode node = (SanSurferTreeNode) userObjList
						.elementAt(i);
				addZoneMembersToAliasNode(list, node);
			}
		}

		private void addZoneMembersToAliasNode(Vector j,
				SanSurferTreeNode node) {
			for (int i = 0; i < j.size(); i++) {
				ZoneMember zm = (ZoneMember) j.elementAt(i);
				int pos = node.getChildCount();
				// Inserts before the first child that sorts after the new member, else appends.
				// Every child's user object must be a ZoneMember for this cast.
				for (int kk = 0; kk < node.getChildCount(); kk++) {
					ZoneMember zmChild = (ZoneMember) ((SanSurferTreeNode) node
							.getChildAt(kk)).getUserObject();
					if (zm.compareTo(zmChild) < 0) {
						pos = kk;
						break;
					}
				}
				addZoneMemberToTree(node, zm, pos);
			}
		}

		private boolean removeZoneMembersFromAlias(Vector list,
				ZoneAlias zoneAlias) {
			Vector userObjList = findNodes(zoneAlias);
			boolean ret = false;
			for (int i = userObjList.size() - 1; i >= 0; i--) {
				SanSurferTreeNode node = (SanSurferTreeNode) userObjList
						.elementAt(i);
				if (node.getUserObject() == zoneAlias) {
					if (removeMembersFromAliasNode(node, list) == true) {
						ret = true;
					}
				}
			}
			return ret;
		}

		private boolean removeMembersFromAliasNode(SanSurferTreeNode rootNode,
				Vector list) {
			for (int i = 0; i < rootNode.getChildCount(); i++) {
				SanSurferTreeNode n = (SanSurferTreeNode) rootNode
						.getChildAt(i);
				// Matching uses equals() through Vector.contains.
				if (list.contains((ZoneMember) n.getUserObject())) {
					model.removeNodeFromParent(n);
					// The next child has moved into this index.
					i--;
				}
			}
			return false;
		}

		private boolean removeZoneMembersFromZone(Vector list, Zone zone) {
			Vector ns = findNodes(zone);
			boolean ret = false;

			for (int i1 = 0; i1 < ns.size(); i1++) {
				SanSurferTreeNode zoneNode = (SanSurferTreeNode) ns.elementAt(i1);
				if (zoneNode.getUserObject() == zone) {
					for (int i2 = 0; i2 < zoneNode.getChildCount(); i2++) {
						SanSurferTreeNode aliasNode = (SanSurferTreeNode) zoneNode
								.getChildAt(i2);
						//**************************************************************
						// Check to see if some userObject in the Vector "list"
						// is contained here in this node. If so, remove it.
						//**************************************************************
						if (list.contains((ZoneMember) aliasNode.getUserObject())) {
							model.removeNodeFromParent(aliasNode);
							// The next child has moved into this index.
							i2--;
							ret = true;
						}
					}
				}
			}
			return ret;
		}

		private void addZoneMembersToZone(Zone z, Vector list) {
			Vector zoneNodes = findNodes(z);
			//**********************************************************************
			// A zone can appear in multiple locations in the gui (e.g. in a
			// zone set and orphaned, etc
			//**********************************************************************
			for (int i = 0; i < zoneNodes.size(); i++) {
				SanSurferTreeNode zoneNode = (SanSurferTreeNode) zoneNodes
						.elementAt(i);
				if (zoneNode.getUserObject() == z) {
					for (int k = 0; k < list.size(); k++) {
						ZoneMember zm = (ZoneMember) list.elementAt(k);
						if (zm instanceof ZoneAlias) {
							// Aliases are added without a duplicate check and are sorted among the
							// trailing aliases.
							ZoneAlias zoneAlias = (ZoneAlias) zm;
							addZoneAliasToTree(zoneNode, zoneAlias);
						} else {
							// Sorted insert that skips duplicates by equals(). pos becomes j + 1
							// after every smaller child, so a member larger than all children is
							// appended, and an empty zone gives 0. Example: children [a, c]: b
							// gets pos 1, and c gets -1 and is skipped.
							int pos = 0;
							for (int j = 0; j < zoneNode.getChildCount(); j++) {
								ZoneMember node = (ZoneMember) ((SanSurferTreeNode) zoneNode
										.getChildAt(j)).getUserObject();
								if (zm.equals(node)) { // Already added. Don't
														// add it again.
									pos = -1;
									break;
								} else if (zm.compareTo(node) < 0) {
									// Place it before the first larger member.
									pos = j;
									break;
								}
								pos = j + 1;
							}
							if (pos >= 0) {
								addZoneMemberToTree(zoneNode, zm, pos);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Processes events from ZoneSet objects and updates the tree.
	 */
	public class ZoneSetEventRunnable implements Runnable {
		ZoneSetEvent evt;

		public ZoneSetEventRunnable(ZoneSetEvent evt) {
			this.evt = evt;
		}

		public void run() {
			processEvent(evt);
		}

		public void processEvent(final ZoneSetEvent evt) {
			Cursor cursor = getCursor();
			ZoneSetTree.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			try {
				ZoneSet zoneSet = (ZoneSet) evt.getSource();
				SanSurferTreeNode root = getRootNode();
				SanSurferTreeNode node = ZoningUtilities.findTreeNode(root, zoneSet, 0);

				switch (evt.getEventType()) {
				case 1:
					// A zone that the set does not report (pos < 0) gets no node.
					int pos = zoneSet.getZoneIndex(evt.getZone());
					if (pos >= 0) {
						SanSurferTreeNode zoneNode = addZoneToTree(node, evt
								.getZone(), pos);
						fillZoneNode(zoneNode, evt.getZone());
					}
					break;
				case 2:
					removeZoneFromSet(evt.getZone(), zoneSet);
					break;
				case 3:
					if (zoneSet.isActive() == true) {
						node.setType(9);
					} else {
						node.setType(8);
					}
					model.nodeChanged(node);
					break;
				// Moves the node only when it is a direct child of this set's node and the
				// destination set has a node.
				case 4:
					moveZoneFromSetToSet(evt.getZone(), zoneSet, evt
							.getSetDest());
					break;
				default:
				}
			} finally {
				ZoneSetTree.this.setCursor(cursor);
			}
		}
	}

	/**
	 * Processes events from Zones objects and updates the tree.
	 */
	public class ZonesEventRunnable implements Runnable {
		ZonesEvent evt;

		public ZonesEventRunnable(ZonesEvent evt) {
			this.evt = evt;
		}

		public void run() {
			processEvent(evt);
		}

		public void processEvent(final ZonesEvent evt) {
			Cursor cursor = getCursor();
			ZoneSetTree.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			try {
				SanSurferTreeNode root = getRootNode();
				switch (evt.getEventType()) {
				case 1:
					// Adds only the set's own node. Its zones are not filled here.
					addZoneSetToTree(evt.getZoneSet());
					break;
				case 2:
					removeZoneSet(evt.getZoneSet());
					break;
				case 3:
					// Adds the alias at the root level together with its members.
					addZoneAliasToTree(root, evt.getZoneAlias());
					break;
				case 4:
					removeZoneAlias(evt.getZoneAlias());
					break;
				default:
					break;
				}
			} finally {
				ZoneSetTree.this.setCursor(cursor);
			}
		}
	}
}
