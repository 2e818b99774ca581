package com.rennemex.ui;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Utility methods that are used throughout the application.
 */
public class QUIUtils {

    /**
     * HEIGHT and WIDTH are bit flags, so BOTH is 3 and an axis argument is tested with a bitwise
     * AND rather than compared for equality.
     */
    public static final int HEIGHT = 1;
    public static final int WIDTH = 2;
    public static final int BOTH = (HEIGHT | WIDTH);



    /**
     * For the specified container make each contained component's size = to its
     * preferred size. For any sub-containers of the specified container, recursively ensure the
     * same thing at all levels below.
     * <p>
     * @param cont specified container
     */
    public static void setSizeOfComponents(Container cont) {
        // When already on the event dispatch thread the work runs inline, since invokeAndWait
        // cannot be called from that thread. Otherwise the caller blocks until the work has run
        // there.
        CompSizer compSizer = new CompSizer(cont);
        if (SwingUtilities.isEventDispatchThread()) {
            compSizer.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(compSizer);
            } catch (Exception e) {
                // An interrupted wait, or an exception thrown by the sizing, is only printed. The
                // method still returns normally and the caller gets no signal.
                e.printStackTrace();
            }
        }
    }

    /*
     * For the specified container make each contained component's size = to its
     * preferred size. For any sub-containers of the specified container, recursively ensure the
     * same thing at all levels below.
     */
    private static class CompSizer implements Runnable {
        Container cont;

        public CompSizer(Container cont) {
            this.cont = cont;
        }

        public void run() {
            // Only direct children are taken here. Deeper levels are reached through the recursive
            // call, which runs inline because it is already on the dispatch thread.
            Component[] comps = cont.getComponents();
            for (int i=0; i < comps.length; i++) {
                Component comp = comps[i];
                comp.setSize(comp.getPreferredSize());
                // Every JComponent is a Container, so this recursion reaches all Swing
                // descendants, not just panels. Each child is sized before its own children.
                if (comp instanceof Container)
                    setSizeOfComponents((Container)comp);
            }
        }
    }

    /**
     * Both height and width of the specified components
     * are made equal to that of the largest component
     * @param comps array of components
     */
    public static void equalizeComponentSizes(JComponent[] comps) {
        equalizeComponentSizes(comps, BOTH);
    }

    /**
     * Set size of components specified by comps to the size of the largest
     * component specified by comps. The axis argument indicates whether equalization is
     * done for height (HEIGHT), width (WIDTH) or for both. Note that a parallel
     * operation will throw off a GridBagLayout in some cases (such as components
     * in the far right column where equalizing of widths should be done) so
     * equalizing along both axes at once is discouraged.
     * @param comps components of which sizes are to be equalized
     * @param axis whether equalize height, width or both
     */
    public static void equalizeComponentSizes(JComponent[] comps, int axis) {
        Equalizer equalizer = new Equalizer(comps, axis);
        if (SwingUtilities.isEventDispatchThread()) {
            equalizer.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(equalizer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Set size of components specified by comps to the size of the largest
     * component specified by comps. The axis argument indicates whether equalization is
     * done for height (HEIGHT), width (WIDTH) or for both. Note that a parallel
     * operation will throw off a GridBagLayout in some cases (such as components
     * in the far right column where equalizing of widths should be done) so
     * equalizing along both axes at once is discouraged.
     */
    private static class Equalizer implements Runnable {
        JComponent[] comps;
        int axis;

        public Equalizer(JComponent[] comps, int axis) {
            this.axis = axis;

            // Clone the input so we don't surprise the caller
            //
            this.comps = comps.clone();
        }

        public void run() {
            // The first pass finds the largest preferred width and height, and the second pass
            // applies them, so the result does not depend on array order. An empty array changes
            // nothing.
            int maxW = 0;
            int maxH = 0;
            for (int i=0; i < comps.length; i++) {
                // Calc bigest w & h of all components
                Dimension size = comps[i].getPreferredSize();
                maxW = Math.max(maxW, (int)size.getWidth());
                maxH = Math.max(maxH, (int)size.getHeight());
            }
            for (int i=0; i < comps.length; i++) {
                // Only the selected axis is overwritten; the other axis keeps each component's own
                // value. For example, preferred sizes 80x20 and 120x24 with WIDTH become 120x20
                // and 120x24.
                Dimension size = comps[i].getPreferredSize();
                Dimension maxsize = comps[i].getMaximumSize();
                if ((axis & HEIGHT) == HEIGHT) {
                    size.height = maxH;
                    maxsize.height = maxH;
                }
                if ((axis & WIDTH) == WIDTH) {
                    size.width = maxW;
                    maxsize.width = maxW;
                }
                // Maximum size is set along with preferred size so that layouts which stretch up
                // to the maximum do not make the components unequal again.
                comps[i].setPreferredSize(size);
                comps[i].setMaximumSize(maxsize);
            }
        }
    }

    /**
     * Return the icon for one of the standard frame types
     * @param frameType 0 error, 1 information, 2 warning, 3 question
     * @return Icon requested
     * @throws IllegalArgumentException if the frame type is unknown
     */
    public static Icon getStdIcon(int frameType) {
        // Codes 0 to 3 map to the option pane icons of the current look and feel. If that look and
        // feel defines no such icon, UIManager returns null.
        switch  (frameType) {
            case 0:
                return UIManager.getIcon("OptionPane.errorIcon");
            case 1:
                return UIManager.getIcon("OptionPane.informationIcon");
            case 2:
                return UIManager.getIcon("OptionPane.warningIcon");
            case 3:
                return UIManager.getIcon("OptionPane.questionIcon");
            default:
                // Any other code fails immediately instead of returning null.
                throw new IllegalArgumentException(DeviceUtilities.getResource("getStdIcon.unknownType")); //NLS
        }
    }

    /**
     * Center component.
     * @param comp component to be centered
     */
    public static void center(Component comp) {
        Centerer centerer = new Centerer(comp);
        if (SwingUtilities.isEventDispatchThread()) {
            centerer.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(centerer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Center component.
     */
     private static class Centerer implements Runnable {
        final Component comp;

        public Centerer(Component comp) {
            this.comp = comp;
        }

        public void run() {
            // Center comp to its parent unless it has none, then center on whole screen
            //
            int x;
            int y;
            Container parent = comp.getParent();
            Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
            // A hidden parent is treated like no parent, and the component is centered on the
            // default screen. For example, 400x300 on a 1920x1080 screen gives (760, 390).
            if (parent == null || !parent.isVisible()) { // No parent or parent is not visible
                x = ((screensize.width - comp.getWidth()) / 2);
                y = ((screensize.height - comp.getHeight()) / 2);
            } else {                                            // Center to parent
                Rectangle pb = parent.getBounds();
                // For example, a parent at (100, 50) sized 800x600 and a 400x300 component give
                // (300, 200).
                x = pb.x + (int)(pb.getWidth() - comp.getWidth()) / 2;
                y = pb.y + (int)(pb.getHeight() - comp.getHeight()) / 2;
                // This keeps the right and bottom edges on screen when the parent sits near or
                // past the screen edge.
                x = Math.min(x, screensize.width - comp.getWidth());
                y = Math.min(y, screensize.height - comp.getHeight());
            }
            // Negative coordinates are clamped to 0, so a component larger than the screen is
            // pinned at the top-left corner.
            comp.setLocation(Math.max(x, 0), Math.max(y, 0));
        }
    }

    /**
     * Twiddle (slightly change) size of a component to force a redraw.
     * This is a workaround to work around the problem that redrawing of
     * nested frames doesn't work.
     * @param comp component to be twiddled
     */
    public static void twiddle(Component comp) {
        Twiddler twiddler = new Twiddler(comp);
        if (SwingUtilities.isEventDispatchThread()) {
            twiddler.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(twiddler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Change size of a component to force a redraw.
     * This is a workaround to work around the problem that redrawing of
     * nested frames don't work.
     */
    private static class Twiddler implements Runnable {
        final Component c;

        public Twiddler(Component c) {
            this.c = c;
        }

        public void run() {
            Dimension size = c.getSize();
            // The size is never restored, so each call leaves the component one pixel larger in
            // both directions unless a layout resets it.
            size.width = size.width + 1;
            size.height = size.height + 1;
            c.setSize(size);
        }
    }

    /**
     * Check a mouse click for context menu activation.
     * @param e mouse event to be checked
     */
    public static boolean isContextMenuClick(MouseEvent e) {
        // On Mac OS X, a control-click with the primary button also opens the context menu. Events
        // that carry no button, such as moves, give false.
        if (isOSX())
            return e.getButton() == MouseEvent.BUTTON3 ||
                   (e.getButton() == MouseEvent.BUTTON1 && e.isControlDown());
        else
            return e.getButton() == MouseEvent.BUTTON3;
    }

    /**
     * Check a mouse click for multiple selection.
     * @param e mouse event to be checked
     */
    public static boolean isSelectMultipleClick(MouseEvent e) {
        // Multiple selection uses the Command (meta) key on Mac OS X and Ctrl everywhere else.
        if (isOSX())
            return SwingUtilities.isLeftMouseButton(e) && e.isMetaDown();
        else
            return SwingUtilities.isLeftMouseButton(e) && e.isControlDown();
    }

    /**
     * Check a mouse click for range selection.
     * @param e mouse event to be checked
     */
    public static boolean isSelectRangeClick(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e) && e.isShiftDown();
    }

    /**
     * Check a mouse click for activation (left double click).
     * @param e mouse event to be checked
     */
    public static boolean isActivationClick(MouseEvent e) {
        // The count must be exactly 2, so the third click of a triple click does not activate
        // again.
        return SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2);
    }

    /**
     * Determine if we are running on an OSX machine
     * @return true if we're running on OSX
     */
    public static boolean isOSX() {
        // This is a case-insensitive prefix match on the os.name system property.
        return (System.getProperty("os.name").toLowerCase().startsWith("mac os x"));
    }

    /**
     * Create a panel which contains the buttons. The panel will use an empty border
     * of 17, 12, 11, 11
     * @param btns Array of buttons to be included in the panel
     */
    public static JPanel createCmdBtnPanel(QButton[] btns) {
        return createCmdBtnPanel(btns, false);
    }

    /**
     * Create a panel which contains the buttons. The panel will use an empty border
     * of 17, 12, 11, 11. If padded is true there will be padding to either side
     * of the buttons that are added.
     * @param btns Array of buttons to be included in the panel
     * @param padded true means put padding on either side of the button grid
     */
    public static JPanel createCmdBtnPanel(QButton[] btns, boolean padded) {
        // A stretchable filler on the left pushes the button grid to the right edge. With padded,
        // a second filler of equal weight on the right centers the grid instead.
        java.awt.GridBagConstraints cons = new java.awt.GridBagConstraints();
        JPanel btnPanel = new JPanel();
        // One row with any number of columns gives every button the same width, with 5 pixel gaps
        // between them.
        JPanel borderP = new JPanel(new GridLayout(1, 0, 5, 5));

        btnPanel.setLayout(new GridBagLayout());
        // The border insets are top 17, left 12, bottom 11, right 11.
        btnPanel.setBorder(BorderFactory.createEmptyBorder(17, 12, 11, 11));

        // Buttons appear left to right in array order. An empty array leaves an empty grid between
        // the fillers.
        for (int i = 0; i != btns.length; i++)
            borderP.add(btns[i]);

        /* left weight 1 */
        cons.anchor = cons.EAST;
        cons.fill = cons.HORIZONTAL;
        cons.weightx = 1;
        btnPanel.add(new JPanel(), cons);

        /* added buttons */
        cons.weightx = 0;
        cons.fill = cons.NONE;
        if (padded) {
              btnPanel.add(borderP, cons);
              /* right weight 1 */
              cons.fill = cons.HORIZONTAL;
              cons.weightx = 1;
              // REMAINDER ends the row, so the whole panel is a single row.
              cons.gridwidth = GridBagConstraints.REMAINDER; // end-of-line
              btnPanel.add(new JPanel(), cons);
        } else {
              cons.gridwidth = GridBagConstraints.REMAINDER; // end-of-line
              btnPanel.add(borderP, cons);
        }
        return btnPanel;
    }

    /**
     * Size column to show column header as well as column contents. The minimum
     * column width is specified
     * @param col The column to be sized
     * @param min The minimum width for this column
     */
    public static void sizeColumnToFit(JTable tbl, int col, int min) {
        ColumnFitter colFitter = new ColumnFitter(tbl, col, min);
        if (SwingUtilities.isEventDispatchThread()) {
            colFitter.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(colFitter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Size column to show column header as well as column contents. The minimum
     * column width is specified
     */
    private static class ColumnFitter implements Runnable {
        private final JTable tbl;
        private final int colIdx;
        private final int min;

        /**
         * Create a ColumnFitter object to size column to show column header as well
         * as column contents. The minimum column width is specified
         * @param colIdx The column to be sized
         * @param min The minimum width for this column
         */
        public ColumnFitter(JTable tbl, int colIdx, int min) {
            this.tbl = tbl;
            this.colIdx = colIdx;
            this.min = min;
        }

        /**
         * Size column to show column header as well as column contents. The minimum
         * column width is specified
         */
        public void run() {
            int width = 0;
            // colIdx is an index into the column model, which is the view order. An index out of
            // range throws here.
            TableColumn col = tbl.getColumnModel().getColumn(colIdx);

            // First consider width of header
            //
            TableCellRenderer renderer = col.getHeaderRenderer();
            // A column with no header renderer of its own returns null, and then the table
            // header's default renderer is used when the table has a header.
            if (renderer == null && tbl.getTableHeader() != null)
                renderer = tbl.getTableHeader().getDefaultRenderer();
            if (renderer != null) {
                Component comp = renderer.getTableCellRendererComponent(null, col.getHeaderValue(), false, false, 0, 0);
                width = Math.max(comp.getPreferredSize().width, width);
            }

            // Width may also be determined by contents of column
            //
            int rowCnt = tbl.getRowCount();
            for (int i = 0; i < rowCnt; i++) {
                // Prepare the renderer for this cell to get its font
                Component comp = tbl.prepareRenderer(tbl.getCellRenderer(i, colIdx), i, colIdx);
                // Measure the text of the cell value
                Object value = tbl.getValueAt(i, colIdx);
                if (value == null)
                    value = "";
                // Only the text width of value.toString() in the renderer's font is measured.
                // Renderer insets and icons are not counted.
                int tmp = tbl.getFontMetrics(comp.getFont()).stringWidth(value.toString());
                if (tmp > width) width = tmp;
            }
            // The preferred width will be used by doLayout to provide some extra space
            col.setPreferredWidth(Math.max(min, width+4));
            // The width is applied and laid out now instead of waiting for the next layout pass.
            // An auto-resize mode may still redistribute it.
            col.setWidth(col.getPreferredWidth());
            tbl.doLayout();
        }
    }

    /*
     * Finds popped up menus currently attached to the menu bar
     * and pops them down if the parent menu is selected. Does
     * this even for lightweight menus
     */
    public static void popDownMenus(JMenuBar mnuBar) {
        MenuPopper menuPopper = new MenuPopper(mnuBar);
        if (SwingUtilities.isEventDispatchThread()) {
            menuPopper.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(menuPopper);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

 private static class MenuPopper implements Runnable {
    private final JMenuBar menuBar;

    /**
     * Creates a MenuPopper for the specified menu bar.
     * @param menuBar The menu bar who's menus are to be popped down
     */
    public MenuPopper(JMenuBar menuBar) {
       this.menuBar = menuBar;
    }

    /**
     * Finds popped up menus currently attached to the menu bar
     * and pops them down if the parent menu is selected. Does
     * this even for lightweight menus
     */
    public void run() {
        // Nothing is open unless a top-level menu in the bar is selected.
        if (!menuBar.isSelected())
            return;

        SingleSelectionModel model = menuBar.getSelectionModel();
        JMenu currentMnu = menuBar.getMenu(model.getSelectedIndex());
        MenuElement[] subs = currentMnu.getSubElements();
        walkMenusPoppingDown(subs);
    }

    /**
     * @param elements The menu elements (menu items, menus etc.) to walk through
     * looking for popped up menus to pop down.
     */
    private void walkMenusPoppingDown(MenuElement[] elements) {
        for (int i = 0; i < elements.length; i++) {
            MenuElement element = elements[i];
            // The walk descends only into selected submenus, because unselected ones have no open
            // popup.
            if (element instanceof JMenu) {
                JMenu mnu = (JMenu)element;
                if (mnu.isSelected())
                    walkMenusPoppingDown(mnu.getSubElements());
            } else if (element instanceof JPopupMenu) {
                MenuElement subs[] = ((JPopupMenu)element).getSubElements();
                // Children are walked before this popup is hidden, so nested popups close
                // innermost first.
                walkMenusPoppingDown(subs);
               ((JPopupMenu)element).setVisible(false);
            }
        }
    }
 }
}
