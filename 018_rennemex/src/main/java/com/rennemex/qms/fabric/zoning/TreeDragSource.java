package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoningListItem;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.SanSurferTreeNode;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Starts drags from a zoning tree: selected ports and devices as a list of zone members, or a
 * selected zone or alias by name, to be dropped on a TreeDropTarget.
 */
public class TreeDragSource extends DragSourceAdapter implements DragGestureListener {

    JTree tree;
    Zones zones;

    public TreeDragSource(JTree tree, Zones zones) {
        this.tree = tree;
        this.zones = zones;
        new DragSource().createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

    /**
     * The new zones only affect members built by later drags.
     */
    public void setZones(Zones zones) {
        this.zones = zones;
    }

    /**
     * Ports and devices (node types 5 to 7) become zone members; a zone (10) or alias (11) node
     * supplies its name, the last one selected winning.
     */
    public void dragGestureRecognized(DragGestureEvent event) {
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null)
            return;
        Vector members = new Vector();
        String name = null;
        int type = -1;
        for (int i = 0; i < paths.length; i++) {
            Object node = paths[i].getLastPathComponent();
            if (!(node instanceof SanSurferTreeNode))
                continue;
            SanSurferTreeNode treeNode = (SanSurferTreeNode) node;
            switch (treeNode.getNodeType()) {
                case 5:
                case 6:
                case 7:
                    ZoneMember member = ZoningUtilities.createZoneMember(zones, treeNode);
                    if (member != null)
                        members.add(member);
                    break;
                case 10:
                case 11:
                    name = ((ZoningListItem) treeNode.getUserObject()).getName();
                    type = treeNode.getNodeType() == 10 ? ZoneMemberSelection.ZONE_TYPE
                            : ZoneMemberSelection.ZONE_ALIAS_TYPE;
                    break;
                default:
                    break;
            }
        }
        try {
            if (members.size() > 0)
                event.startDrag(null, new ZoneMemberSelection(members), this);
            else if (name != null)
                event.startDrag(null, new ZoneMemberSelection(name, type), this);
        } catch (InvalidDnDOperationException dnd) {
            // the drag could not start: nothing is dragged
        }
    }
}
