/*
 * Table model that exposes the IPSec transform settings of a SecurityPolicy as a single editable
 * row. The row holds two integer lifetimes and three values chosen from combo boxes. setData binds
 * the policy and its enabled state; the table has no rows until a policy is bound. Edits go
 * through setValueAt straight into the policy and raise the changed flag that hasChanged reports.
 * setupEditors and setColumnWidths configure a ScrollingTable that uses this model.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.IPSecTransform;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Model for the Table that the user will be able to edit the Transform Set
 * data.
 */
public class LevelsIPSecTransformTableModel extends AbstractTableModel {

	static final public int LIFE_KBYTES_COL = 0;
	static final public int LIFE_SECS_COL = 1;
	static final public int ENC_ALG_COL = 2;
	static final public int AUTH_ALG_COL = 3;
	static final public int MODE_COL = 4;

    /**
     * Each width is used as the column's preferred, current and minimum width in setColumnWidths.
     */
    static public final int LIFE_KBYTES_COLUMN_WIDTH = 20;
    static public final int LIFE_SECS_COLUMN_WIDTH = 20;
    static public final int ENC_ALG_COLUMN_WIDTH = 20;
    static public final int AUTH_ALG_COLUMN_WIDTH = 20;
    static public final int MODE_COLUMN_WIDTH = 20;

	/**
	 * The embedded newlines split these headers over two lines. That works only on the two columns
	 * that setColumnWidths gives a MultiLineHeaderRenderer.
	 */
	public static final String[] COLUMN_NAMES =
			new String[] { "Life (Kbytes)",
					"Life (Seconds)",
					"Encryption\nAlgorithm",
					"Authentication\nAlgorithm",
					"Mode" };

	// Reference to the security policy to be managed.
	private SecurityPolicy m_SecurityPolicy;
    /**
     * setData clears this flag and any setValueAt call sets it.
     */
    private boolean m_HasChanged = false;
	private boolean m_Enabled;

	// Box objects for generating combo box values
	JComboBox m_EncAlgBox, m_AuthAlgBox, m_ModeBox;

	/**
	 * All cells are editable when the model is enabled.
	 */
	public boolean isCellEditable(int row, int col) {
		// Every cell gets the same answer; the row and column are ignored.
		return m_Enabled;
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public int getRowCount() {

		// With no policy the table reports zero rows. JTable then never calls getValueAt, which
		// reads the policy directly.
		if (m_SecurityPolicy == null)
			return 0;
			
		// There is always exactly one row, and the row index passed to getValueAt and setValueAt
		// is never used.
		return 1;
	}

	public String getColumnName(int col) {
		return COLUMN_NAMES[col];
	}

	public Class getColumnClass(int col) {
		// String is the default, so any column index outside the switch reports String.
		Class retClass = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;

		switch (col) {
			case LIFE_KBYTES_COL :
			case LIFE_SECS_COL :
				retClass = integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass;
				break;
			case ENC_ALG_COL :
			case AUTH_ALG_COL :
			case MODE_COL :
				retClass = comboBoxClass == null ? (comboBoxClass = classForName("javax.swing.JComboBox")) : comboBoxClass;
				break;
		}
		return retClass;
	}

	public Object getValueAt(int row, int col) {
		Object retValue = null;

		switch (col) {
			case LIFE_KBYTES_COL :
				// The lifetime is boxed as an Integer to match the class that getColumnClass
				// reports for this column.
				retValue = new Integer(m_SecurityPolicy.getLevelsIPSecLifeKbytes());
				break;
				
			case LIFE_SECS_COL :
				retValue = new Integer(m_SecurityPolicy.getLevelsIPSecLifeSecs());
				break;
				
			case ENC_ALG_COL :
				// Returns the algorithm as text. setValueAt, however, casts an edited value to
				// ComboBoxSelectionObject, so editing relies on the combo box items installed by
				// setupEditors.
				retValue = m_SecurityPolicy.getLevelsIPSecEncAlgString();
				break;
				
			case AUTH_ALG_COL :
				retValue = m_SecurityPolicy.getLevelsIPSecAuthAlgString();
				break;
				
			case MODE_COL :
				retValue = m_SecurityPolicy.getLevelsIPSecModeString();
				break;
				
			default :
				break;
		}
		return retValue;
	}
    
    /**
     * Set the value of a cell based on the coordinates.
     */
    public void setValueAt(Object aValue, int row, int col) {
        switch (col) {
            case LIFE_KBYTES_COL :
		        // The Integer cast relies on the column class being Integer, which makes JTable's
		        // default editor supply Integer values.
		        m_SecurityPolicy.setLevelsIPSecLifeKbytes(((Integer)aValue).intValue());
                break;
                
	        case LIFE_SECS_COL :
		        m_SecurityPolicy.setLevelsIPSecLifeSecs(((Integer)aValue).intValue());
                break;
                
            case ENC_ALG_COL :
		        m_SecurityPolicy.setLevelsIPSecEncAlg(((ComboBoxSelectionObject)aValue).getSelection());
                break;
                
            case AUTH_ALG_COL :
		        m_SecurityPolicy.setLevelsIPSecAuthAlg(((ComboBoxSelectionObject)aValue).getSelection());
                break;
                
            case MODE_COL :
		        m_SecurityPolicy.setLevelsIPSecMode(((ComboBoxSelectionObject)aValue).getSelection());
                break;
                
            default :
            	break;
        }
        // The flag is set for any call, including one with an unmatched column or a value equal to
        // the old one.
        m_HasChanged = true;

        fireTableCellUpdated(row, col);
    }

	public void setData(SecurityPolicy target, boolean enabled) {
		m_SecurityPolicy = target;
		m_Enabled = enabled;
		m_HasChanged = false;
	}

	public SecurityPolicy getData() {
		return m_SecurityPolicy;
	}

	/**
	 * Returns whether any changes have been made in the form.
	 */
	public boolean hasChanged() {
		return m_HasChanged;
	}

	/**
	 * No custom renderers are installed.
	 */
	public void setupRenderers(ScrollingTable scrollTable) {
	}
	/**
	 * Each call builds new combo boxes filled from the IPSecTransform option arrays and binds them
	 * as editors to the three choice columns of the table's column model. It also registers an
	 * IPAddressTableCellEditor as the table-wide default editor for cells of the IPAddr class.
	 */
	public void setupEditors(ScrollingTable scrollTable) {
		
		/**
		 * Setup the cell editors for the combo boxes
		 */
		m_EncAlgBox = new JComboBox(IPSecTransform.ENCRYPT_OBJECTS);
		m_AuthAlgBox = new JComboBox(IPSecTransform.AUTH_ALG_OBJECTS);
		m_ModeBox = new JComboBox(IPSecTransform.MODE_OBJECTS);
		
		TableColumnModel tcm = scrollTable.getColumnModel();
		TableColumn column;
		DefaultCellEditor cellEditor;

		/**
		 * Encryption Algorithm Combo Box
		 */
		column = tcm.getColumn(ENC_ALG_COL);
		cellEditor = new DefaultCellEditor(m_EncAlgBox); 
		column.setCellEditor(cellEditor);

		/**
		 * Authentication Algorithm Combo Box
		 */
		cellEditor = new DefaultCellEditor(m_AuthAlgBox); 
		// The editor is created before its column is looked up; the order does not matter because
		// the two are joined only by setCellEditor.
		column = tcm.getColumn(AUTH_ALG_COL);
		column.setCellEditor(cellEditor);

		/**
		 * Mode Combo Box
		 */
		cellEditor = new DefaultCellEditor(m_ModeBox); 
		column = tcm.getColumn(MODE_COL);
		column.setCellEditor(cellEditor);

        IPAddressTableCellEditor ipEditor = new IPAddressTableCellEditor(null);
        scrollTable.setDefaultEditor((ipAddrClass == null ? (ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr")) : ipAddrClass), ipEditor);

	}
	
	/**
	 * Gives every column the same fixed width for preferred, current and minimum size. One shared
	 * multi-line header renderer goes only to the two columns whose names contain a newline.
	 */
	public void setColumnWidths(ScrollingTable scrollTable) {

		TableColumnModel tcm = scrollTable.getColumnModel();
		TableColumn column;
        MultiLineHeaderRenderer multilineRenderer = new MultiLineHeaderRenderer();

		column = tcm.getColumn(LIFE_KBYTES_COL);
	    column.setPreferredWidth(LIFE_KBYTES_COLUMN_WIDTH);
		column.setWidth(LIFE_KBYTES_COLUMN_WIDTH);
		column.setMinWidth(LIFE_KBYTES_COLUMN_WIDTH);
		
		column = tcm.getColumn(LIFE_SECS_COL);
	    column.setPreferredWidth(LIFE_SECS_COLUMN_WIDTH);
		column.setWidth(LIFE_SECS_COLUMN_WIDTH);
		column.setMinWidth(LIFE_SECS_COLUMN_WIDTH);
		
		column = tcm.getColumn(ENC_ALG_COL);
	    column.setPreferredWidth(ENC_ALG_COLUMN_WIDTH);
		column.setWidth(ENC_ALG_COLUMN_WIDTH);
		column.setMinWidth(ENC_ALG_COLUMN_WIDTH);
		column.setHeaderRenderer(multilineRenderer);
		
		column = tcm.getColumn(AUTH_ALG_COL);
	    column.setPreferredWidth(AUTH_ALG_COLUMN_WIDTH);
		column.setWidth(AUTH_ALG_COLUMN_WIDTH);
		column.setMinWidth(AUTH_ALG_COLUMN_WIDTH);
		column.setHeaderRenderer(multilineRenderer);
		
		column = tcm.getColumn(MODE_COL);
	    column.setPreferredWidth(MODE_COLUMN_WIDTH);
		column.setWidth(MODE_COLUMN_WIDTH);
		column.setMinWidth(MODE_COLUMN_WIDTH);
		
	}

	/**
	 * Loads the class of the given name; a missing class becomes a
	 * NoClassDefFoundError.
	 */
	static Class classForName(String className)
	 {
		// The Class fields below cache these lookups lazily. If two threads race, the only effect
		// is a repeated lookup of the same class.
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	 }
	 /**
	  * These stay null until first requested through classForName in getColumnClass or
	  * setupEditors.
	  */
	 static Class stringClass;
	 static Class integerClass;
	 static Class comboBoxClass;
	 static Class ipAddrClass;
}
