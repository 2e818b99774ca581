/*
 * A Swing panel that shows a fabric's security sets as a tree: a resource-labelled root, one node
 * per set, its security groups under it, and each group's members under those. jbInit builds the
 * tree and scroll pane, and setSecurityModel fills it through fillTree, which always runs
 * SecurityTreeEventRunnable on the event dispatch thread. When editing is allowed, the panel
 * registers as a listener on the model, the sets and the groups, and each event is queued to the
 * event thread as a runnable that patches only the affected nodes. Drops reported by
 * TreeDropTarget come in through receiveDrop and are applied to the SecurityModel, not to the tree
 * directly.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityGroupMember;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.device.fcfabric.security.events.SecurityGroupEvent;
import com.rennemex.device.fcfabric.security.events.SecurityGroupListener;
import com.rennemex.device.fcfabric.security.events.SecurityModelEvent;
import com.rennemex.device.fcfabric.security.events.SecurityModelListener;
import com.rennemex.device.fcfabric.security.events.SecuritySetEvent;
import com.rennemex.device.fcfabric.security.events.SecuritySetListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SanSurferTreeNode;
import com.rennemex.qms.fabric.SanSurferTreeNodeRenderer;
import com.rennemex.qms.fabric.SansurferTreeModel;
import com.rennemex.qms.fabric.zoning.TreeDropTarget;
import com.rennemex.qms.fabric.zoning.TreeDropTargetListener;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.ui.QTreeUI;

import java.awt.Cursor;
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
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SecurityUI extends JPanel
implements TreeDropTargetListener, SecurityGroupListener, SecuritySetListener,SecurityModelListener {
	
	
	/**
	 * Text of the root node's label, read from the resource bundle.
	 */
	private String securitySetStr = new String(FabricTreeControl.getResource("SecurityUI.securitySets"));
	
	private SanSurferTreeNode securitySetRoot;
	private SansurferTreeModel model;
	private TreeDropTarget tree;
	private TreeDragSource treeSource;
	private SecurityModel securityModel;
	/**
	 * When true, putSetInTree skips inactive sets and getErrorLabel also reports a missing active
	 * set.
	 */
	private boolean displayOnlyActiveSet;
	/**
	 * Controls the drag source, editing in TreeDropTarget and every listener registration; without
	 * it the tree changes only when fillTree rebuilds it.
	 */
	private boolean allowEdit;
	private MouseListener mouseListener;
	private JLabel errorLabel;
	private JScrollPane scrollPane;
	/**
	 * Autoscroll step in pixels used by dragLocation; it is multiplied by itself (10 becomes 100)
	 * when the pointer is very close to an edge.
	 */
	private final static int BUFFER = 10;
	private Fabric fabric;
	
	/**
	 * The fields are assigned before jbInit because jbInit reads allowEdit, securityModel and
	 * mouseListener. Any exception is printed and swallowed, so the panel can be left partly
	 * built.
	 */
	public SecurityUI(Fabric fabric, SecurityModel securityModel, 
			          boolean allowEdit, boolean displayOnlyActiveSet,	
			          MouseListener mouseListener, JLabel errorLabel ) {
		try
		{
			this.mouseListener = mouseListener;
			this.allowEdit = allowEdit;
			this.displayOnlyActiveSet = displayOnlyActiveSet;
			this.securityModel = securityModel;
			this.errorLabel = errorLabel;
			jbInit();
			setSecurityModel(fabric,securityModel);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Creates a node and inserts it through the model, so tree listeners receive the insertion
	 * event.
	 */
	private SanSurferTreeNode createSanSurferTreeNodeAndInsert (Object userObject, int type, SansurferTreeModel model, SanSurferTreeNode parent, int index) {
		
		SanSurferTreeNode newNode = createSanSurferTreeNode(userObject, type);
		
		insertNode( model, newNode,parent, index);
				
		return newNode;
	}
	private SanSurferTreeNode createSanSurferTreeNode(Object userObject, int type) {
				
		return new SanSurferTreeNode(userObject, type);
				
	}
	/**
	 * Builds the root, model, tree, optional drag source and scroll pane. The tree starts empty
	 * until setSecurityModel fills it.
	 */
	private void jbInit() {
		
		securitySetRoot = createSanSurferTreeNode (securitySetStr, 0);
		model = new SansurferTreeModel(securitySetRoot);	
		tree = new TreeDropTarget( model,allowEdit, this);
		tree.setUI(new QTreeUI());
		tree.setShowsRootHandles(true);
				
		if (allowEdit) {
			treeSource = new TreeDragSource(tree, securityModel);
		}					
		scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(500,500));
		
		this.setLayout(new GridLayout(1,1));
		this.add(scrollPane);
		// The fabric field is still null at this point; setSecurityModel later passes the real
		// fabric to this renderer through setFabric.
		tree.setCellRenderer(new SanSurferTreeNodeRenderer(fabric));				
		
		if (mouseListener != null)
			tree.addMouseListener(mouseListener);
		
	}
	/**
	 * Scrolls the viewport while a drag is near its top or bottom edge. Example: the view starts
	 * at y=200 with height 300. A pointer at y=215 is within 20 of the top, so the view moves 10
	 * up to 190. A pointer at y=205 is within 10 of the top, so it moves 100 up to 100.
	 */
	public void dragLocation(Point point) {
		
    	Rectangle rect = scrollPane.getViewport().getViewRect();
    	Dimension size = scrollPane.getViewport().getViewSize();

		if (point.getY() < rect.getY()+20) {
			int inc = BUFFER;
			if (point.getY() < rect.getY()+10)
				inc = inc * BUFFER;
					
			int newY = (int) rect.getY() - inc;
			// Keeps the view from scrolling above the top of the content.
			if (newY < 0) newY = 0;
			scrollPane.getViewport().setViewPosition(new Point((int)rect.getX(), newY));
		}
		if (point.getY() > rect.getY()+rect.getHeight()-20) {
				
			int inc = BUFFER;
			if (point.getY() > rect.getY()+rect.getHeight()-10)
				inc = inc * BUFFER;

			int newY = (int) rect.getY() + inc;
			// Keeps the view inside the content. Example: content height 1000, view height 300 at
			// y=650, step 100 gives 750, which is clamped to 700.
			if (newY + (int)rect.getHeight() > (int)size.getHeight())
				newY = (int)size.getHeight() - (int)rect.getHeight();
			scrollPane.getViewport().setViewPosition(new Point((int)rect.getX(), newY)); 
		}
	}
	
	/**
	 * Handling is deferred to the event thread, so the drop gesture finishes before any model call
	 * or dialog runs.
	 */
	public void receiveDrop(Vector items) {
		SwingUtilities.invokeLater(new ReceiveDrop(items));
	}
	
	public boolean isDragging() { return tree.isDragging(); }
	/**
	 * The kind of drop is decided by the first element alone: members go into the selected group,
	 * and anything else is scanned for "Zone:" strings that name groups to add to the selected
	 * set. An empty vector makes firstElement throw.
	 */
	public class ReceiveDrop implements Runnable {
		Vector list;
		
		public ReceiveDrop (Vector list) { this.list = list; }
		
		public void run() {
			if (list.firstElement() instanceof SecurityGroupMember) {
		 		SecurityGroup securityGroup = getSelectedSecurityGroup(); 
		 		if (securityGroup != null)
		 		    addListToSecurityGroup(securityGroup,list);
		 	}
		 	else
		 	{
		 		for (int ix = 0; ix < list.size(); ix++) {
		 			if (list.elementAt(ix) instanceof String) {
					
						String szName = (String)list.elementAt(ix);
					 
   						// Only strings that start with the prefix are used, and the prefix is
   						// stripped before the lookup, so "Zone:G1" looks up the group "G1".
   						if (szName.indexOf("Zone:")==0) {
							
		
		 					// check for destination
				 			SecuritySet set = getSelectedSecuritySet();
		 					if (set != null) {
		 			       		SbmUtilities.getFrame(SecurityUI.this); 
		 			       		int rc;
		 			       		 
		 			       		// The orphan set never accepts groups from a drop; the user gets a
		 			       		// message and the model is not called.
		 			       		if (set.getIsOrphanSecuritySet()) {
	   			       					displayMessage(FabricTreeControl.getResource("SecurityUI.cantAddToOrphanSecuritySet")); 
		 			       		}
		 			       		else {
									// get the security group
		 		
			 						szName = szName.substring("Zone:".length());
			 						 
			 						SecurityGroup group = 
			     						securityModel.findSecurityGroup(szName);
									if (group!=null) {
										// The tree is not changed here; it updates only if the
										// model reports the addition through securitySetChanged.
										// Code 0 is silent, each listed code shows its own
										// resource message, and any other code is shown together
										// with its number.
										rc=securityModel.addSecurityGroupToSet(group, set);
										switch (rc) {
		 						   			case 111:
		 						   			    displayMessage(FabricTreeControl.getResource("SecurityUI.setHasAGroupOfThatType")); 
		 						   			    break;
		 						   			case 108:
		 						   				displayMessage(group+" "+FabricTreeControl.getResource("SecurityUI.isAlreadyAMember")+" "+set);
		 						   				break;
		 						   			case 110:
		 						   				displayMessage(FabricTreeControl.getResource("SecurityUI.unableToAddGroupToSet"));
		 						   				break;
		 					   				case 0:
		 					   				    break;
		 					   				default:
		 							   			displayMessage( 
			 						   			        FabricTreeControl.getResource("SecurityUI.unknownSecurityError")+" = "+rc); 
		 			
		 								}	
			 						}
		 			       		}
							}	
						}
		 			}
		 		}
		 	}
		} // end of runnable
	}
	 
	/**
	 * Searches only the direct children of the root and compares user objects by identity. It
	 * removes the first match and returns false if the set has no node.
	 */
	public boolean removeSecuritySet(SecuritySet set) {
		SanSurferTreeNode rootNode = getRootNode();
		for (int i=0;i<rootNode.getChildCount();i++) {
		    SanSurferTreeNode node =
		        (SanSurferTreeNode) rootNode.getChildAt(i);
		        if (node.getUserObject() == set) {
		            model.removeNodeFromParent(node);
		            return true;
		        }
		}
		
		return false;	
	}
	/**
	 * In one pass over the set nodes, finds the destination node, the source node and the group's
	 * node inside the source. As soon as all three are known, it moves the group node to the index
	 * the destination set reports for the group.
	 */
	public boolean moveSecurityGroupFromSetToSet	
		(SecurityGroup securityGroup, SecuritySet srcSet, SecuritySet destSet) {
			
	
			SanSurferTreeNode rootNode = getRootNode();

			SanSurferTreeNode srcOld = null;

			SanSurferTreeNode newDestNode = null;
			SanSurferTreeNode oldNode = null;
						
			for (int i=0;i<rootNode.getChildCount();i++) {
				SanSurferTreeNode node =
							(SanSurferTreeNode) rootNode.getChildAt(i);
			    if (node.getUserObject() == destSet) {
					 newDestNode = node;
				}
        		
        		if (node.getUserObject() == srcSet) {
					srcOld = node;
					for (int ix=0; ix < srcOld.getChildCount(); ix++) {
						SanSurferTreeNode child = (SanSurferTreeNode) srcOld.getChildAt(ix);
    					if (child.getUserObject() == securityGroup) {
    					   oldNode = child;
    					   break;
						}
					} //for 
				}
				// This test runs inside the loop, so the move happens as soon as the last of the
				// three nodes is found, whether the source or the destination set comes first.
				if (newDestNode!=null && srcOld !=null && oldNode != null) {
					model.removeNodeFromParent(oldNode);
					
					int ix = destSet.getSecurityGroupIndex(securityGroup);

					  if (ix >=0) insertNode(model, oldNode, newDestNode, ix);
					return true;
				} // if found					
			} // for

			return false;
	 } 
	 
	 /**
	  * Removes the group's node only from the node of the given set. Other sets holding the same
	  * group keep their nodes.
	  */
	 public boolean removeSecurityGroupFromSet(SecurityGroup securityGroup, SecuritySet securitySet) {
  		SanSurferTreeNode rootNode = getRootNode();
		for (int i=0;i<rootNode.getChildCount();i++) {
			SanSurferTreeNode treeNode =
     			(SanSurferTreeNode) rootNode.getChildAt(i);
     		if (treeNode.getUserObject() == securitySet) {
     			for (int ix=0; ix < treeNode.getChildCount(); ix++) {
     				SanSurferTreeNode groupNode =  
     					(SanSurferTreeNode) treeNode.getChildAt(ix);
        				if (groupNode.getUserObject() == securityGroup) {
        					model.removeNodeFromParent(groupNode);
        					return true;
     				}
     			}
     		}
		}
		return false;  	
	}	
	 
	/**
	 * Uses the lead selection path only, and returns null when nothing is selected or the selected
	 * node holds something other than a group.
	 */
	public SecurityGroup getSelectedSecurityGroup() {
		SanSurferTreeNode node = getSelectedNode();
		if (node != null) {
			
			Object obj = node.getUserObject();
			if (obj instanceof SecurityGroup) {
				return (SecurityGroup)obj;
			}
		}
		
		return null;
	}
	/**
	 * Same as getSelectedSecurityGroup, but for a set node.
	 */
	public SecuritySet getSelectedSecuritySet() {
		SanSurferTreeNode node = getSelectedNode();
		if (node != null) {
			
			Object obj = node.getUserObject();
			if (obj instanceof SecuritySet) {
				return (SecuritySet)obj;
			}
		}
		
		return null;
	}	
	/**
	 * Turns the dropped items into members: tree nodes are converted by SecurityUtilities, members
	 * are used as they are, and other items are ignored. A failed conversion stops the whole call
	 * before the model is touched. A null list, or a list with no usable items, returns true
	 * without calling the model.
	 */
	public boolean addListToSecurityGroup(SecurityGroup securityGroup, Vector list) {
 		SbmUtilities.getFrame(this); 
 		int rc;
  
		if (list != null)
		{
			Vector newMembers = new Vector();
			for (int ix=0; ix < list.size(); ix++) {
				Object value = null;
				SecurityGroupMember member = null;
		
                value = list.elementAt(ix);
    
		        if (value instanceof SanSurferTreeNode) {
		        	SanSurferTreeNode node = (SanSurferTreeNode) list.elementAt(ix);
        			member = SecurityUtilities.createSecurityGroupMember( securityModel, node);
        			if (member == null) { 
        			    displayMessage(FabricTreeControl.getResource("SecurityUI.maxMembers")); 
                    	return false;
                	 }
	        	}
	        	if (value instanceof SecurityGroupMember) { 
	        		member = (SecurityGroupMember)value;
	        	}

    			if (member != null) {
    				newMembers.add(member);
    			}	
        	} // for 	
        	
        	// now lets add some..
        	if (newMembers.size()>0) {
	        	// Codes 100 and 103 show a limit message and return false. Every other code,
	        	// including unknown ones, falls through to return true.
	        	rc = securityModel.addSecurityGroupMembersToSecurityGroup(securityGroup, newMembers);
				switch (rc) {
				  	case 100:
				  	    displayMessage(FabricTreeControl.getResource("SecurityUI.maxMembers")); 
						return false;
				 	case 103:
				 	    displayMessage(FabricTreeControl.getResource("SecurityUI.maxMembersPerSecurityGroup")); 
				 	    return false;  
					default:
						break;
				}
			}
			 		
        } 
      
        return true;
   	}
	
	/**
	 * Queued to the event thread, so the modal dialog opens only after the current event or
	 * runnable has finished.
	 */
	private void displayMessage (String str) {
		SwingUtilities.invokeLater(new DisplayClass(str));
	}
	private class DisplayClass implements Runnable {

		String str;
		DisplayClass (String str) {
			this.str = str;
		}		
		public void run() {
			JOptionPane.showMessageDialog(SbmUtilities.getFrame(SecurityUI.this), str);
		}
	}
	/**
	 * Replaces the model and fabric used by the drag source and the renderer, then rebuilds the
	 * tree. With a null model, the old nodes stay in place.
	 */
	public void setSecurityModel( Fabric fabric,SecurityModel securityModel) {
		
		this.fabric = fabric;
		this.securityModel = securityModel;
		if (treeSource != null)
			treeSource.setSecurityModel(securityModel);
		
		SanSurferTreeNodeRenderer renderer = (SanSurferTreeNodeRenderer) tree.getCellRenderer();
		if (renderer == null) 
			renderer = new SanSurferTreeNodeRenderer(this.fabric); 
		renderer.setFabric(this.fabric);
		
		 if (securityModel != null){
	     		fillTree();
		 } 		
	}
	// ------------------------------- tree methods ---------------------------
 	public void addMouseListener (MouseInputAdapter mouse) {
   		tree.addMouseListener(mouse);
   	}
   	TreeModel getModel()
   	{
		return model;
	}
	JTree getTree()
	{
		return tree;
	}
   	void showPopup (JPopupMenu menu, int x, int y)
   	{
   		menu.show(tree,x,y);
	}
	/**
	 * Selects the row under the point unless that row is already selected, so an existing
	 * multi-row selection survives. If no row contains the point, the selection is unchanged.
	 */
	public void selectItemAtPoint(Point point)
   	{
	 	int [] rows = tree.getSelectionRows();
	   	for (int ix=0;ix<tree.getRowCount();ix++) {
	   		if (tree.getRowBounds(ix).contains(point))
	   		{
	   			// keep the current selection if the row is already selected
	   			for (int iy=0;rows!=null && iy<rows.length;iy++) {
	   				if (rows[iy]==ix) return;
	   			}
	   			tree.setSelectionRow(ix);
	   		}
	   	}
	}
   	/**
   	 * Returns null, not an empty array, when nothing is selected.
   	 */
   	private SanSurferTreeNode [] getSelectedNodes()
   	{
   		TreePath [] values = tree.getSelectionPaths(); 
   		SanSurferTreeNode [] nodes = null;
   		if (values != null) {
   			nodes = new SanSurferTreeNode[values.length];
   			for (int ix=0; ix < values.length; ix++)
   			{
   			    nodes[ix] = (SanSurferTreeNode) values[ix].getLastPathComponent();
   			}	
   		}      	
   		
   		return nodes;
   	}
   	SanSurferTreeNode getSelectedNode()
   	{
   		TreePath value = tree.getSelectionPath();
   		SanSurferTreeNode node = null;
   		if (value != null) {
   			node = (SanSurferTreeNode) value.getLastPathComponent();	
   		}      	
   		
   		return node;
   	}
   	private SanSurferTreeNode getRootNode()
   	{
   		return (SanSurferTreeNode)model.getRoot();
   	}
   	/**
   	 * Removes the children last to first through the model, so the remaining indexes stay valid
   	 * and the tree gets a removal event for each node.
   	 */
   	void clearTree()
   	{
   		// remove all nodes. 
   		SanSurferTreeNode node = getRootNode();
   		for (int ix=node.getChildCount()-1;ix >=0; ix--)
   		{
   			TreeNode childAtIx = node.getChildAt(ix);
   			model.removeNodeFromParent((MutableTreeNode) childAtIx);
   		} // clear tree.
   		node.removeAllChildren();	  	
   	}
  
	/**
	 * Mutates the tree only on the event thread: it runs directly when already there and queues
	 * the work otherwise.
	 */
	void fillTree () {
		SecurityTreeEventRunnable runnable = new SecurityTreeEventRunnable( SecurityUI.this);
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
		
		
	}
	/**
	 * Reuses an existing node for the set if one is found; otherwise it inserts one in sorted
	 * position. It then appends the set's groups in the set's own order, each with its members,
	 * and expands the set's path.
	 */
	private void putSetInTree (SanSurferTreeNode rootNode, SecuritySet set)
	{
		if (!displayOnlyActiveSet || set.getActive())
		{
	  	 	// find tree node
            SanSurferTreeNode treeNode = 
                        SecurityUtilities.findTreeNode(rootNode, set, 0);
            if (treeNode == null) {
				treeNode = addSecuritySetToTree(set);
    		}
			// fill the tree.		
            SecurityGroup group = set.getFirstSecurityGroup();
            while (group != null)
            {
				fillSecurityGroupNode(addSecurityGroupToTree (treeNode, group, treeNode.getChildCount()), group);
				group = set.getNextSecurityGroup(group);
            }
			Object [] paths = new Object[2];
			paths[0] = rootNode;
			paths[1] = treeNode;					  				
			tree.expandPath(new TreePath(paths));
		}
	} 
	/**
	 * The external error label is refreshed on every repaint, so it follows model state without
	 * needing its own listener.
	 */
	public void paint (Graphics g) {
	
    	super.paint(g);
    	if (errorLabel == null) return;
		
		errorLabel.setText(getErrorLabel(securityModel,displayOnlyActiveSet));
	
	}
	/**
	 * Checks the conditions in a fixed priority: no model gives empty text, then not yet read from
	 * the switch, then a read error, then a missing active set when only the active set is shown.
	 * Otherwise it returns an empty string.
	 */
	public static String getErrorLabel(SecurityModel model, boolean onlyActiveSet)
	{
		if (model == null) 
			return "";
		else
			if (!model.getCurrentWithSwitch())
				return FabricTreeControl.getResource("SecurityUI.noSecurityReadingYet");
			else
				if (model.getErrorReading())
					return FabricTreeControl.getResource("SecurityUI.errorReading");
				else	
					if (onlyActiveSet && model.getActiveSecuritySet() == null)
					 	return FabricTreeControl.getResource("SecurityUI.noActiveSecuritySet");		
					else
						return "";
	}
	/**
	 * getRowCount is re-read on every pass, so rows revealed by an expansion are expanded in later
	 * passes too.
	 */
	private void expandAll() {
	   	for (int ix=0;ix<tree.getRowCount();ix++) {
	   		   tree.expandRow(ix); 
	   	}
	

	}	 
    	
	/**
	 * Appends the member nodes in the group's iteration order; sorted insertion happens only for
	 * members added later by events.
	 */
	private void fillSecurityGroupNode (SanSurferTreeNode node, SecurityGroup securityGroup) {
		SecurityGroupMember member = securityGroup.getFirstMember();
        while (member != null)
        {
			addSecurityGroupMemberToTree (node, member, node.getChildCount());
			member = securityGroup.getNextMember(member);		
		}				
	}	
  	private SanSurferTreeNode addSecurityGroupMemberToTree (SanSurferTreeNode parentTreeNode, 
  	                                                       SecurityGroupMember member, int index) {
	
    	// Members use node type 23, groups 21, active sets 22 and inactive sets 20; the renderer
    	// receives these types through the nodes.
    	return createSanSurferTreeNodeAndInsert(member, 23, model, parentTreeNode, index);

	}

	/**
	 * The orphan set always goes to index 0. Any other set goes before the first non-orphan set
	 * that compares greater, or at the end. Example: with children [orphan, A, C], adding B stops
	 * at C (i=2), giving [orphan, A, B, C].
	 */
	private SanSurferTreeNode addSecuritySetToTree ( SecuritySet set) {
		
		SanSurferTreeNode rootNode = getRootNode();
		int index = rootNode.getChildCount();
		if ( set.getIsOrphanSecuritySet()) {
			index = 0;
		} else {
			for (int i=0;i<rootNode.getChildCount();i++) {
				SanSurferTreeNode treeNode =
					(SanSurferTreeNode) rootNode.getChildAt(i);
					if (treeNode.getUserObject() instanceof SecuritySet)
					{
						SecuritySet tmpSet = (SecuritySet) treeNode.getUserObject();
						if (!tmpSet.getIsOrphanSecuritySet() && tmpSet.compareTo(set) > 0) {
							index = i;
							break;
						}
					}
				}
		}
		SanSurferTreeNode treeNode;
		if (set.getActive()) {
			treeNode = 
		  	    createSanSurferTreeNodeAndInsert(set, 22,
		  		                                 model, rootNode, index); 	
		} else {
			treeNode = 
					    createSanSurferTreeNodeAndInsert(set, 20,
							                                         model,rootNode,index);
		}
		// The set is listened to only when editing, so add, remove, move and activation events for
		// its groups reach this panel.
		if (allowEdit) set.addListener(this);	    	
		return treeNode;	
		
	}
	private SanSurferTreeNode addSecurityGroupToTree (SanSurferTreeNode treeNode, 
		SecurityGroup securityGroup, int index) {
				
		if (allowEdit) securityGroup.addListener(this);
		
		// Clamps an index past the end so the group is appended.
		if (index > treeNode.getChildCount()) 
		    index = treeNode.getChildCount();
		
		return createSanSurferTreeNodeAndInsert(securityGroup, 21, 
					model, treeNode, index);
		
				
	}
	private void insertNode (SansurferTreeModel model, SanSurferTreeNode newNode, SanSurferTreeNode parentNode, int index) {

		// Only indexes past the end are clamped, which turns them into an append.
		if (parentNode.getChildCount() < index)
   			index = parentNode.getChildCount();

   		model.insertNodeInto(newNode, parentNode, index);

   		
	}
	
	// ------------- implementation of the security listeners ---------------------------
	public void securityGroupChanged(SecurityGroupEvent e) {
		// Model events can come from any thread, so each handler is only queued here and every
		// tree change happens on the event thread.
		SwingUtilities.invokeLater(new SecurityGroupEventRunnable(e));
	}

	public void securitySetChanged(SecuritySetEvent e) {
		SwingUtilities.invokeLater(new SecuritySetEventRunnable(e));		
	}
	public void securityModelChanged(SecurityModelEvent e) {
		SwingUtilities.invokeLater(new SecurityModelEventRunnable(e));
	}
	
	/**
	 * Applies one group event: type 1 adds members, type 2 removes them, and type 3 repaints the
	 * group's node. A wait cursor is shown, and the finally block restores the previous one.
	 */
	public class SecurityGroupEventRunnable implements Runnable {
		SecurityGroupEvent event;
		public SecurityGroupEventRunnable(SecurityGroupEvent event) {
			this.event = event;
		}
		public void run() {
			
			
			SecurityGroup group = (SecurityGroup) event.getSource();
			Vector members = event.getSecurityGroupMemberList();
			Cursor cur = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
			try {
			
				SanSurferTreeNode node = SecurityUtilities.findTreeNode( getRootNode(), group, 1);
				switch (event.getEventType())
				{
					case 1:
						addSecurityGroupMembersToSecurityGroup(group,members);
						break;
					case 2:
						removeSecurityGroupMembersFromSecurityGroup(members,group);
						break;
				
					case 3:
					    model.nodeChanged(node);
					    break;
						
				}
				
			}
			finally { setCursor(cur); }	
		}
		/**
		 * Looks through every set, because the same group can appear under several sets, and
		 * removes the listed members from each copy of the group. The inner loop runs backwards so
		 * removals do not shift children it has not visited yet. Membership is tested with
		 * Vector.contains, that is, with equals.
		 */
		private boolean removeSecurityGroupMembersFromSecurityGroup(Vector members, SecurityGroup group){
	
			boolean isRemoved = false;
			SanSurferTreeNode rootNode =  getRootNode();
				
	        for (int i=0;i<rootNode.getChildCount();i++) {
	        	SanSurferTreeNode securityGroupTypeNode =
	            	 (SanSurferTreeNode) rootNode.getChildAt(i);
	            
	            for (int ix=0; ix < securityGroupTypeNode.getChildCount(); ix++) 
	            {
            		SanSurferTreeNode securityGroupNode =  
            				(SanSurferTreeNode) securityGroupTypeNode.getChildAt(ix);
		        	if (securityGroupNode.getUserObject() == group) 
		        	{	
		        		
		        		for (int iy=securityGroupNode.getChildCount()-1; iy >= 0; iy--) 
		        		{
		        			SanSurferTreeNode securityGroupMemberNode =  
		        			              (SanSurferTreeNode) securityGroupNode.getChildAt(iy);
		        			SecurityGroupMember member = (SecurityGroupMember)  securityGroupMemberNode.getUserObject();
		        			   
		        			if (members.contains(member))
		        			{
		        				model.removeNodeFromParent(securityGroupMemberNode);
		        				isRemoved = true;		        				
		        			}
		        		}
	        			break;
		        	}  	
        		} // 	for (last node
			} // for ix				
				
			return isRemoved;	 
		}
		/**
		 * Updates every set node that holds the group. Each new member goes before the first child
		 * that compares greater, which keeps the children in ascending order. Example: children
		 * [a, c] and new member b gives newIx 1.
		 */
		private void addSecurityGroupMembersToSecurityGroup (SecurityGroup securityGroup, Vector members) {
   		SanSurferTreeNode rootNode =  getRootNode();
		// ok. now lets find the tree nodes that are affected and add these nodes
	    for (int i=0;i<rootNode.getChildCount();i++) {
	    	SanSurferTreeNode securityGroupTypeNode =
	    		(SanSurferTreeNode) rootNode.getChildAt(i);
	    	for (int ix=0; ix < securityGroupTypeNode.getChildCount(); ix++) 
	    	{
	    		SanSurferTreeNode treeNode =  
	    			(SanSurferTreeNode) securityGroupTypeNode.getChildAt(ix);
	    			if (treeNode.getUserObject() == securityGroup) 
	    			{	
	    				// now lets find where to put the new one
	    				for (int iy=0; iy < members.size(); iy++) 
	    				{
	    					SecurityGroupMember securityGroupMember =  (SecurityGroupMember) members.elementAt(iy);
	    					int newIx = 0;
	    					
	    					for (; newIx < treeNode.getChildCount(); newIx++)
	    					{
	    						SanSurferTreeNode child = (SanSurferTreeNode)  
	    							treeNode.getChildAt(newIx);
	    						if (securityGroupMember.compareTo
	    								((SecurityGroupMember)child.getUserObject()) < 0) break;
	    					}
	    						
	    					addSecurityGroupMemberToTree(treeNode, securityGroupMember, newIx);
	    				}
	    			}  	
		        } // 	for (nodes in security group type)
			} // for ix				
				
		
   		
		}		
	} /// class end
	
	/**
	 * Applies one set event: type 1 inserts a group at the index the set reports and fills its
	 * members, type 2 removes a group, type 4 moves a group to event.getSetDest(), and type 3
	 * changes the node type to match the active flag and repaints the node.
	 */
	public class SecuritySetEventRunnable implements Runnable {
		SecuritySetEvent event;
		
		public SecuritySetEventRunnable(SecuritySetEvent event) {
			this.event = event;
		}
		
		public void run() {
			Cursor cur = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			 
     		try {
     		
				SecuritySet securitySet = (SecuritySet) event.getSource();
     			SanSurferTreeNode publicsetNode = SecurityUtilities.findTreeNode(getRootNode(), securitySet, 0);
    			int index;
				switch (event.getEventType())
				{
					case 1:
					
						index = securitySet.getSecurityGroupIndex(event.getSecurityGroup());
						// A negative index means the set does not report the group, so nothing is
						// inserted.
						if (index >=0) {
							SanSurferTreeNode securitySetGroupNode = 
								addSecurityGroupToTree(publicsetNode, event.getSecurityGroup(), index);
								fillSecurityGroupNode(securitySetGroupNode, event.getSecurityGroup());	
							}
					  	break;
					case 2:
						removeSecurityGroupFromSet(event.getSecurityGroup(), securitySet);
						break;
					case 4:
						moveSecurityGroupFromSetToSet( event.getSecurityGroup(), securitySet, event.getSetDest());
						break;
					case 3:
						if (securitySet.getActive()) {
							publicsetNode.setType(22);
						} else { 
							publicsetNode.setType(20);
						}	
					    model.nodeChanged(publicsetNode);
					    break;
				}
			}
			finally { setCursor(cur); }
		} 
	} // class end
	/**
	 * Type 1 inserts a node for a new set in sorted position, and type 2 removes the set's node.
	 * Other event types are ignored.
	 */
	public class SecurityModelEventRunnable implements Runnable {
		SecurityModelEvent event;
		
		public SecurityModelEventRunnable(SecurityModelEvent event) {
			this.event = event;			
		}
		public void run() {
			Cursor cur = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
			try {
				switch (event.getEventType())
				{
					case 1:
					   	
						  	addSecuritySetToTree(event.getSecuritySet());
						break;
					case 2:
					   
					   	removeSecuritySet(event.getSecuritySet());
					   	
					  	
				}
				 
			}
			finally { setCursor(cur); }
		} 
	} // class end
	
	/**
	 * Rebuilds the whole tree from the model. The tree is cleared first and then filled only if
	 * editing is allowed or the model is current with the switch; a null model leaves the tree
	 * empty.
	 */
	public class SecurityTreeEventRunnable implements Runnable {
		SecurityUI panel;
		
		public SecurityTreeEventRunnable(SecurityUI panel) {
			this.panel = panel;			
		}
		public void run() {
			clearTree();
						
			if (allowEdit || (securityModel != null && securityModel.getCurrentWithSwitch())){
				if (securityModel == null) {
					return;
				}
			
				SanSurferTreeNode rootNode = getRootNode();
		     	if (rootNode != null) {
		     	 	if (allowEdit) {
		     	    	// The stored panel is the object registered, because inside this runnable
		     	    	// "this" refers to the runnable, not to the panel.
		     	    	securityModel.addListener(panel);
		     	 	}
		     	 	SecuritySet set;
		 			// now lets put the orphanset in the tree.
					if (securityModel != null) {	
						// The orphan set is added first, so it is already at index 0 before the
						// sorted sets are added after it.
						putSetInTree (rootNode, securityModel.getOrphanSecuritySet());
		
						// now lets add the other sets.
						set = securityModel.getFirstSecuritySet();
						while (set != null) {
							putSetInTree (rootNode, set);
							set = securityModel.getNextSecuritySet(set);
						}
					}	
		     	}	 		
		     	// Expanding row 0, the root, makes the set nodes visible.
		     	tree.expandRow( 0 );
				repaint();
	     	} 
		}
	} // class end
	
	
}
