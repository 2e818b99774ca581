/*
 * Option ROM for an adapter: the constructor hands the adapter and image bytes to OptionRom, keeps
 * the adapter and logs its entry and exit, and updateImage and validate both return 0 without
 * reading the image.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.core.client.GWT;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;

public class MPI extends OptionRom {

	private Adapter m_Adapter = null;

	public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET  = 0x0023;
	public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET  = 0x0022;
	public static final int ISP_DEFAULT_VALUE  = 0x0030;

	public static final int ISP_LENGTH = 4;
	public static final int	ISP_STARTING_OFFSET = 9;
	 
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	 
    public MPI(Adapter adapter, byte data[])
    {
        super(adapter,data);
		GWT.log("in MPI()");
        m_Adapter = adapter;
        try
        {
            jbInit();
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
		GWT.log("out MPI()");
    }

    private void jbInit()
        throws Exception
    {
    }

	/**
	 * Logs before and after the superclass finalizer runs.
	 */
	protected void finalize()
		throws Throwable
	{
		GWT.log("in MPI.finalize()");
		super.finalize();
		GWT.log("out MPI.finalize()");
	}

    public int updateImage()
    {
        int iResult = 0;
    
        return iResult;
    }

	public int validate()
	{
		int iResult = 0;

		return iResult ;
	}
    
    
}
