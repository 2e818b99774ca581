package com.rennemex.qms.iscsi.ui;

import com.rennemex.QConstants;
import com.rennemex.qms.iscsi.SkinConstants;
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
 * This class is used to start a connection based on a IP address.
 */

public abstract class ConnectionDialog extends JDialog implements ActionListener
{

	/**
	 * The combo box is built on this model, so sort() reorders the list the user sees. Both fields
	 * must refer to the same model.
	 */
	private SortableComboBoxModel m_ComboBoxModel = new SortableComboBoxModel();
	private JButton m_ConnectButton = new JButton(QConstants.getString("Connect"));

	private JButton m_CancelButton = new JButton(QConstants.getString("Cancel"));

	private JButton m_ClearButton = new JButton(QConstants.getString("Clear"));

	private JComboBox m_HostComboBox = new JComboBox(m_ComboBoxModel);

	/**
	 * Constructs this dialog box.  
	 */
	public ConnectionDialog(Frame frame, String title, boolean bModal)
	{
		super(frame, title, bModal);
		Trace.traceAt(Trace.LEVEL_MEM, "in ConnectionDialog (Dialog) constructor");
		getContentPane().setLayout(new FlowLayout());
		JPanel basePanel = new JPanel(new BorderLayout(0, 10));
		JPanel formatPanel = new JPanel(new GridLayout(3, 1, 10, 10));
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		
		JLabel imageLabel = new JLabel(SkinConstants.CONNECT_IMAGE);
		
		JPanel containerPanel = new JPanel(new BorderLayout());
		JPanel imagePanel = new JPanel();
		JLabel enterIPLabel = new JLabel(QConstants.getString("Enter_Host_Name_or_IP"));
		CompoundBorder border = new CompoundBorder(new EtchedBorder(),
			new EmptyBorder(10, 10, 10, 10));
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
		// Enter in the editor always ends in connect(), even for blank text. Only the Connect
		// button checks for a non-blank host.
		m_HostComboBox.getEditor().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				comboBoxActivated();
			}
		});
		// Closing the window disposes the dialog without calling cancel().
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		Trace.traceAt(Trace.LEVEL_MEM, "in ConnectionDialog (Frame) constructor");
	}

	/**
	 * Subclasses do the actual work. This class only keeps the host list and routes the buttons.
	 */
	protected abstract void connect();
	
	protected abstract void clear();
	
	protected abstract void cancel();
	
	/**
	 * This is a handler for the each button on the display.
	 * @param e The action event
	 */
	final public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		// Connect is forwarded only when the selection is non-null and not all whitespace. Items
		// are cast to String, so the model must hold only strings.
		if(obj == m_ConnectButton)
		{
			String hostName = (String)m_HostComboBox.getSelectedItem();
			if( (hostName != null) && (hostName.trim().length() > 0) )
				connect();
		}
		else if(obj == m_CancelButton)
			cancel();
		else if (obj == m_ClearButton)
			clear();
	}

	/**
	 * Method to check the IP address. 
	 * Steps:
	 * Compare with previous addresses
	 * If exists then do nothing
	 * else check for entered address
	 * If found then set the selected item
	 * else add the address to combo
	 */
	public void comboBoxActivated()
	{
		//ensure we keep a record of the currently editorItem 
		//(regardless of new item selected or not)
		String editString = (String)m_HostComboBox.getEditor().getItem();
		String selectedString = (String)m_HostComboBox.getSelectedItem();
		// Matching ignores case. When the edited text already equals the selection, the list is
		// left alone. A null selection never matches, so the search below runs.
		if( !editString.equalsIgnoreCase(selectedString) )
		{
			int iCount = m_HostComboBox.getItemCount();
			String hostName = null;
			boolean bFound = false;
			for(int i = 0; i < iCount; i++)
			{
				hostName = (String)m_HostComboBox.getItemAt(i);
				// The first case-insensitive match is selected with its stored spelling. For
				// example, typing "HOST1" when "host1" is listed selects "host1" and adds nothing.
				if(hostName.equalsIgnoreCase(editString))
				{
					bFound = true;
					m_HostComboBox.setSelectedIndex(i);
					m_HostComboBox.validate();
					break;
				}
			}
			// New names are appended at the end and stay unsorted until sort() is called.
			if(!bFound)
			{
				//we have a new string, we want to stor in the model so that we can set focus on it later
				m_HostComboBox.addItem(editString);
				//we also want to keep it as selected item, so that next time we press connect, we'll use it
				m_HostComboBox.setSelectedItem(editString);

				m_HostComboBox.validate();
			}
		}
		//directly connect on what so ever if enter key is pressed
		connect();
	}

	/**
	 * Convenience method to add an item to the host combobox model
	 * @param item The item to be added
	 */
	public void addItem(Object item)
	{
		m_HostComboBox.addItem(item);
	}

	/**
	 * Convenience method to removes all items from the host combobox model
	 */
	public void removeAllItems()
	{
		// Clearing is skipped when the list is already empty.
		if(m_HostComboBox.getItemCount() > 0)
			m_HostComboBox.removeAllItems();
	}

	/**
	 * Returns the selected item in the host combobox
	 * @return Object
	 */
	public Object getSelectedItem()
	{
		return m_HostComboBox.getSelectedItem();
	}

	/**
	 * Convenience method to set the selected item in the host combobox
	 * @param item the item to be selected
	 */
	public void setSelectedItem(Object item)
	{
		m_HostComboBox.setSelectedItem(item);
	}

	/**
	 * Sets whether the host combobox can be edited
	 * @param enable if true the combobox is editable, otherwise it's not
	 */
	public void enableComboBoxEditing(boolean enable)
	{
		m_HostComboBox.setEditable(enable);
	}

	/**
	 * Sorts the items in the host combobox model according to the comparator specified
	 * @param c The comparator used for the sorting
	 */
	public void sort(Comparator c)
	{
		m_ComboBoxModel.sort(c);
	}
	
	/**
	 * Sorts the items in the host combobox model according to the default comparator
	 * for the string objects in the model
	 */
	public void sort()
	{
		m_ComboBoxModel.sort();
	}
}
