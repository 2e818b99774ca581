package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Creates a dialog that lets the user pick or enter a host to connect to.
 * Fields for port, user, password, and name space are provided for
 * subclasses.
 */
public abstract class ConnectionDialog extends JDialog implements ActionListener
{
	/**
	 * The sort methods reorder this model, and the host combo box displays it. It must be declared
	 * above m_HostComboBox because field initializers run in textual order.
	 */
	private SortableComboBoxModel	m_ComboBoxModel			= new SortableComboBoxModel();

	private JButton					m_ConnectButton			= new JButton(
			QConstants.getString("Connect"));

	private JButton					m_CancelButton			= new JButton(
			QConstants.getString("Cancel"));

	private JButton					m_ClearButton			= new JButton(
			QConstants.getString("Clear"));

	/**
	 * Built on m_ComboBoxModel, so any reordering done by sort() shows up directly in this list.
	 */
	protected JComboBox				m_HostComboBox			= new JComboBox<>(m_ComboBoxModel);

	public JPanel					m_ContainerPanel		= null;
	
	protected JPanel				m_checkBoxPanel 		= new JPanel(new BorderLayout());

	protected JPanel				m_embeddingPanel 		= new JPanel(new BorderLayout());
	
	protected JPanel				m_credentialsPanel 		= new JPanel(new GridBagLayout());
	
	protected JPanel				m_nameSpacePanel 		= new JPanel(new GridBagLayout());
	
	protected JCheckBox				m_SMISConnectCheckBox   = new JCheckBox();
			
	protected JLabel				m_UserNameLabel			= new JLabel(HBAConstants.getString("User"));
	
	protected JTextField			m_UserNameTextField	    = new JTextField();

	protected JLabel				m_PasswordLabel			= new JLabel(
			HBAConstants.getString("Password"));
	
	protected JPasswordField		m_PasswordField			= new JPasswordField();

	protected JLabel				m_PortLabel				= new JLabel(HBAConstants.getString("port:_")); 

	protected JComboBox				m_PortComboBox			= new JComboBox<>();
	
	protected JTextField			m_PortTextField			= new JTextField();

	protected JLabel				m_namespaceLabel		= new JLabel(HBAConstants.getString("Namespace"));
	
	protected JTextField			m_NamespaceTextField	= new JTextField();					

	/**
	 * Constructor.
	 * 
	 * @param frame
	 *            parent frame
	 * @param title
	 *            dialog title text
	 * @param bModal
	 *            if <code>true</code> dialog is modal
	 */
	public ConnectionDialog(Frame frame, String title, boolean bModal)
	{
		super(frame, title, bModal);
		Trace.traceAt(600, "in ConnectionDialog (Dialog) constructor");
		// Initialize the content pane
		getContentPane().setLayout(new FlowLayout());

		// All components belonging to this dialog are laid out in different panels
		// and finally added into the content pane.
		JPanel basePanel = new JPanel(new BorderLayout(0, 10));
		JPanel formatPanel = new JPanel(new GridLayout(3, 1, 10, 10));
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		JLabel imageLabel = new JLabel(SkinConstants.CONNECT_IMAGE);
        m_ContainerPanel = new JPanel(new BorderLayout());
        JPanel imagePanel = new JPanel();
        JLabel enterIPLabel = new JLabel(QConstants.getString("Enter_Host_Name_or_IP"));
        CompoundBorder border = new CompoundBorder(new EtchedBorder(), new EmptyBorder(10, 10, 10, 10));
        //Add an etched border to the container panel 
        m_ContainerPanel.setBorder(border);
        //Layout the elements of the button panel.
        GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object is reused for all three buttons. Only gridx changes, so they sit
        // on one row in the order Connect, Clear, Cancel.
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
        //Add the following to the image panel.
        imagePanel.add(imageLabel, null);
        //Add the following to the format panel.
        formatPanel.add(enterIPLabel, null);
        formatPanel.add(m_HostComboBox, null);    
        //Place the format panel and the image panel in the container panel.
        m_ContainerPanel.add(formatPanel, BorderLayout.NORTH);
        m_ContainerPanel.add(imagePanel, BorderLayout.CENTER);
        //Place the button panel in the base panel.
        basePanel.add(buttonPanel, BorderLayout.SOUTH);
        //Place the container panel in the base panel.
        basePanel.add(m_ContainerPanel, BorderLayout.CENTER);
		//Place the base panel containing all the other panels in the content pane.
        getContentPane().add(basePanel);
        //Now make the buttons work.
		m_ConnectButton.addActionListener(this);
		m_CancelButton.addActionListener(this);
		m_ClearButton.addActionListener(this);

		// Pressing Enter in the editable host field goes through comboBoxActivated and ends in
		// connect(). The buttons go through actionPerformed instead.
		m_HostComboBox.getEditor().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				comboBoxActivated();
			}
		});

		// Closing the window from its frame disposes it without calling cancel().
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Sizes the dialog to the components added so far. Anything added after this constructor
		// returns is not counted in this size.
		pack();

		Trace.traceAt(600, "in ConnectionDialog (Frame) constructor");
	}

	protected abstract void connect();
	
	protected abstract void clear();

	protected abstract void cancel();	

	/**
	 * Event handler for this dialog. It invokes the connect(), clear() and cancel() function 
	 * based on the click event. Any new class extending this dialog should provide the business logic 
	 * for these functions. 
	 * @param e ActionEvent   
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Dispatch compares event sources by identity. Events from any other source are ignored.
		Object obj = e.getSource();

		if (obj == m_ConnectButton)
		{
			connect();
		}

		else if (obj == m_CancelButton)
		{
			cancel();
		}
		else if(obj == m_ClearButton)
		{
			clear();
		}		
	}

	/**
	 * Trigger when the combo box is used. Make sure that the item is added or
	 * selected.
	 */
	public void comboBoxActivated()
	{
		// Check and see if user entered a new IP address.
		String editString = (String) m_HostComboBox.getEditor().getItem();
		// Null when nothing is selected. equalsIgnoreCase(null) is false, so the typed text is
		// then looked up or added.
		String selectedString = (String) m_HostComboBox.getSelectedItem();

		// The comparison ignores case. Typing "HOSTA" while "hosta" is listed selects the existing
		// entry and keeps its original case. An empty edit string is treated like any other text
		// and can be added. connect() runs whichever branch is taken.
		if (!editString.equalsIgnoreCase(selectedString))
		{
			// User typed a new IP, add it to combo box.
			int iCount = m_HostComboBox.getItemCount();
			boolean bFound = false;

			for (int i = 0; i < iCount; i++)
			{
				// Every list item must be a String, or this cast throws ClassCastException.
				if (((String) m_HostComboBox.getItemAt(i)).equalsIgnoreCase(editString))
				{
					// Name already exists in drop-down choices.
					bFound = true;

					// Select corresponding name from drop-down choices.
					m_HostComboBox.setSelectedIndex(i);
					m_HostComboBox.validate();

					break;
				}
			}

			// Add item to list if it does not already exist.
			if (!bFound)
			{
				// The item is appended at the end. The list is not re-sorted here.
				m_HostComboBox.addItem(editString);

				// Make sure IP address is selected in combo box.
				m_HostComboBox.setSelectedItem(editString);
				m_HostComboBox.validate();
			}
		}
		// Take care of the execution.
		connect();
	}

	/**
	 * Add the item passed in to the drop-down list.
	 * 
	 * @param item
	 *            object to add to the drop-down list
	 */
	public void addItem(Object item)
	{
		m_HostComboBox.addItem(item);
	}

	/**
	 * Remove all items from the drop-down list.
	 */
	public void removeAllItems()
	{
		// Only skips the call when the list is already empty. The result is the same either way.
		if (m_HostComboBox.getItemCount() > 0)
		{
			m_HostComboBox.removeAllItems();
		}
	}

	/**
	 * Get the selected item from the drop-down list.
	 * 
	 * @return object selected in the drop-down list
	 */
	public Object getSelectedItem()
	{
		return (m_HostComboBox.getSelectedItem());
	}

	/**
	 * Set the selected item of the drop-down list to the object passed in.
	 * 
	 * @param item
	 *            object to select in the drop-down list
	 */
	public void setSelectedItem(Object item)
	{
		m_HostComboBox.setSelectedItem(item);
	}

	/**
	 * Get the text in the edit box.
	 * 
	 * @return object of text typed in the edit box
	 */
	public Object getEditObj()
	{
		return (m_HostComboBox.getEditor().getItem());
	}

	/**
	 * Put the object passed in to the edit text box.
	 * 
	 * @param edtObj
	 *            object to put in the edit text box
	 */
	public void setEditObj(Object edtObj)
	{
		m_HostComboBox.getEditor().setItem(edtObj);
	}

	/**
	 * Does the object passed in exist in the drop-down list?
	 * 
	 * @param Obj
	 *            object to search for in the drop-down list
	 * @return true if the object passed in was found in the drop-down list
	 */
	public boolean existsObj(Object Obj)
	{
		// Matches by toString() and ignores case. A null argument throws NullPointerException. The
		// loop does not stop at the first match, but the result is the same.
		boolean bFound = false;

		for (int i = 0; i < m_HostComboBox.getItemCount(); i++)
		{
			if (m_HostComboBox.getItemAt(i).toString().equalsIgnoreCase(Obj.toString()))
			{
				bFound = true;
			}
		}

		return (bFound);
	}

	/**
	 * Determine if the user can edit the combo box.
	 * 
	 * @param enable
	 *            if <code>true</code>, combo box is editable
	 */
	public void enableComboBoxEditing(boolean enable)
	{
		// While this is false, the user cannot type a host, so the Enter-to-connect path set up in
		// the constructor does nothing.
		m_HostComboBox.setEditable(enable);
	}

	/**
	 * Sort the drop-down list based on the comparator.
	 * 
	 * @param c
	 *            The comparator which will determine the sorting
	 */
	public void sort(Comparator c)
	{
		m_ComboBoxModel.sort(c);
	}

	/**
	 * Sort the drop-down list based on the default comparator object.
	 */
	public void sort()
	{
		m_ComboBoxModel.sort();
	}
}
