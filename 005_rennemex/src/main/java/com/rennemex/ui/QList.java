package com.rennemex.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

//
// QList will handle a context-menu click selecting the item that is clicked upon.
//
// On OSX the list UI's own mouse listener is wrapped in a proxy class (OSXMouseListenerProxy)
// that adjusts the mouse press events passed down to it.
//
public class QList extends JList {
    /**
     * Wraps at most one listener; null while none is wrapped.
     */
    private OSXMouseListenerProxy mouseListenerProxy = null;
    /**
     * The list UI's mouse handler is recognised by this class name alone.
     */
    private static final String METAL_MOUSE_LISTENER = "javax.swing.plaf.basic.BasicListUI$Handler";

    //
    // Rewrites mouse press events: a context menu click becomes a selection click,
    // and a multi-select click becomes a control-click.
    //
    // Delegates all other method calls to the delegate.
    //
    private class OSXMouseListenerProxy implements MouseListener {
        MouseListener ml = null;

        public OSXMouseListenerProxy(MouseListener ml) {
            this.ml = ml;
        }

        public void mouseClicked(MouseEvent e) {
            ml.mouseClicked(e);
        }
        public void mouseEntered(MouseEvent e) {
            ml.mouseEntered(e);
        }
        public void mouseExited(MouseEvent e) {
            ml.mouseExited(e);
        }
        public void mousePressed(MouseEvent e) {
            boolean select  = QUIUtils.isSelectMultipleClick(e);
            boolean context = QUIUtils.isContextMenuClick(e);

            int modifiers = e.getModifiersEx();
            int button = e.getButton();;
            // A context click on an unselected row clears the selection and is passed on as a
            // control-click with button 1. The UI handler then selects just that row.
            if (context) {
                //
                // A click into a selected item with the context menu click *DOESN'T* change the selection;
                // everything else does.
                //
                if (isSelectedIndex(locationToIndex(new Point(e.getX(), e.getY())))) {
                    // The press never reaches the UI listener, so the current selection stays for
                    // the context menu.
                    return; // no change; we were in a selected item
                }
                //
                // The selection changes on a context menu, so mimic that behavior.
                //
                clearSelection();
                modifiers = MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.CTRL_DOWN_MASK;
                button    = MouseEvent.BUTTON1;
            } else if (select) {
                // treat a multi-select click as a control-click
                int mod = modifiers & (~MouseEvent.META_DOWN_MASK);
                modifiers = mod | MouseEvent.CTRL_DOWN_MASK;
            }

            // Source, id, time, position and click count are kept. Only the modifiers and the
            // button may change, and the popup flag marks context clicks.
            MouseEvent me = new MouseEvent(
                (Component) e.getSource(), 
                e.getID(), 
                e.getWhen(),
                modifiers,
                e.getX(), e.getY(),
                e.getClickCount(),
                context,
                button
            );
            ml.mousePressed(me);
        }
        public void mouseReleased(MouseEvent e) {
            ml.mouseReleased(e);
        }

        public MouseListener getPeer() {
            return ml;
        }
    }
    
    public QList() {}
    public QList(ListModel dataModel) { super(dataModel); }
    public QList(Object[] listData) {super(listData);}
    public QList(Vector<?> listData) {super(listData);}
    
    // On OSX the first list UI mouse listener added is wrapped in the proxy.
    public synchronized void addMouseListener(MouseListener l) {
        if (QUIUtils.isOSX()) {
            String listener = l.getClass().getName();
            if (mouseListenerProxy == null && listener.equals(METAL_MOUSE_LISTENER)) {
                mouseListenerProxy = new OSXMouseListenerProxy(l);
                super.addMouseListener(mouseListenerProxy);
            } else {
                super.addMouseListener(l);
            }
        } else {
            super.addMouseListener(l);
        }
    }
    public synchronized void removeMouseListener(MouseListener l) {
        // Removing the wrapped listener removes its proxy and clears the slot, so a later install
        // can wrap again.
        if (mouseListenerProxy!=null && l == mouseListenerProxy.getPeer()) {
            super.removeMouseListener(mouseListenerProxy);
            mouseListenerProxy = null;
        } else {
            super.removeMouseListener(l);
        }
    }
}
