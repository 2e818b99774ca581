/*
 * Abstract Swing table model that carries a compare-dialog flag, set at construction and
 * changeable later, and a link to a second model of the same kind. Subclasses supply the rows,
 * columns and values.
 */
package com.rennemex.qms.iscsi.ui;

import javax.swing.table.AbstractTableModel;

public abstract class ChapBaseConfigModel extends AbstractTableModel {
    protected boolean m_CompareDialog;
    private ChapBaseConfigModel m_CompareModel;

    public ChapBaseConfigModel(boolean compareDialog) {
        m_CompareDialog = compareDialog;
    }

    public void setCompareDialog(boolean set) {
        m_CompareDialog = set;
    }

    public boolean getCompareDialog() {
        return m_CompareDialog;
    }

    public void setCompareModel(ChapBaseConfigModel model) {
        m_CompareModel = model;
    }

    public ChapBaseConfigModel getCompareModel() {
        return m_CompareModel;
    }
}
