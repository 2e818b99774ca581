package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

/**
 * Type: TestHost
 * <br>Description: A host that only carries the OS type
 */
public class TestHost extends Host
{


	/**
	 * Constructor
	 * @param OSType
	 */
	public TestHost(String OSType) {
		Trace.traceAt(Trace.LEVEL_MEM, "In TestHost");
		// Only the OS type is set; other Host fields keep their initial values.
		m_OS_Type = OSType;
		Trace.traceAt(Trace.LEVEL_MEM,  "Out TestHost Created");
	}

}

//TestHost
