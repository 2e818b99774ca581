/*
 * Handles mouse input on the topology view: a press records its point, a release either zooms in
 * by 1.5 after a drag over empty space or recenters the view after a plain click, and a click
 * installs a zoom popup. The adapter shares state with its Topology: it writes the drag start
 * point there and clears the mouseDragged flag after each release.
 */
package com.rennemex.qms.launch;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JViewport;

class TopologyMouseAdapter extends MouseAdapter {
    private final Topology topology;

    /**
     * Press point kept for the zoom step, where it is scaled by the same 1.5 factor as the view.
     */
    int subMousePressedPosX;
    int subMousePressedPosY;

    TopologyMouseAdapter(Topology t) {
        topology = t;
        subMousePressedPosX = 0;
        subMousePressedPosY = 0;
    }

    public void mousePressed(MouseEvent evt) {
        subMousePressedPosX = evt.getX();
        subMousePressedPosY = evt.getY();

        // Also stored in the topology for its own drag handling.
        topology.dragPressedPosX = evt.getX();
        topology.dragPressedPosY = evt.getY();
    }

    public void mouseReleased(MouseEvent e) {
        // after a drag over empty space zoom in around the press point;
        // otherwise a plain click recenters the view on the click point
        double previousZoomFactor = topology._view.getZoomFactor();
        double zoomFactor = 1.5 * previousZoomFactor;

        if (topology.mouseDragged && topology._graph.getSelectedObjectCount() == 0) {
            JViewport viewport = topology.scroller.getViewport();

            // Get the current position
            Point viewPt = viewport.getViewPosition();

            topology._view.setZoomFactor(zoomFactor);

            viewport = topology.scroller.getViewport();
            viewPt = viewport.getViewPosition();
            Point newPt = new Point(subMousePressedPosX, subMousePressedPosY);

            // Scaling the press point by the zoom step moves the view to where that point now lies
            // in the enlarged view.
            newPt.x = (int) (newPt.x * 1.5);
            newPt.y = (int) (newPt.y * 1.5);

            viewport.setViewPosition(newPt);
        } else if (topology.clickCenterEnabled && !topology.mouseDragged && !e.isPopupTrigger() && topology._graph.getSelectedObjectCount() == 0) {
            JViewport viewport = topology.scroller.getViewport();
            Dimension viewDim = topology.scroller.getSize();

            // Centres the click in the scroller, clamped at 0; for example, a click at (900, 700)
            // in a 600 by 400 scroller moves the view to (600, 500), and a click at (100, 100)
            // moves it to (0, 0).
            int newViewPortPointX = (e.getX() - viewDim.width / 2) > 0 ? (e.getX() - viewDim.width / 2) : 0;
            int newViewPortPointY = (e.getY() - viewDim.height / 2) > 0 ? (e.getY() - viewDim.height / 2) : 0;
            Point point = viewport.getViewPosition();

            // can not avoid jitter if view is unchanged
            if (point.x == newViewPortPointX)
                newViewPortPointX++;
            if (point.y == newViewPortPointY)
                newViewPortPointY++;
            viewport.setViewPosition(new Point(newViewPortPointX, newViewPortPointY));
        }

        // Reset on every release, so the next release counts as a click unless a new drag sets the
        // flag again.
        topology.mouseDragged = false;
    }

    public void mouseClicked(MouseEvent e) {
        // A new zoom menu is built and installed on the view at every click.
        JPopupMenu viewPopUp = new JPopupMenu();
        Label label = new Label(" Zoom ");
        viewPopUp.add(label);
        viewPopUp.addSeparator();
        viewPopUp.add(topology._view.getAction("zoom-in-graph"));
        viewPopUp.add(topology._view.getAction("zoom-out-graph"));
        topology._view.setPopupMenu(viewPopUp);
    }
}
