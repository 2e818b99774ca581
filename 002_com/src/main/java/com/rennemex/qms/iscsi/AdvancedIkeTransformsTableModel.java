/*
 * Serves as the Swing table model for the transforms of one IkeSecurityPolicy, with one transform
 * per row and seven fixed columns. Nothing shows until setData attaches a policy. Cell reads come
 * from the transform's getters. Cell edits go through setValueAt into the transform's setters,
 * then flag the policy and the model as changed and notify listeners. The setupRenderers,
 * setupEditors and setColumnWidths methods configure a ScrollingTable's column model by these same
 * column indexes, so they need a table already built on this model. Column classes are loaded by
 * name once and cached in static fields.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.IkeSecurityPolicy;
import com.rennemex.qms.iscsi.model.IkeTransform;
import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.SelectionIndicatorRenderer;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class is used as the model for the advanced Ike Transform tables
 * when editing IKE Transforms.
 */
public class AdvancedIkeTransformsTableModel extends AbstractTableModel {

    //======================================================================
    //Data elements
    //======================================================================
    public static final int SELECTED_COL = 0;
    /**
     * Indexes must stay in step with the order of COLUMN_NAMES and with the switch cases in
     * getColumnClass, getValueAt and setValueAt.
     */
    public static final int LIFE_KBYTES_COL = 1;
    public static final int LIFE_SECS_COL = 2;
    public static final int ENC_ALG_COL = 3;
    public static final int AUTH_ALG_COL = 4;
    public static final int AUTH_METHOD_COL = 5;
    public static final int GROUP_COL = 6;

    //======================================================================
    //TableColumnNames and Column Widths
    //======================================================================
    public static final int SELECTED_COLUMN_WIDTH = 25;
    /**
     * Every data column starts at 20 as its preferred and minimum width, so these columns can only
     * grow from there.
     */
    public static final int LIFE_KBYTES_COLUMN_WIDTH = 20;
    public static final int LIFE_SECS_COLUMN_WIDTH = 20;
    public static final int ENC_ALG_COLUMN_WIDTH = 20;
    public static final int AUTH_ALG_COLUMN_WIDTH = 20;
    public static final int AUTH_METHOD_COLUMN_WIDTH = 20;
    public static final int GROUP_COLUMN_WIDTH = 20;
    
    /**
     * The column count is the length of this array (7). The names holding "\n" are drawn over two
     * lines by the MultiLineHeaderRenderer that setupEditors installs.
     */
    public static final String[] COLUMN_NAMES = {
	"",
	"Life (Kbytes)",
	"Life (Seconds)",
	"Encryption\nAlgorithm",
	"Authentication\nAlgorithm",
	"Authentication\nMethod",
	"Group"
    };
    //======================================================================
    // Private variables
    //======================================================================
    private IkeSecurityPolicy m_IkePolicy;
    /**
     * Cleared by setData and set by setValueAt, removeTransform and setHasChanged; addTransform
     * leaves it as is.
     */
    private boolean m_HasChanged = false;
    private boolean m_Enabled;

    /**
     * Null until setupEditors builds them from the IkeTransform option arrays.
     */
    JComboBox m_EncAlgBox;
    JComboBox m_AuthAlgBox;
    JComboBox m_AuthMethBox;
    JComboBox m_GroupBox;
    /**
     * Constructs the Table Model for the transforms table of an Ike policy.
     *
     */
    public AdvancedIkeTransformsTableModel() {
    }

    /**
     *  Returns true if it's a cell is editable.
     *  Valid cells are all except selection cells for now.
     *
     * @return boolean True if cell is editable.
     */
    public boolean isCellEditable(int row, int col) {
        // Only the selection column is read-only, and this holds for every row.
        if (col == SELECTED_COL)
            return false;

        return true;
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public int getRowCount() {
        // With no policy attached the table has zero rows, so JTable never reaches getValueAt,
        // which reads m_IkePolicy without a null check.
        if (m_IkePolicy == null)
            return 0;
        return m_IkePolicy.getTransformsCount();
    }

    public String getColumnName(int col) {
        return COLUMN_NAMES[col];
    }

    public Class getColumnClass(int col) {
        // String is the default for any column index the switch does not name.
        Class retClass = stringClass == null ? 
       (stringClass = classForName("java.lang.String")) : stringClass ;
        switch (col) {
          case SELECTED_COL:
            retClass = stringClass == null ? 
            (stringClass = classForName("java.lang.String")) : stringClass ;
            break;
          case LIFE_KBYTES_COL:
          case LIFE_SECS_COL:
            // Reporting Integer lets JTable pick its built-in Number renderer and editor for the
            // two lifetime columns.
            retClass = integerClass == null ? 
            (integerClass = classForName("java.lang.Integer")) : integerClass ;
            break;
	  case ENC_ALG_COL:
	  case AUTH_ALG_COL:
	  case AUTH_METHOD_COL:
	  case GROUP_COL:
	    // These columns report JComboBox, but the actual editing comes from the DefaultCellEditor
	    // wrappers that setupEditors installs.
	    retClass = jComboBoxClass == null ? 
	    (jComboBoxClass = classForName("javax.swing.JComboBox")) : jComboBoxClass ;
	    break;
        }

        return retClass;
    }

    public Object getValueAt(int row, int col) {
        Object retValue = null;
        // row must lie in 0 to getRowCount() - 1, because it indexes the policy's transform list
        // directly.
        IkeTransform transform = (IkeTransform)m_IkePolicy.getTransformByIndex(row);

	switch (col) {
	case SELECTED_COL:
	  // The selection column carries no data; its look comes from SelectionIndicatorRenderer.
	  retValue = new String("");
	  break;
        case LIFE_KBYTES_COL:
          retValue = new Integer(transform.getKBytesLife());
          break;
        case LIFE_SECS_COL:
          retValue = new Integer(transform.getSecondsLife());
          break;
	case ENC_ALG_COL:
	  // The combo columns return display strings, while setValueAt receives the selection objects
	  // that the combo editors deliver.
	  retValue = transform.getEncAlgString();
	  break;
        case AUTH_ALG_COL:
          retValue = transform.getAuthAlgString();
          break;
        case AUTH_METHOD_COL:
          retValue = transform.getAuthMethodString();
          break;
        case GROUP_COL:
          retValue = transform.getGroupString();
          break;
	}

        return retValue;
    }

    public void setValueAt(Object value, int row, int col) {

        IkeTransform transform = (IkeTransform)m_IkePolicy.getTransformByIndex(row);

        //Quick fix, won't allow a null number, it converts it to 0
        if (value == null) {
          // A cleared cell therefore stores 0; for example, emptying the Life (Seconds) cell sets
          // the seconds lifetime to 0.
          value = new Integer(0);
        }
	switch (col) {
        case LIFE_KBYTES_COL:
          transform.setKBytesLife(((Integer)value).intValue());
          break;
        case LIFE_SECS_COL:
          transform.setSecondsLife(((Integer)value).intValue());
          break;
	case ENC_ALG_COL:
	  // The editor returns the selected item of the box, which comes from an IkeTransform option
	  // array, and only its getSelection() value is stored.
	  transform.setEncryptAlgo(((ComboBoxSelectionObject)value).getSelection());
	  break;
        case AUTH_ALG_COL:
          transform.setAuthAlgo(((ComboBoxSelectionObject)value).getSelection());
          break;
        case AUTH_METHOD_COL:
          transform.setIKEAuthMethod(((ComboBoxSelectionObject)value).getSelection());
          break;
	case GROUP_COL:
          transform.setGroup(((ComboBoxSelectionObject)value).getSelection());
          break;
	}    

	// Status bit 2 is set on the policy after every edit, whatever the column.
	m_IkePolicy.setStatusChangeBit(2);
        m_HasChanged = true;

	//At this point We tell the others that the data has changed
        fireTableCellUpdated(row, col);
    }

    // sets the data to the table ....
    public void setData(IkeSecurityPolicy policy) {
        // Attaching a policy, or detaching one with null, starts the change tracking afresh.
        m_IkePolicy = policy;
        m_HasChanged = false;
    }

    public IkeSecurityPolicy getData() {
        return m_IkePolicy;
    }

    public void addTransform(IkeTransform transform) {  
        m_IkePolicy.addTransform(transform);
    }

    public void removeTransform(int index) {
        // The transform at this row index is removed from the policy, and the model counts the
        // removal as a change.
        m_IkePolicy.removeTranform(index);
        m_HasChanged = true;
    }

  public boolean hasChanged() {  return m_HasChanged; }
  public void setHasChanged() {  m_HasChanged = true; }


  /**
   * This method sets up the renderers for the table.
   * The selection column is rendered as a selection indicator.
   */
  public void setupRenderers(ScrollingTable scrollTable) {
    //Select Column is a selection indicator essentially
    TableColumnModel tcm = scrollTable.getColumnModel();
    // Column indexes here are positions in the table's column model.
    TableColumn column = tcm.getColumn(SELECTED_COL);
    column.setCellRenderer(new SelectionIndicatorRenderer());
  
  }

  /**
   * This method sets up the CellEditors for the JComboBox columns
   * and the multi-line header renderers for the table.
   */
  public void setupEditors(ScrollingTable scrollTable) {
    // Each combo column gets its own box and editor, while one header renderer instance is shared.
    m_EncAlgBox = new JComboBox(IkeTransform.ENCRYPT_OBJECTS);
    m_AuthAlgBox = new JComboBox(IkeTransform.AUTH_ALG_OBJECTS);
    m_AuthMethBox = new JComboBox(IkeTransform.AUTH_METHOD_OBJECTS);
      
    m_GroupBox = new JComboBox(IkeTransform.GROUP_OBJECTS); 
    
    MultiLineHeaderRenderer multilineRenderer = new MultiLineHeaderRenderer();
    TableColumnModel tcm = scrollTable.getColumnModel();

    TableColumn column = tcm.getColumn(ENC_ALG_COL);
    DefaultCellEditor cellEditor = new DefaultCellEditor(m_EncAlgBox);
    column.setCellEditor(cellEditor);
    column.setHeaderRenderer(multilineRenderer);
      
    cellEditor = new DefaultCellEditor(m_AuthAlgBox);
    column = tcm.getColumn(AUTH_ALG_COL);
    column.setCellEditor(cellEditor);
    column.setHeaderRenderer(multilineRenderer);
     
    cellEditor = new DefaultCellEditor(m_AuthMethBox);
    column = tcm.getColumn(AUTH_METHOD_COL);
    column.setCellEditor(cellEditor);
    column.setHeaderRenderer(multilineRenderer);
      
    cellEditor = new DefaultCellEditor(m_GroupBox);
    column = tcm.getColumn(GROUP_COL);
    // The Group column gets a combo editor but keeps the table's default header renderer.
    column.setCellEditor(cellEditor);

    //Setup the IPAddressEditor which is located in a custom TableCellEditor
    IPAddressTableCellEditor ipEditor = new IPAddressTableCellEditor(null);
    // The editor is registered by class, so it applies to any column whose getColumnClass returns
    // IPAddr.
    scrollTable.setDefaultEditor(ipAddrClass == null ? 
        (ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr")) : ipAddrClass , ipEditor);
    
  }


    /**
      * Sets the column widths for the table of transforms.
      *
      *
      */
    public void setColumnWidths(ScrollingTable scrollTable) {
	TableColumnModel tcm = scrollTable.getColumnModel();

        //Setup the column widths
        TableColumn column = tcm.getColumn(SELECTED_COL);
        // Only the selection column also gets a maximum width, which pins it at 25, while the
        // other columns may grow past their minimum of 20.
        column.setPreferredWidth(SELECTED_COLUMN_WIDTH);
        column.setWidth(SELECTED_COLUMN_WIDTH);
        column.setMinWidth(SELECTED_COLUMN_WIDTH);
        column.setMaxWidth(SELECTED_COLUMN_WIDTH);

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
	
        column = tcm.getColumn(AUTH_ALG_COL);
        column.setPreferredWidth(AUTH_ALG_COLUMN_WIDTH);
        column.setWidth(AUTH_ALG_COLUMN_WIDTH);
        column.setMinWidth(AUTH_ALG_COLUMN_WIDTH);

        column = tcm.getColumn(AUTH_METHOD_COL);
        column.setPreferredWidth(AUTH_METHOD_COLUMN_WIDTH);
        column.setWidth(AUTH_METHOD_COLUMN_WIDTH);
        column.setMinWidth(AUTH_METHOD_COLUMN_WIDTH);

	column = tcm.getColumn(GROUP_COL);
        column.setPreferredWidth(GROUP_COLUMN_WIDTH);
        column.setWidth(GROUP_COLUMN_WIDTH);
        column.setMinWidth(GROUP_COLUMN_WIDTH);

	
    }
    // Cached class objects
    static Class stringClass;
    /**
     * Static and filled lazily on first use, so all instances share one lookup for each class.
     */
    static Class integerClass;
    static Class jComboBoxClass;
    static Class ipAddrClass;
    // Generated Helper routine
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError with the original exception kept
            // as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    // End Generated Helper routine
}
