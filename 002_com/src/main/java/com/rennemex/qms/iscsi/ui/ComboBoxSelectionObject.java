/*
 * Pairs a display name with an int value for use as a combo box item, and toString returns the
 * name, which is what the box shows. findSelection maps a value back to its name across an array
 * of such items.
 */
package com.rennemex.qms.iscsi.ui;

public class ComboBoxSelectionObject {
    private int m_SelectionValue = -1;
    private String m_Name;

    public ComboBoxSelectionObject() {
    }

    public ComboBoxSelectionObject(String name, int value) {
        m_Name = name;
        m_SelectionValue = value;
    }

    public void copy(ComboBoxSelectionObject copyObject) {
        m_SelectionValue = copyObject.getSelection();
        m_Name = copyObject.getName();
    }

    /**
     * This overload takes an int and does not override Object.equals. It matches on the selection
     * value only, so -1 matches a default-constructed item.
     */
    public boolean equals(int index) {
        if (index == m_SelectionValue) {
            return true;
        }
        return false;
    }

    public void setSelection(int selection) {
        m_SelectionValue = selection;
    }

    public int getSelection() {
        return m_SelectionValue;
    }

    public void setName(String name) {
        m_Name = name;
    }

    public String getName() {
        return (m_Name);
    }

    /**
     * Scans in order and returns the name of the first item whose value matches. Returns "Unknown"
     * when none match, which includes an empty array.
     */
    static public String findSelection(ComboBoxSelectionObject array[], int index) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(index)) {
                return array[i].getName();
            }
        }
        return "Unknown"; //$NON-NLS-1$
    }

    public String toString() {
        return m_Name;
    }
}
