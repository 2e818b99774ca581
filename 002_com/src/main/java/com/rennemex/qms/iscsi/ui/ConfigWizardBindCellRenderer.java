/*
 * Table cell renderer that draws a cell as a centred checkbox. Selected rows get the look-and-feel
 * selection colours, and other rows get the table text colour on white.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.model.Target;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ConfigWizardBindCellRenderer
    extends JCheckBox
    implements TableCellRenderer{


    /**
     * These colours are read from UIManager once, when the class loads, so a later look-and-feel
     * change does not reach them.
     */
    private static Color m_SelectFore  = UIManager.getColor("Table.selectionForeground");  //$NON-NLS-1$
    private static Color m_SelectBack  = UIManager.getColor("Table.selectionBackground");  //$NON-NLS-1$
    private static Color m_NonSelectFore= UIManager.getColor("Table.textForeground");      //$NON-NLS-1$
    private static Color m_NonSelectBack= Color.WHITE;

    JPanel m_Panel = null;
    BorderLayout m_Borderlayout = new BorderLayout();

    public ConfigWizardBindCellRenderer() {
        super();
        setOpaque(true); //MUST do this for background to show up.
        setVerticalAlignment(CENTER);
        setHorizontalAlignment(CENTER);
        m_Panel = new JPanel();
    }

    /**
     * Each call builds a new panel, colours it like the checkbox, places the checkbox in its
     * centre and returns the checkbox as the rendered component. The cell value is cast to Target,
     * so a value of any other type throws ClassCastException, while null passes.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        m_Panel = new JPanel();
        setFont(table.getFont());

        if (isSelected == true) {
            setBackground(m_SelectBack);
            m_Panel.setBackground(m_SelectBack);
            setForeground(m_SelectFore);
        } else {
            setBackground(m_NonSelectBack);
            m_Panel.setBackground(m_NonSelectBack);
            setForeground(m_NonSelectFore);
        }

        m_Panel.setLayout(m_Borderlayout);
        m_Panel.add(this, BorderLayout.CENTER);

        Target device = (Target)value;

        return this;
    }

}
