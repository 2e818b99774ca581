/*
 * Presents a SourceAddressList as a two-column Swing table model (IP address and interface scope
 * ID) for one IP address type, which is fixed at construction. setData and getData record an HBA
 * and copy its source address list into the model's own list, passing that type. Only setData also
 * sorts the list and tells the table that the data changed. addEntry and removeEntry mark the
 * model as changed and fire row events, and clearHasChanged resets that flag. setupRenderers and
 * setupEditors must be given the table that was built on this model, because they look up columns
 * by this model's column indexes.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.IPAddressTableCellEditor;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.PortTableCellEditor;
import com.rennemex.qms.iscsi.WholeNumberField;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.SourceAddress;
import com.rennemex.qms.iscsi.model.SourceAddressList;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SourceAddressTableModel extends AbstractTableModel
{

	public static final int IP_ADDRESS_COL = 0;
	public static final int SCOPE_ID_COL = 1;
	public static final String N_A = "N/A";

	/**
	 * The scope ID header has an embedded newline, so it is meant for a MultiLineHeaderRenderer;
	 * setupEditors installs that renderer on this column.
	 */
	public static final String[] COLUMN_NAMES =
	{
		"IP Address",	
		"Interface \nScope ID",	
	};

	protected boolean m_CompareDialog;


	boolean flag = false;

	private SourceAddressTableModel m_CompareModel;

	private boolean m_HasChanged = false;
	private boolean m_Enabled;
 	
	
	private SourceAddressList m_List;
	/**
	 * Stays -1 until the constructor sets it; the value is passed to every copy and to
	 * getSourceAddrArray.
	 */
	private int m_IPAddrType = -1;

	HBA m_HBA = null;
	
    public SourceAddressTableModel(boolean compareDialog,
     							   int IPAddrType)
	{
        m_CompareDialog = compareDialog;
		m_IPAddrType = IPAddrType;
		
		m_List = new SourceAddressList();
		
	}
    
	public void addEntry(SourceAddress thisSrcAddr) 
	{ 
        // The row count is read before the add, so it becomes the inserted index in the event:
        // with 3 rows, listeners are told about row 3.
        int row = getRowCount();

		m_HasChanged = true;
		
		m_List.add(thisSrcAddr);
		fireTableRowsInserted(row,row);
	}

	public void removeEntry(int row)
	{
		m_HasChanged = true;
		// The entry is removed before the event fires, so listeners already see the shorter list.
		m_List.remove(row);
       	fireTableRowsDeleted(row,row);
	}
	
	public SourceAddress[] getSourceAddrEntries() { 
		return m_List.getSourceAddrArray(m_IPAddrType); 
	}
	
	public SourceAddressList getSrcAddrList() {
		return m_List;
	}
	
	public SourceAddress getEntry(int row) { 
		return m_List.get(row);
	}	

	/**
	 * Unlike addEntry and removeEntry, clearing leaves m_HasChanged as it is.
	 */
	public void clear()
	{
		m_List.clear();
		fireTableDataChanged();
	}

	public boolean hasChanged()
	/*
	Indicates whether or not this object has changed
	*/
	{
		return m_HasChanged;
	}

	public void clearHasChanged()
	{
		m_HasChanged = false;
	}


	public int
	getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	public int
	getRowCount()
	{
		return m_List.size();
	}

	public String
	getColumnName(int col)
	{
	    return COLUMN_NAMES[col];
	}

	static Class stringClass = null;
	static Class ipAddrClass = null;
	static Class integerClass = null;
	static Class booleanClass = null;

	public Class
	getColumnClass(int col)
	{
		// Each Class object is loaded by name the first time it is needed and then cached in a
		// static field; loadClass turns a missing class into NoClassDefFoundError.
		Class retClass = (stringClass == null) ? (stringClass = loadClass("java.lang.String"))
		: stringClass;
		switch (col)
		{
			case IP_ADDRESS_COL: retClass = (ipAddrClass == null) 
				? (ipAddrClass = loadClass("com.rennemex.qms.iscsi.model.IPAddr"))
				: ipAddrClass;
		    break;
		case SCOPE_ID_COL: retClass = (integerClass == null) 
				? (integerClass = loadClass("java.lang.Integer"))
				: integerClass;
		    break;
		default:
		    retClass = (stringClass == null) ? (stringClass = loadClass("java.lang.String"))
		    : stringClass;
		    break;
		}
		return retClass;
	}
		

    public boolean
    isCellEditable(int row, int col)
	{
	    boolean isEditable = false;
	    // With no HBA selected in the global tree control, no cell is editable. Every case below
	    // sets isEditable to false, so the result is false whatever m_Enabled holds.
	    HBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
	    if (null == hba) return false;
	    switch (col)
	    {
			case IP_ADDRESS_COL:
			case SCOPE_ID_COL:
				isEditable = false;
			    break;
			default:
			    isEditable = false;
			    break;
	    }
	    return m_Enabled && isEditable;
	} 

	 
	public void
	getData(HBA hba)
	{
		// Unlike setData, this path neither sorts nor fires a table event, so a table showing the
		// model is not told to repaint.
		m_HBA = hba;
		updateHBADiscoveredList();
	}
    
	public void
	setData(HBA hba)
	{
		
		
		m_HBA = hba;
		// m_HBA must be non-null here, since its list is read directly; sorting comes before the
		// event so the table repaints in sorted order.
		m_List.copy(m_HBA.getSourceAddrList(), m_IPAddrType);
		sortEntries();
		fireTableDataChanged();
			

	}
	
	public void
	updateHBADiscoveredList()
	{

		// Only this copy holds the list's monitor; setData copies without it.
		synchronized (m_List) {
			m_List.copy(m_HBA.getSourceAddrList(), m_IPAddrType);
		}
		
	}
	
    public void sortEntries() {
    	m_List.sort(0);
    }
	
	public Object
	getValueAt(int row, int col)
	{
		SourceAddress data;
		try {
		// A row past the end returns null instead of throwing; a column outside the two cases also
		// returns null.
		data = m_List.get(row);
		}
		catch (IndexOutOfBoundsException exc) {
		    return null;	
		}
		
		Object retValue = null;
		
		switch (col)
		{
			case IP_ADDRESS_COL:
				retValue = data.getSourceIPAddress();
				break;
			case SCOPE_ID_COL:
				// The scope ID is boxed as an Integer, matching getColumnClass, so the Integer
				// renderer and editor apply.
				retValue = new Integer(data.getSourceAddressID());
				break;
		}
		return retValue;
	}
	

	public void
	setValueAt(Object value, int row, int col)
	{
    	SourceAddress data = m_List.get(row);
		boolean hasChanged = false;
		
		switch (col)
		{
		    case IP_ADDRESS_COL:
		    {
		    	IPAddr addrEdit = (IPAddr)value;
		    	IPAddr addr = data.getSourceIPAddress();
		    	// The edit is written into the entry's existing IPAddr object rather than
		    	// replacing it; the flag is true when the edited address has type 0.
		    	addr.setAddress(addrEdit.toString(), (addrEdit.getType() == 0));
		    }
		    break;
		   
		case SCOPE_ID_COL:
			data.setSourceAddressID(( (Integer) value).intValue(), null);
		    break;
		}

		fireTableCellUpdated(row, col);

		// hasChanged stays false on every path, so m_HasChanged keeps its previous value after a
		// cell edit.
		if (hasChanged)
			m_HasChanged = hasChanged;
	}

	public void
	setTableEnabled(boolean enabled)
	{
		m_Enabled = enabled; 
	}

	public void 
	setupRenderers(ScrollingTable m_Table)
	{
		
		MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
		NumberTableCellRenderer numberRenderer = new NumberTableCellRenderer();
		NumberValidGreaterZeroTableCellRender nvgzRenderer = new NumberValidGreaterZeroTableCellRender();
		StringTableCellRenderer stringRenderer = new StringTableCellRenderer();
		IscsiNameDTTableCellRenderer inRenderer = new IscsiNameDTTableCellRenderer();
		BooleanCellRenderer booleanCellRenderer = new BooleanCellRenderer();
		
		stringRenderer.setBackground(javax.swing.UIManager.getColor("Table.background"));
		TableColumnModel model = m_Table.getColumnModel();
		
		TableColumn column = model.getColumn(IP_ADDRESS_COL);
		column.setCellRenderer(stringRenderer);
		column.setHeaderRenderer(headerRenderer);
		
		column = model.getColumn(SCOPE_ID_COL);
		numberRenderer.setHoizontalAlignmentDefault(JLabel.CENTER);
		column.setCellRenderer(numberRenderer);
		
    		  // Registers a Boolean default renderer, although neither column reports Boolean as
    		  // its class.
    		  m_Table.setDefaultRenderer((booleanClass == null 
    		  		? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass),
    		  		booleanCellRenderer);
    		  
    		  
	}

	public void
	setupEditors(ScrollingTable m_Table)
	{
		
	    MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();

	    TableColumnModel columnModel = m_Table.getColumnModel();
	    JTextField stringField = new JTextField();	// special field, no line wrapping
	    DefaultCellEditor stringEditor = new DefaultCellEditor(stringField);
	    IPAddressTableCellEditor m_ipEditor = new IPAddressTableCellEditor(null);

	    // The IP column gets its editor through these class-based defaults, via getColumnClass;
	    // the scope ID column gets an explicit editor below.
	    m_Table.setDefaultEditor((stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), 
	    stringEditor);
		
	    m_Table.setDefaultEditor(
		(ipAddrClass == null ? (ipAddrClass = loadClass("com.rennemex.qms.iscsi.model.IPAddr")) : ipAddrClass),
		m_ipEditor);
	    
	    // Scope ID edits go through a PortTableCellEditor wrapping a WholeNumberField.
	    WholeNumberField field = new WholeNumberField(0, 5, 5,
		    0, 128535);
	    PortTableCellEditor editor = new PortTableCellEditor(field);
		
	    TableColumn column = columnModel.getColumn(SCOPE_ID_COL);
	    column = columnModel.getColumn(SCOPE_ID_COL);
	    column.setHeaderRenderer(renderer);
	    column.setCellEditor(editor);
	    
   } 
	
    public void
    setCompareDialog(boolean set)
	{
					   m_CompareDialog = set;
	}
    
    public boolean
    getCompareDialog()
	{
    
					   return m_CompareDialog;
	}	

    public void
    setCompareModel(SourceAddressTableModel model)
	{
					   m_CompareModel = model;
	}

    public SourceAddressTableModel
	getCompareModel()
	{
					   return m_CompareModel;
	}

	static Class loadClass(String o) {

	try {
	    return Class.forName(o);
	}
	catch (ClassNotFoundException exc) {
	    // The original ClassNotFoundException is kept as the cause of the NoClassDefFoundError.
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exc);
	}
    }
}
