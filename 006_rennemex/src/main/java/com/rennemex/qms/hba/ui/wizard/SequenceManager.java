/*
 * Tracks a named page order: a first page, the current page, and next and previous links for each
 * page.
 */
package com.rennemex.qms.hba.ui.wizard;

public interface SequenceManager {
	String getFirst();
	void setFirst(String first);
	String getCurrent();
	void setCurrent(String current);
	String getNext(String current);
	void setNext(String current,String next);
	String getPrevious(String current);
	void setPrevious(String current,String previous);
}
