/*
 * Builds a read-only text report for one LUN row. It starts with the device's port name, then
 * writes one line per adapter, pairing adapterList element i with column iFirstPathColumn + i of
 * row iRow. The dialog has a fixed size, and OK disposes it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Paths of one LUN row of the LUN configuration table: for each adapter, from the first path
 * column on, the adapter and port and whether the LUN is seen there as the preferred or an
 * alternate path.
 */
public class PathDialog extends JDialog
{
    public PathDialog(Frame frame, String title, boolean modal, Device device, int iRow, int iFirstPathColumn,
                      JTable table, Vector adapterList)
    {
        super(frame, title, modal);
        JTextArea area = new JTextArea();
        area.setEditable(false);
        area.append(HBAConstants.getString("Device_Port_Name_") + device.getPortName() + "\n\n");
        // The loop stops when either the adapters or the table columns run out. For example, with
        // 3 adapters, a first path column of 4 and 6 columns, only columns 4 and 5 are read, for
        // adapters 0 and 1.
        for (int i = 0; i < adapterList.size() && iFirstPathColumn + i < table.getColumnCount(); i++)
        {
            Adapter adapter = (Adapter) adapterList.elementAt(i);
            Object value = table.getModel().getValueAt(iRow, iFirstPathColumn + i);
            area.append(HBAConstants.getString("Adapter_") + adapter.getHardwareType() + "  "
                        + HBAConstants.getString("Port_") + adapter.getRealPortNumber() + "  ");
            // A cell holding anything other than a LUN leaves the line with only the adapter and
            // port. A LUN reads as preferred when hasCurrentPath is true and as alternate
            // otherwise.
            if (value instanceof LUN)
                area.append(HBAConstants.getString(((LUN) value).hasCurrentPath() ? "Preferred_Path" : "Alternate_Path"));
            area.append("\n");
        }
        getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
        JButton okbutton = new JButton(HBAConstants.getString("OK"));
        okbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttonjPanel = new JPanel(new FlowLayout());
        buttonjPanel.add(okbutton);
        getContentPane().add(buttonjPanel, BorderLayout.SOUTH);
        // A fixed size is used instead of pack, so a long list of adapters scrolls inside the text
        // area's scroll pane.
        setSize(450, 300);
    }
}
