/*
 * Presents a wrapped TableModel in sorted order without moving its data. An index array maps each
 * view row to an underlying row, and getValueAt, setValueAt and isCellEditable translate rows
 * through mapRow. sort rebuilds the array when the row count has changed, then reorders it with a
 * selection sort using type-specific comparisons. Changes in the wrapped model arrive through
 * tableChanged, which re-sorts with the last column and direction before forwarding the event.
 */
package com.rennemex.ui.tools;

import java.util.Date;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortModelAdapter extends AbstractTableModel implements
	TableModelListener {
	
    private TableModel m_TableModel = null;
	
    /**
     * Each entry holds the model row for its view row. The array stays null until checkIndices
     * first runs, and until then mapRow passes rows through unchanged.
     */
    private int m_Indices[] = null;
	
    /**
     * -1 means no column has been chosen yet. sort rejects it, so a tableChanged before any sort
     * leaves the order alone.
     */
    private int m_SortColumn = -1;
    private boolean m_SortAscend;
	
    public SortModelAdapter(TableModel model) {
	m_TableModel = model;
	
	if (m_TableModel != null)
	    m_TableModel.addTableModelListener(this);
    }
	
    public TableModel getAdapterModel() {
	if (m_TableModel != null)
	    return m_TableModel;
	
	return null;
    }
	
    protected void finalize() throws Throwable {
	if (m_TableModel != null) {
	    m_TableModel.removeTableModelListener(this);
	    m_TableModel = null;
	}
	
	super.finalize();
    }
	
    public void setValueAt(Object value, int row, int col) {
	if (m_TableModel != null)
	    m_TableModel.setValueAt(value, mapRow(row), col);		
    }
	
    public Class getColumnClass(int col) {
	if (m_TableModel != null)
	    return m_TableModel.getColumnClass(col);
	
	// With no wrapped model every column reports String. The class is resolved once and cached in
	// the static field.
	return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
    }
	
    public int getColumnCount() {
	
	if (m_TableModel != null)
	    return m_TableModel.getColumnCount();
	
	return 0;
    }
	
    public String getColumnName(int col) {
	if (m_TableModel != null)
	    return m_TableModel.getColumnName(col);
	
	return "";
    }
	
    public boolean isSortAscend() {
	return m_SortAscend;
    }
	
    public int getRowCount() {
	
	if (m_TableModel != null)
	    return m_TableModel.getRowCount();
	
	return 0;
    }
	
    public Object getValueAt(int row, int col) {
	if (m_TableModel != null)
	    return m_TableModel.getValueAt(mapRow(row), col);
	
	return null;
    }
	
    public boolean isCellEditable(int row, int col) {
	return (m_TableModel != null) && m_TableModel.isCellEditable(mapRow(row), col);
    }
	
    /**
     * An out-of-range column, including -1, returns without touching the indices or firing an
     * event.
     */
    public void sort(int col, boolean ascend) {
	if (col < 0 || col >= getColumnCount())
	    return;
	
	m_SortColumn = col;
	m_SortAscend = ascend;
	
	checkIndices();
	
	int iRows = getRowCount();
		
	// selection sort over the row index map
	for (int i = 0; i < iRows - 1; i++) {
	    // k tracks the view row that should come first among positions i to the end, and swapping
	    // it into i fixes one position per pass. compare reads values through mapRow, so it sees
	    // the partly sorted order the swaps have produced.
	    int k = i;
	    for (int j = i + 1; j < iRows; j++) {
		if (m_SortAscend) {
		    if (compare(m_SortColumn, j, k) < 0)
			k = j;
		} else {
		    if (compare(m_SortColumn, j, k) > 0)
			k = j;
		}
	    }	
	    int tmp = m_Indices[i];
	    m_Indices[i] = m_Indices[k];
	    m_Indices[k] = tmp;
	}
		
	fireTableDataChanged();
    }
	
    /**
     * If the first value is null the result is -1 whatever the second is, so two nulls also give
     * -1. Otherwise the column class picks the comparison.
     */
    private int compare(int col, int row1, int row2) {
		
	Object obj1 = getValueAt(row1, col);
	Object obj2 = getValueAt(row2, col);
		
	if (obj1 == null)
	    return -1;
		
	if (obj2 == null)
	    return 1;
		
	Class c = getColumnClass(col);
		
	// Matches column classes whose direct superclass is Number, such as Integer or Double, and
	// compares them as doubles.
	if (c.getSuperclass() == (numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass))
	    return compare((Number)obj1, (Number)obj2);
		
	if (c == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass))
	    return compare((Date)obj1, (Date)obj2);
		
	if (c == (integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass))
	    return compare((Integer)obj1, (Integer)obj2);
		
	if (c == (booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass))
	    return compare((Boolean)obj1, (Boolean)obj2);
		
	// JComboBox columns compare Sortable values by SORT_BY_ID, and JLabel columns by
	// SORT_BY_CONFIGURED. Values that are not Sortable fall back to their toString order.
	if (c == (comboBoxClass == null ? (comboBoxClass = classForName("javax.swing.JComboBox")) : comboBoxClass)) {					
	    if (obj1 instanceof Sortable && obj2 instanceof Sortable)
		return compare(Sortable.SORT_BY_ID, (Sortable)obj1, (Sortable)obj2);
				
	    return obj1.toString().compareTo(obj2.toString());			
	}
		
	if (c == (labelClass == null ? (labelClass = classForName("javax.swing.JLabel")) : labelClass)) {					
	    if (obj1 instanceof Sortable && obj2 instanceof Sortable)
		return compare(Sortable.SORT_BY_CONFIGURED, (Sortable)obj1, (Sortable)obj2);
				
	    return obj1.toString().compareTo(obj2.toString());			
	}
		
	return obj1.toString().compareTo(obj2.toString());
    }
	
    /**
     * Never returns 0: equal keys, such as 3 and 3, give -1, as do the Number and Date comparisons
     * below.
     */
    private int compare(int iType, Sortable n1, Sortable n2) {
	if (n1.Value(iType) > n2.Value(iType))
	    return 1;
		
	return -1;
    }
	
    private int compare(Number n1, Number n2) {
	if (n1.doubleValue() > n2.doubleValue())
	    return 1;
	
	return -1;
    }
	
    /**
     * Only the first value decides: true gives 1 and false gives -1, whatever the second value is.
     */
    private int compare(Boolean b1, Boolean b2) {
	if (b1.booleanValue() == true)
	    return 1;
		
	return -1;
    }
	
    private int compare(Date d1, Date d2) {
	if (d1.getTime() > d2.getTime())
	    return 1;
	
	return -1;
    }
	
    /**
     * Resets to the identity mapping only when the row count differs. A change that keeps the
     * count keeps the existing order.
     */
    private void checkIndices() {
	int count = getRowCount();
	if (m_Indices == null || m_Indices.length != count) {
	    m_Indices = new int[count];
			
	    for (int i = 0; i < count; i++)
		m_Indices[i] = i;
	}
    }
	
    /**
     * Row -1 and rows past the end of the array pass through unchanged, for example after the
     * model grew but before checkIndices ran.
     */
    public int mapRow(int row) {
	int mappedRow = row;
	
	if (m_Indices != null && m_Indices.length > row && row != -1)
	    mappedRow = m_Indices[row];
		
	return mappedRow;
    }
	
    /**
     * Re-sorts first so listeners reading rows after the event see the mapped order. The final
     * checkIndices resizes the array even when no sort column is set.
     */
    public void tableChanged(TableModelEvent tme) {
	sort(m_SortColumn, m_SortAscend);
		
	fireTableChanged(tme);
		
	checkIndices();
    }
	
    // lazily resolved class references
    static Class stringClass;
    static Class numberClass;
    static Class dateClass;
    static Class integerClass;
    static Class booleanClass;
	
    static Class comboBoxClass;
    static Class labelClass;
	
    /**
     * A missing class surfaces as NoClassDefFoundError, which is unchecked, so callers need no try
     * block.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
