/*
 * Extends OptionRom for an adapter image, passing the adapter and data to the superclass and
 * keeping its own adapter reference. updateImage and validate both return 0 without touching the
 * image. The public ISP constants are offsets and sizes exposed to other code.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.util.Trace;

public class MPI extends OptionRom {

	private Adapter m_Adapter = null;

	public static final int ISP_FCODE_PCI_MOST_SIG_OFFSET  = 0x0023;
	public static final int ISP_FCODE_PCI_LEAST_SIG_OFFSET  = 0x0022;
	public static final int ISP_DEFAULT_VALUE  = 0x0030;

	public static final int ISP_LENGTH = 4;
	public static final int	ISP_STARTING_OFFSET = 9;
	 
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	 
    /**
     * Construction is traced on entry and exit at memory level, and setup exceptions are only
     * printed.
     */
    public MPI(Adapter adapter, byte data[])
    {
        super(adapter,data);
		Trace.traceAt(Trace.LEVEL_MEM, "in MPI()");
        m_Adapter = adapter;
        try
        {
            jbInit();
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
		Trace.traceAt(Trace.LEVEL_MEM, "out MPI()");
    }

    private void jbInit()
        throws Exception
    {
    }

	protected void finalize()
		throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in MPI.finalize()");
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out MPI.finalize()");
	}

    /**
     * Always returns 0 and leaves the image unchanged.
     */
    public int updateImage()
    {
        int iResult = 0;
    
        return iResult;
    }

	/**
	 * Always returns 0, so every image passes.
	 */
	public int validate()
	{
		int iResult = 0;

		return iResult ;
	}
    
    
}
