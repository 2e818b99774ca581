/*
 * Holds the identifying strings of a tape device exactly as passed to the constructor. The port
 * count is always set to 1, and the name falls back to a default when missing.
 */
package com.rennemex.qms.launch;

public class Tape 
{
    
    final String defaultTapeName = "Tape Device";
    
    String			m_TapeName 			= null;
    int				m_NumberOfTapePort;
    String			m_TapeWWNN 			= null;
    String			m_TapeWWPN				= null;
    String			m_PortProduct      	= null;
    String			m_TapeVersion		= null;

    public Tape( String a_tapeVendorName, 
    			 String a_tapeWWNN,
    			 String a_tapeWWPN, 
    			 String a_portProduct, 
    			 String a_tapeVersion)
    {

    	m_TapeName = a_tapeVendorName;
    	m_TapeWWNN = a_tapeWWNN;
    	m_TapeWWPN = a_tapeWWPN;
    	m_PortProduct = a_portProduct;
    	m_TapeVersion = a_tapeVersion;

    	m_NumberOfTapePort = 1;
    		
    }

	/*
	 * Accessor; falls back to the default name when none is set
	 */
	public String getTapeName(  )
	{
		if ( m_TapeName == null || m_TapeName.equals("") ) 
		{
			// The fallback is stored back into the field, so later calls return "Tape Device"
			// without checking again until setTapeName changes it.
			m_TapeName = defaultTapeName;
		}
		return m_TapeName;
	}

	public void setTapeName( String a_tapeName )
	{
		m_TapeName = a_tapeName;
	}

}
