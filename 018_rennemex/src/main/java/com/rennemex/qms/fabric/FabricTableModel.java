package com.rennemex.qms.fabric;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 *
 *  Non-editable table model that keeps an identifying key object
 *  for every column.
 *
 */
public class FabricTableModel extends DefaultTableModel
{


	/**
	 *  Create a new vector which will be used to store the columnObject for
	 *  this table.
	 */
	Vector columnKeys = new Vector();

	/**
	 *  The columns are identified by object.  If at creation it is desired
	 *  to have an object associated with every column, we can do that with
	 *  this method.
	 *
     *  @param columnObject  Object to associate with this column
	 *
	 */
	private void addColumnKey(Object columnObject)
	{
		// columnKeys runs parallel to the columns. Every column addition must add exactly one key,
		// or getColumnKey returns the wrong column's key.
		columnKeys.add(columnObject);
	}

	/**
	 *  Get the columnObject for column.
	 *
	 */
	public Object getColumnKey(int column)
	{
		// Throws ArrayIndexOutOfBoundsException past the last column. Columns created by growing
		// setColumnCount have a null key.
		return columnKeys.elementAt(column);
	}

	/**
	 *  @param columnCount	Number of columns in the data model
	 *	@see DefaultTableModel#setColumnCount(int)
	 */
	public void setColumnCount(int columnCount) {

		super.setColumnCount(columnCount);
		// setSize pads with nulls or truncates, so the key count keeps matching the column count.
		columnKeys.setSize(columnCount);
	}

	/**
	 *  Add an extra identifying column
	 *
	 */
	public void addColumn(Object colname, Object key)
	{
		super.addColumn(colname);
		addColumnKey(key);
	}


	/**
	 *  override the method to add an dummy column key to the columnKeys
	 * @param colname
	 */
	public void addColumn(Object colname)
	{
		super.addColumn(colname);
		// Each unnamed key is a new Object, so it equals only itself.
		addColumnKey(new Object());
	}


	/**
	 *  We sometimes like to add a complete row.
	 *
	 */
	public void addRow(Object row)
	{
		// Wraps one value into a single-element row that fills only the first column. Object[] and
		// Vector arguments still reach the superclass overloads.
		Vector vector = new Vector();

		vector.add(row);

		super.addRow(vector);
	}

	/**
	 *  We don't want people editing these tables, so mark this as not
	 *  editable
	 *
	 */
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
