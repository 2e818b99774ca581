package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.Event_HBAFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The panels below a tree control's tree, under a bar that folds them away
 * and opens them again. The first panel is the HBA event panel.
 */
public class ExpandingPanels implements ActionListener {
    private JPanel m_Panel = new JPanel(new BorderLayout());
    private JPanel m_Content = new JPanel();
    private JToggleButton m_Bar = new JToggleButton(QConstants.getString("Event_HBA_Log"), true);

    public ExpandingPanels(Event_HBAFilter filter) {
        m_Content.setLayout(new BoxLayout(m_Content, BoxLayout.Y_AXIS));
        m_Bar.addActionListener(this);
        m_Panel.add(m_Bar, BorderLayout.NORTH);
        m_Panel.add(m_Content, BorderLayout.CENTER);
        m_Content.add(new Event_HBAPanel(MainFrame.instance(), filter));
    }

    public Component getComponentAtIndex(int index) {
        return m_Content.getComponent(index);
    }

    public Component getComponent() {
        return m_Panel;
    }

    public void actionPerformed(ActionEvent e) {
        m_Content.setVisible(m_Bar.isSelected());
        m_Panel.revalidate();
    }
}
