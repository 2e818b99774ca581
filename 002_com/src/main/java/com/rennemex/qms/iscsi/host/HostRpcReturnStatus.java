package com.rennemex.qms.iscsi.host;

/**
 * Result carrier for a host RPC. The error flag starts true, so a status nobody sets reads as a
 * failure; title and text start empty.
 */
public class HostRpcReturnStatus
{
	// The message box title used by the window displaying the message to the user.
	private String m_MessageBoxTitle = "";
	
	// The message box text used by the window displaying the message to the user.
	private String m_MessageBoxText = "";

	// The boolean indicating whether an error has occurred or not.
	private boolean m_ErrorReturned = true;
	
	public void setMessageBoxTitle( String title )
	{
		m_MessageBoxTitle = title;
	}
	
	public String getMessageBoxTitle()
	{
		return m_MessageBoxTitle;
	}
	
	public void setMessageBoxText( String text )
	{
		m_MessageBoxText = text;
	}
	
	public String getMessageBoxText()
	{
		return m_MessageBoxText;
	}
	
	public void setErrorReturned( boolean error )
	{
		m_ErrorReturned = error;
	}
	
	public boolean getErrorReturned()
	{
		return m_ErrorReturned;
	}
}
