package com.rennemex.qms.eventBrowser;

/**
 * Renders cells in a JTable with wrapping multi-line text.
 */
public class TextAreaCellRenderer extends javax.swing.table.DefaultTableCellRenderer
{   javax.swing.JTextArea textArea = new javax.swing.JTextArea();

    public TextAreaCellRenderer() {
        super();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, 
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        textArea.setText(value == null ? "" : value.toString());
        // size to the column width so the preferred height reflects the wrapped text
        textArea.setSize(table.getColumnModel().getColumn(column).getWidth(), 1000);  

        if (textArea.getPreferredSize().height != table.getRowHeight(row)) {
            table.setRowHeight(row, textArea.getPreferredSize().height);
        }
        javax.swing.JLabel label = (javax.swing.JLabel)
     		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        textArea.setForeground(label.getForeground());
        textArea.setBackground(label.getBackground());
        return textArea;
    } // getTableCellRendererComponent
} // TextAreaCellRenderer
