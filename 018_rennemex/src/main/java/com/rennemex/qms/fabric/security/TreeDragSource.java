/*
 * Lets a user drag selected nodes out of a JTree as security group data. The constructor registers
 * this object with a new DragSource as the tree's gesture listener for copy or move, and as the
 * drag's source listener. When a gesture is seen, the selected paths are reduced to their last
 * components. Port-type nodes become SecurityGroupMember objects built against the current
 * SecurityModel, and a group node supplies a group name. Each result is wrapped in a
 * SecurityGroupMemberSelection and handed to startDrag, while the source listener callbacks do
 * nothing.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityGroupMember;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.qms.fabric.SanSurferTreeNode;
import com.rennemex.qms.fabric.SbmUtilities;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeDragSource implements DragSourceListener,
        DragGestureListener {

    DragSource dragSource;
    /**
     * Holds the recognizer that watches the tree and calls dragGestureRecognized when a drag
     * gesture starts.
     */
    DragGestureRecognizer recognizer;
    SecurityModel securityModel;

    JTree tree;

    public TreeDragSource(JTree tree, SecurityModel model) {
        this.tree = tree;
        securityModel = model;

        // the drag source
        dragSource = new DragSource();
        recognizer = dragSource.createDefaultDragGestureRecognizer(this.tree,
                DnDConstants.ACTION_COPY_OR_MOVE, this);
    }

    /**
     * Replaces the model used to build members for later drags; a drag already started keeps the
     * members it was given.
     */
    public void setSecurityModel(SecurityModel model) {
        this.securityModel = model;
    }

    public void dragGestureRecognized(DragGestureEvent event) {       // Begin dragging

        // Null when the tree has no selection, in which case the method returns before any drag
        // starts.
        Object selectedNodes[] = getSelectedNodes();

        Vector securityMembers = new Vector();
        String name = null;
        // Stays -1 unless a group node is found, and is only used when name is set.
        int type = -1;
        if (selectedNodes == null) {
            return;
        }
        // Nodes that are not SanSurferTreeNode, and node types other than 5, 6, 7 and 21, are
        // skipped without notice.
        for (int i = 0; i < selectedNodes.length; i++) {
            if (selectedNodes[i] instanceof SanSurferTreeNode) {
                //
                // Create a security group member from this ports things.
                //
                SanSurferTreeNode treeNode =
                        (SanSurferTreeNode) selectedNodes[i];
                switch (treeNode.getNodeType()) {
                    case 5:
                    case 6:
                    case 7:
                        SecurityGroupMember member =
                                SecurityUtilities.createSecurityGroupMember(
                                        securityModel,
                                        (SanSurferTreeNode) selectedNodes[i]);
                        // A null member means this node could not be turned into a member, so the
                        // user is told and the rest of the selection still goes ahead.
                        if (member != null) {
                            securityMembers.add(member);
                        } else {
                            JOptionPane.showMessageDialog(SbmUtilities.getFrame(tree)
                                    , "Unable to create zone member " +
                                    "");
                        }
                        break;
                    // With several group nodes selected, the last one in selection order wins,
                    // since name is overwritten each time.
                    case 21:
                        // a whole security group is dragged
                        name = ((SecurityGroup)
                                treeNode.getUserObject()).getName();
                        type = 0;
                        break;
                    default:
                        break;
                }
            }
        }
        // If the selection holds both members and a group, the member drag is started first and a
        // second start is then tried for the group.
        if (securityMembers.size() > 0) {
            SecurityGroupMemberSelection transferable =
                    new SecurityGroupMemberSelection(securityMembers);
            DataFlavor flavors[] = transferable.getTransferDataFlavors();
            if (flavors != null) {
                try {
                    // A null cursor lets the platform choose the drag cursor. A refused start is
                    // swallowed, so no drag happens and no error is shown.
                    event.startDrag(null, transferable, this);
                } catch (InvalidDnDOperationException dnd) {

                }
            }

        }
        if (name != null) {
            SecurityGroupMemberSelection transferable =
                    new SecurityGroupMemberSelection(name, type);
            try {
                event.startDrag(null, transferable, this);
            } catch (InvalidDnDOperationException dnd) {
            }
        }
    }

    /**
     * Returns the last component of each selected path in selection order, or null when nothing is
     * selected.
     */
    private Object[] getSelectedNodes() {
        // Get the last component of every selected path
        Object[] nodes = null;

        TreePath[] paths = tree.getSelectionPaths();

        if (paths != null) {
            nodes = new Object[paths.length];
            for (int i = 0; i < paths.length; i++) {
                nodes[i] = paths[i].getLastPathComponent();
            }
            return nodes;
        }
        return nodes;
    }

    /**
     * The drag source callbacks are empty, so this class changes nothing in the tree when a drop
     * completes.
     */
    public void dragDropEnd(DragSourceDropEvent event) {
    }

    public void dragDropEnd() {
    }

    public void dragEnter(DragSourceDragEvent event) {
    }

    public void dragExit(DragSourceEvent event) {
    }

    public void dragOver(DragSourceDragEvent event) {
    }

    public void dropActionChanged(DragSourceDragEvent event) {
    }
}
