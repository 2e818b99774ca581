package com.rennemex.qms.iscsi.util;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**Slightly modified TableModelEvent which allows an object value
 *  to be passed.  This is used for checking value validation
 *  before changes are applied.
 */
public class ValidationTableModelEvent
    extends TableModelEvent
{
    public static final int VALIDATION_ERROR = 11;

    protected Object m_value;

    public ValidationTableModelEvent(TableModel source, int firstRow, int lastRow, int column, int type, Object value) {
        super(source, firstRow, lastRow, column, type);
        m_value = value;
    }

    public Object getValidationValue() {
        return m_value;
    }
}
