package com.rennemex.qms.fabric.zoning;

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
import com.rennemex.qms.fabric.SbmUtilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ZoneSetTree extends JPanel implements	TreeDropTargetListener,
													ZoneListener,
													ZoneSetListener,
													ZonesListener
{
	private String zoneSetStr = new String(FabricTreeControl.getResource("ZoneSetTree.zoneSets"));
	private SanSurferTreeNode zoneSetRoot;
	
	private DefaultTreeModel model;
    private TreeDropTarget tree;
	private TreeDragSource treeSource;
	private Zones zones;
	private boolean displayOnlyActiveSet;
	private boolean allowEdit;
	private MouseListener mouseListener;
	private JLabel errorLabel;
	private JScrollPane scrollPane;
	/**
	 * Pixel height of the edge band used for auto-scrolling while dragging.
	 */
	static final private int BUFFER = 10;
	
	public ZoneSetTree(Zones fabricZones, boolean allowEdit, boolean displayOnlyActiveSet,
					   MouseListener mli, JLabel errorLabel)
	{	
		// Any exception during setup is printed and swallowed, so the panel can be left partly
		// built.
		try {
			mouseListener = mli;
			this.allowEdit = allowEdit;
			this.displayOnlyActiveSet = displayOnlyActiveSet;
			zones = fabricZones;
			this.errorLabel = errorLabel;
			
			// jbInit must run first: it creates the tree and, when editing is allowed, the drag
			// source that setZones hands the zones to.
			jbInit();
			setZones(fabricZones);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit()
	{
		//	Root node of type 0 (zone set origin)
		zoneSetRoot = new SanSurferTreeNode(zoneSetStr, 0);
		model = new DefaultTreeModel(zoneSetRoot);    

		tree = new TreeDropTarget(model, allowEdit, this);
		tree.setShowsRootHandles(true);
		
		if( allowEdit )
			treeSource = new TreeDragSource(tree, zones);
		
		scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(500, 10));	
		setLayout(new GridLayout(1,1));
		add(scrollPane);

	 	tree.setCellRenderer(new SanSurferTreeNodeRenderer());
	 	
	 	if( mouseListener != null )
	 		tree.addMouseListener(mouseListener);
	}

	/*
	 * dragLocation() indicates the cursor location from the JDropTarget that is part of the Drop
	 * Tree.  Scroll up or down if we are in a boundary area
	 */
	@Override
	public void dragLocation(Point location)
	{
		// Scroll band: within BUFFER*2 (20px) of an edge the view moves 10px per call, and within
		// BUFFER (10px) it moves 10*11 = 110px. For example, with the view top at 200 and the
		// cursor at 205, the new top is 200 - 110 = 90.
		Rectangle vRect = scrollPane.getViewport().getViewRect();
		Dimension vSize = scrollPane.getViewport().getViewSize();

		//  Check top area
		if( location.getY() < vRect.getY() + BUFFER*2 )
		{
			int yBuffer = BUFFER;			
    	    if( location.getY() < vRect.getY() + BUFFER )
    	    	yBuffer *= BUFFER+1;
			
			int newY = (int)vRect.getY() - yBuffer;
			// Clamp at the top of the content so the view position never goes negative.
			if( newY < 0 )
				newY = 0;
			
			//	Scrolll Up Now
	    	scrollPane.getViewport().setViewPosition(new Point((int)vRect.getX(), newY) );
		}
		//  Check bottom area
		if( location.getY() > vRect.getY() + vRect.getHeight() - BUFFER*2 )
		{
			int yBuffer = BUFFER;
    	    if( location.getY() > vRect.getY() + vRect.getHeight() - BUFFER )
    	    	yBuffer *= BUFFER+1;
    	    
    	    // Bottom example: view top 200, height 300, cursor 495 (past 490), so newY = 310. If
    	    // the content is 400 high, the next lines cap it at 400 - 300 = 100.
    	    int newY = (int)vRect.getY() + yBuffer;
    	    
    	    //	Make sure we don't scroll too far
    	    if( newY + (int)vRect.getHeight() > (int)vSize.getHeight() )
    	    	newY = (int)vSize.getHeight() - (int)vRect.getHeight();
    	    
    	    //	Scroll Down Now
			scrollPane.getViewport().setViewPosition(new Point((int)vRect.getX(), newY) );
		}
	}
	
	@Override
	public void receiveDrop(Vector v)
	{
		//	Run the drop later on the event dispatch thread
		SwingUtilities.invokeLater(new ReceiveDrop(v));
	}

	public boolean isDragging()
	{
		return tree.isDragging();
	}
	
	public class ReceiveDrop implements Runnable
	{
		Vector list;
		
		public ReceiveDrop(Vector list)
		{
			this.list = list;
		}
		
		/**
		 * The first element decides the mode. If it is a ZoneMember, the whole list goes to the
		 * selected zone. Otherwise only String elements with a tag prefix are handled.
		 * firstElement needs a non-empty list; an empty Vector throws NoSuchElementException.
		 */
		public void run()
		{
			//	Check if we dropped a list of ZoneMembers
			if( list.firstElement() instanceof ZoneMember )
			{
				Zone zone = getSelectedZone();
				
				if( zone != null )
				{
					addListToZone(zone, list);
				}	
			}
			else for( int i=0; i < list.size(); i++ )
			{
				if( list.elementAt(i) instanceof String )
				{
					int iResult;
					String s = (String)list.elementAt(i);
		
					// indexOf == 0 means the string starts with the tag; the rest of the string is
					// the zone name.
					if( s.indexOf(ZoneMemberSelection.ZONE_TAG) == 0 )
					{
						ZoneSet zs = getSelectedZoneSet();
						
						if( zs != null )
						{
							SbmUtilities.getFrame(ZoneSetTree.this);
					
							if( zs.getIsOrphanZoneSet() )
							{	
								displayMessage(FabricTreeControl.getResource("ZoneSetTree.cantAddToOrphanZoneSet"));
							}
							else
							{		
								String zoneName = s.substring(ZoneMemberSelection.ZONE_TAG.length());
								Zone zone = zones.findZone(zoneName);
					
								if( zone != null )
								{
									iResult = zones.addZoneToSet(zone, zs);
									switch( iResult)
									{
									//	Zone already in set
									case 108:
										displayMessage(zone + " " +
												FabricTreeControl.getResource("ZoneSetTree.isAlreadyAMember") +
												" " + zs);
										break;
									
									case 110:
										displayMessage(FabricTreeControl.getResource("ZoningDialog.unableToAddZoneToSet"));
										break;
														
									//	Request okay
									case 0:
										break;
						
									default:
										displayMessage(FabricTreeControl.getResource("ZoneSetTree.unknownZoningError") + " = " +
														iResult);
										break;
									}
								}
							}
						}
					}
					
					//	Alias to Zone drop
					else if( s.indexOf(ZoneMemberSelection.ALIAS_TAG) == 0 )
					{
						//	Get selected zone or what node is highlighted
						Zone zone = getSelectedZone();
						if( zone != null )
						{
							String aliasName = s.substring(ZoneMemberSelection.ALIAS_TAG.length());
							// Identity test: dropping an alias onto its own node returns from
							// run(), so any later elements in the list are not processed.
							ZoneAlias alias = zones.findZoneAlias(aliasName);
		
							//	If dropping into originating zone, don't do it
							if( alias == zone )
								return;
							
							if( alias != null )
							{
								//	Add element to Zone with message handler
								iResult = zones.addZoneMemberToZone(zone, alias);
								// Only codes 100, 103 and 104 produce a message here; any other
								// result is ignored. Unlike addListToZone, this loop keeps going
								// after a limit error.
								switch( iResult)
								{
								//	Too many elements in fabric
								case 100:
									displayMessage(FabricTreeControl.getResource("ZoneSetTree.maxMembers"));
									break;
									
								//	Too many elements in zone
								case 103:
									displayMessage(FabricTreeControl.getResource("ZoneSetTree.maxMembersPerZone"));
									break;
									
								//	Member already in zone
								case 104:
									displayMessage(alias + " " +
											FabricTreeControl.getResource("ZoneSetTree.isAlreadyAMember") +
											" " + zone);
									break;
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Only direct children of the root are searched, by object identity, and the first match is
	 * removed.
	 */
	public boolean removeZoneSet(ZoneSet zs)
	{
		SanSurferTreeNode root = getRootNode();

		for( int i=0; i < root.getChildCount(); i++ )
		{
			SanSurferTreeNode child = (SanSurferTreeNode)root.getChildAt(i);
			
			if( child.getUserObject() == zs )
			{
				model.removeNodeFromParent(child);
				return true;
			}
		}
		return false;
	}

	public boolean removeZoneAlias(ZoneAlias za)
	{
		SanSurferTreeNode root = getRootNode();

		for( int i=0; i < root.getChildCount(); i++ )
		{
			SanSurferTreeNode child = (SanSurferTreeNode)root.getChildAt(i);
			
			if( child.getUserObject() == za )
			{
				model.removeNodeFromParent(child);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stops at the first set node matching by identity and the first matching zone inside it.
	 */
	public boolean removeZoneFromSet(Zone zone, ZoneSet zs)
	{
		SanSurferTreeNode root = getRootNode();

		for( int i=0; i < root.getChildCount(); i++ )
		{
			SanSurferTreeNode child = (SanSurferTreeNode)root.getChildAt(i);
			
			//	If we found the Set
			if( child.getUserObject() == zs )
			{
				/*	Look at all the zones in that set - if we find
				 * 	Our zone remove it
				 */
				for( int j=0; j < child.getChildCount(); j++ )
				{
					SanSurferTreeNode subChild = (SanSurferTreeNode)child.getChildAt(j);
					
					if( subChild.getUserObject() == zone )
					{
						model.removeNodeFromParent(subChild);
						return true;
					}
				}
			}
		}
		return false;
	}
	
    public Zone getSelectedZone()
    {
    	SanSurferTreeNode sNode = getSelectedNode();
    	Zone zone = null;
		if( sNode != null )
		{
			if( sNode.getUserObject() instanceof Zone )
			{
				zone = (Zone)sNode.getUserObject();
			}
		}
		return zone;
    }
    
    public ZoneSet getSelectedZoneSet()
    {
    	SanSurferTreeNode stn = getSelectedNode();
    	
    	ZoneSet zs = null;
    	if( stn != null )
    	{
    		if( stn.getUserObject() instanceof ZoneSet )
    			zs = (ZoneSet)stn.getUserObject();
    	}
    	return zs;
    }

	
    
	/*
	 *	addListToZone adds each dropped element to the zone and displays any errors
	 */
	public void addListToZone(Zone zone, Vector list)
	{
		int iResult;
		SbmUtilities.getFrame(this);
				
		if( list != null )
		{
			//	Add each element to Zone with message handler
			for( int i=0; i < list.size(); i++ )
			{
				ZoneMember zme = null; 
				// Elements that are neither a SanSurferTreeNode nor a ZoneMember leave zme null
				// and are skipped.
				Object o = (Object)list.elementAt(i);
				
				//	If object is a SanSurferTreeNode (Drag And Drop didn't convert it to a ZoneMember yet)
				if( o instanceof SanSurferTreeNode )
				{
					SanSurferTreeNode stn = (SanSurferTreeNode)list.elementAt(i);
					// A null result is taken as the fabric member limit, so the drop stops here.
					zme = ZoningUtilities.createZoneMember(zones, stn);
					
					//	Too many elements in fabric
					if( zme == null )
					{
						displayMessage(FabricTreeControl.getResource("ZoneSetTree.maxMembers"));
						return;
					}
				}
				
				//	Already a Zone Member (Probably from within fabric tree)
				if( o instanceof ZoneMember )
				{
					zme = (ZoneMember)o;
				}
			
				if( zme != null )
				{
					// Codes 100 and 103 end the whole drop, leaving the remaining elements
					// unadded. Code 104 only reports the member and moves on to the next element.
					iResult = zones.addZoneMemberToZone(zone, zme);
					switch( iResult)
					{
						//	Too many elements in fabric
						case 100:
							displayMessage(FabricTreeControl.getResource("ZoneSetTree.maxMembers"));
							return;
							
						//	Too many elements in zone
						case 103:
							displayMessage(FabricTreeControl.getResource("ZoneSetTree.maxMembersPerZone"));
							return;
							
						//	Member already in zone
						case 104:
							displayMessage(zme + " " +
									FabricTreeControl.getResource("ZoneSetTree.isAlreadyAMember") +
									" " + zone);
							break;
					}
				}
			}
		}
	}

	/**
	 * Each call queues its own dialog, so several failures show one after another.
	 */
	private void displayMessage(String s)
	{
		//	Show the message later on the event dispatch thread
		SwingUtilities.invokeLater(new DisplayClass(s));
	}
		
	private class DisplayClass implements Runnable
	{
		String str;
		
		DisplayClass(String s)
		{
			str = s;
		}
		
		public void run()
		{
			JOptionPane.showMessageDialog( SbmUtilities.getFrame(ZoneSetTree.this), str );
		}
		
	}
	
	/**
	 * The drag source gets the new zones first, then the reload is queued on the event dispatch
	 * thread. Called from the constructor, the first fill therefore runs after construction
	 * returns.
	 */
	public void setZones(Zones zones)
	{
		this.zones = zones;
		if( treeSource != null )
			treeSource.setZones(this.zones);
		
		// Run Actual Tree Load later on the event dispatch thread
		SwingUtilities.invokeLater(new FillTreeClass());
	}

	private class FillTreeClass implements Runnable
	{
		public void run()
		{
			fillTree();
		}
	}

	//	Methods for External Classes
	public void addMouseListener(MouseInputAdapter mouseListener)
	{
		tree.addMouseListener(mouseListener);
	}

	//	Public Methods accessing the tree directly
	TreeModel getModel()
	{
		return model;
	}
    
	JTree getTree()
	{
		return tree;
	}
	
	void showPopup(JPopupMenu popup, int x, int y)
	{
		popup.show(tree, x, y);
	}   
    
	/*
	 * selectItemAtPoint()	This selects an item if it is at the current mouse position
	 * It also verifies that the event didn't already select it - so single click events will be
	 * considered only once.  Otherwise, a single event can appear twice.  Once when mouse pressed
	 * and again when mouse released.
	 */
	public void selectItemAtPoint(Point where)
	{		
		//	Get the current selection row(s)
		int rows[] = tree.getSelectionRows();
		// If the row under the point is already selected, the selection is left as is, so a
		// multi-selection survives a press on one of its rows. Otherwise setSelectionRow replaces
		// it with this single row.
		for( int i=0; i < tree.getRowCount(); i++ )
		{
			//	If the row contains the specified point
			if( tree.getRowBounds(i).contains(where) )
			{
				//	Look through the current selection rows
				for( int j=0; rows != null && j < rows.length; j++ )
				{
					if( rows[j] == i )
					{
						//	return, since we found this row already selected
						//	don't add AGAIN
						return;	
					}
				}
				//	Did NOT match a currently selected row, so select this one
				tree.setSelectionRow(i);
			}
		}
	}
	
	private SanSurferTreeNode [] getSelectedNodes()
	{
		SanSurferTreeNode sNodes [] = null;

		TreePath paths [] = tree.getSelectionPaths();
		
		if( paths != null )
		{
			//	Gather all SanSurferTreeNodes selected
			int iLim = paths.length;
			sNodes = new SanSurferTreeNode[iLim];
			
			for( int i=0; i < iLim; i++ )
			{
				sNodes[i] = (SanSurferTreeNode)paths[i].getLastPathComponent();
			}
			return sNodes;
		}
		return sNodes;
	}
	
	//	If only one node is selected - just return one
	SanSurferTreeNode getSelectedNode()
	{
		SanSurferTreeNode sNode = null;
		
		// Only the lead selection path counts; with nothing selected the result is null.
		TreePath sPath = tree.getSelectionPath();
		if( sPath != null )
			sNode = (SanSurferTreeNode)sPath.getLastPathComponent();
		return sNode;
	}
	
	private SanSurferTreeNode getRootNode()
	{
		return (SanSurferTreeNode)model.getRoot();	
	}

	void clearTree()
	{
		SanSurferTreeNode root = getRootNode();

		//	Remove all Zone Sets and Aliases
		for( int i=root.getChildCount()-1; i >= 0; i-- )
		{
			// Removes children from the last index down, so the indexes still to visit stay valid.
			// Going through the model sends a removal event for each node.
			TreeNode child = root.getChildAt(i);
			model.removeNodeFromParent((MutableTreeNode)child);
		}
		root.removeAllChildren();
	}
	
	void fillTree()
	{
		// A read-only tree stays empty until zoning has been read from the switch.
		clearTree();
		
		if( !allowEdit )
		{
			if( zones == null || !zones.getCurrentWithSwitch() )
				return;
		}
			
		SanSurferTreeNode root = getRootNode();
		if( root != null )
		{
			// Add the listeners onto the zones classes 
			if( allowEdit && zones != null )
				zones.addListener(ZoneSetTree.this);
					
			// Fill order is the orphan set, then every zone set, then every alias. This gives the
			// root layout that addZoneSetToTree and addZoneAliasToTree preserve later.
			if( zones != null)
			{
				//	Add the Orphan Alone
				putSetInTree(root, zones.getOrphanZoneSet());
				
				//	Add ALL of the Zone Sets
	 			for( ZoneSet zoneSet = zones.getFirstZoneSet();
				   	 zoneSet != null;
					 zoneSet = zones.getNextZoneSet(zoneSet) )
	 			{
	 				putSetInTree(root, zoneSet);
	 			}
			
				//	Add ALL of the Zone Aliases
	 			for( ZoneAlias zn = zones.getFirstZoneAlias();
				   	 zn != null;
					 zn = zones.getNextZoneAlias(zn) )
				{
	 				addZoneAliasToTree(root, zn);
				}
			}
		}
		// Row 0 is the root, so its zone sets show without a click.
		tree.expandRow(0);
		repaint();
	}
	
	private void putSetInTree(SanSurferTreeNode root, ZoneSet zoneSet)
	{
		// If we should only display the active set		
		if( !displayOnlyActiveSet ||
		    zoneSet.getActive() )
		{
			//	If zoneSet doesn't exist
			SanSurferTreeNode zsNode = ZoningUtilities.findTreeNode(root, zoneSet);
			// Zones are appended in the set's own order, since the index is always the current
			// child count.
			if( zsNode == null )
				zsNode = addZoneSetToTree(zoneSet);
			
 			//	Add all the zones to the zone set
			for( Zone zn = zoneSet.getFirstZone();
	   			 zn != null;
				 zn = zoneSet.getNextZone(zn) )
			{
				SanSurferTreeNode tNode = addZoneToTree(zsNode, zn, zsNode.getChildCount());
				fillZoneNode(tNode, zn);
			}
			
			Object paths[] = { root, zsNode };
			tree.expandPath(new TreePath(paths));
		} 	
	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		if( errorLabel == null)
			return;
		// The label is recomputed on every paint, so it follows the zoning state without separate
		// events.
		errorLabel.setText(getErrorLabel(zones, displayOnlyActiveSet));
	}
		
	public static String getErrorLabel(Zones zones, boolean displayOnlyActive)
	{
		// Precedence: no zones gives an empty text, then not yet read, then read error, then merge
		// differences, and only after those the missing active set.
		if( zones == null )
		{
			return "";
		}
		else
		{
			if( zones != null &&
				!zones.getCurrentWithSwitch() )
			{
				return FabricTreeControl.getResource("ZoneSetTree.noZoningReadingYet");
			}
			else if( zones.getErrorReading() )
			{
				return FabricTreeControl.getResource("ZoneSetTree.errorReading");
			}
			else
			{
				//	Check if the merge had differences
				if( zones.getZoningMergeDiff() )
				{
					return FabricTreeControl.getResource("ZoneSetTree.configDifferent");
				}
				else	
				{
					//	If we are displaying the active zone config, but there isn't one
					if( displayOnlyActive &&
						zones.getActiveZoneSet() == null )
					{
						return FabricTreeControl.getResource("ZoneSetTree.noActiveZoneSet");
					}
					else
					{
						return "";							
					}
				}
			}
		}
		
	}
	
	private void expandAll()
	{
		for( int i=0; i < tree.getRowCount(); i++ )
		{
			tree.expandRow(i);
		}
	}

	private void fillZoneNode(SanSurferTreeNode tNode, Zone zone)
	{
		//	Get First Zone Member
		for( ZoneMember zme = zone.getFirstMember();
			 zme != null;
			 zme = zone.getNextMember(zme))
		{
			if( zme instanceof ZoneMemberElement )
			{
				addZoneMemberToTree(tNode, zme, tNode.getChildCount());
			}
			if( zme instanceof ZoneAlias )
			{
				addZoneAliasToTree(tNode, (ZoneAlias)zme);
			}
		}
	}
			
	private SanSurferTreeNode addZoneMemberToTree(SanSurferTreeNode tNode, ZoneMember zme, int iRow)
	{
		//	Node type 12 is a zone member
		SanSurferTreeNode zNode = new SanSurferTreeNode(zme, 12);
		model.insertNodeInto(zNode, tNode, iRow);
		return zNode;
	}	
	
	private SanSurferTreeNode addZoneSetToTree(ZoneSet zs)
	{
		SanSurferTreeNode root = getRootNode();
		// Root order: the orphan set at index 0, then the other sets sorted by name, then aliases.
		// For example, with [orphan, A, C, alias x], set B goes in at 2 (before C) and set D at 3
		// (before the alias). With no later name and no alias, it is appended.
		int iIns = root.getChildCount();
				
		//	If it is Orphan, the row doesn't matter
		if( !zs.getIsOrphanZoneSet() )
		{
			//	Loop to find position to add
			for( int i=0; i < root.getChildCount(); i++ )
			{
				SanSurferTreeNode tNode = (SanSurferTreeNode)root.getChildAt(i);

				//	If child is a ZoneSet, and it isn't Orphan
				if( tNode.getUserObject() instanceof ZoneSet &&
					!((ZoneSet)tNode.getUserObject()).getIsOrphanZoneSet() )
				{
					//	If this name comes AFTER, this row
					ZoneSet zsSub = (ZoneSet)tNode.getUserObject();
					if( zsSub.getName().compareTo(zs.getName()) > 0 )
					{
						iIns = i;
						break;
					}
				}
				//	If child is a ZoneAlias
				if( tNode.getUserObject() instanceof ZoneAlias )
				{
					iIns = i;
					break;					
				}
			}
		}
		else		//	Orphan has index zero
			iIns = 0;

		//	Node type 9 is an active zone set, 8 an inactive one
		SanSurferTreeNode tNode;
		if( zs.getActive() )
			tNode = new SanSurferTreeNode(zs, 9);
		else
			tNode = new SanSurferTreeNode(zs, 8);
		
		//	If allow edit
		if( allowEdit )
			zs.addListener(this);	
			
		//	Insert, not append
		model.insertNodeInto(tNode, root, iIns);
		
		return tNode;		
	}

	private SanSurferTreeNode addZoneToTree(SanSurferTreeNode zsNode, Zone zn, int iIns)
	{
		//	Node type 10 is a zone
		SanSurferTreeNode tNode = new SanSurferTreeNode(zn, 10);
		//	If allow edit
		if( allowEdit )
			zn.addListener(this);		

		// Clamp, because insertNodeInto rejects an index past the current child count. Negative
		// indexes must be filtered by the caller.
		if( iIns > zsNode.getChildCount() )
			iIns = zsNode.getChildCount();
		
		//	Insert, not append
		model.insertNodeInto(tNode, zsNode, iIns);
		
		return tNode;
	}
	
	private SanSurferTreeNode addZoneAliasToTree(SanSurferTreeNode root, ZoneAlias alias)
	{
		// Used both at root and under zone nodes. Only alias children are compared, so aliases
		// sort by name among themselves. If none sorts after the new one, it is appended.
		int iIns = root.getChildCount();
		for( int i=0; i < root.getChildCount(); i++ )
		{
			SanSurferTreeNode tNode = (SanSurferTreeNode)root.getChildAt(i);
			
			//	If child is a ZoneAlias
			if( tNode.getUserObject() instanceof ZoneAlias )
			{
				ZoneAlias zaSub = (ZoneAlias)tNode.getUserObject();
				
				//	If this name comes AFTER, this row
				if( zaSub.getName().compareTo(alias.getName()) > 0 )
				{
					iIns = i;
					break;
				}
			}
		}
		
		//	Node type 11 is a zone alias
		SanSurferTreeNode zoneAliasNode = new SanSurferTreeNode(alias, 11);
		// The node is inserted before its members are filled, so the model emits insert events for
		// a parent that already exists. Nested aliases recurse through fillZoneNode.
		model.insertNodeInto(zoneAliasNode, root, iIns);		
		if( allowEdit )
			alias.addListener(this);	
		
		//	Fill in the Zone Aliases members
		fillZoneNode(zoneAliasNode, alias);
		return zoneAliasNode;
	}

	/**
	 * Zoning events can arrive on any thread. Swing tree models are to be changed on the event
	 * dispatch thread, so each event is queued there in arrival order.
	 */
	public void zoneChanged(ZoneEvent evt)
	{
		SwingUtilities.invokeLater(new ZoneEventRunnable(evt));
	}
	
	public void zoneSetChanged(ZoneSetEvent evt)
	{
		SwingUtilities.invokeLater(new ZoneSetEventRunnable(evt));
	}
	
	public void zonesChanged(ZonesEvent evt)
	{
		SwingUtilities.invokeLater(new ZonesEventRunnable(evt));
	}
	
	public class ZoneEventRunnable implements Runnable
	{
		ZoneEvent evt;
		
		public ZoneEventRunnable(ZoneEvent evt)
		{
			this.evt = evt;
		}
		
		public void run()
		{
			Zone zn = (Zone)evt.getSource();
			ZoneMember zme = evt.getZoneMember();
			
			if( zn instanceof ZoneAlias )
			{
				ZoneAlias alias = (ZoneAlias)zn;
				
				switch( evt.getEventType() )
				{
				//	If member was added
				case 1:
					addZoneMemberToAlias(zme, alias);
					break;
					
				//	If member was removed
				case 2:
					removeZoneMemberFromAlias(zme, alias);
					break;
					
				//	If alias Name is changed
				case 3:
				{
					//	Remove Old Alias	
					SanSurferTreeNode root = getRootNode();
					// On a rename, the root-level alias node is removed and added again so it
					// sorts by its new name. Copies of the alias inside zones keep their place.
					removeZoneAlias(alias);
					
					//	Add new Alias	
					addZoneAliasToTree(root, alias);
					break;
				}
				}
			}
			else
			{
				SanSurferTreeNode zoneNode = ZoningUtilities.findTreeNode(getRootNode(), zn);
				
				switch( evt.getEventType() )
				{
				//	If member was added
				case 1:
					// One zone can belong to several sets, so the orphan set and every set are
					// updated. Sets that are not shown, or that do not hold the zone, are skipped
					// in addZoneMemberToZoneInZoneSet.
					addZoneMemberToZoneInZoneSet(zones.getOrphanZoneSet(), zn, zme);
					for( ZoneSet zoneSet = zones.getFirstZoneSet();
	   					 zoneSet != null;
	   					 zoneSet = zones.getNextZoneSet(zoneSet) )
					{
	 					addZoneMemberToZoneInZoneSet(zoneSet, zn, zme);
					}
					break;
			
				//	If member was removed
				case 2:
					removeZoneMemberFromZone(zme, zn);
					break;
					
				//	If zone Name is changed
				case 3:
					model.nodeChanged(zoneNode);	
					break;
				}
			}
		}

		private void addZoneMemberToAlias(ZoneMember zme, ZoneAlias alias)
		{
			SanSurferTreeNode root = getRootNode();
			// An alias shows up once at root level and again under each zone that uses it, so
			// every copy receives the new member. The break stops at the first copy within each
			// zone.
			for( int i=0; i < root.getChildCount(); i++ )
			{
				SanSurferTreeNode child = (SanSurferTreeNode)root.getChildAt(i);
				
				//	If We found the actual alias in question
				if( child.getUserObject() == alias )
				{
					addZoneMemberToAliasNode(zme, child);
				}
				else		//	Check all Zones in the Zone Set
				{
					for( int j=0; j < child.getChildCount(); j++ )
					{
						SanSurferTreeNode zone = (SanSurferTreeNode)child.getChildAt(j);
					
						for( int k=0; k < zone.getChildCount(); k++ )
						{
							SanSurferTreeNode aliasNode = (SanSurferTreeNode)zone.getChildAt(k);
							
							if( aliasNode.getUserObject() == alias )
							{
								addZoneMemberToAliasNode(zme, aliasNode);
								break;		//	Move on to next zone/alias
							}
						}
					}
				}
			}
		}
		
		private void addZoneMemberToAliasNode(ZoneMember zme, SanSurferTreeNode aliasNode)
		{
			int iIns = aliasNode.getChildCount();
			for( int i=0; i < aliasNode.getChildCount(); i++ )
			{
				SanSurferTreeNode child = (SanSurferTreeNode)aliasNode.getChildAt(i);
				
				ZoneMember zmeChild = (ZoneMember)child.getUserObject();
				
				//	If this comes before new Zone Member, this is where we insert
				if( zmeChild.isLessThan(zme) == true )
				{
					// The new member goes in before the first existing child that isLessThan it. A
					// list kept in that order therefore stays in it. Every child must carry a
					// ZoneMember, or the cast fails.
					iIns = i;
					break;
				}
			}
			addZoneMemberToTree(aliasNode, zme, iIns);			
		}
		
		private boolean removeZoneMemberFromAlias(ZoneMember zme, ZoneAlias alias)
		{
			boolean bRemoved = false;
			SanSurferTreeNode root = getRootNode();
			for( int i=0; i < root.getChildCount(); i++ )
			{
				SanSurferTreeNode child = (SanSurferTreeNode)root.getChildAt(i);
				
				//	If We found the actual alias in question
				if( child.getUserObject() == alias )
				{
					if( removeMemberFromAlaisNode(child, zme) == true )
						bRemoved = true;
				}
			}
			
			//	Loop through all zone sets and zones for this alias
			for( int i=0; i < root.getChildCount(); i++ )
			{
				// Root-level alias nodes (type 11) were handled in the loop above, so this pass
				// only walks zone sets and their zones.
				SanSurferTreeNode child = (SanSurferTreeNode)root.getChildAt(i);
				
				//	If it isn't a zone alias (node type 11)
				if( child.getNodeType() != 11 )
				{
					SanSurferTreeNode set = child;
					//	Check all Zones in the Zone Set
					for( int j=0; j < set.getChildCount(); j++ )
					{
						//	Look at all zones, see if any zone has this alias
						SanSurferTreeNode zone = (SanSurferTreeNode)set.getChildAt(j);
					
						for( int k=0; k < zone.getChildCount(); k++ )
						{
							SanSurferTreeNode aliasNode = (SanSurferTreeNode)zone.getChildAt(k);
							
							if( aliasNode.getUserObject() == alias )
							{
								if( removeMemberFromAlaisNode(aliasNode, zme) == true  )
									bRemoved = true;
								
								//	Jump out of this zone, move onto next zone
								break;		
							}
						}
					}
				}
			}
			return bRemoved;
		}
		
		private boolean removeMemberFromAlaisNode(SanSurferTreeNode aliasTreeNode, ZoneMember zme)
		{
			boolean bRemoved = false;
			
			for( int i=0; i < aliasTreeNode.getChildCount(); i++ )
			{
				SanSurferTreeNode child = (SanSurferTreeNode)aliasTreeNode.getChildAt(i);
				
				//	If this is the Zone Member to remove
				if( child.getUserObject() == zme )
				{
					model.removeNodeFromParent(child);
					bRemoved = true;
					break;
				}
			}
			return bRemoved;
		}
		
		private boolean removeZoneMemberFromZone(ZoneMember zme, Zone zn)
		{
			boolean bRemoved = false;
			SanSurferTreeNode root = getRootNode();
			for( int i=0; i < root.getChildCount(); i++ )
			{
				SanSurferTreeNode tNode = (SanSurferTreeNode)root.getChildAt(i);
				
				for( int j=0; j < tNode.getChildCount(); j++ )
				{
					SanSurferTreeNode tNodeChild = (SanSurferTreeNode)tNode.getChildAt(j);
				
					//	If this is the node we seek
					if( tNodeChild.getUserObject() == zn )
					{
						// Only the first node holding this exact member object is removed from the
						// zone. The outer break then moves on to the next zone set, so the zone is
						// updated in every set.
						for( int k=0; k < tNodeChild.getChildCount(); k++ )
						{
							SanSurferTreeNode child = (SanSurferTreeNode)tNodeChild.getChildAt(k);
							
							//	If this is the Zone Member to remove
							if( child.getUserObject() == zme )
							{
								model.removeNodeFromParent(child);
								bRemoved = true;
								break;
							}
						}
						//	Got the zone tNodeChild, didn't find? Then done
						break;
					}
				}
			}
			return bRemoved;
		}
		
		private void addZoneMemberToZoneInZoneSet(ZoneSet zoneSet, Zone zn, ZoneMember zme)
		{
			SanSurferTreeNode zsNode = ZoningUtilities.findTreeNode(getRootNode(), zoneSet);
			if( zsNode == null )
				return;
			
			SanSurferTreeNode zoneNode = ZoningUtilities.findTreeNode(zsNode, zn);
			if( zoneNode == null )
				return;
			
			// This index only applies to plain elements. Alias members are placed by name in
			// addZoneAliasToTree instead.
			int iIns = zoneNode.getChildCount();
			for( int i=0; i < zoneNode.getChildCount(); i++ )
			{
				
				SanSurferTreeNode child = (SanSurferTreeNode)zoneNode.getChildAt(i);
				
				ZoneMember zmeNew = (ZoneMember)child.getUserObject();
				
				//	If this comes before new Zone Member, this is where we insert
				if( zmeNew.isLessThan(zme) == true )
				{
					iIns = i;
					break;
				}
			}
			
			//	If zme is of type ZoneAlias make a new ZoneAlias node
			if( zme instanceof ZoneAlias )
			{
				ZoneAlias zac = (ZoneAlias)zme;
				addZoneAliasToTree(zoneNode, zac);
			}
			else	//	It is just an element
			{
				addZoneMemberToTree(zoneNode, zme, iIns);
			}
		}
	}
	
	public class ZoneSetEventRunnable implements Runnable
	{
		ZoneSetEvent evt;
		
		public ZoneSetEventRunnable(ZoneSetEvent evt)
		{
			this.evt = evt;
		}
		
		public void run()
		{
			ZoneSet zoneSet = (ZoneSet)evt.getSource();
			SanSurferTreeNode zsNode = ZoningUtilities.findTreeNode(getRootNode(), zoneSet);
			
			switch( evt.getEventType() )
			{
			//	If zone was added to zone set
			case 1:
			{
				// The zone's position in the set's own order becomes the tree index. A negative
				// result means the zone is not in the set, and nothing is added.
				int iIns = zoneSet.getZoneIndex(evt.getZone());
				if( iIns >= 0 )
				{
					SanSurferTreeNode tNode = addZoneToTree(zsNode, evt.getZone(), iIns);
					fillZoneNode(tNode, evt.getZone());
				}
				break;
			}
			
			//	If zone was removed
			case 2:
			{
				removeZoneFromSet(evt.getZone(), zoneSet);
				break;
			}
			
			//	If zone Set Active status changed
			case 3:
			{
				//	Node type 9 is an active zone set, 8 an inactive one
				if( zoneSet.getActive() )
					zsNode.setType(9);
				else
					zsNode.setType(8);
				// nodeChanged makes the tree redraw the node after its type changes.
				model.nodeChanged(zsNode);
				break;
			}
		}
	}
	}

	public class ZonesEventRunnable implements Runnable
	{
		ZonesEvent evt;
		
		public ZonesEventRunnable(ZonesEvent evt)
		{
			this.evt = evt;
		}
		
		public void run()
		{
			// Event types: 1 means a set was added, 2 a set removed, 3 an alias added, 4 an alias
			// removed.
			SanSurferTreeNode root = getRootNode();
			
			switch( evt.getEventType() )
			{
			//	If zone set was added
			case 1:
			{
				addZoneSetToTree(evt.getZoneSet());
				break;
			}
			
			//	If alias was added to the list
			case 3:
			{
				addZoneAliasToTree(root, evt.getZoneAlias());
				break;
			}
			
			//	If zone Set was removed
			case 2:
			{
				removeZoneSet(evt.getZoneSet());
				break;
			}
			
			//	If zone Alias was removed
			case 4:
			{
				removeZoneAlias(evt.getZoneAlias());
				break;
			}
		}
	}
	}	
}
