package com.rennemex.qms.eventBrowser;

/**
 * A table sorted by one column at a time, as SortableColumnHeaderRenderer shows it.
 */
public interface SortableTable {

    /**
     * The sorted column's index, or -1 while no column is sorted.
     */
    public int getSortedColumn();

    /**
     * 1 ascending, -1 descending, 0 unsorted.
     */
    public int getSortDirection();
}
