/*
 * Gives table cell values an integer sort key, chosen by one of the two SORT_BY constants.
 */
package com.rennemex.ui.tools;

public interface Sortable {

	public static final int SORT_BY_ID         = 0;
	public static final int SORT_BY_CONFIGURED = 1;
	
	public int Value(int iSortType);

}
