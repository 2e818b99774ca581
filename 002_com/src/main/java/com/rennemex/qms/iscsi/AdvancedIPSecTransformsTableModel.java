/*
 * Presents the transforms of one IPSec security policy as rows of a Swing table, one transform per
 * row. The lifetimes are Integer columns, and the algorithm and mode columns are edited through
 * combo boxes. The policy is held by reference: setData swaps it in and clears the change flag,
 * and each edit writes straight into the policy's transform objects, sets a status bit on the
 * policy and raises m_HasChanged, which callers read through hasChanged. The setup methods
 * configure a ScrollingTable whose columns follow the *_COL indexes, so they must run after the
 * table is built over this model; setupEditors also creates the combo boxes the editors use.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.IPSecTransform;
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
 * Table model for the advanced IPSec transforms.
 */
public class AdvancedIPSecTransformsTableModel extends AbstractTableModel
{
    
    /**
     * Column constants for the table.
     */
    public static final int SELECTED_COL        = 0;
    /**
     * These indexes must match the order of COLUMN_NAMES, since getColumnCount and getColumnName
     * read that array while the other methods switch on these constants.
     */
    public static final int LIFE_KBYTES_COL     = 1;
    public static final int LIFE_SECS_COL       = 2;
    public static final int ENC_ALG_COL         = 3;
    public static final int AUTH_ALG_COL        = 4;
    public static final int MODE_COL            = 5;
        
    /**
     * Column widths for scrolling table.
     */
    public static final int SELECTED_COLUMN_WIDTH      = 25;
    /**
     * Widths are given to TableColumn in pixels; setColumnWidths uses only the selection column
     * width as a maximum as well.
     */
    public static final int LIFE_KBYTES_COLUMN_WIDTH   = 20;
    public static final int LIFE_SECS_COLUMN_WIDTH     = 20;
    public static final int ENC_ALG_COLUMN_WIDTH       = 20;
    public static final int AUTH_ALG_COLUMN_WIDTH      = 20;
    public static final int MODE_COLUMN_WIDTH          = 20;
    
    //.....................................................................................................
    
    /**
     * Constructor.
     */
    public AdvancedIPSecTransformsTableModel() {
    }

    //.....................................................................................................

    /**
     * Every cell is editable.
     */
    public boolean isCellEditable(int row, int col) {
        // Returning true for every column, the selection column included, lets JTable start an
        // editor on any cell, using the column's own editor from setupEditors or the table's
        // default for the column class.
        return true;
    }

    /**
     * Returns the count of columns.
     */
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    /**
     * Returns the count of rows.
     */
    public int getRowCount() {

        // A model with no policy reports zero rows, so the table asks for no cell values before
        // setData has supplied a policy.
        if (m_IPSecPolicy == null)
            return 0;
        else
            return m_IPSecPolicy.getTransformsCount();
    }

    /**
     * Returns the name of the column.
     */
    public String getColumnName(int col) {
        return COLUMN_NAMES[col];
    }


    /**
     * Returns the Class of the specified column.
     */
    public Class getColumnClass(int col) {
        
        // Each Class object is looked up once and kept in a static cache field shared by all
        // instances; String is the fallback for any column index the switch does not name.
        Class retClass = (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
        switch (col) {
            case SELECTED_COL:
                retClass = (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
                break;
            case LIFE_KBYTES_COL:
            case LIFE_SECS_COL:
                // Reporting Integer lets JTable pick its number renderer and editor for the two
                // lifetime columns.
                retClass = (integerClass == null) ? (integerClass = classForName("java.lang.Integer")) : integerClass;
                break;
            case ENC_ALG_COL:
            case AUTH_ALG_COL:
            case MODE_COL:
                // The algorithm and mode columns report JComboBox as their class, but their
                // editing comes from the column editors that setupEditors installs.
                retClass = (jComboBoxClass == null) ? (jComboBoxClass = classForName("javax.swing.JComboBox")) : jComboBoxClass;
        } 
        
        return retClass;
    }


    /**
     * Returns the value of the specified cell.
     */
    public Object getValueAt(int row, int col) {

        Object retValue = null;

        // getValueAt requires a policy and an in-range row, because it fetches the transform
        // before it looks at the column.
        IPSecTransform transform = (IPSecTransform) m_IPSecPolicy.getTransformByIndex(row);

        switch (col) {
            
            case SELECTED_COL:
                // The selection column carries no data; what it shows comes from the
                // SelectionIndicatorRenderer that setupRenderers installs.
                retValue = new String("");
                break;
                
            case LIFE_KBYTES_COL:
                retValue = new Integer(transform.getKBytesLife());
                break;
                
            case LIFE_SECS_COL:
                retValue = new Integer(transform.getSecondsLife());
                break;
                
            case ENC_ALG_COL:
                // The combo columns are read as the transform's own display strings, while
                // setValueAt receives the editor's selected item instead.
                retValue = transform.getEncAlgString();
                break;
                
            case AUTH_ALG_COL:
                retValue = transform.getAuthAlgString();
                break;
                
            case MODE_COL:
                retValue = transform.getModeString();
                break;
            
        }

        return retValue;
    }


    /**
     * Sets the value of the specified cell.
     */
    public void setValueAt(Object value, int row, int col) {
        
        // With no rows there is no transform to change, so the edit is dropped without marking
        // anything changed.
        if (getRowCount() == 0)
            return;
            
        IPSecTransform transform = (IPSecTransform) m_IPSecPolicy.getTransformByIndex(row);
        
        // A null value becomes Integer 0, so a null lifetime edit stores 0.
        if (value == null)
            value = new Integer(0);

        switch (col) {
                        
            case LIFE_KBYTES_COL:
                transform.setKBytesLife((Integer)value);
                break;
                
            case LIFE_SECS_COL:
                transform.setSecondsLife((Integer)value);
                break;
                
            case ENC_ALG_COL:
                // The edited value is cast to ComboBoxSelectionObject, so the item arrays given to
                // the combo boxes in setupEditors must hold that type; getSelection supplies the
                // value handed to the transform.
                transform.setEncryptAlgo(((ComboBoxSelectionObject)value).getSelection());
                break;
                
            case AUTH_ALG_COL:
                transform.setAuthAlgo(((ComboBoxSelectionObject)value).getSelection());
                break;
                
            case MODE_COL:
                transform.setIPSecMode(((ComboBoxSelectionObject)value).getSelection());
                break;
            
        }
        
        // mark the policy as changed
        m_IPSecPolicy.setStatusChangeBit(2);
        // Every edited column reaches this point once a row exists, including the selection column
        // that the switch ignores, so each such call sets both the policy status bit and the local
        // change flag.
        m_HasChanged = true;

        // Only the edited cell is reported as updated; the other cells of the row get no event.
        fireTableCellUpdated(row, col);

    }


    /**
     * Sets the IPSec policy shown in the table.
     */
    public void setData(IPSecSecurityPolicy policy) {
        // The policy is kept by reference, so edits made through the table change the caller's
        // object; no table event is fired here.
        m_IPSecPolicy = policy;
        m_HasChanged = false;
    }


    /**
     * Returns the IPSec policy shown in the table.
     */
    public IPSecSecurityPolicy getData() {
        return m_IPSecPolicy;
    }
    
    
    /**
     * Adds a new transform to the policy.
     */
    public void addTransform(IPSecTransform transform) {
        // Delegates to the policy without setting m_HasChanged or firing a table event.
        m_IPSecPolicy.addTransform(transform);
    }


    /**
     * Removes the transform from the policy.
     */
    public void removeTransform(int index) {
        // The removal sets m_HasChanged but fires no table event, so the view sees the smaller row
        // count only on its next notification.
        m_IPSecPolicy.removeTranform(index);
        m_HasChanged = true;
    }
    

    /**
     * Any modifications?
     */
    public boolean hasChanged() {
         return m_HasChanged;
    }

    /**
     * Has changed.
     */
    public void setHasChanged() {
        m_HasChanged = true;
    }

    /**
     * Setup renderers for the table.
     */
    public void setupRenderers(ScrollingTable scrollTable)
    {
        // get the table column model
        TableColumnModel tcm = scrollTable.getColumnModel();

        // set selection indicator for the selection column
        TableColumn column = tcm.getColumn(SELECTED_COL);
        column.setCellRenderer(new SelectionIndicatorRenderer());
    }

    
    /**
     * Setup custom editors for the cells.
     */
    public void setupEditors(ScrollingTable scrollTable)
    {
        // create the combo boxes
        m_EncAlgBox = new JComboBox(IPSecTransform.ENCRYPT_OBJECTS);
        // Each editor gets its own combo box, filled from the item arrays on IPSecTransform and
        // kept in a field of the model.
        m_AuthAlgBox = new JComboBox(IPSecTransform.AUTH_ALG_OBJECTS);
        m_ModeBox = new JComboBox(IPSecTransform.MODE_OBJECTS);
        
        // One header renderer is shared by the three combo columns; the two algorithm names in
        // COLUMN_NAMES contain a newline.
        MultiLineHeaderRenderer multilineRenderer = new MultiLineHeaderRenderer();
 
        // get the table column model
        TableColumnModel tcm = scrollTable.getColumnModel();

        // setup the encryption algorithm column
        TableColumn column = tcm.getColumn(ENC_ALG_COL);
        DefaultCellEditor cellEditor = new DefaultCellEditor(m_EncAlgBox);
        column.setCellEditor(cellEditor);
        column.setHeaderRenderer(multilineRenderer);
        
        // setup the authentication algorithm column
        cellEditor = new DefaultCellEditor(m_AuthAlgBox);
        column = tcm.getColumn(AUTH_ALG_COL);
        column.setCellEditor(cellEditor);
        column.setHeaderRenderer(multilineRenderer);
        
        // setup the IPSec transform mode column
        cellEditor = new DefaultCellEditor(m_ModeBox);
        column = tcm.getColumn(MODE_COL);
        column.setCellEditor(cellEditor);
        column.setHeaderRenderer(multilineRenderer);
        
        // setup all the ip address columns
        IPAddressTableCellEditor ipEditor = new IPAddressTableCellEditor();
        // The default editor is registered by class for IPAddr, so it applies to any column whose
        // getColumnClass returns IPAddr; the class is cached in ipAddrClass.
        scrollTable.setDefaultEditor((ipAddrClass == null)? (ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr")):ipAddrClass, ipEditor);


    }
    
    
    /*
     * Setup the column widths.
     */
    public void setColumnWidths(ScrollingTable scrollTable)
    {
       // get the table column model
       TableColumnModel tcm = scrollTable.getColumnModel();

       // set the column sizes
       TableColumn column = tcm.getColumn(SELECTED_COL);
       // Setting the minimum and maximum to the same 25 fixes the selection column's width; the
       // other columns get only a minimum of 20, so they can grow but not shrink below it.
       column.setPreferredWidth(SELECTED_COLUMN_WIDTH);
       column.setWidth(SELECTED_COLUMN_WIDTH);
       column.setMinWidth(SELECTED_COLUMN_WIDTH);
       column.setMaxWidth(SELECTED_COLUMN_WIDTH);

       // kbytes life
       column = tcm.getColumn(LIFE_KBYTES_COL);
       column.setPreferredWidth(LIFE_KBYTES_COLUMN_WIDTH);
       column.setWidth(LIFE_KBYTES_COLUMN_WIDTH);
       column.setMinWidth(LIFE_KBYTES_COLUMN_WIDTH);

       // second life
       column = tcm.getColumn(LIFE_SECS_COL);
       column.setPreferredWidth(LIFE_SECS_COLUMN_WIDTH);
       column.setWidth(LIFE_SECS_COLUMN_WIDTH);
       column.setMinWidth(LIFE_SECS_COLUMN_WIDTH);

       // encryption algo
       column = tcm.getColumn(ENC_ALG_COL);
       column.setPreferredWidth(ENC_ALG_COLUMN_WIDTH);
       column.setWidth(ENC_ALG_COLUMN_WIDTH);
       column.setMinWidth(ENC_ALG_COLUMN_WIDTH);

       // authentication algo
       column = tcm.getColumn(AUTH_ALG_COL);
       column.setPreferredWidth(AUTH_ALG_COLUMN_WIDTH);
       column.setWidth(AUTH_ALG_COLUMN_WIDTH);
       column.setMinWidth(AUTH_ALG_COLUMN_WIDTH);

       // mode
       column = tcm.getColumn(MODE_COL);
       column.setPreferredWidth(MODE_COLUMN_WIDTH);
       column.setWidth(MODE_COLUMN_WIDTH);
       column.setMinWidth(MODE_COLUMN_WIDTH);
    }


    /**
     * Loads a class by name, reporting a missing class as NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            // Class.forName needs the fully qualified name; a failed lookup is rethrown as
            // NoClassDefFoundError with the original exception as its cause, so callers handle no
            // checked exception.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


    //.....................................................................................................

    
    /* Column names */
    public static final String  COLUMN_NAMES[] =  {
                                                    "",
                                                    "Life (Kbytes)",
                                                    "Life (Seconds)",
                                                    "Encryption\nAlgorithm",
                                                    "Authentication\nAlgorithm",
                                                    "Mode"
                                                  };

    /**
     * Null until setData is called; getRowCount guards against that, but getValueAt, addTransform
     * and removeTransform require it to be set.
     */
    private IPSecSecurityPolicy m_IPSecPolicy;

    /**
     * Raised by setValueAt, removeTransform and setHasChanged, and cleared only by setData.
     */
    private boolean m_HasChanged = false;
    private boolean m_Enabled;
    /**
     * Created by setupEditors and null before it runs.
     */
    JComboBox m_EncAlgBox;
    JComboBox m_AuthAlgBox;
    JComboBox m_ModeBox;
                                                  
    // cached column classes
    static Class stringClass;
    /**
     * Static and shared by every instance; filled lazily by getColumnClass and setupEditors.
     */
    static Class integerClass;
    static Class jComboBoxClass;
    static Class ipAddrClass;
}
