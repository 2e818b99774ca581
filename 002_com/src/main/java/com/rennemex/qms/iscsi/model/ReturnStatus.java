package com.rennemex.qms.iscsi.model;

/**
 * Simple class that provides status data associated with an operation.
 */
public class ReturnStatus {
	/**
	 * Status starts at 0 and the string at "", so an unset object reads as code 0 with an empty
	 * message.
	 */
	int m_iStatus;
	String m_statusString = "";

	/**
	 * Default class constructor.
	 */
	public ReturnStatus(){
	    // Do nothing.
	}

	/**
	 * Sets the return status value for the operation.
	 * @param iStatus Integer representation of operation's return.
	 */
	public void setStatus(int iStatus) {
		m_iStatus = iStatus;
	}

	/**
	 * Gets the return status value for the operation.
	 * @return The return status code.
	 */
	public int getStatus() {
		return(m_iStatus);
	}

	/**
	 * Sets a textual description of the status or error.
	 * @param statusString The textual status message to set.
	 */
	public void setStatusString(String statusString) {
		// A null argument is stored as is, replacing the empty default.
		m_statusString = statusString;
	}
	
	/**
	 * Gets the textual description of the status or error.
	 * @return The textual description message.
	 */
	public String getStatusString() {
		return(m_statusString);
	}
}
