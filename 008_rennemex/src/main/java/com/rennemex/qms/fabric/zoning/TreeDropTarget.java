/*
 * Extends JTree so the tree can serve as a drag-and-drop target for its own drag events. When
 * registered, it picks an action for each hovered node from the node type and the data flavors
 * offered. It reflects that choice in the tree selection, and on drop it hands the data to the
 * TreeDropTargetListener as a Vector. The dragging flag records whether a drag is currently over
 * the tree.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.qms.fabric.SanSurferTreeNode;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * JTree that accepts dropped member lists, zone names and alias names (and, in the security tree,
 * security group members and names) and hands each drop to a TreeDropTargetListener as a Vector.
 */
public class TreeDropTarget extends JTree implements DropTargetListener
{
    /**
     * The three flavors and the listener are assigned only when the constructor gets setDropTarget
     * true; only then is a DropTarget built that delivers the drag callbacks below.
     */
    private DropTarget dropTarget;
    private DataFlavor memberListFlavor;
    private DataFlavor zoneFlavor;
    private DataFlavor zoneAliasFlavor;
    private TreeDropTargetListener listener;
    private boolean dragging = false;

    public TreeDropTarget(TreeModel treeModel, boolean setDropTarget, TreeDropTargetListener listener)
    {
        super(treeModel);

        if(setDropTarget) {
            this.listener = listener;
            dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);

            try {
                // Both String flavors get the same MIME type and representation class, and
                // DataFlavor.equals ignores the human-readable name, so zoneFlavor and
                // zoneAliasFlavor compare equal wherever support is tested with equals.
                memberListFlavor = new DataFlavor(Class.forName("java.util.Vector"), "Zone Members");
                zoneFlavor = new DataFlavor(Class.forName("java.lang.String"), "Zone");
                zoneAliasFlavor = new DataFlavor(Class.forName("java.lang.String"), "ZoneAlias");
            } catch(ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void dragEnter(DropTargetDragEvent event)
    {
        dragging = true;  // start dragging
        // Any drag is accepted on entry; dragOver, which follows, narrows acceptance node by node.
        event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
    }

    public void drop(DropTargetDropEvent event)
    {
        // Cleared before the listener runs, so isDragging is false while the drop is handled.
        dragging = false;

        try {
            Transferable tr = event.getTransferable();

            // see if we have a member list
            if(tr.isDataFlavorSupported(memberListFlavor)) {
                event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                Vector memberList = (Vector)tr.getTransferData(memberListFlavor);

                listener.receiveDrop(memberList);
                event.dropComplete(true);
                return;
            }

            // a single zone or alias name, passed on as a one-element list
            if(tr.isDataFlavorSupported(zoneFlavor) || tr.isDataFlavorSupported(zoneAliasFlavor)) {
                event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                String alias = (String)tr.getTransferData(zoneFlavor);
                // Example: dropping alias name "A1" reaches receiveDrop as a one-element Vector
                // ["A1"], the same shape as a member list.
                Vector member = new Vector();
                member.add(alias);

                listener.receiveDrop(member);
                event.dropComplete(true);
                return;
            }

        } catch(UnsupportedFlavorException e) {
            e.printStackTrace();
            event.rejectDrop();
        } catch(IOException e) {
            e.printStackTrace();
            event.rejectDrop();
        }
    }

    public boolean isDragging()
    {
        return dragging;
    }

    public void dragExit(DropTargetEvent event)
    {
        dragging = false;
    }

    public void dragOver(DropTargetDragEvent event)
    {
        // The listener gets the point before any flavor check, so it sees every dragOver,
        // including over rows that refuse the drop.
        listener.dragLocation(event.getLocation());
        dragging = true;

        // figure out which cell it's over, no need to fire
        // events that don't change anything
        Point p = event.getLocation();

        boolean ok_to_drop = false;
        // The drag starts out rejected, and each matching rule below re-accepts it with the user's
        // current action. A node that matches no rule leaves it rejected with ok_to_drop false.
        event.rejectDrag();

        int row = getRowForLocation(p.x,p.y);
        TreePath path = getPathForLocation(p.x,p.y);
        if(path != null) {
            event.getCurrentDataFlavorsAsList();

            // node type 10 takes member lists and aliases
            SanSurferTreeNode aNode = (SanSurferTreeNode)path.getLastPathComponent();
            // Example: a member list over a type 11 node is accepted and its row selected, while a
            // zone name over the same node is rejected and the selection is cleared.
            if(aNode.getNodeType() == 10) {
                if(event.isDataFlavorSupported(memberListFlavor)) {
                    ok_to_drop = true;
                    event.acceptDrag(event.getDropAction());
                }
                if(event.isDataFlavorSupported(zoneAliasFlavor)) {
                    ok_to_drop = true;
                    event.acceptDrag(event.getDropAction());
                }
            }

            // node types 11 (alias) and 21 (security group) take member lists only
            if(aNode.getNodeType() == 11 || aNode.getNodeType() == 21) {
                if(event.isDataFlavorSupported(memberListFlavor)) {
                    ok_to_drop = true;
                    event.acceptDrag(event.getDropAction());
                }
            }

            // zone sets (8, 9) take zones; security sets (20, 22) take security groups
            if((aNode.getNodeType() == 8) || (aNode.getNodeType() == 9)
                    || (aNode.getNodeType() == 20) || (aNode.getNodeType() == 22)) {
                if(event.isDataFlavorSupported(zoneFlavor)) {
                    ok_to_drop = true;
                    event.acceptDrag(event.getDropAction());
                }
            }
        }

        if(!ok_to_drop) {
            setSelectionRowz(-1);
        } else {
            setSelectionRowz(row);
        }
    }

    /**
     * Returns -1 unless exactly one row is selected; for example, selected rows {2, 5} give -1.
     */
    public int getSelectionRow()
    {
        // make sure that there is a single selection and return that row
        int[] selections = getSelectionRows();
        if(selections == null) {
            return -1;
        }

        if(selections.length != 1) {
            return -1;
        }

        return selections[0];
    }

    /**
     * Nothing is queued when the row already matches the single selection, so repeated dragOver
     * events over one row cost nothing. A request for -1 is likewise skipped when no rows or
     * several rows are selected.
     */
    public void setSelectionRowz(int row)
    {
        if(getSelectionRow() == row) {
            return;
        } else {
            SwingUtilities.invokeLater(new SetSel(row));
        }
    }

    public class SetSel implements Runnable
    {
        int row;

        SetSel(int row)
        {
            this.row = row;
        }

        public void run()
        {
            setSelectionRow(row);
        }
    }

    public void dropActionChanged(DropTargetDragEvent event)
    {
    }
}
