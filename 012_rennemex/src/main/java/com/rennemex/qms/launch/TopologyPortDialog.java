/*
 * Builds a modal dialog owned by the main frame, with a heading label above one column of buttons,
 * one per Action in items. The first non-null, non-Action item is kept in m_Element and becomes
 * the source of the event each button passes to its action, so the action learns which element it
 * was opened for.
 */
package com.rennemex.qms.launch;

import com.rennemex.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog opened by double-clicking a switch: one button per action of the list. The first
 * entry that is no action is the topology element itself; null entries are skipped. A button
 * closes the dialog and runs its action for that element.
 */
public class TopologyPortDialog extends JDialog
{
    /**
     * The button listeners read this at click time, not when they are created, so actions listed
     * before the element still receive it.
     */
    Object m_Element = null;

    public TopologyPortDialog(String title, Vector items, Object port, Switch fcSwitch)
    {
        super(MainFrame.instance(), title, true);
        // Zero rows and one column, so the grid grows by one row per button, with 4-pixel gaps.
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 4, 4));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 10, 10, 10));
        for (int i = 0; i < items.size(); i++)
        {
            Object item = items.elementAt(i);
            if (item instanceof Action)
            {
                final Action action = (Action)item;
                JButton button = new JButton((String)action.getValue(Action.NAME));
                button.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // The dialog closes before the action runs. Without an element, the event
                        // source is the pressed button, and the command is the action's name.
                        dispose();
                        action.actionPerformed(new ActionEvent(m_Element == null ? e.getSource() : m_Element,
                            ActionEvent.ACTION_PERFORMED, (String)action.getValue(Action.NAME)));
                    }
                });
                buttonPanel.add(button);
            }
            else if (item != null && m_Element == null)
            {
                m_Element = item;
            }
        }
        // fcSwitch must be non-null; a non-null port is appended through its string form.
        String name = "Switch (WWN:" + fcSwitch.getSwitchName() + ")";
        if (port != null)
            name += " Port " + port;
        JLabel label = new JLabel(name);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        getContentPane().add(label, BorderLayout.NORTH);
        getContentPane().add(buttonPanel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(MainFrame.instance());
    }
}
