/*
 * Shows the saved target entries of an HBA as a two-column parameter/value table, with a combo box
 * above it for picking one entry. setData fills the combo box with the HBA's device database
 * entries and shows the first one. Each selection goes through actionPerformed to updateTable,
 * which rebuilds every row. In updateTable, option words appear as uppercase hex followed by
 * indented rows that decode single bits. While setData repopulates the combo box, the
 * m_OverrideActionPerformed flag keeps those programmatic selection events from rebuilding the
 * table. In compare mode there is no refresh button, every column gets a compare renderer, a few
 * rows are left out, and each rebuilt model is passed to the compare dialog.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.ui.CompareTableRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Acts as the combo box's own action listener; createTablePanel registers it, and actionPerformed
 * turns each selection into a table rebuild.
 */
public class HBATargetInformationPanel 
extends HBAPortBasePanel 
implements ActionListener {
	
	private JComboBox m_TargetComboBox;
	private TargetInfoScrollingTable m_Table;
	private JButton m_RefreshButton;
	private HBATargetParamModel m_Model;
	JScrollPane m_ScrollPane;
    /**
     * Fixed at construction. When true, no refresh button is created and updateTable leaves out
     * the ExeCount, TargetPortalGroupID and TargetSessID rows.
     */
    private boolean m_CompareDialog;
    /**
     * Assigned only by setCompareDialog; updateTable calls it in compare mode, so it must be set
     * before a compare panel shows any entry.
     */
    private CompareDetailsDialog m_CompareDetailsDialog;
    private HBA m_CompareHba;
    /**
     * Set by both setData overloads and read by updateTable to choose HBA-specific rows, so a
     * setData call has to come before any table update.
     */
    private HBA m_HBA;
    // flag to determine if the selected DDB entry is an IPv4 or IPv6 DDB entry
    private boolean m_IsIPv6DDB = false;
    
    /**
     * True while setData changes combo box items in code, so actionPerformed ignores the selection
     * events this fires; volatile makes writes visible to other threads.
     */
    private volatile boolean m_OverrideActionPerformed = false;


	/**
	 * Constructor
	 * 
	 * @param compareDialog  true if the panel is shown in the compare dialog
	 */
    public HBATargetInformationPanel(boolean compareDialog) {
        super(new BorderLayout());
        m_CompareDialog = compareDialog;
        
        // The inner panel gives the table a 10-pixel margin on every side.
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(createTablePanel(), BorderLayout.CENTER);
        add(panel, BorderLayout.CENTER);
        // Compare panels never create m_RefreshButton, so it stays null there and setRefreshAction
        // cannot be used on them.
        if (m_CompareDialog == false) {
            // do not add this button to the compare panel
            add(createButtonPanel(), BorderLayout.SOUTH);
        }
    }

    /**
     * Creates m_TargetComboBox, m_Model, m_Table and m_ScrollPane; every other method relies on
     * these, so the constructor runs this first.
     */
    private JPanel createTablePanel() {
    	JPanel panel = new JPanel(new BorderLayout());
    	
    	JPanel comboBoxPanel = new JPanel(new GridBagLayout());
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.anchor = GridBagConstraints.WEST;
    	gbc.gridheight = 1;
    	gbc.gridwidth = 1;
    	gbc.gridx = 0;
    	gbc.gridy = 0;
    	gbc.insets.right = 5;
    	JLabel label = new JLabel("Select Target:"); 
    	m_TargetComboBox = new JComboBox();
    	JLabel noteLabel = new JLabel(" Note:  Only Saved Target information is available");
    	comboBoxPanel.add(label, gbc);  // Add the Targets label
    	gbc.gridx++;
    	comboBoxPanel.add(m_TargetComboBox, gbc); // Add the targets combo box
    	gbc.gridx++;
    	// Only the note label takes extra width, so the label and combo box keep their preferred
    	// sizes at the left.
    	gbc.weightx = 1.0;;
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	comboBoxPanel.add(noteLabel, gbc); // add to the combo box panel
    	
    	// The initial capacity of 30 is only a starting size; the model enlarges its highlight
    	// array as updateTable adds more rows.
    	m_Model = new HBATargetParamModel(30);
		// Renames the value column, which the model otherwise titles "Configured Value".
		m_Model.setColumnName(1, "Negotiated Values for Saved Targets");
		m_Table = new TargetInfoScrollingTable(m_Model);
		m_ScrollPane = new JScrollPane(m_Table);
        // A single shared renderer is set on every column of the compare view.
        if (m_CompareDialog) {
            CompareTableRenderer CompareRenderer = new CompareTableRenderer();
            TableColumnModel columnModel = m_Table.getColumnModel();
			for (int i = 0; i < m_Model.getColumnCount(); i++) {
                columnModel.getColumn(i).setCellRenderer(CompareRenderer);
            }
        }
		
    	panel.add(comboBoxPanel, BorderLayout.NORTH);
    	panel.add(m_ScrollPane, BorderLayout.CENTER);
    	
		m_TargetComboBox.addActionListener(this);
		m_TargetComboBox.setBackground(UIManager.getColor("control"));
        m_Table.setBackground(UIManager.getColor("control"));
		return panel;
    }
    
    /**
     * The button starts with no text or behavior; setRefreshAction supplies both.
     */
    private JPanel createButtonPanel() {
    	JPanel panel = new JPanel();
		m_RefreshButton = new JButton();
		panel.add(m_RefreshButton);
		return panel;
    }
    
	/**
	 * Update the table model with the information of a Devdbentry
	 * 
	 * @param dbEntry  The device database entry
	 */
    private void updateTable(DevDBEntry dbEntry) {

		// Clearing first means each call rebuilds the whole list; rows appear in the order added,
		// and " " rows act as blank separators.
		m_Model.clear ();
		StringBuffer buffer = new StringBuffer();
		DevEntry entry = dbEntry.getDeviceEntry();
		NodeInfo info = dbEntry.getNodeInfo();
		
		// options is a short, so Integer.toHexString sign-extends it when bit 15 is set, printing
		// eight digits such as 0xFFFF8000 instead of four.
		short options = dbEntry.getOptions();
		int iSCSIOptions = entry.getiSCSIOptions();
		
		int ipOptions = entry.getIPOptions();
		
		int tcpOptions = entry.getTCPOptions();
		
		int optionsReserved = options >> 4;
		int ipReserved = (ipOptions & 0xfffb) >> 2;
		int tcpReserved = (tcpOptions & 0xff80) >> 7;
		
		// the timer scale is held in bits 1-3
		int timerScale = (tcpOptions & 0xE) >> 1;
        	
        // Bit 8 of the DDB options is stored in m_IsIPv6DDB, which later decides whether the IPv6
        // Traffic Class row or the IPv4 Type Of Service row is shown.
        if((options & (1 << 8)) != 0) {
        	m_IsIPv6DDB = true;
        } else {
        	m_IsIPv6DDB = false;
        }
		
		m_Model.addRow("iSCSI Name", info.getiSCSIName());
		m_Model.addRow("Target ID", Integer.toString(dbEntry.getTargetID()));
		m_Model.addRow(" ", " ");
		
		//DDB Options
		buffer.delete(0, buffer.length());
		// The raw word comes first in hex, for example options 0x0106 gives "0x106", followed by
		// one indented row per decoded bit.
		buffer.append("0x");
		buffer.append(Integer.toHexString(options).toUpperCase());
		m_Model.addRow("DDB Options", buffer.toString());
        m_Model.addRow("    -Permanent Redirect", iSCSIUtil.isBitOn(options, (1 << 10)));
        m_Model.addRow("    -Temporary Redirect", iSCSIUtil.isBitOn(options, (1<<9)));
        m_Model.addRow("    -Is IPv6 DDB", iSCSIUtil.isBitOn(options, (1 << 8)));
		// Active is the inverse of bit 3, tested with isBitOff, whereas the other DDB flags use
		// isBitOn.
		m_Model.addRow("    -Active", iSCSIUtil.isBitOff(options, (1 << 3))); 
		m_Model.addRow("    -Access Granted", iSCSIUtil.isBitOn(options, (1 << 2)));
		m_Model.addRow("    -Target Entry", iSCSIUtil.isBitOn(options, (1 << 1)));
		m_Model.addRow("    -Initiator Entry", iSCSIUtil.isBitOn(options, 1));
		
		
		m_Model.addRow("DevType", Integer.toString(entry.getDeviceType()));
		m_Model.addRow("ExeThrottle", Integer.toString(entry.getExecutionThrottle()));
		m_Model.addRow("FirstBurstLen", Integer.toString(entry.getFirstBurstSize()));
		m_Model.addRow(" ", " ");
		
		//IP Options
		buffer.delete(0, buffer.length());
		buffer.append("0x");
		buffer.append(Integer.toHexString(ipOptions).toUpperCase());
		m_Model.addRow("IPOptions", buffer.toString());
        m_Model.addRow("    -IPv4 Type Of Service Enabled", iSCSIUtil.isBitEnabled(ipOptions, (1 << 14)));
		// Fragmentation uses the inverse test on bit 4, like Nagle further down.
		m_Model.addRow("    -Fragmentation", iSCSIUtil.isBitNotEnabled(ipOptions, (1 << 4)));
		m_Model.addRow(" ", " ");
		
		//iSCSI Options
		buffer.delete(0, buffer.length());
		buffer.append("0x");
		buffer.append(Integer.toHexString(iSCSIOptions).toUpperCase());
		m_Model.addRow("iSCSIOptions", buffer.toString());
		m_Model.addRow("    -Force Negotiate Main iSCSI Keys", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 15)));  // negotiate main iSCSI keys bit
		m_Model.addRow("    -Send Markers", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 14)));
		m_Model.addRow("    -Header Digests", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 13)));
		m_Model.addRow("    -Data Digests", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 12)));
		m_Model.addRow("    -Immediate Data", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 11)));
		m_Model.addRow("    -Initial R2T", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 10))); 
		m_Model.addRow("    -Data Sequence In Order", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 9)));
		m_Model.addRow("    -Data PDU In Order", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 8)));
		m_Model.addRow("    -CHAP Authentication", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 7)));
		m_Model.addRow("    -Bidi CHAP Authentication", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 4)));
		m_Model.addRow("    -Snack", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 6)));
		m_Model.addRow("    -Discovery Logout", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 5)));
		m_Model.addRow("    -Strict iSCSI Login", iSCSIUtil.isBitEnabled(iSCSIOptions, (1 << 2)));
		// The two lowest bits are shown as a plain number from 0 to 3; for example, iSCSI options
		// 0x2A02 give 2.
		m_Model.addRow("    -Error Recovery Level", Integer.toString((entry.getiSCSIOptions() & 3))); 
		
		m_Model.addRow("DefaultTime2Wait", Integer.toString(entry.getDefaultTime2Wait()));
		m_Model.addRow("DefaultTime2Retain", Integer.toString(entry.getDefaultTime2Retain()));
		
		m_Model.addRow("MaxBurstLen", Integer.toString(entry.getIntMaxBurstSize()));
		m_Model.addRow("MaxOutstandingR2T", Integer.toString(entry.getMaxOutstandingR2T()));
		m_Model.addRow("MaxRxDataSegmentLen", Integer.toString(entry.getMaxRxDataSegmentLen()));
		m_Model.addRow("MaxTxDataSegmentLen", Integer.toString(dbEntry.getMaxTxDataSegmentLen()));
		
		m_Model.addRow("Port", Integer.toString(entry.getPortNumber()));
		m_Model.addRow(" ", " ");
		
	   	buffer.delete(0, buffer.length());
    	buffer.append("0x");
    	buffer.append(Integer.toHexString(tcpOptions).toUpperCase());
    	m_Model.addRow("TCPOptions", buffer.toString());
    	m_Model.addRow("    -Nagle", iSCSIUtil.isBitNotEnabled(tcpOptions, (1 << 5)));
    	// Worked case: tcpOptions 0x000A masked with 0xE gives 0xA, which shifted right once gives
    	// 5, then formatted through shortToHex.
    	m_Model.addRow("    -Timer Scale", iSCSIUtil.shortToHex((short)timerScale));
    	m_Model.addRow("    -TCP Timestamp", iSCSIUtil.isBitEnabled(tcpOptions, 1));
        m_Model.addRow("    -Negotiated TCP Timestamp", iSCSIUtil.isBitEnabled(tcpOptions,(1 << 6)));
        // The Delayed ACK row is added only when is4052() returns true, so the row count and
        // positions differ between HBAs.
        if (m_HBA.is4052()) {
            m_Model.addRow(
   			    "    -Delayed ACK Enabled", iSCSIUtil.isBitNotEnabled(tcpOptions, (1 << 15)));
        }
    	
    	
    	m_Model.addRow("Tx(Peer) Window Scale Factor", Integer.toString(entry.getTxTCPWindowScale()));    	
    	m_Model.addRow("TaskManagementTimeout", Integer.toString(entry.getTaskManagementTimeout()));
    	
    	if(m_IsIPv6DDB) {
    		m_Model.addRow("IPv6 Traffic Class", Integer.toString(entry.getIPv6TC()));    
    	}
    	else {
    		m_Model.addRow("IPv4 Type Of Service", Integer.toString(entry.getIPv4TypeOfService()));
    	}
    	
    	m_Model.addRow("Source TCP Port Number", Integer.toString(entry.getSourceTCPPortNumber()));
   		
          // The redirect state and address rows appear only for HBAs reporting isACBSupported().
          if (m_HBA.isACBSupported())
          {
              m_Model.addRow("Target Redirect State", dbEntry.getRedirectStateString());
              m_Model.addRow("Target Redirect Address", dbEntry.getRedirectedIPString());
         }

         // The address row shows the source address string followed by the address object's
         // toString in parentheses; both rows appear only for is4032AndACB or is_SW_INITIATOR.
         if( m_HBA.is4032AndACB() ||  m_HBA.is_SW_INITIATOR())
         {
            m_Model.addRow("IPv6 Source Address", dbEntry.getIPv6SourceAddressString() + " (" + dbEntry.getIPv6SourceIPAddress().toString() + ")");
            buffer.delete(0, buffer.length());
            buffer.append("0x");
            buffer.append(Integer.toHexString(entry.getIPv6FlowLabel()).toUpperCase());
            m_Model.addRow("IPv6 Flow Label", buffer.toString());
         }
         
         m_Model.addRow("Max Segment Size", Integer.toString(entry.getMaxSegmentSize()));
   		
	   	// In compare mode these per-session counters are left out, like TargetSessID below.
	   	if (m_CompareDialog == false) {
            m_Model.addRow("ExeCount", Integer.toString(dbEntry.getExeCount()));
    	}
	   	if (m_CompareDialog == false) {
            m_Model.addRow("TargetPortalGroupID", Integer.toString(dbEntry.getTargetPortalGroupID()));
    	}

        dbEntry.getInitiatorSessionID();

		buffer.delete(0, buffer.length());
    	// The session ID is shown in hex and decimal, for example 26 becomes "0x1A (26)".
    	m_Model.addRow("InitiatorSessID", 
    			new StringBuffer().append("0x")
    			.append(Long.toHexString(dbEntry.getISID()).toUpperCase())
    			.append(" (")
    			.append(Long.toString(dbEntry.getISID()))
    			.append(")").toString());
    	
    	if (m_CompareDialog == false) {
    		buffer.delete(0, buffer.length());
        	buffer.append("0x");
        	buffer.append(Integer.toHexString(dbEntry.getTargetSessionID()).toUpperCase());
        	m_Model.addRow("TargetSessID", buffer.toString());
        }
   		   	
    	buffer.delete(0, buffer.length());
		buffer.append("0x");
		buffer.append(Integer.toHexString(dbEntry.getReservedFlags()).toUpperCase());
    	m_Model.addRow("ReservedFlags", buffer.toString());
    	
    	// The dialog is given this panel and the entry only after every row is added, so it sees
    	// the complete model.
    	if (m_CompareDialog) {
    	    m_CompareDetailsDialog.setModelCompare(this, dbEntry);
    	}
	}

	/**
	 * Table that shows the value of a row as its tool tip
	 */
	private class TargetInfoScrollingTable extends ScrollingTable
	{
		public TargetInfoScrollingTable() {
			super();
		}
		
		public TargetInfoScrollingTable(TableModel model)
		{
			super(model);
		}

	    /**
	     * Hovering over the parameter column shows the value from the same row, and any other
	     * column shows its own cell. A point outside the cells or a null value falls back to the
	     * table's default tool tip.
	     */
	    public String getToolTipText(MouseEvent e) 
	    {	      
		    java.awt.Point p = e.getPoint();  
			int col = columnAtPoint(p); 
			int row = rowAtPoint(p);
  	
  	        Object value = null;
  	        String tip = null;
  	        
  	        // columnAtPoint and rowAtPoint return -1 when the point lies outside every column or
  	        // row.
  	        if (col != -1 && row != -1) {
  	            if (col == HBATargetParamModel.PARAMETER_COLUMN) {        	
  	            	value = getValueAt (row, HBATargetParamModel.VALUE_COLUMN);
  	            }
  	            else {
  	            	value = getValueAt(row, col);
  	            }

  	            if (value != null) {
  	            	tip = value.toString();
  	            }
  	        }
  	        
  	        if(tip == null) {
  	          tip = getToolTipText();
  	        }  	 
  	        return tip; 
 	    }
	}
	
	
	  /**
     * setRefreshAction
     *
     * Initializes the refresh action
     * @param action  The refresh action
     */
    public void setRefreshAction(Action action) {
        // Valid only on panels built with compareDialog false, because only they create the
        // button.
        m_RefreshButton.setAction(action);
    }

	/**
	 * actionPerformed
	 *
	 * Called when a new item is selected in the combo box
	 *
	 * @param ae  The action event
	 */
	public void actionPerformed(ActionEvent ae) {
		
		// Ignores events that setData fires while it repopulates the combo box.
		if(m_OverrideActionPerformed) return;

		if (ae.getSource() == m_TargetComboBox) {
			try {
				// An item that is not a DevDBEntry causes a ClassCastException, which the catch
				// below turns into a silent return.
				DevDBEntry entry = (DevDBEntry) m_TargetComboBox.getSelectedItem();
                // A null selection, as when the box is empty, is logged and the table is left as
                // it is.
                if (entry != null) {
    				updateTable (entry);
                }
                else {
                    Trace.warn("HBATargetInformationPanel.actionperformed Null DDB Selection Item ****");
                }
			}
			catch (java.lang.ClassCastException cce) {
		 		return;
			}
		}
	}
	
	
	/**
     * setData
     *
     * Initializes the panel with an HBA
     *
     * @param hba  The HBA
     * @param stateStatusDisplayUpdateOnly  true to update only the HBA state info
     */
    public void setData(HBA hba, boolean stateStatusDisplayUpdateOnly) {
    	// Locking on the HBA's host object serializes this rebuild with any other code
    	// synchronized on that same object.
    	synchronized (hba.getHost())
    	{
    		m_HBA = hba;
    		
    	  // m_HBA has already been replaced before this early return, so later table updates use
    	  // the new HBA even though the rows stay as they are.
    	  if(stateStatusDisplayUpdateOnly) {
    		  // update only the HBA state info, which is outside the table 
    		  // don't refresh the table itself
    		  return;
          }
    
        // Adding the first item to an empty JComboBox selects it and fires an action event; the
        // flag keeps that event from reaching updateTable.
        m_OverrideActionPerformed = true;
        m_TargetComboBox.removeAllItems ();
		m_Model.clear ();
       
		
		// get the device database entries from the HBA
		DevDBEntry[] devicebaseentries = hba.getDeviceDataBaseEntries();

		// add them to the list
		for (int i = 0; i < devicebaseentries.length; i++) {
			m_TargetComboBox.addItem(devicebaseentries[i]);
		}
 
        // The flag is lifted before the explicit call below, so the first entry is drawn once; an
        // empty array leaves the table cleared.
        m_OverrideActionPerformed = false;
		// Show the first entry in the table
		if(devicebaseentries != null && 
		   devicebaseentries.length > 0 && 
		   devicebaseentries[0] != null) {
			updateTable(devicebaseentries[0]);
		}
		
		// updateUI is wrapped in the same suppression so any event it raises does not rebuild the
		// table.
		m_OverrideActionPerformed = true;
		m_TargetComboBox.updateUI();
		m_OverrideActionPerformed = false;
		
		// Logs the number of entries at memory trace level.
		Trace.traceAt(Trace.LEVEL_MEM, new StringBuffer()
			.append("HBATargetInformationPanel.setData Called, num Entries: ")
			.append(devicebaseentries.length).toString());
    	}
	}
    
    /**
     * setData
     *
     * Initializes the panel with a single DDB Entry
     *
     * @param hba  The HBA
     * @param dbEntry  The device database entry
     */
    public void setData(HBA hba, DevDBEntry dbEntry) {
		// Shows exactly one entry and disables the combo box so no other selection can be made;
		// this overload does not set m_OverrideActionPerformed.
		synchronized (hba.getHost())
		{
	        m_HBA = hba;
            m_TargetComboBox.removeAllItems();
            m_Model.clear();
            m_TargetComboBox.addItem(dbEntry);
            m_TargetComboBox.setEnabled(false);
            
            // With a null entry the table stays empty after the clear above.
            if(dbEntry != null) {
            	updateTable(dbEntry);
            }
            // Traces at numeric level 600.
            Trace.traceAt (600, "HBATargetInformationPanel.setData single entry");
			
		}
    
    }
    
    /**
     * Set the reference to the CompareDetailsDialog
     * 
     * @param compareDetailsDialog  The CompareDetailsDialog
     */
    public void setCompareDialog(CompareDetailsDialog compareDetailsDialog) {
        // Connects the dialog's item listener to the combo box and its adjustment listener to this
        // table's vertical scroll bar; it must be called before any compare-mode update.
        m_CompareDetailsDialog = compareDetailsDialog;
        m_TargetComboBox.addItemListener(m_CompareDetailsDialog.getItemListener());
        m_ScrollPane.getVerticalScrollBar().addAdjustmentListener(m_CompareDetailsDialog.getVertScrollListener());
    }

    /**
     * Allow access to the underlying TableModel
     * 
     * @return the table model
     */
    public HBATargetParamModel getTableModel() {
        // Returns the same model instance that updateTable fills, so readers see every later
        // rebuild.
        return m_Model;
    }
    
    /**
     * Allow access to the underlying combo box
     * 
     * @return the combo box
     */
    public JComboBox getSelectBox() {
        return m_TargetComboBox;
    }
    
    /**
     * Allow access to the underlying scroll pane
     * 
     * @return the scroll pane
     */
    public JScrollPane getScrollPane() {
        return m_ScrollPane;
    }

}
