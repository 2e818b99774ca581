package com.rennemex.qms.hba.ui;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * List of the persistent adapter or device entries, one text line each,
 * read from the vector the editor dialog was given.
 */
public class PersistentConfigurationEditListModel extends AbstractListModel
{
    private Vector m_ListVector;

    public PersistentConfigurationEditListModel(Vector listVector)
    {
        m_ListVector = listVector;
    }

    public int getSize()
    {
        return m_ListVector.size();
    }

    public Object getElementAt(int index)
    {
        return m_ListVector.elementAt(index);
    }
}
