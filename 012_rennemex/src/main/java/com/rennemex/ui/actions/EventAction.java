/*
 * Supplies a tool bar button and a menu item that both report to this action. The action's handler
 * opens a new EventDialog centered on the main frame and then repaints the frame.
 */
package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.EventDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * A <code>QAction</code> whose tool bar button and menu item open the
 * application <code>EventDialog</code>.
 */
public class EventAction implements QAction {

    public JButton createButton() {
        JButton b = new JButton(QConstants.getString("Event_Log"));
        // The plain icon is the disabled-looking image; the full image is the rollover icon, shown
        // while the mouse is over the button.
        b.setRolloverIcon(SkinConstants.EVENT_LOG_IMAGE);
        b.setIcon(SkinConstants.EVENT_LOG_DISABLE_IMAGE);
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setHorizontalAlignment(SwingConstants.CENTER);
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setMargin(new Insets(2, 2, 2, 2));
        b.setAlignmentY(0.5f);
        // A mouse click does not take the keyboard focus. When the button does have focus,
        // SelectListener lets Enter press it.
        b.setRequestFocusEnabled(false);
        b.setToolTipText(QConstants.getString("View_Application_Events"));
        b.addActionListener(this);
        b.addMouseListener(new RolloverListener(b));
        b.addKeyListener(new SelectListener(b));
        return b;
    }

    public JMenuItem createMenuItem() {
        JMenuItem mi = new JMenuItem(QConstants.getString("Event_Log"));
        mi.addActionListener(this);
        return mi;
    }

    public void actionPerformed(ActionEvent e) {
        // A new dialog is built on each call, and the main frame is repainted once setVisible
        // returns.
        EventDialog dlg = new EventDialog(MainFrame.instance());
        dlg.setLocationRelativeTo(MainFrame.instance());
        dlg.setVisible(true);
        MainFrame.instance().repaint();
    }
}
