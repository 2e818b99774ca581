package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.Event_HBADialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;
import com.rennemex.util.Event_HBAFilter;
import com.rennemex.util.Event_HBAFilterSource;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * <code>Event_HBAAction</code> implements the <code>QAction</code>
 * interface.  As a <code>QAction</code> <code>Object</code> it
 * will be added to <code>com.rennemex.ui.MainFrame</code> as a
 * button to a <code>QToolBar</code> or a
 * menu item to <code>QMenu</code>.  The user can then view the active
 * <code>com.rennemex.ui.Event_HBADialog</code>.
 *
 * @see QToolBar
 * @see QMenu
 */
public class Event_HBAAction implements QAction {
    /**
     * May be null; actionPerformed then opens the dialog without a filter.
     */
    private Event_HBAFilterSource m_FilterSource = null;

    /**
     * Default constructor for the <code>Event_HBAAction</code>.
     *
     * @param filterSource the <code>Event_HBAFilterSource</code> for
     * the current <code>com.rennemex.util.Event_HBAFilter</code>,
     * actively displaying the application <code>Event Log</code>.
     */
    public Event_HBAAction(Event_HBAFilterSource filterSource) {
        m_FilterSource = filterSource;
    }

    /**
     * <code>createButton</code> will return the event HBA
     * <code>JButton</code> for
     * <code>com.rennemex.ui.MainFrame</code> with an action listener
     * added declared in <code>Event_HBAAction</code>.  The button is
     * also defined with rollover images, tool tip text, button
     * alignment, and a label.
     *
     * @return a <code>JButton</code> to add to
     * <code>QToolBar</code> of <code>com.rennemex.ui.MainFrame</code>
     *
     * @see QToolBar
     * @see MainFrame
     */
    public JButton createButton() {
        JButton b = new JButton(QConstants.getString("event_hba"));
        // The normal icon is the disabled alarm image, and the alarm image shows only while the
        // pointer is over the button.
        b.setRolloverIcon(SkinConstants.ALARM_IMAGE);
        b.setIcon(SkinConstants.ALARM_DISABLE_IMAGE);
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setHorizontalAlignment(SwingConstants.CENTER);
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setMargin(new Insets(2, 2, 2, 2));
        b.setAlignmentY(0.5f);
        // Clicking the button does not pull keyboard focus away from the component that currently
        // holds it.
        b.setRequestFocusEnabled(false);
        b.setToolTipText(QConstants.getString("View_Application_Events"));
        b.addActionListener(this);
        RolloverListener roll = new RolloverListener(b);
        SelectListener select = new SelectListener(b);
        b.addMouseListener(roll);
        b.addKeyListener(select);
        return b;
    }

    /**
     * <code>createMenuItem</code> will return the event HBA
     * <code>JMenuItem</code> for <code>com.rennemex.ui.MainFrame</code>
     * with an action listener added declared in
     * <code>Event_HBAAction</code>.
     *
     * @return a <code>JMenuItem</code> to add the
     * <code>QMenu</code> for <code>com.rennemex.ui.MainFrame</code>
     *
     * @see QMenu
     * @see MainFrame
     */
    public JMenuItem createMenuItem() {
        JMenuItem mi = new JMenuItem(QConstants.getString("Event_HBAs_"));
        mi.addActionListener(this);
        return mi;
    }

    /**
     * <code>actionPerformed</code> receives notification of an action
     * taken in <code>com.rennemex.ui.MainFrame</code> to initialize
     * viewing the HBA events.
     *
     * @param e an action event occurring from this action.
     */
    public void actionPerformed(ActionEvent e) {
        // Stays null when no filter source was given, and the dialog is then built with a null
        // filter.
        Event_HBAFilter filter = null;
        if (m_FilterSource != null) {
            filter = m_FilterSource.getCurrentFilter();
        }
        Event_HBADialog dlg = new Event_HBADialog(MainFrame.instance(), filter);
        // The dialog is centered over the main frame. The frame is repainted once setVisible
        // returns, after whatever the dialog covered.
        dlg.setLocationRelativeTo(MainFrame.instance());
        dlg.setVisible(true);
        MainFrame.instance().repaint();
    }
}
