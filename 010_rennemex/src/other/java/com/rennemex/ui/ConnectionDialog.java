/*
 * Builds an abstract dialog that asks for a host name or IP address in a combo box, with an image
 * beneath it and Connect, Clear and Cancel buttons along the bottom. Button clicks reach
 * actionPerformed, which hands each one to the matching abstract hook that a subclass must supply.
 * An action from the combo box editor goes to comboBoxActivated, which selects the typed host and
 * first adds it to the list if no entry matches it ignoring case, then calls connect. The
 * remaining public methods let callers fill, read, search and sort the host list through the same
 * combo box and its sortable model.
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

public abstract class ConnectionDialog extends JDialog implements ActionListener {
    /**
     * Backs the host combo box, so sorting this model reorders the list the user sees.
     */
    private SortableComboBoxModel m_ComboBoxModel = new SortableComboBoxModel();

    private JButton m_ConnectButton = new JButton(QConstants.getString("Connect"));
    private JButton m_CancelButton = new JButton(QConstants.getString("Cancel"));
    private JButton m_ClearButton = new JButton(QConstants.getString("Clear"));
    private JComboBox m_HostComboBox = new JComboBox(m_ComboBoxModel);

    public ConnectionDialog(Frame frame, String title, boolean bModal) {
        super(frame, title, bModal);
        Trace.traceAt(600, "in ConnectionDialog (Dialog) constructor");

        // The buttons sit south of the bordered container; inside that container the prompt label
        // and host combo box go north and the connect image fills the center.
        getContentPane().setLayout(new FlowLayout());
        JPanel basePanel = new JPanel(new BorderLayout(0, 10));
        JPanel formatPanel = new JPanel(new GridLayout(3, 1, 10, 10));
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        JLabel imageLabel = new JLabel(SkinConstants.CONNECT_IMAGE);
        JPanel containerPanel = new JPanel(new BorderLayout());
        JPanel imagePanel = new JPanel();
        JLabel enterIPLabel = new JLabel(QConstants.getString("Enter_Host_Name_or_IP"));

        CompoundBorder border = new CompoundBorder(new EtchedBorder(), new EmptyBorder(10, 10, 10, 10));
        containerPanel.setBorder(border);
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

        containerPanel.add(formatPanel, BorderLayout.NORTH);
        containerPanel.add(imagePanel, BorderLayout.CENTER);

        basePanel.add(buttonPanel, BorderLayout.SOUTH);
        basePanel.add(containerPanel, BorderLayout.CENTER);

        getContentPane().add(basePanel);

        m_ConnectButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        m_ClearButton.addActionListener(this);
        // Listens on the editor rather than on the combo box itself, so it fires when typed text
        // is committed, typically by pressing Enter, while editing is enabled.
        m_HostComboBox.getEditor().addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ConnectionDialog.this.comboBoxActivated();
                }
            });
        
        // Closing the window disposes the dialog without calling cancel, because only the Cancel
        // button goes through actionPerformed.
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        pack();

        Trace.traceAt(600, "in ConnectionDialog (Frame) constructor");
    }

    protected abstract void connect();

    protected abstract void clear();

    protected abstract void cancel();

    /**
     * Final, so subclasses cannot replace the dispatch; the source is matched by identity, and
     * events from any other component are ignored.
     */
    public final void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == m_ConnectButton) {
            connect();
        } else if (obj == m_CancelButton) {
            cancel();
        } else if (obj == m_ClearButton) {
            clear();
        }
    }

    public void comboBoxActivated() {
        // Both values are cast to String, so the list must hold strings. With selection SRV1 and
        // typed text srv1, the test below passes straight to connect; typed text Srv2 with an
        // existing srv2 entry selects that entry instead of adding a duplicate.
        String editString = (String) m_HostComboBox.getEditor().getItem();
        String selectedString = (String) m_HostComboBox.getSelectedItem();

        if (editString.equalsIgnoreCase(selectedString) == false) {
            int iCount = m_HostComboBox.getItemCount();
            boolean bFound = false;

            for (int i = 0; i < iCount; i++) {
                if (((String) m_HostComboBox.getItemAt(i)).equalsIgnoreCase(editString) == true) {
                    bFound = true;
                    m_HostComboBox.setSelectedIndex(i);
                    m_HostComboBox.validate();
                    break;
                }
            }

            if (bFound == false) {
                m_HostComboBox.addItem(editString);
                m_HostComboBox.setSelectedItem(editString);
                m_HostComboBox.validate();
            }
        }
        // Runs whether or not the selection changed.
        connect();
    }

    // This is a set of public methods that wrap the host combo box
    // sets and gets.

    public void addItem(Object item) {
        m_HostComboBox.addItem(item);
    }

    public void removeAllItems() {
        // Skips the call when the list is already empty.
        if (m_HostComboBox.getItemCount() > 0) {
            m_HostComboBox.removeAllItems();
        }
    }

    public Object getSelectedItem() {
        return m_HostComboBox.getSelectedItem();
    }

    public void setSelectedItem(Object item) {
        m_HostComboBox.setSelectedItem(item);
    }

    public Object getEditObj() {
        return m_HostComboBox.getEditor().getItem();
    }

    public void setEditObj(Object edtObj) {
        m_HostComboBox.getEditor().setItem(edtObj);
    }

    /**
     * Compares toString values ignoring case and keeps scanning after a match; the result only
     * tells whether any entry matches.
     */
    public boolean existsObj(Object Obj) {
        boolean bFound = false;
        for (int i = 0; i < m_HostComboBox.getItemCount(); i++) {
            if (m_HostComboBox.getItemAt(i).toString().equalsIgnoreCase(Obj.toString())) {
                bFound = true;
            }
        }
        return bFound;
    }

    /**
     * The editor listener added in the constructor only receives typed input while editing is
     * enabled.
     */
    public void enableComboBoxEditing(boolean enable) {
        m_HostComboBox.setEditable(enable);
    }

    public void sort(Comparator c) {
        m_ComboBoxModel.sort(c);
    }

    /**
     * Uses the model's own ordering instead of a supplied comparator.
     */
    public void sort() {
        m_ComboBoxModel.sort();
    }
}
