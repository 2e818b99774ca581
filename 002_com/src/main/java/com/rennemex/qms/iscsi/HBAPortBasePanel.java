/*
 * Builds and fills a read-only summary panel for one HBA: board model, state, iSCSI name, alias
 * and a single IPv4 or IPv6 address, with the name and alias as the only fields that can become
 * editable. Subclasses call createNodeInfoPanel once to lay out the shared field instances.
 * setData then loads an HBA, resets fonts and colours, picks the address field and decides
 * editability. getData and haveSettingsChanged read the edited name and alias back.
 * comparePortInfo, called after setData, marks fields that differ from a second HBA in the change
 * colour. invalidEntry routes bad-entry events to the IPv4 or IPv6 error message by the source's
 * class.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.ui.IPv6IPField;
import com.rennemex.qms.iscsi.util.LimitedStringDocument;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * The panel that contains the information that is displayed for the lowest level
 * <code>HBA</code> properties tree structure.
 * 
 */
public abstract class HBAPortBasePanel extends javax.swing.JPanel implements
		TextEntryListener {

	/**
	 * Resource keys for the label texts; each is paired below with the text passed as its default.
	 */
	private static final String HBA_LABEL_KEY = "iscsi.hbabasepanel.label.hba";

	private static final String HBA_STATE_LABEL_KEY = "iscsi.hbabasepanel.label.state";

	private static final String HBA_ISCSI_NAME_LABEL_KEY = "iscsi.hbaportbasepanel.label.iscsiname";

	private static final String HBA_ALIAS_NAME_LABEL_KEY = "iscsi.hbaportbasepanel.label.alias";

	private static final String HBA_IP_ADDR_LABEL_KEY = "iscsi.hbaportbasepanel.label.ipaddr";
	
	private static final String HBA_IPV6_ADDR_LABEL_KEY = "iscsi.hbaportbasepanel.label.ipv6addr";

	/**
	 * Label texts are resolved once, when the class loads, through iSCSIConstants.getExtString
	 * with each key and its default text.
	 */
	private static final String HBA_LABEL = iSCSIConstants.getExtString(
			HBA_LABEL_KEY, "HBA:");

	private static final String HBA_STATE_LABEL = iSCSIConstants.getExtString(
			HBA_STATE_LABEL_KEY, "State:");

	private static final String HBA_ISCSI_NAME_LABEL = iSCSIConstants
			.getExtString(HBA_ISCSI_NAME_LABEL_KEY, "HBA iSCSI Name:");

	private static final String HBA_ALIAS_NAME_LABEL = iSCSIConstants
			.getExtString(HBA_ALIAS_NAME_LABEL_KEY, "HBA Alias Name:");

	private static final String HBA_IP_ADDR_LABEL = iSCSIConstants
			.getExtString(HBA_IP_ADDR_LABEL_KEY, "IPv4 Address:");

	private static final String HBA_IPV6_ADDR_LABEL = iSCSIConstants
			.getExtString(HBA_IPV6_ADDR_LABEL_KEY, "IPv6 Local Link ID:");

	/**
	 * Label value that indicates the type of the <code>HBA</code>.
	 */
	private JTextField m_HBATypeLabel;

	/**
	 * Label value that indicates the state of the <code>HBA</code>.
	 */
	private volatile JTextField m_HBAStateTextField;

	/**
	 * The same label is reused for both address kinds; setData switches its text between the IPv4
	 * and IPv6 captions.
	 */
	private volatile JLabel m_IPAddressLabel;

	private JTextField m_NameTextField;

	private JTextField m_AliasTextField;
	
	
	/**
	 * Reference to load the non editable IP address.
	 */
	protected IPField m_NonEditableIPAddressField;
	
	/**
	 * Reference to load the non editable IPv6 address.
	 */
	protected IPv6IPField m_NonEditableIPv6AddressField;
	
	/**
	 * Holds one address field at a time, the IPv4 or the IPv6 one, so that the grid cell stays
	 * fixed while setData swaps its content.
	 */
	protected JPanel m_AddressField;

	//
	// Variables for maximum number of characters allowed in each field.
	//
	private final int MAX_ALIAS_LENGTH = 32;

	private final int MAX_ISCSI_NAME_LENGTH = 223;

	private final int MAX_HBA_STATE_FIELD_LENGTH = 17;

	/**
	 * Reference to the currently displayed <code>HBA</code>.
	 */
	private HBA m_Hba;

	/**
	 * The HBA last passed to comparePortInfo, compared field by field against m_Hba.
	 */
	private HBA m_OtherHba;

	/**
	 * Creates an instance of <code>HBAPortBasePanel</code>.
	 */
	public HBAPortBasePanel(LayoutManager layout) {
		// Only creates the components; none is placed until a subclass calls createNodeInfoPanel.
		super(layout);
		//
		// Initialize data members.
		//
		m_HBATypeLabel = new JTextField("Unknown");
		m_HBAStateTextField = new JTextField();
		m_IPAddressLabel = new JLabel("IPv4 Addr:");
		m_NameTextField = new JTextField();
		m_AliasTextField = new JTextField(15);
		
		m_NonEditableIPAddressField = new IPField();
		m_NonEditableIPv6AddressField = new IPv6IPField(14);
		// A zero-gap BorderLayout lets the one child fill the whole address cell.
		m_AddressField = new JPanel( new BorderLayout(0,0));
		
	}

	/**
	 * Lays out a four-column grid: column 0 holds the HBA, State and iSCSI Name labels in rows 0
	 * to 2, and column 1 holds the type, state and name fields. Column 2 holds the alias and
	 * address labels in rows 0 and 1, and column 3 holds the alias field and address panel. The
	 * name field in row 2 spans columns 1 to 3.
	 */
	protected JPanel createNodeInfoPanel() {
		final int TOP_BOTTOM_INSET_VALUE = 4;
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new EtchedBorder());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.top = TOP_BOTTOM_INSET_VALUE;
		JLabel label = new JLabel(HBA_LABEL);
		gbc.insets.left = 10;
		gbc.weightx = 0.1;
		panel.add(label, gbc);
		label = new JLabel(HBA_STATE_LABEL);
		gbc.gridy++;
		panel.add(label, gbc);
		label = new JLabel(HBA_ISCSI_NAME_LABEL);
		gbc.insets.bottom = TOP_BOTTOM_INSET_VALUE;
		gbc.gridy++;
		panel.add(label, gbc);

		m_HBATypeLabel.setEditable(false);
		m_HBATypeLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		gbc.insets.bottom = 0;
		gbc.insets.left = 0;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.9;
		panel.add(m_HBATypeLabel, gbc);
		m_HBAStateTextField.setEditable(false);
		gbc.weightx = 0.1;
		// From here the state field and the fields after it stretch to fill their cell; earlier
		// cells keep their preferred size.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridy++;
		panel.add(m_HBAStateTextField, gbc);
		gbc.insets.bottom = TOP_BOTTOM_INSET_VALUE;
		gbc.insets.right = 10;
		gbc.gridy++;
		// Only the name field spans three columns, so a long iSCSI name can use the width under
		// the alias and address columns.
		gbc.gridwidth = 3;
		gbc.weightx = 0.9;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(m_NameTextField, gbc);
		label = new JLabel(HBA_ALIAS_NAME_LABEL);
		gbc.insets.bottom = 0;
		gbc.insets.right = 0;
		gbc.insets.left = 10;
		gbc.gridwidth = 1;
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.1;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(label, gbc);
		m_IPAddressLabel.setText(HBA_IP_ADDR_LABEL);
		gbc.gridy++;
		panel.add(m_IPAddressLabel, gbc);
		gbc.insets.right = 10;
		gbc.insets.left = 0;
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(m_AliasTextField, gbc);
		
		// Starts with the IPv4 field inside the address panel; setData swaps it only when the
		// panel already has a child.
		m_AddressField.setBorder( new EmptyBorder(0,0,0,0) );
		m_NonEditableIPAddressField.setIPBorder(new EmptyBorder(0,0,0,0));
		m_AddressField.add( m_NonEditableIPAddressField ); 
		gbc.gridy++;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx =  0.1;
		panel.add(m_AddressField, gbc);
		
		//
		// Set the default border and editability of these elements.
		//
		setBordersOn(false);
		// Fields start read-only and without borders; setData turns both on together only for
		// editable cases.
		setEditable(false);
		m_NonEditableIPAddressField.setEditable(false);
		//
		// Limit the length of the fields that can be entered on this panel.
		//
		m_AliasTextField.setDocument(new LimitedStringDocument(
				MAX_ALIAS_LENGTH, HBA_ALIAS_NAME_LABEL, m_AliasTextField, true));
		// The name and alias fields get documents built with the 223- and 32-character limits,
		// labelled with their captions.
		m_NameTextField.setDocument(new LimitedStringDocument(
				MAX_ISCSI_NAME_LENGTH, HBA_ISCSI_NAME_LABEL,
				m_NameTextField, true));
		// Resets the shared constraints to neutral values before returning.
		gbc.weightx = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.insets.right = 0;
		return panel;
	}

	/**
	 * Compares the form's text with the HBA's stored name and alias, treating null as empty.
	 * Casing matters: stored "iqn.a" against typed "IQN.A" counts as a change, although getData
	 * would save it lowercased.
	 */
	public boolean haveSettingsChanged(HBA hba) {
		// Get the information for the current HBA.
		NodeInfo nodeInfo = hba.getNodeInfo();
		String oldName = nodeInfo.getiSCSIName();
		String oldAlias = nodeInfo.getAlias();
		(hba.getIPAddress()).toString();
		//
		// Set the names and alias to empty strings if they are null in order to
		// have a valid "previous" name in the event we need to report the
		// change.
		//
		if (oldName == null) {
			// An empty string stands in for a null name, so a cleared field and a null name
			// compare as equal.
			oldName = "";
		}
		if (oldAlias == null) {
			oldAlias = "";
		}
		//
		// Get the new values from the form.
		//
		String newName = m_NameTextField.getText();
		String newAlias = m_AliasTextField.getText();
		//
		// Return whether or not the settings have changed the new values.
		//
		return (!newName.equals(oldName) || !newAlias.equals(oldAlias));
	}

	/**
	 * Returns true unconditionally; subclasses can override it to add checks.
	 */
	public boolean hasValidData() {
		boolean hasValidData = true;
		return hasValidData;
	}

	/**
	 * Writes the form back into the HBA's NodeInfo, lowercasing the iSCSI name but storing the
	 * alias as typed.
	 */
	public void getData(HBA hba) {
		hba.getNodeInfo().setAlias(m_AliasTextField.getText());
		hba.getNodeInfo().setiSCSIName(m_NameTextField.getText().toLowerCase());
	}

	/**
	 * Loads the HBA into every field and records it as m_Hba, which comparePortInfo needs. It also
	 * resets fonts to plain and foregrounds to default, clearing any earlier comparison
	 * highlighting.
	 */
	public void setData(HBA hba, boolean optionsTab) {
		try {
			//
			// Set the values of the components with the values of the currently
			// selected HBA.
			//
			m_Hba = hba;
			m_HBATypeLabel.setText(hba.getBoardModel());
			// The state field is redrawn bold with the HBA's state colour as background and the
			// state text as tooltip on each call.
			String hbaStateString = hba.getStateString().trim();
			int length = 0;
			// With zero columns, a JTextField sizes its preferred width from its text, so the
			// field fits the state string.
			m_HBAStateTextField.setColumns(length);
			m_HBAStateTextField.setText(hbaStateString);
			Font boldFont = m_HBAStateTextField.getFont().deriveFont(
					Font.BOLD);
			m_HBAStateTextField.setFont(boldFont);
			m_HBAStateTextField.setBackground(hba.getStateColor());
			m_HBAStateTextField.setToolTipText(hbaStateString);
			m_NameTextField.setText(hba.getNodeInfo().getiSCSIName());
			Font plainFont = m_NameTextField.getFont().deriveFont(
					Font.PLAIN);
			m_NameTextField.setFont(plainFont);
			// A fresh JTextField supplies the look-and-feel default foreground, undoing the change
			// colour set by comparePortInfo.
			Color defaultForeground = new JTextField().getForeground();
			m_HBATypeLabel.setForeground(defaultForeground);
			m_NameTextField.setForeground(defaultForeground);
			m_AliasTextField.setForeground(defaultForeground);
			m_NonEditableIPAddressField.setForeground(defaultForeground);
			m_AliasTextField.setText(hba.getNodeInfo().getAlias());
			plainFont = m_AliasTextField.getFont().deriveFont(
					Font.PLAIN);
			m_AliasTextField.setFont(plainFont);
			
			// The IPv6 link-local address is shown only when IPv4 is off and IPv6 is on. Both
			// enabled, or neither, falls to the IPv4 branch.
			if ( !HBA.isIPv4ProtocolEnabled( hba ) && HBA.isIPv6ProtocolEnabled( hba ) )
			{
				m_IPAddressLabel.setText( HBA_IPV6_ADDR_LABEL );
				Trace.traceAt(Trace.LEVEL_MEM, "IPv6 Address Update (HBA Port Base)- "
						+ hba.getNodeInfo().getIPV6LinkLocalAddr());
				m_NonEditableIPv6AddressField.setAddress(hba.getNodeInfo().getIPV6LinkLocalAddr());	
				Dimension thisSize = m_NonEditableIPv6AddressField.getMinimumSize();
				m_NonEditableIPv6AddressField.setMaximumSize( thisSize );
				// Caps the address panel's maximum size while it holds the IPv6 field.
				m_AddressField.setMaximumSize( new Dimension(45,13));
				plainFont = m_NonEditableIPv6AddressField.getFont().deriveFont( Font.PLAIN );
				m_NonEditableIPv6AddressField.setFont( plainFont );
				
				//
				//To check whether the displayed address is IPv6
				//If not, remove the component and add the IPv6 address field
				//
				if( m_AddressField.getComponentCount() > 0 )
				{
					// Swaps in the IPv6 field only if the IPv4 field is currently shown; if it is
					// already present, nothing changes.
					Component currentContents = m_AddressField.getComponent(0);
					if( currentContents == null || (currentContents != null && currentContents == m_NonEditableIPAddressField))
					{
						//
						//Previous contents exist, remove
						//
						m_AddressField.removeAll();
						// removeAll before add keeps the address panel at a single child.
						m_AddressField.add( m_NonEditableIPv6AddressField );
					}else
					{
						//
						// Already contains IPv6 address
						//
					}
				}
				
			}else
			{
				// Mirror of the IPv6 branch: restores the IPv4 caption and address, and swaps the
				// IPv4 field back in if the IPv6 one is showing.
				m_IPAddressLabel.setText( HBA_IP_ADDR_LABEL );
				Trace.traceAt(Trace.LEVEL_LOW,"IP Address Update (HBA Port Base)- " + hba.getNodeInfo().getIPV4IPAddress());
				m_NonEditableIPAddressField.setAddress(hba.getNodeInfo().getIPV4IPAddress());
				plainFont = m_NonEditableIPAddressField.getFont().deriveFont( Font.PLAIN );
				m_NonEditableIPAddressField.setFont( plainFont );
				if( m_AddressField.getComponentCount() > 0 )
				{
					Component currentContents = m_AddressField.getComponent( 0 );
					if( currentContents == null || (currentContents != null && currentContents == m_NonEditableIPv6AddressField))
					{
						//
						//Previous contents exist, remove
						//
						m_AddressField.removeAll();
						// The IPv4 field returns to the panel with whatever border
						// createNodeInfoPanel gave it.
						m_AddressField.add( m_NonEditableIPAddressField );
					}else
					{
						//
						// Already contains IPv4 address
						//
					}
				}
			}
			
			// Tooltips show the full name and alias, which may be longer than the visible field
			// width.
			m_NameTextField.setToolTipText(hba.getNodeInfo().getiSCSIName());
			m_AliasTextField.setToolTipText(hba.getNodeInfo().getAlias());
			//
			// Enable the fields of this panel (only if we have live host and
			// on the options tab).
			//
			boolean liveHost = !(hba.getHost().getFullHost() instanceof iProtoHost);
			// Editing is allowed only when the HBA's full host is not an iProtoHost and the panel
			// is on the options tab; borders follow the same flag.
			boolean enableEdit = liveHost && optionsTab;
			setEditable(enableEdit);
			setBordersOn(enableEdit);
		} catch (Exception ex) {
			// Any exception while filling the panel is printed, and the fields set before the
			// failure keep their new values.
			ex.printStackTrace();
		}
	}

	/**
	 * Highlights the differences between the given HBA's port information and
	 * the port information contained in this panel.
	 */
	public void comparePortInfo(HBA hba) {
		// m_Hba must already be set by setData; a null argument leaves the panel untouched.
		if (hba != null) {
			m_OtherHba = hba;
			Vector changedList = new Vector();
			Vector changedListWithToolTip = new Vector();
			Vector changedListIPAddr = new Vector();
			// Board model and iSCSI name are compared with equals on the other HBA's values,
			// unlike alias, which maps null to empty first.
			if (!(m_OtherHba.getBoardModel().equals(m_Hba.getBoardModel())) ) {
				
				changedList.add(m_HBATypeLabel);
			}
			
			if (!(m_OtherHba.getNodeInfo().getiSCSIName().equals(m_Hba.getNodeInfo().getiSCSIName())) ) {
				Font boldFont = m_NameTextField.getFont().deriveFont(Font.BOLD);	
				m_NameTextField.setFont(boldFont);
				changedListWithToolTip.add(m_NameTextField);
			}
			
			String otherAlias = m_OtherHba.getNodeInfo().getAlias();
			String thisAlias = m_Hba.getNodeInfo().getAlias();
			// Null aliases count as empty on both sides, so null against "" is not a change.
			if (!((otherAlias == null ? "" : otherAlias).equals(thisAlias == null ? "" : thisAlias)) ) {
				Font boldFont = m_AliasTextField.getFont().deriveFont(Font.BOLD);
				m_AliasTextField.setFont(boldFont);
				changedListWithToolTip.add(m_AliasTextField);
			}
			
			// Addresses are compared by their string forms, using NodeInfo.getIPAddress rather
			// than the IPv4 or IPv6 specific getters used for display.
			if (!(m_OtherHba.getNodeInfo().getIPAddress().toString().equals(m_Hba.getNodeInfo().getIPAddress().toString())) ) {
				Font boldFont = m_NonEditableIPAddressField.getFont().deriveFont(Font.BOLD);				
				m_NonEditableIPAddressField.setFont(boldFont);
				changedListIPAddr.add(m_NonEditableIPAddressField);
			}			
			
			// Changed fields are grouped by how they are marked: the type field gets only the
			// change colour, the name and alias also get bold text and a comparison tooltip, and
			// the IP field gets bold text and the colour.
			for (int i = 0; i < changedList.size(); i++) {
				JTextField changedBox = (JTextField) changedList.get(i);
				changedBox.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
			}
			for (int i = 0; i < changedListWithToolTip.size(); i++) {
				JTextField changedBoxWithTip = (JTextField) changedListWithToolTip
						.get(i);
				changedBoxWithTip.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
				// Replaces the field's tooltip, which setData had set to the full value, with the
				// comparison message.
				changedBoxWithTip.setToolTipText(iSCSIConstants.getExtString("iscsi.hba.comparehost.tooltip"));
			}
			for (int i = 0; i < changedListIPAddr.size(); i++) {
				IPField changedIP = (IPField) changedListIPAddr
						.get(i);
				changedIP.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
			}
		}
	}

	/**
	 * Only the name and alias fields change; the type, state and address fields stay read-only.
	 */
	public void setEditable(boolean editable) {
		m_NameTextField.setEditable(editable);
		m_AliasTextField.setEditable(editable);
	}

	/**
	 * Sets the borders on the text fields depending on whether they should be in
	 * edit mode or not.
	 */
	public void setBordersOn(boolean setBorder) {
		// Edit mode borrows the default border from a throwaway JTextField; view mode uses an
		// empty border so the fields read as plain labels.
		if (setBorder) {
			JTextField temp = new JTextField();
			Border jTextFieldBorder = temp.getBorder();
			m_NameTextField.setBorder(jTextFieldBorder);
			m_AliasTextField.setBorder(jTextFieldBorder);
		} else {
			m_NameTextField.setBorder(new EmptyBorder(0, 0, 0, 0));
			m_AliasTextField.setBorder(new EmptyBorder(0, 0, 0, 0));
		}
	}

	/**
	 * Sends an error for the entered text to IscsiTreeControl. Sources of class HexNumberField or
	 * IPv6IPField get the IPv6 message, and any other source gets the IPv4 message.
	 */
	public void invalidEntry(TextEntryEvent e) {
		// Each class is loaded by name on first use and cached in the static fields below, then
		// compared by identity with the source's exact class, so subclasses do not match.
		if ((e.getSource().getClass() != ((hexNumberFieldClass != null) ? hexNumberFieldClass
				: (hexNumberFieldClass = loadClass("com.rennemex.qms.iscsi.ui.HexNumberField"))))
				&& (e.getSource().getClass() != ((ipv6IPFieldClass != null) ? ipv6IPFieldClass
						: (ipv6IPFieldClass = loadClass("com.rennemex.qms.iscsi.ui.IPv6IPField"))))) {
			IscsiTreeControl.instance().showIPEntryError(e.getEntry());
		} else {
			IscsiTreeControl.instance().showIPV6EntryError(e.getEntry());
		}
	}
	
	/**
	 * Exposes the IPv4 field, which stays the same object even while the IPv6 field is the one
	 * shown.
	 */
	public IPField getNonEditableIP() {
		return m_NonEditableIPAddressField;
	}

	/** Cached field classes, loaded by name on first use. */
	static Class hexNumberFieldClass;

	/**
	 * Like hexNumberFieldClass, filled lazily by invalidEntry; concurrent first calls may each
	 * load and store the class.
	 */
	static Class ipv6IPFieldClass;

	/**
	 * Resolves a class by name through Class.forName.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an unchecked NoClassDefFoundError with the original
			// exception as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}
}
