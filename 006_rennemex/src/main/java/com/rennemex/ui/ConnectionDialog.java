/*
 * Abstract Swing dialog that asks for a host name or IP address in an editable combo box shown
 * above an image, with Connect, Clear and Cancel buttons below. Button clicks and the Enter key in
 * the combo box editor are turned into calls to three abstract hooks, connect, clear and cancel,
 * which subclasses implement. Before connect runs, the typed text is matched without regard to
 * case against the list and either selects the match or is appended and selected. The list lives
 * in a sortable model shared with the combo box, so sorting the model reorders what the user sees.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.tools.SortableComboBoxModel;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Subclasses supply the three hooks; actionPerformed is final, so the routing from buttons to
 * hooks cannot be changed.
 */
public abstract class ConnectionDialog extends JDialog implements ActionListener
{
    /**
     * The combo box is built on this model, so sort calls on the model reorder the combo box's
     * items directly.
     */
    private SortableComboBoxModel m_ComboBoxModel = new SortableComboBoxModel();
    private JButton m_ConnectButton        = new JButton(QConstants.getString("Connect"));
    private JButton m_CancelButton        = new JButton(QConstants.getString("Cancel"));
    private JButton m_ClearButton        = new JButton(QConstants.getString("Clear"));
    private JComboBox m_HostComboBox = new JComboBox(m_ComboBoxModel);
    /**
     * Public so that other code can add components to the bordered area; the constructor fills
     * only its NORTH and CENTER regions.
     */
    public JPanel m_ContainerPanel = null;

    public ConnectionDialog(Frame frame, String title, boolean bModal)
    {
        super(frame, title, bModal);
        Trace.traceAt(Trace.LEVEL_MEM, "in ConnectionDialog (Dialog) constructor");

        // FlowLayout keeps basePanel at its preferred size rather than stretching it to the
        // dialog.
        getContentPane().setLayout(new FlowLayout());
        JPanel basePanel = new JPanel(new BorderLayout(0, 10));
        JPanel formatPanel = new JPanel(new GridLayout(3, 1, 10, 10));
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        JLabel imageLabel = new JLabel(SkinConstants.CONNECT_IMAGE);
        m_ContainerPanel = new JPanel(new BorderLayout());
        JPanel imagePanel = new JPanel();

        JLabel enterIPLabel = new JLabel(QConstants.getString("Enter_Host_Name_or_IP"));
        CompoundBorder border = new CompoundBorder(new EtchedBorder(),
                                  new EmptyBorder(10, 10, 10, 10));
        m_ContainerPanel.setBorder(border);
        // One constraints object is reused and only gridx changes, so Connect, Clear and Cancel
        // sit in one row in columns 0, 1 and 2.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(m_ConnectButton, gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(m_ClearButton, gbc);
        gbc.gridx = 2;
        gbc.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(m_CancelButton, gbc);

        imagePanel.add(imageLabel, null);
        formatPanel.add(enterIPLabel, null);
        formatPanel.add(m_HostComboBox, null);

        m_ContainerPanel.add(formatPanel, BorderLayout.NORTH);
        m_ContainerPanel.add(imagePanel, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH);
        basePanel.add(m_ContainerPanel, BorderLayout.CENTER);
        getContentPane().add(basePanel);
        m_ConnectButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        m_ClearButton.addActionListener(this);
        // Pressing Enter in the editor goes through the same path as the Connect button, so both
        // select or add the typed host before connecting.
        m_HostComboBox.getEditor().addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        comboBoxActivated();
                    }
                });
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        // pack must come after every component is added, so the dialog is sized to the finished
        // layout.
        pack();
        Trace.traceAt(Trace.LEVEL_MEM, "in ConnectionDialog (Frame) constructor");
    }

    protected abstract void connect();
    protected abstract void clear();
    protected abstract void cancel();

    /**
     * Dispatches by the identity of the event source; events from any other source are ignored.
     */
    public final void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();

        if(obj == m_ConnectButton)
        {
            comboBoxActivated();
        }
        else if(obj == m_CancelButton)
        {
            cancel();
        }
        else if (obj == m_ClearButton)
        {
            clear();
        }
    }


    // selects the typed host (adding it if new), then connects; Enter and the Connect button come here
    public void comboBoxActivated()
    {
        // Both casts assume the items and the editor text are Strings; if nothing is selected,
        // equalsIgnoreCase(null) is false and the search below runs.
        String editString = (String)m_HostComboBox.getEditor().getItem();
        String selectedString = (String)m_HostComboBox.getSelectedItem();
        if (!editString.equalsIgnoreCase(selectedString))
        {
            int iCount = m_HostComboBox.getItemCount();
            boolean bFound = false;
            for (int i = 0; i < iCount; i++)
            {
                // With items "hostA" and "hostB", typing "HOSTB" selects index 1 and keeps the
                // stored spelling "hostB" instead of adding a duplicate.
                if (((String)m_HostComboBox.getItemAt(i)).equalsIgnoreCase(editString))
                {
                    bFound = true;
                    m_HostComboBox.setSelectedIndex(i);
                    m_HostComboBox.validate();
                    break;
                }
            }//for

            if (!bFound)
            {
                // An unmatched entry is appended at the end of the list and made the selection
                // before connect runs.
                m_HostComboBox.addItem(editString);
                m_HostComboBox.setSelectedItem(editString);
                m_HostComboBox.validate();
            }//if
        }//if
        // Runs whether or not the selection changed; by this point getSelectedItem matches the
        // typed text, ignoring case.
        connect();
    }

    public void addItem(Object item)
    {
        m_HostComboBox.addItem(item);
    }

    public void removeAllItems()
    {
        // The guard skips the call entirely when the list is already empty.
        if(m_HostComboBox.getItemCount() > 0)
        {
            m_HostComboBox.removeAllItems();
        }
    }

    public Object getSelectedItem()
    {
        return m_HostComboBox.getSelectedItem();
    }
    public void setSelectedItem(Object item)
    {
        m_HostComboBox.setSelectedItem(item);
    }
    public Object getEditObj()
    {
        return m_HostComboBox.getEditor().getItem();
    }
    public void setEditObj(Object edtObj)
    {
        m_HostComboBox.getEditor().setItem(edtObj);
    }
    public boolean existsObj(Object Obj)
    {
        boolean bFound = false;
        // Compares toString values without regard to case and scans the whole list even after a
        // match.
        for (int i = 0; i < m_HostComboBox.getItemCount(); i++)
        {
            if(m_HostComboBox.getItemAt(i).toString().equalsIgnoreCase(Obj.toString()))
            {
                bFound = true;
            }
        }//for
        return bFound;
    }

    public void enableComboBoxEditing(boolean enable)
    {
        m_HostComboBox.setEditable(enable);
    }

    /**
     * Sorting is delegated to the shared model; the no-argument form uses the model's own default
     * order.
     */
    public void sort(Comparator c)
    {
        m_ComboBoxModel.sort(c);
    }

    public void sort()
    {
        m_ComboBoxModel.sort();
    }
}
